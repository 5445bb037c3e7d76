/*
 * Read-only user entry that implements Serializable so it can be passed around as serialized data.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class ShareUserList(val avatarUrl: String?, val nickName: String?, val validity: String?) :
    Serializable
