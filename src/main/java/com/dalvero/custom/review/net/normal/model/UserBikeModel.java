/*
 * Wraps the bike endpoints of a Retrofit-built UserBikeService behind one shared instance, so
 * screens call a plain method and get results through a BaseObserver instead of touching the
 * service. Each method either builds a HashMap of parameters or passes its arguments straight to
 * the matching service method. It then runs the request with subscribeOn(Schedulers.io()) and
 * subscribes the caller's observer. Nothing is returned, and this class keeps no reference to the
 * subscription. Most streams are observed on the Android main thread, but bindBikeBrush,
 * instructionBrushNew and userPermissionBrush observe on the IO scheduler, so their callbacks run
 * off the UI thread. Some methods take the bike's code16 from the caller, while others read the
 * selected bike from BikeDatastore at call time, so a bike must be selected before those are used.
 */
package com.dalvero.custom.review.net.normal.model;

import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.RetrofitManager;
import com.dalvero.custom.newversion.dataStore.BikeDatastore;
import com.dalvero.custom.review.net.normal.service.UserBikeService;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashMap;

import okhttp3.MultipartBody;

public class UserBikeModel {
    /**
     * Holds the shared instance; it stays null until the first getInstance call creates it.
     */
    public static UserBikeModel mInstance;

    /**
     * Built in the static initializer when the class is first loaded, before any instance exists,
     * so every call below shares this one service proxy from RetrofitManager.
     */
    public static UserBikeService userBikeService = RetrofitManager.Companion.getInstance().createService(UserBikeService.class);

    /**
     * Returns the one shared instance and creates it on first use; the instance carries no state
     * of its own, so all callers end up using the same static service.
     */
    public static UserBikeModel getInstance() {
        // The unlocked check lets every call after the first return without entering the class
        // monitor.
        if (mInstance == null) {
            synchronized (UserBikeModel.class) {
                // Checked again under the class lock because two threads can both pass the outer
                // check; the first to enter creates the object and the second finds it already
                // set.
                if (mInstance == null) {
                    mInstance = new UserBikeModel();
                }
            }
        }
        return mInstance;
    }

