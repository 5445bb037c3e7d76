package net.fennora.sytaren.im.model;

public class JoinRoomModel {
}
