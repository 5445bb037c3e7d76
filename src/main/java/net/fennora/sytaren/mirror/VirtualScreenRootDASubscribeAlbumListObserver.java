/*
 * Receives a Bundle holding the subscribed album list and reports the outcome by speech. A failed
 * request logs an error and speaks a failure prompt through TTSPresenter. A result whose "list"
 * entry is empty speaks an apology that no favorited programs exist.
 */
package net.fennora.sytaren.mirror;

import android.os.Bundle;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.TtsSpeaker;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.utils.L;

class VirtualScreenRootDASubscribeAlbumListObserver implements SingleObserver<Bundle> {

    @Override // io.reactivex.rxjava3.core.SingleObserver
    public void onSubscribe(@NonNull Disposable disposable) {
    }

    @Override // io.reactivex.rxjava3.core.SingleObserver
    public void onError(Throwable e) {
        L.e("VirtualScreenRootDA", "getSubscribeAlbumList  onError");
        TTSPresenter.getPresenter(MainApplication.getInstance()).naviSpeak("获取节目失败");
    }

    @Override // io.reactivex.rxjava3.core.SingleObserver
    public void onSuccess(Bundle bundle) {
        // Emptiness is judged by the size of the "list" parcelable array, so that entry must be
        // present in the Bundle.
        if (bundle.getParcelableArrayList("list").size() > 0) {
            throw null;
        } else {
            TtsSpeaker.naviSpeak2("抱歉，当前没有收藏节目");
        }
    }
}
