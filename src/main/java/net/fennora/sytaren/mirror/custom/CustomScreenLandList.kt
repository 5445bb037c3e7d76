/*
 * Provides a home-screen layout with one large fixed block and a scrollable list of small widget
 * containers. It also provides a second list of widgets that are waiting to be added, and the user
 * edits both lists in edit mode. The field selectedContainerKey is shared by the click handlers
 * and drives their behaviour: an empty value means nothing is selected. A click on a shown widget
 * selects it, deselects it or swaps it with the selected one. A click on a waiting widget either
 * appends it or replaces the selected widget, and the displaced widget goes back into the waiting
 * list. refreshWidgetViews rebuilds widgetConfig from the supported widgets under increasing
 * numeric keys, then recreates the views in key order. initView must run first because it binds
 * the views that everything else uses, and onDestroy unregisters the callbacks that initView and
 * refreshWidgetViews register.
 */
package net.fennora.sytaren.mirror.custom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import net.fennora.sytaren.CBThreadPoolExecutor
import net.fennora.sytaren.CustomScreenEditModeListener
import net.fennora.sytaren.baidumap.BaiduMapEntryHelper
import net.fennora.sytaren.bridge.VMBridge
import net.fennora.sytaren.common.CustomMadeManager
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.config.KeyConfig
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.log.DebugLogBool
import net.fennora.sytaren.log.DebugLogInt
import net.fennora.sytaren.log.DebugLogString
import net.fennora.sytaren.music.qq.QQMusicApi
import net.fennora.sytaren.sdk_communication.PXCService
import net.fennora.sytaren.utils.Config
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.OrientationManager
import net.fennora.sytaren.view.Rectangle
import net.fennora.custom.home.LogUtil
import net.fennora.custom.home.annotation.HomeContainer
import net.fennora.custom.home.annotation.HomeContainerList
import net.fennora.custom.home.annotation.HomeLayout
import net.fennora.custom.home.base.ContainerList
import net.fennora.custom.home.base.InterceptFrameLayout
import net.fennora.custom.home.enums.WidgetSizeType

/**
 * getLayoutRes chooses a landscape or portrait layout resource for this key.
 */
@HomeLayout(key = "custom_wide_land_list")
class CustomScreenLandList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AbstractCustomHome(context, attrs, defStyleAttr) {

    /**
     * 需要显示的控件列表
     */
    @field:HomeContainerList(sizeType = WidgetSizeType.S3_1)
    lateinit var mWidgetList: ContainerList<InterceptFrameLayout>
    /**
     * 待添加的控件列表
     */
    @field:HomeContainerList(sizeType = WidgetSizeType.S3_1)
    lateinit var mWidgetListAdd: ContainerList<InterceptFrameLayout>
    /**
     * Bound in initView; the remaining list and scroll views are bound the same way and must not
     * be touched before it.
     */
    lateinit var showWidgetList: LinearLayoutCompat
    lateinit var addWidgetListAdd: LinearLayoutCompat
    /**
     * Declared as FrameLayout, but the code checks it at runtime for ScrollView or
     * HorizontalScrollView, so either layout variant can supply it.
     */
    lateinit var svWidgetList: FrameLayout
    lateinit var svWidgetAddList: FrameLayout
    /**
     * Bound to R.id.map_block in initView; refreshWidgetViews skips the config key "vBlockBig"
     * when it parses the numeric keys.
     */
    @field:HomeContainer(defaultWidget = "map_big", sizeType = WidgetSizeType.S3_6)
    lateinit var vBlockBig: InterceptFrameLayout
    /**
     * The lazy lookup with !! throws on first access if the inflated layout lacks this id.
     */
    private val tvTipsLazy by lazy { findViewById<TextView>(R.id.tv_tips)!! }
    private val btCompleteLazy by lazy { findViewById<Button>(R.id.bt_complete)!! }

