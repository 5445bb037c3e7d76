/*
 * Shows the bike's four power modes and switches between them over BLE, syncing the choice with
 * the server. getBatterySettingDefaultValue loads server defaults keyed by
 * BikeDatastore.bikeCode16: boostValue sets the lock state of the super mode, atModeVersionList
 * supplies the per-mode BLE parameters, and settingValue either picks the highlighted button or
 * starts a BLE query. The mode buttons only show a loading dialog and queue a BLE function;
 * onMessageEvent maps numeric event types to the senders, which look up parameters by mode name,
 * send them, close the dialog, and on success report the new value through
 * updateModelSettingValue. selectedBtnId is the shared selection that updateBtnUi and updateIconUi
 * render, and -1 means no selection yet, so both of them do nothing.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.gyf.immersionbar.ImmersionBar
import com.dalvero.custom.databinding.ActivitySuperPerformanceModeBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonBle.bleData.BleData
import com.dalvero.custom.newversion.commonBle.bleEnum.BleFunctionEnum
import com.dalvero.custom.newversion.commonBle.bleEnum.BleOrderStatusEnum
import com.dalvero.custom.newversion.commonBle.bleListener.BleOrderListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.CommonNetUtils
import com.dalvero.custom.newversion.domain.data.bike.AtModeParam
import com.dalvero.custom.newversion.domain.data.bike.BatterySettingDefaultData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.fennora.sytaren.ec.R
import org.greenrobot.eventbus.EventBus

/**
 * description:续航优先  均衡舒适
 */
@Suppress("UNCHECKED_CAST")
class BikeSuperPerformanceModeActivity : BaseBindingActivity<ActivitySuperPerformanceModeBinding>() {

