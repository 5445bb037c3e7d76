package net.fennora.sytaren.utils;

/**
 * Channel checks for custom-made builds: "ft" is the Ford build (its theme assets live under "ft").
 */
public class CustomChannelHelper {

    private CustomChannelHelper() {
    }

    public static boolean isFt() {
        return Config.isFord();
    }
}
