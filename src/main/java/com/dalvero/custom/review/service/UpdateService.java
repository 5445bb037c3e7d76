/*
 * On each start it asks the server for the latest Android version, stores the returned service
 * phone and feedback values, then either opens the update screen or calls DialogManager's show.
 * For a logged-in user whose recorded version code is below the installed one, it also reports a
 * device description and records the new code on success. A foreground notification with id 2
 * keeps the service alive while requests run, and every callback path ends in stopService.
 */
package com.dalvero.custom.review.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.dataStore.ConfigDataStore;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.common.AppConfigData;
import com.dalvero.custom.newversion.domain.data.common.AppConfigVersionData;
import com.dalvero.custom.newversion.ui.activity.common.UpdateAppActivity;
import com.dalvero.custom.review.net.normal.model.CommonModel;
import com.dalvero.custom.review.net.normal.model.UserModel;
import com.dalvero.custom.review.utils.CoreLogUtils;
import com.dalvero.custom.review.widget.popManager.DialogManager;

/**
 * 描    述：APP更新service
 */

public class UpdateService extends Service {

    public NotificationManager mNotificationManager;


    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel id must match the one given to the builder below, or the notification has no
        // channel to post to.
        String id = "1";
        String name = "更新";
        NotificationChannel mChannel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_DEFAULT);
        mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        notificationManager.createNotificationChannel(mChannel);
        Notification notification = new NotificationCompat.Builder(this, "1")
                .setContentTitle("更新检测")
                .setContentText("检测中...")
                .setSmallIcon(R.mipmap.ic_launcher)
                .build();
        // startForeground already posts the notification under id 2; the notify call that follows
        // reposts the same one.
        startForeground(2, notification);

        notificationManager.notify(2, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The request is asynchronous, so onStartCommand returns at once and the service stays up
        // until a callback calls stopService; each start sends a new request.
        CommonModel.getInstance()
                .getLatestAndroidVersion(AppUtils.getAppVersionName(), new BaseObserver<AppConfigVersionData>() {
                    @Override
                    public void onSuccess(HttpResult<AppConfigVersionData> result) {
                        // The config and version parts are handled independently: a response may
                        // carry either, both or neither.
                        if (result.getData().getAppconfig() != null) {
                            AppConfigData appconfig = result.getData().getAppconfig();
                            ConfigDataStore.INSTANCE.setServicePhone(appconfig.getServicephone());
                            ConfigDataStore.INSTANCE.setFeedback(appconfig.getFeedback());
                        }
                        //1、先检测新版本
                        if (result.getData().getAppversion() != null) {
                            // The activity is started on the main thread with NEW_TASK because a
                            // Service has no task of its own; the version object goes in as an
                            // extra, so its type must be one putExtra accepts.
                            ThreadUtils.runOnUiThread(() -> {
                                Intent updateIntent = new Intent(UpdateService.this, UpdateAppActivity.class);
                                updateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                updateIntent.putExtra("update_bean", result.getData().getAppversion());
                                UpdateService.this.startActivity(updateIntent);
                            });

                        } else {
                            DialogManager.getInstance().show();
                        }
                        //2、更新设备信息
                        if (UserDataStore.isLogin()) {
                            // The report is sent only when the installed code is above the
                            // recorded one: recorded 41 and installed 42 sends it and then records
                            // 42, so the next start skips it. If the report fails, 41 stays and it
                            // is tried again on the next start.
                            if (AppUtils.getAppVersionCode() > UserDataStore.getAppversonCode()) {
                                // Built as manufacturer plus model, then "#Android" with the SDK
                                // version name, then "#APP" with the version name.
                                String deviceId = DeviceUtils.getManufacturer() + DeviceUtils.getModel() + "#" + "Android" +
                                        DeviceUtils.getSDKVersionName() + "#APP" + AppUtils.getAppVersionName();
                                UserModel.getInstance()
                                        .updateDeviceInfo(deviceId, "android", new BaseObserver<Object>() {
                                            @Override
                                            public void onSuccess(HttpResult<Object> result) {
                                                UserDataStore.setAppversonCode(AppUtils.getAppVersionCode());
                                            }

                                            // The service stops here, once the report request has
                                            // finished, not in onSuccess.
                                            @Override
                                            public void onFinish() {
                                                super.onFinish();
                                                UpdateService.this.stopService();
                                            }
                                        });
                            } else {
                                UpdateService.this.stopService();
                            }
                        } else {
                            UpdateService.this.stopService();
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // A failed version check also ends the service, with no retry until the
                        // next start.
                        super.onFail(e);
                        UpdateService.this.stopService();
                    }
                });
        return super.onStartCommand(intent, flags, startId);
    }

    public final void cancelNotify() {
        if (mNotificationManager != null) {
            mNotificationManager.cancel(2);
            mNotificationManager = null;
        }
    }


    /**
     * Leaves foreground state and removes its notification, clears id 2, then stopSelf ends the
     * service.
     */
    public final void stopService() {
        stopForeground(true);
        CoreLogUtils.logE("tag", "onDestroy");
        cancelNotify();
        stopSelf();
    }
}
