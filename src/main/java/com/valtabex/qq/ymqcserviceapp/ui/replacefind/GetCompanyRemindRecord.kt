/*
 * Fetches the remind records for one company id and passes the list envelope to func.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.CompanyRemindRecord

/**
 * The id is forwarded without checks, and the callback comes first, so callers pass id as the
 * second argument.
 */
suspend fun getCompanyRemindRecordRequest(func: (BaseResultEntity<List<CompanyRemindRecord>>) -> Unit, id: Int) =
    func(ApiServiceClient.apiService.getCompanyRemindRecord(id))
