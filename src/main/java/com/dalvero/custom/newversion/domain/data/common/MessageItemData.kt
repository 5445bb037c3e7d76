/*
 * Serializable record of one message item; id defaults to zero and every other field is nullable,
 * so callers must handle missing values.
 */
package com.dalvero.custom.newversion.domain.data.common

import java.io.Serializable

data class MessageItemData(
    val id: Int = 0,
    val createTime: String?,
    val code16: String?,
    val model: String?,
    val bikeNickname: String?,
    val notifyType: String?,
    val notifyContent: String?,
    val notifyForward: String?,
    val readStatus: Boolean?,
    val battery: String?,

    val type2: String?
    ): Serializable
