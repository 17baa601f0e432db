package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.lifecycle.ViewModelProvider

import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel

//BusinessViewModel
internal object BusinessViewModelFactory: () -> BusinessViewModel {
    /**
     * Creates a new BusinessViewModel on every call; no ViewModelStore keeps it.
     */
    override fun invoke(): BusinessViewModel {
        return ViewModelProvider.NewInstanceFactory().create(BusinessViewModel::class.java)
    }
}
