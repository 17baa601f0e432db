/*
 * Bundles a count with three lists: applied positions, invited resumes and other positions.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class OtherCompanyInfoEntity (
        var count: Int,
        //应聘职位
        var posting: MutableList<PositionListData>,
        //以邀请
        var haveInvite: MutableList<ResumeEntity>,
        //其他职位
        var outPost: MutableList<PositionListData>
)
