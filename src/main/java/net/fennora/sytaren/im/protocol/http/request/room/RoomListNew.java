package net.fennora.sytaren.im.protocol.http.request.room;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.IReadyImActionCallback;
import net.fennora.sytaren.im.protocol.http.request.HttpRequest;

import org.json.JSONObject;

/**
 * 房间列表(新)
 * room/listNew
 */
public class RoomListNew extends HttpRequest {

    @Override
    public void onReady(@Nullable IReadyImActionCallback action) throws RemoteException {
        if (action != null) {
            action.onReadyTalkieRooms();
        }
    }

    @NonNull
    @Override
    public String getParams() {
        return "room/listNew";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        // There is no body: the list belongs to the user of the request headers.
        return null;
    }
}
