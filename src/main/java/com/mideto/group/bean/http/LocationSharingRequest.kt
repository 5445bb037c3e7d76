package com.mideto.group.bean.http

/**
 * 开关车组内的位置共享
 * @param locationSharing 1 共享，0 不共享
 */
class LocationSharingRequest(val roomId: Long, val locationSharing: Long)
