/*
 * Keeps one shared registry of ICarMicRecordCallback listeners, created on first use. The
 * listeners sit in a synchronized list that holds each listener at most once, with the same add
 * and remove rules as the audio play-end dispatcher.
 */
package net.fennora.sytaren.sdk_communication;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public class CarMicRecordDataDispatcher {

    public static CarMicRecordDataDispatcher sInstance;

    /**
     * Checks for null twice, the second time under the class lock, so first calls made at the same
     * time build a single instance.
     */
    public static CarMicRecordDataDispatcher get() {
        if (sInstance == null) {
            synchronized (CarMicRecordDataDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new CarMicRecordDataDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * No callback takes an argument, so a listener learns only which method was invoked.
     */
    public interface ICarMicRecordCallback {

        /**
         * start mic record
         */
        void onStart();


        /**
         * stop mic record
         */
        void onStop();

        /**
         * error mic record
         */
        void onError();

        /**
         * mic record data
         */
        void onRecord();
    }

    /**
     * Raw Collection, so entries are typed only by the add method's parameter.
     */
    public final Collection mListenerContainer = Collections.synchronizedList(new ArrayList<>());

    public CarMicRecordDataDispatcher() {

    }

    /**
     * An entry equal to one already present is skipped. removeListener deletes one matching entry.
     */
    public void addListener(@NonNull ICarMicRecordCallback listener) {
        if (!mListenerContainer.contains(listener)) {
            mListenerContainer.add(listener);
        }
    }

    public void removeListener(@NonNull ICarMicRecordCallback listener) {
        mListenerContainer.remove(listener);
    }

    public void dispatchCarMicRecordData(final byte[] buf) {
    }


    /**
     * 开启车机录音
     */
    public void startCarMicRecord(final boolean isFirst) {
    }

    public void onStartCarMicRecord() {

    }

    public void onStartCarMicRecordError(final int errCode) {

    }

    /**
     * 关闭车机录音
     */
    public void stopCarMicRecord() {

    }

    public void onStopCarMicRecord() {

    }

}
