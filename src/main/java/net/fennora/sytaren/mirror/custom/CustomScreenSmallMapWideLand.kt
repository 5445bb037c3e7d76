/*
 * A landscape or portrait home screen that shows a row of same-size widgets and lets the user edit
 * that row. refreshWidgetViews builds widgetConfig from getAllWidgets(), keeping only the widgets
 * the device supports, and fills the visible row from it. In edit mode, a first tap on a shown
 * widget selects it, and a second tap either clears the selection or swaps the two widgets.
 * Tapping an item in the add row either appends it or replaces the selected widget, and deleting
 * moves a widget back to the add row. Callbacks registered in initView and during refresh are
 * removed again in onDestroy.
 */
package net.fennora.sytaren.mirror.custom

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import net.fennora.sytaren.CustomScreenEditModeListener
import net.fennora.sytaren.baidumap.BaiduMapEntryHelper
import net.fennora.sytaren.bridge.VMBridge
import net.fennora.sytaren.common.CustomMadeManager
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse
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
import net.fennora.custom.home.annotation.HomeContainerList
import net.fennora.custom.home.annotation.HomeLayout
import net.fennora.custom.home.base.ContainerList
import net.fennora.custom.home.base.InterceptFrameLayout
import net.fennora.custom.home.enums.WidgetSizeType

@HomeLayout(key = "custom_wide_land_small_map")
class CustomScreenSmallMapWideLand @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AbstractCustomHome(context, attrs, defStyle) {

    @HomeContainerList(sizeType = WidgetSizeType.S3_1)
    lateinit var mWidgetList: ContainerList<InterceptFrameLayout>

    @HomeContainerList(sizeType = WidgetSizeType.S3_1)
    lateinit var mWidgetListAdd: ContainerList<InterceptFrameLayout>
    lateinit var showWidgetList: LinearLayoutCompat
    lateinit var addWidgetListAdd: LinearLayoutCompat
    lateinit var svWidgetList: HorizontalScrollView
    lateinit var svWidgetAddList: HorizontalScrollView
    /**
     * Reassigned to the same text in initView and used as the tag for every log call in this
     * class.
     */
    private var logTag: String = "小地图模式"

    /**
     * Container key of the widget picked in edit mode; an empty string means nothing is selected.
     * It is cleared after a swap, a replacement or a delete.
     */
    private var selectedContainerKey = ""

    /**
     * Looked up on first use; the `!!` throws if the inflated layout has no view with this id.
     */
    private val btComplete: Button by lazy { findViewById<Button>(R.id.bt_complete)!! }
    private val tvTips: TextView by lazy { findViewById<TextView>(R.id.tv_tips)!! }
    private val viewCover: View by lazy { findViewById<View>(R.id.view_cover)!! }

    /**
     * Held as a field so the same instance registered in initView can be unregistered in
     * onDestroy.
     */
    private val activateCallback = BaiduMapEntryHelper.ActivateCallBack { isActivate: Boolean ->
        onBaiduMapActivated(
            isActivate
        )
    }

    /**
     * Shows the "all added" tip only when getRemainWidget reports no S3_1 widgets left to add. It
     * then always scrolls the shown row to its right end, where a newly appended widget lands.
     */
    private fun refreshTipAndScroll() {
        if (getRemainWidget(WidgetSizeType.S3_1).size == 0) {
            tvTips.text = resources.getText(R.string.widget_tip_all_add)
        }
        svWidgetList.fullScroll(View.FOCUS_RIGHT)
    }

    /**
     * Stays null until refreshWidgetViews first meets "widget_twin", so registration with VMBridge
     * happens at most once per instance.
     */
    private var vmSwitchCallback: VMBridge.VmSwitchStatusCallback? = null

