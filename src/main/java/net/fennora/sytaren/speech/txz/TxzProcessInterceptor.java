/*
 * Wraps another IProcessInterceptor together with a TxzShowingObject and a dialog flag.
 * Interception calls go to the wrapped interceptor when it is non-null. The object and the dialog
 * flag come from this wrapper's own fields. Score and type are fixed at zero, and setType stores
 * nothing.
 */
package net.fennora.sytaren.speech.txz;

import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.utils.L;

public class TxzProcessInterceptor implements IProcessInterceptor {
    private static final String TAG = "TxzProcessInterceptor";

    public boolean inDialog;
    public final TxzShowingObject showingObject;
    public final IProcessInterceptor interceptor;

    public TxzProcessInterceptor(TxzShowingObject object, boolean inDialog, IProcessInterceptor interceptor) {
        this.showingObject = object;
        this.inDialog = inDialog;
        this.interceptor = interceptor;
    }

    @Override
    public void callBackInterceptor(String response, boolean intercept, Runnable finishCb) {
        // With no wrapped interceptor the call only logs an error, so finishCb is never run on
        // this path.
        if(interceptor==null){
            L.e(TAG,"callBackInterceptor interceptor = null");
            return ;
        }
        interceptor.callBackInterceptor(response, intercept, finishCb);
    }

    @Override
    public boolean getInterceptState() {
        // A missing wrapped interceptor is reported as not intercepting.
        if(interceptor==null){
            L.e(TAG,"getInterceptState interceptor = null");
           return false;
        }
        return interceptor.getInterceptState();
    }

    @Override public TxzShowingObject getObject() {
        return showingObject;
    }

    @Override public boolean isInDialog() {
        return inDialog;
    }

    @Override public int getScore() {
        return 0;
    }

    @Override public void setType(int type) {
    }

    @Override public int getType() {
        return 0;
    }
}
