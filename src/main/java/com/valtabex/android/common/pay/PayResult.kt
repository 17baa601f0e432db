/*
 * Reads three keys from the result map, using an empty string for a missing key or a null map, and
 * joins them into one line in toString.
 */
package com.valtabex.android.common.pay

/**
 * 支付宝PayTask.payV2返回的结果
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String = rawResult?.get("resultStatus") ?: ""
    val result: String = rawResult?.get("result") ?: ""
    val memo: String = rawResult?.get("memo") ?: ""

    override fun toString() = "resultStatus={$resultStatus};memo={$memo};result={$result}"
}
