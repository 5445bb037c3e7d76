/*
 * Shows the remaining distance and time, and the estimated arrival time, in two text views that
 * swap every 8 seconds. onUpdateNaviInfo stores the latest navigation data and rebuilds both
 * texts. onThemeChanged rebuilds them again so they pick up the current theme colour. The swapping
 * timer starts in the constructor. It is stopped by onRemove or by a landscape orientation, and
 * restarted by any other orientation.
 */
package net.fennora.sytaren.navi.fragment.navi;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.view.child.NavigationInfoView;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class SurplusDataView extends RelativeLayout implements OnThemeChangedListener {
    public TextView surplusDistanceTimeText;
    public TextView arriveTimeText;
    public String surplusText;
    public NavigationInfo navigationInfo;
    public int distanceTextSize;
    public int timeTextSize;
    /**
     * Toggles which of the two texts is visible, then reposts itself. It therefore keeps running
     * every 8000 ms until removeCallbacks takes it off the queue.
     */
    public Runnable switchRunnable = new Runnable() {
        @Override
        public void run() {
            if (surplusDistanceTimeText.getVisibility() == View.VISIBLE) {
                surplusDistanceTimeText.setVisibility(View.GONE);
                arriveTimeText.setVisibility(View.VISIBLE);
            } else {
                surplusDistanceTimeText.setVisibility(View.VISIBLE);
                arriveTimeText.setVisibility(View.GONE);
            }
            postDelayed(this, 8_000);
        }
    };

    public SurplusDataView(Context context) {
        this(context, null);
    }

    public SurplusDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SurplusDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_surplus_data, this);
        this.surplusDistanceTimeText = (TextView) findViewById(R.id.tv_surplus_distance_time);
        this.arriveTimeText = (TextView) findViewById(R.id.tv_arrive_time);
        // These two sizes are passed as the two size arguments of every NavigationInfoView builder
        // call below.
        this.distanceTextSize = 20;
        this.timeTextSize = 16;
        // The first swap happens 8 seconds after construction.
        startSwitching();
    }

    /**
     * Does nothing until onUpdateNaviInfo has supplied data. The distance text is set first, with
     * the prefix label "剩余". Four spaces and the formatted remaining time are then appended to the
     * same view. The arrival view is filled separately.
     */
    private void refreshNaviInfo() {
        if (this.navigationInfo == null) {
            return;
        }
        int remainDistance = this.navigationInfo.getRetainAllDistance();
        int remainTime = this.navigationInfo.getRetainAllTime();
        // The colour is read from the current map theme on every refresh, which is how a theme
        // change recolours the text.
        int textColor = ThemeManager.get().getMapTheme().color(R.color.C_SysmodeText_Main2);
        if (surplusDistanceTimeText != null) {
            String distance = MapUtil.getFormatNaviDistance(getContext(), remainDistance);
            if (!TextUtils.isEmpty(distance)) {
                SpannableStringBuilder s1 = NavigationInfoView.createSurplusDistanceTimeString(
                        distance, distanceTextSize, textColor, timeTextSize, textColor, "剩余");
                if (s1 != null) {
                    surplusDistanceTimeText.setText(s1);
                    s1.toString();
                }
            }
            if (surplusDistanceTimeText.getText() != null) {
                String s = MapUtil.getFormatSurplusTime(getContext(), remainDistance, remainTime);
                if (!TextUtils.isEmpty(s)) {
                    // Reset before rebuilding. It ends up holding only the plain text of the time
                    // part, and stays empty if every builder call returns null.
                    surplusText = "";
                    surplusDistanceTimeText.append("    ");
                    // String.split drops trailing empty parts. So "1h-20min" gives two parts, each
                    // built and appended separately, while "x-" gives one part and "a-b-c" gives
                    // three. Both of those fall to the branch that uses the whole string.
                    String[] strings = s.split("-");
                    if (strings.length == 2) {
                        SpannableStringBuilder s1 = NavigationInfoView.createSurplusDistanceTimeString(
                                strings[0], distanceTextSize, textColor, timeTextSize, textColor, "");
                        SpannableStringBuilder s2 = NavigationInfoView.createSurplusDistanceTimeString(
                                strings[1], distanceTextSize, textColor, timeTextSize, textColor, "");
                        if (s1 != null) {
                            this.surplusDistanceTimeText.append(s1);
                            surplusText = s1.toString();
                        }
                        if (s2 != null) {
                            this.surplusDistanceTimeText.append(s2);
                            surplusText += s2.toString();
                        }
                    } else {
                        SpannableStringBuilder s1 = NavigationInfoView.createSurplusDistanceTimeString(
                                s, distanceTextSize, textColor, timeTextSize, textColor, "");
                        if (s1 != null) {
                            this.surplusDistanceTimeText.append(s1);
                            surplusText = s1.toString();
                        }
                    }
                }
            }
        }
        if (arriveTimeText != null) {
            // The arrival text depends only on the remaining time. It is wrapped between the fixed
            // labels "预计" and "到达".
            String distance = MapUtil.getFormatArriveTime(remainTime);
            SpannableStringBuilder s = NavigationInfoView.createSurplusString(
                    distance, distanceTextSize, textColor,
                    timeTextSize, textColor, "预计", "到达");
            this.arriveTimeText.setText(s);
        }
    }

    public void onUpdateNaviInfo(NavigationInfo info) {
        // The info is kept so that onThemeChanged can rebuild the texts without new data.
        this.navigationInfo = info;
        refreshNaviInfo();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The background comes from the new theme, then the texts are rebuilt with the theme's
        // colour.
        setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_port_bottom));
        refreshNaviInfo();
    }

    public void onRemove() {
        // Without this, the toggle keeps reposting itself for as long as the view's message queue
        // runs it.
        removeCallbacks(switchRunnable);
    }

    public void onOrientationChanged(int orientation) {
        // In landscape the toggle stops and leaves whichever text was visible at that moment. Any
        // other value restarts the 8-second cycle.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
           removeCallbacks(switchRunnable);
        } else {
            startSwitching();
        }
    }

    private void startSwitching() {
        // Removing first keeps at most one pending post, so repeated calls do not make the swap
        // run faster.
        removeCallbacks(switchRunnable);
        postDelayed(switchRunnable, 8_000);
    }
}
