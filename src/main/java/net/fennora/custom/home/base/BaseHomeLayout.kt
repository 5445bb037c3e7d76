/*
 * Builds a configurable home screen on a ConstraintLayout and fills it with widget cards. A
 * subclass supplies a layout resource and annotates its container fields; at construction the base
 * inflates the layout, loads the saved container-to-widget map from SPUtils storage, runs
 * initView, and then reads the annotated fields by reflection to register containers and fill
 * them. Three structures share the state: containerTriples holds each container key with its
 * ViewGroup and ContainerProp, widgetMap holds the BaseWidgetView placed under each container key,
 * and widgetConfig is the persisted containerKey-to-widgetKey map, written back as JSON after each
 * config change. Edit mode, selection borders, close icons and position swaps all work on these
 * structures, and lifecycle calls are passed on to every placed widget.
 */
package net.fennora.custom.home.base

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.LayoutRes
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout

import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ToastUtils

import net.fennora.custom.home.CustomHomeSdk
import net.fennora.custom.home.LogUtil
import net.fennora.custom.home.R
import net.fennora.custom.home.annotation.HomeContainer
import net.fennora.custom.home.annotation.HomeContainerList
import net.fennora.custom.home.annotation.HomeLayout
import net.fennora.custom.home.annotation.WidgetView
import net.fennora.custom.home.enums.WidgetSizeType
import net.fennora.custom.home.model.ContainerProp
import net.fennora.custom.home.model.WidgetData
import net.fennora.custom.home.utils.CustomHomeViewFactory

/**
 * Kotlin runs this base init block before the subclass's own property initializers. So the fields
 * annotated HomeContainer or HomeContainerList must be assigned inside initView (for example by
 * view lookup after inflation), which runs before getContainers reads them. A field that is still
 * null fails the type checks there and raises a RuntimeException.
 */
abstract class BaseHomeLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs) {

    /**
     * There is one entry per registered container: its key, the ViewGroup and its ContainerProp.
     * Lookups by key use first{}, which throws NoSuchElementException when the key is absent.
     * addToContainerTriples skips keys that are already present, but the
     * addWidgetToShowLinearLayout methods add entries directly without that check.
     */
    var containerTriples = mutableListOf<Triple<String, ViewGroup, ContainerProp>>()
    /**
     * Holds the widget shown in each container, keyed by container key rather than widget key.
     * addWidget, removeWidget, removeWidgetConfig and changeWidgetPosition keep it in step with
     * containerTriples, and the lifecycle methods iterate over it.
     */
    private var widgetMap = hashMapOf<String, BaseWidgetView>()
    /**
     * This is the persisted map of containerKey to widgetKey. A missing entry and an entry with an
     * empty value mean different things to getContainers: a missing entry lets the annotation's
     * defaultWidget be placed, while an empty value leaves the container empty.
     */
    var widgetConfig = hashMapOf<String, String>()
    /**
     * Read from the runtime subclass, so it is that concrete layout's annotation, or null when the
     * subclass has none.
     */
    private val annotation = this.javaClass.getAnnotation(HomeLayout::class.java)
    /**
     * Picks the side span in getSDkElementWidth: 100dp when true, 24dp when false. Because
     * elementWidth is lazy, only the value in effect at its first read counts.
     */
    var isLand = true

    //卡片UI宽度
    val elementWidth:Int by lazy { getSDkElementWidth() }

    /**
     * Key under the CustomHomeSdk SPUtils store where widgetConfig is saved. The value
     * "home_layout_small" also switches createInterceptFrameLayout to fixed sizes.
     * loadWidgetConfig in init reads whatever value this holds at that moment.
     */
    var KEY_HOME_LAYOUT  = ""

    /**
     * 6dp converted to px. addWidget uses it for the side margins and, doubled, for the bottom
     * margin of placed widgets; addWidgetToAdd uses it on all four sides.
     */
    private val widgetMargin:Int by lazy { DisplayUtil.dpTopx(context, 6) }


    /**
     * The setter first pushes the flag to every widget in widgetMap, then notifies the listener,
     * and only then stores it, so reading editMode inside the listener still returns the old
     * value. It does not touch the containers' InterceptFrameLayout.isEditMode;
     * interceptTouchEvent sets that separately.
     */
    var editMode = false
        set(value) {
            if (value) {
                for (entry in widgetMap) {
                    entry.value.editMode = true
                }
            }else{
                for (entry in widgetMap) {
                    entry.value.editMode = false
                }
            }
            // The listener fires on every assignment, even when the value does not change.
            editModeChangeListener?.let { it(value) }
            field = value
        }

    //进入或者退出编辑模式时 触发
    var editModeChangeListener: ((Boolean) -> Unit)? = null

    /**
     * Must be assigned before any container created with needClose = true gets a delete click;
     * otherwise the callback throws UninitializedPropertyAccessException.
     */
    lateinit var onClickDelete: ( InterceptFrameLayout) -> Unit


    /**
     * The order matters. The layout is inflated first so initView can find views. The config is
     * loaded before getContainers so it can choose widgets from widgetConfig. initView must assign
     * the container fields before getContainers reads them.
     */
    init {
        LogUtil.i("BaseHomeLayout", "base init")
        val layoutRes = getLayoutRes()
        // A value of 0 means there is no layout resource, so the subclass has to build its views
        // itself in initView.
        if (layoutRes != 0) {
            this.inflate(layoutRes)
        }
        //首先获取缓存配置
        loadWidgetConfig()
        this.initView()
        this.getContainers()
    }

