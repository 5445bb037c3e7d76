package com.dalvero.custom.newversion.ui.activity.user

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.PhoneUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityLoginBinding
import com.dalvero.custom.newversion.commonBle.bleRsa.RSACoderUtil
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.user.LoginData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.oneKeyLogin.BaseUIConfig
import com.dalvero.custom.newversion.ui.viewModel.user.LoginViewModel
import com.dalvero.custom.newversion.utils.LoginHelper
import com.dalvero.custom.newversion.utils.common.inputFilters
import com.dalvero.custom.newversion.utils.common.readAgree
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserModel
import com.dalvero.custom.review.utils.sp.SPUserUtils
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.TokenResultListener
import com.mobile.auth.gatewayauth.model.TokenRet

/**
 * 登录：手机号 + 短信验证码，或运营商一键登录（PhoneNumberAuthHelper）。
 * 登录成功后保存会话，先申请通知权限，再回到发起登录的页面（LoginHelper.loginNextAction 立即执行，或由首页刷新后执行）；
 * 没有昵称的新用户先去完善资料。
 */
class LoginActivity : BaseMvvmActivity<ActivityLoginBinding, LoginViewModel>() {

    private var phoneNumberAuthHelper: PhoneNumberAuthHelper? = null
    private var uiConfig: BaseUIConfig? = null

    /** 登录成功后是否去完善资料 */
    private var needFinishUserinfo = false

