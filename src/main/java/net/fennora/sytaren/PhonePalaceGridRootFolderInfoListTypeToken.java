/*
 * Gson TypeToken subclass that captures the generic type List of Data.FolderInfo for parsing JSON
 * arrays.
 */
package net.fennora.sytaren;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

class PhonePalaceGridRootFolderInfoListTypeToken extends TypeToken<List<Data.FolderInfo>> {
    public PhonePalaceGridRootFolderInfoListTypeToken() {
    }
}
