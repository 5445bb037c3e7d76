/*
 * Listens for Bluetooth SCO audio state broadcasts and uses them to drive registered listeners and
 * reconnection attempts. A CONNECTED state schedules notifyRunnable on the main thread after 500
 * ms, which resets the retry count and hands notifyListeners to the thread pool. notifyListeners
 * calls each listener's onScoConnected under the listeners lock and unregisters those that return
 * true. A DISCONNECTED state cancels that pending notification and, while ScoStateManager still
 * needs Bluetooth capture, asks it to reset SCO, up to a retry limit. scoState is written on the
 * broadcast thread and read on the pool thread during notification.
 */
package net.fennora.sytaren.speech.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.Iterator;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.utils.ScoStateManager;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.L;

public class ScoStateReceiver extends BroadcastReceiver {

    /**
     * Last state from a handled broadcast, or -1 when the intent lacks the extra. notifyListeners
     * stops calling listeners as soon as it reads DISCONNECTED here.
     */
    public int scoState = AudioManager.SCO_AUDIO_STATE_DISCONNECTED;
    /**
     * Also the lock for registration, clearing and notification. registerScoStateListener keeps
     * null entries and duplicates out of it.
     */
    public final ArrayList<OnScoConnectListener> listeners = new ArrayList<>();

    public ScoStateReceiver() {
        super();
    }

    /**
     * Cancelled by a DISCONNECTED broadcast, so a link that drops within the 500 ms delay reaches
     * no listener and keeps the current retry count.
     */
    public final Runnable notifyRunnable = () -> {
        sRetryCount = 0;
        postNotifyListeners();
    };

    /**
     * Counts the SCO resets requested since the last connection, and resets stop once it reaches
     * 10. Starting at 5 allows five resets (counts 5 to 9) before the first connection, and each
     * connection's reset to 0 allows ten.
     */
    public int sRetryCount = 5;

    /**
     * Runs on a pool thread, reached only through postNotifyListeners.
     */
    public final void notifyListeners() {
        if (listeners.isEmpty()) {
            return;
        }
        // Runs before the lock, once per call while any listener is registered, even if the loop
        // then stops at once because SCO is disconnected.
        ScoStateManager.getInstance().acquireMusicPlayEventForBlueTooth(1.0f, true);
        synchronized (listeners) {
            Iterator<OnScoConnectListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                // Checked before each listener, so a disconnect arriving mid-loop leaves the
                // remaining listeners uncalled but still registered for the next connection.
                if (scoState == AudioManager.SCO_AUDIO_STATE_DISCONNECTED || listeners.isEmpty())
                    break;
                OnScoConnectListener listener = iter.next();
                if (listener == null) {
                    continue;
                }
                // a listener that reports itself handled is removed
                if (listener.onScoConnected() &&
                        listeners.contains(listener)) {
                    try {
                        iter.remove();
                    } catch (Exception e) {
                        L.e("ScoStateReceiver", e);
                    }
                }
            }
        }
    }

    /**
     * Does the same work as notifyRunnable but without the 500 ms delay.
     */
    public final void resetAndNotify() {
        sRetryCount = 0;
        postNotifyListeners();
    }

    /**
     * The lock covers only the submission; notifyListeners takes it again on the pool thread.
     */
    public final void postNotifyListeners() {
        synchronized (listeners) {
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(this::notifyListeners);
        }
    }

    public int getScoState() {
        return scoState;
    }

    public void onBreakAll() {
        synchronized (listeners) {
            listeners.clear();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED.equals(intent.getAction())) {
            // With neither profile connected the broadcast is ignored and scoState keeps its
            // previous value.
            if (!BluetoothUtil.isBlueToothHeadsetConnected() && !BluetoothUtil.isBlueToothA2DPConnected()) {
                return;
            }
            scoState = intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1);
            L.d("ScoStateReceiver", "sco state = " + scoState);
            switch (scoState) {
                case AudioManager.SCO_AUDIO_STATE_CONNECTED:
                    CBThreadPoolExecutor.runOnMainThread(notifyRunnable, 500);
                    break;
                case AudioManager.SCO_AUDIO_STATE_DISCONNECTED:
                    boolean isInCallState = PhoneListenerUtils.getInstance(context).isIncoming() ||
                            PhoneListenerUtils.getInstance(context).isOutcoming();
                    StringBuilder builder = new StringBuilder();
                    builder.append("sco disconnect!, isInPhoneState = ").append(isInCallState)
                            .append(", supportBluetoothVoice = ")
                            .append(EngineManager.getSettings().supportBluetoothVoice());
                    L.d("ScoStateReceiver", builder.toString());
                    CBThreadPoolExecutor.removeOnMainDelayRunnable(notifyRunnable);
                    // retry the SCO connection a limited number of times
                    if (ScoStateManager.getInstance().needCollectByBluetooth()) {
                        if (sRetryCount < 10) {
                            ScoStateManager.getInstance().resetBluetoothScoState(true);
                            sRetryCount++;
                        }
                    }
                    break;
                case AudioManager.SCO_AUDIO_STATE_CONNECTING:
                default:
                    break;
            }
        }

    }

    public interface OnScoConnectListener {
        boolean onScoConnected();

        boolean onScoDisconnect();
    }

    /**
     * Null and already-registered listeners are ignored, so a listener is called at most once per
     * notification pass.
     */
    public void registerScoStateListener(OnScoConnectListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                return;
            }
            listeners.add(listener);
        }
    }
}
