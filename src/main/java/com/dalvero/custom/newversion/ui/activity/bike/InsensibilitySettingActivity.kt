/*
 * Drives the bike's proximity-unlock screen: an on/off switch plus two distance levels, where
 * inductionStatus holds 0 for off, 1 for the middle level and 2 for the keen level. Taps and the
 * initial query only put BleFunctionEnum orders on the device's queue. The BLE calls themselves
 * run in the query and set methods that onMessageEvent dispatches by event type. Each result
 * updates inductionStatus, redraws through updateDistanceUI, uploads the mapped value with
 * updateModelSettingValue and posts EventBus messages. The switch and level taps first require a
 * connected and bonded bike; an unbonded bike sends the user to InsensibilityGuidePairActivity and
 * closes this screen.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityInsensibilitySettingBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.utils.BleUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.newversion.utils.pop.center.InsensibilityVerifyPop
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.lxj.xpopup.XPopup
import org.greenrobot.eventbus.EventBus

/**
 * 感应解锁设置
 */
class InsensibilitySettingActivity : BaseBindingActivity<ActivityInsensibilitySettingBinding>(), View.OnClickListener {

    /**
     * Function item passed in as the modeBean extra; its name identifies the setting when the
     * value is uploaded, and its inside field seeds the first state.
     */
    private var modeItem: BikeFunction? = null

    /**
     * Last signal value parsed from a distance reply; stays null until a reply parses, which keeps
     * updateInsensibilityVerify from uploading.
     */
    private var rssiInt: Int? = null

    /**
     * Current level, where 0 means off, 1 middle and 2 keen; null is possible when a distance
     * reply carries no Int.
     */
    private var inductionStatus: Int? = 0

    /**
     * Created on first use in showInsensibilityVerifyPop and then reused for later shows.
     */
    private var insensibilityVerifyPop: InsensibilityVerifyPop? = null

    /**
     * 是否验证rssi值
     */
    private var isVerifyRssi: Boolean = false

