package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;

/**
 * Carries only an int, with no IResult, straight to onNetworkState on each onCallback.
 */
class NetworkStateDispatcher extends ImDispatcher.Dispatcher {
    public final int value;

    public NetworkStateDispatcher(ImCallbackRelay outer, int value) {
        outer.dispatcher.super();
        this.value = value;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.onNetworkState(this.value);
    }
}
