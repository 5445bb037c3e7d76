package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * Nationwide (network) radio stations, one page at offset.
 */
public class RadioNetworkRequest extends XMLYRequest {
    public int offset;

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @NonNull
    @Override
    public String file() {
        return NETWORK_RADIOS;
    }
}
