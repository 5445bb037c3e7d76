package net.fennora.sytaren.theme;

import net.fennora.sytaren.utils.Config;

/**
 * Loaded by {@link ConfigBridge}: answers from the app's {@link Config}.
 */
public class ConfigBridgeImpl implements ConfigBridgeInterface {
    @Override
    public boolean isStand() {
        return Config.isStand();
    }
}
