/*
 * Routes the reading and updating of map settings to the active engine, in the same way as the
 * action facade: stored addresses by type, the TTS mute flag, and address updates from a speech
 * item. Each call looks up MapEngineController's current type afresh and forwards to baiduSetting,
 * amapSetting or noopSetting.
 */
package net.fennora.sytaren.mapengine;

import android.content.Context;

import androidx.annotation.Nullable;

import net.fennora.sytaren.baidumap.BaiduMapControlSetting;
import net.fennora.sytaren.mapengine.inter.IMapControlSetting;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.presenter.AmapControlSetting;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;

/**
 * 获取/修改地图参数
 */
public class MapControlSetting implements IMapControlSetting {
    public static int splitMirror;
    public static int baiduMapWidth;

    /**
     * 空的操作
     */
    public final IMapControlSetting noopSetting = new IMapControlSetting() {
        // Fallback when no engine matches: it returns no address, reports TTS as not muted, and
        // drops updates.
        @Nullable
        @Override
        public Destination getAddress(int type) {
            return null;
        }

        @Override
        public boolean isTTSMute() {
            return false;
        }

        @Override
        public void updateAddress(Context context, int type, NaviSpeechItem item) {

        }
    };

    /**
     * 百度地图对应的方法
     */
    public final BaiduMapControlSetting baiduSetting = new BaiduMapControlSetting();

    /**
     * 高德地图对应的方法
     */
    public final AmapControlSetting amapSetting = new AmapControlSetting();

    /**
     * 获取当前地图的操作
     *
     * @return 百度/高德/空的操作
     */
    private IMapControlSetting getCurrentAction() {
        // The default type (-1) also counts as BD here, so noopSetting is used only for a stored
        // type outside 10, 11 and -1.
        if (MapEngineController.get().isPreMapTypeBd()) {
            return baiduSetting;
        } else if (MapEngineController.get().isPreMapTypeGd()) {
            return amapSetting;
        }
        return noopSetting;
    }

    /**
     * May return null, and always does when noopSetting is selected.
     */
    @Nullable
    @Override
    public Destination getAddress(int type) {
        return getCurrentAction().getAddress(type);
    }

    @Override
    public boolean isTTSMute() {
        return getCurrentAction().isTTSMute();
    }

    @Override
    public void updateAddress(Context context, int type, NaviSpeechItem item) {
        getCurrentAction().updateAddress(context, type, item);
    }
}
