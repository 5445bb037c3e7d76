package net.fennora.sytaren.im.protocol.socket.request.parent;

import android.content.Context;

import io.socket.client.Socket;

/**
 * What a socket request needs from the IM presenter that sends it: the live socket (null while
 * disconnected), a context, and the room the user is in for error reports.
 */
public interface ISocketRequestAction {

    Socket getSocket();

    Context getContext();

    String getCurrentRoomId();
}
