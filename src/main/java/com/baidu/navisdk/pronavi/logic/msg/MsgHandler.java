/*
 * Base handler whose subclasses all run on the looper of the shared service message thread and
 * receive messages only through onMessage.
 */
package com.baidu.navisdk.pronavi.logic.msg;

import android.os.Message;

import com.baidu.navisdk.comapi.base.BaseHandler;
import com.baidu.navisdk.crash.CrashMonitor;

public abstract class MsgHandler extends BaseHandler {

    public MsgHandler() {
        super(ServiceMsgHandlerThread.getInstance().getHandlerLooper());
    }

    @Override
    public final boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
    }

    /**
     * Sending and dispatch are sealed to the parent behaviour. Null messages are dropped here, and
     * any throwable from onMessage goes to the crash monitor instead of propagating.
     */
    @Override
    public final void handleMessage(Message msg) {
        if (msg == null) {
            return;
        }
        try {
            onMessage(msg);
        } catch (Throwable t) {
            CrashMonitor.Catcher.getInstance().onCatch(Thread.currentThread(), t);
        }
    }

    public abstract void onMessage(Message msg);
}
