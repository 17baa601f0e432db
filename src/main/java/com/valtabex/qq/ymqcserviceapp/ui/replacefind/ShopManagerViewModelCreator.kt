package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import androidx.lifecycle.ViewModelProvider

object ShopManagerViewModelCreator : Function0<ShopManagerViewModel> {
    override fun invoke(): ShopManagerViewModel {
        // Each call builds a new instance through the no-argument constructor. It is not shared
        // with any activity's ViewModelStore.
        return ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }

}
