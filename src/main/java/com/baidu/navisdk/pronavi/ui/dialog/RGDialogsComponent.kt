/*
 * Owns the modal dialogs of the pro-navigation screen. It creates, shows, hides and queries them
 * in response to numeric API requests in handleApi, navigation events, a hide-all LiveData signal
 * and lifecycle callbacks. Each dialog lives in a nullable field that acts as both cache and
 * state. Show methods mostly return early when the activity is gone or the dialog is already up,
 * and dismiss methods catch exceptions. The guides (float window, long tunnel, day/night) are
 * gated by persisted shown-flags, speed, location and other UI checks, and each closes or yields
 * to the others.
 */
package com.baidu.navisdk.pronavi.ui.dialog

import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import com.baidu.navisdk.NavSettingsUtil
import com.baidu.navisdk.SettingsLauncher
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.bluetooth.BluetoothStateManager
import com.baidu.navisdk.comapi.commontool.BNCommonToolManager
import com.baidu.navisdk.comapi.routeguide.BNRouteGuider
import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.FrameworkPermission
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.module.dynamicui.manager.DynamicUiManager
import com.baidu.navisdk.module.newguide.RGSimpleGuideModel
import com.baidu.navisdk.module.pronavi.ProNaviConfig
import com.baidu.navisdk.pronavi.data.model.SpeedViewModel
import com.baidu.navisdk.pronavi.data.vm.DialogStateViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.control.FloatWindowController
import com.baidu.navisdk.ui.routeguide.control.indoorpark.IndoorParkController
import com.baidu.navisdk.ui.routeguide.widget.volume.BaseVolumeDialog
import com.baidu.navisdk.ui.routeguide.widget.volume.BluetoothVolumeDialog
import com.baidu.navisdk.ui.routeguide.widget.volume.PhoneVolumeDialog
import com.baidu.navisdk.ui.routeguide.widget.volume.VolumeDialogFactory
import com.baidu.navisdk.ui.routeguide.widget.volume.VolumeSliderDialog
import com.baidu.navisdk.ui.util.TipTool
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.ui.widget.BNBaseDialog
import com.baidu.navisdk.ui.widget.BNCommonProgressDialog
import com.baidu.navisdk.ui.widget.BNImageCheckboxDialog
import com.baidu.navisdk.ui.widget.BNImageTextDialog
import com.baidu.navisdk.ui.widget.BNMessageDialog
import com.baidu.navisdk.ui.widget.dialog.BNDialog
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.NaviSettingsHelper
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.common.SpeedConverter
import com.baidu.navisdk.util.jar.JarUtils
import com.baidu.navisdk.util.logic.LocationDataManager
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

/**
 * 高内聚低耦合，只要在此类下抛出[ApiRequest2]即可调用到此类下的代码
 */
class RGDialogsComponent(context: UiContext) : RGUiComponent<UiContext>(context) {

    // ================= 各种Dialog =====================
    private var powerSaveDialog: BNDialog? = null // 省电模式开启弹框
    /**
     * Reused across calls: dismissLoadingDialog keeps this instance after a normal dismiss and
     * clears it only when dismiss throws, so showLoading usually just swaps the message and cancel
     * listener on the existing dialog.
     */
    private var loadingDialog: BNCommonProgressDialog? = null // 加载框
    /**
     * Created lazily by setVolumeSliderValue and never cleared by dismissVolumeSlider, so every
     * later volume value goes to the same instance.
     */
    private var volumeSliderView: VolumeSliderDialog? = null // 音量控制条
    /**
     * Holds either a BluetoothVolumeDialog or a PhoneVolumeDialog. showVolumeDialog swaps the
     * instance when the needed subtype changes and clears it through a dismiss listener tied to
     * the exact instance it showed.
     */
    private var volumeDialog: BaseVolumeDialog? = null // 音量弹框
    /**
     * Built by showRecalRouteQuitDialog; dismissExitDialog always sets it back to null, so each
     * request after a dismissal builds a new dialog.
     */
    private var exitDialog: BNDialog? = null // 主动退出导航


    // ============= Activity当前状态 ==================
    private var resumed = false

    /**
     * Cleared by its own button through dismissFirstGuideDialog, and also on any exception while
     * building or showing it.
     */
    private var firstGuideDialog: BNDialog? = null
    /**
     * Built only when null, then reused by later show requests until dismissGpsNotOpenDialog
     * clears it; the dialog's own buttons do not clear it.
     */
    private var gpsNotOpenDialog: BNDialog? = null //GPS弹窗
    /**
     * Built once and then reused. Neither dismissMessageDialog nor hideOscMessageDialog clears it,
     * and hideAllDialogs does not touch it.
     */
    private var oscMessageDialog: BNMessageDialog? = null

    // 隧道引导弹窗
    private var tunnelTipsDialog: com.baidu.navisdk.ui.widget.BNImageTextDialog? = null

    // 浮窗相关的Dialog
    private var floatOpenGuideDialog: com.baidu.navisdk.ui.widget.BNImageTextDialog? =
        null // 首次安装引导设为浮窗弹窗
    /**
     * Replaced by a fresh dialog on every showFloatPermissionDialog call that passes its guards.
     */
    private var floatPermissionDialog: BNDialog? = null // 添加浮窗权限弹窗

    // 日夜模式引导Dialog
    private var dayNightGuideDialog: BNImageCheckboxDialog? = null

    /**
     * Each return to the foreground re-runs the float guide check. That guide also needs resumed,
     * which becomes true only after the first onResume.
     */
    override fun onForeground() {
        super.onForeground()
        // 是否显示浮窗引导弹窗
        showFloatOpenGuideIfNeeded()
    }

    /**
     * Pausing closes every dialog in hideAllDialogs. The day/night guide and the OSC message
     * dialog are outside that sweep.
     */
    override fun onPause() {
        super.onPause()
        hideAllDialogs()
    }

    override fun onStop() {
        super.onStop()
        hideAllDialogs()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideAllDialogs()
    }

