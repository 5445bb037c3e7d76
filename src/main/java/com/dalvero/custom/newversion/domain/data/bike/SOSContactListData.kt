package com.dalvero.custom.newversion.domain.data.bike

/**
 * SOS 紧急联系人列表
 */
data class SOSContactListData(
    var contact: List<BikeContactData>,
    var master: BikeContactData
)
