/*
 * Parses the QQ Music user folder-list JSON and opens the first folder. When playRequested is set
 * it first calls openFolder, then it always calls openQqFolder with the flag. A null or empty
 * list, or a null first entry, does nothing.
 */
package net.fennora.sytaren;

import com.tencent.qqmusic.third.api.contract.Data;

import java.util.List;

import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.utils.GsonUtils;

class PhonePalaceGridRootQqFolderListReceiver implements QQMusicApi.DataReceiveListener {
    public final boolean playRequested;
    public final PhonePalaceGridRoot gridRoot;

    public PhonePalaceGridRootQqFolderListReceiver(PhonePalaceGridRoot gridRoot, boolean playRequested) {
        this.gridRoot = gridRoot;
        this.playRequested = playRequested;
    }

    @Override
    public void onReceive(boolean success, String json) {
        // Parsing runs regardless of the success flag; only a non-empty list lets the code
        // continue.
        List list = GsonUtils.parseArray(json, new PhonePalaceGridRootFolderInfoListTypeToken().getType());
        if (list != null && !list.isEmpty()) {
            Data.FolderInfo folderInfo = (Data.FolderInfo) list.get(0);
            if (folderInfo != null) {
                if (playRequested) {
                    PhonePalaceGridRoot.openFolder(this.gridRoot, folderInfo);
                }
                PhonePalaceGridRoot.openQqFolder(this.gridRoot, folderInfo, this.playRequested);
            }
        }
    }
}
