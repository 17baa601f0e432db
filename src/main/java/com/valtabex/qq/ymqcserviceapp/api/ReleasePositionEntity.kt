package com.valtabex.qq.ymqcserviceapp.api

/**
 * 发布职位数据实体
 **/
class ReleasePositionEntity{

    var companyId :Int=0//公司ID
    var faceMethod :Int=0//面议 1面议
    var school :Int=0//是否统招 1是
    var workType :String=""//工作性质 实习的ID
    var title :String =""//需要什么工作的ID
    var companyName:String=""// 公司名字
    var workName :String = ""//岗位名称
    var monthlySalary:String = ""//月工资
    var workLableName:String = ""//标签拼接的 用分号隔开
    var peopleNum:String = ""//招聘人数
    var education :String= ""//学历要求
    var workTime :String= ""//经验年限，打工年限1年以上
    var workAddress :String= ""//工作地址
    /**
     * Coordinates are strings with fixed defaults, so an unset location still carries these
     * numbers rather than blanks.
     */
    var longitude :String= "120.33"//经度
    var latitude :String= "36.07"//纬度
    var period :String= ""//邀请码id
    var prescription :String= ""//课程会随带奖励
    var responsibilityDescription:String = ""//岗位要求
    /**
     * Both industry fields keep their defaults 1 and 2 unless overwritten.
     */
    var hangyeTypeParent:Int = 1//直接填1
    var hangyeType:Int = 2//直接填2
    var salaryMethod :String= ""//实习工资结算  分为2种，月结，随到随结
}
