/*
 * Groups one CompanyEntity, a list of OtherCompanyInfoEntity and a collection flag that defaults
 * to null.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class CompanyDetailEntity(
        var company: CompanyEntity,
        var information: List<OtherCompanyInfoEntity>,
        //收藏 Y/N
        var collection: String? = null
)
