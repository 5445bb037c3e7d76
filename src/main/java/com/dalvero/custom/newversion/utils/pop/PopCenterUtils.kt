/*
 * Puts the center pops imported here behind one stateless object, so that callers get a dialog
 * with one function call. Every function follows the same path: it builds an XPopup.Builder on the
 * given Context, turns off closing by back key and by outside touch, wraps a newly constructed pop
 * with asCustom, copies the arguments and listeners onto the pop's fields, and calls show(). Most
 * functions cast the result back to the concrete pop class so those fields can be reached.
 * Functions that take a nullable Context return without showing anything when it is null. Three of
 * them also schedule their own dismissal after a delay.
 */
package com.dalvero.custom.newversion.utils.pop

import com.dalvero.custom.newversion.domain.data.common.PatentImageData
import android.content.Context

import com.dalvero.custom.newversion.domain.data.bike.BikeFunction
import com.dalvero.custom.newversion.domain.data.bike.BikeSlopeCheckData
import com.dalvero.custom.newversion.domain.data.bike.TripRankMonthTrendData
import com.dalvero.custom.newversion.domain.data.device.DeviceInfoData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.pop.center.AgreePop
import com.dalvero.custom.newversion.utils.pop.center.BatteryContentPop
import com.dalvero.custom.newversion.utils.pop.center.BikeFencePop
import com.dalvero.custom.newversion.utils.pop.center.BikeFortifyChoosePop
import com.dalvero.custom.newversion.utils.pop.center.BikeHasBeenBoundPop
import com.dalvero.custom.newversion.utils.pop.center.BikeInternetRemindPop
import com.dalvero.custom.newversion.utils.pop.center.BikeLookPop
import com.dalvero.custom.newversion.utils.pop.center.BikeNicknamePop
import com.dalvero.custom.newversion.utils.pop.center.BikeSoundChangeAccountPop
import com.dalvero.custom.newversion.utils.pop.center.BikeUpdate4GPop
import com.dalvero.custom.newversion.utils.pop.center.BindBikeActivatePop
import com.dalvero.custom.newversion.utils.pop.center.BindBikeHIntPop
import com.dalvero.custom.newversion.utils.pop.center.BindChargerPop
import com.dalvero.custom.newversion.utils.pop.center.ChangePhonePop
import com.dalvero.custom.newversion.utils.pop.center.ChangePhoneSuccessPop
import com.dalvero.custom.newversion.utils.pop.center.ChargerInfoPop
import com.dalvero.custom.newversion.utils.pop.center.ContentPop
import com.dalvero.custom.newversion.utils.pop.center.DeleteSharePop
import com.dalvero.custom.newversion.utils.pop.center.DeviceInfoPop
import com.dalvero.custom.newversion.utils.pop.center.DialPhonePop
import com.dalvero.custom.newversion.utils.pop.center.ErrorPop
import com.dalvero.custom.newversion.utils.pop.center.FirmwareUpgradePop
import com.dalvero.custom.newversion.utils.pop.center.FortifyHintPop
import com.dalvero.custom.newversion.utils.pop.center.HelloPop
import com.dalvero.custom.newversion.utils.pop.center.LoginPrivacyPop
import com.dalvero.custom.newversion.utils.pop.center.LogoffPop
import com.dalvero.custom.newversion.utils.pop.center.OnButtonNewPop
import com.dalvero.custom.newversion.utils.pop.center.OnButtonPop
import com.dalvero.custom.newversion.utils.pop.center.OpenAccPop
import com.dalvero.custom.newversion.utils.pop.center.OpenBlePop
import com.dalvero.custom.newversion.utils.pop.center.OpenInsensibilityPop
import com.dalvero.custom.newversion.utils.pop.center.OpenLocationPermissionsPop
import com.dalvero.custom.newversion.utils.pop.center.OtaUpdateRemindPop
import com.dalvero.custom.newversion.utils.pop.center.RequestPermissionPop
import com.dalvero.custom.newversion.utils.pop.center.SOSPrivacyPop
import com.dalvero.custom.newversion.utils.pop.center.ScanCodeHintPop
import com.dalvero.custom.newversion.utils.pop.center.SlopeCheckWayPop
import com.dalvero.custom.newversion.utils.pop.center.SoundPrivacyPop
import com.dalvero.custom.newversion.utils.pop.center.SpeedUpGuidePop
import com.dalvero.custom.newversion.utils.pop.center.SplashPrivacyPop
import com.dalvero.custom.newversion.utils.pop.center.SuccessPop
import com.dalvero.custom.newversion.utils.pop.center.TitleContentPop
import com.dalvero.custom.newversion.utils.pop.center.TripRankPop
import com.dalvero.custom.newversion.utils.pop.center.UnbindDevicePop
import com.dalvero.custom.newversion.utils.pop.center.UpdateUserNicknamePop
import com.dalvero.custom.review.bean.ChargerInfoBean
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

