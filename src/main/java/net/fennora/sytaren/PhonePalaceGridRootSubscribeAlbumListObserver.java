/*
 * Checks a subscribed-album result bundle. It speaks an apology when the bundle's "list" entry is
 * empty and a failure message on error; a non-empty list needs no action here.
 */
package net.fennora.sytaren;

import android.os.Bundle;

import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.log.TtsSpeaker;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.utils.L;

class PhonePalaceGridRootSubscribeAlbumListObserver implements SingleObserver<Bundle> {
    PhonePalaceGridRootSubscribeAlbumListObserver() {
    }

    @Override
    public void onSubscribe(@NonNull Disposable disposable) {
    }

    @Override
    public void onSuccess(Bundle bundle) {
        // A count of one or more ends handling silently; only zero reaches the apology.
        if (bundle.getParcelableArrayList("list").size() > 0) {
            return;
        }
        TtsSpeaker.naviSpeak2("抱歉，当前没有收藏节目");
    }

    @Override
    public void onError(Throwable e) {
        // The error is logged and then spoken through TTSPresenter, while the empty case above
        // uses TtsSpeaker.
        L.e("PhonePalaceGridRoot", "getSubscribeAlbumList  onError");
        TTSPresenter.getPresenter(MainApplication.getInstance()).naviSpeak("获取节目失败");
    }
}
