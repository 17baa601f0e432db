package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.lifecycle.ViewModelProvider

import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel

//ShopManagerViewModel
internal object ShopManagerViewModelFactory: () -> ShopManagerViewModel {
    /**
     * New ShopManagerViewModel on every invoke; NewInstanceFactory needs it to have a no-argument
     * constructor.
     */
    override fun invoke(): ShopManagerViewModel {
        return ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
}
