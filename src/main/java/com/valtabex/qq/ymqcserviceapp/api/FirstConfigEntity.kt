package com.valtabex.qq.ymqcserviceapp.api

/**
 * Groups four ContentConfig entries as one data class, giving value equality and copy over all
 * four.
 */
data class FirstConfigEntity(var entryAward: ContentConfig,//报名奖励
                             var weekly: ContentConfig,//每周结算
                             var agreement: ContentConfig,//用户协议
                             var privacy: ContentConfig//隐私协议
)
