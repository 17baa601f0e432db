package com.valtabex.qq.ymqcserviceapp.ui.release

import androidx.lifecycle.ViewModelProvider
import com.valtabex.qq.ymqcserviceapp.kfui.resumeSecondPage.BusinessViewModel

/**
 * Each call creates a new instance, and nothing is cached or shared.
 */
object BusinessViewModelCreator: Function0<BusinessViewModel>{
    override fun invoke(): BusinessViewModel {
        return ViewModelProvider.NewInstanceFactory().create(BusinessViewModel::class.java)
    }
}
