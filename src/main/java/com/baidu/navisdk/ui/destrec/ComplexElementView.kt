/*
 * Builds a destination-recommendation element from an inflated layout with two small texts, one
 * big text and a left icon, then fills it from DestRecData in bindData. The constructor's type
 * picks the left icon once, at construction. key goes with every inflate and dimension lookup made
 * through adapterWrapper. When summaryText is present, text is split on "%s" into two small labels
 * around the big summary, and font sizes are chosen from the lengths. Otherwise only the first
 * small label is used, and the constraints are rewritten to place it right of the icon. Each bind
 * sets sizes and texts again.
 */
package com.baidu.navisdk.ui.destrec

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet

import com.baidu.navisdk.embed.R
import com.baidu.navisdk.model.datastruct.destrec.DestRecData
import com.baidu.navisdk.ui.adapter.wrapper.AdapterWrapper
import com.baidu.navisdk.util.common.NavLogger

/**
 * 单个可复用的目的地面板元素view
 */
open class ComplexElementView(
    private val key: String?,
    private val adapterWrapper: AdapterWrapper,
    private val type: Int,
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), DestRecItem {

    /**
     * The text views are nullable because findViewById returns null when the layout lacks the id,
     * so every use goes through ?.; leftDrawable is non-null and is used directly.
     */
    private val smallText1: TextView?
    private val bigText: TextView?
    private val smallText2: TextView?
    private val leftDrawable: ImageView

    init {
        // Inflation must come first, because the findViewById calls below search the children it
        // adds to this layout.
        adapterWrapper.inflate(context, R.layout.nsdk_layout_dest_rec_element_complex_view, this, key)
        smallText1 = findViewById(R.id.bnav_dest_rec_element_small_text1)
        bigText = findViewById(R.id.bnav_dest_rec_element_big_text)
        smallText2 = findViewById(R.id.bnav_dest_rec_element_small_text2)
        leftDrawable = findViewById(R.id.bnav_dest_rec_it_left_drawable)
        // getLeftDrawableVisibility always returns VISIBLE, so the icon view stays visible even
        // for types that get no image.
        leftDrawable.visibility = this.getLeftDrawableVisibility()
        applyLeftIcon(leftDrawable, type)
    }

    /**
     *
     * 设置左侧icon
     */
    private fun applyLeftIcon(view: ImageView, type: Int) {
        // Only types 25 and 20 set an image. Any other type leaves the ImageView as the layout
        // inflated it.
        when (type) {
            25 -> {
                adapterWrapper.setImageResource(view, R.drawable.nsdk_drawable_charge_white_icon)
            }

            20 ->
                adapterWrapper.setImageResource(view, R.drawable.nsdk_drawable_dest_rec_element_white_park_icon)
        }
    }

    /**
     *
     * 左侧icon的显示状态
     */
    private fun getLeftDrawableVisibility(): Int {
        return View.VISIBLE
    }

    override fun bindData(data: DestRecData) {
        // 有summaryText时：text按%s拆成两段小文字，summaryText显示为大文字
        if (!data.summaryText.isNullOrEmpty()) {
            // split has no limit. "A%sB" gives [A, B], while "A%sB%sC" gives three parts, and only
            // the first two are shown.
            val list = data.text.split("%s")
            // With no "%s" in text, the whole text goes to smallText1 and size setup is skipped.
            // The big text and smallText2 keep whatever they showed before.
            if (list.size < 2) {
                smallText1?.text = data.text
                return
            }

            if (NavLogger.PRO_NAV.isEnabled()) {
                NavLogger.PRO_NAV.e("DestRecComplexView", "text=${data.text}, summaryText=${data.summaryText}, list=$list")
            }

            var bigSizeGrade = R.dimen.navi_dimens_20dp
            var smallSizeGrade = R.dimen.navi_dimens_12dp
            var summaryLen = data.summaryText?.length ?: 0
            // titleLen is one less than the second part's length. For example, list[1] "abcd"
            // gives 3.
            var titleLen = list[1].length - 1
            // Sizes step down as the content grows. The default is 20/12. Both lengths at 4 or
            // more gives 14/10; otherwise titleLen of 3 or more alone gives 16/10. For example,
            // summary "1234" with list[1] "abcde" (titleLen 4) gives 14/10, and summary "12" with
            // list[1] "abcd" (titleLen 3) gives 16/10.
            if (summaryLen >= 4 && titleLen >= 4) {
                bigSizeGrade = R.dimen.navi_dimens_14dp
                smallSizeGrade = R.dimen.navi_dimens_10dp
            } else if (titleLen >= 3) {
                bigSizeGrade = R.dimen.navi_dimens_16dp
                smallSizeGrade = R.dimen.navi_dimens_10dp
            }

            // getDimension returns an Int pixel value for the key, so sizes are applied in
            // COMPLEX_UNIT_PX rather than sp.
            val bigSize = adapterWrapper.getDimension(key, bigSizeGrade).toFloat()
            val smallSize = adapterWrapper.getDimension(key, smallSizeGrade).toFloat()

            smallText1?.setTextSize(COMPLEX_UNIT_PX, smallSize)
            smallText2?.setTextSize(COMPLEX_UNIT_PX, smallSize)
            bigText?.setTextSize(COMPLEX_UNIT_PX, bigSize)
            smallText1?.paint?.isFakeBoldText = true
            smallText2?.paint?.isFakeBoldText = true

            smallText1?.text = list[0]
            smallText2?.text = list[1]
            bigText?.text = data.summaryText

        } else {
            // With no summaryText, only smallText1 is filled, at 13dp bold; the big text and
            // smallText2 are left untouched.
            smallText1?.text = data.text

            val textSize = adapterWrapper.getDimension(key, R.dimen.navi_dimens_13dp).toFloat()
            smallText1?.setTextSize(COMPLEX_UNIT_PX, textSize)
            smallText1?.typeface = Typeface.DEFAULT_BOLD
            // clone copies the current constraints of this layout's children, so after applyTo
            // only the connections changed below differ.
            val constraintSet = ConstraintSet()
            constraintSet.clone(this)
            // If smallText1 is null, the whole constraint rewrite is skipped.
            smallText1?.let { textView ->
                leftDrawable.let { imageView ->
                    // left drawable设置左边和上下边相对父布局
                    constraintSet.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    constraintSet.connect(
                        imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    constraintSet.connect(
                        imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )
                    //垂直居中
                    constraintSet.setVerticalBias(imageView.id, 0.5f)
                    // 文字设置左边和left drawable右边相对，上下相对父布局
                    constraintSet.connect(
                        textView.id, ConstraintSet.START,
                        imageView.id, ConstraintSet.END
                    )
                    constraintSet.connect(
                        textView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID,
                        ConstraintSet.TOP
                    )
                    constraintSet.connect(
                        textView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID,
                        ConstraintSet.BOTTOM
                    )
                    constraintSet.setVerticalBias(textView.id, 0.5f)
                    //两个view之间的间隔
                    constraintSet.setMargin(
                        textView.id, ConstraintSet.START,
                        adapterWrapper.getDimensionPixelSize(R.dimen.navi_dimens_2dp)
                    )

                    // applyTo writes the edited constraints back to the children. The set is
                    // rebuilt and reapplied on every bind that has no summary.
                    constraintSet.applyTo(this)


                }
            }
        }


    }

    companion object
}
