/*
 * Provides the home-screen card for local music. It has three touch areas: the block opens the
 * local music layer through skipFragment, and the play/pause and next buttons first read the saved
 * playing info from shared preferences. If nothing is saved, the buttons open that layer;
 * otherwise they mark the playback type as local and delegate to the presenter. onCreate creates
 * the presenter, and onDestroy destroys it. The presenter's IMusicHome callbacks update the
 * play/pause icon and the track title, mostly only while the current music type is "local". The
 * static topClick overloads open LocalMusicFragmentLayer on the main or the phone layer stack, and
 * skip the call if that layer already shows LocalMusicLayer.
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
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.MirrorHomeMotoLayer;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.presenter.MusicHomePresenter;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.LocalMusicLayer;
import net.fennora.sytaren.music.view.IMusicHome;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BlueToothPhoneTools;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * 首页本地音乐卡片
 */
public class MirrorNativeMusicCard extends IMirrorCard implements IMusicHome {

    public View nativeBlockView;
    public View playPauseView;
    public View nextView;
    public TextView musicTitleView;
    public TextView audioNameView;
    public View dividerView;
    public ImageView playPauseIcon;
    public ImageView nextIcon;
    public ImageView musicIcon;
    /**
     * Null until onCreate creates it. onResume, onDestroy and the static getPresenter caller
     * depend on that order.
     */
    public MusicHomePresenter musicPresenter;

    public MirrorNativeMusicCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The orientation decides the layout once, here. onThemeChanged checks the orientation
        // again to pick backgrounds that match the inflated layout.
        View.inflate(getContext(), OrientationManager.get().isLand(getContext()) ? R.layout.mirror_native_music_card_land : R.layout.mirror_native_music_card_port, this);
        nativeBlockView = findViewById(R.id.v_native_block);
        playPauseView = findViewById(R.id.v_native_play_pause);
        nextView = findViewById(R.id.v_native_next);
        musicTitleView = findViewById(R.id.tv_music);
        audioNameView = findViewById(R.id.tv_audio_name);
        playPauseIcon = findViewById(R.id.iv_music_play_pause);
        nextIcon = findViewById(R.id.iv_music_next);
        dividerView = findViewById(R.id.v_divider);
        musicIcon = findViewById(R.id.iv_music);

