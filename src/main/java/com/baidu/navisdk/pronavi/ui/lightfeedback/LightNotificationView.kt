/*
 * Builds a LightFeedbackView from a model, adds it to the container, and shows it only when the
 * controller allows light notifications and no top, common or bottom notification is up.
 * Construction links the model back to this view, attaches the content and creates a countdown
 * timer without starting it; show registers the model with the controller, lays it out and starts
 * the timer. Each tick stores remainingMillis, so cancelAutoHide followed by recoveryView restarts
 * from the time that was left. onRelease removes the model from the controller and resets it.
 */
package com.baidu.navisdk.pronavi.ui.lightfeedback

import android.content.Context
import android.os.Bundle
import android.os.CountDownTimer
import android.view.ViewGroup
import android.widget.FrameLayout
import com.baidu.navisdk.asr.BNAsrManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.routeguide.control.RGNotificationController
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger

/**
 * 点亮反馈弹窗
 */
class LightNotificationView(
    context: Context,
    viewGroup: ViewGroup,
    val model: LightFeedbackModel,
) : BaseNotificationView(context, viewGroup, null) {

    /**
     * Stays 0 until the first tick, so recoveryView cannot resume a timer that never ticked.
     */
    var remainingMillis: Int = 0

    private var countDownTimer: CountDownTimer? = null
    private var contentView: LightFeedbackView? = null

    init {
        hashCode().toString()
        // Back-reference held by the model until reset clears it.
        model.notificationView = this
        attachView()
        setupAutoHide(model)
        view?.isClickable = true
    }

    private fun attachView() {
        // Without a container or context nothing is attached, view stays null and the clickable
        // flag in init has no effect.
        if (mContainer == null || mContext == null) return
        // Copies the type and time into base fields that show reads later.
        mNotificationType = model.type
        mAutoHideTime = model.autoHideTimeMs
        val feedbackView = LightFeedbackView(mContext).also {
            contentView = it
            it.updateModel(model)
            it.setOnClickListener(object : LightFeedbackView.ButtonListener {
                override fun onClickButton(index: Int, buttonModel: ButtonModel) {
                    if (NavLogger.PRO_NAV.isDebugEnabled()) {
                        NavLogger.PRO_NAV.debug(TAG, "[onClickButton] index=$index, buttonModel=$buttonModel")
                    }
                    model.listener?.onClickButton(index, buttonModel)
                }

                override fun onClickClose() {
                    if (NavLogger.PRO_NAV.isDebugEnabled()) {
                        NavLogger.PRO_NAV.debug(TAG, "[onClickClose]")
                    }
                    // The listener is told before the view hides with reason 1.
                    model.listener?.onClickClose()
                    hide(1, null)
                }
            })
        }

        mNotificationView = feedbackView
        // Assigning view lets layoutViewMargins and the clickable toggles act on the content.
        view = mNotificationView
        // The height is fixed at 75dp, and the bottom margin comes from getBottomOffset at attach
        // time.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils2.getDimensionPixelSize(R.dimen.navi_dimens_75dp)
        ).apply {
            bottomMargin = getBottomOffset()
        }
        mContainer?.addView(mNotificationView, layoutParams)
    }

    private fun createCountDownTimer(time: Int): CountDownTimer {
        // Ticks roughly every 1000ms and stores the time left on each tick.
        return object : CountDownTimer(time.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(TAG, "[onTick] millisUntilFinished = $millisUntilFinished")
                }
                remainingMillis = millisUntilFinished.toInt()
            }

            override fun onFinish() {
                if (NavLogger.PRO_NAV.isDebugEnabled()) {
                    NavLogger.PRO_NAV.debug(TAG, "[onFinish]")
                }
                // Only a still-attached view notifies onAutoHide and hides with reason 2; a
                // detached one is disposed instead.
                if (mNotificationView?.parent != null) {
                    model.listener?.onAutoHide()
                    hide(2, null)
                    this.cancel()
                } else {
                    if (NavLogger.PRO_NAV.isDebugEnabled()) {
                        NavLogger.PRO_NAV.debug(TAG, "[onFinish] no execute dispose")
                    }
                    dispose()
                }
            }
        }
    }

    private fun resumeCountDown(time: Int) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "[resumeCountDown] $time")
        }
        // A fresh timer from the remaining time replaces the old reference.
        countDownTimer = createCountDownTimer(time)
        countDownTimer?.start()
    }

    private fun setupAutoHide(feedbackModel: LightFeedbackModel){
        // A timer is created only when countdown is enabled and the time is positive; show is what
        // starts it.
        if(!feedbackModel.hasCountDown){
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(TAG,"hasCountDown false")
            }
            return
        }
        if (feedbackModel.autoHideTimeMs <= 0){
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(TAG,"autoHideTimeSec <= 0")
            }
            return
        }
        countDownTimer = createCountDownTimer(feedbackModel.autoHideTimeMs)
    }

    override fun updateState(orientation: Int) {
        super.updateState(orientation)
        // The content style follows the layout update, using the same icar check.
        contentView?.applyStyle(orientation, isIcarMode())
    }

    override fun cancelAutoHide() {
        super.cancelAutoHide()
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "[cancelAutoHide] $remainingMillis")
        }
        // The timer is discarded but remainingMillis is kept for recoveryView.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    override fun recoveryView() {
        // When the controller blocks light notifications, recovery turns into cancelShow.
        if (!RGNotificationController.getInstance().isAllowLightNotification()) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(TAG, "[recoveryView] not allow show light notification")
            }
            cancelShow(null)
            return
        }
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "[recoveryView] ${model.hasCountDown} $remainingMillis")
        }
        super.recoveryView()
        updateState(mOrientation)
        // Resumes only if a tick recorded time left, for example 3000 after two ticks of a 5000ms
        // timer.
        if (model.hasCountDown && remainingMillis > 0) {
            resumeCountDown(remainingMillis)
        }
    }

    override fun onRelease() {
        // The model is unregistered before reset, because reset empties the viewId that the
        // controller's equality check uses.
        RGNotificationController.getInstance().removeLightModel(model)
        model.reset()
    }

    override fun dispose() {
        super.dispose()
        countDownTimer?.cancel()
        countDownTimer = null
        // Drops the content so later updateState calls skip applyStyle.
        contentView = null
    }

    override fun show(): Boolean {
        // 语音唤醒状态不展示点亮反馈
        if (BNAsrManager.getInstance().isWakeUp()) {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(TAG, "BNAsrManager isWakeUp")
            }
            return false
        }
        // 允许展示且没有其他通知在展示
        val canShow =
            RGNotificationController.getInstance().isAllowLightNotification() &&
                    !RGNotificationController.getInstance().hasTopNotification() &&
                    !RGNotificationController.getInstance().hasCommonNotification() &&
                    !RGNotificationController.getInstance().hasBottomNotification()
        var isShowSuccess = false
        // Blocked cases go to cancelShow and return false.
        if (canShow) {
            RGNotificationController.getInstance().setCurrentType(mNotificationType)
            // A model equal to one already registered (same non-blank viewId) is not shown again,
            // so isShowSuccess stays false.
            if(!RGNotificationController.getInstance().containsLightModel(model)){
                RGNotificationController.getInstance().addLightModel(model)
                isShowSuccess = super.show()
            }else{
                if (NavLogger.PRO_NAV.isInfoEnabled()) {
                    NavLogger.PRO_NAV.info(TAG,"该通知model已经存在，不重复显示")
                }
            }
            if (isShowSuccess) {
                updateState(mOrientation)
            }
            // Uses mAutoHideTime copied in attachView. When setupAutoHide created no timer,
            // nothing starts.
            if (isShowSuccess && model.hasCountDown && mAutoHideTime > 0) {
                countDownTimer?.start()
            }
        } else {
            if (NavLogger.PRO_NAV.isDebugEnabled()) {
                NavLogger.PRO_NAV.debug(TAG, "not allow show or has other notification showing")
            }
            cancelShow(null)
        }
        return isShowSuccess
    }

    override fun hide(reason: Int, bundle: Bundle?) {
        if (NavLogger.PRO_NAV.isDebugEnabled()) {
            NavLogger.PRO_NAV.debug(TAG, "hide")
        }
        // Reason 3 leaves the countdown running; every other reason cancels it but keeps the
        // reference.
        if (reason != 3) {
            countDownTimer?.cancel()
        }
        // Stops clicks on the content while it hides.
        view?.isClickable = false
        super.hide(reason, bundle)
    }

    companion object {
        private const val TAG = "LightNotificationView"
    }
}
