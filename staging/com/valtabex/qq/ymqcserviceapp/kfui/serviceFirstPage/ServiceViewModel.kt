package com.valtabex.qq.ymqcserviceapp.kfui.serviceFirstPage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.ReplaceBusiness
import kotlinx.coroutines.launch

/**
 * Placeholder until src/main/java/.../kfui/serviceFirstPage/ServiceViewModel.kt leaves the exclude list
 * (see staging/README.md): the one member ReplaceFindBusinessActivity calls, as the real file does it.
 */
class ServiceViewModel : ViewModel() {
    fun getCustomServiceReplaceCompany(func: (MutableList<ReplaceBusiness>) -> Unit) {
        viewModelScope.launch { func(ApiServiceClient.apiService.getCustomServiceReplaceCompany().data) }
    }
}
