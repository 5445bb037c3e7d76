/*
 * Lets the user pick a navigation destination: it holds back Baidu SDK startup until a safety
 * agreement is accepted, runs keyword searches around a start point as the user types, and lists
 * past destinations. initView calls checkPrivacyAndInitBaidu, which leads to
 * initBaiduSDKAndSearch; that sets centerLatLng and then creates mPoiSearch, so searching is
 * possible only after the agreement. Search results and history go into two instances of the same
 * adapter type. Tapping either list stores the choice through RoomUtils, reloads history after a
 * fixed delay, and opens one of two route-plan activities chosen by
 * BikeDatastore.bikeZuHePingNaviType, passing start and end coordinates as extras.
 */
package com.dalvero.custom.newversion.ui.activity.zuheping

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.PoiInfo
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener
import com.baidu.mapapi.search.poi.PoiDetailResult
import com.baidu.mapapi.search.poi.PoiDetailSearchResult
import com.baidu.mapapi.search.poi.PoiIndoorResult
import com.baidu.mapapi.search.poi.PoiNearbySearchOption
import com.baidu.mapapi.search.poi.PoiResult
import com.baidu.mapapi.search.poi.PoiSearch
import com.baidu.mapapi.search.poi.PoiSortType
import com.baidu.mapapi.tts.WNTTSManager
import com.baidu.mapapi.tts.WNTTsInitConfig
import com.baidu.mapapi.utils.CoordinateConverter
import com.baidu.navisdk.adapter.BaiduNaviManagerFactory
import com.baidu.navisdk.adapter.IBNTTSManager
import com.baidu.navisdk.adapter.struct.BNTTsInitConfig
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.TimeUtils
import com.dalvero.custom.R
import com.dalvero.custom.databinding.ActivityBikeBaiduSelectNaviBinding
import com.dalvero.custom.newversion.adapter.bike.SearchBaiDuAddressAdapter
import com.dalvero.custom.newversion.commonLog.LogUtils
import com.dalvero.custom.newversion.commonUI.baseUi.BaseBindingActivity
import com.dalvero.custom.newversion.dataStore.BikeDatastore
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnCancelListener
import com.dalvero.custom.newversion.interfaces.btnClickListener.OnSureListener
import com.dalvero.custom.newversion.room.RoomUtils
import com.dalvero.custom.newversion.room.entity.BaiduNaviRecordEntity
import com.dalvero.custom.newversion.utils.common.StatusBarUtils
import com.dalvero.custom.newversion.utils.pop.PopCenterUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/*百度搜索导航目的地页面*/
class BikeBaiduSelectNaviActivity : BaseBindingActivity<ActivityBikeBaiduSelectNaviBinding>() {

    /**
     * Created only in initBaiduSearch, after the agreement path has run; a user who declines never
     * gets one, which is why onDestroy checks isInitialized.
     */
    lateinit var mPoiSearch: PoiSearch
    var savedInstanceState: Bundle? = null

    // 防止隐私弹窗重复弹出
    var hasShowPrivacyDialog = false

    /**
     * The true instance shows live search results and is the only one given centerLatLng; the
     * false instance shows history records.
     */
    val adapter: SearchBaiDuAddressAdapter by lazy { SearchBaiDuAddressAdapter(true) }
    val recordAdapter: SearchBaiDuAddressAdapter by lazy { SearchBaiDuAddressAdapter(false) }
    /**
     * Start point for searches and for the start_* extras; initBaiduSDKAndSearch replaces it only
     * when the intent supplies non-zero latitude and longitude.
     */
    var centerLatLng = LatLng(39.915446, 116.403869)