    private val requestNotifyPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Navigation goes on whether the permission was granted or not.
            jumpActivity()
        }

    /**
     * 60 秒倒计时，每秒刷新一次；结束后才能重新获取验证码
     */
    private val countDown = object : CountDownTimer(60000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            viewModel?.countdownText?.set((millisUntilFinished / 1000).toString() + "s")
        }

        override fun onFinish() {
            resetCaptchaBtn("重新发送")
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_login

    override fun getInitViewModelId(): Int = 38

    override fun getInitViewModel(): LoginViewModel = LoginViewModel(this)

    override fun afterViewModelCreate() {
        val cellphone = UserDataStore.cellphone
        if (!cellphone.isNullOrEmpty()) {
            viewModel?.phone?.set(cellphone)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.apply {
            ivBack.setOnClickListener { finish() }
            etPhone.inputFilters(11)
            etCode.inputFilters(6)
            tvAgreement.readAgree()
            tvSendCode.setOnClickListener { getCaptcha() }
            btnLogin.setOnClickListener { login() }
            tvOneKeyLogin.setOnClickListener { oneKeyLogin() }
        }
        sdkInit(AUTH_SDK_SECRET)
        // One-key login is only offered straight away when a SIM card is ready; otherwise the user
        // starts with the captcha form.
        if (PhoneUtils.isSimCardReady()) {
            oneKeyLogin()
        }
    }

    private fun resetCaptchaBtn(text: String) {
        viewModel?.captchaBtn?.set(text)
        viewModel?.captchaBtnTextColor?.set(R.color.custom_text_blue)
        viewModel?.captchaBtnEnabled?.set(true)
        viewModel?.isShowCountDown?.set(false)
    }

    /**
     * 获取验证码
     */
    private fun getCaptcha() {
        val phone = viewModel?.phone?.get()
        if (phone.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "手机号不能为空")
            return
        }
        if (phone.length != 11) {
            PopCenterUtils.showToastPop(this, "请输入正确的手机号")
            return
        }
        try {
            val encryptPhone = RSACoderUtil.encryptByPublicKey(phone)
            viewModel?.captchaBtnTextColor?.set(R.color.grayColor)
            viewModel?.captchaBtn?.set("后重新发送")
            viewModel?.captchaBtnEnabled?.set(false)
            viewModel?.countdownText?.set("60s")
            viewModel?.isShowCountDown?.set(true)
            countDown.start()
            UserModel.getInstance().sendCaptcha(encryptPhone, object : BaseObserver<String>() {
                override fun onSuccess(t: HttpResult<String>?) {
                    runOnUiThread {
                        if (t != null && t.ok) {
                            PopCenterUtils.showToastPop(this@LoginActivity, "验证码已发送")
                        }
                    }
                }

                // A failed send ends the cooldown at once so the user can retry.
                override fun onFail(throwable: Throwable) {
                    runOnUiThread {
                        super.onFail(throwable)
                        countDown.cancel()
                        resetCaptchaBtn("获取验证码")
                    }
                }
            })
        } catch (e: Exception) {
            e.printStackTrace()
            countDown.cancel()
            resetCaptchaBtn("获取验证码")
        }
    }

    /**
     * 验证码登录；未勾选协议时先弹出隐私协议，同意后继续登录
     */
    private fun login() {
        if (viewModel?.isChecked?.get() != true) {
            PopCenterUtils.showLoginPrivacyPop(this, object : OnSureListener {
                override fun onClick() {
                    viewModel?.isChecked?.set(true)
                    login()
                }
            }, null)
            return
        }
        KeyboardUtils.hideSoftInput(this)
        val phone = viewModel?.phone?.get()
        val captcha = viewModel?.captcha?.get()
        if (phone.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "手机号不能为空")
            return
        }
        if (phone.length != 11) {
            PopCenterUtils.showToastPop(this, "请输入正确的手机号")
            return
        }
        if (captcha.isNullOrEmpty()) {
            PopCenterUtils.showToastPop(this, "验证码不能为空")
            return
        }
        try {
            val sign = RSACoderUtil.encryptByPublicKey(captcha)
            showLoading("登录中...")
            UserModel.getInstance().login(phone, sign, loginObserver())
        } catch (e: Exception) {
            closeLoading()
            e.printStackTrace()
        }
    }

    /**
     * 一键登录：拉起运营商授权页
     */
    private fun oneKeyLogin() {
        val helper = phoneNumberAuthHelper ?: return
        helper.checkEnvAvailable()
        uiConfig?.configAuthPage()
        helper.getLoginToken(this, 5000)
        showLoading("正在唤起授权页")
    }

    private fun sdkInit(secret: String) {
        val tokenResultListener = object : TokenResultListener {
            override fun onTokenSuccess(ret: String?) {
                closeLoading()
                try {
                    val tokenRet = TokenRet.fromJson(ret)
                    // Only this code carries a token; the listener is detached afterwards.
                    if (TOKEN_SUCCESS == tokenRet.code) {
                        UserModel.getInstance().oneKeyLogin(tokenRet.token, loginObserver())
                        phoneNumberAuthHelper?.setAuthListener(null)
                    }
                } catch (e: Exception) {
                    phoneNumberAuthHelper?.hideLoginLoading()
                    e.printStackTrace()
                }
            }

            override fun onTokenFailed(ret: String?) {
                Log.e(TAG, "获取token失败：$ret")
                closeLoading()
                phoneNumberAuthHelper?.hideLoginLoading()
                try {
                    val tokenRet = TokenRet.fromJson(ret)
                    // The user closed the auth page: leave the captcha form as it is.
                    if (USER_CANCEL != tokenRet.code) {
                        PopCenterUtils.showToastPop(this@LoginActivity, "一键登录检测失败，请使用验证码登录")
                    }
                    phoneNumberAuthHelper?.quitLoginPage()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        val helper = PhoneNumberAuthHelper.getInstance(applicationContext, tokenResultListener)
        helper.reporter.setLoggerEnable(true)
        helper.setAuthSDKInfo(secret)
        phoneNumberAuthHelper = helper
        uiConfig = BaseUIConfig.init(0, this, helper)
    }

    /**
     * 两种登录方式共用的结果处理
     */
    private fun loginObserver(): BaseObserver<LoginData> {
        return object : BaseObserver<LoginData>() {
            override fun onSuccess(t: HttpResult<LoginData>?) {
                val data = t?.data ?: return
                try {
                    // The token is decrypted before any session write, so a failure leaves the
                    // session unchanged.
                    val token = RSACoderUtil.decryptByPublicKey(data.apptoken.toString())
                    saveSession(token, data)
                    runOnUiThread {
                        phoneNumberAuthHelper?.quitLoginPage()
                        needFinishUserinfo = data.nickname.isNullOrEmpty()
                        requestNotifyPermission()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    runOnUiThread { phoneNumberAuthHelper?.hideLoginLoading() }
                }
            }

            override fun onFinish() {
                runOnUiThread {
                    closeLoading()
                    phoneNumberAuthHelper?.hideLoginLoading()
                }
            }
        }
    }

    /**
     * 保存登录信息：DataStore 和 SharedPreferences 两份（启动页从 SharedPreferences 恢复会话）
     */
    private fun saveSession(token: String, data: LoginData) {
        UserDataStore.token = token
        UserDataStore.userCode = data.usercode
        UserDataStore.cellphone = data.cellphone
        if (!data.nickname.isNullOrEmpty()) {
            UserDataStore.nickname = data.nickname
        }
        UserDataStore.isLogin = true
        SPUserUtils.setToken(token)
        SPUserUtils.setUserCode(data.usercode)
        SPUserUtils.setCellphone(data.cellphone)
        SPUserUtils.setIsLogin(true)
    }

    /**
     * POST_NOTIFICATIONS 从 Android 13 起才需要动态申请
     */
    private fun requestNotifyPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || PermissionUtils.isGranted(Manifest.permission.POST_NOTIFICATIONS)) {
            jumpActivity()
        } else {
            requestNotifyPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * 登录完成：通知全局登录状态（首页据此刷新并执行 LoginHelper.loginNextAction），新用户先完善资料
     */
    private fun jumpActivity() {
        // An action queued for immediate execution is taken before the login state changes (the
        // home tab may clear LoginHelper while it refreshes) and runs right after; otherwise the
        // home tab runs it once it has refreshed for the logged-in user.
        var action: (() -> Unit)? = null
        if (LoginHelper.isExecuteImmediately) {
            action = LoginHelper.loginNextAction
            LoginHelper.clear()
        }
        BaseApplication.instance.sharedViewModel.isLoggedIn.value = true
        action?.invoke()
        if (needFinishUserinfo) {
            ActivityUtils.startActivity(FinishUserinfoActivity::class.java)
        }
        finish()
    }

    override fun onDestroy() {
        countDown.cancel()
        phoneNumberAuthHelper?.setAuthListener(null)
        // Without a login, a pending post-login action must not run later.
        if (!UserDataStore.isLogin) {
            LoginHelper.clear()
        }
        super.onDestroy()
    }

    companion object {
        private const val AUTH_SDK_SECRET = "YOUR_AUTH_SDK_SECRET"
        private const val TOKEN_SUCCESS = "600000"
        private const val USER_CANCEL = "700000"
    }
}
