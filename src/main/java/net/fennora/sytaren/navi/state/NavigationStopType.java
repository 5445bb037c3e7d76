package net.fennora.sytaren.navi.state;

/**
 * 结束导航的方式。
 */
public enum NavigationStopType {
    /** 到达目的地后自动结束 */
    AUTO,
    /** 用户点击结束 */
    CLICK,
    /** 车机端结束 */
    PXC,
    /** 语音结束 */
    ASR,
    /** 未同意导航协议 */
    REFUSE_NAVI_PROTOCOL
}
