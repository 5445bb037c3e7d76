package net.fennora.sytaren.music.qq;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.third.api.contract.CommonCmd;
import com.tencent.qqmusic.third.api.contract.Data;
import com.tencent.qqmusic.third.api.contract.IQQMusicApi;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicServiceManager;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.speech.controller.VoiceController;
import net.fennora.sytaren.speech.presenter.TTSPlayEntry;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.tts.TTS_SPEAK_LEVEL;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.WeakReferenceHandler;

/**
 * Helpers shared by the QQ Music API wrapper: result-code handling, prompts, error speech and
 * play-list skipping.
 */
public class QQMusicApiHandler {
    private static final String TAG = "QQMusicApiHandler";

    /**
     * Retries binding to the QQ Music service once per message, counting down through msg.arg1.
     */
    public static class QQHandler extends WeakReferenceHandler<QQMusicApi> {

        public MirrorStandardDialog dialog;
        public boolean isLaunchedAuthView = false;

        public QQHandler(QQMusicApi ret) {
            super(ret);
        }

        @Override
        public void handleMessage(Message msg) {
            // The handler holds the API only weakly, so a collected API turns every pending
            // message into a no-op.
            final QQMusicApi api = mWeakReferenceInstance.get();
            if (api != null) {
                boolean connectSuccess = api.bindService();
                L.i(TAG, "bindReturn:" + connectSuccess);
                if (!connectSuccess) {
                    // Each retry launches the auth view and reposts with arg1 one lower after 1000
                    // ms, so arg1 is the number of retries left.
                    if (msg.arg1 > 0) {
                        launchAuthView(msg.arg1);
                        Message resendMsg = obtainMessage();
                        resendMsg.arg1 = msg.arg1 - 1;
                        sendMessageDelayed(resendMsg, 1000);
                    } else {
                        L.d(TAG, "launchAuthView failed max try");
                        // When retries run out, only one timeout dialog is shown at a time; a
                        // still-visible dialog is left as is.
                        if (dialog == null || !dialog.isShowing()) {
                            dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                            if (dialog != null) {
                                dialog.setContent(R.string.qq_music_sync_timeout);
                                dialog.setCenterEnterText(R.string.dialog_enter);
                                dialog.show();
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setActionListener(new StandardOnActionListener() {
                                    @Override
                                    public void onCenterEnterClick() {
                                        super.onCenterEnterClick();
                                    }
                                });
                                dialog.setOnDismissListener(new OnDismissListener() {
                                    @Override
                                    public void onDismiss(int result) {
                                        // Clearing the field lets a later failure show a new
                                        // dialog. Dismissing also pops the QQ Music layer if it is
                                        // still on top.
                                        dialog = null;
                                        if (LayerManager.get().getTop() instanceof QQMusicFragmentLayer) {
                                            LayerManager.get().pop();
                                        }
                                    }
                                });
                            }
                        } else {
                            L.d(TAG, "dialog is showing");
                        }
                    }
                }
            }
        }

        /**
         * Lights the screen only when count is exactly 10, and calls onConnecting for every other
         * count.
         */
        public final void launchAuthView(int count) {
            L.d(TAG, "launchAuthView() count=" + count);
            if (count == 10) {
                Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                if (topActivity instanceof BaseActivity) {
                    ((BaseActivity) topActivity).lightScreenAndDarkLater();
                }
            }

            Application app = MainApplication.getInstance();
            if (app != null) {
                /*
                    启动QQMusic授权动作
                 */
                if (!isLaunchedAuthView) {
                    int processFlag = CommonCmd.startQQMusicProcess(app, app.getPackageName());
                    L.i(TAG, "launchQQMusicApp:" + processFlag + ",count = " + count);
                    isLaunchedAuthView = processFlag != -1;
                }

                QQMusicApi api = mWeakReferenceInstance.get();
                if (count != 10 && api != null) {
                    api.onConnecting();
                }
            }
        }
    }

