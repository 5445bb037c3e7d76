/*
 * Applies a saved list of size attributes to one view through a DimenScaler. getTargetDimen
 * resolves each DimenAttr, preferring its resource id and otherwise scaling mSize by its unit
 * code. updateDimen writes the results into the view's margin layout params, text size and minimum
 * sizes, then re-assigns the params. It finishes by setting padding from the four separately
 * stored padding attributes. The view is held weakly, so once it is collected, or after clear(),
 * updateDimen does nothing.
 */
package com.baidu.navisdk.util.jar.style

import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.baidu.navisdk.ui.adapter.dimen.DimenScaler

import java.lang.ref.WeakReference

class DimenCommonView(view: View, attr: MutableList<DimenAttr>?) {
    var attr: MutableList<DimenAttr>? = attr
    /**
     * The view's hash is taken at construction; clear() resets it to 0.
     */
    var mKey: Int = view.hashCode()
    var mView: WeakReference<View>? = WeakReference(view)
    var paddingLeft: DimenAttr? = null
    var paddingRight: DimenAttr? = null
    var paddingTop: DimenAttr? = null
    var paddingBottom: DimenAttr? = null
    /**
     * Passed as the first argument to every scaler call made for this view.
     */
    var mWidgetTag: String? = null


    companion object {
        const val TAG = "DimenCommonView"

        /**
         * Returns 0f when attr or the scaler is null, so a missing attribute resolves to zero size
         * rather than being skipped.
         */
        fun getTargetDimen(
            attr: DimenAttr?,
            mDimenScaler: DimenScaler?,
            widgetTag: String? = null
        ): Float {
            if (attr != null && mDimenScaler != null) {
                // A positive mId wins even when mSize was also parsed.
                return if (attr.mId > 0) {
                    // 若能取到值 则优先使用
                    mDimenScaler.scaleResDimen(widgetTag, attr.mId)
                } else {
                    // 按尺寸类型取值：0 px，1 dip，2 sp
                    when (attr.mValueType) {
                        // dip and px sizes are truncated to Int before scaling, so 12.5dip is
                        // scaled as 12; sp keeps the fraction.
                        1 -> mDimenScaler.scaleDp(widgetTag, attr.mSize.toInt())
                        0 -> mDimenScaler.scalePx(widgetTag, attr.mSize.toInt())
                        2 -> mDimenScaler.scaleSp(widgetTag, attr.mSize)
                        else -> 0f
                    }
                }
            }
            return 0f
        }
    }

    fun clear() {
        // This empties the same list object that was passed to the constructor, not a copy.
        attr?.clear()
        attr = null
        paddingLeft = null
        paddingRight = null
        paddingTop = null
        paddingBottom = null
        // With the reference gone, later updateDimen calls return without touching any view.
        mView = null
        mKey = 0
        mWidgetTag = null
    }

    fun setPaddingAttr(left: DimenAttr?, top: DimenAttr?, right: DimenAttr?, bottom: DimenAttr?) {
        paddingLeft = left
        paddingTop = top
        paddingRight = right
        paddingBottom = bottom

    }

    private fun setViewPadding(mDimenScaler: DimenScaler?) {
        val view = mView?.get()
        // A null padding attribute yields 0, so setPadding overwrites that side's existing padding
        // with zero.
        val pl = getTargetDimen(paddingLeft, mDimenScaler, mWidgetTag).toInt()
        val pr = getTargetDimen(paddingRight, mDimenScaler, mWidgetTag).toInt()
        val pt = getTargetDimen(paddingTop, mDimenScaler, mWidgetTag).toInt()
        val pb = getTargetDimen(paddingBottom, mDimenScaler, mWidgetTag).toInt()
        view?.setPadding(pl, pt, pr, pb)
    }


