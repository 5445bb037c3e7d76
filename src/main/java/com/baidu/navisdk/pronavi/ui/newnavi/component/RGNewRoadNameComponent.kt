/*
 * Shows the current road name and speed limit through a RoadNameSubView, and plays a highway voice
 * prompt at most once per 24 hours. onCreate builds the sub view first and then subscribes to the
 * road-name view model, the multi-route view model and the highway guide model, so each observer
 * callback pushes its value into the existing sub view. Whether the road name is visible is
 * decided by roadNameShowJudgement. That decision is reapplied on show, on navigation events and
 * after a configuration change, which rebuilds the sub view. Another component can obtain the sub
 * view itself through handleApi.
 */
package com.baidu.navisdk.pronavi.ui.newnavi.component

import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import com.baidu.navisdk.apicenter.ApiRequest2
import com.baidu.navisdk.apicenter.ApiResult
import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.comapi.tts.TTSPlayerControl
import com.baidu.navisdk.comapi.tts.TtsParams.TtsParamBuilder
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.interfaces.ContentViewProvider
import com.baidu.navisdk.pronavi.data.HighwayTtsData
import com.baidu.navisdk.pronavi.data.model.HighwayGuideModel
import com.baidu.navisdk.pronavi.data.vm.RoadNameViewModel
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteViewModel2
import com.baidu.navisdk.pronavi.logic.roadname.data.RoadNameData
import com.baidu.navisdk.pronavi.ui.base.RGUiComponent
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.ui.routeguide.mapmode.subview.RoadNameSubView
import com.baidu.navisdk.util.common.NavLogger

