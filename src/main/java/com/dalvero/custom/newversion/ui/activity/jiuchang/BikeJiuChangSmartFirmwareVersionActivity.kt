/*
 * Drives a meter firmware upgrade screen. On start it checks the meter connection and reads the
 * meter's firmware version through the JcqxEngine updater. It then asks the server whether that
 * version needs an upgrade and shows one of three states. Confirming the upgrade hands the
 * server's package URL and the current version to the updater, then reports the outcome to the
 * server and posts EventBus messages. The fields status, meterVersion, updateUrl and newVersion
 * are shared across these callbacks, so the version read must succeed before the server query, and
 * the server query must fill updateUrl before startUpdate can proceed. Separately, the bike's
 * location is fetched so the weather can be pushed to the engine.
 */
package com.dalvero.custom.newversion.ui.activity.jiuchang

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ToastUtils
import com.jiuchang.jcqxsdk.Common_DownloadImport_Callback
import com.jiuchang.jcqxsdk.Common_Op_Callback
import com.jiuchang.jcqxsdk.JcqxEngine
import com.jiuchang.jcqxsdk.MeterServerMgr
import com.jiuchang.jcqxsdk.ResultCode
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeJiuchangSmartFirmwareBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.domain.data.bike.JiuchangOtaData
import com.dalvero.custom.newversion.domain.data.bike.WeatherData
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BikeJiuChangSmartFirmwareVersionActivity :
    BaseBindingActivity<ActivityBikeJiuchangSmartFirmwareBinding>() {
    /**
     * Screen state read by updateUI: 0 is up to date, 1 is upgrade available, 2 is firmware
     * pushed. It starts at 0, but the views are only refreshed once a server or update result
     * arrives.
     */
    private var status: Int = 0
    /**
     * Trimmed version string reported by the meter; it stays empty until GetMeterServerVersion
     * succeeds, and getJiuchangOtaDetail will not query the server while it is empty.
     */
    private var meterVersion: String = ""
    /**
     * Package URL from the server's answer, set only when needUpgrade is true, so startUpdate
     * treats an empty value as no package available.
     */
    private var updateUrl: String = ""
    /**
     * Target version from the server, sent with the upgrade report and posted after a successful
     * push; it stays empty when no upgrade is offered.
     */
    private var newVersion: String = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_jiuchang_smart_firmware
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            StatusBarUtils.defaultStatus(this@BikeJiuChangSmartFirmwareVersionActivity, toolbar.root)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "固件升级"

            // The button doubles as the exit: its label is set to the finished text only in state
            // 2, so after a successful push a tap closes the screen instead of offering another
            // upgrade.
            btnUpgrade.setOnClickListener {
                if ("完成" == btnUpgrade.text) {
                    finish()
                } else {
                    PopCenterUtils.showFirmwareUpgradePop(this@BikeJiuChangSmartFirmwareVersionActivity,
                        object : OnSureListener {
                            override fun onClick() {
                                startUpdate()
                            }
                        })
                }
            }
            // Both requests start together and do not depend on each other; only the version read
            // drives the screen state.
            getMeterServerVersion()
            updateJiuChangWeather()
        }
    }

    //获取仪表版本
    fun getMeterServerVersion() {
        // Without a connected meter nothing can be read, so the screen closes at once; startUpdate
        // repeats this same check.
        if (!MeterServerMgr.IsMeterConnected_Static()) {
            ToastUtils.showShort("设备未连接")
            finish()
            return
        }
        // If the updater is null, the ?. call skips the request, no callback fires, and the screen
        // stays unchanged.
        JcqxEngine.getInstance().m_UpdaterMeterServer
            ?.GetMeterServerVersion(true, object : Common_Op_Callback {
                override fun onFailure(errorCode: Int) {
                    // SDK callbacks are moved to the main thread through lifecycleScope, so UI
                    // work and field writes happen there and do not run once the activity is
                    // destroyed.
                    lifecycleScope.launch(Dispatchers.Main) {
                        showVersionTimeoutPop()
                    }
                }

                override fun onSuccess(
                    value1: Int,
                    value2: Int,
                    value3: Int,
                    version: String?,
                    json: String?,
                ) {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // A null or empty version is treated like a failure and offers a retry.
                        // For example, a reply of " 1.2 " is stored as "1.2" before the server
                        // lookup.
                        if (version != null && version.isNotEmpty()) {
                            meterVersion = version.trim()
                            getJiuchangOtaDetail()
                        } else {
                            showVersionTimeoutPop()
                        }
                    }
                }
            })
    }

    //版本更新接口
    private fun getJiuchangOtaDetail() {
        // The bike code comes from the datastore; without it the server cannot be asked, so a
        // notice is shown and the screen stays in its initial state.
        val bikeCode: String? = BikeDatastore.bikeCode16
        if (bikeCode.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "车辆信息不存在")
            return
        }
        // On the normal path meterVersion is already set by the version callback; this covers a
        // call made before that.
        if (meterVersion.isEmpty()) {
            showVersionTimeoutPop()
            return
        }
        UserBikeModel.getInstance().getUserOtaJiuchang(BikeDatastore.bikeCode16,
            meterVersion,
            object :
                BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // A null result or null data leaves the screen untouched. Each branch sets
                    // status and calls updateUI before filling the texts that only the chosen
                    // state shows.
                    if (result != null) {
                        val data = result.data as JiuchangOtaData?
                        if (data != null) {
                            if (data.needUpgrade) {
                                updateUrl = data.url
                                newVersion = data.newVersion
                                status = 1
                                updateUI()
                                binding?.tvNewVersion?.text = "新版本：" + data.newVersion
                                binding?.tvNewVersionDesc?.text = data.remark
                            } else {
                                // No upgrade: the version the server reports is shown and posted
                                // with code 10014, the same code posted after a successful push
                                // with newVersion.
                                status = 0
                                updateUI()
                                binding?.tvNoUpdate?.text = "当前版本：" + data.version
                                EventBus.getDefault()
                                    .post(EventBusMsg(10014,
                                        data.version))
                            }
                        }
                    }
                }
            })
    }

    /**
     * Called from the confirm pop. It rechecks the connection because the meter may have dropped
     * since the version was read, and it needs updateUrl from the server query.
     */
    fun startUpdate() {
        if (!MeterServerMgr.IsMeterConnected_Static()) {
            ToastUtils.showShort("设备未连接")
            finish()
            return
        }
        if (updateUrl.isEmpty()) {
            ToastUtils.showShort("升级包获取失败")
            return
        }
        this.showLoading()
        JcqxEngine.getInstance().m_UpdaterMeterServer
            ?.UpdateMeterServer(
                updateUrl,
                meterVersion,
                object : Common_DownloadImport_Callback {
                    override fun onFailure(errorCode: Int) {
                        lifecycleScope.launch(Dispatchers.Main) {
                            closeLoading()
                            // Only a download error is reported to the server, as upgradeType 2;
                            // any other error code just closes the loading indicator without a
                            // message.
                            if (errorCode == ResultCode.E_HttpDownloadError) {
                                ToastUtils.showShort("升级失败")
                                upgradeOtaJiuchang(2)
                            }
                        }
                    }

                    override fun onSuccess() {
                        lifecycleScope.launch(Dispatchers.Main) {
                            closeLoading()
                            // On success, state 2 is shown, code 10014 is posted with the new
                            // version and 10003 with no payload, and the result is reported as
                            // upgradeType 0.
                            status = 2
                            updateUI()
                            EventBus.getDefault().post(
                                EventBusMsg(
                                    10014,
                                    newVersion))
                            EventBus.getDefault().post(
                                EventBusMsg(
                                    10003))
                            upgradeOtaJiuchang(0)
                        }
                    }

                    // Progress is not shown; the loading indicator stays up until success or
                    // failure.
                    override fun onDownloadDone(progress: Int) {
                    }

                })
    }


    //上报升级结果
    fun upgradeOtaJiuchang(upgradeType: Int) {
        // Reports the outcome (0 after a push, 2 after a download error) together with the target
        // version and package URL; the response is ignored.
        UserBikeModel.getInstance().upgradeOtaJiuchang(BikeDatastore.bikeCode16,
            upgradeType,
            newVersion,
            updateUrl,
            object :
                BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                }
            })
    }


    /**
     * Retry dialog: confirming restarts the whole version read, which on success runs the server
     * lookup again; cancelling closes the screen.
     */
    private fun showVersionTimeoutPop() {
        PopCenterUtils.showTitleContentPop(
            this,
            "获取固件版本失败,是否重新获取?",
            null,
            "取消",
            "确定",
            object : OnSureListener {
                override fun onClick() {
                    getMeterServerVersion()
                }
            },
            object : OnCancelListener {
                override fun onCancelClick(value: Any?) {
                    finish()
                }
            })
    }

    /**
     * Every branch sets the visibility of all five toggled views, so switching between states
     * leaves no view from the previous state showing; a status other than 0, 1 or 2 changes
     * nothing.
     */
    private fun updateUI() {
        binding?.apply {
            when (status) {
                0 -> {
                    ivStatus.visibility = View.VISIBLE
                    tvStatus.text = "已是最新版本"
                    clNewVersion.visibility = View.GONE
                    tvNoUpdate.visibility = View.VISIBLE
                    tvDesc.visibility = View.GONE
                    ivStatus.setImageResource(R.mipmap.images_rounded_successful)
                    // INVISIBLE rather than GONE keeps the button's space in the layout.
                    btnUpgrade.visibility = View.INVISIBLE
                }

                1 -> {
                    ivStatus.visibility = View.VISIBLE
                    tvStatus.text = "仪表新版本"
                    clNewVersion.visibility = View.VISIBLE
                    tvNoUpdate.visibility = View.GONE
                    tvDesc.visibility = View.GONE
                    ivStatus.setImageResource(R.mipmap.images_rounded_warning)
                    btnUpgrade.visibility = View.VISIBLE
                    btnUpgrade.isEnabled = true
                    btnUpgrade.text = "立即升级"
                }

                2 -> {
                    ivStatus.visibility = View.VISIBLE
                    tvStatus.text = "固件已推送至仪表"
                    clNewVersion.visibility = View.GONE
                    tvNoUpdate.visibility = View.GONE
                    tvDesc.visibility = View.VISIBLE
                    tvDesc.text = "请耐心等待仪表固件升级成功，升级期间请勿操作车辆。"

                    ivStatus.setImageResource(R.mipmap.images_rounded_successful)
                    btnUpgrade.visibility = View.VISIBLE
                    btnUpgrade.isEnabled = true
                    btnUpgrade.text = "完成"
                }
            }
        }
    }

    //更新天气
    private fun updateJiuChangWeather() {
        // With no bike code there is no location lookup, so the weather is simply not updated.
        val mBikeCode: String? = BikeDatastore.bikeCode16
        if (null == mBikeCode || mBikeCode.isEmpty()) {
            return
        }
        UserBikeModel.getInstance().getBikeLocation(BikeDatastore.bikeCode16,
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    if (result != null) {
                        val data: BikeTripInfoDetailData? =
                            result.data as BikeTripInfoDetailData?
                        data?.let {
                            getWeather(data.latitude, data.longitude)
                        }
                    }
                }
            }
        )
    }

    private fun getWeather(latitude: Double, longitude: Double) {
        // A coordinate of exactly 0.0 on either axis is treated as no location, so no request is
        // made. For example, latitude 31.2 with longitude 0.0 is skipped.
        if (longitude == 0.0) {
            return
        }
        if (latitude == 0.0) {
            return
        }
        // Longitude is passed before latitude, both as decimal strings.
        UserBikeNewModel.sInstance
            .getWeather(longitude.toString(), latitude.toString(),
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        if (result != null && result.ok) {
                            val data: WeatherData? =
                                result.data as WeatherData?
                            if (data != null) {
                                // A temperature that is missing or not an integer string, such as
                                // "21.5", is sent as 0.
                                JcqxEngine.getInstance()
                                    .SetWeather(data.weather, data.temperature?.toIntOrNull() ?: 0)
                            }
                        }

                    }
                }
            )
    }
}
