/*
 * Read-only pair of a token and its head string; neither property can be reassigned after
 * construction.
 */
package com.valtabex.android.common.entity

data class TokenEntity(
    val tokenHead: String,
    val token: String
)
