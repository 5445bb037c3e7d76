package net.fennora.sytaren.system.inter;

/**
 * 未读消息数变化。
 */
public interface SystemCenterMessageNumListener {

    void updateMessageNum(int number);
}
