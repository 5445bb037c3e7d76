package net.fennora.sytaren.im.fragment;

public class ImCreateOrJoinFragment {
}
