/*
 * Wraps one page of items of any type with page numbers.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class PageEntity<T>(var list: List<T>, var totalPage: Int, var pageNo: Int)
