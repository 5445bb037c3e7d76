/*
 * Reacts to route switches published through SwitchRouteViewModel by recording statistics,
 * speaking a voice prompt and showing a notification. Each non-null SwitchRouteData goes to
 * handleSwitchRouteData. If route calculation has not succeeded, tip 502 is cancelled and removed
 * and nothing else happens. Source 1 follows a short path; other sources go through ASR state and
 * then choose a spoken text and a TTS engine. showSwitchNotification shows the notification at
 * once with a default icon, and SwitchRouteIconTarget swaps in the downloaded icon later.
 */
package com.baidu.navisdk.pronavi.ui.switchroute

import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.baidu.navisdk.behavrules.event.MultiRouteEvent
import com.baidu.navisdk.behavrules.event.WeakFastRouteEvent
import com.baidu.navisdk.behavrules.util.BehaviorEventDispatcher
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.imageloader.ImageLoader
import com.baidu.navisdk.imageloader.target.ImageLoaderCustomTarget
import com.baidu.navisdk.module.asr.busi.AsrBusiness
import com.baidu.navisdk.pronavi.data.SwitchRouteData
import com.baidu.navisdk.pronavi.data.vm.SwitchRouteViewModel
import com.baidu.navisdk.pronavi.ui.base.RGUiModuleGroup
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.routeguide.asr.instruction.AsrInstructionHelper
import com.baidu.navisdk.ui.routeguide.control.RouteGuideSubViewManager
import com.baidu.navisdk.ui.routeguide.mapmode.MapModeController
import com.baidu.navisdk.ui.routeguide.mapmode.subview.NotificationBuilder
import com.baidu.navisdk.ui.routeguide.model.RouteGuideSettings
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.RouteGuideTipManager
import com.baidu.navisdk.util.statistic.userop.UserOpStatistics

class RGSwitchRouteComponent(context: UiContext) : RGUiModuleGroup<UiContext>(context) {

    override fun getModuleName() = "RGSwitchRouteComponent"

    override fun onInit() {
        super.onInit()
        // The component is the lifecycle owner of the observer, and null values are ignored.
        mUiContext.getViewModel(SwitchRouteViewModel::class.java)?.getSwitchRouteLiveData()
            ?.observe(this) { switchRouteData ->
                if (switchRouteData != null) {
                    if (NavLogger.PRO_NAV.isLoggable()) NavLogger.PRO_NAV.e(
                        tag, "switchRouteData = $switchRouteData"
                    )
                    handleSwitchRouteData(switchRouteData)
                }
            }
    }

