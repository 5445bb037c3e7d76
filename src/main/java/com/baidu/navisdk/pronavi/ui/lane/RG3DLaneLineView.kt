/*
 * Shows a horizontal strip of lane icons for route guidance, sized to fit the view's width.
 * updateImageView clears the strip and picks the largest of three icon sizes at which every lane
 * fits. It then adds one item per lane, with a divider between neighbours, taking each item from a
 * per-index cache and resizing it when the icon width changes. Recommended lanes get an alpha
 * blink that loops, plus a gradient cover. onSizeChanged rebuilds the clip path used by
 * dispatchDraw and records the width that the fit calculation falls back on while width reads 0.
 */
package com.baidu.navisdk.pronavi.ui.lane

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.baidu.navisdk.comapi.setting.BNSettingManager
import com.baidu.navisdk.embed.R
import com.baidu.navisdk.module.cloudconfig.CloudConfigManager
import com.baidu.navisdk.ui.routeguide.control.RouteGuideSubViewManager
import com.baidu.navisdk.ui.routeguide.model.LaneIconModel
import com.baidu.navisdk.ui.routeguide.model.RouteGuideState
import com.baidu.navisdk.ui.routeguide.subview.util.LaneDrawableUtils
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.LogUtil
import com.baidu.navisdk.util.common.NavLogger
import com.baidu.navisdk.util.common.ScreenUtil
import com.baidu.navisdk.util.jar.JarUtils

