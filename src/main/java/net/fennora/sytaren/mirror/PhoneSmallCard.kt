/*
 * A deprecated card view that inflates phone_small_card into itself and holds its icon, title and
 * description children. It clips itself to a rounded rectangle, and each setter writes straight
 * into one child view.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import net.fennora.sytaren.ec.R
import net.fennora.sytaren.utils.OutlineProvider

@Deprecated("do not use")
class PhoneSmallCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView
    private val titleView: TextView
    private val descriptionView: TextView

    /**
     * Each findViewById result is forced non-null with !!, so the layout must contain all three
     * ids or construction throws.
     */
    init {
        inflate(context, R.layout.phone_small_card, this)
        iconView = findViewById(R.id.iv_icon)!!
        titleView = findViewById(R.id.tv_title)!!
        descriptionView = findViewById(R.id.tv_description)!!
        // Converts 12 dp to pixels for the current density, for example 24 px at density 2.0.
        // toInt truncates before the value goes back to the clip call as a float.
        val radius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12f, resources.displayMetrics
        ).toInt()
        // Because this runs in the constructor, before the card has a parent, rootView resolves to
        // the card itself.
        OutlineProvider.clipRoundRect(rootView, radius.toFloat())
    }


    fun setDescription(description: String) {
        descriptionView.text = description
    }

    fun setDescriptionVisibility(visibility: Int) {
        descriptionView.visibility = visibility
    }

    fun setIcon(resId: Int) {
        iconView.setImageResource(resId)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    companion object

}
