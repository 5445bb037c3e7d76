/*
 * Builds a home page of bike-model tabs, a sale-image carousel, a horizontal community strip and a
 * nearest-store card, all fed by network queries. initView wires the views and requests the model
 * list, and it starts a location fix if permission is already held. Each fix flows through
 * onLocationChanged into queryStoreList, which stores storeInfoData and redraws the card through
 * updateNearShop. The fields longitude and latitude stay at -1.0 until a fix succeeds and are read
 * when community links are opened. bikeSaleList feeds both the carousel pages and the image popup,
 * so the popup index must match the carousel's six-per-page layout.
 */
package com.dalvero.custom.newversion.ui.fragment.common

import com.dalvero.custom.newversion.domain.data.common.PatentImageData
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.PhoneUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.gyf.immersionbar.ImmersionBar
import com.dalvero.custom.BaseApplication
import com.dalvero.custom.databinding.FragmentNoDeviceBinding
import com.dalvero.custom.newversion.adapter.ViewPager2Adapter
import com.dalvero.custom.newversion.adapter.common.BikeSaleAdapter
import com.dalvero.custom.newversion.adapter.common.HorCommunityAdapter
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.common.BikeModelsData
import com.dalvero.custom.newversion.domain.data.store.StoreInfoData
import com.dalvero.custom.newversion.domain.models.StoreModel
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnItemParentChildListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.common.MainActivity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.store.NearbyShopActivity
import com.dalvero.custom.newversion.ui.activity.user.LoginActivity
import com.dalvero.custom.newversion.utils.common.DistanceUtils
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.NavigationUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.umeng.analytics.MobclickAgent
import net.sytaren.engine.map.R
import org.greenrobot.eventbus.EventBus

/**
 * Acts as its own location listener and click listener, so the location client and the store-card
 * buttons call back into this instance.
 */
