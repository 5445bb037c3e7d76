/*
 * Base for map views whose layout is inflated in the constructor and whose start, resume, pause
 * and stop steps are abstract. The owner must call onStart, onResume, onPause, onStop and
 * onDestroy itself, because nothing here reacts to the host lifecycle. Unless initThemeBySelf
 * returns true, the view joins ThemeManager's map theme listeners when built and leaves them in
 * onDestroy.
 */
package net.sytaren.baidumap.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public abstract class BaseMapView extends FrameLayout implements OnThemeChangedListener {

    protected Context context;

    public BaseMapView(Context context) {
        this(context, null);
    }

    public BaseMapView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseMapView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        //inflate view
        initLayout(context);
        //init something
        init();
        // initThemeBySelf is called from the constructor, so an override must not rely on subclass
        // fields, which are not yet initialized.
        if (!initThemeBySelf()) { //登记theme
            ThemeManager.get().addMapThemeChangeListener(this);
        }
    }

    private void initLayout(Context context) {
        inflate(context, getLayoutId(), this);
    }

    //申明layout
    public abstract int getLayoutId();

    /**
     * 页面初始化
     */
    public void init() {

    }

    /**
     * An override must call super, or the view stays registered as a theme listener.
     */
    public void onDestroy() {
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    /**
     * resume view
     */
    public abstract void onResume();

    /**
     * start view
     */
    public abstract void onStart();

    /**
     * pause view
     */
    public abstract void onPause();

    /**
     * stop view
     */
    public abstract void onStop();

    public boolean initThemeBySelf() { //是否自己初始化主题
        return false;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {

    }

    public boolean isMirrorView() {
        return !(context instanceof Activity);
    }

    public boolean isLand() {
        return isMirrorView() && EngineBaiduBridge.getImpl().isMirrorLand();
    }

    public void setSplitMirror(boolean isStart) {
        L.d("BaseMapView", "setSplitMirror isStart = " + isStart);
    }
}
