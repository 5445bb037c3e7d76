/*
 * Lets the user review and submit the lost-mode switches for the current bike. initView reads the
 * FunctionItemList extra, fills the bike details from BikeDatastore and calls queryData. queryData
 * stores the server's ignition-alert and lock entries in notifyData and lockData and shows or
 * hides their rows. Confirm passes the switch states to updateModelSettingValue. On success it
 * opens the detail screen, posts event 100016 and closes this one. notifyData and lockData stay
 * null until the query succeeds, so confirming earlier sends an empty JSON map.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeLoseModeSureBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.FunctionItemList
import com.dalvero.custom.newversion.domain.data.bike.LostModeListData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.review.net.normal.model.ModeSettingModel

import org.greenrobot.eventbus.EventBus

class BikeLoseModeSureActivity: BaseBindingActivity<ActivityBikeLoseModeSureBinding>() {

    override fun getLayoutRes(): Int = R.layout.activity_bike_lose_mode_sure

    var data: FunctionItemList? = null

    var notifyData: LostModeListData? = null
    var lockData: LostModeListData? = null

    override fun initView(savedInstanceState: Bundle?) {
        // The safe cast leaves data null when the extra is missing or of another type.
        data = intent.getSerializableExtra("data") as? FunctionItemList
        binding?.run {
            toolbar.tvTitle.text = "丢失模式"
            toolbar.ivBack.setOnClickListener { finish() }
            Glide.with(ivBike)
                .load(BikeDatastore.bikeUrl)
                .into(ivBike)
            // Falls back to bikeMode only when the nickname is null, not when it is empty.
            tvBikeName.text = BikeDatastore.bikeNickname ?: BikeDatastore.bikeMode
            tvBikeFrame.text = "车架号：" + BikeDatastore.bikeFrame

            btnSure.setOnClickListener {
                // Only settings the server reported are sent back
                val json = HashMap<String, String>()
                if (notifyData != null) {
                    json["bikeIgnitionAlert"] = if (swNotify.isChecked) "1" else "0"
                }
                if (lockData != null) {
                    json["bikeLock"] = if (scLock.isChecked) "1" else "0"
                }
                // type 1 and flag 0 are fixed here. When data is null, toString turns the null
                // name into the text "null".
                updateModelSettingValue(1, data?.name.toString(), 0, GsonUtils.toJson(json))
            }

            queryData()
        }
    }

    private fun queryData() {
        ModeSettingModel.getInstance().queryLostModeList(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
            override fun onSuccess(bean: HttpResult<Any>?) {
                // A null or empty list hides both rows and leaves notifyData and lockData null.
                val dataList = bean?.data as List<LostModeListData>?
                if (dataList.isNullOrEmpty()) {
                    binding?.run {
                        clNotify.visibility = View.GONE
                        clLock.visibility = View.GONE
                    }
                } else {
                    // Only the first entry with this name is used. The switch starts checked only
                    // when settingvalue is exactly "1", so any other value shows it off.
                    notifyData = dataList.firstOrNull { it.name == "bikeIgnitionAlert" }
                    if (notifyData == null) {
                        binding?.clNotify?.visibility = View.GONE
                    } else {
                        binding?.clNotify?.visibility = View.VISIBLE
                        binding?.tvNotifyHint?.text = notifyData?.describe
                        binding?.tvNotifyDesc?.text = notifyData?.remark
                        binding?.swNotify?.isChecked = notifyData?.settingvalue == "1"
                    }
                    lockData = dataList.firstOrNull { it.name == "bikeLock" }
                    if (lockData == null) {
                        binding?.clLock?.visibility = View.GONE
                    } else {
                        binding?.clLock?.visibility = View.VISIBLE
                        binding?.tvLockHint?.text = lockData?.describe
                        binding?.tvLockDesc?.text = lockData?.remark
                        binding?.scLock?.isChecked = lockData?.settingvalue == "1"
                    }
                }

            }
        })
    }

    /**
     * Shows the loading indicator, then sends the setting for the bike in
     * BikeDatastore.bikeCode16. Navigation and the event happen only in onSuccess.
     */
    fun updateModelSettingValue(
        type: Int,
        name: String,
        flag: Int,
        json: String
    ) {
        showLoading()
        ModeSettingModel.getInstance().functionSetting(BikeDatastore.bikeCode16,
            type, name,  flag, json, object : BaseObserver<Any>() {
                override fun onSuccess(bean: HttpResult<Any>?) {
                    val intent = Intent(this@BikeLoseModeSureActivity, BikeLoseModeDetailActivity::class.java)
                    // The detail screen gets the function name under the key "bikeMode".
                    intent.putExtra("bikeMode", data?.name)
                    ActivityUtils.startActivity(intent)
                    EventBus.getDefault().post(EventBusMsg(100016))
                    finish()
                }

                // The indicator is hidden here rather than in onSuccess, so it is not tied to the
                // success path.
                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

}