    /**
     * Brings the "widget_twin" entry in line with current VM support. If it is present but
     * unsupported, its view and config entry are removed. If it is absent but supported, it is
     * appended under a fresh timestamp key. When both are true or both are false, nothing changes.
     */
    private fun refreshVmSwitchWidget() {
        val contains = widgetConfig.containsValue("widget_twin")
        val supportVM = VMBridge.getImpl().supportVM()
        L.d(
            logTag,
            "refreshSupportVmSwitch: 组件页面回调  $contains $supportVM"
        )
        when {

            contains && !supportVM -> {

                showWidgetList.apply {
                    for (i in 0 until childCount) {
                        val tag = getChildAt(i).tag as String
                        L.d(logTag, "  $tag")
                        if (tag == "widget_twin") {
                            // The loop must break after removing a child, because the later
                            // indexes shift and childCount no longer matches the range being
                            // iterated.
                            removeViewAt(i)
                            removeWidgetConfig(getContainerKeyByWidgetKey("widget_twin"))
                            DebugLogInt.log("refreshSupportVmSwitch: 移除平行世界组件 ", i, logTag)
                            break
                        }
                    }
                }
            }
            !contains && supportVM -> {

                L.d(
                    logTag,
                    "refreshSupportVmSwitch: 增加平行世界组件"
                )
                // Unlike the tap path, this uses the NoClose variant to append the widget at
                // position -1.
                val addWidgetToShowLinearLayout = addWidgetToShowLinearLayoutNoClose(
                    showWidgetList,
                    WidgetSizeType.S3_1,
                    "widget_twin",
                    -1,
                    System.currentTimeMillis().toString()
                )
                addWidgetConfig(addWidgetToShowLinearLayout, "widget_twin")
            }
        }
    }

    private fun onCustomMadeResponse(response: CustomMadeResponse) {
        refreshWidgetViews()
    }

    private fun onBaiduMapActivated(isActivate: Boolean) {
        refreshWidgetViews()
    }

    /**
     * Handles a tap on an item in the add row. With no selection, the widget is appended to the
     * shown row under a new timestamp key. With a selection, the selected widget is replaced in
     * place and the displaced widget goes back into the add row. Either way, the tapped item then
     * leaves the add row.
     */
    override fun onClickAddListContainer(containerView: ViewGroup, containerKey: String, widgetKey: String) {
        if (selectedContainerKey.isNullOrEmpty()) {

            val newContainerKey = addWidgetToShowLinearLayout(
                showWidgetList,
                WidgetSizeType.S3_1,
                widgetKey,
                -1,
                System.currentTimeMillis().toString()
            )
            addWidgetConfig(newContainerKey, widgetKey)
            L.d(logTag, "添加控件..." + newContainerKey + ".." + widgetConfig)
            // Delayed so the scroll runs after the newly added child has been laid out and the
            // row's width includes it.
            svWidgetList.postDelayed({ refreshTipAndScroll() }, 100)

        } else {
            // Both positions start at -2 and keep that value unless a matching child is found in
            // the loops below.
            var addPosition = -2
            var showPosition = -2

            for (i in 0 until showWidgetList.childCount) {
                val child: View = showWidgetList.getChildAt(i)
                if (child is InterceptFrameLayout) {
                    if (child.containerKey == selectedContainerKey) {
                        showPosition = i
                    }
                }
            }

            // Read before removeWidgetConfig, because that call drops the mapping this lookup
            // depends on.
            val clickWidgetKey =
                getWidgetKeyByContainerKey(selectedContainerKey)
            removeWidgetConfig(selectedContainerKey)
            showWidgetList.removeViewAt(showPosition)
            Log.d(
                logTag, "点击待添加列表 " +
                        "clickContainerKey: $selectedContainerKey     WidgetKey$clickWidgetKey"
            )

            // Passing the old selectedContainerKey at showPosition keeps both the slot and the
            // key. Because keys are sorted numerically on the next refresh, the replacement keeps
            // the replaced widget's order.
            val newContainerKey: String = addWidgetToShowLinearLayout(
                showWidgetList,
                WidgetSizeType.S3_1,
                widgetKey,
                showPosition,
                selectedContainerKey
            )
            Log.d(
                logTag,
                "点击待添加列表:  newContainerKey:$newContainerKey   showPosition:$showPosition   "
            )

            addWidgetConfig(newContainerKey, widgetKey)
            // This loop only logs the add row's container keys.
            for (i in 0 until addWidgetListAdd.childCount) {
                val addItem: InterceptFrameLayout =
                    addWidgetListAdd.getChildAt(i) as InterceptFrameLayout
                Log.d(
                    logTag,
                    " containerKey:   " + containerKey + "  点击待添加列表 index " + i + " :   " + addItem.containerKey
                )
            }
            for (i in 0 until addWidgetListAdd.childCount) {
                val child: View = addWidgetListAdd.getChildAt(i)
                if (child is InterceptFrameLayout) {
                    if (child.containerKey == containerKey) {
                        addPosition = i
                    }
                }
            }
            Log.d(logTag, "点击待添加列表 addPosition: $addPosition")
            // Inserts the displaced widget right after the tapped add item, which is removed
            // below, so the displaced widget takes its slot. For example, if the tapped item is at
            // index 2, the displaced widget goes in at 3 and moves to 2 after the removal.
            addWidgetToAddLinearLayout(
                addWidgetListAdd,
                WidgetSizeType.S3_1, true, addPosition + 1, clickWidgetKey
            )
        }
        // These steps run in both branches: clear the selection, reset the tip, and take the
        // tapped item out of the add row.
        showSelectedView("", false)
        selectedContainerKey = ""
        tvTips.text = resources.getString(R.string.widget_tip2)
        removeViewAndPauseDestroy(containerView)
        addWidgetListAdd.removeView(containerView)
    }

