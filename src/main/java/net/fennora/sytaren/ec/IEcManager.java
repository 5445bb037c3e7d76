/*
 * Declares the operations an EC manager offers, grouped by the section comments: setup and
 * lifecycle calls, device connection through WifiDirectConnectHelper, BleConnectHelper and PXC,
 * screen mirroring, navigation and map settings, file transfer, status queries and callback
 * registration. It holds no state and fixes no call order of its own. Parameters marked @Nullable
 * may be passed null by contract, while @NonNull ones may not.
 */
package net.fennora.sytaren.ec;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.net.InetAddress;
import java.util.Date;
import java.util.UUID;

import net.fennora.sytaren.common.base.WifiDirectConnectHelper;
import net.fennora.sytaren.config.EcConfig;
import net.fennora.sytaren.config.ThirdKeyConfig;
import net.fennora.sytaren.ecsdk.inter.EcInitCallback;
import net.fennora.sytaren.theme.CustomThemeConfig;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.view.NotificationViewFactory;

interface IEcManager {
    void init();

    /**
     * This overload takes a nullable EcInitCallback so a caller can hear the outcome of init; the
     * no-argument form takes none.
     */
    void init(@Nullable EcInitCallback initCallback);

    void preInit(@NonNull Application application, @NonNull String appKey);

    /**
     * The appKey overloads require a non-null application and key, while config may be null here.
     */
    void preInit(@NonNull Application application, @NonNull String appKey, @Nullable EcConfig config);

    /**
     * Takes the key as a nullable ThirdKeyConfig plus an optional CustomThemeConfig instead of a
     * plain appKey string.
     */
    void preInit(@NonNull Application application, @Nullable ThirdKeyConfig key, @Nullable CustomThemeConfig customThemeConfig);

    void attachBaseContext(Context context);

    void onConfigurationChanged(@NonNull Configuration newConfig);

    /**
     * Takes the same EcFileCallback type that EcManagerFileTransferCallback forwards transfer
     * status to.
     */
    void setECFileCallBack(EcFileCallback callBack);

    void setNaviPanelFactory(@Nullable Object factory);

    void setEcDialogCallback(EcDialogCallback dialogCallback);

    void setNotificationViewFactory(@Nullable NotificationViewFactory notificationViewFactory);

    void connectDevice(String mac,WifiDirectConnectHelper.OnQrConnectResultListener listener);

    /**
     * Same as the two-argument form but with an explicit retry count in retry_num.
     */
    void connectDevice(String mac, WifiDirectConnectHelper.OnQrConnectResultListener listener, int retry_num);

    void disconnectEc();

    void reconnectedEc(EcReconnectCallback callback, int type);

    /**
     * May return null, as marked, so callers must check before using the address.
     */
    @Nullable
    InetAddress getRemoteAddress();

    void initECFileService(Context context);

    void startECFileService(String mac);

    /*------------------------ 投屏功能 -----------------------------*/
    void requestMirrorProjection(@NonNull FragmentActivity activity);
    void stopMirror();
    void setFloatMirrorCallBack(FloatMirrorCallBack floatMirrorCallBack);

    /*------------------------ 导航功能 -----------------------------*/
    boolean showMapPage(Activity activity, int BackId, boolean isLaunchMain);
    void planRoute(Activity activity, Uri uri);
    void planRoute(Activity activity, Uri uri, boolean showPreview);
    void stopNavigation();
    int getMapEngine();
    void setMapLogo(int logoId);
    void setMapEngine(int mapType);
    void setMapSwitchCardEnable(boolean enable);
    boolean isMapSwitchCardEnable();
    void openCarRecorderPage(@NonNull Activity activity);
    boolean supportCarRecorder();
    void initBleCharacteristics(BluetoothDevice bluetoothDevice, UUID uuid, BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic);
    /**
     * This overload adds a nullable EcBleActivationCallback, which reports onSuccess or onError
     * with a code and message.
     */
    void initBleCharacteristics(BluetoothDevice bluetoothDevice, UUID uuid, BluetoothGatt gatt, BluetoothGattCharacteristic bluetoothGattCharacteristic, @Nullable EcBleActivationCallback ecBleActivationCallback);

    boolean showMapFollow(Activity activity, int BackId);

    // 高德隐私合规弹框状态
    void updateAmapPrivacyShow(Context context, boolean hasContains, boolean hasShow);
    void updateAmapPrivacyAgree(Context context, boolean hasAgree);

    void connectDeviceByBle(String mac, BleConnectHelper.OnConnectResultListener listener);

    /*------------------------ 通用状态 -----------------------------*/
    void sendECFTPFile(String filePath);
    // 获取连接状态
    int getEcStatus();
    // 获取导航状态
    boolean isOnNavigation();
    // 获取投屏连接状态
    boolean isProjectionConnected();
    // 是否连接pxc
    boolean isPxcConnected();
    /**
     * The connection type is an int read and written through this pair; the interface defines no
     * values for it.
     */
    int getSupportConnectType();
    void setSupportConnectType(int connectType);
    // 发送信令
    void sendPhoneSignal(int type, int signal);
    void onBleDisconnected();
    boolean isBluetoothDeviceConnected();
    /**
     * Each callback setter from here on accepts null, per its annotation.
     */
    void setEcActionCallback(@Nullable EcActionCallback callback);
    void setEcStatusCallback(@Nullable EcStatusCallback callback);
    void setEcTrackStateCallback(@Nullable EcTrackStateCallback callback);
    void setEcToastCallback(@Nullable EcToastCallback callback);
    void setEcDataCallback(@Nullable EcDataCallback callback);
    void setEcAuthCallback(@Nullable EcAuthCallback callback);
    void authAgree(String appId, String appKey);
    void authRefuse(String appId, String appKey);
    boolean isMCULicenseValid();
    // 打印日志开关
    void setPrintLog(boolean enable);
    // 打印投屏日志开关
    void setPrintPxsjLog(boolean enable);

    boolean isAllowMirror();

    void setAllowMirror(boolean allow);

    void setMapSelectCallback(EcMapSelectCallback ecMapConsumer);

    void startLbsOnce();

    String getSimpleLogFile(Date date);

    void stopPXC();
    // 启动PXC连接
    void startPXC();
    /**
     * Variant of startPXC that takes a delay in milliseconds.
     */
    void startPXC(long delayMillis);

    void toEcActivity(@NonNull Activity activity, @NonNull Intent intent);

    void onLowMemory();

    void onTerminate();

    void onTrimMemory(int level);

    void onDestroy();

    /**
     * Both permission requests take the same PermissionRequestCallback as ProjectionPermission's
     * methods of the same names, which reports a single granted flag.
     */
    void requestAlertWindowPermission(@NonNull FragmentActivity activity, @NonNull ProjectionPermission.PermissionRequestCallback callback);

    void requestIgnoreBatteryOptimization(@NonNull FragmentActivity activity, @NonNull ProjectionPermission.PermissionRequestCallback callback);

    void stopFileTransfer();

    void setMotoAuthCallBack(EcMotoAuthCallBack callback);

}
