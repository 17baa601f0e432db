/*
 * Returns a new BusinessViewModel on each call from the plain NewInstanceFactory, so the instance
 * is not kept in any owner's ViewModelStore.
 */
package com.valtabex.qq.ymqcserviceapp.ui.release

import androidx.lifecycle.ViewModelProvider
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel

object BusinessViewModelCreator: Function0<BusinessViewModel>{
    override fun invoke(): BusinessViewModel {
        return ViewModelProvider.NewInstanceFactory().create(BusinessViewModel::class.java)
    }
}
