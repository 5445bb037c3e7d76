/*
 * Shows one of two placeholder states, each made of a title and an icon, inside a ConstraintLayout
 * that inflates view_permission_empty into itself. Callers pick the state through setEmptyType,
 * which sets the text and takes the icon from the theme that MirrorForceThemeUtil returns.
 * onThemeChanged recolors the background and the title from whatever Theme it is given. The two
 * methods set different properties, so calling them in either order gives the same result.
 */
package net.fennora.sytaren.permission;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MirrorForceThemeUtil;

public class PermissionEmptyView extends ConstraintLayout implements OnThemeChangedListener {
    public static final int EMPTY_TYPE_APP_BACKGROUND = 1;
    public static final int EMPTY_TYPE_PHONE_LOCKED = 2;

    public final TextView titleView;
    public final ImageView iconView;

    public PermissionEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public PermissionEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as the root attaches the layout's children to it, which the two
        // findViewById calls below rely on.
        View.inflate(context, R.layout.view_permission_empty, this);
        titleView = findViewById(R.id.tv_empty_tittle);
        iconView = findViewById(R.id.iv_empty_icon);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        setBackgroundColor(theme.color(R.color.c_nav_mask_bg));
        titleView.setTextColor(theme.color(R.color.c_t1));
    }

    /**
     * Values other than the two constants only log, and the title and icon keep what they showed
     * before. Icons come from MirrorForceThemeUtil's theme, not from the theme last passed to
     * onThemeChanged.
     */
    public void setEmptyType(int emptyType) {
        L.d("PermissionEmptyView", "setEmptyType: " + emptyType);
        Theme theme = MirrorForceThemeUtil.getFloatMirrorDefaultTheme();
        if (emptyType == EMPTY_TYPE_APP_BACKGROUND) {
            String appName = String.valueOf(AppInfoUtil.getSelfAppName(getContext()));
            final String title = String.format(getContext().getString(R.string.please_open_app_on_phone_app_name),appName);
            titleView.setText(title);
            iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_float_img_phone));
        } else if (emptyType == EMPTY_TYPE_PHONE_LOCKED) {
            titleView.setText(R.string.please_unlock_phone_first);
            iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_float_img_lock));
        }
    }
}
