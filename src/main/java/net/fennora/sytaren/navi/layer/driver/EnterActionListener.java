/*
 * Adapts a Function0 to the dialog's action listener so that pressing the enter button invokes it;
 * other callbacks keep the inherited behavior.
 */
package net.fennora.sytaren.navi.layer.driver;

import kotlin.jvm.functions.Function0;

import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;

class EnterActionListener extends MirrorStandardDialog.OnActionListener {
    public final Function0 action;

    public EnterActionListener(Function0 action) {
        this.action = action;
    }

    @Override
    public void onEnterClick() {
        action.invoke();
    }
}