    /**
     * 是否有弹窗正在显示
     * @return
     */
    private val isAnyDialogShowing: Boolean
        get() {
            // 退出导航弹窗
            if (exitDialog != null && exitDialog!!.isShowing) return true

            // 隧道弹框是否有展现
            if (tunnelTipsDialog != null && tunnelTipsDialog!!.isShowing) return true

            // 浮窗引导弹窗是否展示
            if (isFloatOpenGuideShowing) return true

            // 浮窗权限弹窗
            if (floatPermissionDialog != null && floatPermissionDialog!!.isShowing) return true

            // 首次进入弹窗
            if (firstGuideDialog != null && firstGuideDialog!!.isShowing) return true

            // GPS未开启弹窗
            if (gpsNotOpenDialog != null && gpsNotOpenDialog!!.isShowing) return true

            // 省电模式
            if (powerSaveDialog != null && powerSaveDialog!!.isShowing) return true

            // loading框
            if (loadingDialog != null && loadingDialog!!.isShowing) return true

            // 退出Dialog
            if (exitDialog != null && exitDialog!!.isShowing) return true

            // 音量条
            if (isVolumeSliderShowing) return true

            // 是否日夜模式引导Dialog是否已被显示出来
            return isDayNightGuideShowing
        }


    // 隐藏所有弹框
    private fun hideAllDialogs() {
        // The sweep below covers ten dialogs in a fixed order. The day/night guide is closed only
        // in onCleanup, and the OSC message dialog only through API 10006 or its own buttons.
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.log(tag, "hideAllDialogs: ")
        }
        // 隐藏首次进入引导弹窗
        dismissFirstGuideDialog()
        // 隧道Dialog关闭
        dismissTunnelTipsDialog()
        // 浮窗引导Dialog关闭
        dismissFloatOpenGuideDialog()
        // 浮窗权限Dialog
        dismissFloatPermissionDialog()
        // GPS未开启Dialog
        dismissGpsNotOpenDialog()
        // 省电模式Dialog
        dismissPowerSaveDialog()
        // 加载框
        dismissLoadingDialog()
        // 退出Dialog
        dismissExitDialog()
        // 音量控制条
        dismissVolumeSlider()
        // 音量控制Dialog
        dismissVolumeDialog()
    }

    /**
     * 收到隐藏通知时隐藏所有弹框
     */
    override fun registerObservers() {
        super.registerObservers()
        // If no DialogStateViewModel is available, no observer is registered and hide-all signals
        // from other components go unheard.
        val vm = context.getViewModel(DialogStateViewModel::class.java)

        // The observer is bound to this component's lifecycle. Only a true value closes the
        // dialogs; false is ignored.
        vm?.getHideAllDialogs()?.observe(this) { hide ->
            if (hide) {
                hideAllDialogs()
            }
        }
    }

    override fun onCleanup() {
        super.onCleanup()
        // Cleanup is the one lifecycle path that also closes the day/night guide, on top of the
        // regular sweep.
        hideAllDialogs()
        hideDayNightGuideDialog()
    }

    /**
     * 根据请求id分发到对应的弹窗处理
     */
    override fun handleApi(api: ApiRequest2): ApiResult? {
        // Each numeric id maps to one action. Ids 10014 and 10017 return a Boolean result. Every
        // other handled id returns null after acting, and unknown ids fall through to the base
        // class. The casts for 10005 accept null but throw ClassCastException when an object of
        // another type is stored under the key.
        when (api.getApiId()) {
            10001 -> hideAllDialogs()
            10002 -> handleLongTunnelGuide()
            10003 -> showFloatPermissionDialog()
            10004 -> showDayNightGuideDialog()
            10005 -> showOscMessageDialog(
                api.getObject("paramA") as BNBaseDialog.OnNaviClickListener?,
                api.getObject("paramB") as DialogInterface.OnDismissListener?,
                api.getBoolean("paramC")
            )
            10006 -> hideOscMessageDialog()
            10007 -> showFirstGuideDialog()
            10008 -> showGpsNotOpenDialog()
            10009 -> dismissGpsNotOpenDialog()
            10010 -> showPowerSaveDialog()
            // showLoading returns the dialog, but this dispatcher drops that value and the request
            // gets null.
            10011 -> showLoading(api.getString("paramA"))
            10012 -> dismissLoadingDialog()
            10013 -> showRecalRouteQuitDialog()
            // The answer covers only the dialogs checked in isAnyDialogShowing. The OSC message
            // dialog and the volume dialog are not part of it.
            10014 -> return ApiResult.obtain().setResult(isAnyDialogShowing)
            10015 -> setVolumeSliderValue(api.getInt("paramA"))
            10016 -> dismissVolumeSlider()
            10017 -> return ApiResult.obtain().setResult(isVolumeSliderShowing)
            // The arguments are read positionally: paramA to paramD become type, maxVolume, volume
            // and id, and the boolean under volumeUp is passed as the last argument.
            10018 -> showVolumeDialog(
                api.getInt("paramA"),
                api.getInt("paramB"),
                api.getInt("paramC"),
                api.getInt("paramD"),
                api.getBoolean("volumeUp")
            )
            else -> return super.handleApi(api)
        }
        return null
    }

    override fun onDayNightChanged(day: Boolean) {
        super.onDayNightChanged(day)
        // Of all the dialogs here, only the volume dialog is told about day/night changes after it
        // is created.
        volumeDialog?.updateDayNight(day)
    }

    // region 浮窗权限Dialog相关
    private fun showFloatPermissionDialog() {
        // A finishing activity stops the request here. A null activity passes this first check and
        // reaches the constructor below.
        val activity = context.getActivity()
        if (activity != null && activity.isFinishing) {
            return
        }
        // An already visible permission dialog is left as it is rather than rebuilt.
        if (floatPermissionDialog != null && floatPermissionDialog!!.isShowing) {
            return
        }
        val resources = JarUtils.getResources()
        // Any previous, no longer showing instance is simply replaced. Only the second button gets
        // a listener here, and it opens the system overlay-permission screen.
        floatPermissionDialog = BNDialog(context.getActivity()).apply {
            setContentMessage(resources.getString(R.string.nsdk_string_rg_float_dialog_description))
            setFirstBtnText(resources.getString(R.string.nsdk_string_rg_float_dialog_cancle))
            setSecondBtnTextColorHighLight()
            setSecondBtnText(resources.getString(R.string.nsdk_string_rg_float_dialog_ok))
            setOnSecondBtnClickListener { openOverlayPermissionSettings() }
        }
        // The activity is checked again right before show. If show throws, the failure is only
        // logged, and the field still holds the unshown dialog.
        try {
            if (context.getActivity() != null && context.getActivity()!!.isFinishing) {
                return
            }
            floatPermissionDialog?.show()
        } catch (e: Exception) {
            LogUtil.e(tag, "dialog show failed because activity is NOT running!")
        }
    }

    /**
     * Hands the standard Settings.ACTION_MANAGE_OVERLAY_PERMISSION action to SettingsLauncher
     * rather than building an Intent here.
     */
    private fun openOverlayPermissionSettings() {
        // 悬浮窗权限
        SettingsLauncher.openSettings(
            Settings.ACTION_MANAGE_OVERLAY_PERMISSION
        )
    }

    /**
     * 浮窗权限弹窗消失
     */
    private fun dismissFloatPermissionDialog() {
        // When the activity is finishing, the method returns before clearing the field, so the old
        // reference stays. Otherwise the field is cleared even if dismiss threw.
        if (floatPermissionDialog != null) {
            val activity = context.getActivity()
            if (activity != null && activity.isFinishing) {
                return
            }
            try {
                if (floatPermissionDialog != null && floatPermissionDialog!!.isShowing) {
                    floatPermissionDialog?.dismiss()
                }
            } catch (ignore: Exception) {
            }
            floatPermissionDialog = null
        }
    }

    // endregion

    // region 体验优化-日夜模式引导

    /**
     * 判断是否显示日夜模式的引导提示
     *
     * @return true 显示日夜模式的引导提示 false 不显示
     */
    private fun canShowDayNightGuide(): Boolean {
        // 如果当前不满足弹窗条件，则不显示日夜模式的引导提示
        if (!isDialogCanShow()) {
            // isDialogCanShow covers orientation, a valid location fix and speed; failing any of
            // them ends the check here.
            return false
        }

        // 如果动态UI正在展示，则不显示日夜模式的引导提示
        if (DynamicUiManager.getInstance().isDynamicUiShowing()) {
            return false
        }

        // 如果已经设置过日夜模式，则不显示日夜模式的引导提示
        if (BNCommSettingManager.getInstance().containsKey("NAVI_MODE_DAY_AND_NIGHT")) {
            // Only the presence of the key is checked, whatever its stored value, so any saved
            // day/night choice suppresses the guide.
            return false
        }

        // 如果已经显示过日夜模式的引导提示，则不显示日夜模式的引导提示
        if (BNCommSettingManager.getInstance().isDayNightGuideHasShowed) {
            return false
        }

        // 如果日夜模式被锁定，则不显示日夜模式的引导提示
        if (BNCommonToolManager.getInstance().isDayNightLocked()) {
            // The last rule lets the guide show only when the stored day/night mode equals 2; any
            // other value returns false.
            return false
        }

        // 日夜模式为2时才显示日夜模式的引导提示
        return BNCommSettingManager.getInstance().naviDayAndNightMode == 2
    }
    // endregion
    // region 首次进入Toast
    private fun showFirstGuideDialog() {
        // Both a missing activity and a finishing activity end the request before any dialog is
        // built.
        if (!isActivityAlive) return
        try {
            if (firstGuideDialog != null && firstGuideDialog!!.isShowing) {
                return
            }
            // The second button is disabled, so the guide closes through its single button, which
            // calls dismissFirstGuideDialog and clears the field, or through the back key.
            firstGuideDialog = BNDialog(context.getActivity())
                .enableBackKey(true)
                .setTitleText(ViewUtils2.getString(R.string.nsdk_string_rg_nav_title_tip))
                .setContentMessage(ViewUtils2.getString(R.string.nsdk_string_rg_its_first_tip))
                .setFirstBtnText(ViewUtils2.getString(R.string.nsdk_string_alert_iknown))
                .setOnFirstBtnClickListener {
                    dismissFirstGuideDialog()
                }.setSecondBtnEnabled(false)
            if (firstGuideDialog != null && firstGuideDialog!!.isShowing) {
                return
            }
            firstGuideDialog?.show()
        } catch (e: Exception) {
            // Dropping the instance on failure lets the next request build it again from scratch.
            firstGuideDialog = null
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(tag, e)
            }
        }
    }

    /**
     * The field is cleared whether or not the activity is alive; dismiss is attempted only while
     * the activity is alive.
     */
    private fun dismissFirstGuideDialog() {
        try {
            if (firstGuideDialog != null && isActivityAlive) {
                if (firstGuideDialog != null && firstGuideDialog!!.isShowing) {
                    firstGuideDialog?.dismiss()
                }
            }
            firstGuideDialog = null
        } catch (e: Exception) {
            firstGuideDialog = null
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(tag, e)
            }
        }
    }

    // endregion
    // region GPS未开启

    private fun showGpsNotOpenDialog() {
        val gpsMessage: String
        try {
            // The dialog is built only when none is cached, so a reused instance keeps the message
            // chosen when it was first built.
            if (gpsNotOpenDialog == null && isActivityAlive) {
                // Below Android Q, when the location manager reports that high accuracy is needed,
                // the high-accuracy message is used. On Q and later the plain GPS message is
                // always chosen.
                gpsMessage = if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                    LocationDataManager.getInstance().needOpenHighAccuracy(context.getActivity())
                ) {
                    JarUtils.getResources()
                        .getString(R.string.nsdk_string_rg_high_gps_not_open_and_set)
                } else {
                    JarUtils.getResources()
                        .getString(R.string.nsdk_string_rg_gps_not_open_and_set)
                }
                gpsNotOpenDialog = BNDialog(context.getActivity())
                    .setTitleText(
                        JarUtils.getResources().getString(R.string.nsdk_string_rg_nav_title_tip)
                    )
                    .setContentMessage(gpsMessage)
                    .setFirstBtnText(
                        JarUtils.getResources().getString(R.string.nsdk_string_rg_alert_setting)
                    ).setFirstBtnTextColorHighLight().setOnFirstBtnClickListener {
                        // The first button opens the system location settings. The second only
                        // shows a toast. Neither button clears gpsNotOpenDialog.
                        openLocationSettings(this)
                    }.setSecondBtnText(
                        JarUtils.getResources().getString(R.string.nsdk_string_rg_nav_dialog_cancel)
                    ).setOnSecondBtnClickListener {
                        showLocationToast(this)
                    }
            }
            // An activity that died after the build step means nothing is shown, but the built
            // dialog stays cached.
            if (isActivityAlive) {
                if (gpsNotOpenDialog != null && gpsNotOpenDialog!!.isShowing) {
                    return
                }
                gpsNotOpenDialog?.show()
            }
        } catch (e: Exception) {
            // Any failure drops the cached dialog so a later request rebuilds it.
            gpsNotOpenDialog = null
        }
    }

    private fun showLocationToast(component: RGDialogsComponent) {
        TipTool.onCreateToastDialog(
            component.context.getActivity(),
            JarUtils.getResources().getString(R.string.nsdk_string_rg_open_gps)
        )
    }

    /**
     * A missing activity makes the !! throw. That exception, like a failed startActivity, lands in
     * the catch, which logs it and shows the no-GPS toast instead.
     */
    private fun openLocationSettings(component: RGDialogsComponent) {
        try {
            val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
            component.context.getActivity()!!.startActivity(intent)
        } catch (ex: Exception) {
            LogUtil.e("", ex.toString())
            TipTool.onCreateToastDialog(
                component.context.getActivity(),
                JarUtils.getResources().getString(R.string.nsdk_string_rg_no_gps)
            )
        }
    }

    /**
     * The field is cleared only when dismiss does not throw; on an exception the stale reference
     * survives.
     */
    private fun dismissGpsNotOpenDialog() {
        try {
            if (gpsNotOpenDialog != null && isActivityAlive) {
                if (gpsNotOpenDialog != null && gpsNotOpenDialog!!.isShowing) {
                    gpsNotOpenDialog?.dismiss()
                }
            }
            gpsNotOpenDialog = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // endregion

    private fun showRecalRouteQuitDialog() {
        // Without an activity no dialog can be shown, so route calculation is cancelled and
        // guidance is quit at once, the same as pressing the confirm button.
        if (context.getActivity() == null) {
            LogUtil.e(tag, "showReCalRouteQuitDialog mActivity == null")
            BNRoutePlaner.getInstance().cancelCalcRoute()
            BNRoutePlaner.getInstance().quitRouteGuide()
            return
        }
        try {
            if (exitDialog != null && exitDialog!!.isShowing) {
                return
            }
            // The message depends on SpeedConverter.isGpsDemo(): one text for demo mode and
            // another for the off-route exit case.
            exitDialog = BNDialog(context.getActivity())
                .enableBackKey(true)
                .setTitleText(ViewUtils2.getString(R.string.nsdk_string_rg_nav_title_tip))
                .setContentMessage(
                    ViewUtils2.getString(
                        if (SpeedConverter.isGpsDemo()) R.string.nsdk_string_rg_nav_gps_demo_exit else R.string.nsdk_string_rg_nav_yaw_exit
                    )
                )
                .setSecondBtnText(ViewUtils2.getString(R.string.nsdk_string_rg_exit_check)).setSecondBtnTextColorHighLight()
                .setOnSecondBtnClickListener {
                    quitRouteAndExit()
                }.setFirstBtnText(ViewUtils2.getString(R.string.nsdk_string_rg_nav_dialog_cancel))
                .setOnFirstBtnClickListener {
                    // The cancel button calls stopRouteGuidance, which resumes route calculation
                    // through continueCalcRoute.
                    stopRouteGuidance()
                }
            // setCancelable(false) on an Android Dialog blocks the standard back-key and
            // outside-touch cancellation, so the dialog's own buttons decide the outcome.
            exitDialog?.setCancelable(false)
            if (exitDialog != null && exitDialog!!.isShowing) {
                return
            }
            if (isActivityAlive) {
                exitDialog?.show()
            }
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(tag, e)
            }
        }
    }

    /**
     * Cancels any pending calculation before quitting guidance.
     */
    private fun quitRouteAndExit() {
        BNRoutePlaner.getInstance().cancelCalcRoute()
        BNRoutePlaner.getInstance().quitRouteGuide()
    }

    private fun stopRouteGuidance() {
        BNRoutePlaner.getInstance().continueCalcRoute()
    }

    /**
     * 隐藏退出的Dialog
     */
    private fun dismissExitDialog() {
        // exitDialog is set to null whether dismiss succeeds, throws or was not needed.
        try {
            if (exitDialog != null && exitDialog!!.isShowing) {
                exitDialog?.dismiss()
            }
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(tag, e)
            }
        }
        exitDialog = null
    }

    // region 加载框相关
    private fun showLoading(tipText: String?): BNCommonProgressDialog? {
        if (context.getActivity() == null) {
            return null
        }
        // In picture-in-picture mode no loading dialog is shown, and null is returned.
        if (RouteGuideManager.getInstance().isInPip()) {
            if (NavLogger.ROUTE_GUIDE.isEnabled()) {
                NavLogger.ROUTE_GUIDE.log(tag, "showLoading but in pip, return")
            }
            return null
        }
        try {
            // Created at most once per instance. Later calls reuse it and only replace the message
            // and the cancel listener.
            if (loadingDialog == null) {
                if (context.getActivity() != null) {
                    loadingDialog = BNCommonProgressDialog(context.getActivity())
                }
            }
            loadingDialog?.setMessage(tipText)
            // Cancelling the dialog forwards to the route-guide subview, if one exists.
            loadingDialog?.setOnCancelListener {
                context.getRouteGuideSubview()?.onLoadingCancel()
            }
            // show is called only when the dialog is not already visible and the activity is still
            // alive.
            if (loadingDialog == null || !loadingDialog!!.isShowing) {
                if (isActivityAlive) {
                    loadingDialog?.show()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Returns the cached dialog even when it was not shown, for example when the activity was
        // finishing.
        return loadingDialog
    }

    private fun dismissLoadingDialog() {
        try {
            // A normal dismiss keeps the instance for reuse; only an exception resets it to null.
            if (loadingDialog != null && isActivityAlive) {
                loadingDialog?.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            loadingDialog = null
        }
    }

    // endregion
    // region 音量控制

    private fun dismissVolumeSlider() {
        // Only hides the slider; the instance is kept for the next setVolumeSliderValue call.
        if (volumeSliderView != null && isActivityAlive) {
            volumeSliderView?.dismiss()
        }
    }

    /**
     * 当前音量控制条是否显示
     */
    private val isVolumeSliderShowing: Boolean
        get() = volumeSliderView != null && volumeSliderView!!.isShowing

    /**
     * No range check is made on percent here; it is handed straight to
     * VolumeSliderDialog.setVolume.
     */
    private fun setVolumeSliderValue(percent: Int) {
        if (isActivityAlive) {
            if (volumeSliderView == null) {
                volumeSliderView = VolumeSliderDialog(context.getActivity(), context)
            }
            volumeSliderView?.setVolume(percent)
        }
    }

    private fun showVolumeDialog(
        type: Int,
        maxVolume: Int,
        volume: Int,
        id: Int,
        isFullScreen: Boolean
    ) {
        if (context.getActivity() == null) {
            return
        }
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.log(tag, "Show BNVolumeDialog Loading ")
        }
        try {
            // The Bluetooth variant is used only when Bluetooth is connected, the slider is not
            // showing and the view controller does not ask for the normal dialog. Otherwise the
            // phone variant is used.
            if (BluetoothStateManager.getInstance().isConnected() && !isVolumeSliderShowing &&
                !RouteGuideManager.getInstance().getViewController().useNormalVolumeDialog()
            ) {
                // A cached dialog of the wrong subtype, or none at all, is replaced by a new one
                // from the factory, after dismissing the old one if it is visible. A dialog of the
                // right subtype is reused.
                if (volumeDialog !is BluetoothVolumeDialog) {
                    if (volumeDialog != null && volumeDialog!!.isShowing && isActivityAlive) {
                        volumeDialog?.dismiss()
                    }
                    volumeDialog = VolumeDialogFactory.createBluetoothDialog(context.getActivity(), context)
                }
            } else {
                if (volumeDialog !is PhoneVolumeDialog) {
                    if (volumeDialog != null && volumeDialog!!.isShowing && isActivityAlive) {
                        volumeDialog?.dismiss()
                    }
                    volumeDialog = VolumeDialogFactory.createPhoneDialog(context.getActivity(), context)
                }
            }
            if (volumeDialog == null || !volumeDialog!!.isShowing) {
                if (isActivityAlive) {
                    // Capturing the shown instance lets the dismiss listener compare identity. If
                    // an old dialog's dismiss callback runs after a swap, the field already points
                    // at the new dialog, so the check keeps the new dialog.
                    val shownDialog = volumeDialog
                    volumeDialog?.setOnDismissListener {
                        if (volumeDialog === shownDialog) volumeDialog = null
                    }
                    volumeDialog?.show()
                }
            }
            // If the dialog did not actually appear, for example because the activity is
            // finishing, no volume update is pushed.
            if (volumeDialog == null || !volumeDialog!!.isShowing) {
                return
            }
            // The layout inputs are read at call time and passed along with the four positional
            // values and the boolean.
            val isBottomRightTextNeedHidden: Boolean =
                RGSimpleGuideModel.getInstance().isBottomRightTextNeedHidden()
            val statusbarHeight =
                ScreenUtil.getInstance().getStatusBarHeight(context.getActivity())
            volumeDialog?.updateVolume(
                type,
                maxVolume,
                volume,
                id,
                isFullScreen,
                isBottomRightTextNeedHidden,
                statusbarHeight
            )
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(tag, "showVolume,error = $e")
            }
        }
    }

    /**
     * 音量Dialog隐藏
     */
    private fun dismissVolumeDialog() {
        // A dead activity returns early and keeps the field. Otherwise a visible dialog is
        // dismissed and dropped; a hidden one is left cached.
        try {
            if (!isActivityAlive) {
                return
            }
            if (volumeDialog != null && volumeDialog!!.isShowing) {
                volumeDialog?.dismiss()
                volumeDialog = null
            }
        } catch (e: Exception) {
            volumeDialog = null
        }
    }
    // endregion
    // region 省电模式
    private fun showPowerSaveDialog() {
        // The dialog is rebuilt on each request unless one is already showing. Its second button
        // opens the navigation settings, and the first has no listener set here.
        if (!isActivityAlive) return
        if (powerSaveDialog != null && powerSaveDialog!!.isShowing) {
            return
        }
        val resources = JarUtils.getResources()
        powerSaveDialog = BNDialog(context.getActivity()).apply {
            setContentMessage(resources.getString(R.string.nsdk_string_power_save_mode_dialog_content))
            setFirstBtnText(resources.getString(R.string.nsdk_string_power_save_mode_dialog_cancel))
            setSecondBtnTextColorHighLight()
            setSecondBtnText(resources.getString(R.string.nsdk_string_power_save_mode_dialog_ok))
            setOnSecondBtnClickListener { triggerNavSettingsAction(this@RGDialogsComponent) }
        }
        try {
            if (isActivityAlive) {
                powerSaveDialog?.show()
            }
        } catch (e: Exception) {
            LogUtil.e(tag, "dialog show failed because activity is NOT running!")
        }
    }


    /**
     * Opens the navigation settings with the fixed argument 4101 for the current activity.
     */
    private fun triggerNavSettingsAction(component: RGDialogsComponent) {
        NaviSettingsHelper.openSettings(component.context.getActivity(), 4101)
    }

    /**
     * With a dead activity nothing happens and the reference is kept. Otherwise it is cleared even
     * if dismiss threw.
     */
    private fun dismissPowerSaveDialog() {
        if (powerSaveDialog != null && isActivityAlive) {
            try {
                if (powerSaveDialog != null && powerSaveDialog!!.isShowing) {
                    powerSaveDialog?.dismiss()
                }
            } catch (ignore: Exception) {
            }
            powerSaveDialog = null
        }
    }

    // endregion

    private fun showOscMessageDialog(
        listener: BNBaseDialog.OnNaviClickListener?,
        dialogListener: DialogInterface.OnDismissListener?,
        canceledOnTouchOutside: Boolean
    ) {
        if (!isActivityAlive) {
            return
        }

        try {
            // The first build fixes the text and sets the cancel button to close the dialog. Later
            // calls reuse this instance.
            if (oscMessageDialog == null) {
                val resources = JarUtils.getResources()
                oscMessageDialog = BNMessageDialog(context.getActivity()).setTitleText(null)
                    .setMessage(resources.getString(R.string.alert_bt_osc_msg))
                    .setFirstBtnText(resources.getString(R.string.alert_cancel))
                    .setSecondBtnText(resources.getString(R.string.alert_bt_osc_open))
                    .setOnFirstBtnClickListener { dismissMessageDialog() }
                    .setMessageGravity(Gravity.START)
            }
            // Listeners are replaced only when a non-null one is passed; a null argument keeps
            // whatever an earlier call installed.
            if (dialogListener != null) {
                oscMessageDialog?.setOnDismissListener(dialogListener)
            }
            if (listener != null) {
                // The second button runs the caller's callback first and then closes the dialog.
                oscMessageDialog?.setOnSecondBtnClickListener {
                    listener.onClick()
                    dismissMessageDialog()
                }
            }
            // When already visible, the listeners updated above still take effect, but colours,
            // style and the outside-touch flag are not reapplied.
            if (oscMessageDialog != null && oscMessageDialog!!.isShowing) {
                return
            }
            if (isActivityAlive) {
                // Colours and style are reapplied before every show, and the outside-touch flag
                // comes from the caller.
                oscMessageDialog?.setFirstBtnTextColor(
                    ViewUtils2.getColor(
                        R.color.nsdk_color_dialog_content_text
                    )
                )
                oscMessageDialog?.setSecondBtnTextColor(
                    ViewUtils2.getColor(
                        R.color.nsdk_color_dialog_other_btn_text
                    )
                )
                oscMessageDialog?.updateStyle()
                oscMessageDialog?.setCanceledOnTouchOutside(canceledOnTouchOutside)
                oscMessageDialog?.show()
            }
        } catch (ignored: Exception) {
        }
    }

    private fun dismissMessageDialog() {
        try {
            if (oscMessageDialog != null && oscMessageDialog!!.isShowing && isActivityAlive) {
                oscMessageDialog?.dismiss()
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Same check as dismissMessageDialog but without a try block; the instance stays cached either
     * way.
     */
    private fun hideOscMessageDialog() {
        if (oscMessageDialog != null && oscMessageDialog!!.isShowing && isActivityAlive) {
            oscMessageDialog?.dismiss()
        }
    }

    // region 浮窗开启引导

    /**
     * 是否可以显示浮窗引导弹窗
     */
    private fun canShowFloatOpenGuide(): Boolean {
        // The checks, in order: navigation has begun, the guide has not been shown before, the
        // component has resumed at least once, no day/night guide or dynamic UI is on screen, the
        // float feature switch is on, and the user is not in an indoor park.
        if (!RouteGuideManager.isNaviBegin()) {
            return false
        }
        // 浮窗引导展示过不显示
        if (BNCommSettingManager.getInstance().isRGFloatOpenGuideHasShow) {
            return false
        }

        // 未resume过不显示
        if (!resumed) {
            return false
        }

        // litemap 模式下不显示
        if ("" == "litemap") {
            return false
        }

        // 日夜模式引导的时候，回到导航不弹浮窗引导弹框
        if (isDayNightGuideShowing) {
            return false
        }

        // 如果动态UI正在展示，则不显示
        if (DynamicUiManager.getInstance().isDynamicUiShowing()) {
            return false
        }

        // 开关控制逻辑
        return if (!FunctionSwitch.FUNC_FLOAT_SETTING.isEnable()) {
            false
        } else !IndoorParkController.getInstance().isInIndoorPark()
    }

    private fun showFloatOpenGuideDialog() {
        val activity = context.getActivity()
        if (activity != null && activity.isFinishing) {
            return
        }
        try {
            // A new guide dialog is built on every call. The use button leads to
            // onFloatPermissionGranted, and the no-use button only records a statistic.
            floatOpenGuideDialog = BNImageTextDialog(
                context.getActivity()
            )
                .enableBackKey(true)
                .setTopImageDrawable(ViewUtils2.getDrawable(R.drawable.nsdk_drawable_float_guid_dialog))
                .setBottomImageDrawable(ViewUtils2.getDrawable(R.drawable.nsdk_drawable_image_text_btn_bottom_bg))
                .setTitleText(ViewUtils2.getString(R.string.nsdk_string_rg_float_open_guide_title))
                .setContentMessage(ViewUtils2.getString(R.string.nsdk_string_rg_float_open_guide_message))
                .setFirstBtnText(ViewUtils2.getString(R.string.nsdk_string_rg_float_open_guide_text_no_use))
                .setSecondBtnText(ViewUtils2.getString(R.string.nsdk_string_rg_float_open_guide_text_use))
                .setSecondBtnChecked()
                .setOnSecondBtnClickListener {
                    onFloatPermissionGranted(this)
                }.setOnFirstBtnClickListener {
                    trackFloatOpenGuideCancel()
                }
            floatOpenGuideDialog?.show()
            // The exposure statistic is recorded after show, and the tunnel tip is closed so the
            // two guides are not on screen together.
            UserOpStatistics.getInstance().add("3.x.7", "1", null, null)
            dismissTunnelTipsDialog()
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                LogUtil.printException(tag, e)
            }
        }
    }

    /**
     * The float preference is switched on first. If overlay permission is missing, the permission
     * dialog is shown instead of the float window; otherwise the float window opens right away.
     */
    private fun onFloatPermissionGranted(component: RGDialogsComponent) {
        UserOpStatistics.getInstance()
            .add("3.x.7", "2", null, null)
        BNCommSettingManager.getInstance().setPrefFloatSwitch(true)
        if (!FrameworkPermission.hasPermission(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)) {
            component.showFloatPermissionDialog()
            return
        }
        FloatWindowController.getInstance().showFloatWindow()
    }

    private fun trackFloatOpenGuideCancel() {
        UserOpStatistics.getInstance().add("3.x.7", "3", null, null)
    }

    private fun dismissFloatOpenGuideDialog() {
        // A null activity leaves the reference in place. With an activity present, the field is
        // cleared even when it is finishing or dismiss throws.
        if (floatOpenGuideDialog != null && context.getActivity() != null) {
            try {
                if (!context.getActivity()!!.isFinishing) {
                    if (floatOpenGuideDialog != null && floatOpenGuideDialog!!.isShowing) {
                        floatOpenGuideDialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.printException(tag, e)
                }
            }
            floatOpenGuideDialog = null
        }
    }

    private val isFloatOpenGuideShowing: Boolean
        get() = floatOpenGuideDialog != null && floatOpenGuideDialog!!.isShowing

    private fun dismissTunnelTipsDialog() {
        // Same pattern as the float guide: the reference is cleared whenever an activity exists,
        // whether or not the dismiss went through.
        if (tunnelTipsDialog != null && context.getActivity() != null) {
            try {
                if (!context.getActivity()!!.isFinishing) {
                    if (tunnelTipsDialog != null && tunnelTipsDialog!!.isShowing) {
                        tunnelTipsDialog?.dismiss()
                    }
                }
            } catch (e: Exception) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.printException(tag, e)
                }
            }
            tunnelTipsDialog = null
        }
    }
    // endregion

    /**
     * 浮窗开启引导
     */
    private fun showFloatOpenGuideIfNeeded() {
        // 浮窗开启引导弹窗，当前速度不大于1时触发
        if (canShowFloatOpenGuide()) {
            // Without a SpeedViewModel the speed stays 0, so the device is treated as stationary.
            var carSpeed: Int = 0
            context.getDataModel(SpeedViewModel::class.java)?.let {
                carSpeed = it.curSpeed
            }
            // Only speeds of at most 1 pass. For example, a speed of 2 logs and returns, while 0
            // or 1 goes on to the location check.
            if (carSpeed > 1) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.log(tag, "showRGFloatOpenGuidDialog onForeground carSpeed: $carSpeed")
                }
                return
            } else {
                // The same last-valid-location query as isDialogCanShow. A missing fix or a
                // locType other than 1 only logs, and the guide is neither shown nor marked as
                // shown.
                val locationInfo =
                    LocationDataManager.getInstance().getLastValidLocation(3, 3000)
                if (locationInfo == null || locationInfo.locType != 1) {
                    if (LogUtil.LOGGABLE) {
                        LogUtil.e(tag, "showRGFloatOpenGuidDialog-> \u4e22\u661f\uff01")
                    }
                } else {
                    val floatMode: Int =
                        BNCommSettingManager.getInstance().getFloatMode()
                    // Only float mode 1 acts. In that mode the shown flag is saved even when the
                    // float switch is already on, so the guide is never offered later. Any other
                    // mode leaves the flag unset, so the check repeats on the next foreground.
                    when (floatMode) {
                        1 -> {
                            // 未开启浮窗开关时弹出引导
                            if (!BNCommSettingManager.getInstance().getPrefFloatSwitch()) {
                                showFloatOpenGuideDialog()
                            }
                            // 记录已展示，避免反复检测
                            BNCommSettingManager.getInstance().setRGFloatOpenGuideHasShow()
                        }
                    }
                }
            }
        }
    }

    /**
     * 长隧道提示
     */
    private fun handleLongTunnelGuide() {
        // Every condition must hold: the persisted LONG_TUNNEL_TIPS flag (default true), the
        // context allowing and not blocking the tip, no route calculation, no float or day/night
        // guide, no dynamic UI, running navigation and tunnel tips enabled in settings.
        if (BNCommSettingManager.getInstance()
                .getFirstGuide(
                    "LONG_TUNNEL_TIPS",
                    true
                ) && !context.isTunnelGuideBlocked()
            && !BNRoutePlaner.getInstance().isCalculating()
            && !isFloatOpenGuideShowing && !isDayNightGuideShowing
            && !DynamicUiManager.getInstance().isDynamicUiShowing() && RouteGuideManager.getInstance()
                .isNaviRunning()
            && context.isTunnelGuideAllowed()
            && NavSettingsUtil.isTunnelTipsEnabled()
        ) {
            // 获取路线是否有长隧道
            val bundle = Bundle()
            // The route info is read into the bundle with the fixed arguments 21 and 0, and only
            // the bHasLongTunnel entry is used, defaulting to false.
            BNRouteGuider.getInstance().getRouteInfoInUniform(
                21,
                0,
                bundle
            )
            var hasLongTunnel = bundle.getBoolean("bHasLongTunnel", false)
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.log(tag, "handleFirstGuideNotification-> hasLongTunnel=$hasLongTunnel")
            }
            // The flag is saved as false only once a long tunnel was found and the tip requested.
            // Routes without one leave it true, so later requests check again.
            if (hasLongTunnel) {
                showTunnelTipsDialog()
                BNCommSettingManager.getInstance()
                    .saveFirstGuide("LONG_TUNNEL_TIPS", false)
            }
        }
    }

    private fun showTunnelTipsDialog() {
        if (context.getActivity() == null || context.getActivity()!!.isFinishing) {
            return
        }
        try {
            // A new tip dialog is built on each call and set to hide itself after 10 * 1000, that
            // is 10000, in the units setAutoHideTime uses.
            tunnelTipsDialog = BNImageTextDialog(
                context.getActivity()
            )
                .enableBackKey(true)
                .setTopImageDrawable(ViewUtils2.getDrawable(R.drawable.nsdk_drawable_tunnel_tips_dialog))
                .setBottomImageDrawable(ViewUtils2.getDrawable(R.drawable.nsdk_drawable_image_text_btn_bottom_bg))
                .setTitleTextStyle(false).setTitleText(
                    ViewUtils2.getString(R.string.nsdk_string_rg_tunnel_tips_dialog_text_title)
                )
                .setSecondBtnText(
                    ViewUtils2.getString(R.string.nsdk_string_rg_tunnel_tips_dialog_confirm)
                )
                .setSecondBtnChecked()
                .setAutoHideTime(10 * 1000)
            tunnelTipsDialog?.show()
        } catch (e: Exception) {
            if (LogUtil.LOGGABLE) {
                e.printStackTrace()
                LogUtil.printException(tag, e)
            }
        }
    }

    /**
     * 隐藏日夜模式的引导提示
     */
    fun hideDayNightGuideDialog() {
        // When the activity is null the reference is kept. Otherwise the finally block clears it
        // even if dismiss throws or the activity is finishing.
        if (dayNightGuideDialog != null && context.getActivity() != null) {
            try {
                if (!context.getActivity()!!.isFinishing) {
                    if (dayNightGuideDialog != null && dayNightGuideDialog!!.isShowing) {
                        dayNightGuideDialog!!.dismiss()
                    }
                }
            } catch (e: Exception) {
                if (LogUtil.LOGGABLE) {
                    LogUtil.printException("hideDayNightGuideDialog", e)
                }
            } finally {
                dayNightGuideDialog = null
            }
        }
    }

    private val isDayNightGuideShowing: Boolean
        private get() = dayNightGuideDialog != null && dayNightGuideDialog!!.isShowing

    /**
     * 通知当前页面/场景状态
     *
     * @param cmd  操作类型
     * @param msg  操作场景
     * @param data 携带数据
     */
    override fun onNaviEvent(cmd: String?, msg: String?, data: Bundle?) {
        super.onNaviEvent(cmd, msg, data)
        // Dispatch depends on msg only. Three scenes close every dialog in the sweep, Voice closes
        // only the tunnel tip and the volume slider, and other messages are ignored.
        when (msg) {
            "NaviReady", "ArriveDest", "IndoorPark" -> hideAllDialogs()
            "Voice" -> {
                // 隐藏隧道提示和音量条
                dismissTunnelTipsDialog()
                dismissVolumeSlider()
            }
        }
    }

    /**
     * Used only by canShowDayNightGuide. The value 2 here matches
     * Configuration.ORIENTATION_LANDSCAPE, consistent with the landscape comment.
     */
    private fun isDialogCanShow(): Boolean {
        // 横屏时不显示
        if (2 == ProNaviConfig.orientation) {
            return false
        }
        // Needs a recent valid location of locType 1, queried with the same 3 and 3000 arguments
        // as the float guide.
        val locationInfo = LocationDataManager.getInstance().getLastValidLocation(3, 3000)
        if (locationInfo == null || locationInfo.locType != 1) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(
                    tag, "isDialogCanShow-> return false! locData="
                            + if (locationInfo != null) locationInfo.locType else "null"
                )
            }
            return false
        }
        // 车速太大不显示
        val curLocationSpeed = locationInfo.speed
        // Strictly above 1.0 fails. For example, a speed of 0.8 passes, while 1.5 blocks the
        // day/night guide.
        if (curLocationSpeed > 1.0f) {
            if (LogUtil.LOGGABLE) {
                LogUtil.e(tag, "isDialogCanShow-> return false! locData.speed=" + locationInfo.speed)
            }
            return false
        }
        return true
    }

    /**
     * False when there is no activity or when the activity is finishing; most show and dismiss
     * paths check this.
     */
    private val isActivityAlive: Boolean
        get() = context.getActivity() != null && !context.getActivity()!!.isFinishing

    override fun onResume() {
        super.onResume()
        // Set to true on the first resume and never reset, so canShowFloatOpenGuide only needs one
        // resume during this component's life.
        resumed = true
    }

    override fun getName(): String = "RGDialogsComponent"

    /**
     * Uses the component's orientation property rather than newConfig. Any non-portrait
     * orientation closes the tunnel tip, and the volume dialog is laid out again with fresh layout
     * inputs.
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // 非竖屏时关闭隧道提示
        if (orientation != Configuration.ORIENTATION_PORTRAIT) {
            dismissTunnelTipsDialog()
        }

        // 通知音量Dialog横竖屏转屏
        volumeDialog?.onOrientationChanged(
            orientation,
            RGSimpleGuideModel.getInstance().isBottomRightTextNeedHidden(),
            ScreenUtil.getInstance().getStatusBarHeight(context.getActivity())
        )
    }

    // region 日夜模式引导Dialog
    /**
     * 全局的日夜模式引导只会被查看一次，下次不再展示
     */
    private fun showDayNightGuideDialog() {
        // All preconditions live in canShowDayNightGuide. The activity is checked again here
        // because the dialog is built directly from it.
        if (!canShowDayNightGuide()) return
        val activity = context.getActivity()
        if (activity == null || activity.isFinishing) return
        val onChangedListener =
            object : BNImageCheckboxDialog.OnClickListener {
                // On auto-hide, selection 2 stores mode 1 and any other selection stores mode 2.
                // Only the field is cleared here, because the dialog has already hidden itself.
                override fun onAutoHide(newSelect: Int) {
                    if (newSelect == 2) {
                        UserOpStatistics.getInstance().add("3.13.1.3", "2", null, null)
                        BNCommSettingManager.getInstance().setNaviDayAndNightMode(1)
                    } else {
                        UserOpStatistics.getInstance().add("3.13.1.3", "1", null, null)
                        BNCommSettingManager.getInstance().setNaviDayAndNightMode(2)
                    }
                    dayNightGuideDialog = null
                }

                // A tapped item first closes the dialog, then stores the same mapping as auto-hide
                // (selection 2 gives mode 1, otherwise mode 2), with a different statistic key.
                override fun onItemChecked(newSelect: Int) {
                    hideDayNightGuideDialog()
                    if (newSelect == 2) {
                        UserOpStatistics.getInstance().add("3.13.1.2", "2", null, null)
                        BNCommSettingManager.getInstance().setNaviDayAndNightMode(1)
                    } else {
                        UserOpStatistics.getInstance().add("3.13.1.2", "1", null, null)
                        BNCommSettingManager.getInstance().setNaviDayAndNightMode(2)
                    }
                }
            }
        // The tunnel tip is closed first so the two guides never overlap.
        dismissTunnelTipsDialog()
        dayNightGuideDialog = BNImageCheckboxDialog(activity, false)
        dayNightGuideDialog!!.setBottomBackground(R.drawable.bnav_shape_drawable_round_b_white)
        dayNightGuideDialog!!.setTopImageDrawable(R.drawable.nsdk_drawable_day_night_guide_top)
        dayNightGuideDialog!!.setTitle(
            ViewUtils2.getString(R.string.nsdk_day_night_guide_title)
        )
        dayNightGuideDialog!!.setFirstItemMainText(
            ViewUtils2.getString(
                R.string.nsdk_day_night_guide_day_mian_title
            )
        )
        dayNightGuideDialog!!.setSecondItemMainText(
            ViewUtils2.getString(
                R.string.nsdk_day_night_guide_auto_main_title
            )
        )
        dayNightGuideDialog!!.setOnClickListener(onChangedListener)
        // The dialog hides itself after 20000 in the units setAutoHideTime uses, which reaches
        // onAutoHide.
        dayNightGuideDialog!!.setAutoHideTime(20000)
        dayNightGuideDialog!!.show()
        // The shown flag is saved right after show, whatever the user does, so
        // canShowDayNightGuide refuses every later request.
        BNCommSettingManager.getInstance().setDayNightGuideHasShow()
        // 统计全局展示
        UserOpStatistics.getInstance().addOp("3.13.1.1")
    }
    // endregion

}
