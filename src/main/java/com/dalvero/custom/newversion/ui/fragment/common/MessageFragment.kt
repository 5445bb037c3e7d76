/*
 * Shows a paged list of messages with pull-to-refresh and load-more, and turns a tapped message's
 * forward string into a screen launch. A refresh asks for the page from "0" and replaces the list.
 * A load-more asks for the page after lastMessageId and appends it. Both set the trailing load
 * state from hasNext. A tap splits notifyForward on "#". Three or four parts give a URL whose
 * placeholder tokens are filled from user, bike, app and time data. A URL with longitude or
 * latitude tokens waits for a one-shot location fix, held in the url field, before WebViewActivity
 * opens. Any other part count picks the location or battery screen from the second field.
 */
package com.dalvero.custom.newversion.ui.fragment.common

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.dalvero.custom.R
import com.dalvero.custom.databinding.FragmentMessageBinding
import com.dalvero.custom.newversion.adapter.common.MessageAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.singleActivityMulFragmentUi.BaseBindingBackStackFragment
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.common.MessageData
import com.dalvero.custom.newversion.domain.data.common.MessageItemData
import com.dalvero.custom.newversion.domain.data.user.UserInfoData
import com.dalvero.custom.newversion.ui.activity.bike.BatteryManagerActivity
import com.dalvero.custom.newversion.ui.activity.bike.BikeLocationActivity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserModel

/**
 * The fragment is its own AMapLocationListener, so the location fix that completes a pending URL
 * arrives in onLocationChanged.
 */
