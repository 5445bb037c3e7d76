package net.fennora.sytaren.ec.twinspace;

import androidx.annotation.NonNull;

/**
 * State of an app of the twin space, the VM install state number (InstallAppInfo.vmInstallState)
 * by name.
 */
public enum TwinSpaceAppStatus {
    /** downloaded or local, not installed in the VM */
    NOT_INSTALLED(0),
    INSTALLING(1),
    INSTALLED(2),
    UNINSTALLING(3),
    /** installed, a newer version is offered */
    NEED_UPDATE(4),
    /** offered for download */
    NOT_DOWNLOADED(5),
    WAIT_INSTALL(6),
    WAIT_UNINSTALL(7),
    DOWNLOADING(8),
    DOWNLOAD_PAUSED(9);

    private final int value;

    TwinSpaceAppStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * An unknown number reads as NOT_INSTALLED.
     */
    @NonNull
    public static TwinSpaceAppStatus convert(int value) {
        for (TwinSpaceAppStatus status : values()) {
            if (status.value == value) {
                return status;
            }
        }
        return NOT_INSTALLED;
    }
}
