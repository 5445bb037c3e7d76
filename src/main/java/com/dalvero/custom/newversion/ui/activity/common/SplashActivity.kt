/*
 * Shows the launch screen, then after 500 ms either shows a privacy consent pop on first run or
 * moves straight on. Accepting saves the agreement flag, marks the map and navigation privacy
 * terms as shown and agreed, starts the SDKs and jumps; cancelling just closes the app screen. The
 * jump copies the saved login data from SPUserUtils into UserDataStore and the shared view model
 * before opening MainActivity. The consent branch runs once, because AppDatastore.isAgreement
 * stays true afterwards.
 */
package com.dalvero.custom.newversion.ui.activity.common

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.lifecycleScope
import com.amap.api.maps.MapsInitializer
import com.amap.api.navi.NaviSetting
import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivitySplashBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.AppDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.sdk.SDKManager
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.utils.sp.SPUserUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@SuppressLint("CustomSplashScreen") class SplashActivity : BaseBindingActivity<ActivitySplashBinding>() {

    override fun getLayoutRes(): Int {
        return R.layout.activity_splash
    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this)

        // Launched in lifecycleScope, so if the activity is destroyed during the 500 ms delay
        // neither the pop nor the jump happens.
        lifecycleScope.launch {
            delay(500)
            if (!AppDatastore.isAgreement) {
                PopCenterUtils.showSplashPrivacyPop(this@SplashActivity, OnSureListener {
                    AppDatastore.isAgreement = true
                    // The privacy flags are set before SDKManager.initSdk in this handler.
                    agreeGaoDeaGreement()
                    SDKManager.initSdk()
                    jump()
                }, OnCancelListener { finish() })
            } else {
                Log.e("AAA-SplashActivity", "initView")
                jump()
            }
        }
    }
    
    fun jump() {
        // Loads the stored login state, token, user code and phone into UserDataStore on every
        // launch, so later screens read them from there.
        UserDataStore.isLogin = SPUserUtils.isLogin()
        UserDataStore.token = SPUserUtils.getToken()
        UserDataStore.userCode = SPUserUtils.getUserCode()
        UserDataStore.cellphone = SPUserUtils.getCellphone()
        // The shared view model is seeded from the value just copied, so it matches the stored
        // login at start.
        BaseApplication.instance.sharedViewModel.isLoggedIn.value = UserDataStore.isLogin

        // 通过 decorView 的消息队列延后跳转到主页
        window.decorView.post {
            ActivityUtils.startActivity(Intent(this, MainActivity::class.java))
            finish()
        }

    }

    /**
     * Sets both the shown and agreed privacy flags for the map SDK and for the navigation SDK; the
     * two true arguments of updatePrivacyShow mark the terms as both contained and shown.
     */
    fun agreeGaoDeaGreement() {
        MapsInitializer.updatePrivacyAgree(this, true)
        MapsInitializer.updatePrivacyShow(this, true, true)
        NaviSetting.updatePrivacyShow(this, true, true)
        NaviSetting.updatePrivacyAgree(this, true)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
    }

    override fun onStart() {
        super.onStart()
        Log.e("AAA-SplashActivity", "onStart")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("AAA-SplashActivity", "onDestroy")
    }
}
