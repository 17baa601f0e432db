package com.valtabex.qq.ymqcserviceapp.api

//待处理与已处理的简历
data class HandlerResumeEntity(var pending: List<ResumeEntity>,var havePending: List<ResumeEntity>)