/**
 * @desc 弹窗 统一对外调用工具类
 */
object PopCenterUtils {

    // 弹窗 登录隐私协议
    fun showLoginPrivacyPop(context: Context, onSureListener: OnSureListener, onCancelListener: OnCancelListener?) {
        // Both dismiss flags are false, so neither the back key nor a tap outside closes the pop,
        // and closing is left to the pop itself or to code that calls dismiss(). asCustom returns
        // a BasePopupView, which is why the result is cast to LoginPrivacyPop before its listener
        // fields are set.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(LoginPrivacyPop(context)) as LoginPrivacyPop
        // The sure listener is required, while the cancel listener may be null and is copied as
        // given.
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        // Listeners are assigned before show(), so they are already set when the pop starts
        // displaying. Each call creates a separate LoginPrivacyPop instance.
        pop.show()
    }

    // SOS隐私协议
    fun showSOSPrivacyPop(context: Context, onSureListener: OnSureListener, onCancelListener: OnCancelListener?) {
        // Uses the same builder settings and listener wiring as the login privacy pop. Only the
        // pop class differs.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(SOSPrivacyPop(context)) as SOSPrivacyPop
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    // 弹窗 隐私协议
    fun showSplashPrivacyPop(context: Context, onSureListener: OnSureListener, onCancelListener: OnCancelListener?) {
        // Uses the same wiring as the other privacy pops: the sure listener is required and the
        // cancel listener is nullable.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(SplashPrivacyPop(context)) as SplashPrivacyPop
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    // 弹窗 去开启蓝牙
    fun showOpenBlePop(context: Context) {
        // There are no fields to set, so the pop is shown straight from the builder chain and no
        // reference is kept. The caller gets no handle to close it.
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(OpenBlePop(context)).show()
    }

    /**
     * @des 弹窗 请求权限
     * @param title 标题
     * @param content 内容
     * @param onSureListener 请求权限
     * @param onCancelListener 后续处理
     */
    fun showRequestPermissionPop(
        context: Context, title: String, content: String,
        onSureListener: OnSureListener?, onCancelListener: OnCancelListener?
    ) {
        // title and content must be non-null, while both listeners may be null. A caller can
        // therefore show a permission explanation without reacting to either button.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(RequestPermissionPop(context)) as RequestPermissionPop
        // All four fields are copied onto the pop before show(). Swapping these assignments with
        // the show() call would mean they are set only after display has begun.
        pop.title = title
        pop.content = content
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    /**
     * @des 弹窗 绑定车反复激活
     * @param bikeExpireSpec 过期后的车辆类型
     * @param onSureListener 后续处理
     */
    fun showBindBikeActivatePop(context: Context, bikeExpireSpec: String, onSureListener: OnSureListener?) {
        // bikeExpireSpec is passed through unchanged and is not checked or parsed here.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BindBikeActivatePop(context)) as BindBikeActivatePop
        pop.onSureListener = onSureListener
        // The listener and bikeExpireSpec are both set before show(), and their order relative to
        // each other does not matter in this function.
        pop.bikeExpireSpec = bikeExpireSpec
        pop.show()
    }

    /**
     * @des 弹窗 绑定H车提示
     * @param onSureListener 后续处理
     */
    fun showBindBikeHIntPop(context: Context, onSureListener: OnSureListener?, onCancelListener: OnCancelListener?) {
        // Takes two nullable listeners and no other data, so the pop's text comes entirely from
        // BindBikeHIntPop itself.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BindBikeHIntPop(context)) as BindBikeHIntPop
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    // 到期时间提示
    fun showBikeInternetPop(context: Context?, date: String) {
        // If context is null, the call ends silently: no pop is built and the caller is told
        // nothing.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BikeInternetRemindPop(context)) as BikeInternetRemindPop
        // date is a preformatted String that is copied as is. Any formatting must happen before
        // this call.
        pop.date = date
        pop.show()
    }

    // 绑定充电器提示
    fun showBindChargerPop(context: Context?) {
        // This is the null-safe form of a fire-and-forget pop: no reference is kept and there are
        // no listeners.
        context ?: return
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BindChargerPop(context)).show()
    }

    // 选择设防类型
    fun showBikeFortifyChoosePop(context: Context?, silenceValue: Int, voiceValue: Int, onSureListener: OnSureListener?, onCancelListener: OnCancelListener?) {
        // With a null context, neither listener ever fires, because the function returns before
        // the pop exists.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BikeFortifyChoosePop(context)) as BikeFortifyChoosePop
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        // silenceValue and voiceValue are plain Ints copied without a range check. Validating them
        // is up to the caller or the pop.
        pop.silenceValue = silenceValue
        pop.voiceValue = voiceValue
        pop.show()
    }

    // 弹窗 自动动画 一般用于成功提示
    fun showSuccessPop(context: Context?, content: String, delayMillis: Long = 500) {
        // hasShadowBg(false) leaves the screen behind undimmed, which suits a short notice that
        // closes itself.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .asCustom(SuccessPop(context)) as SuccessPop
        // content is set before show(), so the text is in place for the first frame of the pop.
        pop.content = content
        pop.show()
        // View.postDelayed queues the close on the pop's own view. With the default delayMillis of
        // 500, the pop is dismissed about half a second after show() was called. The delay starts
        // counting from this line, so it includes the show animation.
        pop.postDelayed({
            // The isShow check skips dismiss() when the pop has already closed, for example when
            // code dismissed it before the delay ran out.
            if (pop.isShow) {
                pop.dismiss()
            }
        }, delayMillis)
    }

    // 弹窗 自动消失 提示
    fun showToastPop(context: Context?, content: String, delayMillis: Long = 500) {
        // The notice is rendered by OpenAccPop. It asks XPopup for light status and navigation
        // bars, has no shadow, and closes after delayMillis in the same way as showSuccessPop.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .isLightStatusBar(true)
            .isLightNavigationBar(true)
            .hasShadowBg(false)
            .asCustom(OpenAccPop(context)) as OpenAccPop
        pop.content = content
        pop.show()
        // The timing is the same as in the success pop. A caller passing delayMillis = 2000 gets a
        // toast that stays for about two seconds.
        pop.postDelayed({
            if (pop.isShow) {
                pop.dismiss()
            }
        }, delayMillis)
    }

    // 弹窗 自动消失 异常
    fun showErrorPop(context: Context?, content: String, delayMillis: Long = 500) {
        // Mirrors showSuccessPop step by step, with ErrorPop as the view. Both use the same 500 ms
        // default.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .hasShadowBg(false)
            .asCustom(ErrorPop(context)) as ErrorPop
        pop.content = content
        pop.show()
        // The delayed close is guarded by isShow, so a pop closed earlier is not dismissed a
        // second time.
        pop.postDelayed({
            if (pop.isShow) {
                pop.dismiss()
            }
        }, delayMillis)
    }

    /**
     * 弹窗 打电话
     * @param title 主标题
     * @param phone 电话号码
     * @param onSureListener 回调
     */
    fun showDialPhonePop(context: Context, title: String, phone: String, onSureListener: OnSureListener) {
        // phone is copied to the pop as given, with no formatting or validation here. The sure
        // listener is required.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(DialPhonePop(context)) as DialPhonePop
        pop.title = title
        pop.phone = phone
        pop.onSureListener = onSureListener
        pop.show()
    }

    /**
     * 弹窗 设置修改用户名
     * @param onReasonListener 回调
     */
    fun showUpdateUserNicknamePop(context: Context, onReasonListener: OnReasonListener) {
        // moveUpToKeyboard(true) lets XPopup shift the pop above the soft keyboard when the
        // keyboard opens. The result is reported through an OnReasonListener rather than an
        // OnSureListener.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(UpdateUserNicknamePop(context)) as UpdateUserNicknamePop
        pop.onReasonListener = onReasonListener
        pop.show()
    }

    /**
     * 弹窗 展示内容
     * @param content 内容
     * @param onSureListener 回调
     */
    fun showContentPop(
        context: Context,
        content: String,
        onSureListener: OnSureListener,
        cancelText: String = "取消",
        sureText: String = "确定",
    ) {
        // Button labels default to "取消" and "确定". Callers pass cancelText or sureText only to
        // change them, for example sureText = "删除" for a destructive action.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(ContentPop(context)) as ContentPop
        pop.content = content
        // The labels are copied before show(), together with content and the required sure
        // listener. There is no cancel listener, so the cancel button reports nothing to the
        // caller.
        pop.cancelText = cancelText
        pop.sureText = sureText
        pop.onSureListener = onSureListener
        pop.show()
    }

    /**
     * 弹窗 修改手机号
     * @param onSureListener 回调
     */
    fun showChangePhonePop(context: Context, onSureListener: OnSureListener) {
        // Uses the same builder settings as the other keyboard-aware pops, with only a required
        // sure listener.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(ChangePhonePop(context)) as ChangePhonePop
        pop.onSureListener = onSureListener
        pop.show()
    }

    /**
     * 弹窗 注销用户
     * @param onSureListener 回调
     */
    fun showLogoffPop(context: Context, onSureListener: OnSureListener) {
        // Uses the same shape as showChangePhonePop, with LogoffPop as the view.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(LogoffPop(context)) as LogoffPop
        pop.onSureListener = onSureListener
        pop.show()
    }

    /**
     * 弹窗 设置新手机号成功
     * @param onSureListener 回调
     */
    fun showChangePhoneSuccessPop(context: Context, onSureListener: OnSureListener) {
        // Uses moveUpToKeyboard(true) like its neighbours, even though this function passes no
        // text of its own into the pop.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(ChangePhoneSuccessPop(context)) as ChangePhoneSuccessPop
        pop.onSureListener = onSureListener
        pop.show()
    }

    /**
     * @desc 弹窗 删除分享用户
     * @param nickname 昵称
     * @param onSureListener 回调
     */
    fun showDeleteSharePop(context: Context, nickname: String?, onSureListener: OnSureListener) {
        // nickname may be null and is passed on unchanged, so DeleteSharePop decides how a missing
        // nickname is shown.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(DeleteSharePop(context)) as DeleteSharePop
        pop.nickname = nickname
        pop.onSureListener = onSureListener
        pop.show()
    }

    /**
     * @desc 弹窗 修改车辆昵称
     */
    fun showBikeNicknamePop(context: Context, nickname: String?, title: String, onReasonListener: OnReasonListener) {
        // Both nickname, which is nullable, and title, which is non-null, are set before show().
        // The result is reported through onReasonListener.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(BikeNicknamePop(context)) as BikeNicknamePop
        pop.nickname = nickname
        pop.title = title
        pop.onReasonListener = onReasonListener
        pop.show()
    }

    // 弹窗 车辆修改SN号
    fun showDeviceInfoPop(context: Context, data: DeviceInfoData?, onReasonListener: OnReasonListener) {
        // data may be null and is copied into deviceInfo as is. No default DeviceInfoData is
        // substituted here.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(DeviceInfoPop(context)) as DeviceInfoPop
        pop.deviceInfo = data
        pop.onReasonListener = onReasonListener
        pop.show()
    }

    // 设备解绑
    fun showUnbindDevicePop(context: Context, equipmentId: String?, onSureListener: OnSureListener) {
        // equipmentId is nullable and copied unchanged, and the sure listener is required.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(UnbindDevicePop(context)) as UnbindDevicePop
        pop.equipmentId = equipmentId
        pop.onSureListener = onSureListener
        pop.show()
    }

    // 充电器详情弹窗
    fun showChargerInfoPop(context: Context, data: ChargerInfoBean, onReasonListener: OnReasonListener) {
        // The ChargerInfoBean is stored in the pop's deviceInfo field. Callers get the outcome
        // through onReasonListener.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(ChargerInfoPop(context)) as ChargerInfoPop
        pop.deviceInfo = data
        pop.onReasonListener = onReasonListener
        pop.show()
    }

    // 展示标题和内容
    fun showTitleContentPop(
        context: Context?,
        title: String? = null,
        content: String? = null,
        cancelText: String = "取消",
        sureText: String = "确定",
        onSureListener: OnSureListener? = null,
        onCancelListener: OnCancelListener? = null,
    ) {
        // Every parameter after context has a default. showTitleContentPop(ctx) therefore shows a
        // pop with null title and content, the labels "取消"/"确定", and no listeners. A null context
        // shows nothing.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(TitleContentPop(context)) as TitleContentPop
        pop.title = title
        pop.content = content
        // The button labels and both nullable listeners are copied before show(), so a caller can
        // override a label without supplying any listener.
        pop.cancelText = cancelText
        pop.sureText = sureText
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    /**
     * @desc 弹窗 仅确定按钮
     */
    fun showOnButtonPop(
        context: Context,
        title: String? = "",
        content: String? = "",
        buttonText: String? = "好的",
        onSureListener: OnSureListener? = null
    ) {
        (XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(OnButtonPop(context)) as OnButtonPop)
            .apply {
                // apply sets the fields on the cast pop and returns that same pop, which lets
                // show() chain directly after it. title and content default to empty strings and
                // buttonText to "好的".
                this.title = title
                this.content = content
                this.buttonText = buttonText
                this.onSureListener = onSureListener
            }
            .show()
    }

    /**
     * @desc 弹窗 仅确定按钮
     */
    fun showOnButtonNewPop(
        context: Context,
        title: String?, content: String?, buttonText: String?,
        onSureListener: OnSureListener?
    ) {
        (XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(OnButtonNewPop(context)) as OnButtonNewPop)
            .apply {
                // Same chain as showOnButtonPop, but with no defaults: every argument must be
                // passed explicitly, even though each may be null.
                this.title = title
                this.content = content
                this.buttonText = buttonText
                this.onSureListener = onSureListener
            }
            .show()
    }

    // 弹窗 固件升级
    fun showFirmwareUpgradePop(context: Context, onSureListener: OnSureListener) {
        // The sure listener is the only data handed to FirmwareUpgradePop.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .moveUpToKeyboard(true)
            .asCustom(FirmwareUpgradePop(context)) as FirmwareUpgradePop
        pop.onSureListener = onSureListener
        pop.show()
    }

    // OTA升级弹窗
    fun showOtaUpdateRemindPop(context: Context?, onSureListener: OnSureListener?) {
        // A null context ends the call before the pop is built. The sure listener itself may also
        // be null.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(OtaUpdateRemindPop(context)) as OtaUpdateRemindPop
        pop.onSureListener = onSureListener
        pop.show()
    }

    // 弹窗 问候语
    fun showHelloPop(context: Context?, url: String?, onReasonListener: OnReasonListener) {
        // When context is null, onReasonListener is never called.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(HelloPop(context)) as HelloPop
        // url is nullable and passed through unchanged. Loading or handling it is left to
        // HelloPop.
        pop.url = url
        pop.onReasonListener = onReasonListener
        pop.show()
    }

    // 弹窗 查看图片
    fun showBikeLookPop(context: Context, lookData: List<*>, position: Int, onCancelListener: OnCancelListener) {
        // enableDrag(false) adds to the two dismiss flags and keeps XPopup from moving the pop by
        // dragging.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(BikeLookPop(context)) as BikeLookPop
        pop.lookData = lookData as List<PatentImageData>?
        pop.position = position
        // position is set before the cancel listener and before show(). The shown code does not
        // check it against the size of lookData.
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    // 弹窗 电子围栏
    fun showBikeFencePop(context: Context) {
        // Takes the same fire-and-forget path as showOpenBlePop, with dragging also disabled.
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .enableDrag(false)
            .asCustom(BikeFencePop(context)).show()
    }

    /**
     * @desc 弹窗 展示设防提示
     */
    fun showFortifyHintPop(context: Context?) {
        // This is the null-safe variant: no reference is kept, and there are no listeners or
        // fields to set.
        context ?: return
        XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(FortifyHintPop(context)).show()
    }

    /**
     * @desc 弹窗 二维码/条形码
     */
    fun showScanCodeHintPop(context: Context, title: String, imageRes: Int, onCancelListener: OnCancelListener) {
        (XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(ScanCodeHintPop(context)) as ScanCodeHintPop).apply {
                // title, imageRes and the required cancel listener are set inside apply before
                // show(). imageRes is an Int passed on unchanged.
                this.title = title
                this.imageRes = imageRes
                this.onCancelListener = onCancelListener
            }.show()
    }

    // 弹窗 提示开启骑行模式
    fun showOpenInsensibilityPop(context: Context?, function: BikeFunction?, onSureListener: OnSureListener) {
        // function is nullable and is stored in the field modeBean. The sure listener is required,
        // but it is never reached when context is null.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(OpenInsensibilityPop(context)) as OpenInsensibilityPop
        pop.modeBean = function
        pop.onSureListener = onSureListener
        pop.show()
    }

    // 弹窗 打开定位提示
    fun showOpenLocationPermissionsPop(context: Context?, title: String, content: String) {
        // title and content are both required Strings, copied before show(). There are no
        // listeners, so the caller hears nothing back.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(OpenLocationPermissionsPop(context)) as OpenLocationPermissionsPop
        pop.title = title
        pop.content = content
        pop.show()
    }

    /**
     * @desc 弹窗 已被绑定
     * @param telephone 电话号码
     */
    fun showBikeHasBeenBoundPop(context: Context, telephone: String): BasePopupView {
        // telephone is copied unchanged into the pop before it is shown.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BikeHasBeenBoundPop(context)) as BikeHasBeenBoundPop
        pop.telephone = telephone
        // This function returns what show() returns, the BasePopupView, so the caller can keep it
        // and dismiss the pop later. It is the only function in this object that hands back a
        // reference.
        return pop.show()
    }

    // 弹窗 声音隐私协议
    fun showSoundPrivacyPop(context: Context, onSureListener: OnSureListener, onCancelListener: OnCancelListener?) {
        // Follows the same pattern as the other privacy pops: the sure listener is required and
        // the cancel listener is nullable.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(SoundPrivacyPop(context)) as SoundPrivacyPop
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    // 声音身份变更
    fun showBikeSoundChangeAccountPop(
        context: Context,
        onSureListener: OnSureListener?,
        onCancelListener: OnCancelListener?
    ) {
        // Both listeners are nullable here, unlike showSoundPrivacyPop, where the sure listener is
        // required.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BikeSoundChangeAccountPop(context)) as BikeSoundChangeAccountPop
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    // 弹窗 隐私 用户协议
    fun showAgreePop(
        context: Context,
        title: String, content: String, btnSureText: String, btnCancelText: String,
        onSureListener: OnSureListener?,
        onCancelListener: OnCancelListener?,
    ) {
        // AgreePop keeps its button labels in fields named sure and cancel, not the
        // sureText/cancelText used by ContentPop and TitleContentPop. All four strings must be
        // non-null.
        val pop = XPopup.Builder(context).dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(AgreePop(context)) as AgreePop
        pop.title = title
        pop.content = content
        pop.sure = btnSureText
        pop.cancel = btnCancelText
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    // 弹窗 里程排行
    fun showTripRankPop(context: Context?, data: TripRankMonthTrendData?, onSureListener: OnSureListener) {
        // data is nullable and copied as is. The required sure listener is skipped along with
        // everything else when context is null.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(TripRankPop(context)) as TripRankPop
        pop.data = data
        pop.onSureListener = onSureListener
        pop.show()
    }

    // 斜坡 测试方法
    fun showSlopeCheckWayPop(context: Context?, data: BikeSlopeCheckData?) {
        // This pop only displays data. It has no listeners, so the caller does not learn how it
        // was closed.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(SlopeCheckWayPop(context)) as SlopeCheckWayPop
        pop.data = data
        pop.show()
    }

    // 车辆更新 4G网络
    fun showBikeUpdate4GPop(
        context: Context,
        onSureListener: OnSureListener?,
        onCancelListener: OnCancelListener?,
    ) {
        // Has the same two-listener shape as showBikeSoundChangeAccountPop, with BikeUpdate4GPop
        // as the view.
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BikeUpdate4GPop(context)) as BikeUpdate4GPop
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    // 电池 标题和内容
    fun showBatteryContentPop(
        title: String?,
        content: String?,
        context: Context?,
        onSureListener: OnSureListener?,
        onCancelListener: OnCancelListener?,
    ) {
        // Unlike most functions here, context is the third parameter, so positional callers must
        // pass title and content first. A null context skips the pop entirely.
        context ?: return
        val pop = XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(BatteryContentPop(context)) as BatteryContentPop
        // title and content may be null and are copied unchanged, together with both nullable
        // listeners.
        pop.title = title
        pop.content = content
        pop.onSureListener = onSureListener
        pop.onCancelListener = onCancelListener
        pop.show()
    }

    /**
     * @desc 弹窗 加速引导
     */
    fun showSpeedUpGuidePop(
        title: String?,
        content: String?,
        btnText: String?,
        context: Context?,
    ) {
        // context comes last in this signature. When it is null, the pop is never created.
        context ?: return
        (XPopup.Builder(context)
            .dismissOnBackPressed(false)
            .dismissOnTouchOutside(false)
            .asCustom(SpeedUpGuidePop(context)) as SpeedUpGuidePop)
            .apply {
                // The three nullable texts are set on the cast pop inside apply, and show() is
                // then called on the pop that apply returns.
                this.title = title
                this.content = content
                this.btnText = btnText
            }
            .show()
    }
}
