package net.fennora.sytaren.speech.txz.tmp;

/**
 * The phone's call state for the engine: idle, ringing (with whether to announce and whether the
 * caller is known) or dialling.
 */
public interface ITmpCallStatusListener {
    void onIdle();

    void onIncoming(ITmpContact contact, boolean needTts, boolean isKnown);

    void onMakeCall(ITmpContact contact);
}
