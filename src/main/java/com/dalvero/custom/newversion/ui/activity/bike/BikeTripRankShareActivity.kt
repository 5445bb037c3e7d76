/*
 * Fills a share card from a TripRankMonthTrendData passed in the intent under "data". The screen
 * then offers to share that card as an image to two targets or to save it to the album. The card
 * view llShare is captured to a bitmap on the first of these actions, and all later actions reuse
 * that bitmap, so it shows the card as drawn at the first tap. Apart from the avatar, every value
 * on the card comes from the intent extra.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeTripRankShareBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.bike.TripRankMonthTrendData
import com.dalvero.custom.newversion.utils.common.toTripKmText
import com.dalvero.custom.review.utils.ShareUtils

class BikeTripRankShareActivity : BaseBindingActivity<ActivityBikeTripRankShareBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_trip_rank_share
    }

    /**
     * Null when the extra is missing or of another type; every field read below goes through safe
     * calls.
     */
    var data: TripRankMonthTrendData? = null
    /**
     * Cached capture of llShare, filled by whichever action button is tapped first.
     */
    var bitmap: Bitmap? = null

    @SuppressLint("SetTextI18n")
    override fun initView(savedInstanceState: Bundle?) {
        // A failed cast leaves data null instead of throwing.
        intent.getSerializableExtra("data").let {
            data = it as? TripRankMonthTrendData
        }
        binding?.run {
            // The placeholder shows until the avatar URL has loaded, and stays if it has none.
            Glide.with(ivHead).load(data?.avatarurl).placeholder(R.drawable.user_default_icon)
                .into(ivHead)
            tvName.text = data?.nickname.toString()
            tvMode.text = data?.model.toString()
            tvDistance.text = "骑行里程为${data?.mileage?.toTripKmText()}"
            data?.run {
                // Ranks above 99 are capped for display: 150 shows "99+", 42 shows "42"; a null
                // rank leaves the text as laid out.
                ranking?.apply {
                    if (this > 99) {
                        tvRank.text = "99+"
                    } else {
                        tvRank.text = data?.ranking?.toString()
                    }
                }
            }
            // FIRST and UP add how many places the rank rose, DOWN shows only the percent, and any
            // other or null type clears the text.
            when (data?.type) {
                "FIRST", "UP" -> {
                    tvRankDesc.text = "排名上升${data?.upRanking}名，" +
                            "您已经超越了${data?.percent}%的绿源骑手！"
                }

                "DOWN" -> {
                    tvRankDesc.text = "您已经超越了${data?.percent}%的绿源骑手！"
                }

                else -> {
                    tvRankDesc.text = ""
                }
            }

            llWechat.setOnClickListener {
                // Both share buttons stop with a toast when this package is not installed, before
                // any bitmap is made.
                if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                    ToastUtils.showShort("您还没有安装微信")
                } else {
                    if (bitmap == null) {
                        // Captured once here; later taps on either share button or on save reuse
                        // it.
                        bitmap = ConvertUtils.view2Bitmap(binding?.llShare)
                    }
                    ShareUtils.shareImageWeChat(
                        this@BikeTripRankShareActivity,
                        bitmap
                    )
                }
            }
            llWechatCircle.setOnClickListener {
                if (!AppUtils.isAppInstalled("com.tencent.mm")) {
                    ToastUtils.showShort("您还没有安装微信")
                } else {
                    if (bitmap == null) {
                        bitmap = ConvertUtils.view2Bitmap(binding?.llShare)
                    }
                    ShareUtils.shareImageWeChatCircle(
                        this@BikeTripRankShareActivity,
                        bitmap
                    )
                }
            }
            llSave.setOnClickListener {
                if (bitmap == null) {
                    bitmap = ConvertUtils.view2Bitmap(binding?.llShare)
                }
                // Saves as PNG; the success toast appears only when save2Album returns a non-null
                // result, and nothing is shown otherwise.
                if (ImageUtils.save2Album(
                        bitmap, Bitmap.CompressFormat.PNG
                    ) != null
                ) {
                    ToastUtils.showShort("保存成功")
                }
            }
            tvCancel.setOnClickListener { finish() }
        }

    }
}
