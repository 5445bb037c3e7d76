package net.fennora.sytaren.speech;

import net.fennora.sytaren.speech.txz.TxzShowingObject;

/**
 * Handed to a page's mvwSuccess / processInterceptorInDialog with each recognised command. The
 * page answers through callBackInterceptor: the reply to speak, whether the command was taken
 * (intercepted), and what to run once the reply is spoken.
 */
public interface IProcessInterceptor {

    void callBackInterceptor(String response, boolean intercept, Runnable finishCb);

    /**
     * True once a page has taken the command.
     */
    boolean getInterceptState();

    /**
     * The dialog object showing when the command came, or null.
     */
    TxzShowingObject getObject();

    /**
     * True when the command was spoken inside the voice dialog rather than as a wake word.
     */
    boolean isInDialog();

    int getScore();

    void setType(int type);

    int getType();
}
