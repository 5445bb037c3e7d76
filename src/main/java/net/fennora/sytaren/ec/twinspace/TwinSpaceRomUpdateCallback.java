package net.fennora.sytaren.ec.twinspace;

import androidx.annotation.Nullable;

/**
 * Result of a ROM update check: the newer ROM, or null when there is none.
 */
public interface TwinSpaceRomUpdateCallback {
    void onRomUpdate(@Nullable TwinSpaceRomInfo romInfo);
}
