package net.fennora.sytaren.common.base.mirror;

import net.fennora.sytaren.common.inter.StandardOnActionListener;

/**
 * Button callback of a mirror standard dialog that only cares about the enter button.
 */
public abstract class MirrorStandardDialogCallback extends StandardOnActionListener {

    /** Enter was pressed (the dialog has closed). */
    public abstract void onEnterListener();

    @Override
    public void onEnterClick() {
        onEnterListener();
    }
}