    private fun handleSwitchRouteData(switchRouteData: SwitchRouteData) {
        if (NavLogger.PRO_NAV.isLoggable()) NavLogger.PRO_NAV.e(
            tag,
            "handleSwitchRouteData: hasCalcRouteOk = ${RouteGuideManager.getInstance().hasCalcRouteOk()}"
        )
        if (!RouteGuideManager.getInstance().hasCalcRouteOk()) {
            RouteGuideTipManager.getInstance().cancel(502)
            RouteGuideTipManager.getInstance().remove(502)
            return
        }
        // For source 1, reason 0 records op "1" and reasons 1 or 2 record op "2"; other reasons
        // record nothing.
        if (switchRouteData.getSource() == 1) {
            when (switchRouteData.getReason()) {
                0 -> {
                    UserOpStatistics.getInstance()
                        .addOp("", null, "1", null as String?)
                }

                1, 2 -> {
                    UserOpStatistics.getInstance()
                        .addOp("", null, "2", null as String?)
                }
            }
            if (!TextUtils.isEmpty(switchRouteData.getTtsText())) {
                // Current voice output is stopped unless the map mode keeps TTS output; an empty
                // request is queued before the text.
                if (!MapModeController.getInstance().isKeepTtsOutput()) {
                    TTSPlayerControl.stopVoiceTTSOutput()
                }
                TTSPlayerControl.playTTS("", 1)
                TTSPlayerControl.playTTS(switchRouteData.getTtsText(), 1)
            }
            showSwitchNotification(switchRouteData)
            return
        }
        var speakStr = ""
        // An active ASR instruction is recorded once, and its flag is cleared so it is not counted
        // again.
        if (AsrInstructionHelper.isActive()) {
            UserOpStatistics.getInstance()
                .addOp("", AsrInstructionHelper.getInstruction(), "1", null)
            AsrInstructionHelper.setActive(false)
        }
        showSwitchNotification(switchRouteData)
        // A pending ASR request takes precedence: the flag is cleared, the timer controller is
        // delayed by 4000, the ASR text is spoken, and no rule event is dispatched.
        if (AsrBusiness.getInstance().isPending()) {
            AsrBusiness.getInstance().setPending(false)
            RouteGuideManager.getInstance().getTimerController().delay(4000)
            speakStr = AsrBusiness.getInstance().getTtsText()
            TTSPlayerControl.playXDTTSText(speakStr, 1)
            return
        }
        // The built-in success string is used only when the data has no TTS text.
        speakStr = ViewUtils2.getString(R.string.asr_rg_switch_route_success)
        if (!TextUtils.isEmpty(switchRouteData.getTtsText())) {
            speakStr = switchRouteData.getTtsText()
        }
        if (RouteGuideSettings.getInstance().isXdTtsEnabled()) {
            TTSPlayerControl.playXDTTSText(speakStr, 1)
        } else {
            TTSPlayerControl.playTTS(speakStr, 1)
            // Rule events are only dispatched on the normal TTS branch: type 0 sends the
            // multi-route event and type 9 the weak fast route event.
            when (switchRouteData.getRuleType()) {
                0 -> BehaviorEventDispatcher.getInstance()
                    .dispatch(
                        MultiRouteEvent("asr_e_c_multi_route_switch")
                    )

                9 -> BehaviorEventDispatcher.getInstance()
                    .dispatch(WeakFastRouteEvent("asr_e_s_weak_fast_route_yes"))

                else -> {}
            }
        }
    }

    private fun showSwitchNotification(switchRouteData: SwitchRouteData) {
        // 兜底
        if (TextUtils.isEmpty(switchRouteData.getNotificationText())) {
            // The fallback text is written back into the data object, so later readers of it see
            // the default title.
            switchRouteData.setNotificationText(ViewUtils2.getString(R.string.nsdk_string_rg_rp_build_success))
        }

        // Example: type 1 gives show time 300 and op "2"; any other type gives 100 and op "1". The
        // auto hide time is 10000 either way.
        val isCommon = 1 == switchRouteData.getType()
        val defaultIconResId = R.drawable.nsdk_notification_success
        val defaultTime = if (isCommon) 300 else 100
        val builder =
            RouteGuideSubViewManager.getInstance().newNotification(108)
        builder.setShowTime(defaultTime).setAutoHideTime(10000).setIcon(ViewUtils2.getDrawable(defaultIconResId))
            .setMainTitle(switchRouteData.getNotificationText()).show()
        // The notification is already showing, so the loaded icon replaces the default icon
        // afterwards; the placeholder is the same default drawable.
        ImageLoader.with(mUiContext.getContext()).load(switchRouteData.getIconUrl()).placeHolder(
            ViewUtils2.getDrawable(
                defaultIconResId
            )
        ).into(SwitchRouteIconTarget(builder))
        UserOpStatistics.getInstance().addSimpleOp("", if (isCommon) "2" else "1")
    }

    class SwitchRouteIconTarget(private val notificationBuilder: NotificationBuilder) :
        ImageLoaderCustomTarget<Drawable>() {
        override fun onImageLoaderResourceReady(resource: Drawable?) {
            // A null result puts back the default success icon instead of leaving the icon empty.
            if (resource == null) {
                notificationBuilder.setIcon(ViewUtils2.getDrawable(R.drawable.nsdk_notification_success))
                return
            }
            notificationBuilder.setIcon(resource)
        }
    }
}
