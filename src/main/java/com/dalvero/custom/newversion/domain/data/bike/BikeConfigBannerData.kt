/*
 * Groups six nullable read-only config entries; myBanner and both invite entries share the
 * MyBanner type.
 */
package com.dalvero.custom.newversion.domain.data.bike

import java.io.Serializable

data class BikeConfigBannerData(
    val myBanner: MyBanner?,
    val topBanner: TopBanner?,
    val bottomBanner: BottomBanner?,
    val satisfaction: SatisFaction?,
    val inviteMyBanner: MyBanner?,
    val inviteHomeBanner: MyBanner?
) : Serializable
