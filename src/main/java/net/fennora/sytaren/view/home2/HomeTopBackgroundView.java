/*
 * Draws the home screen's top background image and can overlay two right-aligned labels, one
 * opening the dangerous-permission screen and one opening the auto-launch screen. The constructor
 * scales the image to the screen's smaller side and records its height as topHeight, which
 * getViewHeight reports. The permission label is built once in the constructor; checkPermission
 * and onResume only change its visibility. The auto-launch label is created lazily by
 * updateAutoLaunchIcon from a stored flag. That method runs again when an EventBus event with a
 * matching code arrives while the view is attached.
 */
package net.fennora.sytaren.view.home2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class HomeTopBackgroundView extends FrameLayout implements ITopBackground {
    public ImageView backgroundImage;
    public int topHeight;
    public TextView permissionDot;
    public TextView autoLaunchDot;

    public HomeTopBackgroundView(@NonNull Context context) {
        this(context, null);
    }

    public HomeTopBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("ClickableViewAccessibility")
    public HomeTopBackgroundView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Bitmap loadImage = BitmapFactory.decodeResource(getResources(), R.drawable.bg_home_top);
        float sourceWidth = loadImage.getWidth();
        float sourceHeight = loadImage.getHeight();
        int displayWidth = ScreenParams.getMin();
        // The height keeps the source aspect ratio. For example, a 1080×540 source on a screen
        // whose smaller side is 720 gives a height of 360.
        int displayHeight = (int) (displayWidth * sourceHeight / sourceWidth);
        Bitmap bitmap = Bitmap.createScaledBitmap(loadImage, displayWidth, displayHeight, true);
        backgroundImage = new ImageView(context);
        backgroundImage.setImageBitmap(bitmap);
        topHeight = displayHeight;
        addView(backgroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, topHeight));
        // The label is built only if not every permission is granted and this is not the first
        // request. On Moto or EasyRide the object is still created but never added, so later
        // visibility calls act on a view that is not shown.
        if (!DangerPermissionCheckHelper.isAllPermissionSuccess() && !DangerPermissionCheckHelper.isFirstRequest()) {
            Theme theme = ThemeManager.get().getTheme(getContext());
            permissionDot = (TextView) LayoutInflater.from(context).inflate(R.layout.home_float_permission_dot, this, false);
            permissionDot.setBackground(theme.drawable(getContext(), R.drawable.theme_home_float_permission_dot_bg));
            permissionDot.setTextColor(theme.color(R.color.C_Text_Main));
            permissionDot.setText("互联权限");
            // The cast works because inflate was given this FrameLayout as the root, which makes
            // the inflater produce FrameLayout.LayoutParams.
            LayoutParams layoutParams = (LayoutParams) permissionDot.getLayoutParams();
            layoutParams.gravity = Gravity.RIGHT;
            layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue
                    .COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
            if (!Config.isMotoOrEasyRide()) {
                addView(permissionDot, layoutParams);
                permissionDot.setOnClickListener(new PermissionFragmentClickListener());
            }
        }
        updateAutoLaunchIcon();
    }

    /**
     * This is synchronized because it can be reached from the constructor and from event-driven
     * refresh. The label is inflated at most once; later calls only toggle its visibility. It sits
     * 148 dp from the top, below the permission label's 110 dp.
     */
    public final synchronized void updateAutoLaunchIcon() {
        boolean isShow = SpUtil.getBoolean(MainApplication.getInstance(),"is_open_auto_launch_setting", false);
        // A false or missing stored flag hides the label if it exists and returns before anything
        // is created.
        if (!isShow) {
            DebugLogBool.log("setAuoLaunchIco isShow:",  isShow,"HomeTopBackgroundView");
            if (autoLaunchDot != null) {
                autoLaunchDot.setVisibility(GONE);
            }
            return;
        }
        if (autoLaunchDot != null) {
            autoLaunchDot.setVisibility(VISIBLE);
            return;
        }
        Theme theme = ThemeManager.get().getTheme(getContext());
        autoLaunchDot = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.home_float_permission_dot, this, false);
        autoLaunchDot.setBackground(theme.drawable(getContext(), R.drawable.theme_home_float_permission_dot_bg));
        autoLaunchDot.setTextColor(theme.color(R.color.C_Text_Main));
        autoLaunchDot.setText("自动连接");
        LayoutParams layoutParams = (LayoutParams) autoLaunchDot.getLayoutParams();
        layoutParams.gravity = Gravity.RIGHT;
        layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 148, getResources().getDisplayMetrics());
        addView(autoLaunchDot, layoutParams);
        autoLaunchDot.setOnClickListener(new AutoLaunchClickListener());
    }

    public void checkPermission() {
        // The label is hidden when all permissions are granted, when it is the first request, or
        // when mirroring is true while the car is connecting.
        boolean connecting = PXCService.getInstance(getContext()).getPXCForCar().isConnecting();
        boolean trueMirror = connecting && MediaProjectService.getInstance().isTrueMirror();
        if (permissionDot != null) {
            permissionDot.setVisibility(DangerPermissionCheckHelper.isAllPermissionSuccess()||trueMirror || DangerPermissionCheckHelper.isFirstRequest() ? GONE : VISIBLE);
        }
    }

    @Override
    public float getViewHeight() {
        return topHeight;
    }

    @Override
    public void onAlphaChange(float show) {
        // The alpha is set only when it actually changes, which skips redundant invalidations.
        if (backgroundImage != null && backgroundImage.getAlpha() != show) {
            backgroundImage.setAlpha(show);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration on attach is paired with unregistration on detach, so events reach only
        // attached views.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(@NonNull EventCenter center) {
        // EventBus's default mode delivers on the posting thread, so the refresh is moved to the
        // main thread before it touches views.
        if (center.getEventCode() == 1501) {
            CBThreadPoolExecutor.runOnMainThread(this::refresh);
        }
    }

    public final void refresh() {
        updateAutoLaunchIcon();
    }

    public void onResume() {
        // Unlike checkPermission, this ignores mirroring and also swaps in a fresh click listener.
        // It does nothing if the label was never built.
        if (permissionDot == null) return;
        permissionDot.setOnClickListener(new PermissionFragmentResumeClickListener());
        permissionDot.setVisibility(DangerPermissionCheckHelper.isAllPermissionSuccess() || DangerPermissionCheckHelper.isFirstRequest() ? GONE : VISIBLE);
    }
}
