/*
 * Enumerates the selectable voice themes and pairs each display name with the backend file name
 * that identifies its synthesis model. Both values are fixed at declaration and exposed only
 * through getters.
 */
package net.fennora.sytaren.speech.txz.tmp;

public enum ITmpTTSTheme {
    KIYO("kiyo", "backend_female"),
    LING_LING("玲玲", "backend_lingling_lpc2wav_22k_pf_mixed_v1.1.0"),
    TANG_TANG("糖糖", "backend_tangtang_lpc2wav_22k_pf_mixed_v1.3.0"),
    TIAN_TIAN("甜甜", "backend_tiantian_lpc2wav_22k_pf_mixed_v1.0.0"),
    XIAO_FENG("小风", "backend_xiaofeng_lpc2wav_22k_pf_mixed_v1.1.0"),
    XIAO_WEN("小雯", "backend_xiaowen_lpc2wav_22k_pf_mixed_v1.2.0"),
    XUAN_XUAN("萱萱", "backend_xuanxuan_lpc2wav_22k_pf_mixed_v1.3.0");

    /**
     * This field is separate from the enum's built-in name(): getName returns this display string,
     * while name() still returns the constant identifier.
     */
    private String name;
    private String fileName;

    ITmpTTSTheme(String name, String fileName) {
        this.name = name;
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getName() {
        return name;
    }
}