    /**
     * Scans all of widgetMap. If the same widget key sits in several containers, the key seen last
     * in HashMap order is returned; if none matches, the result is an empty string.
     */
    fun getContainerKeyByWidgetKey(widgetKey:String):String {
        var key = ""
        for (entry in widgetMap){
            if (entry.value.mWidgetKey == widgetKey){
                key = entry.value.mContainerKey
            }
        }
        return key
    }
    /**
     * Returns the mWidgetKey of the widget held under that container key, or an empty string when
     * that container has no widget.
     */
    fun getWidgetKeyByContainerKey(containerKey:String):String {
        var wkey = ""
        for (entry in widgetMap){
            if (entry.key == containerKey){
                wkey = entry.value.mWidgetKey
            }
        }
        return wkey
    }



    /**
     * Throws NoSuchElementException if containerKey was never registered in containerTriples.
     */
    fun getWidgetTypeByContainerKey(containerKey:String):WidgetSizeType {
        return this.containerTriples.first { it.first == containerKey }.third.sizeType
    }

    /**
     * With attachToRoot set to true, the inflated views become direct children of this layout, and
     * the returned View is this layout itself.
     */
    fun inflate(@LayoutRes layoutRes: Int): View {
        LogUtil.i("BaseHomeLayout", "inflate")
        return LayoutInflater.from(context).inflate(layoutRes, this, true)
    }

    /**
     * 从当前类及其父类的字段中找出带有注解HomeContainer或HomeContainerList的容器， 解析开来
     */
    private fun getContainers() {
        // Starts with the runtime class's fields and walks up the superclass chain, stopping
        // before BaseHomeLayout (compared by name), so fields of the base class itself are never
        // scanned. Example: MyLayout extends MidLayout extends BaseHomeLayout scans the fields of
        // MyLayout and of MidLayout.
        var fields = this::class.java.declaredFields
        var clazz: Class<*> = javaClass
        LogUtil.i("BaseHomeLayout", clazz.superclass.name)
        while (!(clazz.superclass == null || clazz.superclass.name == "net.fennora.custom.home.base.BaseHomeLayout")) {
            clazz = clazz.superclass as Class<*>
            fields += clazz.declaredFields
        }

        fields.forEach { field ->
            var key = ""
            var prop: ContainerProp? = null
            // For a HomeContainer field, the value must be a ViewGroup, otherwise a
            // RuntimeException is thrown. The field key is the field's name, and that key links
            // the container to widgetConfig.
            if (field.isAnnotationPresent(HomeContainer::class.java)) {
                field.getAnnotation(HomeContainer::class.java)?.also {
                    key = field.name
                    prop = ContainerProp(it)
                    LogUtil.i("BaseHomeLayout", "key:$key type:${it.sizeType.name}")
                    if (field.get(this@BaseHomeLayout) is ViewGroup) {
                        LogUtil.i("BaseHomeLayout", "is ViewGroup")
                        addToContainerTriples(
                            key,
                            field.get(this@BaseHomeLayout) as ViewGroup,
                            prop!!
                        )
                        // Example: saved config {c1:"clock"}. Container c1 gets clock. Container
                        // c2, with defaultWidget "weather" and no saved entry, gets weather, and
                        // the config becomes {c1:"clock", c2:"weather"}. Container c3, saved as
                        // "", stays empty and can only be filled through the click callback.
                        val widgetKey = widgetConfig[key]
                        LogUtil.i("BaseHomeLayout dev1fdfdf ", "widgetKey:  " + widgetKey)
                        if (widgetKey == null && it.defaultWidget.isNotEmpty()) {
                            addWidget(key, it.defaultWidget)
                            addWidgetConfig(key, it.defaultWidget)
                        } else if (widgetKey?.isNotEmpty() == true) {
                            addWidget(key, widgetKey)
                        } else {
                            if (it.canEdit) {
                                (field.get(this@BaseHomeLayout) as ViewGroup).setOnClickListener {
                                    onClickShowListContainer(key, widgetKey ?: "")
                                }
                            }
                        }
                    } else {
                        throw RuntimeException("容器类型有误，需为ViewGroup的子类型")
                    }
                }
            } else if (field.isAnnotationPresent(HomeContainerList::class.java)) {
                // For a HomeContainerList field, the value must be a ContainerList. isAccessible
                // is set so the field can be read even when it is private.
                field.isAccessible = true
                field.getAnnotation(HomeContainerList::class.java)?.also {
                    key = field.name
                    LogUtil.i("BaseHomeLayout", "key:$key type:${it.sizeType.name}")
                    val type = it.sizeType
                    if (field.get(this@BaseHomeLayout) is ContainerList<*>) {
                        //上升到基类，分开泛型类型后进行类型强制转换
                        @Suppress("UNCHECKED_CAST")
                        val containerList = field.get(this@BaseHomeLayout) as ContainerList<Any>
                        // Items added to the list later are registered under the field name plus
                        // their index, for example "cards0" and "cards1". A key that is already
                        // registered keeps its original ViewGroup, because addToContainerTriples
                        // ignores repeated keys.
                        containerList.onSizeChangeListener = {

                                it.forEachIndexed { index, any ->
                                    if (any is ViewGroup) {

                                        addToContainerTriples(key + index, any, ContainerProp(type))
                                    }
                                }
                            }

                        // Existing InterceptFrameLayout items carry their widget key as the tag,
                        // and the container key is found by a reverse lookup in widgetConfig. The
                        // tag must be a String and some config entry must hold that widget key,
                        // otherwise the cast or iterator().next() throws. If several entries
                        // match, the first one in HashMap order is used.
                        containerList.forEach {
                            if (it is InterceptFrameLayout) {
                                //根据widget找container
                                val widgetKey = it.getTag() as String
                                val matchingMap = widgetConfig.filterValues { it == widgetKey }
                                val key = matchingMap.entries.iterator().next().key
                                addToContainerTriples(key, it, ContainerProp(type, canEdit = true, defaultWidgetKey = it.getTag() as String))
                                addWidget(key, it.getTag() as String)
                            }
                        }
                        LogUtil.i(
                            "BaseHomeLayout",
                            "containerList:  ${containerList.size}  .....  $containerList   "
                        )
                    } else {
                        throw RuntimeException("容器列表类型有误，需为ContainerList类型")
                    }
                }
            }
        }
    }


