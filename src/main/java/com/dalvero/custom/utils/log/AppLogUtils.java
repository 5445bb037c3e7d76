/*
 * Builds operation log records for Bluetooth commands and posts them to the server as a key-value
 * map. A command enters through updateSimpleBleLog, which adds the signal reading when connected
 * and the calling thread's name. updateBleLog then adds a fixed channel label and an empty GPS
 * field. uploadOperateLog keeps only non-empty fields, and behaviorSave submits the map. A shared
 * singleton carries event_id, which goes into each record uploadOperateLog builds while it is
 * non-empty. Two static helpers make a five-letter random string and a labelled summary of packet
 * data.
 */
package com.dalvero.custom.utils.log;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleRssiCallback;
import com.clj.fastble.exception.BleException;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.CommonModel;
import com.dalvero.custom.review.utils.MyStringUtils;
import com.dalvero.custom.review.utils.sp.SPBikeUtils;

import java.util.HashMap;
import java.util.Random;

/**
 * APP内部日志
 */
public class AppLogUtils {

    /**
     * Attached as eventid to each record uploadOperateLog builds; while empty, the key is left
     * out.
     */
    public String event_id = "";

    public static AppLogUtils mInstance;
    /**
     * The outer check skips the lock once the instance exists; the inner check stops two threads
     * that both saw null from each creating one.
     */
    public static AppLogUtils getInstance(){
        if (mInstance==null) {
            synchronized (AppLogUtils.class) {
                if (mInstance==null) {
                    mInstance = new AppLogUtils();
                }
            }
        }
        return mInstance;
    }

    /**
     * When connected, the record is sent from the RSSI callback, so it goes out asynchronously and
     * its operation time is taken when the reading arrives. On a failed read, the exception
     * description fills the signal field. When not connected, the signal is empty. bleType fills
     * the order field.
     */
    public void updateSimpleBleLog(final String requestid, final String bleType, final String time, final String orderCount, final String instruction, final String result, final String dataPacket) {
        Thread thread = Thread.currentThread();
        // Captured before the RSSI read so the record names the calling thread rather than
        // whatever thread later runs the callback.
        final String threadName = thread.getName() + "-" + thread.getId();
        if (BleCommonManager.isConnected()) {
            BleManager.getInstance().readRssi(BleConstant.myBleDevice, new BleRssiCallback() {
                @Override
                public void onRssiFailure(BleException exception) {
                    updateBleLog(requestid, exception.getDescription(), bleType, time, orderCount, threadName, instruction, result, dataPacket, "" + System.currentTimeMillis(), SPBikeUtils.getBikeCode16());
                }

                @Override
                public void onRssiSuccess(int rssi) {
                    updateBleLog(requestid, rssi + "", bleType, time, orderCount, threadName, instruction, result, dataPacket, "" + System.currentTimeMillis(), SPBikeUtils.getBikeCode16());
                }
            });
        } else {
            updateBleLog(requestid, "", bleType, time, orderCount, threadName, instruction, result, dataPacket, "" + System.currentTimeMillis(), SPBikeUtils.getBikeCode16());
        }
    }

    /**
     * gpsSignal is passed empty, so records from this path carry no GPS value.
     */
    public void updateBleLog(String requestId, String bluetoothSignal, String order, String time, String orderCount, String currentThread, String instruction, String result, String dataPacket, String operationTime, String code16) {
        String instructionChannel = "蓝牙";
        uploadOperateLog(requestId, bluetoothSignal, "", order, time, orderCount, currentThread, instruction, instructionChannel, result, dataPacket, operationTime, code16);
    }


    /**
     * Each argument maps to a fixed lowercase key and is put only when MyStringUtils.isNullOrEmpty
     * returns false for it, so the server receives absent keys rather than blank values.
     */
    public final void uploadOperateLog(String requestId, String bluetoothSignal, String gpsSignal, String order, String time, String orderCount, String currentThread, String instruction, String instructionChannel
            , String result, String dataPacket, String operationTime, String code16 ) {
        HashMap<String, Object> logMap = new HashMap<>();

        if(!MyStringUtils.isNullOrEmpty(event_id)) logMap.put("eventid", event_id);
        if(!MyStringUtils.isNullOrEmpty(requestId)) logMap.put("requestid", requestId);
        if(!MyStringUtils.isNullOrEmpty(bluetoothSignal)) logMap.put("bluetoothsignal", bluetoothSignal);
        if(!MyStringUtils.isNullOrEmpty(gpsSignal)) logMap.put("gpssignal", gpsSignal);
        if(!MyStringUtils.isNullOrEmpty(order)) logMap.put("order", order);
        if(!MyStringUtils.isNullOrEmpty(time)) logMap.put("time", time);
        if(!MyStringUtils.isNullOrEmpty(orderCount)) logMap.put("ordercount", orderCount);
        if(!MyStringUtils.isNullOrEmpty(currentThread)) logMap.put("currentthread", currentThread);
        if(!MyStringUtils.isNullOrEmpty(instruction)) logMap.put("instruction", instruction);
        if(!MyStringUtils.isNullOrEmpty(instructionChannel)) logMap.put("instructionchannel", instructionChannel);
        if(!MyStringUtils.isNullOrEmpty(result)) logMap.put("result", result);
        if(!MyStringUtils.isNullOrEmpty(dataPacket)) logMap.put("datapacket", dataPacket);
        if(!MyStringUtils.isNullOrEmpty(operationTime)) logMap.put("operationtime", operationTime);
        if(!MyStringUtils.isNullOrEmpty(code16)) logMap.put("code16", code16);

        behaviorSave(logMap);
    }

    public final void behaviorSave(HashMap logMap) {
        // An empty map is never sent; the success callback does nothing with the response.
        if(logMap.isEmpty()) return;
        CommonModel.getInstance().behaviorSave(logMap, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult result) {
                //No Op
            }
        });
    }





    /**
     * Each of the five characters is drawn independently from the 52 ASCII letters, so repeats are
     * possible, for example "aZqQa".
     */
    public static String generateRandomString() {
        String letters = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
        StringBuilder randomString = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < 5; i++) {
            int randomIndex = random.nextInt(letters.length());
            char randomLetter = letters.charAt(randomIndex);
            randomString.append(randomLetter);
        }
        return randomString.toString();
    }



    // 格式化日志数据
    public static String getFormatDataString(String send, String receive, String dataDecryption, String conversionDataResult) {
        // Appends each non-null, non-empty part in a fixed order: sent, received, decrypted area,
        // then conversion result. Each part gets its label and a trailing space, so output ends
        // with a space, and all parts empty gives an empty string.
        StringBuilder result = new StringBuilder();

        if (send != null && !send.isEmpty()) {
            result.append("发送数据:整包数据:").append(send).append(" ");
        }

        if (receive != null && !receive.isEmpty()) {
            result.append("接收数据:整包数据:").append(receive).append(" ");
        }

        if (dataDecryption != null && !dataDecryption.isEmpty()) {
            result.append("数据解密区:").append(dataDecryption).append(" ");
        }

        if (conversionDataResult != null && !conversionDataResult.isEmpty()) {
            result.append("转换结果:").append(conversionDataResult).append(" ");
        }

        return result.toString();
    }




}
