/*
 * Turns incoming notification frames into updates on the connected ITPMSDevice plus callbacks, and
 * builds outgoing Instruct frames. onConnected must come first: parse drops every frame while
 * mDevice is null, and onDisconnected clears it again. parse switches on the command byte at index
 * 2, writes the frame into the device or its settings, then notifies mCallback.tpms(). Frames
 * built here start with -4 and a length byte, followed by the payload and an XOR checksum from
 * getVerifyValue, all joined by mergeBytes. Alarm and pressure-unit choices are stored as ints
 * through Util.
 */
package net.fennora.sytaren.bluetooth.ble.tpms;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bluetooth.bean.ITPMSDevice;
import net.fennora.sytaren.bluetooth.bean.ITyre;
import net.fennora.sytaren.bluetooth.callback.SafeCallback;
import net.fennora.sytaren.bluetooth.constant.Toggle;
import net.fennora.sytaren.bluetooth.constant.Unit;
import net.fennora.sytaren.bluetooth.utils.LogHelper;
import net.fennora.sytaren.bluetooth.utils.Util;

/**
 * 胎压蓝牙数据解析类
 */
class TPMSParser implements TPMSParseConstants {
    public static final String TAG = "TPMSParser";
    /**
     * Set by onConnected and cleared by onDisconnected; parse does nothing while it is null.
     */
    public ITPMSDevice mDevice;
    public SafeCallback mCallback;

    public TPMSParser(SafeCallback callback) {
        this.mCallback = callback;
    }

    public void onConnected(ITPMSDevice device) {
        this.mDevice = device;
    }

    public void onDisconnected() {
        this.mDevice = null;
    }

    /**
     * 校验码计算
     *
     * @param value Verifiable byte[]
     * @return XOR checksum byte[]
     */
    public static byte[] getVerifyValue(byte[] value) {
        // XORs all bytes. Widening each byte to int sign-extends it, but the cast back to byte
        // keeps only the low 8 bits, so the result equals a plain byte XOR. An empty array throws
        // at value[0]. Example: {-4, 1} gives -4 ^ 1 = -3.
        int crc = value[0];
        for (int i = 1; i < value.length; i++) {
            crc ^= value[i];
        }
        return new byte[]{((byte) crc)};
    }

    /**
     * 合并bytes
     *
     * @param values original bytes
     * @return merged bytes
     */
    @NonNull
    public static byte[] mergeBytes(@NonNull byte[]... values) {
        // Works in two passes: the first sums the lengths to size the result, the second copies
        // each array in argument order. No arguments give an empty array, and a null element
        // throws when its length is read.
        int length = 0;
        for (byte[] value : values) {
            length += value.length;
        }
        byte[] bytes = new byte[length];
        int index = 0;
        for (byte[] value : values) {
            System.arraycopy(value, 0, bytes, index, value.length);
            index += value.length;
        }
        return bytes;
    }

    /**
     * 解析收到的数据
     *
     * @param value 接收到的数据
     */
    public void parse(byte[] value) {
        // value must hold at least three bytes, because the command byte is read at index 2.
        if (mDevice == null) return;
        // The byte is sign-extended, so codes with the high bit set match the negative labels
        // below. Unlisted codes reach default and are ignored.
        int cmd = value[2];
        switch (cmd) {
            case 4:
                LogHelper.d(TAG, "学习配对成功");
                break;
            case 7:
                LogHelper.d(TAG, "取消自动学习");
                break;
            case -75:
                mDevice.getSettings().setObdVoiceToggle(Toggle.OPEN);
                mCallback.tpms().onTyreDataChanged(mDevice);
                LogHelper.d(TAG, "语音报警开成功");
                break;
            // The failure codes still fire onTyreDataChanged but leave the stored voice setting
            // unchanged, so listeners read back the old state.
            case -74:
                mCallback.tpms().onTyreDataChanged(mDevice);
                LogHelper.d(TAG, "语音报警开失败");
                break;
            case -91:
                mDevice.getSettings().setObdVoiceToggle(Toggle.CLOSE);
                mCallback.tpms().onTyreDataChanged(mDevice);
                LogHelper.d(TAG, "语音报警关成功");
                break;
            case -90:
                mCallback.tpms().onTyreDataChanged(mDevice);
                LogHelper.d(TAG, "语音报警关失败");
                break;
            case 1:
                mDevice.setTyreData(value);
                mCallback.tpms().onTyreDataChanged(mDevice);
                break;
            case -59:
                mDevice.setObdSetting(value);
                mCallback.tpms().onTyreDataChanged(mDevice);
                LogHelper.d(TAG, "设置查询成功");
                break;
            case 2:
                mDevice.getSettings().setPressureMin(value);
                mCallback.tpms().onTyreDataChanged(mDevice);
                LogHelper.d(TAG, "低压阈值调整OK");
                break;
            case 3:
                mDevice.getSettings().setPressureMax(value);
                mCallback.tpms().onTyreDataChanged(mDevice);
                LogHelper.d(TAG, "高压阈值调整OK");
                break;
            // Swap results go through onTyreChange instead of onTyreDataChanged, and only the
            // success code stores the frame on the device.
            case -27:
                mDevice.setChangeTyreData(value);
                mCallback.tpms().onTyreChange(true);
                LogHelper.d(TAG, "轮胎顺序交换成功");
                break;
            case -26:
                mCallback.tpms().onTyreChange(false);
                LogHelper.d(TAG, "轮胎顺序交换失败");
                break;
            case -43:
                mDevice.setTyreId(value);
                mCallback.tpms().onTyreDataChanged(mDevice);
                LogHelper.d(TAG, "ID查询成功");
                break;
            case 5:
                mCallback.tpms().onDeviceActionError(5);
                LogHelper.d(TAG, "错误");
                break;
            case -11:
                mDevice.getSettings().setTemperatureMax(value);
                mCallback.tpms().onTyreDataChanged(mDevice);
                LogHelper.d(TAG, "温度阈值调整OK");
                break;
            // A study success stores the frame through setOneTyreData and is reported with
            // onTyreStudySuccess.
            case 6:
                mDevice.setOneTyreData(value);
                mCallback.tpms().onTyreStudySuccess(mDevice);
                LogHelper.d(TAG, "自动学习成功");
                break;
            default:
                break;
        }
    }

