/*
 * Holds one option record with its id, content, name, type and creation and update time strings.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class OpenYearLimit(var id: Int = 0,
                         var content: String = "",
                         var name: String = "",
                         var type: Int = 0,
                         var createTime: String = "",
                         var updateTime: String = "")
