/*
 * Shows a compact guidance strip with the next turn icon, the distance to that turn and the next
 * road name. onNaviInfoUpdate pulls these values from a NavigationInfo and writes them into the
 * three child views found after inflation. onThemeChanged recolours only the road name and
 * distance views.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class MirrorNaviHudView extends ConstraintLayout implements OnThemeChangedListener {
    public ImageView crossIconView;
    public TextView crossDistanceView;
    public TextView roadNameView;

    public MirrorNaviHudView(Context context) {
        this(context, null);
    }

    public MirrorNaviHudView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorNaviHudView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_mirror_navi_hud, this);
        crossIconView = findViewById(R.id.iv_next_cross_icon);
        crossDistanceView = findViewById(R.id.tv_next_cross_distance);
        roadNameView = findViewById(R.id.tv_next_road_name);
    }

    /**
     * Takes resource ids rather than values: textSize is resolved through DimenUtil and textColor
     * through Resources.getColor. The resulting span covers the whole string.
     */
    public final SpannableString createStyledText(String text, int textSize, int textColor) {
        SpannableString styledText = new SpannableString(text);
        int size = DimenUtil.getDimensionPixelSize(getContext(), textSize);
        ColorStateList textColorList = ColorStateList.valueOf(getContext().getResources().getColor(textColor));
        styledText.setSpan(new TextAppearanceSpan(null, 0, size, textColorList, null), 0, styledText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return styledText;
    }

    public void onNaviInfoUpdate(NavigationInfo navigationInfo) {
        L.d("MirrorNaviHudView", "onNaviInfoUpdate() " + navigationInfo);
        if (navigationInfo != null) {
            Bitmap roadCrossIcon = navigationInfo.getRoadCrossIcon(getContext());
            // When no icon is available, the previously shown icon is kept.
            if (roadCrossIcon != null) {
                crossIconView.setImageBitmap(roadCrossIcon);
            }
            String formatNaviDistance = MapUtil.getFormatNaviDistance(getContext(), navigationInfo.getCurStepRetainDistance());
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // With "/", for example "300/m", the result is "300" at t_0, "m" at t_1, a space and
            // then the next_to string at t_1, all in c_t14. These span colours take precedence
            // over the view colour set in onThemeChanged.
            if (formatNaviDistance.contains("/")) {
                String[] split = formatNaviDistance.split("/");
                stringBuilder.append(createStyledText(split[0], R.dimen.t_0, R.color.c_t14));
                stringBuilder.append(createStyledText(split[1], R.dimen.t_1, R.color.c_t14));
                stringBuilder.append(" ");
                stringBuilder.append(createStyledText(getContext().getString(R.string.next_to), R.dimen.t_1, R.color.c_t14));
            } else {
                // Without "/", the distance is appended unstyled, so the view's own size and theme
                // colour apply.
                stringBuilder.append(formatNaviDistance);
            }
            crossDistanceView.setText(stringBuilder);
            roadNameView.setText(navigationInfo.getNextRoadName());
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        roadNameView.setTextColor(theme.color(R.color.c_t2));
        crossDistanceView.setTextColor(theme.color(R.color.c_t1));
    }
}
