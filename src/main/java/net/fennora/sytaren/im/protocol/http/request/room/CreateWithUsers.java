/*
 * Builds the room/createWithUsers request with a fixed path and a JSON body holding the room name
 * plus, when present, numeric user ids. fillResponse is not overridden here, so this class hands
 * nothing from the request to the response.
 */
package net.fennora.sytaren.im.protocol.http.request.room;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * room/createWithUsers
 */
public class CreateWithUsers extends HttpRequest {

    public long[] users;

    public String name;

    public CreateWithUsers() {
    }

    @NonNull
    @Override
    public String getParams() {
        return "room/createWithUsers";
    }

    @Nullable
    @Override
    public JSONObject getRequestJson() {
        JSONObject json = null;
        try {
            json = new JSONObject();
            json.put("name", TextUtils.isEmpty(name) ? "" : name);
            // Null or zero-length users omit the "users" key entirely.
            if (users != null && users.length > 0) {
                JSONArray jsonArray = new JSONArray();
                for (int i = 0; i < users.length; i++) {
                    // Each long id goes in as a JSON number, so ids 101 and 202 become [101,202]
                    // rather than quoted strings.
                    jsonArray.put(i, users[i]);
                }
                json.put("users", jsonArray);
            }

        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
        return json;
    }

    public void setUsers(long[] users) {
        this.users = users;
    }

    public void setName(String name) {
        this.name = name;
    }
}
