package net.fennora.sytaren.music.utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleTransformer;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * Runs a Single's work on the io scheduler and delivers its result on the main thread.
 */
public class RxUtil {
    public static <T> SingleTransformer<T, T> ioHelper() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