    /**
     * Taps on the shown row only act in editMode. Tapping A selects A, and tapping A again
     * deselects it. Tapping A and then B swaps their views and config entries and leaves nothing
     * selected.
     */
    override fun onClickShowListContainer(containerKey: String, widgetKey: String) {
        L.d(logTag, "onContainerClick.....containerKey..$containerKey....widgetKey..$widgetKey")
        if (editMode) {
            if (selectedContainerKey.isEmpty()) {

                selectedContainerKey = containerKey
                showSelectedView(containerKey, true)
                DebugLogString.log(
                    StringBuilder("短按事件触发....无选中, 点击选中 clickContainerKey: "),
                    selectedContainerKey,
                    "$logTag..$containerKey"
                )
                tvTips.text = resources.getString(R.string.widget_tip)

            } else if (selectedContainerKey == containerKey) {
                showSelectedView(selectedContainerKey, false)
                selectedContainerKey = ""
                L.d(
                    logTag + ".." + containerKey,
                    "短按事件触发....点击已选中, 取消选中  " + "clickContainerKey: $selectedContainerKey "
                )
                tvTips.text = resources.getString(R.string.widget_tip2)

            } else {
                L.d(
                    logTag + ".." + containerKey,
                    "短按事件触发....点击不同, 交换位置 $selectedContainerKey  $containerKey"
                )
                // The views and the widgetConfig entries are swapped with the same two keys, so
                // the screen and the saved mapping stay in step.
                changeWidgetPosition(selectedContainerKey, containerKey)
                changeWidgetConfig(selectedContainerKey, containerKey)
                tvTips.text = resources.getString(R.string.widget_tip2)
                L.d(logTag, " 交换控件...0: $selectedContainerKey..1:$containerKey    $widgetConfig")
                showCloseView(selectedContainerKey)
                showCloseView(containerKey)
                selectedContainerKey = ""

                // When the complete button shows the dialog OK text, a click on it is performed
                // after the swap.
                if (btComplete.text.toString() == resources.getString(R.string.custom_keywords_dialog_ok)) {
                    btComplete.performClick()
                }
            }
        } else {
            L.d(logTag + "...小地图模式.", "点击桌面控件: $widgetKey ")

        }
    }

    override fun onLongClickShowListContainer(containerViewName: String) {

    }


