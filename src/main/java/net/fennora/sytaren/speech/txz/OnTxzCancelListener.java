package net.fennora.sytaren.speech.txz;

/**
 * A car-side list or route page that the TXZ "cancel" command closes. removeAlive tells whether
 * the voice dialog goes away with it.
 */
public interface OnTxzCancelListener {
    void onDomainCancel(boolean removeAlive);
}
