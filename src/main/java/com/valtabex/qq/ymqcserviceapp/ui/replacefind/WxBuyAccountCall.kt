/*
 * Converts a BuyAccount value with toRequestBody, sends it to the buy-account endpoint and passes
 * the reply, typed with WxEntity, to a callback.
 */
package com.valtabex.qq.ymqcserviceapp.ui.replacefind

import com.valtabex.android.common.toRequestBody
import com.valtabex.android.haotiku.api.ApiServiceClient
import com.valtabex.qq.ymqcserviceapp.api.BaseResultEntity
import com.valtabex.qq.ymqcserviceapp.api.WxEntity
import com.valtabex.qq.ymqcserviceapp.api.BuyAccount

/**
 * The parameter named wxEntity holds a BuyAccount; only the reply carries a WxEntity.
 */
suspend fun wxBuyAccountRequest(
    func: (BaseResultEntity<WxEntity>) -> Unit,
    wxEntity: BuyAccount
) =
    func(
        ApiServiceClient.apiService.buyAccount(

            wxEntity.toRequestBody()
        )
    )
