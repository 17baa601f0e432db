/*
 * Supplies a fresh BusinessViewModel, built through its no-argument constructor and not kept in
 * any ViewModelStore, on each call.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.lifecycle.ViewModelProvider

import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel

internal object BusinessViewModelFactory: () -> BusinessViewModel {
    override fun invoke(): BusinessViewModel {
        return ViewModelProvider.NewInstanceFactory().create(BusinessViewModel::class.java)
    }
}