    /**
     * Maps a QQ Music result bundle to prompts and follow-up actions. Returns true for code 0 and
     * also for 1030 and 109. A bundle without "code" reads as 0 and so counts as success.
     */
    public static boolean commonOpen(final Bundle bundle, WeakReference<Context> context
            , final QQMusicApi qqMusicApi, QQMusicWithCar qqMusicWithCar, int promptFrom) {
        if (bundle == null) {
            return false;
        }
        int code = bundle.getInt("code");
        if (code == 5) {
            //验证appId 和 sign
            rpcVerifyRequest(context);
            qqMusicApi.onConnecting();

        } else if (code == 12) {
            qqMusicApi.onConnecting();
            QPlayController.startQQMusic(MainApplication.getInstance());
        } else if (code == 7) {
            L.w(TAG, "qq music not login");
        } else if (code == 107) {
            L.w(TAG, "ERROR_PLAY_ROAMING_DATA");
            // Roaming-data error: state 1 is sent to the car, the message is spoken, and QQ Music
            // is opened. Quiet playback is retried 1000 ms later on the pool thread.
            qqMusicWithCar.sendMusicState(1);

            final Context c = context.get();
            if (c != null) {
                CharSequence str = c.getString(R.string.error_play_roaming_data);
                VoiceController.getController().startPlay(c, 0, str.toString());

                // 打开qq音乐并延时静默播放
                QPlayController.startQQMusic(c);
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(new Runnable() {
                    @Override
                    public void run() {
                        qqMusicApi.excutePlayQuiet();
                    }
                }, 1000);

            }
        } else if (code == 11) {
            //QQ Service is not ready
            showToast(R.string.qq_service_not_ready, promptFrom);
        } else if (code == 6) {
            showToast(R.string.music_qq_error_query_mid, promptFrom);
        } else {
            // The pattern matches decimal codes that start with "10" and have at least one more
            // digit, e.g. 101, 106, 109, 1030 to 1033. Code 107 never gets here because it is
            // handled above.
            String errCode = String.valueOf(code);
            if (Pattern.compile("^10[0-9]+$").matcher(errCode).matches()) {
                L.w(TAG, "play error:" + errCode);
                if (code == 1030) {
                    showToast(R.string.qq_toast_try_play, promptFrom);
                    return true;
                } else if (code == 109) {
                    return true;
                } else {
                    int resId;
                    if (code == 101) {
                        resId = R.string.error_play_no_media;
                        // No media: original playback is cleared and state 1 is sent before the
                        // prompt.
                        setOriginalPlaying(false, "QPLAY");
                        qqMusicWithCar.sendMusicState(1);
                    } else if (code == 1031 || code == 1032 || code == 1033 || code == 103) {
                        resId = R.string.music_qq_no_copyright;
                    } else if (code == 106) {
                        resId = R.string.stander_network_avoid;
                    } else {
                        L.w(TAG, "unhandled play error exception:" + code);
                        // Play errors with no message mapped return here, so they get neither
                        // speech nor a toast.
                        return false;
                    }

                    final Context c = context.get();
                    if (c != null) {
                        CharSequence str = c.getString(resId);
                        playErrorTTS(c, code, str.toString());
                    }

                    // PROMPT_NONE and any other value show nothing.
                    if (promptFrom == PROMPT_MIRROR) {
                        MToast.show(resId);
                    } else if (promptFrom == PROMPT_PHONE) {
                        CToast.show(resId);
                    }
                }
            } else if (code != 0) {
                L.w(TAG, "commonOpen error->" + code);
            }
        }
        return code == 0;
    }

    /**
     * Where user-facing prompts go: nowhere, phone toast/dialog, or mirror toast.
     */
    public static final int PROMPT_NONE = 0;
    public static final int PROMPT_PHONE = 1;
    public static final int PROMPT_MIRROR = 2;
    /**
     * Code of the error currently being spoken or queued, 0 when none. Used to avoid speaking the
     * same error twice in a row.
     */
    public static int errorCode;

    public static void showToast(int textId, int promptFrom) {
        if (promptFrom == PROMPT_MIRROR) {
            MToast.show(textId);
        } else if (promptFrom == PROMPT_PHONE) {
            CToast.show(textId);
        }
    }

    public static void showLoadingDialog(int promptFrom) {
        if (promptFrom == PROMPT_PHONE) {
            SytarenDialogUtil.show();
        }
    }

    public static void dismissLoadingDialog(int promptFrom) {
        if (promptFrom == PROMPT_PHONE) {
            SytarenDialogUtil.dismiss();
        }
    }

    public static void loadSongInfo(Context context) {
        // The song is read back from the JSON saved under "aidl_play_song". A missing or bad value
        // leaves the current song unchanged.
        String songJson = SpMusicUtil.getString(context, "aidl_play_song", null);
        if (TextUtils.isEmpty(songJson)) {
            L.e(TAG, "loadSongInfo() is null");
            return;
        }
        try {
            QQConstant.setCurrentPlaySong(GsonUtils.fromJson(songJson, Data.Song.class));
        } catch (Exception e) {
            L.e(TAG, "loadSongInfo error:" + e.getMessage());
        }
    }

