/*
 * Shows turn guidance in a HUD layout for either car or bike navigation: a first guide line that
 * may be split into a distance and a badge, a second line, a turn icon, and a time area whose
 * visibility callers set. On attach it reads the vehicle type from BMapBridge, fills the views
 * from data stored in BdNaviDataManager, and registers only the matching listener; on detach it
 * unregisters both. Both listeners ignore their arguments and re-read the current data from
 * BdNaviDataManager. setGuideOneText decides how the first line and its badge are laid out before
 * the number styling runs.
 */
package net.sytaren.baidumap.view.mirror.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.sytaren.baidumap.utils.TextViewUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class GuidePanelHudNone extends FrameLayout {

    private static final String TAG = "GuidePanelHudNone";
    private TextView tvGuideOne;
    //引导badge
    private TextView tvGuideOneBadge;
    private TextView tvGuideTwo;
    private View tvShowDefaultText;
    private ImageView ivNextCrossEnlarge;
    private View rlTime;

    public GuidePanelHudNone(@NonNull Context context) {
        this(context, null);
    }

    public GuidePanelHudNone(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GuidePanelHudNone(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public GuidePanelHudNone(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Landscape or portrait layout is fixed here from the mirror orientation at construction.
        View.inflate(getContext(), EngineBaiduBridge.getImpl().isMirrorLand() ? R.layout.navi_guide_hud_none_land : R.layout.navi_guide_hud_none_port, this);
        tvGuideOne = findViewById(R.id.tv_guide_one);
        tvGuideOneBadge = findViewById(R.id.tv_guide_one_badge);
        tvGuideTwo = findViewById(R.id.tv_guide_two);
        tvShowDefaultText = findViewById(R.id.tv_show_default_text);
        ivNextCrossEnlarge = findViewById(R.id.iv_next_cross_enlarge);
        rlTime = findViewById(R.id.rl_time);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        callBackNaviInfo();
        // The vehicle type is read once per attach; if the vehicle changes while the view is
        // attached, the change is not picked up until the next attach.
        if (isVehicleBike()) {
            BdNaviDataManager.get().registerBikeDataCallBack(bikeDataInterface);
        } else {
            BdNaviDataManager.get().registerNaviDataCallBack(naviDataInterface);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Both listeners are removed, so detaching needs no record of which one attach registered.
        BdNaviDataManager.get().unregisterNaviDataCallBack(naviDataInterface);
        BdNaviDataManager.get().unregisterBikeDataCallBack(bikeDataInterface);
    }

    private void callBackNaviInfo() {
        if (isVehicleBike()) {
            // Nulls are enough here because the bike listener reads its data from
            // BdNaviDataManager, not from its arguments.
            bikeDataInterface.onRoadGuideTextUpdate(null, null);
            bikeDataInterface.onRouteGuideIconInfoUpdate(null);
        } else {
            BMapBridge.NavigationInfo navigationInfo = BdNaviDataManager.get().getNavigationInfo();
            // Without stored guide info nothing is seeded, and the views keep their layout
            // defaults until the first callback.
            if (navigationInfo.getNaviGuideInfo() != null) {
                naviDataInterface.onGuideInfoUpdate(navigationInfo.getNaviGuideInfo());
            }
        }
    }

    private final BMapBridge.NaviDataInterface naviDataInterface = new BMapBridge.NaviDataInterface() {
        @Override
        public void onGuideInfoUpdate(@NonNull BMapBridge.BNaviGuideInfo bNaviInfo) {
            // The passed object is replaced by the manager's current guide info, so the callback
            // renders the latest stored state. A null there logs an error and leaves the views
            // unchanged.
            bNaviInfo = BdNaviDataManager.get().getNavigationInfo().getNaviGuideInfo();
            if (bNaviInfo == null) {
                L.e(TAG, "onGuideInfoUpdate bNaviInfo is null");
                return;
            }

            CharSequence firstLineText = bNaviInfo.getFirstLineText();
            CharSequence secondLineText = bNaviInfo.getSecondLineText();
            Bitmap turnIcon = bNaviInfo.getTurnIcon();
            L.d(TAG, "onGuideInfoUpdate firstLine=" + firstLineText + " , secondLine=" + secondLineText + " ,turnIcon=" + turnIcon);
            // A null or empty first line becomes "", which setGuideOneText shows as plain text
            // with the badge hidden.
            setGuideOneText((firstLineText == null || firstLineText.length() <= 0) ? "" : firstLineText);
            if (turnIcon != null && ivNextCrossEnlarge != null) {
                ivNextCrossEnlarge.setImageBitmap(turnIcon);
            } else if (ivNextCrossEnlarge != null) {
                ivNextCrossEnlarge.setImageBitmap(null);
            }
            if (tvGuideTwo != null) {
                if (secondLineText != null && secondLineText.length() > 0) {
                    tvGuideTwo.setText(secondLineText);
                } else {
                    // An empty second line falls back to "当前道路" (current road).
                    tvGuideTwo.setText("当前道路");
                }
            }
            if (tvShowDefaultText != null) {
                // Once guide info arrives, the default placeholder is hidden; nothing in this
                // listener shows it again.
                tvShowDefaultText.setVisibility(GONE);
            }
            if (tvGuideOne != null) {
                // Applied after the text has been set, with the same arguments for both lines.
                TextViewUtils.enlargeAndBoldFirstNumberInTextView(tvGuideOne, 32, SUFFIXES, R.color.c_t16);
            }
            if (tvGuideTwo != null) {
                TextViewUtils.enlargeAndBoldFirstNumberInTextView(tvGuideTwo, 32, SUFFIXES, R.color.c_t16);
            }
        }

    };
    private final BMapBridge.BikeDataInterface bikeDataInterface = new BMapBridge.BikeDataInterface() {
        @Override
        public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence2) {
            BMapBridge.BikeNaviInfo bikeNaviInfo = BdNaviDataManager.get().getBikeNaviInfo();
            String guideOne = bikeNaviInfo.getGuideOne();
            String guideTwo = bikeNaviInfo.getGuideTwo();
            // Each bike line is handled on its own: an empty line hides its views, and a non-empty
            // line shows them and hides the placeholder.
            boolean isEmptyGuideOne = TextUtils.isEmpty(guideOne);
            boolean isEmptyGuideTwo = TextUtils.isEmpty(guideTwo);

            // guideOne
            if (isEmptyGuideOne) {
                if (tvGuideOne != null) {
                    tvGuideOne.setVisibility(GONE);
                }
                if (tvGuideOneBadge != null) {
                    tvGuideOneBadge.setVisibility(GONE);
                }
            } else {
                if (tvShowDefaultText != null) {
                    tvShowDefaultText.setVisibility(GONE);
                }
                if (tvGuideOne != null) {
                    tvGuideOne.setVisibility(VISIBLE);
                    // setGuideOneText may move part of the text into the badge, so styling runs on
                    // what remains in tvGuideOne.
                    setGuideOneText(guideOne);
                    TextViewUtils.enlargeAndBoldFirstNumberInTextView(tvGuideOne, 32, SUFFIXES, R.color.c_t16);
                }
            }
            // guideTwo
            if (isEmptyGuideTwo) {
                if (tvGuideTwo != null) {
                    tvGuideTwo.setVisibility(GONE);
                }
            } else {
                if (tvShowDefaultText != null) {
                    tvShowDefaultText.setVisibility(GONE);
                }
                if (tvGuideTwo != null) {
                    tvGuideTwo.setVisibility(VISIBLE);
                    tvGuideTwo.setText(guideTwo);
                    TextViewUtils.enlargeAndBoldFirstNumberInTextView(tvGuideTwo, 32, SUFFIXES, R.color.c_t16);
                }
            }
        }

        @Override
        public void onRouteGuideIconInfoUpdate(BMapBridge.IBikeRouteIconInfo iBikeRouteIconInfo) {
            BMapBridge.BikeNaviInfo bikeNaviInfo = BdNaviDataManager.get().getBikeNaviInfo();
            BMapBridge.IBikeRouteIconInfo iBikeRouteIconInfo1 = bikeNaviInfo.getRouteIconInfo();
            // A missing icon leaves the previous image in place rather than clearing it.
            if (iBikeRouteIconInfo1 != null && iBikeRouteIconInfo1.getIconDrawable() != null) {
                ivNextCrossEnlarge.setImageDrawable(iBikeRouteIconInfo1.getIconDrawable());
            }
        }
    };

    public void setStateTimeVisibility(int visibility) {
        if (rlTime != null) {
            rlTime.setVisibility(visibility);
        }
    }

    private boolean isVehicleBike() {
        BMapBridge.Vehicle vehicle = BMapBridge.get().getVehicleType();
        return vehicle == BMapBridge.Vehicle.BIKE;
    }

    /**
     * Lines ending in one of these suffixes are shown whole, and the same list is passed to the
     * number styling.
     */
    private static final String[] SUFFIXES = {"进入", "驶出"};
    /**
     * Group 1 is lazy up to the first unit, so "2公里后右转" gives "2公里" and "后右转". Group 2 needs at
     * least one character, so a bare "300米" does not match.
     */
    private static final Pattern BADGE_PATTERN = Pattern.compile("^(.*?(?:公里|千米|里|米))(.+)$");

    /**
     * Chooses one of three layouts for the first line. A suffix match shows the whole text on up
     * to two lines. A unit match splits it into a one-line distance plus a visible badge. Anything
     * else shows the whole text on up to two lines with the badge hidden.
     */
    private void setGuideOneText(CharSequence content) {
        if (tvGuideOne == null) return;

        String src = content != null ? content.toString() : "";

        // 0) Direct handling: strings ending with specific suffixes — display directly, no badge
        for (String s : SUFFIXES) {
            // The suffix check runs before the regex, so "500米进入" stays whole even though it would
            // match the badge pattern.
            if (src.endsWith(s)) {
                tvGuideOne.setText(src);
                tvGuideOne.setMaxLines(2);
                if (tvGuideOneBadge != null) {
                    tvGuideOneBadge.setVisibility(GONE);
                }
                return;
            }
        }

        // 1) Regex matching: capture the first unit, the rest is badge content
        Matcher m = BADGE_PATTERN.matcher(src);
        // find with the anchored pattern must match the whole string; null content was already
        // turned into "", which never matches.
        if (m.find()) {
            tvGuideOne.setText(m.group(1));
            tvGuideOne.setMaxLines(1);
            if (tvGuideOneBadge != null) {
                tvGuideOneBadge.setText(m.group(2));
                tvGuideOneBadge.setVisibility(VISIBLE);
            }
            return;
        }

        // 2) Fallback: no first unit matched, display whole string; hide badge; at most two lines
        tvGuideOne.setText(src);
        tvGuideOne.setMaxLines(2);
        if (tvGuideOneBadge != null) {
            tvGuideOneBadge.setVisibility(GONE);
        }
    }
}
