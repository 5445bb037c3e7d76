/*
 * Hosts a web page inside an in-app WebView screen and lets the page's script call back into the
 * app through a bridge object registered as "androidObj". The page URL and an optional title
 * arrive as Intent extras; initView configures the WebView before loading, so the navigation rules
 * and the bridge already apply to the first page. Bridge calls can close the screen, save a base64
 * image to the album, share or open a mini program, show a rules link in the toolbar, clear the
 * cache, or start network requests. Those requests then open other screens, external apps or the
 * app store.
 */
package com.dalvero.custom.newversion.ui.activity.common

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.ImageUtils
import com.blankj.utilcode.util.KeyboardUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityNewWebviewBinding
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.CarrentalLinkData
import com.dalvero.custom.newversion.domain.data.common.WechatShareData
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.device.HmsScanBindDeviceActivity
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.utils.common.MiniProgramUtils
import com.dalvero.custom.newversion.utils.common.ShareMiniProgramUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.DeviceModel
import com.dalvero.custom.review.utils.BitmapUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class NewWebViewActivity : BaseBindingActivity<ActivityNewWebviewBinding>() {

    /**
     * Title taken from the "name" extra; while it is null or empty, the title reported by the
     * loaded page is shown in the toolbar instead.
     */
    var myTitle: String? = ""
    /**
     * Page address from the "url" extra; shouldOverrideUrlLoading also compares link hosts against
     * this value.
     */
    var url: String? = ""
    /**
     * Set by the page through showInviteRule; while it is non-empty, tapping the toolbar hint
     * opens it in a new instance of this same screen.
     */
    var activityRuleUrl: String? = ""

    override fun getLayoutRes(): Int {
        return R.layout.activity_new_webview
    }

    @SuppressLint("JavascriptInterface")
    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtils.isDark(this, true)
        // Everything below runs only when the binding exists, so with no binding nothing is
        // configured or loaded.
        binding?.let {
            myTitle = intent.getStringExtra("name")
            url = intent.getStringExtra("url")
            if (!myTitle.isNullOrEmpty()) it.toolbar.tvTitle.text = myTitle
            it.toolbar.ivBack.setOnClickListener {
                finish()
            }
            // The hint is tappable even while it shows no text, but it does nothing until the page
            // has supplied a rules URL.
            it.toolbar.tvHint.setOnClickListener {
                if (!activityRuleUrl.isNullOrEmpty()) {
                    val intent = Intent(this, NewWebViewActivity::class.java)
                    intent.putExtra("name", "活动规则")
                    intent.putExtra("url", activityRuleUrl)
                    ActivityUtils.startActivity(intent)
                }
            }
            // initWebView must run before loadUrl so that the clients, the bridge and the cookie
            // and cache clearing are all in place when the first page starts loading.
            KeyboardUtils.fixAndroidBug5497(this)
            initWebView(it.webView)
            loadUrl()
        }
    }

    @SuppressLint("SetJavaScriptEnabled", "AddJavascriptInterface")
    fun initWebView(webView: WebView) {
        // Zoom, overview mode and wide viewport let desktop-width pages fit the screen, and DOM
        // storage is needed by pages that use localStorage.
        webView.let {
            // 自适应屏幕
            it.setInitialScale(100)
            it.settings.builtInZoomControls = true
            //设置支持缩放
            it.settings.setSupportZoom(true)
            it.settings.javaScriptEnabled = true
            it.settings.loadWithOverviewMode = true // 缩放至屏幕的大小
            it.settings.domStorageEnabled = true
            it.settings.useWideViewPort = true
            it.isVerticalScrollBarEnabled = true
            it.isHorizontalScrollBarEnabled = false
            // 设置Web视图
            it.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                    // 只在打开的站点内跳转（带 androidObj），其他网站交给系统浏览器打开
                    if (request?.url?.host.equals(Uri.parse(url).host, true)) view?.loadUrl(request?.url.toString())
                    else ActivityUtils.startActivity(Intent(Intent.ACTION_VIEW, request?.url))
                    return true
                }

                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                }
            }
            it.webChromeClient = object : WebChromeClient() {
                // Fires for each page loaded, so in-site navigation keeps the toolbar in step with
                // the current page whenever no fixed title was passed in.
                override fun onReceivedTitle(view: WebView?, title: String?) {
                    if (myTitle.isNullOrEmpty()) {
                        binding?.toolbar?.tvTitle?.text = title.toString()
                    }
                    super.onReceivedTitle(view, title)
                }
            }
            // Methods marked @JavascriptInterface are called from the WebView's background thread,
            // not the main thread, which is why the methods that touch views switch to
            // Dispatchers.Main.
            it.addJavascriptInterface(object : Any() {
                @JavascriptInterface
                fun goToRoot() {
                    finish()
                }

                @JavascriptInterface
                fun callOnlineService() {
                    startCustomServiceOnline()
                }

                @JavascriptInterface
                fun callBleReScan() {
                    // Posts an app-wide event with this code before closing, so other subscribers
                    // can react after the page asks for a rescan.
                    EventBus.getDefault().post(EventBusMsg(100030))
                    finish()
                }

                @JavascriptInterface
                fun socialShare(jsonData: String?) {
                    Log.e("socialShare", jsonData.toString())
                    if (!jsonData.isNullOrEmpty()) {
                        try {
                            val shareData = GsonUtils.fromJson(jsonData, WechatShareData::class.java)
                            shareData?.let { data ->
                                when (data.type) {
                                    3 -> {
                                        // 保存图片到相册
                                        val base64String = data.imageData
                                        if (base64String.isNullOrEmpty()) {
                                            ToastUtils.showShort("保存失败：图片数据为空")
                                            // This return leaves socialShare itself, not just the
                                            // let block, so no coroutine is started.
                                            return
                                        }

                                        // Decoding and writing to the album run on the IO
                                        // dispatcher. Any text up to and including the first comma
                                        // is removed first, so "data:image/png;base64,AAAA" is
                                        // decoded as "AAAA" and a plain base64 string is used
                                        // unchanged.
                                        lifecycleScope.launch(Dispatchers.IO) {
                                            try {
                                                // base64转bitmap并保存
                                                val bitmap = BitmapUtils.base64ToBitmap(
                                                    if (base64String.contains(",")) base64String.substringAfter(",") else base64String
                                                )
                                                bitmap?.let {
                                                    val result = ImageUtils.save2Album(it, Bitmap.CompressFormat.PNG)
                                                    // A null bitmap or a null save result ends quietly,
                                                    // and the success popup appears only when save2Album
                                                    // returns a non-null value.
                                                    if (null != result) {
                                                        PopCenterUtils.showSuccessPop(this@NewWebViewActivity, "保存成功")
                                                    }
                                                }
                                            } catch (e: Exception) {
                                                e.printStackTrace()
                                            }
                                        }
                                    }
                                    4 -> {
                                        // 分享小程序给好友
                                        val title = data.title
                                        val content = data.content
                                        val wechatUrl = data.wechatUrl
                                        val wechatShareImg = data.wechatShareImg
                                        val shareUrl = data.shareUrl
                                        val wechatMPId = data.wechatMPId
                                        val wechatState = data.wechatState

                                        // 参数校验
                                        if (title.isNullOrEmpty() ||
                                            content.isNullOrEmpty() ||
                                            wechatUrl.isNullOrEmpty() ||
                                            wechatShareImg.isNullOrEmpty() ||
                                            shareUrl.isNullOrEmpty() ||
                                            wechatMPId.isNullOrEmpty() ||
                                            wechatState.isNullOrEmpty()) {
                                            ToastUtils.showShort("分享失败：H5参数不完整")
                                            return
                                        }
                                        lifecycleScope.launch(Dispatchers.IO) {
                                                ShareMiniProgramUtils.shareMiniProgramToFriend(
                                                    title,
                                                    content,
                                                    wechatUrl,
                                                    wechatShareImg,
                                                    shareUrl,
                                                    wechatMPId,
                                                    wechatState
                                                )
                                        }
                                    }
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }

                @JavascriptInterface
                fun jumpToMiniProgram(jsonData: String?) {
                    Log.e("jumpToMiniProgram", jsonData.toString())
                    if (!jsonData.isNullOrEmpty()) {
                        try {
                            val shareData = GsonUtils.fromJson(jsonData, WechatShareData::class.java)
                            shareData?.let { data ->
                                val wechatMPId = data.wechatMPId
                                val wechatUrl = data.wechatUrl
                                val wechatState = data.wechatState

                                // 参数校验
                                if (wechatMPId.isNullOrEmpty() || wechatUrl.isNullOrEmpty() || wechatState.isNullOrEmpty()) {
                                    ToastUtils.showShort("跳转失败：参数不完整")
                                    return
                                }

                                // 跳转小程序
                                MiniProgramUtils.openWechatMiniProgram(wechatMPId, wechatUrl, wechatState)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            Log.e("NewWebViewActivity", "跳转小程序异常: ${e.message}")
                        }
                    }
                }

                @JavascriptInterface
                fun showInviteRule(json: String?) {
                    // Called with an empty or null value, this clears both the stored rules URL
                    // and the hint text, so the toolbar tap does nothing again.
                    lifecycleScope.launch(Dispatchers.Main) {
                        activityRuleUrl = json
                        if (!json.isNullOrEmpty()) {
                            binding?.toolbar?.tvHint?.setTextColor(ColorUtils.getColor(R.color.colorThemeVt))
                            binding?.toolbar?.tvHint?.text = "活动规则"
                        } else {
                            binding?.toolbar?.tvHint?.text = ""
                        }
                    }
                }

                @JavascriptInterface
                fun jumpToAliRent() {
                    // Each jump first sends a tracking event with its own id and then starts the
                    // lookup; the tracking result is not waited for.
                    eventTrackingCommon("43")
                    getCarrentalLink("Ali")
                }

                @JavascriptInterface
                fun jumpToWxRent() {
                    eventTrackingCommon("44")
                    getCarrentalLink("Wx")
                }

                @JavascriptInterface
                fun goYouzan() {
                    eventTrackingCommon("45")
                    getDeviceShoppingPage()
                }

                @JavascriptInterface
                fun goScanBind() {
                    eventTrackingCommon("46")
                    val intent = Intent(this@NewWebViewActivity, HmsScanBindDeviceActivity::class.java)
                    // The scan screen gets a fixed equipment name that tells it which kind of
                    // device is being bound.
                    intent.putExtra("equipmentName", "bikeGpsExt")
                    ActivityUtils.startActivity(intent)
                }

                @JavascriptInterface
                fun cleanWebCache() {
                    lifecycleScope.launch(Dispatchers.Main) {
                        // Clearing the cache and then reloading makes the current page fetch its
                        // resources again.
                        binding?.webView?.apply {
                            clearCache(true)
                            reload()
                        }
                    }
                }
            }, "androidObj")
            // Runs on every initWebView call, so each opening of this screen starts with no
            // cookies, no cache and no back history, and any earlier web session is dropped.
            CookieManager.getInstance().removeAllCookies(null)
            CookieManager.getInstance().flush()
            it.clearCache(true)
            it.clearHistory()
        }
    }

    fun loadUrl() {
        // Loads nothing if the "url" extra was missing or empty, which leaves the WebView blank.
        if (!url.isNullOrEmpty()) {
            binding?.webView?.loadUrl(url!!)
        }
    }

    fun getDeviceShoppingPage() {
        // The page address is fetched from the server using the stored bike code. A result that is
        // not ok, null data, or a URL without the expected substring is ignored, with no message
        // shown.
        DeviceModel.getInstance()
            .getDeviceShoppingPage(BikeDatastore.bikeCode16, object : BaseObserver<Any>() {
                override fun onSuccess(t: HttpResult<Any>?) {
                    t?.let {
                        if (it.ok) {
                            // This cast assumes the server data is a String; any other type throws
                            // here.
                            val detailUrl = it.data as String?
                            detailUrl?.let { url2 ->
                                if (url2.contains("youzan")) {
                                    val intent = Intent(this@NewWebViewActivity, YouZanWebViewActivity::class.java)
                                    intent.putExtra("URL", url2)
                                    ActivityUtils.startActivity(intent)
                                }
                            }
                        }
                    }

                }
            })
    }

    private fun startCustomServiceOnline() {
        // Logged-in users get a chat page whose query string carries their phone number as the
        // visitor id and their URI-encoded nickname, while logged-out users are sent to the login
        // screen.
        if (UserDataStore.isLogin) {
            val intent = Intent(this@NewWebViewActivity, WebViewActivity::class.java)
            val url = String.format(
                "https://im3f7eb39.7x24cc.com/phone_webChat.html?accountId=YOUR_ACCOUNT_ID&chatId=YOUR_CHAT_ID&visitorId=%s&nickName=%s",
                UserDataStore.cellphone,
                Uri.encode(UserDataStore.nickname)
            )
            intent.putExtra("URL", url)
            intent.putExtra("title", "示例客服")
            ActivityUtils.startActivity(intent)
        } else {
            ActivityUtils.startActivity(LoginActivity::class.java)
        }
    }

    /**
     * Opens the store listing for the given package, and shows a toast asking for a manual
     * download if even that start throws.
     */
    fun goToMarket(mPackageName: String?) {
        try {
            val uri = Uri.parse("market://details?id=$mPackageName")
            val goToMarket = Intent(Intent.ACTION_VIEW, uri)
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivity(goToMarket)
        } catch (e: Exception) {
            e.printStackTrace()
            ToastUtils.showShort("无法打开应用商店，请手动下载对应的应用")
        }
    }

    /**
     * Tries to open the deep link directly, and falls back to the store page for mPackageName only
     * if starting the activity throws.
     */
    fun openAppByScheme(url: String?, mPackageName: String?) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ActivityUtils.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
            goToMarket(mPackageName)
        }
    }

    fun getCarrentalLink(type: String?) {
        // Fetches the configured links on every call. "Wx" uses the WeChat link with the WeChat
        // package as fallback, "Ali" uses the Alipay link with its package, and any other type
        // does nothing.
        UserBikeNewModel.sInstance
            .getBikeConfigCarrental("Link", object : BaseObserver<Any>() {
                override fun onSuccess(t: HttpResult<Any>?) {
                    if (t != null && t.ok) {
                        t.data?.let {
                            // The data is assumed to be CarrentalLinkData; a different type makes
                            // this cast throw.
                            it as CarrentalLinkData
                            if (type == "Wx") {
                                if (!it.WeChat.isNullOrEmpty()) {
                                    openAppByScheme(it.WeChat, "com.tencent.mm")
                                } else {
                                    ToastUtils.showShort("获取微信跳转链接失败")
                                }
                            } else if (type == "Ali") {
                                if (!it.Alipay.isNullOrEmpty()) {
                                    openAppByScheme(it.Alipay, "com.eg.android.AlipayGphone")
                                } else {
                                    ToastUtils.showShort("获取支付宝跳转链接失败")
                                }
                            }
                        }
                    }
                }
            })
    }

    private fun eventTrackingCommon(eventId: String?) {
        // Fire-and-forget: the result is ignored and no failure callback is supplied here.
        CommonModel.getInstance().eventTrackingCommon(eventId, object : BaseObserver<Any>() {
            override fun onSuccess(t: HttpResult<Any>?) {}
        })
    }

}
