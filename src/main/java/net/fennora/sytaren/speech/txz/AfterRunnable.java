package net.fennora.sytaren.speech.txz;

import net.fennora.sytaren.utils.L;

/**
 * Run after the interceptor's reply has been spoken. Subclasses override run() and call
 * super.run() first, which records that the reply finished.
 */
public class AfterRunnable implements Runnable {
    private static final String TAG = "AfterRunnable";

    @Override
    public void run() {
        L.d(TAG, "reply spoken, running after-action");
    }
}
