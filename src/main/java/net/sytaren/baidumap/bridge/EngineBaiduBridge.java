/*
 * Gives the rest of the code one shared entry point to an optional engine implementation that is
 * found by class name at run time. getImpl lazily creates a single bridge, whose constructor tries
 * to instantiate that implementation by reflection and keeps it in mImpl. Each interface method
 * then forwards to mImpl when it exists and otherwise returns a fixed fallback, mostly false, 0 or
 * null, so callers work unchanged when the implementation is absent. getBMapScale is the one
 * method that never forwards and always answers 1.0f. Two nested callback interfaces with empty
 * default methods are declared for users of the bridge.
 */
package net.sytaren.baidumap.bridge;

import android.content.Context;
import android.util.DisplayMetrics;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.sytaren.baidumap.model.SafeAreaConfig;
import net.sytaren.baidumap.view.navi.BMapNaviPanelFactory;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.utils.L;

public class EngineBaiduBridge implements EngineBaiduBridgeInterface {
    static private final String TAG = "EngineBaiduBridge";
    /**
     * volatile makes the double-checked locking in getImpl work: a thread that sees a non-null
     * reference also sees the fully constructed bridge, and the lock ensures getImpl creates only
     * one bridge.
     */
    static private volatile EngineBaiduBridgeInterface sInstance = null;
    /**
     * Stays null when the reflective load fails; every forwarding method tests it before calling
     * through.
     */
    private EngineBaiduBridgeInterface mImpl = null;
    static public EngineBaiduBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (EngineBaiduBridge.class) {
                if (sInstance == null) {
                    sInstance = new EngineBaiduBridge();
                }
            }
        }
        return sInstance;
    }

    /**
     * The constructor is public, so each direct new call repeats the reflective load; getImpl
     * creates and caches one instance.
     */
    public EngineBaiduBridge() {
        // The format appends "Impl" to the given base name, so the class loaded is
        // EngineBaiduBridgeImpl in that package.
        String implClassName = String.format("%sImpl", "net.sytaren.engine.map.baidu.bridge.EngineBaiduBridge");
        try {
            // newInstance needs an accessible no-argument constructor; the result is cast to the
            // interface, so a class that exists but does not implement it fails with a
            // ClassCastException.
            mImpl = (EngineBaiduBridgeInterface) Class.forName(implClassName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implClassName));
        }
    }

    @Override
    public void init() {
        if (mImpl != null) {
            mImpl.init();
        }
    }

    @Override
    public void release() {
        if (mImpl != null) {
            mImpl.release();
        }
    }

    @Override
    public void activeBMap(OnActiveBaiduCallBack back) {
        if (mImpl != null) {
            mImpl.activeBMap(back);
        }
    }

    @Override
    public void getBMapActive(OnActiveBaiduCallBack back) {
        if (mImpl != null) {
            mImpl.getBMapActive(back);
        }
    }

    @Override
    public void registerBMapActiveListener(@Nullable OnActiveBaiduCallBack back) {
        if (mImpl != null) {
            mImpl.registerBMapActiveListener(back);
        }
    }

    @Override
    public void unRegisterBMapActiveListener(@Nullable OnActiveBaiduCallBack back) {
        if (mImpl != null) {
            mImpl.unRegisterBMapActiveListener(back);
        }
    }

    @Override
    public boolean showNaviProtocol(EngineBaiduBridgeInterface.OnActionListener onActionListener) {
        if (mImpl != null) {
            return mImpl.showNaviProtocol(onActionListener );
        }
        // Without an implementation the result is false.
        return false;
    }

    @Override
    public void setOnNaviProtocolListener(onShowListener onShowListener) {
        if (mImpl != null) {
            mImpl.setOnNaviProtocolListener(onShowListener);
        }
    }

    @Override
    public void openAppInputKeyboard(EditText editText) {
        if (mImpl != null) {
            mImpl.openAppInputKeyboard(editText);
        }
    }

    @Override
    public void openAppInputKeyboardInCar(EditText editText) {
        if (mImpl != null) {
            mImpl.openAppInputKeyboardInCar(editText);
        }
    }

    @Override
    public void closeAppInputKeyboardInCar() {
        if (mImpl != null) {
            mImpl.closeAppInputKeyboardInCar();
        }
    }

    @Override
    public boolean supportCarInput() {
        if (mImpl != null) {
            return mImpl.supportCarInput();
        }
        return false;
    }

    @Override
    public void closeAppInputKeyboard() {
        if (mImpl != null) {
            mImpl.closeAppInputKeyboard();
        }
    }

    @Override
    public void openCarNumSettingPage(String plate, String carTruckWeight, String carTruckHeight, int carTruckWeightEnum) {
        if (mImpl != null) {
            mImpl.openCarNumSettingPage(plate, carTruckWeight, carTruckHeight, carTruckWeightEnum);
        }
    }

    @Override
    public void onHomeBtnClick(Context context) {
        if (mImpl != null) {
            mImpl.onHomeBtnClick(context);
        }
    }

    @Override
    public void onBackBtnClick(boolean needClose) {
        if (mImpl != null) {
            mImpl.onBackBtnClick(needClose);
        }
    }

    @Override
    public void onPlayTTSText(String content, int priority, String key) {
        if (mImpl != null) {
            mImpl.onPlayTTSText(content, priority, key);
        }
    }

    @Override
    public int onTTSStatus() {
        if (mImpl != null) {
           return mImpl.onTTSStatus();
        }
        return 0;
    }

    @Override
    public void notifyNaviStatus(boolean isNaviStart) {
        if (mImpl != null) {
            mImpl.notifyNaviStatus(isNaviStart);
        }
    }

    @Override
    public boolean isScreenCircle() {
        if (mImpl != null) {
            return mImpl.isScreenCircle();
        }
        return false;
    }

    @Override
    public void onMemberLeftBcst() {
        if (mImpl != null) {
            mImpl.onMemberLeftBcst();
        }
    }

    @Override
    public boolean shouldShowInputWhenBeginSearch(Context context) {
        if (mImpl != null) {
            return mImpl.shouldShowInputWhenBeginSearch(context);
        }
        return false;
    }

    @Override
    public int getBaiduLayoutType() {
        if (mImpl != null) {
            return mImpl.getBaiduLayoutType();
        }
        return 0;
    }

    @Override
    public boolean isLand(Context context) {
        if (mImpl != null) {
            return mImpl.isLand(context);
        }
        return false;
    }

    @Override
    public boolean isMirrorLand() {
        if (mImpl != null) {
            return mImpl.isMirrorLand();
        }
        return false;
    }

    @Override
    public boolean isMirror() {
        if (mImpl != null) {
            return mImpl.isMirror();
        }
        return false;
    }

    @Override
    public DisplayMetrics getCarDisplayMetrics() {
        if (mImpl != null) {
            return mImpl.getCarDisplayMetrics();
        }
        // This method carries no @Nullable annotation, yet it returns null when no implementation
        // is loaded, so callers need a null check.
        return null;
    }

    @Nullable
    @Override
    public SafeAreaConfig getSafeAreaConfig() {
        if (mImpl != null) {
            return mImpl.getSafeAreaConfig();
        }
        return null;
    }

    @Override
    public float getNaviCardRatio(Context context) {
        if (mImpl != null) {
            return mImpl.getNaviCardRatio(context);
        }
        // The fallback here is -1.0f rather than 0, unlike getMapScale below.
        return -1.0f;
    }

    @Override
    public void intCarDisplayMetrics(Context context) {
        if (mImpl != null) {
            mImpl.intCarDisplayMetrics(context);
        }
    }

    @Override
    public boolean isHomeStarted() {
        if (mImpl != null) {
            return mImpl.isHomeStarted();
        }
        return false;
    }

    @Override
    public void addTRTCRoom(Context context) {
        if (mImpl != null) {
            mImpl.addTRTCRoom(context);
        }
    }

    @Override
    public void exitTRTCRoom() {
        if (mImpl != null) {
            mImpl.exitTRTCRoom();
        }
    }

    @Override
    public void closeTRTCMac(boolean isClose) {
        if (mImpl != null) {
            mImpl.closeTRTCMac(isClose);
        }
    }

    @Override
    public void closeMute(boolean isClose) {
        if (mImpl != null) {
            mImpl.closeMute(isClose);
        }
    }

    @Override
    public boolean isMotoOrEasyRide() {
        if (mImpl != null) {
            return mImpl.isMotoOrEasyRide();
        }
        return false;
    }

    @Override
    public boolean isSdk() {
        if (mImpl != null) {
            return mImpl.isSdk();
        }
        return false;
    }

    @Override
    public float getMapScale(Context context) {
        if (mImpl != null) {
            return mImpl.getMapScale(context);
        }
        return 0;
    }

    @Override
    public boolean hasTencentTalkAppIdAndKey() {
        if (mImpl != null) {
            return mImpl.hasTencentTalkAppIdAndKey();
        }
        return false;
    }

    @Override
    public boolean phoneBaiduMapIsVisible() {
        if (mImpl != null) {
            return mImpl.phoneBaiduMapIsVisible();
        }
        // This fallback is true, the opposite of the other boolean methods, so with no
        // implementation the map is reported as visible.
        return true;
    }

    @Nullable
    @Override
    public BMapNaviPanelFactory getBMapNaviPanelFactory() {
        if (mImpl != null) {
            return mImpl.getBMapNaviPanelFactory();
        }
        return null;
    }

    @Deprecated
    @Override
    public boolean isSwitchVehicleType() {
        if (mImpl != null) {
            return mImpl.isSwitchVehicleType();
        }
        return false;
    }

    @Override
    public boolean supportLimitPlate() {
        if (mImpl != null) {
            return mImpl.supportLimitPlate();
        }
        return false;
    }

    @Override
    public int supportBaiDuNaviMode() {
        if (mImpl != null) {
            return mImpl.supportBaiDuNaviMode();
        }
        // A fallback of 0 has no bits set, so the bike-to-car switch in BMapBridgeImpl.planRoute,
        // which requires bit 1, never fires without an implementation.
        return 0;
    }

    @Override
    public boolean isActiveBaiduMap() {
        if (mImpl != null) {
            return mImpl.isActiveBaiduMap();
        }
        return false;
    }


    @Override
    public float getBMapScale(@NonNull Context context) {
        // Not forwarded: the result is 1.0f whether or not an implementation is loaded, and the
        // context is unused.
        return 1.0f;
    }
    /**
     * Both methods have empty default bodies, so an implementer overrides only the outcome it
     * needs.
     */
    public interface OnActiveBaiduCallBack {
        default void onSuccess() {
        }

        default void onError(BMapBridge.RoutePlanError error) {
        }

    }

    /**
     * Listener type taken by setOnNaviProtocolListener; each of its three methods defaults to a
     * no-op, so implementers override only the events they handle.
     */
    public interface onShowListener {


        default void onShow(boolean isFirstRun) {

        }

        default void onAgree() {

        }

        default void onRefuse() {

        }
    }
}
