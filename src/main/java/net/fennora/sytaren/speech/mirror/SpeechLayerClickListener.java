/*
 * A debounced click handler shared by SpeechLayer's close button and container. Either view clears
 * the multi-select switch, exits the multi-select page on the proxy, clears its wait-to-layer flag
 * and ends every speech session.
 */
package net.fennora.sytaren.speech.mirror;

import android.view.View;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;

class SpeechLayerClickListener extends OnSingleClickListener {
    private final SpeechLayer layer;

    public SpeechLayerClickListener(SpeechLayer layer) {
        // The tag and 600 are handed to OnSingleClickListener's constructor.
        super("speechAction", 600);
        this.layer = layer;
    }

    @Override
    public void onSingleClick(View v) {
        if (v == layer.closeButton || v == layer.container) {
            layer.toSwitchMultiSelect = false;
            VoiceStateProxy.get().exitSpeechMultiPage(true);
            VoiceStateProxy.get().setWaitToAddLayer(false);
            layer.dismissAllSpeech();
        }
    }
}
