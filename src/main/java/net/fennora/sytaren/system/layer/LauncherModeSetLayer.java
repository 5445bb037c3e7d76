/*
 * Shows a two-option launcher mode setting, wallpaper or group, inside a settings layer. The
 * layout depends on orientation. onCreate binds the views first and then calls setStatue, which
 * reads the current mode from LauncherUtils and marks one option with a checked icon and a stroke.
 * Tapping either row stores a change flag through SpUtil, switches the mode, and redraws both
 * options. A theme change recolors the two labels.
 */
package net.fennora.sytaren.system.layer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.LauncherUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;

/**
 * LauncherMode 设置界面
 */
public class LauncherModeSetLayer extends SettingBaseLayer {
    public LinearLayout llWallpaper;
    public TextView tvWallpaper;
    public LinearLayout llGroup;
    public ImageView ivGroup;
    public TextView tvGroup;
    public ImageView ivGroupStroke;
    public ImageView ivWallpaperStroke;
    public ImageView ivWallpaper;

    @Override
    public String TAG() {
        return "MirrorPolyLayer";
    }

    @Override
    public int getLayoutId() {
        // Landscape uses layer_poly_mode and portrait uses layer_poly_mode_v. Both must contain
        // every id looked up in initView.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_poly_mode;
        }
        else {
            return R.layout.layer_poly_mode_v;
        }
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        initView(view);
        // Must come after initView, because setStatue uses the view fields that initView assigns.
        setStatue();
    }

    /**
     * Only two states exist. When LauncherUtils reports wallpaper mode, the wallpaper option is
     * checked and outlined. Any other mode is drawn as the group option being selected.
     */
    public final void setStatue() {
        if(LauncherUtils.getInstance().isLauncherWallpaper(getContext())){
            ivWallpaper.setImageResource(R.drawable.theme_ivi_third_ic_checkbox_selected);
            ivGroup.setImageResource(R.drawable.theme_ivi_third_ic_checkbox_unchecked);

            ivWallpaperStroke.setBackgroundResource(R.drawable.shape_launcher_mode_selected);
            // Clearing the other option's background matters because this method runs again after
            // every click. Without it, both outlines would remain visible after switching.
            ivGroupStroke.setBackground(null);
        }else {
            ivWallpaper.setImageResource(R.drawable.theme_ivi_third_ic_checkbox_unchecked);
            ivGroup.setImageResource(R.drawable.theme_ivi_third_ic_checkbox_selected);

            ivWallpaperStroke.setBackground(null);
            ivGroupStroke.setBackgroundResource(R.drawable.shape_launcher_mode_selected);
        }
    }


    private void initView(View view) {
        llWallpaper = view.findViewById(R.id.ll_wallpaper);
        tvWallpaper = view.findViewById(R.id.tv_wallpaper);
        llGroup = view.findViewById(R.id.ll_group);
        ivGroup = view.findViewById(R.id.iv_group);
        tvGroup = view.findViewById(R.id.tv_group);
        ivGroupStroke = view.findViewById(R.id.iv_group_stroke);
        ivWallpaperStroke = view.findViewById(R.id.iv_wallpaper_stroke);
        ivWallpaper = view.findViewById(R.id.iv_wallpaper);
        if(OrientationManager.get().isLand(getContext())){
            ivGroup.setImageResource(R.drawable.theme_ivi_desktop_img_component_vertical);
            ivWallpaper.setImageResource(R.drawable.theme_ivi_desktop_img_wallpaper_vertical);
        }
        llWallpaper.setOnClickListener(clickListener);
        llGroup.setOnClickListener(clickListener);
    }

    /**
     * One listener serves both rows and tells them apart by view id. A tap on any other view does
     * nothing.
     */
    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v.getId() == R.id.ll_group){
                // A group tap stores the change flag, sets mode 1, and then redraws from whatever
                // LauncherUtils now reports, rather than assuming the new state.
                SpUtil.put(getContext(), "sp_setting_launcher_change", true);
                LauncherUtils.getInstance().setLauncherMode(getContext(), 1);
                setStatue();
            }
            else if(v.getId() == R.id.ll_wallpaper){
                SpUtil.put(getContext(), "sp_setting_launcher_change", true);
                // A wallpaper tap does the same as a group tap, but with mode 2.
                LauncherUtils.getInstance().setLauncherMode(getContext(), 2);
                setStatue();
            }
        }
    };
    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // Depends on onCreate having already bound tvGroup and tvWallpaper. Both labels take the
        // theme's c_t1 color.
        tvGroup.setTextColor(theme.color(R.color.c_t1));
        tvWallpaper.setTextColor(theme.color(R.color.c_t1));
        
    }
}
