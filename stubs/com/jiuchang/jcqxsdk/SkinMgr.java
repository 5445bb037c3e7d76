// Stand-in for the Jiuchang JCQX SDK (com.jiuchang.jcqxsdk), not served here: the meter's themes and
// background image. Without a meter every request fails with E_MeterIsNotConnected.
package com.jiuchang.jcqxsdk;

import java.util.List;

public class SkinMgr {

    public void DisableMeterBgImage() {
    }

    /** Fills strSkinStatus of the given skins from the meter. */
    public void GetImportedSkinList(List<SkinItem> skins, boolean includeStatus, int start, Common_Op_Callback callback) {
        JcqxEngine.MAIN.post(() -> callback.onFailure(ResultCode.E_MeterIsNotConnected));
    }

    public void DownloadImportSkin(String skinName, String url, Common_DownloadImport_Callback callback) {
        JcqxEngine.MAIN.post(() -> callback.onFailure(ResultCode.E_MeterIsNotConnected));
    }

    public void SetMeterBgImage(String image, Common_DownloadImport_Callback callback) {
        JcqxEngine.MAIN.post(() -> callback.onFailure(ResultCode.E_MeterIsNotConnected));
    }
}
