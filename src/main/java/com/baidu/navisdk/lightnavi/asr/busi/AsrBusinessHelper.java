/*
 * Keeps a process-wide enabled flag in a static field, starting false, and plays a localized
 * switch-route-success prompt through TTSPlayerControl.
 */
package com.baidu.navisdk.lightnavi.asr.busi;

import com.baidu.navisdk.comapi.tts.TTSPlayerControl;
import com.baidu.navisdk.embed.R;
import com.baidu.navisdk.ui.util.ViewUtils2;

public class AsrBusinessHelper {
    private static boolean enabled = false;

    public static void playSwitchRouteSuccessTts(){
        TTSPlayerControl.playXDTTSText(ViewUtils2.getString(R.string.asr_rg_switch_route_success), 1);
    }

    public static boolean getEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled2) {
        enabled = enabled2;
    }
}
