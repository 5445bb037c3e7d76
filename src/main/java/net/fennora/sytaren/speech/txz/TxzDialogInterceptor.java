package net.fennora.sytaren.speech.txz;

public interface TxzDialogInterceptor {
    void dismissDialog();
}
