/*
 * Builds the fixed bottom button row for landscape car-mode navigation and sends clicks to
 * per-button logic objects. onCreate first fills originItems (an id plus its logic) and a matching
 * FixedButtonItem list, which buttonItems publishes. When a UiContext exists, it then hooks
 * voice-mode, full-view and multi-route-window sources onto that list's live data. These sources
 * never republish the list: they change the matching item's icon in place and emit that item
 * through fullItem. Clicks go through onClickItem, which can veto the refresh button before
 * calling the matching logic.
 */
package com.baidu.navisdk.pronavi.icar.viewmodel

import android.view.View

import androidx.lifecycle.LiveData

import com.baidu.navisdk.comapi.routeplan.BNRoutePlaner
import com.baidu.navisdk.comapi.setting.BNCommSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.framework.lifecycle.MutableLiveData2
import com.baidu.navisdk.framework.lifecycle.ObservableData
import com.baidu.navisdk.function.FunctionSwitch
import com.baidu.navisdk.jni.nativeif.JNIGuidanceControl
import com.baidu.navisdk.module.pronavi.model.RouteStateModel
import com.baidu.navisdk.pronavi.base.BaseViewModel2
import com.baidu.navisdk.pronavi.data.model.NaviStateModel
import com.baidu.navisdk.pronavi.data.model.VoiceModeModel
import com.baidu.navisdk.pronavi.data.model.multiroute.MultiRouteData
import com.baidu.navisdk.pronavi.icar.ui.buttoncollect.btnlogic.ExitDynamicLayerLogic
import com.baidu.navisdk.pronavi.icar.ui.fixedbtn.view.FixedButtonItem
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.AbstractButtonLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.FullViewBtnLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.RefreshBtnLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.SettingBtnLogic
import com.baidu.navisdk.pronavi.ui.buttoncollect.btnlogic.UgcReportBtnLogic
import com.baidu.navisdk.pronavi.util.CarModeUtil
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.util.common.NavLogger

class CarLandBottomFixedBtnViewModel: BaseViewModel2() {

    //需要显示的按钮
    private val buttonItemsLazy = lazy {
        MutableLiveData2<ArrayList<FixedButtonItem>>()
    }

    //对外暴露的按钮列表
    private val fullItemsLazy = lazy {
        // Returns the same instance as buttonItemsLive, so buttonItems is a read-only view of the
        // list that onCreate fills and registers its sources on.
        buttonItemsLive
    }

    //按钮的数据
    private val itemOriginList = lazy {
        // Capacity 5 matches the most buttons initButtons can add; the list is only appended to
        // there, and onClickItem searches it by id.
        ArrayList<ItemOriginData>(5)
    }

    //单个按钮的状态更新
    private val fullItemLazy = lazy {
        ObservableData<FixedButtonItem>()
    }

    //对外暴露的单个按钮状态更新
    private val fullItemLiveLazy = lazy {
        // The same object as fullItemLive; each value it emits is an element already held in the
        // button list, not a copy.
        fullItemLive
    }

    companion object {
        /**
         * 多路线是否可用
         */
        fun isMultiRouteEnabled(): Boolean {
            // Yields false when there is no current UiContext, no MultiRouteData store, or a null
            // anywhere in the chain.
            return RouteGuideManager.getInstance().getCurrentUiContext()?.getStore(MultiRouteData::class.java)?.isEnabled() ?: false
        }
    }

    private val originItems
        get() = itemOriginList.value


    private val buttonItemsLive
        get() = buttonItemsLazy.value

    val buttonItems: LiveData<ArrayList<FixedButtonItem>>
        get() {
            return fullItemsLazy.value
        }

    private val fullItemLive
        get() = fullItemLazy.value

    val fullItem: LiveData<FixedButtonItem>
        get() {
            return fullItemLiveLazy.value
        }

    override fun onCreate() {
        super.onCreate()
        // initButtons runs before the UiContext check, so the list is filled even when no
        // UiContext is attached and no sources get registered.
        initButtons()

        val uiContext = getUiContext() as? UiContext ?: return

        //监听语音模式的变化
        uiContext.getStore(VoiceModeModel::class.java)?.getVoiceModeData()?.let { source ->
            buttonItemsLive.addSource(source) { mode ->
                updateNaviPlayItem(mode)
            }
        }

        //监听全览模式的变化
        uiContext.getStore(NaviStateModel::class.java)?.getFullViewLiveData()?.let { source ->
            buttonItemsLive.addSource(source) {
                // The emitted value is ignored; the full-view icon is recomputed from the
                // FullViewBtnLogic and RefreshBtnLogic state.
                updateFullItem()
            }
        }

        //监听多路线状态的变化
        uiContext.getStore(MultiRouteData::class.java)?.getInnerWinTypeData()?.let { source ->
            buttonItemsLive.addSource(source) {
                // Changes to the inner window type reuse the same full-view icon refresh as the
                // source above.
                updateFullItem()
            }
        }
    }