    /**
     * 在指定容器中添加小部件
     *
     * @param containerKey
     * @param widgetKey
     */
    fun addWidget(containerKey:String, widgetKey:String):BaseWidgetView? {
        // The container must already be registered and must be an InterceptFrameLayout, otherwise
        // first{} or the cast throws. The listeners read it.containerKey when they fire, so they
        // follow the container's current key rather than the one captured here.
        val triple = this.containerTriples
            .first{
                it->it.first == containerKey
            }
        val container = triple.second
        val type = triple.third.sizeType
        (container as InterceptFrameLayout).isAddList = false
        container.containerKey = containerKey
        container.onLongClickListener = {
            Log.i(" dev1 ","basehomelayout 长按事件触发" )
            onLongClickShowListContainer(it.containerKey)
        }
        container.onClickListener = {
            onClickShowListContainer(it.containerKey, getWidgetKeyByContainerKey(it.containerKey))
        }
        container.onClickAddListListener = {
            onClickAddListContainer(it,it.containerKey,getWidgetKeyByContainerKey(it.containerKey))
        }
        // Every existing child is cleared before the new card is created, including any close icon
        // or selection overlay.
        container.removeAllViews()
        // 创建当前卡片
        val card = CustomHomeSdk.createWidget(context, widgetKey)
        card?.also {
            it.mWidgetKey = widgetKey
            it.mContainerKey = containerKey
            this.widgetMap[containerKey] = it
            // The check is true only when the card class's WidgetView annotation lists this
            // container's sizeType. A missing annotation gives null and counts as a mismatch, so
            // the card is not attached and a toast is shown.
            val sizeTypes = it.javaClass.getAnnotation(WidgetView::class.java)?.sizeTypes?.toList()?.contains(type)
            if(sizeTypes == true){
              val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
              // The top margin is 0, the sides get widgetMargin and the bottom gets twice that.
              // Example: if widgetMargin is 12px, the card gets 12px sides and a 24px bottom.
              params.setMargins(widgetMargin,0,widgetMargin, widgetMargin * 2)
              container?.addView(it,params)
              it.onResume()
            }else{
              LogUtil.e("BaseHomeLayout","addWidget error " + "class: ${it.javaClass.getAnnotation(WidgetView::class.java)?.sizeTypes},sizeType: ${type}" +
                " ,containerTriples: ${ containerTriples } , containerKey: ${containerKey}, widgetKey:${widgetKey}")
              ToastUtils.showShort("容器尺寸不对")
            }
        }
        return card
    }

    /**
     * 选中当前的容器，配置当前容器的外边框
     *
     * @param containerKey
     */
    var selectView:View? = null
    /**
     * Only one border exists at a time. When the parent is a ConstraintLayout, the overlay is a
     * sibling constrained to all four edges of the container's id and is 16px larger than the
     * container's current laid-out size; before layout the size is 0, so the overlay is 16x16.
     * When the parent is a LinearLayoutCompat, the overlay goes inside the container's widget and
     * is 5px larger; if there is no widget, no border is drawn.
     */
    fun containerSelected(containerKey: String) {
        if (selectView != null){
            val parent = selectView!!.parent as? ViewGroup
            parent?.removeView(selectView)
            selectView = null
        }
        val triple = containerTriples.first {
            it.first == containerKey
        }
        val container = triple.second
        //notify 选中的边框
        val strokeWidth = DisplayUtil.dpTopx(this.context, 2)
        val radiusWidth = DisplayUtil.dpTopx(this.context, 12)

        val drawable = GradientDrawable()

        drawable.shape = GradientDrawable.RECTANGLE
        drawable.setStroke(strokeWidth, Color.parseColor("#7dffffff"))
        drawable.cornerRadius = radiusWidth.toFloat()
        selectView = View(context)
        selectView!!.background = drawable
        if (container.parent is ConstraintLayout){
            val lp = ConstraintLayout.LayoutParams(container.width + 16, container.height + 16)
            lp.topToTop = container.id
            lp.endToEnd = container.id
            lp.startToStart = container.id
            lp.bottomToBottom = container.id
            selectView!!.layoutParams = lp
            (container.parent as ConstraintLayout).addView(selectView)
        }else if (container.parent is LinearLayoutCompat) {
            val lp = FrameLayout.LayoutParams(container.width + 5, container.height + 5)
            widgetMap[containerKey]?.addView(selectView, lp)
        }else{
            LogUtil.i("BaseHomeLayout", "不支持的父布局类型")
        }
    }

