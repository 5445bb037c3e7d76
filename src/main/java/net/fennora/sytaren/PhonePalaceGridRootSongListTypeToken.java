/*
 * Gson TypeToken subclass that captures the generic type List of Data.Song for JSON parsing.
 */
package net.fennora.sytaren;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

class PhonePalaceGridRootSongListTypeToken extends TypeToken<List<Data.Song>> {
    public PhonePalaceGridRootSongListTypeToken() {
    }
}
