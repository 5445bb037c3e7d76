/*
 * Completes a play-URL request started by requestXMLYPlayUrl. On either outcome it hides the
 * loading UI that matches the split-screen mode at completion time, shows the xmly_buy message
 * when no URL is available, and then calls the stored callback. The callback runs inside
 * try/catch, so its exceptions are logged rather than thrown out of onSuccess or onError.
 */
package net.fennora.sytaren.music.manager

import android.text.TextUtils
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import net.fennora.sytaren.common.base.MediaProjectService
import net.fennora.sytaren.common.base.mirror.MToast
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils
import net.fennora.sytaren.common.utils.CToast
import net.fennora.sytaren.common.utils.SytarenDialogUtil
import net.fennora.sytaren.music.R
import net.fennora.sytaren.music.xmly.model.TrackBean
import net.fennora.sytaren.utils.L

class XmlyPlayUrlObserver internal constructor(private val callable: Callback<String>) : SingleObserver<TrackBean.PlayInfoBean > {
    override fun onSubscribe(d: Disposable) {
    }

    override fun onSuccess(playInfoBean: TrackBean.PlayInfoBean) {
        // A null playUrl becomes an empty string, so the callback never receives null. An empty
        // value both triggers the message and is passed on.
        val playUrl = playInfoBean.playUrl ?: ""
        val callback = callable
        val empty = TextUtils.isEmpty(playUrl)
        if (MediaProjectService.getInstance().isSplitScreenMode) {
            MirrorLoadingUtils.dismiss()
            if (empty) {
                MToast.show(R.string.xmly_buy)
            }
        } else {
            SytarenDialogUtil.dismiss()
            if (empty) {
                CToast.show(R.string.xmly_buy)
            }
        }
        try {
            callback.callback(playUrl)
        } catch (e: Exception) {
            L.e(MusicPlayingViewUtils.TAG, e)
        }
    }

    /**
     * Errors always show the message. They answer the callback with an empty string only when
     * MusicPlayingManager returns a non-null MusicPlaying.
     */
    override fun onError(e: Throwable) {
        if (MediaProjectService.getInstance().isSplitScreenMode) {
            MToast.show(R.string.xmly_buy)
            MirrorLoadingUtils.dismiss()
        } else {
            CToast.show(R.string.xmly_buy)
            SytarenDialogUtil.dismiss()
        }
        try {
            val musicPlaying = MusicPlayingManager.get().musicPlaying
            if (musicPlaying != null) {
                callable.callback("")
            }
        } catch (err: Exception) {
            L.e(MusicPlayingViewUtils.TAG, err)
        }
    }
}
