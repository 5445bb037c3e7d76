/*
 * Drives a location source on its own handler thread and turns AMap location results into listener
 * callbacks. Subclasses supply startLocating, stopLocating and cancelRequest. startOnce and
 * stopLbs clear the message queue and post start, stop or timeout messages, which
 * GpsLocationHandler runs on that thread. The shared running flag makes start and stop act only on
 * a change of state. Results reach onLocationResult, which checks error codes and coordinates and
 * reports a description or an error; quit2 ends the thread, so it belongs after the last start or
 * stop.
 */
package net.fennora.sytaren.navi.location;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.amap.api.location.AMapLocation;

import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

abstract class LbsLocationProvider {

    protected @NonNull Context mContext;

    /**
     * Bound to the looper of the thread made in the constructor, so start, stop and timeout work
     * posted through it all runs on that one thread.
     */
    public Handler handler;

    public ILbsLocationListener listener;

    /**
     * Set before startLocating runs, so if startLocating throws, the flag stays true and later
     * START messages do nothing until a STOP clears it.
     */
    public AtomicBoolean running = new AtomicBoolean(false);

    public LbsLocationProvider(Context context, ILbsLocationListener listener) {
        mContext = context;
        this.listener = listener;
        // The field has no initializer, so it is null here and each provider instance always gets
        // its own new thread and handler.
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("LbsLocation");
            // Exceptions that escape handleMessage, such as from the unguarded START_ONCE branch,
            // go to this handler.
            handlerThread.setUncaughtExceptionHandler(CBThreadPoolExecutor.sThreadUncaughtExceptionHandler);
            handlerThread.start();
            handler = new GpsLocationHandler(this, handlerThread.getLooper());
        }
    }

    /**
     * Drops queued messages, including a pending timeout, and stops the looper; messages sent
     * afterwards are not delivered, so startOnce and stopLbs then have no effect.
     */
    public void quit2() {
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
    }

    public abstract void startLocating();

    public abstract void stopLocating();

    /**
     * 取消可能存在的延时立即执行任务请求
     */
    public abstract void cancelRequest();

    /**
     * 立即启动定位
     */
    public final void startOnce() {
        L.d(TAG, "startLbsOnce() ");
        // Clearing the queue first discards an earlier timeout, so repeated calls restart the
        // 10-second window instead of stacking timeouts.
        handler.removeCallbacksAndMessages(null);
        Message msg = Message.obtain();
        msg.what = MESSAGE_GPS_START;
        handler.sendMessage(msg);

        Message msg0 = Message.obtain();
        msg0.what = MESSAGE_GPS_TIME_OUT;
        // Within this class the timeout is withdrawn only when stopLbs, another startOnce or quit2
        // clears the queue; otherwise after 10,000 ms onLocationTimeout reports error -1006.
        handler.sendMessageDelayed(msg0, 10 * 1000);
    }

    /**
     * 根据控制变量停止定位
     */
    public final void stopLbs() {
        // Pending START and TIME_OUT messages are removed before STOP is posted, so a stop inside
        // the 10-second window also cancels the timeout error.
        handler.removeCallbacksAndMessages(null);
        Message msg = Message.obtain();
        msg.what = MESSAGE_GPS_STOP;
        handler.sendMessage(msg);
    }

    /**
     * Runs on the handler thread when the timeout message fires; the subclass cancels its request
     * before the listener hears -1006, "time out".
     */
    public static void onLocationTimeout(LbsLocationProvider provider) {
        provider.cancelRequest();
        L.d("AMapLbsLocationProvider", "onLbsLocationTimeout");
        provider.listener.onLocationError(-1006, "time out");
    }

    /**
     * Returns true on every path; a null location is ignored without any callback.
     */
    public final boolean onLocationResult(AMapLocation location) {
        if (null != location) {

            int errorCode = location.getErrorCode();
            String errorText = "";
            if (errorCode == 0) {
                //定位成功回调信息，设置相关消息
                double latitude = location.getLatitude();
                double longitude = location.getLongitude();
                // Even with code 0 the coordinates must pass GeneralUtil.isCoordinateValid; if
                // they fail, the listener gets -1005 instead of the location.
                boolean latlongIsValid = GeneralUtil.isCoordinateValid(latitude, longitude);

                if (latlongIsValid) {
                    // The type only picks a description; a type not listed, such as 3, leaves the
                    // text empty but the location is still delivered.
                    switch (location.getLocationType()) {
                        case LOCATION_TYPE_GPS:
                            errorText = "LOCATION_TYPE_GPS 卫星定位结果 通过设备卫星定位模块返回的定位结果";
                            break;
                        case LOCATION_TYPE_SAME_REQ:
                            errorText = "LOCATION_TYPE_SAME_REQ 前次定位结果 网络定位请求低于1秒、或两次定位之间设备位置变化非常小时返回，设备位移通过传感器感知";
                            break;
                        case LOCATION_TYPE_FIX_CACHE:
                            errorText = "LOCATION_TYPE_FIX_CACHE 缓存定位结果 返回一段时间前设备在相同的环境中缓存下来的网络定位结果，节省无必要的设备定位消耗";
                            break;
                        case LOCATION_TYPE_WIFI:
                            errorText = "LOCATION_TYPE_WIFI Wifi定位结果 属于网络定位，定位精度相对基站定位会更好";
                            break;
                        case LOCATION_TYPE_CELL:
                            errorText = "LOCATION_TYPE_CELL 基站定位结果 属于网络定位";
                            break;
                        case LOCATION_TYPE_AMAP:
                            errorText = "LOCATION_TYPE_AMAP 高德定位结果";
                            break;
                        case LOCATION_TYPE_OFFLINE:
                            errorText = "LOCATION_TYPE_OFFLINE 离线定位结果";
                            break;
                        case LOCATION_TYPE_LAST_LOCATION_CACHE:
                            errorText = "LOCATION_TYPE_LAST_LOCATION_CACHE 最后位置缓存";
                            break;
                        default:
                            break;
                    }
                    listener.onLocationProvider(location, errorText);
                    return true;
                } else {
                    listener.onLocationError(-1005, "经纬度非法");
                }
            } else {
                // Known AMap error codes map to a description, most with the SDK's location detail
                // appended; codes 16, 17 and any above 19 keep the empty text.
                switch (errorCode) {
                    case 1:
                        errorText = "一些重要参数为空,如context, " + location.getLocationDetail();
                        break;
                    case 2:
                        errorText = "定位失败，由于设备仅扫描到单个wifi，不能精准的计算出位置信息。";
                        break;
                    case 3:
                        errorText = "获取到的请求参数为空，可能获取过程中出现异常, " + location.getLocationDetail();
                        break;
                    case 4:
                        errorText = "网络连接异常, " + location.getLocationDetail();
                        break;
                    case 5:
                        errorText = "解析XML出错, " + location.getLocationDetail();
                        break;
                    case 6:
                        errorText = "定位结果错误, " + location.getLocationDetail();
                        break;
                    case 7:
                        errorText = "KEY错误, " + location.getLocationDetail();
                        break;
                    case 8:
                        errorText = "其他错误, " + location.getLocationDetail();
                        break;
                    case 9:
                        errorText = "初始化异常, " + location.getLocationDetail();
                        break;
                    case 10:
                        errorText = "定位服务启动失败，请检查是否配置service并且manifest中service标签是否配置在application标签内";
                        break;
                    case 11:
                        errorText = "错误的基站信息，请检查是否安装SIM卡";
                        break;
                    case 12:
                        errorText = "缺少定位权限,请检查是否配置定位权限,并在安全软件和设置中给应用打开定位权限";
                        break;
                    case 13:
                        errorText = "网络定位失败，请检查设备是否插入sim卡、开启移动网络或开启了wifi模块";
                        break;
                    case 14:
                        errorText = "卫星定位失败，可用卫星数不足";
                        break;
                    case 15:
                        errorText = "定位位置可能被模拟";
                        break;
                    case 18:
                        errorText = "定位失败，飞行模式下关闭了WIFI开关，请关闭飞行模式或者打开WIFI开关";
                        break;
                    case 19:
                        errorText = "定位失败，没有检查到SIM卡，并且关闭了WIFI开关，请打开WIFI开关或者插入SIM卡";
                        break;
                    default:
                        break;
                }
                // The request is cancelled for every non-zero code, even when nothing is reported
                // below.
                cancelRequest();
                L.v("AMapLbsLocationProvider", "onError() location: " + location);

                // Only codes given a text reach the listener: code 7 yields onLocationError(7,
                // key-error text plus detail), while code 16 is only logged.
                if (errorText.length() > 0)
                    listener.onLocationError(errorCode, errorText);
            }
        }
        return true;
    }

    /**
     * Compared with AMapLocation.getLocationType() in onLocationResult.
     */
    private static final int LOCATION_TYPE_GPS = 1;
    private static final int LOCATION_TYPE_SAME_REQ = 2;
    private static final int LOCATION_TYPE_FIX_CACHE = 4;
    private static final int LOCATION_TYPE_WIFI = 5;
    private static final int LOCATION_TYPE_CELL = 6;
    private static final int LOCATION_TYPE_AMAP = 7;
    private static final int LOCATION_TYPE_OFFLINE = 8;
    private static final int LOCATION_TYPE_LAST_LOCATION_CACHE = 9;

    /**
     * Message codes for GpsLocationHandler; startOnce and stopLbs post START, STOP and TIME_OUT.
     */
    private static final int MESSAGE_GPS_START = 1;
    private static final int MESSAGE_GPS_STOP = 2;
    private static final int MESSAGE_GPS_TIME_OUT = 3;
    private static final int MESSAGE_GPS_START_ONCE = 4;

    private static final String TAG = "LbsLocationProvider";

    /**
     * Callbacks run on whichever thread calls onLocationResult, or on the handler thread for the
     * timeout; errorCode is an AMap code, -1005 for invalid coordinates or -1006 for timeout.
     */
    public interface ILbsLocationListener {
        void onLocationProvider(@NonNull AMapLocation location, String msg);
        void onLocationProvider(@NonNull Location location);
        void onLocationError(int errorCode, String errorText);
    }

    public static class GpsLocationHandler extends WeakReferenceHandler<LbsLocationProvider> {

        public GpsLocationHandler(LbsLocationProvider lbsLocationProvider, Looper looper) {
            super(lbsLocationProvider, looper);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Any message is ignored once mWeakReferenceInstance yields null.
            final LbsLocationProvider provider = mWeakReferenceInstance.get();
            if (provider == null) {
                return;
            }

            String gpsmsg;
            // This switch only builds a log label; an unknown code logs as MESSAGE_GPS_UNKNOWN and
            // then does nothing in the second switch.
            switch (msg.what) {
                case MESSAGE_GPS_START:
                    gpsmsg = "MESSAGE_GPS_START";
                    break;
                case MESSAGE_GPS_STOP:
                    gpsmsg = "MESSAGE_GPS_STOP";
                    break;
                case MESSAGE_GPS_TIME_OUT:
                    gpsmsg = "MESSAGE_GPS_TIME_OUT";
                    break;
                case MESSAGE_GPS_START_ONCE:
                    gpsmsg = "MESSAGE_GPS_START_ONCE";
                    break;
                default:
                    gpsmsg = "MESSAGE_GPS_UNKNOWN";
            }
            L.d(TAG, "handleMessage what=" + gpsmsg);

            switch (msg.what) {
                case MESSAGE_GPS_START:
                    try {
                        //未启动定位时运行
                        if (!provider.running.get()) {
                            provider.running.set(true);
                            provider.startLocating();
                        }
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                    break;
                case MESSAGE_GPS_STOP:
                    try {
                        // STOP is ignored when not running, so messages never call stopLocating
                        // twice in a row.
                        if (provider.running.get()) {
                            provider.running.set(false);
                            provider.stopLocating();
                        }
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                    break;
                case MESSAGE_GPS_TIME_OUT:
                    try {
                        LbsLocationProvider.onLocationTimeout(provider);
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                    break;
                case MESSAGE_GPS_START_ONCE:
                    // Unlike START, this branch neither checks nor sets running and has no
                    // try/catch, so an exception here reaches the thread's uncaught exception
                    // handler.
                    provider.startLocating();
                    break;
                default:
                    break;
            }
        }
    }
}
