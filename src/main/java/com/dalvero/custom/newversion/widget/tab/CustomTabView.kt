/*
 * A tab label: a vertical LinearLayout holding one bold, centred text view. Callers pass a 0..1
 * ratio to setTextColorAndSize, which blends the color and interpolates the sp size so the tab can
 * fade between its two states.
 */
package com.dalvero.custom.newversion.widget.tab

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView

class CustomTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val tabText: AppCompatTextView

    var selectedColor: Int = Color.RED
    var unselectedColor: Int = Color.BLACK
    var selectedTextSize: Float = 18f
    var unselectedTextSize: Float = 16f

    init {
        orientation = VERTICAL
        tabText = AppCompatTextView(context).apply {
            textAlignment = TEXT_ALIGNMENT_CENTER
            setTypeface(null, Typeface.BOLD) // 始终使用BOLD字体
        }
        addView(tabText)
    }

    fun setText(text: String) {
        tabText.text = text
    }

    /**
     * Weights colorFrom by ratio and colorTo by the rest, so ratio 1 gives colorFrom and 0 gives
     * colorTo. Alpha is dropped by Color.rgb; red and black at 0.5 give (127, 0, 0).
     */
    fun blendColors(colorFrom: Int, colorTo: Int, ratio: Float): Int {
        val inverseRatio = 1f - ratio
        val r = (Color.red(colorFrom) * ratio + Color.red(colorTo) * inverseRatio).toInt()
        val g = (Color.green(colorFrom) * ratio + Color.green(colorTo) * inverseRatio).toInt()
        val b = (Color.blue(colorFrom) * ratio + Color.blue(colorTo) * inverseRatio).toInt()
        return Color.rgb(r, g, b)
    }

    /**
     * Ratio 0 yields the unselected look and 1 the selected one; with the defaults, 0.5 gives 16 +
     * 0.5 × 2 = 17sp.
     */
    fun setTextColorAndSize(ratio: Float) {
        val color = blendColors(selectedColor, unselectedColor, ratio)
        val textSize = unselectedTextSize + ratio * (selectedTextSize - unselectedTextSize)
        tabText.setTextColor(color)
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize)
    }
}
