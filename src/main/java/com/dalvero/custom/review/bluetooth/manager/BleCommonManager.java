package com.dalvero.custom.review.bluetooth.manager;

import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.dalvero.custom.review.bluetooth.common.BleConstant;

/**
 * 车辆蓝牙公共类：当前车辆（BleConstant）的连接状态，以及转到 LYBleManger 的各条蓝牙指令
 */
public abstract class BleCommonManager {

    /**
     * 蓝牙是否连接：当前设备就是要连的 MAC，FastBle 认为已连接，且连接状态为 3（已连接）
     */
    public static boolean isConnected() {
        BleDevice myBleDevice = BleConstant.myBleDevice;
        return myBleDevice != null && myBleDevice.getMac().equals(BleConstant.MAC)
                && BleManager.getInstance().isConnected(myBleDevice) && BleConstant.connectStatus == 3;
    }

    /** 连接当前车辆（BleConstant.MAC） */
    public static void connectBle() {
        LYBleManger.getInstance().connectBle(BleConstant.MAC);
    }

    public static void disconnectBle() {
        LYBleManger.getInstance().disconnectBle();
    }

    /** 握手 */
    public static void handshake() {
        LYBleManger.getInstance().handShake();
    }

    /** OTA 版本 */
    public static void getOTAVersion() {
        LYBleManger.getInstance().getOATVersion();
    }

    /** 查询 SOE 电池充电信息 */
    public static void querySOeChargerInfo() {
        LYBleManger.getInstance().querySoeChargerInfo();
    }

    /** 最近一次发送的数据（日志用） */
    public static String getSendData() {
        return LYBleManger.getInstance().getSendData();
    }

    /** 清掉当前指令，之后收到的回复不再按上一条指令处理 */
    public static void resetFunctionEnum() {
        LYBleManger.getInstance().resetFunctionName();
    }

    public static void speedUpRate(int speedUpRate) {
        LYBleManger.getInstance().speedUpRate(speedUpRate);
    }

    public static void speedDownRate(int speedDownRate) {
        LYBleManger.getInstance().speedDownRate(speedDownRate);
    }

    public static void displayBrightness(int displayBrightness) {
        LYBleManger.getInstance().displayBrightness(displayBrightness);
    }

    public static void openSaddleSense() {
        LYBleManger.getInstance().openSaddleSense();
    }

    public static void closeSaddleSense() {
        LYBleManger.getInstance().closeSaddleSense();
    }

    public static void openChargeNotice() {
        LYBleManger.getInstance().openChargeNotice();
    }

    public static void closeChargeNotice() {
        LYBleManger.getInstance().closeChargeNotice();
    }

    public static void findBike() {
        LYBleManger.getInstance().findBike();
    }

    public static void openSaddle() {
        LYBleManger.getInstance().openSaddle();
    }

    public static void openVoice() {
        LYBleManger.getInstance().openVoice();
    }

    public static void closeVoice() {
        LYBleManger.getInstance().closeVoice();
    }

    public static void getVoice() {
        LYBleManger.getInstance().getVoice();
    }

    public static void setCruiseControlOn() {
        LYBleManger.getInstance().setCruiseControlOn();
    }

    public static void setCruiseControlOff() {
        LYBleManger.getInstance().setCruiseControlOff();
    }

    public static void getPowerMode() {
        LYBleManger.getInstance().getPowerMode();
    }

    public static void setPowerModeNormal() {
        LYBleManger.getInstance().setPowerModeNormal();
    }

    public static void setPowerModeMore() {
        LYBleManger.getInstance().setPowerModeMore();
    }

    public static void setPowerModeSave() {
        LYBleManger.getInstance().setPowerModeSave();
    }

    public static void setCarAssistanceOn() {
        LYBleManger.getInstance().setCarAssistanceOn();
    }

    public static void setCarAssistanceOff() {
        LYBleManger.getInstance().setCarAssistanceOff();
    }

    public static void setHillDescentOn() {
        LYBleManger.getInstance().setHillDescentOn();
    }

    public static void setHillDescentOff() {
        LYBleManger.getInstance().setHillDescentOff();
    }

    public static void setChildLockOn() {
        LYBleManger.getInstance().setChildLockOn();
    }

    public static void setChildLockOff() {
        LYBleManger.getInstance().setChildLockOff();
    }

    public static void setSideSupportSenseOn() {
        LYBleManger.getInstance().setSideSupportSenseOn();
    }

    public static void setSideSupportSenseOff() {
        LYBleManger.getInstance().setSideSupportSenseOff();
    }

    public static void queryChargerConnectInfo() {
        LYBleManger.getInstance().queryChargerConnectInfo();
    }

    public static void queryChargerInfo() {
        LYBleManger.getInstance().queryChargerInfo();
    }

    public static void queryChargerInfoHistoryCount() {
        LYBleManger.getInstance().queryChargerInfoHistoryCount();
    }

    public static void queryChargerInfoHistoryItem() {
        LYBleManger.getInstance().queryChargerInfoHistoryItem();
    }

    public static void setLockMotorOn() {
        LYBleManger.getInstance().setLockMotorOn();
    }

    public static void setLockMotorOff() {
        LYBleManger.getInstance().setLockMotorOff();
    }

    public static void setLightSenseOn() {
        LYBleManger.getInstance().setLightSenseOn();
    }

    public static void setLightSenseOff() {
        LYBleManger.getInstance().setLightSenseOff();
    }

    public static void setAutoDefendOn() {
        LYBleManger.getInstance().setAutoDefendOn();
    }

    public static void setAutoDefendOff() {
        LYBleManger.getInstance().setAutoDefendOff();
    }

    public static void setTransferHandleOn() {
        LYBleManger.getInstance().setTransferHandleOn();
    }

    public static void setTransferHandleOff() {
        LYBleManger.getInstance().setTransferHandleOff();
    }

    public static void setTCSOn() {
        LYBleManger.getInstance().setTCSOn();
    }

    public static void setTCSOff() {
        LYBleManger.getInstance().setTCSOff();
    }

    public static void querySoeChargerHistoryCount() {
        LYBleManger.getInstance().querySoeChargerHistoryCount();
    }

    public static void querySoeChargerHistoryItem() {
        LYBleManger.getInstance().querySoeChargerHistoryItem();
    }

    public static void querySoeDisplayHistoryCount() {
        LYBleManger.getInstance().querySoeDisplayHistoryCount();
    }

    public static void querySoeDisplayHistoryItem() {
        LYBleManger.getInstance().querySoeDisplayHistoryItem();
    }

    public static void queryControllerVersion() {
        LYBleManger.getInstance().queryControllerVersion();
    }

    public static void setWelcomeLightOn() {
        LYBleManger.getInstance().setWelcomeLightOn();
    }

    public static void setWelcomeLightOff() {
        LYBleManger.getInstance().setWelcomeLightOff();
    }

    public static void setRampParkOn() {
        LYBleManger.getInstance().setRampParkOn();
    }

    public static void setRampParkOff() {
        LYBleManger.getInstance().setRampParkOff();
    }

    public static void setSoftStartOn() {
        LYBleManger.getInstance().setSoftStartOn();
    }

    public static void setSoftStartOff() {
        LYBleManger.getInstance().setSoftStartOff();
    }

    public static void getBikeInfo() {
        LYBleManger.getInstance().getBikeInfo();
    }
}
