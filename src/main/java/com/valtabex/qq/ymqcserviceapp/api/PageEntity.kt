package com.valtabex.qq.ymqcserviceapp.api

/**
 * One page of results; pageNo and totalPage are not checked against each other.
 */
data class PageEntity<T>(var list: List<T>, var totalPage: Int, var pageNo: Int)
