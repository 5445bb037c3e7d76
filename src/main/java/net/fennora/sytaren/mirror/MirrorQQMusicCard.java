package net.fennora.sytaren.mirror;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicFragmentLayer;
import net.fennora.sytaren.music.ui.mirror.layer.QQMusicHomeLayer;
import net.fennora.sytaren.utils.BlueToothPhoneTools;

/**
 * The QQ Music card of the car-side home (see MirrorOnlineMusicCard). QQ Music plays in its own
 * app, reached through its service.
 */
public class MirrorQQMusicCard extends MirrorOnlineMusicCard {

    public MirrorQQMusicCard(@NonNull Context context) {
        super(context);
    }

    @Override
    protected String musicType() {
        return "qplay";
    }

    @Override
    protected int titleRes() {
        return R.string.music_qq;
    }

    @Override
    protected int iconRes() {
        return R.drawable.theme_ivi_home_ic_qqmusic;
    }

    /** QQ Music resumes in its app once its service is connected */
    @Override
    protected boolean hasPlayed() {
        return QQMusicApi.getInstance(getContext()).isServiceConnected();
    }

    @Override
    protected void openPage() {
        BlueToothPhoneTools.showSwitchA2DPDialog();
        topClick(getContext());
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.QQ_MUSIC;
    }

    /**
     * Opens the QQ Music page, unless its home page is already on top; the QQ Music service is
     * bound first when it is not connected.
     */
    public static void topClick(Context context) {
        QQMusicApi api = QQMusicApi.getInstance(context);
        if (!api.isServiceConnected()) {
            api.bindService();
        }
        Layer top = LayerManager.get().getTop();
        if (top instanceof QQMusicFragmentLayer) {
            LayerManagerImpl fragmentLayerManager = top.getFragmentLayerManager();
            if (fragmentLayerManager != null && fragmentLayerManager.getTop() instanceof QQMusicHomeLayer) {
                return;
            }
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("isRemainLast", KeyConfig.get().supportMotoHome());
        LayerManager.get().replaceAll(new QQMusicFragmentLayer(), bundle);
    }
}
