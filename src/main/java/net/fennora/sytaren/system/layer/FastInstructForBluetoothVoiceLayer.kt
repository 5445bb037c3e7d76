/*
 * Layer showing four text views from layer_fast_instruct_for_bluetooth whose text colour follows
 * the theme. onCreate fetches the views with non-null assertions, so the layout must contain all
 * four ids or creation throws. onThemeChanged uses safe calls, so a theme change before onCreate
 * does nothing to them.
 */
package net.fennora.sytaren.system.layer

import android.view.View
import android.widget.TextView
import net.fennora.sytaren.common.base.mirror.BaseLayer
import net.fennora.sytaren.system.R
import net.fennora.sytaren.theme.Theme

class FastInstructForBluetoothVoiceLayer : BaseLayer() {
    override fun TAG(): String {
        return "SpeechFastInstructLayer"
    }

    override fun getLayoutId(): Int {
        return R.layout.layer_fast_instruct_for_bluetooth
    }

    private var tvCommonTag1: TextView? = null
    private var tvCommonTag2: TextView? = null
    private var tvCommonTag3: TextView? = null
    private var tvCommonTag4: TextView? = null

    override fun onThemeChanged(theme: Theme) {
        super.onThemeChanged(theme)
        // All four tags take the same c_t1 colour from the new theme, after the base class has
        // handled the change.
        tvCommonTag1?.setTextColor(theme.color(R.color.c_t1))
        tvCommonTag2?.setTextColor(theme.color(R.color.c_t1))
        tvCommonTag3?.setTextColor(theme.color(R.color.c_t1))
        tvCommonTag4?.setTextColor(theme.color(R.color.c_t1))
    }

    override fun onCreate(root: View) {
        super.onCreate(root);
        // The views are kept in fields so that later theme changes can recolour them.
        tvCommonTag1 = root.findViewById(R.id.tv_common_tag1)!!
        tvCommonTag2 = root.findViewById(R.id.tv_common_tag2)!!
        tvCommonTag3 = root.findViewById(R.id.tv_common_tag3)!!
        tvCommonTag4 = root.findViewById(R.id.tv_common_tag4)!!
    }
}
