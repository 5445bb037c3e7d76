/*
 * The multi-choice list that SpeechLayer adds into its container. Leaving the page just removes
 * this view from its parent, which also makes isAttachedToWindow false and so leads SpeechLayer to
 * build a fresh list on the next supportAction.
 */
package net.fennora.sytaren.speech.mirror;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.utils.L;

public class SpeechMultiLayer extends SpeechMultiChoiceMirrorView {
    @NonNull
    public String TAG() {
        return "SpeechMultiLayer";
    }

    public SpeechMultiLayer(@NonNull Context context, SpeechConstant.CustomItem customItem, List<SpeechConstant.ItemEntry> mDatas) {
        super(context);

    }

    @Override
    public void exitSpeechMultiPage(boolean resumeExistPage) {
        // The parent check makes a second exit, after the view is already detached, do nothing.
        if (getParent() instanceof ViewGroup) {
            L.d(TAG(), "exitSpeechMultiPage");
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
