/*
 * Full-screen portrait style of the one-key login page. configAuthPage first installs a click
 * listener that reads each event's JSON payload. Agreement taps open a web view, checkbox changes
 * are logged, and the back button closes the page. It then builds the AuthUIConfig for the
 * background, number, login button, slogan, agreement line and consent dialog. Next it clears and
 * re-registers the custom switch button and the XML overlay, and only at the end applies the
 * config to the shared mAuthHelper.
 */
package com.dalvero.custom.newversion.oneKeyLogin

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils.getColor
import com.blankj.utilcode.util.ScreenUtils
import com.dalvero.custom.R
import com.dalvero.custom.newversion.oneKeyLogin.AppUtils.px2dp
import com.dalvero.custom.newversion.ui.activity.common.NewWebViewActivity
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate
import org.json.JSONException
import org.json.JSONObject

/**
 * Both constructor arguments are asserted non-null with !!, so passing null throws
 * NullPointerException while the object is being built.
 */
class FullPortConfig(activity: Activity?, authHelper: PhoneNumberAuthHelper?) : BaseUIConfig(activity!!, authHelper!!) {

    /**
     * Assigned a fresh builder on each configAuthPage call and kept on the instance afterwards.
     */
    private var builder: AuthUIConfig.Builder? = null

    private val TAG = "全屏竖屏样式"

