package net.fennora.sytaren.navi.state;

/**
 * 支持的出行方式。Distinct bits (the same values as EngineBaiduBridgeInterface.NAVI_MODE_TYPE_*),
 * OR-ed together in a support mode and tested with a bitwise AND.
 */
public enum SupportNaviMode {
    /** 汽车导航 */
    DEFAULT(0x01),
    /** 摩托车导航 */
    MOTO_ONLY(0x02),
    /** 自行车导航 */
    BICYCLE(0x04),
    /** 电瓶车导航 */
    ELE_BIKE(0x08),
    /** 摩托车为主的驾驶模式 */
    MOTO_MAIN(0x10);

    private final int value;

    SupportNaviMode(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
