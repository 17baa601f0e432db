package com.valtabex.qq.ymqcserviceapp.api

/**
 * All four entries are non-null, so each must be supplied at construction.
 */
data class FirstConfigEntity(var entryAward: ContentConfig,//报名奖励
                             var weekly: ContentConfig,//每周结算
                             var agreement: ContentConfig,//用户协议
                             var privacy: ContentConfig//隐私协议
)
