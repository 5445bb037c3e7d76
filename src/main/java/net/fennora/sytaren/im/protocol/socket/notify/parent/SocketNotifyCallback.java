package net.fennora.sytaren.im.protocol.socket.notify.parent;

public interface SocketNotifyCallback {
}
