package net.fennora.sytaren.speech.txz.tmp;

public interface ITmpISystemStatus {
    boolean getNetworkStatus();
}
