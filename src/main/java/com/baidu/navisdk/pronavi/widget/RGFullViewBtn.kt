/*
 * Drives a navigation button that switches full-route view. It observes full-view state, search
 * state, result text and route count from a MultiRouteViewModel, and turns them into the icon,
 * title, title color and a count badge. Observers are registered when the view attaches to a
 * window and removed when it detaches. They use the UiContext and LifecycleOwner held weakly,
 * which create supplies before attachment. A state change either sets icon and text directly or
 * starts a show animation whose start listener applies them, so the getBtn helpers are read when
 * the animation starts. Full view outranks searching, which outranks the default route-count
 * display.
 */
package com.baidu.navisdk.pronavi.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.pronavi.data.vm.multiroute.MultiRouteViewModel
import com.baidu.navisdk.pronavi.ui.base.UiContext
import com.baidu.navisdk.pronavi.util.CarModeUtil
import com.baidu.navisdk.ui.alphaanim.AlphaAnimHelper
import com.baidu.navisdk.ui.routeguide.RouteGuideManager
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger
import com.bumptech.glide.Glide
import java.lang.ref.WeakReference

/**
 * The primary constructor takes the background drawable explicitly, and the secondary constructor
 * fills in a transparent default.
 */
class RGFullViewBtn(context: Context, attrs: AttributeSet?, defStyleAttr: Int, bgRes: Int) : RGImageTextBtn(context, attrs, defStyleAttr, bgRes) {

    /**
     * Badge showing the alternative route count. It is null until inflateAndInitView looks it up,
     * and every use is null-safe.
     */
    private var subscript: TextView? = null

    /**
     * These three values decide which branch getBtnIcon, getBtnTitle, getTitleColor and
     * updateSubScriptVisibility take, with full checked before searching.
     */
    private var routeNum: Int = 0    // Param 备选路线数量
    private var full: Boolean = false    // Param 是否是全览态
    private var searching: Boolean = false    // Param 是否是探测态

    /**
     * Fade helpers for the icon and the title. Their show listeners apply the new icon or text, so
     * content changes take effect when a show animation starts.
     */
    private var iconAnim: AlphaAnimHelper? = null
    private var textAnim: AlphaAnimHelper? = null

    /**
     * Held weakly so the button does not keep the UI context or lifecycle owner alive. Once either
     * is collected, bindData registers nothing.
     */
    private var uiContextRef: WeakReference<UiContext>? = null

    private var ownerRef: WeakReference<LifecycleOwner>? = null

    /**
     * Animated icons for the exploring state, chosen by night mode in setIcon.
     */
    private val DAY_EXPLORING_GIF_URL = "https://navi-cdn.example/base/online/20230406141653/route_exploring_day@3x.gif"
    private val NIGHT_EXPLORING_GIF_URL = "https://navi-cdn.example/base/online/20230406164553/route_exploring_night@3x.gif"

