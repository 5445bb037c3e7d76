/*
 * Runs the settings screen: it shows the local cache size and clears it after confirmation, logs
 * the user out, opens the account, about and push-message screens, and checks for a newer app
 * version. All click handlers and the version check are set up in initView only when the binding
 * exists. checkUpdate fills appVersionData and the red-dot view from the server reply, and the
 * About screen later receives that same field as its "update_bean" extra. Logging out first calls
 * the server and only then clears the local user and bike stores and the shared view model, then
 * closes the screen.
 */
package com.dalvero.custom.newversion.ui.activity.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivitySettingBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.ConfigDataStore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.common.AppConfigVersionData
import com.dalvero.custom.newversion.domain.data.common.AppVersionData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.user.AccountManagerActivity
import com.dalvero.custom.newversion.utils.common.DataCleanManagerUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.UserModel
import com.dalvero.custom.review.utils.sp.SPUserUtils
import com.youzan.androidsdk.YouzanSDK
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SettingActivity: BaseBindingActivity<ActivitySettingBinding>() {

    /**
     * Stays null until checkUpdate gets a reply whose data carries an appversion, so tapping About
     * before that passes a null extra.
     */
    private var appVersionData: AppVersionData? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_setting
    }

    override fun initView(savedInstanceState: Bundle?) {
        binding?.let {
            it.toolbar.ivBack.setOnClickListener { finish() }
            it.toolbar.tvTitle.text = "设置"
            // The size text is read once here and read again only after a cache clear.
            it.tvCache.text = DataCleanManagerUtils.totalCacheSize
            it.clCache.setOnClickListener {
                PopCenterUtils.showContentPop(
                    this, "确定清除本地缓存数据？", OnSureListener {
                        showLoading("清理缓存中...")
                        // The 500 ms delay keeps the loading indicator on screen before
                        // clearAllCache runs on the main thread, and lifecycleScope cancels this
                        // work if the activity is destroyed first.
                        lifecycleScope.launch(Dispatchers.Main) {
                            delay(500)
                            DataCleanManagerUtils.clearAllCache(this@SettingActivity)
                            // Re-reads the size so the label shows what is left after clearing.
                            binding!!.tvCache.text = DataCleanManagerUtils.totalCacheSize
                            closeLoading()
                        }
                    }
                )

            }
            it.btnLogout.setOnClickListener {
                PopCenterUtils.showContentPop(
                    this, "确定退出登录？", OnSureListener {
                        // logout only starts an asynchronous request, so the Youzan SDK logout on
                        // the next line runs at once, whatever the server later answers.
                        logout()
                        YouzanSDK.userLogout(this@SettingActivity)
                    }
                )
            }
            it.clAccountManager.setOnClickListener {
                ActivityUtils.startActivity(Intent(this, AccountManagerActivity::class.java))
            }
            it.clAbout.setOnClickListener {
                ActivityUtils.startActivity(
                    Intent(this, AboutUsActivity::class.java).putExtra(
                        "update_bean", appVersionData
                    )
                )
            }
            it.clMessage.setOnClickListener {
                ActivityUtils.startActivity(
                    Intent(
                        this,
                        PushMessageSettingActivity::class.java
                    )
                )
            }
            // Runs once per initView, so the red dot reflects the version check from screen
            // creation only.
            checkUpdate()
        }

    }

    private fun logout() {
        showLoading("退出中...")
        // Local data is cleared only inside onSuccess, while onFinish only closes the loading
        // indicator started above.
        UserModel.getInstance().logout(object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                SPUserUtils.loginOutClear()
                UserDataStore.loginOutClear()
                BikeDatastore.clearBikeData()
                // Resets the app-wide shared view model, so anything observing it sees a
                // logged-out user with an empty bike code and the overdue flag off.
                BaseApplication.instance.sharedViewModel.isLoggedIn.value=false
                BaseApplication.instance.sharedViewModel.bikeCode16.value=""
                BaseApplication.instance.sharedViewModel.isBikeNetOverdue.value=false
                BaseApplication.instance.sharedViewModel.isLoggedIn.value=false
                finish()
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }

        })


    }

    /**
     * Sends the installed version name, and treats the reply's data as AppConfigVersionData to
     * read both the app config and the version info.
     */
    fun checkUpdate() {
        CommonModel.getInstance()
            .getLatestAndroidVersion(AppUtils.getAppVersionName(), object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    result?.data?.let {
                        (it as AppConfigVersionData)?.appconfig?.let {
                            // The service phone from appconfig is saved even when no appversion is
                            // returned.
                            ConfigDataStore.setServicePhone(it.servicephone)
                        }
                        appVersionData = it.appversion

                        // A non-null appversion shows the red dot; INVISIBLE rather than GONE
                        // keeps the dot's space in the layout.
                        if (appVersionData != null) {
                            binding?.viewRed?.visibility = View.VISIBLE
                        } else {
                            binding?.viewRed?.visibility = View.INVISIBLE
                        }
                    }


                }

                override fun onFinish() {
                    super.onFinish()
                }
            })
    }
}
