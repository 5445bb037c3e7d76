/*
 * Renders a titled, rounded card whose row of app icons is rebuilt from a list of PalaceGrid
 * entries. addPalaceGridList inflates one phone_more_apps_card_list view per entry and takes its
 * icon from a resource id, a cached app icon or a fallback drawable. It wires each tap either to
 * opening a mirror app or to PalaceGridItemLocal.performGridItem. The title and container views
 * are looked up once in init and reused by every later call.
 */
package net.fennora.sytaren.mirror

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import net.fennora.sytaren.bridge.OpenMirrorAppBridge
import net.fennora.sytaren.common.base.MainApplication
import net.fennora.sytaren.common.view.OnSingleClickListener
import net.fennora.sytaren.ec.R
import net.fennora.sytaren.thirdapp.entity.AppInfo
import net.fennora.sytaren.utils.AppIconCacheContainer
import net.fennora.sytaren.utils.OutlineProvider
import net.fennora.custom.home.CornerRadiusImageView
import net.fennora.custom.home.palace_grid.PalaceGrid

@SuppressLint("ClickableViewAccessibility")
@Deprecated("示例项目的废弃代码，作为参考")
class PhoneMoreAppsCard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) :
    ConstraintLayout(context, attrs, defStyle) {

    private val titleView: TextView

    private val moreAppsContainer: LinearLayout

    @SuppressLint("NotifyDataSetChanged")
    fun addPalaceGridList(palaceGridList: List<PalaceGrid>) {
        // Each call replaces the whole row, so an empty list leaves the card with no icons and
        // repeated calls never duplicate entries.
        moreAppsContainer.removeAllViews()
        palaceGridList.forEach { palaceGrid ->
            val contentView =
                LayoutInflater.from(context).inflate(R.layout.phone_more_apps_card_list, null, false)
            val iv_icon = contentView.findViewById<CornerRadiusImageView>(R.id.iv_icon)!!
            val resId = palaceGrid.iconResId
            // A positive iconResId wins; zero or a negative value falls through to the app-icon
            // lookup or the fallback drawable.
            if (resId > 0) {
                val drawable = AppCompatResources.getDrawable(context, resId)
                iv_icon.setImageDrawable(drawable)
            } else {
                if (palaceGrid.itemClass == PalaceGridItemMirrorApp::class.java) {
                    val appInfo = palaceGrid.getObject() as AppInfo?
                    appInfo?.let {
                        // The icon is filled in from the bitmap callback; if getObject() returns
                        // null the icon stays empty.
                        AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(
                            context, it.package_name, { bitmap -> iv_icon.setImageBitmap(bitmap) }, false, null
                        )
                    }
                } else {
                    val drawable = ResourcesCompat.getDrawable(MainApplication.getInstance().resources, R.drawable.theme_ivi_home_ic_mirror_subscript, null)
                    iv_icon.setImageDrawable(drawable)
                }
            }
            iv_icon.run {
                // 8dp for each icon, truncated to whole pixels, e.g. 16 at density 2.0.
                val outlineRadius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    8f,
                    this@PhoneMoreAppsCard.resources.displayMetrics
                ).toInt()
                OutlineProvider.clipRoundRect(this, outlineRadius.toFloat())
            }
            iv_icon.setOnClickListener(object : OnSingleClickListener(100) {

                // The AppInfo check runs at tap time, not when the row was built. A null or
                // non-AppInfo object goes to PalaceGridItemLocal.performGridItem.
                override fun onSingleClick(v: View?) {
                    (palaceGrid.getObject() as? AppInfo)?.let {
                        OpenMirrorAppBridge.getImpl().openMirrorApp(context, it.package_name)
                    } ?: run {
                        PalaceGridItemLocal.performGridItem(context, palaceGrid)
                    }
                }
            })
            // The row was inflated with a null parent, so the layout root's own params are
            // dropped; these WRAP_CONTENT width and MATCH_PARENT height are what the container
            // uses.
            moreAppsContainer.addView(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    init {
        inflate(context, R.layout.phone_more_apps_card, this)
        titleView = findViewById(R.id.tv_title)!!
        moreAppsContainer = findViewById(R.id.lv_more_view)!!

        // r_10 holds 12dp truncated to whole pixels, the same card corner radius that PhoneMapCard
        // computes.
        val r_10 = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            12.0f,
            resources.displayMetrics
        ).toInt()
        OutlineProvider.clipRoundRect(rootView, r_10.toFloat())
    }

    companion object
}
