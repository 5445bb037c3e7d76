package net.fennora.sytaren.speech.txz;

public interface OnTxzCancelListener {
}
