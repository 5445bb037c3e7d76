package com.velriria.multimodal_dialog.data;

import androidx.annotation.NonNull;

/**
 * An error of the dialog: its code (key) and message.
 */
public class TYError {
    public int key;
    public String message;

    public TYError(int key, String message) {
        this.key = key;
        this.message = message;
    }

    public int getKey() {
        return key;
    }

    public String getMessage() {
        return message;
    }

    @NonNull
    @Override
    public String toString() {
        return "TYError{key=" + key + ", message=" + message + "}";
    }
}
