/*
 * Builds an IRoomAroundInfo from a room's location HTTP reply: an optional bounding range, then a
 * list of located points, each with a count and some users. The caller sets roomId, all and
 * hideAbroad before the reply is handled, because onResponse reads all three. Whatever was parsed
 * goes to onHttpRoomAroundResp, even when a JSONException stopped the parse partway. onError
 * passes null.
 */
package net.fennora.sytaren.im.protocol.http.response.room;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.util.ArrayList;

import net.fennora.sytaren.geohash.WGS84Point;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoomAroundData;
import net.fennora.sytaren.im.bean.IRoomAroundInfo;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.protocol.http.response.HttpResponse;
import net.fennora.sytaren.im.protocol.http.response.HttpResponseCallback;
import net.fennora.sytaren.im.utils.IMUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LogUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AroundResp extends HttpResponse {

    public String roomId;
    /**
     * When true, onResponse also reads the two-entry rangeResp array into max and min coordinates.
     */
    public boolean all;
    public boolean hideAbroad;

    public AroundResp(HttpResponseCallback callback) {
        super(callback);
    }

    @Override
    public void onResponse(IResult result, @Nullable JSONObject data) {
        // Null only when data is null. Otherwise an info object is delivered even if nothing below
        // fills it.
        IRoomAroundInfo roomAroundInfo = null;
        if (data != null) {
            try {
                roomAroundInfo = new IRoomAroundInfo();
                if (all) {
                    JSONArray rangeArray = data.optJSONArray("rangeResp");
                    // The range is read only when it has exactly two entries, max first and min
                    // second. Any other length leaves setAll uncalled, so a reply without
                    // rangeResp never sets all either way.
                    if (rangeArray != null && rangeArray.length() == 2) {
                        // getString can throw JSONException. That skips the rest of the parse,
                        // including the data list, and jumps to the catch below.
                        String maxLocation = rangeArray.getString(0);
                        String minLocation = rangeArray.getString(1);
                        if (!TextUtils.isEmpty(maxLocation) && !TextUtils.isEmpty(minLocation)) {
                            // Both range ends are parsed with false as the second argument,
                            // whatever the hideAbroad field holds.
                            WGS84Point maxPoint = IMUtil.parseLocation(maxLocation, false);
                            WGS84Point minPoint = IMUtil.parseLocation(minLocation, false);
                            // If either end fails to parse, all is reported as false and no bounds
                            // are set, so the four bound values are filled only when all is true.
                            if (maxPoint != null && minPoint != null) {
                                roomAroundInfo.setAll(true);
                                roomAroundInfo.setMaxLat(maxPoint.getLatitude());
                                roomAroundInfo.setMaxLon(maxPoint.getLongitude());
                                roomAroundInfo.setMinLat(minPoint.getLatitude());
                                roomAroundInfo.setMinLon(minPoint.getLongitude());
                            } else {
                                roomAroundInfo.setAll(false);
                            }
                        } else {
                            roomAroundInfo.setAll(false);
                        }
                    }
                }
                JSONArray dataArray = data.optJSONArray("data");
                if (dataArray != null) {
                    // The list is sized to the array length, but entries that are not objects or
                    // whose geohash fails to parse are dropped. For example, five entries with one
                    // bad geohash give four points.
                    ArrayList<IRoomAroundData> dataList = new ArrayList<>(dataArray.length());
                    for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataJsonObj = dataArray.optJSONObject(i);
                        if (dataJsonObj != null) {
                            // Points are parsed with hideAbroad. A null result drops the whole
                            // entry, including its users.
                            WGS84Point point = IMUtil.parseLocation(dataJsonObj.optString("geohash"), hideAbroad);
                            if (point != null) {
                                IRoomAroundData roomAroundData = new IRoomAroundData();
                                roomAroundData.setLatitude(point.getLatitude());
                                roomAroundData.setLongitude(point.getLongitude());
                                // optInt turns a missing count into 0. The number is stored as
                                // given and is not checked against the size of the user list.
                                roomAroundData.setNumber(dataJsonObj.optInt("number"));
                                JSONArray userArray = dataJsonObj.optJSONArray("user");
                                if (userArray != null) {
                                    ArrayList<IUser> userArrayList = new ArrayList<>(userArray.length());
                                    for (int j = 0; j < userArray.length(); j++) {
                                        JSONObject userJsonObj = userArray.optJSONObject(j);
                                        if (userJsonObj != null) {
                                            IUser user = IMUtil.parseHttpUser(userJsonObj, true, hideAbroad);
                                            if (user != null) {
                                                userArrayList.add(user);
                                            }
                                        }
                                    }
                                    // setUser is called only when the user key holds an array.
                                    // Otherwise the point is kept with no user list set.
                                    roomAroundData.setUser(userArrayList);
                                }
                                dataList.add(roomAroundData);
                            }
                        }
                    }
                    roomAroundInfo.setData(dataList);
                    // roomId is attached only when the data array exists, so a reply that has only
                    // a range leaves the info without a room id.
                    roomAroundInfo.setRoomId(roomId);
                }
            } catch (JSONException e) {
                // The exception is logged, and the partly filled info still goes to the callback
                // below.
                L.e("IM-HttpResponse", e);
            }
        }
        mCallback.onHttpRoomAroundResp(result, roomAroundInfo);
    }

    @Override
    public void onError(IResult result) {
        mCallback.onHttpRoomAroundResp(result, null);
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    @Override
    public int logLevel() {
        return Log.VERBOSE;
    }

    @Override
    public void LOG(int level, String tag, JSONObject jsonObject) {
        LogUtil.LOG_FORMAT_JSON(level, "IM-HttpResponse", tag, jsonObject);
    }

    public void setAll(boolean all) {
        this.all = all;
    }

    public void setHideAbroad(boolean hideAbroad) {
        this.hideAbroad = hideAbroad;
    }
}
