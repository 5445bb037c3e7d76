/*
 * A themed guide card with a map image, a title and a description. setGuideType fills it for one
 * of two guide types. The card registers itself with ThemeManager when it is created and stays
 * registered until onDestroy is called. On each theme change it recolors its background and texts
 * and reapplies the image remembered in mapImageRes.
 */
package net.fennora.sytaren.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.theme.OnThemeChangedListener
import net.fennora.sytaren.theme.Theme
import net.fennora.sytaren.theme.ThemeManager
import net.fennora.sytaren.utils.OutlineProvider

class FrontLocationGuide @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) , OnThemeChangedListener{


    private var mapImage: ImageView? = null
    private var titleText: TextView? = null
    private var descText: TextView? = null
    /**
     * Keeps the chosen image so that onThemeChanged can set it again after setGuideType.
     */
    private var mapImageRes: Int = R.drawable.purview_ic_position


    init{
        initViews(context = context)
    }
    private  fun initViews(context: Context) {
        inflate(context, R.layout.view_front_guide, this)
        mapImage = findViewById<ImageView>(R.id.iv_map)!!
        titleText = findViewById<TextView>(R.id.tv_tittle)!!
        descText = findViewById<TextView>(R.id.tv_desc)!!
        // The registration holds this view as a listener until onDestroy removes it.
        ThemeManager.get().addThemeChangeListener(this, context)
        OutlineProvider.clipRoundRect(this, R.dimen.r_2)
    }

    fun onDestroy(){
        ThemeManager.get().removeThemeChangeListener(this)
    }

    override fun onThemeChanged(theme: Theme) {
        setBackgroundColor(theme.color(R.color.c_popup_bg))
        // Reapplies the image chosen by setGuideType, or purview_ic_position if none was set.
        mapImage?.setImageResource(mapImageRes)
        titleText?.setTextColor(theme.color(R.color.c_t1))
        descText?.setTextColor(theme.color(R.color.c_t2))
    }

    /**
     * Only types 6 and 11 are handled. Any other value leaves the texts and the image as they
     * were. Text colors come only from onThemeChanged, not from this method.
     */
    fun setGuideType(guideType: Int){
        if (guideType == 6) {
            titleText?.setText(R.string.permission_location_tittle)
            descText?.setText(R.string.permission_location_content)
            // The resource is stored before it is applied, so a later theme change keeps the
            // guide-specific image instead of the default.
            mapImageRes = R.drawable.theme_ivi_common_img_location
            mapImage?.setImageResource(mapImageRes)
        }else if(guideType == 11 ){
            titleText?.setText(R.string.permission_bluetooth_connect_tittle)
            descText?.setText(R.string.permission_bluetooth_connect_content)
            mapImageRes = R.drawable.theme_ivi_common_img_bluetooth_open
            mapImage?.setImageResource(mapImageRes)
        }
    }
}
