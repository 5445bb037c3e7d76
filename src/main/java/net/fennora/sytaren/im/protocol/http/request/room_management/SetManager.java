/*
 * Builds a request that sets manager layers for users in a room. The room id goes into the path,
 * and each user id with its layer goes into a data array in the JSON body. Entries are collected
 * with put, and the body is built from them later.
 */
package net.fennora.sytaren.im.protocol.http.request.room_management;

import android.util.LongSparseArray;

import androidx.annotation.Nullable;

import net.fennora.sytaren.im.protocol.http.request.HttpRequest;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SetManager extends HttpRequest {

    public String roomId;
    //<user id, layer>
    public LongSparseArray<Integer> layers = new LongSparseArray<>(8);

    @Override
    public String getParams() throws RequestParamsErrorException {
        checkRequestRoomId(roomId);
        return String.format("roomManagement/setManager/%s", roomId);
    }

    @Override
    public @Nullable JSONObject getRequestJson() {
        try {
            JSONObject object = new JSONObject();
            // Entries come out in ascending user id order, so put(7, 1) then put(3, 2) sends user
            // 3 first. A second put for the same user keeps only the last layer. An empty map
            // sends an empty object with no data key.
            if (layers.size() > 0) {
                JSONArray array = new JSONArray();
                for (int i = 0; i < layers.size(); i ++) {
                    long userId = layers.keyAt(i);
                    Integer layer = layers.valueAt(i);
                    JSONObject body = new JSONObject();
                    body.put("user", userId);
                    body.put("layer", layer);
                    array.put(i, body);
                }
                object.put("data", array);
            }
            return object;
        } catch (JSONException e) {
            L.e("IM-HttpRequest", e);
            return null;
        }
    }

    public void put(long userId, int layer) {
        layers.put(userId, layer);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }
}
