/*
 * Runs car microphone audio through an echo-cancellation engine and hands the result back to
 * ECP_C2P_MICRECORD_DATA. push queues each buffer as message 1 on a dedicated handler thread and
 * counts it; that thread appends the bytes to a RepackageByte, which emits fixed-size packages to
 * processPackage, which calls ISSSEPresenter.process and forwards full output blocks through
 * onEchoResult. initSucceed creates the repackager and engine, so audio pushed before it is
 * dropped. release destroys the engine, quits the thread and clears the singleton.
 */
package net.fennora.sytaren.speech.echocancel;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.concurrent.atomic.AtomicLong;

import net.fennora.sytaren.RepackageByte;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_MICRECORD_DATA;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_START_CAR_MICRECORD;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.L;

/**
 * 讯飞回声消除算法
 */
public class ISSSEEchoCancel implements ECP_C2P_MICRECORD_DATA.IEchoCancelProcesser {
    public static final int DEFAULT_SAMPLE_RATE = 16000;
    private ISSSEPresenter presenter;
    /**
     * Buffers queued but not yet handled: incremented in push, decremented after each is handled,
     * reset by clear.
     */
    private final AtomicLong pushCount = new AtomicLong(0);

    /**
     * Stays -1 until init runs; initSucceed reports true only when it is 0.
     */
    private int initResult = -1;
    /**
     * Reused for every package; outLength[0] receives the output sample count.
     */
    private final byte[] outBuffer = new byte[4096];
    private int[] outLength = new int[2];
    private RepackageByte repackager;
    private final HandlerThread thread;
    private final Handler handler;
    private final ECP_C2P_MICRECORD_DATA micRecordData;
    /**
     * Serializes repackager appends on the handler thread with engine teardown in release.
     */
    private final Object processLock = new Object();

    private ISSSEEchoCancel() {
        thread = new HandlerThread("IssseEcho");
        thread.start();
        micRecordData = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getMicRecordDataInstance();
        handler = new Handler(thread.getLooper()) {
            @Override
            public void dispatchMessage(@NonNull Message msg) {
                // Only message 1 carries audio; arg1 holds the valid byte count of obj.
                if (msg.what != 1) return;
                byte[] bytes = (byte[]) msg.obj;
                int length = msg.arg1;
                try {
                    synchronized (processLock) {
                        if (repackager != null) repackager.appendData(bytes, 0, length);
                    }
                } catch (Exception e) {
                    L.e("ISSSEEchoCancel", e);
                } finally {
                    // In finally so the count drops even when appending throws.
                    pushCount.decrementAndGet();
                }
            }
        };
    }

    private static ISSSEEchoCancel instance;

    public static synchronized ECP_C2P_MICRECORD_DATA.IEchoCancelProcesser getInstance() {
        if (instance == null) instance = new ISSSEEchoCancel();
        return instance;
    }

    @Override
    public synchronized void clear() {
        handler.removeMessages(1);
        pushCount.set(0);
    }

    @Override
    public long getCnt() {
        return pushCount.get();
    }

    @Override
    public boolean initSucceed() {
        // Setup runs once; later calls return the cached result, failed or not.
        if (presenter == null) {
            presenter = new ISSSEPresenter();
            ECP_P2C_START_CAR_MICRECORD record = ECP_P2C_START_CAR_MICRECORD.getInstance(MainApplication.getInstance());
            int mic = record.getMic_number();
            int ref = record.getRef_number();
            // 512 bytes per channel, i.e. 256 two-byte samples, matching the 256 passed to
            // process; one mic plus one ref gives 1024-byte packages.
            int inputLength = (mic + ref) * 512;
            repackager = new RepackageByte(inputLength) {
                @Override
                public void onOnePackageFinished(byte[] data) {
                    processPackage(data);
                }
            };
            initResult = presenter.init(record.getMic_number(), record.getRef_number());
        }
        return initResult == 0;
    }

    @Override
    public void onEngineEnd() {
        clear();
    }

    @Override
    public synchronized void push(byte[] bytes, int length) {
        pushCount.incrementAndGet();
        handler.sendMessage(handler.obtainMessage(1, length, 0, bytes));
    }

    @Override
    public void release() {
        clear();
        synchronized (processLock) {
            if (presenter != null) {
                presenter.release();
                presenter = null;
            }
        }
        if (thread != null) thread.quit();
        // Cleared so the next getInstance builds a new object with a new thread.
        instance = null;
    }

    private void processPackage(byte[] bytes) {
        if (presenter == null) return;
        // A nonzero return logs and drops this package.
        int ret = presenter.process(bytes, 256, outBuffer, outLength);
        if (ret != 0) {
            L.v("ISSSEEchoCancel", "isssePresenter.process error:" + ret + " length:" + outLength[0] * 2);
            return;
        }
        // Only a full 256-sample block (512 bytes) is forwarded, and written to a debug file when
        // enabled.
        if (outLength[0] == 256) {
            if (DebugManager.get().isWriteVoice2File()) ECP_C2P_MICRECORD_DATA.append2File(outBuffer, 2 * outLength[0], "car_mic_record_issse_echo");
            micRecordData.onEchoResult(outBuffer, outLength[0] * 2);
        } else {
            L.e("ISSSEEchoCancel", "process " + bytes.length + ", out:" + outLength[0] * 2);
        }
    }

}
