package com.valtabex.qq.ymqcserviceapp.api

/**
 * log_id is Long, so values beyond the Int range still fit.
 */
data class AuthenticationEntity(
    var direction: Int,
    var idcard_number_type: Int,
    var image_status: String,
    var log_id: Long,
    var words_result: WordsResult,
    var words_result_num: Int
)
