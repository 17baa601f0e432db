package com.valtabex.qq.ymqcserviceapp.api

/**
 * Both lists are non-null and mutable, and are carried together in one object.
 */
data class SubmitServiceAndCompanyEntity(
    var companyList: MutableList<CompanyEntity>,
    var serviceList: MutableList<AreaCustomServiceEntity>
)