    /**
     * Sets the first state from the intent, draws it, wires the listeners and, if the bike is
     * connected, queues a query that refreshes the state from the device.
     */
    override fun initView(savedInstanceState: Bundle?) {
        // Registration comes before the query is queued at the end of this method, so the queue's
        // events can reach onMessageEvent.
        registerEventBus()
        // The non-null cast needs the modeBean extra; a missing or other-typed extra throws here.
        modeItem = intent.getSerializableExtra("modeBean") as BikeFunction
        isVerifyRssi = intent.getBooleanExtra("isVerifyRssi", false)
        // Maps inside "1" to 1 and "2" to 2; any other value, null included, starts as 0 (off).
        inductionStatus = if (modeItem?.inside == "1") {
            1
        } else if (modeItem?.inside == "2") {
            2
        } else {
            0
        }
        updateDistanceUI()
        binding?.run {
            StatusBarUtils.defaultStatus(this@InsensibilitySettingActivity, toolbar.root)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "感应解锁"

            // The toolbar is transparent over the top of the content and turns white once
            // scrolled; for example, scrollY 89 stays transparent and 90 turns white.
            scrollView.setOnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
                if (scrollY < 90) {
                    toolbar.root.setBackgroundResource(R.color.color_transparent)
                } else {
                    toolbar.root.setBackgroundResource(com.jiuchang.jcqxsdk.R.color.white)
                }
            }
            // Picks the guide image variant from the stored bikeNfc flag.
            if (BikeDatastore.bikeNfc) {
                Glide.with(this@InsensibilitySettingActivity).load(R.mipmap.insensibility_setting_activity_mipmap).into(ivBondUseGuideTwo)
            } else {
                Glide.with(this@InsensibilitySettingActivity).load(R.mipmap.insensibility_setting_activity_mipmap_2).into(ivBondUseGuideTwo)
            }
            // The isPressed check limits this handler to user taps, so setting isChecked from
            // updateDistanceUI does not queue orders.
            switchCompat.setOnCheckedChangeListener { buttonView, isChecked ->
                if (switchCompat.isPressed) {
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showErrorPop(this@InsensibilitySettingActivity, "请先连接车辆")
                        // Puts the switch back, because nothing was sent to the bike.
                        switchCompat.isChecked = !isChecked
                        return@setOnCheckedChangeListener
                    }
                    // An unbonded bike is sent to the pairing guide with the original modeBean and
                    // code16 extras, and this screen finishes.
                    val bound = BleUtils.isBound(this@InsensibilitySettingActivity, BleDeviceConstant.bikeDevice?.mac)
                    if (!bound) {
                        val bleGuidePairActivity = Intent(this@InsensibilitySettingActivity, InsensibilityGuidePairActivity::class.java)
                        bleGuidePairActivity.putExtra("modeBean", intent.getSerializableExtra("modeBean"))
                        bleGuidePairActivity.putExtra("code16", intent.getStringExtra("code16"))
                        ActivityUtils.startActivity(bleGuidePairActivity)
                        finish()
                        return@setOnCheckedChangeListener
                    }
                    // Turning on arms isVerifyRssi, so the distance query that follows can show
                    // the verify popup when the signal is weak.
                    if (isChecked) {
                        isVerifyRssi = true
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.INDUCTION_ON)
                    } else {
                        isVerifyRssi = false
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.INDUCTION_OFF)
                    }
                }
            }
            clMiddle.setOnClickListener(this@InsensibilitySettingActivity)
            clKeen.setOnClickListener(this@InsensibilitySettingActivity)
            clInsensibilityVerify.setOnClickListener(this@InsensibilitySettingActivity)

            // Without a connection, the screen keeps the state derived from modeBean.inside.
            if (BleDeviceConstant.bleIsConnect()) {
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.INDUCTION_QUERY)
            }
        }
    }

    /**
     * Level taps follow the same connect and bond checks as the switch. A level is only queued
     * when it differs from the current one, so tapping the selected level sends nothing.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.cl_middle -> {
                if (!BleDeviceConstant.bleIsConnect()) {
                    PopCenterUtils.showErrorPop(this, "请先连接车辆")
                    // Redraws from the unchanged inductionStatus after the refused tap.
                    updateDistanceUI()
                    return
                }
                val bound = BleUtils.isBound(this, BleDeviceConstant.bikeDevice?.mac)
                if (!bound) {
                    val bleGuidePairActivity = Intent(this, InsensibilityGuidePairActivity::class.java)
                    // Unlike the other pairing paths, which forward the original extra, this one
                    // forwards modeItem with inside reset to "0".
                    modeItem?.inside = "0"
                    bleGuidePairActivity.putExtra("modeBean", modeItem)
                    bleGuidePairActivity.putExtra("code16", intent.getStringExtra("code16"))
                    ActivityUtils.startActivity(bleGuidePairActivity)
                    finish()
                    return
                }
                if (inductionStatus != 1) {
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.DISTANCE_NORMAL)
                }
            }
            R.id.cl_keen -> {
                if (!BleDeviceConstant.bleIsConnect()) {
                    PopCenterUtils.showErrorPop(this, "请先连接车辆")
                    updateDistanceUI()
                    return
                }
                val bound = BleUtils.isBound(this, BleDeviceConstant.bikeDevice?.mac)
                if (!bound) {
                    val bleGuidePairActivity = Intent(this, InsensibilityGuidePairActivity::class.java)
                    bleGuidePairActivity.putExtra("modeBean", intent.getSerializableExtra("modeBean"))
                    bleGuidePairActivity.putExtra("code16", intent.getStringExtra("code16"))
                    ActivityUtils.startActivity(bleGuidePairActivity)
                    finish()
                    return
                }
                if (inductionStatus != 2) {
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.DISTANCE_KEEN)
                }
            }
            R.id.cl_insensibility_verify -> {
                // Hands the current level to the verify screen; this tap needs neither a
                // connection nor a bond.
                val insensibilityVerifyActivity = Intent(this, InsensibilityVerifyActivity::class.java).apply {
                    putExtra("inductionStatus", inductionStatus)
                }
                ActivityUtils.startActivity(insensibilityVerifyActivity)
            }
        }
    }

    /**
     * 查询无感开关状态
     */
    fun queryInduction() {
        // A reply whose other field is 1 means induction is on, and a distance query is queued to
        // learn the level. Any other value is treated as off: the state becomes 0 and is uploaded.
        // A failed reply only redraws the current state.
        BleDeviceConstant.bikeDevice?.queryInduction(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                if (status == BleOrderStatusEnum.SUCCESS) {
                    if ((data.other as? Int) == 1) {
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.DISTANCE_QUERY)
                    } else {
                        inductionStatus = 0
                        updateDistanceUI()
                        updateModelSettingValue(0)
                    }
                } else {
                    updateDistanceUI()
                }
            }

        })
    }

    /**
     * 查询距离
     */
    fun queryDistance() {
        // Ends the loading started by setInductionOn. On success it records the level and signal,
        // redraws, uploads, broadcasts and, if armed, checks the signal strength.
        BleDeviceConstant.bikeDevice?.queryDistance(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                try {
                    // Runs whatever the status is; a non-numeric signal leaves the previous
                    // rssiInt in place.
                    rssiInt = data.signal.toInt()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                closeLoading()
                if (status == BleOrderStatusEnum.SUCCESS) {
                    // A non-Int other field gives null; updateDistanceUI then draws the middle
                    // level, and updateModelSettingValue returns without uploading.
                    inductionStatus = data.other as? Int
                    updateDistanceUI()
                    updateModelSettingValue(inductionStatus)
                    // The level is sent as a string, so a null level arrives as "null".
                    EventBus.getDefault().post(EventBusMsg(100024, inductionStatus.toString()))
                    // The check only applies right after the switch was turned on and at the
                    // middle level. For example, signal "-70" gives 70, which is above 65 and
                    // shows the popup, while "-60" or an unparsable value (counted as 0) does not.
                    if (isVerifyRssi && inductionStatus == 1) {
                        val signal = if (data.signal.isBlank()) null else data.signal
                        if (signal != null && Math.abs(signal.toIntOrNull() ?: 0) > 65) {
                            showInsensibilityVerifyPop()
                        }
                    }
                    updateInsensibilityVerify()
                } else {
                    updateDistanceUI()
                }
            }

        })
    }

    /**
     * 开启感应
     */
    private fun setInductionOn() {
        // On success the loading stays open; the queued distance query closes it.
        showLoading("正在开启感应解锁")
        BleDeviceConstant.bikeDevice?.setInductionOn(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                if (status == BleOrderStatusEnum.SUCCESS) {
                    // The result goes to instructionBrushNew on both success and failure.
                    CommonNetUtils.instructionBrushNew("开启感应解锁", false, data)
                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.DISTANCE_QUERY)
                } else {
                    closeLoading()
                    PopCenterUtils.showErrorPop(this@InsensibilitySettingActivity, "请靠近车辆连接蓝牙，稍后重试")
                    CommonNetUtils.instructionBrushNew("开启感应解锁", false, data)
                }
            }
        })
    }

    /**
     * 关闭感应
     */
    fun setInductionOff() {
        // On success the loading is closed by the onFinish of updateModelSettingValue, which only
        // runs when modeItem is set.
        showLoading("正在关闭感应解锁")
        BleDeviceConstant.bikeDevice?.setInductionOff(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                if (status == BleOrderStatusEnum.SUCCESS) {
                    CommonNetUtils.instructionBrushNew("关闭感应解锁", false, data)
                    inductionStatus = 0
                    updateModelSettingValue(inductionStatus)
                    updateDistanceUI()
                    EventBus.getDefault().post(EventBusMsg(100024, inductionStatus.toString()))
                } else {
                    closeLoading()
                    PopCenterUtils.showErrorPop(this@InsensibilitySettingActivity, "请靠近车辆连接蓝牙，稍后重试")
                    CommonNetUtils.instructionBrushNew("关闭感应解锁", false, data)
                }
            }
        })
    }

    /**
     * 设置距离-普通
     */
    fun setDistanceNormal() {
        // Sets the middle level and stores its signal. When armed, it dismisses the verify popup
        // and uploads the new signal and level.
        showLoading()
        BleDeviceConstant.bikeDevice?.setDistanceNormal(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                if (status == BleOrderStatusEnum.SUCCESS) {
                    try {
                        rssiInt = data.signal.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    inductionStatus = 1
                    updateDistanceUI()
                    updateModelSettingValue(inductionStatus)
                    if (isVerifyRssi) {
                        dismissInsensibilityVerifyPop()
                    }
                    updateInsensibilityVerify()
                    EventBus.getDefault().post(EventBusMsg(100024, inductionStatus.toString()))
                    // Event 100032 carries the new level on success and -1 on failure.
                    EventBus.getDefault().post(EventBusMsg(100032, inductionStatus))
                } else {
                    PopCenterUtils.showErrorPop(this@InsensibilitySettingActivity, "请靠近车辆连接蓝牙，稍后重试")
                    updateDistanceUI()
                    EventBus.getDefault().post(EventBusMsg(100032, -1))
                    closeLoading()
                }
                // Clears the flag after either outcome, so the weak-signal check covers only one
                // turn-on cycle.
                isVerifyRssi = false
            }
        })
    }

    /**
     * 设置距离-灵敏
     */
    fun setDistanceKeen() {
        // Mirrors setDistanceNormal but sets level 2.
        showLoading()
        BleDeviceConstant.bikeDevice?.setDistanceKeen(object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, data: BleData) {
                if (status == BleOrderStatusEnum.SUCCESS) {
                    try {
                        rssiInt = data.signal.toInt()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    inductionStatus = 2
                    updateDistanceUI()
                    updateModelSettingValue(inductionStatus)
                    if (isVerifyRssi) {
                        dismissInsensibilityVerifyPop()
                    }
                    updateInsensibilityVerify()
                    EventBus.getDefault().post(EventBusMsg(100024, inductionStatus.toString()))
                    EventBus.getDefault().post(EventBusMsg(100032, inductionStatus))
                } else {
                    closeLoading()
                    PopCenterUtils.showErrorPop(this@InsensibilitySettingActivity, "请靠近车辆连接蓝牙，稍后重试")
                    updateDistanceUI()
                    EventBus.getDefault().post(EventBusMsg(100032, -1))
                }
                // Clears the flag after either outcome, as in setDistanceNormal.
                isVerifyRssi = false
            }
        })
    }

    /**
     * The popup can only be closed through its options, because back press and outside touch are
     * disabled. Reason "1" uploads the current signal. Reason "2" moves to the keen level after
     * the same connect and bond checks as the level taps.
     */
    fun showInsensibilityVerifyPop() {
        if (insensibilityVerifyPop == null) {
            insensibilityVerifyPop = XPopup.Builder(this@InsensibilitySettingActivity)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asCustom(InsensibilityVerifyPop(this@InsensibilitySettingActivity)) as InsensibilityVerifyPop
            insensibilityVerifyPop?.onReasonListener = object : OnReasonListener {
                override fun onReasonClick(reason: String) {
                    if (reason == "1") {
                        updateInsensibilityVerify()
                    } else if (reason == "2") {
                        if (!BleDeviceConstant.bleIsConnect()) {
                            PopCenterUtils.showErrorPop(this@InsensibilitySettingActivity, "请先连接车辆")
                            updateDistanceUI()
                            return
                        }
                        val bound = BleUtils.isBound(this@InsensibilitySettingActivity, BleDeviceConstant.bikeDevice?.mac)
                        if (!bound) {
                            val bleGuidePairActivity = Intent(this@InsensibilitySettingActivity, InsensibilityGuidePairActivity::class.java)
                            bleGuidePairActivity.putExtra("modeBean", intent.getSerializableExtra("modeBean"))
                            bleGuidePairActivity.putExtra("code16", intent.getStringExtra("code16"))
                            ActivityUtils.startActivity(bleGuidePairActivity)
                            // Closes the popup before finishing so it does not remain attached to
                            // the closing activity.
                            dismissInsensibilityVerifyPop()
                            finish()
                            return
                        }
                        if (inductionStatus != 2) {
                            BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.DISTANCE_KEEN)
                        }
                    }
                }
            }
        }
        insensibilityVerifyPop?.show()
    }

    fun dismissInsensibilityVerifyPop() {
        // Dismisses only a popup that exists and is currently showing.
        if (insensibilityVerifyPop != null && insensibilityVerifyPop!!.isShow) {
            insensibilityVerifyPop?.dismiss()
        }
    }

    /**
     * Uploads rssiInt with "2" for the middle level and "3" for any other level, and skips the
     * upload until a signal has been parsed.
     */
    fun updateInsensibilityVerify() {
        if (rssiInt == null) return
        UserBikeNewModel.sInstance.updateInsensibilityVerify(rssiInt.toString(), if (inductionStatus == 1) "2" else "3", object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {

            }
        })
    }

    /**
     * 更新UI
     */
    private fun updateDistanceUI() {
        // 0 clears the switch, hides the level row and highlights neither level. 2 highlights
        // keen. Any other value, including 1 and null, turns the switch on and highlights middle.
        when (inductionStatus) {
            0 -> {
                binding?.switchCompat?.isChecked = false
                binding?.llSwitch?.visibility = View.GONE
                binding?.ivBgKeen?.visibility = View.INVISIBLE
                binding?.btnKeen?.setImageResource(R.drawable.insensibility_setting_activity_drawable)
                binding?.ivBgMiddle?.visibility = View.INVISIBLE
                binding?.btnMiddle?.setImageResource(R.drawable.insensibility_setting_activity_drawable)
            }
            2 -> {
                binding?.switchCompat?.isChecked = true
                binding?.llSwitch?.visibility = View.VISIBLE
                binding?.ivBgKeen?.visibility = View.VISIBLE
                binding?.btnKeen?.setImageResource(R.drawable.insensibility_setting_activity_drawable_2)
                binding?.ivBgMiddle?.visibility = View.INVISIBLE
                binding?.btnMiddle?.setImageResource(R.drawable.insensibility_setting_activity_drawable)
            }
            else -> {
                binding?.switchCompat?.isChecked = true
                binding?.llSwitch?.visibility = View.VISIBLE
                binding?.ivBgKeen?.visibility = View.INVISIBLE
                binding?.btnKeen?.setImageResource(R.drawable.insensibility_setting_activity_drawable)
                binding?.ivBgMiddle?.visibility = View.VISIBLE
                binding?.btnMiddle?.setImageResource(R.drawable.insensibility_setting_activity_drawable_2)
            }
        }
    }

    /**
     * 更新模式设置感应功能值
     */
    fun updateModelSettingValue(inductionStatus: Int?) {
        // Maps the level to the server value, where 1 becomes 2, 2 becomes 3 and 0 stays 0, then
        // sends it with the bike code and the item name. Its onFinish is what closes the loading
        // for several callers.
        if (inductionStatus == null) return
        val sensorStatus = when (inductionStatus) {
            1 -> 2
            2 -> 3
            else -> inductionStatus
        }
        modeItem?.let {
            ModeSettingModel.getInstance().functionSetting(BikeDatastore.bikeCode16, sensorStatus, it.name, 0, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {

                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })

        }
    }

    /**
     * Layout inflated by BaseBindingActivity for this screen.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_insensibility_setting
    }

    /**
     * Each queue event type runs exactly one BLE query or set method; any other type is ignored.
     */
    override fun onMessageEvent(eventBusMsg: EventBusMsg?) {
        // 蓝牙指令队列分发的事件
        when (eventBusMsg?.eventBusType) {
            1052 -> {
                queryInduction()
            }
            1053 -> {
                queryDistance()
            }
            1047 -> {
                setInductionOn()
            }
            1048 -> {
                setInductionOff()
            }
            1049 -> {
                setDistanceNormal()
            }
            1050 -> {
                setDistanceKeen()
            }
        }
    }
}
