/*
 * Pair for an MCU client that registers client-info, mirror-start and OTA receivers and tracks
 * which control thread delivered the latest client info. setClientInfo quits the thread that
 * delivered the previous info and records the calling thread's id; onControlThreadQuit clears the
 * info and notifies the callback when that recorded thread ends. Connect changes reach the
 * callback before the base callback lists run, and the static support checks read bits from a
 * stored function mask.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.sdk_communication.mcu.C2P.MCU_C2P_CHECK_OTA;
import net.fennora.sytaren.sdk_communication.mcu.C2P.MCU_C2P_CLIENT_INFO;
import net.fennora.sytaren.sdk_communication.mcu.C2P.MCU_C2P_START_MIRROR;
import net.fennora.sytaren.sdk_communication.mcu.C2P.MCU_C2P_START_OTA;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class PXCForMCULite extends PXCBasePair {

    @Nullable
    public MCU_C2P_CLIENT_INFO mClientInfo;
    /**
     * -1 means no client info is recorded; closeC2P acts only on positive ids.
     */
    public long mClientInfoThreadId = -1;

    public PXCForMCULite(final Context context, IPxcCallback pxcCallback,
                         @NonNull ICarActivateCallBack iCarActivateCallBack) {
        super(context, "PXCForMCULite", pxcCallback);
        registerReceiveCommand(new MCU_C2P_CLIENT_INFO(pxcCallback, iCarActivateCallBack));
        registerReceiveCommand(new MCU_C2P_START_MIRROR(pxcCallback));
        registerReceiveCommand(new MCU_C2P_CHECK_OTA(pxcCallback));
        registerReceiveCommand(new MCU_C2P_START_OTA(pxcCallback));
    }

    /**
     * The stored id is the calling thread's, so the info is cleared later when that thread reports
     * quitting.
     */
    public synchronized void setClientInfo(MCU_C2P_CLIENT_INFO mClientInfo) {
        closeC2P();
        mClientInfoThreadId = Thread.currentThread().getId();
        this.mClientInfo = mClientInfo;
    }

    @Nullable
    public MCU_C2P_CLIENT_INFO getClientInfo() {
        return mClientInfo;
    }

    @Override
    public synchronized void onControlThreadQuit(long threadId) {
        if(mClientInfoThreadId == threadId){
            mClientInfo = null;
            mClientInfoThreadId = -1;
            mPxcCallback.onClientInfoConnectionDisconnect();
            L.d(TAG, "clear client info!");
        }
    }

    @Override
    public void closeC2P() {
        // Only the first control thread with the recorded id is considered, and it is quit only if
        // still alive.
        if(mClientInfoThreadId > 0){
            synchronized (mCtrlThreads) {
                for (ServerCtrlExecuteThread mCtrlThread : mCtrlThreads) {
                    if (mCtrlThread.getId() == mClientInfoThreadId) {
                        if (mCtrlThread.isAlive()) {
                            L.e(TAG, "disconnect C2P connection!");
                            mCtrlThread.quit();
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void closeP2C() {
        try{
            // Unlike release, this leaves the inbound control threads running.
            if (mReverseServerCtrlExecuteConnection != null) {
                L.d(TAG, "closeP2C");
                mReverseServerCtrlExecuteConnection.quit();
                mReverseServerCtrlExecuteConnection = null;
            }
        }catch(Exception e){
            L.e(TAG,e);
        }
    }

    @Override
    public synchronized void onConnect() {
        // The callback hears about the change before the base onConnect lists run; onDisconnect
        // keeps the same order.
        this.mPxcCallback.onPxcForMCULiteConnectChanged(true);
        super.onConnect();
    }

    @Override
    public synchronized void onDisconnect() {
        this.mPxcCallback.onPxcForMCULiteConnectChanged(false);
        super.onDisconnect();
    }

    // GPS support flag bit
    public static boolean supportGPS() {
        // Example: a mask of 6 (binary 110) gives 6 & 4 = 4, so GPS is supported, and 6 & 2 = 2,
        // so weather is too; a mask of 1 gives false for both.
        return (SpUtil.getSupportFunction(0) & 4) == 4;
    }

    // Weather support flag bit
    public static boolean supportWeather() {
        return (SpUtil.getSupportFunction(0) & 2) == 2;
    }

    @Override
    public int getHeartBeatFrequency() {
        // Doubles the base value of 2.
        return 4;
    }

    @Override
    public String toString() {
        return TAG;
    }
}
