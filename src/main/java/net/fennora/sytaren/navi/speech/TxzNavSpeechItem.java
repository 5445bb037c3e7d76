package net.fennora.sytaren.navi.speech;

/**
 * A voice navigation candidate exchanged with the TXZ voice engine (read from and written to its
 * JSON with Gson).
 */
public class TxzNavSpeechItem extends NaviSpeechItem {

    @Override
    public String toString() {
        return "TxzNavSpeechItem" + super.toString();
    }
}
