/*
 * Joins a room by putting its checked id in the path; getRequestJson returns null. The join type
 * is kept only on the client side, and fillResponse copies it into JoinResp. onReady forwards to
 * the callback's onReadyJoinRoom when a callback is given.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import android.os.RemoteException;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import net.fennora.sytaren.im.IReadyImActionCallback;
import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.room.JoinResp;

import org.json.JSONObject;

/**
 * 加入房间
 * room/join/{roomId}
 */
public class Join extends HttpRequest {


    @Override
    public void onReady(@Nullable IReadyImActionCallback action) throws RemoteException {
        if (action != null) {
            action.onReadyJoinRoom();
        }
    }

    public static final int JOIN_BY_DEFAULT = 0;
    public static final int JOIN_BY_HAND = 1;
    public static final int JOIN_BY_INPUT_ROOM_ID = 2;
    public static final int JOIN_BY_SECOND_SCREEN = 3;
    public static final int JOIN_BY_SECOND_SCREEN_VOICE = 4;

    /**
     * Stays 0, which is JOIN_BY_DEFAULT, when setJoinType is never called.
     */
    public @JoinType
    int joinType;

    public String roomId;

    public Join() {
    }

    @Override
    public void fillResponse(HttpResponse HttpResponse) {
        JoinResp joinResp = (JoinResp) HttpResponse;
        joinResp.setJoinType(joinType);
    }

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("room/join/%s", roomId);
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        return null;
    }

    public void setJoinType(@JoinType int joinType) {
        this.joinType = joinType;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Source retention means the allowed values are only checked by lint at build time; at run
     * time setJoinType stores any int.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({JOIN_BY_DEFAULT, JOIN_BY_HAND, JOIN_BY_INPUT_ROOM_ID, JOIN_BY_SECOND_SCREEN, JOIN_BY_SECOND_SCREEN_VOICE})
    public @interface JoinType {
    }
}