    //速度无极值
    private var discreteValues: MutableList<Number>? = null
    /**
     * Seekbar index last confirmed by the bike; the speed senders copy position into it on success
     * and move both seekbars back to it on failure.
     */
    private var defaultPosition: Int = 0
    /**
     * These four values come from intent extras read in initView; any of them may be null if the
     * extra is absent.
     */
    private var bikemode: String? = ""
    /**
     * Sent as the setting name in every mode report; the success branches dereference it with !!,
     * so the starting intent is expected to supply it.
     */
    private var settingmode: String? = ""
    /**
     * Mode code as text ("1" normal, "2" more, "3" save, "4" super, "0" unknown); onFalse falls
     * back to it, and each successful send overwrites it so a later fallback shows the current
     * mode.
     */
    private var settingvalue: String? = ""
    private var value: String? = ""
    /**
     * Holds one of the four button view ids or -1; a click on the button whose id is already
     * stored is ignored.
     */
    private var selectedBtnId = -1//保存最后一次点击的btn
    /**
     * Index into discreteValues used by speedDownRate and speedUpRate; it must be a valid index,
     * or those calls throw.
     */
    private var position = -1 //选择速度更改档位index
    /**
     * Server list searched by exact modeName in each mode sender; if it is null, every mode sender
     * shows a toast instead of sending.
     */
    private var atModeParamsList: MutableList<AtModeParam>? = null
    /**
     * Stays -1 until the server answers; the super button unlocks only at 1, does nothing at 0,
     * and at -1 opens the battery configuration screen instead.
     */
    private var currentBoostValue = -1
    /**
     * Whole server answer, passed on to BatteryConfigActivity; it is still null if the screen is
     * opened before the request succeeds.
     */
    private var batterySettingDefaultData: BatterySettingDefaultData? = null
    /**
     * Layout id the base class uses to inflate the view binding.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_super_performance_mode
    }

    /**
     * Registers for EventBus first, so the events that carry BLE results reach onMessageEvent,
     * then reads the extras, wires the buttons and starts the server request.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        bikemode = intent.getStringExtra("bikemode")
        settingmode = intent.getStringExtra("settingmode")
        settingvalue = intent.getStringExtra("settingvalue")
        value = intent.getStringExtra("value")

        // Everything below runs only when the binding exists; without it no listeners are set and
        // no defaults are requested.
        binding?.also {
            ImmersionBar.with(this)
                .transparentStatusBar()//透明状态栏，不写默认透明色
                .transparentNavigationBar()//透明导航栏，不写默认黑色(设置此方法，fullScreen()方法自动为true)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .init()
            // Fixed title; the tap on the back arrow only finishes this screen.
            it.toolbar.tvTitle.text = "专属模式"
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            // Glide ties the image load to the view, so it is dropped if the view goes away.
            Glide.with(it.ivBike).load(BikeDatastore.bikeUrl).into(it.ivBike)
            //续航优先
            it.btnSave.setOnClickListener { btn: View ->
                if (selectedBtnId == btn.id) return@setOnClickListener
                // A tap on the mode that is already active has returned above; without a BLE
                // connection only a toast is shown and nothing is queued.
                if (!BleDeviceConstant.bleIsConnect()) {
                    PopCenterUtils.showToastPop(this, "请先连接蓝牙,连接成功后重试")
                    return@setOnClickListener
                }
                // The dialog stays open until setPowerModeSave closes it, either on the bike's
                // reply or when parameters are missing.
                showBleDialog("正在开启续航优先模式")
                // Queues the save mode; with bikeDevice null the call is skipped and nothing is
                // sent.
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_SAVE)
            }
            //均衡
            it.btnNormal.setOnClickListener { btn: View ->
                if (selectedBtnId == btn.id) return@setOnClickListener
                // Same guards as the save button: same mode ignored, no connection gives a toast.
                if (!BleDeviceConstant.bleIsConnect()) {
                    PopCenterUtils.showToastPop(this, "请先连接蓝牙,连接成功后重试")
                    return@setOnClickListener
                }
                // Closed again by setPowerModeNormal.
                showBleDialog("正在开启均衡舒适模式")
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_NORMAL)
            }
            //动力
            it.btnMore.setOnClickListener { btn: View ->
                if (selectedBtnId == btn.id) return@setOnClickListener
                // Same guards as the other mode buttons.
                if (!BleDeviceConstant.bleIsConnect()) {
                    PopCenterUtils.showToastPop(this, "请先连接蓝牙,连接成功后重试")
                    return@setOnClickListener
                }
                // Closed again by setPowerModeMore.
                showBleDialog("正在开启动力优先模式")
                BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_MORE)
            }
            //极致性能
            it.btnSuper.setOnClickListener {
                // Inside this listener `it` is the clicked view, not the binding. Boost 1 behaves
                // like the other mode buttons, boost 0 ignores the tap, and -1 (unknown or not
                // unlocked) opens the battery configuration screen.
                if (currentBoostValue != -1) {
                    if (currentBoostValue == 1) {
                        // Compares against the clicked view's id, the same check the other buttons
                        // make.
                        if (selectedBtnId == it.id) return@setOnClickListener
                        if (!BleDeviceConstant.bleIsConnect()) {
                            PopCenterUtils.showToastPop(this, "请先连接蓝牙,连接成功后重试")
                            return@setOnClickListener
                        }
                        // Closed again by setPowerModeSuperWithIndex.
                        showBleDialog("正在开启极致性能模式")
                        BleDeviceConstant.bikeDevice?.addOrderQueue(BleFunctionEnum.POWER_MODE_SUPER)
                    }
                } else {
                    // The extra can be null if the server request has not succeeded yet.
                    val intent = Intent(this, BatteryConfigActivity::class.java)
                    intent.putExtra("batteryDefaultData", batterySettingDefaultData)
                    ActivityUtils.startActivity(intent)
                }

            }
            // This entry is only visible while the super mode is selected (see updateBtnUi), and
            // it opens the same screen as the locked super button.
            it.clChangeBattery.setOnClickListener {
                val intent = Intent(this, BatteryConfigActivity::class.java)
                intent.putExtra("batteryDefaultData", batterySettingDefaultData)
                ActivityUtils.startActivity(intent)
            }
            //初始值
            getBatterySettingDefaultValue()
        }
    }

    /**
     * Fetches the defaults for the current bike and derives the selection from them; it also runs
     * again on event 100056. With an empty bikeCode16 it returns at once, so the selection stays
     * -1 and the mode UI is not drawn.
     */
    fun getBatterySettingDefaultValue() {
        if (TextUtils.isEmpty(BikeDatastore.bikeCode16)) return
        UserBikeModel.getInstance()
            .getBatterySettingDefaultValue(
                BikeDatastore.bikeCode16,
                object : BaseObserver<Any>() {
                    // Success path: store boost, parameters and the full answer, then choose the
                    // highlighted mode from settingValue.
                    override fun onSuccess(result: HttpResult<Any>?) {
                        if (result == null) return
                        // A null payload returns early and leaves every field as it was.
                        val data: BatterySettingDefaultData =
                            result.data as BatterySettingDefaultData? ?: return
                        // A missing boostValue is treated as -1, which shows the unlock prompt.
                        currentBoostValue = data.boostValue ?: -1
                        // Replaces the parameter list the four mode senders search.
                        atModeParamsList = data.atModeVersionList
                        batterySettingDefaultData = data
                        // Same codes that the senders report back: 1 normal, 2 more, 3 save, 4
                        // super; 0 means the server does not know, so the bike is asked; any other
                        // value keeps the current selection.
                        when (data.settingValue) {
                            0 -> {
                                // The query's answer is handled by getPowerMode (event 1061),
                                // which sets the selection; until then the UI calls below return
                                // early if the selection is still -1.
                                showBleDialog("正在获取模式设置")
                                //获取动力模式
                                BleDeviceConstant.bikeDevice?.addOrderQueue(
                                    BleFunctionEnum.POWER_MODE_GET
                                )
                            }

                            1 -> {
                                selectedBtnId = R.id.btn_normal
                            }

                            2 -> {
                                selectedBtnId = R.id.btn_more
                            }

                            3 -> {
                                selectedBtnId = R.id.btn_save
                            }

                            4 -> {
                                selectedBtnId = R.id.btn_super
                            }
                        }
                        // Runs before updateBtnUi; it hides clChangeBattery, and updateBtnUi's
                        // posted coroutine shows it again afterwards when the super mode is
                        // selected.
                        updateSuperModeUiByBoostValue(data.boostValue ?: -1)
                        updateBtnUi()
                        updateIconUi()
                    }

                    // When the request fails, the selection falls back to the settingvalue string,
                    // but boost and parameters are not updated, so the super lock UI and later
                    // mode sends rely on whatever earlier data exists.
                    override fun onFalse(e: MyResultException?) {
                        super.onFalse(e)
                        // Same mapping as the success path, applied to text codes; an unknown or
                        // null value leaves the selection unchanged.
                        when (settingvalue) {
                            "0" -> {
                                showBleDialog("正在获取模式设置")
                                //获取动力模式
                                BleDeviceConstant.bikeDevice
                                    ?.addOrderQueue(BleFunctionEnum.POWER_MODE_GET)
                            }

                            "1" -> {
                                selectedBtnId = R.id.btn_normal
                            }

                            "2" -> {
                                selectedBtnId = R.id.btn_more
                            }

                            "3" -> {
                                selectedBtnId = R.id.btn_save
                            }

                            "4" -> {
                                selectedBtnId = R.id.btn_super
                            }
                        }
                        // The lock UI is not refreshed here because no boost value is known.
                        updateBtnUi()
                        updateIconUi()
                    }
                })
    }