class RGNewRoadNameComponent(context: UiContext) :
    RGUiComponent<UiContext>(context), ContentViewProvider {

    /**
     * Null until initSubView runs in onCreate, and replaced on every configuration change; every
     * use goes through ?. so calls made before creation do nothing.
     */
    private var subView: RoadNameSubView? = null

    // 道路名ViewModel
    private var roadNameVM: RoadNameViewModel? = null

    // 多路线ViewModel（用于监听地图事件）
    private var multiRouteVM: MultiRouteViewModel2? = null

    // ==================== ViewModel & LiveData 监听 ====================

    private fun initViewModels() {
        // 获取 ViewModel
        roadNameVM = getUiContext().getViewModel(RoadNameViewModel::class.java)
        multiRouteVM = getUiContext().getViewModel(MultiRouteViewModel2::class.java)

        // Observers are bound to this component as lifecycle owner, and LiveData hands over its
        // latest value once that owner is active.
        roadNameVM?.curRoadSpeedLimit?.observe(this) { onSpeedLimitChanged(it) }
        roadNameVM?.roadNameShowJudgement?.observe(this) { onRoadNameVisibleChanged(it) }
        // 监听地图状态变化
        multiRouteVM?.mapStateChange?.observe(this) { onMapStateChanged(it) }
        //高速语音播报
        val highwayGuideModel = getUiContext().getModel(HighwayGuideModel::class.java)
        highwayGuideModel?.let {
            // The lambda captures the same model whose state changed, so playHighwayTts reads the
            // TTS text belonging to that state.
            val observer = Observer<HighwayGuideModel.HighwayState> {
                playHighwayTts(highwayGuideModel, it)
            }
            it.highwayState.observe(this, observer)
        }
    }

    /**
     * 获取当前道路名数据
     */
    private fun getRoadNameData(): RoadNameData? {
        // Null when the view model is missing or has no value yet; showRoadName is then called
        // with null.
        return roadNameVM?.curRoadName?.value
    }

    // ==================== SubView 初始化 ====================

    private fun initSubView() {
        subView = RoadNameSubView(
            getUiContext(),
            getUiContext().getContext(),
            getUiContext().getRootView(),
            getUiContext().getSubViewListener()
        )
        subView?.attach(getContainerView())
    }

    // ==================== 内部工具方法 ====================

    /**
     * 道路名是否可显示
     */
    private fun isRoadNameVisible(): Boolean {
        // Falls back to true when the view model or judgement is absent, so the road name is shown
        // by default.
        return roadNameVM?.roadNameShowJudgement?.isAllPassed() ?: true
    }

    /**
     * 刷新所有可见数据
     */
    private fun refreshSpeedLimit() {
        // Reapplies both the speed limit (0 when unset) and the road-name visibility, not only the
        // limit; it is used after the sub view is rebuilt.
        subView?.let { view ->
            view.updateSpeedLimit(roadNameVM?.curRoadSpeedLimit?.value ?: 0)
            if (isRoadNameVisible()) {
                view.showRoadName(getRoadNameData())
            } else {
                view.hideRoadName()
            }
        }
    }

    // ==================== 事件回调 ====================

    private fun onSpeedLimitChanged(value: Int?) {
        subView?.updateSpeedLimit(value ?: 0)
    }

    private fun onRoadNameVisibleChanged(visible: Boolean?) {
        if (visible == true) {
            subView?.showRoadName(getRoadNameData())
        } else {
            subView?.hideRoadName()
        }
    }

    /**
     * The layout is refreshed only while the host context is active.
     */
    private fun onMapStateChanged(hidden: Boolean?) {
        if (hostContext.isActive()) {
            subView?.refreshLayout()
        }
    }

    private fun playHighwayTts(
        highwayGuideModel: HighwayGuideModel,
        highwayState: HighwayGuideModel.HighwayState?
    ) {
        val highwayTtsData: HighwayTtsData? = highwayGuideModel.ttsData
        val text = highwayTtsData?.text
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e(tag, "RGHighwayM state: $highwayState, playText: [${text}]")
        }
        if (highwayState == HighwayGuideModel.HighwayState.ENTER) {
            // True only for non-null text containing non-whitespace; null text compares null ==
            // false, which is false, so nothing plays.
            if (text?.isBlank() == false) {
                // 24 小时内不重复播报
                val currentTime = System.currentTimeMillis()
                val interval = 24 * 60 * 60 * 1000L
                // The interval is 86,400,000 ms; if the stored play time was 10 hours ago, the
                // difference of 36,000,000 ms is within it and the method returns.
                if (currentTime - BNSettingManager.getHighwayPlayTtsTime() <= interval) {
                    // 24 小时内重复播报, 不播报
                    if (NavLogger.PRO_NAV.isEnabled()) {
                        NavLogger.PRO_NAV.e(tag, "RGHighwayM:播报间隔小于24小时，不播报")
                    }
                    return
                }
                //构建tts参数,进行播报
                val bundle = TtsParamBuilder(text)
                    .setForcePlay(true)
                    .build()
                TTSPlayerControl.playTTS(bundle)
                // The timestamp is saved only after a play request, so skipped or non-ENTER states
                // never restart the 24-hour window.
                BNSettingManager.putHighwayPlayTtsTime(currentTime)
            }
        }
    }

    // ==================== 生命周期回调 ====================

    override fun onShow() {
        super.onShow()
        // Only shows; if the judgement fails, the current state of the sub view is left as it is.
        if (isRoadNameVisible()) {
            subView?.showRoadName(getRoadNameData())
        }
    }

    override fun onHide() {
        super.onHide()
        subView?.hideRoadName()
    }

    override fun getChildView(index: Int, convertView: View?): View? {
        return super.getChildView(index, convertView)
    }

    override fun onNaviEvent(source: String?, event: String?, arg: Bundle?) {
        super.onNaviEvent(source, event, arg)
        // Source and event are matched independently, so one call can hit both branches;
        // orientation 2 is landscape, where an EnlargeRoadmap source hides the enlarge layout and
        // an EnlargeRoadmap event shows it.
        when (source) {
            "EnlargeRoadmap" -> {
                if (orientation == 2) {
                    subView?.onEnlargeRoadmapHide()
                }
            }
        }
        when (event) {
            "NaviReady",
            "ArriveDest",
            "NearbySearch",
            "DynamicLayer",
            "BrowseMap" -> {
                subView?.hideRoadName()
            }
            "Voice" -> {
                subView?.hideRoadName()
            }
            "EnlargeRoadmap" -> {
                if (isRoadNameVisible()) {
                    subView?.showRoadName(getRoadNameData())
                }
                if (orientation == 2) {
                    subView?.onEnlargeRoadmapShow()
                }
            }
            "IndoorPark" -> {
                // Hidden for every IndoorPark event except one coming from the IndoorParkBrowse
                // source.
                if (source != "IndoorParkBrowse") {
                    subView?.hideRoadName()
                }
            }
            "Highway", "SimpleGuide" -> {
                if (isRoadNameVisible()) {
                    subView?.showRoadName(getRoadNameData())
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The sub view must exist before the observers are registered, or the first delivered
        // values would be dropped by the ?. calls.
        initSubView()
        initViewModels()
    }

    override fun onDestroy() {
        super.onDestroy()
        subView?.destroy()
    }

    override fun getSubViews(): Array<View>? {
        return subView?.getSubViews()
    }

    override fun getContainerId(): Int {
        return R.id.bnav_rg_cur_road_name_container
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        subView?.onVisibilityChanged(visible)
    }

    override fun handleApi(request: ApiRequest2): ApiResult? {
        // Id 11111 returns the sub view (possibly null) wrapped in a result; every other id
        // returns null.
        if (request.apiId == 11111) {
            return ApiResult.obtain().setData(subView)
        }
        return null
    }

    // ==================== 配置变化处理 ====================

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // The rebuilt sub view starts empty, and the observers will not redeliver unchanged
        // values, so the layout, speed limit and road name are reapplied from the view model by
        // hand.
        subView?.destroy()
        initSubView()
        subView?.refreshLayout()
        refreshSpeedLimit()
    }

    override fun onPause() {
        super.onPause()
        // Pause is forwarded so the sub view can react to it.
        subView?.onPause()
    }

    override fun getComponentName(): String = "RGNewRoadNameComponent"

}
