/*
 * Supplies a new ShopManagerViewModel on each invoke, built by the plain NewInstanceFactory, so no
 * instance is kept or shared.
 */
package com.valtabex.qq.ymqcserviceapp.ui.firstpage

import androidx.lifecycle.ViewModelProvider

import com.valtabex.qq.ymqcserviceapp.ui.replacefind.ShopManagerViewModel


internal object RegionalPositionViewModelShop : Function0<ShopManagerViewModel> {
    override fun invoke(): ShopManagerViewModel =
        ViewModelProvider.NewInstanceFactory().create(ShopManagerViewModel::class.java)

}
