package com.valtabex.qq.ymqcserviceapp.api

//历史打卡记录
data class HistoryClockRecordEntity(var C0: List<String>,var C1: List<String>,var C2: List<String>,var C3: List<String>,var C4: List<String>
)
