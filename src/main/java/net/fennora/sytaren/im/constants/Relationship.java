package net.fennora.sytaren.im.constants;

public class Relationship {
}