    /**
     * Priority example: full=true with searching=true gives the exit icon. full=false with
     * searching=true gives -100, the marker that setIcon turns into a remote GIF. Both false gives
     * the full-view mode icon.
     */
    private fun getBtnIcon(): Int {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "getBtnIcon isFull = $full isSearch = $searching")
        }
        return when {
            full -> {
                R.drawable.nsdk_drawable_common_ic_fullview_exit
            }
            searching -> {
                -100
            }
            else -> {
                R.drawable.nsdk_drawable_common_ic_fullview_mode
            }
        }
    }

    /**
     * Uses the same priority as getBtnIcon. The default title is read from the MultiRouteViewModel
     * reached through RouteGuideManager, not through uiContextRef. It falls back to a fixed label
     * when that content is null or empty.
     */
    private fun getBtnTitle(): String {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "getBtnTitle isFull = $full isSearch = $searching")
        }
        return when {
            full -> {
                "退出全览"
            }
            searching -> {
                "探测路线"
            }
            else -> {
                val content = RouteGuideManager.getInstance()?.uiContext?.getViewModel(MultiRouteViewModel::class.java)?.getResultContent()
                if (content.isNullOrEmpty()) "全览" else content
            }
        }
    }

    /**
     * Returns a color resource id, not a resolved color, the same kind of id that create passes to
     * setTextColor.
     */
    @ColorRes
    private fun getTitleColor(): Int {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "getTitleColor isFull = $full isSearch = $searching")
        }
        return when {
            full -> {
                R.color.nsdk_exit_full_view_btn_text_color
            }
            searching -> {
                R.color.nsdk_full_view_btn_search_text_color
            }
            else -> {
                R.color.nsdk_cl_text_h
            }
        }
    }

    private fun setOwner(lifecycleOwner: LifecycleOwner?) {
        ownerRef = WeakReference(lifecycleOwner)
    }

    private fun setUiContext(uiContext: UiContext?) {
        uiContextRef = WeakReference(uiContext)
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet?,defStyleAttr: Int = 0) : this(context, attrs, defStyleAttr, R.drawable.bnav_rg_btn_new_transparency_bg)

    /**
     * Order matters here. Car mode is applied before inflating. The icon and text views must be
     * registered before AlphaAnimHelper is built on getIcon() and getText(). Listeners are bound
     * only after both helpers exist.
     */
    override fun inflateAndInitView(context: Context) {
        val skinCarMode = CarModeUtil.instance.getCarMode()
        setICar(skinCarMode)
        initCarMode()
        ViewUtils2.inflate(context, R.layout.nsdk_layout_rg_image_text_full_btn, this, true)
        val iconView = findViewById<ImageView>(R.id.bn_img_txt_btn_icon)
        setIcon(iconView)
        val textView = findViewById<TextView>(R.id.bn_img_txt_btn_text)
        setText(textView)
        subscript = findViewById(R.id.bn_img_txt_btn_subscript)
        iconAnim = AlphaAnimHelper(this, getIcon())
        textAnim = AlphaAnimHelper(this, getText())
        bindAnimationListeners()
    }

    /**
     * Binding happens here, so setUiContext and setOwner must be called before the view is
     * attached, which create does.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "onAttachedToWindow")
        }
        bindData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "onDetachedFromWindow")
        }
        unbindData()
    }

    /**
     * The id is recorded first, so getIconResId reflects the requested icon, including -100, for
     * the comparisons in onUpdateSearchState.
     */
    override fun setIcon(resID: Int) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "setIcon resID = ${resID}")
        }
        setIconResId(resID)
        // -100 marks the animated exploring icon, loaded with Glide
        if (resID == -100) {
            // If the GIF fails to load, Glide shows the route search drawable instead.
            Glide.with(context).load(if (ViewUtils2.isNightMode()) {
                NIGHT_EXPLORING_GIF_URL
            } else {
                DAY_EXPLORING_GIF_URL
            }).error(R.drawable.nsdk_drawable_common_ic_route_search).into(getIcon())
        } else {
            ViewUtils2.setIconRes(getIcon(), resID)
        }
    }

    /**
     * Does nothing unless the owner and the UiContext are both still reachable and the view model
     * exists. All observers are bound to the owner's lifecycle.
     */
    fun bindData() {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "bindData")
        }
        if (ownerRef?.get() != null) {
            uiContextRef?.get()?.let { uiContext ->
                uiContext.getViewModel(MultiRouteViewModel::class.java)?.apply {
                    fullStateData().observe(ownerRef?.get()!!, fullStateObserver)
                    searchStateData().observe(ownerRef?.get()!!, searchObserver)
                    resultContentData().observe(ownerRef?.get()!!, contentObserver)
                    routeNumData().observe(ownerRef?.get()!!, routeNumObserver)

                    noopStateData().observe(ownerRef?.get()!!,noopObserver)
                }
            }
        }
    }

    /**
     * The show listeners apply content when the animation starts, reading the current full and
     * searching flags at that moment rather than when the change arrived.
     */
    fun bindAnimationListeners() {
        iconAnim?.addShowListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e("RGFullViewBtn", "iconAnimationHelper show start")
                }
                setIcon(getBtnIcon())
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        iconAnim?.addHideListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e("RGFullViewBtn", "iconAnimationHelper hide start")
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                iconAnim!!.playHide()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        textAnim?.addShowListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e("RGFullViewBtn", "textAnimationHelper show start")
                }
                setTextContent(getBtnTitle())
                setTextColor(getTitleColor())
            }

            override fun onAnimationEnd(animation: Animation) {

            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
        textAnim?.addHideListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                if (NavLogger.PRO_NAV.isEnabled()) {
                    NavLogger.PRO_NAV.e("RGFullViewBtn", "textAnimationHelper hide start")
                }
            }

            override fun onAnimationEnd(animation: Animation) {
                textAnim!!.playHide()
            }

            override fun onAnimationRepeat(animation: Animation) {

            }
        })
    }

    /**
     * Example: routeNum=2 with full and searching both false shows the badge. A count of 0 or
     * less, or either flag set, hides it.
     */
    fun updateSubScriptVisibility() {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn",
                    "updateSubScriptVisibility isFull = $full isSearch = $searching preferRouteNum = $routeNum")
        }
        if (full || searching || routeNum <= 0) {
            subscript?.visibility = GONE
        } else {
            subscript?.visibility = VISIBLE
        }
    }

    fun setSubScriptText(num: Int) {
        if (subscript == null) {
            return
        }
        subscript?.text = num.toString()
    }

    /**
     * Removes the same observer instances that bindData registered. If the UiContext has already
     * been collected, nothing is removed here.
     */
    override fun unbindData() {
        super.unbindData()
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "unBindData")
        }
        uiContextRef?.get()?.apply {
            getViewModel(MultiRouteViewModel::class.java)?.apply {
                fullStateData().removeObserver(fullStateObserver)
                searchStateData().removeObserver(searchObserver)
                resultContentData().removeObserver(contentObserver)
                routeNumData().removeObserver(routeNumObserver)
                noopStateData().removeObserver(noopObserver)
            }
        }
    }

    /**
     * Always replays both show animations, even when the value is unchanged, and then rechecks the
     * badge.
     */
    private fun onUpdateFullState(isFull: Boolean) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "onUpdateFullState to $isFull")
        }
        this.full = isFull
        iconAnim?.playShow()
        textAnim?.playShow()
        updateSubScriptVisibility()
    }

    /**
     * The new value is not used directly. The title is recomputed through getBtnTitle and animated
     * only when it differs from the displayed text; otherwise the text and color are set in place.
     */
    private fun onResultContentChanged(data: String?) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "ResultContent onChanged to $data")
        }
        if (getBtnTitle() != getText().text) {
            textAnim?.playShow()
        } else {
            setTextContent(getBtnTitle())
            setTextColor(getTitleColor())
        }
    }

    /**
     * The text is set before visibility is updated, so a badge that becomes visible already
     * carries the new count.
     */
    private fun onRouteNumChanged(data: Int) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "RouteNum onChanged to $data")
        }
        this.routeNum = data
        setSubScriptText(data)
        updateSubScriptVisibility()
    }

    /**
     * Only 1 means searching, and any other value clears it.
     */
    private fun onUpdateSearchState(searchState: Int) {
        if (NavLogger.PRO_NAV.isEnabled()) {
            NavLogger.PRO_NAV.e("RGFullViewBtn", "onUpdateSearchState to $searchState")
        }
        when (searchState) {
            // 1: searching
            1 -> {
                searching = true
                // While full view is shown it outranks searching, so only the flag changes and the
                // display stays as it is.
                if (!full) {
                    // If the icon id already matches, setIcon runs directly without animation. For
                    // -100 this reloads the GIF for the current day or night mode.
                    if (getBtnIcon() != getIconResId()) {
                        iconAnim?.playShow()
                    } else {
                        setIcon(getBtnIcon())
                    }
                    if (getBtnTitle() != getText().text) {
                        textAnim?.playShow()
                    } else {
                        setTextContent(getBtnTitle())
                        setTextColor(getTitleColor())
                    }
                }
            }
            else -> {
                // Leaving the searching state re-evaluates only the icon. Title and color are not
                // touched by this branch.
                searching = false
                if (getBtnIcon() != getIconResId()) {
                    iconAnim?.playShow()
                } else {
                    setIcon(getBtnIcon())
                }
            }
        }
        updateSubScriptVisibility()
    }

    /**
     * Kept as fields so that unbindData can remove the exact instances that bindData added.
     */
    private val fullStateObserver: Observer<Boolean> = Observer {it: Boolean ->
        onUpdateFullState(it)
    }

    private val searchObserver: Observer<Int> = Observer {it: Int ->
        onUpdateSearchState(it)
    }

    private val contentObserver: Observer<String> = Observer {it: String ->
        onResultContentChanged(it)
    }

    private val routeNumObserver: Observer<Int> = Observer {it: Int ->
        onRouteNumChanged(it)
    }

    private val noopObserver: Observer<Boolean> = Observer {it: Boolean ->
        // do noting
    }

    companion object {

        /**
         * setUiContext and setOwner run before the button can be attached, so bindData finds them
         * on attach. setIcon goes through the override, so passing -100 as icon loads the
         * exploring GIF.
         */
        fun create(
            context: Context,
            icon: Int,
            text: CharSequence,
            width: Int,
            backgroundRes: Int,
            height: Int,
            marginVertical: Int,
            uiContext: UiContext?,
            lifecycleOwner: LifecycleOwner?,
            titleColorId: Int
        ): RGImageTextBtn {
            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.e("RGFullViewBtn", "create RGFullViewBtn");
            }
            val btn: RGImageTextBtn = RGFullViewBtn(context, null, 0, backgroundRes)
            (btn as RGFullViewBtn).setUiContext(uiContext)
            (btn as RGFullViewBtn).setOwner(lifecycleOwner)
            btn.setOrientation(HORIZONTAL)
            btn.setSizeParams(width, height, marginVertical)
            btn.setTextContent(text)
            btn.setIcon(icon)
            btn.setTextColor(titleColorId)
            return btn
        }
    }
}
