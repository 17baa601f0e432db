/*
 * Each call returns a new ReleaseViewModel from its no-argument constructor, not kept in any
 * ViewModelStore.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.lifecycle.ViewModelProvider

import com.valtabex.qq.ymqcserviceapp.ui.release.ReleaseViewModel

internal object ReleaseViewModelFactory: () -> ReleaseViewModel {
    override fun invoke(): ReleaseViewModel {
        return ViewModelProvider.NewInstanceFactory().create(ReleaseViewModel::class.java)
    }
}
