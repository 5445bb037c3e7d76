/*
 * Routes voice recording requests either to the shared Recorder, which records on the phone, or to
 * the car's microphone through PXCForCar, depending on what the connected car supports and on the
 * connection state. Callback registration, IM recording and stopping are forwarded straight to
 * Recorder. Static helpers read the sample bytes of a 44-byte-header PCM WAV asset and drive
 * Bluetooth: one starts discovery and asks the top activity to make the phone discoverable, the
 * other asks the user to turn Bluetooth on.
 */
package net.fennora.sytaren.common.voice.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;

import androidx.annotation.NonNull;

import java.io.FileInputStream;
import java.io.IOException;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.logging.PxcHelper;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.RecordCallBack;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.bluetoothpair.BluetoothAutoLinkHelper;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class RecordManager {
    private static final String TAG = "RecordManager";
    /**
     * Shared instance, created lazily by getManager.
     */
    public static RecordManager instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static RecordManager getManager() {
        if(instance == null) {
            synchronized (RecordManager.class) {
                instance = new RecordManager();
            }
        }
        return instance;
    }

    public boolean isIMRecording(){
        return Recorder.getRecorder().isIMRecording();
    }

    /**
     * Local recording starts only when every gate passes: the car has no microphone of its own,
     * the DA-product-with-engine-1 case does not apply, and either the car is connected or
     * projection data is arriving.
     */
    public void startRecorder(@NonNull Context context) {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        if (pxcForCar.isSupportMic()) {
            L.d(TAG, "skip start local record by use car mic");
            return;
        }
        L.i(TAG, "-----startRecorder------");
        // Defaults to -1 when the preference was never stored, so the engine-1 skip below cannot
        // apply.
        int type = SpUtil.getInt(context, "KEY_SPEECH_ENGINE", -1);
        if (pxcForCar.isDAProduct() && pxcForCar.isConnecting() && type == 1) {
            L.d(TAG, "skip start local record by use txz");
            return;
        }
        if (!pxcForCar.isConnecting() && !MediaProjectService.isDataReceiving()) {
            L.d(TAG, "skip start record by not connecting");
            return;
        }
        L.i(TAG, "-----startRecorder------");
        Recorder.getRecorder().startRecorder();
    }

    /**
     * Wall-clock millis of the last car microphone start; used to throttle non-initiative starts.
     */
    public long lastStartTime = 0L;

    public void startCarRecorder() {
        startCarRecorder(false);
    }

    /**
     * When isInitiative is false, a start within 500 ms of the previous one is dropped. For
     * example, after a start at t=1000, a call at 1300 is skipped and a call at 1600 goes through.
     * Initiative calls ignore the throttle but still reset the timestamp.
     */
    public void startCarRecorder(boolean isInitiative) {
        PXCForCar pxcForCar = PxcHelper.getPxcForCar();
        if (!pxcForCar.isSupportMic()) {
            L.d(TAG, "skip start local record by use car mic");
            return;
        }
        long now = System.currentTimeMillis();
        if (!isInitiative && now - lastStartTime < 500) {
            L.d(TAG, "skip start local record by record too frequently");
            return;
        }
        pxcForCar.startCarMICRecord(true);
        lastStartTime = System.currentTimeMillis();
    }

    /**
     * Always asks Recorder for IM recording at 16000 (the value handed to startIMRecorder).
     */
    public void startIMRecorder(@NonNull Context context, boolean isHideRecord) {
        Recorder.getRecorder().startIMRecorder(16000);
    }

    public synchronized void addCallBack(@NonNull RecordCallBack callBack) {
        Recorder.getRecorder().addCallBack(callBack);
        L.i(TAG, "--------addCallBack---------" + callBack.toString());
    }

    public synchronized void removeCallBack(RecordCallBack callBack) {
        Recorder.getRecorder().removeCallBack(callBack);
    }

    /**
     * When continuous recording is supported, the call only logs and the recorder keeps running.
     */
    public void stopRecorder(boolean supportContinueVoiceRecord, String reason) {
        L.i(TAG, "-----stopRecorder------" + reason);
        if (!supportContinueVoiceRecord)
            Recorder.getRecorder().stopRecorder();
    }

    public void stopIMRecorder(@NonNull Context context) {
        L.i(TAG, "-----stopIMRecorder------");
        Recorder.getRecorder().stopIMRecorder();
    }

    public void addMVMCallBack(RecordCallBack mvmCallBack){
        Recorder.getRecorder().addMVMCallBack(mvmCallBack);
    }

    public void setIMCallBack(RecordCallBack imCallBack){
        Recorder.getRecorder().setIMCallBack(imCallBack);
    }

    public void setMVMStatus(boolean hasMVM){
        Recorder.getRecorder().setMVMStatus(hasMVM);
    }

    public void destroy() {
        if(null != Recorder.getRecorder()) {
            Recorder.getRecorder().stopRecorder();
        }
    }

    /**
     * 获取wav语音数据流
     *
     * @param wavName wav的语音名称,例如wav.pcm
     * @return 返回解析到的wav数据，失败时返回null
     */
    public static byte[] getWavByte(@NonNull Context context, String wavName) {
        try {
            AssetFileDescriptor fd = context.getAssets().openFd(wavName);
            FileInputStream io = fd.createInputStream();
            checkTag("RIFF", io);
            // In a canonical WAV the RIFF size counts the file minus its first 8 bytes, so
            // subtracting 36 more leaves the payload after the 44-byte header. A 32044-byte file
            // stores 32036, giving 32000.
            int riffSize = readLittleEndianInt(io) - 36;
            checkTag("WAVE", io);
            checkTag("fmt ", io);
            int fmtSize = readLittleEndianInt(io);
            // Two-byte fields are read low byte first, as WAV stores them.
            short format = (short) ((io.read() | (io.read() << 8)));
            short channel = (short) ((io.read() | (io.read() << 8)));
            int SampleRate = readLittleEndianInt(io);
            int ByteRate = readLittleEndianInt(io);
            short BlockAlign = (short) (io.read() | (io.read() << 8));
            short BitsPerSample = (short) (io.read() | (io.read() << 8));
            L.d(TAG, "wav format:format:" + format + ",channel:" + channel + ",SampleRate" + SampleRate + ",Fmt:" + fmtSize + ",ByteRate:" + ByteRate + ",BlockAlign:" + BlockAlign + ",BitsPerSample:" + BitsPerSample);
            // Only the plain 16-byte fmt chunk is accepted, which keeps the data tag at a fixed
            // offset.
            if (16 != fmtSize) throw new IOException("fmt chunk length not 16");
            // For 16000 Hz, one channel and 16 bits, ByteRate must be 16000*1*16/8 = 32000, and
            // BlockAlign must be 2.
            if (ByteRate != SampleRate * channel * BitsPerSample / 8) throw new IOException("fmt.ByteRate field inconsistent");
            if (BlockAlign != channel * BitsPerSample / 8) throw new IOException("fmt.BlockAlign field inconsistent");
            checkTag("data", io);
            int musicSize = readLittleEndianInt(io);
            // The data chunk must fit in the payload, and the asset length must equal exactly 44
            // plus riffSize, so files with extra chunks are rejected.
            if (riffSize < musicSize || riffSize != fd.getLength() - 44) {
                throw new IOException("not support format!size not match:" + musicSize + "!=" + riffSize + " or " + (fd.getLength() - 44));
            }
            byte[] bb = new byte[musicSize];
            int offset = 0, readed = 0;
            // Reads at most 8192 bytes per call and loops because read may return fewer. A
            // 20000-byte payload usually takes 8192, 8192, then 3616.
            while (offset < musicSize) {
                readed = musicSize - offset;
                if (readed > 8192) readed = 8192;
                readed = io.read(bb, offset, readed);
                // A read that returns 0 or -1 before the buffer is full ends parsing with an
                // error.
                if (readed <= 0) throw new IOException("Unable to read socket! readed=" + readed);
                offset += readed;
            }
            io.close();
            fd.close();
            return bb;
        } catch (Throwable e) {
            L.e(TAG, e);
            return null;
        }
    }

    /**
     * Combines four successive bytes, least significant first, into an int.
     */
    public static int readLittleEndianInt(FileInputStream io) throws IOException {
        return io.read() | (io.read() << 8) | (io.read() << 16) | (io.read() << 24);
    }

    /**
     * Each tag character must match the next byte of the stream; the first mismatch throws.
     */
    public static void checkTag(String tag, FileInputStream io) throws IOException {
        for (int i = 0; i < tag.length(); i++) {
            if (tag.charAt(i) != io.read()) throw new IOException(tag + " tag not present");
        }
    }

    /**
     * Runs only when auto-pairing is supported, either phone-side or by the car. Discovery starts
     * only if the adapter is on, not already discovering, and has no connected A2DP or headset
     * profile.
     */
    @SuppressLint("MissingPermission")
    public static void startBluetoothDiscoverIfNeed() {
        try {
            PXCForCar pxcForCar = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar();
            if (PXCForCar.supportBtAutoPairViaPhone() || pxcForCar.isSupportBtAutoPair()) {
                BluetoothAdapter bluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
                if (bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !bluetoothAdapter.isDiscovering()
                        && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP) != BluetoothProfile.STATE_CONNECTED
                        && bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET) != BluetoothProfile.STATE_CONNECTED
                ) {
                    boolean discover = bluetoothAdapter.startDiscovery();
                    L.d(TAG, "startDiscovery " + discover + ", isStartDiscoverable = " + BluetoothAutoLinkHelper.getInstance().isStartDiscoverable);
                    // The discoverable request is made at most once while isStartDiscoverable
                    // stays true, and only after discovery actually started.
                    if (discover && !BluetoothAutoLinkHelper.getInstance().isStartDiscoverable) {
                        // Launching an activity goes through the main thread; with no remaining
                        // activity, nothing is requested.
                        CBThreadPoolExecutor.runOnMainThread(() -> {
                            Activity topActivity = ActivityStackManager.getInstance().getLastRemainActivity();
                            if (topActivity != null) {
                                try {
                                    // The flag is set before launching, so a second discovery pass
                                    // does not ask again, even if the launch throws.
                                    BluetoothAutoLinkHelper.getInstance().isStartDiscoverable = true;
                                    topActivity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE), 10014);
                                    L.d(TAG, "startDiscovery android.bluetooth.adapter.action.REQUEST_DISCOVERABLE");
                                } catch (Throwable e) {
                                    L.e(TAG, e);
                                }
                            }
                        });
                    }
                }
            } else {
                L.d(TAG, "NOT SUPPORT AutoPairViaPhone");
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Requests Bluetooth enabling (request code 10001) only when an adapter exists and is off.
     */
    @SuppressLint("MissingPermission")
    public static void enableBlueTooth(@NonNull Activity activity) {
        try {
            // 获取默认蓝牙适配器
            BluetoothAdapter bluetoothAdapter = BluetoothUtil.getDefaultBluetoothAdapter();
            // 本地蓝牙没开时尝试打开蓝牙
            if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
                activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 10001);
                if (activity instanceof BaseActivity) {
                    // While projecting to a screen, except in the Moto/EasyRide configuration, a
                    // toast tells the user to act on the phone and the screen is lit so the system
                    // dialog can be answered.
                    if (MediaProjectService.getInstance().isProjectionConnected() && !Config.isMotoOrEasyRide()) {
                        MToast.show(R.string.please_operation_phone);
                        ((BaseProjectableActivity) activity).lightScreenAndDarkLater();
                    }
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

}
