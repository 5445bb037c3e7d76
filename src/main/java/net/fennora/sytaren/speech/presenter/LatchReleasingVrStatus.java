/*
 * A VR-status request whose every outcome releases the shared latch. A response, a response error,
 * an error or a removal each count it down once, so a thread waiting on the latch is freed
 * whichever way the request ends.
 */
package net.fennora.sytaren.speech.presenter;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_STATUS;
import net.fennora.sytaren.utils.L;

class LatchReleasingVrStatus extends ECP_P2C_VR_STATUS{

        public final CountDownLatch latch;

        public LatchReleasingVrStatus(Context context, CountDownLatch latch) {
            super(context);
            this.latch = latch;
        }

        @Override
        public void onResponseError() {
            super.onResponseError();
            latch.countDown();
        }

        @Override
        public void onError(Throwable t) {
            super.onError(t);
            latch.countDown();
        }

        @Override
        public void onRemove() {
            // Removal skips the base handler and only releases the latch.
            latch.countDown();
        }

        @Override
        public int onResponse() {
            L.d("ECP_P2C_VR_STATUS", "on response.");
            latch.countDown();
            // Returns 0 after releasing, without calling the base onResponse.
            return 0;
        }
    }