    /**
     * 绑定车辆
     */
    public void bindBike(String code16, BaseObserver observer) {
        // Sends the code16 passed in rather than the stored selected bike, so binding does not
        // depend on a bike already being selected.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        // subscribeOn moves the network call to the IO scheduler and observeOn delivers results
        // and errors on the main thread, so the observer may update views directly; this same
        // chain ends nearly every method below.
        userBikeService.bindBike(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 解绑车辆
     */
    public void unbindBike(BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // Unbinds whichever bike BikeDatastore holds as selected at the moment of the call; there
        // is no parameter to name a different bike.
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        userBikeService.unbindBike(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 更换车辆GPS
     */
    public void changeGPS(String newGpsId, String sign, String gpsCode, String iccId, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // code16, sign and newGpsId are always sent; gpsCode and iccId are added only when
        // non-empty, so the key is left out rather than sent blank. For example, gpsCode "" and
        // iccId "X" yield four keys: code16, sign, newGpsId and iccId.
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("sign", sign);
        map.put("newGpsId", newGpsId);
        // gpsCode and iccId must not be null, because isEmpty is called on them directly, which
        // throws NullPointerException on null, unlike the TextUtils.isEmpty checks used further
        // down.
        if (!gpsCode.isEmpty()) {
            map.put("gpsCode", gpsCode);
        }
        if (!iccId.isEmpty()) {
            map.put("iccId", iccId);
        }
        userBikeService.changeGPS(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 修改TFT
     */
    public void changeTFT(String sign, String newTftBtMac, String newTftWifiMac, String newBlemac10, String tftCode, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // Each of the three new MAC-type values is added only when non-empty, so one call can
        // replace any subset of them; all three must be non-null for the isEmpty calls.
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("sign", sign);
        if (!newTftBtMac.isEmpty()) {
            map.put("newTftBtMac", newTftBtMac);
        }
        if (!newTftWifiMac.isEmpty()) {
            map.put("newTftWifiMac", newTftWifiMac);
        }
        if (!newBlemac10.isEmpty()) {
            map.put("newBlemac10", newBlemac10);
        }
        // tftCode is added unconditionally, like sign, even when it is empty.
        map.put("tftCode", tftCode);

        userBikeService.changeTFT(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 添加GPS
     */
    public void addGPS(String gpsCode, String iccId, BaseObserver observer) {
        // Passes gpsCode and iccId straight to the service with no map, no empty check and no
        // code16 from the selected bike.
        userBikeService.addGPS(gpsCode, iccId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 修改车辆蓝牙
     */
    public void changeBle(String btMac, String sign, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // All three values go in unconditionally; code16 comes from the selected bike, and btMac
        // and sign come from the caller.
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("sign", sign);
        map.put("btMac", btMac);
        userBikeService.changeBle(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 获取用户所有车辆
     */
    public void getUserBikes(BaseObserver observer) {
        // Takes no bike code at all, unlike the per-bike detail calls below.
        userBikeService.getBikeList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取用户车辆详情
     */
    public void getUserBikeDetail(String code16, BaseObserver observer) {
        // getUserBikeDetail and getUserBikeInfo both forward code16 to different service methods,
        // with no check of their own on the value.
        userBikeService.fetchUserbike(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取用户车辆详情信息
     */
    public void getUserBikeInfo(String code16, BaseObserver observer) {
        userBikeService.getUserbikeInfo(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取用户升级信息
     */
    public void getUserBikeOTAInfo(String code16, String productId, String version, String firhex, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // code16, productId and version are sent as given. The key here is spelled productId,
        // while getUpgradeOTAInfo and startUpgradeInfo use productid, so moving keys between these
        // maps would change what is sent.
        map.put("code16", code16);
        map.put("productId", productId);
        map.put("version", version);
        // TextUtils.isEmpty treats both null and "" as absent, so firhex is added only when it has
        // at least one character.
        if (!TextUtils.isEmpty(firhex)) {
            map.put("firhex", firhex);
        }
        userBikeService.getUserbikeOTAInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取车辆最后位置
     */
    public void getBikeLocation(String code16, BaseObserver observer) {
        // Returns without subscribing when code16 is null or empty, so the observer gets no
        // callback at all; callers that wait for one must handle this case before calling.
        if (TextUtils.isEmpty(code16)) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        userBikeService.getBikeLocation(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取车辆位置摘要信息
     */
    public void getBikeAddLocation(String code16, BaseObserver observer) {
        // Unlike getBikeLocation, code16 goes straight to the service with no empty check, so an
        // empty code still produces a request.
        userBikeService.getBikeAddLocation(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 查找手机距离
     */
    public void calculationDistance(String code16, double longitude, double latitude, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // Coordinates are sent as text built by String.valueOf(double); for example, longitude
        // 120.15 becomes "120.15". Magnitudes below 0.001 come out in scientific form, such as
        // "1.0E-4", and zero becomes "0.0".
        map.put("code16", code16);
        map.put("longitude", String.valueOf(longitude));
        map.put("latitude", String.valueOf(latitude));
        userBikeService.calculationDistance(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 获取电池续航信息
     */
    public void getBatteryInfo(String code16, BaseObserver observer) {
        // Forwards only code16; the request has no other parameter.
        userBikeService.getBatteryinfo(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取骑行摘要信息列表
     */
    public void getBikeTripList(String code16, String pageNo, BaseObserver observer) {
        // pageNo is forwarded as the caller's String, with no parsing or range check here.
        userBikeService.getBikeTripList(code16, pageNo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取骑行概览
     */
    public void getBikeTripDrive(String code16, String tripId, String startTime, String endTime, BaseObserver observer) {
        // Forwards code16, tripId, startTime and endTime in that order; because all four are
        // Strings, a swapped pair at a call site would still compile.
        userBikeService.getBikeTripDrive(code16, tripId, startTime, endTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 普通用户获取坡度检测评级结果
     */
    public void queryBikeSlopeCheck(String code16, BaseObserver observer) {
        // Reads the slope-check result for the bike named by the caller's code16, not the selected
        // bike.
        userBikeService.queryBikeSlopeCheck(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 获取骑行详情信息
     */
    public void getBikeTripDetail(String code16, String tripId, String startTime, BaseObserver observer) {
        // Logs the three arguments at error level, joined by "--", before sending; for example,
        // code16 AB, tripId 7 and startTime T log as "AB--7--T". The log line has no effect on the
        // request.
        Log.e("getBikeTripDetail", code16 + "--" + tripId + "--" + startTime);
        userBikeService.getBikeTripDetail(code16, tripId, startTime)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 30天骑行数据统计
     */
    public void getTripInfoStatistics(String code16, BaseObserver observer) {
        // The statistics window is not a parameter; only code16 is sent.
        userBikeService.getTripInfoStatistics(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 骑行总结
     */
    public void getTripSummary(String code16, int timetype, BaseObserver observer) {
        // timetype is forwarded as an int, with no check here on which values are allowed.
        userBikeService.getTripSummary(code16, timetype)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 查询自行车铃声列表
     */
    public void queryBikeSoundList(String code16, BaseObserver observer) {
        // Lists sounds for the bike named by code16, forwarded with no check.
        userBikeService.queryBikeSoundList(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 查询铃声信息
     */
    public void queryBikeSoundInfo(String code16, String soundId, String type, BaseObserver observer) {
        userBikeService.queryBikeSoundInfo(code16, soundId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 删除铃声
     */
    public void bikeSoundDelete(String code16, String soundId, BaseObserver observer) {
        // Deletion is keyed by code16 plus soundId in a map, while queryBikeSoundInfo passes its
        // ids as separate arguments.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        map.put("soundId", soundId);
        userBikeService.bikeSoundDelete(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 铃声上传
     */
    public void bikeSoundUpload(String code16, String type, MultipartBody body, BaseObserver observer) {
        // The caller builds the multipart body and it is passed through untouched; code16 and type
        // travel as separate arguments beside it.
        userBikeService.bikeSoundUpload(code16, type, body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 切换铃声
     */
    public void bikeSoundChange(String code16, String type, BaseObserver observer) {
        // Switching sends only code16 and type; no soundId is included.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        map.put("type", type);

        userBikeService.bikeSoundChange(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取皮肤版本信息
     */
    public void queryBikeSkinInfo(String code16, String productId, BaseObserver observer) {
        // Forwards code16 and productId as separate arguments, with no map.
        userBikeService.queryBikeSkinInfo(code16, productId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 灯光亮度档位查询
     */
    public void queryBrightnessList(String code16, BaseObserver observer) {
        // Forwards only the caller's code16.
        userBikeService.queryBrightnessList(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取OTA升级信息
     */
    public void getUpgradeOTAInfo(int skipType, String productId, String version, String firhex, BaseObserver observer) {
        // The HashMap is raw, but every value put here is a String. skipType becomes text by
        // concatenation (2 becomes "2"), and type is the stored OTA type as text. getBikeOta is
        // read again for the check below.
        HashMap map = new HashMap<>();
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("skipType", skipType + "");
        map.put("type", BikeDatastore.INSTANCE.getBikeOta() + "");
        // 仅OTA类型为0时上送产品ID和版本
        if (BikeDatastore.INSTANCE.getBikeOta() == 0) {
            // The key is spelled productid in lower case here and in startUpgradeInfo.
            map.put("productid", productId);
            map.put("version", version);
        }
        // firhex is optional, and both null and "" are skipped.
        if (!TextUtils.isEmpty(firhex)) {
            map.put("firhex", firhex);
        }

        userBikeService.getUpgradeOTAInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * OTA升级状态通知
     */
    public void checkOTAUpgrade(String code16, String state, String version, BaseObserver observer) {
        // Reports state and version for the given code16; all three are Strings passed through in
        // that order.
        userBikeService.checkOTAUpgrade(code16, state, version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取 升级信息
     */
    public void startUpgradeInfo(String productId, String version, BaseObserver observer) {
        HashMap map = new HashMap<>();
        // Uses the same code16 and type fields as getUpgradeOTAInfo, but productid and version are
        // each sent whenever non-empty, whatever the OTA type; no skipType or firhex is sent.
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("type", BikeDatastore.INSTANCE.getBikeOta() + "");
        if (!TextUtils.isEmpty(productId)) {
            map.put("productid", productId);
        }
        if (!TextUtils.isEmpty(version)) {

            map.put("version", version);
        }
        userBikeService.startUpgradeInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 查询更新记录
     */
    public void queryFirmwareRecord(String type, BaseObserver observer) {
        // Always queries the selected bike; only the record type comes from the caller.
        // queryFirmwareRecordJiuChang below has the same shape against a different service method.
        userBikeService.queryFirmwareRecord(BikeDatastore.INSTANCE.getBikeCode16(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取地理位置信息显示
     */
    public void queryHelloShow(BaseObserver observer) {
        // The selected bike's code16 is the only argument.
        userBikeService.queryHelloShow(BikeDatastore.INSTANCE.getBikeCode16())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 关闭地理位置信息显示
     */
    public void closeHelloShow(String type, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // Sends the selected bike's code16 with the caller's type.
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("type", type);
        userBikeService.closeHelloShow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 车辆地理位置信息显示 点击统计
     */
    public void trackHelloShow(String event, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // Pairs the selected bike's code16 with the caller's event string.
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("event", event);
        userBikeService.closeHelloShow(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }


    /**
     * 获取自行车实验室信息列表
     */
    public void queryBikeLaboratory(BaseObserver observer) {
        // Uses the selected bike rather than a parameter, like the other BikeDatastore-based
        // queries.
        userBikeService.queryBikeLaboratory(BikeDatastore.INSTANCE.getBikeCode16())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 骑行管家查询
     */
    public void queryRidingStewardList(String code16, BaseObserver observer) {
        // Forwards the caller's code16 unchanged.
        userBikeService.queryRidingStewardList(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 有效期查询
     */
    public void queryValidity(String code16, BaseObserver observer) {
        // Forwards the caller's code16 unchanged.
        userBikeService.queryValidity(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * 换车记录查询
     */
    public void queryChangeBikeRecordTrackExt(String code16, String type, String id, BaseObserver observer) {
        // Forwards code16, type and id in that order, all as Strings.
        userBikeService.queryChangeBikeRecordTrackExt(code16, type, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 更新自行车名称
     */
    public void updateBikeNickname(String nickName, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // Renames the selected bike. updateBikeNicknameNoSelect calls the same service method with
        // the same keys but takes code16 from the caller, so it can rename a bike that is not
        // selected.
        map.put("code16", BikeDatastore.INSTANCE.getBikeCode16());
        map.put("nickName", nickName);
        userBikeService.updateBikeNickname(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 更新自行车名称 未选中车 也能更新昵称
     */
    public void updateBikeNicknameNoSelect(String code16, String nickName, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        map.put("nickName", nickName);
        userBikeService.updateBikeNickname(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 扫码绑定车辆 根据车辆二维码返回车辆相关信息
     */
    public void getScanBikeInfo(String code, BaseObserver observer) {
        // The three getScanBikeInfo methods each look a bike up by a different key: the scanned
        // code here, then btMac, then frameBarcode. None of them reads the selected bike.
        userBikeService.getScanBikeInfo(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 根据车辆蓝牙地址返回车辆相关信息
     */
    public void getScanBikeInfoByBtMac(String btMac, BaseObserver observer) {
        // Looks the bike up by its Bluetooth address alone.
        userBikeService.getScanBikeInfoByBtMac(btMac)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 根据车架号返回车辆相关信息
     */
    public void getScanBikeInfoByFrameBarcode(String frameBarcode, BaseObserver observer) {
        // Looks the bike up by frame barcode alone.
        userBikeService.getScanBikeInfoByFrameBarcode(frameBarcode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 自行车绑定信息查询
     */
    public void getBikeBindingInfoV2(String code16, BaseObserver observer) {
        // Per-bike binding query; getBikeBindingList below takes no code16.
        userBikeService.getBikeBindingInfoV2(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取扫码登录数据
     */
    public void getWatchesScanLogin(String loginId, String sign, BaseObserver observer) {
        // Forwards loginId and sign as given; no bike code is involved.
        userBikeService.getWatchesScanLogin(loginId, sign)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 后台刷新全部数据
     */
    public void backBrush(String code16, String brushType, BaseObserver observer) {
        // code16 and brushType come from the caller and go in a map; nothing is read from
        // BikeDatastore.
        HashMap<String, String> map = new HashMap<>();
        map.put("code16", code16);
        map.put("brushType", brushType);

        userBikeService.backBrush(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 绑定车辆
     *
     * @param code16   车架码
     * @param btMac    车辆蓝牙
     * @param bindType 绑定方式
     * @param version  车辆版本
     */
    public void bindBikeBrush(String code16, String btMac, int bindType, String version, BaseObserver observer) {
        // observeOn(Schedulers.io()) keeps the callbacks on a background thread, so the observer
        // must switch to the main thread before touching views. bindType stays an int and is
        // passed through unconverted.
        userBikeService.bindBikeBrush(code16, btMac, bindType, version)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).
                subscribe(observer);
    }

    /**
     * 操作日志上报
     */
    public void instructionBrushNew(String code16, String operationtime, String instruction,
                                    String instructionchannel, String result, long duration, String datapacket,
                                    String finalresult, String gpssignal, String bluetoothrssi, BaseObserver observer) {
        // The HashMap is raw, but every value put here is a String; duration is converted with
        // String.valueOf, so 1500L becomes "1500".
        HashMap map = new HashMap<>();
        map.put("code16", code16);
        map.put("operationtime", operationtime);
        map.put("instruction", instruction);
        map.put("instructionchannel", instructionchannel);
        map.put("result", result);
        map.put("finalresult", finalresult);
        map.put("duration", String.valueOf(duration));
        map.put("datapacket", datapacket);
        map.put("gpssignal", gpssignal);
        map.put("bluetoothrssi", bluetoothrssi);
        // deviceinfo joins values with '#' and fixed prefixes as maker#model#Android<sdk
        // name>#APP<app version name>, all read fresh from DeviceUtils and AppUtils on every call.
        map.put("deviceinfo", DeviceUtils.getManufacturer() + "#" + DeviceUtils.getModel() + "#Android" +
                DeviceUtils.getSDKVersionName() + "#APP" + AppUtils.getAppVersionName());

        // Observed on IO like bindBikeBrush, so the observer's callbacks never reach the main
        // thread through this chain.
        userBikeService.instructionBrushNew(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).
                subscribe(observer);
    }

    /**
     * 获取用户权限数据上送
     *
     * @param code16                       车架码
     * @param platform                     平台
     * @param mobilemodel                  手机型号
     * @param mobilesystem                 手机操作系统版本
     * @param appversion                   app 版本号
     * @param bluetoothpermission          蓝牙权限
     * @param nearbydevicespermission      附近设备权限
     * @param locationpermission           定位权限
     * @param notificationpermission       通知权限
     * @param camerapermission             相机权限
     * @param albumpermission              相册权限
     * @param batteryoptimizationpermission 电池优化权限
     * @param networkstatus                网络状态
     */
    public void userPermissionBrush(String code16, String platform, String mobilemodel,
                                    String mobilesystem, String appversion,
                                    String bluetoothpermission,
                                    String nearbydevicespermission, String locationpermission, String
                                            notificationpermission,
                                    String camerapermission, String albumpermission, String batteryoptimizationpermission,
                                    String networkstatus, BaseObserver observer) {
        HashMap<String, String> map = new HashMap<>();
        // Each argument is stored under its own lower-case key, with no conversion or empty check.
        // HashMap accepts null values, so a null argument becomes a null entry rather than a
        // missing key.
        map.put("code16", code16);
        map.put("platform", platform);
        map.put("mobilemodel", mobilemodel);
        map.put("mobilesystem", mobilesystem);
        map.put("appversion", appversion);
        map.put("bluetoothpermission", bluetoothpermission);
        map.put("nearbydevicespermission", nearbydevicespermission);
        map.put("locationpermission", locationpermission);
        map.put("notificationpermission", notificationpermission);
        map.put("camerapermission", camerapermission);
        map.put("albumpermission", albumpermission);
        map.put("batteryoptimizationpermission", batteryoptimizationpermission);
        map.put("networkstatus", networkstatus);

        // Also observed on IO, so callbacks run off the main thread.
        userBikeService.userPermissionBrush(map)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io()).subscribe(observer);

    }

    /**
     * 骑行安全设置详情查询
     *
     * @param code16 自行车车架码
     */
    public void querySecuritySetting(String code16, BaseObserver observer) {
        // Forwards the caller's code16; the result arrives on the main thread.
        userBikeService.querySecuritySetting(code16).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 巡航功能查询
     *
     * @param code16 自行车车架码
     */
    public void queryCycleFunction(String code16, BaseObserver observer) {
        // Forwards the caller's code16; the result arrives on the main thread.
        userBikeService.queryCycleFunction(code16).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 更新用户自行车状态通知设置
     *
     * @param code16        自行车车架码
     * @param notifyType    通知类型
     * @param notifyContent 通知内容
     */
    public void updateUserBikeNotification(String code16, int notifyType, String notifyContent, BaseObserver observer) {
        // notifyType stays an int and is passed with code16 and notifyContent as separate
        // arguments, with no map.
        userBikeService.updateUserBikeNotification(code16, notifyType, notifyContent).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 智能车首页-布局查询
     */
    public void bikeHomeLayout(String code16, BaseObserver observer) {
        // The layout and card-data calls come in pairs for intelligent and non-intelligent bikes.
        // The caller picks the pair; this class does no branching on bike type.
        userBikeService.bikeHomeLayout(code16).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 自行车绑定信息查询
     */
    public void getBikeBindingList(BaseObserver observer) {
        // Takes no code16, unlike getBikeBindingInfoV2, which is per bike.
        userBikeService.getBikeBindingList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * 智能车首页-卡片数据查询
     */
    public void getBikeIndexLive(String code16, BaseObserver observer) {
        // Card data for the same code16 whose layout bikeHomeLayout returns.
        userBikeService.getBikeIndexLive(code16).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 非智能车首页-布局查询
     */
    public void bikeNonIntelligentHomeLayout(String code16, BaseObserver observer) {
        // Non-intelligent layout; same single code16 argument as bikeHomeLayout.
        userBikeService.bikeNonIntelligentHomeLayout(code16).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);

    }

    /**
     * 非智能车首页-卡片数据查询
     */
    public void getBikeNonIntelligentIndexLive(String code16, BaseObserver observer) {
        // Non-intelligent card data; same single code16 argument as getBikeIndexLive.
        userBikeService.getBikeNonIntelligentIndexLive(code16).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 会员配置展示
     */
    public void getBikeConfigShow(String code16, BaseObserver observer) {
        // Forwards code16 to getBikeConfigShow.
        userBikeService.getBikeConfigShow(code16).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 爱车服务
     */
    public void getBikeConfigShowLoveBikeService(String code16, BaseObserver observer) {
        // Calls the service's getBikeConfigShowService; only this wrapper's name differs from it.
        userBikeService.getBikeConfigShowService(code16).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取 电池智能设置 默认值
     */
    public void getBatterySettingDefaultValue(String code16, BaseObserver observer) {
        // Reads defaults for the given code16; batterySettingGet below reads the saved values.
        userBikeService.getBatterySettingDefaultValue(code16).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 查询电池类型
     */
    public void getBatteryContent(BaseObserver observer) {
        // Takes no bike code; the same request is made for any selected bike.
        userBikeService.getBatteryContent().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 通用上传
     */
    public void userCommonUpload(MultipartBody body,BaseObserver observer){
        // The multipart body is passed through unchanged, with no code16 attached here.
        userBikeService.userCommonUpload(body).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 电池智能配置保存
     */
    public void batterySettingSave(String code16, String batterytype, String voltage, String capacityah,
                                  String image, Boolean boosted, BaseObserver observer){
        // Uses HashMap<String, Object> so boosted stays a Boolean rather than text, while the
        // other five values are Strings. A null boosted is stored as a null value, not left out.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code16", code16);
        map.put("batterytype", batterytype);
        map.put("voltage", voltage);
        map.put("capacityah", capacityah);
        map.put("image", image);
        map.put("boosted", boosted);

        userBikeService.batterySettingSave(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     *电池智能配置反显
     */
    public void batterySettingGet(String code16, BaseObserver observer){
        // Reads back what batterySettingSave stored for this code16.
        userBikeService.batterySettingGet(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     *大模型apikey
     */
    public void getBailianKey(BaseObserver observer){
        userBikeService.getBailianKey()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * ota实时进度
     */
    public void getUserOtaJiuchang(String code16 ,String productid ,BaseObserver observer){
        // Forwards code16 and productid as two separate arguments.
        userBikeService.getUserOtaJiuchang(code16,productid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     *ota上报升级新版本
     */
    public void upgradeOtaJiuchang(String code16 ,int state,String version, String url,BaseObserver observer){
        // state goes into the Object map as an Integer through autoboxing, not as text, unlike the
        // stringified numbers in getUpgradeOTAInfo.
        HashMap<String, Object> map = new HashMap<>();
        map.put("code16", code16);
        map.put("state", state);
        map.put("version", version);
        map.put("url", url);
        userBikeService.upgradeOtaJiuchang(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 查询OTA类型
     */
    public void getOtaType(String code16, BaseObserver observer){
        // Forwards the caller's code16 unchanged.
        userBikeService.getOtaType(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 查询更新记录
     */
    public void queryFirmwareRecordJiuChang(String type, BaseObserver observer) {
        // Same shape as queryFirmwareRecord: the selected bike's code16 plus the caller's type.
        userBikeService.queryFirmwareRecordJiuChang(BikeDatastore.INSTANCE.getBikeCode16(), type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取计价绑定卡号
     */
    public void getBindingCardDetail(BaseObserver observer) {
        // Both card lookups read code16 from the selected bike; getBindingCardDetailStore adds
        // cardId and cardType after it, in that order.
        userBikeService.getBindingCardDetail(BikeDatastore.INSTANCE.getBikeCode16())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取计价绑定卡号详情
     */
    public void getBindingCardDetailStore(String cardId,String cardType, BaseObserver observer) {
        userBikeService.getBindingCardDetailStore(BikeDatastore.INSTANCE.getBikeCode16(),cardId,cardType)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 获取车辆品牌配置信息
     */
    public void getBikeConfigBrand( BaseObserver observer) {
        // Takes no arguments and names no bike.
        userBikeService.getBikeConfigBrand()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 查询车码是否被绑定过
     */
    public void getCheckBikeToBind( BaseObserver observer) {
        // Takes no arguments, so no code16 is sent by this method.
        userBikeService.getCheckBikeToBind()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * TFT的尺寸类型
     */
    public void getTftSize( String code16,BaseObserver observer) {
        // Forwards the caller's code16 rather than the selected bike.
        userBikeService.getTftSize(code16)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
