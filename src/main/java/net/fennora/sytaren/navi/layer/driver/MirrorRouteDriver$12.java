package net.fennora.sytaren.navi.layer.driver;

import kotlin.jvm.functions.Function0;

import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;

/**
 * Runs the wrapped action when the dialog's enter button is clicked.
 */
class MirrorRouteDriver$12 extends MirrorStandardDialog.OnActionListener {
    public final Function0 val$action;

    public MirrorRouteDriver$12(Function0 function0) {
        this.val$action = function0;
    }

    @Override
    public void onEnterClick() {
        val$action.invoke();
    }
}
