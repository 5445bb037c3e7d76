package net.fennora.sytaren.navi.presenter;

import android.content.Context;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.mapengine.inter.IMapControlSetting;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.utils.NavigationUtil;
import net.fennora.sytaren.utils.L;

/**
 * The map settings when AMap is the map engine: home (0) and company (1) are the destinations
 * saved in UserDestinationsDao, the speech mute is the AMap navigation's voice setting.
 */
public class AmapControlSetting implements IMapControlSetting {

    private static final String TAG = "AmapControlSetting";

    @Override
    public void updateAddress(Context context, int index, NaviSpeechItem data) {
        if (data == null) {
            return;
        }
        if (index == 0 || index == 1) {
            UserDestinationsDao.get().update(context, index, data.getLat(), data.getLng(), data.getTitle());
        } else {
            L.d(TAG, "updateAddress() unknown index " + index);
        }
    }

    @Nullable
    @Override
    public Destination getAddress(int index) {
        if (index != 0 && index != 1) {
            return null;
        }
        return UserDestinationsDao.get().queryItem(MainApplication.getInstance(), index);
    }

    @Override
    public boolean isTTSMute() {
        return NavigationUtil.isTTSMute(MainApplication.getInstance());
    }
}
