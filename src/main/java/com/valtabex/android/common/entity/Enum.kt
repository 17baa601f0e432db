/*
 * Serializable pair of an integer value and a name, so instances can pass through Java
 * serialization.
 */
package com.valtabex.android.common.entity

import java.io.Serializable

data class Enum(var value:Int,var name:String):Serializable
