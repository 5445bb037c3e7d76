package net.fennora.sytaren.system.pay.view;

/**
 * Base of the views of a paid feature (ConnectProView): they show the trial / purchase dialogs and
 * close them again.
 */
public abstract class BaseProView {

    /** Closes the dialog this view shows, if any is showing. */
    public abstract void dismissDialog();
}
