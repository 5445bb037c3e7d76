package net.fennora.sytaren.im.protocol.socket.broadcast.parent;

public interface SocketBroadcastCallback {
}
