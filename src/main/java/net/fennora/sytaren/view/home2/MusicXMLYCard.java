/*
 * A home-screen card for the "xmly" music source that shows the saved track title and a play/pause
 * button and a next button, which drive a MusicHomePresenter. The constructor restores the last
 * title from shared preferences and picks the initial icon. After that the presenter calls back
 * through the IMusicHome methods to update the title and icon. The presenter's callbacks are
 * registered only once initSuccess is called. Clicks on the card body, and on the buttons when
 * nothing has been saved yet, go to MirrorXmlyMusicCard.topClick.
 */
package net.fennora.sytaren.view.home2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.MirrorXmlyMusicCard;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.presenter.MusicHomePresenter;
import net.fennora.sytaren.music.view.IMusicHome;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class MusicXMLYCard extends AbstractHomeCardView implements IHomeCard, IMusicHome {
    private Context context;
    private View cardBackground;
    private TextView audioNameView;
    private ImageView playPauseIcon;
    private MusicHomePresenter musicPresenter;


    public MusicXMLYCard(@NonNull Context context) {
        this(context, null);
        // Assigned only after the chained constructor returns, so the field is still unset while
        // the three-argument constructor runs.
        this.context = context;
    }

    public MusicXMLYCard(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        this.context = context;
    }

    public MusicXMLYCard(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.card_music_xmly, this);
        cardBackground = findViewById(R.id.view_card_bg);
        audioNameView = findViewById(R.id.tv_audio_name);
        playPauseIcon = findViewById(R.id.iv_music_play_pause);
        musicPresenter = new MusicHomePresenter();
        musicPresenter.init(this, getContext());
        // The type is set before any click can reach playOrPause or playNext, so the presenter
        // acts on the xmly source.
        musicPresenter.setType("xmly");
        setClickListeners();
        // A missing preference gives "", and a failed parse gives a null AudioInfo; showAudioInfo
        // hides the title in both cases instead of showing a blank line.
        showAudioInfo(GsonUtils.fromJson(SpMusicUtil.getString(getContext(), "SP_XMLY_PLAYING_INFO", ""), AudioInfo.class));
        // The icon changes to pause only if all three checks pass; otherwise the play icon from
        // the layout stays, so a locked or stopped player shows play.
        if(isXmlyPlaying() && MusicPlayerStatusManager.isOriginalPlaying() && !MusicPlayerStatusManager.isLocked()) playPauseIcon.setImageResource(R.drawable.icon_neutral_home_music_pause);
    }

    /**
     * Hides the title view when there is no audio or no title, so the card layout never keeps an
     * empty text row. Any exception is logged rather than thrown, so a bad record cannot break
     * card construction or a callback.
     */
    private void showAudioInfo(AudioInfo audioInfo) {
        try {
            if (audioInfo == null) {
                audioNameView.setVisibility(View.GONE);
                return;
            }
            String title = audioInfo.getTitle();
            if (TextUtils.isEmpty(title)) {
                audioNameView.setVisibility(View.GONE);
                return;
            }
            audioNameView.setVisibility(View.VISIBLE);
            audioNameView.setText(title);
        } catch (Exception e) {
            L.e("MusicXMLYCard", e);
        }
    }

    /**
     * Checks only that the shared player's current type is "xmly", not that audio is actually
     * sounding; callers combine it with playback checks when they need that.
     */
    private static boolean isXmlyPlaying() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying == null) return false;
        if (!"xmly".equals(musicPlaying.getCurrentMusicType())) return false;
        return true;
    }

    private void setClickListeners() {
        cardBackground.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                skipFragment(1);
            }
        });
        // Both buttons pass the same "musicLock" name and 1000 value, so play/pause and next share
        // one click throttle.
        findViewById(R.id.iv_music_play_pause).setOnClickListener(new OnSingleClickListener("musicLock", 1000) {
            @Override
            public void onSingleClick(View v) {
                if (NetUtils.isOpenNetWork(context)) {
                    // A null default makes an absent record count as empty. With nothing saved
                    // there is nothing to resume, so the user is sent to the full page instead.
                    if (!TextUtils.isEmpty(SpMusicUtil.getString(context, "SP_XMLY_PLAYING_INFO", null))) {
                        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                        // Switches the shared player to xmly first, so that pressing this card's
                        // button after another source played acts on xmly.
                        if (musicPlaying != null) musicPlaying.checkAndSetMusicType("xmly");
                        musicPresenter.playOrPause("BTN_CLICK");
                    } else {
                        skipFragment(1);
                    }
                } else {
                    CToast.show(R.string.stander_network_avoid);
                }
            }
        });
        findViewById(R.id.iv_music_next).setOnClickListener(new OnSingleClickListener("musicLock", 1000) {
            @Override
            public void onSingleClick(View v) {
                if (NetUtils.isOpenNetWork(context)) {
                    if (!TextUtils.isEmpty(SpMusicUtil.getString(getContext(), "SP_XMLY_PLAYING_INFO", null))) {
                        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                        if (musicPlaying != null) musicPlaying.checkAndSetMusicType("xmly");
                        musicPresenter.playNext("BTN_CLICK");
                    } else {
                        skipFragment(1);
                    }
                } else {
                    CToast.show(R.string.stander_network_avoid);
                }
            }
        });
    }

    @Override
    public float getViewHeight() {
        // 110 dp converted to pixels for the current screen; at a density of 2.0 this gives 220
        // px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 110, getResources().getDisplayMetrics());
    }

    @Override
    public IHomeType getIHomeType() {
        return IHomeType.XMLY_MUSIC;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        if (musicPresenter != null) musicPresenter.destroy();
    }

    @Override
    public void skipFragment(int type) {
        if (type == 1) MirrorXmlyMusicCard.topClick();
    }

    @Override
    public void playingProgress(int progress) {

    }

    @Override
    public void playingAlbumBmp(Bitmap b) {

    }

    @Override
    public void playingInfo(AudioAlbum album, AudioInfo audio) {
        // When another source's album becomes current, the title is left as it is and only the
        // icon is reset to play, because this card is no longer the one playing.
        if ("xmly".equals(album.getSource())) {
            showAudioInfo(audio);
        }else{
            playPauseIcon.setImageResource(R.drawable.icon_neutral_home_music_play);
        }
    }

    @Override
    public void playingPlay() {
        // Play events from other sources are ignored, so this card shows pause only for xmly.
        if(!isXmlyPlaying()) return;
        playPauseIcon.setImageResource(R.drawable.icon_neutral_home_music_pause);
    }

    @Override
    public void playingPause(boolean isQQ) {
        L.d("MusicXMLYCard", "playingPause");
        // The flag is not read; any pause event resets the icon to play.
        playPauseIcon.setImageResource(R.drawable.icon_neutral_home_music_play);
    }

    @Override
    public void onlyRefreshList(List<AudioInfo> ttsList) {

    }

    @Override
    public void onHlsException() {

    }

    @Override
    public void playingQQConncected() {

    }

    @Override
    public void playingQQDisconnected() {

    }

    @Override
    public void topClick() {
        // Goes through the background's single-click listener, so it is throttled the same way and
        // ends in skipFragment(1).
        if (cardBackground != null) cardBackground.performClick();
    }

    @Override
    public void bottomLeftClick() {

    }

    @Override
    public void bottomRightClick() {

    }

    @Override
    public void playingQQDiscovered() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void initSuccess() {
        // Callbacks are registered only after the presenter reports that it is ready, not in the
        // constructor.
        musicPresenter.registerCallBack();
    }

    @Override
    public void clearAllStatus() {

    }
}
