/*
 * Builds a rounded card from the phone_map_card layout with three image buttons, and each tap is
 * forwarded to one callback of an optional OnMapClickListener. setCardMapClickListener stores the
 * listener, and the click lambdas read it only at tap time, so it can be set after construction.
 * onResume shows or hides the v_layout_moto group and swaps the background depending on
 * ConnectHelper.isMoto(), and init runs it once.
 */
package net.fennora.sytaren.mirror

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.utils.ConnectHelper
import net.fennora.sytaren.utils.OutlineProvider

@Deprecated("示例项目的废弃代码，作为参考")
class PhoneMapCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    /**
     * Each of the three image buttons calls exactly one of these methods, and nothing is called
     * while no listener is set.
     */
    interface OnMapClickListener {
        fun onMapCompanyClickListener()

        fun onMapHomeClickListener()

        fun onMapGasClickListener()
    }

    init {
        inflate(context, R.layout.phone_map_card, this)
        val iv_card_moto_home = findViewById<ImageView>(R.id.iv_card_moto_home)!!
        val iv_card_moto_company = findViewById<ImageView>(R.id.iv_card_moto_company)!!
        val iv_card_moto_gas = findViewById<ImageView>(R.id.iv_card_moto_gas)!!
        iv_card_moto_home.setOnClickListener {
            mapClickListener?.onMapHomeClickListener()
        }

        iv_card_moto_company.setOnClickListener {
            mapClickListener?.onMapCompanyClickListener()
        }
        iv_card_moto_gas.setOnClickListener {
            mapClickListener?.onMapGasClickListener()
        }
        // 12dp converted to pixels and truncated to a whole number, e.g. 31 at density 2.625
        // (31.5). During construction the card has no parent, so rootView is the card itself.
        val r_12 = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, resources.displayMetrics).toInt()
        OutlineProvider.clipRoundRect(rootView, r_12.toFloat())
        onResume()
    }

    private var mapClickListener: OnMapClickListener? = null

    /**
     * Reads ConnectHelper.isMoto() fresh on every call, so the host must call this again whenever
     * that state may have changed.
     */
    fun onResume() {
        findViewById<ViewGroup>(R.id.v_layout_moto)!!.visibility = if (ConnectHelper.isMoto()) View.VISIBLE else View.GONE
        setBackgroundResource(if (ConnectHelper.isMoto()) R.drawable.home_top_img_map_wgt else R.drawable.home_top_img_map)
    }

    fun setCardMapClickListener(onClickListener: OnMapClickListener) {
        mapClickListener = onClickListener
    }

    companion object
}
