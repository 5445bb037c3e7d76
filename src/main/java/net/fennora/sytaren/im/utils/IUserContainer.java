package net.fennora.sytaren.im.utils;

public class IUserContainer<T> {
}
