package net.fennora.sytaren.mirror;

import net.fennora.sytaren.music.qq.IConnectedAction;

/**
 * Callback that opens the QQ Music favourites on doAction. The constructor always sets isFront to
 * true, whatever the caller wants.
 */
class VirtualScreenRootDA$11 implements IConnectedAction {
    public final VirtualScreenRootDA this$0;
    public final boolean val$isFront;

    public VirtualScreenRootDA$11(VirtualScreenRootDA da) {
        this.this$0 = da;
        this.val$isFront = true;
    }

    @Override // net.fennora.sytaren.music.qq.IConnectedAction
    public void doAction() {
        VirtualScreenRootDA.openQQMusicFavor(this.this$0, this.val$isFront);
    }
}