    override fun configAuthPage() {
        // 设置授权页点击事件监听器
        mAuthHelper.setUIClickListener { code: String?, context: Context?, json: String? ->
            var jsonObj: JSONObject? = null
            // A null or empty payload leaves jsonObj null, while malformed JSON becomes an empty
            // object whose opt calls return an empty string or false.
            try {
                jsonObj = if (!TextUtils.isEmpty(json)) JSONObject(json) else null
            } catch (exception: JSONException) {
                jsonObj = JSONObject()
            }

            // Codes not listed here fall through without any action.
            when (code) {
                // 点击协议
                "700004", "700009" -> {
                    // Both codes are handled as a tap on an agreement link, and the payload's name
                    // and url are forwarded to the web page.
                    Log.e(TAG, "点击协议，name: " + jsonObj!!.optString("name") + ", url: " + jsonObj!!.optString("url"))

                    val intent = Intent(mActivity,NewWebViewActivity::class.java)
                    // The 《》 brackets that wrap agreement names are stripped for the page title,
                    // for example 《用户协议》 becomes 用户协议.
                    intent.putExtra("name",jsonObj.optString("name").replace("《","").replace("》",""))
                    intent.putExtra("url",jsonObj!!.optString("url"))
                    ActivityUtils.startActivity(intent)
                }
                // checkbox 状态变化
                "700003" -> Log.e(TAG, "checkbox状态变为" + jsonObj!!.optBoolean("isChecked"))
                // 点击登录按钮
                "700002" -> jsonObj!!.optBoolean("isChecked")
                // 点击默认返回按钮
                "700000" ->{
                    Log.e(TAG, "点击了授权页默认返回按钮")
                    // Closes the authorization page on the helper shared with the rest of this
                    // config.
                    mAuthHelper.quitLoginPage()
                }
            }
        }

        // If the resource cannot be decoded, bitmap is null, and bitmapDrawable stays null and is
        // passed to the builder as is.
        val bitmap = BitmapFactory.decodeResource(mActivity.resources, R.drawable.app_ic_phone_login_right_bottom)
        var bitmapDrawable: BitmapDrawable? = null
        if (null != bitmap) {
            bitmapDrawable = BitmapDrawable(mActivity.resources, bitmap)
        }

        // Offsets and sizes are in dp. The number field sits at 220, the login button at 300, the
        // switch at 360 and the slogan at 420. The privacy line sits 170dp above the screen
        // bottom; for example, a 2400px screen at density 3 is 800dp, giving offset 630. The
        // built-in switch is hidden, while initSwitchView(360) below adds a custom button at the
        // same 360 offset.
        builder = AuthUIConfig.Builder()
                .setPageBackgroundDrawable(bitmapDrawable)
                .setStatusBarColor(getColor(com.amap.api.navi.R.color.transparent))
                .setLightColor(true)
                .setNavText("")
                .setNavColor(Color.TRANSPARENT)
                .setNavHidden(true)
                .setNavReturnImgDrawable(ContextCompat.getDrawable(mActivity, R.drawable.app_ic_verify_login_back))
                .setLogoHidden(true)
                .setLogBtnBackgroundDrawable(ContextCompat.getDrawable(mActivity, R.drawable.bg_verify_code_login_btn))
                .setLogBtnText("本机号码一键登录")
                .setLogBtnOffsetY(300)
                .setLogBtnHeight(44)
                .setLogBtnTextColor(Color.WHITE)
                .setLogBtnTextSizeDp(14)
                .setPrivacyState(false)
                .setAppPrivacyOne("《隐私协议》", "https://app.vendor.example/custom/app/privacy.html")
                .setAppPrivacyTwo("《用户协议》", "https://app.vendor.example/custom/app/user_rule.html")
                .setAppPrivacyColor(getColor(R.color.color_35302F), getColor(R.color.color_1E2024))
                .setSwitchAccHidden(true)
                .setSwitchAccText("其他号码登录")
                .setSwitchOffsetY(360)
                .setSwitchAccTextSizeDp(14)
                .setSwitchAccTextColor(getColor(R.color.color_1E2024))
                .setLogBtnToastHidden(true)
                .setWebNavColor(Color.WHITE)
                .setWebNavTextColor(getColor(R.color.color_222222))
                .setWebNavReturnImgDrawable(ContextCompat.getDrawable(mActivity, R.drawable.app_ic_verify_login_back))
                .setNumberColor(getColor(R.color.color_35302F))
                .setNumFieldOffsetY(220)
                .setNumberTypeface(Typeface.DEFAULT_BOLD)
                .setNumberSizeDp(32)
                .setNumberLayoutGravity(Gravity.CENTER)
                .setSloganHidden(false)
                .setSloganTextSizeDp(12)
                .setSloganOffsetY(420)
                .setSloganTextColor(getColor(R.color.color_999999))
                .setPrivacyTextSize(10)
                .setPrivacyOffsetY(px2dp(mActivity, ScreenUtils.getScreenHeight().toFloat()) - 170)
                .setCheckBoxWidth(16)
                .setCheckBoxHeight(16)
                .setUncheckedImgDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_select_no))
                .setCheckedImgDrawable(ContextCompat.getDrawable(mActivity, R.drawable.ic_select_yes))
                .setAuthPageActIn("anim_slide_in_bottom", "anim_slide_out_bottom")
                .setAuthPageActOut("anim_slide_in_bottom", "anim_slide_out_bottom")
                .setVendorPrivacyPrefix("《")
                .setVendorPrivacySuffix("》")
                .setPrivacyAlertIsNeedShow(true)
                .setPrivacyAlertMaskAlpha(0.1f)
                .setPrivacyAlertTitleTypeface(Typeface.DEFAULT_BOLD)
                .setPrivacyAlertOffsetY(-60)
                .setPrivacyAlertWidth(291)
                .setPrivacyAlertHeight(200)
                .setPrivacyAlertIsNeedAutoLogin(true)
                .setPrivacyAlertMaskIsNeedShow(true)
                .setPrivacyAlertBackgroundColor(Color.WHITE)
                .setPrivacyAlertCornerRadiusArray(intArrayOf(12, 12, 12, 12))
                .setPrivacyAlertTitleContent("用户协议与隐私保护")
                .setPrivacyAlertTitleTextSize(16)
                .setPrivacyAlertTitleColor(getColor(R.color.color_35302F))
                .setPrivacyAlertBefore("点击“同意并继续”表示您已阅读并同意")
                .setPrivacyAlertContentTextSize(14)
                .setPrivacyAlertContentColor(getColor(R.color.color_1E2024))
                .setPrivacyAlertContentBaseColor(getColor(R.color.color_35302F))
                .setPrivacyAlertContentHorizontalMargin(22)
                .setPrivacyAlertBtnBackgroundImgDrawable(ContextCompat.getDrawable(mActivity, R.drawable.bg_verify_code_login_btn))
                .setPrivacyAlertBtnTextSize(14)
                .setPrivacyAlertBtnTextColor(Color.WHITE)
                .setPrivacyAlertBtnWidth(247)
                .setPrivacyAlertBtnHeigth(44)
                .setPrivacyAlertBtnContent("同意并继续")
                .setPrivacyAlertCloseBtnShow(true)
                .setTapPrivacyAlertMaskCloseAlert(false)
                .setScreenOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT)
        // Starts with the agreement box unchecked, matching setPrivacyState(false) in the builder.
        mAuthHelper.setProtocolChecked(false);

        // Drops custom views and XML layouts that were registered earlier before adding them again
        // below, so repeated configAuthPage calls start from an empty set.
        mAuthHelper.removeAuthRegisterViewConfig();
        mAuthHelper.removeAuthRegisterXmlConfig();
        // 自定义控件方法
        val registerView = AuthRegisterViewConfig.Builder().setView(initSwitchView(360))
                .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
                .setCustomInterface { context -> mAuthHelper.quitLoginPage() }.build()
        // Registered under the key switch_msg in the page body. Tapping the button only quits the
        // authorization page.
        mAuthHelper.addAuthRegistViewConfig("switch_msg", registerView);
        //添加授权页面和控件的UI配置
        // 加载 XML 文件
        val authRegisterXmlConfig = AuthRegisterXmlConfig.Builder().setLayout(R.layout.layout_custom_modif, object : AbstractPnsViewDelegate() {
            // view may be null; the close icon id comes from another module's R class, and if the
            // inflated layout has no such view, no close handler is bound.
            override fun onViewCreated(view: View?) {
                view?.findViewById<AppCompatImageView>(net.sytaren.engine.map.R.id.iv_close)?.setOnClickListener { mAuthHelper.quitLoginPage()}
            }
        }).build()

        mAuthHelper.addAuthRegisterXmlConfig(authRegisterXmlConfig)

        // Applied last, after the listener and custom views are set up; builder was assigned just
        // above, so create runs on the new builder.
        mAuthHelper.setAuthUIConfig(builder?.create())
    }

}
