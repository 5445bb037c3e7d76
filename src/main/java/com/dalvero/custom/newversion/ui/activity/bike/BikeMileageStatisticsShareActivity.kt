/*
 * Builds a shareable card with the current bike's name and picture, the user's avatar and
 * nickname, and trip figures fetched from the server. initView wires the toolbar and buttons and
 * fills the fixed fields from BikeDatastore and UserDataStore. It then calls setData, which
 * requests week statistics and writes the final list entry into the mileage, electricity, duration
 * and speed labels. The three share actions render the llShare view into one bitmap held in the
 * bitmap field, then send or save that image.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.graphics.Bitmap
import android.os.Bundle
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.ToastUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeMileageStatisticShareBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.SoeGpsTripStatisticBean
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.review.net.normal.model.ChargerModel
import com.dalvero.custom.review.utils.ShareUtils

class BikeMileageStatisticsShareActivity :
    BaseBindingActivity<ActivityBikeMileageStatisticShareBinding>() {

    /**
     * Captured on the first share or save click and reused after that, so every later click shares
     * the card as it looked at that first capture.
     */
    var bitmap: Bitmap? = null

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {


            StatusBarUtils.defaultStatus(this@BikeMileageStatisticsShareActivity, toolbar.root)
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "分享"

            tvCancel.setOnClickListener {
                finish()
            }

            // Uses the nickname unless it is null or empty; for example, an empty nickname shows
            // bikeMode instead.
            tvBikeName.text = BikeDatastore.bikeNickname.takeIf { !it.isNullOrEmpty() }
                ?: BikeDatastore.bikeMode

            Glide.with(ivBikeUrl).load(BikeDatastore.bikeUrl).into(ivBikeUrl)
            Glide.with(ivHead).load(UserDataStore.headerUrl)
                .placeholder(R.drawable.share_bike_manager_activity_drawable).into(ivHead)
            tvUserNickname.text = UserDataStore.nickname
            llWechat.setOnClickListener {
                if (bitmap == null)
                    bitmap = ConvertUtils.view2Bitmap(llShare)
                ShareUtils.shareImageWeChat(this@BikeMileageStatisticsShareActivity, bitmap)
            }
            llWechatCircle.setOnClickListener {
                if (bitmap == null)
                    bitmap = ConvertUtils.view2Bitmap(llShare)
                ShareUtils.shareImageWeChatCircle(this@BikeMileageStatisticsShareActivity, bitmap)
            }
            //保存图片
            llSave.setOnClickListener {
                if (bitmap == null)
                    bitmap = ConvertUtils.view2Bitmap(llShare)
                // The toast appears only when the save returns a result; a null result, meaning
                // the save failed, shows nothing.
                if (ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG)!=null){
                    ToastUtils.showShort("保存成功")
                }
            }


            setData()
        }

    }

    private fun setData() {
        // Without a bike code no request is made, and the statistic labels keep their layout
        // values.
        if (BikeDatastore.bikeCode16.isNullOrEmpty())return
        ChargerModel.getInstance()
            .getSoeGpsTripStatistic(
                BikeDatastore.bikeCode16,
                "week",
                object : BaseObserver<Any>() {
                    override fun onSuccess(t: HttpResult<Any>?) {
                        if (t?.ok == true) {
                            // Unchecked cast of the raw response data; the elements themselves may
                            // be null.
                            val list = t.data as List<SoeGpsTripStatisticBean?>?
                            list?.takeIf { it.isNotEmpty() }?.let {
                                // Takes the final element, for example index 3 of a four-entry
                                // list; a null element sets every label below to null text.
                                val lastWeek: SoeGpsTripStatisticBean? = list[list.size - 1]
                                binding?.apply {
                                    tvMileage.text=lastWeek?.milage
                                    tvMilageunit.text=lastWeek?.milageunit
                                    tvElectricity.text=lastWeek?.electricityconsumption
                                    tvElectricityUnit.text=lastWeek?.electricityconsumptionunit
                                    tvDuration.text=lastWeek?.tooktime
                                    tvDurationUnit.text=lastWeek?.tooktimeunit
                                    tvSpeed.text =lastWeek?.avgspeed
                                    tvSpeedUnit.text =lastWeek?.avgspeedunit

                                }

                            }
                        }
                    }
                })

    }

    override fun getLayoutRes(): Int = R.layout.activity_bike_mileage_statistic_share
}
