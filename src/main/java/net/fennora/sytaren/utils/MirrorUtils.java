package net.fennora.sytaren.utils;

import android.content.Intent;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MediaProjectionKeeper;

/**
 * Screen mirroring: the system's capture request and whether the phone screen is being captured now.
 */
public class MirrorUtils {

    private MirrorUtils() {
    }

    /**
     * The intent asking the user to allow the screen capture. Unless the user may choose (a single app or the
     * whole screen), the whole default display is asked for where the system offers that choice.
     */
    @NonNull
    public static Intent createCaptureIntent(@NonNull MediaProjectionManager manager, boolean useChoice) {
        if (!useChoice && Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return manager.createScreenCaptureIntent(MediaProjectionConfig.createConfigForDefaultDisplay());
        }
        return manager.createScreenCaptureIntent();
    }

    /** The phone screen is being captured (a media projection is running). */
    public static boolean isMirroring() {
        return MediaProjectionKeeper.get().getMediaProjection() != null;
    }
}