    override fun getLayoutRes(): Int = R.layout.activity_bike_baidu_select_navi
    override fun initView(savedInstanceState: Bundle?) {
        this.savedInstanceState = savedInstanceState
        // History loading in updateUI does not wait for the SDK, so past destinations appear even
        // while the agreement dialog is open.
        checkPrivacyAndInitBaidu()
        updateUI()
        binding?.apply {
            StatusBarUtils.transparentStatusBarFontBlackNaviWhite(
                this@BikeBaiduSelectNaviActivity,
                toolbar.root
            )
            toolbar.ivBack.setOnClickListener { finish() }
            toolbar.tvTitle.text = "输入目的地"

            tvAddress.text = intent.getStringExtra("address")
            ivClear.visibility = View.INVISIBLE
            recycler.adapter = recordAdapter
            recyclerNavi.adapter = adapter

            // The position is checked against the current items, so an index that no longer
            // matches the list does nothing.
            adapter.setOnItemClickListener { _, _, position ->
                if (position < adapter.items.size) {
                    val address = adapter.items[position]
                    // The tapped PoiInfo itself is stored as naviJson, and queryHistoryRecord
                    // rebuilds the history list from that field.
                    val record = BaiduNaviRecordEntity().apply {
                        name = address.name
                        naviJson = address
                        updateTime = TimeUtils.getNowString()
                    }
                    RoomUtils.insertBaiduNaviRecord(record)

                    // Waits, prunes old records, waits, then reloads; these are fixed waits, not
                    // completion callbacks, so the reload shows the changes only if RoomUtils has
                    // finished within them.
                    lifecycleScope.launch {
                        delay(300)
                        deleteOldRecord()
                        delay(300)
                        queryHistoryRecord()
                    }
                    // Any value other than exactly "easyNavigationDM", including an empty one,
                    // selects the bicycle route planner.
                    val activityClass =
                        if (BikeDatastore.bikeZuHePingNaviType == "easyNavigationDM") {
                            BikeBaiduRoutePlanActivity::class.java
                        } else {
                            BikeBaiduBicycleRoutePlanActivity::class.java
                        }
                    val intent = Intent(this@BikeBaiduSelectNaviActivity, activityClass)

                    // The start is the converted centerLatLng, so the route screen gets the same
                    // coordinates the search was centered on.
                    intent.putExtra("start_latitude", centerLatLng.latitude)
                    intent.putExtra("start_longitude", centerLatLng.longitude)
                    // 将终点的经纬度作为额外参数传递给下一个页面
                    intent.putExtra("end_latitude", address.location.latitude)
                    intent.putExtra("end_longitude", address.location.longitude)
                    intent.putExtra("end_name", address.name)
                    ActivityUtils.startActivity(intent)
                }
                // The search panel is hidden after every tap, including one whose position was out
                // of range.
                binding?.clNavi?.visibility = View.GONE
            }
            // Same flow as the search list, except the old-record pruning step is not run before
            // the reload.
            recordAdapter.setOnItemClickListener { _, _, position ->
                if (position < recordAdapter.items.size) {
                    val address = recordAdapter.items[position]

                    val record = BaiduNaviRecordEntity().apply {
                        name = address.name
                        naviJson = address
                        updateTime = TimeUtils.getNowString()
                    }
                    RoomUtils.insertBaiduNaviRecord(record)

                    lifecycleScope.launch {
                        delay(300)
                        queryHistoryRecord()
                    }
                    val activityClass =
                        if (BikeDatastore.bikeZuHePingNaviType == "easyNavigationDM") {
                            BikeBaiduRoutePlanActivity::class.java
                        } else {
                            BikeBaiduBicycleRoutePlanActivity::class.java
                        }
                    val intent = Intent(this@BikeBaiduSelectNaviActivity, activityClass)

                    intent.putExtra("start_latitude", centerLatLng.latitude)
                    intent.putExtra("start_longitude", centerLatLng.longitude)
                    // 将终点的经纬度作为额外参数传递给下一个页面
                    intent.putExtra("end_latitude", address.location.latitude)
                    intent.putExtra("end_longitude", address.location.longitude)
                    intent.putExtra("end_name", address.name)
                    ActivityUtils.startActivity(intent)
                }
            }

            // Clears every stored record, then reloads so queryHistoryRecord switches to the
            // empty-state text.
            ivDelete.setOnClickListener {
                RoomUtils.deleteAllBaiduNaviRecord()
                lifecycleScope.launch {
                    delay(300)
                    queryHistoryRecord()
                }
            }

            // Setting empty text fires afterTextChanged, which hides the clear button and the
            // search panel.
            ivClear.setOnClickListener { etNavi.setText("") }
            etNavi.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                // Every edit with non-empty text starts a new search; its matches arrive later in
                // onGetPoiResult and replace the list.
                override fun afterTextChanged(s: Editable?) {
                    if (s.isNullOrEmpty()) {
                        ivClear.visibility = View.INVISIBLE
                        binding?.clNavi?.visibility = View.GONE
                    } else {
                        ivClear.visibility = View.VISIBLE
                        binding?.clNavi?.visibility = View.VISIBLE
                        searchAddress(s.toString())
                    }
                }
            })
        }
    }

    // 已同意导航协议则直接初始化，否则弹出协议弹窗
    fun checkPrivacyAndInitBaidu() {
        // Once the flag is true, the dialog is skipped and the SDK starts at once.
        if (BikeDatastore.bikeNaviAgree) {
            initBaiduSDKAndSearch()
            return
        }
        // Repeated calls on the same activity instance show the dialog only once.
        if (hasShowPrivacyDialog) return

        hasShowPrivacyDialog = true
        PopCenterUtils.showAgreePop(
            this,
            "感谢使用导航服务",
            "请您不要在驾车、步行的同时操作本软件，以防止发生交通事故或者其他危险情况。务必在确保安全的情况下使用本软件。\n" +
                    "本导航提供的信息仅作为您行驶或出行的参考，请不要以此作为您的唯一依据。由于道路及交通规则变化，请根据实际路况和交通规则行驶或出行，并遵守交通法规和交通规则。",
            "同意",
            "不同意",
            object : OnSureListener {
                override fun onClick() {
                    BikeDatastore.bikeNaviAgree = true
                    initBaiduSDKAndSearch()
                }
            },
            object : OnCancelListener {
                // Declining closes the page and leaves bikeNaviAgree false, so the dialog appears
                // again on the next visit.
                override fun onCancelClick(value: Any?) {
                    // 不同意则退出页面
                    finish()
                }
            })
    }

    fun initBaiduSDKAndSearch() {
        // Privacy consent is passed to the SDK before initialize, reflecting the acceptance the
        // user has just given or gave earlier.
        SDKInitializer.setAgreePrivacy(applicationContext, true)
        SDKInitializer.initialize(applicationContext)
        // 按导航类型初始化对应 SDK 的语音播报
        if(BikeDatastore.bikeZuHePingNaviType == "easyNavigationDM"){
            val ttsConfig = BNTTsInitConfig.Builder()
                .context(applicationContext)
                .appId("YOUR_BAIDU_TTS_APP_ID")
                .appKey("YOUR_BAIDU_TTS_APP_KEY")
                .secretKey("YOUR_BAIDU_TTS_SECRET_KEY")
                .authSn("YOUR_BAIDU_TTS_AUTH_SN")
                .build()
            BaiduNaviManagerFactory.getTTSManager().initTTS(ttsConfig)
            // 设置语音状态监听器
            BaiduNaviManagerFactory.getTTSManager().setOnTTSStateChangedListener(object : IBNTTSManager.IOnTTSPlayStateChangedListener {
                // The play-state listeners only log; playback outcomes have no effect on this
                // screen.
                override fun onPlayStart() {
                    LogUtils.sInstance.logE(TAG, "initBaiduSDKAndSearch","TTS", "BaiduNavi TTS onPlayStart")
                }
                override fun onPlayEnd(s: String?) {
                    LogUtils.sInstance.logE(TAG, "initBaiduSDKAndSearch", "TTS","BaiduNavi TTS onPlayEnd")
                }
                override fun onPlayError(code: Int, s: String?) {
                    LogUtils.sInstance.logE(TAG, "initBaiduSDKAndSearch", "TTS","BaiduNavi TTS onPlayError-$code-$s")
                }
            })

        }else{
            val ttsConfig = WNTTsInitConfig.Builder()
                .context(applicationContext)
                .appKey("YOUR_BAIDU_TTS_APP_KEY")
                .secretKey("YOUR_BAIDU_TTS_SECRET_KEY")
                .authSn("YOUR_BAIDU_TTS_AUTH_SN")
                .build()

            WNTTSManager.getInstance().initTTS(ttsConfig)
            // 设置语音状态监听器
            WNTTSManager.getInstance().setOnTTSStateChangedListener(object : WNTTSManager.IOnTTSPlayStateChangedListener {
                override fun onPlayStart() {
                    LogUtils.sInstance.logE(TAG, "initBaiduSDKAndSearch", "TTS","WNTTS onPlayStart")
                }
                override fun onPlayEnd(s: String?) {
                    LogUtils.sInstance.logE(TAG, "initBaiduSDKAndSearch", "TTS","WNTTS onPlayEnd")
                }
                override fun onPlayError(code: Int, s: String?) {
                    LogUtils.sInstance.logE(TAG, "initBaiduSDKAndSearch","TTS", "WNTTS onPlayError-$code-$s")
                }
            })
        }


        val lat = intent.getDoubleExtra("latitude", 0.0)
        val lng = intent.getDoubleExtra("longitude", 0.0)
        // Both values must be non-zero: latitude 31.2 with longitude 0.0 keeps the default center,
        // as does an intent with neither extra.
        if (lat != 0.0 && lng != 0.0) {
            val sourceLatLng = LatLng(lat, lng)
            val converter = CoordinateConverter()
            // Input is read as COMMON coordinates and the converted result becomes the new center.
            converter.from(CoordinateConverter.CoordType.COMMON)
            converter.coord(sourceLatLng)
            centerLatLng = converter.convert()
        }
        // Must run after the conversion above, so the adapter sees the same center the search
        // uses.
        adapter.centerLatLng = centerLatLng
        // Creates mPoiSearch last; searchAddress depends on it existing.
        initBaiduSearch()
    }

    private fun searchAddress(keyword: String) {
        // Whitespace-only input sends no request, while afterTextChanged still shows the panel, so
        // the previous results stay visible.
        if (keyword.trim().isEmpty()) return
        // Searches around centerLatLng with radius 200000, sorted nearest first, first page only;
        // results come back asynchronously through the listener set in initBaiduSearch.
        mPoiSearch.searchNearby(
            PoiNearbySearchOption()
                .location(centerLatLng)
                .radius(200000)
                .keyword(keyword)
                .sortType(PoiSortType.distance_from_near_to_far)
                .pageNum(0)
        )
    }

    private fun updateUI() {
        binding?.apply {

            tvRecordsNo.visibility = View.VISIBLE
            // Starts INVISIBLE, keeping its layout space; the text watcher and item taps later
            // switch between VISIBLE and GONE.
            clNavi.visibility = View.INVISIBLE
            // 初始查询
            queryHistoryRecord()
        }
    }

    fun queryHistoryRecord(){
        lifecycleScope.launch {
            // The database read runs on the IO dispatcher; await resumes in lifecycleScope on the
            // main thread, so the adapter and views are updated there.
            val deferred = async(Dispatchers.IO) {
                val poiInfos = RoomUtils.queryBaiduNaviRecords()
                poiInfos
            }
            val naviInfos= deferred.await()
            // Records with a null naviJson are dropped; if nothing remains, the records block is
            // hidden and the no-records text shown.
            val filteredList: List<PoiInfo> = naviInfos.mapNotNull { it.naviJson }
            recordAdapter.submitList(filteredList)
            if(filteredList.isNullOrEmpty()){
                binding?.clRecords?.visibility = View.INVISIBLE
                binding?.tvRecordsNo?.visibility = View.VISIBLE
            }else{
                binding?.clRecords?.visibility = View.VISIBLE
                binding?.tvRecordsNo?.visibility = View.INVISIBLE
            }
        }
    }
    private fun deleteOldRecord(){
        // Which records count as old is decided inside RoomUtils.
        RoomUtils.deleteOldBaiduNaviRecord()
    }

    fun initBaiduSearch() {
        mPoiSearch = PoiSearch.newInstance()
        mPoiSearch.setOnGetPoiSearchResultListener(object : OnGetPoiSearchResultListener {
            override fun onGetPoiResult(poiResult: PoiResult?) {
                // A null result, any error, or an empty match list clears the list rather than
                // keeping earlier matches, so a keyword with no hits shows nothing.
                if (poiResult != null && poiResult.error == SearchResult.ERRORNO.NO_ERROR) {
                    val poiList = poiResult.allPoi
                    if (poiList.isNullOrEmpty()) {
                        adapter.submitList(null)
                    } else {
                        adapter.submitList(poiList)
                    }
                } else {
                    adapter.submitList(null)
                }
            }
            override fun onGetPoiDetailResult(detailResult: PoiDetailResult?) {}
            override fun onGetPoiDetailResult(detailSearchResult: PoiDetailSearchResult?) {}
            override fun onGetPoiIndoorResult(indoorResult: PoiIndoorResult?) {}
        })
    }

    override fun onResume() {
        super.onResume()
    }
    override fun onPause() {
        super.onPause()
    }
    override fun onStop() {
        super.onStop()

    }
    override fun onDestroy() {
        // Destroys the search only if it was created, since declining the agreement leaves
        // mPoiSearch unset.
        if (::mPoiSearch.isInitialized) mPoiSearch.destroy()
        super.onDestroy()
    }

}
