/*
 * Shows the front and rear tire-pressure readings for a bike and routes wheel taps either to the
 * detail screen or to device binding. initView reads the bike code and the
 * beforeInstallTirePressure flag from the intent, wires the listeners, and starts a
 * pull-to-refresh that runs queryPressureDetail. Each query response overwrites frontWheelData and
 * rearWheelData, and the two click handlers read those fields, so what a tap does depends on the
 * last successful response. A separate validity query may show a service-expiry popup, and
 * EventBus messages both trigger refreshes and announce this screen's destruction.
 */
package com.dalvero.custom.newversion.ui.activity.bike

import android.content.Intent
import android.os.Bundle
import android.view.View

import com.blankj.utilcode.util.ActivityUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityPressureMonitoringBinding
import com.dalvero.custom.newversion.commonBle.bleConstant.BleDeviceConstant
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.constant.UrlConstant
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeValidityData
import com.dalvero.custom.newversion.domain.data.device.TirePressureDetailData
import com.dalvero.custom.newversion.domain.data.device.WheelTireData
import com.dalvero.custom.newversion.eventbus.EventBusMsg
import com.dalvero.custom.newversion.ui.activity.device.HmsScanBindDeviceActivity
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.DeviceModel
import com.dalvero.custom.review.net.normal.model.UserBikeModel
import com.dalvero.custom.utils.common.ColorUtils

import org.greenrobot.eventbus.EventBus

