/*
 * Holds a mutable company list and a mutable service list together in one object.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class SubmitServiceAndCompanyEntity(
    var companyList: MutableList<CompanyEntity>,
    var serviceList: MutableList<AreaCustomServiceEntity>
)
