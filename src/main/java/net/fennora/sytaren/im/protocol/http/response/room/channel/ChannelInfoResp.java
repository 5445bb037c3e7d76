package net.fennora.sytaren.im.protocol.http.response.room.channel;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IChannelUtils;

import org.json.JSONObject;

/**
 * A channel's complete details; like the room info, the channel is parsed from data itself.
 */
public class ChannelInfoResp extends HttpResponse {

    public ChannelInfoResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpChannelInfoResp(iResult, null);
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject data) {
        IChannel channel = null;
        if (data != null) {
            channel = IChannelUtils.parseIChannel(data);
        }
        mCallback.onHttpChannelInfoResp(iResult, channel);
    }
}
