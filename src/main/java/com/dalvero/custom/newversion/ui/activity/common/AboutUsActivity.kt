/*
 * Shows the about screen: the version label, links to the privacy and user agreements, a
 * service-hotline dialog and a new-version entry. Whether an update is offered depends only on the
 * caller. An AppVersionData passed under the "update_bean" extra is read once in initView. That
 * same object drives both the red badge and what the new-version row does. All behaviour is wired
 * in initView through click listeners on the binding, and this screen makes no network call.
 */
package com.dalvero.custom.newversion.ui.activity.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.StringUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityAboutUsBinding
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.common.AppVersionData
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils

/**
 * 关于我们
 */

class AboutUsActivity : BaseBindingActivity<ActivityAboutUsBinding>() {
    /**
     * Non-null only when the launching intent carried an update. When null, both the badge and the
     * new-version row treat the app as already up to date.
     */
    var appVersionData: AppVersionData? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_about_us
    }

    override fun initView(savedInstanceState: Bundle?) {
        appVersionData = intent.getSerializableExtra("update_bean") as AppVersionData?
        binding?.run {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "关于我们"
            // INVISIBLE, unlike GONE, keeps the badge's space in the layout.
            viewRed.visibility = if (appVersionData != null) View.VISIBLE else View.INVISIBLE
            tvVersion.text = "版本号 V" + AppUtils.getAppVersionName()
            clPolicy.setOnClickListener {
                //隐私政策
                ActivityUtils.startActivity(Intent(this@AboutUsActivity, NewWebViewActivity::class.java).apply {
                    // NewWebViewActivity gets its title and address under the lowercase "name" and
                    // "url" keys, while the ICP link below opens WebViewActivity with the "URL"
                    // key.
                    putExtra("name", "隐私协议")
                    putExtra("url", "https://app.example/custom/app/privacy.html")
                })
            }
            clAgreement.setOnClickListener {
                //软件许可及服务协议
                ActivityUtils.startActivity(Intent(this@AboutUsActivity, NewWebViewActivity::class.java).apply {
                    putExtra("name", "用户协议")
                    putExtra("url", "https://app.example/custom/app/user_rule.html")
                })
            }
            clServicePhone.setOnClickListener {
                val phone = StringUtils.getString(R.string.service_phone)
                PopCenterUtils.showDialPhonePop(
                    this@AboutUsActivity,
                    "客服热线",
                    phone,
                    object : OnSureListener {
                        override fun onClick() {
                            // The number is read from resources again when the user confirms; it
                            // is the same string the dialog displayed.
                            PhoneUtils.dial(StringUtils.getString(R.string.service_phone))
                        }
                    })
            }
            clNewVersion.setOnClickListener {
                if (appVersionData != null) {
                    //发现新版本,弹出弹窗更新
                    val intent = Intent(this@AboutUsActivity, UpdateAppActivity::class.java)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Forwards the same object under the same "update_bean" key this activity read
                    // it from.
                    intent.putExtra("update_bean", appVersionData)
                    ActivityUtils.startActivity(intent)
                } else {
                    PopCenterUtils.showSuccessPop(this@AboutUsActivity, "当前已是最新版本")
                }
            }
            tvIcp.setOnClickListener {
                ActivityUtils.startActivity(Intent(this@AboutUsActivity,WebViewActivity::class.java).apply {
                    putExtra("URL","https://beian.miit.gov.cn/#/home")
                })
            }
        }
    }
}
