/*
 * Returns a new ReleaseViewModel on each call from NewInstanceFactory, not scoped to any owner.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import androidx.lifecycle.ViewModelProvider

object ReleaseViewModelCreator: Function0<ReleaseViewModel>{
    override fun invoke(): ReleaseViewModel {
        return ViewModelProvider.NewInstanceFactory().create(ReleaseViewModel::class.java)
    }
}
