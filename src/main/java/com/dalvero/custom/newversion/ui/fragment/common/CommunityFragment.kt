/*
 * Hosts the community web page in a WebView and links it to the device's location and photo album.
 * On the first resume it sets up a location client and watches the login state. Once the user is
 * logged in, it loads a URL whose token interleaves the user code with a timestamp. It adds
 * coordinates when a location fix has arrived. The page reaches back through the "androidObj"
 * bridge: the field type tells the shared location callback whether to reload the page or push
 * coordinates into it. File-chooser requests wait in myValueCallback until the album picker or the
 * permission prompt answers them.
 */
package com.dalvero.custom.newversion.ui.fragment.common

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.PermissionUtils
import com.luck.picture.lib.entity.LocalMedia
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentCommunityBinding
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.interfaces.common.AlbumListener
import com.dalvero.custom.newversion.ui.activity.common.YouZanWebViewActivity
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.utils.LocationUtils
import com.umeng.analytics.MobclickAgent

import java.io.File
import java.util.ArrayList

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CommunityFragment :
    BaseBindingBackStackFragment<FragmentCommunityBinding>(),AMapLocationListener{
    /**
     * Holds the WebView's pending file-chooser callback from onShowFileChooser until the album
     * picker or the permission result answers it, with URIs or with null.
     */
    var myValueCallback:ValueCallback<Array<Uri>>?=null
    /**
     * Written in onPageStarted on the main thread and read by the JavascriptInterface methods,
     * which WebView calls on its own background thread.
     */
    @Volatile
    private var currentPageUrl: String? = null
    /**
     * Parsed once from the URL template; it can be null if the template has no host.
     */
    private val communityHost: String? by lazy { Uri.parse(UrlConstant.URL_COMMUNITY).host }
    /**
     * False before any page has started loading; otherwise true only when that page's host matches
     * the community host, ignoring case.
     */
    private fun isCommunityPage(): Boolean {
        val host = currentPageUrl?.let { Uri.parse(it).host } ?: return false
        return host.equals(communityHost, ignoreCase = true)
    }
    override fun getLayoutRes()= R.layout.fragment_community
    override fun initView(savedInstanceState: Bundle?, view: View) {
        initWebView()
    }
    /**
     * Registered when the fragment is constructed, as the Activity Result API requires. An empty
     * result, as when the request is cancelled, does nothing at all.
     */
    val requestLocationPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (!result.entries.isNullOrEmpty()) {
            val isAllGranted = result.entries.all { it.value }
            if (isAllGranted) {
                startLocation()
            }else{
                PopCenterUtils.showToastPop(
                    requireContext(),
                    "请先开启定位权限后重试"
                )
            }
        }
    }
    /**
     * Dismisses the explanation popup shown by requestAlbumPermission. A denial answers the
     * callback with null so the WebView can offer its chooser again.
     */
    val requestAlbumPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
        if (!result.entries.isNullOrEmpty()) {
            val isAllGranted = result.entries.all { it.value }
            if (isAllGranted) {
                openPhotoAlbum()
            }else{
                myValueCallback!!.onReceiveValue(null)
            }
        } else {
            myValueCallback?.onReceiveValue(null)
        }
    }
    /**
     * Runs once, from the first onResume. With location permission already held, it locates first
     * (type 0), and every outcome of that ends in loadData; without it, it loads at once with no
     * prompt.
     */
    private fun init(){
        initLocation()
        BaseApplication.instance.sharedViewModel.apply {
            isLoggedIn.observe(this@CommunityFragment){
                if (it){
                    if (LyvaPermissionsUtils.isHasLocationPermission()){
                        type=0
                        requestLocationPermission()
                    }else{
                        loadData()
                    }
                }
            }
        }
    }
    /**
     * Returns silently without a user code. With code "ABCDEFGHIJKLMNOP" and timestamp
     * "1234567890123" the token is "ABCDEFGH123456IJKL7890123MNOP". A code shorter than 12
     * characters throws, the catch below takes it, and nothing is loaded.
     */
    fun loadData(){
        if (UserDataStore.userCode.isNullOrEmpty())
            return
        try {
            var timestamp=""+System.currentTimeMillis()
            // Fills the template's placeholders in order: token, raw timestamp, app version name.
            var myUrl=String.format(
                UrlConstant.URL_COMMUNITY,
                UserDataStore.userCode!!.substring(0, 8)+ timestamp.substring(0,6)+ UserDataStore.userCode!!.substring(8,12)+ timestamp.substring(6)+ UserDataStore.userCode!!.substring(12),
                timestamp,
                AppUtils.getAppVersionName()
            )
            // -1.0 means no fix yet, so the coordinates are only appended after a successful fix.
            if (latitude!=-1.0&&longitude!=-1.0){
                myUrl+="&longitude=${longitude}&latitude=${latitude}"
            }
            Log.e("myUrl",myUrl+"---"+UserDataStore.userCode)
            // Posting to the main dispatcher keeps loadUrl on the main thread whichever thread
            // calls loadData.
            lifecycleScope.launch(Dispatchers.Main) {
                binding?.webView?.loadUrl(myUrl)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }

    }
    /**
     * Both stay null until initLocation succeeds; with a null client, startLocation and
     * stopLocation do nothing.
     */
    var mlocationClient:AMapLocationClient?=null
    var mLocationOption: AMapLocationClientOption?=null
    /**
     * Only configures the client; nothing runs until startLocation.
     */
    private fun initLocation(){
        try {
            //初始化client
            mlocationClient = AMapLocationClient(this.context)
            mLocationOption = AMapLocationClientOption()
            //设置定位监听
            mlocationClient!!.setLocationListener(this)
            //设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption!!.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
            //设置定位间隔,单位毫秒
            mLocationOption!!.setInterval(2000)
            //给定位客户端对象设置定位参数
            mlocationClient!!.setLocationOption(mLocationOption)
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
    fun initWebView() {
        binding!!.webView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                super.onReceivedTitle(view, title)
            }

            // Returning true takes over the chooser, so myValueCallback must later receive a
            // value. An answer on the permission or picker path goes to the callback stored here.
            override fun onShowFileChooser(
                webView: WebView?, filePathCallbacks: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                myValueCallback=filePathCallbacks
                if (LyvaPermissionsUtils.isHasAlbumPermission()){
                    myValueCallback=filePathCallbacks
                    openPhotoAlbum()
                } else{
                    requestAlbumPermission()
                }
                return true
            }
        }
        binding!!.webView.webViewClient = object : WebViewClient() {
            // Keeps the URL of the page now loading so the bridge checks against it.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                currentPageUrl = url
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String) {
            }

            // False lets the WebView follow every link itself. Pages on other hosts then open here
            // but fail isCommunityPage.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return false
            }
        }
        binding!!.webView.apply {
            settings.builtInZoomControls = false
            settings.javaScriptEnabled = true
            //将图片调整到适合webview的大小
            settings.loadWithOverviewMode = true
            settings.domStorageEnabled = true
            // Exposed to page scripts as androidObj; each method does nothing unless the current
            // page is on the community host.
            addJavascriptInterface(object{

                @JavascriptInterface
                fun requestLocationPermision(){
                    if (!isCommunityPage())
                        return
                    // Type 1 makes a successful fix be pushed into the page instead of reloading
                    // it.
                    type=1
                    // Bridge calls arrive off the main thread, so the permission request is moved
                    // onto it.
                    lifecycleScope.launch(Dispatchers.Main) { requestLocationPermission() }
                }

                @JavascriptInterface
                fun callYouzanWeb(url:String){
                    if (!isCommunityPage())
                        return
                    Log.e("callYouzanWeb:url",url)
                    ActivityUtils.startActivity(Intent(BaseApplication.instance,YouZanWebViewActivity::class.java).apply {
                        putExtra("URL",url)
                    })
                }
            }, "androidObj")
        }
    }
    /**
     * Shows an explanation popup while the system prompt is up; the launcher's callback dismisses
     * it.
     */
    private fun requestAlbumPermission(){
        if (!LyvaPermissionsUtils.isHasAlbumPermission()) {
            PermissionDescPopUtils.sInstance.showAlbumPermissionDescPop(requireContext())
            requestAlbumPermissionLauncher.launch(LyvaPermissionsUtils.getAlbumPermission())
        } else {
            openPhotoAlbum()
        }
    }
    /**
     * 0 means the initial load, which every location outcome follows with loadData; 1 means a page
     * request, which gets coordinates on success or a toast on failure.
     */
    var type=0
    /**
     * -1.0 marks "no fix"; the values keep the last successful fix afterwards.
     */
    var longitude=-1.0
    var latitude=-1.0
    /**
     * Longitude comes first: 120.5 and 30.25 give "javascript:updateLocation(120.5,30.25)".
     */
    fun updateLngLatData(lng:Double,lat:Double){
        lifecycleScope.launch(Dispatchers.Main) {
            binding!!.webView.loadUrl("javascript:updateLocation(" + lng + "," + lat + ")")
        }
    }
    /**
     * Reads only the WebView's own history; binding must still exist when this or goBack is
     * called.
     */
    fun canGoback():Boolean{
        return binding!!.webView.canGoBack()
    }
    fun goBack(){
        binding!!.webView.goBack()
    }

    /**
     * The analytics event fires on every resume, but init only on the first, because isFirstLoad
     * is cleared afterwards.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onEvent(BaseApplication.instance, "community_page")
        if (isFirstLoad){
            init()
            isFirstLoad=false
        }
    }
    /**
     * Releases the WebView and the location client before the base class tears down.
     */
    override fun onDestroy() {
        binding?.webView?.destroy()
        mlocationClient?.onDestroy()
        super.onDestroy()
    }
    /**
     * Turns each picked path into a content URI. An empty selection or a cancel answers the
     * callback with null.
     */
    fun openPhotoAlbum() {
        LyvaPermissionsUtils.openPhoto(this, object : AlbumListener {
            override fun onSelectAlbum(imgList: ArrayList<LocalMedia>) {
                if (!imgList.isEmpty()) {
                    var uri = arrayOfNulls<Uri>(imgList.size)
                    for (x in imgList.indices) {
                        uri[x] = imgList[x].availablePath.toUri()
                    }
                    @Suppress("UNCHECKED_CAST")
                    myValueCallback!!.onReceiveValue(uri as Array<Uri>)
                } else {
                    myValueCallback!!.onReceiveValue(null)
                }
            }

            override fun cancel() {
                myValueCallback!!.onReceiveValue(null)
            }
        })
    }
    /**
     * Uses the authority packageName + ".fileprovider". A path that the provider does not cover
     * throws and yields null.
     */
    fun String.toUri():Uri?{
        try {
            return FileProvider.getUriForFile(
                requireContext(),
                context?.applicationInfo?.packageName + ".fileprovider",
                File(this)
            )
        }catch (e:Exception){
            e.printStackTrace()
            return null
        }
    }

    companion object {
        fun newInstance() = CommunityFragment()
    }
    /*
    * 请求定位权限
    * */
    private fun requestLocationPermission(){
        // With location services off, a toast is shown and no permission is requested. The
        // initial load then goes ahead without coordinates.
        if (!LocationUtils.isGpsEnabled()){
            // With location services off, no location is attempted at all.
            PopCenterUtils.showToastPop(
                context,
                "请打开位置信息"
            )
            // Only the initial flow still loads; a request from the page just sees the toast.
            if (type==0)
                loadData()
        } else {
            // Starts locating at once when permission is already granted; otherwise the launcher's
            // result decides.
            if (PermissionUtils.isGranted(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )){
                startLocation()
            }else{
                requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
            }
        }
    }
    private fun startLocation(){
        if (mlocationClient!=null)
            mlocationClient?.startLocation()
    }
    private fun stopLocation(){
        if (mlocationClient!=null)
            mlocationClient?.stopLocation()
    }
    /**
     * Stopping on the first callback turns the 2000 ms interval mode into a single fix per
     * request. Because latitude and longitude keep earlier values, a failed fix in type 0 reloads
     * with the last good coordinates.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        stopLocation()
        if (location!=null){
            if (location.errorCode==0){
                latitude=location.latitude
                longitude=location.longitude
                // A successful fix reloads with coordinates for type 0 and pushes them into the
                // page for type 1.
                if (type==0){
                    loadData()
                }else if (type==1)
                    updateLngLatData(location.longitude,location.latitude)
            } else {
                if (type==0)
                    loadData()
                else
                    PopCenterUtils.showToastPop(
                        requireContext(),
                        "定位失败"
                    )
            }
        } else {
            if (type==0)
                loadData()
            else
                PopCenterUtils.showToastPop(
                    requireContext(),
                    "定位失败"
                )
        }
    }
}
