package com.valtabex.qq.ymqcserviceapp.api

/**
 * No property has a default, so all six must be supplied on construction.
 */
data class WordsResult(var 住址: 住址,var 公民身份号码: 公民身份号码,var 出生: 出生, var 姓名: 姓名, var 性别: 性别, var 民族: 民族)
