/*
 * Each call makes a new ServiceViewModel from its no-argument constructor, never cached or reused.
 */
package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.lifecycle.ViewModelProvider

internal object ServiceViewModelFactory: () -> ServiceViewModel {
    override fun invoke(): ServiceViewModel {
        return ViewModelProvider.NewInstanceFactory().create(ServiceViewModel::class.java)
    }
}
