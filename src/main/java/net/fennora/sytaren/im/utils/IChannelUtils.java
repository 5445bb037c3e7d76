/*
 * Turns server JSON into the chat beans: follow lists, channels, anchors, last talkie messages and
 * channel lists. parseIChannel does most of the work and parseChannelList calls it once per array
 * element. It reads scalar fields first, then the optional nested blocks: notice, dest, settings,
 * privileges, users, self, last message, earliest joiners, anchors and play list. Absent keys fall
 * back to the opt* defaults (empty string, 0, false) or to explicit ones. Only a channel "id" is
 * required. The settings block is read before the user lists because user parsing depends on the
 * hide-abroad flag it sets.
 */
package net.fennora.sytaren.im.utils;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.im.bean.ChannelAlbum;
import net.fennora.sytaren.im.bean.IAnchor;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.ITalkieMessage;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.IUserFollow;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IChannelUtils {
    public static String TAG = "IChannelUtils";

    /**
     * Returns an empty list, never null, when joList is null or has no "list" array. Elements that
     * are not JSON objects are skipped, and missing keys become empty strings through optString.
     */
    public static List<IUserFollow> parseFollowList(JSONObject joList) {
        ArrayList<IUserFollow> userFollows = new ArrayList<>();
        if (null != joList) {
            JSONArray jsonArray = joList.optJSONArray("list");
            if (null != jsonArray) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.optJSONObject(i);
                    IUserFollow user = null;
                    if (null != object) {
                        IUserFollow userFollow = new IUserFollow();
                        userFollow.setId(object.optString("id"));
                        userFollow.setAvatar(object.optString("avatar"));
                        userFollow.setName(object.optString("name"));
                        userFollow.setGender(object.optString("gender"));
                        userFollow.setCar(object.optString("car"));
                        user = userFollow;
                    }
                    if (user != null) {
                        userFollows.add(user);
                    }
                }
            }
        }
        return userFollows;
    }

    /**
     * Builds a channel from one JSON object and returns null for null input. Each nested block is
     * optional and only sets its fields when present, so an absent block leaves those fields at
     * the IChannel defaults.
     */
    public static IChannel parseIChannel(JSONObject object) {
        if (null != object) {
            try {
                IChannel channel = new IChannel();
                channel.setHotValue(object.optString("hotValue"));
                // "id" is read with getString, so a missing id throws JSONException. The catch at
                // the end logs it and the method returns null, dropping every field already set.
                channel.setId(object.getString("id"));
                channel.setName(object.optString("name"));
                channel.setRoomAvaror(object.optString("roomAvatar"));
                // The type defaults to 1 when absent. voiceRate below likewise defaults to 1.
                channel.setType(object.optInt("type", 1));
                channel.setOnlineSize(object.optInt("onlineMember"));
                channel.setTotalSize(object.optInt("totalMember"));
                channel.setSizeStyle(object.optString("sizeStyle"));
                channel.setBbs(object.optString("bbs"));
                JSONObject shareModel = object.optJSONObject("shareModel");
                if (shareModel != null) {
                    channel.setShareTemplate(IMUtil.parseShareTemplate(shareModel));
                }
                JSONObject notice = object.optJSONObject("notice");
                if (null != notice) {
                    channel.setNoticeType(notice.optInt("type"));
                    channel.setNoticeContent(notice.optString("content"));
                    channel.setNoticeUpdateTime(notice.optLong("update"));
                }
                JSONObject dest = object.optJSONObject("dest");
                if (null != dest) {
                    channel.setDestLocation(dest.optString("loc"));
                    channel.setDestName(dest.optString("name"));
                    channel.setDestDistrict(dest.optString("area"));
                }
                JSONObject settings = object.optJSONObject("settings");
                if (settings != null) {
                    channel.setLocationReportFreq(settings.optInt("locRate"));
                    channel.setVoiceFreq(settings.optInt("voiceRate", 1));
                    // Sharing is on when the key is absent or equals 1. Any other number turns it
                    // off; for example 0 gives false.
                    channel.setLocationSharing(settings.optInt("locationSharing", 1) == 1);
                    channel.setMaxSize(settings.optInt("maxSize"));
                    channel.setHideAbroad(settings.optInt("hideAbroad"));
                    channel.setRefreshUserSizeRate(settings.optInt("refreshUserSizeFreq"));
                }
                JSONArray jsonArray = object.optJSONArray("privileges");
                // The privileges array may be null here and is handed to Permission unchanged.
                channel.setPermission(new Permission(jsonArray));
                JSONObject joUsers = object.optJSONObject("users");

                // Both containers are always assigned, using empty containers when "users" or
                // either array is missing.
                if (null == joUsers) {
                    channel.setOnlines(IUserContainer.getEmptyContainer());
                    channel.setOfflines(IUserContainer.getEmptyContainer());
                } else {
                    JSONArray onlines = joUsers.optJSONArray("online");
                    if (null == onlines) {
                        channel.setOnlines(IUserContainer.getEmptyContainer());
                    } else {
                        IUserContainer<IUser> userContainer = IUserContainer.getEmptyContainer();
                        for (int i = 0; i < onlines.length(); i++) {
                            JSONObject jo = onlines.optJSONObject(i);
                            // isHideAbroad was set from the settings block above, so that block
                            // must stay ahead of this loop. The true flag marks these users as
                            // online, and users are keyed by their id.
                            IUser user = IMUtil.parseUser(jo, true, channel.isHideAbroad());
                            if (null != user) {
                                userContainer.put(user.getId(), user);
                            }
                        }
                        channel.setOnlines(userContainer);
                    }
                    // The same variable is reused for the offline array, and users here are parsed
                    // with the online flag set to false.
                    onlines = joUsers.optJSONArray("offline");
                    if (null == onlines) {
                        channel.setOfflines(IUserContainer.getEmptyContainer());
                    } else {
                        IUserContainer<IUser> userContainer = IUserContainer.getEmptyContainer();
                        for (int i = 0; i < onlines.length(); i++) {
                            JSONObject jo = onlines.optJSONObject(i);
                            IUser user = IMUtil.parseUser(jo, false, channel.isHideAbroad());
                            if (null != user) {
                                userContainer.put(user.getId(), user);
                            }
                        }
                        channel.setOfflines(userContainer);
                    }
                }
                // self is optional and stays unset when the object is absent or parseUser yields
                // null.
                JSONObject joSelf = object.optJSONObject("self");
                if (null != joSelf) {
                    IUser user = IMUtil.parseUser(joSelf);
                    if (null != user) {
                        channel.setSelf(user);
                    }
                }
                JSONObject joMessage = object.optJSONObject("lastData");
                if (null != joMessage) {
                    channel.setMessage(parseTalkieMessage(joMessage));
                }
                // The earliest joiners become the room icon list in array order. Entries that fail
                // to parse are skipped, so the list can be shorter than the JSON array.
                JSONArray earliestJoinRoomData = object.optJSONArray("earliestJoinRoomData");
                if (null != earliestJoinRoomData) {
                    ArrayList<IUser> users = new ArrayList<>(earliestJoinRoomData.length());
                    for (int i = 0; i < earliestJoinRoomData.length(); i++) {
                        IUser user = IMUtil.parseHttpUser(earliestJoinRoomData.optJSONObject(i), true, false);
                        if (null != user) {
                            users.add(user);
                        }
                    }
                    channel.setRoomIcon(users);
                }

                // The first online anchor in array order becomes onLineAnchor. Later online
                // anchors are ignored because getOnLineAnchor is then non-null. For example, [A
                // offline, B online, C online] gives B with the has-online flag true. When
                // "anchorsList" is missing, an empty list is set and neither anchor field is
                // touched.
                JSONArray anchorsList = object.optJSONArray("anchorsList");
                ArrayList<IAnchor> iAnchors = new ArrayList<>();
                if (anchorsList == null) {
                    channel.setAnchorsList(iAnchors);
                } else {
                    for (int i = 0; i < anchorsList.length(); i++) {
                        IAnchor anchor = parseAnchor(anchorsList.optJSONObject(i));
                        if (null != anchor) {
                            iAnchors.add(anchor);
                            if (null != anchor && anchor.isOnline() && channel.getOnLineAnchor() == null) {
                                channel.setHasOnlineAnchor(true);
                                channel.setOnLineAnchor(anchor);
                            }
                        }
                    }
                    // No anchor online: fall back to the first one
                    if (channel.getOnLineAnchor() == null) {
                        channel.setHasOnlineAnchor(false);
                        // With [A offline, B offline] this picks A while the flag stays false.
                        // With an empty array onLineAnchor stays null.
                        if (iAnchors.size() > 0) {
                            channel.setOnLineAnchor(iAnchors.get(0));
                        }
                    }
                    channel.setAnchorsList(iAnchors);
                }
                // The play list is mapped by Gson from its JSON text. A mapping failure is logged
                // and leaves the album unset without aborting the channel parse.
                JSONObject playList = object.optJSONObject("playList");
                ChannelAlbum channelAlbum = null;
                if (null != playList) {
                    try {
                        channelAlbum = GsonUtils.fromJson(playList.toString(), ChannelAlbum.class);
                    } catch (Exception e) {
                        L.e(TAG, e);
                    }
                }
                if (null != channelAlbum) {
                    channel.setChannelAlbum(channelAlbum);
                }
                return channel;
            } catch (JSONException e) {
                L.e(TAG, e);
            }
        }
        return null;
    }

    /**
     * Returns null only for null input. A missing "onlineStat" reads as offline, and level
     * defaults to 1.
     */
    public static IAnchor parseAnchor(JSONObject object) {
        if (null != object) {
            IAnchor anchor = new IAnchor();
            anchor.setId(object.optString("id"));
            anchor.setName(object.optString("name"));
            anchor.setOnline(object.optBoolean("onlineStat"));
            anchor.setAvatar(object.optString("avatar"));
            anchor.setBirthYear(object.optString("birthday"));
            anchor.setGender(object.optString("gender"));
            anchor.setLevel(object.optInt("level",1));
            anchor.setCredits(object.optString("credits"));
            anchor.setTotalDistance(object.optString("totalDistance"));
            return anchor;
        }
        return null;
    }

    /**
     * Needs a "user" object. It returns null when that object is absent or parseHttpUser rejects
     * it, so no message exists without a sender.
     */
    public static ITalkieMessage parseTalkieMessage(JSONObject object) {
        JSONObject joUser = object.optJSONObject("user");
        if (null != joUser) {
            IUser user = IMUtil.parseHttpUser(joUser, true, false);
            if (user == null) {
                return null;
            }
            ITalkieMessage talkieMessage = new ITalkieMessage();
            // Progress is fixed at 100 for every message built here.
            talkieMessage.setProgress(100);
            talkieMessage.setData(object.optString("data"));
            talkieMessage.setType(object.optInt("type"));
            talkieMessage.setTimestamp(object.optLong("timestamp"));
            talkieMessage.setUser(user);
            // 0: sent by self, 1: sent by another user
            talkieMessage.setFrom(user.isSelf() ? 0 : 1);
            return talkieMessage;
        }
        return null;
    }

    /**
     * Returns an empty list for a null array and skips non-object elements.
     */
    public static List<IChannel> parseChannelList(JSONArray array) {
        List<IChannel> channels = new ArrayList<>();
        if (null != array) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.optJSONObject(i);
                if (null != object) {
                    // parseIChannel returns null when an element lacks "id", and that null is
                    // added as is, so elements can be null.
                    channels.add(parseIChannel(object));
                }
            }
        }
        return channels;
    }
}