        nativeBlockView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The type argument is not read by skipFragment below.
                skipFragment(1);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "本地音乐");
            }
        });
        // The next button's listener gets the same "musicLock" key and 1000 value.
        playPauseView.setOnClickListener(new OnSingleClickListener("musicLock", 1000) {
            @Override
            public void onSingleClick(View v) {
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "card_button_click", "本地音乐-播放暂停");
                // A missing key yields the null default, which TextUtils.isEmpty treats as empty.
                // In that case the button opens the local music layer instead of controlling
                // playback.
                String info = SpMusicUtil.getString(getContext(), "SP_PLAYING_INFO", null);
                if (TextUtils.isEmpty(info)) {
                    skipFragment(1);
                } else {
                    MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                    // With no MusicPlaying instance, the click does nothing beyond the analytics
                    // event.
                    if (playing != null) {
                        // Sets the type to "local" before delegating, which is the same string the
                        // playback callbacks below test for.
                        playing.checkAndSetMusicType("local");
                        getPresenter(MirrorNativeMusicCard.this).playOrPause("BTN_CLICK");
                    }
                }
            }
        });
        nextView.setOnClickListener(new OnSingleClickListener("musicLock", 1000) {
            @Override
            public void onSingleClick(View v) {
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "card_button_click", "本地音乐-下一曲");
                String info = SpMusicUtil.getString(getContext(), "SP_PLAYING_INFO", null);
                // Same rule as play/pause: with no saved info the layer opens; with no
                // MusicPlaying instance nothing happens.
                if (TextUtils.isEmpty(info)) {
                    skipFragment(1);
                } else {
                    MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
                    if (playing != null) {
                        playing.checkAndSetMusicType("local");
                        getPresenter(MirrorNativeMusicCard.this).playNext("BTN_CLICK");
                    }
                }
            }
        });
        // The theme is applied before the presenter exists. onThemeChanged reads the play state
        // from MusicPlayingManager itself, not from the presenter.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));

        // Setup order: init receives this card as the IMusicHome view and the context. The type is
        // then set to "local" before the callbacks are registered and bindSuccess is called.
        musicPresenter = new MusicHomePresenter();
        musicPresenter.init(this, getContext());
        musicPresenter.setType("local");
        musicPresenter.registerCallBack();
        musicPresenter.bindSuccess();
        // Restores the last track title from the saved JSON. Any exception while reading or
        // parsing is logged, and the title view is left unchanged.
        try {
            String info = SpMusicUtil.getString(getContext(), "SP_PLAYING_INFO", null);
            AudioInfo audioInfo = GsonUtils.fromJson(info, AudioInfo.class);
            // The title is shown only when it is non-empty. Unlike playingInfo, this path never
            // hides the view.
            if (null != audioInfo && !TextUtils.isEmpty(audioInfo.getTitle())) {
                audioNameView.setText(audioInfo.getTitle());
                audioNameView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            L.e("MirrorNativeMusicCard", e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Theme theme = ThemeManager.get().getTheme(getContext());
        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        // The pause icon appears only when all three hold: the type is local, original playback is
        // running, and the player is not locked. For example, a local track that is playing while
        // locked still shows the play icon.
        boolean isCurrentType = playing != null && "local".equals(playing.getCurrentMusicType());
        if (isCurrentType && MusicPlayerStatusManager.isOriginalPlaying() && !MusicPlayerStatusManager.isLocked()) {
            playPauseIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_pause));
        } else {
            playPauseIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_play));
        }
        // Guards against onResume running when onCreate never created the presenter.
        if (null != musicPresenter) {
            musicPresenter.checkInitLocalAudioList();
        }
        // The title is refilled only when it is blank after trimming, so a title already set by
        // playingInfo is not overwritten by the saved one.
        if (null != audioNameView && TextUtils.isEmpty(audioNameView.getText().toString().trim())) {
            try {
                String info = SpMusicUtil.getString(getContext(), "SP_PLAYING_INFO", null);
                AudioInfo audioInfo = GsonUtils.fromJson(info, AudioInfo.class);
                if (null != audioInfo && !TextUtils.isEmpty(audioInfo.getTitle())) {
                    audioNameView.setText(audioInfo.getTitle());
                    audioNameView.setVisibility(VISIBLE);
                }
            } catch (Exception e) {
                L.e("MirrorNativeMusicCard", e);
            }
        }
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        musicTitleView.setTextColor(theme.color(R.color.c_t1));
        audioNameView.setTextColor(theme.color(R.color.c_t5));
        musicIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_localmusic));
        // Landscape uses top, bottom-left and bottom-right shapes for the block and the two
        // buttons; portrait uses left, right-top and right-bottom.
        if (OrientationManager.get().isLand(getContext())) {
            nativeBlockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_land_top));
            playPauseView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_land_bottom_left));
            nextView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_land_bottom_right));
        } else {
            nativeBlockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_port_left));
            playPauseView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_port_right_top));
            nextView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_port_right_bottom));
        }
        nextIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_next));
        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        boolean isCurrentType = playing != null && "local".equals(playing.getCurrentMusicType());
        // Same icon rule as in onResume, so a theme change keeps the current play state.
        if (isCurrentType && MusicPlayerStatusManager.isOriginalPlaying() && !MusicPlayerStatusManager.isLocked()) {
            playPauseIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_pause));
        } else {
            playPauseIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_play));
        }
        // findViewById returns null when the inflated layout has no v_divider view, so the divider
        // is coloured only when present.
        if (null != dividerView) {
            dividerView.setBackgroundColor(theme.color(R.color.c_l6));
        }
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.MUSIC;
    }

    /**
     * Returns the card's presenter field, which is null if the card's onCreate has not run.
     */
    public static MusicHomePresenter getPresenter(MirrorNativeMusicCard card) {
        return card.musicPresenter;
    }

    public static void topClick() {
        topClick(null);
    }

    public static void topClick(@Nullable Bundle bundle) {
        topClick(bundle, false);
    }

    /**
     * When check is false, the main LayerManager is used: the layer is added on top of
     * MirrorHomeMotoLayer, and otherwise it replaces the whole stack. When check is true, the
     * phone stack is used and always replaced, and nothing happens if getPhoneImpl returns null.
     */
    public static void topClick(@Nullable Bundle bundle, boolean check) {
        if (!check) {
            Layer layer = LayerManager.get().getTop();
            // Returns early only when the top layer is a LocalMusicFragmentLayer whose own
            // fragment stack has LocalMusicLayer on top. A LocalMusicFragmentLayer showing some
            // other inner layer is still replaced or stacked.
            if (layer instanceof LocalMusicFragmentLayer) {
                LayerManagerImpl fragmentLayerManager = layer.getFragmentLayerManager();
                if (null != fragmentLayerManager && fragmentLayerManager.getTop() instanceof LocalMusicLayer) {
                    return;
                }
            }
            if (LayerManager.get().getTop() instanceof MirrorHomeMotoLayer) {
                LayerManager.get().add(new LocalMusicFragmentLayer(), bundle);
            } else {
                LayerManager.get().replaceAll(new LocalMusicFragmentLayer(), bundle);
            }
        } else {
            LayerManagerImpl layerManager = LayerManager.get().getPhoneImpl();
            if (null != layerManager) {
                Layer layer = layerManager.getTop();
                if (layer instanceof LocalMusicFragmentLayer) {
                    LayerManagerImpl fragmentLayerManager = layer.getFragmentLayerManager();
                    if (null != fragmentLayerManager && fragmentLayerManager.getTop() instanceof LocalMusicLayer) {
                        return;
                    }
                }
                layerManager.replaceAll(new LocalMusicFragmentLayer(), bundle);
            }
        }
    }

    @Override
    public void initSuccess() {

    }

    @Override
    public void playingInfo(AudioAlbum audioAlbum, AudioInfo audioInfo) {
        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        boolean isCurrentType = playing != null && "local".equals(playing.getCurrentMusicType());
        // post runs the update on the view's UI thread, whichever thread delivers the callback. An
        // empty title hides the view with GONE.
        if (isCurrentType && null != audioNameView) {
            audioNameView.post(() -> {
                audioNameView.setText(audioInfo.getTitle());
                audioNameView.setVisibility(TextUtils.isEmpty(audioInfo.getTitle()) ? View.GONE : View.VISIBLE);
            });
        }
    }

    /**
     * No change on album art, progress, connection, clear or list callbacks; the card shows only
     * the title and the play state.
     */
    @Override
    public void playingAlbumBmp(Bitmap bitmap) {

    }

    @Override
    public void playingPlay() {
        MusicPlaying playing = MusicPlayingManager.get().getMusicPlaying();
        boolean isCurrentType = playing != null && "local".equals(playing.getCurrentMusicType());
        // Play events for any type other than local leave the icon unchanged.
        if (!isCurrentType) {
            return;
        }
        playPauseIcon.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_pause));

    }

    @Override
    public void playingPause(boolean isBtClick) {
        L.d("MirrorNativeMusicCard", "playingPause() ---------->");
        // There is no type check here, so a pause event of any music type switches the icon to
        // play.
        playPauseIcon.setImageDrawable(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_play));
    }

    @Override
    public void playingProgress(int progress) {

    }

    @Override
    public void playingQQConncected() {

    }

    @Override
    public void playingQQDisconnected() {

    }

    @Override
    public void playingQQDiscovered() {

    }

    @Override
    public void clearAllStatus() {

    }


    @Override
    public void onHlsException() {

    }

    @Override
    public void onlyRefreshList(List<AudioInfo> audioInfos) {

    }

    @Override
    public void skipFragment(int type) {
        // The A2DP switch dialog call is made on every open, before the layer logic.
        BlueToothPhoneTools.showSwitchA2DPDialog();
        // On moto home inside an Activity, the layer is stacked unless it is already on top. Every
        // other case replaces the whole layer stack.
        if (KeyConfig.get().supportMotoHome() && getContext() instanceof Activity) {//moto 设备在 Activity 中时叠加打开
            Layer top = LayerManager.get().getTop();
            if (!(top instanceof LocalMusicFragmentLayer))
                LayerManager.get().add(new LocalMusicFragmentLayer());
        } else {
            LayerManager.get().replaceAll(new LocalMusicFragmentLayer());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is destroyed only if onCreate created it.
        if (null != musicPresenter) {
            musicPresenter.destroy();
        }
    }
}
