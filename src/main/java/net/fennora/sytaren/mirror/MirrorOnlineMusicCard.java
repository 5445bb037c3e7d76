package net.fennora.sytaren.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import java.util.List;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.presenter.MusicHomePresenter;
import net.fennora.sytaren.music.view.IMusicHome;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

/**
 * A music card of the car-side home for an online music source (Ximalaya, QQ Music), laid out like
 * the radio card: the source's block opens its music page, play/pause and next act on the source
 * once it was played, else open the page too. The title shows what the source plays.
 */
abstract class MirrorOnlineMusicCard extends IMirrorCard implements IMusicHome {

    protected ImageView playPauseImage;
    protected ImageView nextImage;
    protected ImageView musicImage;
    protected TextView musicNameView;
    protected TextView audioNameView;
    protected View dividerView;
    protected View topView;
    protected View bottomLeftView;
    protected View bottomRightView;
    protected MusicHomePresenter presenter;

    MirrorOnlineMusicCard(@NonNull Context context) {
        super(context);
    }

    /** the music type the player and presenter know the source by */
    protected abstract String musicType();

    @StringRes
    protected abstract int titleRes();

    @DrawableRes
    protected abstract int iconRes();

    /** whether the source has something to resume (else play/next open the page) */
    protected abstract boolean hasPlayed();

    /** opens the source's music page */
    protected abstract void openPage();

    @Override
    public void onCreate() {
        super.onCreate();
        if (OrientationManager.get().isLand(getContext())) {
            View.inflate(getContext(), R.layout.mirror_radio_card_land, this);
        } else {
            View.inflate(getContext(), R.layout.mirror_radio_card_port, this);
        }
        musicNameView = findViewById(R.id.tv_music);
        audioNameView = findViewById(R.id.tv_audio_name);
        playPauseImage = findViewById(R.id.iv_music_play_pause);
        nextImage = findViewById(R.id.iv_music_next);
        musicImage = findViewById(R.id.iv_music);
        dividerView = findViewById(R.id.v_divider);
        topView = findViewById(R.id.v_radio_block);
        bottomLeftView = findViewById(R.id.v_radio_play_pause);
        bottomRightView = findViewById(R.id.v_radio_next);
        musicNameView.setText(titleRes());

        topView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                openPage();
            }
        });
        bottomLeftView.setOnClickListener(new OnSingleClickListener("musicLock", 1000) {
            @Override
            public void onSingleClick(View v) {
                if (!NetUtils.isOpenNetWork(getContext())) {
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                if (!hasPlayed()) {
                    openPage();
                    return;
                }
                markPlayerType();
                presenter.playOrPause("BTN_CLICK");
            }
        });
        bottomRightView.setOnClickListener(new OnSingleClickListener("musicLock", 1000) {
            @Override
            public void onSingleClick(View v) {
                if (!NetUtils.isOpenNetWork(getContext())) {
                    MToast.show(getContext(), R.string.stander_network_avoid);
                    return;
                }
                if (!hasPlayed()) {
                    openPage();
                    return;
                }
                markPlayerType();
                presenter.playNext("BTN_CLICK");
            }
        });
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
        presenter = new MusicHomePresenter();
        presenter.init(this, getContext());
        presenter.setType(musicType());
        presenter.registerCallBack();
    }

    /** the player's commands go to this card's source */
    private void markPlayerType() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        if (musicPlaying != null) {
            musicPlaying.checkAndSetMusicType(musicType());
        }
    }

    /** playing (pause icon) only while this card's source plays and the player is not locked */
    private boolean isSourcePlaying() {
        MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
        boolean isType = musicPlaying != null && musicType().equals(musicPlaying.getCurrentMusicType());
        return isType && MusicPlayerStatusManager.isOriginalPlaying() && !MusicPlayerStatusManager.isLocked();
    }

    private void refreshPlayIcon(Theme theme) {
        playPauseImage.setImageDrawable(theme.drawable(getContext(),
                isSourcePlaying() ? R.drawable.theme_ivi_cardhome_ic_pause : R.drawable.theme_ivi_cardhome_ic_play));
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshPlayIcon(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        musicNameView.setTextColor(theme.color(R.color.c_t1));
        audioNameView.setTextColor(theme.color(R.color.c_t5));
        musicImage.setImageDrawable(theme.drawable(getContext(), iconRes()));
        if (OrientationManager.get().isLand(getContext())) {
            topView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_land_top));
            bottomLeftView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_land_bottom_left));
            bottomRightView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_land_bottom_right));
        } else {
            topView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_port_left));
            bottomLeftView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_port_right_top));
            bottomRightView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card_port_right_bottom));
        }
        nextImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_next));
        refreshPlayIcon(theme);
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
        refreshPlayIcon(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void playingPlay() {
        refreshPlayIcon(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void playingAlbumBmp(Bitmap bitmap) {
        // the card shows the source's icon, not the album art
    }

    @Override
    public void playingInfo(AudioAlbum audioAlbum, AudioInfo audioInfo) {
        if (audioAlbum == null || audioInfo == null || !musicType().equals(audioAlbum.getSource())) {
            return;
        }
        audioNameView.post(() -> {
            audioNameView.setText(audioInfo.getTitle());
            audioNameView.setVisibility(TextUtils.isEmpty(audioInfo.getTitle()) ? GONE : VISIBLE);
        });
    }

    @Override
    public void onlyRefreshList(List<AudioInfo> audioInfoList) {
        // the card shows no list
    }

    @Override
    public void initSuccess() {
        refreshPlayIcon(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void onHlsException() {
        refreshPlayIcon(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void clearAllStatus() {
        refreshPlayIcon(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void playingProgress(int progress) {
        // the card shows no progress
    }

    @Override
    public void playingQQDiscovered() {
        refreshPlayIcon(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void playingQQConncected() {
        refreshPlayIcon(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void playingQQDisconnected() {
        refreshPlayIcon(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void skipFragment(int homeType) {
        openPage();
    }
}
