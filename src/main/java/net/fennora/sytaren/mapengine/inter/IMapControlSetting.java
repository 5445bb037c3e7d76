package net.fennora.sytaren.mapengine.inter;

import android.content.Context;

import androidx.annotation.Nullable;

import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;

/**
 * Address read/write and speech mute state for map control. getAddress is nullable, so callers
 * must handle a missing address.
 */
public interface IMapControlSetting {

    /**
     * 更新地址信息
     *
     * @param context context
     * @param index   地址索引
     * @param data    数据信息
     */
    void updateAddress(Context context, int index, NaviSpeechItem data);

    /**
     * 获取地址信息
     *
     * @param index 地址索引
     * @return 地址信息
     */
    @Nullable
    Destination getAddress(int index);

    /**
     * 语音播报是否静音
     */
    boolean isTTSMute();
}
