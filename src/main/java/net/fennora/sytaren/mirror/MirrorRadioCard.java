/*
 * Home-screen card for network radio: it inflates a landscape or portrait layout, binds a tap
 * block that opens the radio screen and two buttons for play/pause and next, and shows the last
 * saved radio title. A MusicHomePresenter built in onCreate with type "radio" performs playback
 * and calls back through the IMusicHome methods, which swap the play/pause icon and the title
 * text. The icon is also recomputed from the shared MusicPlayingManager and
 * MusicPlayerStatusManager state on resume and on theme change. Both buttons read the saved radio
 * entry under "SP_RADIO_PLAYING_INFO" and open the radio layer instead of playing when that entry
 * is empty.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.presenter.MusicHomePresenter;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMainLayer;
import net.fennora.sytaren.music.ui.mirror.radio.RadioMusicFragmentLayer;
import net.fennora.sytaren.music.view.IMusicHome;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BlueToothPhoneTools;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

public class MirrorRadioCard extends IMirrorCard implements IMusicHome {
    private final static String TAG = "MirrorRadioCard";

    public ImageView playPauseImage;
    public ImageView nextImage;
    public TextView musicNameView;
    public TextView audioNameView;
    public ImageView musicImage;
    public View dividerView;
    public View topView;
    public View bottomLeftView;
    public View bottomRightView;

    /**
     * Null until onCreate runs, which is why onDestroy checks it before calling destroy.
     */
    public MusicHomePresenter presenter;

    public MirrorRadioCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The layout is picked once here; onThemeChanged repeats the same orientation test so the
        // backgrounds match the inflated layout.
        if (OrientationManager.get().isLand(getContext())) {
            View.inflate(getContext(), R.layout.mirror_radio_card_land, this);
        } else {
            View.inflate(getContext(), R.layout.mirror_radio_card_port, this);
        }

        topView = findViewById(R.id.rl_top);
        bottomLeftView = findViewById(R.id.rl_bottom_left_music);
        bottomRightView = findViewById(R.id.rl_bottom_right_music);
        musicNameView = findViewById(R.id.tv_music);
        audioNameView = findViewById(R.id.tv_audio_name);
        playPauseImage = findViewById(R.id.iv_music_play_pause);
        nextImage = findViewById(R.id.iv_music_next);

        // From here topView is the radio block that takes the tap and receives the top background
        // in onThemeChanged; bottomLeftView and bottomRightView are likewise rebound below to the
        // two button areas.
        topView = findViewById(R.id.v_radio_block);
        topView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                skipFragment(1);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "网络电台");
            }
        });
        dividerView = findViewById(R.id.v_divider);
        musicImage = findViewById(R.id.iv_music);

        bottomLeftView = findViewById(R.id.v_radio_play_pause);
        bottomLeftView.setOnClickListener(new OnSingleClickListener("musicLock", 1000) {
            @Override
            public void onSingleClick(View v) {
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "card_button_click", "网络电台-播放暂停");
                // Without a network the button only shows a toast and returns, so it neither plays
                // nor opens the radio screen.
                if(!NetUtils.isOpenNetWork(getContext())){
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                // A non-empty saved entry is taken to mean there is a station to resume; null or
                // empty falls through to opening the radio screen.
                String music = SpMusicUtil.getString(getContext(), "SP_RADIO_PLAYING_INFO", null);
                if (!TextUtils.isEmpty(music)) {
                    MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                    // The shared MusicPlaying is given the "radio" type before the presenter acts,
                    // so the "radio" checks in onResume, onThemeChanged and playingPlay see this
                    // card's type; a null MusicPlaying is skipped.
                    if (musicPlaying != null) {
                        musicPlaying.checkAndSetMusicType("radio");
                    }
                    presenter.playOrPause("BTN_CLICK");
                } else {
                    skipFragment(1);
                }
            }
        });
        bottomRightView = findViewById(R.id.v_radio_next);
        bottomRightView.setOnClickListener(new OnSingleClickListener("musicLock", 1000) {
            @Override
            public void onSingleClick(View v) {
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "card_button_click", "网络电台-下一曲");
                if(!NetUtils.isOpenNetWork(getContext())){
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                String music = SpMusicUtil.getString(getContext(), "SP_RADIO_PLAYING_INFO", null);
                // Same test as the play/pause button with the branches swapped: an empty entry
                // opens the radio screen, otherwise the presenter skips to the next item.
                if (TextUtils.isEmpty(music)) {
                    skipFragment(1);
                } else {
                    MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
                    if (musicPlaying != null) {
                        musicPlaying.checkAndSetMusicType("radio");
                    }
                    presenter.playNext("BTN_CLICK");
                }
            }
        });
        // Called only after every view above has been found, because onThemeChanged dereferences
        // them without null checks except for the divider.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
        presenter = new MusicHomePresenter();
        presenter.init(this, getContext());
        presenter.setType("radio");
        // Callbacks are registered last, after the presenter has its view, context and "radio"
        // type.
        presenter.registerCallBack();

        // GsonUtils may fail on a missing or malformed saved entry; the exception is logged and
        // the title keeps its layout state, and an empty title is never shown.
        try {
            String musicInfo = SpMusicUtil.getString(getContext(), "SP_RADIO_PLAYING_INFO", null);
            AudioInfo info = GsonUtils.fromJson(musicInfo, AudioInfo.class);
            if (info != null && !TextUtils.isEmpty(info.getTitle())) {
                audioNameView.setText(info.getTitle());
                audioNameView.setVisibility(VISIBLE);
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        final Theme theme = ThemeManager.get().getTheme(getContext());
        final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        // Pause is shown only when all three hold: the current type is "radio", the player is
        // playing and it is not locked. For example, radio playing while locked still shows the
        // play icon.
        boolean isRadioType = musicPlaying != null && "radio".equals(musicPlaying.getCurrentMusicType());
        if (!isRadioType || !MusicPlayerStatusManager.isOriginalPlaying() || MusicPlayerStatusManager.isLocked()) {
            playPauseImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_play));
        } else {
            playPauseImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_pause));
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        // This path recolours and re-skins every bound view, then repeats the onResume icon rule
        // so a theme switch does not reset the play/pause state.
        musicNameView.setTextColor(theme.color(R.color.c_t1));
        audioNameView.setTextColor(theme.color(R.color.c_t5));
        musicImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_radio));
        if(OrientationManager.get().isLand(getContext())){
            topView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_land_top));
            bottomLeftView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_land_bottom_left));
            bottomRightView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_land_bottom_right));
        }else{
            topView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_port_left));
            bottomLeftView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_port_right_top));
            bottomRightView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_port_right_bottom));
        }
        nextImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_next));
        final MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        boolean isRadioType = musicPlaying != null && "radio".equals(musicPlaying.getCurrentMusicType());
        if (!isRadioType || !MusicPlayerStatusManager.isOriginalPlaying() || MusicPlayerStatusManager.isLocked()) {
            playPauseImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_play));
        } else {
            playPauseImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_pause));
        }
        // The divider is the only view checked for null here.
        if (dividerView != null) {
            dividerView.setBackgroundColor(theme.color(R.color.c_l6));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void playingPause(boolean isPause) {
        L.d(TAG, "playingPause() ---------->");
        // The isPause flag is not read: any pause callback, whatever the current music type, sets
        // the play icon.
        playPauseImage.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_play));
    }

    @Override
    public void playingPlay() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        boolean isRadioType = musicPlaying != null && "radio".equals(musicPlaying.getCurrentMusicType());
        // Play events for other music types leave the icon unchanged, so this card only reflects
        // radio playback.
        if (!isRadioType) return;
        MusicPlaying music = MusicPlayingManager.get().getMusicPlaying();
        Theme theme = ThemeManager.get().getTheme(getContext());
        // An HLS error keeps the play icon even though a play event arrived, because playback did
        // not actually start.
        if (music != null && music.isHlsError()) {
            playPauseImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_play));
        } else {
            playPauseImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_pause));
        }
    }

    @Override
    public void playingAlbumBmp(Bitmap bitmap) {

    }

    @Override
    public void playingInfo(AudioAlbum audioAlbum, AudioInfo audioInfo) {
        // Only radio albums update the title; a null audioAlbum would throw here.
        if ("radio".equals(audioAlbum.getSource()) && audioNameView != null) {
            // View.post runs the update on the UI thread, and an empty title hides the view rather
            // than showing a blank line.
            audioNameView.post(() -> {
                audioNameView.setText(audioInfo.getTitle());
                audioNameView.setVisibility(TextUtils.isEmpty(audioInfo.getTitle()) ? GONE : VISIBLE);
            });
        }
    }

    @Override
    public void onlyRefreshList(List<AudioInfo> audioInfoList) {

    }

    @Override
    public void initSuccess() {

    }

    @Override
    public void onHlsException() {

    }

    @Override
    public void clearAllStatus() {

    }

    @Override
    public void playingProgress(int progress) {

    }

    @Override
    public void playingQQDiscovered() {

    }

    @Override
    public void playingQQConncected() {

    }

    @Override
    public void playingQQDisconnected() {

    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.RADIO_MUSIC;
    }

    @Override
    public void skipFragment(int homeType) {
        // The A2DP dialog call comes first on every path, before any layer change.
        BlueToothPhoneTools.showSwitchA2DPDialog();
        // In moto-home mode with an Activity context the radio layer is pushed onto the stack, and
        // only when it is not already on top, which avoids stacking duplicates; in all other cases
        // replaceAll swaps the whole stack for a new radio layer.
        if (KeyConfig.get().supportMotoHome() && getContext() instanceof Activity) {
            Layer layer = LayerManager.get().getTop();
            if (!(layer instanceof RadioMusicFragmentLayer)) {
                LayerManager.get().add(new RadioMusicFragmentLayer());
            }
            return;
        }
        LayerManager.get().replaceAll(new RadioMusicFragmentLayer());
    }

    /**
     * Opens the radio screen from outside the card. It returns without change when the top layer
     * is already a RadioMusicFragmentLayer whose inner stack shows RadioMainLayer; otherwise it
     * replaces the stack and passes "isRemainLast" equal to the moto-home flag. For example, a
     * radio layer that has a sub-page open is replaced by a fresh one.
     */
    public static void topClick() {
        Layer top = LayerManager.get().getTop();
        if(top instanceof RadioMusicFragmentLayer){
            LayerManagerImpl fragmentLayerManager = top.getFragmentLayerManager();
            if(fragmentLayerManager != null && fragmentLayerManager.getTop() instanceof RadioMainLayer){
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
        LayerManager.get().replaceAll(new RadioMusicFragmentLayer(), bundle);
    }
}
