package net.fennora.sytaren.navi.state;

/**
 * 设置操作的来源。
 */
public enum ActionFrom {
    FROM_CLICK,
    FROM_SPEECH
}
