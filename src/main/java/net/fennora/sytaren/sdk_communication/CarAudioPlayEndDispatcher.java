/*
 * Sends an end-of-playback event for an ECP_AUDIO_TYPE to every registered
 * ICarAudioPlayEndListener through one shared instance that is created on first use. Listeners
 * live in a synchronized list that holds each one only once. dispatchAudioPlayEnd gives the
 * notification loop to the executor from CBThreadPoolExecutor as a task, so the listeners run
 * wherever that executor runs the task.
 */
package net.fennora.sytaren.sdk_communication;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import net.fennora.sytaren.CBThreadPoolExecutor;

public class CarAudioPlayEndDispatcher {

    /**
     * The null check is repeated inside the class lock, so two threads that call this at the same
     * time on first use create only one instance.
     */
    public static CarAudioPlayEndDispatcher get() {
        if (sInstance == null) {
            synchronized (CarAudioPlayEndDispatcher.class) {
                if (sInstance == null) {
                    sInstance = new CarAudioPlayEndDispatcher();
                }
            }
        }
        return sInstance;
    }

    /**
     * 实例
     */
    public static CarAudioPlayEndDispatcher sInstance;

    /**
     * 车机音频播放结束 Listener 容器
     */
    public final Collection mListenerContainer = Collections.synchronizedList(new ArrayList<>());

    /**
     * 车机音频播放结束
     */
    public interface ICarAudioPlayEndListener {

        /**
         * 车机音频播放结束
         */
        void onCarAudioPlayEnd(@NonNull ECP_AUDIO_TYPE audio_type);
    }

    public CarAudioPlayEndDispatcher() {

    }

    /**
     * Listeners are compared with equals, so registering the same listener twice leaves one entry
     * and it is called once per dispatch.
     */
    public void addListener(@NonNull ICarAudioPlayEndListener listener) {
        if (!mListenerContainer.contains(listener)) {
            mListenerContainer.add(listener);
        }
    }

    public void removeListener(@NonNull ICarAudioPlayEndListener listener) {
        mListenerContainer.remove(listener);
    }

    public void dispatchAudioPlayEnd(final @NonNull ECP_AUDIO_TYPE audio_type) {
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            // Iterating a synchronized list must hold the list's own lock. Holding it also makes
            // addListener and removeListener on other threads wait until every listener has been
            // called.
            synchronized (mListenerContainer) {
                for (Object object : mListenerContainer) {
                    ICarAudioPlayEndListener listener = (ICarAudioPlayEndListener) object;
                    listener.onCarAudioPlayEnd(audio_type);
                }
            }
        });
    }
}
