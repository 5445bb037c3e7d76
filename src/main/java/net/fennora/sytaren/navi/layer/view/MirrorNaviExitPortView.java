/*
 * Shows a navigation card with exit, continue and settings actions and a summary of the remaining
 * distance, remaining time and estimated arrival. The constructor inflates the layout, looks up
 * the child views and routes their clicks to an optional OnActionListener. Route data comes in
 * through onUpdateNaviInfo, and theme colours come in through onThemeChanged. Both store their
 * input in fields and then call updateNaviInfoViews, which rebuilds the styled summary text from
 * whatever is stored at that moment. replaceConcise and replaceComplex switch between showing the
 * summary block and showing the continue button.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class MirrorNaviExitPortView extends ConstraintLayout implements OnThemeChangedListener {

    public TextView exitView;
    public LinearLayout surplusParent;
    public TextView continueView;
    public TextView settingView;
    public TextView surplusDistanceView;
    public TextView arriveTimeView;
    public View lineBegin;
    public View lineEnd;
    /**
     * Hold the most recently formatted distance and time strings; every refresh that reaches the
     * summary branch overwrites them.
     */
    public String distanceText, timeText;
    /**
     * Colour baked into every TextAppearanceSpan built here; it stays 0 until onThemeChanged first
     * runs.
     */
    public int textColor;

    @Nullable
    public OnActionListener actionListener;

    /**
     * Stays null until onUpdateNaviInfo is called; until then updateNaviInfoViews does nothing.
     */
    public NavigationInfo navigationInfo;

    public MirrorNaviExitPortView(@NonNull Context context) {
        this(context, null);
    }

    public MirrorNaviExitPortView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorNaviExitPortView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_mirror_navi_exit_port, this);
        exitView = findViewById(R.id.tv_exit);
        surplusParent = findViewById(R.id.ll_surplus_parent);
        surplusDistanceView = findViewById(R.id.tv_surplus_distance_time);
        arriveTimeView = findViewById(R.id.tv_arrive_time);
        continueView = findViewById(R.id.tv_continue);
        settingView = findViewById(R.id.tv_setting);
        lineBegin = findViewById(R.id.line_begin);
        lineEnd = findViewById(R.id.line_end);

        // Each click is forwarded only while a listener is set; with no listener, clicks are
        // ignored.
        exitView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onExitClick();
                }
            }
        });
        if (continueView != null) {
            continueView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (actionListener != null) {
                        actionListener.onContinueNavigateClick();
                    }
                }
            });
        }
        settingView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (actionListener != null) {
                    actionListener.onSettingClick();
                }
            }
        });
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // updates ui here:
        textColor = theme.color(R.color.c_t1);
        arriveTimeView.setTextColor(theme.color(R.color.c_t1));
        exitView.setTextColor(theme.color(R.color.c_t1));
        settingView.setTextColor(theme.color(R.color.c_t1));
        lineBegin.setBackgroundColor(theme.color(R.color.c_l));
        lineEnd.setBackgroundColor(theme.color(R.color.c_l));
        continueView.setTextColor(theme.color(R.color.c_navy));
        setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card5));
        // Rebuilds the spanned text so it picks up the new textColor.
        updateNaviInfoViews();
    }

    /**
     * Keeps the latest info so a later theme change can rebuild the text without new data.
     */
    public void onUpdateNaviInfo(@NonNull NavigationInfo naviInfo) {
        navigationInfo = naviInfo;
        updateNaviInfoViews();
    }

    /**
     * Builds a single spanned line made of the fixed prefix, the styled distance, two spaces and
     * the styled time, then sets the arrival text separately. Both parts read the same
     * NavigationInfo snapshot.
     */
    private void updateNaviInfoViews() {
        if (navigationInfo != null) {
            int retainDistance = navigationInfo.getRetainAllDistance();
            int arriveTime = navigationInfo.getRetainAllTime();
            if (surplusDistanceView != null) {
                distanceText = MapUtil.getFormatNaviDistance(getContext(), retainDistance);
                timeText = MapUtil.getCarNaviFormatTime(getContext(), arriveTime, true);
                // If either formatted string is empty, the previous summary text stays on screen
                // unchanged.
                if (!TextUtils.isEmpty(distanceText) && !TextUtils.isEmpty(timeText)) {
                    SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
                    // The literal prefix is styled at dimen t_3 in the theme colour.
                    String temp = "剩余";
                    SpannableString spanTime = new SpannableString(temp);
                    spanTime.setSpan(new TextAppearanceSpan(null, 0,
                                    getContext().getResources().getDimensionPixelSize(R.dimen.t_3),
                                    ColorStateList.valueOf(textColor), null),
                            0,
                            spanTime.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    stringBuilder.append(spanTime);

                    stringBuilder.append(buildStyledText(distanceText));
                    stringBuilder.append("  ");
                    // Splitting is on a literal hyphen: "A-B" becomes "A" and "B", styled one
                    // after the other with the hyphen dropped. A text with no hyphen or with two
                    // or more hyphens, such as "A-B-C", is styled as a whole.
                    String spaceRegex = "-";
                    if (timeText.split(spaceRegex).length == 2) {
                        String[] timeStr = timeText.split(spaceRegex);
                        stringBuilder.append(buildStyledText(timeStr[0]));
                        stringBuilder.append(buildStyledText(timeStr[1]));
                    } else {
                        stringBuilder.append(buildStyledText(timeText));
                    }
                    surplusDistanceView.setText(stringBuilder);
                }
            }
            if (arriveTimeView != null) {
                // The second element of MapUtil's result for the remaining time is placed into the
                // fixed format string.
                String arriveTimeStr = String.format("预计%s到达", MapUtil.getPlanFormatArriveTime(arriveTime).second);
                if (!TextUtils.isEmpty(arriveTimeStr)) {
                    arriveTimeView.setText(arriveTimeStr);
                }
            }
        }
    }
    /**
     * Splits on "/" and styles the part before it at t_8 and the part after it at t_3, both in
     * textColor. For example, "12/km" becomes "12" followed by "km" with no slash. Text without
     * "/" is styled entirely at t_8. Only split[0] and split[1] are used.
     */
    public final SpannableStringBuilder buildStyledText(String text) {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        if (text.contains("/")) {
            String[] split = text.split("/");
            String temp = split[0];
            SpannableString spanTime = new SpannableString(temp);
            spanTime.setSpan(new TextAppearanceSpan(null, 0,
                            getContext().getResources().getDimensionPixelSize(R.dimen.t_8),
                            ColorStateList.valueOf(textColor), null),
                    0,
                    spanTime.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spanTime);

            temp = split[1];
            spanTime = new SpannableString(temp);
            spanTime.setSpan(new TextAppearanceSpan(null, 0,
                            getContext().getResources().getDimensionPixelSize(R.dimen.t_3),
                            ColorStateList.valueOf(textColor), null),
                    0,
                    spanTime.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spanTime);
        } else {
            SpannableString spanTime = new SpannableString(text);
            spanTime.setSpan(new TextAppearanceSpan(null, 0,
                            getContext().getResources().getDimensionPixelSize(R.dimen.t_8),
                            ColorStateList.valueOf(textColor), null),
                    0,
                    spanTime.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringBuilder.append(spanTime);
        }
        return stringBuilder;
    }
    /**
     * Shows the distance and time summary and hides the continue button.
     */
    public void replaceConcise() {
        surplusParent.setVisibility(View.VISIBLE);
        continueView.setVisibility(View.GONE);
    }

    /**
     * The opposite of replaceConcise: hides the summary and shows the continue button.
     */
    public void replaceComplex() {
        surplusParent.setVisibility(View.GONE);
        continueView.setVisibility(View.VISIBLE);
    }

    public void setActionListener(@Nullable OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Callbacks for the three buttons; each one fires on the main thread from a click handler.
     */
    public interface OnActionListener {
        void onContinueNavigateClick();
        void onExitClick();
        void onSettingClick();
    }
}
