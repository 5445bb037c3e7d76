package net.fennora.sytaren.im.view.i;

public interface ConfigChangeListener {
    void onConfigChange();
}
