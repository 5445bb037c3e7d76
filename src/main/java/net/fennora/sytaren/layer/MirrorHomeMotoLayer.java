/*
 * Builds the home layer: onCreate keeps the root view and status bar, then puts exactly one card
 * view into the frame container. That card is a palace grid wired to the click listener when one
 * was set beforehand, or a plain home card otherwise. So setOnPalaceGridClickListener must be
 * called before onCreate for the grid to appear. Connection-state changes reach only the grid.
 * Theme changes repaint the root with the current wallpaper's vertical image and then update the
 * status bar.
 */
package net.fennora.sytaren.layer;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import net.fennora.sytaren.PhoneStatusBar;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.AbstractHomeCardView;
import net.fennora.sytaren.mirror.MirrorHomeCardView;
import net.fennora.sytaren.mirror.MirrorPalaceGridView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.Wallpaper;
import net.fennora.sytaren.theme.WallpaperManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.custom.home.palace_grid.OnPalaceGridClickListener;

/**
 * 主页的自定义控件的Layer
 */
public class MirrorHomeMotoLayer extends BaseLayer {

    public View rootView;
    public MirrorPalaceGridView palaceGridView;
    public PhoneStatusBar statusBar;
    public OnPalaceGridClickListener palaceGridClickListener;


    @Override
    public String TAG() {
        return "MirrorHomeMotoLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_home_moto;
    }

    /**
     * On the SDK build with an Activity context, back closes the whole Activity and reports the
     * event as handled. In every other case the base layer decides.
     */
    @Override
    public boolean onBackPressed() {
        if (getContext() instanceof BaseActivity && Config.isSdk()) {
            ((BaseActivity) getContext()).finish();
            return true;
        } else {
            return super.onBackPressed();
        }
    }

    @Override
    public void onCreate(@NonNull View v) {
        super.onCreate(v);
        rootView = v;
        statusBar = v.findViewById(R.id.status_bar);
        ViewGroup flMotoContainer = (FrameLayout) v.findViewById(R.id.fl_moto_container);
        AbstractHomeCardView homeCardView;
        // The listener is read only here, so setting it after creation does not change which view
        // is shown.
        if (palaceGridClickListener == null) {
            homeCardView = new MirrorHomeCardView(getContext());
        } else {
            palaceGridView = new MirrorPalaceGridView(getContext());
            palaceGridView.setOnPalaceGridClickListener(palaceGridClickListener);
            homeCardView = palaceGridView;
        }
        flMotoContainer.addView(homeCardView);
    }

    public void onPXCConnectStateChange(boolean isOpen) {
        L.d("MirrorHomeMotoLayer", "onPXCConnectStateChange");
        // palaceGridView stays null when the plain home card was chosen, and the event is then
        // dropped.
        if (null != palaceGridView ) {
            palaceGridView.onPXCConnectStateChange(isOpen);
        }
    }


    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);

        Wallpaper wallpaper = WallpaperManager.get().getCurrentWallpaper();
        Drawable drawable = theme.drawable(getContext(), wallpaper.getVertical());
        // When the theme has no drawable for the wallpaper, this returns early. The old background
        // stays, and the status bar theme update is skipped too.
        if (drawable == null) {
            L.ps(TAG(), "wallpaper not found " + wallpaper);
            return;
        }
        rootView.setBackground(drawable);
        if (statusBar != null) {
            statusBar.onThemeChanged(theme);
        }
    }

    public void setOnPalaceGridClickListener(OnPalaceGridClickListener palaceGridClickListener) {
        this.palaceGridClickListener = palaceGridClickListener;
    }
}
