package net.fennora.sytaren.music.xmly.request;

import androidx.annotation.NonNull;

/**
 * Albums the user has bought.
 */
public class GetBoughtRequest extends XMLYRequest {
    @NonNull
    @Override
    public String file() {
        return BOUGHT;
    }
}
