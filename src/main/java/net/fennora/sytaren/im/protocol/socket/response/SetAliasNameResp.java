package net.fennora.sytaren.im.protocol.socket.response;

public class SetAliasNameResp {
}
