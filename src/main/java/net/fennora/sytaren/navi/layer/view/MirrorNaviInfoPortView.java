/*
 * Shows the next manoeuvre panel in two modes selected by crossShown. In the normal mode, the
 * distance and road name sit in separate views next to a larger icon. In the cross mode, they are
 * merged into one line in crossTextView beside a smaller square icon. The layout file is chosen at
 * construction from PXCService. onShowCross and onHideCross flip the mode, resize the views and
 * redraw. onUpdateNaviInfo stores new data and redraws in the current mode.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.sdk_communication.PXCService;

public class MirrorNaviInfoPortView extends FrameLayout {
    public ImageView crossIcon;
    public View crossParent;
    public View crossLayout;
    public TextView crossDistanceView;
    public TextView roadNameView;
    public TextView crossTextView;

    /**
     * Decides both the sizes applied by updateLayoutSize and the text target used by
     * refreshNaviInfo.
     */
    public boolean crossShown;

    public NavigationInfo navigationInfo;

    public MirrorNaviInfoPortView(@NonNull Context context) {
        this(context, null);
    }

    public MirrorNaviInfoPortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorNaviInfoPortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setFocusable(true);
        int resId = R.layout.layout_mirror_navi_info_port;
        // The alternate layout must provide the same view ids, because the lookups below do not
        // depend on the choice.
        if (PXCService.getInstance(getContext()).getPXCForCar().isNiProduct()) {
            resId = R.layout.layout_mirror_navi_info_moto_port;
        }
        inflate(getContext(), resId, this);
        crossParent = findViewById(R.id.ll_cross_parent);
        crossIcon = findViewById(R.id.iv_next_cross_icon);
        crossLayout = findViewById(R.id.ll_cross);
        crossDistanceView = findViewById(R.id.tv_next_cross_distance);
        roadNameView = findViewById(R.id.tv_next_road_name);
        crossTextView = findViewById(R.id.tv_cross_text);
    }

    /**
     * Mutates the existing layout params directly. For example, at density 2.0 the normal mode
     * gives a 200 px parent height and a 170 px icon (85 percent, truncated), while the cross mode
     * gives 160 px for both.
     */
    public final void updateLayoutSize() {
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // The unqualified LayoutParams here is FrameLayout.LayoutParams, so crossParent must be a
        // direct child of this FrameLayout, and crossIcon must sit in a LinearLayout, or the casts
        // throw.
        LayoutParams layoutParams = (LayoutParams)crossParent.getLayoutParams();
        LinearLayout.LayoutParams iconLayoutParams = (LinearLayout.LayoutParams) crossIcon.getLayoutParams();
        if (crossShown) {
            int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, metrics);
            layoutParams.height = value;
            iconLayoutParams.width = value;
            iconLayoutParams.height = value;
            crossLayout.setVisibility(GONE);
            crossTextView.setVisibility(VISIBLE);
        } else {
            int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, metrics);
            int value1 = (int) (value * 0.85f);
            layoutParams.height = value;
            iconLayoutParams.width = value1;
            iconLayoutParams.height = value1;
            crossLayout.setVisibility(VISIBLE);
            crossTextView.setVisibility(GONE);
        }
    }

    /**
     * Returns null when the formatted distance has no "/"; callers then leave the old text
     * untouched. Otherwise it builds the number (t_5 in cross mode, t_7 otherwise), a space and
     * the unit at t_5, and a trailing label at t_5. All parts are white.
     */
    @Nullable
    public SpannableStringBuilder buildCrossDistance(@NonNull Context context, int distance) {
        String distanceText = MapUtil.getFormatNaviDistance(context, distance);
        if (distanceText.contains("/")) {
            String[] split = distanceText.split("/");
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            SpannableString spanTime = new SpannableString(split[0]);
            spanTime.setSpan(new TextAppearanceSpan(null, 0,
                            getContext().getResources().getDimensionPixelSize(crossShown ? R.dimen.t_5 : R.dimen.t_7),
                            ColorStateList.valueOf(Color.WHITE), null),
                    0,
                    spanTime.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spanTime);

            spanTime = new SpannableString(" " + split[1]);
            int textSize = getContext().getResources().getDimensionPixelSize(R.dimen.t_5);
            spanTime.setSpan(new TextAppearanceSpan(null, 0,
                            textSize,
                            ColorStateList.valueOf(Color.WHITE), null),
                    0,
                    spanTime.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spanTime);

            // The label is drawn in white with alpha 128, roughly half transparent.
            String extra = "  进入";
            SpannableString span = new SpannableString(extra);
            span.setSpan(new TextAppearanceSpan(null, 0,
                            textSize,
                            ColorStateList.valueOf(Color.argb(128, 255, 255, 255)), null),
                    0,
                    span.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(span);
            return stringBuilder;
        }
        return null;
    }

    /**
     * Does nothing until navigationInfo is set, and writes only to the views belonging to the
     * current mode.
     */
    public final void refreshNaviInfo() {
        if (navigationInfo != null) {
            Bitmap roadCrossIcon = navigationInfo.getRoadCrossIcon(getContext());
            if (roadCrossIcon != null) {
                crossIcon.setImageBitmap(roadCrossIcon);
            }
            // In cross mode, the road name is appended after four spaces to the distance line, so
            // the separate road name view is not updated.
            if (crossShown) {
                if (crossTextView != null) {
                    SpannableStringBuilder stringBuilder = buildCrossDistance(getContext(), navigationInfo.getCurStepRetainDistance());
                    if (stringBuilder != null) {
                        String extra = "    " + navigationInfo.getNextRoadName();
                        SpannableString span = new SpannableString(extra);
                        span.setSpan(new TextAppearanceSpan(null, 0,
                                        getContext().getResources().getDimensionPixelSize(R.dimen.t_5),
                                        ColorStateList.valueOf(Color.WHITE), null),
                                0,
                                span.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        stringBuilder.append(span);
                        crossTextView.setText(stringBuilder);
                    }
                }
            } else {
                // In normal mode, crossTextView is left unchanged from any earlier cross mode
                // text, but updateLayoutSize has already hidden it.
                if (crossDistanceView != null) {
                    SpannableStringBuilder spannableStringBuilder = buildCrossDistance(getContext(), navigationInfo.getCurStepRetainDistance());
                    if (spannableStringBuilder != null) {
                        crossDistanceView.setText(spannableStringBuilder);
                    }
                }
                if (roadNameView != null) {
                    roadNameView.setText(navigationInfo.getNextRoadName());
                }
            }
        }
    }

    /**
     * The flag must change before both calls: updateLayoutSize reads it to size the views, and
     * buildCrossDistance reads it to pick the number's text size.
     */
    public void onHideCross() {
        crossShown = false;
        updateLayoutSize();
        refreshNaviInfo();
    }

    public void onShowCross() {
        crossShown = true;
        updateLayoutSize();
        refreshNaviInfo();
    }

    /**
     * Stores the info first so that later mode switches can redraw without new data.
     */
    public void onUpdateNaviInfo(@NonNull NavigationInfo naviInfo) {
        navigationInfo = naviInfo;
        refreshNaviInfo();
    }
}
