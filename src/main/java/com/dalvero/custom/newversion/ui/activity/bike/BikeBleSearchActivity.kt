/*
 * Searches for nearby bikes over Bluetooth LE so the user can pick one to bind. A search starts
 * from afterViewModelCreate, the scan button or event 10005, and always passes through
 * requestBlePermission before scanBle runs. While BleConfigManager scans, each reported device is
 * appended to scanDevice. The 15-second countDown then sends only the devices not yet sent, at the
 * 10, 5 and 0 second ticks, to querySearchNearMac. That call sorts the server's results into two
 * adapters, and tapping bind on either list runs queryBikeInfo, which opens the bind guide.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.amap.api.navi.R
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ToastUtils
import com.clj.fastble.BleManager
import com.clj.fastble.data.BleDevice
import com.dalvero.custom.newversion.adapter.bike.BikeBleSearchAdapter
import com.dalvero.custom.newversion.commonBle.bleConfig.BleConfigManager
import com.dalvero.custom.newversion.commonBle.bleListener.ScanBleListener
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseMvvmActivity
import com.dalvero.custom.newversion.domain.data.bike.NearBikeData
import com.dalvero.custom.newversion.domain.data.bike.ScanBikeInfoData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.ui.viewModel.bike.BikeBleSearchViewModel
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.pop.PermissionDescPopUtils
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.BikeInfoModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.review.ui.activity.ScanBleUnfoundDeviceGuideActivity
import com.dalvero.custom.databinding.ActivityBikeBleSearchBinding
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BikeBleSearchActivity :
    BaseMvvmActivity<ActivityBikeBleSearchBinding, BikeBleSearchViewModel>() {

    /**
     * Position in scanDevice up to which devices have already been sent to querySearchNearMac;
     * scanBle resets it to 0 so a new search sends everything again.
     */
    private var scnDeviceLastIndex: Int = 0

    /**
     * Devices reported by the current scan, kept in arrival order; the timer cuts batches from
     * scnDeviceLastIndex to the current size.
     */
    private val scanDevice: ArrayList<BleDevice> = arrayListOf()

    override fun getLayoutRes(): Int {
        return com.dalvero.custom.R.layout.activity_bike_ble_search
    }

    override fun getInitViewModel(): BikeBleSearchViewModel {
        return BikeBleSearchViewModel(this)
    }

    override fun getInitViewModelId(): Int {
        return 50
    }

    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()

        binding?.apply {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "搜索车辆"
            toolbar.tvHint.text = "帮助"
            toolbar.ivIcon.setImageResource(com.dalvero.custom.R.drawable.bike_ble_search_activity_drawable)
            toolbar.tvHint.setOnClickListener {
                ActivityUtils.startActivity(ScanBleUnfoundDeviceGuideActivity::class.java)
            }
            toolbar.ivIcon.setOnClickListener {
                ActivityUtils.startActivity(ScanBleUnfoundDeviceGuideActivity::class.java)
            }

            // The first list holds results flagged mayBe, the second holds all other results;
            // querySearchNearMac decides which list each result goes to.
            recycler.adapter = wantBleSearchAdapter
            recyclerOther.adapter = otherBleSearchAdapter

            //绑定
            wantBleSearchAdapter.addOnItemChildClickListener(com.dalvero.custom.R.id.btn_bind){_,_,position->
                queryBikeInfo(wantBleSearchAdapter.items[position].code16.toString())
            }
            otherBleSearchAdapter.addOnItemChildClickListener(com.dalvero.custom.R.id.btn_bind){_,_,position->
                queryBikeInfo(otherBleSearchAdapter.items[position].code16.toString())
            }

            //①点击权限②重新搜索
            btnScan.setOnClickListener {
                requestBlePermission()
            }

            // Only the reasons "scan" and "input" do anything; either one opens the other bind
            // screen and finishes this one, so back does not return here.
            tvChangeBindWay.setOnClickListener {
                PopBottomUtils.showBindBikeTypePop(
                    this@BikeBleSearchActivity,
                    true,
                    object : OnReasonListener {
                        override fun onReasonClick(reason: String) {
                            when (reason) {
                                "scan" -> {
                                    ActivityUtils.startActivity(BikeScanCode16Activity::class.java)
                                    finish()
                                }

                                "input" -> {
                                    ActivityUtils.startActivity(BikeFrameNumActivity::class.java)
                                    finish()
                                }
                            }
                        }
                    })
            }
        }
    }

    override fun afterViewModelCreate() {
        // A search starts by itself only when Bluetooth is on and permission is already granted;
        // otherwise the empty state is shown until the user presses the button.
        if (BleManager.getInstance().isBlueEnable && LyvaPermissionsUtils.isHasBlePermission()) {
            viewModel?.noSearchShow?.set(false)
            requestBlePermission()
        } else {
            viewModel?.searchText?.set("未搜索到车辆")
            viewModel?.noSearchShow?.set(true)
        }

    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires.
     */
    private val requestBlePermissionLauncher =
        registerForActivityResult<Array<String>, Map<String, Boolean>>(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result: Map<String, Boolean> ->
            PermissionDescPopUtils.sInstance.cancelPermissionDescPop();

            var hasClose = false
            // An empty result map starts nothing, and neither does any single denied permission;
            // scanBle runs only when every requested permission came back true.
            if (result.isNotEmpty()) {
                for ((_, value) in result) {
                    if (!value) {
                        hasClose = true
                        break
                    }
                }

                if (!hasClose) {
                    viewModel?.noSearchShow?.set(false)
                    scanBle()
                }
            }
        }

    /**
     * Bluetooth being on is checked first and returns early after the prompt, so the permission
     * request is only made once the adapter is enabled.
     */
    private fun requestBlePermission() {
        if (!BleManager.getInstance().isBlueEnable) {
            PopCenterUtils.showOpenBlePop(this@BikeBleSearchActivity)
            return
        }
        if (LyvaPermissionsUtils.isHasBlePermission()) {
            scanBle()
        } else {
            PermissionDescPopUtils.sInstance.showBlePermissionDescPop(this)
            requestBlePermissionLauncher.launch(LyvaPermissionsUtils.getBlePermission())
        }
    }

    /**
     * The constructor flag separates the mayBe list (true) from the other list (false).
     */
    val wantBleSearchAdapter by lazy { BikeBleSearchAdapter(true) }
    val otherBleSearchAdapter by lazy { BikeBleSearchAdapter(false) }

    //搜索蓝牙
    fun scanBle() {
        // Clearing the device list and the batch index together keeps later subList calls in
        // range; the adapters are emptied further down with submitList(null).
        scanDevice.clear()
        scnDeviceLastIndex = 0
        viewModel?.noSearchShow?.set(false)

        binding?.btnScan?.setTextColor(ContextCompat.getColor(this@BikeBleSearchActivity, com.jiuchang.jcqxsdk.R.color.white))
        binding?.btnScan?.setBackgroundResource(com.dalvero.custom.R.drawable.bike_ble_search_activity_drawable_2)

        viewModel?.apply {
            btnSearchText.set("搜索中")
            btnSearchEnable.set(false)

            searchAnimationShow.set(true)
            searchAnimationStatus.set(true)
            searchText.set("正在搜索附近的车辆（15s）...")

            wantShow.set(false)
            otherShow.set(false)
            otherTextShow.set(false)
        }

        wantBleSearchAdapter.submitList(null)
        otherBleSearchAdapter.submitList(null)

        countDown.start()

        BleConfigManager.scanBleTimeOut(object : ScanBleListener {
            // Left empty: the end of a search is driven by countDown and the five-result cap, not
            // by this callback.
            override fun scanFinish(list: MutableList<BleDevice>?) {

            }

            override fun scanDevice(device: BleDevice?) {
                LogUtils.sInstance.logE(TAG, "scanDevice", "device", device.toString())
                if (device != null) {
                    scanDevice.add(device)
                }
            }

        })
    }

    /**
     * Counts down 15 s with a tick every second. onFinish only resets the UI through stopScan and
     * does not stop the Bluetooth scan itself.
     */
    var countDown = object : CountDownTimer(15000L, 1000) {
        override fun onTick(millisUntilFinished: Long) {
            // Integer division truncates, so the text adds 1: at 14 999 ms left, second is 14 and
            // the text shows 15s.
            val second = millisUntilFinished / 1000
            // Once either list has results, the countdown text is replaced and the button switches
            // to its transparent, green-text style.
            if (otherBleSearchAdapter.items.isEmpty() && wantBleSearchAdapter.items.isEmpty()) {
                viewModel?.searchText?.set("正在搜索附近的车辆（${second + 1}s）...")
            } else {
                viewModel?.searchText?.set("发现以下车辆")
                binding?.btnScan?.setBackgroundResource(R.color.transparent)
                binding?.btnScan?.setTextColor(
                    ContextCompat.getColor(
                        this@BikeBleSearchActivity,
                        com.dalvero.custom.R.color.color_00BB79
                    )
                )
            }

            // Batches go out at the 10, 5 and 0 second ticks. For example, with 7 devices at tick
            // 10 the range is 0..7 and the index becomes 7; with 9 devices at tick 5 only 7..9 is
            // sent.
            if (second == 10L || second == 5L || second == 0L) {
                if (scanDevice.isNotEmpty()) {
                    val currentData = scanDevice.size
                    val sublist = scanDevice.subList(scnDeviceLastIndex, currentData)
                    if (sublist.isNotEmpty()) {
                        scnDeviceLastIndex = currentData
                        LogUtils.sInstance.logE(
                            TAG,
                            "onTick",
                            "scnDeviceLastIndex",
                            "$scnDeviceLastIndex-$currentData"
                        )
                        // The subList view is copied, because scanDevice keeps growing while the
                        // request is pending and changing the backing list would invalidate the
                        // view.
                        querySearchNearMac(ArrayList(sublist))
                    } else if (second == 0L && otherBleSearchAdapter.items.isEmpty() && wantBleSearchAdapter.items.isEmpty()) {
                        lifecycleScope.launch {
                            delay(500)
                            viewModel?.apply {
                                searchAnimationStatus.set(false)
                                searchAnimationShow.set(false)
                                searchText.set("未搜索到车辆")
                                noSearchShow.set(true)
                            }
                        }
                    }
                }
            }
        }

        override fun onFinish() {
            stopScan()
        }

    }

    /**
     * Joins the MACs with commas and then drops the trailing comma. For example, devices m1 and m2
     * give "m1,m2," and the request is sent as "m1,m2". An empty list returns before any request
     * is made.
     */
    fun querySearchNearMac(data: List<BleDevice>, isShowWeb: Boolean = false) {
        var macs = ""
        data.forEach {
            macs += it.mac.toString() + ","
        }
        LogUtils.sInstance.logE(TAG, "querySearchNearMac", "macs", macs)

        if (macs.isEmpty()) return
        BikeInfoModel.getInstance().querySearchNearMac(
            macs.substring(0, macs.length - 1),
            object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    // An empty server list returns here and leaves the search animation running; a
                    // result that is not a list returns at the cast below.
                    if (result?.data is List<*> && (result.data as List<*>).isEmpty()) return

                    val data = result?.data as? List<NearBikeData> ?: return

                    viewModel?.apply {
                        searchAnimationStatus.set(false)
                        searchAnimationShow.set(false)
                    }

                    // Results are appended, not replaced, so the lists grow across the 10, 5 and 0
                    // second batches. A mayBe that is null or false goes to the other list.
                    data.forEach {
                        if (it.mayBe == true) {
                            wantBleSearchAdapter.add(it)
                        } else {
                            otherBleSearchAdapter.add(it)
                        }
                    }

                    viewModel?.apply {
                        wantShow.set(wantBleSearchAdapter.items.isNotEmpty())
                        otherShow.set(otherBleSearchAdapter.items.isNotEmpty())
                        // The "other" heading is shown only when both lists have items.
                        otherTextShow.set(
                            otherBleSearchAdapter.items.isNotEmpty() && wantBleSearchAdapter.items.isNotEmpty()
                        )
                    }

                    // With five or more results combined, the search ends early: the UI is reset,
                    // the timer is cancelled and the scan stops. This only happens if a scan is
                    // still running.
                    if (wantBleSearchAdapter.items.size + otherBleSearchAdapter.items.size >= 5) {
                        if (BleConfigManager.isScanning()) {
                            stopScan()
                            countDown.cancel()
                            BleConfigManager.stopScanDevice()
                        }
                    }

                    // Calls in this class use the default false, so this block does not run for
                    // them; when true, an empty outcome shows the no-result state straight away.
                    if (isShowWeb && (wantBleSearchAdapter.items.isEmpty() && otherBleSearchAdapter.items.isEmpty())) {
                        viewModel?.apply {
                            searchAnimationStatus.set(false)
                            searchAnimationShow.set(false)
                            searchText.set("未搜索到车辆")
                            noSearchShow.set(true)
                        }
                    }
                }
            })
    }

    /**
     * The loading dialog is closed in onFinish whatever the outcome. A result that is not
     * ScanBikeInfoData is ignored.
     */
    fun queryBikeInfo(code16: String) {
        showLoading("正在获取车辆信息，请稍后...")
        UserBikeModel.getInstance()
            .getScanBikeInfo(code16, object : BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    if (result?.data is ScanBikeInfoData) {
                        val scanBikeInfoData = result.data as ScanBikeInfoData
                        // When btMacInvalid is set, the user is told to bind by scanning the code;
                        // otherwise type is set to 1 and the data is passed to the bind guide as
                        // "data".
                        if (scanBikeInfoData.btMacInvalid) {
                            ToastUtils.showShort("已找到您的爱车，请扫码完成绑定")
                        } else {
                            val intent =
                                Intent(this@BikeBleSearchActivity, BikeBindGuideActivity::class.java)
                            scanBikeInfoData.type = 1
                            intent.putExtra("data", scanBikeInfoData)
                            ActivityUtils.startActivity(intent)
                        }
                    }
                }

                override fun onFinish() {
                    super.onFinish()
                    closeLoading()
                }
            })
    }

    /**
     * Only changes view-model state and button styling. It re-enables the button as "重新搜索" and
     * shows either the results header or the empty state.
     */
    fun stopScan() {
        viewModel?.apply {
            searchAnimationStatus.set(false)
            searchAnimationShow.set(false)

            btnSearchText.set("重新搜索")
            btnSearchEnable.set(true)
        }

        if (otherBleSearchAdapter.items.isEmpty() && wantBleSearchAdapter.items.isEmpty()) {
            viewModel?.apply {
                searchText.set("未搜索到车辆")
                noSearchShow.set(true)
            }
        } else {
            viewModel?.searchText?.set("发现以下车辆")
            binding?.btnScan?.setBackgroundResource(R.color.transparent)
            binding?.btnScan?.setTextColor(
                ContextCompat.getColor(
                    this@BikeBleSearchActivity,
                    com.dalvero.custom.R.color.color_00BB79
                )
            )
        }
    }

    override fun onMessageEvent(msg: EventBusMsg?) {
        // 30002 closes this screen and 10005 runs the Bluetooth and permission check again; any
        // other type is ignored.
        when (msg?.eventBusType) {
            30002 -> {
                finish()
            }

            10005 -> {
                requestBlePermission()
            }
        }
    }

    override fun onDestroy() {
        // The timer is cancelled first so that no later tick or onFinish touches this destroyed
        // activity; a running scan is stopped as well.
        countDown.cancel()
        if (BleConfigManager.isScanning()) {
            BleConfigManager.stopScanDevice()
        }
        super.onDestroy()
    }
}
