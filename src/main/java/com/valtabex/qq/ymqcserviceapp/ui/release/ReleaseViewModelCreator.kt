package com.valtabex.qq.ymqcserviceapp.ui.release

import androidx.lifecycle.ViewModelProvider

/**
 * Each call creates a new instance, and nothing is cached or shared.
 */
object ReleaseViewModelCreator: Function0<ReleaseViewModel>{
    override fun invoke(): ReleaseViewModel {
        return ViewModelProvider.NewInstanceFactory().create(ReleaseViewModel::class.java)
    }
}
