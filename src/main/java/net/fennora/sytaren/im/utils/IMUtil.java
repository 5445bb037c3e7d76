package net.fennora.sytaren.im.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.IllegalFormatException;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.geohash.GeoHash;
import net.fennora.sytaren.geohash.WGS84Point;
import net.fennora.sytaren.im.bean.IFailureGroup;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.im.bean.ShareTemplate;
import net.fennora.sytaren.im.bean.WsConnParams;
import net.fennora.sytaren.im.constants.BeInvitedStatus;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static parsers from the IM server's JSON (HTTP "context" objects and socket payloads) to the
 * IM beans, and small helpers around them. The room layout is the one IChannelUtils reads for
 * channels. Missing optional fields take the org.json opt* defaults.
 */
public class IMUtil {
    public static final String TAG = "IMUtil";

    /**
     * The server's result: "code" (0 is success) and "message". A null object is a params error.
     */
    public static IResult parseResult(@Nullable JSONObject object) {
        if (object == null) {
            return new IResult(IResult.CODE_PARAMS_ERROR, "empty response");
        }
        return new IResult(object.optInt("code", IResult.CODE_PARAMS_ERROR), object.optString("message"));
    }

    public static int parseInt(@Nullable JSONObject object, String key) {
        return object == null ? 0 : object.optInt(key);
    }

    public static String parseString(@Nullable JSONObject object, String key) {
        return object == null ? "" : object.optString(key);
    }

