/*
 * Centered card that shows the user's monthly trip ranking from a TripRankMonthTrendData assigned
 * to data before showing. onCreate records the current year-month in BikeDatastore and wires the
 * more and close buttons. beforeShow fills in the avatar, name, model, mileage, rank badge and
 * rise arrow, plus a title image and description chosen by data.type. The card is as wide as the
 * screen minus a fixed margin.
 */
package com.dalvero.custom.newversion.utils.pop.center

import android.annotation.SuppressLint
import android.content.Context
import android.view.View

import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.PopTripRankBinding
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.TripRankMonthTrendData
import com.dalvero.custom.newversion.utils.common.MyTimeUtils
import com.dalvero.custom.newversion.utils.common.toTripKmText
import com.dalvero.custom.newversion.utils.pop.base.BaseBindingCenterPop

/**
 * 描述: 行程排行榜
 */
@SuppressLint("ViewConstructor")
class TripRankPop(context: Context) : BaseBindingCenterPop<PopTripRankBinding>(context) {

    /**
     * Read only in beforeShow; if it stays null, name and model are set to null and the rank falls
     * to the 99+ branch.
     */
    var data: TripRankMonthTrendData? = null

    override fun getImplLayoutId(): Int {
        return R.layout.pop_trip_rank
    }

    override fun onCreate() {
        super.onCreate()
        // 重置每月排行榜显示时间
        BikeDatastore.bikeTripRankTime = MyTimeUtils.getCurrentYearMonth()
        binding?.let {
            // me了解更多
            it.tvMore.setOnClickListener {
                // Unlike close, this notifies onSureListener, and it does so before dismiss.
                onSureListener?.onClick()
                dismiss()
            }
            // 关闭
            it.ivClose.setOnClickListener {
                dismiss()
            }
        }
    }

    override fun getPopupWidth(): Int {
        // Example: a 1080px-wide screen at density 3 gives 1080 - 120 = 960px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(40f)
    }

    override fun beforeShow() {
        // Every field is refreshed from data on each show, so reassigning data between shows
        // updates the card.
        binding?.let {
            // 用户头像
            Glide.with(it.ivHead).load(data?.avatarurl)
                .placeholder(R.drawable.bg_item_device).into(it.ivHead)
            // 用户昵称
            it.tvName.text = data?.nickname
            // 车辆型号
            it.tvModel.text = data?.model
            // 里程数
            it.tvTrip.text = data?.mileage?.toTripKmText().toString()
            // 排名
            when (data?.ranking) {
                1 -> {
                    // Ranks 1 to 3 show a medal image; the number view is INVISIBLE rather than
                    // GONE, so it keeps its space and the layout does not shift.
                    it.tvRank.visibility = View.INVISIBLE
                    it.ivRank.visibility = View.VISIBLE
                    Glide.with(it.ivRank).load(R.drawable.ico_rank_1).into(it.ivRank)
                }

                2 -> {
                    it.tvRank.visibility = View.INVISIBLE
                    it.ivRank.visibility = View.VISIBLE
                    Glide.with(it.ivRank).load(R.drawable.ico_rank_2).into(it.ivRank)
                }

                3 -> {
                    it.tvRank.visibility = View.INVISIBLE
                    it.ivRank.visibility = View.VISIBLE
                    Glide.with(it.ivRank).load(R.drawable.ico_rank_3).into(it.ivRank)
                }

                in 4..99 -> {
                    // Example: ranking 42 shows the text 42 and hides the medal.
                    it.tvRank.visibility = View.VISIBLE
                    it.ivRank.visibility = View.INVISIBLE
                    it.tvRank.text = "${data?.ranking}"
                }

                else -> {
                    // Any other value, such as 0, 150 or a null ranking, shows 99+.
                    it.tvRank.visibility = View.VISIBLE
                    it.ivRank.visibility = View.INVISIBLE
                    it.tvRank.text = "99+"
                }
            }
            // 排名变化展示
            if (data?.upRanking == null) {
                // The rise arrow shows only for a positive upRanking; null, zero or negative
                // values hide it.
                it.ivRankUp.visibility = View.INVISIBLE
            } else {
                if (data!!.upRanking!! > 0) {
                    it.ivRankUp.visibility = View.VISIBLE
                } else {
                    it.ivRankUp.visibility = View.INVISIBLE
                }
            }
            // 文字渲染
            when (data?.type) {
                "UP" -> {
                    Glide.with(it.ivTitle).load(R.drawable.ico_sign_trip_title_2).into(it.ivTitle)
                    // 排名上升185名，您已经超越了100%的绿源骑手！
                    if (data?.upRanking == null) {
                        it.tvRankDesc.text = "您已超越了${data?.percent}%的绿源骑手！"
                    } else {
                        // Rises above 999 are capped in the text, so 1200 shows as 999+ while 185
                        // shows as 185; with no upRanking, only the percent sentence is shown.
                        if (data?.upRanking!! > 999) {
                            it.tvRankDesc.text =
                                "排名上升999+名，您已经超越了${data?.percent}%的绿源骑手！"
                        } else {
                            it.tvRankDesc.text =
                                "排名上升${data?.upRanking}名，您已经超越了${data?.percent}%的绿源骑手！"
                        }
                    }
                }

                "DOWN" -> {
                    // A fall never mentions places, only the percent.
                    Glide.with(it.ivTitle).load(R.drawable.ico_sign_trip_title_1).into(it.ivTitle)
                    // 您已超越了0%的绿源骑手！
                    it.tvRankDesc.text = "您已超越了${data?.percent}%的绿源骑手！"
                }

                "FIRST" -> {
                    // FIRST builds the same description as UP and differs only in its title image;
                    // a type other than these three leaves the title image and description as they
                    // were.
                    Glide.with(it.ivTitle).load(R.drawable.ico_sign_trip_title_3).into(it.ivTitle)
                    // 排名上升185名，您已经超越了100%的绿源骑手！
                    if (data?.upRanking == null) {
                        it.tvRankDesc.text = "您已超越了${data?.percent}%的绿源骑手！"
                    } else {
                        if (data?.upRanking!! > 999) {
                            it.tvRankDesc.text =
                                "排名上升999+名，您已经超越了${data?.percent}%的绿源骑手！"
                        } else {
                            it.tvRankDesc.text =
                                "排名上升${data?.upRanking}名，您已经超越了${data?.percent}%的绿源骑手！"
                        }
                    }
                }

            }
        }

    }
}
