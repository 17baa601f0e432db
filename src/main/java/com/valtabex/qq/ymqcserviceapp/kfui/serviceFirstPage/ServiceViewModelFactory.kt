package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.lifecycle.ViewModelProvider

//ServiceViewModel
internal object ServiceViewModelFactory: () -> ServiceViewModel {
    /**
     * Returns a fresh ServiceViewModel per call; no owner retains or clears it.
     */
    override fun invoke(): ServiceViewModel {
        return ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }
}
