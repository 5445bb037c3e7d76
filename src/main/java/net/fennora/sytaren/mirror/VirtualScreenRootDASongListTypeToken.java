/*
 * Gson TypeToken subclass capturing the generic type List<Data.Song> for deserializing song lists.
 */
package net.fennora.sytaren.mirror;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

class VirtualScreenRootDASongListTypeToken extends TypeToken<List<Data.Song>> {
    public VirtualScreenRootDASongListTypeToken() {
    }
}