    fun updateDimen(mDimenScaler: DimenScaler?) {
        val view = mView?.get()
        if (view != null) {
            val layoutParams = view.layoutParams
            // Only MarginLayoutParams are handled. For any other type, or a view without params,
            // the whole attribute list is skipped, including textSize and minimum sizes, and only
            // padding is applied.
            val marginLayoutParams =
                if (layoutParams is ViewGroup.MarginLayoutParams) {
                    layoutParams
                } else {
                    null
                }
            attr?.let {
                if (marginLayoutParams != null) {
                    val attrs = it
                    // Entries are applied in list order, so a later DIMEN_MARGIN_TOP overrides the
                    // top set by an earlier DIMEN_MARGIN_VERTICAL, and vice versa. Names not
                    // matched below, such as the padding constants, are ignored.
                    attrs.forEach {
                        val dimen = getTargetDimen(it, mDimenScaler, mWidgetTag)
                        // Truncation toward zero turns 23.8f into 23; textSize uses the
                        // unconverted float instead.
                        val mDimenValue = dimen.toInt()
                        when (it.mAttrName) {
                            DimenAttr.DIMEN_HEIGHT -> {
                                marginLayoutParams.height = mDimenValue
                            }
                            DimenAttr.DIMEN_WIDTH -> {
                                marginLayoutParams.width = mDimenValue
                            }
                            DimenAttr.DIMEN_MARGIN_TOP -> {
                                marginLayoutParams.topMargin = mDimenValue
                            }
                            DimenAttr.DIMEN_MARGIN_BOTTOM -> {
                                marginLayoutParams.bottomMargin = mDimenValue
                            }
                            DimenAttr.DIMEN_MARGIN_LEFT -> {
                                marginLayoutParams.leftMargin = mDimenValue
                            }
                            DimenAttr.DIMEN_MARGIN_RIGHT -> {
                                marginLayoutParams.rightMargin = mDimenValue
                            }
                            DimenAttr.DIMEN_MARGIN_END -> {
                                marginLayoutParams.marginEnd = mDimenValue
                            }
                            DimenAttr.DIMEN_MARGIN_START -> {
                                marginLayoutParams.marginStart = mDimenValue
                            }
                            DimenAttr.DIMEN_MARGIN_VERTICAL -> {
                                marginLayoutParams.topMargin = mDimenValue
                                marginLayoutParams.bottomMargin = mDimenValue
                            }
                            DimenAttr.DIMEN_MARGIN_HORIZON -> {
                                marginLayoutParams.leftMargin = mDimenValue
                                marginLayoutParams.rightMargin = mDimenValue
                            }
                            // Gone margins exist only on ConstraintLayout.LayoutParams; for other
                            // parents these entries do nothing.
                            DimenAttr.DIMEN_GONE_MARGIN_LEFT -> {
                                if (marginLayoutParams is ConstraintLayout.LayoutParams) {
                                    marginLayoutParams.goneLeftMargin = mDimenValue
                                }

                            }
                            DimenAttr.DIMEN_GONE_MARGIN_RIGHT -> {
                                if (marginLayoutParams is ConstraintLayout.LayoutParams) {
                                    marginLayoutParams.goneRightMargin = mDimenValue
                                }
                            }
                            DimenAttr.DIMEN_GONE_MARGIN_START -> {
                                if (marginLayoutParams is ConstraintLayout.LayoutParams) {
                                    marginLayoutParams.goneStartMargin = mDimenValue
                                }

                            }
                            DimenAttr.DIMEN_GONE_MARGIN_END -> {
                                if (marginLayoutParams is ConstraintLayout.LayoutParams) {
                                    marginLayoutParams.goneEndMargin = mDimenValue
                                }
                            }
                            DimenAttr.DIMEN_GONE_MARGIN_BOTTOM -> {
                                if (marginLayoutParams is ConstraintLayout.LayoutParams) {
                                    marginLayoutParams.goneBottomMargin = mDimenValue
                                }
                            }
                            DimenAttr.DIMEN_GONE_MARGIN_TOP -> {
                                if (marginLayoutParams is ConstraintLayout.LayoutParams) {
                                    marginLayoutParams.goneTopMargin = mDimenValue
                                }
                            }
                            DimenAttr.DIMEN_TEXT_SIZE -> {
                                (view as? TextView)?.apply {
                                    // The resolved value is already in pixels, so it is set with
                                    // COMPLEX_UNIT_PX to keep the platform from scaling it again.
                                    setTextSize(
                                        TypedValue.COMPLEX_UNIT_PX, dimen
                                    )
                                }
                            }
                            DimenAttr.DIMEN_MIN_HEIGHT -> {
                                view.minimumHeight = mDimenValue
                            }
                            DimenAttr.DIMEN_MIN_WIDTH -> {
                                view.minimumWidth = mDimenValue
                            }
                        }

                    }
                }
            }

            if (marginLayoutParams != null) {
                // Assigning the params back makes the view request a new layout so the changed
                // sizes take effect.
                view.layoutParams = marginLayoutParams
            }

            // Padding is applied even when no margin params exist.
            setViewPadding(mDimenScaler)
        }
    }

    override fun toString(): String {
        return "DimenCommonView(attr=$attr, mKey=$mKey, mView=$mView, paddingLeft=$paddingLeft, paddingRight=$paddingRight, paddingTop=$paddingTop, paddingBottom=$paddingBottom, tag=$mWidgetTag)"
    }


}