    // 按钮 id：0 退出动态层，1 全览，2 刷新，3 上报，4 设置
    private fun initButtons() {
        // Ids 0 to 2 are always added, in this order, and this list order fixes the order of the
        // published FixedButtonItem list.
        originItems.add(ItemOriginData(0, ExitDynamicLayerLogic()))
        originItems.add(ItemOriginData(1, FullViewBtnLogic()))
        originItems.add(ItemOriginData(2, RefreshBtnLogic()))

        if (!CarModeUtil.isHideUgcReport()) {
            originItems.add(ItemOriginData(3, UgcReportBtnLogic(true)))
        }

        if (!CarModeUtil.isHideSetting()) {
            originItems.add(ItemOriginData(4, SettingBtnLogic()))
        }

        // Each FixedButtonItem keeps its origin id, so the id lookups in updateFullItem,
        // updateNaviPlayItem and onClickItem line up with originItems. For example, with UGC
        // report hidden and settings shown, the list holds ids 0, 1, 2 and 4.
        val list = ArrayList<FixedButtonItem>(5)
        originItems.forEach { item ->
            list.add(FixedButtonItem(item.id, getButtonIcon(item.id), getItemLabel(item.id)))
        }
        buttonItemsLive.value = list
    }

    private fun getItemLabel(itemId: Int): Int {
        // Every id currently gets label 0.
        return 0
    }

    private fun getButtonIcon(itemId: Int): Int {
        // Id 4 (the SettingBtnLogic entry) shows the voice-mode icon, which updateNaviPlayItem
        // later refreshes; id 0 and any unlisted id fall through to the setting drawable.
        return when(itemId) {
            1 -> getFullViewIcon()
            2 -> R.drawable.nsdk_drawable_common_ic_avoid_traffic_refresh
            3 -> R.drawable.bnav_ic_ugc_report_new
            4 -> getVoiceModeIcon(getVoiceMode3())
            else -> R.drawable.bnav_rg_ic_setting
        }
    }

    private fun getVoiceModeIcon(voiceMode: Int): Int {
        // Modes 3 and 2 each get their own icon; every other value, including 0 and 1, gets the
        // open icon.
        return when (voiceMode) {
            3 -> R.drawable.nsdk_drawable_rg_cp_voice_warning_off
            2 -> R.drawable.nsdk_drawable_rg_cp_voice_quiet_red
            else -> R.drawable.nsdk_drawable_rg_cp_voice_open_off
        }
    }


    private fun getVoiceMode3(): Int {
        val uiContext = getUiContext() as? UiContext
        val voiceMode = uiContext?.getStore(VoiceModeModel::class.java)?.getVoiceModeData()?.value
        // Prefers the live VoiceModeModel value and falls back to the stored setting when there is
        // no UiContext, no store, or no live value yet.
        return voiceMode ?: BNCommSettingManager.getInstance().getVoiceMode()
    }

    private fun getFullViewIcon(): Int {
        // The exit check comes first, so when both conditions hold the exit drawable is returned;
        // -100 is returned only when the exit icon is not shown and full view is hidden.
        return if (FullViewBtnLogic.isShowExitIcon()) {
            R.drawable.nsdk_drawable_common_ic_fullview_exit
        } else if(RefreshBtnLogic.isHideFullView()) {
            -100
        } else {
            R.drawable.nsdk_drawable_common_ic_fullview_mode
        }
    }


