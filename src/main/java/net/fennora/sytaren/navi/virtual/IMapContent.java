/*
 * Base for map content panels that hold the parent, its context, a night flag and an inflated root
 * view. The constructor builds the root view, and findViewById, getResources and rootView all read
 * it. Most hooks do nothing by default, and theme changes keep the night flag in step.
 */
package net.fennora.sytaren.navi.virtual;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.maps.AMap;

import net.fennora.sytaren.navi.presenter.inter.callback.NavigationDataCallback;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public abstract class IMapContent extends NavigationDataCallback implements OnThemeChangedListener {

    protected IMapParent mParent;
    protected Context mContext;
    public boolean night;
    protected View mRoot;
    protected int logoLeftMargin = 0;

    public IMapContent(@NonNull IMapParent mParent, boolean night) {
        this.mParent = mParent;
        this.night = night;
        // The context is set before createRootView runs, because subclasses inflate their layout
        // with it.
        mContext = mParent.context();
        // This runs inside the constructor, before subclass field initializers. For example,
        // CircleNaviContent's mapCenterHeightRatio is still 0 at this point.
        mRoot = createRootView();
    }

    public void setNaviViewParams(int centerX, int centerY, int carX, int carY, int tmcX, int tmcY, int rightMargin) {

    }

    public abstract View createRootView();

    /**
     * Searches only inside mRoot; the result is cast to the caller's type, so a wrong type fails
     * at assignment.
     */
    public final <T extends View> T findViewById(@IdRes int id) {
        return mRoot.findViewById(id);
    }

    @Nullable
    @Override
    public AMap getVisibleNaviPageAMap() {
        return null;
    }

    public Resources getResources() {
        return mRoot.getResources();
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onDestroy();

    public boolean isNight() {
        return night;
    }

    public void onLocationSuccess() {

    }

    public abstract void onResume();

    public void setNoParams() {

    }

    public void setLogoMargin(int left) {

    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Subclass overrides call super so that isNight keeps following the theme's map night
        // mode.
        this.night = theme.isMapNight();
    }

    public View rootView() {
        return mRoot;
    }

}
