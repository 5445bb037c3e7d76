/*
 * Gson type token that keeps the generic type List of Data.FolderInfo, so JSON can be parsed into
 * that exact list type.
 */
package net.fennora.sytaren.mirror;

import com.google.gson.reflect.TypeToken;
import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

class VirtualScreenRootSplitMirrorFolderInfoListTypeToken extends TypeToken<List<Data.FolderInfo>> {
    public VirtualScreenRootSplitMirrorFolderInfoListTypeToken() {
    }
}