    public static void playErrorTTS(@NonNull Context context, int errCode, final String content) {
        if (TextUtils.isEmpty(content)) {
            L.d(TAG, "is speaking content empty !");
            return;
        }

        // A repeat of the code already queued or speaking is dropped. A different code replaces
        // the marker and is queued as well.
        if (errorCode == errCode) {
            L.d(TAG, "is speaking error or waiting = " + errCode);
            return;
        }

        errorCode = errCode;

        TTSPresenter presenter = TTSPresenter.getPresenter(context);
        presenter.addEntry(new TTSPlayEntry() {
            @Override
            public int OnPlayStatusChange(TTSPresenter.TTSPlayStatus ttsPlayStatus) {
                // Any status other than Start, such as finish or interruption, frees the marker so
                // the same error can be spoken again.
                if (ttsPlayStatus != TTSPresenter.TTSPlayStatus.Start) {
                    errorCode = 0;
                }
                return super.OnPlayStatusChange(ttsPlayStatus);
            }

            @NonNull
            @Override
            public TTS_SPEAK_LEVEL playLevel() {
                return TTS_SPEAK_LEVEL.LOW;
            }

            @Nullable
            @Override
            public String ttsContentHead() {
                return content;
            }
        });
    }

    public static void rpcVerifyRequest(WeakReference<Context> wrContext) {
        final Context context = wrContext.get();
        if (context == null) {
            return;
        }
        L.d(TAG, "rpcVerifyRequest");
        // The current time in milliseconds is what gets encrypted and sent with the app id and
        // scheme.
        long currentTime = System.currentTimeMillis();
        String encrypt = OpenIDHelper.getEncryptString(String.valueOf(currentTime));
        CommonCmd.verifyCallerIdentity(context, KeyConfig.get().getQQMusicAppId(),
                context.getPackageName(), encrypt, KeyConfig.get().getQQMusicScheme());
    }

    public static boolean setOriginalPlaying(boolean playing, String from) {
        // Own playback is paused before the flag is set, so only QQ Music is marked as playing.
        if (playing) {
            MusicServiceManager.get().pause(from);
        }
        return MusicPlayerStatusManager.setOriginalPlayingByQQMusic(playing, from);
    }

    public static void checkPlayModeState(String method, Bundle result) {
        if (!TextUtils.equals("setPlayMode", method)) {
            return;
        }
        if (result == null) {
            return;
        }
        int mode = result.getInt("playMode");
        MusicPlaying.MusicPlayModel model = MusicPlaying.MusicPlayModel.Companion.parseFrom(mode);
        MusicPlaying.Companion.showToast(model.toString());
    }

    public static void checkVipSong(QQMusicApi qqMusicApi, IQQMusicApi mQQService, String method, int errorCode) {
        if (mQQService == null || !isVipCode(errorCode)) {
            return;
        }

        boolean isPrev = false;
        if (TextUtils.equals(method, "skipToNext")) {
            // isPrev is true for skipToNext. Any method other than the two skips is ignored.
            isPrev = true;
        } else if (!TextUtils.equals(method, "skipToPrevious")) {
            return;
        }

        if (null == QQConstant.CURRENT_PLAY_SONG) {
            L.w(TAG, "checkVipSong->current song is null");
            return;
        }

        List<Data.Song> playList = QQConstant.PLAY_LIST;
        if (playList.isEmpty()) {
            L.w(TAG, "checkVipSong->current play list is empty");
            // With no cached play list, only a play-list fetch is requested. This skip attempt is
            // not retried.
            qqMusicApi.getPlayList(null);
            return;
        }

        L.d(TAG, "checkVipSong->url:" + method + ", code=" + errorCode);

        ArrayList<String> list = new ArrayList<>();
        int index = 0;
        int size = playList.size();
        for (int i = 0; i < size; i++) {
            Data.Song song = QQConstant.PLAY_LIST.get(i);
            list.add(song.getMid());
            // If the current mid is not in the list, index stays 0.
            if (TextUtils.equals(song.getMid(), QQConstant.CURRENT_PLAY_SONG.getMid())) {
                index = i;
            }
        }

        // The result wraps to the far end instead of using modulo. With size 5: next from 4 gives
        // 6, which becomes 0; previous from 1 gives -1, which becomes 4.
        int skipIndex = isPrev ? index + 2 : index - 2;
        if (skipIndex < 0) {
            skipIndex = size - 1;
        } else if (skipIndex >= size) {
            skipIndex = 0;
        }
        L.d(TAG, "index:" + index + ", skipIndex:" + skipIndex);

        Bundle bundle = new Bundle();
        bundle.putStringArrayList("midList", list);
        bundle.putInt("index", skipIndex);
        QQMusicRequest.doRequestAsync(mQQService, "playSongMidAtIndex", bundle, null);
    }

    public static boolean isVipCode(int code) {
        return code == 1031 || code == 1032 || code == 1033 || code == 103;
    }

    public static boolean isUserFolder(int type) {
        return 1 == type
                || type == 101;
    }
}
