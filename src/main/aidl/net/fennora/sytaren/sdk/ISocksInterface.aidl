package net.fennora.sytaren.sdk;

// The SOCKS5 proxy service that shares the phone's network with the car.
interface ISocksInterface {
    void start(String userName, String password);
    void stop();
}
