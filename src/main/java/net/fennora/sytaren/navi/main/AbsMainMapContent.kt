/*
 * Defines the contract for a view-backed piece of map content. Subclasses build a view in
 * onCreateView, which the host passes to onViewCreate and then adds, before forwarding lifecycle,
 * setting and theme events.
 */
package net.fennora.sytaren.navi.main

import android.content.Context
import android.view.View
import androidx.annotation.CallSuper
import com.amap.api.maps.AMap
import net.fennora.sytaren.navi.presenter.NavigationSetting
import net.fennora.sytaren.theme.OnThemeChangedListener

abstract class AbsMainMapContent(val context: Context) : OnThemeChangedListener {
    internal var mView: View? = null

    abstract fun onCreateView(): View

    @CallSuper
    open fun onViewCreate(view: View) {
        // The host reads this field to remove the view from its layout.
        mView = view
    }

    abstract fun onDestroy()

    abstract fun onDisplay()

    abstract fun onHidden()

    abstract fun onPause()

    abstract fun onResume()

    open fun onPhonePause() {}

    abstract fun onUpdateNaviSetting(setting: NavigationSetting)

    open fun getVisibleNaviPageAMap(): AMap? {
        return null
    }
}
