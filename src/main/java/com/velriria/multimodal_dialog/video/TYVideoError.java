package com.velriria.multimodal_dialog.video;

/**
 * Error codes of the video chat.
 */
public enum TYVideoError {
    /** The chat is not in a state that allows the requested switch (init, start ...). */
    TY_VIDEO_ERROR_SWITCH_STATUS_ERROR(-100);

    private final int value;

    TYVideoError(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
