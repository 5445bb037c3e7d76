package net.fennora.sytaren.mirror;

import net.fennora.sytaren.music.qq.IConnectedAction;

/**
 * Callback that opens the QQ Music favourites on doAction. The constructor always sets isFront to
 * true, whatever the caller wants.
 */
class VirtualScreenRootDAQqConnectedAction implements IConnectedAction {
    public final VirtualScreenRootDA root;
    public final boolean isFront;

    public VirtualScreenRootDAQqConnectedAction(VirtualScreenRootDA root) {
        this.root = root;
        this.isFront = true;
    }

    @Override // net.fennora.sytaren.music.qq.IConnectedAction
    public void doAction() {
        VirtualScreenRootDA.openQQMusicFavor(this.root, this.isFront);
    }
}
