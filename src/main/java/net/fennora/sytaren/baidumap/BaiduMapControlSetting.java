package net.fennora.sytaren.baidumap;

import android.content.Context;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.mapengine.inter.IMapControlSetting;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.StoragePoiManager;

/**
 * The map settings when Baidu is the map engine: home (0) and company (1) are the Baidu map's stored
 * home and company POIs, the speech mute is the Baidu navigation's voice mode.
 */
public class BaiduMapControlSetting implements IMapControlSetting {
    private static final String TAG = "BaiduMapControlSetting";

    @Override
    public void updateAddress(Context context, int index, NaviSpeechItem data) {
        if (data == null) {
            return;
        }
        if (index == 0) {
            StoragePoiManager.get().saveHomePoi(context, new StoragePoiInfo(StoragePoiInfo.TYPE_HOME,
                    data.getLat(), data.getLng(), data.getTitle(), data.getLocation(), data.getPoiId()));
        } else if (index == 1) {
            StoragePoiManager.get().saveCompanyPoi(context, new StoragePoiInfo(StoragePoiInfo.TYPE_COMPANY,
                    data.getLat(), data.getLng(), data.getTitle(), data.getLocation(), data.getPoiId()));
        } else {
            StringLogger.log("updateAddress() unknown index ", String.valueOf(index), TAG);
        }
    }

    @Nullable
    @Override
    public Destination getAddress(int index) {
        Context context = MainApplication.getInstance();
        StoragePoiInfo poi;
        if (index == 0) {
            poi = StoragePoiManager.get().getHomePoi(context);
        } else if (index == 1) {
            poi = StoragePoiManager.get().getCompanyPoi(context);
        } else {
            return null;
        }
        if (poi == null) {
            return null;
        }
        return new Destination(index, poi.getUid(), poi.getName(), poi.getAddress(), poi.getLatitude(), poi.getLongitude());
    }

    @Override
    public boolean isTTSMute() {
        return BdMapSettingManager.getInstance().isTTSMute();
    }
}
