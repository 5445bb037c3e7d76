package net.fennora.sytaren.speech.inter;

import net.fennora.sytaren.speech.presenter.VoiceSlaver;

public interface MvwForSlaverListener {
    VoiceSlaver.ProcessResult dispatchMvw(String word);

    TxzBusiness initSlaverTools();
}
