package net.fennora.sytaren.common.inter;

/**
 * Button callbacks of the standard dialogs (StandardDialog, MirrorMaskDialog...). The dialog
 * dismisses itself; a listener only adds what the button means. No button needs an extra
 * action unless a listener overrides it.
 */
public abstract class StandardOnActionListener {

    public void onEnterClick() {
        // the dialog's own dismissal is the whole action
    }

    public void onCancelClick() {
        // the dialog's own dismissal is the whole action
    }

    public void onCenterEnterClick() {
        // the dialog's own dismissal is the whole action
    }

    /** A radio choice of the dialog was picked (0 the first, 1 the second). */
    public void onRadioButtonClick(int index) {
        net.fennora.sytaren.utils.L.d("StandardOnActionListener", "onRadioButtonClick " + index);
    }
}
