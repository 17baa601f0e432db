package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient

/**
 * func precedes id, so a trailing lambda cannot be used here.
 */
suspend fun getCompanyRemindRecord(func: (RemindRecordEntity?) -> Unit, id: Int) =
    func(ApiServiceClient.apiService.getCompanyRemindRecord(id))
