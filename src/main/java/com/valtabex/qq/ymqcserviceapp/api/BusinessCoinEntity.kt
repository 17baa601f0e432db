/*
 * Groups income and expenditure lists of CompanyCoinEntity with an untyped, nullable account.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class BusinessCoinEntity(
    var income: List<CompanyCoinEntity>,
    var expenditure: List<CompanyCoinEntity>,
    var account: Any?
    )
