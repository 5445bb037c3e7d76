/*
 * Handles a bare navigation request: it reuses SlaverNavi's processing, reports its own source and
 * name, and keeps the dialog open by asking where to go.
 */
package net.fennora.sytaren.navi.speech;

import android.content.Context;

import androidx.annotation.NonNull;

import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.model.SRData;

public class SlaverSimpleNavi extends SlaverNavi {

    public SlaverSimpleNavi(Context context) {
        super(context);
    }

    @Override
    public TxzBusiness initSlaverTools() {
        // This variant provides no tool object.
        return null;
    }

    @NonNull
    @Override
    public SpeechSource getSource() {
        return SpeechSource.SIMPLE_NAVI;
    }

    @Override
    @NonNull
    public String getStatFriendlyName() {
        return "导航Simple";
    }

    @NonNull
    @Override
    public String switchContext() {
        // Stores a made-up request, with text "导航" and focus "map", in keepSRData as the context
        // to resume, then returns the question to speak.
        SRData data = new SRData();
        data.setRawText("导航");
        SRData.ASR_Result result = new SRData.ASR_Result();
        result.setFocus("map");
        data.setResult(result);
        this.keepSRData = data;
        return "你要去哪里?";
    }

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    @Override
    @NonNull
    public ProcessResult process(@NonNull SRData data, boolean callActionByOthers) {
        return super.process(data, callActionByOthers);
    }
}