    /**
     * Maps boost to the super card's state: 0 under review (orange hint), 1 unlocked (check icon,
     * hint hidden), -1 locked (grey hint that invites unlocking); any other value leaves the views
     * unchanged.
     */
    fun updateSuperModeUiByBoostValue(value: Int) {
        binding?.also { binding ->
            when (value) {
                // Under review: the check icon and the battery entry stay hidden, so the card only
                // shows its status text.
                0 -> {
                    binding.ivCheckedSuper.visibility = View.GONE
                    binding.llUnlockContainer.visibility = View.VISIBLE
                    binding.tvUnlockHint.text = "审核中"
                    binding.tvUnlockHint.setTextColor(
                        ColorUtils.getColor(com.dalvero.custom.R.color.color_FF9900)
                    )
                    binding.clChangeBattery.visibility = View.GONE
                }

                // Unlocked: the hint container is hidden and the check icon shown; the battery
                // entry is left to updateBtnUi.
                1 -> {
                    binding.ivCheckedSuper.visibility = View.VISIBLE
                    binding.llUnlockContainer.visibility = View.GONE
                    binding.clChangeBattery.visibility = View.GONE
                }

                -1 -> {
                    binding.ivCheckedSuper.visibility = View.GONE
                    binding.llUnlockContainer.visibility = View.VISIBLE
                    binding.tvUnlockHint.text = "前往解锁当前模式"
                    binding.tvUnlockHint.setTextColor(
                        ColorUtils.getColor(com.dalvero.custom.R.color.color_797878)
                    )
                    binding.clChangeBattery.visibility = View.GONE
                }
            }
        }
    }