    /**
     * Rebuilds widgetConfig from scratch and replaces every child of the shown row. Keys start at
     * the current millis and go up by one only for widgets that are kept. For example, with
     * mirror, map and weather at time 1000 and map unsupported, the keys are "1000" for mirror and
     * "1001" for weather. Names not listed in the when are always kept.
     */
    override fun refreshWidgetViews() {
        L.d(logTag, "allWidgetKey2..." + getAllWidgets())
        widgetConfig.clear()
        var count = System.currentTimeMillis()
        for (viewName in getAllWidgets()) {
            var isAdd = true
            when (viewName) {

                "widget_mirror" -> {
                    isAdd = PXCService.getInstance(context).pxcForCar.supportScreenMirroring()
                }


                "widget_map" -> {
                    isAdd = CustomMadeManager.config().supportNavi() || CustomMadeManager.config()
                        .supportBaiduNavi()
                }


                "widget_weather" -> {
                    isAdd = supportWeather()
                }


                "widget_twin" -> {
                    // Registers the VM switch callback only once, so that later support changes
                    // call refreshVmSwitchWidget.
                    if (vmSwitchCallback == null) {
                        vmSwitchCallback = VMBridge.VmSwitchStatusCallback {
                            refreshVmSwitchWidget()
                        }
                        VMBridge.getImpl().registerVmSwitchStatusCallback(vmSwitchCallback!!)
                    }
                    L.d(logTag, "refreshSupportVmSwitch: 壁纸页面注册  " + VMBridge.getImpl().supportVM())
                    isAdd = VMBridge.getImpl().supportVM()
                }
                "widget_music" -> {
                    val supportLocalMusic = KeyConfig.get().supportLocalMusic()
                    val supportRadio = KeyConfig.get().supportRadio()
                    val supportXMLY = KeyConfig.get().supportXMLY()
                    val supportQqMusic = QQMusicApi.getInstance(
                        MainApplication.getInstance()
                    ).supportQQMusic()
                    // The music widget is kept if any one of the four sources is supported.
                    isAdd = supportLocalMusic || supportRadio || supportXMLY || supportQqMusic
                }
                else -> {}
            }

            if (isAdd) {
                widgetConfig[count.toString()] = viewName
                count++
            }
        }

        mWidgetList.clear()

        // keys are increasing timestamps, so sorting them restores the insertion order
        val keys = widgetConfig.keys
        val list: MutableList<Long> = ArrayList()
        for (key in keys) {
            list.add(key.toLong())
        }
        list.sort()
        for (aLong in list) {
            val widgetKey = widgetConfig[aLong.toString()]
            if (!widgetKey.isNullOrEmpty()) {
                L.d(
                    logTag,
                    "保存的数据初始化.....key..$aLong....Value...$widgetKey"
                )
                val layout = createInterceptFrameLayoutForSdk(widgetKey, false)
                mWidgetList.add(layout)
            }
        }
        // The row is emptied before the rebuilt mWidgetList is added, so no old child views
        // remain.
        showWidgetList.removeAllViews()
        for (layout in mWidgetList) {
            showWidgetList.addView(layout)
        }
        showWidgetList.requestLayout()
        svWidgetList.requestLayout()
        refreshHomeContainerList()
    }

    /**
     * Reports the widget scroller's left, top, width and height, in that order, as the arguments
     * to setBounds.
     */
    override fun getHorizontalNoPagingRect(): Rectangle {
        val rectangle = Rectangle()
        rectangle.setBounds(svWidgetList.left, svWidgetList.top, svWidgetList.width, svWidgetList.height)
        return rectangle
    }

    /**
     * As a side effect, it sets KEY_HOME_LAYOUT to "home_layout_small" before returning the layout
     * for the current orientation.
     */
    override fun getLayoutRes(): Int {
        KEY_HOME_LAYOUT = "home_layout_small"
        return if (OrientationManager.get().isLand(context)) {
            R.layout.custom_screen_wide_land_small_map
        } else {
            R.layout.custom_screen_wide_port_small_map
        }
    }

