package net.fennora.sytaren.ec;

/**
 * Data about the connected car.
 */
public interface EcDataCallback {
    void onReceiveCarName(String name);

    void onReceiveCarHuid(String huid);

    void onReceiveConnectType(int connectType);
}
