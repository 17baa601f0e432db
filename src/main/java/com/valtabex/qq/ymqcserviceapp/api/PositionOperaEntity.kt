/*
 * Mutable set of one position's fields, each with a default, so an instance starts empty and is
 * filled field by field.
 */
package com.valtabex.qq.ymqcserviceapp.api

class PositionOperaEntity() {
    var faceMethod = 0
    var id = 0
    var school = 0
    var type = 0
    var workType = ""
    var title = ""
    var workName = ""
    var monthlySalary = ""
    var workLableName = ""
    var peopleNum = ""
    var education = ""
    var workTime = ""
    var workAddress = ""
    var longitude = ""
    var latitude = ""
    var responsibilityDescription = ""
    /**
     * Unlike the other fields, which start at 0 or empty, these two start at 2 and 1.
     */
    var hangyeType = 2
    var hangyeTypeParent = 1
    var companyName = ""
    var period = ""
    var prescription = ""
    var salaryMethod = ""
}
