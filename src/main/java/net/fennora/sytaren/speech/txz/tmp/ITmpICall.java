package net.fennora.sytaren.speech.txz.tmp;

/**
 * Phone calls for the engine: dialling, the call state, and call actions (answer, hang up,
 * redial ...).
 */
public interface ITmpICall {
    void setStatusListener(ITmpCallStatusListener listener);

    ITmpCancelableTask makeCall(String number);

    /**
     * Null when the action can run; otherwise the text saying why not.
     */
    String getDisableReason(int action, boolean inDialog);

    void doAction(int action);

    void cancelTask(ITmpCancelableTask task);
}
