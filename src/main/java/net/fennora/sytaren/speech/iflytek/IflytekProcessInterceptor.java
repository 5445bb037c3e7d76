/*
 * Implements IProcessInterceptor with a type that can be read and changed, and fixed answers for
 * everything else: it never intercepts, is never in a dialog, has no showing object and always
 * scores 1. Its callBackInterceptor does nothing, so the Runnable it is given is never run.
 */
package net.fennora.sytaren.speech.iflytek;

import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;

public class IflytekProcessInterceptor implements IProcessInterceptor {
    /**
     * Public as well as settable through setType, so either route changes what getType reports.
     */
    public int type;

    public IflytekProcessInterceptor(int type) {
        this.type = type;
    }


    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void callBackInterceptor(String asrResult, boolean isSmartClick, Runnable callback) {

    }

    @Override
    public boolean getInterceptState() {
        return false;
    }

    @Override
    public boolean isInDialog() {
        return false;
    }

    @Override
    public TxzShowingObject getObject() {
        return null;
    }

    @Override
    public int getScore() {
        return 1;
    }
}
