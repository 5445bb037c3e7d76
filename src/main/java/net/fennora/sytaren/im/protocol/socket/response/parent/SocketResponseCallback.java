package net.fennora.sytaren.im.protocol.socket.response.parent;

public interface SocketResponseCallback {
}
