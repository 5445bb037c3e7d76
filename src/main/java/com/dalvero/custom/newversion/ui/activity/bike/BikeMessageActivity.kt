/*
 * Shows the signed-in user's message list in three tabs (bike, system, activity) and turns a
 * tapped message into navigation. Each tab is paged from the server with a message-id cursor: a
 * pull-to-refresh starts from "0", and the trailing load-more passes the id of the last loaded
 * item. A message's notifyForward string is split on "#". Three or four parts become a web URL
 * whose $LYHY...$ placeholders are filled from the user and bike stores, while two parts name an
 * in-app screen for one of the cached bound bikes. URLs that need coordinates are held in the url
 * field until a one-shot location fix arrives in onLocationChanged. A launch or new intent that
 * carries a batchid looks up that single message and routes it the same way as a tap.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.GsonUtils
import com.chad.library.adapter.base.QuickAdapterHelper
import com.chad.library.adapter.base.loadState.LoadState
import com.chad.library.adapter.base.loadState.trailing.TrailingLoadStateAdapter
import com.google.gson.reflect.TypeToken
import net.sytaren.engine.map.R
import com.dalvero.custom.databinding.ActivityBikeMessageBinding
import com.dalvero.custom.newversion.adapter.common.MessageAdapter
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.dataStore.UserDataStore
import com.dalvero.custom.newversion.domain.data.bike.BikeBindingBean
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.common.MedalUserShowData
import com.dalvero.custom.newversion.domain.data.common.MessageData
import com.dalvero.custom.newversion.domain.data.common.MessageItemData
import com.dalvero.custom.newversion.domain.data.user.UserInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.common.YouZanWebViewActivity
import com.dalvero.custom.newversion.ui.activity.firmware.FirmwareListActivity
import com.dalvero.custom.newversion.ui.activity.user.MyMedalActivity
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.ModeSettingModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.net.normal.model.UserModel
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus

class BikeMessageActivity : BaseBindingActivity<ActivityBikeMessageBinding>(), AMapLocationListener {
    //消息类型，0-车辆消息 1-系统消息 2-活动消息
    private var type = "0"
    /**
     * Batch id taken from the launching intent; when it is non-empty, a single message is looked
     * up by it and routed as if it had been tapped.
     */
    private var batchid = ""
    /**
     * Built lazily, so the same instance is wrapped by helper and handed to the recycler in
     * initView.
     */
    val adapter by lazy { MessageAdapter() }
    /**
     * Assigned in initView, after the binding null check; the refresh and load-more callbacks read
     * and write its trailingLoadState, so they rely on initView having got past that check.
     */
    lateinit var helper: QuickAdapterHelper
    /**
     * Paging cursor: the id of the last message currently in the list; 0 means start from the top,
     * and it is sent as the start id by onLoadMoreData.
     */
    private var lastMessageId = 0
    /**
     * Bound bikes read from the local Room cache by getBikeListCache; it stays empty until that
     * coroutine finishes, and an empty list makes every bike-specific message show the unbound
     * toast.
     */
    var bikeListData: MutableList<BikeBindingBean> = mutableListOf()
    /**
     * Created in initLocation with this activity as its listener; it stays null only if
     * initLocation has not run.
     */
    private var mLocationClient: AMapLocationClient? = null
    /**
     * Options for a single high-accuracy fix, applied to mLocationClient once in initLocation.
     */
    private val mLocationOption: AMapLocationClientOption by lazy { AMapLocationClientOption() }
    /**
     * Holds the filled-in web URL between a tap (or batch lookup) and onLocationChanged, which
     * swaps in the coordinates before opening it.
     */
    private var url: String = ""

    /**
     * Wires the toolbar, notification banner, paged list, tap routing and tab switches, then
     * starts the first refresh and the bike cache load.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        getUserInfo()
        initLocation()
        // The tab type defaults to "0" (bike messages) when the intent carries none.
        type = intent.getStringExtra("type") ?: "0"
        batchid = intent.getStringExtra("batchid") ?: ""
        // The event bus, user info fetch and location client are set up before this check, so they
        // exist even when the layout binding is missing and the rest of the setup is skipped.
        if (binding == null) {
            return
        }
        binding?.toolbar?.ivBack?.setOnClickListener {
            finish()
        }
        binding?.toolbar?.tvTitle?.text = "我的消息"
        binding?.toolbar?.ivIcon24?.visibility = View.VISIBLE
        binding?.toolbar?.ivIcon24?.setImageResource(R.drawable.icon_message_push_set)
        binding?.toolbar?.ivIcon24?.setOnClickListener {
            ActivityUtils.startActivity(Intent(this, BikeMessageSettingActivity::class.java))
        }

        // The banner offering to enable notifications is shown only while the notification
        // permission is missing; onResume and the permission callback keep it in step.
        binding?.llOpenNotify?.visibility = if (LyvaPermissionsUtils.isHasNotifyPermission()) View.GONE else View.VISIBLE
        binding?.tvOpenNotify?.setOnClickListener { requestNotifyPermission() }
        // Both the first trailing load and a retry after an error go through onLoadMoreData, which
        // reads lastMessageId, so the cursor must already be set by a refresh.
        helper = QuickAdapterHelper.Builder(adapter)
            .setTrailingLoadStateAdapter(object : TrailingLoadStateAdapter.OnTrailingListener {
                override fun onFailRetry() {
                    onLoadMoreData()
                }

                override fun onLoad() {
                    onLoadMoreData()
                }
            })
            .build()
        // The empty layout shows when a submitted page has no items.
        adapter.setEmptyViewLayout(this, R.layout.layout_empty)
        adapter.isEmptyViewEnable = true
        binding?.recycler?.adapter = helper.adapter
        // A pull-to-refresh always reloads the current type from message id "0".
        binding?.smartRefreshLayout?.setOnRefreshListener { onRefreshData() }
        // autoRefresh fires the refresh listener, so the first page of the current type is loaded
        // through onRefreshData.
        binding?.smartRefreshLayout?.autoRefresh()
        // Routes a tapped message by the shape of its notifyForward string; items without one do
        // nothing and are not recorded as opened.
        adapter.setOnItemClickListener { _, _, position ->
            if (adapter.getItem(position)?.notifyForward.isNullOrEmpty()) {
                return@setOnItemClickListener
            }
            // The open is recorded on the server for every item with a non-empty forward string,
            // before the string's format is checked, so even formats that lead nowhere are counted
            // as opened.
            recordMessageClick(adapter.getItem(position)?.id ?: 0)
            val url = adapter.getItem(position)?.notifyForward
            val strings = url!!.split("#")
            if (strings.size == 3 || strings.size == 4) {
                var realUrl = ""
                if (strings.size == 3) {//url
                    realUrl = strings[2]
                } else if (strings.size == 4) {//url自带#
                    realUrl = strings[2] + "#" + strings[3]
                }
                // Placeholders are replaced in a fixed order. $LYHYUserCode$ does not match inside
                // $LYHYUserCodeTimestamp$ because of its trailing "$", so the two never interfere.
                if (realUrl.contains("\$LYHYUserCode\$")) {
                    val userCode = UserDataStore.userCode
                    realUrl = realUrl.replace("\$LYHYUserCode\$", userCode!!)
                }

                // This runs before any token is built: the tokens below slice the user code at
                // offsets 8 and 12, so a shorter or missing code stops the tap here with a retry
                // toast.
                if (userCodeTooShortFor(realUrl)) return@setOnItemClickListener
                if (realUrl.contains("\$LYHYUserCodeTimestamp\$")) {
                    val timestamp = System.currentTimeMillis().toString()
                    val userCode = UserDataStore.userCode
                    // The token interleaves the user code with the current millisecond timestamp.
                    // Example: with code "ABCDEFGHIJKLMNOP" and timestamp "1234567890123" it
                    // becomes "ABCDEFGH" + "123456" + "IJKL" + "7890123" + "MNOP".
                    val key =
                        userCode?.substring(0, 8) + timestamp.substring(0, 6) +
                                userCode?.substring(8, 12) + timestamp.substring(6) + userCode?.substring(12)
                    realUrl = realUrl.replace("\$LYHYUserCodeTimestamp\$", key)
                }
                if (realUrl.contains("\$LYHYCellPhone\$")) {
                    val cellphone = UserDataStore.cellphone
                    realUrl = realUrl.replace("\$LYHYCellPhone\$", cellphone!!)
                }
                if (realUrl.contains("\$LYHYRealName\$")) {
                    val realName = UserDataStore.getRealName()
                    realUrl = realUrl.replace("\$LYHYRealName\$", realName!!)
                }
                // The forum sign and coupon sign below are built exactly like the user-code
                // timestamp token, each with its own fresh timestamp.
                if (realUrl.contains("\$LYHYForumSign\$")) {
                    val timestamp = System.currentTimeMillis().toString()
                    val userCode = UserDataStore.userCode
                    val forumSign =
                        userCode?.substring(0, 8) + timestamp.substring(0, 6) + userCode?.substring(
                            8,
                            12
                        ) + timestamp.substring(6) + userCode?.substring(12)
                    realUrl = realUrl.replace("\$LYHYForumSign\$", forumSign)
                }
                if (realUrl.contains("\$LYHYCouponSign\$")) {
                    val timestamp = System.currentTimeMillis().toString()
                    val userCode = UserDataStore.userCode
                    val couponSign =
                        userCode?.substring(0, 8) + timestamp.substring(0, 6) + userCode?.substring(
                            8,
                            12
                        ) + timestamp.substring(6) + userCode?.substring(12)
                    realUrl = realUrl.replace("\$LYHYCouponSign\$", couponSign)
                }
                // Both the version placeholders are filled with the app's version name.
                if (realUrl.contains("\$LYHYWechatVersion\$")) {
                    realUrl = realUrl.replace("\$LYHYWechatVersion\$", AppUtils.getAppVersionName())
                }
                if (realUrl.contains("\$LYHYAPPVersion\$")) {
                    realUrl = realUrl.replace("\$LYHYAPPVersion\$", AppUtils.getAppVersionName())
                }
                if (realUrl.contains("\$LYHYTimestamp\$")) {
                    val timestamp = System.currentTimeMillis().toString()
                    realUrl = realUrl.replace("\$LYHYTimestamp\$", timestamp)
                }
                // The bike placeholders take the currently selected bike from BikeDatastore, not
                // the bike that the message is about.
                if (realUrl.contains("\$LYHYBikeCode16\$")) {
                    val bikeCode16 = BikeDatastore.bikeCode16
                    realUrl = realUrl.replace("\$LYHYBikeCode16\$", bikeCode16!!)
                }
                if (realUrl.contains("\$LYHYBikeModel\$")) {
                    val bikeModel = BikeDatastore.bikeMode
                    realUrl = realUrl.replace("\$LYHYBikeModel\$", bikeModel!!)
                }
                // The platform placeholder is always the literal "android".
                if (realUrl.contains("\$LYHYPlatform\$")) {
                    realUrl = realUrl.replace("\$LYHYPlatform\$", "android")
                }
                // Stored before the location branch, because the location callback gets this URL
                // only through the field.
                this.url = realUrl
                // The coordinate placeholders are left in place here. A fix is started at once
                // when location permission is held; otherwise the permission is requested, and the
                // launcher starts the fix only if every requested permission is granted.
                if (realUrl.contains("\$LYHYLongitude\$") || realUrl.contains("\$LYHYLatitude\$")) {
                    if (LyvaPermissionsUtils.isHasLocationPermission()) {
                        startLocation()
                    } else {
                        requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
                    }
                } else {
                    // Any URL containing "youzan" goes to YouZanWebViewActivity and does not
                    // receive the "hide" extra.
                    if (realUrl.contains("youzan")) {
                        val intent = Intent(this, YouZanWebViewActivity::class.java)
                        intent.putExtra("URL", realUrl)
                        ActivityUtils.startActivity(intent)
                        return@setOnItemClickListener

                    }
                    val intent = Intent(this, WebViewActivity::class.java)
                    intent.putExtra("URL", realUrl)
                    // "hide" is true when the raw forward string, not the filled URL, contains
                    // "h5hidden".
                    intent.putExtra(
                        "hide",
                        adapter.getItem(position)?.notifyForward?.contains("h5hidden") ?: false
                    )
                    ActivityUtils.startActivity(intent)
                }

                return@setOnItemClickListener
            }
            // Two parts mean an in-app target named by the second part, and the medal target is
            // handled before the bike-ownership check.
            if (strings.size == 2) {//非url
                if (strings[1] == "medal") {
                    getMedalUserShow()
                    return@setOnItemClickListener
                }

                // Ownership is decided by matching code16 against the cached bound-bike list; a
                // duplicate entry just sets the same flag again.
                var isMyBike = false
                bikeListData.forEach {
                    if (it.code16 == adapter.getItem(position)?.code16) {
                        isMyBike = true
                    }
                }
                if (isMyBike) {
                    val bikeCode16 = BikeDatastore.bikeCode16
                    // The message's bike must also be the currently selected one, because several
                    // target screens read the selected bike rather than a passed code16.
                    if (bikeCode16 != adapter.getItem(position)?.code16) {
                        PopCenterUtils.showToastPop(this, "请切换对应车辆后查看")
                        return@setOnItemClickListener
                    }

                    // Unknown target names match no branch, so the tap does nothing after the
                    // checks above.
                    when (strings[1]) {
                        "firmUpdate" -> {
                            ActivityUtils.startActivity(FirmwareListActivity::class.java)
                        }
                        "lostMode" -> {
                            // The target name itself ("lostMode") is passed as the bikeMode
                            // argument, and queryLostModeStatus forwards it to the detail page.
                            val code16: String = adapter.items[position].code16.toString()
                            queryLostModeStatus(code16, strings[1])
                        }
                        "batterySoeGB" -> {
                            ActivityUtils.startActivity(
                                DigitalBatterySOCActivity::class.java
                            )
                        }
                        "batterySoeSP" -> {
                            ActivityUtils.startActivity(
                                DigitalBatterySOEPortActivity::class.java
                            )
                        }
                        "bikeBeforeTire" -> {
                            ActivityUtils.startActivity(Intent(this, PressureMonitoringActivity::class.java).apply {
                                putExtra("code16", adapter.items[position].code16.toString())
                                putExtra("beforeInstallTirePressure", true)
                            })
                        }
                        "battery" -> {
                            ActivityUtils.startActivity(Intent(this, BatteryManagerActivity::class.java).apply {
                                putExtra("code16", adapter.getItem(position)?.code16)
                            })
                        }
                        "internet" -> {
                            // Network validity opens a web page only after queryValidity gets a
                            // URL back from the server.
                            queryValidity(adapter.getItem(position)?.code16)
                        }
                        "bikeTire" -> {
                            ActivityUtils.startActivity(Intent(this, PressureMonitoringActivity::class.java).apply {
                                putExtra("code16", adapter.items[position].code16.toString())
                            })
                        }
                        "batterySoc" -> {
                            ActivityUtils.startActivity(Intent(this, SocBatteryManagerActivity::class.java).apply {
                            })
                        }
                        "location" -> {
                            ActivityUtils.startActivity(Intent(this, BikeLocationActivity::class.java).apply {
                                putExtra("code16", adapter.getItem(position)?.code16)
                            })
                        }
                    }
                   
                } else {
                    // Reached when the message's bike is not in the cached bound list, which also
                    // happens while that cache is still empty.
                    PopCenterUtils.showToastPop(this, "此车辆已解绑，无法查看详情")
                }

                return@setOnItemClickListener
            }

        }
        // Each of the three tab clicks sets the type, resets the cursor, restyles the tabs and
        // triggers a refresh.
        binding?.clBikeMessage?.setOnClickListener {
            // Ignored while a refresh or other gesture is in progress, so a slow response cannot
            // land in the wrong tab.
            if (binding?.smartRefreshLayout?.state != RefreshState.None) {
                return@setOnClickListener
            }
            this.type = 0.toString()
            // Resetting the cursor keeps a load-more that fires before the new page arrives from
            // paging with the old tab's last id.
            lastMessageId = 0
            updateMessageTypeUI(type)
            // Hidden here and shown again 500 ms after the refresh finishes, so the old tab's
            // items are not seen during the switch.
            binding?.recycler?.visibility = View.INVISIBLE
            binding?.smartRefreshLayout?.autoRefresh()
        }
        binding?.clSystemMessage?.setOnClickListener {
            if (binding?.smartRefreshLayout?.state != RefreshState.None) {
                return@setOnClickListener
            }
            this.type = 1.toString()
            lastMessageId = 0
            updateMessageTypeUI(type)
            binding?.recycler?.visibility = View.INVISIBLE
            binding?.smartRefreshLayout?.autoRefresh()
        }
        binding?.clActivityMessage?.setOnClickListener {
            if (binding?.smartRefreshLayout?.state != RefreshState.None) {
                return@setOnClickListener
            }
            this.type = 2.toString()
            lastMessageId = 0
            updateMessageTypeUI(type)
            binding?.recycler?.visibility = View.INVISIBLE
            binding?.smartRefreshLayout?.autoRefresh()
        }
        // Loads the bound-bike list asynchronously; a tap that arrives before the coroutine
        // finishes sees the empty list.
        getBikeListCache()
        // The batch lookup runs only when the intent supplied a batch id; the message type sent
        // with it is the one read from the intent.
        if (batchid.isNotEmpty() && batchid.isNotEmpty()) {
            //按batchid查询消息并处理跳转
            getMessageByBatchId()
        }
    }

    /**
     * Handles a new launch of this running activity by re-reading its extras and reloading the
     * list.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replacing the stored intent keeps later getIntent() calls in step with the new extras.
        setIntent(intent)
        type = intent?.getStringExtra("type") ?: "0"
        batchid = intent?.getStringExtra("batchid") ?: ""
        // Restyles the tabs at once, before the refresh response arrives; onRefreshData restyles
        // them again on success.
        updateMessageTypeUI(type)
        // The refresh is called directly rather than through autoRefresh, and its request starts
        // from "0" whatever lastMessageId holds.
        onRefreshData()

        if (batchid.isNotEmpty() && batchid.isNotEmpty()) {
            //按batchid查询消息并处理跳转
            getMessageByBatchId()
        }
    }

    /**
     * Reports the message as opened for the current tab; a type that does not parse as a number is
     * sent as 0, and the result is ignored.
     */
    fun recordMessageClick(messageId: Int) {
        UserModel.getInstance().messageOpenRecord(
            type.toIntOrNull() ?: 0, messageId, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {

                }
            })
    }

    /**
     * Fetches the single message named by batchid within the current type and routes it with the
     * same rules as a list tap, using the message's own code16 and notifyForward.
     */
    fun getMessageByBatchId() {
        UserModel.getInstance().getMessageByBatchId(type, batchid, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result?.ok == true) {
                    // The response data is cast to MessageItemData; a non-ok result or a null item
                    // leads to no navigation.
                    val messageData = (result.data as MessageItemData?)
                    if (messageData != null) {
                        //通知资料，没有就先不管
                        if (!messageData.notifyForward.isNullOrEmpty()) {
                            val url = messageData.notifyForward
                            val strings = url!!.split("#")
                            if (strings.size == 3 || strings.size == 4) {
                                var realUrl = ""
                                if (strings.size == 3) {//url
                                    realUrl = strings[2]
                                } else if (strings.size == 4) {//url自带#
                                    realUrl = strings[2] + "#" + strings[3]
                                }
                                if (realUrl.contains("\$LYHYUserCode\$")) {
                                    val userCode = UserDataStore.userCode
                                    realUrl = realUrl.replace("\$LYHYUserCode\$", userCode!!)
                                }
                                // Each return in this callback leaves onSuccess, which plays the
                                // same role as the label returns in the tap handler.
                                if (userCodeTooShortFor(realUrl)) return

                                if (realUrl.contains("\$LYHYUserCodeTimestamp\$")) {
                                    val timestamp = System.currentTimeMillis().toString()
                                    val userCode = UserDataStore.userCode
                                    val key =
                                        userCode?.substring(0, 8) + timestamp.substring(0, 6) +
                                                userCode?.substring(8, 12) + timestamp.substring(6) + userCode?.substring(12)
                                    realUrl = realUrl.replace("\$LYHYUserCodeTimestamp\$", key)
                                }
                                if (realUrl.contains("\$LYHYCellPhone\$")) {
                                    val cellphone = UserDataStore.cellphone
                                    realUrl = realUrl.replace("\$LYHYCellPhone\$", cellphone!!)
                                }
                                if (realUrl.contains("\$LYHYRealName\$")) {
                                    val realName = UserDataStore.getRealName()
                                    realUrl = realUrl.replace("\$LYHYRealName\$", realName!!)
                                }
                                if (realUrl.contains("\$LYHYForumSign\$")) {
                                    val timestamp = System.currentTimeMillis().toString()
                                    val userCode = UserDataStore.userCode
                                    val forumSign =
                                        userCode?.substring(0, 8) + timestamp.substring(0, 6) + userCode?.substring(
                                            8,
                                            12
                                        ) + timestamp.substring(6) + userCode?.substring(12)
                                    realUrl = realUrl.replace("\$LYHYForumSign\$", forumSign)
                                }
                                if (realUrl.contains("\$LYHYCouponSign\$")) {
                                    val timestamp = System.currentTimeMillis().toString()
                                    val userCode = UserDataStore.userCode
                                    val couponSign =
                                        userCode?.substring(0, 8) + timestamp.substring(0, 6) + userCode?.substring(
                                            8,
                                            12
                                        ) + timestamp.substring(6) + userCode?.substring(12)
                                    realUrl = realUrl.replace("\$LYHYCouponSign\$", couponSign)
                                }
                                if (realUrl.contains("\$LYHYWechatVersion\$")) {
                                    realUrl =
                                        realUrl.replace("\$LYHYWechatVersion\$", AppUtils.getAppVersionName())
                                }
                                if (realUrl.contains("\$LYHYAPPVersion\$")) {
                                    realUrl =
                                        realUrl.replace("\$LYHYAPPVersion\$", AppUtils.getAppVersionName())
                                }
                                if (realUrl.contains("\$LYHYTimestamp\$")) {
                                    val timestamp = System.currentTimeMillis().toString()
                                    realUrl = realUrl.replace("\$LYHYTimestamp\$", timestamp)
                                }
                                if (realUrl.contains("\$LYHYBikeCode16\$")) {
                                    val bikeCode16 = BikeDatastore.bikeCode16
                                    realUrl = realUrl.replace("\$LYHYBikeCode16\$", bikeCode16!!)
                                }
                                if (realUrl.contains("\$LYHYBikeModel\$")) {
                                    val bikeModel = BikeDatastore.bikeMode
                                    realUrl = realUrl.replace("\$LYHYBikeModel\$", bikeModel!!)
                                }
                                if (realUrl.contains("\$LYHYPlatform\$")) {
                                    realUrl = realUrl.replace("\$LYHYPlatform\$", "android")
                                }
                                // The activity-qualified url field is set here because a bare this
                                // inside the observer would refer to the observer.
                                this@BikeMessageActivity.url = realUrl
                                if (realUrl.contains("\$LYHYLongitude\$") || realUrl.contains("\$LYHYLatitude\$")) {
                                    if (LyvaPermissionsUtils.isHasLocationPermission()) {
                                        startLocation()
                                    } else {
                                        requestLocationPermissionLauncher.launch(LyvaPermissionsUtils.getLocationPermission())
                                    }
                                } else {
                                    if (realUrl.contains("youzan")) {
                                        val intent = Intent(this@BikeMessageActivity, YouZanWebViewActivity::class.java)
                                        intent.putExtra("URL", realUrl)
                                        ActivityUtils.startActivity(intent)
                                        // As in the tap path, a URL containing "youzan" skips the
                                        // WebViewActivity branch and its "hide" extra.
                                        return

                                    }
                                    val intent = Intent(this@BikeMessageActivity, WebViewActivity::class.java)
                                    intent.putExtra("URL", realUrl)
                                    intent.putExtra("hide", messageData.notifyForward?.contains("h5hidden") ?: false)
                                    ActivityUtils.startActivity(intent)
                                }

                                // Leaves onSuccess so the two-part branch below is not also
                                // checked for a URL message.
                                return
                            }
                            // The in-app routing repeats the tap handler's branches, checking
                            // ownership and the selected bike against the fetched message's
                            // code16.
                            if (strings.size == 2) {//非url
                                if (strings[1] == "medal") {
                                    getMedalUserShow()
                                    return
                                }
                                // This check uses bikeListData as it is at response time, so the
                                // result depends on getBikeListCache having finished first.
                                var isMyBike = false
                                bikeListData.forEach {
                                    if (it.code16 == messageData.code16) {
                                        isMyBike = true
                                    }
                                }
                                if (isMyBike) {
                                    val bikeCode16 = BikeDatastore.bikeCode16
                                    if (bikeCode16 != messageData.code16) {
                                        PopCenterUtils.showToastPop(this@BikeMessageActivity, "请切换对应车辆后查看")
                                        return
                                    }
                                    when (strings[1]) {
                                        "firmUpdate" -> {
                                            ActivityUtils.startActivity(FirmwareListActivity::class.java)
                                        }
                                        "lostMode" -> {
                                            val code16: String = messageData.code16.toString()
                                            queryLostModeStatus(code16, strings[1])
                                        }
                                        "batterySoeGB" -> {
                                            ActivityUtils.startActivity(
                                                DigitalBatterySOCActivity::class.java
                                            )
                                        }
                                        "batterySoeSP" -> {
                                            ActivityUtils.startActivity(
                                                DigitalBatterySOEPortActivity::class.java
                                            )
                                        }
                                        "bikeBeforeTire" -> {
                                            ActivityUtils.startActivity(
                                                Intent(
                                                    this@BikeMessageActivity,
                                                    PressureMonitoringActivity::class.java
                                                ).apply {
                                                    putExtra("code16", messageData.code16.toString())
                                                    putExtra("beforeInstallTirePressure", true)
                                                })
                                        }
                                        "battery" -> {
                                            ActivityUtils.startActivity(
                                                Intent(
                                                    this@BikeMessageActivity,
                                                    BatteryManagerActivity::class.java
                                                ).apply {
                                                    putExtra("code16", messageData.code16)
                                                })
                                        }
                                        "internet" -> {
                                            queryValidity(messageData.code16)
                                        }
                                        "bikeTire" -> {
                                            ActivityUtils.startActivity(
                                                Intent(
                                                    this@BikeMessageActivity,
                                                    PressureMonitoringActivity::class.java
                                                ).apply {
                                                    putExtra("code16", messageData.code16.toString())
                                                })
                                        }
                                        "batterySoc" -> {
                                            ActivityUtils.startActivity(
                                                Intent(
                                                    this@BikeMessageActivity,
                                                    SocBatteryManagerActivity::class.java
                                                ).apply {
                                                })
                                        }
                                        "location" -> {
                                            ActivityUtils.startActivity(
                                                Intent(
                                                    this@BikeMessageActivity,
                                                    BikeLocationActivity::class.java
                                                ).apply {
                                                    putExtra("code16", messageData.code16)
                                                })
                                        }
                                    }

                                } else {
                                    PopCenterUtils.showToastPop(this@BikeMessageActivity, "此车辆已解绑，无法查看详情")
                                }

                                return
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * Reads the cached bike JSON from Room on the IO dispatcher and parses it into bikeListData on
     * the lifecycle scope.
     */
    fun getBikeListCache() {
        lifecycleScope.launch {
            // await suspends the lifecycle coroutine until the query returns, so the parsing below
            // runs back on the launching dispatcher.
            val job = async(Dispatchers.IO) {
                RoomUtils.queryBikeList()
            }.await()
            try {
                if (job != null) {
                    // A missing row or an empty JSON string leaves the previous bikeListData
                    // unchanged.
                    if (job.bike_json.isNullOrEmpty()) {
                        return@launch
                    }
                    val bikeType = object : TypeToken<List<BikeBindingBean>>() {}.type
                    // TypeToken keeps the generic list type for Gson; a parse error is caught and
                    // printed, and the old list is kept.
                    bikeListData = GsonUtils.fromJson<MutableList<BikeBindingBean>>(
                        job.bike_json,
                        bikeType
                    )
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Asks the server whether lost mode is on for the bike. A result of 1 opens the detail page
     * with code16 and bikeMode; any other non-null result opens the close page; a null result does
     * nothing.
     */
    fun queryLostModeStatus(code16: String, bikeMode: String) {
        ModeSettingModel.getInstance().queryLostModeStatus(code16, bikeMode, object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result != null) {
                    val data = (result.data as Int?)
                    if (data != null) {
                        // Only the exact value 1 counts as on, so, for example, 0 or 2 both open
                        // BikeLoseModeCloseActivity.
                        if (data == 1) {
                            ActivityUtils.startActivity(Intent(this@BikeMessageActivity, BikeLoseModeDetailActivity::class.java).apply {
                                putExtra("code16", code16)
                                putExtra("bikeMode", bikeMode)
                            })
                        } else {
                            // This page is opened without the code16 or bikeMode extras.
                            ActivityUtils.startActivity(BikeLoseModeCloseActivity::class.java)
                        }
                    }
                }
            }
        })
    }

    /**
     * 0车辆、1系统、2活动
     */
    fun updateMessageTypeUI(messageType: String) {
        // Resets all three tabs to the gray style first, so at most one tab ends up highlighted.
        setMessageTypeGray()
        // A type other than "0", "1" or "2" leaves every tab gray.
        when (messageType) {
            0.toString() -> binding?.tvBikeMessage?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_18))
                setTextColor(
                    ContextCompat.getColor(
                        this@BikeMessageActivity, R.color.black_171A1D
                    )
                )
                background = ContextCompat.getDrawable(
                    this@BikeMessageActivity, R.drawable.shape_bg_ffd777_2139
                )
            }

            1.toString() -> binding?.tvSystemMessage?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_18))
                setTextColor(
                    ContextCompat.getColor(
                        this@BikeMessageActivity, R.color.black_171A1D
                    )
                )
                background = ContextCompat.getDrawable(
                    this@BikeMessageActivity, R.drawable.shape_bg_ffd777_2139
                )
            }

            2.toString() -> binding?.tvActivityMessage?.apply {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_18))
                setTextColor(
                    ContextCompat.getColor(
                        this@BikeMessageActivity, R.color.black_171A1D
                    )
                )
                background = ContextCompat.getDrawable(
                    this@BikeMessageActivity, R.drawable.shape_bg_ffd777_2139
                )
            }
        }
    }

    /**
     * Applies the unselected style to every tab: a 16dp text size, gray text and a transparent
     * background.
     */
    fun setMessageTypeGray() {
        binding?.tvBikeMessage?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_16))
            setTextColor(
                ContextCompat.getColor(
                    this@BikeMessageActivity, R.color.gray_999
                )
            )
            background = ContextCompat.getDrawable(
                this@BikeMessageActivity, R.color.transparent
            )
        }

        binding?.tvSystemMessage?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_16))
            setTextColor(
                ContextCompat.getColor(
                    this@BikeMessageActivity, R.color.gray_999
                )
            )
            background = ContextCompat.getDrawable(
                this@BikeMessageActivity, R.color.transparent
            )
        }

        binding?.tvActivityMessage?.apply {
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.dp_16))
            setTextColor(
                ContextCompat.getColor(
                    this@BikeMessageActivity, R.color.gray_999
                )
            )
            background = ContextCompat.getDrawable(
                this@BikeMessageActivity, R.color.transparent
            )
        }
    }

    /**
     * Loads the first page of the current type and replaces the whole list with it.
     */
    private fun onRefreshData() {
        // A start id of "0" asks for the newest page; onLoadMoreData sends lastMessageId instead.
        UserModel.getInstance().queryMessageList(type, "0", object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result?.ok == true) {
                    val messageData = (result.data as MessageData?)
                    messageData?.let { data ->
                        adapter.submitList(data.list)
                        // Jumps to the top so the new first page is shown from its start after a
                        // tab switch.
                        binding?.recycler?.scrollToPosition(0)
                        // Passing !hasNext tells the trailing loader that paging has ended when
                        // the server reports no further page.
                        helper.trailingLoadState = LoadState.NotLoading(!data.hasNext)
                        val list = data.list
                        // An empty page leaves lastMessageId unchanged.
                        if (!list.isNullOrEmpty()) {
                            lastMessageId = list.last().id
                        }
                        // The unread counts for all three tabs arrive with every page, so the red
                        // dots are updated whichever tab was loaded; a null count hides its dot.
                        updateUnReadMessage(
                            data.bikeCount ?: 0,
                            data.systemCount ?: 0,
                            data.activityCount ?: 0
                        )
                        // Reapplied on success so the highlighted tab matches the type that was
                        // actually loaded.
                        updateMessageTypeUI(type)
                    }
                }

            }

            // Runs after both success and failure, so the refresh spinner always stops and a list
            // hidden by a tab switch reappears after 500 ms.
            override fun onFinish() {
                super.onFinish()
                binding?.smartRefreshLayout?.finishRefresh()
                // The list is shown again after a 500 ms delay rather than at once.
                binding?.recycler?.postDelayed({
                    binding?.recycler?.visibility = View.VISIBLE
                }, 500)

            }
        })
    }

    /**
     * Appends the page after lastMessageId to the list and moves the cursor to the last new item.
     */
    private fun onLoadMoreData() {
        // The cursor is sent as a string; after a refresh it is the id of that page's last item.
        UserModel.getInstance().queryMessageList(type, lastMessageId.toString(), object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                if (result?.ok == true) {
                    val messageData = (result.data as MessageData?)
                    messageData?.let {
                        it.list?.let { messages ->
                            if (messages.isNotEmpty()) {
                                // Items are appended to the current list, unlike the refresh path,
                                // which replaces it.
                                adapter.addAll(messages)
                                lastMessageId = messages.last().id
                            }
                        }
                        // The end flag is updated even when the page is empty.
                        helper.trailingLoadState = LoadState.NotLoading(!it.hasNext)
                    }
                }

            }

            override fun onFinish() {
                super.onFinish()
                // If the state is still Loading when onFinish runs, no success branch replaced it,
                // so it is switched to Error and the footer offers a retry, which calls
                // onLoadMoreData again.
                if (helper.trailingLoadState is LoadState.Loading) {
                    helper.trailingLoadState = LoadState.Error(IllegalStateException("load more failed"))
                }
            }
        })
    }

    /**
     * Each tab's red dot is visible for any non-zero count, so negative values would also show it.
     */
    fun updateUnReadMessage(bikeCount: Int, systemCount: Int, activityCount: Int) {
        binding?.viewRedBike?.visibility = if (bikeCount == 0) View.GONE else View.VISIBLE
        binding?.viewRedSystem?.visibility = if (systemCount == 0) View.GONE else View.VISIBLE
        binding?.viewRedActivity?.visibility = if (activityCount == 0) View.GONE else View.VISIBLE
    }


    /**
     * Creates the location client once per activity and sets it up for a single high-accuracy fix
     * reported to this activity's onLocationChanged.
     */
    private fun initLocation() {
        // 初始化定位
        mLocationClient = AMapLocationClient(this)
        // 设置回调监听
        mLocationClient?.setLocationListener(this)
        // 使用高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // 设置定位间隔(毫秒)
        mLocationOption.interval = 2000
        // 设置是否只定位一次
        mLocationOption.isOnceLocation = true
        // 给定位客户端选项
        mLocationClient?.setLocationOption(mLocationOption)
    }

    /**
     * Shows a blocking loading dialog that onLocationChanged closes when the fix arrives.
     */
    private fun startLocation() {
        showLoading("正在获取定位信息...")
        mLocationClient?.startLocation()
    }

    /**
     * 停止定位
     */
    private fun stopLocation() {
        // Stops the client after each fix; the options already ask for a single fix.
        mLocationClient?.stopLocation()
    }


    /**
     * Finishes the location-dependent open: it fills the coordinates into url and opens it, or
     * shows a failure toast when the fix has an error code.
     */
    override fun onLocationChanged(location: AMapLocation?) {
        // 停止定位
        stopLocation()
        closeLoading()
        // An error code of 0 means the fix succeeded.
        if (location != null && location.errorCode == 0) {
            // 定位成功，获取经纬度信息
            if (url.contains("\$LYHYLongitude\$") || (url.contains("\$LYHYLatitude\$"))) {
                // Both placeholders are replaced whenever either one is present; replacing a
                // placeholder that is absent leaves the URL unchanged.
                url = url.replace("\$LYHYLongitude\$", location.longitude.toString())
                url = url.replace("\$LYHYLatitude\$", location.latitude.toString())
            }

            // Location URLs always open in WebViewActivity, without the "hide" extra or the
            // "youzan" branch.
            val intent = Intent(this, WebViewActivity::class.java)
            intent.putExtra("URL", url)
            ActivityUtils.startActivity(intent)
        } else {
            PopCenterUtils.showToastPop(this, "定位失败,请重试")
        }
    }

    /**
     * Registered as a field initializer so that it exists before the activity starts. Location
     * starts only when a non-empty result grants every permission; a denial does nothing and shows
     * no message.
     */
    private val requestLocationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions ->
        if (permissions.isNotEmpty() && permissions.values.all { it }) {
            startLocation()
        }
    }
    /**
     * Fetches the user profile only when no user code is stored, and saves its code, avatar,
     * nickname and sex to UserDataStore.
     */
    private fun getUserInfo() {
        // A non-empty stored code, even one shorter than 12 characters, skips the fetch.
        if (!UserDataStore.userCode.isNullOrEmpty()) {
            return
        }
        UserModel.getInstance().fetchUserInfo(object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                val user = (result?.data as UserInfoData?)
                if (user != null) {
                    // The response is stored whatever the result's ok flag is, as long as its data
                    // casts to a non-null UserInfoData.
                    UserDataStore.userCode = user.userCode
                    UserDataStore.headerUrl = user.avatarUrl
                    UserDataStore.nickname = user.nickName
                    UserDataStore.sex = user.sex
                }

            }
        })
    }

    /** For a URL with a user-code-based token while the stored user code is under 12 characters, refetches the user info, shows a retry toast and returns true. */
    private fun userCodeTooShortFor(url: String): Boolean {
        // The length check uses 12 because the token builders slice the user code at offsets 8 and
        // 12 and take the rest from 12; a null code counts as length 0.
        if ((url.contains("\$LYHYUserCodeTimestamp\$") || url.contains("\$LYHYForumSign\$") || url.contains("\$LYHYCouponSign\$")) && (UserDataStore.userCode?.length ?: 0) < 12) {
            getUserInfo()
            PopCenterUtils.showToastPop(this, "用户信息获取中,请稍后重试")
            return true
        }
        return false
    }

    /**
     * Fetches the user's medal showcase data and opens MyMedalActivity with it as an extra; a
     * failed or empty result opens nothing.
     */
    fun getMedalUserShow() {
        UserModel.getInstance().getMedalUserShow(object : BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {
                // Only an ok result with non-null data leads to navigation.
                if (result?.ok == true) {
                    val medalUserShowData = (result.data as MedalUserShowData?)
                    medalUserShowData?.let {
                        val intent = Intent(this@BikeMessageActivity, MyMedalActivity::class.java)
                        intent.putExtra("medalUserShowData", it)
                        ActivityUtils.startActivity(intent)
                    }
                }

            }
        })
    }

    /*
查询车辆有效期并打开对应页面
 */
    fun queryValidity(code16: String?) {
        // A null or empty code16 returns before the loading dialog is shown, so there is nothing
        // to close.
        if (code16.isNullOrEmpty()) {
            return
        }
        // The dialog is closed in onFinish, so it is dismissed on both success and failure.
        showLoading()
        UserBikeModel.getInstance().queryValidity(code16, object : BaseObserver<Any>() {

            // Closing here rather than in onSuccess also covers the error path.
            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }

            override fun onSuccess(result: HttpResult<Any>?) {
                if (result?.ok == true) {
                    val bikeValidity = (result.data as BikeValidityData?)
                    bikeValidity?.let {
                        if (!it.url.isNullOrEmpty()) {
                            // The returned URL is written into the global UrlConstant.URL_VIP
                            // before it is used, so any other reader of that constant sees this
                            // value.
                            UrlConstant.URL_VIP = it.url
                            val timestamp = System.currentTimeMillis().toString()
                            val userCode = UserDataStore.userCode
                            // The same interleaved token as the URL placeholders; with code
                            // "ABCDEFGHIJKLMNOP" and timestamp "1234567890123" it gives
                            // "ABCDEFGH123456IJKL7890123MNOP". Nothing in this path checks the
                            // code length first.
                            val key =
                                userCode?.substring(0, 8) + timestamp.substring(0, 6) +
                                        userCode?.substring(8, 12) + timestamp.substring(6) + userCode?.substring(12)
                            val intent =
                                Intent(this@BikeMessageActivity, WebViewActivity::class.java)
                            // The extra parameters are appended with "&", so the returned URL is
                            // expected to already carry a query string; v is the app's version
                            // code, not the version name used by the placeholders.
                            intent.putExtra(
                                "URL",
                                UrlConstant.URL_VIP + "&key=$key&p=android&v=" + AppUtils.getAppVersionCode()
                            )
                            ActivityUtils.startActivity(intent)
                        }
                    }
                }
            }
        })
    }

 
    /**
     * Hides the banner when the permission is already held; otherwise it asks for the notification
     * permission and the launcher updates the banner.
     */
    fun requestNotifyPermission() {
        if (LyvaPermissionsUtils.isHasNotifyPermission()) {
            binding?.llOpenNotify?.visibility = View.GONE
            return
        }
        // The result comes back through requestPostNotificationsPermissionLauncher.
        requestPostNotificationsPermissionLauncher.launch(LyvaPermissionsUtils.getNotifyPermission())
    }


    /**
     * The banner is hidden only when every requested permission is granted; an empty result leaves
     * it unchanged.
     */
    private val requestPostNotificationsPermissionLauncher =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            if (permissions.isNotEmpty()) {
                val isAllGranted = permissions.values.all { it } // 检查所有权限是否都被允许
                binding?.llOpenNotify?.visibility = if (isAllGranted) View.GONE else View.VISIBLE
            }
        }

    /**
     * Checked on every resume, so a permission granted or revoked in system settings updates the
     * banner when the user returns.
     */
    override fun onResume() {
        super.onResume()
        if (LyvaPermissionsUtils.isHasNotifyPermission()) {
            binding?.llOpenNotify?.visibility = View.GONE
        } else {
            binding?.llOpenNotify?.visibility = View.VISIBLE
        }
    }
    /**
     * The layout resource that the base class inflates into the binding.
     */
    override fun getLayoutRes(): Int {
        return R.layout.activity_bike_message
    }
    /**
     * Posts event type 100021 on the default event bus when this screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Other subscribers to event type 100021 receive this post when the screen is destroyed.
        EventBus.getDefault().post(
            EventBusMsg(
                100021
            )
        )
    }

    /**
     * Reloads the current tab from the top when an event of type 100021 arrives; every other type
     * is ignored.
     */
    override fun onMessageEvent(event: EventBusMsg?) {
        //收到消息已读事件后刷新列表
        when (event?.eventBusType) {
            // Only type 100021 triggers a reload, through onRefreshData and without autoRefresh.
            100021 -> {
                onRefreshData()
            }
        }
    }
}
