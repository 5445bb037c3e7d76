package net.fennora.sytaren.im.mirror;

public class MirrorTalkieCreateOrJoinLayer {
}
