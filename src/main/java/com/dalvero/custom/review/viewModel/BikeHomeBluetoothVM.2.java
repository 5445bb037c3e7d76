package com.dalvero.custom.review.viewModel;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Log;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import com.amap.api.location.AMapLocationListener;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.database.WCDBUtils;
import com.dalvero.custom.database.entity.QueueChargerHistoryItemEntity;
import com.dalvero.custom.newversion.constant.BikePlatformConstant;
import com.dalvero.custom.newversion.constant.BikePlatformEnum;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.ui.activity.common.UpdateAppActivity;
import com.dalvero.custom.newversion.utils.common.MyNumberUtils;
import com.dalvero.custom.review.base.baseViewModel.BaseFragmentLifecycleVM;
import com.dalvero.custom.review.bean.ChargerdataBean;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueManager;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderStatusEnum;
import com.dalvero.custom.review.bluetooth.bleQueue.BleQueueOrderTypeEnum;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.common.BluetoothFunctionEnum;
import com.dalvero.custom.review.bluetooth.common.ParseSystemUtils;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.msgEventImp.BleQueueMsgEvent;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.service.DownloadService;
import com.dalvero.custom.review.utils.CommonUtils;
import com.dalvero.custom.review.utils.MyTimeUtils;
import com.dalvero.custom.review.utils.sp.SPBikeUtils;
import com.dalvero.custom.review.widget.pop.UploadChargerItemPop;
import com.dalvero.custom.review.widget.pop.UploadSOEChargerItemPop;
import com.dalvero.custom.utils.log.AppLogUtils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.Date;

/**
 * Bike home page state for Bluetooth control: power, fortify mode, and the charger and SOE history
 * uploads driven from the RxBus events below.
 */
public class BikeHomeBluetoothVM extends BaseFragmentLifecycleVM  implements AMapLocationListener {
    public ObservableField<String> code16 = new ObservableField<>("");
    public ObservableBoolean isSupportSilence = new ObservableBoolean(false);
    public ObservableInt voiceValue = new ObservableInt(0);//0是没声音，1是有声音防盗开启状态
    public ObservableInt silenceValue = new ObservableInt(0);//0是没静音，1是静音防盗开启状态
    public ObservableBoolean power = new ObservableBoolean(false); //电源
    public ObservableBoolean isHasCar = new ObservableBoolean(true); //是否有车
    public ObservableBoolean isClosePower = new ObservableBoolean(true);
    public ObservableBoolean isUseBleOperate = new ObservableBoolean(false);
    private ObservableBoolean isSmart = new ObservableBoolean(true);
    private Disposable disposable;
    private ObservableInt otapush = new ObservableInt(0);//是否有在线升级固件,1是有
    private ObservableField<String> gpsid = new ObservableField<>("");
    private UploadChargerItemPop uploadChargerItemPop;
    /**
     * The number of charger history items reported by the device, and how many have been stored.
     * The upload is complete when the two are equal.
     */
    private int chargerCount = 0;
    private int chargerProgress = 0;
    /**
     * This is -1 until the first handshake after login or reset. Each 1020 event adds one, so 0
     * marks the first handshake. That first handshake runs the full charger chain (connect info →
     * real-time data → history count → items). Later values mark reconnects, which only resume
     * item reads and stop timeout retries once the value reaches 3.
     */
    private int batteryRetryCount = -1;
    /**
     * Consecutive timeouts of the current history item. It is shared by the charger, SOE charger
     * and SOE display streams. It is reset by any item response (1060/1079/1081) and by event 0.
     * After 3 timeouts the upload is logged as finished and no retry is queued.
     */
    private int timeoutCount = 0;
    private boolean isStopUploadBatteryData = false;

    private UploadSOEChargerItemPop uploadSOEChargerItemPop;
    private int soeChargerCount = 0;
    private int soeChargerProgress = 0;
    private boolean isStopUploadSOEBatteryData = false;

    private int soeDisplayCount = 0;
    private int soeDisplayProgress = 0;
    private boolean isStopUploadSOEDisplayData = false;

    private ChargerdataBean chargerdataBean;

    /**
     * This is public, so it can be stamped outside this handler as well as by event 1064.
     */
    public long startOpertationTime = 0L;
    private long endBleOpertationTime = 0L;
    private String bleResult = "";
    private String datapacket = "";

