package net.fennora.sytaren.common.view;

/**
 * The "safe driving" prompt, shown on the car (MirrorSafeDriveDialog) or as a cover page
 * (CoverSafeDriveDialog).
 */
public interface SafeDriverDialogInterface {

    void show();

    void dismiss();

    /** The prompt is on screen now. */
    boolean isShowing();

    void setActionListener(OnDialogActionListener listener);

    interface OnDialogActionListener {
        /**
         * The user confirmed; listeners that act on the dismissal alone leave this to onDismiss.
         */
        default void onSure() {
        }

        /**
         * The user cancelled; listeners that act on the dismissal alone leave this to onDismiss.
         */
        default void onCancel() {
        }

        /**
         * @param isShowing whether the prompt was still showing (the last layer) when dismissed
         * @param isSure    whether it was dismissed by confirming
         */
        void onDismiss(boolean isShowing, boolean isSure);
    }
}
