package net.fennora.sytaren;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

/**
 * Gson type token for List<Data.FolderInfo>, so parseArray keeps the element type.
 */
class PhonePalaceGridRoot$12$1 extends TypeToken<List<Data.FolderInfo>> {
    public PhonePalaceGridRoot$12$1() {
    }
}
