/*
 * Gson type token for List of Data.Song, keeping the element type for JSON parsing.
 */
package net.fennora.sytaren.mirror;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

class VirtualScreenRootSplitMirrorSongListTypeToken extends TypeToken<List<Data.Song>> {
    public VirtualScreenRootSplitMirrorSongListTypeToken() {
    }
}