class NoDeviceFragment : BaseBindingBackStackFragment<FragmentNoDeviceBinding>(),
    AMapLocationListener, View.OnClickListener {

    /**
     * Parallel to title: the page fragment at each index belongs to the tab title at the same
     * index; both are rebuilt on every model-list response.
     */
    private val fragment = ArrayList<Fragment>()
    private val title = ArrayList<String>()
    /**
     * Flat list of banner items from the last model-list response; the carousel shows it in pages
     * of six, and showLookPop indexes into it directly.
     */
    private val bikeSaleList = ArrayList<Any>()
    private var viewPagerAdapter: ViewPager2Adapter? = null

    /**
     * -1.0 in either coordinate means no successful fix yet; the community click handler then
     * leaves coordinates out of the URL.
     */
    private var longitude = -1.0
    private var latitude = -1.0

    /**
     * Null until the first store query returns; updateNearShop reads it with safe calls, so a null
     * here shows empty store texts rather than failing.
     */
    private var storeInfoData: StoreInfoData? = null

    override fun getLayoutRes(): Int = net.sytaren.engine.map.R.layout.fragment_no_device

    private var mLocationClient: AMapLocationClient? = null
    /**
     * Created lazily; initLocation configures it before it is attached to the client.
     */
    private val mLocationOption by lazy { AMapLocationClientOption() }

    companion object {
        fun newInstance(): NoDeviceFragment {
            return NoDeviceFragment()
        }
    }

    val horCommunityAdapter by lazy { HorCommunityAdapter() }
    val saleAdapter by lazy { BikeSaleAdapter() }

    /**
     * Registered at field initialisation because the activity-result API requires registration
     * before the fragment reaches STARTED.
     */
    private val requestLocationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop()
            // An empty map, as when the request is interrupted, is ignored, and the explanation
            // popup is still dismissed above.
            if (permissions.isNotEmpty()) {
                if (permissions.values.all { it }) {
                    // 定位权限申请结果
                    startLocation()
                    // Only runs when every requested permission was granted; a partial grant
                    // starts nothing and posts nothing.
                    EventBus.getDefault().post(EventBusMsg(10001))
                }
            }
        }

    /**
     * Order matters: initLocation must create the client before startLocation can do anything, and
     * updateNearShop runs first so the card shows its permission-dependent layout before any store
     * data arrives.
     */
    override fun initView(savedInstanceState: Bundle?, view: View) {
        registerEventBus()
        initLocation()
        updateNearShop()

        // Written only inside the pre-draw callback, once the bottom navigation has a measured
        // height.
        var viewParams = 0
        val activity = activity as MainActivity
        val mBottomNavigation = activity.findViewById<BottomNavigationView>(net.sytaren.engine.map.R.id.bottom_navigation_view)
        binding?.run {
            recycler.setHasFixedSize(true)
            recycler.adapter = horCommunityAdapter
            // A community item is opened only for a logged-in user with a non-empty skipurl; a
            // logged-out user is sent to login instead.
            horCommunityAdapter.setOnItemClickListener { _, _, position ->
                if (UserDataStore.isLogin) {
                    val skipurl = horCommunityAdapter.items[position].skipurl
                    if (!skipurl.isNullOrEmpty()) {
                        val intent = Intent(context, WebViewActivity::class.java)
                        val rts = System.currentTimeMillis().toString()
                        // The key interleaves the user code with the timestamp: user code chars
                        // 0–7, timestamp digits 0–5, user code chars 8–11, the remaining timestamp
                        // digits, then the rest of the user code. This needs a user code of at
                        // least 12 characters, or substring throws.
                        val userCode = UserDataStore.userCode!!
                        // key 由用户编码与时间戳交错拼接而成
                        var url = skipurl + String.format(
                            "&key=%s&rts=%s&p=android&v=%s",
                            userCode.substring(0, 8) + rts.substring(0, 6) + userCode.substring(8, 12)
                                + rts.substring(6) + userCode.substring(12),
                            rts,
                            AppUtils.getAppVersionName()
                        )
                        // Coordinates are appended only after a successful fix has replaced both
                        // -1.0 defaults.
                        if (latitude != -1.0 && longitude != -1.0) {
                            url = "$url&longitude=$longitude&latitude=$latitude"
                        }
                        intent.putExtra("URL", url)
                        intent.putExtra("hide", true)
                        ActivityUtils.startActivity(intent)
                    }
                } else {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            }

            // The listener runs before the first draw, after layout, when the bottom navigation
            // height is known.
            mBottomNavigation!!.viewTreeObserver.addOnPreDrawListener(object :
                ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    LogUtils.sInstance.logE(
                        TAG,
                        "initView",
                        "height",
                        mBottomNavigation!!.height.toString()
                    )
                    // Removed on its first call, so the ViewPager height is set once rather than
                    // on every frame.
                    mBottomNavigation!!.viewTreeObserver.removeOnPreDrawListener(this)
                    val decorView = this@NoDeviceFragment.activity?.window?.decorView
                    // When the decor view fills exactly the app screen height, the nav height is
                    // simply subtracted; otherwise the status bar height is added back. Example:
                    // screen 2000, status bar 80, nav 150 gives 1850 or 1930.
                    viewParams = if (decorView != null && decorView.height
                        == ScreenUtils.getAppScreenHeight()
                    ) {
                        ScreenUtils.getAppScreenHeight() - mBottomNavigation!!.height
                    } else {
                        ScreenUtils.getAppScreenHeight() + BarUtils.getStatusBarHeight() - mBottomNavigation!!.height
                    }
                    viewPager2.layoutParams.height = viewParams
                    viewPager2.requestLayout()
                    return true
                }
            })

            recyclerSale.adapter = saleAdapter
            saleAdapter.onItemListener = object : OnItemParentChildListener {
                override fun onItemParentChildClick(
                    parentView: View?,
                    parentPosition: Int,
                    childView: View?,
                    childPosition: Int
                ) {
                    showLookPop(parentPosition, childPosition)
                }
            }
            // Auto-scroll is paused while the image popup is open and resumed from its cancel
            // callback.
            recyclerSale.startAutoScroll()
            tvMoreCommunity.setOnClickListener(this@NoDeviceFragment)
            viewShop!!.btnNavigation.setOnClickListener(this@NoDeviceFragment)
            viewShop!!.btnShopPhone.setOnClickListener(this@NoDeviceFragment)
            viewShop!!.ivLocation.setOnClickListener(this@NoDeviceFragment)
            viewShop!!.tvMoreShop.setOnClickListener(this@NoDeviceFragment)
            // The model list loads independently of location, so tabs and carousel can appear
            // before any store data.
            queryHomePageModelList()
            // Without permission no fix is requested here; the location icon or a 10001 event
            // later goes through requestLocationPermission.
            if (LyvaPermissionsUtils.isHasLocationPermission()) {
                startLocation()
            }
        }

    }

    /**
     * Configures a single high-accuracy fix; onLocationChanged also stops the client after each
     * callback.
     */
    private fun initLocation() {
        //初始化client
        mLocationClient = AMapLocationClient(context)
        //设置定位监听
        mLocationClient?.setLocationListener(this)
        // 设置定位模式为高精度模式
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        // 设置定位间隔,单位毫秒
        mLocationOption.interval = 2000
        // 设置定位参数
        mLocationOption.isOnceLocation = true
        // The option must be set on the client before startLocation for these settings to apply.
        mLocationClient?.setLocationOption(mLocationOption)
    }

    /**
     * Dispatches on view id for the store-card buttons and the more-community link registered in
     * initView.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            net.sytaren.engine.map.R.id.btn_shop_phone -> {
                val phone = storeInfoData?.storeInfo?.storePhone
                if (!phone.isNullOrEmpty()) {
                    PopCenterUtils
                        .showDialPhonePop(requireContext(), "拨打电话", phone,
                            object : OnSureListener {
                                override fun onClick() {
                                    // Reads the phone again when the dialog is confirmed, so it
                                    // dials whatever storeInfoData holds at that moment.
                                    PhoneUtils.dial(storeInfoData?.storeInfo?.storePhone.toString())
                                }
                            })
                }
            }

            net.sytaren.engine.map.R.id.btn_navigation -> {
                NavigationUtils.showNaviPop(
                    requireContext(),
                    storeInfoData?.storeInfo?.latitude,
                    storeInfoData?.storeInfo?.longitude,
                    storeInfoData?.storeInfo?.locationAddress
                )
            }

            // Goes through the permission flow, which either starts a fix directly or asks for
            // permission first.
            R.id.iv_location -> {
                requestLocationPermission()
            }

            net.sytaren.engine.map.R.id.tv_more_shop -> {
                ActivityUtils.startActivity(NearbyShopActivity::class.java)
            }

            net.sytaren.engine.map.R.id.tv_more_community -> {
                if (UserDataStore.isLogin) {
                    // Logged-in users trigger a 20001 event for whichever subscriber handles it;
                    // others are sent to login.
                    EventBus.getDefault().post(EventBusMsg(20001))
                } else {
                    ActivityUtils.startActivity(LoginActivity::class.java)
                }
            }
        }
    }

    /**
     * Reports an event type to the server; the success result is ignored.
     */
    private fun eventTrackingCommon(type: String) {
        CommonModel.getInstance().eventTrackingCommon(type, object: BaseObserver<Any>(){
            override fun onSuccess(result: HttpResult<Any>?) {

            }
        })
    }

    /**
     * 加载车型
     */
    fun queryHomePageModelList() {
        // Drives the service button, the carousel, the model tabs with their pages, and the
        // community strip from one response.
        CommonModel.getInstance().queryBikeModes(object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                // The response can arrive after the fragment is detached; this guard keeps binding
                // and requireContext from being touched then.
                if (isAdded && activity != null) {
                    LogUtils.sInstance.logE(TAG, "queryHomePageModelList", "data", result.toString())
                    result?.data?.let { data ->
                        data as BikeModelsData
                        // An empty or missing pre-sales URL hides the whole service block.
                        if (data.preSales?.url.isNullOrEmpty()) {
                            binding?.clService?.visibility = View.GONE
                        } else {
                            binding?.clService?.visibility = View.VISIBLE
                            binding?.tvCustomServiceName?.text = data.preSales?.name.toString()
                            binding?.btnCustomService?.setOnClickListener {
                                startPreCustomServiceOnline(data.preSales?.url + "&visitorId=" + UserDataStore.userCode + "&nickName=" + UserDataStore.cellphone)
                                eventTrackingCommon("0") //埋点
                            }
                        }

                        // Cleared before refilling so repeated responses replace the banners
                        // instead of appending to them.
                        bikeSaleList.clear()
                        data.bannerList?.let { bikeSaleList.addAll(it as List<Any>) }

                        if (bikeSaleList.isNotEmpty()) {
                            // Pages of six. A short last page is padded from the first page so
                            // every page has six cells. Example: 14 banners give pages of 6, 6 and
                            // 2, and the last gets the first 4 items of page one.
                            val chunked = bikeSaleList.chunked(6)
                            val first = chunked.first()
                            val submitBikeSaleList = ArrayList<List<Any>>()
                            chunked.forEach { list ->
                                if (list.size < 6) {
                                    submitBikeSaleList.add(list + first.take((6 - list.size)))
                                } else {
                                    submitBikeSaleList.add(list)
                                }
                            }
                            // Each submitted element is one carousel page of six images.
                            saleAdapter.submitList(submitBikeSaleList as List<List<PatentImageData>>)
                        }

                        // Both lists are reset so tab titles and page fragments keep matching
                        // counts and order.
                        fragment.clear() //车型 碎片
                        title.clear() //车型 tab
                        if (data.modeList?.isNotEmpty() == true) {
                            //生成 车型tab标题
                            data.modeList?.forEach {
                                title.add(it!!.showname + " ")
                            }

                            // index walks data.modeList in step with title, giving the page at
                            // position i the model at position i.
                            var index = 0
                            fragment.clear()
                            //生成 车型对应界面
                            title.forEach { _ ->
                                fragment.add(
                                    BikeModeFragment.newInstance(
                                        data.modeList?.get(index),
                                        data.bannerList as MutableList<PatentImageData>?,
                                        data.formList as MutableList<PatentImageData>?
                                    )
                                )
                                index++
                            }

                            //设置适配器
                            viewPagerAdapter = ViewPager2Adapter(
                                childFragmentManager,
                                lifecycle,
                                fragment
                            )
                            // The adapter takes the fragment list built above, so its page count
                            // equals the number of titles.
                            binding?.viewPager2?.adapter = viewPagerAdapter
                            //隔壁左右的界面缓存数目
                            binding?.viewPager2?.offscreenPageLimit = 1
                            //数据和页面联动并且添加自定义界面
                            TabLayoutMediator(
                                binding?.tabLayout!!,
                                binding?.viewPager2!!,

                                TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                                    // 自定义Tab View
                                    val view =
                                        LayoutInflater.from(requireContext())
                                            .inflate(net.sytaren.engine.map.R.layout.layout_tablayout, null)
                                    val tvText = view.findViewById<AppCompatTextView>(R.id.tv_text)

                                    // title is indexed by tab position, which matches the fragment
                                    // order built above.
                                    tvText!!.text = title[position]
                                    tab.customView = view

                                    // Only styles each tab as it is created; later selection
                                    // changes are restyled by updateTabLayout.
                                    if (tab.isSelected) {
                                        tvText!!.textSize = 18F
                                        tvText!!.setTextColor(ColorUtils.getColor(com.jiuchang.jcqxsdk.R.color.white))
                                        tvText!!.setTypeface(null, Typeface.BOLD)
                                    } else {
                                        tvText!!.textSize = 16F
                                        tvText!!.setTextColor(ColorUtils.getColor(net.sytaren.engine.map.R.color.color_4b4b4b))
                                        tvText!!.setTypeface(null, Typeface.NORMAL)
                                    }
                                }

                            ).attach()

                            // Registered on every model-list response, alongside a new
                            // TabLayoutMediator.
                            binding?.viewPager2?.registerOnPageChangeCallback(object :
                                ViewPager2.OnPageChangeCallback() {

                                override fun onPageScrolled(
                                    position: Int,
                                    positionOffset: Float,
                                    positionOffsetPixels: Int
                                ) {
                                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)

                                    // The outgoing tab shrinks from 16 toward 14 as positionOffset
                                    // goes from 0 to 1. At offset 0.5 it is 15.
                                    val currentTab = binding?.tabLayout?.getTabAt(position)
                                    (currentTab?.customView as TextView).textSize =
                                        16 - (2 * positionOffset)

                                    // The incoming tab grows from 14 toward 16; the last page has
                                    // no next tab, so nothing is changed there.
                                    val nextTab = binding?.tabLayout?.getTabAt(position + 1)
                                    nextTab?.let { tab ->
                                        (tab.customView as TextView).textSize =
                                            14 + (2 * positionOffset)
                                    }
                                }

                                // Recolours every tab once a page settles, because the scroll
                                // callback only changes sizes.
                                override fun onPageSelected(position: Int) {
                                    super.onPageSelected(position)
                                    updateTabLayout()
                                }
                            })

                            // The community strip reuses formList, the same list handed to each
                            // model page.
                            horCommunityAdapter.submitList(data.formList as List<PatentImageData>?)
                        }
                    }
                }
            }
        })
    }


    /**
     * Null coordinates become the string "null" through toString before the request is made.
     */
    fun queryStoreList(longitude: String?, latitude: String?) {
        StoreModel.singleton.queryHomeStore(longitude.toString(), latitude.toString(), object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                result?.data?.let {
                    it as StoreInfoData
                    //显示 或 隐藏权限
                    storeInfoData = it
                    // Redraws the store card only when the response carries data; a response with
                    // no data leaves the previous store shown.
                    updateNearShop()
                }
            }

        })
    }

    /**
     * position % page count folds the adapter position back onto a real page, and multiplying by
     * six turns it into a flat index. Example: 3 pages, position 4, child 1 gives 4 % 3 = 1, then
     * 1 × 6 + 1 = 7.
     */
    fun showLookPop(position: Int, childPosition: Int) {
        // With no pages the modulo above would divide by zero, so it returns first.
        if (saleAdapter.items.isEmpty()) return
        LogUtils.sInstance.logE(TAG, "showLookPop",
            arrayOf("position", "index", "正确位置"),
            arrayOf(position.toString(), childPosition.toString(), (position%(saleAdapter.items.size)*6 + childPosition).toString())
        )
        // Paused while the popup is open; the popup's cancel callback starts the carousel again.
        binding?.recyclerSale?.stopAutoScroll()
        PopCenterUtils
            .showBikeLookPop(requireContext(), bikeSaleList, (position%(saleAdapter.items.size)*6 + childPosition),
                object : OnCancelListener {
                override fun onCancelClick(data: Any?) {
                    binding?.recyclerSale?.startAutoScroll()
                }
            })
    }

    /**
     * 售前客服
     */
    fun startPreCustomServiceOnline(url: String) {
        // The service page is opened only for logged-in users; others go to login.
        if (UserDataStore.isLogin) {
            val intent = Intent(context, WebViewActivity::class.java)
            intent.putExtra("URL", url)
            intent.putExtra("title", "绿源客服")
            ActivityUtils.startActivity(intent)
        } else {
            ActivityUtils.startActivity(LoginActivity::class.java)
        }
    }

    /**
     * 定位权限申请
     */
    private fun requestLocationPermission() {
        // With permission already held, this just requests a new fix.
        if (LyvaPermissionsUtils.isHasLocationPermission()) {
            startLocation()
        } else {
            PermissionDescPopUtils.sInstance
                .showLocationPermissionDescPop(requireContext(), "用于获取附近的门店")
            // The explanation popup stays up until the launcher callback dismisses it.
            requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
        }
    }

    /**
     * 展示附近门店
     */
    fun updateNearShop() {
        // Can be called from a network callback after the view is gone, so it does nothing unless
        // the fragment is attached.
        if (isAdded && activity != null) {
            if (LyvaPermissionsUtils.isHasLocationPermission()) {
                // INVISIBLE keeps the prompt's space in the layout while the store details are
                // shown over it.
                binding?.viewShop?.clLocation?.visibility = View.INVISIBLE

                binding?.viewShop?.tvShopName?.visibility = View.VISIBLE
                binding?.viewShop?.tvShopName?.text = storeInfoData?.storeInfo?.storeName

                binding?.viewShop?.tvShopAddress?.visibility = View.VISIBLE
                binding?.viewShop?.tvShopAddress?.text = storeInfoData?.storeInfo?.locationAddress

                binding?.viewShop?.tvShopDistance?.visibility = View.VISIBLE
                binding?.viewShop?.tvShopDistance?.text =
                    "距离您 ${DistanceUtils.m2km(storeInfoData?.storeInfo?.distance)}"
                binding?.viewShop?.tvShopTime?.visibility = View.VISIBLE
                binding?.viewShop?.tvShopTime?.text = "营业时间：${storeInfoData?.storeInfo?.serviceTime1}-${storeInfoData?.storeInfo?.serviceTime2}"

                binding?.viewShop?.btnNavigation?.visibility = View.VISIBLE
                binding?.viewShop?.btnShopPhone?.visibility = View.VISIBLE

                // Glide is bound to the image view, so the load follows that view's lifecycle.
                binding?.let {
                    Glide.with(it.viewShop!!.ivShop)
                        .load(storeInfoData?.storeInfo?.storeImage)
                        .into(it.viewShop!!.ivShop)
                }
            } else {
                // Without permission the location prompt is shown and every store detail and
                // button is removed from the layout.
                binding?.viewShop?.clLocation?.visibility = View.VISIBLE

                binding?.viewShop?.tvShopName?.visibility = View.GONE

                binding?.viewShop?.tvShopAddress?.visibility = View.GONE

                binding?.viewShop?.tvShopDistance?.visibility = View.GONE
                binding?.viewShop?.tvShopTime?.visibility = View.GONE

                binding?.viewShop?.btnNavigation?.visibility = View.GONE
                binding?.viewShop?.btnShopPhone?.visibility = View.GONE
            }
        }
    }

    /**
     * 开始定位
     */
    private fun startLocation() {
        // Does nothing once onDestroyView has set the client to null.
        mLocationClient?.startLocation()
    }

    /**
     * 停止定位
     */
    private fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    /**
     * Every callback runs a store query, so the card is refreshed even when the fix fails.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        // Stopped first so one callback yields exactly one store query.
        stopLocation()
        // An error code of 0 marks a usable fix; only then are the coordinates stored for later
        // URLs.
        if (location != null && location.errorCode == 0) {
            longitude = location.longitude
            latitude = location.latitude
            LogUtils.sInstance.logE(TAG, "onLocationChanged", arrayOf("lan", "lon"),
                arrayOf(location.latitude.toString(), location.longitude.toString()))
            queryStoreList(
                location.longitude.toString(),
                location.latitude.toString()
            )
        } else {
            LogUtils.sInstance.logE(TAG, "onLocationChanged", arrayOf("code", "desc"),
                arrayOf(location?.errorCode.toString(), location?.errorInfo.toString()))
            // On failure the saved coordinates keep their earlier values and the store query is
            // sent without coordinates.
            queryStoreList(null, null)
        }
    }


    /**
     * 更新 Tablayout
     */
    fun updateTabLayout() {
        // Restyles all tabs by selection state and reapplies the transparent status bar with the
        // tab bar as title bar.
        binding?.run {
            tabLayout.setBackgroundResource(net.sytaren.engine.map.R.color.white)
            // Loops over every tab, so only the selected one ends up bold and in the selected
            // colour.
            for (index in 0 until tabLayout.tabCount) {
                val tab = tabLayout.getTabAt(index)
                //找到相应的tab
                tab?.let {
                    val customView = it.customView
                    val tv_text = customView?.findViewById<AppCompatTextView>(R.id.tv_text)
                    if (it.isSelected) {
                        tv_text?.setTextColor(ColorUtils.getColor(com.jiuchang.jcqxsdk.R.color.white))
                        tv_text?.setTypeface(null, Typeface.BOLD)
                    } else {
                        tv_text?.setTextColor(ColorUtils.getColor(net.sytaren.engine.map.R.color.color_4b4b4b))
                        tv_text?.setTypeface(null, Typeface.NORMAL)
                    }
                }
            }
            // Runs on every page change, reapplying the status bar setup each time.
            ImmersionBar.with(requireActivity())
                .transparentStatusBar()
                .titleBar(tabLayout)
                .init()
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs an analytics page event each time the fragment resumes.
        MobclickAgent.onEvent(BaseApplication.instance, "home_noBike_page")
    }

    override fun onPause() {
        super.onPause()
        LogUtils.sInstance.logE(TAG, "onPause", "onPause", "onPause")
    }

    override fun onDestroyView() {
        // The client is destroyed and nulled with the view; initView creates a new one through
        // initLocation when the view is rebuilt.
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroyView()
    }

    /**
     * A 10001 message re-enters the permission flow, the same path as tapping the location icon.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        super.onMessageEvent(msg)
        when (msg?.eventBusType) {
            10001 -> {
                requestLocationPermission()
            }
        }
    }
}