    /**
     * 获取当前容器下显示的小部件
     *
     * @param container
     * @return
     */
    fun <T:BaseWidgetView> getWidget(container: ViewGroup):T?{
        // Finds the container's key by identity in containerTriples, which throws if the container
        // is unregistered. Because T is erased, as? only checks for BaseWidgetView, so a wrong T
        // shows up as a ClassCastException at the caller.
        val triple = containerTriples.first { it.second == container }
        return widgetMap[triple.first] as? T
    }

    /**
     * 删除当前容器下显示的小部件
     *
     * @param container
     */
    fun removeWidget(container: ViewGroup){
        // Clears the views, the widgetMap entry and the containerTriples entry, but leaves
        // widgetConfig untouched, so the saved layout still names the widget. removeWidgetConfig
        // also updates storage but does not clear the views.
        container.removeAllViews()
        val containerKey = containerTriples.first { it.second ==  container}.first
        widgetMap.remove(containerKey)
        val index = containerTriples.indexOfFirst { it.second== container }
        containerTriples.removeAt(index)
    }

    /**
     * 指定key的容器展示关闭按钮
     * @param key 容器key
     * @param ignore 忽略添加到的容器
     */
    fun showCloseView(key: String, ignore: String = "") {
        // Adds a 20dp right-aligned delete icon tagged key + "_close", which lets
        // showCloseView(false) find it again. The step is skipped when the container's tag equals
        // ignore. The tag must be a String, because a null tag throws on the cast. Each call adds
        // another icon.
        val pair = containerTriples.first { key == it.first }
        if(pair.second.getTag() as String == ignore ) return
        val closeView = ImageView(context)
        closeView.setImageResource(R.drawable.theme_ivi_third_ic_delete)
        closeView.tag = pair.first + "_close"
        val size = DisplayUtil.dpTopx(context, 20)
        val lp = FrameLayout.LayoutParams(size, size)
        lp.gravity = Gravity.RIGHT
        pair.second.addView(closeView, lp)
    }
    /**
     * 刷新后需要重新cardList数据，
     */
    fun refreshHomeContainerList(){
        // Repeats only the HomeContainerList part of getContainers, so it picks up list items
        // added since then. Because known keys are ignored, only new items are registered, but
        // addWidget recreates the card of every InterceptFrameLayout item on each run.
        var fields = this::class.java.declaredFields
        var clazz: Class<*> = javaClass
        LogUtil.i("BaseHomeLayout", clazz.superclass.name)
        while (!(clazz.superclass == null || clazz.superclass.name == "net.fennora.custom.home.base.BaseHomeLayout")) {
            clazz = clazz.superclass as Class<*>
            fields += clazz.declaredFields
        }

        fields.forEach { field ->

            if (field.isAnnotationPresent(HomeContainerList::class.java)) {
                field.isAccessible = true
                field.getAnnotation(HomeContainerList::class.java)?.also {
                    val key = field.name
                    LogUtil.i("BaseHomeLayout", "key:$key type:${it.sizeType.name}")
                    val type = it.sizeType
                    if (field.get(this@BaseHomeLayout) is ContainerList<*>) {
                        //上升到基类，分开泛型类型后进行类型强制转换
                        @Suppress("UNCHECKED_CAST")
                        val containerList = field.get(this@BaseHomeLayout) as ContainerList<Any>
                        containerList.onSizeChangeListener = {

                                it.forEachIndexed { index, any ->
                                    if (any is ViewGroup) {

                                        addToContainerTriples(key + index, any, ContainerProp(type))
                                    }
                                }
                            }

                        containerList.forEach {
                            if (it is InterceptFrameLayout) {
                                //根据widget找container
                                val widgetKey = it.getTag() as String
                                val matchingMap = widgetConfig.filterValues { it == widgetKey }
                                val key = matchingMap.entries.iterator().next().key
                                addToContainerTriples(key, it, ContainerProp(type, canEdit = true, defaultWidgetKey = it.getTag() as String))
                                addWidget(key, it.getTag() as String)
                            }
                        }
                        LogUtil.i(
                            "BaseHomeLayout",
                            "containerList:  ${containerList.size}  .....  $containerList   "
                        )
                    } else {
                        throw RuntimeException("容器列表类型有误，需为ContainerList类型")
                    }
                }
            }
        }
    }

