/*
 * Turns voice-assistant results about subscribed programs into playback, subscription changes and
 * page switches for the "xmly" music source. A play request runs playXmlySubscribe, which fetches
 * the subscribed albums, takes the first one, loads its first 20 tracks, hands the request to the
 * dispatcher, then opens the player page; empty results instead speak a message and open the
 * subscription list page. Subscribe and cancel requests go through doActionForBiz, which gates
 * them with checkCanSubsribe before xmlySubscribe calls the music source and updateUI refreshes
 * visible pages. Every path reads the shared current-playing state from MusicPlayingManager and
 * the page stack from LayerManager.
 */
package net.fennora.sytaren.music.speech.txzplayer;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.data.source.http.HttpSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.speech.dispatcher.XmlyMusicDispatcher;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.MusicPlayingLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.alubumlist.XmlyAlbumListLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMainLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.subscribe.XmlySubscribeLayer;
import net.fennora.sytaren.music.utils.KeywordTrack;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.tmp.ITmpAudioPlayer;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataMediaItem;
import net.fennora.sytaren.utils.L;

/**
 * Selected by the type codes in getPlayerType; context, model, playTTS and runOnVoiceDestroy are
 * inherited from TxzBasePlayer.
 */
public class TxzMusicSubscribePlayer extends TxzBasePlayer implements ITmpAudioPlayer {

    /**
     * Serves both as the log tag and as the player name returned by getName.
     */
    public final String TAG = "TxzMusicSubscribePlayer";

    /**
     * Receives the play request built in playSubscribProgram; set once by the caller and never
     * replaced.
     */
    public final XmlyMusicDispatcher xmlyMusicDispatcher;


    public TxzMusicSubscribePlayer(TxzMusicTools.TxzMusicSlaverActionListener listener,
                                   XmlyMusicDispatcher xmlyMusicDispatcher) {
        super(listener);
        this.xmlyMusicDispatcher = xmlyMusicDispatcher;
    }

    // 104 = subscribe, 105 = cancel subscribe
    public final boolean checkCanSubsribe(SlaverNewMusic.SlaverMusicResult musicResult, int type) {
        // Read before the type check so both branches below work on one snapshot of the current
        // playback.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // Only the subscribe and cancel codes are checked; any other type passes straight through
        // to true.
        if (type == 104 || type == 105) {
            if (musicPlaying != null) {
                // Refused unless the original player is playing and the current type is "xmly"
                // ignoring case; for example, with a local track playing, the not-supported toast
                // is shown and the same text is spoken.
                if (!MusicPlayerStatusManager.isOriginalPlaying()
                        || !"xmly".equalsIgnoreCase(musicPlaying.getCurrentMusicType())) {
                    MToast.show(context.getString(R.string.subscribe_not_support_by_txz));
                    playTTS(musicResult, context.getString(R.string.subscribe_not_support_by_txz));
                    return false;
                } else if (HttpSource.needLogin(MainApplication.getInstance())) {
                    MToast.show(R.string.xmly_login_error);
                    playTTS(musicResult, context.getString(R.string.xmly_login_error));
                    return false;
                }
            }
        }
        // Also reached when nothing is playing; xmlySubscribe then returns early because it finds
        // no playing object.
        return true;
    }

    @Override
    public boolean close(SRData srData, SlaverNewMusic.SlaverMusicResult musicResult) {
        // Returns false after the stop-and-navigate work, whether or not anything was actually
        // stopped.
        closePlayXmlySubscribe();
        return false;
    }

