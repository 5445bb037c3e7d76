/*
 * Implements the group-talk behavior that GroupTalkBridge loads by reflection, so it needs its
 * public no-arg constructor. On connect with the create-or-join layer on top, it posts to the main
 * thread a group map topClick followed by dismissing the mirror loading indicator. The view check
 * is true only when the group map layer is on top.
 */
package net.fennora.sytaren.bridge;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.layer.GroupMapLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.im.mirror.MirrorTalkieCreateOrJoinGroupLayer;

public class GroupTalkBridgeImpl implements GroupTalkInterface {
    @Override
    public void onGroupTalkConnect() {
        if (LayerManager.get().getTop() instanceof MirrorTalkieCreateOrJoinGroupLayer) {
            CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    GroupMapLayer.topClick();
                    MirrorLoadingUtils.dismiss();
                }
            });
        }
    }

    @Override
    public boolean topViewIsGroupTalkView() {
        return LayerManager.get().getTop() instanceof GroupMapLayer;
    }
}
