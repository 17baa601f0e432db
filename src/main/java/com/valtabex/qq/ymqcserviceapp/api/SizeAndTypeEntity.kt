/*
 * Bundles three option lists: two mutable lists of CommonSizeEntity and a read-only industry list.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class SizeAndTypeEntity(
    var model: MutableList<CommonSizeEntity>,//招聘方式
    var type: MutableList<CommonSizeEntity>,//公司类型
    var hangye: List<HangyeEntity>,//行业
)
