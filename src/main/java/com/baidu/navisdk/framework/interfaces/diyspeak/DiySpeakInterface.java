/*
 * Gives access to a commute object and a settings object for customised speech.
 */
package com.baidu.navisdk.framework.interfaces.diyspeak;

/**
 * 定制化播报的接口
 */
public interface DiySpeakInterface {

    public DiySpeakCommute getCommute();

    public DiySpeakSettings getSpeakSettings();
}