    /**
     * 获取查询ID指令
     * @return Instruct
     */
    public Instruct getQueryIdInstruct() {
        // The frame comes as-is from the constants interface, and no checksum is added here.
        return new Instruct(Instruct.Action.QUERY_ID, INSTRUCT_QUERY_ID);
    }

    /**
     * 获取轮胎设置查询指令
     * @return Instruct
     */
    public Instruct getQuerySettingInstruct() {
        return new Instruct(Instruct.Action.QUERY_SETTING, INSTRUCT_QUERY_SETTING);
    }

    /**
     * 设置声音警报
     * @param context context
     * @param toggle 开启/关闭
     */
    public void setAlarmSound(Context context, boolean toggle) {
        // Saves the Toggle's int value under the key alarmSound, which getAlarmSound reads back.
        Util.setInt(context, "alarmSound", (toggle ? Toggle.OPEN : Toggle.CLOSE).value);
    }

    /**
     * 设置是否震动
     * @param context context
     * @param toggle 开启/关闭
     */
    public void setAlarmVibration(Context context, boolean toggle) {
        Util.setInt(context, "alarmVibration", (toggle ? Toggle.OPEN : Toggle.CLOSE).value);
    }

    /**
     * 获取OBD语音报警关指令
     * @return Instruct
     */
    public Instruct getVoiceAlarmCloseInstruct() {
        return new Instruct(Instruct.Action.VOICE_ALARM_CLOSE, INSTRUCT_VOICE_ALARM_CLOSE);
    }

    /**
     * 获取OBD语音报警开指令
     * @return Instruct
     */
    public Instruct getVoiceAlarmOpenInstruct() {
        return new Instruct(Instruct.Action.VOICE_ALARM_OPEN, INSTRUCT_VOICE_ALARM_OPEN);
    }

    /**
     * 获取更改低压阈值指令
     * @param value 低压阈值,以BAR为单位
     * @return Instruct
     */
    public Instruct getChangeLowPressureThresholdInstruct(byte value) {
        // The frame is the header {-4, 5}, then the payload {2, 1, value, unit}, then the XOR
        // checksum of those six bytes. The 5 counts four payload bytes plus the checksum. The unit
        // is always BAR, whatever getPressureUnit returns.
        byte unit = Unit.BAR.value;
        byte[] bytes = mergeBytes(new byte[]{-4, 5}, new byte[]{2, 1, value, unit});
        return new Instruct(Instruct.Action.CHANGE_LOW_PRESSURE_THRESHOLD, mergeBytes(bytes, getVerifyValue(bytes)));
    }

    /**
     * 获取更改高压阈值指令
     * @param value 高压阈值,以BAR为单位
     * @return Instruct
     */
    public Instruct getChangeHighPressureThresholdInstruct(byte value) {
        // Uses the same layout as the low-pressure frame, with payload code 3 instead of 2;
        // parse's case 3 stores the new maximum.
        byte unit = Unit.BAR.value;
        byte[] bytes = mergeBytes(new byte[]{-4, 5}, new byte[]{3, 1, value, unit});
        return new Instruct(Instruct.Action.CHANGE_HIGH_PRESSURE_THRESHOLD, mergeBytes(bytes, getVerifyValue(bytes)));
    }

