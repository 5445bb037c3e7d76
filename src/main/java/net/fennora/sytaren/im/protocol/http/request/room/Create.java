/*
 * Sends a room-creation request to the fixed path room/create, with a JSON body holding only the
 * room name.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 创建房间: room/create
 */
public class Create extends HttpRequest {
    public String name;

    @NonNull
    @Override
    public String getParams() {
        return "room/create";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        JSONObject json = null;
        try {
            // A null or empty name is sent as "", so the "name" key is always present; a
            // JSONException leaves json null and null is returned.
            json = new JSONObject().put("name", TextUtils.isEmpty(name) ? "" : name);
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
        }
        return json;
    }

    public void setName(String name) {
        this.name = name;
    }
}
