/*
 * Receives callbacks from the BLE protocol layer about a connected head unit and passes each one
 * on to navigation, network-building, data, permission and analytics helpers. The handshake
 * response is the main step: it is parsed as JSON to record the channel and uuid, to check the
 * flavor (which can drop the connection), and to read capability bits, after which the map license
 * and map entry helpers are told client info has arrived. State kept on the instance (bleChannel,
 * carUuid, connectTime, notificationChecked) spans one connection. onDeviceConnected stamps the
 * time and pauses HUD sending, the handshake and navi HUD callbacks turn it back on, and
 * onDeviceDisconnected uploads statistics and clears message support. Query callbacks either
 * answer the unit directly through BleRespBridge or delegate to BleDataController.
 */
package net.fennora.sytaren.bridge;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.baidumap.BMapDataController;
import net.fennora.sytaren.baidumap.BaiduMapEntryHelper;
import net.fennora.sytaren.ble.BleDispatcher;
import net.fennora.sytaren.ble.controller.BleDataController;
import net.fennora.sytaren.ble.wrapper.WeatherInfoWrapper;
import net.fennora.sytaren.ble_net.BleNetHelper;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.navi.hud.HUDManager;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.map_license.MapLicenseManager;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.utils.WeatherPresenter;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.permission.CheckingReadNotificationPermission;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.ConnectStatisticsUtil;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.SystemStatusMsgManager;
import net.fennora.sytaren.utils.WifiHotspotUtils;
import net.fennora.sytaren.weather.OnWeatherResultListener;
import net.fennora.sytaren.weather.entity.Lives;
import net.fennora.sytaren.weather.entity.WeatherInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class BleProtocolBridgeImpl implements BleProtocolBridgeInterface {


    /**
     * Set in onDeviceConnected and read in onDeviceDisconnected, where it is uploaded with the
     * channel and uuid as the start of the finished connection.
     */
    private long connectTime;
    /**
     * Starts as empty rather than null, so the TextUtils.isEmpty checks and getBleChannel callers
     * see "" until a handshake supplies a channel.
     */
    private String bleChannel = "";
    private String carUuid;

    /**
     * Channels listed here pass the check for responseHead 88 even when
     * ECP_C2P_CLIENT_INFO.checkFlavor rejects the flavor; membership is an exact string match
     * against the handshake's "channel" field.
     */
    private final static HashSet validChannels = new HashSet<>(Arrays.asList("53802", "37523", "45920", "49906", "45919", "20502", "56501", "56101", "38527", "55403", "55402", "37515", "44005", "44006", "40405", "54301", "38510", "66668802", "51301", "38517", "38518", "38519", "38520", "39104", "44004", "66665301"));
    /**
     * Makes sure the notification permission check runs at most once per connection; it is cleared
     * again in onDeviceDisconnected.
     */
    private boolean notificationChecked = false;
    @Override
    public void onBleHandShakeResponse(final String bleHandShakeResponse, boolean isNewProtocol) {
        L.d("BleProtocolBridgeImpl","onBleHandShakeResponse() bleHandShakeResponse:"+bleHandShakeResponse +", isNewProtocol:"+isNewProtocol);
        BleConnectHelper.get().onBleHandShakeResponse(bleHandShakeResponse,isNewProtocol);
        if(KeyConfig.get().supportTrueBle()){
            BleConnectHelper.get().setSupportBleConnect(true);
        }

        // An empty response means no client info was sent, so identity is cleared and HUD sending
        // is enabled at once instead of waiting for a navi HUD callback.
        if(TextUtils.isEmpty(bleHandShakeResponse)){
            carUuid = "";
            bleChannel = "";

            if(NaviBridge.getImpl().enableNavi()) {
                NaviDataManager.get().setCanStartSendBleHudInfo(true);
            }
            if(NaviBridge.getImpl().enableBaidu()) {
                BMapDataController.get().setCanStartSendBleHudInfo(true);
            }
            // For moto or easy-ride builds on the old protocol, the old-style time sync is posted
            // to the main thread 5 * 1000 ms, that is five seconds, later.
            if(Config.isMotoOrEasyRide() && !isNewProtocol){
                CBThreadPoolExecutor.runOnMainThread(()->{
                    BleRespBridge.getImpl().sendSyncTimeOld();
                },5 * 1000);
            }
        }else{
            boolean supportNetWork = false;
            boolean supportIP = false;
            // Only the JSONObject constructor can throw here, because every opt* getter returns a
            // default. On a parse error supportNetWork and supportIP stay false, so the code after
            // the catch still runs with networking and IP support off.
            try {
                JSONObject obj = new JSONObject(bleHandShakeResponse);
                int supportFunction = obj.optInt("supportFunction");
                bleChannel = obj.optString("channel");
                String flavor = obj.optString("flavor");

                String carConfig = obj.optString("carConfig");
                String carBrand = obj.optString("carBrand");
                String carModel = obj.optString("carModel");
                String carHuid = obj.optString("uuid");

                int blesdk = obj.optInt("blesdk");
                // Defaults to 0 when the key is absent, which falls to the final else branch and
                // skips the flavor check.
                int responseHead = obj.optInt("responseHead", 0);

                // The literal text "(null)" in the uuid field is treated the same as no uuid, so
                // it is never stored as the car id.
                if(!TextUtils.isEmpty(carHuid) && carHuid.equalsIgnoreCase("(null)")){
                    carHuid = "";
                }
                carUuid = carHuid;

                // A flavor mismatch disconnects the HUD and returns early. That also skips the
                // network setup, the license and map entry notifications and the connect analytics
                // below.
                if (responseHead == 88) {
                    if (!validChannels.contains(bleChannel) && !ECP_C2P_CLIENT_INFO.checkFlavor(flavor, bleChannel)) {
                        L.e("BleProtocolBridgeImpl","open protocol check flavor failed, channel: " + bleChannel);
                        BleDispatcher.get().disconnectHudDevice(true);
                        return; //not matched
                    }
                } else if (responseHead == 89) {
                    // For responseHead 89 the flavor is checked only when blesdk is 1; the
                    // validChannels allow-list does not apply on this path.
                    if (1 == blesdk && !ECP_C2P_CLIENT_INFO.checkFlavor(flavor, bleChannel)) {
                        // inner protocol check it
                        L.e("BleProtocolBridgeImpl","inner protocol check flavor failed, channel: " + bleChannel);
                        BleDispatcher.get().disconnectHudDevice(true);
                        return; //not matched
                    }
                } else {
                    L.d("BleProtocolBridgeImpl","onBleHandShakeResponse: unknown responseHead=" + responseHead + ", skip flavor check");
                }
                // Only a non-empty uuid is saved, so an empty value does not overwrite a car id
                // stored by an earlier connection.
                if(!TextUtils.isEmpty(carHuid)){
                    SpUtil.setCarHuid(MainApplication.getInstance(),carHuid);
                }

                // The icon lookup runs only on neutral builds and only when both carModel and
                // carConfig are non-empty.
                if(carModel != null && !carModel.isEmpty() && Config.isNeutral()) {
                    ConnectHelper helper = new ConnectHelper();
                    if(!TextUtils.isEmpty(carConfig)) {
                        helper.getAppIconId(carConfig, carBrand, carModel);
                    }
                }

                WifiHotspotUtils.onHandShakeResponse(MainApplication.getInstance(), bleChannel);


                // supportFunction is a bit mask. For example, 10 (binary 1010) gives 10 & 2 = 2,
                // so network is supported; 10 & 4 = 0, so no AP is built on app start; and 10 & 8
                // = 8, so IP is supported.
                supportNetWork = (supportFunction & 2) == 2;
                BleNetHelper.get().setNeedBuildApOnAppStart((supportFunction & 4) == 4);
                supportIP = (supportFunction & 8) == 8;
            } catch (JSONException e) {
                L.e("BleProtocolBridgeImpl", "onBleHandShakeResponse: error " + e.getMessage());
            }

            // These run after the try block, so they happen even when parsing failed, with the
            // defaults described above.
            WifiHotspotUtils.setSupportIP(supportIP);
            BleNetHelper.get().commandClientInfo(supportNetWork);
            BleDataController.get().onBleHandShakeResponse(bleHandShakeResponse);

        }

        // Runs for both empty and non-empty responses, so the license and map entry helpers are
        // always told client info has arrived unless the flavor check returned early.
        MapLicenseManager.getManager().onReceiveClientInfoEnd(bleChannel, carUuid);
        BaiduMapEntryHelper.getInstance().onReceiveClientInfoEnd();

        // Analytics are sent only when a channel is known and the hotspot helper's channel is not
        // one of the three excluded values.
        if(!TextUtils.isEmpty(bleChannel)) {
            String channel =  WifiHotspotUtils.getChannel();
            L.d("BleProtocolBridgeImpl","isBleFord = " + channel);
            if(!"43501".equals(channel)
                    && !"43503".equals(channel)
                    && !"47501".equals(channel)) {
                HashMap<String,String> param = new HashMap<>();
                param.put("connect_channel",bleChannel);
                // Records only the hour of day from 0 to 23; a connection at 14:30 is logged as
                // "14".
                param.put("Connection_Time",String.valueOf(Calendar.getInstance().get(Calendar.HOUR_OF_DAY)));
                MobclickAgent.onAction(NewMotion.HOME_CAR_MACHINE_CONNECT, param);
            }
        }
    }

    @Override
    public void onReceiveAppMessageConfig(boolean isSms, boolean isQq, boolean isWechat, boolean isWhatsApp) {
        L.d("BleProtocolBridgeImpl", "onReceiveAppMessageConfig: supportSms = "
                + isSms + ", supportQQ = " + isQq + ", supportWechat = " + isWechat
                + ", supportWhatsApp = " + isWhatsApp);
        // The WhatsApp flag is only logged; it is neither stored nor counted when deciding on the
        // permission check.
        SystemStatusMsgManager.getInstance().setSupportBleMsgType(isSms, isQq, isWechat);
        // The check runs only if at least one of SMS, QQ or WeChat is supported and no check has
        // run yet this connection.
        if (!notificationChecked && (isSms || isQq || isWechat)) {
            CheckingPermission checkPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(MainApplication.getInstance(),
                    19);
            // notificationChecked is set only when the returned object is a
            // CheckingReadNotificationPermission, so any other result lets a later config message
            // try again.
            if (checkPermission instanceof CheckingReadNotificationPermission) {
                notificationChecked = true;
                CheckingReadNotificationPermission readNotificationPermission = (CheckingReadNotificationPermission) checkPermission;
                readNotificationPermission.setJumpWeChat(false);
                boolean isNotificationPermission = checkPermission.checkPermission() == CheckingPermission.PermissionState.STATE_GRANT;
                L.d("BleProtocolBridgeImpl", "onReceiveAppMessageConfig: is NotificationPermission Grant = " + isNotificationPermission);
                // The permission request is started only when the current state is not
                // STATE_GRANT.
                if (!isNotificationPermission) {
                    PermissionCheck.checkFennoRaPermissions(checkPermission, null);
                }
            }
        }
    }

    @Override
    public void onReceiveEcBtpNotifyCarNetInfo(String carNetInfo) {
        L.d("BleProtocolBridgeImpl", "onReceiveEcBtpNotifyCarNetInfo: carNetInfo = " + carNetInfo);
        // Runs on a worker thread. reset() comes first so the new car network info is not mixed
        // with state from an earlier notification.
        CBThreadPoolExecutor.runOnSubThread(()->{
            BleNetHelper.get().reset();
            BleNetHelper.get().notifyCarNetInfo(carNetInfo);
        });
    }

    @Override
    public void onReceiveQueryGps() {
        L.d("BleProtocolBridgeImpl","onReceiveQueryGps: ");
        LocationInfo amapLocation = LocationProviderProxy.get().getCurrentLocation();

        double lt = 0.0;
        double lg = 0.0;
        double altitude;

        // With no current fix, latitude and longitude are sent as 0.0 while altitude and address
        // are still read and sent.
        if (amapLocation != null) {
            lg = amapLocation.longitude;
            lt = amapLocation.latitude;
        }else {
            L.e("BleProtocolBridgeImpl", "sendGps: locationInfo is null");

        }
        altitude = LocationProviderProxy.get().getNearestAltitude();
        String poi = LocationProviderProxy.get().getAddress();
        L.d("BleProtocolBridgeImpl",String.format("sendGps  lat = %s  lat = %s  altitude = %s" ,lt , lg , altitude));
        // The arguments go in the order altitude, longitude, latitude, address, which differs from
        // the order used in the log line.
        BleRespBridge.getImpl().sendGPS(altitude, lg, lt, poi);
    }

    @Override
    public String getBleChannel() {
        return bleChannel;
    }

    @Override
    public void init() {
        L.d("BleProtocolBridgeImpl","init : ");
    }

    @Override
    public void onBuildNetAuthFail(String info) {
        L.d("BleProtocolBridgeImpl","onBuildNetAuthFail: ");
        BleNetHelper.get().buildNetAuthFail();
    }

    @Override
    public void onBuildNetAuthPending(String info) {
        L.d("BleProtocolBridgeImpl","onBuildNetAuthPending: ");
        BleNetHelper.get().buildNetAuthPending();
    }

    @Override
    public void onBuildNetNeedPhoneBuild(String info) {
        L.d("BleProtocolBridgeImpl","onBuildNetNeedPhoneBuild: ");
        BleNetHelper.get().buildNetNeedPhoneBuild(info);
    }

    @Override
    public void onBuildNetSucceed(String info) {
        L.d("BleProtocolBridgeImpl","onBuildNetSucceed: ");
        BleNetHelper.get().buildNetSucceed();
    }

    @Override
    public void onBuildNetUsePhoneAp() {
        L.d("BleProtocolBridgeImpl","onBuildNetUsePhoneAp: ");
        BleNetHelper.get().buildNetUsePhoneAp();
    }

    @Override
    public void onBuildNetUsePhoneAp(int frequency) {
        // The phone AP frequency is recorded first, then the same phone-AP build runs as in the
        // overload without arguments.
        WifiHotspotUtils.setPhoneApFrequency(frequency);
        BleNetHelper.get().buildNetUsePhoneAp();
    }

    @Override
    public void onDeviceConnected() {
        L.d("BleProtocolBridgeImpl","onDeviceConnected: ");
        // Marks the start of the connection for the disconnect statistics.
        connectTime = System.currentTimeMillis();

        // HUD sending is paused on connect. It is turned back on by an empty handshake response or
        // by onReceiveNaviHud with open set to true.
        if(NaviBridge.getImpl().enableNavi()) {
            NaviDataManager.get().setCanStartSendBleHudInfo(false);
        }
        else {
            L.e("BleProtocolBridgeImpl" , "not support Amap");
        }
        if(NaviBridge.getImpl().enableBaidu()) {
            BMapDataController.get().setCanStartSendBleHudInfo(false);
        }
        else {
            L.e("BleProtocolBridgeImpl", "not support Bmap");
        }
    }

    @Override
    public void onDeviceDisconnected() {
        L.d("BleProtocolBridgeImpl","onDeviceDisconnected: ");
        // Uploads the channel and uuid from the last handshake together with the connect time; the
        // values are not cleared here, so they remain until the next handshake replaces them.
        ConnectStatisticsUtil.uploadDisconnect(connectTime,bleChannel, carUuid);
        // Clears the message types so no BLE message forwarding stays enabled after the link is
        // gone, and the reset flag allows a new permission check on the next connection.
        SystemStatusMsgManager.getInstance().setSupportBleMsgType(false, false, false);
        notificationChecked = false;
    }

    @Override
    public void onReceiveCallConfig(boolean supportCall) {
        L.d("BleProtocolBridgeImpl","onReceiveCallConfig: ");
    }

    @Override
    public void onReceiveConsumeOilHistory(String summaryHistory) {
        BleDataController.get().commandConsumeOilHistory(summaryHistory);
    }

    @Override
    public void onReceiveLocation() {
        L.d("BleProtocolBridgeImpl","onReceiveLocation: ");
        BleDataController.get().commandLocation();
    }

    @Override
    public void onReceiveNaviHud(boolean open, int maxNaviIcon,int supportFunction) {
        L.d("BleProtocolBridgeImpl", String.format("ble onReceiveNaviHud: hudOpened = %s  maxNaviIcon = %s supportFunction = %s " ,open
        ,maxNaviIcon ,supportFunction));
        if(NaviBridge.getImpl().enableNavi()) {
            NaviDataManager.get().setCanStartSendBleHudInfo(open);
        }
        else {
            L.e("BleProtocolBridgeImpl", "not support Amap");
        }
        if(NaviBridge.getImpl().enableBaidu()) {
            BMapDataController.get().setCanStartSendBleHudInfo(open);
        }
        else {
            L.e("BleProtocolBridgeImpl", "not support Bmap");
        }
        HUDManager.maxNaviIcon = maxNaviIcon;
        HUDManager.supportFunction = supportFunction;
    }

    @Override
    public void onReceiveQueryAltitude() {
        L.d("BleProtocolBridgeImpl","onReceiveQueryAltitude: ");
        BleDataController.get().commandAltitude();
    }

    @Override
    public void onReceiveQueryTime() {
        L.d("BleProtocolBridgeImpl","onReceiveQueryTime: ");
        BleRespBridge.getImpl().sendTime();
    }

    @Override
    public void onReceiveQueryWeather() {
        L.d("BleProtocolBridgeImpl","onReceiveQueryWeather: ");
        BleDataController.get().commandWeather();
    }

    /**
     * Unlike onReceiveQueryWeather, which delegates to BleDataController, this answers directly
     * with live weather from sendWeatherLive.
     */
    @Override
    public void onReceiveQueryWeatherNew() {
        L.d("BleProtocolBridgeImpl","onRaceiveQueryWeatherNew: ");
        sendWeatherLive();
    }

    @Override
    public void onReceiveSyncTime() {
        L.d("BleProtocolBridgeImpl","onReceiveSyncTime: ");
        BleDataController.get().commandSyncTime();
    }

    @Override
    public void onReceiveVan(HashMap<Byte, Integer> changedVanMap) {
        BleDataController.get().commandVan(changedVanMap);
    }

    @Override
    public void onReceiveVanReportSupportMode() {
        L.d("BleProtocolBridgeImpl","onReceiveVanReportSupportMode: ");
        BleDataController.get().onReceiveVanReportSupportMode();
    }

    @Override
    public void verifyResult(boolean isSuccess, String errorInfo) {
        L.d("BleProtocolBridgeImpl", "verifyResult:  success  = " + isSuccess);
        EcManager.getManager().onBleVerifyResult(isSuccess, errorInfo);
        // EcManager always receives the result, but when no network is open the method returns
        // before any disconnect or data controller update.
        if(!NetUtils.isOpenNetWork(MainApplication.getInstance())){
            return;
        }
        // A failed verification drops the HUD connection unless the config hides the connect type;
        // the data controller is told the result in either case.
        if (!isSuccess && !KeyConfig.get().hideConnectType()) {
            BleDispatcher.get().disconnectHudDevice(true);
        }
        BleDataController.get().verifyResult(isSuccess, errorInfo);
    }
    public void sendWeatherLive() {
        // Looks up live weather for the current city code and sends it to the unit. An empty city
        // code stops before any request is made.
        L.d("BleProtocolBridgeImpl","sendWeatherLive()");
        final String districtCode = WeatherPresenter.getPresenter().getCityCode();

        if (TextUtils.isEmpty(districtCode)){
            L.e("BleProtocolBridgeImpl", "sendWeatherLive districtCode is null");
            return;
        }
        WeatherPresenter.getPresenter().getWeatherInfo(true, districtCode, new OnWeatherResultListener() {
            @Override
            public void onWeatherResult(@Nullable WeatherInfo info) {
                    // A null result or missing live data ends the callback silently, so nothing is
                    // sent to the unit.
                    if (info != null) {
                        Lives lives = info.getLives();
                        if (lives != null) {

                            L.d("BleProtocolBridgeImpl","live  成功");
                            WeatherInfoWrapper wrapper = new WeatherInfoWrapper("AMAP");
                            wrapper.setArea(districtCode);
                            wrapper.setWeather(lives.getWeather());
                            wrapper.setWindPower(lives.getWindPower());
                            wrapper.setWindDirection(lives.getWindDirection());
                            // Temperature and humidity arrive as strings and are rounded to whole
                            // numbers, for example "23.6" becomes 24. A non-numeric or null value
                            // (parseDouble(null) throws NullPointerException) cancels the whole
                            // send rather than sending partial weather.
                            try {
                                wrapper.setTemperature((int) Math.round(Double.parseDouble(lives.getTemperature())));
                                wrapper.setHumidity((int) Math.round(Double.parseDouble(lives.getHumidity())));
                            } catch (NumberFormatException | NullPointerException e) {
                                L.e("BleProtocolBridgeImpl", "sendWeatherLive invalid temperature or humidity: " + e.getMessage());
                                return;
                            }
                            L.d("BleProtocolBridgeImpl", "onWeatherLiveSearched: wrapper = " + GsonUtils.toJson(wrapper));
                            // districtCode serves both as the area argument and as the wrapper's
                            // area.
                            BleRespBridge.getImpl().sendWeather(districtCode, wrapper.getWeather(),
                                    wrapper.getWindPower(), wrapper.getWindDirection(), wrapper.getTemperature(), wrapper.getHumidity());
                        }
                    }
            }
        });
    }
}