    /**
     * Never null; non-string entries are skipped.
     */
    public static List<String> parseStringJsonArray(@Nullable JSONArray array) {
        List<String> list = new ArrayList<>();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                String value = array.optString(i, null);
                if (value != null) {
                    list.add(value);
                }
            }
        }
        return list;
    }

    /**
     * True when userId is the signed-in account.
     */
    public static boolean isSelf(Context context, String userId) {
        return !TextUtils.isEmpty(userId) && TextUtils.equals(userId, Accounts.getUserId(context));
    }

    /**
     * Mainland China bounding box, the same one the coordinate conversion uses.
     */
    public static boolean isChinaCoordinate(double latitude, double longitude) {
        return !(longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271);
    }

    /**
     * Decodes a geohash location. Returns null when it is empty or undecodable, when the point is
     * not a valid coordinate, or when hideAbroad is set and the point lies outside mainland China.
     */
    @Nullable
    public static WGS84Point parseLocation(@Nullable String location, boolean hideAbroad) {
        WGS84Point point = GeoHash.getCoordinate(location);
        if (point == null || !GeneralUtil.isCoordinateValid(point.getLatitude(), point.getLongitude())) {
            return null;
        }
        if (hideAbroad && !isChinaCoordinate(point.getLatitude(), point.getLongitude())) {
            return null;
        }
        return point;
    }

    /**
     * The member count as the room lists show it. sizeStyle, when the server gives one, is a format
     * taking the online and the total count; otherwise "online/total".
     */
    public static String getFormatMemberSize(int type, @Nullable String sizeStyle, int online, int total) {
        if (!TextUtils.isEmpty(sizeStyle)) {
            try {
                return String.format(Locale.getDefault(), sizeStyle, online, total);
            } catch (IllegalFormatException e) {
                L.e(TAG, e);
            }
        }
        return online + "/" + total;
    }

    @Nullable
    public static WsConnParams parseWsConnParameters(@Nullable JSONObject object) {
        if (object == null) {
            return null;
        }
        return new WsConnParams(parseStringJsonArray(object.optJSONArray("wsServers")), object.optString("token"));
    }

    @Nullable
    public static ShareTemplate parseShareTemplate(@Nullable JSONObject object) {
        if (object == null) {
            return null;
        }
        ShareTemplate template = new ShareTemplate();
        template.setShareUrl(object.optString("shareUrl"));
        template.setWechatTitle(object.optString("wechatTitle"));
        template.setWechatContent(object.optString("wechatContent"));
        template.setQqTitle(object.optString("qqTitle"));
        template.setQqContent(object.optString("qqContent"));
        template.setSmsContent(object.optString("smsContent"));
        return template;
    }

    /**
     * The invite failures by reason, each a list of user ids. Null for null input.
     */
    @Nullable
    public static IFailureGroup parseFailureGroup(@Nullable JSONObject object) {
        if (object == null) {
            return null;
        }
        IFailureGroup group = new IFailureGroup();
        group.noPermission = parseStringJsonArray(object.optJSONArray("noPermission"));
        group.overMaxManager = parseStringJsonArray(object.optJSONArray("overMaxManager"));
        group.maxRoomSize = parseStringJsonArray(object.optJSONArray("maxRoomSize"));
        group.alreadyInRoom = parseStringJsonArray(object.optJSONArray("alreadyInRoom"));
        group.noCanAllow = parseStringJsonArray(object.optJSONArray("noCanAllow"));
        group.inBlackList = parseStringJsonArray(object.optJSONArray("inBlackList"));
        group.isKicked = parseStringJsonArray(object.optJSONArray("isKicked"));
        group.againInvite = parseStringJsonArray(object.optJSONArray("againInvite"));
        group.errorProject = parseStringJsonArray(object.optJSONArray("errorProject"));
        return group;
    }

    /**
     * A user from an HTTP answer. online marks the list it came from; with hideAbroad a location
     * outside mainland China is dropped (the user stays, at 0/0). Returns null when there is no
     * object or no "id".
     */
    @Nullable
    public static IUser parseHttpUser(@Nullable JSONObject object, boolean online, boolean hideAbroad) {
        if (object == null) {
            return null;
        }
        String id = object.optString("id");
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        IUser user = new IUser();
        user.setId(id);
        user.setName(object.optString("name"));
        user.setAliasName(object.optString("aliasName"));
        user.setAvatar(object.optString("avatar"));
        user.setGender(object.optString("gender"));
        user.setBirthYear(object.optString("birthday"));
        user.setCar(object.optString("car"));
        user.setCity(object.optString("city"));
        user.setLevel(object.optInt("level", 1));
        user.setOnline(object.optBoolean("onlineStat", online));
        user.setOwner(object.optBoolean("isOwner"));
        user.setLayer(object.optInt("layer"));
        user.setSilence(object.optInt("silence"));
        user.setDirection(object.optDouble("direction", 0));
        user.setSpeed(object.optDouble("speed", 0));
        if (object.has("beInvitedStatus")) {
            user.setBeInvitedStatus(BeInvitedStatus.enumOf(object.optInt("beInvitedStatus")));
        }
        WGS84Point point = parseLocation(object.optString("location"), hideAbroad);
        if (point != null) {
            user.setLatitude(point.getLatitude());
            user.setLongitude(point.getLongitude());
        }
        return user;
    }

    /**
     * A user from a socket payload; the same fields as over HTTP.
     */
    @Nullable
    public static IUser parseUser(@Nullable JSONObject object, boolean online, boolean hideAbroad) {
        return parseHttpUser(object, online, hideAbroad);
    }

    /**
     * The own user of a room ("self"): online, location kept wherever it is.
     */
    @Nullable
    public static IUser parseUser(@Nullable JSONObject object) {
        return parseUser(object, true, false);
    }

    /**
     * A full room from an HTTP answer, or null when there is no object or no "id".
     */
    @Nullable
    public static IRoom parseHttpRoom(@Nullable JSONObject object) {
        if (object == null) {
            return null;
        }
        try {
            IRoom room = new IRoom();
            room.setId(object.getString("id"));
            room.setName(object.optString("name"));
            room.setType(object.optInt("type", 1));
            room.setOnlineSize(object.optInt("onlineMember"));
            room.setTotalSize(object.optInt("totalMember"));
            room.setSizeStyle(object.optString("sizeStyle"));
            room.setBbs(object.optString("bbs"));
            JSONObject shareModel = object.optJSONObject("shareModel");
            if (shareModel != null) {
                room.setShareTemplate(parseShareTemplate(shareModel));
            }
            JSONObject notice = object.optJSONObject("notice");
            if (notice != null) {
                room.setNoticeType(notice.optInt("type"));
                room.setNoticeContent(notice.optString("content"));
                room.setNoticeUpdateTime(notice.optLong("update"));
            }
            JSONObject dest = object.optJSONObject("dest");
            if (dest != null) {
                room.setDestLocation(dest.optString("loc"));
                room.setDestName(dest.optString("name"));
                room.setDestDistrict(dest.optString("area"));
            }
            JSONObject settings = object.optJSONObject("settings");
            if (settings != null) {
                room.setLocationReportFreq(settings.optInt("locRate"));
                room.setVoiceFreq(settings.optInt("voiceRate", 1));
                room.setLocationSharing(settings.optInt("locationSharing", 1) == 1);
                room.setMaxSize(settings.optInt("maxSize"));
                // Set before the member lists, which read hideAbroad.
                room.setHideAbroad(settings.optInt("hideAbroad"));
                room.setRefreshUserSizeRate(settings.optInt("refreshUserSizeFreq"));
            }
            room.setPermission(new Permission(object.optJSONArray("privileges")));
            JSONObject users = object.optJSONObject("users");
            room.setOnlines(parseUsers(users == null ? null : users.optJSONArray("online"), true, room.hideAbroad));
            room.setOfflines(parseUsers(users == null ? null : users.optJSONArray("offline"), false, room.hideAbroad));
            JSONObject self = object.optJSONObject("self");
            if (self != null) {
                IUser user = parseUser(self);
                if (user != null) {
                    room.setSelf(user);
                }
            }
            JSONObject lastData = object.optJSONObject("lastData");
            if (lastData != null) {
                room.setMessage(IChannelUtils.parseTalkieMessage(lastData));
            }
            JSONArray earliest = object.optJSONArray("earliestJoinRoomData");
            if (earliest != null) {
                ArrayList<IUser> icons = new ArrayList<>(earliest.length());
                for (int i = 0; i < earliest.length(); i++) {
                    IUser user = parseHttpUser(earliest.optJSONObject(i), true, false);
                    if (user != null) {
                        icons.add(user);
                    }
                }
                room.setRoomIcon(icons);
            }
            return room;
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        return null;
    }

    /**
     * A room detail from a socket answer ("roomDetail"); the same layout as over HTTP.
     */
    @Nullable
    public static IRoom parseRoom(@Nullable JSONObject object) {
        return parseHttpRoom(object);
    }

    /**
     * The list entry of a room, or null when there is no object or no "id".
     */
    @Nullable
    public static IRoomSnapshot parseHttpSnapshotRoom(@Nullable JSONObject object) {
        IRoom room = parseHttpRoom(object);
        return room == null ? null : convertSnapshotRoom(room);
    }

    /**
     * The list entry for a room; null for a null room.
     */
    @Nullable
    public static IRoomSnapshot convertSnapshotRoom(@Nullable IRoom room) {
        if (room == null) {
            return null;
        }
        IRoomSnapshot snapshot = new IRoomSnapshot();
        snapshot.setId(room.getId());
        snapshot.setName(room.getName());
        snapshot.setType(room.getType());
        snapshot.setOnlineSize(room.getOnlineMember());
        snapshot.setTotalSize(room.getTotalMember());
        snapshot.setMemberSizeFormat(room.getSizeStyle());
        snapshot.setBbs(room.getBbs());
        snapshot.setShareTemplate(room.getShareTemplate());
        snapshot.setRoomIcon(room.getRoomIcon());
        snapshot.setLastMessage(room.getMessage());
        snapshot.setDestLocation(room.getDestLocation());
        snapshot.setDestName(room.getDestName());
        snapshot.setDestDistrict(room.getDestDistrict());
        snapshot.setNoticeContent(room.getNoticeContent());
        snapshot.setNoticeType(room.noticeType);
        return snapshot;
    }

    /**
     * Users keyed by id; an empty container for a missing array.
     */
    private static IUserContainer<IUser> parseUsers(@Nullable JSONArray array, boolean online, boolean hideAbroad) {
        IUserContainer<IUser> container = IUserContainer.getEmptyContainer();
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                IUser user = parseUser(array.optJSONObject(i), online, hideAbroad);
                if (user != null) {
                    container.put(user.getId(), user);
                }
            }
        }
        return container;
    }
}
