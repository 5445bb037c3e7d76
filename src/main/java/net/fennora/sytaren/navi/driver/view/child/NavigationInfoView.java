/*
 * Shows turn-by-turn navigation data: the next turn icon and distance, the next road name, the
 * remaining distance and time, the estimated arrival and a GPS signal child view. onUpdateNaviInfo
 * stores a NavigationInfo, and refreshNaviInfo formats its values into styled text through the
 * static span builders. inflateLayout rebuilds all child views from one of two layouts chosen by
 * crossShown. It then reassigns the view fields, reapplies the stored satellite count and
 * refreshes, so the latest data stays on screen after the cross is shown or hidden or the
 * orientation changes.
 */
package net.fennora.sytaren.navi.driver.view.child;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.navi.utils.MapUtil;

/**
 * 导航信息显示view
 */
public class NavigationInfoView extends RelativeLayout {
    public static final long SWITCH_TIME = 8 * 1000L;
    /**
     * Set in init before the first inflateLayout, which needs it for inflation and for distance
     * formatting.
     */
    public Context context;

    public NavigationInfo naviInfo;

    public NavigationGpsSatelliteView gpsView;
    public ImageView nextCrossIcon;
    public TextView nextCrossDistance;
    public TextView nextRoadName;
    public TextView surplusDistanceTime;
    public TextView arriveTime;

    /**
     * Kept apart from the GPS child so the count survives inflateLayout, which creates a new child
     * view.
     */
    public int satelliteCount;
    public boolean crossShown;
    public Runnable delayedTask = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Holds the plain text of the remaining-time part only. It is rebuilt on each refresh that has
     * a non-empty time string.
     */
    public String surplusText;

    /**
     * These sizes are in dp; dipToPx converts them when the spans are built.
     */
    public int valueTextSize = 16;
    public int labelTextSize = 12;
    public int textColor = android.graphics.Color.WHITE;

    /**
     * inflateLayout sets these for each layout: 44 and 24 when the cross is shown, 32 and 20
     * otherwise.
     */
    public int distanceTextSize;
    public int unitTextSize;

    public static final int[] BATTERY_PERCENT = {
            R.drawable.battery_info_0,
            R.drawable.battery_info_1,
            R.drawable.battery_info_2,
            R.drawable.battery_info_3,
            R.drawable.battery_info_4,
            R.drawable.battery_info_5,
            R.drawable.battery_info_6,
            R.drawable.battery_info_7,
            R.drawable.battery_info_8,
            R.drawable.battery_info_9,
            R.drawable.battery_info_10,
    };
    public static final int[] CHARGE_BATTERY_PERCENT = {
            R.drawable.battery_info_charge_0,
            R.drawable.battery_info_charge_1,
            R.drawable.battery_info_charge_2,
            R.drawable.battery_info_charge_3,
            R.drawable.battery_info_charge_4,
            R.drawable.battery_info_charge_5,
            R.drawable.battery_info_charge_6,
            R.drawable.battery_info_charge_7,
            R.drawable.battery_info_charge_8,
            R.drawable.battery_info_charge_9,
            R.drawable.battery_info_charge_10
    };

