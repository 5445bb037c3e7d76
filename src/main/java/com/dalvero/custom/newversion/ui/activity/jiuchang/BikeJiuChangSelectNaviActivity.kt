/*
 * Lets the rider search for a destination and start navigation through the JcqxEngine navigation
 * provider, while listing past destinations kept in Room. initView wires the views, registers a
 * connect callback that rewrites the toolbar hint on the main thread, and prepares the provider
 * when the overlay permission is present. onResume checks that permission again, shows the privacy
 * agreement at most once per activity instance, then resumes or re-prepares the provider depending
 * on the stored Prepare status. Typing in the search field feeds searchAddress into the results
 * adapter, and tapping a result or a record starts navigation, saves a record and reloads the
 * record list after short delays. Weather for the bike's last location is fetched once and passed
 * to the engine.
 */
package com.dalvero.custom.newversion.ui.activity.jiuchang

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.amap.api.services.core.PoiItemV2
import com.blankj.utilcode.util.TimeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.old.R
import com.jiuchang.jcqxsdk.Common_GetList_Callback
import com.jiuchang.jcqxsdk.Common_Op_Callback
import com.jiuchang.jcqxsdk.JcqxEngine
import com.jiuchang.jcqxsdk.ResultCode
import com.jiuchang.jcqxsdk.SearchAddressResultItem
import com.dalvero.custom.databinding.ActivityBikeJiuchangSelectNaviBinding
import com.dalvero.custom.newversion.adapter.bike.SearchJiuChangAddressAdapter
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.domain.data.bike.BikeTripInfoDetailData
import com.dalvero.custom.newversion.domain.data.bike.WeatherData
import com.dalvero.custom.newversion.domain.models.UserBikeNewModel
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.room.entity.JiuChangeNaviRecordEntity
import com.dalvero.custom.newversion.utils.common.LyvaPermissionsUtils
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import com.dalvero.custom.review.net.normal.model.UserBikeModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class BikeJiuChangSelectNaviActivity : BaseBindingActivity<ActivityBikeJiuchangSelectNaviBinding>() {
    /**
     * Backs recyclerNavi with live search results; searchAddress replaces its whole list.
     */
    val adapter by lazy {
        SearchJiuChangAddressAdapter(true)
    }
    /**
     * Backs recycler with saved destinations; queryJiuChangeRecord replaces its whole list.
     */
    val recordAdapter by lazy {
        SearchJiuChangAddressAdapter(false)
    }

    override fun getLayoutRes(): Int = com.dalvero.custom.R.layout.activity_bike_jiuchang_select_navi


    /**
     * Kept so jiuChangeNaviPrepare, which can also run later from onResume, can hand the creation
     * bundle to Prepare.
     */
    private var savedInstanceState: Bundle? = null
    /**
     * Last value returned by Prepare. Only 1 lets onResume resume the provider; the starting value
     * is not 1, so the first resume without a successful prepare calls Prepare.
     */
    private var status = -50002
    /**
     * Guards showNaviPrivacyAgree so it acts once per activity instance, although onResume calls
     * it on every resume.
     */
    private  var hasShowPrivacyDialog = false
    /**
     * Prepare receives this view, so it has to be inflated before jiuChangeNaviPrepare runs.
     */
    private lateinit var controlView:View
    override fun initView(savedInstanceState: Bundle?) {
        this.savedInstanceState = savedInstanceState
        // Shows the no-records text and hides the results panel until the first record query
        // finishes.
        updateUI()
        // Each result is moved onto Dispatchers.Main before touching the toolbar; onDestroy clears
        // this callback again.
        JcqxEngine.getInstance().m_MeterServerMgr?.Set_ConnectCallback(object : Common_Op_Callback {
            override fun onFailure(errorCode: Int) {
                lifecycleScope.launch(Dispatchers.Main) {
                    binding?.toolbar?.tvHint?.text = "车辆未连接"

                }
            }

            override fun onSuccess(deviceType: Int, status: Int, deviceAddress: Int, desc: String?, deviceID: String?) {
                lifecycleScope.launch(Dispatchers.Main) {
                    if (status == ResultCode.Connection_DeviceConnected) {
                        binding?.toolbar?.tvHint?.text = "车辆已连接"
                    } else {
                        binding?.toolbar?.tvHint?.text = "车辆未连接"
                    }
                }
            }
        })
        controlView = LayoutInflater.from(this).inflate(com.dalvero.custom.R.layout.layout_jiuchang_navi_popup_guide, null)
        // Without the overlay permission, preparing waits for a later onResume that finds the
        // permission granted.
        if (LyvaPermissionsUtils.isHasSystemAlertWindowPermission(this)) {
            jiuChangeNaviPrepare()
        }
        binding?.apply {

            StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this@BikeJiuChangSelectNaviActivity, toolbar.root)
            toolbar.ivBack.setOnClickListener {
                finish()
            }
            toolbar.tvTitle.text = "输入目的地"
            toolbar.tvHint.text = "车辆已连接"

            tvAddress.text = intent.getStringExtra("address")

            // Stays hidden until afterTextChanged sees non-empty text.
            ivClear.visibility = View.INVISIBLE
            recycler.adapter = recordAdapter
            recyclerNavi.adapter = adapter
            // Navigation is refused while screen mirroring is active; nothing is saved in that
            // case.
            adapter.setOnItemClickListener { adapter, view, position ->
                if (JcqxEngine.getInstance().m_ScreenMirror.IsMirroring()) {
                    PopCenterUtils.showErrorPop(this@BikeJiuChangSelectNaviActivity, "请关闭镜像，再使用导航")
                    return@setOnItemClickListener
                }
                // The bounds check skips a tap on a position the list no longer holds after a
                // resubmit.
                if (position < adapter.items.size) {
                    val model = adapter.items[position] as PoiItemV2
                    startNavi(model)
                    // The whole PoiItemV2 is stored as naviJson, so queryJiuChangeRecord can
                    // rebuild the list from records alone.
                    val record = JiuChangeNaviRecordEntity().apply {
                        name = model.title
                        naviJson = model
                        updateTime = TimeUtils.getNowString()
                    }
                    RoomUtils.insertJiuChangNaviRecord(record)
                    // The waits space out the insert, the trim by deleteOldRecord and the reload,
                    // so the reloaded list reflects both changes.
                    lifecycleScope.launch {
                        delay(300)
                        deleteOldRecord()
                        delay(300)
                        queryJiuChangeRecord()
                    }
                }
                // Reached after any tap that passed the mirroring check, even an out-of-range one,
                // so the results panel closes.
                binding?.clNavi?.visibility = View.GONE
            }

            // Same flow as a search-result tap, except old records are not trimmed and the results
            // panel stays as it is.
            recordAdapter.setOnItemClickListener { adapter, view, position ->
                if (JcqxEngine.getInstance().m_ScreenMirror.IsMirroring()) {
                    PopCenterUtils.showErrorPop(this@BikeJiuChangSelectNaviActivity, "请关闭镜像，再使用导航")
                    return@setOnItemClickListener
                }
                if (position < recordAdapter.items.size) {
                    val model = recordAdapter.items[position] as PoiItemV2
                    startNavi(model)
                    val record = JiuChangeNaviRecordEntity().apply {
                        name = model.title
                        naviJson = model
                        updateTime = TimeUtils.getNowString()
                    }
                    RoomUtils.insertJiuChangNaviRecord(record)
                    lifecycleScope.launch {
                        delay(300)
                        queryJiuChangeRecord()
                    }
                }
            }
            // Removes every record, then reloads so the empty state with the no-records text
            // appears.
            ivDelete.setOnClickListener {
                RoomUtils.deleteAllJiuChangeNaviRecord()
                lifecycleScope.launch {
                    delay(300)
                    queryJiuChangeRecord()
                }
            }
            ivClear.setOnClickListener {
                etNavi.setText("")
            }

            etNavi.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                }

                override fun afterTextChanged(s: Editable?) {
                    // Empty text hides both the clear button and the results panel and sends no
                    // search.
                    if (s.isNullOrEmpty()) {
                        ivClear.visibility = View.INVISIBLE
                        binding?.clNavi?.visibility = View.GONE
                    } else {
                        ivClear.visibility = View.VISIBLE
                        binding?.clNavi?.visibility = View.VISIBLE
                        // Every non-empty edit starts a new search; only the results for the
                        // text now in the field replace the list.
                        searchAddress(s.toString())
                    }

                }
            })
            // Called only from initView, so the weather is not refreshed on resume.
            updateJiuChangWeather()
        }
    }

    /**
     * Chains two requests: the bike's location from the server, then getWeather with its
     * coordinates. Returns silently when no bike code is stored.
     */
    private fun updateJiuChangWeather() {
        val bikeCode = BikeDatastore.bikeCode16
        if (bikeCode.isNullOrEmpty()) {
            return
        }
        UserBikeModel.getInstance().getBikeLocation(BikeDatastore.bikeCode16, object :
            BaseObserver<Any>() {
            override fun onSuccess(result: HttpResult<Any>?) {

                if (null != result) {
                    // The payload is cast to BikeTripInfoDetailData; a null payload ends the chain
                    // without a weather request.
                    val data = (result.data as Any?) as BikeTripInfoDetailData?
                    if (null != data) {
                        getWeather(data.latitude, data.longitude)
                    }
                }
            }
        })
    }

    private fun getWeather(latitude: Double, longitude: Double) {
        // Either coordinate being exactly 0.0 counts as no location, e.g. a bike at latitude 31.2
        // and longitude 0.0 gets no weather request.
        if (longitude == 0.0) {
            return
        }
        if (latitude == 0.0) {
            return
        }
        // Longitude is passed before latitude in this call.
        UserBikeNewModel.sInstance
            .getWeather(longitude.toString(), latitude.toString(), object :
                BaseObserver<Any>() {
                override fun onSuccess(result: HttpResult<Any>?) {
                    if (result != null && result.ok) {
                        val data = result.data as WeatherData?
                        if (data != null) {
                            val weather = data.weather
                            val temperature = data.temperature
                            JcqxEngine.getInstance().SetWeather(
                                weather,
                                temperature?.toIntOrNull() ?: 0
                            )
                        }
                    }
                }
            })
    }

    /**
     * Shows the navigation disclaimer only while bikeNaviAgree is false; once it has been
     * accepted, PrivacyAgree is called straight away. Declining closes the activity.
     */
    fun showNaviPrivacyAgree() {
        if (hasShowPrivacyDialog) {
            return
        }
        // Set before the dialog opens, so later resumes do not stack a second one.
        hasShowPrivacyDialog = true
        if (!BikeDatastore.bikeNaviAgree) {
            PopCenterUtils.showAgreePop(this,
                "感谢使用导航服务",
                "请您不要在驾车、步行的同时操作本软件，以防止发生交通事故或者其他危险情况。务必在确保安全的情况下使用本软件。\n本导航提供的信息仅作为您行驶或出行的参考，请不要以此作为您的唯一依据。由于道路及交通规则变化，请根据实际路况和交通规则行驶或出行，并遵守交通法规和交通规则。",
                "同意",
                "不同意",
                onSureListener = object : OnSureListener {
                    override fun onClick() {
                        // The stored flag makes later visits skip the dialog and call PrivacyAgree
                        // directly.
                        BikeDatastore.bikeNaviAgree = true
                        JcqxEngine.getInstance().m_NaviProvider.PrivacyAgree(this@BikeJiuChangSelectNaviActivity)
                    }
                },
                onCancelListener = object : OnCancelListener {
                    override fun onCancelClick(data: Any?) {
                        finish()
                    }
                })
        } else {
            JcqxEngine.getInstance().m_NaviProvider.PrivacyAgree(this)
        }


    }

    /**
     * Copies each item's display distance with every '-' removed into typeDes, drops null items
     * and submits the rest to the search adapter. A failure only shows a toast and leaves the
     * shown results as they are.
     */
    fun searchAddress(address: String) {
        JcqxEngine.getInstance().m_NaviProvider.SearchAddress(address, "", object : Common_GetList_Callback<SearchAddressResultItem> {
            override fun onSuccess(list: List<SearchAddressResultItem?>?) {
                // Results for an older text, or a null list, leave the current results unchanged.
                if (address != binding?.etNavi?.text?.toString()) return
                list?.let {
                    val list = arrayListOf<SearchAddressResultItem>()
                    it.forEach { item ->
                        item?.apply {
                            // For example, a display distance of "- 1.2km" becomes "1.2km".
                            item.typeDes = item.strDistance_Display?.replace("-", "")?.trim()
                        }
                        item?.let { poi -> list.add(poi) }
                    }
                    adapter.submitList(list)
                }
            }

            override fun onFailure(errorCode: Int) {
                ToastUtils.showShort("搜索失败")
            }
        })
    }

    /**
     * Only the POI's latitude and longitude go to StartNavi; the title and other fields live only
     * in the saved record.
     */
    fun startNavi(model: PoiItemV2) {
        JcqxEngine.getInstance().m_NaviProvider.StartNavi(model.latLonPoint.latitude,model.latLonPoint.longitude,object :Common_Op_Callback{
            override fun onSuccess(value1: Int, status: Int, value3: Int, text: String?, json: String?) {
                if (status == ResultCode.Working){

                }else if (status == ResultCode.Connection_DataInitializing){

                }else{

                }

            }

            override fun onFailure(errorCode: Int) {
            }

        })
    }

    private fun updateUI() {
        binding?.apply {
            tvRecordsNo.visibility = View.VISIBLE
            clNavi.visibility = View.INVISIBLE
            queryJiuChangeRecord()
        }

    }

    /**
     * Reads the records on Dispatchers.IO, then builds the list on the lifecycle scope's main
     * dispatcher, skipping null records and records without naviJson. An empty result swaps the
     * records panel for the no-records text.
     */
    fun queryJiuChangeRecord(){
        lifecycleScope.launch {
            val records = async(Dispatchers.IO) {
                RoomUtils.queryJiuChangNaviRecords()
            }.await()
            val list = arrayListOf<PoiItemV2>()
            records.forEach { record ->
                record?.naviJson?.let { list.add(it) }
            }
            recordAdapter.submitList(list)
            if (list.isEmpty()) {
                binding?.apply {
                    clRecords.visibility = View.INVISIBLE
                    tvRecordsNo.visibility = View.VISIBLE
                }

            } else {
                binding?.apply {
                    clRecords.visibility = View.VISIBLE
                    tvRecordsNo.visibility = View.INVISIBLE
                }
            }
        }

    }
    fun jiuChangeNaviPrepare(){
        // Passes the saved bundle, the guide view and two pixel sizes read from dimension
        // resources; the returned code is kept in status for onResume.
        status = JcqxEngine.getInstance().m_NaviProvider.Prepare(this@BikeJiuChangSelectNaviActivity,savedInstanceState,  controlView,resources.getDimensionPixelSize(R.dimen.dp_10),resources.getDimensionPixelSize(com.dalvero.custom.R.dimen.dp_450))
        LogUtils.sInstance.logE(TAG, "Prepare", "status", status.toString())
        // The provider is resumed right after every prepare, whatever status came back.
        JcqxEngine.getInstance().m_NaviProvider.onResume()
    }
    /**
     * Which records count as old is decided inside RoomUtils.
     */
    fun deleteOldRecord(){
        RoomUtils.deleteOldJiuChangeNaviRecord()
    }

    override fun onResume() {
        super.onResume()
        // Without the overlay permission, the dialog either opens the system setting or closes the
        // activity. Returning here skips the privacy dialog and the provider until a later resume
        // finds the permission granted.
        if (!LyvaPermissionsUtils.isHasSystemAlertWindowPermission(this)) {
            PopCenterUtils.showTitleContentPop(this,
                "开启悬浮窗权限",
                "为实现投屏导航功能，需要获取显示悬浮窗权限",
                "暂不开启",
                "立即开启",
                onSureListener = object : OnSureListener {
                    override fun onClick() {
                        LyvaPermissionsUtils.openSystemAlertWindowPermission()
                    }
                }, onCancelListener = object : OnCancelListener {
                    override fun onCancelClick(data: Any?) {
                        finish()
                    }
                }
            )

            return
        }
        showNaviPrivacyAgree()
        // Only status 1 resumes the existing setup; any other value, including the starting one,
        // runs Prepare again.
        if (status == 1) {
            JcqxEngine.getInstance().m_NaviProvider.onResume()
        } else {
            jiuChangeNaviPrepare()
        }
    }

    override fun onStop() {
        // The provider is stopped before the activity's own onStop runs.
        JcqxEngine.getInstance().m_NaviProvider.onStop()
        super.onStop()
    }
    override fun onDestroy() {
        // Clearing the engine's connect callback stops it from reaching this activity's binding
        // after destruction.
        JcqxEngine.getInstance().m_MeterServerMgr?.Set_ConnectCallback(null)
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }
}
