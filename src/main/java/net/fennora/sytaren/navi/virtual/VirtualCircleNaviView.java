package net.fennora.sytaren.navi.virtual;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.navi.model.AMapNaviCameraInfo;

import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NavigationInfo;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * Guide panel of the round (clipped circle) navigation screen: the next turn, its distance and
 * road on top, the crossing picture in the middle when there is one, and the speed with the next
 * speed camera's limit at the bottom. The map shows below the panel, so the map centre is kept in
 * the free part under it.
 */
public class VirtualCircleNaviView extends FrameLayout {

    /**
     * Where the map centre sits (fraction of the height) while the view is not laid out yet.
     */
    private static final float DEFAULT_CENTER_RATIO = 0.84f;

    private final LinearLayout guidePanel;
    private final ImageView turnIcon;
    private final TextView distanceText;
    private final TextView roadText;
    private final ImageView crossImage;
    private final TextView speedText;
    private final TextView cameraText;

    public VirtualCircleNaviView(@NonNull Context context) {
        this(context, null);
    }

    public VirtualCircleNaviView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualCircleNaviView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        guidePanel = new LinearLayout(context);
        guidePanel.setOrientation(LinearLayout.VERTICAL);
        guidePanel.setGravity(Gravity.CENTER_HORIZONTAL);
        turnIcon = new ImageView(context);
        distanceText = newText(context, 28);
        roadText = newText(context, 16);
        guidePanel.addView(turnIcon, new LinearLayout.LayoutParams(dp(64), dp(64)));
        guidePanel.addView(distanceText);
        guidePanel.addView(roadText);
        addView(guidePanel, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.CENTER_HORIZONTAL));

        crossImage = new ImageView(context);
        crossImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
        crossImage.setVisibility(GONE);
        addView(crossImage, new LayoutParams(LayoutParams.MATCH_PARENT, dp(200), Gravity.CENTER));

        LinearLayout bottom = new LinearLayout(context);
        bottom.setOrientation(LinearLayout.HORIZONTAL);
        bottom.setGravity(Gravity.CENTER);
        speedText = newText(context, 20);
        cameraText = newText(context, 16);
        cameraText.setVisibility(GONE);
        bottom.addView(speedText);
        bottom.addView(cameraText);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        onThemeChanged(ThemeManager.get().getMapTheme());
    }

    private TextView newText(Context context, int sp) {
        TextView text = new TextView(context);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        text.setGravity(Gravity.CENTER);
        text.setPadding(dp(4), dp(2), dp(4), dp(2));
        return text;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /**
     * Shows the next turn: its icon, the distance to it and the road after it.
     */
    public void onUpdateNaviInfo(@NonNull NavigationInfo info) {
        Bitmap icon = info.turnIcon;
        if (icon != null && !icon.isRecycled()) {
            turnIcon.setImageBitmap(icon);
        } else {
            turnIcon.setImageResource(info.iconRes != 0 ? info.iconRes : NavigationInfo.iconResIds[0]);
        }
        distanceText.setText(BMapBridge.formatDistance(info.getCurStepRetainDistance()));
        String road = info.getNextRoadName();
        roadText.setText(road == null ? "" : road);
    }

    public void onShowCross(@NonNull Bitmap bitmap) {
        crossImage.setImageBitmap(bitmap);
        crossImage.setVisibility(VISIBLE);
    }

    /**
     * A model crossing is about to be drawn into getCrossArea: the picture place is shown empty
     * until the bitmap arrives through onShowCross.
     */
    public void onShowModelCross() {
        crossImage.setImageDrawable(null);
        crossImage.setVisibility(VISIBLE);
    }

    public void onHideCross() {
        crossImage.setImageDrawable(null);
        crossImage.setVisibility(GONE);
    }

    /**
     * The place of the crossing picture inside this view, in pixels.
     */
    @NonNull
    public Rect getCrossArea() {
        LayoutParams lp = (LayoutParams) crossImage.getLayoutParams();
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        int height = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
        int top = Math.max(0, (height - lp.height) / 2);
        return new Rect(0, top, width, Math.min(height, top + lp.height));
    }

    /**
     * The map centre goes to the middle of the part below the guide panel.
     */
    public float getMapCenterPointHeightRatio() {
        int height = getHeight();
        if (height <= 0) {
            return DEFAULT_CENTER_RATIO;
        }
        int panelBottom = guidePanel.getBottom();
        return (panelBottom + (height - panelBottom) / 2f) / height;
    }

    /**
     * The current speed in km/h.
     */
    public void onUpdateSpeed(float speed) {
        speedText.setText(Math.round(speed) + "km/h");
    }

    /**
     * Shows the limit of the nearest speed camera that has one, or hides the limit.
     */
    public void updateSpeedCamera(@Nullable AMapNaviCameraInfo[] cameraInfos) {
        AMapNaviCameraInfo nearest = null;
        if (cameraInfos != null) {
            for (AMapNaviCameraInfo info : cameraInfos) {
                if (info != null && info.getCameraSpeed() > 0
                        && (nearest == null || info.getCameraDistance() < nearest.getCameraDistance())) {
                    nearest = info;
                }
            }
        }
        if (nearest == null) {
            cameraText.setVisibility(GONE);
        } else {
            cameraText.setText(String.valueOf(nearest.getCameraSpeed()));
            cameraText.setVisibility(VISIBLE);
        }
    }

    public void onResume() {
        onThemeChanged(ThemeManager.get().getMapTheme());
    }

    public void onThemeChanged(@NonNull Theme theme) {
        int main = theme.color(R.color.c_t1);
        int second = theme.color(R.color.c_t5);
        distanceText.setTextColor(main);
        speedText.setTextColor(main);
        roadText.setTextColor(second);
        cameraText.setTextColor(second);
    }

    /**
     * The screen is going away: the pictures are dropped.
     */
    public void onDestroy() {
        crossImage.setImageDrawable(null);
        turnIcon.setImageDrawable(null);
    }
}
