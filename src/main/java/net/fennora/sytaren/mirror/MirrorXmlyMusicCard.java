package net.fennora.sytaren.mirror;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMainLayer;
import net.fennora.sytaren.music.ui.mirror.xmly.main.XmlyMusicFragmentLayer;
import net.fennora.sytaren.utils.BlueToothPhoneTools;

/**
 * The Ximalaya card of the car-side home (see MirrorOnlineMusicCard).
 */
public class MirrorXmlyMusicCard extends MirrorOnlineMusicCard {

    public MirrorXmlyMusicCard(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String musicType() {
        return "xmly";
    }

    @Override
    protected int titleRes() {
        return R.string.music_xmly;
    }

    @Override
    protected int iconRes() {
        return R.drawable.theme_ivi_home_ic_himalaya;
    }

    @Override
    protected boolean hasPlayed() {
        return !TextUtils.isEmpty(SpMusicUtil.getString(getContext(), "SP_XMLY_PLAYING_INFO", null));
    }

    @Override
    protected void openPage() {
        BlueToothPhoneTools.showSwitchA2DPDialog();
        topClick();
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.XMLY_MUSIC;
    }

    /**
     * Opens the Ximalaya page, unless its main page is already on top.
     */
    public static void topClick() {
        Layer top = LayerManager.get().getTop();
        if (top instanceof XmlyMusicFragmentLayer) {
            LayerManagerImpl fragmentLayerManager = top.getFragmentLayerManager();
            if (fragmentLayerManager != null && fragmentLayerManager.getTop() instanceof XmlyMainLayer) {
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
        LayerManager.get().replaceAll(new XmlyMusicFragmentLayer(), bundle);
    }
}