    private val tvTips: TextView
        get() = tvTipsLazy
    /**
     * 蒙层
     */
    private val viewCover: View by lazy { findViewById<View>(R.id.view_cover)!! }

    private var logTag = "组件模式-固定列表模式"
    /**
     * Empty means no shown widget is selected; the swap, replace and delete paths all reset it to
     * empty.
     */
    private var selectedContainerKey = ""
    /**
     * Held as one shared Runnable so that removeOnMainDelayRunnable can cancel a pending refresh
     * before a new one is posted, which merges bursts of requests into one refresh.
     */
    private lateinit var refreshTask: Runnable
    /**
     * Registered at most once, because refreshWidgetViews checks it for null, and released in
     * onDestroy.
     */
    private var vmSwitchCallback: VMBridge.VmSwitchStatusCallback? = null

    override fun onClickAddListContainer(containerView: ViewGroup, containerKey: String, widgetKey: String) {
        // Idle path: the widget is appended (position -1) under a fresh container key made from
        // the current time in milliseconds.
        if (selectedContainerKey.isEmpty()) { // 代表空闲
            val newContainerKey = addWidgetToShowLinearLayout(showWidgetList, WidgetSizeType.S3_1,
                    widgetKey, -1, System.currentTimeMillis().toString())
            addWidgetConfig(newContainerKey, widgetKey)
            L.d(logTag, "添加控件..." + newContainerKey + ".." + widgetConfig)
            // The 100 ms delay lets the new child be laid out before the list scrolls to its end;
            // the tip changes once no S3_1 widgets remain to add.
            svWidgetList.postDelayed({
                if (getRemainWidget(WidgetSizeType.S3_1).size == 0) tvTips.text = resources.getText(R.string.widget_tip_all_add)
                if (svWidgetList is ScrollView) {
                    (svWidgetList as ScrollView).fullScroll(FOCUS_RIGHT)
                }
                if (svWidgetList is HorizontalScrollView) {
                    (svWidgetList as HorizontalScrollView).fullScroll(FOCUS_RIGHT)
                }
            }, 100)

        } else { // 代表被选中，需要替换
            // -2 marks "not found"; if several children match, the last one wins.
            var showPosition = -2
            showWidgetList.run {
                for (i in 0 until childCount) {
                    val view = getChildAt(i)
                    if (view is InterceptFrameLayout) {
                        if (view.containerKey == selectedContainerKey) {
                            showPosition = i
                        }
                    }
                }
            }
            // The displaced widget key is read before its config entry is removed, so it can be
            // put back into the waiting list below.
            val widgetKey1 = getWidgetKeyByContainerKey(selectedContainerKey)
            removeWidgetConfig(selectedContainerKey)
            // When the selected view is found, it is destroyed and the new widget is inserted at
            // the same index with the same container key. For example, a selection at index 2 is
            // replaced at index 2. When it is not found, -1 appends the new widget instead.
            if (showPosition >= 0) {
                val oldView = showWidgetList.getChildAt(showPosition) as InterceptFrameLayout
                removeViewAndPauseDestroy(oldView)
                showWidgetList.removeViewAt(showPosition)
            } else {
                showPosition = -1
            }


            Log.d(logTag, "点击待添加列表 clickContainerKey: " + selectedContainerKey + "     WidgetKey" + widgetKey1)
            val newContainerKey = addWidgetToShowLinearLayout(showWidgetList, WidgetSizeType.S3_1,
                    widgetKey, showPosition, selectedContainerKey)

            Log.d(logTag, "点击待添加列表:  newContainerKey:" + newContainerKey + "   showPosition:" + showPosition + "   ")
            addWidgetConfig(newContainerKey, widgetKey)
            // Logging only; this loop changes no state.
            for (index in 0 until addWidgetListAdd.childCount) {
                val view = addWidgetListAdd.getChildAt(index)
                val childFrameLayout = view as InterceptFrameLayout
                Log.d(logTag, " containerKey:   $containerKey  点击待添加列表 index $index :   ${childFrameLayout.containerKey}")
            }
            // Finds the clicked waiting container. The displaced widget is inserted at addPosition
            // + 1, just after it, and because the clicked view is removed at the end, the
            // displaced widget takes its slot. If the container is not found, -2 + 1 gives -1, the
            // same value the idle path uses to append.
            var addPosition = -2
            for (i in 0 until addWidgetListAdd.childCount) {
                val view = addWidgetListAdd.getChildAt(i)
                if (view is InterceptFrameLayout) {
                    if (view.containerKey == containerKey) {
                        addPosition = i
                    }
                }
            }
            Log.d(logTag, "点击待添加列表 addPosition: $addPosition")
            addWidgetToAddLinearLayout(addWidgetListAdd, WidgetSizeType.S3_1, true, addPosition + 1, widgetKey1)
        }
        //待添加列表，替换控件后，重置下当前的状态
        showSelectedView("", false)
        selectedContainerKey = ""
        tvTips.text = resources.getString(R.string.widget_tip2)
        removeViewAndPauseDestroy(containerView)
        addWidgetListAdd.removeView(containerView)
    }

