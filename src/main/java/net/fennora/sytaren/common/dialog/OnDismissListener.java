package net.fennora.sytaren.common.dialog;

/**
 * A car-side dialog was dismissed; type tells how (the dialogs pass their own codes, -1 when
 * dismissed without a choice).
 */
public interface OnDismissListener {
    void onDismiss(int type);
}
