package net.fennora.sytaren.music.ui.mirror;

import androidx.annotation.Nullable;

import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;

/**
 * A page shown inside a MusicFragmentLayer: it lives in the fragment layer's music container, next
 * to the play bar, and answers the voice commands of its own page.
 */
public abstract class MusicChildLayer extends BaseLayer implements IVoiceController {
    /**
     * "play all" as a whole command.
     */
    public static final Pattern PATTERN_PLAY_ALL = Pattern.compile("(?:播放|收听)?全部(?:播放)?(?:歌曲|音乐)?");
    /**
     * "start playing" as a whole command.
     */
    public static final Pattern PATTERN_BEGIN_PLAY = Pattern.compile("开始播放");

    @Override
    public int containerId() {
        return R.id.music_fragment_container;
    }

    public abstract String[] getBizTypes();

    public abstract String getStatFriendlyName();

    /**
     * The words this page registers for voice, or null when it registers none.
     */
    @Nullable
    public List<String> getMvwWords() {
        return null;
    }

    /**
     * "返回" goes back like the back key; other commands are left to the page that overrides this.
     */
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        if (text != null && ITxzController.BACK.matcher(text).matches()) {
            return getLayerManager().onBackPressed();
        }
        return false;
    }
}
