/*
 * Carries a fromSpeech flag and a speechOrderId. They are false and 0 until their setters run.
 */
package net.fennora.sytaren.navi.driver.bean;

public class CommonDestinationDriverData {

    public boolean fromSpeech;
    public int speechOrderId ;

    public int getSpeechOrderId() {
        return speechOrderId;
    }

    public boolean isFromSpeech() {
        return fromSpeech;
    }

    public void setFromSpeech(boolean fromSpeech) {
        this.fromSpeech = fromSpeech;
    }

    public void setSpeechOrderId(int speechOrderId) {
        this.speechOrderId = speechOrderId;
    }
}
