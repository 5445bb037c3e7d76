/*
 * Lists the smart accessories bound to a bike and starts the flows that bind or unbind them. One
 * query, run by pull-to-refresh and repeated after each unbind or EventBus notice, fills two
 * adapters: tire-pressure modules and all other devices. The same response also sets which bind
 * entry cards and buttons are visible, and stores the bind options in `bindable`. Every bind
 * action opens `HmsScanBindDeviceActivity` with an `equipmentName` extra. The one exception is GPS
 * with an H5 address, which opens that page in `WebViewActivity`.
 */
package com.dalvero.custom.newversion.ui.activity.device

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import androidx.core.view.isVisible

import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ColorUtils
import com.dalvero.custom.databinding.ActivityDeviceListBinding
import com.dalvero.custom.newversion.adapter.device.DeviceListAdapter
import com.dalvero.custom.newversion.adapter.device.TireListAdapter
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.device.BindableData
import com.dalvero.custom.newversion.domain.data.device.DeviceListData
import com.dalvero.custom.newversion.domain.data.device.DeviceTypeData
import com.dalvero.custom.newversion.domain.data.device.TirePressureData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnReasonListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.ui.activity.bike.PressureMonitoringActivity
import com.dalvero.custom.newversion.ui.activity.common.ShopActivity
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity
import com.dalvero.custom.newversion.ui.activity.store.NearbyShopActivity
import com.dalvero.custom.newversion.utils.pop.PopBottomUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.CommonModel
import com.dalvero.custom.review.net.normal.model.DeviceModel

import net.sytaren.engine.map.R

import org.greenrobot.eventbus.EventBus

class DeviceListActivity : BaseBindingActivity<ActivityDeviceListBinding>() {
    /**
     * Bind options from the latest successful query, or null before the first load.
     * `btnBindLocation` and the `btnBind` pop read it when clicked, so they always use the most
     * recent response.
     */
    private var bindable: BindableData? = null
    /**
     * Read from the "type" intent extra, default 0. With 0 the query is limited to
     * `BikeDatastore.bikeCode16` and a placeholder tire item is shown; any other value queries
     * with null.
     */
    private var type: Int = 0
    private val deviceListAdapter by lazy { DeviceListAdapter() }
    private val tireListAdapter by lazy { TireListAdapter() }
    /**
     * Rebuilt by `filter` on every query, so a placeholder added on an earlier load never carries
     * over.
     */
    private var tireBindList = mutableListOf<DeviceListData>() //胎压器
    private var otherBindList = mutableListOf<DeviceListData>() //其他电子设备


