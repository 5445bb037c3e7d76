/*
 * Builds one underscore-joined text record about a link disconnect and reports it through
 * MobclickAgent.onAction under NewMotion.EC_PXC_DISCONNECT. The one-argument overload looks up the
 * channel and huid for the running application and passes them to the three-argument overload.
 * That overload appends, in order, the channel, the huid, an optional location block, the device
 * brand and model, then the disconnect time and the current time.
 */
package net.fennora.sytaren.utils;

import android.app.Application;
import android.os.Build;

import java.text.Format;
import java.text.SimpleDateFormat;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.baidumap.BMapLocationController;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.navi.location.LocationProviderProxy;

public class ConnectStatisticsUtil {
    public static void uploadDisconnect(long disconnectTime) {
        Application application = MainApplication.getInstance();
        String huid = SpUtil.getCarHuid(application);
        String channelId = ChannelUtil.getLinkChannel(application);
        uploadDisconnect(disconnectTime, channelId, huid);
    }

    public static void uploadDisconnect(long disconnectTime, String channelId, String huid) {
        StringBuilder sb = new StringBuilder();
        sb.append(channelId).append("_").append(huid).append("_");

        // When enableNavi is true, only the LocationProviderProxy branch runs and the enableBaidu
        // branch is skipped; if neither is enabled, no location fields are added.
        if (NaviBridge.getImpl().enableNavi()) {
            LocationProviderProxy proxy = LocationProviderProxy.get();
            // A latitude of exactly 0 counts as no fix, so latitude, longitude and the
            // province-plus-city text are all left out and the record has three fields fewer.
            if (proxy.getLatitude() != 0) {
                sb.append(proxy.getLatitude()).append("_").append(proxy.getLongitude()).append("_")
                        .append(new StringBuilder().append(proxy.getProvince()).append(proxy.getCityName()).toString()).append("_");
            }
        } else if (NaviBridge.getImpl().enableBaidu()) {
            BMapLocationController controller = BMapLocationController.get();
            if (controller.getLatitude() != 0) {
                sb.append(controller.getLatitude()).append("_").append(controller.getLongitude()).append("_")
                        .append(new StringBuilder().append(controller.getProvince()).append(controller.getCurrentCity()).toString()).append("_");
            }
        }

        sb.append(Build.BRAND).append("_").append(Build.MODEL).append("_");
        // A new formatter is made on every call and uses the default locale and time zone. A long
        // can be formatted because SimpleDateFormat treats a Number as epoch milliseconds.
        Format sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        sb.append(sdf.format(disconnectTime)).append("_").append(sdf.format(System.currentTimeMillis()));

        MobclickAgent.onAction(NewMotion.EC_PXC_DISCONNECT, sb.toString());
    }
}
