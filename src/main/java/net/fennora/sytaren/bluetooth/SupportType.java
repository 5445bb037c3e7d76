/*
 * Holds four feature flags parsed from a list of type strings. set marks true each flag whose Type
 * value matches a list entry exactly, for example ["wrc", "hud"] sets supportWrc and supportHud
 * and leaves the other two as they were. supportOne is true when any flag is set.
 */
package net.fennora.sytaren.bluetooth;

import java.util.ArrayList;

/**
 * package: net.fennora.sytaren.bluetooth
 * description: 类型
 *
 */
public class SupportType {

    public boolean supportWrc; // 方向盘
    public boolean supportTpms; // 胎压检测
    public boolean supportDma;
    public boolean supportHud; // HUD

    /**
     * String values a client places in the KEY_SUPPORT list; matching against them is
     * case-sensitive.
     */
    public enum Type{
        WRC("wrc"),
        TPMS("tpms"),
        DMA("dma"),
        HUD("hud");

        private String value;
        Type(String value) {
            this.value = value;
        }
        public String value() {
            return value;
        }
    }

    /**
     * A null or empty list changes nothing, unknown strings are ignored, and no flag is ever
     * cleared, so calling it again only adds types.
     */
    public void set(ArrayList<String> lists) {
        if(lists != null && lists.size() > 0) {
            for (String s : lists) {
                if(s.equals(Type.WRC.value())) {
                    supportWrc = true;
                }
                if(s.equals(Type.TPMS.value())) {
                    supportTpms = true;
                }
                if(s.equals(Type.DMA.value())) {
                    supportDma = true;
                }
                if(s.equals(Type.HUD.value())) {
                    supportHud = true;
                }
            }
        }
    }

    public boolean supportWrc() {
        return supportWrc;
    }

    public boolean isSupportTpms() {
        return supportTpms;
    }

    public boolean supportHud() {
        return supportHud;
    }

    public boolean isSupportDma() {
        return supportDma;
    }

    public boolean supportOne() {
        return supportWrc || supportDma || supportTpms || supportHud;
    }
}
