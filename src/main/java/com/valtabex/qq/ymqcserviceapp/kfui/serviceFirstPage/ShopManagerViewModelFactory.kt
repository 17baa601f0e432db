/*
 * Supplies a fresh ShopManagerViewModel, built through its no-argument constructor and not kept in
 * any ViewModelStore, on each call.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.lifecycle.ViewModelProvider

import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel

internal object ShopManagerViewModelFactory: () -> ShopManagerViewModel {
    override fun invoke(): ShopManagerViewModel {
        return ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }
}
