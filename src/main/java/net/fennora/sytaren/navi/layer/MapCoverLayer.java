package net.fennora.sytaren.navi.layer;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.theme.Theme;

/**
 * Cover over the navigation tab while the car is in cover (车机化) mode: the navigation runs on the
 * car, so the phone shows only a note saying so instead of the map.
 */
public class MapCoverLayer extends BaseLayer {

    public static final String TAG = "MapCoverLayer";

    public View rootLayout;
    public TextView coverText;

    @NonNull
    @Override
    public String TAG() {
        return TAG;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_map_cover;
    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        rootLayout = contentView.findViewById(R.id.fl_map_cover);
        coverText = contentView.findViewById(R.id.tv_map_cover);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(theme.color(R.color.c_t9));
        }
        if (coverText != null) {
            coverText.setTextColor(theme.color(R.color.c_t1));
        }
    }
}
