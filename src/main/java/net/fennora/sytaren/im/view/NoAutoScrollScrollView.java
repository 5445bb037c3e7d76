package net.fennora.sytaren.im.view;

public interface NoAutoScrollScrollView {
}