class PressureMonitoringActivity :
    BaseBindingActivity<ActivityPressureMonitoringBinding>() {

    override fun getLayoutRes(): Int = R.layout.activity_pressure_monitoring
    /**
     * Null means the last response had no data for that wheel, so the normal-mode click starts
     * binding instead of opening details.
     */
    private var frontWheelData:WheelTireData? = null
    private var rearWheelData:WheelTireData? = null
    /**
     * Bike identifier passed by the caller; when empty, requests fall back to the currently
     * selected bike in BikeDatastore.
     */
    private var code16: String? =""
    /**
     * When true, the screen works on placeholder or pre-install data: wheel taps always open the
     * detail screen and empty wheels show "-- bar" instead of a bind prompt.
     */
    private var beforeInstallTirePressure =false
    override fun initView(savedInstanceState: Bundle?) {
        // Registered first so refresh messages handled in onMessageEvent can arrive while this
        // screen is open.
        registerEventBus()
        code16 = intent.getStringExtra("code16")
        beforeInstallTirePressure = intent.getBooleanExtra("beforeInstallTirePressure",false)
        // Without a binding, no listeners are set and no queries are started.
        val binding = binding?:return
        binding.toolbar.tvTitle.text="胎压监测"
        binding.toolbar.ivBack.setOnClickListener {
            finish()
        }
        binding.llFrontWheel.setOnClickListener {
            if (beforeInstallTirePressure){
                // The let runs on the activity only when frontWheelData is null and fills it with
                // a "--" placeholder, so the detail screen always gets a non-null wheel object in
                // this mode.
                frontWheelData?:let { _->
                    frontWheelData= WheelTireData(null, null, null, null, false, "--", null, "--", "--")
                }
                val intent = Intent(this@PressureMonitoringActivity, PressureDetailActivity::class.java)
                intent.putExtra("frontWheelData",frontWheelData)
                intent.putExtra("beforeInstallTirePressure",beforeInstallTirePressure)
                // The detail screen gets the raw code16 extra, which may be null or empty, not the
                // BikeDatastore fallback used for queries.
                intent.putExtra("code16",code16)
                ActivityUtils.startActivity(intent)
                return@setOnClickListener
            }
            // In normal mode, existing data opens the detail screen with only the wheel object;
            // the mode flag and code16 are not passed here.
            frontWheelData?.run {
                //有数据
                val intent = Intent(this@PressureMonitoringActivity, PressureDetailActivity::class.java)
                intent.putExtra("frontWheelData",frontWheelData)
                ActivityUtils.startActivity(intent)
                return@setOnClickListener
            }
            //没有数据，绑定设备
            if (!code16.isNullOrEmpty() && BikeDatastore.bikeCode16!=code16){
                PopCenterUtils.showToastPop(this@PressureMonitoringActivity, "请切换到该车辆后绑定")
                return@setOnClickListener
            }
            if (!BleDeviceConstant.bleIsConnect()){
                PopCenterUtils.showToastPop(this@PressureMonitoringActivity, "请先连接车辆")
                return@setOnClickListener
            }
            // The equipmentName extra tells the scan screen which wheel sensor to bind; the rear
            // handler passes its own value.
            val intent = Intent(this@PressureMonitoringActivity, HmsScanBindDeviceActivity::class.java)
            intent.putExtra("equipmentName", "bikeTirePressureExtFront")
            ActivityUtils.startActivity(intent)
        }
        binding.llRearWheel.setOnClickListener {
            // Mirrors the front-wheel handler step for step, using rearWheelData and the rear
            // equipment name.
            if (beforeInstallTirePressure){
                rearWheelData?:let { _->
                    rearWheelData= WheelTireData(null, null, null, null, false, "--", null, "--", "--")
                }
                val intent = Intent(this@PressureMonitoringActivity, PressureDetailActivity::class.java)
                intent.putExtra("rearWheelData",rearWheelData)
                intent.putExtra("beforeInstallTirePressure",beforeInstallTirePressure)
                intent.putExtra("code16",code16)
                ActivityUtils.startActivity(intent)
                return@setOnClickListener
            }
            rearWheelData?.run {
                //有数据
                val intent = Intent(this@PressureMonitoringActivity, PressureDetailActivity::class.java)
                intent.putExtra("rearWheelData",rearWheelData)
                ActivityUtils.startActivity(intent)
                return@setOnClickListener
            }
            //没有数据，绑定设备
            if (!code16.isNullOrEmpty() && BikeDatastore.bikeCode16!=code16){
                PopCenterUtils.showToastPop(this@PressureMonitoringActivity, "请切换到该车辆后绑定")
                return@setOnClickListener
            }
            if (!BleDeviceConstant.bleIsConnect()){
                PopCenterUtils.showToastPop(this@PressureMonitoringActivity, "请先连接车辆")
                return@setOnClickListener
            }
            val intent = Intent(this@PressureMonitoringActivity, HmsScanBindDeviceActivity::class.java)
            intent.putExtra("equipmentName", "bikeTirePressureExtRear")
            ActivityUtils.startActivity(intent)

        }
        binding.smartRefreshLayout.setOnRefreshListener {
            queryPressureDetail()
        }
        // autoRefresh puts the layout into its refreshing state and fires the listener above, so
        // the first load goes through queryPressureDetail.
        binding.smartRefreshLayout.autoRefresh()
        queryValidity()
    }

    /**
     * Checks the service validity of the currently selected bike (BikeDatastore.bikeCode16, not
     * code16). When the server says to show it, the global URL_VIP is replaced with the returned
     * url. An expiry popup appears only when expired is true and expiredate is non-empty; a non-ok
     * or non-BikeValidityData response changes nothing.
     */
    private fun queryValidity(){
        UserBikeModel.getInstance().queryValidity(BikeDatastore.bikeCode16,
            object : BaseObserver<Any>() {
                override fun onSuccess(baseModel: HttpResult<Any>?) {
                    baseModel ?: return
                    if (baseModel.ok) {
                        val data = baseModel.data as? BikeValidityData ?:return
                        if (data.show==true){
                            UrlConstant.URL_VIP = "${data.url}"
                            if ( data.expired==true&& !data.expiredate.isNullOrEmpty()){
                                //data.expiredate 弹窗
                                PopCenterUtils.showBikeInternetPop(this@PressureMonitoringActivity,data.expiredate)
                            }
                        }
                    }
                }
            })
    }
    /**
     * Loads tire data for code16, or for the selected bike when code16 is empty. It uses the
     * pre-install endpoint when beforeInstallTirePressure is set and the normal one otherwise,
     * with the same observer for both. The observer stores both wheels into the fields the click
     * handlers read, then redraws each wheel panel and the update time.
     */
    fun queryPressureDetail() {
        val button = object : BaseObserver<Any>() {
            // Ends the pull-to-refresh animation when the request finishes, so the spinner does
            // not stay on after a refresh.
            override fun onFinish() {
                super.onFinish()
                binding?.smartRefreshLayout?.finishRefresh()
            }
            override fun onSuccess(baseModel: HttpResult<Any>?) {
                baseModel?:return
                // The ok flag is not checked; any response whose data casts to
                // TirePressureDetailData is applied, and anything else leaves the previous fields
                // and UI unchanged.
                val data =baseModel.data as? TirePressureDetailData ?:return
                frontWheelData= data.frontWheel//前轮胎数据
                rearWheelData= data.rearWheel//后轮胎数据

                data.frontWheel?.run {

                    binding?.tvPressure?.visibility=View.VISIBLE
                    binding?.tvPressureNumber?.visibility=View.VISIBLE
                    binding?.tvBindFront?.visibility=View.GONE
                    //前轮胎数据
                    binding?.tvPressureNumber?.text=data.frontWheel.tirePressure

                    // A status other than 0, 1 or 2 matches no branch, so the number text is
                    // updated but its colour, warning text and icon keep their previous values.
                    when(data.frontWheel.tirePressureStatus){//1低，0正常，2高
                        0->{
                            binding?.tvPressureNumber?.setTextColor(ColorUtils.getColor(R.color.color_333))
                            binding?.tvFrontAbnormal?.visibility=View.INVISIBLE
                            binding?.ivFrontStatus?.setImageResource(R.drawable.icon_pressure_monitoring_normal)

                        }
                        1->{
                            binding?.tvPressureNumber?.setTextColor(ColorUtils.getColor(R.color.color_red_F04134))
                            binding?.tvFrontAbnormal?.text="胎压低，请检查轮胎状态"
                            binding?.tvFrontAbnormal?.visibility=View.VISIBLE
                            binding?.ivFrontStatus?.setImageResource(R.drawable.icon_pressure_monitoring_abnormal)
                        }
                        2->{
                            binding?.tvPressureNumber?.setTextColor(ColorUtils.getColor(R.color.color_red_F04134))
                            binding?.tvFrontAbnormal?.text="胎压高，请检查轮胎状态"
                            binding?.tvFrontAbnormal?.visibility=View.VISIBLE
                            binding?.ivFrontStatus?.setImageResource(R.drawable.icon_pressure_monitoring_abnormal)
                        }
                    }
                }?: let { _->
                    binding?.tvPressure?.visibility=if (beforeInstallTirePressure)View.VISIBLE else View.GONE
                    binding?.tvPressureNumber?.visibility=if (beforeInstallTirePressure)View.VISIBLE else View.GONE
                    binding?.tvBindFront?.visibility=if (beforeInstallTirePressure)View.GONE else View.VISIBLE
                    if (beforeInstallTirePressure) binding?.tvPressureNumber?.text="-- bar"
                    binding?.tvFrontAbnormal?.visibility=View.INVISIBLE
                    binding?.ivFrontStatus?.setImageResource(R.drawable.icon_pressure_monitoring_none)
                }
                // Same rendering as the front wheel, applied to the rear views (tvPressure2,
                // tvPressureNumber2, tvBindRear, tvRearAbnormal, ivRearStatus).
                data.rearWheel?.run {
                    //后轮胎数据
                    binding?.tvPressure2?.visibility=View.VISIBLE
                    binding?.tvPressureNumber2?.visibility=View.VISIBLE
                    binding?.tvBindRear?.visibility=View.GONE

                    binding?.tvPressureNumber2?.text=data.rearWheel.tirePressure

                    when(data.rearWheel.tirePressureStatus){//1低，0正常，2高
                        0->{
                            binding?.tvPressureNumber2?.setTextColor(ColorUtils.getColor(R.color.color_333))
                            binding?.tvRearAbnormal?.visibility=View.INVISIBLE
                            binding?.ivRearStatus?.setImageResource(R.drawable.icon_pressure_monitoring_normal)

                        }
                        1->{
                            binding?.tvPressureNumber2?.setTextColor(ColorUtils.getColor(R.color.color_red_F04134))
                            binding?.tvRearAbnormal?.text="胎压低，请检查轮胎状态"
                            binding?.tvRearAbnormal?.visibility=View.VISIBLE
                            binding?.ivRearStatus?.setImageResource(R.drawable.icon_pressure_monitoring_abnormal)

                        }
                        2->{
                            binding?.tvPressureNumber2?.setTextColor(ColorUtils.getColor(R.color.color_red_F04134))
                            binding?.tvRearAbnormal?.text="胎压高，请检查轮胎状态"
                            binding?.tvRearAbnormal?.visibility=View.VISIBLE
                            binding?.ivRearStatus?.setImageResource(R.drawable.icon_pressure_monitoring_abnormal)
                        }
                    }
                }?:let { _ ->
                    binding?.tvPressure2?.visibility=if (beforeInstallTirePressure) View.VISIBLE else View.GONE
                    binding?.tvPressureNumber2?.visibility=if (beforeInstallTirePressure) View.VISIBLE else View.GONE
                    binding?.tvBindRear?.visibility=if (beforeInstallTirePressure) View.GONE else View.VISIBLE
                    if (beforeInstallTirePressure) binding?.tvPressureNumber2?.text="-- bar"
                    binding?.tvRearAbnormal?.visibility=View.INVISIBLE
                    binding?.ivRearStatus?.setImageResource(R.drawable.icon_pressure_monitoring_none)
                }
                // Written after both wheels, whether or not either wheel had data.
                binding?.tvTime?.text= "更新于${data.updateTime}"
            }
        }
        if (beforeInstallTirePressure){
            DeviceModel.getInstance()
                .getTirePressureDetailBeforeInstall(code16.orEmpty()
                    .ifEmpty { "${BikeDatastore.bikeCode16}" }, button)
        }else{
            DeviceModel.getInstance()
                .getTirePressureDetail(code16.orEmpty()
                    .ifEmpty { "${BikeDatastore.bikeCode16}" }, button)
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Posted after super.onDestroy so other subscribers learn that this screen has closed.
        EventBus.getDefault().post(EventBusMsg(10003))
    }
    /**
     * Only message type 100035 is handled, by re-running the tire query; all other types, and a
     * null message, are ignored.
     */
    override fun onMessageEvent(msg: EventBusMsg?) {
        when(msg?.eventBusType){
            100035->{
                queryPressureDetail()
            }
        }
    }
}
