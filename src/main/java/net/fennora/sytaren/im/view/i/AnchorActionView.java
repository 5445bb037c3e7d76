package net.fennora.sytaren.im.view.i;

/**
 * The channel anchor screen that AnchorPresenter serves; the presenter only acts on its microphone
 * button and reports nothing back.
 */
public interface AnchorActionView {
}