    /**
     * Registers for EventBus before anything else, so reload events that arrive while the first
     * query is running are not missed.
     */
    override fun initView(savedInstanceState: Bundle?) {
        registerEventBus()
        type = intent.getIntExtra("type", 0)
        binding?.run {
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "绑定智能周边"
            recycler.adapter = deviceListAdapter
            // Item clicks below look up rows by `pos` in the adapters' current items at the moment
            // of the click.
            tireRecycler.adapter = tireListAdapter
            //解绑设备
            deviceListAdapter.addOnItemChildClickListener(R.id.btn_unbind) { _, _, pos ->
                PopCenterUtils.showUnbindDevicePop(
                    this@DeviceListActivity,
                    deviceListAdapter.items[pos].equipmentId,
                    object : OnSureListener {
                        // Runs only after the user confirms in the center pop; the id is read from
                        // the adapter again at that point.
                        override fun onClick() {
                            unBind(deviceListAdapter.items[pos].equipmentId, pos)
                        }
                    })
            }
            //绑定胎压器
            tireListAdapter.addOnItemChildClickListener(R.id.tvBindF) { _, _, pos ->
                if (BikeDatastore.bikeCode16 != tireListAdapter.items[pos].code16) {
                    PopCenterUtils.showToastPop(this@DeviceListActivity, "请切换到该车辆后绑定")
                } else {
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(this@DeviceListActivity, "请先连接车辆")
                    } else {
                        // Front and rear bind handlers are the same except for the `equipmentName`
                        // extra passed to the scan screen.
                        ActivityUtils.startActivity(Intent(this@DeviceListActivity, HmsScanBindDeviceActivity::class.java).apply {
                            putExtra("equipmentName", "bikeTirePressureExtFront")
                        })
                    }
                }
            }
            //查看详情
            tireListAdapter.addOnItemChildClickListener(R.id.tvCheck) { _, _, pos ->
                ActivityUtils.startActivity(Intent(this@DeviceListActivity, PressureMonitoringActivity::class.java).apply {
                    // `code16` is passed as a string, so a null code becomes the text "null".
                    putExtra("code16", tireListAdapter.items[pos].code16.toString())
                })
            }
            //绑定-后轮
            tireListAdapter.addOnItemChildClickListener(R.id.tvBindR) { _, _, pos ->
                if (BikeDatastore.bikeCode16 != tireListAdapter.items[pos].code16) {
                    PopCenterUtils.showToastPop(this@DeviceListActivity, "请切换到该车辆后绑定")
                } else {
                    if (!BleDeviceConstant.bleIsConnect()) {
                        PopCenterUtils.showToastPop(this@DeviceListActivity, "请先连接车辆")
                    } else {
                        ActivityUtils.startActivity(Intent(this@DeviceListActivity, HmsScanBindDeviceActivity::class.java).apply {
                            putExtra("equipmentName", "bikeTirePressureExtRear")
                        })
                    }
                }
            }
            // Builds the text span by span. Each `setSpan` call evaluates `startIndex` first and
            // then `append(...)`, which returns the builder, so `.length` is the end after
            // appending. For example, "请到" covers 0..2, "商城" 2..4, "或" 4..5, "附近蓝海门店" 5..11 and
            // the closing sentence 11..28.
            tvNearbyShop.text = SpannableStringBuilder().apply {
                        val startIndex1 = length
                        setSpan(
                            ForegroundColorSpan(ColorUtils.getColor(com.dalvero.custom.R.color.color_221814)),
                            startIndex1,
                            append("请到").length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // The colour and underline are set in `updateDrawState`, because a
                        // `ClickableSpan` otherwise draws in the default link style.
                        val clickableSpan1 = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                ActivityUtils.startActivity(ShopActivity::class.java)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ColorUtils.getColor(com.dalvero.custom.R.color.color_00BB79)
                                ds.isUnderlineText = true //下划线
                            }
                        }
                        // The same range 2..4 gets both a colour span and the click span, so the
                        // tappable area matches the green text.
                        val startIndex2 = length
                        setSpan(
                            ForegroundColorSpan(ColorUtils.getColor(com.dalvero.custom.R.color.color_00BB79)),
                            startIndex2,
                            append("商城").length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            clickableSpan1,
                            startIndex2,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )

                        val startIndex3 = length
                        setSpan(
                            ForegroundColorSpan(ColorUtils.getColor(com.dalvero.custom.R.color.color_221814)),
                            startIndex3,
                            append("或").length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        val clickableSpan2 = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                ActivityUtils.startActivity(NearbyShopActivity::class.java)
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.color = ColorUtils.getColor(com.dalvero.custom.R.color.color_00BB79)
                                ds.isUnderlineText = true //下划线
                            }
                        }
                        // This is the range 5..11, which gets both the green colour and the click
                        // span that opens the nearby-store screen.
                        val startIndex4 = length
                        setSpan(
                            ForegroundColorSpan(ColorUtils.getColor(com.dalvero.custom.R.color.color_00BB79)),
                            startIndex4,
                            append("附近蓝海门店").length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        setSpan(
                            clickableSpan2,
                            startIndex4,
                            length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                        // Both start indexes hold 11, the end of the store link, so the spans
                        // below start where the closing sentence begins.
                        val startIndex5 = length
                        val startIndex6 = length
                        setSpan(
                            ForegroundColorSpan(ColorUtils.getColor(com.dalvero.custom.R.color.color_221814)),
                            startIndex6,
                            append("购买智能周边设备后，完成以下升级。").length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )

                        setSpan(
                            ForegroundColorSpan(ColorUtils.getColor(com.dalvero.custom.R.color.color_221814)),
                            startIndex5,
                            append("").length,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    .let { SpannedString(it) }
            // Without `LinkMovementMethod`, taps on the `TextView` never reach the `ClickableSpan`
            // handlers.
            tvNearbyShop.movementMethod = LinkMovementMethod.getInstance()
            btnBindBattery.setOnClickListener {
                ActivityUtils.startActivity(Intent(this@DeviceListActivity, HmsScanBindDeviceActivity::class.java).apply {
                    putExtra("equipmentName", "bikeSoeExt")
                })
            }
            btnBindSocBattery.setOnClickListener {
                ActivityUtils.startActivity(Intent(this@DeviceListActivity, HmsScanBindDeviceActivity::class.java).apply {
                    putExtra("equipmentName", "bikeSocExt")
                })
            }
            // The GPS flow depends on `bikeGpsExtH5`. If it is null or empty, the device is bound
            // by scanning. Otherwise tracking code "25" is sent and the H5 page is opened.
            btnBindLocation.setOnClickListener {
                if (bindable?.bikeGpsExtH5.isNullOrEmpty()) {
                    ActivityUtils.startActivity(Intent(this@DeviceListActivity, HmsScanBindDeviceActivity::class.java).apply {
                        putExtra("equipmentName", "bikeGpsExt")
                    })
                } else {
                    eventTrackingCommon("25")
                    // Appends "&c=" and the current bike code. If `bikeCode16` is "AB12", the
                    // result is `<bikeGpsExtH5>&c=AB12`, so the stored address is expected to
                    // already have a query string.
                    val url = "${bindable?.bikeGpsExtH5}&c=${BikeDatastore.bikeCode16}"
                    ActivityUtils.startActivity(Intent(this@DeviceListActivity, WebViewActivity::class.java).apply {
                        putExtra("URL", url)
                    }) //调第三方H5绑定GPS
                }
            }
            btnBind.setOnClickListener {
                // Passes the current `bindable` to the pop, which calls back with a reason string.
                PopBottomUtils.showBindDeviceTypePop(this@DeviceListActivity,
                    bindable,
                    object : OnReasonListener {
                        override fun onReasonClick(reason: String) {
                            // "soc", "gps" and "battery" repeat the actions of the three single
                            // bind buttons; any other reason does nothing.
                            when (reason) {
                                "soc" ->
                                {
                                    ActivityUtils.startActivity(Intent(this@DeviceListActivity,
                                        HmsScanBindDeviceActivity::class.java).apply {
                                        putExtra("equipmentName", "bikeSocExt")
                                    })
                                }

                                "gps" ->  //尾灯位置
                                {
                                    if (bindable?.bikeGpsExtH5.isNullOrEmpty()) {
                                        ActivityUtils.startActivity(Intent(this@DeviceListActivity,
                                            HmsScanBindDeviceActivity::class.java).apply {
                                            putExtra("equipmentName", "bikeGpsExt")
                                        })
                                    } else {
                                        eventTrackingCommon("25")
                                        val url =
                                            "${bindable?.bikeGpsExtH5}&c=${BikeDatastore.bikeCode16}"
                                        ActivityUtils.startActivity(Intent(this@DeviceListActivity,
                                            WebViewActivity::class.java).apply {
                                            putExtra("URL", url)
                                        }) //调第三方H5绑定GPS
                                    }
                                }

                                "battery" ->
                                {
                                    ActivityUtils.startActivity(Intent(this@DeviceListActivity,
                                        HmsScanBindDeviceActivity::class.java).apply {
                                        putExtra("equipmentName", "bikeSoeExt")
                                    })
                                }
                            }
                        }
                    })
            }
            // All list loads go through this listener. `autoRefresh` on the next line starts the
            // first load by triggering it.
            smartRefreshLayout.setOnRefreshListener { queryDeviceList() }
            smartRefreshLayout.autoRefresh()
        }
    }

    /**
     * 查询设备列表
     */
    private fun queryDeviceList() = DeviceModel.getInstance().queryDeviceList(
        if (type == 0)
            BikeDatastore.bikeCode16
        else
            null,
        object : BaseObserver<Any>() {
            // Takes the data from the response only if it is a `DeviceTypeData`. Any other type,
            // or a null result, leaves the screen unchanged, and `onFinish` still ends the
            // refresh.
            override fun onSuccess(result: HttpResult<Any>?) {
                val deviceTypeData = result?.data as? DeviceTypeData
                deviceTypeData?.let {
                    bindable = deviceTypeData.bindable
                    val bindList = deviceTypeData.bindList
                    // The split uses the exact name "胎压模块": matching items go to the tire list,
                    // and every other item goes to the general device list.
                    tireBindList = bindList.filter { it.name == "胎压模块" }.toMutableList()
                    otherBindList = bindList.filter { it.name != "胎压模块" }.toMutableList()
                    deviceListAdapter.submitList(otherBindList)
                    // The layout depends on whether anything is bound. With no bound devices, the
                    // bind cards in `llBind` replace the list. With bound devices, the list is
                    // shown and the extra bind button appears only when bind options exist.
                    if (deviceTypeData.bindList.isNullOrEmpty()) {
                        binding?.tvDeviceHint?.isVisible = false
                        binding?.recycler?.isVisible = false
                        binding?.btnBind?.isVisible = false
                        // With an empty bind list and no bind options, no entry section is visible
                        // at all.
                        binding?.llBind?.isVisible = deviceTypeData.bindable != null
                        // Each card is shown only when its matching `bindable` field is non-empty.
                        if (deviceTypeData.bindable != null) {
                            //1：续航里程
                            binding?.clBindBattery?.isVisible =
                                !deviceTypeData.bindable?.bikeSoeExt.isNullOrEmpty()
                            //2：尾灯位置
                            binding?.clBindLocation?.isVisible =
                                !deviceTypeData.bindable?.bikeGpsExt.isNullOrEmpty()
                            //3：电池电量
                            binding?.clBindSocBattery?.isVisible =
                                !deviceTypeData.bindable?.bikeSocExt.isNullOrEmpty()
                        }
                    } else {
                        binding?.tvDeviceHint?.isVisible = true
                        binding?.recycler?.isVisible = true
                        // `llBind` is hidden here, so `btnBind` becomes the only way to add
                        // another device.
                        binding?.btnBind?.isVisible = deviceTypeData.bindable != null
                        binding?.llBind?.isVisible = false
                    }
                    //Demo胎压模块
                    if (type == 0) {
                        // When type is 0 and no tire module is bound, a placeholder for the
                        // current bike is added. It has all-null pressure data and false flags, so
                        // the tire row can still offer front and rear binding.
                        if (tireBindList.isEmpty()) {
                            tireBindList.add(DeviceListData().apply {
                                name = "胎压模块"
                                model = BikeDatastore.bikeMode
                                code16 = BikeDatastore.bikeCode16
                                tirePressureInfo = TirePressureData(null, null, false, null, null, false, null, null, null)
                            })
                            // The placeholder row is visible only if the bike offers a front or a
                            // rear tire-pressure option; otherwise it is added but hidden.
                            binding?.tireRecycler?.isVisible =
                                !deviceTypeData.bindable?.bikeTirePressureExtFront.isNullOrEmpty() || !deviceTypeData.bindable?.bikeTirePressureExtRear.isNullOrEmpty()
                        } else {
                            binding?.tireRecycler?.isVisible = true
                        }
                    } else {
                        // When type is not 0, no placeholder is added; the list is shown only if
                        // real tire modules are bound.
                        binding?.tireRecycler?.isVisible = !tireBindList.isNullOrEmpty()
                    }
                    // Submitted after the placeholder step, so the adapter gets the list with the
                    // placeholder included.
                    tireListAdapter.submitList(tireBindList)
                }
            }

            // Stops the refresh animation whatever the outcome, because the success path does not
            // do it.
            override fun onFinish() {
                super.onFinish()
                binding?.smartRefreshLayout?.finishRefresh()
            }
        })

    /**
     * 解绑
     */
    private fun unBind(equipmentId: String?, pos: Int) {
        // A null or empty id stops here with an error pop, so no request and no loading dialog
        // start.
        if (equipmentId.isNullOrEmpty()) {
            PopCenterUtils.showErrorPop(this, "智能设备不存在")
            return
        }
        showLoading("正在解绑智能设备")

        // The loading dialog opened above is closed in `onFinish`, so it is dismissed on success
        // and on failure.
        DeviceModel.getInstance().unindDevice(equipmentId, object : BaseObserver<Any>() {
            override fun onSuccess(model: HttpResult<Any>?) {
                PopCenterUtils.showSuccessPop(this@DeviceListActivity, "解绑成功")
                // After a successful unbind the list is queried again, and EventBus event 10003 is
                // posted for other listeners.
                queryDeviceList()
                EventBus.getDefault().post(EventBusMsg(10003))
            }

            override fun onFinish() {
                super.onFinish()
                closeLoading()
            }
        })
    }

    /**
     * Received through the registration in `initView`. Type 10010 shows a bind-success pop and
     * then reloads the list. Type 100036 only reloads it. Other types and null events are ignored.
     */
    override fun onMessageEvent(event: EventBusMsg?) {
        when (event?.eventBusType) {
            10010 -> {
                PopCenterUtils.showSuccessPop(this@DeviceListActivity, "绑定成功");
                queryDeviceList()
            }

            100036 -> {
                queryDeviceList()
            }
        }
    }


    /**
     * Layout used by `BaseBindingActivity` to inflate `ActivityDeviceListBinding`.
     */
    override fun getLayoutRes(): Int = com.dalvero.custom.R.layout.activity_device_list

    /**
     * 动态页面埋点
     */
    private fun eventTrackingCommon(code: String) {
        // Sends a tracking code and ignores the result. It is called with "25" before the GPS H5
        // page opens.
        CommonModel.getInstance().eventTrackingCommon(code, object : BaseObserver<Any>() {
            override fun onSuccess(model: HttpResult<Any>?) {
            }
        })
    }
}
