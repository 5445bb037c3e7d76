package net.fennora.sytaren.dialog;

/**
 * The answer to the user agreement and privacy policy dialog.
 */
public interface UserAgreeActionListener {
    void onAgree();

    void onDisagree();

    /** the dialog's view was torn down, however it was closed */
    void onDismiss();
}
