package com.valtabex.qq.ymqcserviceapp.api

/**
 * 系统消息实体
 */
data class SystemMessageEntity(
    var appclicationId: Int,
    var content: String,
    var createTime: String,
    var customId: Int,
    var id: Int,
    var postId: Int,
    var receiveId: String,
    var reportId: Int,
    var shareId: Int,
    var shopId: Int,
    var title: String,
    var type: String,
    var updateTime: String
)
