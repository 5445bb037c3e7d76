/*
 * Test pair that, besides the base receivers, registers a screen-touch command and four
 * car-activation commands sharing one ICarActivateCallBack. It switches logcat output on after
 * each connect and off after each disconnect, accepts clients only from the IPv4 loopback address,
 * and holds two test flags that are only stored and read through accessors here.
 */
package net.fennora.sytaren.sdk_communication;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CHECK_CAR_UUID;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CHECK_SN;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_DOWNLOAD_CAR_UUID_LICENSE;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_REGISTER_CAR_UUID;
import net.fennora.sytaren.sdk_communication.R2A.ECP_R2A_SCREEN_TOUCH;
import net.fennora.sytaren.utils.L;

public class PXCForAutoTest extends PXCBasePair {

    public final static String TAG = "PXCForAutoTest";
    public boolean mEnableSaeLicenseTest;
    public boolean enableBtCallTest;

    public PXCForAutoTest(Context context, IPxcCallback pxcCallback, @NonNull ICarActivateCallBack iCarActivateCallBack) {
        // Registered after the base processors, so any of these with the same CMD as a base one
        // replaces it.
        super(context, TAG, pxcCallback);
        registerReceiveCommand(new ECP_R2A_SCREEN_TOUCH(pxcCallback));
        registerReceiveCommand(new ECP_C2P_CHECK_CAR_UUID(pxcCallback, iCarActivateCallBack));
        registerReceiveCommand(new ECP_C2P_DOWNLOAD_CAR_UUID_LICENSE(pxcCallback, iCarActivateCallBack));
        registerReceiveCommand(new ECP_C2P_REGISTER_CAR_UUID(pxcCallback, iCarActivateCallBack));
        registerReceiveCommand(new ECP_C2P_CHECK_SN(pxcCallback, iCarActivateCallBack));
    }

    @Override
    public void release() {
        // The override itself is not synchronized; the pair lock is taken inside super.release.
        super.release();
    }

    @Override
    public void onConnect() {
        super.onConnect();
        // Logcat output is switched on only after the base connect callbacks have run.
        L.enableLogcat(true);
    }

    @Override
    public void onDisconnect() {
        super.onDisconnect();
        L.enableLogcat(false);
    }

    @Override
    public String toString() {
        return TAG;
    }

    @Override
    public boolean isSameClientAddress(@NonNull AbstractSocket client) {
        // 只接受来自127.0.0.1的连接
        return "127.0.0.1".equalsIgnoreCase(client.getHostAddress());
    }

    public boolean isEnableSaeLicenseTest() {
        return mEnableSaeLicenseTest;
    }

    public void setEnableSaeLicenseTest(boolean enableSaeLicenseTest) {
        this.mEnableSaeLicenseTest = enableSaeLicenseTest;
    }

    public void setEnableBtCallTest(Boolean enableBtCallTest) {
        this.enableBtCallTest = enableBtCallTest;
    }

    public Boolean getEnableBtCallTest() {
        return enableBtCallTest;
    }
}
