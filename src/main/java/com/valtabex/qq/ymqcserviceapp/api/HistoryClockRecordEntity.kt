package com.valtabex.qq.ymqcserviceapp.api

//历史打卡记录
data class HistoryClockRecordEntity(var c0: List<String>,var c1: List<String>,var c2: List<String>,var c3: List<String>,var c4: List<String>
)
