/*
 * Decimal arithmetic helpers that pass Doubles through BigDecimal.valueOf, which uses the double's
 * string form, then round half-up and convert back; add, sub and mul round to two places while div
 * takes its scale from the caller.
 */
package com.valtabex.android.common.utils

import java.math.BigDecimal

/**
 * 由于Java的简单类型不能够精确的对浮点数进行运算，这个工具类提供精
 * 确的浮点数运算，包括加减乘除和四舍五入。
 *
 */
object Arith {
    /**
     * 两个Double数相加
     *
     * @return Double
     */
    fun add(value1: Double, value2: Double): Double {
        val b1 = BigDecimal.valueOf(value1)
        val b2 = BigDecimal.valueOf(value2)
        // For example 0.1 + 0.2 gives 0.3 here, not 0.30000000000000004.
        return b1.add(b2).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * 两个Double数相减
     *
     * @return Double
     */
    fun sub(value1: Double, value2: Double): Double {
        val b1 = BigDecimal.valueOf(value1)
        val b2 = BigDecimal.valueOf(value2)
        return b1.subtract(b2).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * 两个Double数相乘
     *
     * @return Double
     */
    fun mul(value1: Double, value2: Double): Double {
        val b1 = BigDecimal.valueOf(value1)
        val b2 = BigDecimal.valueOf(value2)
        return b1.multiply(b2).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * 两个Double数相除，并保留scale位小数
     *
     * @return Double
     */
    fun div(value1: Double, value2: Double, scale: Int): Double {
        if (scale < 0) {
            throw IllegalAccessException("精确度不能小于0")
        }
        val b1 = BigDecimal.valueOf(value1)
        val b2 = BigDecimal.valueOf(value2)
        // A zero divisor makes BigDecimal throw ArithmeticException.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
    }

    /**
     * 保留两位小数，小数部分为零时只返回整数部分
     */
    fun sclae2(value: Double): String {
        val v2: String = BigDecimal.valueOf(value).setScale(2, BigDecimal.ROUND_HALF_UP).toString()
        val list: List<String> = v2.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }
        // For 3.0 the scaled text is "3.00" and "3" is returned; 3.5 gives "3.50", returned
        // unchanged.
        return if (list.size > 0 && "00" == list[1]) list[0] else v2
    }

}
