package com.valtabex.qq.ymqcserviceapp.api

/**
 * Income and expenditure share one entry type; both lists are non-null but may be empty.
 */
data class CommonIncomeEntity(
        var income: List<DetailBudgetsEntity>,
        var expenditure: List<DetailBudgetsEntity>
)
