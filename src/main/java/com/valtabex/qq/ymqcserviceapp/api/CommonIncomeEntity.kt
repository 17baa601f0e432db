/*
 * Pairs non-null income and expenditure lists of DetailBudgetsEntity items.
 */
package com.valtabex.qq.ymqcserviceapp.api

data class CommonIncomeEntity(
        var income: List<DetailBudgetsEntity>,
        var expenditure: List<DetailBudgetsEntity>
)