    /**
     * Routes RxBus events to the bike, charger and SOE handlers.
     * Command results are only handled while this page is in the foreground.
     */
    @SuppressLint("MissingPermission")
    private void initRxBus() {
        // The subscription is bound to mFragment. All branches run on the main thread, which is
        // why they update observables and popups directly. An exception thrown in a branch (for
        // example parseInt on a malformed count) goes to the error consumer, and as with any
        // RxJava subscription that ends it, so later events are not handled.
        disposable = RxBus.getInstance()
                .toObservable(mFragment, MsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgEvent -> {
                    Log.e("AAA-msgEvent", msgEvent.getType() + "---" + msgEvent.getMsg());

                    // The type codes in this switch and in the foreground switch below do not
                    // overlap. A `return` in either switch exits this event only and skips nothing
                    // else meant for it.
                    switch (msgEvent.getType()) {
                        case 0:
                            if (UserDataStore.isLogin()) {
                                // Resetting both counters before getData makes the next handshake
                                // produce batteryRetryCount 0, which restarts the full charger
                                // history chain.
                                batteryRetryCount = -1;
                                timeoutCount = 0;
                                getData();
                                if (BleConstant.chargerBleDevice != null) {
                                    BleConstant.chargerBleDevice.setDeviceBatteryRetryCount(-1);
                                }
                            } else {
                                isHasCar.set(false);
                            }
                            break;
                        case 7:
                            getUnreadNotificationNum();
                            break;
                        case 112:
                            getData();
                            break;
                        case 1002:
                            Log.e(TAG, "蓝牙断开连接");
                            AppLogUtils.getInstance().updateSimpleBleLog(System.currentTimeMillis() + AppLogUtils.generateRandomString(),
                                    "蓝牙连接状态", "" + System.currentTimeMillis(), "0", "", "断开连接/连接失败回调", "");
                            //断开连接
                            startConnectAnim(0);
                            updateUploadChargerPop();
                            // Pending commands are dropped on disconnect so that queued reads do
                            // not fire against a new link. The charger device queue is cleared the
                            // same way.
                            BleQueueManager.getInstance().clearOrder();//清掉蓝牙指令队列
                            if (BleConstant.chargerBleDevice != null) {
                                BleConstant.chargerBleDevice.updateUploadChargerPop();
                                BleConstant.chargerBleDevice.clearQueueOrder();
                            }
                            // After clearing the state, the permission request is repeated, unlike
                            // the 1029 branch which only clears.
                            requestBlePermission();
                            break;
                        case 1020:
                            Log.e(TAG, "握手成功");
                            // This increments on every handshake result, failed or successful, so
                            // a failed handshake still counts toward the retry limit.
                            batteryRetryCount++;
                            BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.HANDSHAKE, BleQueueOrderStatusEnum.END);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            datapacket = msgEvent.getDesc();
                            if ("成功".equals(msgEvent.getMsg())) {
                                startConnectAnim(2);//更新背景
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "蓝牙握手", "蓝牙",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                        (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                //在bike界面才开启下一个查询车辆状态
                                if (!CommonUtils.isForeground(mActivity, mActivity.getClass().getName())) {
                                    // Returning here means a background page never queues
                                    // BIKE_INFO, so the status read and everything chained after
                                    // it (OTA check, charger query) do not start.
                                    return;
                                }
                                BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.BIKE_INFO, BleQueueOrderTypeEnum.READ);
                            } else {
                                bleResult = msgEvent.getErrorDesc();
                                startConnectAnim(0);//更新背景
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "蓝牙握手", "蓝牙",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult,
                                        (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                            }
                            Log.e("connectStatus", BleConstant.connectStatus + "---");
                            break;
                        case 2000:
                            // The connect animation for 2000, 2002 and 2003 runs only when isSmart
                            // is false. It starts out true.
                            if (!isSmart.get()) {
                                startConnectAnim(1);//更新背景
                            }
                            break;
                        case 999:
                            // This only acts while connectStatus is 0. In any other state the
                            // event is ignored.
                            if (BleConstant.connectStatus == 0) {
                                requestBlePermission();
                            }
                            break;
                        case 1000:
                            startConnectAnim(1);
                            break;
                        case 1022://获取车辆状态
                            BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.BIKE_INFO, BleQueueOrderStatusEnum.END);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            bleResult = msgEvent.getErrorDesc();
                            datapacket = msgEvent.getDesc();
                            // Failure is detected by substrings of errorDesc. Any other
                            // description counts as success and goes on to parse getMsg().
                            if (bleResult.contains("XOR校验失败") || bleResult.contains("返回报文为空") || bleResult.contains("指令发送失败")) {
                                String messageBike = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult;
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "获取车辆状态", "蓝牙",
                                        messageBike, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                return;
                            } else {
                                String messageBike = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功";
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "获取车辆状态", "蓝牙",
                                        messageBike, (endBleOpertationTime - startOpertationTime), datapacket, "成功");

                                // The message is "power-fortify". For example, "1-2" gives power
                                // on with silent fortify. Fortify values other than 0/1/2 leave
                                // voiceValue and silenceValue as they were but are still passed to
                                // bleBackBrush.
                                String[] array = msgEvent.getMsg().split("-");
                                power.set(Integer.parseInt(array[0]) == 1);
                                isClosePower.set(true);
                                updatePower();//更新电源
                                bleBackBrush(1, power.get() ? 1 : 0);
                                switch (Integer.parseInt(array[1])) {
                                    case 0:
                                        voiceValue.set(0);
                                        silenceValue.set(0);
                                        break;
                                    case 1:
                                        voiceValue.set(1);
                                        silenceValue.set(0);
                                        break;
                                    case 2:
                                        voiceValue.set(0);
                                        silenceValue.set(1);
                                        break;
                                }
                                bleBackBrush(2, Integer.parseInt(array[1]));
                                setFortifyStatus();

                                //判断是否有OTA需要更新
                                if (otapush.get() == 1 && !ServiceUtils.isServiceRunning(DownloadService.class)
                                        && !ActivityUtils.isActivityExistsInStack(UpdateAppActivity.class) && BleConstant.connectStatus == 3) {
                                    String remindOTAUpdateTime = SPBikeUtils.getRemindOTAUpdateTime();//获取OTA提醒的时间
                                    // The reminder is stored as a yyyy-MM-dd string. An empty
                                    // value means it was never set, so the check runs. Matching
                                    // today's date skips the check for the rest of the day.
                                    if (!TextUtils.isEmpty(remindOTAUpdateTime)) {//提醒时间不是今天才查询
                                        String today = TimeUtils.date2String(new Date(), "yyyy-MM-dd");
                                        if (!today.equals(remindOTAUpdateTime)) {
                                            //查询是否有新固件升级
                                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.OTA_VERSION, BleQueueOrderTypeEnum.READ);
                                        }
                                    } else {
                                        //查询是否有新固件升级
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.OTA_VERSION, BleQueueOrderTypeEnum.READ);
                                    }
                                }else{
                                    queryChargerConnectInfo();
                                }
                            }
                            break;
                        case 1023:
                            Log.e(TAG, "通知打开");
                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.HANDSHAKE, BleQueueOrderTypeEnum.READ);
                            break;
                        case 1028:
                            requestBlePermission();
                            break;
                        case 1029:
                            startConnectAnim(0);
                            updateUploadChargerPop();
                            if (BleConstant.chargerBleDevice != null) {
                                BleConstant.chargerBleDevice.updateUploadChargerPop();
                                BleConstant.chargerBleDevice.clearQueueOrder();
                            }
                            BleQueueManager.getInstance().clearOrder();//清掉蓝牙指令队列
                            break;
                        case 2002:
                            if (!isSmart.get()) {
                                startConnectAnim(0);
                            }
                            if (BleConstant.chargerBleDevice != null) {
                                BleConstant.chargerBleDevice.updateUploadChargerPop();
                                BleConstant.chargerBleDevice.clearQueueOrder();
                            }
                            requestBlePermission();
                            break;
                        case 2003:
                            if (!isSmart.get()) {
                                startConnectAnim(2);//更新背景
                            }
                            break;
                        case 1063://显示操作中的加载框
                            // Only queue events carry the order bean. A plain MsgEvent with this
                            // type does nothing.
                            if (msgEvent instanceof BleQueueMsgEvent) {
                                BleQueueMsgEvent bleQueueMsgEvent = (BleQueueMsgEvent) msgEvent;
                                switch (bleQueueMsgEvent.getBleQueueOrderBean().getFunctionEnum()) {
                                    case ACC_ON://开启电源
                                        showLoading(mContext, "开启电源中...");
                                        break;
                                    case ACC_OFF://关闭电源
                                        showLoading(mContext, "关闭电源中...");
                                        break;
                                    case PROTECT_VOICE://有声防盗
                                        showLoading(mContext, "有声设防中...");
                                        break;
                                    case PROTECT_SILENCE://静音防盗
                                        showLoading(mContext, "静音设防中...");
                                        break;
                                    case PROTECT_NO://撤防
                                        showLoading(mContext, "撤防中...");
                                        break;
                                    case FIND_CAR://寻车
                                        showLoading(mContext, "寻车中...");
                                        break;
                                    case SADDLE_ON://开启鞍座
                                        showLoading(mContext, "打开鞍座中...");
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 1064://记录指令开始时间
                            if (msgEvent instanceof BleQueueMsgEvent) {
                                BleQueueMsgEvent bleQueueMsgEvent = (BleQueueMsgEvent) msgEvent;
                                switch (bleQueueMsgEvent.getBleQueueOrderBean().getFunctionEnum()) {
                                    case HANDSHAKE:
                                    case BIKE_INFO:
                                    case SOE_CHARGER_HISTORY_COUNT:
                                    case SOE_DISPLAY_HISTORY_COUNT:
                                        // Only these four commands stamp the start time here. The
                                        // durations logged for power, fortify, find and saddle
                                        // results use whatever value startOpertationTime last
                                        // held.
                                        startOpertationTime = TimeUtils.getNowMills();
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        case 1065://指令超时
                            if (msgEvent instanceof BleQueueMsgEvent) {
                                bleResult = "操作超时";
                                datapacket = BleCommonManager.getSendData();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                BleQueueMsgEvent bleQueueMsgEvent = (BleQueueMsgEvent) msgEvent;
                                // For control commands, a Bluetooth timeout falls back to the GPS
                                // route. isUseBleOperate is set first so that route knows the
                                // attempt started over Bluetooth.
                                switch (bleQueueMsgEvent.getBleQueueOrderBean().getFunctionEnum()) {
                                    case ACC_ON:
                                        isUseBleOperate.set(true);
                                        setBikePowerByGPS();
                                        break;
                                    case ACC_OFF:
                                        isUseBleOperate.set(true);
                                        setBikePowerByGPS();
                                        break;
                                    case PROTECT_VOICE:
                                        isUseBleOperate.set(true);
                                        setFortifyVoiceByGPS(1);
                                        break;
                                    case PROTECT_SILENCE:
                                        isUseBleOperate.set(true);
                                        setFortifySilenceByGPs(1);
                                        break;
                                    case PROTECT_NO:
                                        isUseBleOperate.set(true);
                                        setFortifyVoiceByGPS(0);
                                        break;
                                    case FIND_CAR://寻车
                                        isUseBleOperate.set(true);
                                        findBikeByGPS();
                                        break;
                                    case SADDLE_ON://开启鞍座锁
                                        //判断是那个平台
                                        if (BikePlatformConstant.INSTANCE.getPlatform() == BikePlatformEnum.LY && gpsid.get().startsWith("63") && gpsid.get().length() == 9) {
                                            closeLoading();
                                            ToastUtils.showShort("开启鞍座失败,请重试");
                                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启鞍座", "蓝牙",
                                                    TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult,
                                                    (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                            return;
                                        }else{
                                            isUseBleOperate.set(true);
                                            startLocation();
                                        }
                                        break;
                                    case HANDSHAKE://蓝牙握手操作
                                        String messageHandshake = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult;
                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "蓝牙握手", "蓝牙",
                                                messageHandshake, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                        // A handshake timeout drops the link. The resulting
                                        // disconnect event then clears the queues.
                                        BleCommonManager.disconnectBle();
                                        break;
                                    case BIKE_INFO://获取车辆状态
                                        String messageBike = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult;
                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "获取车辆状态", "蓝牙",
                                                messageBike, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                        break;
                                    case SOE_CHARGER_HISTORY_COUNT:
                                        String messageSOEChargerHistoryCount = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult;
                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "SOE充电记录总数", "蓝牙",
                                                messageSOEChargerHistoryCount, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                        break;
                                    case SOE_DISPLAY_HISTORY_COUNT:
                                        String messageSOEDisplayHistoryCount = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙失败:" + bleResult;
                                        instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "SOE骑行记录总数", "蓝牙",
                                                messageSOEDisplayHistoryCount, (endBleOpertationTime - startOpertationTime), datapacket, "失败");
                                        break;
                                    case OTA_VERSION:
                                        queryChargerConnectInfo();
                                        break;
                                    case CHARGER_INFO_HISTORY_ITEM:
                                        // With the counter starting at -1, the first three
                                        // handshakes give 0, 1 and 2, so timeouts are retried.
                                        // From the fourth handshake on, the item is dropped
                                        // silently. Each item is retried at most 3 times before
                                        // the run is closed.
                                        if (batteryRetryCount < 3 && BleConstant.connectStatus == 3) {//指定次数来重试，而且在连接中
                                            // The third consecutive timeout ends this run. The log
                                            // result reads "成功" only if every item had already
                                            // arrived, and the popup gets progress -2.
                                            if (timeoutCount >= 3) {
                                                uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(), chargerProgress, timeoutCount, BleCommonManager.getSendData()), chargerProgress == chargerCount ? "成功" : "失败", true);
                                                if (uploadChargerItemPop.isShowing()) {
                                                    uploadChargerItemPop.setProgress(-2);
                                                }
                                                return;
                                            } else {
                                                timeoutCount++;
                                                uploadingChargerDataLog(null, String.format("%s 第%s条数据,失败第%s次，原因:指令超时, %s", TimeUtils.getNowString(), chargerProgress, timeoutCount, BleCommonManager.getSendData()), "", false);
                                                // Re-queue the same item only while connected, while
                                                // items remain and while the user has not stopped
                                                // the upload. Otherwise the chain ends here.
                                                if (BleConstant.connectStatus == 3 && chargerProgress < chargerCount && !isStopUploadBatteryData) {//当前没断开连接，重加进队列
                                                    BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                                }
                                            }
                                        } else {//重试过，或已断开连接
                                            return;
                                        }
                                        break;
                                    case SOE_CHARGER_HISTORY_ITEM:
                                        if (batteryRetryCount < 3 && BleConstant.connectStatus == 3) {
                                            if (timeoutCount >= 3) {
                                                uploadingSoeDataLog(1, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(), soeChargerProgress, timeoutCount, BleCommonManager.getSendData()), soeChargerProgress == soeChargerCount ? "成功" : "失败", true);
                                                // The SOE popup is checked with isShow, while the
                                                // charger popup uses isShowing. The display stream
                                                // has no popup at all.
                                                if (uploadSOEChargerItemPop.isShow()) {
                                                    uploadSOEChargerItemPop.setProgress(-2);
                                                }
                                                return;
                                            } else {
                                                timeoutCount++;
                                                uploadingSoeDataLog(1, null, String.format("%s 第%s条数据,失败第%s次，原因:指令超时, %s", TimeUtils.getNowString(), soeChargerProgress, timeoutCount, BleCommonManager.getSendData()), "", false);
                                                if (BleConstant.connectStatus == 3 && soeChargerProgress < soeChargerCount && !isStopUploadSOEBatteryData) {//当前没断开连接，重加进队列
                                                    BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                                }
                                            }
                                        } else {//重试过，或已断开连接
                                            return;
                                        }
                                        break;
                                    case SOE_DISPLAY_HISTORY_ITEM:
                                        if (batteryRetryCount < 3 && BleConstant.connectStatus == 3) {
                                            if (timeoutCount >= 3) {
                                                uploadingSoeDataLog(0, null, String.format("%s 第%s条数据,失败第%s次,原因:指令超时,%s", TimeUtils.getNowString(), soeDisplayProgress, timeoutCount, BleCommonManager.getSendData()), soeDisplayProgress == soeDisplayCount ? "成功" : "失败", true);
                                                return;
                                            } else {
                                                timeoutCount++;
                                                uploadingSoeDataLog(0, null, String.format("%s 第%s条数据,失败第%s次，原因:指令超时, %s", TimeUtils.getNowString(), soeDisplayProgress, timeoutCount, BleCommonManager.getSendData()), "", false);
                                                if (BleConstant.connectStatus == 3 && soeDisplayProgress < soeDisplayCount && !isStopUploadSOEDisplayData) {//当前没断开连接，重加进队列
                                                    BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                                }
                                            }
                                        } else {//重试过，或已断开连接
                                            return;
                                        }
                                        break;
                                    default:
                                        break;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                    // Command results are only processed while the activity is in front. In the
                    // background their queue order is not marked END here, and no state or log is
                    // updated.
                    if (CommonUtils.isForeground(mActivity, mActivity.getClass().getName())) {
                        switch (msgEvent.getType()) {
                            case 1005://开启电源
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.ACC_ON, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    power.set(true);
                                    bleBackBrush(1, 1);
                                    if (isSupportSilence.get()) {
                                        silenceValue.set(0);
                                    }
                                    voiceValue.set(0);
                                    setFortifyStatus();
                                    isClosePower.set(true);
                                    // The database write runs on a pool thread. It reads power and
                                    // code16 when it runs, not when it is queued.
                                    ThreadUtils.getCachedPool().execute(() -> {
                                        //更新电源状态到保存的车辆
                                        WCDBUtils.updateBikeStatusAcc(code16.get(), power.get() ? 1 : 0, TimeUtils.getNowMills());
                                    });
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启电源", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                    updatePower();
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1006://关闭电源
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.ACC_OFF, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    power.set(false);
                                    bleBackBrush(1, 0);
                                    isClosePower.set(true);
                                    ThreadUtils.getCachedPool().execute(() -> {
                                        //更新电源状态到保存的车辆
                                        WCDBUtils.updateBikeStatusAcc(code16.get(), power.get() ? 1 : 0, TimeUtils.getNowMills());
                                    });
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "关闭电源", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                    updatePower();
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1007://有声设防
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.PROTECT_VOICE, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    bleBackBrush(2, 1);
                                    voiceValue.set(1);
                                    silenceValue.set(0);
                                    // The fortify state is saved before power is forced off,
                                    // because both fortify modes leave the bike powered down.
                                    saveFortifyVoice();
                                    power.set(false);
                                    updatePower();//更改电源状态
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "设防", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1008://静音设防
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.PROTECT_SILENCE, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    bleBackBrush(2, 2);
                                    voiceValue.set(0);
                                    silenceValue.set(1);
                                    saveFortifyVoice();
                                    power.set(false);
                                    updatePower();//更改电源状态
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "静音设防", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1009://撤防
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.PROTECT_NO, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    bleBackBrush(2, 0);
                                    voiceValue.set(0);
                                    silenceValue.set(0);
                                    saveFortifyVoice();
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "撤防", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1010://寻车
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.FIND_CAR, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "寻车", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1011://开启鞍座锁
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.SADDLE_ON, BleQueueOrderStatusEnum.END);
                                datapacket = msgEvent.getDesc();
                                endBleOpertationTime = TimeUtils.getNowMills();
                                if ("成功".equals(msgEvent.getMsg())) {
                                    closeLoading();
                                    instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "开启鞍座锁", "蓝牙",
                                            TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功",
                                            (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                } else {
                                    bleResult = msgEvent.getErrorDesc();
                                }
                                break;
                            case 1057://校验充电器的连接状态
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_CONNECT_INFO, BleQueueOrderStatusEnum.END);
                                // The message is "key=a,b,c,d". The read goes on only with exactly
                                // four fields, a second field other than "000000000000", and a
                                // third field of "1". A message without "=" makes the index throw.
                                String responseValue = msgEvent.getMsg().split("=")[1];
                                String[] responseBodyArray = responseValue.split(",");
                                if (responseBodyArray.length == 4 && !responseBodyArray[1].equals("000000000000")
                                        && responseBodyArray[2].equals("1")) {
                                    Log.e("progress", batteryRetryCount + "---");
                                    // The first handshake starts from real-time data. On a
                                    // reconnect with items still pending and the upload not
                                    // stopped, reading resumes at the next history item without
                                    // refetching the count.
                                    if (batteryRetryCount == 0) {
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO, BleQueueOrderTypeEnum.READ);
                                    } else if (batteryRetryCount <= 3 && BleConstant.connectStatus == 3 && chargerProgress < chargerCount && !isStopUploadBatteryData) {//当前没断开连接，重加进队列
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                    }
                                }
                                break;
                            case 1058://电池实时数据
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO, BleQueueOrderStatusEnum.END);
                                String bleBackData16 = msgEvent.getMsg();
                                // The frame is cut twice: 12 characters off the front and 4 off
                                // the end, then 10 more off the front and 4 off the end. A message
                                // shorter than 30 characters makes substring throw before the
                                // length guard below is reached.
                                String initialMainBoardFunctionString16 = bleBackData16.substring(12, bleBackData16.length() - 4);
                                String hexData16 = initialMainBoardFunctionString16.substring(10, initialMainBoardFunctionString16.length() - 4);
                                uploadingChargerDataReal(msgEvent.getMsg());
                                byte[] bytes16 = ParseSystemUtils.parseHexStr2Byte(hexData16);
                                // bytes16.length == 44 means hexData16 holds 88 hex characters, so
                                // every fixed offset below (up to 84) is in range. Byte 25 selects
                                // the status case further down, and a value of 0 or less skips the
                                // popup text entirely.
                                if (bytes16.length == 44 && bytes16[25] > 0) {
                                    String temp16 = hexData16.substring(36, 40);
                                    double tempDouble16 = Integer.parseInt(temp16, 16);
                                    if (tempDouble16 > 0) {
                                        // The raw field is in tenths of a degree with an offset of
                                        // 50. For example, 0x02EE = 750 gives 750 * 0.1 - 50 =
                                        // 25.0℃. A raw 0 is shown as 0℃ rather than -50℃.
                                        tempDouble16 = tempDouble16 * 0.1 - 50;
                                    } else {
                                        tempDouble16 = 0;
                                    }
                                    // Hex characters 80..84 are bytes 40-41 of the payload. Status
                                    // 1 subtracts 4500 and clamps at zero, so 6000 becomes 1500
                                    // and 3000 becomes 0. Status 17 forces zero, and any zero is
                                    // shown as "充电已完成".
                                    int remainingTime16 = Integer.parseInt(hexData16.substring(80, 84), 16);
                                    switch (bytes16[25]) {
                                        case 1:
                                            remainingTime16 -= 4500;
                                            if (remainingTime16 <= 0) {
                                                remainingTime16 = 0;
                                            }
                                            break;
                                        case 17:
                                            remainingTime16 = 0;
                                            break;
                                        default:
                                            break;
                                    }
                                    String str16;
                                    if (remainingTime16 == 0) {
                                        str16 = "充电已完成";
                                    } else {
                                        str16 = "剩余充电时间：" + MyTimeUtils.getDuringTimeUnit(remainingTime16);
                                    }
                                    String capacity16 = hexData16.substring(52, 56);
                                    // Hex characters 52..56 are bytes 26-27, divided by 1000 and
                                    // shown with one decimal. For example, 0x1388 = 5000 gives
                                    // "5Ah".
                                    String content16 = "当前已充电容量：" + MyNumberUtils.INSTANCE.double2String("#.#", Integer.parseInt(capacity16, 16) / 1000.0) + "Ah\n" +
                                            "当前电池温度：" + MyNumberUtils.INSTANCE.double2String("#.#", tempDouble16) + "℃\n" +
                                            str16;
                                    uploadChargerItemPop.setCurrentBatteryData(content16);
                                }

                                // Only the first handshake chains to the history count. Reconnects
                                // resume item reads from the 1057 branch instead.
                                if (batteryRetryCount == 0) {
                                    BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_COUNT, BleQueueOrderTypeEnum.READ);
                                }
                                break;
                            case 1059://单体电池历史数据条数
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_COUNT, BleQueueOrderStatusEnum.END);
                                String[] responseBodyArray59 = msgEvent.getMsg().split("=");
                                // The message is "key=N". CR/LF are stripped before parsing, and N
                                // resets both the count and the progress. Any other shape leaves
                                // the previous count and progress untouched.
                                if (responseBodyArray59.length == 2) {//返回两个数据
                                    chargerCount = 0;
                                    chargerProgress = 0;
                                    chargerCount = Integer.parseInt(responseBodyArray59[1].replace("\r", "").replace("\n", ""));
                                    if (chargerCount > 0) {
                                        showUploadChargerHistory();
                                        if (uploadChargerItemPop != null) {
                                            uploadChargerItemPop.setMax(chargerCount);
                                            uploadChargerItemPop.setProgress(chargerProgress);
                                        }
                                    }
                                    if (batteryRetryCount == 0) {
                                        // This starts the item loop only on the first handshake.
                                        // Each item response (1060) then queues the next one, so
                                        // the whole upload is driven one response at a time.
                                        if (!isStopUploadBatteryData && chargerProgress < chargerCount) {//未点击关闭弹窗并结束历史数据
                                            uploadingChargerDataLog(TimeUtils.getNowString(), null, "", false);
                                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                        }
                                    }
                                }
                                break;
                            case 1060://单体电池历史数据
                                timeoutCount = 0;
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderStatusEnum.END);
                                // An item is stored and counted only when the charger id is known.
                                // Without it, progress does not advance and no next item is
                                // queued, so the chain stops.
                                if (chargerdataBean != null && !TextUtils.isEmpty(chargerdataBean.getChargerid())) {
                                    WCDBUtils.insertChargerHistoryItem(new QueueChargerHistoryItemEntity(chargerdataBean.getChargerid(), msgEvent.getMsg()));
                                    chargerProgress++;
                                    if (uploadChargerItemPop != null) {
                                        uploadChargerItemPop.setProgress(chargerProgress);
                                    }
                                    // When the last item arrives, the stored items are uploaded
                                    // and the run is logged as complete.
                                    if (chargerProgress == chargerCount) {
                                        uploadChargerHistory();
                                        uploadingChargerDataLog(null, null, chargerProgress == chargerCount ? "成功" : "失败", true);
                                    } else {
                                        if (BleConstant.connectStatus == 3 && chargerProgress < chargerCount && !isStopUploadBatteryData) {
                                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.CHARGER_INFO_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                        }
                                    }
                                }
                                break;

                            case 1078://SOE充电记录总数
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_COUNT, BleQueueOrderStatusEnum.END);
                                endBleOpertationTime = TimeUtils.getNowMills();
                                datapacket = msgEvent.getDesc();
                                String messageSOEChargerHistoryCount = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功";
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "SOE充电记录总数", "蓝牙",
                                        messageSOEChargerHistoryCount, (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                String[] responseBodyArray78 = msgEvent.getMsg().split("=");
                                if (responseBodyArray78.length == 2) {//返回两个数据
                                    soeChargerCount = 0;
                                    soeChargerProgress = 0;
                                    soeChargerCount = Integer.parseInt(responseBodyArray78[1].replace("\r", "").replace("\n", ""));
                                    // With no SOE charge records, go straight to the ride record
                                    // count. Otherwise the display count is not queued from this
                                    // handler.
                                    if (soeChargerCount <= 0) {
                                        //如果没有充电记录，就去获取骑行记录总数
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_COUNT, BleQueueOrderTypeEnum.READ);
                                    } else {
                                        showUploadSOEChargerItemPop();
                                        if (uploadSOEChargerItemPop != null) {
                                            uploadSOEChargerItemPop.setMax(soeChargerCount);
                                            uploadSOEChargerItemPop.setProgress(soeChargerProgress);
                                        }
                                        Log.e(TAG, "batteryRetryCount=" + batteryRetryCount + ",isStopUploadSOEBatteryData=" + isStopUploadSOEBatteryData + ",soeChargerProgress=" + soeChargerProgress + ",soeChargerCount=" + soeChargerCount);
                                        if (!isStopUploadSOEBatteryData && soeChargerProgress < soeChargerCount) {//未点击关闭弹窗并结束历史数据
                                            uploadingSoeDataLog(1, TimeUtils.getNowString(), null, "", false);
                                            BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                        }
                                    }
                                }
                                break;
                            case 1079://SOE充电记录
                                timeoutCount = 0;
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM, BleQueueOrderStatusEnum.END);
                                WCDBUtils.insertSOEChargerHistory(code16.get(), msgEvent.getMsg());
                                soeChargerProgress++;
                                if (uploadSOEChargerItemPop != null) {
                                    uploadSOEChargerItemPop.setProgress(soeChargerProgress);
                                }
                                // The SOE records are written to the database one by one. They are
                                // read back only once the count is reached.
                                if (soeChargerProgress == soeChargerCount) {
                                    WCDBUtils.querySOEChargerHistory(code16.get());
                                    uploadingSoeDataLog(1, null, null, soeChargerProgress == soeChargerCount ? "成功" : "失败", true);
                                } else {
                                    if (BleConstant.connectStatus == 3 && soeChargerProgress < soeChargerCount && !isStopUploadSOEBatteryData) {
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_CHARGER_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                    }
                                }
                                break;
                            case 1080://SOE骑行记录总数
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_COUNT, BleQueueOrderStatusEnum.END);
                                endBleOpertationTime = TimeUtils.getNowMills();
                                datapacket = msgEvent.getDesc();
                                String messageSOEDisplayHistoryCount = TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " 蓝牙成功";
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "SOE骑行记录总数", "蓝牙",
                                        messageSOEDisplayHistoryCount, (endBleOpertationTime - startOpertationTime), datapacket, "成功");
                                String[] responseBodyArray80 = msgEvent.getMsg().split("=");
                                if (responseBodyArray80.length == 2) {//返回两个数据
                                    soeDisplayCount = 0;
                                    soeDisplayProgress = 0;
                                    soeDisplayCount = Integer.parseInt(responseBodyArray80[1].replace("\r", "").replace("\n", ""));
                                    // Unlike the charger stream, this shows no popup. Items are
                                    // requested whenever the count is positive and the upload was
                                    // not stopped.
                                    if (!isStopUploadSOEDisplayData && soeDisplayProgress < soeDisplayCount) {//未点击关闭弹窗并结束历史数据
                                        uploadingSoeDataLog(0, TimeUtils.getNowString(), null, "", false);
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                    }
                                }
                                break;
                            case 1081://SOE骑行记录
                                timeoutCount = 0;
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM, BleQueueOrderStatusEnum.END);
                                WCDBUtils.insertSOEDisplayHistory(code16.get(), msgEvent.getMsg(), msgEvent.getDesc());
                                soeDisplayProgress++;
                                if (soeDisplayProgress == soeDisplayCount) {
                                    WCDBUtils.querySOEDisplayHistory(code16.get());
                                    uploadingSoeDataLog(0, null, null, soeDisplayProgress == soeDisplayCount ? "成功" : "失败", true);
                                } else {
                                    if (BleConstant.connectStatus == 3 && soeDisplayProgress < soeDisplayCount && !isStopUploadSOEDisplayData) {
                                        BleQueueManager.getInstance().addQueueOrder(BluetoothFunctionEnum.SOE_DISPLAY_HISTORY_ITEM, BleQueueOrderTypeEnum.READ);
                                    }
                                }
                                break;
                            case 1034://获取OTA版本
                                BleQueueManager.getInstance().updateQueueOrderStatus(BluetoothFunctionEnum.OTA_VERSION, BleQueueOrderStatusEnum.END);
                                String msg = msgEvent.getMsg();
                                String desc = msgEvent.getDesc();
                                // Firmware is checked only if msg contains "0" and desc splits
                                // into exactly three parts on "-". The second and third parts are
                                // passed on.
                                if (msg.contains("0") && !TextUtils.isEmpty(desc)) {
                                    String[] ota_version_response = desc.split("-");
                                    if (ota_version_response.length == 3) {
                                        checkOTAUpgrade(ota_version_response[1], ota_version_response[2]);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }

                }, onError ->
                        Log.e(TAG, "rxbus-error111:" + onError.getMessage()));
    }

}
