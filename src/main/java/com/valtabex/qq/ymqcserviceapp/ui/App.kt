/*
 * A process-wide singleton of mutable session and screen state: user identity and profile fields,
 * boolean flags, attendance day lists and a few constant keys. Being a Kotlin object, every value
 * lives only in memory, starts from the defaults shown after each process start, and has no
 * synchronization around reads or writes.
 */
package com.valtabex.qq.ymqcserviceapp.ui

import com.valtabex.qq.ymqcserviceapp.api.WorkPositionEntity

object App {

    var userId:Int = 0
    var IS_WX_BIND: Boolean = false
    var updateBusinessMine:Boolean = false

    var isHaveModify:Boolean = false

    var isRefreshCompany:Boolean = false

    var isLocationSuccess:Boolean = false

    var userLoginPass: String? =null

    /**
     * Null until assigned, which differs from an assigned empty list.
     */
    var workPositionEntity:List<WorkPositionEntity>? = null

    var width =0

    /**
     * Const values are inlined as compile-time constants wherever they are referenced.
     */
    const val QUESTION_SETTING = "question_setting"
    var areaPhone: String? = null

    const val START_KEY = "First2"

    /**
     * The val fixes the reference, but the list itself stays mutable; it starts with nine entries.
     */
    val imgList = mutableListOf(
        "https://wx2.sinaimg.cn/mw690/005Dk0G4gy1gca5f1w0x6j30u00xfjw9.jpg",
        "https://wx2.sinaimg.cn/mw690/005Dk0G4gy1gca5f3d0h1j30u00zl44y.jpg",
        "https://wx3.sinaimg.cn/mw690/005Dk0G4gy1gca5f56m4mj30u00ynjyr.jpg",
        "https://wx3.sinaimg.cn/mw690/005Dk0G4gy1gca5f7kft2j30u011dqgd.jpg",
        "https://wx4.sinaimg.cn/mw690/005Dk0G4gy1gca5f91swdj30u00zu47r.jpg",
        "https://wx3.sinaimg.cn/mw690/005Dk0G4gy1gca5fahw07j30u0100te7.jpg",
        "https://wx1.sinaimg.cn/mw690/005Dk0G4gy1gca5f0httdj30u00z9wng.jpg",
        "https://wx3.sinaimg.cn/mw690/005Dk0G4gy1gca5fbzh93j30u00xeq8m.jpg",
        "https://wx3.sinaimg.cn/mw690/005Dk0G4gy1gca5fdgdmkj30u0118ah2.jpg"
    )

    const val TEST_AREA_KEY = "test_area"
    var TEST_AREA_NAME: String = ""
    var CITY_NAME: String = ""


    var isWakeStop = true

    /**
     * Each of the five lists starts as its own empty ArrayList; var also allows swapping in a
     * whole new list.
     */
    var haveClockList: MutableList<Int> = arrayListOf()
    var noClockList: MutableList<Int> = arrayListOf()
    var lateList: MutableList<Int> = arrayListOf()
    var earlyReturnList: MutableList<Int> = arrayListOf()
    var outsideRangeList: MutableList<Int> = arrayListOf()


    /**
     * Kept as a String, so comparisons must use "0" rather than the number 0.
     */
    var type: String = "0"
    var userHeadIcon: String? = ""
    var userNickName: String = ""
    var userPhoneNumber: String = "13800000000"
    var vertificationInfo = ""
    var wallteMoney: String? = ""
    var userLoginAccount: String = "13800000000"
    var userLoginPassword: String = "YOUR_PASSWORD"
    var share_url = "http://share.example:10002/web/"


    var privacyUrl: String = ""
    var agreementUrl: String = ""

    var area: String = ""

    var isAgain: Boolean = true

    var wxName: String = ""
    var wxAccount: String = ""

}
