/*
 * Handles the reply to the disable request by hiding the loading indicator, showing the server
 * message and flagging company data for refresh app-wide. It then requests the business detail
 * again for the same id with a status callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.loading
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.ui.App
import com.valtabex.qq.ymqcserviceapp.utils.showToast

class ReplaceDisableResultHandler(val listener: ReplaceEffectClickListener) :
    Function1<BaseResultEntity<Any>, Unit> {
    override fun invoke(result: BaseResultEntity<Any>) {
        loading(listener.detail.activity,false)
        showToast(result.message)
        App.isRefreshCompany = true
        listener.detail.activity.viewModelShop.getReplaceBusinessDetail(
            listener.detail.activity.id, InitViewCompanyStatusCallback(listener.detail.activity))
    }
}
