/*
 * Lets the user replace their phone number in two steps. getCaptcha checks the new number and
 * switches the send button into a 60-second countdown run by countDown. It then requests a code
 * for the RSA-encrypted number. changeMobile sends the number with the RSA-encrypted code, and on
 * success it clears stored bike and login data before offering a relaunch. The view model's
 * observable fields are the shared state: the timer and both methods write the button text, color,
 * enabled flag and countdown text that the layout binds to.
 */
package com.dalvero.custom.newversion.ui.activity.user

import android.os.Bundle
import android.os.CountDownTimer

import com.blankj.utilcode.util.AppUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityChangeMobileBinding
import com.dalvero.custom.newversion.commonBle.bleRsa.RSACoderUtil
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.viewModel.user.ChangeMobileViewModel
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserModel
import com.dalvero.custom.review.utils.sp.SPUserUtils

class ChangeMobileActivity : BaseMvvmActivity<ActivityChangeMobileBinding, ChangeMobileViewModel>() {
    /**
     * Runs for 60 s with 1 s ticks, and each tick shows the remaining whole seconds. For example,
     * 42,500 ms left divides to 42 and shows "42s". onFinish restores the button text, color and
     * enabled flag and hides the countdown, so a new code can be requested.
     */
    var countDown = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            viewModel?.countdownText?.set((millisUntilFinished / 1000).toString() + "s")
        }

        override fun onFinish() {
            viewModel?.captchaBtn?.set("重新发送")
            viewModel?.captchaBtnTextColor?.set(R.color.current_id)
            viewModel?.captchaBtnEnabled?.set(true)
            viewModel?.isShowCountDown?.set(false)
        }
    }

    override fun getInitViewModelId(): Int = 23

    override fun getInitViewModel(): ChangeMobileViewModel {
        return ChangeMobileViewModel(this)
    }

    override fun afterViewModelCreate() {

    }

    override fun getLayoutRes(): Int = R.layout.activity_change_mobile
    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "更换手机号"
            // The phone field gets inputFilters with 11, the same length getCaptcha requires,
            // while the code field uses the default.
            etPhone.inputFilters(11)
            etCode.inputFilters()
            tvSendCode.setOnClickListener { getCaptcha() }
            btnSure.setOnClickListener { changeMobile() }
        }
    }

    //获取验证码
    private fun getCaptcha() {
        if (viewModel?.newMobile?.get().isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "手机号不能为空")
            return
        }
        // An empty value has already returned above, so here any length other than exactly 11 is
        // rejected. Only the length is checked, not the characters.
        if (viewModel?.newMobile?.get()?.length != 11) {
            PopCenterUtils.showToastPop(this, "请输入正确的手机号")
            return
        }
        try {
            viewModel?.captchaBtnTextColor?.set(R.color.grayColor)
            viewModel?.captchaBtn?.set("后重新发送")
            viewModel?.captchaBtnEnabled?.set(false)
            viewModel?.countdownText?.set("60s")
            viewModel?.isShowCountDown?.set(true)
            val mobile = RSACoderUtil.encryptByPublicKey(viewModel?.newMobile?.get().toString())
            // The timer starts before the request returns. The button stays disabled for the full
            // 60 s whether or not the send succeeds, since the observer does not reset it.
            countDown.start()
            UserModel.getInstance().sendCaptcha(
                mobile,
                object : BaseObserver<Any>() {
                    public override fun onSuccess(t: HttpResult<Any>?) {
                        // Only a non-null result with ok set shows the toast. Nothing else is done
                        // here for other results.
                        if (t != null && t.ok) {
                            PopCenterUtils.showToastPop(this@ChangeMobileActivity, "验证码已发送")
                        }
                    }
                })
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    //修改手机号
    fun changeMobile() {
        if (viewModel?.newMobile?.get().isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "手机号不能为空")
            return
        }
        if (viewModel?.code?.get().isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "验证码不能为空")
            return
        }
        try {
            // Only the code is encrypted, and the new number is sent as entered. The !! holds
            // because the empty check above returns on null.
            val code: String = RSACoderUtil.encryptByPublicKey(viewModel?.code?.get()!!)
            showLoading("正在修改手机号...")
            UserModel.getInstance().changeMobile(
                viewModel?.newMobile?.get(),
                code,
                object : BaseObserver<Any>() {
                    public override fun onSuccess(t: HttpResult<Any>?) {
                        // Clears bike data and login state (both stores: the splash copies the
                        // session from SPUserUtils). Confirming the pop relaunches the app.
                        BikeDatastore.clearBikeData()
                        // Both stores receive the new number before their login state is cleared
                        // below.
                        UserDataStore.cellphone = viewModel?.newMobile?.get()
                        SPUserUtils.setCellphone(viewModel?.newMobile?.get())
                        SPUserUtils.loginOutClear()
                        UserDataStore.loginOutClear()
                        PopCenterUtils.showChangePhoneSuccessPop(
                            this@ChangeMobileActivity,
                            object : OnSureListener {
                                override fun onClick() {
                                    AppUtils.relaunchApp()
                                }
                            })
                    }

                    // The loading dialog opened before the request is closed here, and also in the
                    // catch block when the call setup throws.
                    public override fun onFinish() {
                        super.onFinish()
                        this@ChangeMobileActivity.closeLoading()
                    }
                })
        } catch (e: Exception) {
            this@ChangeMobileActivity.closeLoading()
            e.printStackTrace()
        }
    }

    /**
     * The timer is cancelled before super.onDestroy so that no further ticks or onFinish write
     * into the view model after the activity is gone.
     */
    override fun onDestroy() {
        countDown.cancel()
        super.onDestroy()
    }

}
