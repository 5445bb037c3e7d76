package net.fennora.sytaren.common.inter;

/**
 * Button callbacks of the standard dialogs (StandardDialog, MirrorMaskDialog...). The dialog
 * dismisses itself; a listener only adds what the button means. Cancel and the centre button
 * need no extra action unless a listener overrides them.
 */
public abstract class StandardOnActionListener {

    public abstract void onEnterClick();

    public void onCancelClick() {
        // the dialog's own dismissal is the whole action
    }

    public void onCenterEnterClick() {
        // the dialog's own dismissal is the whole action
    }
}
