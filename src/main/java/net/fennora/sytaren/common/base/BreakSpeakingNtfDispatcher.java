package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Takes no IResult; the int and both user strings are stored unchecked, so nulls reach
 * onBreakSpeakingNtf.
 */
class BreakSpeakingNtfDispatcher extends ImDispatcher.Dispatcher {
    public final int value;
    public final String userId;
    public final String userName;

    public BreakSpeakingNtfDispatcher(ImCallbackRelay outer, int value, String userId, String userName) {
        outer.dispatcher.super();
        this.value = value;
        this.userId = userId;
        this.userName = userName;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.onBreakSpeakingNtf(this.value, this.userId, this.userName);
    }
}