open class RG3DLaneLineView constructor(mContext: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(mContext, attrs, defStyleAttr){

    /**
     * Lane item views keyed by lane index, reused across updates so only their icon, size and
     * animation change; it is created again lazily after clearCache sets it to null.
     */
    private  var laneViewCache: SparseArray<ViewGroup>? = null

    /**
     * Divider views keyed by the index of the lane they follow, so a strip of n lanes uses keys 0
     * to n-2.
     */
    private  var dividerViewCache: SparseArray<ImageView>? = null

    /**
     * Row inside the inflated layout that receives the lane items and dividers; updateImageView
     * does nothing while it is null.
     */
    private  var laneLineView: ViewGroup? = null

    var mOnSizeChangeCallback: OnSizeChangeCallback? = null

    /**
     * Last width passed to onSizeChanged; getDisplayLaneCount uses it when width reads 0.
     */
    private var oldWidth = 0

    private var laneImageBig = 0
    private val laneImageMedium = 1
    private val laneImageSmall = 2
    /**
     * Size code chosen by the last updateImageView call; it starts at the big size until the first
     * update.
     */
    private var laneImageSize = laneImageBig

    var mContext: Context = mContext

    var TAG = "RG3DLaneLineView"

    /**
     * Outline applied to child drawing in dispatchDraw; it stays empty until the first
     * onSizeChanged, so no clipping happens before then.
     */
    var clipPath = Path()

    /**
     * Radius of the rounded bottom-right corner traced by updateClipPath.
     */
    var radius = ViewUtils2.getDimension(R.dimen.navi_dimens_20dp)


    init {
        initViews()
    }

    interface OnSizeChangeCallback {
        fun onSizeChanged2(w: Int, h: Int)
    }

    /**
     * These getters expose the three size codes so callers and subclasses can match the type
     * argument of the open size methods.
     */
    fun getLANE_IMAGE_BIG(): Int {
        return laneImageBig
    }

    fun getLANE_IMAGE_MEDIUM(): Int {
        return laneImageMedium
    }

    fun getLANE_IMAGE_SMALL(): Int {
        return laneImageSmall
    }

    /**
     * Inflates the layout attached to this view and centres the lane row horizontally. Gravity is
     * set on the existing FrameLayout params, so it only takes effect when the inflated root
     * carries such params.
     */
    private fun initViews() {
        laneViewCache = SparseArray<ViewGroup>()
        dividerViewCache = SparseArray<ImageView>()
        if (mContext == null) {
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG,  "initViews: mContext is null")
        } else {
            JarUtils.inflate(mContext, R.layout.nsdk_layout_3d_lane_line, this, true)
            laneLineView = findViewById(R.id.bnav_rg_3d_lane_line_root_view)
            val layoutParams = laneLineView?.layoutParams as LayoutParams?
            layoutParams?.gravity = Gravity.CENTER_HORIZONTAL
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "initViews: mLaneLineView hashCode:" + laneLineView?.hashCode())
        }
    }

    /**
     * Returns the cached divider for this position or builds one and caches it. A cached divider
     * keeps the drawable it was built with until clearCache runs.
     */
    private fun getDividerImageView(position: Int): ImageView {
        if (dividerViewCache == null) {
            dividerViewCache = SparseArray()
        }
        var dividerImageView =
            dividerViewCache!![position]
        if (dividerImageView != null) {
            return dividerImageView
        }
        dividerImageView = ImageView(mContext)
        val layoutParams =
            LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        layoutParams.gravity = Gravity.CENTER_VERTICAL
        dividerImageView.scaleType = ImageView.ScaleType.FIT_XY
        dividerImageView.layoutParams = layoutParams
        dividerImageView.setImageDrawable(getDividerDrawable())
        dividerViewCache!!.put(position, dividerImageView)
        return dividerImageView
    }


    /**
     * Portrait and landscape use the same big width and differ only for medium and small. Any type
     * other than big or medium, including -1, falls through to the small width.
     */
    open fun getLaneIconWidth(type: Int): Int {
        return if (RouteGuideSubViewManager.getInstance().isOrientationPortrait()) {
            if (type == laneImageBig) {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_22dp)
            } else if (type == laneImageMedium) {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_17dp)
            } else {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_12dp)
            }
        } else {
            if (type == laneImageBig) {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_22dp)
            } else if (type == laneImageMedium) {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_15dp)
            } else {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_10dp)
            }
        }
    }

    /**
     * Follows the same branch layout as getLaneIconWidth: the big height is shared by both
     * orientations, and any unknown type gets the small height.
     */
    open fun getLaneIconHeight(type: Int): Int {
        return if (RouteGuideSubViewManager.getInstance().isOrientationPortrait()) {
            if (type == laneImageBig) {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_28dp)
            } else if (type == laneImageMedium) {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_21dp)
            } else {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_15dp)
            }
        } else {
            if (type == laneImageBig) {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_28dp)
            } else if (type == laneImageMedium) {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_18dp)
            } else {
                JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_12dp)
            }
        }
    }

    /**
     * Margin added on each side of an icon, so it counts twice in an item's width.
     */
    open fun getLaneHorizonMargin(type: Int): Int {
        return if (type == laneImageBig) {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_4dp)
        } else if (type == laneImageMedium) {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_3dp)
        } else {
            JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_2dp)
        }
    }

    /**
     * For example, an icon of 66 px with a margin of 12 px gives an item of 66 + 2*12 = 90 px.
     */
    open fun getLaneItemWidth(type: Int): Int {
        return getLaneIconWidth(type) + getLaneHorizonMargin(type) * 2
    }

    /**
     * One dp in pixels. The fit count assumes each divider takes this width, although the divider
     * views themselves wrap their drawable.
     */
    private fun getLaneDivideViewWidth(): Int {
        return ScreenUtil.getInstance().dip2px(1)
    }

    /**
     * Falls back to a plain colour drawable if the drawable resource cannot be loaded.
     */
    open fun getDividerDrawable(): Drawable? {
        return try {
            JarUtils.getResources().getDrawable(R.drawable.nsdk_3d_ic_lane_dotted_line)
        } catch (t: Throwable) {
            ColorDrawable(Color.parseColor("#cc77797A"))
        }
    }

    /**
     * Number of items of this size that fit, counting n items and n-1 dividers: n*(icon+2*margin)
     * + (n-1)*divider <= width gives n = (width+divider)/(icon+divider+2*margin). For width 300,
     * icon 66, margin 12 and divider 3 that is 303/93 = 3. It returns 0 when neither width nor
     * oldWidth is positive.
     */
    private fun getDisplayLaneCount(type: Int): Int {
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "getDisplayLaneCount: containerWidth= $width, mOldWidth = $oldWidth, type = $type")
        var containerWidth = width
        if (containerWidth == 0) {
            containerWidth = oldWidth
        }
        if (containerWidth <= 0) {
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "getDisplayLaneCount: containerWidth is 0")
            return 0
        }
        val laneIconWidth = getLaneIconWidth(type)
        val divideWidth = getLaneDivideViewWidth()
        val horizonMargin = getLaneHorizonMargin(type)
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "getDisplayLaneCount: laneIconWidth= " + laneIconWidth + ", divideWidth = " + divideWidth + ", horizonMargin = " + horizonMargin)
        val count = (containerWidth + divideWidth) / (laneIconWidth + divideWidth + horizonMargin * 2)
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "getDisplayLaneCount: return $count")
        return count
    }

    open fun getLaneViewContainerHeight(): Int {
        return JarUtils.getResources().getDimensionPixelOffset(R.dimen.navi_dimens_39dp)
    }

    /**
     * Tries big, then medium, and returns the first size at which all lanes fit. If neither fits
     * it returns small, even when small does not fit either. It returns -1 while width is 0,
     * without using the oldWidth fallback, and that stops updateImageView.
     */
    private fun getLaneLineImageSize(laneCount: Int): Int {
        if (LogUtil.LOGGABLE) LogUtil.e(TAG, "getLaneLineImageSize -> isOrientationPortrait: " + RouteGuideSubViewManager.getInstance().isOrientationPortrait())
        var size = -1
        if (width == 0) {
            size = -1
        } else if (getDisplayLaneCount(laneImageBig) >= laneCount) {
            size = laneImageBig
        } else if (getDisplayLaneCount(laneImageMedium) >= laneCount) {
            size = laneImageMedium
        } else {
            getDisplayLaneCount(laneImageSmall)
            size = laneImageSmall
        }
        if (LogUtil.LOGGABLE) LogUtil.e(TAG, "getLaneLineImageSize -> laneImageSize: $size")
        return size
    }

    /**
     * Solid colour shown in place of a lane icon when the lane value is 99.
     */
    private fun getErrorColorDrawable(): ColorDrawable {
        return ColorDrawable(0xff4e93fe.toInt())
    }

    /**
     * Rebuilds the strip from one value per lane. rgLineItemList must hold at least as many
     * entries as laneLineByteList, because both are read with the same index.
     */
    fun updateImageView(
        laneLineByteList: ArrayList<Int>?,
        routeGuideState: RouteGuideState?
    ) {
        val rgLineItemList = routeGuideState?.getLineItems()
        if (mContext == null || laneLineView == null || laneLineByteList == null || rgLineItemList == null) {
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG,
                "updateImageView -> mContext = $mContext, mLaneLineView = $laneLineView"
                        + " list= $laneLineByteList, rgLineItemList = $rgLineItemList"
            )
            return
        }
        // Children are removed before the size check, so an update with width 0 leaves the strip
        // empty.
        laneLineView!!.removeAllViews()
        val size = laneLineByteList.size
        laneImageSize = getLaneLineImageSize(size)
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG,  "updateImageView -> list = " + laneLineByteList.size)

        if (laneImageSize < 0) {
            return
        }

        // 云控开关车道线动画
        val switch = CloudConfigManager.getInstance().config.laneLineAnimClosed;


        // Walks the lanes in order and adds each item followed by its divider, so the last lane
        // has no divider after it.
        for (i in 0 until size) {
            val b = laneLineByteList[i]
            var drawable: Drawable?
            if (b == (99).toInt()) {
                drawable = getErrorColorDrawable()
                if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "get error drawble")
            } else {
                // When the state's direction is 1 and LaneIconModel.needConvert accepts the value,
                // the drawable is passed through LaneDrawableUtils.convert.
                drawable = ViewUtils2.getLaneDrawable(b)
                val direction = routeGuideState?.getDirection() ?: 0
                if (direction == 1 && LaneIconModel.needConvert(b)) {
                    drawable = LaneDrawableUtils.convert(drawable)
                }
            }
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG,  "updateImageView: $b，$drawable")
            // When the cloud setting is 1, this clears bRecommend on lane i and on lane i+1 in the
            // shared line items. That changes the RouteGuideState itself, so no lane in this strip
            // is shown as recommended.
            if (switch == 1) {
                if (LogUtil.LOGGABLE) LogUtil.e(TAG, "云控关闭车道线动画")
                val boolean = rgLineItemList[i]
                if (boolean != null) {
                    boolean.bRecommend = false
                }
                if (i < size - 1) {
                    val nextItem = rgLineItemList[i + 1]
                    if (nextItem != null) {
                        nextItem.bRecommend = false
                    }
                }
            }

            val newChild = generateLaneLineView(
                i, drawable, size,
                rgLineItemList[i]?.bRecommend == true, laneImageSize
            )
            if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG,  "updateImageView end: $i，$newChild")
            laneLineView!!.addView(newChild)
            if (i < size - 1) {
                val dividerView = getDividerImageView(i)
                laneLineView!!.addView(dividerView)
            }
        }
        // Measures the row at exactly this view's current size so the new children have sizes
        // before the next layout pass.
        if (size > 0 && width > 0 && laneLineView != null) {
            val laneLlWidthSpec =
                MeasureSpec.makeMeasureSpec(this.width, MeasureSpec.EXACTLY)
            val laneLlHeightSpec =
                MeasureSpec.makeMeasureSpec(this.height, MeasureSpec.EXACTLY)
            measureChild(laneLineView, laneLlWidthSpec, laneLlHeightSpec)
        }
    }

    /**
     * Traces the top edge, the right edge down to the corner, a 90-degree arc for the bottom-right
     * corner, then the bottom and left edges. Only that one corner is rounded. The path starts at
     * the origin because reset leaves the current point there.
     */
    open fun updateClipPath(width: Float, height: Float) {
        clipPath.reset()
        clipPath.lineTo(width, 0f)
        clipPath.lineTo(width, height - radius)
        clipPath.arcTo(width - radius * 2, height - radius * 2, width, height, 0f, 90f, true)
        clipPath.lineTo(0f, height)
        clipPath.lineTo(0f, 0f)
    }

    /**
     * Returns the cached item for this index, or inflates one and caches it. The tag holds an icon
     * width; when it differs from the current one, the container and icon params are resized in
     * place instead of inflating again.
     */
    private fun generateLaneLineView(
        index: Int, drawable: Drawable?, num: Int,
        isRecommend: Boolean, laneSize: Int
    ): ViewGroup {
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG,  "generateLaneLineView1: $index,$drawable,$num, $isRecommend")
        val iconWidth = getLaneIconWidth(laneSize)
        val iconHeight = getLaneIconHeight(laneSize)
        getLaneViewContainerHeight()
        val containWidth = getLaneItemWidth(laneSize)
        if (laneViewCache == null) {
            laneViewCache = SparseArray()
        }
        var convertView =
            laneViewCache!![index]
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG,  "generateLaneLineView2: $convertView,$iconWidth,$iconHeight,$containWidth")
        var imageView: ImageView
        var imageView2: ImageView
        if (convertView == null) {
            convertView = JarUtils.inflate(mContext, R.layout.nsdk_layout_lane_line_item, null) as ViewGroup
            imageView = convertView.findViewById<View>(R.id.line_imageview) as ImageView
            imageView2 = convertView.findViewById(R.id.line_coverview)
            val imageViewLp = RelativeLayout.LayoutParams(iconWidth, iconHeight)
            val containerFl =
                LinearLayout.LayoutParams(containWidth, LayoutParams.MATCH_PARENT)
            imageViewLp.addRule(RelativeLayout.CENTER_IN_PARENT)
            imageView.setLayoutParams(imageViewLp)
            convertView.setLayoutParams(containerFl)
            convertView.setTag(iconWidth)
            laneViewCache!!.put(index, convertView)
        } else {
            imageView = convertView.findViewById<View>(R.id.line_imageview) as ImageView
            imageView2 = convertView.findViewById(R.id.line_coverview)
            val tagWidth = convertView.getTag() as Int
            if (tagWidth != iconWidth) {
                convertView.setTag(laneSize)
                val containerFl =
                    convertView.layoutParams as LinearLayout.LayoutParams
                containerFl.width = containWidth
                convertView.setLayoutParams(containerFl)
                val imageViewLp =
                    imageView.layoutParams as RelativeLayout.LayoutParams
                imageViewLp.width = iconWidth
                imageViewLp.height = iconHeight
                imageView.setLayoutParams(imageViewLp)
            }
        }
        // Clears any blink left on a reused item before its recommendation state is applied again.
        imageView2.clearAnimation()
        imageView.clearAnimation()
        val gradientColors = intArrayOf(
            Color.parseColor("#00FFFFFF"),
            Color.parseColor("#260162FF"),
            Color.parseColor("#FF0162FF")
        )
        val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, gradientColors)
        imageView.setImageDrawable(drawable)

        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "车道线推荐:" + isRecommend + ", 工程模式设置：" + BNSettingManager.isLaneLineDebugEnabled())
        // The engineering-mode lane debug setting forces every lane to blink as if it were
        // recommended.
        if (isRecommend || BNSettingManager.isLaneLineDebugEnabled()) {
            // The icon fades between full and 0.2 alpha while the cover fades between full and
            // 0.6.
            startBlinkAnimation(imageView, 1f, 0.2f)
            startBlinkAnimation(imageView2, 1f, 0.6f)
            imageView2.setVisibility(View.VISIBLE)
        } else {
            imageView2.setVisibility(View.GONE)
        }
        // The cover always gets a fresh top-to-bottom three-colour gradient, but it is only
        // visible on blinking lanes.
        imageView2.setImageDrawable(gradientDrawable)
        return convertView
    }

    /**
     * Builds a fade out and a fade back of 440 ms each. Their listeners chain them, with the end
     * of each starting the other on the same view, so the alpha keeps swinging between the two
     * values.
     */
    fun startBlinkAnimation(view: View, from: Float, to: Float) {
        val animation1 = createAlphaAnimation(from, to)
        val animation2 = createAlphaAnimation(to, from)
        view.setAnimation(animation1)
        view.setAnimation(animation2)
        animation1.setAnimationListener(LoopAnimationListener(view, animation2))
        animation2.setAnimationListener(ReverseLoopAnimationListener(view, animation1))
    }

    /**
     * Decelerate interpolation makes each fade slow down as it nears its target alpha.
     */
    fun createAlphaAnimation(from: Float, to: Float): Animation {
        val animation = AlphaAnimation(from, to)
        animation.interpolator = DecelerateInterpolator()
        animation.setDuration(440)
        return animation
    }

    /**
     * Starts the paired animation when this one ends, which makes the loop.
     */
    class LoopAnimationListener(private val view: View, private val nextAnimation: Animation) :
        Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.startAnimation(nextAnimation)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Does the same as LoopAnimationListener and is attached to the return fade.
     */
    class ReverseLoopAnimationListener(
        private val view: View,
        private val nextAnimation: Animation,

        ) : Animation.AnimationListener {
        override fun onAnimationStart(animation: Animation) {}
        override fun onAnimationEnd(animation: Animation) {
            view.startAnimation(nextAnimation)
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Drops the cached lane and divider views so the next update builds new ones. Views already in
     * the row stay there until the next updateImageView removes them.
     */
    fun clearCache() {
        laneViewCache?.clear()
        dividerViewCache?.clear()
        laneViewCache = null
        dividerViewCache = null
    }

    /**
     * Clips children to the rounded outline once onSizeChanged has built it.
     */
    public override fun dispatchDraw(canvas: Canvas?) {
        if (!clipPath.isEmpty && canvas != null) {
            canvas.clipPath(clipPath)
        }
        super.dispatchDraw(canvas)
    }

    /**
     * Rebuilds the clip path for the new size, records the width for the fit fallback, then
     * notifies the optional callback.
     */
    public override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (NavLogger.PRO_NAV.isEnabled()) NavLogger.PRO_NAV.e(TAG, "onSizeChange== width:" + width + ", height:" + height)
        updateClipPath(w.toFloat(), h.toFloat())
        oldWidth = w
        if (mOnSizeChangeCallback != null) {
            mOnSizeChangeCallback!!.onSizeChanged2(w, h)
        }
    }

}