    public NavigationInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        init(context);
    }

    public final void init(Context context) {
        this.context = context;
        inflateLayout();
    }

    /**
     * Splits a distance such as "500/m" at the slash. The number gets a bold span in the distance
     * size and colour, and the unit gets a normal span in the unit size and colour. With both
     * flags true the unit becomes " m后", giving "500 m后". Returns null when the input has no
     * slash, and drops any text after a second slash.
     */
    @Nullable
    public static SpannableStringBuilder createCrossDistanceString(@NonNull String mDistance,
                                                                   int mDistanceTextSize,
                                                                   int mDistanceTextColor,
                                                                   int mUnitTextSize,
                                                                   int mUnitTextColor,
                                                                   boolean hasUnitSpace,
                                                                   boolean hasUnitHou) {
        if (mDistance.contains("/")) {
            String[] parts = mDistance.split("/");
            SpannableStringBuilder spannableblder = new SpannableStringBuilder();
            SpannableString spannableDistance = new SpannableString(parts[0]);
            // TextAppearanceSpan takes its size in pixels, hence dipToPx; at density 2 a size of
            // 44 becomes 88.
            TextAppearanceSpan appSpn = new TextAppearanceSpan(null, Typeface.BOLD,
                    dipToPx(mDistanceTextSize), ColorStateList.valueOf(mDistanceTextColor), null);
            spannableDistance.setSpan(appSpn, 0, spannableDistance.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableblder.append(spannableDistance);

            String mUnit = parts[1];
            if (hasUnitSpace) {
                mUnit = " " + mUnit;
            }
            if (hasUnitHou) {
                mUnit = mUnit + "后";
            }
            SpannableString spannableDistanceUnit = new SpannableString(mUnit);
            TextAppearanceSpan appFirstTicketsSpn2 = new TextAppearanceSpan(null, Typeface.NORMAL,
                    dipToPx(mUnitTextSize), ColorStateList.valueOf(mUnitTextColor), null);
            spannableDistanceUnit.setSpan(appFirstTicketsSpn2, 0, spannableDistanceUnit.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableblder.append(spannableDistanceUnit);
            return spannableblder;
        }
        return null;
    }

    /**
     * Same as createSurplusString with an empty tail, so only the head label is added.
     */
    @Nullable
    public static SpannableStringBuilder createSurplusDistanceTimeString(@NonNull String mDistanceTime,
                                                                         int mNumTextSize,
                                                                         int mNumTextColor,
                                                                         int mUnitTextSize,
                                                                         int mUnitTextColor,
                                                                         @NonNull String yuUse) {
        return createSurplusString(mDistanceTime, mNumTextSize, mNumTextColor, mUnitTextSize, mUnitTextColor, yuUse, "");
    }

    /**
     * Builds head, then value, then tail. The head, the tail and any unit take the unit style, the
     * number takes the number style, and all are normal weight. For "12/km" with head "剩余" the
     * result reads "剩余12km"; without a slash the whole value takes the number style. Returns null
     * for an empty value, and an empty head or tail is skipped.
     */
    @Nullable
    public static SpannableStringBuilder createSurplusString(@NonNull String mDistanceTime,
                                                             int mNumTextSize,
                                                             int mNumTextColor,
                                                             int mUnitTextSize,
                                                             int mUnitTextColor,
                                                             @NonNull String head,
                                                             @NonNull String tail) {
        if (!TextUtils.isEmpty(mDistanceTime)) {
            SpannableStringBuilder spannable = new SpannableStringBuilder();
            if (!TextUtils.isEmpty(head)) {
                SpannableString spannableHead = new SpannableString(head);
                TextAppearanceSpan appHeadSpn2 = new TextAppearanceSpan(null, Typeface.NORMAL,
                        dipToPx(mUnitTextSize), ColorStateList.valueOf(mUnitTextColor), null);
                spannableHead.setSpan(appHeadSpn2, 0, head.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append(spannableHead);
            }
            if (mDistanceTime.contains("/")) {
                String[] parts = mDistanceTime.split("/");
                SpannableString spannableNum = new SpannableString(parts[0]);
                TextAppearanceSpan appSpn = new TextAppearanceSpan(null, Typeface.NORMAL,
                        dipToPx(mNumTextSize), ColorStateList.valueOf(mNumTextColor), null);
                spannableNum.setSpan(appSpn, 0, spannableNum.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append(spannableNum);
                SpannableString spannableUnit = new SpannableString(parts[1]);
                TextAppearanceSpan appSpn2 = new TextAppearanceSpan(null, Typeface.NORMAL,
                        dipToPx(mUnitTextSize), ColorStateList.valueOf(mUnitTextColor), null);
                spannableUnit.setSpan(appSpn2, 0, spannableUnit.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append(spannableUnit);
            } else {
                SpannableString spannableNum = new SpannableString(mDistanceTime);
                TextAppearanceSpan appSpn = new TextAppearanceSpan(null, Typeface.NORMAL,
                        dipToPx(mNumTextSize), ColorStateList.valueOf(mNumTextColor), null);
                spannableNum.setSpan(appSpn, 0, spannableNum.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append(spannableNum);
            }
            if (!TextUtils.isEmpty(tail)) {
                SpannableString spannableEnd = new SpannableString(tail);
                TextAppearanceSpan appEndSpn = new TextAppearanceSpan(null, Typeface.NORMAL,
                        dipToPx(mUnitTextSize), ColorStateList.valueOf(mUnitTextColor), null);
                spannableEnd.setSpan(appEndSpn, 0, tail.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannable.append(spannableEnd);
            }
            return spannable;
        }
        return null;
    }

    /**
     * Does nothing until naviInfo is set. It reads distanceTextSize and unitTextSize, so it
     * depends on inflateLayout having set them.
     */
    public final void refreshNaviInfo() {
        if (naviInfo != null) {
            Bitmap crossIcon = naviInfo.getRoadCrossIcon(getContext());
            // A null icon leaves the previous turn icon in place.
            if (crossIcon != null) {
                nextCrossIcon.setImageBitmap(crossIcon);
            }
            SpannableStringBuilder distance = createCrossDistanceString(
                    MapUtil.getFormatNaviDistance(context,
                            naviInfo.getCurStepRetainDistance()),
                    distanceTextSize,
                    getResources().getColor(R.color.white),
                    unitTextSize,
                    getResources().getColor(R.color.white_0_8),
                    true, true);
            if (distance != null) {
                nextCrossDistance.setText(distance);
            }
            nextRoadName.setText(naviInfo.getNextRoadName());

            int totalLength = naviInfo.getRetainAllDistance();
            int totalRemainTime = naviInfo.getRetainAllTime();

            if (surplusDistanceTime != null) {
                // Cleared first because the time is appended to whatever the distance step leaves.
                surplusDistanceTime.setText("");
                String distanceStr = MapUtil.getFormatNaviDistance(getContext(), totalLength);
                if (!TextUtils.isEmpty(distanceStr)) {
                    SpannableStringBuilder distanceBlder = createSurplusDistanceTimeString(
                            distanceStr,
                            valueTextSize,
                            textColor,
                            labelTextSize,
                            textColor,
                            "剩余"
                    );
                    if (distanceBlder != null) {
                        surplusDistanceTime.setText(distanceBlder);
                        distanceBlder.toString();
                    }
                }
                if (surplusDistanceTime.getText() != null) {
                    String timeStr = MapUtil.getFormatSurplusTime(getContext(), totalLength, totalRemainTime);
                    if (!TextUtils.isEmpty(timeStr)) {
                        surplusText = "";
                        // Two spaces separate the distance from the time.
                        surplusDistanceTime.append("  ");
                        // A time string with exactly one hyphen is split, and each side is
                        // formatted and appended on its own. Any other count of hyphens formats
                        // the string as one value.
                        String[] parts = timeStr.split("-");
                        if (parts.length == 2) {
                            SpannableStringBuilder firstBlder = createSurplusDistanceTimeString(
                                    parts[0],
                                    valueTextSize,
                                    textColor,
                                    labelTextSize,
                                    textColor,
                                    ""
                            );
                            SpannableStringBuilder secondBlder = createSurplusDistanceTimeString(
                                    parts[1],
                                    valueTextSize,
                                    textColor,
                                    labelTextSize,
                                    textColor,
                                    ""
                            );
                            if (firstBlder != null) {
                                surplusDistanceTime.append(firstBlder);
                                surplusText += firstBlder.toString();
                            }
                            if (secondBlder != null) {
                                surplusDistanceTime.append(secondBlder);
                                surplusText += secondBlder.toString();
                            }
                        } else {
                            SpannableStringBuilder timeBlder = createSurplusDistanceTimeString(
                                    timeStr,
                                    valueTextSize,
                                    textColor,
                                    labelTextSize,
                                    textColor,
                                    "");
                            if (timeBlder != null) {
                                surplusDistanceTime.append(timeBlder);
                                surplusText += timeBlder.toString();
                            }
                        }
                    }
                }
            }
            if (arriveTime != null) {
                // Wrapped as "预计" + time + "到达". An empty time string makes the builder return
                // null, which the TextView shows as empty text.
                String timeStr = MapUtil.getFormatArriveTime(totalRemainTime);
                SpannableStringBuilder timeBlder = createSurplusString(
                        timeStr,
                        valueTextSize,
                        textColor,
                        labelTextSize,
                        textColor,
                        "预计",
                        "到达"
                );
                arriveTime.setText(timeBlder);
            }
        }
    }

    public int getSatellites() {
        return this.gpsView.getSatellites();
    }

    /**
     * Only the child view is set to zero. satelliteCount keeps its value, so a later inflateLayout
     * shows that stored count again.
     */
    public void onGpsClose() {
        gpsView.onUpdateSatellite(0);
    }

    public void onHideCross() {
        crossShown = false;
        inflateLayout();
    }

    /**
     * Removes any pending delayedTask callback before the views are rebuilt.
     */
    public void onOrientationChanged(int orientation) {
        removeCallbacks(delayedTask);
        inflateLayout();
    }

    public void onRemove() {
        removeCallbacks(delayedTask);
    }

    public void onShowCross() {
        crossShown = true;
        inflateLayout();
    }

    public void onUpdateNaviInfo(NavigationInfo info) {
        this.naviInfo = info;
        refreshNaviInfo();
    }

    /**
     * Stored as well as forwarded so the count can be reapplied after re-inflation.
     */
    public void onUpdateSatellites(int satellites) {
        satelliteCount = satellites;
        gpsView.onUpdateSatellite(satellites);
    }


    /**
     * Runs from the constructor and whenever the cross is shown or hidden or the orientation
     * changes. Old children are removed first so the fields below point at the views of the new
     * layout. The text sizes are set before refreshNaviInfo reads them.
     */
    public final void inflateLayout() {
        if (getChildCount() > 0) {
            removeAllViews();
            arriveTime = null;
        }
        if (crossShown) {
            inflate(context, R.layout.driver_navigation_neutral_child_info_view_port, this);
            distanceTextSize = 44;
            unitTextSize = 24;
        } else {
            inflate(context, R.layout.driver_navigation_neutral_child_info_view_land, this);
            distanceTextSize = 32;
            unitTextSize = 20;
        }
        gpsView = (NavigationGpsSatelliteView) findViewById(R.id.gps_view);
        // A newly inflated GPS view starts with a count of 0, so the stored count is reapplied.
        gpsView.onUpdateSatellite(satelliteCount);
        nextCrossIcon = (ImageView) findViewById(R.id.iv_next_cross_icon);
        nextCrossDistance = (TextView) findViewById(R.id.tv_next_cross_distance);
        nextRoadName = (TextView) findViewById(R.id.tv_next_road_name);
        surplusDistanceTime = (TextView) findViewById(R.id.tv_surplus_distance_time);
        arriveTime = (TextView) findViewById(R.id.tv_arrive_time);
        refreshNaviInfo();
    }

    /**
     * Uses the application's display metrics rather than this view's, so the static span builders
     * can call it without a view instance. The result is truncated to an int.
     */
    public static int dipToPx(int dip) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, MainApplication.getInstance().getResources().getDisplayMetrics());
    }
}
