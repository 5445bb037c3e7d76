package net.fennora.sytaren;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

/**
 * Gson type token for List<Data.Song>, so a parsed array keeps its element type.
 */
class PhonePalaceGridRoot$13 extends TypeToken<List<Data.Song>> {
    public PhonePalaceGridRoot$13() {
    }
}
