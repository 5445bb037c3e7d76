/*
 * Handles a single Bundle result. It speaks an apology only when the bundle's "list" parcelable
 * array is empty. On error it logs the failure and speaks a fetch-failure message through the TTS
 * presenter.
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

class FavoriteAlbumObserver implements SingleObserver<Bundle> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // A non-empty list means there is something to play, so nothing is spoken; the bundle is
        // expected to carry a "list" entry.
        if (bundle.getParcelableArrayList("list").size() > 0) {
            return;
        }
        TtsSpeaker.naviSpeak2("抱歉，当前没有收藏节目");
    }

    @Override
    public void onError(Throwable e) {
        L.e("VirtualScreenRootFWNCC","getSubscribeAlbumList  onError");
        TTSPresenter.getPresenter(MainApplication.getInstance()).naviSpeak("获取节目失败");
    }
}
