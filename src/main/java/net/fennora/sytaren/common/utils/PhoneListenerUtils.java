/*
 * Tracks the device's call state and forwards its transitions to registered IPhoneListener
 * callbacks. startListen and stopListen pass work to CBThreadPoolExecutor.runOnMainThread. When
 * both the app's target SDK and the device are API 31 or newer, that work registers or unregisters
 * a TelephonyCallback plus a broadcast receiver that only logs; otherwise it uses the legacy
 * PhoneStateListener. Both callbacks update the shared incoming and outcoming flags and call the
 * matching notify method, which walks a snapshot of the listener list. Ringing and answer
 * notifications also call VoiceBridge's imReleaseCache, and call end sends a PHOEN_END broadcast.
 */
package net.fennora.sytaren.common.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import androidx.annotation.RequiresApi;

import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.inter.IPhoneListener;
import net.fennora.sytaren.utils.L;

public class PhoneListenerUtils {
    private static final String TAG = "PhoneListenerUtils";

    /**
     * Registered callbacks; Vector's own synchronization covers the copies taken by the notify
     * methods.
     */
    private final Vector listeners = new Vector();
    /**
     * Last number seen by the legacy listener, which overwrites it on every state change, possibly
     * with null or an empty string. The API 31 callback never writes it, so there it holds only
     * what setPhoneNumber stored.
     */
    private String phoneNumber;
    /**
     * incoming is set on RINGING and outcoming on OFFHOOK, and both stay set until IDLE, so an
     * answered incoming call has both true.
     */
    private boolean incoming = false;
    private boolean outcoming = false;
    /**
     * True only after a registration in startPhoneStateListening; cleared by
     * stopPhoneStateListening or by a missing permission.
     */
    private boolean listeningPhoneState = false;
    private MyPhoneStateListener phoneStateListener;
    private MyTelephonyCallback telephonyCallback;
    private TelephonyManager telephonyManager;
    private PhoneStateReceiver phoneStateReceiver;
    /**
     * Broadcast action sent each time the call state returns to idle.
     */
    public static final String PHOEN_END = "phone_end";

    private static PhoneListenerUtils instance = null;
    private final Context context;

    /**
     * Double-checked singleton; only the context from the first call is used, and only its
     * application context is kept.
     */
    public static PhoneListenerUtils getInstance(Context context) {
        if (instance == null) {
            synchronized (PhoneListenerUtils.class) {
                if (instance == null) {
                    instance = new PhoneListenerUtils(context);
                }
            }
        }
        return instance;
    }