    /**
     * 在容器列表containerTriples中添加数据，避免重复添加
     *
     * @param key
     * @param container
     * @param prop
     */
    fun addToContainerTriples(key:String, container: ViewGroup, prop: ContainerProp) {
        // The first registration of a key wins. Later calls with the same key are ignored, even if
        // they pass a different ViewGroup or prop.
        val sameOne = containerTriples.firstOrNull { it.first == key }
        if (sameOne == null) {
            containerTriples.add(
                Triple(
                    key,
                    container,
                    prop
                )
            )
        }
    }
    /**
     * 交换normal模式下的两个容器位置
     *
     * @param containerKey0
     * @param containerKey1
     */
    fun changeWidgetConfig(containerKey0: String, containerKey1: String) {
        //获取对应的widgetKey
        val widget1 = widgetConfig[containerKey0]
        // A missing entry on either side becomes an empty string after the swap, which
        // getContainers later treats as "leave empty" rather than placing the default. Only
        // storage changes here; changeWidgetPosition moves the views.
        val widget2 = widgetConfig[containerKey1]
        //更新缓存配置
        widgetConfig[containerKey0] = widget2 ?: ""
        widgetConfig[containerKey1] = widget1 ?: ""
        // The whole map is serialized to JSON again and written under KEY_HOME_LAYOUT.
        SPUtils.getInstance("CustomHomeSdk").put(KEY_HOME_LAYOUT, GsonUtils.toJson(widgetConfig))
    }
    /**
     * 缓存添加到首页的数据
     *
     * @param containerKey 当前位置的key
     * @param widgetKey 需要添加的widget 的key
     */
    fun addWidgetConfig(containerKey:String, widgetKey:String) {
        // Overwrites any earlier widget saved for this container. It only records the choice;
        // addWidget is what places the view.
        widgetConfig[containerKey] = widgetKey
        SPUtils.getInstance("CustomHomeSdk").put(KEY_HOME_LAYOUT, GsonUtils.toJson(widgetConfig))
    }
    /**
     * 在首页移除数据
     *
     * @param containerKey
     */
    fun removeWidgetConfig(containerKey:String) {
        //删除container Triples
        val index = containerTriples.indexOfFirst { it.first== containerKey }
        // An index of -1 means the key was never registered, and that case is tolerated. This
        // method removes the key from all three structures and saves the result, but it leaves the
        // container's views in place.
        if (index != -1) {
            containerTriples.removeAt(index)
        }
        //删除widget Map
        widgetMap.remove(containerKey)
        //删除缓存
        widgetConfig.remove(containerKey)
        SPUtils.getInstance("CustomHomeSdk").put(KEY_HOME_LAYOUT, GsonUtils.toJson(widgetConfig))
    }
    /**
     * 读取缓存数据
     *
     */
    fun loadWidgetConfig() {
        // A missing or empty stored string keeps the current widgetConfig. Otherwise the map
        // object is replaced, not merged. Gson parses into a raw HashMap, and the cast to String
        // values is not checked entry by entry.
        val str = SPUtils.getInstance("CustomHomeSdk").getString(KEY_HOME_LAYOUT)
        LogUtil.i("TAG", "loadWidgetConfig....." + str)
        if (str.isNotEmpty()) {
            widgetConfig = GsonUtils.fromJson(
                str,
                HashMap::class.java
            ) as HashMap<String, String>
        }
    }

    /**
     * 待添加列表容器点击事件的回调
     *
     * @param container
     * @param containerKey
     * @param widgetKey
     */
    open fun onClickAddListContainer(container: ViewGroup, containerKey:String, widgetKey:String) {

    }
    fun addWidgetToAdd(container: ViewGroup, widgetKey:String, type: WidgetSizeType){
        // Sets up an add-list item. Its container key is a fresh timestamp string that is never
        // entered in containerTriples, widgetMap or widgetConfig, so the item stays outside the
        // home layout and gets no lifecycle calls. Long press only logs, and both click paths
        // reach onClickAddListContainer with the widget key captured here.
        val containerKey = java.lang.System.currentTimeMillis().toString()
        LogUtil.i("BaseHomeLayout dev1 ", "待添加的控件 addWidgetToAdd   widgetKey: " + widgetKey + "   ")
        val container = container as InterceptFrameLayout
        container.containerKey = containerKey
        container.isAddList = true
        container.onLongClickListener = {
            Log.i(" dev1 ","basehomelayout 长按事件触发" )
        }
        container.onClickListener = {
            onClickAddListContainer(container, it.containerKey,widgetKey)
        }
        container.onClickAddListListener = {
            onClickAddListContainer(it,it.containerKey,widgetKey)
        }
        // 创建当前卡片
        CustomHomeSdk.createWidget(context, widgetKey)?.also {
            it.mWidgetKey = widgetKey
            val sizeTypes = it.javaClass.getAnnotation(WidgetView::class.java)?.sizeTypes?.toList()?.contains(type)
            // This is the same size check as in addWidget. On a mismatch, the toast is shown and
            // the container keeps whatever children it already had, because it is not cleared
            // here.
            if(sizeTypes == true) {
              val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
              params.setMargins(widgetMargin,widgetMargin,widgetMargin, widgetMargin)
              // 有快照图时只显示快照，不加载卡片本身
              if (it.getSnapshotRes() == 0){
                container.addView(it, params)
                it.onResume()
              }else{
                val snapshotView = ImageView(context)
                snapshotView.setImageResource(it.getSnapshotRes())
                container.addView(snapshotView, params)
              }

            }else ToastUtils.showShort("容器尺寸不对")
        }
    }
    /**
     * 交换桌面容器上的位置
     *
     * @param containerKey0
     * @param containerKey1
     */
    fun changeWidgetPosition(containerKey0: String, containerKey1: String) {
        // Swaps the widgets of two containers in four steps. First it updates each widget's
        // mContainerKey, then it empties both containers, because a view can have only one parent.
        // Next it adds each widget to the other container and sets that container's tag to its new
        // widget key, or null when it is empty. Finally it swaps the widgetMap entries. Example:
        // c0 holds A and c1 is empty; afterwards c0 is empty with a null tag, c1 holds A, and
        // widgetMap is {c1:A}. widgetConfig is not changed; changeWidgetConfig handles that.
        LogUtil.i("BaseHomeLayout dev1 ", "changeWidgetPosition  " + widgetMap)
        var widget1 = widgetMap[containerKey0]
        widget1?.mContainerKey = containerKey1
        var widget2 = widgetMap[containerKey1]
        widget2?.mContainerKey = containerKey0
        containerTriples.forEachIndexed { index, pair ->
            if (pair.first == containerKey0) {
                LogUtil.i("BaseHomeLayout dev1 ", "交换位置  移除0 " + pair.first)
                // Emptying a container also removes its close icon and any selection overlay.
                pair.second.removeAllViews()
            }
            if (pair.first == containerKey1) {
                LogUtil.i("BaseHomeLayout dev1 ", "交换位置  移除1 " + pair.first)
                (pair.second.removeAllViews())
            }
        }
        containerTriples.forEachIndexed { index, pair ->
            if (pair.first == containerKey0) {
                LogUtil.i("BaseHomeLayout dev1 ", "交换位置  添加0 " + widget2?.mContainerKey)
                if (widget2 != null) pair.second.addView(widget2)
                pair.second.tag = widget2?.mWidgetKey
            }
            if (pair.first == containerKey1) {
                LogUtil.i("BaseHomeLayout dev1 ", "交换位置  添加1 " + widget1?.mContainerKey)
                if (widget1 != null) pair.second.addView(widget1)
                pair.second.tag = widget1?.mWidgetKey
            }
        }

        if (widget2 != null) {
            widgetMap[containerKey0] = widget2
        } else {
            widgetMap.remove(containerKey0)
        }
        if (widget1 != null) {
            widgetMap[containerKey1] = widget1
        } else {
            widgetMap.remove(containerKey1)
        }
        for ((key, value) in widgetMap) {
            LogUtil.i("BaseHomeLayout dev1 ", "交换位置结束  key" + key + "  控件mWidgetKey " + value.mWidgetKey + "...控件mContainerKey.." + value.mContainerKey)
        }

    }

