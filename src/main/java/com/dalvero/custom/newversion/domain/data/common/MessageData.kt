/*
 * Serializable message page; its three counts default to zero but still accept null.
 */
package com.dalvero.custom.newversion.domain.data.common

import java.io.Serializable

data class MessageData(
    val activityCount: Int? = 0,
    val systemCount: Int? = 0,
    val bikeCount: Int? = 0,
    val hasNext: Boolean,
    val list:MutableList<MessageItemData>?

) : Serializable
