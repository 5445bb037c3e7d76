/*
 * Counts down the latch given at construction on each way this VR status command can finish:
 * response, removal, error or response error. A thread waiting on that latch is therefore released
 * whichever of these happens.
 */
package net.fennora.sytaren.common.base;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.sytaren.utils.L;

class LatchReleasingVrStatusCmd extends ECP_P2C_VR_STATUS {

    public final CountDownLatch latch;

    public LatchReleasingVrStatusCmd(Context context, CountDownLatch latch) {
        super(context);
        this.latch = latch;
    }

    @Override
    public int onResponse() {
        L.d("ECP_P2C_VR_STATUS", "on response.");
        this.latch.countDown();
        return 0;
    }

    @Override
    public void onRemove() {
        this.latch.countDown();
    }

    @Override
    public void onError(Throwable throwable) {
        // The superclass handling runs before the count-down, here and in onResponseError.
        super.onError(throwable);
        this.latch.countDown();
    }

    @Override
    public void onResponseError() {
        super.onResponseError();
        this.latch.countDown();
    }
}
