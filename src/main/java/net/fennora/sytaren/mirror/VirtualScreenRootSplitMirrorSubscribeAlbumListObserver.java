/*
 * Observer of a bundle that holds a subscribed album list under the key list. An empty list leads
 * to a spoken notice that there are no favorites, and an error leads to a spoken load failure.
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

class VirtualScreenRootSplitMirrorSubscribeAlbumListObserver implements SingleObserver<Bundle> {
    @Override
    public void onSubscribe(@NonNull Disposable d) {

    }

    @Override
    public void onSuccess(Bundle bundle) {
        if (bundle.getParcelableArrayList("list").size() > 0) {
            throw null;
        }
        // Reached only for an empty list.
        TtsSpeaker.naviSpeak2("抱歉，当前没有收藏节目");
    }

    @Override
    public void onError(Throwable e) {
        // The error path speaks through TTSPresenter.naviSpeak rather than TtsSpeaker.
        L.e("VirtualScreenRootSplitMirror", "getSubscribeAlbumList  onError");
        TTSPresenter.getPresenter(MainApplication.getInstance()).naviSpeak("获取节目失败");
    }
}
