/*
 * Builds the landscape three-block home layout and an edit mode for swapping the widget in a
 * selected container with one from a list of remaining widgets. A long press enters edit mode,
 * selects the container, shows the add panel and fills the list. In edit mode a short press moves
 * the selection and rebuilds the list. Tapping a list entry puts the container's old widget back
 * into the list and installs the chosen one. The complete button undoes all of this, and these
 * steps share selectedContainerKey and editMode.
 */
package net.fennora.sytaren.mirror.custom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import net.fennora.sytaren.CustomScreenEditModeListener
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.log.DebugLogBool
import net.fennora.sytaren.log.DebugLogStrings
import net.fennora.sytaren.utils.L
import net.fennora.sytaren.utils.SpUtil
import net.fennora.custom.home.annotation.HomeContainer
import net.fennora.custom.home.annotation.HomeLayout
import net.fennora.custom.home.base.InterceptFrameLayout
import net.fennora.custom.home.enums.WidgetSizeType

/**
 * Des:横版领航 默认3块布局
 */
@HomeLayout(key = "custom_wide_land")
class CustomScreenWideLand @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AbstractCustomHome(context, attrs, defStyleAttr) {

    /**
     * These views are looked up lazily on first use, after inflation, and !! throws if an id is
     * missing.
     */
    private val btComplete: Button by lazy { findViewById(R.id.bt_complete)!! }
    private val clAdd: ConstraintLayout by lazy { findViewById(R.id.cl_add)!! }
    private val addWidgetListAdd: LinearLayoutCompat by lazy { findViewById(R.id.ll_widget_list)!! }
    /**
     * Holds the key of the container selected in edit mode. An empty string means no container is
     * selected, and the complete button resets it to that.
     */
    private var selectedContainerKey = ""


    override fun onPXCConnectStateChange(connect: Boolean) {
        super.onPXCConnectStateChange(connect)
        // Only the two map-type widgets receive the state, and as? skips a null widget or a widget
        // of another type. vBlockUp defaults to a music widget, so it passes the state on only
        // when it holds a WidgetMapInfo.
        val widgetMapInfo = getWidget(vBlockUp) as? WidgetMapInfo
        widgetMapInfo?.onPXCConnectStateChange(connect)
        val widgetMapBig = getWidget(vBlockBig) as? WidgetMapBig
        widgetMapBig?.onPXCConnectStateChange(connect)
    }

    override fun getLayoutRes(): Int {
        // initView sets the same value, so it is in place whichever of the two runs first.
        KEY_HOME_LAYOUT = "home_layout_big"
        return R.layout.custom_screen_wide_land
    }

    override fun initView() {
        super.initView()
        KEY_HOME_LAYOUT = "home_layout_big"
        vBlockBig = findViewById(R.id.map_block)!!
        vBlockUp = findViewById(R.id.map_info_block)!!
        vBlockDown = findViewById(R.id.music_block)!!
        // All registered listeners are dropped before this one is added. When edit mode is turned
        // off from elsewhere while the complete button is showing, the button is clicked so that
        // the same teardown runs.
        CustomScreenEditModeListener.unRegisterAllChangeModeListener()
        CustomScreenEditModeListener.registerModeChangeListener { isEdit ->
            if (btComplete.visibility == View.VISIBLE && !isEdit) {
                btComplete.performClick()
            }
        }
        editModeChangeListener = {
            DebugLogBool.log("大地图 编辑模式发生变化.....", it, "zmin")
            CustomScreenEditModeListener.isEdit = it
        }
    }

    @HomeContainer(defaultWidget = "map_big", sizeType = WidgetSizeType.S3_6)
    lateinit var vBlockBig: InterceptFrameLayout

    @HomeContainer(defaultWidget = "widget_music_32", sizeType = WidgetSizeType.S3_2)
    lateinit var vBlockUp: InterceptFrameLayout

    @HomeContainer(defaultWidget = "air_conditioner", sizeType = WidgetSizeType.S3_1)
    lateinit var vBlockDown: InterceptFrameLayout

