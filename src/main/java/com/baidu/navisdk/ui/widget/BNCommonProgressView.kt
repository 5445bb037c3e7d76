/*
 * Draws a horizontal progress bar: a rounded background track, then a rounded fill whose width is
 * the current progress fraction times the view width. onSizeChanged caches the size, the corner
 * radius and the track rectangle, and onDraw reads those cached values on every frame. Each paint
 * is either a solid color or a two-ended horizontal gradient, chosen by a flag that the color
 * setters switch. setCurProgress clamps its input to the range 0 to 1 and triggers a redraw.
 */
package com.baidu.navisdk.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View

import androidx.annotation.ColorInt

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.ui.util.ViewUtils2
import com.baidu.navisdk.util.common.NavLogger

class BNCommonProgressView @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mBackgroundPaint: Paint? = null
    private var mContentPaint: Paint? = null
    /**
     * Used only while useGradientBgColor is true; the solid default comes from the color resource
     * set in init.
     */
    private var bgArrayColor: IntArray = intArrayOf(Color.parseColor("#00FFFFFF"),
        Color.parseColor("#00FFFFFF"))
    private var contentArrayColor: IntArray = intArrayOf(Color.BLUE, Color.YELLOW)
    private var useGradientBgColor: Boolean = false
    private var useGradientContentColor: Boolean = false

    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f
    private var mBackgroundRectF: RectF? = null
    private var mRadius = 10f
    /**
     * Fraction of the width that is filled; it shows until setCurProgress is first called.
     */
    private var mCurProgress: Float = 0.3f
    /**
     * Fraction of the view height taken by the track, centered vertically; it can be set from the
     * bgPaintWidth attribute and defaults to 1.
     */
    private var bgPaintWidth: Float = 1f

    init {
        init()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        viewWidth = measuredWidth.toFloat()
        viewHeight = measuredHeight.toFloat()
        // Half the height gives semicircular ends; the same radius is also used for the thinner
        // track.
        mRadius = viewHeight / 2
        // Example: height 40 and bgPaintWidth 0.5 give top = 0.5 * 40 / 2 = 10 and bottom = 40 *
        // 0.5 + 10 = 30, a 20px band centered in the view.
        mBackgroundRectF = RectF(
            0f,
            (1 - bgPaintWidth) * viewHeight / 2,
            viewWidth, viewHeight * bgPaintWidth + (1 - bgPaintWidth) * viewHeight / 2
        )
    }

    @SuppressLint("CustomViewStyleable")
    private fun init() {
        val array = context.obtainStyledAttributes(attrs, R.styleable.B4NavCommonProgress)
        if (array.hasValue(R.styleable.B4NavCommonProgress_bgPaintWidth)) {
            bgPaintWidth = array.getFloat(R.styleable.B4NavCommonProgress_bgPaintWidth, 1f)
        }
        array.recycle()
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        mBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mBackgroundPaint?.color = ViewUtils2.getColor(R.color.bnav_park_tip_left_bg_color)

        mContentPaint = Paint(Paint.ANTI_ALIAS_FLAG)
        mContentPaint?.color = ViewUtils2.getColor(R.color.bnav_park_tip_left_bg_progress_color)
    }


    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Any drawing exception is logged and dropped; for example, if a draw ran before
        // onSizeChanged, the null track rectangle would throw at the !! and land here.
        try {
            if (canvas != null) {
                drawContent(canvas)
            }
        } catch (e: Exception) {
            NavLogger.COMMON_UI.d("BNCommonProgressView, draw exception: ${e.localizedMessage}")
        }

    }

    private fun drawContent(canvas: Canvas) {
        // The shader is rebuilt on every draw across the full width, so gradient colors set after
        // the size changes still span the whole track.
        if (useGradientBgColor) {
            val shader = LinearGradient(
                0f,
                0f,
                viewWidth,
                0f,
                bgArrayColor,
                null,
                Shader.TileMode.CLAMP
            )
            mBackgroundPaint?.shader = shader
        }

        canvas.drawRoundRect(
            mBackgroundRectF!!,
            mRadius,
            mRadius,
            mBackgroundPaint!!
        )

        // The gradient ends at the filled width, so the whole color range is compressed into the
        // fill: width 200 at progress 0.25 gives a gradient from 0 to 50.
        if (useGradientContentColor) {
            val shader = LinearGradient(
                0f,
                0f,
                viewWidth * mCurProgress,
                0f,
                contentArrayColor,
                null,
                Shader.TileMode.CLAMP
            )
            mContentPaint?.shader = shader
        }

        // The fill uses the full view height, not the track band.
        val rectF = RectF(0f,
            0f,
            viewWidth * mCurProgress,
            viewHeight
        )

        canvas.drawRoundRect(
            rectF,
            mRadius,
            mRadius,
            mContentPaint!!
        )
    }

    /**
     * The shader is cleared because a leftover gradient shader would override the solid color;
     * nothing is invalidated, so the change appears on the next redraw.
     */
    fun setBackGroundPaintColor(@ColorInt color: Int) {
        mBackgroundPaint?.color = color
        mBackgroundPaint?.shader = null
        useGradientBgColor = false
    }

    /**
     * The shader is built from these colors at the next draw; nothing is invalidated here.
     */
    fun setBackGroundPaintColor(colors: IntArray) {
        bgArrayColor = colors
        useGradientBgColor = true
    }

    fun setContentPaintColor(@ColorInt color: Int) {
        mContentPaint?.color = color
        mContentPaint?.shader = null
        useGradientContentColor = false
    }

    fun setContentPaintColor(colors: IntArray) {
        contentArrayColor = colors
        useGradientContentColor = true
    }

    fun setCurProgress(percent: Float) {
        // Example: 1.5 becomes 1, -0.2 becomes 0, and 0.6 stays 0.6.
        mCurProgress = when {
            percent > 1f -> 1f
            percent < 0f -> 0f
            else -> percent
        }
        invalidate()
    }

    fun getCurProgress() = mCurProgress

}
