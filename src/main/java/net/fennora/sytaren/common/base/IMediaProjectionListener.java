package net.fennora.sytaren.common.base;

import android.accessibilityservice.AccessibilityService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * What the projection service (MediaProjectService and the image listeners) asks of the app that
 * hosts it; DisplayService provides it. The last few hooks are optional.
 */
public interface IMediaProjectionListener {
    void onSetTrueMirror(boolean trueMirror);

    void showAuthDialog(String message, @Nullable String pkn);

    void requestMediaProjection(OnRequestMediaProjectionCallback requestCall);

    int getEncodeFps();

    void onProjectionDataStartTransfer();

    void onProjectionDataStopTransfer(ProjectionStopReason reason);

    void onProjectionOverlayStartTransfer(int displayId);

    String getForegroundPackageName();

    boolean isOnForeground();

    boolean isSendCurrentMirrorStateBySelf();

    boolean isKeyboardShowed();

    AccessibilityService getAccessibilityService();

    Display onCreateSystemDisplay(int type, int flags, int width, int height, @NonNull Surface surface);

    void onAttachedDisplayToWindow(@NonNull Display display, int type, int flags);

    void onDetachedDisplayFromWindow(int flags);

    void onCarBackPressed(int mode);

    void dispatchTouchEventFromCar(MotionEvent event, int dispatchMode);

    void clearSplitScreenLayerStack(int mode);

    boolean isBleControlEnable();

    void onSystemProjectionNoData();

    boolean isAccessibilityEnable();

    View getDisplayRootView(int displayId);

    boolean isStandardType();

    boolean isSplitScreenType();

    boolean isVirtualMapType();

    boolean isDisplayAttached(int flag);

    void onReleaseSystemDisplay(int displayId);

    void onCarOrientationChanged(int mode);

    void lightScreen();

    void lightScreenAndDarkLater();

    void switchForegroundIfOnBackground();

    void onProjectionTypeChanged(@NonNull ProjectionType type, int mode);

    void onProjectionConnectStatusChange(boolean isConnect);

    /**
     * The car sent its EC 5.0 capture config. Only listeners that set up the true mirror for it
     * override this; the others just log it.
     */
    default void onReceiveConfigCaptureByEC5_0() {
        net.fennora.sytaren.utils.L.d("IMediaProjectionListener", "onReceiveConfigCaptureByEC5_0");
    }

    /**
     * Scale for the rear-view (RV) display size the car reports; 1 keeps the reported size.
     */
    default float getOutRvScaleRatio(short width, short height) {
        return 1f;
    }

    /**
     * Whether another app's split-screen mirror mode is sent (status bar mode 2).
     */
    default boolean isSendMirrorModeSplit() {
        return false;
    }

    /**
     * The car asks for weather; hosts without an MCU weather source ignore it.
     */
    default void onQueryMCUWeather() {
    }

    /**
     * The car asks for GPS; hosts without an MCU GPS source ignore it.
     */
    default void onQueryMCUGps() {
    }

    /**
     * The system projection stopped; hosts that keep no projection state ignore it.
     */
    default void onSystemProjectionStop() {
    }
}
