/*
 * Listens to system notifications and forwards the relevant ones to the car and to the in-app
 * view. onNotificationPosted drops null events and events that arrive before PreInit has run. For
 * packages that SystemStatusMsgManager accepts, it fills a missing tickerText from the body text,
 * and it stops unless the package is accepted and a tickerText exists. It then sends the
 * notification to the car and continues only if WeChat, the product check or the Moto/EasyRide
 * config allows it. While connected it may relay the notification through PXC, and it always
 * passes it to the view.
 */
package net.fennora.sytaren;

import android.app.Notification;
import android.os.BaseBundle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SystemStatusMsgManager;
import net.fennora.sytaren.utils.WechatUtil;

public class NotificationService extends NotificationListenerService {

    private static final String TAG = "NotificationService";

    /**
     * Car link obtained once per service instance and used below for the product, connection and
     * client-info checks.
     */
    public final PXCForCar pxcForCar = PXCService.getInstance(this).getPXCForCar();

    @Override
    public void onCreate() {
        super.onCreate();
        L.d(TAG,"onCreate()");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(TAG,"onDestroy()");
    }

    @Override
    public void onNotificationPosted(@Nullable StatusBarNotification sbn) {
        L.d(TAG, " sbn = " + sbn);
        if (sbn == null) return;
        // PreInit must have completed; otherwise the notification is logged as an error and
        // dropped.
        if (!PreInit.isPreInit()) {
            Log.e(TAG, "onNotificationPosted: not PreInit()!!!");
            return;
        }
        // For this app's own notifications while a BaseActivity is on top, the body text is logged
        // and checked for two status phrases; a match is only logged and processing continues
        // either way.
        if (ActivityStackManager.getInstance().getTopActivity() instanceof BaseActivity
                && TextUtils.equals(sbn.getPackageName(), MainApplication.getInstance().getPackageName())) {
            Notification notification = sbn.getNotification();
            if (notification != null) {
                CharSequence textSeq = notification.extras.getCharSequence(Notification.EXTRA_TEXT);
                String text = textSeq != null ? textSeq.toString() : null;
                if (text != null) {
                    L.d(TAG, "isLocationNotification: " + sbn.getPackageName() + ", " + text);
                    if (text.contains("定位中") || text.contains("运行中")) {
                        L.d(TAG, "ignore notification");
                    }
                }
            }
        }
        // An accepted package's notification with no ticker gets one copied from EXTRA_TEXT, so
        // the acceptance check below can pass for it.
        if (sbn.getNotification().tickerText == null && SystemStatusMsgManager.getInstance().isNeededType(sbn.getPackageName())) {
            BaseBundle extras = sbn.getNotification().extras;
            if (extras != null) {
                Set<String> keySet = extras.keySet();
                // Walks every extra but acts only on EXTRA_TEXT; null values are skipped before
                // the key is compared.
                for (String key : keySet) {
                    Object value = extras.get(key);
                    if (value == null) {
                        continue;
                    }
                    if (key.equals(Notification.EXTRA_TEXT)) {
                        // 用通知正文补全 tickerText
                        sbn.getNotification().tickerText = (CharSequence) value;
                        L.d(TAG, String.format("%s %s (%s)", key, value.toString(), value.getClass().getName()));
                    }
                }
            }
        }
        // Drops the notification unless its package is accepted and a ticker now exists, logging
        // all three values so the failing one can be seen.
        if (!SystemStatusMsgManager.getInstance().isNeededType(sbn.getPackageName())
                || sbn.getNotification() == null || sbn.getNotification().tickerText == null) {
            L.e(TAG, String.format("onNotificationPosted: "
                            + " isNeededType = %s "
                            + " sbn.getNotification() = %s "
                            + " tickerText = %s "
                    , SystemStatusMsgManager.getInstance().isNeededType(sbn.getPackageName())
                    , sbn.getNotification()
                    , sbn.getNotification() != null ? sbn.getNotification().tickerText : "notification is null"));
            return;
        } else {
            L.i(TAG, "tickerText = " + sbn.getNotification().tickerText);
        }
        // 先向PXC发送再说
        SystemStatusMsgManager.getInstance().sendMsgToCar(sbn);
        // Continues past this point only if WeChat is enabled, the car reports isNiProduct, or
        // Config.isMotoOrEasyRide() holds; the car has already received the message either way.
        if (!WechatUtil.isWechatEnable() && !pxcForCar.isNiProduct() && !Config.isMotoOrEasyRide()) {
            L.i(TAG, "wechat not enable");
            return;
        }

        if (pxcForCar.isConnecting()) {
            L.i(TAG, "not connecting with splite mode");
            // && binds tighter than ||, so this reads: phone messages enabled, or client info
            // present with channel "33205".
            if (pxcForCar.isEnabledPhoneMsg() || pxcForCar.getClientInfo() != null
                    && TextUtils.equals(pxcForCar.getClientInfo().getChannel(), "33205")) {
                SystemStatusMsgManager.getInstance().senMsgByPxc(sbn);
            }
        }
        // Every notification that reached this point goes to the view, whether or not the PXC link
        // is connected.
        SystemStatusMsgManager.getInstance().sendMsgToView(sbn);
        // The remaining checks each log which condition holds and return early.
        if(BluetoothAutoLinkHelper.getInstance().isShowBluetoothCover()){
            L.i(TAG, "bluetooth cover is show");
            return;
        }
        if(ActivityBridge.getImpl().isTopDangerFragment()){
            L.i(TAG, "wechat show DangerFragemt");
            return;
        }
        if(!DangerPermissionCheckHelper.wechatPermissionSuccess()){
            L.i(TAG, "wechat no Permission");
            return;
        }
        if(LayerManager.get().findLayerByTag("MirrorOperateOnPhone") != null){
            L.i(TAG, "wechat show MirrorOperateOnPhone");
            return;
        }
    }

    @Override
    public void onNotificationRemoved(@NonNull StatusBarNotification sbn) {
        L.i(TAG, "onNotificationRemoved:" + sbn);
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        L.i(TAG, "onListenerConnected");
    }
}
