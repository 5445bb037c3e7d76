package net.fennora.sytaren.speech.model;

import java.util.ArrayList;

/**
 * Search results handed to a voice dialog, plus why a search gave none: the location was not
 * available, or the search timed out.
 */
public class SpeechList<T> extends ArrayList<T> {
    public boolean locationError;
    public boolean timeOut;

    public SpeechList() {
    }

    public boolean isLocationError() {
        return locationError;
    }

    public void setLocationError(boolean locationError) {
        this.locationError = locationError;
    }

    public boolean isTimeOut() {
        return timeOut;
    }

    public void setTimeOut(boolean timeOut) {
        this.timeOut = timeOut;
    }
}