    /**
     * Turns edit mode off through the setter, so the widgets and the listener are notified, and
     * removes the containerSelected border. Close icons and showSelectedView overlays are left in
     * place.
     */
    fun exitEditMode() {
        editMode = false
        if (selectView!= null){
            val parent = selectView!!.parent as? ViewGroup
            parent?.removeView(selectView)
            selectView = null
        }
    }
    /**
     * Like the other lifecycle methods below, this passes the call to every widget in widgetMap.
     * Add-list cards from addWidgetToAdd are not in widgetMap and receive nothing.
     */
    open fun onResume() {
        for ((key, value) in widgetMap) {
            value.onResume()
        }
    }
    open fun onPause() {
        for ((key, value) in widgetMap) {
            value.onPause()
        }
    }
    open fun onDestroy() {
        for ((key, value) in widgetMap) {
            value.onDestroy()
        }
    }
    open fun onDisplay() {
        for ((key, value) in widgetMap) {
            value.onDisplay()
        }
    }
    open fun onHidden() {
        for ((key, value) in widgetMap) {
            value.onHidden()
        }
    }

    /**
     * 在ui创建后初始化页面关联的ui，坐标等
     */
    open fun initView() {

    }
    /**
     * 获取布局的layoutId
     *
     */
    open fun getLayoutRes(): Int {
        return 0

    }
    /**
     * 操作listcontainer容器点击事件的回调
     *
     * @param containerKey
     * @param widgetKey
     */
    open fun onClickShowListContainer(containerKey: String, widgetKey:String) {
    }
    /**
     * 操作listcontainer容器长按事件的回调
     *
     * @param containerViewName
     */
    open fun onLongClickShowListContainer(containerViewName:String) {
    }

    open fun showEditMode(key:String) {
    }
    /**
     * 设置所有容器的编辑模式状态
     *
     * @param flag 传给各InterceptFrameLayout容器的编辑模式状态
     */
    fun interceptTouchEvent(flag:Boolean){
        // Sets isEditMode on every registered InterceptFrameLayout and skips other ViewGroup
        // types. It does not change the editMode property or the widgets.
        for (triple in containerTriples){
            if (triple.second is InterceptFrameLayout){
                (triple.second as InterceptFrameLayout).isEditMode = flag
            }
        }
    }
    open fun onClickChildViewListener(view: View){

    }

    /**
     * Adds a 20dp right-aligned install icon. It gets no tag, so showCloseView(false) does not
     * remove it.
     */
    public fun addPlusViewToAdd(container:ViewGroup){
        val closeView = ImageView(context)
        closeView.setImageResource(R.drawable.theme_ivi_third_ic_install)
        val size = DisplayUtil.dpTopx(context,20)
        val lp = FrameLayout.LayoutParams(size,size)
        lp.gravity = Gravity.RIGHT
        container.addView(closeView,lp)
    }



    /**
     * 显示隐藏所有容器的关闭按钮
     *
     * @param ignore 忽略隐藏列表
     */
    fun showCloseView(flag: Boolean, ignore: String = "") {
        // With true, a close icon tagged key + "_close" is added to every registered container
        // without checking for icons already there. With false, each icon is found by its tag
        // anywhere in this layout and then removed from its own container.
        if (flag){
            for (pair in containerTriples) {
                val closeView = ImageView(context)
                closeView.setImageResource(R.drawable.theme_ivi_third_ic_delete)
                closeView.tag = pair.first + "_close"
                val size = DisplayUtil.dpTopx(context, 20)
                val lp = FrameLayout.LayoutParams(size, size)
                lp.gravity = Gravity.RIGHT
                pair.second.addView(closeView, lp)
            }
        } else{
            for (pair in containerTriples) {
                val closeView = findViewWithTag<View>(pair.first + "_close")
                pair.second.removeView(closeView)
            }
        }

    }
    /**
     * 指定key显示选中效果
     *
     * @param key
     */
    fun showSelectedView(key: String, selected: Boolean) {
        // When selected, a 2dp-stroke overlay with 2dp margins, tagged key + "bg", is added to the
        // matching container. If the container has two or more children, the overlay goes at index
        // 1, above the first child and below the rest; otherwise it is appended. When deselecting,
        // an empty key clears the overlays from every container, and a non-empty key clears only
        // that container's overlay.
        if (selected) {
            containerTriples.forEach { pair ->
                if (pair.first == key) {
                    val strokeWidth = DisplayUtil.dpTopx(context, 2)
                    val radiusWidth = DisplayUtil.dpTopx(context, 12)
                    val margin = DisplayUtil.dpTopx(context, 2)
                    val drawable = GradientDrawable()
                    drawable.shape = GradientDrawable.RECTANGLE
                    drawable.setStroke(
                        strokeWidth,
                        resources.getColor(R.color.white_50)
                    )
                    drawable.cornerRadius = radiusWidth.toFloat()
                    val selectView = View(context)
                    val params =
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                    params.setMargins(margin, margin, margin, margin)
                    selectView.tag = key + "bg"
                    selectView.background = drawable
                    pair.second.addView(selectView, if (pair.second.childCount >= 2) 1 else -1, params)
                }
            }
        } else {
            containerTriples.forEach { pair ->
                if (key.isEmpty()) {
                    val selectView = findViewWithTag<View>(pair.first + "bg")
                    if (selectView != null) {
                        pair.second.removeView(selectView)
                    }
                } else if (pair.first == key) {
                    val selectView = findViewWithTag<View>(pair.first + "bg")
                    if (selectView != null) {
                        pair.second.removeView(selectView)
                    }
                }
            }
        }


    }

