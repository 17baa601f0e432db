/*
 * Mutable holder of search filters and paging for a position query; every field defaults to 0 or
 * an empty string.
 */
package com.valtabex.qq.ymqcserviceapp.api

/**
 * A plain class rather than a data class, so Kotlin generates no equals, hashCode or copy.
 */
class ServiceChangePosition {

    /** 招聘者id
     *
     */
    var userId = 0

    /** 页号
     *
     */
    var pageNo = 0

    /** 搜索区域
     *
     */
    var searchArea: String = ""

    /** 岗位工作性质
     *
     */
    var postType: String = ""

    /** 行业
     *
     */
    var type: String = ""

    /** 行业分类
     *
     */
    var hangyeTypeParent: Int = 0

    /** 行业二级分类
     *
     */
    var hangyeType: Int = 0

    /** 工作时长
     *
     */
    var workType: String = ""

    /** 搜索关键字
     *
     */
    var searchWord: String = ""
}
