package net.fennora.sytaren.mirror

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.fennora.sytaren.bridge.OpenMirrorAppBridge
import net.fennora.sytaren.common.base.SplitMirrorManager
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.utils.BluetoothUtil

/**
 * Card that shows the phone's name and a mirroring label and icon, and opens mirroring when
 * tapped.
 */
class MirrorPhone @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attr, defStyleAttr) {

    companion object {
        const val TAG = "MirrorPhone"
    }

    /**
     * Lazy lookups run after the init block has inflated the layout; the !! throws if the layout
     * lacks the id.
     */
    private val iconView: ImageView by lazy { findViewById(R.id.iv_icon)!! }
    private val phoneTextView: TextView by lazy { findViewById(R.id.tv_phone)!! }
    private val facTextView: TextView by lazy { findViewById(R.id.tv_fac)!! }

    init {
        inflate(context, R.layout.card_mirror_phone, this)
    }


    override fun onFinishInflate() {
        super.onFinishInflate()
        // Falls back to the device brand when the Bluetooth adapter name is null or empty, so an
        // empty adapter name shows the brand instead.
        phoneTextView.text = if (BluetoothUtil.getBlueToothAdapterName().isNullOrEmpty()) {
            Build.BRAND
        } else {
            BluetoothUtil.getBlueToothAdapterName()
        }
        // Split-mirror support picks both the label and the icon, so the two always match.
        if (SplitMirrorManager.getInstance().supportSplitMirror()) {
            facTextView.text = resources.getText(R.string.split_mirror_projection)
            iconView.setImageResource(R.drawable.theme_ivi_home_img_overlay_mirror)
        } else {
            facTextView.text = resources.getText(R.string.phone_mirror_projection)
            iconView.setImageResource(R.drawable.theme_ivi_home_ic_phone_mirror)
        }

        setOnClickListener {
            // Support is checked again on each tap, so the app opened follows the state at click
            // time, not at inflate time.
            if (SplitMirrorManager.getInstance().supportSplitMirror()) {
                OpenMirrorAppBridge.getImpl().openSplitMirror(context)
            } else {
                OpenMirrorAppBridge.getImpl().openMirror(context)
            }
        }
    }

    /**
     * Only the text colors follow the theme; the icon is left unchanged.
     */
    fun onThemeChanged(theme: Theme) {
        phoneTextView.setTextColor(theme.color(R.color.c_t2))
        facTextView.setTextColor(theme.color(R.color.c_t1))
    }

}