    /**
     * 更新按钮Ui
     */
    private fun updateBtnUi() {
        // Posts to the main dispatcher in the activity's lifecycle scope, so the block runs after
        // the caller returns, reads selectedBtnId at that time, and is dropped once the activity
        // is destroyed.
        lifecycleScope.launch(Dispatchers.Main) {
            // With no selection, every card keeps its current look.
            if (selectedBtnId == -1) return@launch
            binding?.also {
                // Each card gets its own highlighted background when selected; all unselected
                // cards share the same plain background.
                it.llSave.setBackgroundResource(
                    if (selectedBtnId == R.id.btn_save) com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_14
                    else
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_13
                )
                it.llNormal.setBackgroundResource(
                    if (selectedBtnId == R.id.btn_normal) com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_15
                    else
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_13
                )
                it.llMore.setBackgroundResource(
                    if (selectedBtnId == R.id.btn_more) com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_17
                    else
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_13
                )
                it.llSuper.setBackgroundResource(
                    if (selectedBtnId == R.id.btn_super) com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_16
                    else
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_13
                )
                // The check icons cross-fade between a selected and an unselected image, one pair
                // per mode.
                Glide.with(it.ivCheckedSave).load(
                    if (selectedBtnId == R.id.btn_save)
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_9
                    else
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_11
                ).transition(DrawableTransitionOptions.withCrossFade())
                    .into(it.ivCheckedSave)
                Glide.with(it.ivCheckedNormal).load(
                    if (selectedBtnId == R.id.btn_normal)
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_6
                    else
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_8
                ).transition(DrawableTransitionOptions.withCrossFade())
                    .into(it.ivCheckedNormal)
                Glide.with(it.ivCheckedMore).load(
                    if (selectedBtnId == R.id.btn_more)
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_2
                    else
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_5
                ).transition(DrawableTransitionOptions.withCrossFade())
                    .into(it.ivCheckedMore)
                Glide.with(it.ivCheckedSuper).load(
                    if (selectedBtnId == R.id.btn_super)
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable
                    else
                        com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_4
                ).transition(DrawableTransitionOptions.withCrossFade())
                    .into(it.ivCheckedSuper)
                // Both speed seekbars are hidden on every refresh, so they never show while this
                // method keeps running.
                it.seekbar.visibility = View.GONE
                it.seekbar1.visibility = View.GONE
                // The battery change entry is shown only for the super mode; for example, after a
                // switch from super to normal it hides.
                it.clChangeBattery.visibility =
                    if (selectedBtnId == R.id.btn_super) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * 更新Icon
     */
    private fun updateIconUi() {
        // Unlike updateBtnUi this runs at once on the calling thread and logs the selection first.
        Log.e("${TAG}[updateIconUi]", "selectedBtnId=${selectedBtnId}")
        // No selection means neither the background nor the tint image is changed.
        when (selectedBtnId) {
            -1 -> return
        }
        binding?.also {
            // Each mode sets its own mipmap background and cross-fades its own tint image; an id
            // that matches none of the four changes nothing.
            when (selectedBtnId) {
                R.id.btn_save -> {
                    //续航
                    it.llBg.setBackgroundResource(com.dalvero.custom.R.mipmap.bike_super_performance_mode_activity_mipmap_4)
                    Glide.with(it.ivTint).load(com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_10)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(it.ivTint)
                }

                R.id.btn_normal -> {
                    //标准
                    it.llBg.setBackgroundResource(com.dalvero.custom.R.mipmap.bike_super_performance_mode_activity_mipmap_3)
                    Glide.with(it.ivTint).load(com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_7)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(it.ivTint)
                }

                R.id.btn_more -> {
                    //运动
                    it.llBg.setBackgroundResource(com.dalvero.custom.R.mipmap.bike_super_performance_mode_activity_mipmap_2)
                    Glide.with(it.ivTint).load(com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_3)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(it.ivTint)
                }

                R.id.btn_super -> {
                    //极致
                    it.llBg.setBackgroundResource(com.dalvero.custom.R.mipmap.bike_super_performance_mode_activity_mipmap)
                    Glide.with(it.ivTint).load(com.dalvero.custom.R.drawable.bike_super_performance_mode_activity_drawable_12)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .into(it.ivTint)
                }
            }
        }
    }


    /**
     * description:动力模式设置：续航优先
     */
    private fun setPowerModeSave() {
        // The first entry whose modeName equals this exact text supplies the parameters. If the
        // server list is missing or has no such entry, the loading dialog is closed, a toast is
        // shown and nothing is sent.
        val ecoModeData =
            atModeParamsList?.find { item -> item.modeName == "续航优先" }?.modeParam
        // The else branch sends the parameters; its listener always closes the dialog before it
        // handles the result.
        if (ecoModeData.isNullOrEmpty()) {
            closeLoading()
            PopCenterUtils.showToastPop(this, "蓝牙指令参数获取失败")
        } else
            BleDeviceConstant.bikeDevice?.setPowerModeSaveWithIndex(
                ecoModeData, object : BleOrderListener {
                    // Called with the bike's answer; the UI refresh at the end runs for success
                    // and failure alike.
                    override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, data: BleData) {
                        closeLoading()
                        when (bleOrderStatusEnum) {
                            // On success the text code and the selection both move to the save
                            // mode and the server receives value 3 under the name from
                            // settingmode, with timeType 0.
                            BleOrderStatusEnum.SUCCESS -> {
                                //更新最新按钮的状态UI
                                settingvalue = "3"
                                selectedBtnId = R.id.btn_save
                                updateModelSettingValue(3, settingmode!!, 0)
                                // The instruction and its answer are passed to CommonNetUtils in
                                // both branches, with the same label and flag.
                                CommonNetUtils.instructionBrushNew(
                                    "设置省电模式",
                                    false,
                                    data
                                )
                            }

                            else -> {
                                // On failure the selection is untouched, so the refresh below
                                // redraws the previous mode.
                                PopCenterUtils.showToastPop(this@BikeSuperPerformanceModeActivity, "设置续航优先模式失败,请重试")
                                CommonNetUtils.instructionBrushNew(
                                    "设置省电模式",
                                    false,
                                    data
                                )
                            }
                        }
                        // Redraws the cards (posted) and then the icon (immediate) from the
                        // possibly updated selection.
                        updateBtnUi()
                        updateIconUi()
                    }
                })
    }

    /**
     * 设置动力模式：均衡舒适
     */
    private fun setPowerModeNormal() {
        // Same flow as the save sender, but the parameters come from the entry named for the
        // balanced mode, and success records code 1.
        val ecoModeData =
            atModeParamsList?.find { item -> item.modeName == "均衡舒适" }?.modeParam
        // A missing list or entry closes the dialog and shows a toast; nothing is sent.
        if (ecoModeData.isNullOrEmpty()) {
            closeLoading()
            PopCenterUtils.showToastPop(this, "蓝牙指令参数获取失败")
        } else
            BleDeviceConstant.bikeDevice?.setPowerModeNormalWithIndex(
                ecoModeData, object : BleOrderListener {
                    // Always closes the dialog first, then handles the status.
                    override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, data: BleData) {
                        closeLoading()
                        when (bleOrderStatusEnum) {
                            // Success: selection becomes the normal button, text code "1", server
                            // value 1.
                            BleOrderStatusEnum.SUCCESS -> {
                                //更新最新按钮的状态UI
                                settingvalue = "1"
                                selectedBtnId = R.id.btn_normal
                                updateModelSettingValue(1, settingmode!!, 0)
                                CommonNetUtils.instructionBrushNew(
                                    "设置标准模式",
                                    false,
                                    data
                                )
                            }

                            else -> {
                                // Failure keeps the old selection; the refresh below restores its
                                // look.
                                PopCenterUtils.showToastPop(this@BikeSuperPerformanceModeActivity, "设置均衡舒适模式失败,请重试")
                                CommonNetUtils.instructionBrushNew(
                                    "设置标准模式",
                                    false,
                                    data
                                )
                            }
                        }
                        updateBtnUi()
                        updateIconUi()
                    }
                })
    }


    /**
     * 设置动力模式：动力优先
     */
    private fun setPowerModeMore() {
        // Same flow, with parameters from the entry for the power-first mode; success records code
        // 2.
        val ecoModeData =
            atModeParamsList?.find { item -> item.modeName == "动力优先" }?.modeParam
        // A missing list or entry closes the dialog and shows a toast; nothing is sent.
        if (ecoModeData.isNullOrEmpty()) {
            closeLoading()
            PopCenterUtils.showToastPop(this, "蓝牙指令参数获取失败")
        } else
            BleDeviceConstant.bikeDevice?.setPowerModeMoreWithIndex(
                ecoModeData, object : BleOrderListener {
                    // Always closes the dialog first, then handles the status.
                    override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, data: BleData) {
                        closeLoading()
                        when (bleOrderStatusEnum) {
                            // Success: selection becomes the more button, text code "2", server
                            // value 2.
                            BleOrderStatusEnum.SUCCESS -> {
                                //更新最新按钮的状态UI
                                settingvalue = "2"
                                selectedBtnId = R.id.btn_more
                                updateModelSettingValue(2, settingmode!!, 0)
                                CommonNetUtils.instructionBrushNew(
                                    "设置运动模式",
                                    false,
                                    data
                                )
                            }

                            else -> {
                                // Failure keeps the old selection; the refresh below restores its
                                // look.
                                PopCenterUtils.showToastPop(this@BikeSuperPerformanceModeActivity, "设置动力优先模式失败,请重试")
                                CommonNetUtils.instructionBrushNew(
                                    "设置运动模式",
                                    false,
                                    data
                                )
                            }
                        }
                        updateBtnUi()
                        updateIconUi()
                    }
                })
    }

