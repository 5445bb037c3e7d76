package net.fennora.sytaren.im.protocol.http.response.room.channel;

import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.RoomListInfo;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.protocol.http.response.room.RoomListResp;
import net.fennora.sytaren.im.utils.IChannelUtils;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONObject;

/**
 * The public channels, with the room list payload that comes along with them.
 */
public class PublicRoomListResp extends HttpResponse {

    public PublicRoomListResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onError(IResult iResult) {
        mCallback.onHttpPublicRoomListResp(iResult, null, null);
    }

    @Override
    public void onResponse(IResult iResult, @Nullable JSONObject data) {
        List<IChannel> channels = null;
        RoomListInfo info = null;
        if (data != null) {
            // Empty when "channels" is absent.
            channels = IChannelUtils.parseChannelList(data.optJSONArray("channels"));
            info = RoomListResp.parseRoomListInfo(data);
        }
        mCallback.onHttpPublicRoomListResp(iResult, channels, info);
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }
}