    /**
     * 获取更改温度阈值指令
     * @param value 温度阈值
     * @return Instruct
     */
    public Instruct getChangeTemperatureThresholdInstruct(byte value) {
        // The length byte 3 covers the two payload bytes plus the checksum. Payload code -11
        // matches case -11 in parse.
        byte[] bytes = mergeBytes(new byte[]{-4, 3}, new byte[]{-11, value});
        return new Instruct(Instruct.Action.CHANGE_TEMPERATURE_THRESHOLD, mergeBytes(bytes, getVerifyValue(bytes)));
    }

    /**
     * 获取交换轮胎的指令
     *
     * @param tyre0 轮胎0
     * @param tyre1 轮胎1
     * @return Instruct
     */
    public Instruct getChangeTyreInstruct(ITyre tyre0, ITyre tyre1) {
        // The payload is -27 followed by the two tyres' order bytes. If either orientation is
        // null, the payload stays empty.
        byte[] bytes = new byte[]{};
        if (tyre0.orientation != null && tyre1.orientation != null) {
            bytes = new byte[]{-27, tyre0.orientation.order, tyre1.orientation.order};
        }
        // The length byte is the payload length plus one for the checksum. With an empty payload
        // the frame is {-4, 1, -3}.
        bytes = mergeBytes(new byte[]{-4, (byte) (bytes.length + 1)}, bytes);
        return new Instruct(Instruct.Action.CHANGE_TYRE, mergeBytes(bytes, getVerifyValue(bytes)));
    }

    /**
     * 获取洩压学习指令
     * @param tyre 轮胎
     * @return Instruct
     */
    public Instruct getAutoStudyInstruct(ITyre tyre) {
        // The payload is 6 plus the tyre's order byte, matching code 6 in parse. A null
        // orientation leaves only the header and checksum.
        byte[] bytes = new byte[]{};
        if (tyre.orientation != null) {
            bytes = new byte[]{6, tyre.orientation.order};
        }
        bytes = mergeBytes(new byte[]{-4, (byte) (bytes.length + 1)}, bytes);
        return new Instruct(Instruct.Action.AUTO_STUDY, mergeBytes(bytes, getVerifyValue(bytes)));
    }

    /**
     * 获取取消洩压学习指令
     * @param tyre 轮胎
     * @return Instruct
     */
    public Instruct getCancelAutoStudyInstruct(ITyre tyre) {
        // Uses the same layout as getAutoStudyInstruct but with code 7, which parse logs.
        byte[] bytes = new byte[]{};
        if (tyre.orientation != null) {
            bytes = new byte[]{7, tyre.orientation.order};
        }
        bytes = mergeBytes(new byte[]{-4, (byte) (bytes.length + 1)}, bytes);
        return new Instruct(Instruct.Action.CANCEL_STUDY, mergeBytes(bytes, getVerifyValue(bytes)));
    }

    /**
     * 获取胎压单位
     * @param context context
     * @return Unit.BAR/Unit.KPA
     */
    public Unit getPressureUnit(Context context) {
        // Falls back to BAR's value when nothing has been saved, and maps the stored int back
        // through Unit.getUnit.
        return Unit.getUnit(Util.getInt(context, "pressureUnit", Unit.BAR.value));
    }

    /**
     * 设置胎压单位
     * @param context context
     * @param pressureUnit {@link Unit#BAR} or {@link Unit#KPA}
     */
    public void setPressureUnit(Context context, int pressureUnit) {
        // Values other than BAR or KPA are silently ignored, so the previously stored unit stays.
        if (pressureUnit == Unit.BAR.value || pressureUnit == Unit.KPA.value) {
            Util.setInt(context, "pressureUnit", pressureUnit);
        }
    }

    /**
     * 获取声音警报设置
     * @param context context
     * @return Toggle
     */
    public Toggle getAlarmSound(Context context) {
        // Defaults to OPEN when nothing is stored.
        return Toggle.getToggle(Util.getInt(context, "alarmSound", Toggle.OPEN.value));
    }

    /**
     * 获取震动警报设置
     * @param context context
     * @return Toggle
     */
    public Toggle getAlarmVibration(Context context) {
        // Defaults to CLOSE when nothing is stored, unlike the sound alarm.
        return Toggle.getToggle(Util.getInt(context, "alarmVibration", Toggle.CLOSE.value));
    }
}
