/*
 * Keeps the remote peer's address in SpUtil preferences and uses it to reconnect, and sends a
 * stop-service command while waiting briefly for its outcome. saveRemoteAddress and
 * clearRemoteAddress maintain the key_remote_address entry that connectFormerCar reads.
 * connectFormerCar and waitSendStopResponse both block the calling thread: the first sleeps one
 * second between failed attempts, and the second waits up to one second on the caller's latch.
 * pauseConnect is the shared flag that ends the reconnect loop.
 */
package net.fennora.sytaren.utils;

import android.app.Application;

import androidx.annotation.NonNull;

import java.net.InetAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.MDNSClient;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_STOP_SERVICE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;

public class PxcUtils {

    /**
     * Checked at the start of every reconnect attempt; no method in this class sets it back to
     * false, so once pauseConnect() has run, each later connectFormerCar leaves its loop before
     * any attempt.
     */
    public static volatile boolean pauseConnect = false;

    public static void saveRemoteAddress(InetAddress inetAddress, int accessType) {
        // Only access types 2 and 6 keep an address; any other type or a null address deletes the
        // stored one. A null host address is stored as an empty string, which connectFormerCar
        // treats as no address.
        if (inetAddress != null && (accessType == 2 || accessType == 6)) {
            SpUtil.put(MainApplication.getInstance(), "key_remote_address", inetAddress.getHostAddress() == null ? "" : inetAddress.getHostAddress());
            L.cd("PxcUtils", "saveRemoteAddress: " + (inetAddress.getHostAddress() == null ? "" : inetAddress.getHostAddress()));
        } else {
            SpUtil.remove(MainApplication.getInstance(), "key_remote_address");
            L.cd("PxcUtils", "removeRemoteAddress: ");
        }
    }

    public static void clearRemoteAddress() {
        SpUtil.remove(MainApplication.getInstance(), "key_remote_address");
        L.cd("PxcUtils", "clearRemoteAddress: ");
    }

    public static void pauseConnect() {
        pauseConnect = true;
    }

    public static void connectFormerCar() {
        Application application = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
        String remoteAddress = SpUtil.getString(application, "key_remote_address", "");
        if (remoteAddress.isEmpty()) {
            L.d("PxcUtils", "connectFormerCar: no former car");
            return;
        }
        try {
            // Nothing is tried unless a WLAN or P2P interface is found; the stored value is a
            // literal address from getHostAddress, so getByName parses it without a name lookup.
            if (MDNSClient.findWlanOrP2pInterface()) {
                InetAddress inetAddress = InetAddress.getByName(remoteAddress);
                int maxWaitTime = 3;
                boolean isConnected = false;
                // The counter starts at 3 and drops after each failed attempt, and the loop ends
                // once it is below zero: at most four attempts (3, 2, 1, 0, then -1), each failure
                // followed by a one-second sleep.
                while (true) {
                    if (pauseConnect) {
                        L.d("PxcUtils", "connectFormerCar: pause");
                        break;
                    }
                    // If a connection is already in progress or established, the loop stops
                    // without trying and isConnected stays false.
                    if (!pxcForCar.isConnecting() && !pxcForCar.isC2PConnected()) {
                        boolean isSucceed = MDNSClient.getInstance().tryConnectToServer(inetAddress, 10930, null);
                        if (isSucceed) {
                            isConnected = true;
                            break;
                        } else {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                L.e("PxcUtils", "connectFormerCar: " + e);
                            }
                        }
                    } else {
                        L.d("PxcUtils", "connectFormerCar: isConnecting");
                        break;
                    }

                    maxWaitTime--;

                    if (maxWaitTime < 0) {
                        break;
                    }
                }
                L.cd("PxcUtils", "connectFormerCar: " + isConnected + " inetAddress = " + remoteAddress);
            }
        } catch (Exception e) {
            L.e("PxcUtils", "connectFormerCar: " + e.getMessage());
        }
    }

    /**
     * When not connecting it returns at once and the latch is left untouched, so its count stays
     * as the caller set it.
     */
    public static void waitSendStopResponse(@NonNull final CountDownLatch countDownLatch) {
        Application application = MainApplication.getInstance();
        // 非连接中直接返回
        if (!PXCService.getInstance(application).getPXCForCar().isConnecting()) {
            L.d("PxcUtils", "waitSendStopResponse: not connecting");
            return;
        }
        // Each outcome of the stop command (response, error, removal or unsupported) counts the
        // latch down once before the base behaviour runs, so a latch of count 1 is released by
        // whichever comes first.
        PXCService.getInstance(application).getPXCForCar().addSendCmdIfConnected(new ECP_P2C_STOP_SERVICE(application) {
            @Override
            public int onResponse() {
                countDownLatch.countDown();
                return super.onResponse();
            }

            @Override
            public void onError(Throwable e) {
                countDownLatch.countDown();
                super.onError(e);
            }

            @Override
            public void onRemove() {
                countDownLatch.countDown();
                super.onRemove();
            }

            @Override
            public void unsupported() {
                countDownLatch.countDown();
                super.unsupported();
            }
        });

        try {
            synchronized (countDownLatch) {
                // Waits at most 1000 ms and discards the result of await, so a caller can tell
                // whether the command finished only from the latch's count; an interrupt ends the
                // wait early and is ignored.
                countDownLatch.await(1000, TimeUnit.MILLISECONDS);
            }
        } catch (InterruptedException ignore) {
        }
    }
}