    public final void closePlayXmlySubscribe() {
        L.d(TAG, "closePlayXmlySubscribe()");
        // Playback is stopped only when the current album is flagged as subscribed and the type
        // equals "xmly" exactly, which is case-sensitive, unlike checkCanSubsribe.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            AudioAlbum audioAlbum = musicPlaying.getPlayingAudioAlbum();
            if (null != audioAlbum && audioAlbum.is_subscribe()) {
                if (TextUtils.equals(musicPlaying.getCurrentMusicType(), "xmly")) {
                    L.d(TAG, "audioAlbum.is_subscribe()");
                    stopMusicByCar();
                }
            }
        }
        // Page changes happen only while the car connection reports connecting; otherwise only the
        // stop above takes effect.
        if (PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            Layer topLayer = LayerManager.get().getTop();
            if (topLayer != null) {
                Layer fragmentTop = topLayer;
                // From the player page the whole stack is replaced by the xmly fragment layer;
                // from the subscription or album-list fragment only the inner fragment stack is
                // reset to the main layer.
                if (fragmentTop instanceof MusicPlayingLayer) {
                    topLayer.getLayerManager().replaceAll(new XmlyMusicFragmentLayer());
                } else if (fragmentTop.getFragmentLayerManager().getTop() instanceof XmlySubscribeLayer
                        || fragmentTop.getFragmentLayerManager().getTop() instanceof XmlyAlbumListLayer) {
                    LayerManager.get().getTop().getFragmentLayerManager().replaceAll(new XmlyMainLayer());
                }
            }
        }
    }

    @Override
    public boolean doActionForBiz(SRData srData, SlaverNewMusic.SlaverMusicResult musicResult, int type) {
        // Codes other than 104 and 105 do nothing here, and true is returned whether or not the
        // check passed, because the subscription call finishes later in its own callbacks.
        switch (type) {
            case 104:
                if (checkCanSubsribe(musicResult, type)) {
                    xmlySubscribe(musicResult, true);
                }
                break;
            case 105:
                if (checkCanSubsribe(musicResult, type)) {
                    xmlySubscribe(musicResult, false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public String getDisableReasonForBiz(int type, boolean local) {
        // 10009 shares the login rule with subscribe and cancel, where null means not disabled;
        // 101 returns null without any login check.
        switch (type) {
            case 104:
            case 105:
            case 10009:
                if (HttpSource.needLogin(MainApplication.getInstance())) {
                    return context.getString(R.string.xmly_login_error);
                }
                return null;
            case 101:
                return null;
            default:
                break;
        }
        // Every other type falls back to the base player's rule.
        return super.getDisableReasonForBiz(type, local);
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public int[] getPlayerType() {
        // The type codes this player answers to; each one also has a case in
        // getDisableReasonForBiz.
        return new int[]{10009, 104, 105};
    }

    public final void getSubscribeAlbumList(SlaverNewMusic.SlaverMusicResult musicResult, final SRData srData, boolean isFront) {
        // Requests the subscribed albums starting from 0; the Disposable is not kept, so the
        // request cannot be cancelled from here.
        MusicSource.get().getSubscribe(0L).subscribe(new SingleObserver<List<AudioAlbum>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {
            }

            @Override
            public void onSuccess(@NonNull List<AudioAlbum> audioAlbums) {
                if (audioAlbums.size() > 0) {
                    // Only the first album is played, starting at track index 0.
                    getSubscribeTracks(musicResult, srData, audioAlbums.get(0), 0, isFront);
                } else {
                    // The apology is spoken after the voice session ends, then the list page opens
                    // with a null album.
                    runOnVoiceDestroy(() -> TTSPresenter.getPresenter(MainApplication.getInstance()).naviSpeak("抱歉，订阅节目没有可播放的内容"));
                    toListPage(null, isFront);
                }
            }

            @Override
            public void onError(Throwable e) {
                L.e(TAG, "getSubscribeAlbumList  onError");
                // On failure no page is opened; only a spoken message is given.
                runOnVoiceDestroy(() -> TTSPresenter.getPresenter(MainApplication.getInstance()).naviSpeak("获取节目失败"));
            }
        });
    }

    public final void getSubscribeTracks(SlaverNewMusic.SlaverMusicResult musicResult, final SRData srData, AudioAlbum audioAlbum, int index, boolean isFront) {
        // The sort order is stored per album under its id followed by "ALBUM_LIST_MODE" and
        // defaults to "asc", so the first track fetched follows the order last chosen for that
        // album.
        String sortMode = SpMusicUtil.getString(MainApplication.getInstance(), audioAlbum.getId() + "ALBUM_LIST_MODE", "asc");
        // Fetches a page of up to 20 tracks beginning at index.
        MusicSource.get().getTracks(audioAlbum.getId(), index, 20, sortMode).subscribe(new SingleObserver<List<AudioInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onSuccess(@NonNull List<AudioInfo> audioInfos) {
                // A non-empty page leads to playback; an empty one speaks an apology and opens the
                // list page for this album.
                if (audioInfos.size() > 0) {
                    playSubscribProgram(musicResult, srData, audioAlbum, audioInfos, isFront);
                } else {
                    runOnVoiceDestroy(() -> TTSPresenter.getPresenter(MainApplication.getInstance()).directionSpeak("抱歉，订阅节目没有可播放的内容"));
                    toListPage(audioAlbum, isFront);
                }
            }

            @Override
            public void onError(Throwable e) {
                runOnVoiceDestroy(() -> TTSPresenter.getPresenter(MainApplication.getInstance()).directionSpeak("获取节目失败"));
            }
        });
    }

    @Override
    public boolean open(SRData srData, SlaverNewMusic.SlaverMusicResult musicResult) {
        // Opening only switches the assistant to page 113 and reports false.
        TxzBizDefault.getInstance().asrPage(113);
        return false;
    }

    @Override
    public boolean play(SRData srData, SlaverNewMusic.SlaverMusicResult musicResult) {
        L.e(TAG, "play");
        // Returns false right away; album and track fetching complete later in callbacks.
        playXmlySubscribe(musicResult, srData);
        return false;
    }

    public final void playSubscribProgram(SlaverNewMusic.SlaverMusicResult musicResult, SRData srData, AudioAlbum audioAlbum, List<AudioInfo> audioInfos, boolean isFront) {
        // Overwrites the recognized text before dispatch, so the dispatcher sees a fixed phrase
        // rather than the user's own words.
        srData.setRawText("我的订阅");
        // The model is set for playback from position 0 with source action 32, and random order is
        // turned off, before it is passed to the dispatcher.
        model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
        model.setSourceAction(32);
        model.setPlayingPosition(0);
        KeywordTrack.isRandom = false;
        xmlyMusicDispatcher.dispatchPlay(musicResult, srData, model);
        // The TTS text is cleared after dispatch, so asrTools is handed an empty reply.
        musicResult.ttsString = "";
        VoicePresenter.getPresenter().asrTools(srData, musicResult);
        // The player page opens only after the voice session closes, and only if the xmly fragment
        // layer was on top when the request began.
        runOnVoiceDestroy(() -> toPlayerPage(audioAlbum, isFront));
    }

    /*
     * 播放订阅节目
     *
     * */
    public final void playXmlySubscribe(SlaverNewMusic.SlaverMusicResult musicResult, final SRData srData) {
        L.e(TAG, "playXmlySubscribe ");
        L.e(TAG, "playXmlySubscribe   是否在XmlyMusicFragmentLayer === " + (LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer));
        // Current playback is stopped before the fetch starts, so it stays stopped even if the
        // fetch later fails.
        stopMusicByCarWithScene();
        // isFront is fixed here, at request time, and carried unchanged through every callback.
        getSubscribeAlbumList(musicResult, srData, LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer);
    }

    public final void toListPage(AudioAlbum audioAlbum, boolean isFront) {
        Bundle bundle = new Bundle();
        // One bundle serves both branches: list position 0, a forced refresh, and the album, which
        // is null when no subscribed album exists.
        bundle.putInt("position", 0);
        bundle.putBoolean("need_refresh", true);
        bundle.putSerializable("album", audioAlbum);

        // With no car connection nothing happens; with a connection but no incoming projection
        // data, the assistant switches to page 113 instead.
        if (PXCService.getInstance(context).getPXCForCar().isConnecting()) {
            if (MediaProjectService.isDataReceiving()) {
                if (isFront && LayerManager.get().getTopExcludeSpeech() instanceof XmlyMusicFragmentLayer) {
                    // The top layer excluding speech is checked again here, because isFront is
                    // computed when the request starts, not when this callback runs.
                    XmlyMusicFragmentLayer musicFragmentLayer = (XmlyMusicFragmentLayer) LayerManager.get().getTopExcludeSpeech();
                    if (musicFragmentLayer.getFragmentLayerManager().getTop() instanceof XmlySubscribeLayer) {
                        ((XmlySubscribeLayer) musicFragmentLayer.getFragmentLayerManager().getTop()).initData();
                    } else {
                        musicFragmentLayer.getFragmentLayerManager().add(new XmlySubscribeLayer(), bundle);
                    }
                } else {
                    // From another music page the whole stack is replaced by the xmly layer opened
                    // on its subscription page; from any other top page nothing is shown.
                    if (LayerManager.get().getTop() instanceof QQMusicFragmentLayer ||
                            LayerManager.get().getTop() instanceof MusicPlayingLayer ||
                            LayerManager.get().getTop() instanceof LocalMusicFragmentLayer ||
                            LayerManager.get().getTop() instanceof RadioMusicFragmentLayer) {
                        L.e(TAG, "isFront== " + isFront);
                        bundle.putInt(XmlyMusicFragmentLayer.KEY_PAGE, XmlyMusicFragmentLayer.DEFAULT_PAGE_SUBSCRIBE);
                        LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
                    }
                }
            } else {
                TxzBizDefault.getInstance().asrPage(113);
            }
        }
    }

    public final void toPlayerPage(AudioAlbum audioAlbum, boolean isFront) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", 0);
        bundle.putBoolean("need_refresh", true);
        bundle.putSerializable("album", audioAlbum);
        // When the request began elsewhere, playback still starts but no page is pushed.
        if (isFront) {
            LayerManager.get().add(new MusicPlayingLayer(), bundle);
        }
    }

    public final void updateUI(boolean isSubscribe) {
        MusicPlayingManager.get().getMusicPlaying();
        Layer layerManager = LayerManager.get().getTop();
        // Only a top-level xmly fragment layer is refreshed: a subscription list reloads its data,
        // and an album list updates its subscribe state.
        if (layerManager instanceof XmlyMusicFragmentLayer) {
            if (layerManager.getFragmentLayerManager().getTop() instanceof XmlySubscribeLayer) {
                ((XmlySubscribeLayer) layerManager.getFragmentLayerManager().getTop()).initData();
            }

            if (layerManager.getFragmentLayerManager().getTop() instanceof XmlyAlbumListLayer) {
                ((XmlyAlbumListLayer) layerManager.getFragmentLayerManager().getTop()).updateSubscribe(isSubscribe);
            }
        }
        // The in-memory album flag is updated too, so closePlayXmlySubscribe sees the new state
        // without a reload.
        if (MusicPlayingManager.get().getMusicPlaying() != null) {
            AudioAlbum audioAlbum = MusicPlayingManager.get().getMusicPlaying().getPlayingAudioAlbum();
            if (audioAlbum != null) {
                audioAlbum.setIs_subscribe(isSubscribe);
            }
        }
    }

    /*
     * 订阅
     * */
    public void xmlySubscribe(SlaverNewMusic.SlaverMusicResult musicResult, boolean isSubscribe) {
        // Subscription acts on the album of whatever is playing; with no playing object or album,
        // nothing happens and no message is given.
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) {
            return;
        }
        AudioAlbum audioAlbum = musicPlaying.getPlayingAudioAlbum();
        if (audioAlbum == null) {
            return;
        }
        String albumId = audioAlbum.getId();
        if (isSubscribe) {
            MusicSource.get().addSubscribe(albumId).subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onSuccess(String s) {
                    MToast.show(context.getString(R.string.has_subscribe));
                    playTTS(musicResult, context.getString(R.string.has_subscribe));
                    // The UI is updated only after the server confirms; on error the flag and
                    // pages stay unchanged.
                    updateUI(true);
                }

                @Override
                public void onError(Throwable e) {
                    MToast.show(context.getString(R.string.subscribe_error));
                    playTTS(musicResult, context.getString(R.string.subscribe_error));
                }
            });

        } else {
            MusicSource.get().cancelSubscribe(albumId).subscribe(new SingleObserver<String>() {
                @Override
                public void onSubscribe(@NonNull Disposable d) {
                }

                @Override
                public void onSuccess(String s) {
                    MToast.show(context.getString(R.string.has_unsubscribe));
                    playTTS(musicResult, context.getString(R.string.has_unsubscribe));
                    updateUI(false);
                }

                @Override
                public void onError(Throwable e) {
                    MToast.show(context.getString(R.string.unsubscribe_error));
                    playTTS(musicResult, context.getString(R.string.unsubscribe_error));
                }
            });
        }
    }

    @Override
    public void play(ITmpDataMediaItem iTmpDataMediaItem) {
        // Delegates to the base player unchanged.
        super.play(iTmpDataMediaItem);
    }
}