    /**
     * 设置动力模式：极致性能
     */
    fun setPowerModeSuperWithIndex() {
        // Same flow, with parameters from the entry for the extreme-performance mode; success
        // records code 4. Only the super button's listener queues this mode, and only when boost
        // is 1.
        val ecoModeData =
            atModeParamsList?.find { item -> item.modeName == "极致性能" }?.modeParam
        // A missing list or entry closes the dialog and shows a toast; nothing is sent.
        if (ecoModeData.isNullOrEmpty()) {
            closeLoading()
            PopCenterUtils.showToastPop(this, "蓝牙指令参数获取失败")
        } else
            BleDeviceConstant.bikeDevice?.setPowerModeSuperWithIndex(
                ecoModeData, object : BleOrderListener {
                    // Always closes the dialog first, then handles the status.
                    override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, data: BleData) {
                        closeLoading()
                        when (bleOrderStatusEnum) {
                            // Success: selection becomes the super button, text code "4", server
                            // value 4; updateBtnUi then shows the battery entry.
                            BleOrderStatusEnum.SUCCESS -> {
                                //更新最新按钮的状态UI
                                settingvalue = "4"
                                selectedBtnId = R.id.btn_super
                                updateModelSettingValue(4, settingmode!!, 0)
                                CommonNetUtils.instructionBrushNew(
                                    "设置极致性能模式",
                                    false,
                                    data
                                )
                            }

                            else -> {
                                // Failure keeps the old selection; the refresh below restores its
                                // look.
                                PopCenterUtils.showToastPop(
                                    this@BikeSuperPerformanceModeActivity,
                                    "设置极致性能模式失败,请重试"
                                )
                                CommonNetUtils.instructionBrushNew(
                                    "设置极致性能模式",
                                    false,
                                    data
                                )
                            }
                        }
                        updateBtnUi()
                        updateIconUi()
                    }
                })
    }

    /**
     * Sends the speed value at discreteValues[position] as an Int; it requires a non-null list and
     * a valid index, and the !! throws otherwise.
     */
    private fun speedDownRate() {
        BleDeviceConstant.bikeDevice?.speedDownRate(discreteValues?.get(position)?.toInt()!!,
            object : BleOrderListener {
                override fun bleOrder(
                    bleOrderStatusEnum: BleOrderStatusEnum,
                    data: BleData,
                ) {
                    // The dialog is closed whatever the status is.
                    closeLoading()
                    when (bleOrderStatusEnum) {
                        // On success position becomes the confirmed index, and that value is
                        // reported to the server under the name "speed".
                        BleOrderStatusEnum.SUCCESS -> {
                            PopCenterUtils.showToastPop(
                                this@BikeSuperPerformanceModeActivity, "速度设置成功"
                            )
                            defaultPosition = position
                            discreteValues?.get(defaultPosition).let {
                                updateModelSettingValue(
                                    it?.toInt()!!,
                                    "speed",
                                    0
                                )

                            }
                        }

                        else -> {
                            // On failure both seekbars move back to the last confirmed index, so
                            // the UI matches the bike again.
                            PopCenterUtils.showToastPop(
                                this@BikeSuperPerformanceModeActivity,
                                "速度设置失败,请重试"
                            )
                            binding?.seekbar?.setDefaultPosition(defaultPosition)
                            binding?.seekbar1?.setDefaultPosition(defaultPosition)
                        }
                    }
                }
            })
    }

    /**
     * Same as speedDownRate but sends the value through speedUpRate; the same preconditions on
     * discreteValues and position hold.
     */
    private fun speedUpRate() {
        BleDeviceConstant.bikeDevice
            ?.speedUpRate(discreteValues?.get(position)?.toInt()!!, object : BleOrderListener {
                override fun bleOrder(
                    bleOrderStatusEnum: BleOrderStatusEnum,
                    data: BleData,
                ) {
                    // The dialog is closed whatever the status is.
                    closeLoading()
                    when (bleOrderStatusEnum) {
                        // Success makes position the confirmed index and reports its value as
                        // "speed".
                        BleOrderStatusEnum.SUCCESS -> {
                            PopCenterUtils.showToastPop(
                                this@BikeSuperPerformanceModeActivity, "速度设置成功"
                            )
                            defaultPosition = position
                            discreteValues?.get(defaultPosition).let {
                                updateModelSettingValue(
                                    it?.toInt()!!,
                                    "speed",
                                    0
                                )

                            }
                        }

                        else -> {
                            // Failure moves both seekbars back to the confirmed index.
                            PopCenterUtils.showToastPop(
                                this@BikeSuperPerformanceModeActivity,
                                "速度设置失败,请重试"
                            )
                            binding?.seekbar?.setDefaultPosition(defaultPosition)
                            binding?.seekbar1?.setDefaultPosition(defaultPosition)
                        }
                    }
                }
            })
    }

    /**
     * 查询动力模式
     */
    private fun getPowerMode() {
        // Reads the active mode from the bike and maps it to a button; this is the answer to the
        // POWER_MODE_GET query queued when the server code is 0.
        BleDeviceConstant.bikeDevice?.getPowerMode(object : BleOrderListener {
            override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, data: BleData) {
                // The dialog is closed whatever the status is.
                closeLoading()
                when (bleOrderStatusEnum) {
                    BleOrderStatusEnum.SUCCESS -> {
                        // The reply is expected to be a String in data.other; matching below is by
                        // substring.
                        val mode = data.other as String
                        Log.e("${TAG}[rxbus]", "mode=$mode")
                        // Checks run in order and the first match wins, so "01" beats the rest: a
                        // reply "0104" selects normal, and "0204" selects more.
                        if (mode.contains("01")) {
                            settingvalue = "1"
                            selectedBtnId = R.id.btn_normal
                            updateBtnUi()
                            updateIconUi()
                            updateModelSettingValue(1, settingmode!!, 0)
                            return
                        }
                        // Both "02" and "04" map to the more button and server value 2; no reply
                        // selects the super button here.
                        if (mode.contains("02") || mode.contains("04")) {
                            settingvalue = "2"
                            selectedBtnId = R.id.btn_more
                            updateBtnUi()
                            updateIconUi()
                            updateModelSettingValue(2, settingmode!!, 0)
                            return
                        }
                        // "03" selects the save button and reports value 3.
                        if (mode.contains("03")) {
                            settingvalue = "3"
                            selectedBtnId = R.id.btn_save
                            updateBtnUi()
                            updateIconUi()
                            updateModelSettingValue(3, settingmode!!, 0)
                            return
                        }
                        // A reply that contains none of the codes leaves the selection and the
                        // server value unchanged.
                        return
                    }

                    else -> {
                        // On failure a two-button popup is shown; only its retry button acts,
                        // reopening the dialog and queuing the query again.
                        PopCenterUtils.showTitleContentPop(
                            this@BikeSuperPerformanceModeActivity,
                            "消息提示",
                            "获取动力模式失败，请打开电源后重试",
                            "取消",
                            "重试",
                            object : OnSureListener {
                                override fun onClick() {
                                    showBleDialog("正在获取模式设置")
                                    //获取动力模式
                                    BleDeviceConstant.bikeDevice
                                        ?.addOrderQueue(BleFunctionEnum.POWER_MODE_GET)
                                }
                            })
                        // The failed query is still passed to CommonNetUtils for its record.
                        CommonNetUtils.instructionBrushNew(
                            "获取动力模式",
                            false,
                            data
                        )
                    }
                }
            }
        })
    }

    /**
     * Handles the handshake answer: it logs every answer, and shows a success toast only when
     * sendData is non-null and the status is SUCCESS; other statuses are ignored, and the dialog
     * is not touched.
     */
    private fun handshakeBle() {
        BleDeviceConstant.bikeDevice?.handshake(object : BleOrderListener {
            override fun bleOrder(bleOrderStatusEnum: BleOrderStatusEnum, data: BleData) {
                LogUtils.sInstance.logE(TAG, "handshakeBle", "data", data.toString())
                if (data.sendData != null) {
                    when (bleOrderStatusEnum) {
                        BleOrderStatusEnum.SUCCESS -> {
                            PopCenterUtils.showToastPop(this@BikeSuperPerformanceModeActivity, "蓝牙连接成功")
                        }

                        else -> {

                        }
                    }
                }
            }
        })
    }

    /**
     * Routes EventBus messages to the BLE senders by numeric type; a null message or an unlisted
     * type does nothing.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when (msg?.eventBusType) {
            // 1056, 1057, 1058 and 1085 send the save, normal, more and super parameters, the same
            // modes the four buttons queue.
            1056 -> {
                setPowerModeSave()
            }

            1057 -> {
                setPowerModeNormal()
            }

            1058 -> {
                setPowerModeMore()
            }

            // 1060 and 1059 send the speed value at position down or up.
            1060 -> {
                speedDownRate()
            }

            1059 -> {
                speedUpRate()
            }

            // 1061 reads the current mode; 1003 handles the handshake answer.
            1061 -> {
                getPowerMode()
            }

            1003 -> {
                handshakeBle()
            }

            1085 -> {
                setPowerModeSuperWithIndex()
            }

            // 100056 reloads the server defaults, which redraws the lock state and the selection.
            100056 -> {
                getBatterySettingDefaultValue()
            }
        }
    }

    //功能设置
    private fun updateModelSettingValue(modeValue: Int, name: String, timeType: Int) {
        // Reports one setting (value, name, timeType) for the current bike; it skips the request
        // when bikeCode16 is empty, and on success broadcasts EventBusMsg(100016), a type this
        // screen does not handle. A failed request is left to BaseObserver's default handling.
        if (TextUtils.isEmpty(BikeDatastore.bikeCode16)) return
        ModeSettingModel.getInstance()
            .functionSetting(
                BikeDatastore.bikeCode16,
                modeValue,
                name,
                timeType,
                object : BaseObserver<Any>() {
                    override fun onSuccess(result: HttpResult<Any>?) {
                        EventBus.getDefault()
                            .post(EventBusMsg(100016))
                    }
                }
            )
    }

    /**
     * Shows the base class's loading dialog with the given text; the mode and query handlers close
     * it with closeLoading.
     */
    fun showBleDialog(content: String) {
        showLoading(content)
    }
}
