/*
 * Holds a snake_case-named result: direction, idcard_number_type, image_status, log_id, a
 * WordsResult and words_result_num.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class AuthenticationEntity(
    var direction: Int,
    var idcard_number_type: Int,
    var image_status: String,
    var log_id: Long,
    var words_result: WordsResult,
    var words_result_num: Int
)