    //获取剩余可添加的widget
    fun getRemainWidget(sizeType: WidgetSizeType): MutableList<WidgetData> {
        // Offers the widgets of this size type whose keys are not already placed in any container;
        // "widget_map_info" is always left out. Placed keys come from widgetMap, so add-list
        // previews do not count as placed.
        val remainWidgetList = mutableListOf<WidgetData>()
        //获取当前所有的widgetKey
        val widgetKeyList = mutableListOf<String?>()
        widgetMap.forEach { (key, value) ->
            widgetKeyList.add(value.mWidgetKey)
        }
        //找到remainWidgetList
        val widgetModel = CustomHomeViewFactory.getWidget(sizeType)
        widgetModel.forEach {
            if (!widgetKeyList.contains(it.key) && it.key != "widget_map_info"){
                remainWidgetList.add(it)
            }
        }
        LogUtil.i("BaseHomeLayout", "getRemainWidget remainWidgetList: ${remainWidgetList.size}   ${remainWidgetList}")
        return remainWidgetList
    }

    /**
     * Creates a new container in edit mode at the given index, with needClose true so its delete
     * click calls onClickDelete. The container is registered with containerTriples.add directly,
     * without a duplicate check, so the caller must pass an unused containerKey. The method then
     * places the widget and adds a close icon. widgetConfig is not updated here.
     */
    fun addWidgetToShowLinearLayout(
        linearLayoutCompat: LinearLayoutCompat,
        sizeType: WidgetSizeType,
        widgetKey: String,
        index:Int,
        containerKey: String): String {
        val frameLayout = createInterceptFrameLayout(widgetKey, true)
        linearLayoutCompat.addView(frameLayout, index)
        LogUtil.i("BaseHomeLayout", "创建新的containerKey: " + containerKey + "  " + widgetKey)
        containerTriples.add(Triple(containerKey, frameLayout, ContainerProp(sizeType, canEdit = true, defaultWidgetKey = widgetKey)))
        //根据key添加对应的控件 并将控件添加到containerKey
        addWidget(containerKey, widgetKey)
        showCloseView(containerKey)
        return containerKey
    }
    /**
     * Same as above, but the container is sized by createInterceptFrameLayoutForSdk (elementWidth
     * by 108dp) and is not in edit mode. needClose is false, so delete clicks never reach
     * onClickDelete, and no close icon is added.
     */
    fun addWidgetToShowLinearLayoutNoClose(
      linearLayoutCompat: LinearLayoutCompat,
      sizeType: WidgetSizeType,
      widgetKey: String,
      index: Int,
      containerKey: String): String {
      val frameLayout = createInterceptFrameLayoutForSdk(widgetKey, false,  false)
      linearLayoutCompat.addView(frameLayout, index)
      LogUtil.i("BaseHomeLayout", "创建新的containerKey no close: " + containerKey + "  " + widgetKey)
      containerTriples.add(Triple(containerKey, frameLayout, ContainerProp(sizeType, canEdit = true, defaultWidgetKey = widgetKey)))
      //根据key添加对应的控件 并将控件添加到containerKey
      addWidget(containerKey, widgetKey)
      return containerKey
    }