    /**
     * 更新全览按钮的状态
     */
    private fun updateFullItem() {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.e("RGICarLandBottomFixedBtnVM", "updateFullItem")
        }
        //更新全览的状态
        val item = getButtonItemList()?.find {
            it.getId() == 1
        }?.apply {
            setIcon(getFullViewIcon())
        }
        // The icon is set on the element inside the list, so holders of buttonItems see it on
        // their next read, but only fullItem observers are notified. Nothing is emitted when the
        // list is unset or has no id 1.
        if (item != null) {
            fullItemLive.value = item
        }
    }

    private fun updateNaviPlayItem(mode: Int) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.e("RGICarLandBottomFixedBtnVM", "updateNaviPlayItem: $mode")
        }

        //更新语音模式按钮的图标
        val item = getButtonItemList()?.find {
            it.getId() == 4
        }?.apply {
            setIcon(getVoiceModeIcon(mode))
        }

        // With settings hidden there is no id 4, so the mode change is dropped; the mode passed
        // in, not getVoiceMode3, picks the icon.
        if (item != null) {
            fullItemLive.value = item
        }
    }

    /**
     * Null until initButtons publishes the list.
     */
    fun getButtonItemList(): ArrayList<FixedButtonItem>? {
        return buttonItemsLive.value
    }


    /**
     * 是否拦截本次点击
     */
    private fun isInterceptClickEvent(itemId: Int): Boolean {
        // Only the refresh button (id 2) can be intercepted; every other id reaches the final
        // return false.
        if (itemId == 2) {
            // 刷新按钮
            // 刷新开关
            if (!FunctionSwitch.FUNC_REFRESH.isEnable()) {
                if (NavLogger.PRO_NAV.isOpen()) {
                    NavLogger.PRO_NAV.e("RGICarLandBottomFixedBtnVM", "isInterceptClickEvent refresh: not isEnable")
                }
                return true
            }
            // 联网算路
            if (!BNRoutePlaner.getInstance().isCurDriveRouteOnline()) {
                if (NavLogger.PRO_NAV.isOpen()) {
                    NavLogger.PRO_NAV.e("RGICarLandBottomFixedBtnVM", "isInterceptClickEvent refresh: not isCurDriveRouteOnline")
                }
                return true
            }
            // 轨迹导航
            if (RouteGuideManager.getInstance().isTrajectoryRestoreGuide()) {
                if (NavLogger.PRO_NAV.isOpen()) {
                    NavLogger.PRO_NAV.e("RGICarLandBottomFixedBtnVM", "isInterceptClickEvent refresh: isTrajectoryRestoreGuide")
                }
                return true
            }
            // 动态层显示中
            if ((getUiContext() as? UiContext)?.isDynamicLayerShowing() == true) {
                // The dynamic-layer veto is the only one that returns without logging.
                return true
            }
            // 允许刷新且途经点数目为0时才不拦截
            if (RouteStateModel.getInstance().isRefreshAllowed() && JNIGuidanceControl.getInstance().getViaCnt() == 0) {
                // The click passes only when both hold. For example, refresh is allowed but one
                // via point gives viaCnt 1, so the click is still intercepted.
                return false
            }
            if (NavLogger.PRO_NAV.isOpen()) {
                NavLogger.PRO_NAV.e("RGICarLandBottomFixedBtnVM", "isInterceptClickEvent refresh: viaCnt > 0")
            }
            return true
        }

        return false
    }

    /**
     * 点击按钮的处理
     */
    fun onClickItem(itemId: Int, view: View) {
        if (NavLogger.PRO_NAV.isOpen()) {
            NavLogger.PRO_NAV.e("RGICarLandBottomFixedBtnVM", "onClickItem: $itemId ")
        }
        if (isInterceptClickEvent(itemId)) {
            if (NavLogger.PRO_NAV.isOpen()) {
                NavLogger.PRO_NAV.e("RGICarLandBottomFixedBtnVM", "isInterceptClickEvent: $itemId")
            }
            return
        }

        // An unknown id finds no data and nothing runs; a null UiContext also skips the click, and
        // the logic always receives null as its third argument.
        val data = originItems.find { it.id == itemId }
        val uiContext = getUiContext()
        if (uiContext != null) {
            data?.btnLogic?.onClick(uiContext, view, null)
        }
    }

    /**
     * Pairs a button id with the logic that handles its click. Equality needs both the id and the
     * logic to match, and hashCode combines the same two fields, so equal instances hash alike.
     */
    class ItemOriginData(val id: Int, val btnLogic: AbstractButtonLogic) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ItemOriginData) return false

            if (id != other.id) return false
            if (btnLogic != other.btnLogic) return false

            return true
        }

        override fun hashCode(): Int {
            return id.hashCode() * 31 + btnLogic.hashCode()
        }

        override fun toString(): String {
            return "ItemOriginData(id=$id, btnLogic=$btnLogic)"
        }


    }
}
