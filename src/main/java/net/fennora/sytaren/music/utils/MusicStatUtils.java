/*
 * Reports the music play source to analytics at most once per process run, guarded by the static
 * mState flag.
 */
package net.fennora.sytaren.music.utils;

import android.content.Context;
import android.text.TextUtils;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.field.NewMotion;

public class MusicStatUtils {
    public static final String TYPE_XMLY = "喜马拉雅";
    public static final String TYPE_QQ = "QQ音乐";
    public static final String TYPE_RADIO = "网络电台";
    public static final String TYPE_LOCAL = "本地音乐";
    public static boolean mState = false;

    public static void onEvent(Context context, String type) {
        if (mState) {
            return;
        }
        // An empty type returns before the flag is set, so a later call with a real type can still
        // report.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        MobclickAgent.onAction(NewMotion.MUSIC_PLAY_SOURCE, type);
        mState = true;
    }
}
