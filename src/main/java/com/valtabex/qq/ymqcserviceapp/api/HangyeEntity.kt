package com.valtabex.qq.ymqcserviceapp.api

//获取行业信息
data class HangyeEntity(var children: List<CommonSizeEntity>,var createTime: Long,var id: Int,var name: String,var parentId: Int,
                        var type: Int,var updateTime: Long)