    override fun onClickShowListContainer(containerKey: String, widgetKey: String) {
        L.d(logTag, "onContainerClick.....containerKey.." + containerKey + "....widgetKey.." + widgetKey)
        // Outside edit mode a click is only logged.
        if (editMode) {
            // This branch and the ones below form three states: with nothing selected, a click
            // selects; the same key again deselects; a different key swaps both the views and the
            // config, then clears the selection.
            if (selectedContainerKey.isEmpty()) { // 代表未选中
                selectedContainerKey = containerKey
                showSelectedView(selectedContainerKey, true)
                DebugLogString.log(StringBuilder("短按事件触发....无选中, 点击选中 clickContainerKey: "), selectedContainerKey, "$logTag..$containerKey")
                tvTips.text = resources.getString(R.string.widget_tip)
            } else { // 代表已经选中
                if (selectedContainerKey == containerKey) { // 取消勾选
                    showSelectedView(selectedContainerKey, false)
                    selectedContainerKey = ""
                    L.d(logTag + ".." + containerKey, "短按事件触发....点击已选中, 取消选中  clickContainerKey: " + selectedContainerKey + " ")
                    tvTips.text = resources.getString(R.string.widget_tip2)
                } else { //点击不同的控件，则交换位置
                    L.d(logTag + ".." + containerKey, "短按事件触发....点击不同, 交换位置 " + selectedContainerKey + "  " + containerKey)
                    changeWidgetPosition(selectedContainerKey, containerKey)
                    changeWidgetConfig(selectedContainerKey, containerKey)
                    tvTips.text = resources.getString(R.string.widget_tip2)
                    L.d(logTag, " 交换控件...0: " + selectedContainerKey + "..1:" + containerKey + "    " + widgetConfig)
                    // After the swap both containers get their close view again.
                    showCloseView(selectedContainerKey)
                    showCloseView(containerKey)
                    //重置选中的containerKey
                    selectedContainerKey = ""
                    // When the complete button shows the OK text, the code triggers its own click
                    // handling to finish editing after a swap.
                    if (btCompleteLazy.text.toString() == resources.getString(R.string.custom_keywords_dialog_ok)) {
                        btCompleteLazy.performClick()
                    }
                }
            }

        } else {
            L.d(logTag + "...小地图模式." , "点击桌面控件: " + widgetKey + " ")
        }
    }

    /**
     * Long clicks are ignored in this layout.
     */
    override fun onLongClickShowListContainer(containerViewName: String) {}

    override fun onPXCConnectStateChange(connected: Boolean) {
        super.onPXCConnectStateChange(connected)
    }

    override fun getHorizontalNoPagingRect(): Rectangle {
        // In landscape an empty Rectangle is returned; in portrait it is filled from
        // svWidgetList's left, top, width and height.
        if (OrientationManager.get().isLand(context)) {
            return Rectangle()
        }
        val rectangle = Rectangle()
        rectangle.setBounds(svWidgetList.left, svWidgetList.top, svWidgetList.width, svWidgetList.height)
        return rectangle
    }

