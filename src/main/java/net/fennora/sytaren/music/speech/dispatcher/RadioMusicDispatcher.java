/*
 * Turns a recognized voice request for radio into play settings on the speech model, and later
 * starts radio playback from those settings. dispatchPlay runs first: it fills the result's reply
 * text and sets the model's action, keyword and source action. play then reads the source action
 * to choose between a named radio item, resuming the current radio list, or a default network
 * item. A stored preference records whether radio has played before. The radio exception and
 * search hooks all decline by returning false.
 */
package net.fennora.sytaren.music.speech.dispatcher;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.constant.EventConstants;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.speech.MusicSpeechModel;
import net.fennora.sytaren.music.speech.SlaverNewMusic;
import net.fennora.sytaren.music.utils.KeywordTrack;
import net.fennora.sytaren.music.utils.TrafficRemindManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;

import org.greenrobot.eventbus.EventBus;

public class RadioMusicDispatcher extends BaseMusicDispatcher {

    /**
     * Anchored with $, so it matches only when the raw text ends with one of the three item names;
     * dispatchPlay keeps the matched name as the keyword.
     */
    public static Pattern mItemRadio = Pattern.compile("(本地台|网络台|最近收听)$");

    public RadioMusicDispatcher(@NonNull Context context) {
        super(context);
    }

    /**
     * True only when the stored radio-playing preference holds a non-empty string; a missing key
     * falls back to null, which gives false.
     */
    public final boolean isRadioPlayed() {
        String radioItem = SpMusicUtil.getString(mContext, "SP_RADIO_PLAYING_INFO", null);
        return !TextUtils.isEmpty(radioItem);
    }

    @Override
    public void dispatchPlay(@NonNull SlaverNewMusic.SlaverMusicResult result,
                             @NonNull SRData data,
                             @NonNull MusicSpeechModel model) {
        // Success is set before any check, so the early return on a missing location permission
        // still reports success, with the permission prompt as the reply text.
        result.resultCode = VoiceSlaver.ProcessResultCode.Succeed;
        Context topActivity = ActivityStackManager.getInstance().getTopActivity();
        // The permission check runs only when there is a top activity to read the prompt strings
        // from; with none, the request carries on without it.
        if (null != topActivity && !PermissionCheck.checkPermissionGrant("android.permission.ACCESS_FINE_LOCATION")) {
            String message = PermissionCheck.isPhone() ? topActivity.getString(R.string.please_open_location_permission) :
                    topActivity.getString(R.string.please_open_location_permission_on_phone);
            result.ttsString = message;
            model.setMusicaction(MusicSpeechModel.MUSICACTION.LOCATION_PERMISSION);
            return;
        }

        // On mobile data with the traffic reminder due, the reply becomes the traffic notice and
        // the reminder is flagged as spoken; otherwise the usual executable reply is used.
        if (NetUtils.isMobileNetwork(MainApplication.getInstance()) && TrafficRemindManager.get().isNeedRemind()) {
            TrafficRemindManager.get().setSpeechRemind(true);
            result.ttsString = MainApplication.getInstance().getString(R.string.speech_music_not_wifi_notice_qq);
        } else {
            result.ttsString = getExecutableString();
        }


        // A named radio item wins over the focus check: source action 512 tells play to open that
        // item directly. The reply is cleared, replacing the text chosen above.
        Matcher matcher = mItemRadio.matcher(data.getRawText());
        if (matcher.find()) {
            model.setKeyWord(matcher.group());
            model.setSourceAction(512);
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
            result.ttsString = "";
        } else if (matchFocus()) {
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
            model.setSourceAction(0);
        } else {
            model.setMusicaction(MusicSpeechModel.MUSICACTION.PLAY);
            model.setSourceAction(16);
        }

        // On these two channels the method returns before pauseCarResumeIfNeed, so car audio is
        // left as it is.
        if (ChannelUtil.isJSBD28Channel() ||
                ChannelUtil.isJSBD30Channel()) {
            return;
        }
        pauseCarResumeIfNeed(model);
    }

    @NonNull
    @Override
    public String getMusicType() {
        return "radio";
    }

    @Override
    public boolean dispatchMvwException(@NonNull SlaverNewMusic.SlaverMusicResult result,
                                        @NonNull String text,
                                        @NonNull MusicSpeechModel model) {
        // None of the exception paths is handled for radio, so each of these hooks returns false.
        return false;
    }

    @Override
    public boolean dispatchMvwPlayMusicException(@NonNull SlaverNewMusic.SlaverMusicResult result,
                                                 @NonNull String text,
                                                 @NonNull MusicSpeechModel model) {
        return false;
    }

    @Override
    public boolean dispatchPlayException(@NonNull SlaverNewMusic.SlaverMusicResult result,
                                         @NonNull SRData data,
                                         @NonNull MusicSpeechModel model) {
        return false;
    }

    @Override
    public void play(@NonNull MusicSpeechModel model) {
        // The car-side connection is fetched before the branches, so it runs even on the early
        // return for a named item.
        PXCService instance = PXCService.getInstance(mContext);
        instance.getPXCForCar();
        // Set by dispatchPlay when the spoken text ended with a radio item name; the stored
        // keyword is opened directly.
        if (model.containAction(512)) {
            KeywordTrack.asrRadioItem(model.getKeyWord());
            return;
        }
        if (isRadioPlayed()) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (null != musicPlaying) {
                musicPlaying.checkAndSetMusicType("radio");

                // An empty list has nothing to resume, so it falls back to the default network
                // item with random play off, the same as when radio has never played.
                if (musicPlaying.getAudioInfoList().size() == 0) {
                    KeywordTrack.isRandom = false;
                    KeywordTrack.asrRadioItem("网络台");
                } else {
                    // Resumes the existing list, then posts an event so listeners know the audio
                    // list changed.
                    musicPlaying.playResume("ASR");
                    EventBus.getDefault().post(EventConstants.MUSIC_SPEECH_CHANGE_AUDIOLIST.VALUE);
                }
            }
        } else {
            KeywordTrack.isRandom = false;
            KeywordTrack.asrRadioItem("网络台");
        }
    }

    @Override
    public boolean search(@NonNull String categoryOrPage, @Nullable String playlist, @Nullable String category, @NonNull MusicSpeechModel model, @NonNull SlaverNewMusic.SlaverMusicResult result) {
        // Radio has no search here; it returns false and leaves the result untouched.
        return false;
    }
}
