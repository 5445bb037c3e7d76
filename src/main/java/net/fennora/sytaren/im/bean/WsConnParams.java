package net.fennora.sytaren.im.bean;

public class WsConnParams {
}
