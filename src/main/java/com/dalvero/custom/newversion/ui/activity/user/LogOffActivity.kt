/*
 * Lets a signed-in user delete their account. The screen shows the stored cellphone after masking,
 * sends an SMS captcha to that number with a 60-second resend countdown, and then submits the
 * entered code to the log-off request. All view state lives in observable fields of
 * LogOffViewModel, which the text watcher, the click handlers and the timer write to. On success
 * the local stores are cleared and the app is relaunched. The shared timer is cancelled in
 * onDestroy.
 */
package com.dalvero.custom.newversion.ui.activity.user

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import com.blankj.utilcode.util.AppUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityLogOffBinding
import com.dalvero.custom.newversion.commonBle.bleRsa.RSACoderUtil
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonNet.baseNet.MyResultException
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.ui.viewModel.user.LogOffViewModel
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.common.MyPhoneUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserModel
import com.dalvero.custom.review.utils.sp.SPUserUtils

class LogOffActivity : BaseMvvmActivity<ActivityLogOffBinding, LogOffViewModel>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_log_off
    }

    override fun getInitViewModelId(): Int {
        return 37
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.run {
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "注销账号"
            // The watcher keeps the confirm button enabled only while the code field holds at
            // least one character, so clearing the field disables it again.
            etCode.inputFilters()
            etCode.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    viewModel?.sureButtonEnabled?.set(s?.length!! > 0)
                }

            })
            tvSendCode.setOnClickListener {
                getCaptcha()
            }
            btnSure.setOnClickListener {
                logoff()
            }
        }
    }

    override fun afterViewModelCreate() {
        viewModel?.run {
            // The account label shows the stored number after MyPhoneUtils.processPhoneNumber. The
            // !! means this screen expects a cellphone to be stored before it opens.
            account?.set(MyPhoneUtils.processPhoneNumber(UserDataStore.cellphone!!))
        }
    }

    override fun getInitViewModel(): LogOffViewModel {
        return LogOffViewModel(this)
    }

    /**
     * The timer runs for 60 s in 1 s ticks. Each tick shows the whole seconds left, so 42,500 ms
     * left displays "42s" through integer division. onFinish restores the resend label, the theme
     * colour and the enabled state, and hides the countdown.
     */
    val countDown = object : CountDownTimer(60 * 1000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            viewModel?.countdownText?.set("${millisUntilFinished / 1000}s")
        }

        override fun onFinish() {
            viewModel?.run {
                captchaBtn?.set("重新发送")
                captchaBtnTextColor?.set(R.color.new_theme)
                captchaBtnEnabled?.set(true)
                isShowCountDown?.set(false)
            }
        }
    }

    /**
     * The captcha goes to the stored number, not to a typed one. An empty number or any length
     * other than 11 only shows a toast. Otherwise the button is locked and the countdown shown
     * before the number is RSA-encrypted with the public key and sent.
     */
    private fun getCaptcha() {
        if (UserDataStore.cellphone.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "手机号不能为空")
            return
        }
        if (UserDataStore.cellphone?.length == 11) {
            try {
                viewModel?.run {
                    captchaBtnTextColor?.set(R.color.new_text_gray_D1D4D9)
                    captchaBtn?.set("后重新发送")
                    captchaBtnEnabled?.set(false)
                    countdownText?.set("60s")
                    isShowCountDown?.set(true)
                }
                val cellphone = RSACoderUtil.encryptByPublicKey("${UserDataStore.cellphone}")


                // The timer starts before the response arrives, so the 60 s lock applies whatever
                // the request returns. The success toast appears only when the result is non-null
                // and ok.
                countDown.start()
                UserModel.getInstance().sendCaptcha(cellphone, object : BaseObserver<Any>() {
                    override fun onSuccess(t: HttpResult<Any>?) {
                        if (t != null) {
                            if (t.ok) {
                                PopCenterUtils.showToastPop(this@LogOffActivity, "验证码已发送")
                            }
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            PopCenterUtils.showToastPop(this, "请输入正确的手机号")
        }
    }

    /**
     * The code is read from viewModel.code, not from the EditText directly. An empty or null value
     * stops here with a toast, before any loading dialog is shown.
     */
    fun logoff() {
        val captcha = viewModel?.code?.get()
        if (captcha.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "验证码不能为空")
            return
        }
        try {
            showLoading("正在注销账户")
            val cellphone = RSACoderUtil.encryptByPublicKey("${viewModel?.code?.get()}")
            UserModel.getInstance()
                .logOff(cellphone, object : BaseObserver<Any>() {
                    override fun onSuccess(t: HttpResult<Any>?) {
                        // Bike data, login data (both stores: the splash copies the session from
                        // SPUserUtils) and the stored number are cleared before the app relaunches,
                        // so it restarts without the old account.
                        BikeDatastore.clearBikeData()
                        SPUserUtils.loginOutClear()
                        UserDataStore.loginOutClear()
                        UserDataStore.cellphone = ""
                        SPUserUtils.setCellphone("")
                        AppUtils.relaunchApp()
                    }

                    override fun onFalse(t: MyResultException?) {
                        super.onFalse(t)
                    }

                    // onFinish hides the loading dialog that showLoading opened before the
                    // request.
                    override fun onFinish() {
                        super.onFinish()
                        closeLoading()
                    }
                })
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        // Cancelling first stops onTick and onFinish from writing to the view model after the
        // screen is gone.
        countDown.cancel()
        super.onDestroy()
    }
}