    /**
     * 刷新组件View
     */
    override fun refreshWidgetViews() {
        // 获取所有Widget
        val allWidgetKey = getAllWidgets()
        L.d(logTag, "allWidgetKey1..." + allWidgetKey)
        // widgetConfig is rebuilt from scratch each time. The keys are consecutive numbers that
        // start at the current time in milliseconds, and a skipped widget uses up no key.
        widgetConfig.clear()
        //将支持的widgetKey存到widgetConfig
        var widgetConfigKey: Long = System.currentTimeMillis()
        // Example: for [widget_map, widget_weather] with no navigation support and weather
        // supported, the result is {"T": widget_weather}, where T is the starting time.
        for (widgetKey in allWidgetKey) {
            when (widgetKey) {
                "widget_map" -> {
                    //不支持导航时不保存
                    if (CustomMadeManager.config().supportNavi() || CustomMadeManager.config().supportBaiduNavi()) {
                        widgetConfig[widgetConfigKey.toString()] = widgetKey
                        widgetConfigKey++
                    }
                }
                "widget_music" -> {
                    val isSupportLocalMusic = KeyConfig.get().supportLocalMusic()
                    val isSupportRadio = KeyConfig.get().supportRadio()
                    val isSupportXMLY = KeyConfig.get().supportXMLY()
                    val isSupportQQMusic = QQMusicApi.getInstance(MainApplication.getInstance()).supportQQMusic()
                    // Music is kept if any one of the four sources is supported.
                    if (isSupportLocalMusic || isSupportRadio || isSupportXMLY || isSupportQQMusic) {
                        widgetConfig[widgetConfigKey.toString()] = widgetKey
                        widgetConfigKey++
                    }
                }
                "widget_mirror" -> {
                    //不支持投屏时不保存
                    if (PXCService.getInstance(context).pxcForCar.supportScreenMirroring()) {
                        widgetConfig[widgetConfigKey.toString()] = widgetKey
                        widgetConfigKey++
                    }
                }
                "widget_weather" -> {
                    //不支持天气时不保存
                    if (supportWeather()) {
                        widgetConfig[widgetConfigKey.toString()] = widgetKey
                        widgetConfigKey++
                    }
                }
                "widget_twin" -> {
                    //平行世界功能
                    if (vmSwitchCallback == null) {
                        // Reacts to VM support changing at runtime. When support is lost, the
                        // first view tagged widget_twin and its config are removed; when support
                        // is gained and no twin is present, one is appended without a close
                        // button.
                        vmSwitchCallback = VMBridge.VmSwitchStatusCallback {
                            val containTwin = widgetConfig.containsValue("widget_twin")
                            val supportVm = VMBridge.getImpl().supportVM()
                            L.d(logTag, "refreshSupportVmSwitch: 组件页面回调  $containTwin $supportVm")
                            if (containTwin && !supportVm) {
                                for (childIndex in 0 until showWidgetList.childCount) {
                                    val childAt = showWidgetList.getChildAt(childIndex)
                                    L.d(logTag, "  " + childAt.tag as String)
                                    // The loop breaks right after removeViewAt, because the
                                    // removal shifts the indices of the remaining children.
                                    if ((childAt.tag as String) == "widget_twin") {
                                        removeViewAndPauseDestroy(childAt as InterceptFrameLayout)
                                        removeWidgetConfig(childAt.containerKey)
                                        showWidgetList.removeViewAt(childIndex)
                                        DebugLogInt.log("refreshSupportVmSwitch: 移除平行世界组件 ", childIndex, logTag)
                                        break
                                    }
                                }
                            } else if (!containTwin && supportVm) {
                                L.d(logTag, "refreshSupportVmSwitch: 增加平行世界组件")
                                val newContainerKey = addWidgetToShowLinearLayoutNoClose(showWidgetList, WidgetSizeType.S3_1,
                                        "widget_twin", -1, System.currentTimeMillis().toString())
                                addWidgetConfig(newContainerKey, "widget_twin")
                            }
                        }
                        // The null check above makes sure repeated refreshes do not register
                        // duplicate callbacks.
                        VMBridge.getImpl().registerVmSwitchStatusCallback(vmSwitchCallback!!)
                    }
                    L.d(logTag, "refreshSupportVmSwitch: 组件页面注册  ${VMBridge.getImpl().supportVM()}")
                    // The twin widget is listed only if VM is supported at the moment of the
                    // refresh; later changes go through the callback.
                    if (VMBridge.getImpl().supportVM()) {
                        widgetConfig[widgetConfigKey.toString()] = widgetKey
                        widgetConfigKey++
                    }
                }
                else -> {
                    widgetConfig[widgetConfigKey.toString()] = widgetKey
                    widgetConfigKey++
                }
            }
        }

        //移除当前所有
        for (interceptFrameLayout in mWidgetList) {
            // The old views are paused and destroyed before mWidgetList is cleared, because the
            // loop needs the list's current contents.
            removeViewAndPauseDestroy(interceptFrameLayout)
        }
        mWidgetList.clear()

        //循环去取值，保证有序，初始化控件
        val keys = widgetConfig.keys
        // Keys are parsed to Long and sorted numerically, so the order follows the counter above.
        // Any key other than "vBlockBig" that is not numeric would make toLong throw.
        val keysLong = ArrayList<Long>(keys.size)
        for (key in keys) {
            if (key != "vBlockBig") { // 排除vBlockBig的存储值
                keysLong.add(key.toLong())
            }
        }
        keysLong.sort()
        for (key in keysLong) {
            val widgetKey = widgetConfig[key.toString()]
            // Null or empty widget keys are skipped and get no view.
            if (widgetKey == null || widgetKey.isEmpty()) {
                continue
            }
            L.d(logTag, "保存的数据初始化.....key.." + key + "....Value..." + widgetKey)
            val interceptFrameLayout = createInterceptFrameLayoutForSdk(widgetKey, false)
            mWidgetList.add(interceptFrameLayout)
        }
        // The views are reattached in sorted order, replacing whatever the list held before.
        showWidgetList.removeAllViews()
        for (interceptFrameLayout in mWidgetList) {
            showWidgetList.addView(interceptFrameLayout)
        }
        showWidgetList.requestLayout()
        svWidgetList.requestLayout()
        // Runs after the views are in place, so the container list reflects the new children.
        refreshHomeContainerList()
    }

