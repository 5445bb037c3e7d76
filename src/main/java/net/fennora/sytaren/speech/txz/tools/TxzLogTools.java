package net.fennora.sytaren.speech.txz.tools;

import android.util.Log;

import net.fennora.sytaren.speech.txz.tmp.ITmpILog;
import net.fennora.sytaren.utils.L;

/**
 * Writes the TXZ engine's log lines into the app's log, at the priority the engine gives.
 */
public class TxzLogTools implements ITmpILog {
    public static final String TAG = "TXZ";

    @Override
    public void log(int priority, String tag, String message) {
        String text = tag + ": " + message;
        switch (priority) {
            case Log.ERROR:
            case Log.ASSERT:
                L.e(TAG, text);
                break;
            case Log.WARN:
                L.w(TAG, text);
                break;
            case Log.INFO:
                L.i(TAG, text);
                break;
            default:
                L.d(TAG, text);
                break;
        }
    }
}