    /**
     * The four lateinit views are bound before refreshWidgetViews, which reads showWidgetList and
     * svWidgetList. Calling the refresh earlier would throw on uninitialized properties.
     */
    override fun initView() {
        super.initView()
        logTag = "小地图模式"

        mWidgetList = ContainerList()
        mWidgetListAdd = ContainerList()
        showWidgetList = findViewById(R.id.ll_widget_list)!!
        addWidgetListAdd = findViewById(R.id.ll_widget_list_add)!!
        svWidgetList = findViewById(R.id.sv_widget_list)!!
        svWidgetAddList = findViewById(R.id.sv_widget_list_add)!!

        refreshWidgetViews()

        // Deletion is refused with a toast when only one widget is shown, so the row never becomes
        // empty. The container key is looked up by the view's tag before removeWidgetConfig drops
        // it, and the widget key is wrapped in an array for the vararg spread.
        onClickDelete = { view: ViewGroup ->
            LogUtil.i(logTag, "点击了删除")
            if (showWidgetList.childCount > 1) {
                showSelectedView("", false)
                selectedContainerKey = ""
                removeViewAndPauseDestroy(view)
                val clickWidgetKey = arrayOf<String>(view.tag as String)
                val containerKey = getContainerKeyByWidgetKey(clickWidgetKey[0])
                removeWidget(view)
                removeWidgetConfig(containerKey)
                L.d(logTag, "删除控件..." + containerKey + ".." + widgetConfig.toString())
                showWidgetList.removeView(view)
                addWidgetToAddLinearLayout(
                    addWidgetListAdd,
                    WidgetSizeType.S3_1,
                    true,
                    -1,
                    *clickWidgetKey
                )
                tvTips.text = resources.getString(R.string.widget_tip2)
                // Waits 500 ms and then scrolls the add row to its right end, where the returned
                // widget was appended at position -1.
                svWidgetAddList.postDelayed({ svWidgetAddList.fullScroll(View.FOCUS_RIGHT) }, 500)
            } else {
                MToast.show(context, R.string.widget_tip4)
            }
        }

        // Mirrors every edit-mode change into the shared CustomScreenEditModeListener.isEdit flag.
        editModeChangeListener = { change: Boolean ->
            DebugLogBool.log("小地图 编辑模式发生变化.....", change, logTag)
            CustomScreenEditModeListener.isEdit = change
        }

        // A visibility of 0 is View.VISIBLE. When edit mode is switched off elsewhere while the
        // complete button is showing, a click on it is performed.
        CustomScreenEditModeListener.registerModeChangeListener { edit: Boolean ->
            if (btComplete.visibility == 0 && !edit) {
                btComplete.performClick()
            }
        }
        // The custom-made config is fetched only outside an Activity context and when Config
        // reports stand or neutral. Its response triggers a full widget refresh.
        if (context !is Activity) {
            if (Config.isStand() || Config.isNeutral()) {
                L.d(logTag, "非Activity环境，非SDK环境")
                CustomMadeManager.get().getCustomMade { response: CustomMadeResponse ->
                    onCustomMadeResponse(
                        response
                    )
                }
            }
        }
        // Paired with the unregister call in onDestroy. Each activation event rebuilds the widget
        // row.
        BaiduMapEntryHelper.getInstance().registerActivateCallBack(activateCallback)
        // The blur flag is set to false with commit(), which writes synchronously before initView
        // returns.
        context.getSharedPreferences("share_data", Context.MODE_PRIVATE)
            .edit().putBoolean("KEY_WALLPAPER_IS_BLUR", false).commit()
    }

    /**
     * Removes the callbacks added in initView and refreshWidgetViews before handing off to
     * super.onDestroy(). The VM callback is unregistered only if it was ever created, and the
     * field is then nulled.
     */
    override fun onDestroy() {
        L.d(logTag, "onDestroy")
        val callback = vmSwitchCallback
        if (callback != null) {
            VMBridge.getImpl().unregisterVmSwitchStatusCallback(callback)
        }
        vmSwitchCallback = null
        CustomScreenEditModeListener.unRegisterAllChangeModeListener()
        BaiduMapEntryHelper.getInstance().unRegisterActivateCallBack(activateCallback)
        super.onDestroy()
    }

    override fun onPXCConnectStateChange(connect: Boolean) {
        super.onPXCConnectStateChange(connect)
    }
}