    override fun getLayoutRes(): Int {
        // As a side effect, every call sets KEY_HOME_LAYOUT, whichever orientation is chosen.
        KEY_HOME_LAYOUT = "home_layout_small"
        return if (OrientationManager.get().isLand(context)) {
            R.layout.custom_screen_wide_land_list
        } else {
            R.layout.custom_screen_wide_port_list
        }
    }

    override fun initView() {
        super.initView()
        logTag = "组件模式-固定列表模式"

        // The lists and views must be ready before refreshWidgetViews below, which reads
        // showWidgetList and mWidgetList.
        mWidgetList = ContainerList()
        mWidgetListAdd = ContainerList()
        showWidgetList = findViewById(R.id.ll_widget_list)!!
        addWidgetListAdd = findViewById(R.id.ll_widget_list_add)!!
        svWidgetList = findViewById(R.id.sv_widget_list)!!
        svWidgetAddList = findViewById(R.id.sv_widget_list_add)!!
        vBlockBig = findViewById<InterceptFrameLayout>(R.id.map_block)!!
        refreshTask = Runnable { refreshWidgetViews() }

        refreshWidgetViews()

        // Keeps at least one shown widget; deleting the last one only shows a toast.
        onClickDelete = { container ->
            LogUtil.i(logTag, "点击了删除")
            if (showWidgetList.childCount > 1) { // 保底1个，不可删除
                showSelectedView("", false)
                selectedContainerKey = ""
                removeViewAndPauseDestroy(container)
                // The container's tag holds its widget key, which is used to look up the container
                // key for config removal.
                val widgetKey = container.tag as String
                val containerKey = getContainerKeyByWidgetKey(widgetKey)
                removeWidget(container)
                removeWidgetConfig(containerKey)
                L.d(logTag, "删除控件..." + containerKey + ".." + widgetConfig)
                showWidgetList.removeView(container)
                // The deleted widget is appended to the waiting list, which scrolls to its end
                // after 500 ms.
                addWidgetToAddLinearLayout(addWidgetListAdd, WidgetSizeType.S3_1, true, -1, widgetKey)
                tvTips.text = resources.getString(R.string.widget_tip2)
                svWidgetAddList.postDelayed({
                    if (svWidgetAddList is ScrollView) {
                        (svWidgetAddList as ScrollView).fullScroll(FOCUS_DOWN)
                    }
                    if (svWidgetAddList is HorizontalScrollView) {
                        (svWidgetAddList as HorizontalScrollView).fullScroll(FOCUS_RIGHT)
                    }
                }, 500)
            } else {
                MToast.show(context, R.string.widget_tip4)
            }
        }
        // Mirrors every edit-mode change into CustomScreenEditModeListener.isEdit.
        editModeChangeListener = { editMode -> DebugLogBool.log("小地图 编辑模式发生变化.....", editMode, logTag); CustomScreenEditModeListener.isEdit = editMode }
        // If edit mode is turned off elsewhere while the complete button is visible, its click
        // handler runs so this screen leaves editing too.
        CustomScreenEditModeListener.registerModeChangeListener { editMode ->
            if (btCompleteLazy.visibility == View.VISIBLE && !editMode) {
                btCompleteLazy.performClick()
            }
        }
        BaiduMapEntryHelper.getInstance().registerActivateCallBack(activateCallBack)
        // Only outside an Activity context, and only for stand or neutral config, a refresh is
        // scheduled after the custom-made config arrives. Any pending refresh is cancelled first.
        if (context !is Activity) {
            if (Config.isStand() || Config.isNeutral()) {
                L.d(logTag, "非Activity环境，非SDK环境")
                CustomMadeManager.get().getCustomMade {
                    CBThreadPoolExecutor.removeOnMainDelayRunnable(refreshTask)
                    CBThreadPoolExecutor.runOnMainThread(refreshTask, 100)
                }
            }
        }
        //禁止壁纸模糊
        val preferences = context.getSharedPreferences("share_data", Context.MODE_PRIVATE)
        // commit writes the blur flag as false synchronously, on every initView.
        preferences.edit().putBoolean("KEY_WALLPAPER_IS_BLUR", false).commit()
    }

    @JvmField
    val activateCallBack: BaiduMapEntryHelper.ActivateCallBack = BaiduMapEntryHelper.ActivateCallBack {
        // Same cancel-then-post pattern as in initView, so repeated activations collapse into one
        // refresh 100 ms later.
        CBThreadPoolExecutor.removeOnMainDelayRunnable(refreshTask)
        CBThreadPoolExecutor.runOnMainThread(refreshTask, 100)
    }

    override fun onDestroy() {
        // Releases the VM callback only if it was ever registered, then nulls it so a later
        // refresh would register a new one.
        if (vmSwitchCallback != null) {
            VMBridge.getImpl().unregisterVmSwitchStatusCallback(vmSwitchCallback)
        }
        vmSwitchCallback = null
        // This removes every registered edit-mode listener, not only this screen's.
        CustomScreenEditModeListener.unRegisterAllChangeModeListener()
        BaiduMapEntryHelper.getInstance().unRegisterActivateCallBack(activateCallBack)
        super.onDestroy()
    }
}