    override fun onLongClickShowListContainer(containerViewName: String) {
        super.onLongClickShowListContainer(containerViewName)
        DebugLogStrings.log("长按事件触发....333.", containerViewName, "zmin $editMode")
        // A long press only acts outside edit mode, so a second long press while editing is
        // ignored.
        if (!editMode) {
            // The tip shows once, because the flag defaults to true and is stored as false before
            // the toast.
            if (SpUtil.getBoolean(context, "widget_first_tip1", true)) {
                SpUtil.put(context, "widget_first_tip1", false)
                MToast.show(context, R.string.widget_tip)
            }
            selectedContainerKey = containerViewName
            editMode = true
            // The panel copies this view's own visibility, so it stays hidden while the screen
            // itself is hidden.
            clAdd.visibility = this.visibility
            interceptTouchEvent(true)
            showSelectedView(containerViewName, true)
            // The listener is set again on each entry into edit mode. Each ViewGroup child of the
            // list is passed to removeViewAndPauseDestroy before the list is emptied.
            btComplete.setOnClickListener {
                selectedContainerKey = ""
                editMode = false
                clAdd.visibility = View.GONE
                interceptTouchEvent(false)
                showSelectedView("", false)
                for (i in 0 until addWidgetListAdd.childCount) {
                    val childAt: View = addWidgetListAdd.getChildAt(i)
                    if (childAt is ViewGroup) {
                        removeViewAndPauseDestroy(childAt)
                    }
                }
                addWidgetListAdd.removeAllViews()
            }
            // The list is filled only when it is empty, from the remaining widgets of the selected
            // container's size type, each added with index -1.
            if (addWidgetListAdd.childCount == 0) {
                //待添加列表为空时填充可用插件
                val widgetType = getWidgetTypeByContainerKey(selectedContainerKey)
                val remainWidget = getRemainWidget(widgetType)
                for (remainWidget1 in remainWidget) {
                    addWidgetToAddLinearLayout(
                        addWidgetListAdd,
                        widgetType,
                        false,
                        -1,
                        remainWidget1.key
                    )
                }
            }
        }
    }


    override fun onClickAddListContainer(
        containerView: ViewGroup,
        containerKey: String,
        widgetKey: String
    ) {
        L.d("zmin $editMode", "点击了待添加列表...插件key." + widgetKey + "...容器key." + containerKey);
        //1.删除待选列表中被选中插件
        //2.需要先获取要填充的可添加
        var findIndex = -1
        // This finds the tapped entry's position, which is passed as the index for the widget put
        // back. For example, tapping the second entry gives 1. findIndex stays -1 if the view is
        // not a child of the list.
        for (i in 0 until addWidgetListAdd.childCount) {
            val childAt = addWidgetListAdd.getChildAt(i)
            if (childAt == containerView) {
                findIndex = i;
                break;
            }
        }
        removeViewAndPauseDestroy(containerView)
        addWidgetListAdd.removeView(containerView)
        //把容器中原来的插件放回待添加列表
        val widgetType = getWidgetTypeByContainerKey(selectedContainerKey)
        addWidgetToAddLinearLayout(
            addWidgetListAdd,
            widgetType,
            false,
            findIndex,
            getWidgetKeyByContainerKey(selectedContainerKey)
        )
        //3.将插件添加到选中容器
        addWidget(selectedContainerKey, widgetKey)
        //4.保存当前插件的配置
        addWidgetConfig(selectedContainerKey, widgetKey)
        //刷新选中框
        showSelectedView(selectedContainerKey, true)
    }

    override fun onClickShowListContainer(containerKey: String, widgetKey: String) {
        super.onClickShowListContainer(containerKey, widgetKey)
        L.d("zmin", "短按事件触发.....containerKey.." + containerKey + "....widgetKey.." + widgetKey)
        // The widget key of the selected container is compared with the tapped widget key. A tap
        // does nothing when these match, including a tap on another container that holds the same
        // widget key.
        if (getWidgetKeyByContainerKey(selectedContainerKey) != widgetKey) {
            if (!editMode) {
                //非编辑模式下只记录点击
                L.d("zmin...大地图模式.", "点击桌面控件: $widgetKey ")
            } else {
                //是选中模式时需要先取消之前选中框 在选中框当前插件
                showSelectedView(selectedContainerKey, false)
                selectedContainerKey = containerKey
                //刷新选中框
                showSelectedView(containerKey, true)

                // Unlike a long press, this always rebuilds the list for the newly selected
                // container's size type.
                val addWidget1 = getWidgetTypeByContainerKey(containerKey)
                //在此处第一步进行addView清除操作
                addWidgetListAdd.removeAllViews()
                val remainWidget = getRemainWidget(addWidget1)
                for (remain in remainWidget) {
                    //在此之前需要移除所有View 需要在引用视图展示之前
                    addWidgetToAddLinearLayout(
                        addWidgetListAdd,
                        addWidget1,
                        false,
                        -1,
                        remain.key
                    )
                }
            }
        }
    }
}
