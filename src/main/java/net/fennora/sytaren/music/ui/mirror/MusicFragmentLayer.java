package net.fennora.sytaren.music.ui.mirror;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.FragmentLayer;
import net.fennora.sytaren.common.factory.FontFactory;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * Car-side music page (local, QQ, Ximalaya, radio): a fragment layer whose nested manager holds the
 * MusicChildLayer pages, shown beside a play bar. Play, next, previous and "open the player" go to
 * the play bar; the subclasses match them with the patterns below.
 */
public abstract class MusicFragmentLayer extends FragmentLayer implements IVoiceController, OnThemeChangedListener {
    public static final Pattern OPEN_SCREEN_PLAYER = MirrorPlayBar.OPEN_SCREEN_PLAYER;
    public static final Pattern PLAY = MirrorPlayBar.PLAY;
    public static final Pattern NEXT = MirrorPlayBar.NEXT;
    public static final Pattern PREVIOUS = MirrorPlayBar.PREVIOUS;

    /**
     * Starts playback when the page was opened by the wheel's music key ("KEY_WL_MODE_KEY").
     */
    public abstract void wlModeKeyPlay();

    public abstract String[] getBizTypes();

    public abstract String getStatFriendlyName();

    @Override
    public int containerId() {
        return R.id.mirror_container;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        FontFactory.setFactory(getContext(), layoutInflater);
        return layoutInflater.inflate(getLayoutId(), viewGroup, false);
    }

    @CallSuper
    @Override
    public void onViewCreate(@NonNull View view) {
        super.onViewCreate(view);
        L.d("Layer", TAG() + " onViewCreate() --->> ");
        onCreate(view);
        ThemeManager.get().addThemeChangeListener(getContext(), this);
    }

    @CallSuper
    public void onCreate(@NonNull View view) {
        L.d("Layer", TAG() + " onCreate() --->> ");
    }

    @CallSuper
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG());
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG());
    }

    @CallSuper
    @Override
    public void onDestroy() {
        ThemeManager.get().removeThemeChangeListener(getContext(), this);
        super.onDestroy();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        getView().setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
    }

    @Nullable
    public List<String> getMvwWords() {
        return null;
    }

    /**
     * "返回" goes back like the back key (the top page first, then this layer); other commands are
     * left to the subclass.
     */
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        if (text != null && ITxzController.BACK.matcher(text).matches()) {
            return getLayerManager().onBackPressed();
        }
        return false;
    }
}
