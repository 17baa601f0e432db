package com.valtabex.qq.ymqcserviceapp.api

//已选中的过滤条件（已投递列表）
data class FilterSubmitEntity(var id: Int, var name: String)