    private PhoneListenerUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized void addPhoneListener(IPhoneListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    /**
     * True from RINGING or OFFHOOK until the next IDLE. Example: the states before a ring, after
     * it, after answering and after hanging up give false, true, true, false.
     */
    public boolean isInPhoneCallState() {
        return this.isIncoming() || this.isOutcoming();
    }

    public boolean isIncoming() {
        return this.incoming;
    }

    public boolean isListenPhoneState() {
        return this.listeningPhoneState;
    }

    public boolean isOutcoming() {
        return this.outcoming;
    }

    public synchronized void removePhoneListener(IPhoneListener listener) {
        this.listeners.remove(listener);
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void startListen() {
        CBThreadPoolExecutor.runOnMainThread(() -> PhoneListenerUtils.this.startPhoneStateListening());
    }

    /**
     * The listener list is cleared at once on the calling thread, before the posted unregistration
     * runs; a later startListen begins with no listeners.
     */
    public void stopListen() {
        CBThreadPoolExecutor.runOnMainThread(() -> PhoneListenerUtils.this.stopPhoneStateListening());
        this.listeners.clear();
    }

    /**
     * Pre-API-31 path; the platform passes a number along with each state change.
     */
    private final class MyPhoneStateListener extends PhoneStateListener {

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            String info = "has number";
            if(incomingNumber==null || incomingNumber.length()<=0) info = "not has number";
            L.d(TAG, String.format("api:%s onCallStateChanged() state:%s, %s", Build.VERSION.SDK_INT, state, info));
            // The number is stored before the switch so the notify methods below pass it on.
            phoneNumber = incomingNumber;
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    L.d(TAG, "CALL_STATE_IDLE");
                    incoming = false;
                    outcoming = false;
                    notifyPhoneEnd();
                    break;
                // OFFHOOK covers both an answered incoming call and a dialed outgoing one, so
                // outcoming is set in either case.
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    L.d(TAG, "CALL_STATE_OFFHOOK");
                    outcoming = true;
                    notifyPhoneAnswer();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    L.d(TAG, "CALL_STATE_RINGING");
                    incoming = true;
                    notifyPhoneRinging();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Used when both the target SDK and the device are API 31 or newer. This callback gets no
     * number, so listeners receive whatever phoneNumber already holds.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    private final class MyTelephonyCallback extends TelephonyCallback implements TelephonyCallback.CallStateListener {
        @Override
        public void onCallStateChanged(int state) {
            L.d(TAG, String.format("api:%s (>=31) onCallStateChanged() state:%s", Build.VERSION.SDK_INT, state));
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    L.d(TAG, "CALL_STATE_IDLE");
                    incoming = false;
                    outcoming = false;
                    notifyPhoneEnd();
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    L.d(TAG, "CALL_STATE_OFFHOOK");
                    outcoming = true;
                    notifyPhoneAnswer();
                    break;
                case TelephonyManager.CALL_STATE_RINGING:
                    L.d(TAG, "CALL_STATE_RINGING");
                    incoming = true;
                    notifyPhoneRinging();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Chooses the registration path from the target SDK and the running API level. The same test
     * in stopPhoneStateListening must match so that the right object is unregistered.
     */
    private void startPhoneStateListening() {
        // The manager is fetched once and cached; without it nothing is registered and
        // listeningPhoneState keeps its old value.
        if (this.telephonyManager == null && this.context != null) {
            this.telephonyManager = (TelephonyManager) this.context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        if (this.telephonyManager == null) {
            return;
        }

        if (this.context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (this.phoneStateListener == null) {
                this.phoneStateListener = new MyPhoneStateListener();
            }
            this.telephonyManager.listen(this.phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

            this.listeningPhoneState = true;
        } else if (this.context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            this.listeningPhoneState = false;
            L.d(TAG, "not have permission READ_PHONE_STATE");
        } else {
            if (this.telephonyCallback == null) {
                this.telephonyCallback = new MyTelephonyCallback();
            }
            // Callbacks run on the main executor, so on this path the state fields are written on
            // the main thread.
            this.telephonyManager.registerTelephonyCallback(context.getMainExecutor(), telephonyCallback);
            // The receiver is registered once; stopPhoneStateListening nulls it so the next start
            // registers a new one.
            if (this.phoneStateReceiver == null) {
                this.phoneStateReceiver = new PhoneStateReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
                // The exported flag lets broadcasts from outside the app, such as these system
                // actions, reach the receiver.
                context.registerReceiver(phoneStateReceiver, filter, Context.RECEIVER_EXPORTED);
            }
            listeningPhoneState = true;
        }
        L.d(TAG, "startListener");
    }

    /**
     * Only logs the action and every extra key and value; it neither changes call state nor
     * notifies listeners.
     */
    private final class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            L.w(TAG, "action: " + intent.getAction());
            Bundle bundle = intent.getExtras();

            // log all key/value
            if(bundle != null) {
                Set<String> keys = bundle.keySet();
                if(keys != null && keys.size() >0) {
                    for(String key : keys) {
                        L.v(TAG, "key:"+key + " value:" + bundle.get(key));
                    }
                } else {
                    L.w(TAG, "extras null");
                }
            } else {
                L.w(TAG, "extras null");
            }
        }
    }

    /**
     * Reverses startPhoneStateListening on the same branch and nulls each registered object, so
     * calling it twice, or before any start, only clears the flag.
     */
    private void stopPhoneStateListening() {
        if (this.telephonyManager == null && this.context != null) {
            this.telephonyManager = (TelephonyManager) this.context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
        }

        if (this.telephonyManager == null) {
            return;
        }

        if (this.context.getApplicationInfo().targetSdkVersion < Build.VERSION_CODES.S || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            if (this.phoneStateListener != null) {
                this.telephonyManager.listen(this.phoneStateListener, android.telephony.PhoneStateListener.LISTEN_NONE);
                this.phoneStateListener = null;
            }
        } else {
            if (this.telephonyCallback != null) {
                this.telephonyManager.unregisterTelephonyCallback(this.telephonyCallback);
                this.telephonyCallback = null;
            }
            if (this.phoneStateReceiver != null) {
                this.context.unregisterReceiver(phoneStateReceiver);
                this.phoneStateReceiver = null;
            }
        }

        this.listeningPhoneState = false;
        L.d(TAG, "stopListen");
    }

    /**
     * Null entries are skipped; after all listeners run, VoiceBridge's imReleaseCache is called.
     */
    private void notifyPhoneRinging() {
        // 避免在主线程中遍历时影响添加监听器
        Vector listener = new Vector(this.listeners);
        Iterator iterator = listener.iterator();

        while(iterator.hasNext()) {
            IPhoneListener mlistener = (IPhoneListener)iterator.next();
            if (mlistener != null) {
                mlistener.onPhoneRinging(this.phoneNumber);
            }
        }

        VoiceBridge.getImpl().imReleaseCache();
    }

    /**
     * Same snapshot walk as notifyPhoneRinging, passing the stored number to onPhoneAnswer,
     * followed by the same cache release.
     */
    private void notifyPhoneAnswer() {
        Vector listener = new Vector(this.listeners);
        Iterator iterator = listener.iterator();

        while(iterator.hasNext()) {
            IPhoneListener mlistener = (IPhoneListener)iterator.next();
            if (mlistener != null) {
                mlistener.onPhoneAnswer(this.phoneNumber);
            }
        }

        VoiceBridge.getImpl().imReleaseCache();
    }

    /**
     * Listeners run first, then a PHOEN_END broadcast with no extras is sent from the application
     * context.
     */
    private void notifyPhoneEnd() {
        Vector listener = new Vector(this.listeners);
        Iterator iterator = listener.iterator();

        while(iterator.hasNext()) {
            IPhoneListener mlistener = (IPhoneListener)iterator.next();
            if (mlistener != null) {
                mlistener.onPhoneEnd();
            }
        }

        Intent intent = new Intent();
        intent.setAction(PHOEN_END);
        this.context.sendBroadcast(intent);
    }
}
