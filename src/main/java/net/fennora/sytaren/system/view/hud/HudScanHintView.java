/*
 * Frame holding the scan hint layout; show and hide toggle its visibility, and onThemeChanged
 * recolors the hint text.
 */
package net.fennora.sytaren.system.view.hud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;

public class HudScanHintView extends FrameLayout {
    public HudScanHintView(Context context) {
        this(context, null);
    }

    public HudScanHintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HudScanHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_hud_scan_hint, this);
        ImageView vDeviceIcon = findViewById(R.id.iv_device_icon);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        // GONE removes the panel from layout rather than leaving empty space.
        setVisibility(GONE);
    }

    public void onThemeChanged(Theme theme) {
        // A null theme is ignored; the hint text view is looked up on each call rather than
        // cached.
        if (theme != null) {
            TextView vScanHint = findViewById(R.id.tv_scan_hint);
            vScanHint.setTextColor(theme.color(R.color.P_Text_scend));
        }
    }
}
