package net.fennora.sytaren.im.view.i;

/**
 * A view driven by the handlebar remote (WRC) keys; each returns true when it used the key.
 */
public interface IWrcActionView {
    boolean onLeftDown(int x);

    boolean onLeftUp(int x);

    boolean onRightDown(int x);

    boolean onRightUp(int x);
}
