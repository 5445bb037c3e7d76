package net.fennora.sytaren.hud.protocol.bluetoothtophone;

/**
 * The function flags the HUD reports with its navigation config ("function").
 */
public final class EC_BTP_P2C_HUD {
    /** the HUD shows the navigation destination */
    public static final int FUNCTION_NAVI_DESTINATION = 0x1;

    private EC_BTP_P2C_HUD() {
    }

    public static boolean isSupportNaviDestination(int hudSupportFunction) {
        return (hudSupportFunction & FUNCTION_NAVI_DESTINATION) == FUNCTION_NAVI_DESTINATION;
    }
}
