/*
 * Builds the room/around request for one room. The room id goes into the path, while speed,
 * direction, zoom, the all flag, a data option and an optional two-point range go into a JSON
 * body. hideAbroad is never sent; fillResponse copies it, with all and roomId, into AroundResp so
 * the response side knows how the request was made. A JSON error is logged and yields a null body.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.AroundResp;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * room/around/{roomId}
 */
public class Around extends HttpRequest {
    public String roomId;
    /**
     * 速度
     */
    public float speed;
    /**
     * 方向
     */
    public float direction;
    public boolean all;
    /**
     * 缩放比例
     */
    public float zoom;

    public String[] rangeRect;

    /**
     * 是否隐藏海外用户坐标
     */
    public boolean hideAbroad;

    /**
     * The initializer sets this to "users", and getRequestJson falls back to "users" again when it
     * is null or empty, so clearing it never sends a blank option.
     */
    public String dataOption;

    {
        // 默认用户位置信息
        dataOption = "users";
    }

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        AroundResp activeRankingResp = (AroundResp) HttpResponse;
        activeRankingResp.setHideAbroad(hideAbroad);
        activeRankingResp.setAll(all);
        activeRankingResp.setRoomId(roomId);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/around/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        try {
            JSONObject json = new JSONObject();
            json.put("mph", speed);
            json.put("direction", direction);
            // Both branches are double, so zoom is always widened; the check only turns a negative
            // zero into plain 0.0.
            json.put("zoom", zoom == 0 ? 0D : zoom);
            json.put("all", all);
            json.put("dataOption", TextUtils.isEmpty(dataOption) ? "users" : dataOption); // 默认为 users

            // 只有两个元素时才发送范围
            if (rangeRect != null && rangeRect.length == 2) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < rangeRect.length; i++) {
                    jsonArray.put(i, rangeRect[i]);
                }
                json.put("rangeRect", jsonArray);
            }
            return json;
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }

    public void setRangeRect(String[] rangeRect) {
        this.rangeRect = rangeRect;
    }

    @Override
    public int logLevel() {
        // Overrides the inherited log level so this request reports Log.VERBOSE.
        return Log.VERBOSE;
    }
}
