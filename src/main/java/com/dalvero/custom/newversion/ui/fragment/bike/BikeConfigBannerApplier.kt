/*
 * Gets a comma-separated list from queryCloseBannerIdTotal on the IO dispatcher, then applies four
 * optional sections of BikeConfigBannerData to the fragment: top banner, bottom banner,
 * satisfaction survey and invite reward. Each section is hidden when it is absent or when its key
 * appears in that list. A section that is shown stores its data on the fragment and sets view
 * model flags and views.
 */
package com.dalvero.custom.newversion.ui.fragment.bike

import com.dalvero.custom.newversion.domain.data.bike.BikeConfigBannerData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** 应用 getBikeConfigShow 拉到的 4 路横幅/入口状态到 VM，并把展示用的 data 存到 fragment */
internal class BikeConfigBannerApplier(
    private val fragment: BikeHomeFragment,
    private val bannerData: BikeConfigBannerData,
) {
    suspend fun apply() = coroutineScope {
        // Only the query runs on Dispatchers.IO. Awaiting it right away means every section sees
        // the full list, and the view writes below stay on the caller's dispatcher.
        val requestJob = async(Dispatchers.IO) { queryCloseBannerIdTotal() }
        val idTotal = requestJob.await()

        // 顶部 banner
        bannerData.topBanner?.let { topBannerData ->
            if (!idTotal.isNullOrEmpty() && idTotal.split(",").contains(topBannerData.id.toString())) {
                fragment.viewModel?.isShowTopBanner?.set(false)
            } else {
                fragment.viewModel?.isShowTopBanner?.set(true)
                fragment.topBannerData = topBannerData
                fragment.viewModel?.topBannerImage?.set(topBannerData.imgandroid)
                val skiptype = topBannerData.skiptype
                val forThree = topBannerData.overstriking
                // With a non-zero skiptype and a non-empty overstriking, overstriking becomes the
                // title and standard the content. Otherwise standard is the title and the content
                // view keeps its old text.
                if (skiptype != 0 && !forThree.isNullOrEmpty()) {
                    fragment.binding?.tvTopBannerTitle?.text = topBannerData.overstriking
                    fragment.binding?.tvTopBannerContent?.text = topBannerData.standard
                } else {
                    fragment.binding?.tvTopBannerTitle?.text = topBannerData.standard
                }
            }
        } ?: fragment.viewModel?.isShowTopBanner?.set(false)

        // 底部品牌安心出行
        bannerData.bottomBanner?.let { bottomBannerData ->
            if (!idTotal.isNullOrEmpty() && idTotal.split(",").contains(bottomBannerData.id.toString())) {
                fragment.viewModel?.isShowBottomBanner?.set(false)
            } else {
                fragment.viewModel?.isShowBottomBanner?.set(true)
                fragment.bottomBannerData = bottomBannerData
                fragment.viewModel?.bottomBannerTitleText?.set(bottomBannerData.showname)
                fragment.safeTravelAdapter.submitList(bottomBannerData.appShowProducts)
            }
        } ?: fragment.viewModel?.isShowBottomBanner?.set(false)

        // 顶部满意度调研
        bannerData.satisfaction?.let { satisfactionData ->
            if (satisfactionData.skipurl.isNullOrEmpty()) {
                fragment.viewModel?.isShowSatisFactionShow?.set(false)
            } else {
                // A null or empty skipurl has already hidden this section. Unlike the banners,
                // this check matches a fixed label, not an id, and the data is stored on the
                // fragment before the flag turns on.
                if (!idTotal.isNullOrEmpty() && idTotal.split(",").contains("问卷调研")) {
                    fragment.viewModel?.isShowSatisFactionShow?.set(false)
                } else {
                    fragment.satisfaction = satisfactionData
                    fragment.viewModel?.isShowSatisFactionShow?.set(true)
                }
            }
        } ?: fragment.viewModel?.isShowSatisFactionShow?.set(false)

        // 邀请有礼
        bannerData.inviteHomeBanner?.let { inviteHomeBanner ->
            if (inviteHomeBanner.skipurl.isNullOrEmpty()) {
                fragment.viewModel?.isShowInviteRewardShow?.set(false)
            } else {
                if (!idTotal.isNullOrEmpty() && idTotal.split(",").contains("邀请有礼")) {
                    fragment.viewModel?.isShowInviteRewardShow?.set(false)
                } else {
                    fragment.inviteHomeBanner = inviteHomeBanner
                    fragment.viewModel?.isShowInviteRewardShow?.set(true)
                }
            }
        } ?: fragment.viewModel?.isShowInviteRewardShow?.set(false)
    }
}
