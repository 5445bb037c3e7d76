/*
 * Shows a message inbox for the virtual experience mode with three tabs, filled from JSON strings
 * held in the activity rather than from any request. initView wires the toolbar, the list adapter,
 * pull-to-refresh and the tab clicks. Each tab click sets type, restyles the tabs and starts a
 * refresh. onRefreshData then parses the JSON matching type into MessageData and submits its list.
 * A separate path asks for location permission, takes one AMap fix, writes the coordinates into
 * url and opens it in WebViewActivity.
 */
package com.dalvero.custom.newversion.ui.experience.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.google.gson.reflect.TypeToken
import net.sytaren.engine.map.R
import com.dalvero.custom.database.entity.BikeListEntity
import com.dalvero.custom.databinding.ActivityExperienceBikeMessageBinding
import com.dalvero.custom.newversion.adapter.common.MessageAdapter
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.domain.data.bike.BikeBindingBean
import com.dalvero.custom.newversion.domain.data.common.MessageData
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

/**
 * Implements AMapLocationListener so the activity itself receives the fix requested through
 * mLocationClient.
 */
class ExperienceBikeMessageActivity :
    BaseBindingActivity<ActivityExperienceBikeMessageBinding>(),
    AMapLocationListener {
    /**
     * Assigned in initView before autoRefresh is called; onRefreshData writes its
     * trailingLoadState, so a refresh running before that assignment would throw.
     */
    lateinit var helper: QuickAdapterHelper

    //消息页面类型:0-车辆消息 1-系统消息 2-热门活动
    var type: String = "0"
    /**
     * Reset to 0 together with type on every tab switch.
     */
    var lastMessageId = 0

    //活动跳转url
    var url: String = ""

    //定位客户端
    var mLocationClient: AMapLocationClient? = null
    /**
     * Created lazily on first use, which is the QuickAdapterHelper builder in initView; the same
     * instance is fed by onRefreshData and read by the item click listener.
     */
    private val adapter: MessageAdapter by lazy { MessageAdapter() }
    /**
     * Starts as an empty list and is replaced only by getBikeListCache after a successful parse.
     */
    var bikeListData: List<BikeBindingBean> = ArrayList()
    /**
     * Built lazily and configured in initLocation before it is handed to the client.
     */
    private val mLocationOption: AMapLocationClientOption by lazy { AMapLocationClientOption() }
    override fun initView(savedInstanceState: Bundle?) {
        // Location is set up before the views, so mLocationClient already exists when a granted
        // permission result calls startLocation.
        registerEventBus()
        //定位初始化
        initLocation()
        // If the binding is null, everything below is skipped and the screen gets no listeners.
        binding?.let { mBinding ->
            mBinding.toolbar.ivBack.setOnClickListener { finish() }
            mBinding.toolbar.tvTitle.text = "我的消息"

            // 右侧助手按钮
            mBinding.toolbar.ivIcon24.isVisible = true
            // The assistant button is shown but, like message forwarding, only reports that the
            // feature is unavailable in the virtual experience.
            mBinding.toolbar.ivIcon24.setImageResource(R.mipmap.ic_assistant)
            mBinding.toolbar.ivIcon24.setOnClickListener { v: View? ->
                PopCenterUtils.showToastPop(this, "虚拟体验下，该功能无法使用")
            }

            // The notification banner starts hidden; only
            // requestPostNotificationsPermissionLauncher can show it again.
            mBinding.llOpenNotify.visibility = View.GONE

            // Wraps the adapter with a trailing load-state footer whose load and retry callbacks
            // both route to onLoadMoreData.
            helper = QuickAdapterHelper
                .Builder(adapter)
                .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                    override fun onFailRetry() {
                        onLoadMoreData()
                    }

                    override fun onLoad() {
                        onLoadMoreData()
                    }
                })
                .build()
            //默认缺省页
            adapter.setEmptyViewLayout(this@ExperienceBikeMessageActivity, R.layout.layout_list_empty)
            // With the empty view enabled, a tab whose JSON list is empty shows layout_list_empty
            // instead of a blank list.
            adapter.isEmptyViewEnable = true
            // The recycler gets the adapter built by the helper, which adds the footer, not the
            // bare MessageAdapter.
            mBinding.recycler.adapter = helper.adapter
            // 自定义刷新，使用带刷新状态的RefreshLayout包起RecyclerView
            // 下拉刷新
            mBinding.smartRefreshLayout.setOnRefreshListener { onRefreshData() }
            // Triggers the first load: the refresh listener runs onRefreshData with the default
            // type "0", so bike messages appear first.
            mBinding.smartRefreshLayout.autoRefresh()
            // Item事件
            adapter.setOnItemClickListener { _, _, position ->
                val item = adapter.getItem(position)
                // Only items with a non-empty notifyForward react. In bikeMsgData the second item
                // has one and shows the toast, while the first has "" and the tap does nothing.
                if (!item?.notifyForward.isNullOrEmpty()) {
                    PopCenterUtils.showToastPop(this, "虚拟体验下，该功能无法使用")
                }
            }

            // Clicks are ignored unless the refresh layout is idle, so type cannot change while a
            // refresh for the previous tab is pending; the three tab listeners differ only in the
            // type they set.
            mBinding.clBikeMessage.setOnClickListener {
                if (binding?.smartRefreshLayout?.getState() != RefreshState.None) {
                    return@setOnClickListener
                }
                type = "0"
                lastMessageId = 0
                // 更新UI
                updateMessageTypeUI(type)
                // autoRefresh goes through the refresh listener, so the list is reloaded by
                // onRefreshData rather than here.
                binding?.smartRefreshLayout?.autoRefresh()
            }
            mBinding.clSystemMessage.setOnClickListener {
                if (binding?.smartRefreshLayout?.getState() != RefreshState.None) {
                    return@setOnClickListener
                }
                type = "1"
                lastMessageId = 0
                // 更新UI
                updateMessageTypeUI(type)
                binding?.smartRefreshLayout?.autoRefresh()
            }
            mBinding.clActivityMessage.setOnClickListener {
                if (binding?.smartRefreshLayout?.getState() != RefreshState.None) {
                    return@setOnClickListener
                }
                type = "2"
                lastMessageId = 0
                // 更新UI
                updateMessageTypeUI(type)
                binding?.smartRefreshLayout?.autoRefresh()
            }
        }
    }

    //更新消息类型UI
    private fun updateMessageTypeUI(type: String) {
        // Resets all three tabs to the gray style first, so only the chosen one ends up
        // highlighted; a type other than "0", "1" or "2" leaves all three gray.
        setMessageTypeGray()
        when (type) {
            "0" -> {
                // getDimension returns pixels already scaled for density, so the size is set in
                // COMPLEX_UNIT_PX to avoid scaling twice. The binding!! in the argument is
                // evaluated only after the safe call found binding non-null.
                binding?.tvBikeMessage?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    binding!!.tvBikeMessage.resources.getDimension(R.dimen.dp_18)
                )
                binding?.tvBikeMessage?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_bg
                    )
                )
                binding?.tvBikeMessage?.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_cccccc
                    )
                )
            }

            "1" -> {
                binding?.tvSystemMessage?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    binding!!.tvSystemMessage.resources.getDimension(R.dimen.dp_18)
                )
                binding?.tvSystemMessage?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_bg
                    )
                )
                binding?.tvSystemMessage?.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_cccccc
                    )
                )
            }

            "2" -> {
                binding?.tvActivityMessage?.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    binding!!.tvActivityMessage.resources.getDimension(R.dimen.dp_18)
                )
                binding?.tvActivityMessage?.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.common_bg
                    )
                )
                binding?.tvActivityMessage?.setBackground(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.bg_cccccc
                    )
                )
            }
        }
    }

    /**
     * Applies the unselected style (dp_16 size, txt_999999 text, transparent background) to all
     * three tabs; updateMessageTypeUI relies on this running before it highlights one.
     */
    private fun setMessageTypeGray() {
        binding?.tvBikeMessage?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            binding!!.tvBikeMessage.resources.getDimension(R.dimen.dp_16)
        )
        binding?.tvBikeMessage?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.txt_999999
            )
        )
        binding?.tvBikeMessage?.setBackground(
            ContextCompat.getDrawable(
                this,
                R.color.transparent
            )
        )
        binding?.tvSystemMessage?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            binding!!.tvSystemMessage.resources.getDimension(R.dimen.dp_16)
        )
        binding?.tvSystemMessage?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.txt_999999
            )
        )
        binding?.tvSystemMessage?.setBackground(
            ContextCompat.getDrawable(
                this,
                R.color.transparent
            )
        )
        binding?.tvActivityMessage?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            binding!!.tvActivityMessage.resources.getDimension(R.dimen.dp_16)
        )
        binding?.tvActivityMessage?.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.txt_999999
            )
        )
        binding?.tvActivityMessage?.setBackground(
            ContextCompat.getDrawable(
                this,
                R.color.transparent
            )
        )
    }

    /** 下拉刷新 */
    private fun onRefreshData() {
        // Picks the JSON string for the current type and replaces the list; any other type leaves
        // the list as it was but still scrolls and finishes the refresh.
        when (type) {
            "0" -> {
                val messageData = GsonUtils.fromJson(bikeMsgData, MessageData::class.java)
                // submitList swaps in messageData.list as the whole data set, so items from the
                // previous tab do not remain.
                adapter.submitList(messageData.list)
            }
            "1" -> {
                val messageData = GsonUtils.fromJson(systemMsgData, MessageData::class.java)
                adapter.submitList(messageData.list)
            }
            "2" -> {
                val messageData = GsonUtils.fromJson(activityMsgData, MessageData::class.java)
                adapter.submitList(messageData.list)
            }
        }
        // Scrolls to the top so a newly selected tab does not open at the previous tab's scroll
        // offset.
        binding?.recycler?.scrollToPosition(0)

        // 下拉刷新需要重置尾部刷新状态为完成
        helper.trailingLoadState = LoadState.NotLoading(true)
        // finishRefresh returns the layout to RefreshState.None, which the tab click handlers
        // require; without it every later tab click would be ignored.
        binding?.smartRefreshLayout?.finishRefresh()
    }

    /** 上拉加载更多 */
    private fun onLoadMoreData() {
    }

    /**
     * Configures a single high-accuracy fix; if startLocation ran before this created the client,
     * its safe call would do nothing.
     */
    private fun initLocation() {
        mLocationClient = AMapLocationClient(this)
        // 设置定位回调监听
        mLocationClient?.setLocationListener(this)
        // With setOnceLocation(true) the client delivers one result per start.
        mLocationOption.apply {
            // 高精度定位模式
            setLocationMode(AMapLocationMode.Hight_Accuracy)
            // 设置定位间隔,单位毫秒
            setInterval(2 * 1000L)
            // 设置只定位一次
            setOnceLocation(true)
        }
        mLocationClient?.setLocationOption(mLocationOption)
    }

    private fun startLocation() {
        // Opens the loading dialog; the only place this class closes it is onLocationChanged.
        showLoading("正在获取定位信息...")
        mLocationClient?.startLocation()
    }

    private fun stopLocation() {
        mLocationClient?.stopLocation()
    }

    /**
     * Stops the client and closes the loading dialog before checking the result, so both happen on
     * success and on failure alike.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        stopLocation()
        closeLoading()
        // errorCode 0 is the AMap success code; a null location or any other code falls through to
        // the retry toast.
        if (location != null && location.errorCode == 0) {
            // Replaces the literal tokens $LYHYLongitude$ and $LYHYLatitude$ (the backslash keeps
            // Kotlin from reading them as templates). For example,
            // "a?x=$LYHYLongitude$&y=$LYHYLatitude$" with longitude 120.15 and latitude 30.28
            // becomes "a?x=120.15&y=30.28". The url field itself is overwritten, so a later fix
            // finds no tokens left.
            if (url.contains("\$LYHYLongitude\$") || url.contains("\$LYHYLatitude\$")) {
                url = url
                    .replace("\$LYHYLongitude\$", location.longitude.toString())
                    .replace("\$LYHYLatitude\$", location.latitude.toString())
            }
            Log.e("onLocationChanged", url)
            // The substituted url is passed under the "URL" extra.
            ActivityUtils.startActivity(Intent(this, WebViewActivity::class.java).apply {
                putExtra("URL", url)
            })
        } else {
            PopCenterUtils.showToastPop(this, "定位失败,请重试")
        }
    }

    /**
     * Destroys the location client and drops the reference before super.onDestroy, so later safe
     * calls on mLocationClient do nothing.
     */
    override fun onDestroy() {
        mLocationClient?.onDestroy()
        mLocationClient = null
        super.onDestroy()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_experience_bike_message
    }

    /**
     * 从数据库中查询车辆列表（协程异步）
     */
    private suspend fun CoroutineScope.getBikeListCache() {
        // async on Dispatchers.IO followed by await runs the Room query off the main thread and
        // suspends until it returns. The function is an extension on CoroutineScope so async can
        // be called.
        val bindingBean: BikeListEntity? = async(Dispatchers.IO) {
            RoomUtils.queryBikeList()
        }.await()
        bindingBean?.let { bean ->
            val bikeJson = bean.bike_json
            // A null entity or an empty bike_json returns early and keeps the previous
            // bikeListData.
            if (bikeJson.isNullOrEmpty()) return
            try {
                // This local type is the reflected List<BikeBindingBean> type for Gson and shadows
                // the tab field type inside this block.
                val type = object : TypeToken<List<BikeBindingBean>>() {}.type
                bikeListData = GsonUtils.fromJson(bikeJson, type)
            } catch (e: Exception) {
                // Parse errors are printed and swallowed, leaving bikeListData unchanged.
                e.printStackTrace()
            }
        }
    }




    /**
     * Registered in a property initializer, so registration happens during construction, which the
     * Activity Result API requires before the activity starts.
     */
    private var requestLocationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions: Map<String, Boolean> ->
        val locationGranted = permissions.isNotEmpty() &&
                !permissions.containsValue(false)
        // Location starts only if the map is non-empty and every requested permission was granted;
        // an empty map, as from a cancelled request, counts as denied.
        if (locationGranted) {
            startLocation()
        }
    }


    private val requestPostNotificationsPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.isNotEmpty()) {
            // A non-empty result shows the banner when any permission was denied and hides it when
            // all were granted; an empty result leaves it unchanged.
            val granted = permissions.values.all { it }
            binding?.llOpenNotify?.visibility = if (granted) View.GONE else View.VISIBLE
        }
    }

    /**
     * Bike tab data parsed by onRefreshData into MessageData: two items, the first with an empty
     * notifyForward and the second with a non-empty one.
     */
    val bikeMsgData = " {\n" +
            "\n" +
            "\"activityCount\": 0,\n" +
            "\n" +
            "\"systemCount\": 0,\n" +
            "\n" +
            "\"hasNext\": true,\n" +
            "\n" +
            "\"list\": [\n" +
            "\n" +
            "{\n" +
            "\n" +
            "\"id\": 63133,\n" +
            "\n" +
            "\"createTime\": \"2025-09-24 08:12:09\",\n" +
            "\n" +
            "\"code16\": \"513625ET0200ST03\",\n" +
            "\n" +
            "\"model\": \"虚拟体验车\",\n" +
            "\n" +
            "\"bikeNickname\": \"\",\n" +
            "\n" +
            "\"notifyType\": \"车辆震动提醒\",\n" +
            "\n" +
            "\"notifyContent\": \"您的车辆疑似发生异常震动，请及时检查车辆状态。\",\n" +
            "\n" +
            "\"notifyForward\": \"\",\n" +
            "\n" +
            "\"readStatus\": false,\n" +
            "\n" +
            "\"battery\": \"铅酸\",\n" +
            "\n" +
            "\"type2\": \"蓝牙GPS\"\n" +
            "\n" +
            "},\n" +
            "{\n" +
            "\n" +
            "\"id\": 62938,\n" +
            "\n" +
            "\"createTime\": \"2025-09-13 18:24:10\",\n" +
            "\n" +
            "\"code16\": \"513625ET0200ST03\",\n" +
            "\n" +
            "\"model\": \"虚拟体验车\",\n" +
            "\n" +
            "\"bikeNickname\": \"\",\n" +
            "\n" +
            "\"notifyType\": \"车辆侧翻提醒\",\n" +
            "\n" +
            "\"notifyContent\": \"您的车辆疑似发生震动和倾斜，请及时检查车辆是否翻倒。\",\n" +
            "\n" +
            "\"notifyForward\": \"查看车辆定位#location\",\n" +
            "\n" +
            "\"readStatus\": true,\n" +
            "\n" +
            "\"battery\": \"铅酸\",\n" +
            "\n" +
            "\"type2\": \"蓝牙GPS\"\n" +
            "\n" +
            "}\n" +
            "]\n" +
            "}"

    /**
     * System tab data: one item with an empty notifyForward, so tapping it does nothing.
     */
    val systemMsgData = " {\n" +
            "\t\"activityCount\": 0,\n" +
            "\t\"bikeCount\": 0,\n" +
            "\t\"hasNext\": false,\n" +
            "\t\"list\": [\n" +
            "\t\t{\n" +
            "\t\t\t\"id\": 1,\n" +
            "\t\t\t\"createTime\": \"2025-07-25 09:12:31\",\n" +
            "\t\t\t\"notifyType\": \"新版本上线通知\",\n" +
            "\t\t\t\"notifyContent\": \"本次升级换新UI交互，新增实用功能，提升用户用车感受，快来更新体验吧！\",\n" +
            "\t\t\t\"notifyForward\": \"\",\n" +
            "\t\t\t\"readStatus\": true\n" +
            "\t\t}\n" +
            "\t]\n" +
            "}"

    /**
     * Activity tab data: one item whose notifyForward is non-empty, so tapping it shows the
     * unavailable toast.
     */
    val activityMsgData = " {\n" +
            "\t\t\"systemCount\": 0,\n" +
            "\t\t\"bikeCount\": 17,\n" +
            "\t\t\"hasNext\": true,\n" +
            "\t\t\"list\": [\n" +
            "{\n" +
            "\t\t\t\t\"id\": 256,\n" +
            "\t\t\t\t\"createTime\": \"2025-08-26 17:30:01\",\n" +
            "\t\t\t\t\"notifyType\": \"示例亲子小萌盔，一次好价搞定\",\n" +
            "\t\t\t\t\"notifyContent\": \"示例8月用户日严选亲子小萌盔，全家高配的安全。 用户日返现活动买就抽奖，100%中奖，最高免单！点击“商城”，参与活动！\",\n" +
            "\t\t\t\t\"notifyForward\": \"前往查看#insurance#https://mall.example/goods/detail/item?scan=1\",\n" +
            "\t\t\t\t\"readStatus\": true\n" +
            "\t\t\t}\n" +
            "\t\t]\n" +
            "\t}"

}
