package net.fennora.sytaren.common.base;

import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;

/**
 * Stores result and url unchanged, including null, for imageUploadResp when onCallback runs.
 */
class ImageUploadRespDispatcher extends ImDispatcher.Dispatcher {
    public final IResult result;
    public final String url;

    public ImageUploadRespDispatcher(ImCallbackRelay outer, IResult result, String url) {
        outer.dispatcher.super();
        this.result = result;
        this.url = url;
    }

    @Override
    public final void onCallback(SafeImCallback callback) {
        callback.imageUploadResp(this.result, this.url);
    }
}
