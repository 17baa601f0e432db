package com.valtabex.qq.ymqcserviceapp.api

/**
 * Equality compares the information list element by element, in order.
 */
data class CompanyDetailEntity(
        var company: CompanyEntity,
        var information: List<OtherCompanyInfoEntity>,
        //收藏 Y/N
        var collection: String? = null
)
