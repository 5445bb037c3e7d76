/*
 * Holds QQ Music state in one process-wide object: the registered IQPlay views, the auto-play and
 * auto-request flags, a keyword and an optional voice-command listener. getInstance creates the
 * object once. The login check joins a local flag with the connection state of QQMusicApi.
 */
package net.fennora.sytaren.music.qplay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.view.IQPlay;

public class QQMusicListener {
    public static QQMusicListener sInstance = null;
    public Handler handler = new Handler(Looper.getMainLooper());
    public String keyWord;
    /**
     * Raw list that setQplay fills only with distinct, non-null IQPlay values.
     */
    public List iqPlayList = new ArrayList();
    public Context context;
    public MusicPlaying mMusicPlaying;
    public boolean mAutoPLay = false;       //QQ 音乐是否自动播放 标志位
    public boolean mAutoReqList = false;   //QQ 是否自动请求播放列表
    public boolean isLogin = true;

    public OnVoiceCommandListener commandListener;

    public void setCommandListener(OnVoiceCommandListener commandListener) {
        this.commandListener = commandListener;
    }

    public QQMusicListener(Context context) {
        this.context = context;
        // The MusicPlaying is read once here and is not refreshed later.
        mMusicPlaying = MusicPlayingManager.get().getMusicPlaying();

    }

    public static synchronized QQMusicListener getInstance(Context context) {
        if (sInstance == null) {
            // Only the context from the first call is kept; later calls return this same object
            // whatever context they pass.
            sInstance = new QQMusicListener(context);
        }
        return sInstance;
    }

    public void setAutoPLay(boolean mAutoPLay) {
        this.mAutoPLay = mAutoPLay;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public void setQplay(IQPlay qPlay) {
        if (!iqPlayList.contains(qPlay) && qPlay != null)
            iqPlayList.add(qPlay);
    }

    public void removeQplay(IQPlay qPlay) {
        iqPlayList.remove(qPlay);
    }


    //语音助手 - 获取到播放列表
    public interface OnVoiceCommandListener {
        void onPlayListLoad();
    }

    public void setmAutoReqList(boolean mAutoReqList) {
        this.mAutoReqList = mAutoReqList;
    }

    public boolean isQQMusicLogin() {
        // Counts as logged in only when the flag is set and QQMusicApi reports a connection.
        return this.isLogin && QQMusicApi.getInstance(MainApplication.getInstance()).isConnected();

    }
}
