/*
 * Replaces one device bound to the current bike, chosen by the "type" extra, after the user passes
 * a phone captcha check. initView wires the confirm button, and afterViewModelCreate reads the new
 * identifiers from the intent and fills the old and new values in the view model. It closes the
 * screen through a prompt when the scanned number is missing or malformed. On confirm, a per-type
 * update method validates the input, RSA-encrypts the captcha and calls the server; on success it
 * writes the new value into BikeDatastore, posts EventBus messages and finishes. Tire pressure
 * types go further: a server check queues a BLE order, then EventBus message 1083 or 1084 triggers
 * the BLE write using macHex, and only its success submits the final server change.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeChangeDeviceBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonBle.bleRsa.RSACoderUtil
import com.dalvero.custom.newversion.commonBle.utils.ParseUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeChangeDeviceViewModel
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.DeviceModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.net.normal.model.UserModel

import org.greenrobot.eventbus.EventBus

class BikeChangeDeviceActivity : BaseMvvmActivity<ActivityBikeChangeDeviceBinding, BikeChangeDeviceViewModel>() {

    // 0: BLE, 1: GPS, 2: TFT meter, 3: front tire pressure, 4: rear tire pressure
    var type: Int = 0
    /**
     * Raw scanned value from the "deviceNum" extra. BLE accepts it only at exactly 15 characters
     * and shows it converted with decToMac. GPS shows only the text before the first "-".
     */
    var deviceNum: String? = ""
    var newBtMacTft: String? = ""
    var newWifiMacTft: String? = ""
    var tftCode: String? = ""
    var bikeFrame: String? = ""
    /**
     * Written by updateTirePressure from deviceNum, read by the front and rear BLE writes, and
     * reset to "" after every BLE reply, whatever its status.
     */
    var macHex = ""

    /**
     * Both default to "" when their extra is absent. newBleMacTft is only displayed as the new
     * navigation address, while newBleMac10Tft is what gets validated, sent and stored.
     */
    var newBleMacTft = ""
    var newBleMac10Tft = ""

    /**
     * Reads the datastore on every call, so the combined-meter case can flip once updateTft stores
     * a new bikeZuHePingMac10. It decides labels, required fields, request arguments and which
     * stored field is updated.
     */
    fun isZuHePingTft(): Boolean {
        return type == 2 && !BikeDatastore.bikeZuHePingMac10.isNullOrEmpty()
    }

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        // A missing extra yields 0, the BLE path.
        type = intent.getIntExtra("type", 0)
        binding?.apply {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "设备更换"

            etCode.inputFilters(6)

            tvSendCode.setOnClickListener {
                getCaptcha()
            }

            // Any type outside 0..4 makes the confirm button do nothing.
            btnSure.setOnClickListener {
                when (type) {
                    0 -> {
                        updateBle()
                    }
                    1 -> {
                        updateGps()
                    }
                    2 -> {
                        updateTft()
                    }
                    3, 4 -> {
                        updateTirePressure()
                    }
                }
            }

            // Both divider lines appear only for the meter type.
            line1.line.visibility = if (type == 2) {
                View.VISIBLE
            } else {
                View.GONE
            }
            line2.line.visibility = if (type == 2) {
                View.VISIBLE
            } else {
                View.GONE
            }
        }
    }

    /**
     * Every type reads all the extras, but each branch below uses only its own.
     */
    override fun afterViewModelCreate() {
        deviceNum = intent.getStringExtra("deviceNum")
        newBtMacTft = intent.getStringExtra("newBtMac")
        newWifiMacTft = intent.getStringExtra("newWifiMac")
        newBleMacTft = intent.getStringExtra("newBleMac") ?: ""
        newBleMac10Tft = intent.getStringExtra("newBleMac10") ?: ""
        tftCode = intent.getStringExtra("tftCode")
        bikeFrame = intent.getStringExtra("bikeFrame")
        // For tire pressure types the "old" value shown is the bikeFrame extra, not a stored
        // device value.
        viewModel?.oldDeviceNum?.set(
            when (type) {
                0 -> {
                    BikeDatastore.bikeMac
                }
                1 -> {
                    BikeDatastore.bikeGps
                }
                2 -> {
                    BikeDatastore.bikeTftBtMac
                }
                3, 4 -> {
                    bikeFrame
                }
                else -> {
                    ""
                }
            }
        )

        viewModel?.oldDeviceText?.set(
            if (type == 2) {
                "原仪表蓝牙地址："
            } else {
                "原智能设备ID："
            }
        )

        viewModel?.newDeviceText?.set(
            if (type == 2) {
                "新仪表蓝牙地址："
            } else {
                "新智能设备ID："
            }
        )

        // The second address row, Wi-Fi or navigation, appears only for the meter.
        viewModel?.isShowWifiAddress?.set(
            type == 2
        )
        // This check runs for every type, including the meter, which otherwise uses other extras.
        // The return leaves the new values unset while the prompt waits to close the screen.
        if (deviceNum.isNullOrEmpty()) {
            PopCenterUtils.showContentPop(this, "请扫描正确的二维码", object : OnSureListener {
                override fun onClick() {
                    finish()
                }
            })
            return
        }
        when (type) {
            0 -> {
                // Any other length, or an exception from decToMac, shows the same prompt and
                // closes the screen.
                if (deviceNum?.length == 15) {
                    try {
                        val deviceNumFormat = deviceNum?.let { ParseUtils.decToMac(it) }
                        viewModel?.newDeviceNum?.set(deviceNumFormat)
                    } catch (exception: Exception) {
                        exception.printStackTrace()
                        PopCenterUtils.showContentPop(this, "请扫描正确的二维码", object : OnSureListener {
                            override fun onClick() {
                                finish()
                            }
                        })
                    }
                } else {
                    PopCenterUtils.showContentPop(this, "请扫描正确的二维码", object : OnSureListener {
                        override fun onClick() {
                            finish()
                        }
                    })
                }
            }
            1 -> {
                if (deviceNum?.contains("-") == true) {
                    // For example "12345-01" is shown as "12345", and that shortened value is what
                    // updateGps stores.
                    viewModel?.newDeviceNum?.set(deviceNum?.split("-")?.get(0))
                } else {
                    viewModel?.newDeviceNum?.set(deviceNum)
                }
            }
            2 -> {
                viewModel?.newDeviceNum?.set(newBtMacTft)
                // The branch below overwrites both Wi-Fi values, so these two sets only matter as
                // defaults before it runs.
                viewModel?.oldWifiNum?.set(BikeDatastore.bikeTftWifiMac)
                viewModel?.newWifiNum?.set(newWifiMacTft)

                viewModel?.newDeviceNum?.set(newBtMacTft)
                if (isZuHePingTft()) {
                    binding?.tvOldWifiTitle?.text = "原导航蓝牙地址："
                    binding?.tvNewWifiTitle?.text = "新导航蓝牙地址："

                    // A stored value that decToMac cannot convert is shown as an empty string
                    // instead of failing.
                    val oldBleMac10 = try {
                        BikeDatastore.bikeZuHePingMac10?.let { ParseUtils.decToMac(it) } ?: ""
                    } catch (e: Exception) {
                        ""
                    }
                    viewModel?.oldWifiNum?.set(oldBleMac10)
                    viewModel?.newWifiNum?.set(newBleMacTft)
                } else {
                    binding?.tvOldWifiTitle?.text = "原仪表WIFI地址："
                    binding?.tvNewWifiTitle?.text = "新仪表WIFI地址："

                    viewModel?.oldWifiNum?.set(BikeDatastore.bikeTftWifiMac)
                    viewModel?.newWifiNum?.set(newWifiMacTft)
                }
            }
            3, 4 -> {
                viewModel?.newDeviceNum?.set(deviceNum)
            }
        }
    }

    override fun getInitViewModel(): BikeChangeDeviceViewModel = BikeChangeDeviceViewModel(this)

    override fun getInitViewModelId(): Int = 5

    override fun getLayoutRes(): Int = R.layout.activity_bike_change_device

    /**
     * Checks the view model's phone field but sends the encrypted UserDataStore.cellphone. The
     * button switches to a disabled 60s countdown before the request, and the countdown runs
     * whatever the reply is.
     */
    fun getCaptcha() {
        if (viewModel?.phone?.get().isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "手机号不能为空")
        } else {
            try {
                viewModel?.captchaBtnTextColor?.set(R.color.color_66221814)
                viewModel?.captchaBtn?.set("后重新发送")
                viewModel?.captchaBtnEnabled?.set(false)
                viewModel?.countdownText?.set("60s")
                viewModel?.isShowCountDown?.set(true)

                val phone = RSACoderUtil.encryptByPublicKey(
                    UserDataStore.cellphone.toString()
                )

                countDown.start()
                UserModel.getInstance().sendCaptcha(
                    phone,
                    object : BaseObserver<Any>() {
                        override fun onSuccess(result: HttpResult<Any>?) {
                            if (result != null) {
                                // A "sent" toast appears only when the result exists and reports
                                // ok; other outcomes show nothing here.
                                if (result.ok == true) {
                                    PopCenterUtils.showToastPop(
                                        this@BikeChangeDeviceActivity,
                                        "验证码已发送"
                                    )
                                }
                            }
                        }
                    })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * One instance is built with the activity and restarted on each request. Each tick shows whole
     * seconds left, so 59400 ms remaining becomes "59s".
     */
    val countDown = object : CountDownTimer(60000, 1000) {
        override fun onTick(l: Long) {
            viewModel?.countdownText?.set("${l / 1000}s")
        }

        // Restores the button to its enabled "resend" state once the 60 seconds are up.
        override fun onFinish() {
            viewModel?.captchaBtn?.set("重新发送")
            viewModel?.captchaBtnTextColor?.set(R.color.color_221814)
            viewModel?.captchaBtnEnabled?.set(true)
            viewModel?.isShowCountDown?.set(false)
        }
    }

    /**
     * Checks run in order and only the first failure is shown. The server gets the raw deviceNum,
     * while the datastore keeps the decToMac-formatted value shown on screen.
     */
    fun updateBle() {
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "整车编码不能为空")
        } else if (deviceNum.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "新设备ID不能为空")
        } else if (viewModel?.captcha?.get().isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "手机验证码不能为空")
        } else {
            try {
                showLoading("正在更换设备ID...")
                val captcha = RSACoderUtil.encryptByPublicKey(viewModel?.captcha?.get().toString())

                UserBikeModel.getInstance().changeBle(deviceNum, captcha, object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        BikeDatastore.bikeMac = viewModel?.newDeviceNum?.get()
                        EventBus.getDefault().post(EventBusMsg(30004))
                        // Events 30004 and 10012 go out, the second carrying the new stored MAC as
                        // text.
                        EventBus.getDefault().post(EventBusMsg(10012, BikeDatastore.bikeMac.toString()))
                        finish()
                    }

                    override fun onFalse(e: MyResultException?) {
                        super.onFalse(e)
                    }

                    // Loading is closed in onFinish rather than onSuccess.
                    override fun onFinish() {
                        super.onFinish()
                        closeLoading()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Same flow as updateBle but calls changeGPS with two empty extra arguments. It stores the
     * shortened number from newDeviceNum, and event 10013 carries it.
     */
    fun updateGps() {
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "整车编码不能为空")
        } else if (deviceNum.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "新设备ID不能为空")
        } else if (viewModel?.captcha?.get().isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "手机验证码不能为空")
        } else {
            try {
                showLoading("正在更换设备ID...")
                val captcha = RSACoderUtil.encryptByPublicKey(viewModel?.captcha?.get().toString())

                UserBikeModel.getInstance().changeGPS(deviceNum, captcha, "", "", object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        BikeDatastore.bikeGps = viewModel?.newDeviceNum?.get()
                        EventBus.getDefault().post(EventBusMsg(30004))
                        EventBus.getDefault().post(EventBusMsg(10013, BikeDatastore.bikeGps.toString()))
                        finish()
                    }

                    override fun onFalse(e: MyResultException?) {
                        super.onFalse(e)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        closeLoading()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Unlike the other paths it does not require deviceNum. It needs the new Bluetooth MAC plus
     * the 10-form BLE value in the combined case, or the Wi-Fi MAC otherwise; each early return
     * stops before the captcha check.
     */
    fun updateTft() {
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "整车编码不能为空")
            return
        } else if (newBtMacTft.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "新仪表信息不能为空")
            return
        } else {
            if (isZuHePingTft()) {
                if (newBleMac10Tft.isNullOrEmpty()) {
                    PopCenterUtils.showToastPop(this, "新仪表信息不能为空")
                    return
                }
            }
            if (!isZuHePingTft()) {
                if (newWifiMacTft.isNullOrEmpty()) {
                    PopCenterUtils.showToastPop(this, "新仪表信息不能为空")
                    return
                }
            }

        }

        if (viewModel?.captcha?.get().isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "手机验证码不能为空")
        } else {
            try {
                showLoading("正在更换设备ID...")
                val captcha = RSACoderUtil.encryptByPublicKey(viewModel?.captcha?.get().toString())

                // Exactly one of the Wi-Fi and 10-form arguments carries a value, and the other is
                // sent as "".
                UserBikeModel.getInstance().changeTFT(captcha, newBtMacTft, if (isZuHePingTft()) "" else newWifiMacTft, if (isZuHePingTft()) newBleMac10Tft else "", tftCode, object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        // The Bluetooth MAC is always stored. Only the secondary field for the
                        // current case is updated, and events 30004, 100040 and 100039 follow.
                        BikeDatastore.bikeTftBtMac = newBtMacTft
                        if (isZuHePingTft()) {
                            BikeDatastore.bikeZuHePingMac10 = newBleMac10Tft
                        } else {
                            BikeDatastore.bikeTftWifiMac = newWifiMacTft
                        }

                        EventBus.getDefault().post(EventBusMsg(30004))
                        EventBus.getDefault().post(EventBusMsg(100040))
                        EventBus.getDefault().post(EventBusMsg(100039))
                        finish()
                    }

                    override fun onFalse(e: MyResultException?) {
                        super.onFalse(e)
                    }

                    override fun onFinish() {
                        super.onFinish()
                        closeLoading()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The first of the two server calls. It passes empty device numbers and flag true, shows no
     * loading and does not finish the screen. Success only queues a BLE change order for front (3)
     * or rear (4).
     */
    fun updateTirePressure() {
        if (BikeDatastore.bikeCode16.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "整车编码不能为空")
        } else if (deviceNum.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "新设备ID不能为空")
        } else if (viewModel?.captcha?.get().isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "手机验证码不能为空")
        } else {
            // The non-null assertion relies on the earlier branch having rejected a null or empty
            // deviceNum. An empty result from decMacToHex is treated as a bad format and stops
            // here.
            macHex = ParseUtils.decMacToHex(deviceNum!!)
            if (macHex.isEmpty()) {
                PopCenterUtils.showErrorPop(this, "蓝牙格式不正确")
                return
            }

            try {
                val captcha = RSACoderUtil.encryptByPublicKey(viewModel?.captcha?.get().toString())
                DeviceModel.getInstance().bikeChangeTirePressure("", "", captcha, true, object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        // A null result or ok false is reported as a wrong captcha, and no BLE
                        // order is queued.
                        if (result != null && result.ok) {
                            when (type) {
                                3 -> {
                                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TIRE_PRESSURE_FRONT_CHANGE)
                                }
                                4 -> {
                                    BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.TIRE_PRESSURE_REAR_CHANGE)
                                }
                            }
                        } else {
                            PopCenterUtils.showToastPop(this@BikeChangeDeviceActivity, "验证码错误")
                        }
                    }

                    override fun onFalse(e: MyResultException?) {
                        super.onFalse(e)
                    }

                    override fun onFinish() {
                        super.onFinish()
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The second server call, made after a successful BLE write. Only the wheel matching type gets
     * the new number, so type 4 sends ("", deviceNum) with flag false. Success posts 100035, 10003
     * and 30004 and closes the screen.
     */
    fun changeTirePressureApi() {
        try {
            val captcha = RSACoderUtil.encryptByPublicKey(viewModel?.captcha?.get().toString())

            val deviceNumFrontNew = if (type == 3) deviceNum else ""
            val deviceNumRearNew = if (type == 4) deviceNum else ""
            DeviceModel.getInstance().bikeChangeTirePressure(deviceNumFrontNew, deviceNumRearNew, captcha, false, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    EventBus.getDefault().post(EventBusMsg(100035))
                    EventBus.getDefault().post(EventBusMsg(10003))
                    EventBus.getDefault().post(EventBusMsg(30004))
                    finish()
                }

                override fun onFalse(e: MyResultException?) {
                    super.onFalse(e)
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            // The catch closes the loading opened by the BLE write, since no onFinish will run.
            closeLoading()
        }
    }

    /**
     * Sends macHex to the bike. Success continues to changeTirePressureApi with the loading still
     * shown; any other status closes it and shows an error for 1500 ms.
     */
    fun changeFrontTirePressure() {
        showLoading("正在更换设备...")
        BleDeviceConstant.bikeDevice?.changeFrontTirePressure(macHex, object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        changeTirePressureApi()
                    }
                    else -> {
                        closeLoading()
                        PopCenterUtils.showErrorPop(this@BikeChangeDeviceActivity, "前轮胎压蓝牙绑定失败", 1500)
                    }
                }

                // Reset after every reply, so another write needs updateTirePressure to compute
                // macHex again.
                macHex = ""
            }
        })
    }

    /**
     * Rear-wheel counterpart of changeFrontTirePressure, with the same success and failure
     * handling.
     */
    fun changeRearTirePressure() {
        showLoading("正在更换设备...")
        BleDeviceConstant.bikeDevice?.changeRearTirePressure(macHex, object : BleOrderListener {
            override fun bleOrder(status: BleOrderStatusEnum, bleData: BleData) {
                when (status) {
                    BleOrderStatusEnum.SUCCESS -> {
                        changeTirePressureApi()
                    }
                    else -> {
                        closeLoading()
                        PopCenterUtils.showErrorPop(this@BikeChangeDeviceActivity, "后轮胎压蓝牙绑定失败", 1500)
                    }
                }

                macHex = ""
            }
        })
    }

    override fun onDestroy() {
        // Stops the timer so its callbacks no longer update the view model after the activity is
        // destroyed.
        countDown.cancel()
        super.onDestroy()
    }

    /**
     * 1083 starts the front write and 1084 the rear write, without checking type. Other messages
     * are ignored.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            1083 -> {
                changeFrontTirePressure()
            }
            1084 -> {
                changeRearTirePressure()
            }
        }
    }
}
