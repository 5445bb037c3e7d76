/*
 * On a single click, asks VoiceBridge to show the speech dialog with fixed arguments.
 */
package net.fennora.sytaren.view.home2;

import android.view.View;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;

class VoiceClickListener extends OnSingleClickListener {
    @Override
    public void onSingleClick(View v) {
        VoiceBridge.getImpl().showSpeechDialog(-100, 1, null);
    }
}