class MessageFragment : BaseBindingBackStackFragment<FragmentMessageBinding>(),
        AMapLocationListener {

    companion object

    /**
     * 变量
     */
    private val adapter by lazy { MessageAdapter() }
    /**
     * Cursor for paging, holding the id of the last item loaded so far. It is 0 until a page with
     * items arrives, and each load-more request sends it.
     */
    private var lastMessageId = 0
    /**
     * Built in initView, and only when binding is non-null. onLoadMoreData reads it, so it must be
     * set before any paging callback runs.
     */
    private lateinit var helper: QuickAdapterHelper
    /**
     * Read from the "type" argument and passed unchanged to every message query.
     */
    private var type: String? = ""

    /**
     * Configured once in initLocation and applied to mLocationClient there.
     */
    private val mLocationOption by lazy { AMapLocationClientOption() }
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Kept as a field rather than a local because the location callback finishes the substitution
     * later. Every tap that reaches the URL branch overwrites it.
     */
    private var url: String = ""

    override fun getLayoutRes(): Int {
        return R.layout.fragment_message
    }

    override fun initView(savedInstanceState: Bundle?, rootView: View) {
        // Called before any tap so the user code is likely stored by the time signed placeholders
        // need it.
        getUserInfo()
        initLocation()

        type = arguments?.getString("type", "")

        binding?.let {
            helper = QuickAdapterHelper.Builder(adapter)
                    .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                        // Both the normal load and the retry request the next page from the
                        // current lastMessageId.
                        override fun onLoad() {
                            onLoadMoreData()
                        }

                        override fun onFailRetry() {
                            onLoadMoreData()
                        }
                    }).build()

            //适配器 加载状态
            adapter.setEmptyViewLayout(requireContext(), R.layout.view_state_empty)
            adapter.isEmptyViewEnable = true

            // The recycler gets the helper's combined adapter, so the trailing load-state row
            // shows below the messages.
            it.recycler.adapter = helper.adapter
            it.smartRefreshLayout.setOnRefreshListener {
                onRefreshData()
            }
            // Starting the refresh fires the listener above, so the first page is always loaded
            // through onRefreshData.
            it.smartRefreshLayout.autoRefresh()
            adapter.setOnItemClickListener { _, _, position ->
                //适配器内数据
                val notifyForward = adapter.getItem(position)?.notifyForward
                if (notifyForward != null && notifyForward.isNotEmpty()) {
                    // Example: "a#b#path" gives 3 parts and url "path". "a#b#path#frag" gives 4
                    // parts and url "path#frag", which puts back the "#" the split removed.
                    val notifyForwardArr = adapter.getItem(position)?.notifyForward?.split("#")
                    //判断消息类型
                    if (notifyForwardArr != null && (notifyForwardArr.size == 3 || notifyForwardArr.size == 4)) {
                        //通知url
                        url = if (notifyForwardArr.size == 3) {
                            notifyForwardArr[2]
                        } else {
                            notifyForwardArr[2] + "#" + notifyForwardArr[3]
                        }
                        //通知url 需要拼接信息才能展示
                        if (url.contains("\$LYHYUserCode\$")) {//用户代码
                            val userCode = UserDataStore.userCode
                            url = url.replace("\$LYHYUserCode\$", userCode!!)
                        }

                        // The signed values below read userCode.substring(8, 12), so the code must
                        // have at least 12 characters. If it is shorter, a fetch is started and
                        // the tap is dropped with a retry message.
                        if ((url.contains("\$LYHYUserCodeTimestamp\$") || url.contains("\$LYHYForumSign\$") || url.contains("\$LYHYCouponSign\$")) && (UserDataStore.userCode?.length ?: 0) < 12) {
                            getUserInfo()
                            PopCenterUtils.showToastPop(requireContext(), "用户信息获取中,请稍后重试")
                            return@setOnItemClickListener
                        }
                        if (url.contains("\$LYHYUserCodeTimestamp\$")) {//用户代码与时间戳交错拼接
                            val timeStamp = System.currentTimeMillis().toString()
                            val userCode = UserDataStore.userCode
                            // Interleaves code and time: the first 8 code characters, the first 6
                            // timestamp digits, code characters 9 to 12, the remaining timestamp
                            // digits, then the rest of the code. The rest is empty when the code
                            // has exactly 12 characters.
                            val userCodeTimestamp = "${userCode?.substring(0, 8)}${
                                timeStamp.substring(0, 6)
                            }${userCode?.substring(8, 12)}${
                                timeStamp.substring(
                                        6
                                )
                            }${
                                userCode?.substring(12)
                            }"
                            url = url.replace("\$LYHYUserCodeTimestamp\$", userCodeTimestamp)
                        }

                        if (url.contains("\$LYHYCellPhone\$")) {//手机号码
                            val cellPhone = UserDataStore.cellphone
                            url = url.replace("\$LYHYCellPhone\$", cellPhone!!)
                        }
                        if (url.contains("\$LYHYRealName\$")) {//用户名字
                            val realName = UserDataStore.getRealName()
                            url = url.replace("\$LYHYRealName\$", realName!!)
                        }
                        if (url.contains("\$LYHYForumSign\$")) {//论坛签名 用户代码与时间戳交错拼接
                            val timeStamp = System.currentTimeMillis().toString()
                            val userCode = UserDataStore.userCode
                            // Same interleaving as the user-code timestamp, but built from its own
                            // reading of the clock, so the two values can differ by a few
                            // milliseconds.
                            val forumSign = "${userCode?.substring(0, 8)}${
                                timeStamp.substring(0, 6)
                            }${userCode?.substring(8, 12)}${
                                timeStamp.substring(
                                        6
                                )
                            }${
                                userCode?.substring(12)
                            }"
                            url = url.replace("\$LYHYForumSign\$", forumSign)
                        }
                        if (url.contains("\$LYHYCouponSign\$")) {//优惠券签名 用户代码与时间戳交错拼接
                            val timeStamp = System.currentTimeMillis().toString()
                            val userCode = UserDataStore.userCode
                            // Same interleaving again with a fresh timestamp.
                            val couponSign = "${userCode?.substring(0, 8)}${
                                timeStamp.substring(0, 6)
                            }${userCode?.substring(8, 12)}${
                                timeStamp.substring(
                                        6
                                )
                            }${
                                userCode?.substring(12)
                            }"
                            url = url.replace("\$LYHYCouponSign\$", couponSign)
                        }

                        if (url.contains("\$LYHYWechatVersion\$")) {//当前app版本名字
                            // Fills the token from the installed app's version name.
                            val versionName = AppUtils.getAppVersionName()
                            url = url.replace("\$LYHYWechatVersion\$", versionName)
                        }

                        if (url.contains("\$LYHYTimestamp\$")) {//当前时间毫秒值
                            val time = System.currentTimeMillis().toString()
                            url = url.replace("\$LYHYTimestamp\$", time)
                        }

                        if (url.contains("\$LYHYBikeCode16\$")) {//当前车辆code16
                            val code16 = BikeDatastore.bikeCode16
                            url = url.replace("\$LYHYBikeCode16\$", code16!!)
                        }

                        if (url.contains("\$LYHYBikeModel\$")) {//当前车辆型号
                            val model = BikeDatastore.bikeMode
                            url = url.replace("\$LYHYBikeModel\$", model!!)
                        }
                        if (url.contains("\$LYHYPlatform\$")) {//当前客户端类型
                            val platform = "android"
                            url = url.replace("\$LYHYPlatform\$", platform)
                        }
                        //判断通知url 是否需要定位
                        if (url.contains("\$LYHYLongitude\$") || url.contains("\$LYHYLatitude\$")) {
                            //获取权限
                            if (LyvaPermissionsUtils.isHasLocationPermission()) {
                                startLocation()
                            } else {
                                requestLocationPermissionLauncher.launch(
                                        LyvaPermissionsUtils.getLocationPermission()
                                )
                            }
                            return@setOnItemClickListener
                        }

                        // Reached only when the URL has no location tokens.
                        val intent = Intent(requireContext(), WebViewActivity::class.java)
                        intent.putExtra("URL", url)
                        ActivityUtils.startActivity(intent)
                    } else {
                        //判断消息类型,第二个字段为消息类型
                        val notifyType = notifyForwardArr?.getOrNull(1)
                        if (notifyType == "location") {
                            //跳转位置信息界面
                            val intent = Intent(requireContext(), BikeLocationActivity::class.java)
                            // The target screen gets the tapped item's code16, which may be null.
                            intent.putExtra("code16", adapter.getItem(position)?.code16)
                            ActivityUtils.startActivity(intent)
                        } else if (notifyType == "battery") {
                            //跳转电池管理界面
                            val intent = Intent(requireContext(), BatteryManagerActivity::class.java)
                            intent.putExtra("code16", adapter.getItem(position)?.code16)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                }
            }
        }
    }

    /**
     * 下拉刷新 方法
     */
    private fun onRefreshData() {
        // "0" asks for the first page. The new list replaces whatever was shown.
        UserModel.getInstance().queryMessageList(type, "0", object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result == null || !result.ok) return
                val listResult = result.data as MessageData?
                listResult?.let {
                    adapter.submitList(it.list)
                    // Scrolls to the top because the replaced list may be shorter than the old
                    // scroll position.
                    binding?.recycler?.scrollToPosition(0)
                    // NotLoading(true) marks the end of the list when the server reports no
                    // further page.
                    helper.trailingLoadState = LoadState.NotLoading(!it.hasNext)
                    if (!listResult.list.isNullOrEmpty()) {
                        // The cursor moves only when the page has items. An empty refresh keeps
                        // the previous cursor.
                        lastMessageId = listResult.list.last().id
                    }
                }
            }

            override fun onFinish() {
                super.onFinish()
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })
    }

    /**
     * 上拉加载 方法
     */
    private fun onLoadMoreData() {
        UserModel.getInstance().queryMessageList(type, lastMessageId.toString(), object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result == null || !result.ok) return
                (result.data as MessageData?)?.let {
                    // An empty page appends nothing and leaves the cursor where it was.
                    if (!it.list.isNullOrEmpty()) {
                        adapter.addAll(it.list)
                        lastMessageId = it.list.last().id
                    }
                    // Set even for an empty page, so hasNext alone decides whether more loads are
                    // offered.
                    helper.trailingLoadState = LoadState.NotLoading(!it.hasNext)
                }
            }

            override fun onFinish() {
                super.onFinish()
                // If the state is still Loading when the call ends, no successful page replaced
                // it. Switching to Error shows the retry row, which calls onLoadMoreData again.
                if (helper.trailingLoadState is LoadState.Loading) {
                    helper.trailingLoadState = LoadState.Error(IllegalStateException("load more failed"))
                }
            }
        })
    }

    /**
     * 高德定位客户端 初始化
     */
    private fun initLocation(){
        // Registers this fragment as the receiver of location results.
        mLocationClient = AMapLocationClient(context)
        mLocationClient?.setLocationListener(this)
        //设置定位模式为高精度模式。
        mLocationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        //设置定位间隔为2秒，单位为毫秒
        mLocationOption.interval = 2000
        //设置是否只定位一次。
        mLocationOption.isOnceLocation = true
        //设置定位参数
        mLocationClient?.setLocationOption(mLocationOption)
    }

    /**
     * 权限请求结果处理
     */
    private val requestLocationPermissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
                //判断权限是否允许
                if (permissions.isNotEmpty() && permissions.all { it.value }) {
                    // Locates only if every requested permission was granted.
                    startLocation()
                }
            }

    /**
     * 开始定位
     */
    private fun startLocation() {
        // The loading dialog stays up until onLocationChanged closes it.
        showLoading("正在获取定位信息...")
        mLocationClient?.startLocation()
    }

    /**
     * 结束定位
     */
    private fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    /**
     * 回调 定位信息
     */
    override fun onLocationChanged(location: AMapLocation?) {
        // Stopping and closing come first, so the dialog is dismissed on both success and failure.
        stopLocation()
        closeLoading()
        // An errorCode of 0 is the success case. Any other code, or a null location, shows the
        // failure toast and leaves url unopened.
        if (location != null && location.errorCode == 0) {
            //通知url 需要拼接信息才能展示
            if (url.contains("\$LYHYLongitude\$") || url.contains("\$LYHYLatitude\$")) {
                // Each replace is a no-op when its token is absent, so URLs with only one of the
                // two tokens work.
                url = url.replace("\$LYHYLongitude\$", location.longitude.toString())
                url = url.replace("\$LYHYLatitude\$", location.latitude.toString())
            }

            // 跳转WebView界面
            val intent = Intent(requireContext(), WebViewActivity::class.java)
            intent.putExtra("URL", url)
            ActivityUtils.startActivity(intent)

        } else {
            PopCenterUtils.showToastPop(requireContext(), "定位失败,请重试")
        }
    }

    /**
     * 获取用户信息
     */
    private fun getUserInfo() {
        // The fetch is skipped whenever a user code is already stored.
        if (!UserDataStore.userCode.isNullOrEmpty()) return
        UserModel.getInstance().fetchUserInfo(object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                val data = (result?.data as UserInfoData?)
                // The store is updated only when the response data casts to UserInfoData and is
                // non-null. A failed or empty response leaves the stored values as they were.
                if (data != null) {
                    UserDataStore.userCode =
                            (result?.data as UserInfoData?)?.userCode//用户Code
                    UserDataStore.headerUrl = data.avatarUrl//用户头像地址
                    UserDataStore.nickname = data.nickName//用户昵称
                    UserDataStore.sex = data.sex//用户性别
                }
            }
        })
    }
}
