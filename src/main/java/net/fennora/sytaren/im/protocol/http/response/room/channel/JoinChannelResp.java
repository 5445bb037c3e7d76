/*
 * Relays the result of a join-channel request to the shared HTTP callback. The caller sets from
 * before the reply arrives, and both the error and success paths pass it back unchanged alongside
 * the result.
 */
package net.fennora.sytaren.im.protocol.http.response.room.channel;

import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.WsConnParams;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IChannelUtils;
import net.fennora.sytaren.im.utils.IMUtil;

import org.json.JSONObject;

public class JoinChannelResp extends HttpResponse {
    public int from;
    public JoinChannelResp(HttpResponseCallback callback) {
        super(callback);
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public void onError(IResult iResult) {
        // On failure there is nothing to parse, so the connection settings and the channel are
        // both passed as null.
        mCallback.onHttpChannelJoinResp(iResult, null, null, from);
    }

    @Override
    public void onResponse(IResult iResult, JSONObject data) {
        WsConnParams wsConnParams = null;
        IChannel iChannel = null;
        // With no data both values stay null; optJSONObject returns null for a missing key, and
        // that null is what the parse helpers receive.
        if (data != null) {
            wsConnParams = IMUtil.parseWsConnParameters(data.optJSONObject("wsConnParams"));
            iChannel = IChannelUtils.parseIChannel(data.optJSONObject("room"));
        }
        mCallback.onHttpChannelJoinResp(iResult, wsConnParams,iChannel,from);
    }
}
