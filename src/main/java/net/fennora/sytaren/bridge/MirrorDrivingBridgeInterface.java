package net.fennora.sytaren.bridge;

/**
 * Implemented both by the MirrorDrivingBridge facade and by the MirrorDrivingBridgeImpl it loads
 * reflectively.
 */
public interface MirrorDrivingBridgeInterface {
    /**
     * 是否显示驾驶悬浮窗
     *
     * @return true 显示
     */
    boolean isDrivingOverlayShowing();
}
