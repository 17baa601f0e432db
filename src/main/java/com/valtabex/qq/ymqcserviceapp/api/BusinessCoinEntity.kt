package com.valtabex.qq.ymqcserviceapp.api

/**
 * Only account is nullable and untyped; both lists are non-null.
 */
data class BusinessCoinEntity(
    var income: List<CompanyCoinEntity>,
    var expenditure: List<CompanyCoinEntity>,
    var account: Any?
    )
