/*
 * Supplies a new ShopManagerViewModel from the no-argument factory, not kept in any
 * ViewModelStore.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import androidx.lifecycle.ViewModelProvider

object ShopManagerViewModelCreator : Function0<ShopManagerViewModel> {
    override fun invoke(): ShopManagerViewModel {
        return ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)
    }

}
