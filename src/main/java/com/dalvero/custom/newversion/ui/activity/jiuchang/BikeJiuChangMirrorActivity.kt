/*
 * Runs screen mirroring from the phone to the bike's meter through the JcqxEngine SDK, and sends
 * the weather at the bike's location to that meter. initView prepares the mirror, wires the mirror
 * button, sets the button's starting look from IsMirroring, registers a connection callback for
 * the toolbar hint, and starts the weather lookup. Weather data moves from bikeCode16 to
 * getBikeLocation, then getWeather, then SetWeather. SDK callbacks switch to the main thread
 * before they touch views. onDestroy clears the connection callback that initView registered.
 */
package com.dalvero.custom.newversion.ui.activity.jiuchang

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.jiuchang.jcqxsdk.Common_Op_Callback
import com.jiuchang.jcqxsdk.JcqxEngine
import com.jiuchang.jcqxsdk.MeterServerMgr
import com.jiuchang.jcqxsdk.ResultCode
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeJiuchangMirrorBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.domain.data.bike.WeatherData
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class BikeJiuChangMirrorActivity : BaseBindingActivity<ActivityBikeJiuchangMirrorBinding>() {
    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_jiuchang_mirror
    }
    override fun initView(savedInstanceState: Bundle?) {
        // Prepare runs once, before any tap can reach Mirror_Start.
        JcqxEngine.getInstance().m_ScreenMirror.Prepare(this)

        binding?.apply {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "屏幕镜像"
            toolbar.tvHint.text = "车辆已连接"
            btnMirror.setOnClickListener {
                // The overlay-permission check runs first. Without the permission, the tap only
                // shows the prompt and returns, so the user must tap again after granting it.
                if (!LyvaPermissionsUtils.isHasSystemAlertWindowPermission(this@BikeJiuChangMirrorActivity)) {
                    PopCenterUtils.showTitleContentPop(
                        this@BikeJiuChangMirrorActivity, "开启悬浮窗权限",
                        "为了您可以正常使用屏幕镜像功能，需要获取显示悬浮窗权限",
                        "暂不开启", "立即开启",
                        object : OnSureListener {
                            override fun onClick() {
                                LyvaPermissionsUtils.openSystemAlertWindowPermission()
                            }
                        }
                    )
                    return@setOnClickListener
                }

                // The static connection check stops the tap before any SDK mirror call when no
                // meter is connected.
                if (!MeterServerMgr.IsMeterConnected_Static()) {
                    ToastUtils.showShort("设备未连接")
                    return@setOnClickListener
                }
                // The button's text holds the mirror state. Any text other than 开始投屏 takes the
                // stop branch, including 停止投屏 set here and 结束投屏 set by the startup check below.
                if (btnMirror.text == "开始投屏") {
                    JcqxEngine.getInstance().m_ScreenMirror?.Mirror_Start(object : Common_Op_Callback {
                        override fun onSuccess(
                            value1: Int,
                            value2: Int,
                            value3: Int,
                            text: String?,
                            json: String?
                        ) {
                            // The SDK calls back outside the view code, so the UI work runs on
                            // Dispatchers.Main. lifecycleScope cancels that work once the activity
                            // is destroyed.
                            lifecycleScope.launch(Dispatchers.Main) {
                                // Only a value2 of ResultCode.Working switches the button to its
                                // running look. Other success codes leave the button as it was.
                                if (value2 == ResultCode.Working){
                                    btnMirror.setText("停止投屏")
                                    ivImage.setImageResource(R.mipmap.ic_jc_mirror)
                                    btnMirror.setBackgroundResource(R.drawable.bg_jc_control_bg)
                                }
                            }

                        }
                        override fun onFailure(value: Int) {
                            lifecycleScope.launch(Dispatchers.Main) {
                                // On failure, a disconnected meter shows an error popup, and a
                                // stopped service resets the button to its start look. Any other
                                // failure code changes nothing.
                                if (value == ResultCode.E_MeterIsNotConnected) {
                                    PopCenterUtils.showErrorPop(
                                        this@BikeJiuChangMirrorActivity,
                                        "仪表未连接"
                                    )
                                } else if (value == ResultCode.ServiceIsStopped) {
                                    btnMirror.setText("开始投屏")
                                    ivImage.setImageResource(R.mipmap.ic_jc_mirror_end)
                                    btnMirror.setBackgroundResource(R.drawable.bg_jc_control_off_bg)
                                }
                            }

                        }
                    })
                } else {
                    // The stop branch updates the UI right away, without waiting for any result
                    // from Mirror_Stop.
                    JcqxEngine.getInstance().m_ScreenMirror?.Mirror_Stop()
                    btnMirror.setText("开始投屏")
                    ivImage.setImageResource(R.mipmap.ic_jc_mirror_end)
                    btnMirror.setBackgroundResource(R.drawable.bg_jc_control_off_bg)
                }
            }

            // The starting look comes from the SDK, so a mirror that is already running shows as
            // active. A null m_ScreenMirror counts as not mirroring.
            if (JcqxEngine.getInstance().m_ScreenMirror?.IsMirroring() == true){
                btnMirror.setText("结束投屏")
                ivImage.setImageResource(R.mipmap.ic_jc_mirror)
                btnMirror.setBackgroundResource(R.drawable.bg_jc_control_bg)
            }else{
                btnMirror.setText("开始投屏")
                ivImage.setImageResource(R.mipmap.ic_jc_mirror_end)
                btnMirror.setBackgroundResource(R.drawable.bg_jc_control_off_bg)
            }

            // Only value2 == Connection_DeviceConnected shows 车辆已连接. Any other success code, and
            // every failure, shows 车辆未连接.
            JcqxEngine.getInstance().m_MeterServerMgr?.Set_ConnectCallback(object : Common_Op_Callback {
                override fun onSuccess(
                    value1: Int,
                    value2: Int,
                    value3: Int,
                    text: String?,
                    json: String?
                ) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        if (value2 == ResultCode.Connection_DeviceConnected){
                            binding?.toolbar?.tvHint?.text = "车辆已连接"
                        }else{
                            binding?.toolbar?.tvHint?.text = "车辆未连接"
                        }
                    }

                }

                override fun onFailure(value: Int) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        binding?.toolbar?.tvHint?.text = "车辆未连接"
                    }

                }
            })




            updateJiuChangWeather()
        }

    }


      /**
       * With no bike code, nothing is requested. Otherwise the location response's data is cast to
       * BikeTripInfoDetailData, and only a non-null result moves on to getWeather.
       */
      private fun updateJiuChangWeather(){
        //根据车辆位置获取天气并推送给仪表
          var bikeCode = BikeDatastore.bikeCode16
          if (!bikeCode.isNullOrEmpty()){
              UserBikeModel.getInstance().getBikeLocation(BikeDatastore.bikeCode16,
                  object : BaseObserver<Any>(){
                      override fun onSuccess(response: HttpResult<Any>?) {
                          if (response != null) {
                              var info = response.data as BikeTripInfoDetailData?
                              if (info != null){
                                  getWeather(info.latitude,info.longitude)
                              }
                          }
                      }

                  })
          }


    }


    /**
     * A zero on either coordinate counts as a missing location. For example, lat 31.2 with lng 0.0
     * returns before any request. The model takes longitude first, then latitude, both as strings.
     */
    fun getWeather(lat:Double,lng:Double){
        if (lng == 0.0) return
        if (lat == 0.0) return
        UserBikeNewModel.sInstance
            .getWeather(lng.toString(),lat.toString(), object : BaseObserver<Any>(){
                override fun onSuccess(response: HttpResult<Any>?) {
                    // The response must be non-null and have ok set before its data is read as
                    // WeatherData.
                    if (response != null && response.ok) {
                        var data = response.data as WeatherData?
                        if (data != null){
                            // The meter gets a whole-number temperature. A null or empty value
                            // gives 0, "23" gives 23, and "23.5" fails toIntOrNull, so it also
                            // gives 0.
                            var degree : Int = if (data?.temperature.orEmpty().isNullOrEmpty()){
                                0
                            }else{
                                data?.temperature?.toIntOrNull() ?: 0
                            }
                            // The weather text and the degree are pushed to the meter together.
                            JcqxEngine.getInstance()
                                .SetWeather(data.weather, degree)
                        }

                    }
                }


            })
    }
    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        // The callback is cleared before super.onDestroy, so later connection events no longer
        // reach this activity's views.
        JcqxEngine.getInstance().m_MeterServerMgr?.Set_ConnectCallback(null)
        super.onDestroy()
    }
}