    /**
     * Each key gets its own add-list container inserted at the same index, so later keys land
     * before earlier ones: keys a and b at index 0 end up in the order b, a. The containers are in
     * edit mode, use the given sizeType, and never call onClickDelete.
     */
    fun addWidgetToAddLinearLayout(linearLayoutCompat: LinearLayoutCompat ,sizeType: WidgetSizeType,
                                    showPlusView:Boolean, index: Int,vararg widgetKey: String){
        widgetKey.forEach {
            var frameLayout = createInterceptFrameLayout(it, true, false, sizeType)

            linearLayoutCompat.addView(frameLayout, index)
            addWidgetToAdd(frameLayout, it, sizeType)

            if (showPlusView) addPlusViewToAdd(frameLayout)
        }
    }


/**
 * 根据widgetSizeType，计算容器的尺寸
 *
 * @param widgetKey 卡片key
 * @param isEditMode 是否处于编辑模式
 * @param needClose 点击删除时是否回调onClickDelete
 * @param sizeType 尺寸大小
 * @return
 */
    fun createInterceptFrameLayout(
      widgetKey: String,
      isEditMode: Boolean,
      needClose: Boolean = true,
      sizeType: WidgetSizeType = WidgetSizeType.S3_1
   ): InterceptFrameLayout {

      val interceptFrameLayout = InterceptFrameLayout( context)

      // Sizes are in dp. With KEY_HOME_LAYOUT set to "home_layout_small", every container is
      // 256x112 whatever its sizeType. Otherwise the width is 252 and the height follows sizeType:
      // S3_1 gives 108, S3_2 gives 216, S3_6 gives 162, and any other type gives 108. Both values
      // are converted to px before use.
      val width = if (KEY_HOME_LAYOUT == "home_layout_small"){
        256
      } else{
        252
      }

      val height = if (KEY_HOME_LAYOUT == "home_layout_small"){
        112
      } else{
        when (sizeType) {
          WidgetSizeType.S3_1 -> 108
          WidgetSizeType.S3_2 -> 216
          WidgetSizeType.S3_6 -> 162
          else -> 108
        }
      }

      LogUtil.i("BaseHomeLayoutcreateInterceptFrameLayout ",
        "width: " + (width) +
        "    height:"+(height) +
        "    sizeType:"+sizeType +
        "  isEditMode:" +isEditMode)
      val w = DisplayUtil.dpTopx(interceptFrameLayout.context, width)
      val h = DisplayUtil.dpTopx(interceptFrameLayout.context, height)
      // These are LinearLayoutCompat params, which matches the LinearLayoutCompat parents that the
      // addWidgetTo*LinearLayout methods insert into.
      interceptFrameLayout!!.layoutParams = LinearLayoutCompat.LayoutParams(w,h)
      interceptFrameLayout.isEditMode = isEditMode
      // The tag holds the widget key. getContainers and refreshHomeContainerList later read it
      // back to find the container key in widgetConfig.
      interceptFrameLayout.tag = widgetKey
      interceptFrameLayout.onDeleteClick = {
         if(needClose) onClickDelete(it)
      }
      return interceptFrameLayout
   }

  /**
   * 按卡片UI宽度创建容器，高度固定为108dp
   *
   * @param widgetKey 卡片key
   * @param isEditMode 是否处于编辑模式
   * @param needClose 点击删除时是否回调onClickDelete
   * @return
   */
  fun createInterceptFrameLayoutForSdk(
    widgetKey: String,
    isEditMode: Boolean,
    needClose: Boolean = true,
  ): InterceptFrameLayout {

    val interceptFrameLayout = InterceptFrameLayout( context)

    // elementWidth is already in px, so only the height goes through dpTopx here.
    val width = elementWidth

    val height = DisplayUtil.dpTopx(interceptFrameLayout.context, 108)

    LogUtil.i("BaseHomeLayout", "createInterceptFrameLayout ForSdk " +
      "width:" + (width) +
      "   height:"+(height) +
      "  isEditMode:" +isEditMode)

    interceptFrameLayout!!.layoutParams = LinearLayoutCompat.LayoutParams(width, height)
    interceptFrameLayout.isEditMode = isEditMode
    interceptFrameLayout.tag = widgetKey
    interceptFrameLayout.onDeleteClick = {
      if(needClose) onClickDelete(it)
    }
    return interceptFrameLayout
  }

  //卡片UI宽度：屏幕宽度减去两侧间距后的一半，最大268dp (单位px)
  private fun getSDkElementWidth():Int{
    // Example, with isLand true and assuming dpTopx gives 200px for 100dp and 536px for 268dp: on
    // a 1920px screen, (1920 - 200) / 2 = 860, which is not below 536, so 536 is used. A result of
    // 0 or less, as on a very narrow screen, also falls back to the 268dp value.
    val screenWidth = getScreenWidth()
    val spanWidth = (if (isLand) 100 else 24)
    val elementWidth1 = (screenWidth -  DisplayUtil.dpTopx(context, spanWidth)) / 2
    val elementWidth2 = DisplayUtil.dpTopx(context,268)
    LogUtil.i("BaseHomeLayout", "screenWidth $screenWidth" +"px" +
      "   10dp=${DisplayUtil.dpTopx(context,10)}px"+
      "  span:${spanWidth}"
      + " isLand:$isLand")
    return if (elementWidth1 < elementWidth2 && elementWidth1 > 0) {
      LogUtil.i("BaseHomeLayout", "elementWidth1 $elementWidth1" + "    elementWidth2 $elementWidth2" +"    选择1")
      elementWidth1
    } else {
      LogUtil.i("BaseHomeLayout", "elementWidth1 $elementWidth1" + "    elementWidth2 $elementWidth2" +"   选择2")
      elementWidth2
    }
  }

  /**
   * 获取屏幕宽度 Get screen width.
   *
   * @return
   */
  fun getScreenWidth(): Int {
    // Reads widthPixels from the default display's metrics, so the value follows the display's
    // current rotation.
    val windowManager : WindowManager =
      context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    val outMetrics =  DisplayMetrics()
    windowManager.getDefaultDisplay().getMetrics(outMetrics)
    return outMetrics.widthPixels
  }
   companion object  {
      //一个卡片的基本单位尺寸
      const val unitWidth = 72
      const val unitHeight = 96

      //两个卡片单位之间的距离
      const val bigUnitSpan = 12
      //两个1x1小卡片之间的距离
      const val smallUnitInsideSpan = 12
      const val smallUnitOutsideSpan = 16


   }
}
