/*
 * Clips a ConstraintLayout, both its own drawing and its children, to a rounded rectangle that
 * fills the view. The radius comes from the corner_radiuss attribute (default 0) or from
 * setRadius. Both draw and dispatchDraw route through clipPath variants that rebuild the path from
 * the current size and radius each time. The rectangle is updated in onSizeChanged, so the clip
 * follows the view's size.
 */
package com.baidu.navisdk.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.navisdk.embed.R

open class BNRoundCornerConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Reused on every draw instead of allocating a new Path; genPath resets it first.
     */
    private val mPath = Path()
    private val mRectF = RectF()
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG).also {
        it.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }

    private var mRadius: Float = 0f

    init {
        context.obtainStyledAttributes(attrs, R.styleable.BNRoundCornerConstraintLayout).let {
            mRadius = it.getDimension(R.styleable.BNRoundCornerConstraintLayout_corner_radiuss, 0f)
            it.recycle()
        }
    }

    override fun draw(canvas: Canvas?) {
        draw28(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Kept in sync with the view size because genPath builds the clip from this rectangle.
        mRectF.set(0f, 0f, w.toFloat(), h.toFloat())
    }

    fun setRadius(radius: Float) {
        this.mRadius = radius
        // postInvalidate is used so the redraw can be requested from any thread.
        postInvalidate()
    }

    override fun dispatchDraw(canvas: Canvas?) {
        dispatchDraw28(canvas)
    }

    // Layer-based variant: masks the content with the rounded path via DST_IN
    private fun draw27(canvas: Canvas?) {
        canvas?.let {
            it.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG)
            super.draw(canvas)
            it.drawPath(genPath(), mPaint)
        }
    }

    private fun dispatchDraw27(canvas: Canvas?) {
        canvas?.let {
            it.saveLayer(mRectF, null, Canvas.ALL_SAVE_FLAG)
            super.dispatchDraw(canvas)
            it.drawPath(genPath(), mPaint)
            it.restore()
        }
    }

    private fun draw28(canvas: Canvas?) {
        canvas?.let {
            // The save/restore pair confines the clip to this view's drawing, so it does not
            // affect later drawing on the same canvas.
            it.save()
            it.clipPath(genPath())
            super.draw(canvas)
            it.restore()
        }
    }

    private fun dispatchDraw28(canvas: Canvas?) {
        canvas?.let {
            it.save()
            // Children are clipped as well as the background, so content at the corners is cut to
            // the curve.
            it.clipPath(genPath())
            super.dispatchDraw(canvas)
            it.restore()
        }
    }

    private fun genPath(): Path {
        // Without the reset, addRoundRect would add another shape on top of the ones from earlier
        // calls.
        mPath.reset()
        mPath.addRoundRect(
            mRectF,
            mRadius,
            mRadius,
            Path.Direction.CW
        )
        return mPath
    }
}
