/*
 * Hosts a Youzan shop page in a YouzanBrowser WebView and ties the shop's login, sharing and
 * navigation to the app's own user state. initView wires the browser's title, page-finish, auth
 * and share callbacks, and onResume loads the shop home page the first time the fragment resumes.
 * Shop auth requests and app-wide login changes both lead to youZanLogin, which syncs the returned
 * token into the browser and reloads. Finished page URLs feed goods uploads for logged-in users,
 * and a page outside youzan.com sets isPay so the next resume steps back. onDestroy tears the
 * browser down and nulls the field, so later callbacks find null.
 */
package com.dalvero.custom.newversion.ui.fragment.common

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentShopBinding
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.models.PointModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.common.getYouZanGoodsID
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.umeng.analytics.MobclickAgent
import com.umeng.socialize.ShareAction
import com.umeng.socialize.UMShareListener
import com.umeng.socialize.bean.SHARE_MEDIA
import com.umeng.socialize.media.UMImage
import com.umeng.socialize.media.UMWeb
import com.youzan.androidsdk.YouzanSDK
import com.youzan.androidsdk.YouzanToken
import com.youzan.androidsdk.YzLoginCallback
import com.youzan.androidsdk.event.AbsAuthEvent
import com.youzan.androidsdk.event.AbsShareEvent
import com.youzan.androidsdk.model.goods.GoodsShareModel
import com.youzan.androidsdkx5.YouzanBrowser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ShopFragment : BaseBindingBackStackFragment<FragmentShopBinding>() {

    companion object {
        /**
         * Takes no arguments; each call returns a fresh fragment with no Bundle set.
         */
        fun newInstance(): ShopFragment {
            val fragment = ShopFragment()
            return fragment
        }
    }

    /**
     * Set by onPageFinished when a loaded URL lacks "youzan.com". onResume consumes it by going
     * back one page, and clears it only once a back step was possible.
     */
    private var isPay = false
    /**
     * Copied from the binding in initView and nulled in onDestroy. Every use goes through ?., so
     * calls after teardown do nothing.
     */
    private var youzanBrowser: YouzanBrowser? = null
    private val SHOP_URL   = "https://shopYOURSHOPID.youzan.com/wscshop/showcase/homepage?kdt_id=YOUR_KDT_ID&shopAutoEnter=2"
    /**
     * Makes onResume load SHOP_URL only on the first resume, so returning from another screen
     * keeps the current shop page.
     */
    private var isFirstLoadUrl = true
    /**
     * Holds the last title from onReceivedTitle, which uploadGoodsData sends with the goods ID. A
     * null title is stored as the text "null".
     */
    private var goodsTitle =""

    /**
     * 视图初始化
     */
    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Registration is what lets onMessageEvent receive bus messages.
        registerEventBus()

        binding?.apply {
            StatusBarUtils.defaultStatus(requireActivity(), toolbar!!.root)
            toolbar!!.ivBack.visibility = View.VISIBLE
            toolbar!!.tvTitle.text = "示例积分商城"
            // Back steps through the shop's page history first and closes the host activity only
            // when there is no earlier page.
            toolbar!!.ivBack.setOnClickListener { if(canGoback()) goBack() else activity?.finish() }
            toolbar!!.ivIcon.setImageResource(R.drawable.ic_close)
            toolbar!!.ivIcon.setOnClickListener { activity?.finish() }
            // Inside apply, the binding's browser view shadows the field, so the qualified this is
            // needed to assign it.
            this@ShopFragment.youzanBrowser = this.youzanBrowser
            youzanBrowser?.needLoading(false)
            youzanBrowser?.webChromeClient = object : WebChromeClient(){
                override fun onShowCustomView(view: View?, customViewCallback: IX5WebChromeClient.CustomViewCallback) {
                    super.onShowCustomView(view, customViewCallback)
                    // Calls onCustomViewHidden straight away, so full-screen custom views are
                    // dismissed rather than kept.
                    customViewCallback.onCustomViewHidden()
                }

                override fun onReceivedTitle(webView: WebView?, title: String?) {
                    super.onReceivedTitle(webView, title)
                    goodsTitle = title.toString()
                    LogUtils.sInstance.logE(TAG,"title","title",title.toString())
                    // An empty or null title leaves the toolbar text as it was, for example the
                    // initial "示例积分商城".
                    if (title.isNullOrEmpty()) return
                    toolbar!!.tvTitle.text = title
                }
            }

            youzanBrowser?.webViewClient = object : WebViewClient(){
                override fun onPageStarted(webView: WebView?, url: String?, facIcon: Bitmap?) {
                    super.onPageStarted(webView, url, facIcon)
                }

                override fun onPageFinished(webView: WebView?, url: String) {
                    LogUtils.sInstance.logE(TAG,"url","url",url)
                    // Any finished URL without "youzan.com" marks that the next resume should step
                    // back one page.
                    if(!url.contains("youzan.com")) isPay = true

                    //商品ID收集
                    if(UserDataStore.isLogin){
                        // The goods ID is parsed from the URL. Pages without one give null or
                        // empty, which uploadGoodsData ignores.
                        uploadGoodsData(url.getYouZanGoodsID())
                    }
                    super.onPageFinished(webView, url)
                }
            }

            youzanBrowser?.subscribe(object: AbsAuthEvent() {
                override fun call(context: Context?, extra: Boolean) {
                    Log.e(TAG,"$extra---")
                    // When extra is true, a logged-in app user is signed into the shop; otherwise
                    // the app's login screen opens. When extra is false, nothing happens.
                    if(extra){
                        if(UserDataStore.isLogin){
                            youZanLogin()
                        }else{
                            ActivityUtils.startActivity(LoginActivity::class.java)
                        }
                    }
                }
            })

            youzanBrowser?.subscribe(object : AbsShareEvent() {
                override fun call(context: Context?, model: GoodsShareModel?) {
                    // Sharing goes to WeChat only when its package is installed; otherwise a toast
                    // asks the user to install it.
                    if(AppUtils.isAppInstalled("com.tencent.mm")){
                        shareWeChat(model?.link,model?.imgUrl,model?.title,model?.desc)
                    }else{
                        ToastUtils.showShort("请先安装微信再使用")
                    }
                }
            })

            val liveData = BaseApplication.instance.sharedViewModel.isLoggedIn
            // Observed with the fragment as owner. Each true value, including the current one at
            // registration, triggers a shop login.
            liveData.observe(this@ShopFragment) { isLoggedIn ->
                if(isLoggedIn){
                    youZanLogin()
                }
            }
        }
    }

    //有赞登录
    fun youZanLogin(){
        LogUtils.sInstance.logE(TAG,"youZanLogin","youzanlogin参数",UserDataStore.userCode +"---"+ UserDataStore.headerUrl+"---"+ UserDataStore.cellphone+"---"+ UserDataStore.sex)
        val sex = UserDataStore.sex
        // Mapped from the stored sex text: "男" gives "1", "女" gives "2", and anything else stays
        // empty.
        var user_sex = ""
        when(sex){
            "男" ->{
                user_sex = "1"
            }
            "女" ->{
                user_sex = "2"
            }
        }
        YouzanSDK.yzlogin(UserDataStore.userCode, UserDataStore.headerUrl, "", UserDataStore.cellphone, user_sex,object : YzLoginCallback {
            override fun onSuccess(youzanToken: YouzanToken) {
                LogUtils.sInstance.logE(TAG,"yzlogin","onSuccess","token received")
                // The sync and reload are posted to Main through lifecycleScope. The reload lets
                // the page pick up the synced token.
                lifecycleScope.launch(Dispatchers.Main) {
                    youzanBrowser?.sync(youzanToken)
                    youzanBrowser?.reload()
                }
            }

            override fun onFail(message: String) {
                // On failure the page is still reloaded on Main, only without a synced token.
                lifecycleScope.launch(Dispatchers.Main) {
                    youzanBrowser?.reload()
                }
                LogUtils.sInstance.logE(TAG,"yzlogin","onFail",message)
            }
        })
    }

    /**
     * Returns false both when the browser has no earlier page and after onDestroy has nulled the
     * browser.
     */
    fun canGoback() = youzanBrowser?.pageCanGoBack() == true

    fun goBack() {
        youzanBrowser?.pageGoBack()
    }

    //上传商品ID
    fun uploadGoodsData(goodsID : String?){
        if(goodsID.isNullOrEmpty()) return
        // Repeats the login check, so direct callers also upload nothing for guests.
        if(!UserDataStore.isLogin) return
        // The upload's result is ignored: onSuccess is empty.
        PointModel.sInstance.uploadYoZanGoodsDetail(goodsID,goodsTitle, object : BaseObserver<Any>() {
            override fun onSuccess(t: HttpResult<Any>?) {
            }
        })
    }

    //分享
    fun shareWeChat(shareUrl: String?, shareIcon : String?, shareTitle: String?, shareDescription: String?){
        // Returns without sharing when the link is missing or the activity is absent, finishing or
        // destroyed; the requireActivity calls below need an attached activity.
        if (shareUrl.isNullOrEmpty()) return
        if (activity == null) return
        if (activity?.isFinishing == true) return
        if (activity?.isDestroyed == true) return
        val web = UMWeb(shareUrl)
        web.title = shareTitle
        /* 分享缩略图 */
        val image = UMImage(requireActivity(), shareIcon)
        // The thumbnail is compressed in SCALE style before it is attached to the link card.
        image.compressStyle = UMImage.CompressStyle.SCALE
        web.setThumb(image)
        /* 分享描述 */
        web.description = shareDescription
        /* 分享操作 */
        ShareAction(requireActivity()).setPlatform(SHARE_MEDIA.WEIXIN)
            .withMedia(web)
            .setCallback(object : UMShareListener{
                // The share outcome is not acted on: start, result, error and cancel all do
                // nothing.
                override fun onStart(media: SHARE_MEDIA?) {
                }

                override fun onResult(media: SHARE_MEDIA?) {

                }

                override fun onError(media: SHARE_MEDIA?, throwable: Throwable?) {
                }

                override fun onCancel(media: SHARE_MEDIA?) {

                }

            })
            .share()
    }

    override fun onPause() {
        super.onPause()
        // Pauses the browser together with the fragment; onResume resumes it.
        youzanBrowser?.onPause()
    }

    override fun onResume() {
        Log.e(TAG,"onResume")
        MobclickAgent.onEvent(BaseApplication.instance, "youZanStore-page")    //埋点：有赞商城
        youzanBrowser?.onResume()

        // Only the first resume loads the home page. Later resumes keep whatever page the user
        // reached.
        if (isFirstLoadUrl) {
            youzanBrowser?.loadUrl(SHOP_URL)
            isFirstLoadUrl = false
        }

        // If no earlier page exists, isPay stays true and the check repeats on the next resume.
        if(isPay){
            // 离开有赞页面后回到上一页
            if (youzanBrowser?.pageCanGoBack() == true) {
                youzanBrowser?.pageGoBack()
                isPay = false
            }
        }

        super.onResume()
    }

    /**
     * 释放YZWebView占用的资源
     */
    override fun onDestroy() {
        youzanBrowser?.apply {
            // Loading is stopped, the JS bridge removed, the page blanked, and cache and history
            // cleared before destroy, so the released view holds no shop page.
            stopLoading()
            removeJavascriptInterface("YouzanJSBridge")

            loadUrl("about:blank")
            clearCache(true)
            clearHistory()

            destroy()
        }

        // Nulling the field turns late login, lifecycle or bus callbacks into no-ops.
        youzanBrowser = null
        super.onDestroy()
    }


    override fun getLayoutRes(): Int = R.layout.fragment_shop

    /**
     * 消息总线接收
     */
    override fun onMessageEvent(event: EventBusMsg?) {
        when (event?.eventBusType) {
            // Bus type 100022 steps back one shop page when there is one; otherwise it does
            // nothing.
            100022 -> {
                if (canGoback())
                    goBack()
            }
        }
    }
}
