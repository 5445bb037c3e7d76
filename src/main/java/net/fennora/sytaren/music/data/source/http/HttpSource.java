/*
 * Fetches music, radio, account and playback data from a remote service and turns the JSON replies
 * into AudioInfo, AudioAlbum, AlbumCategoryItem, ProfileBean, Bundle or String results wrapped in
 * RxJava Singles. Each interface method first runs refreshToken or refreshSecureToken, which keep
 * token strings and their expiry times in SpMusicUtil storage, and then flatMaps into a same-named
 * builder that receives the resulting boolean. A builder given false hands an empty error code to
 * ErrorEmitter without sending anything; given true it sends one request through XMLYManager.get()
 * and completes the Single from the callback, treating only the error code "0" as success. Static
 * helpers read the same stored token values to answer login questions, and uploadHistory drains
 * the play history kept by MusicSource.
 */
package net.fennora.sytaren.music.data.source.http;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleSource;
import io.reactivex.rxjava3.functions.Function;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.data.model.HistoryPlayRecord;
import net.fennora.sytaren.music.data.model.TrackPlayRecord;
import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.utils.RxUtil;
import net.fennora.sytaren.music.xmly.XMLYManager;
import net.fennora.sytaren.music.xmly.model.AlbumCategoryItem;
import net.fennora.sytaren.music.xmly.model.ProfileBean;
import net.fennora.sytaren.music.xmly.model.TrackBean;
import net.fennora.sytaren.music.xmly.request.AlbumCategoryAlbumRequest;
import net.fennora.sytaren.music.xmly.request.AlbumCategoryRequest;
import net.fennora.sytaren.music.xmly.request.FavouriteAddRequest;
import net.fennora.sytaren.music.xmly.request.FavouriteCancelRequest;
import net.fennora.sytaren.music.xmly.request.GetBoughtRequest;
import net.fennora.sytaren.music.xmly.request.GetDailyListenRequest;
import net.fennora.sytaren.music.xmly.request.GetFavouritesRequest;
import net.fennora.sytaren.music.xmly.request.GetHistoryRequest;
import net.fennora.sytaren.music.xmly.request.GetLastTracksRequest;
import net.fennora.sytaren.music.xmly.request.GetSubscribeRequest;
import net.fennora.sytaren.music.xmly.request.GetTrackPlayInfo;
import net.fennora.sytaren.music.xmly.request.GetTracksRequest;
import net.fennora.sytaren.music.xmly.request.ProfileRequest;
import net.fennora.sytaren.music.xmly.request.ProvinceCodeRequest;
import net.fennora.sytaren.music.xmly.request.RadioAreaRequest;
import net.fennora.sytaren.music.xmly.request.RadioLocalRequest;
import net.fennora.sytaren.music.xmly.request.RadioNetworkRequest;
import net.fennora.sytaren.music.xmly.request.RecommendationsRequest;
import net.fennora.sytaren.music.xmly.request.RefreshTokenRequest;
import net.fennora.sytaren.music.xmly.request.SearchAlbumsRequest;
import net.fennora.sytaren.music.xmly.request.SearchTracksRequest;
import net.fennora.sytaren.music.xmly.request.SecureTokenRequest;
import net.fennora.sytaren.music.xmly.request.SubScribeAddRequest;
import net.fennora.sytaren.music.xmly.request.SubscribeCacelRequest;
import net.fennora.sytaren.music.xmly.request.SyncRecordsRequest;
import net.fennora.sytaren.music.xmly.request.UploadHistoryRequest;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements HttpContract; instances keep no per-request state, so each returned Single can be
 * subscribed on its own, while token data lives in SpMusicUtil storage and the first-upload flag
 * is static and shared by every instance.
 */
public class HttpSource implements HttpContract {

    private static final String TAG = "HttpSource";
    /**
     * Shared formatter for the four-digit year, two-digit month and two-digit day pattern joined
     * by hyphens, built with the device's default locale; as a plain SimpleDateFormat instance it
     * is not thread-safe, so callers on different threads must not use it at the same time.
     */
    public SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    @Override
    public Single<String> getProvinceRadioCodes() {
        // Goes through the secure-token step; the method reference resolves to
        // getProvinceRadioCodes(boolean), so the boolean emitted by refreshSecureToken becomes
        // that overload's isTokenValid argument, and the emitted String is the raw JSON text of
        // the whole reply.
        return refreshSecureToken().flatMap((Function<Boolean, SingleSource<String>>) this::getProvinceRadioCodes);
    }

    /**
     * Decides login purely from stored values, with no network call: login is needed when the
     * access token is empty, when the refresh token is empty, or when the stored refresh-token
     * expiry is not in the future.
     */
    public static boolean needLogin(Context context) {
        if (TextUtils.isEmpty(SpMusicUtil.getString(context, "xmly_access_token", ""))) {
            return true;
        }
        if (TextUtils.isEmpty(SpMusicUtil.getString(context, "xmly_refresh_token", ""))) {
            return true;
        }
        // A missing expiry reads as 0, so 0 minus the current time is negative and the method
        // returns true; an expiry one second ahead gives 1000 - 0 > 0 and returns false, and an
        // expiry exactly equal to now also returns true because of the <= test.
        long expiresIn = SpMusicUtil.getLong(context, "xmly_refresh_token_effective_time", 0);
        return expiresIn - System.currentTimeMillis() <= 0;
    }

    /**
     * Removes only the two token strings; the stored expiry times stay behind, but needLogin still
     * reports true afterwards because its empty-token checks run before the expiry check.
     */
    public static void logout(Context context) {
        SpMusicUtil.remove(context, "xmly_access_token");
        SpMusicUtil.remove(context, "xmly_refresh_token");
    }

    /**
     * Plain negation of needLogin, so it carries the same three conditions and the same storage
     * reads.
     */
    public static boolean loggedIn(Context context) {
        return !needLogin(context);
    }

    /**
     * Builds one radio AudioInfo from a list element; every field read uses the throwing getters,
     * so a missing or mistyped value raises a JSONException, the catch returns null, and the list
     * builders that call this simply skip that element. A null item also yields null.
     */
    public static AudioInfo convertRadioItem(JSONObject item) {
        if (item != null) {
            try {
                AudioInfo audioInfo = new AudioInfo();
                // These fixed values do not come from the item: the type is always "radio" and the
                // authorized and free flags are always true, whatever the reply contains.
                audioInfo.setType("radio");
                audioInfo.setId(item.getString(""));
                audioInfo.setTitle(item.getString("name"));
                audioInfo.setDescription(item.getString("playing_program_name"));
                // The same large cover value fills both the cover and the album cover.
                audioInfo.setCover(item.getString("large_cover_url"));
                audioInfo.setAlbumCover(item.getString("large_cover_url"));
                audioInfo.setAlbumId(item.getString(""));
                audioInfo.setFm(item.getString(""));
                // getLong throws when the count is absent or cannot be read as a number, which
                // discards the whole item through the catch below.
                audioInfo.setPlay_count(item.getLong("play_count"));
                audioInfo.setIs_authorized(true);
                audioInfo.setIs_free(true);
                // getJSONObject throws when the nested play-url object is absent, so an item
                // without it becomes null rather than an AudioInfo with no URL; a present object
                // whose lookups fail still yields an item, with a null play URL.
                audioInfo.setPlay_url(getRadioPlayUrl(item.getJSONObject("play_url")));
                return audioInfo;
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
        return null;
    }

    /**
     * Picks a stream URL from the nested play-url object: the first lookup wins when it gives a
     * non-empty string, otherwise the second is tried; a null argument, two empty values or a
     * JSONException from getString (missing key) all give null.
     */
    public static String getRadioPlayUrl(JSONObject play_url) {
        if (play_url != null) {
            try {
                String flv = play_url.getString("");
                if (flv != null && flv.length() > 0) {
                    return flv;
                }
                String m3u8 = play_url.getString("");
                if (m3u8 != null && m3u8.length() > 0) {
                    return m3u8;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Builds the area radio list request; returned as a raw Single, and the typed Function in
     * getAreaRadios supplies the List<AudioInfo> element type. A false flag sends nothing and
     * hands an empty code to ErrorEmitter.
     */
    public final Single getAreaRadioList(int offset, String areaCode, boolean isSecureTokenValid) {
        return Single.<List<AudioInfo>>create(emitter -> {
            if (isSecureTokenValid) {
                RadioAreaRequest radioAreaRequest = new RadioAreaRequest();
                radioAreaRequest.setOffset(offset);
                // An empty or null area code leaves the request's area field unset instead of
                // sending an empty value, so the request's own default applies.
                if (!TextUtils.isEmpty(areaCode)) {
                    radioAreaRequest.setArea_code(areaCode);
                }
                XMLYManager.get().GET(radioAreaRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioInfo> audioInfoList = new ArrayList<>();
                        L.d(TAG, "getAreaRadioList() errorCode: " + errorCode + " result: " + result);
                        // Only the error code "0" counts as success; any other code, including
                        // null, goes to ErrorEmitter with the emitter, and transport failures
                        // arrive through onFailure instead.
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                // A null result or a missing array is not an error here: the
                                // Single still succeeds, with an empty list.
                                JSONArray data = result.optJSONArray("");
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject item = data.optJSONObject(i);
                                        // Elements that convertRadioItem cannot parse come back
                                        // null and are left out, so the list can be shorter than
                                        // the reply array.
                                        AudioInfo info = convertRadioItem(item);
                                        if (info != null) {
                                            audioInfoList.add(info);
                                        }
                                    }
                                }
                            }
                            emitter.onSuccess(audioInfoList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Ensures a fresh secure token, running refreshToken first so the access-token step always
     * completes before the secure-token check; an error from refreshToken ends the chain before
     * this step runs.
     */
    public final Single refreshSecureToken() {
        // The boolean from refreshToken is not consulted here, so even a false result (no refresh
        // token stored) moves on to the secure-token check; only an error from that step stops the
        // chain.
        return refreshToken().flatMap((Function<Boolean, SingleSource<Boolean>>) isTokenValid -> Single.<Boolean>create(emitter -> {
            long expiresIn = SpMusicUtil.getLong(MainApplication.getInstance(), "xmly_secure_token_effective_time", 0);
            // A stored secure-token expiry still in the future short-circuits to true without any
            // request; a missing value reads as 0 and always forces a new SecureTokenRequest.
            if (expiresIn > System.currentTimeMillis()) {
                emitter.onSuccess(true);
            } else {
                SecureTokenRequest secureTokenRequest = new SecureTokenRequest();
                XMLYManager.get().POST(secureTokenRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        L.d(TAG, "refreshSecureToken errorCode: " + errorCode);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                String secure_token = result.optString("");
                                int expires_in = result.optInt("");
                                // Expiry is the current time plus expires_in seconds converted to
                                // milliseconds; the 1000L literal makes the product long, so for
                                // example 3000000 seconds gives 3000000000 ms instead of
                                // overflowing int arithmetic.
                                long effectiveTime = System.currentTimeMillis() + expires_in * 1000L;
                                L.d(TAG, "result.timestamp: " + result.optString("") + " expires_in: " + expires_in);
                                // Both the token and its expiry are written before the Single
                                // emits, so a chained request that reads storage afterwards finds
                                // the new values.
                                SpMusicUtil.putString(MainApplication.getInstance(), "xmly_secure_token", secure_token);
                                SpMusicUtil.putLong(MainApplication.getInstance(), "xmly_secure_token_effective_time", effectiveTime);
                            }
                            // Success is emitted even when the reply body is null; in that case
                            // nothing is stored, and the next call sees the old expiry and
                            // requests a token again.
                            emitter.onSuccess(true);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            }
        })).compose(RxUtil.ioHelper());
    }

    /**
     * Ensures a usable access token: emits true from storage while the stored expiry is ahead of
     * now, emits false when no refresh token is stored, and otherwise POSTs a RefreshTokenRequest
     * and emits true after a "0" reply.
     */
    public final Single refreshToken() {
        return Single.<Boolean>create(emitter -> {
            long expiresIn = SpMusicUtil.getLong(MainApplication.getInstance(), "xmly_access_token_effective_time", 0);
            // A missing expiry reads as 0, which is never greater than the current time, so an
            // unknown expiry always leads to the refresh branch below.
            if (expiresIn > System.currentTimeMillis()) {
                emitter.onSuccess(true);
            } else {
                String refreshToken = SpMusicUtil.getString(MainApplication.getInstance(), "xmly_refresh_token", "");
                // Emitting false here instead of an error lets the wrapping methods pass false to
                // their builders, which then hand an empty code to ErrorEmitter themselves.
                if (TextUtils.isEmpty(refreshToken)) {
                    emitter.onSuccess(false);
                } else {
                    RefreshTokenRequest refreshTokenRequest = new RefreshTokenRequest();
                    XMLYManager.get().POST(refreshTokenRequest, new XMLYManager.Callback() {
                        @Override
                        public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                            L.d(TAG, "refreshToken errorCode: " + errorCode);
                            if ("0".equals(errorCode)) {
                                if (result != null) {
                                    String access_token = result.optString("");
                                    String refresh_token = result.optString("");
                                    int expires_in = result.optInt("");
                                    // Same long arithmetic as the secure token: expires_in 7200
                                    // gives now + 7200000 ms, roughly two hours ahead.
                                    long effectiveTime = System.currentTimeMillis() + expires_in * 1000L;
                                    L.d(TAG, "result.timestamp: " + result.optString("") + " expires_in: " + expires_in);
                                    // The reply supplies a new refresh token that replaces the
                                    // stored one; only the access-token expiry is written here,
                                    // and the refresh-token expiry read by needLogin is left as it
                                    // was.
                                    SpMusicUtil.putString(MainApplication.getInstance(), "xmly_access_token", access_token);
                                    SpMusicUtil.putString(MainApplication.getInstance(), "xmly_refresh_token", refresh_token);
                                    SpMusicUtil.putLong(MainApplication.getInstance(), "xmly_access_token_effective_time", effectiveTime);
                                }
                                // Emits true even if the reply body was null and nothing was
                                // stored, matching refreshSecureToken.
                                emitter.onSuccess(true);
                            } else {
                                ErrorEmitter.emitError(errorCode, emitter);
                            }
                        }

                        @Override
                        public void onFailure(String err, String errMsg) {
                            ErrorEmitter.emitError(err, errMsg, emitter);
                        }
                    });
                }
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Builds the daily listen request; each array element goes through AudioInfo.fromJSONObject
     * with no null filtering, unlike the radio lists, so every element of the reply produces one
     * entry.
     */
    public final Single getDailyListen(boolean isSecureTokenValid) {
        return Single.<List<AudioInfo>>create(emitter -> {
            if (isSecureTokenValid) {
                GetDailyListenRequest getDailyListenRequest = new GetDailyListenRequest();
                XMLYManager.get().GET(getDailyListenRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioInfo> audioInfoList = new ArrayList<>();
                        L.d(TAG, "getDailyListen() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray data = result.optJSONArray("");
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject track = data.optJSONObject(i);
                                        audioInfoList.add(AudioInfo.fromJSONObject(track));
                                    }
                                }
                            }
                            emitter.onSuccess(audioInfoList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Answers whether the stored access token has expired: a missing or non-positive expiry gives
     * false, so a never-logged-in state does not count as needing a refresh; an expiry of 1000
     * with a current time of 2000 gives true.
     */
    public static boolean needRefreshAccessToken(Context context) {
        long expiresIn = SpMusicUtil.getLong(context, "xmly_access_token_effective_time", 0);
        if (expiresIn <= 0) {
            return false;
        }
        return expiresIn <= System.currentTimeMillis();
    }

    /**
     * Shared by all instances and read by uploadHistory to decide whether the currently playing
     * track is included in the sync records; uploadHistory sets it to false at the end of its
     * first run.
     */
    public static boolean isFirstUpLoad = true;

    @Override
    public Single<Boolean> uploadHistory() {
        // Runs the access-token step, then hands its boolean to uploadHistory(boolean), which
        // uploads any pending history records.
        return refreshToken().flatMap((Function<Boolean, SingleSource<Boolean>>) isTokenValid -> uploadHistory(isTokenValid));
    }

    /**
     * Uploads pending play history in two POSTs: the raw records through UploadHistoryRequest,
     * whose reply completes the Single, and converted TrackPlayRecord entries through
     * SyncRecordsRequest, whose reply is ignored. Unlike the other builders it is not composed
     * with RxUtil.ioHelper.
     */
    public final Single uploadHistory(boolean isTokenValid) {
        return Single.<Boolean>create(emitter -> {
            if (isTokenValid) {
                L.d(TAG, "uploadHistory");
                List<HistoryPlayRecord> list = MusicSource.get().getHistoryList();
                // An empty history skips both requests and emits true straight away, so callers
                // cannot tell "nothing to upload" from a successful upload.
                if (list.size() > 0) {
                    // The whole list is serialised with GsonUtils and sent as one play_records
                    // value, so all records go in a single request.
                    String raw = GsonUtils.toJson(list);
                    UploadHistoryRequest uploadHistoryRequest = new UploadHistoryRequest();
                    uploadHistoryRequest.setPlay_records(raw);
                    XMLYManager.get().POST(uploadHistoryRequest, new XMLYManager.Callback() {
                        @Override
                        public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                            L.d(TAG, "uploadHistory() errorCode: " + errorCode + " result: " + result);
                            if ("0".equals(errorCode)) {
                                // On success only the records captured in list are removed from
                                // the history before it is saved, so records added while the
                                // request was in flight stay for the next upload.
                                emitter.onSuccess(true);
                                MusicSource.get().getHistoryList().removeAll(list);
                                MusicSource.get().saveHistoryList();
                            } else {
                                ErrorEmitter.emitError(errorCode, emitter);
                            }
                        }

                        @Override
                        public void onFailure(String err, String errMsg) {
                            ErrorEmitter.emitError(err, errMsg, emitter);
                        }
                    });
                    // Built right after the first POST is sent, without waiting for its callback,
                    // so the sync request goes out whether or not the history upload later
                    // succeeds.
                    ArrayList<TrackPlayRecord> trackPlayRecords = new ArrayList<>();
                    // Read once per upload; -1 when nothing is playing or the stored playing info
                    // cannot be parsed, which leaves every record eligible.
                    int currentPlayId = getCurrentPlayId();
                    for (HistoryPlayRecord record : list) {
                        TrackPlayRecord trackPlayRecord = new TrackPlayRecord();
                        trackPlayRecord.setTrack_id(record.getTrack_id());
                        trackPlayRecord.setStarted_at(record.getStarted_at());
                        // Duration is the span between end and start in whole seconds, truncated
                        // by the int cast: a start of 1000000 and an end of 1095500 give 95.5,
                        // stored as 95.
                        int duration = (int) ((record.getEnded_at() - record.getStarted_at()) * 1.0 / 1000);
                        trackPlayRecord.setDuration(duration);
                        trackPlayRecord.setPlay_type(0);
                        // The stored played_secs value is multiplied by 1000 before sending, for
                        // example 12 becomes 12000.
                        trackPlayRecord.setPlayed_secs(record.getPlayed_secs() * 1000);
                        // After the first upload, the track that is currently playing is not synced
                        if (isFirstUpLoad || record.getTrack_id() != currentPlayId) {
                            trackPlayRecords.add(trackPlayRecord);
                        }
                    }
                    // The sync request gets the filtered list; if every record was filtered out it
                    // still sends an empty JSON array.
                    String json = GsonUtils.toJson(trackPlayRecords);
                    SyncRecordsRequest syncRecordsRequest = new SyncRecordsRequest();
                    syncRecordsRequest.setTrack_records(json);
                    // Both callbacks are empty, so neither the outcome nor a failure of the sync
                    // request reaches the emitter or changes stored history.
                    XMLYManager.get().POST(syncRecordsRequest, new XMLYManager.Callback() {
                        @Override
                        public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        }

                        @Override
                        public void onFailure(String err, String errMsg) {
                        }
                    });
                } else {
                    // Empty-history case: nothing is sent and the Single still succeeds.
                    emitter.onSuccess(true);
                }
            } else {
                ErrorEmitter.emitError("", emitter);
            }
            // Runs after every pass through the lambda, including the empty-history and
            // false-token cases, so only the first subscription after the process starts can
            // include the playing track in sync records.
            isFirstUpLoad = false;
        });
    }

    /**
     * Recovers the id of the playing track from the JSON stored under SP_XMLY_PLAYING_INFO:
     * GsonUtils builds an AudioInfo from it and its id is parsed as an int. Any exception, such as
     * a non-numeric id, leaves the result at -1.
     */
    public final int getCurrentPlayId() {
        int currentId = -1;
        Application app = MainApplication.getInstance();
        try {
            String playInfo = SpMusicUtil.getString(app, "SP_XMLY_PLAYING_INFO", null);
            AudioInfo audioInfo = GsonUtils.fromJson(playInfo, AudioInfo.class);
            if (audioInfo != null) {
                currentId = Integer.parseInt(audioInfo.getId());
            }
        } catch (Exception e) {
            L.e(TAG, "" + e);
        }
        return currentId;
    }


    /**
     * Builds the play history request; each element becomes an AudioInfo through
     * AudioInfo.fromJSONObject, and a null result or missing array still succeeds with an empty
     * list.
     */
    public final Single getHistory(boolean isSecureTokenValid) {
        return Single.<List<AudioInfo>>create(emitter -> {
            if (isSecureTokenValid) {
                GetHistoryRequest getHisotryRequest = new GetHistoryRequest();
                XMLYManager.get().GET(getHisotryRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioInfo> info_list = new ArrayList<>();
                        L.d(TAG, "getHistory() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray data = result.optJSONArray("");
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject track = data.optJSONObject(i);
                                        info_list.add(AudioInfo.fromJSONObject( track));
                                    }
                                }
                            }
                            emitter.onSuccess(info_list);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Cancels a subscription by id with a POST; on "0" the Single emits a string taken from the
     * reply, or "" when the reply body is null, so an empty string can also mean success.
     */
    public final Single cancelSubscribe(String id, boolean isSecureTokenValid) {
        return Single.<String>create(emitter -> {
            if (isSecureTokenValid) {
                SubscribeCacelRequest subscribeCacelRequest = new SubscribeCacelRequest();
                subscribeCacelRequest.setId(id);
                XMLYManager.get().POST(subscribeCacelRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        L.d(TAG, "cancelSubscribe() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            String subscribeId = "";
                            if (result != null) {
                                subscribeId = result.optString("");
                            }
                            emitter.onSuccess(subscribeId);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Builds the subscription list request with the timestamp passed as its timeline value
     * unchanged; each element becomes an AudioAlbum through AudioAlbum.fromJSONObject.
     */
    public final Single getSubscribe(long timestamp, boolean isSecureTokenValid) {
        return Single.<List<AudioAlbum>>create(emitter -> {
            if (isSecureTokenValid) {
                GetSubscribeRequest getSubscribeRequest = new GetSubscribeRequest();
                getSubscribeRequest.setTimeline(timestamp);
                XMLYManager.get().GET(getSubscribeRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioAlbum> audioAlbumList = new ArrayList<>();
                        L.d(TAG, "getSubscribe() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray data = result.optJSONArray("");
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject track = data.optJSONObject(i);
                                        audioAlbumList.add(AudioAlbum.fromJSONObject(track));
                                    }
                                }
                            }
                            emitter.onSuccess(audioAlbumList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Builds the bought-album request; the parsing matches getSubscribe, and a "0" reply with no
     * array still gives an empty list.
     */
    public final Single getBought(boolean isSecureTokenValid) {
        return Single.<List<AudioAlbum>>create(emitter -> {
            if (isSecureTokenValid) {
                GetBoughtRequest getBoughtRequest = new GetBoughtRequest();
                XMLYManager.get().GET(getBoughtRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioAlbum> audioAlbumList = new ArrayList<>();
                        L.d(TAG, "getBought() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray data = result.optJSONArray("");
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject track = data.optJSONObject(i);
                                        audioAlbumList.add(AudioAlbum.fromJSONObject(track));
                                    }
                                }
                            }
                            emitter.onSuccess(audioAlbumList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }


    @Override
    public Single<List<AudioInfo>> getTracks(String albumId, String withId, String sort) {
        // Access-token step followed by the GetLastTracksRequest builder; withId and sort are
        // forwarded unchanged, and "asc" reverses the parsed list there.
        return refreshToken().flatMap((Function<Boolean, SingleSource<List<AudioInfo>>>) isTokenValid -> getTracks(albumId, withId, sort, isTokenValid));
    }

    @Override
    public Single<List<AudioInfo>> getTracks(String albumId, int pageIndex, int pageSize, String sort) {
        // Access-token step followed by the paged GetTracksRequest builder, which forwards
        // pageIndex as the request offset unchanged.
        return refreshToken().flatMap((Function<Boolean, SingleSource<List<AudioInfo>>>) isTokenValid -> getTracks(albumId, pageIndex, pageSize, sort, isTokenValid));
    }

    @Override
    public Single<List<AudioInfo>> getLocalRadios(int offset, String areaCode) {
        // Uses the secure-token step, as do getAreaRadios, getDailyListen, getNetWorkRadios and
        // getProvinceRadioCodes; all the other wrappers use only refreshToken.
        return refreshSecureToken().flatMap((Function<Boolean, SingleSource<List<AudioInfo>>>) isTokenValid -> getLocalRadios(offset, areaCode, isTokenValid));
    }

    @Override
    public Single<List<AudioInfo>> getAreaRadios(int offset, String areaCode) {
        // The interface name getAreaRadios maps to the builder getAreaRadioList, which skips an
        // empty area code, whereas getLocalRadios always sets it.
        return refreshSecureToken().flatMap((Function<Boolean, SingleSource<List<AudioInfo>>>) isTokenValid -> getAreaRadioList(offset, areaCode, isTokenValid));
    }

    @Override
    public Single<String> addFavourite(String id) {
        // The boolean is boxed to Boolean when it reaches addFavourite(String, Boolean); RxJava
        // never emits null, so the unboxing in that builder always has a value.
        return refreshToken().flatMap((Function<Boolean, SingleSource<String>>) isTokenValid -> addFavourite(id, isTokenValid));
    }

    @Override
    public Single<String> cancelFavourite(String id) {
        return refreshToken().flatMap((Function<Boolean, SingleSource<String>>) isTokenValid -> cancelFavourite(id, isTokenValid));
    }

    @Override
    public Single<String> addSubscribe(String id) {
        return refreshToken().flatMap((Function<Boolean, SingleSource<String>>) isTokenValid -> addSubscribe(id, isTokenValid));
    }

    @Override
    public Single<ProfileBean> getProfile() {
        return refreshToken().flatMap((Function<Boolean, SingleSource<ProfileBean>>) isTokenValid -> getProfile(isTokenValid));
    }

    @Override
    public Single<List<AlbumCategoryItem>> getAlbumCategorys() {
        return refreshToken().flatMap((Function<Boolean, SingleSource<List<AlbumCategoryItem>>>) isTokenValid -> getAlbumCategorys(isTokenValid));
    }

    @Override
    public Single<List<AudioAlbum>> getAlbumCategoryAlbums(int categoryId) {
        return refreshToken().flatMap((Function<Boolean, SingleSource<List<AudioAlbum>>>) isTokenValid -> getAlbumCategoryAlbums(categoryId, isTokenValid));
    }



    @Override
    public Single<List<AudioAlbum>> getRecommendations(int offset) {
        return refreshToken().flatMap((Function<Boolean, SingleSource<List<AudioAlbum>>>) isTokenValid -> getRecommendations(offset, isTokenValid));
    }

    @Override
    public Single<List<AudioInfo>> getDailyListen() {
        return refreshSecureToken().flatMap((Function<Boolean, SingleSource<List<AudioInfo>>>) isTokenValid -> getDailyListen(isTokenValid));
    }

    @Override
    public Single<List<AudioInfo>> getHistory() {
        return refreshToken().flatMap((Function<Boolean, SingleSource<List<AudioInfo>>>) isTokenValid -> getHistory(isTokenValid));
    }

    @Override
    public Single<List<AudioInfo>> searchTracks(String q, int offset, int limit) {
        // The builder takes isTokenValid second, before offset and limit, so the argument order
        // differs from this interface method.
        return refreshToken().flatMap((Function<Boolean, SingleSource<List<AudioInfo>>>) isTokenValid -> searchTracks(q, isTokenValid, offset, limit));
    }

    @Override
    public Single<List<AudioAlbum>> searchAlbums(String q, int offset, int limit) {
        // Same ordering as searchTracks; an offset that is not a whole multiple of the limit
        // yields an empty list without a request.
        return refreshToken().flatMap((Function<Boolean, SingleSource<List<AudioAlbum>>>) isTokenValid -> searchAlbums(q, isTokenValid, offset, limit));
    }

    @Override
    public Single<List<AudioInfo>> getNetWorkRadios(int page) {
        // The page number is passed to the builder, which places it in the request's offset field
        // as is.
        return refreshSecureToken().flatMap((Function<Boolean, SingleSource<List<AudioInfo>>>) isTokenValid -> getNetWorkRadios(page, isTokenValid));
    }

    @Override
    public Single<List<AudioAlbum>> getSubscribe(long timestamp) {
        return refreshToken().flatMap((Function<Boolean, SingleSource<List<AudioAlbum>>>) isTokenValid -> getSubscribe(timestamp, isTokenValid));
    }

    @Override
    public Single<List<AudioAlbum>> getBought() {
        return refreshToken().flatMap((Function<Boolean, SingleSource<List<AudioAlbum>>>) isTokenValid -> getBought(isTokenValid));
    }

    @Override
    public Single<String> cancelSubscribe(String id) {
        return refreshToken().flatMap((Function<Boolean, SingleSource<String>>) isTokenValid -> cancelSubscribe(id, isTokenValid));
    }

    @Override
    public Single<Bundle> getFavourite(final int offset) {
        // The favourites list is returned inside a Bundle rather than as a List, so callers read
        // it back from the Bundle.
        return refreshToken().flatMap((Function<Boolean, SingleSource<Bundle>>) isTokenValid -> getFavourite(offset, isTokenValid));
    }

    @Override
    public Single<TrackBean.PlayInfoBean> getPlayInfo(String id) {
        // getPlayInfo(boolean, String) takes the flag first, the reverse of most builders, so the
        // lambda passes aBoolean before id.
        return refreshToken().flatMap((Function<Boolean, SingleSource<TrackBean.PlayInfoBean>>) aBoolean -> getPlayInfo(aBoolean, id));
    }

    /**
     * Adds a subscription by id with a POST; on "0" the Single emits a string taken from the
     * reply, or "" when the reply body is null.
     */
    public final Single addSubscribe(String id, boolean isSecureTokenValid) {
        return Single.<String>create(emitter -> {
            if (isSecureTokenValid) {
                SubScribeAddRequest subScribeAddRequest = new SubScribeAddRequest();
                subScribeAddRequest.setId(id);
                XMLYManager.get().POST(subScribeAddRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        L.d(TAG, "addSubscribe() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            String subscribeId = "";
                            if (result != null) {
                                subscribeId = result.optString("");
                            }
                            emitter.onSuccess(subscribeId);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Cancels a favourite by id; the Boolean parameter is unboxed by the if test, and on "0" the
     * Single emits a reply string or "" when the body is null.
     */
    public final Single cancelFavourite(String id, Boolean isSecureTokenValid) {
        return Single.<String>create(emitter -> {
            if (isSecureTokenValid) {
                FavouriteCancelRequest favouriteCancelRequest = new FavouriteCancelRequest();
                favouriteCancelRequest.setId(id);

                // Sent with GET, like addFavourite, whereas the subscription add and cancel
                // requests use POST.
                XMLYManager.get().GET(favouriteCancelRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        if ("0".equals(errorCode)) {
                            emitter.onSuccess(result != null ? result.optString("") : "");
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Adds a favourite by id; same flow as cancelFavourite with a FavouriteAddRequest, emitting a
     * reply string or "" on success.
     */
    public final Single addFavourite(String id, Boolean isSecureTokenValid) {
        return Single.<String>create(emitter -> {
            if (isSecureTokenValid) {
                FavouriteAddRequest favouriteAddRequest = new FavouriteAddRequest();
                favouriteAddRequest.setId(id);
                XMLYManager.get().GET(favouriteAddRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        if ("0".equals(errorCode)) {
                            emitter.onSuccess(result != null ? result.optString("") : "");
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Builds the favourites request for the given offset and wraps the parsed AudioInfo list in a
     * Bundle.
     */
    public final Single getFavourite(int offset, boolean isSecureTokenValid) {
        return Single.<Bundle>create(emitter -> {
            if (isSecureTokenValid) {
                GetFavouritesRequest getFavoritesRequest = new GetFavouritesRequest();
                getFavoritesRequest.setOffset(offset);
                XMLYManager.get().GET(getFavoritesRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioInfo> audioInfoList = new ArrayList<>();
                        L.d(TAG, "getFavorites() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray data = result.optJSONArray("");
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject track = data.optJSONObject(i);
                                        audioInfoList.add(AudioInfo.fromJSONObject(track));
                                    }
                                }
                            }
                            // The list is stored as a parcelable ArrayList under a single key; the
                            // cast holds because the list was created as an ArrayList above, and
                            // callers must read it back with the same key.
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("", (ArrayList<AudioInfo>) audioInfoList);
                            emitter.onSuccess(bundle);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Returns true when offset is non-zero, limit lies within 20..100 and offset is not
     * a whole multiple of limit; such requests are answered with an empty list.
     *
     * @param offset
     * @param limit
     * @return
     */
    public final boolean verifyOffsetLimitError(int offset, int limit) {
        // Offset 0 and any limit outside 20 to 100 skip the divisibility test: for example offset
        // 30 with limit 10 returns false and the search is sent.
        if (offset == 0 || limit < 20 || limit > 100) {
            return false;
        } else {
            // The float quotient is compared with the truncated int quotient: offset 40 with limit
            // 20 gives 2.0 against 2, so false and the search runs; offset 30 with limit 20 gives
            // 1.5 against 1, so true.
            float fValue = (float) offset / limit;
            int iValue = offset / limit;
            L.d(TAG, "verifyOffsetLimitError() " + "offset: " + offset + " limit: " + limit + " fValue: " + fValue + " iValue: " + iValue);
            return fValue != iValue;
        }
    }

    /**
     * Searches tracks; the offset/limit test runs before the token test, so a mismatched offset
     * yields an empty list even when the token step reported false.
     */
    public final Single searchTracks(String q, boolean isTokenValid, int offset, int limit) {
        return Single.<List<AudioInfo>>create(emitter -> {
            if (verifyOffsetLimitError(offset, limit)) {
                emitter.onSuccess(new ArrayList<>());
            } else if (isTokenValid) {
                SearchTracksRequest searchTracksRequest = new SearchTracksRequest();
                searchTracksRequest.setQ(q);
                searchTracksRequest.setOffset(offset);
                searchTracksRequest.setLimit(limit);
                XMLYManager.get().GET(searchTracksRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioInfo> audioInfoList = new ArrayList<>();
                        L.d(TAG, "searchTracks() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray track_recommendations = result.optJSONArray("");
                                if (track_recommendations != null) {
                                    for (int i = 0; i < track_recommendations.length(); i++) {
                                        JSONObject track = track_recommendations.optJSONObject(i);
                                        AudioInfo audioInfo = AudioInfo.fromJSONObject(track);
                                        // Each result gets its 1-based position within this page,
                                        // so the third element gets 3 no matter what offset was
                                        // requested.
                                        audioInfo.setOffsetCount(i + 1);
                                        audioInfoList.add(audioInfo);
                                    }
                                }
                            }
                            emitter.onSuccess(audioInfoList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Searches albums with the same offset/limit test and ordering as searchTracks, parsing
     * elements with AudioAlbum.fromJSONObject and without position numbers.
     */
    public final Single searchAlbums(String q, boolean isTokenValid, int offset, int limit) {
        return Single.<List<AudioAlbum>>create(emitter -> {
            if (verifyOffsetLimitError(offset, limit)) {
                emitter.onSuccess(new ArrayList<>());
            } else if (isTokenValid) {
                SearchAlbumsRequest searchAlbumsRequest = new SearchAlbumsRequest();
                searchAlbumsRequest.setQ(q);
                searchAlbumsRequest.setOffset(offset);
                searchAlbumsRequest.setLimit(limit);
                XMLYManager.get().GET(searchAlbumsRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioAlbum> audioAlbumList = new ArrayList<>();
                        L.d(TAG, "searchAlbums() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray track_recommendations = result.optJSONArray("");
                                if (track_recommendations != null) {
                                    for (int i = 0; i < track_recommendations.length(); i++) {
                                        JSONObject track = track_recommendations.optJSONObject(i);
                                        audioAlbumList.add(AudioAlbum.fromJSONObject(track));
                                    }
                                }
                            }
                            emitter.onSuccess(audioAlbumList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Builds the network radio request, with the page argument placed in the offset field;
     * elements go through convertRadioItem and unparseable ones are dropped.
     */
    public Single<List<AudioInfo>> getNetWorkRadios(int page, boolean isTokenValid) {
        return Single.<List<AudioInfo>>create(emitter -> {
            if (isTokenValid) {
                RadioNetworkRequest radioNetworkRequest = new RadioNetworkRequest();
                radioNetworkRequest.setOffset(page);
                XMLYManager.get().GET(radioNetworkRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioInfo> audioAlbumList = new ArrayList<>();
                        L.d(TAG, "getNetWorkRadios() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray data = result.optJSONArray("");
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject item = data.optJSONObject(i);
                                        AudioInfo info = convertRadioItem(item);
                                        if (info != null) {
                                            audioAlbumList.add(info);
                                        }
                                    }
                                }
                            }
                            emitter.onSuccess(audioAlbumList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Requests the province codes and emits the whole reply as JSON text rather than parsing it,
     * leaving interpretation to the subscriber.
     */
    public Single<String> getProvinceRadioCodes(boolean isTokenValid) {
        return Single.<String>create(emitter -> {
            if (isTokenValid) {
                ProvinceCodeRequest provinceCode = new ProvinceCodeRequest();
                XMLYManager.get().GET(provinceCode, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        // toString is called on the result before the error code is checked, so a
                        // null result throws inside the callback before either emitter path is
                        // reached.
                        String tempResult = result.toString();
                        L.d(TAG, "getProvinceRadioCodes() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            emitter.onSuccess(tempResult);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Fetches playback details for one track id and copies them into a new TrackBean.PlayInfoBean;
     * the flag argument comes before the id.
     */
    public final Single getPlayInfo(boolean isTokenValid, String id) {
        return Single.<TrackBean.PlayInfoBean>create(emitter -> {
            if (isTokenValid) {
                GetTrackPlayInfo getPlayInfo = new GetTrackPlayInfo();
                getPlayInfo.setId(id);
                XMLYManager.get().GET(getPlayInfo, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        L.d(TAG, "getPlayInfo() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            TrackBean.PlayInfoBean bean = new TrackBean.PlayInfoBean();
                            // The nested download object is optional: without it the download URL,
                            // provider and quality fields are left unset and the rest is still
                            // filled.
                            JSONObject download_url = result.optJSONObject("");
                            if (download_url != null) {
                                bean.setDownload_url(download_url.optString(""));
                                bean.setProvider(download_url.optString(""));
                                bean.setQuality(download_url.optString(""));
                            }
                            // The opt getters fall back to "", false or 0 for absent values, so a
                            // sparse reply still produces a bean instead of an error.
                            bean.setId(result.optString(""));
                            bean.setActually_played(result.optBoolean(""));
                            bean.setAvailable(result.optBoolean(""));
                            bean.setBit_rate(result.optInt(""));
                            bean.setFormat(result.optString(""));
                            bean.setUrl(result.optString(""));
                            emitter.onSuccess(bean);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Builds the recommended album request for the given offset; each element becomes an
     * AudioAlbum, with an empty list when the array is missing.
     */
    public final Single getRecommendations(int offset, boolean isSecureTokenValid) {
        return Single.<List<AudioAlbum>>create(emitter -> {
            if (isSecureTokenValid) {
                RecommendationsRequest recommendationsRequest = new RecommendationsRequest();
                recommendationsRequest.setOffset(offset);
                XMLYManager.get().GET(recommendationsRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioAlbum> audioAlbumList = new ArrayList<>();
                        L.d(TAG, "getRecommendations() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray track_recommendations = result.optJSONArray("");
                                if (track_recommendations != null) {
                                    for (int i = 0; i < track_recommendations.length(); i++) {
                                        JSONObject track = track_recommendations.optJSONObject(i);
                                        audioAlbumList.add(AudioAlbum.fromJSONObject(track));
                                    }
                                }
                            }
                            emitter.onSuccess(audioAlbumList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Lists albums of one category; the offset is fixed at 0, so only the first page the request
     * returns is ever fetched through this method.
     */
    public final Single getAlbumCategoryAlbums(int categoryId, boolean isSecureTokenValid) {
        return Single.<List<AudioAlbum>>create(emitter -> {
            if (isSecureTokenValid) {
                AlbumCategoryAlbumRequest albumCategoryRequest = new AlbumCategoryAlbumRequest();
                albumCategoryRequest.setOffset(0);
                albumCategoryRequest.setId(categoryId);
                XMLYManager.get().GET(albumCategoryRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioAlbum> audioAlbumList = new ArrayList<>();
                        L.d(TAG, "getAlbumCategoryAlbums() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray mAlbumsArray = result.optJSONArray("");
                                if (mAlbumsArray != null) {
                                    for (int i = 0; i < mAlbumsArray.length(); i++) {
                                        JSONObject category = mAlbumsArray.optJSONObject(i);
                                        audioAlbumList.add(AudioAlbum.fromJSONObject(category));
                                    }
                                }
                            }
                            emitter.onSuccess(audioAlbumList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Lists album categories from offset 0, turning each element into an AlbumCategoryItem through
     * AlbumCategoryItem.fromJSONObject.
     */
    public final Single getAlbumCategorys(boolean isSecureTokenValid) {
        return Single.<List<AlbumCategoryItem>>create(emitter -> {
            if (isSecureTokenValid) {
                AlbumCategoryRequest albumCategoryRequest = new AlbumCategoryRequest();
                albumCategoryRequest.setOffset(0);
                XMLYManager.get().GET(albumCategoryRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AlbumCategoryItem> categoryItemList = new ArrayList<>();
                        L.d(TAG, "getAlbumCategorys() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray mCategoriesArray = result.optJSONArray("");
                                if (mCategoriesArray != null) {
                                    for (int i = 0; i < mCategoriesArray.length(); i++) {
                                        JSONObject category = mCategoriesArray.optJSONObject(i);
                                        categoryItemList.add(AlbumCategoryItem.fromJSONObject(category));
                                    }
                                }
                            }
                            emitter.onSuccess(categoryItemList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Fetches the profile and builds a ProfileBean from the whole reply object on "0", with no
     * null check on the result before it is passed to ProfileBean.fromJSONObject.
     */
    public final Single getProfile(boolean isTokenValid) {
        return Single.<ProfileBean>create(emitter -> {
            if (isTokenValid) {
                ProfileRequest profileRequest = new ProfileRequest();
                XMLYManager.get().GET(profileRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        L.d(TAG, "getProfile() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            ProfileBean profile = ProfileBean.fromJSONObject(result);
                            emitter.onSuccess(profile);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Builds the local radio request; unlike getAreaRadioList the area code is set even when
     * empty, and elements that convertRadioItem rejects are dropped.
     */
    public Single<List<AudioInfo>> getLocalRadios(int offset, String areaCode, boolean isSecureTokenValid) {

        return Single.<List<AudioInfo>>create(emitter -> {
            if (isSecureTokenValid) {
                RadioLocalRequest radioLocalRequest = new RadioLocalRequest();
                radioLocalRequest.setOffset(offset);
                radioLocalRequest.setArea_code(areaCode);
                XMLYManager.get().GET(radioLocalRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        List<AudioInfo> audioAlbumList = new ArrayList<>();
                        L.d(TAG, "getLocalRadios() errorCode: " + errorCode + " result: " + result);
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONArray data = result.optJSONArray("");
                                if (data != null) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject item = data.optJSONObject(i);
                                        AudioInfo info = convertRadioItem(item);
                                        if (info != null) {
                                            audioAlbumList.add(info);
                                        }
                                    }
                                }
                            }
                            emitter.onSuccess(audioAlbumList);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Fetches tracks of an album around a given track id using GetLastTracksRequest; the track
     * array sits inside a nested pagination object, and a missing level at either depth yields an
     * empty list.
     */
    public final Single getTracks(String albumId, String withId, String sort, boolean isTokenValid) {

        return Single.<List<AudioInfo>>create(emitter -> {
            if (isTokenValid) {
                GetLastTracksRequest getLastTracksRequest = new GetLastTracksRequest();
                getLastTracksRequest.setAlbum_id(albumId);
                getLastTracksRequest.setId(withId);
                getLastTracksRequest.setSort(sort);
                XMLYManager.get().GET(getLastTracksRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        L.d(TAG, "getTracks(String albumId, String withId, String sort) errorCode: " + errorCode + " result: " + result);
                        List<AudioInfo> albumTracks = new ArrayList<>();
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONObject pagination = result.optJSONObject("");
                                if (pagination != null) {
                                    JSONArray tracks = pagination.optJSONArray("");
                                    if (tracks != null) {
                                        for (int j = 0; j < tracks.length(); j++) {
                                            JSONObject track = tracks.optJSONObject(j);
                                            albumTracks.add(AudioInfo.fromJSONObject(track));
                                        }
                                    }
                                }
                            }
                            // For "asc" the parsed list is reversed before emitting: elements a,
                            // b, c in reply order come out as c, b, a, while any other sort value
                            // keeps reply order.
                            if ("asc".equals(sort)) {
                                Collections.reverse(albumTracks);
                            }
                            emitter.onSuccess(albumTracks);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }

    /**
     * Fetches one page of an album's tracks with GetTracksRequest; pageIndex goes into the request
     * offset unchanged and pageSize into its limit, with the same nested parsing and "asc"
     * reversal as the other getTracks builder.
     */
    public final Single getTracks(String albumId, int pageIndex, int pageSize, String sort, boolean isTokenValid) {

        return Single.<List<AudioInfo>>create(emitter -> {
            if (isTokenValid) {
                GetTracksRequest getLastTracksRequest = new GetTracksRequest();
                getLastTracksRequest.setId(albumId);
                getLastTracksRequest.setLimit(pageSize);
                getLastTracksRequest.setOffset(pageIndex);
                getLastTracksRequest.setSort(sort);
                XMLYManager.get().GET(getLastTracksRequest, new XMLYManager.Callback() {
                    @Override
                    public void onSuccess(JSONObject result, String errorCode, String errorMsg) {
                        L.d(TAG, "getTracks(String albumId, int pageIndex, int pageSize, String sort) errorCode: " + errorCode + " result: " + result);
                        List<AudioInfo> albumTracks = new ArrayList<>();
                        if ("0".equals(errorCode)) {
                            if (result != null) {
                                JSONObject pagination = result.optJSONObject("");
                                if (pagination != null) {
                                    JSONArray tracks = pagination.optJSONArray("");
                                    if (tracks != null) {
                                        for (int j = 0; j < tracks.length(); j++) {
                                            JSONObject track = tracks.optJSONObject(j);
                                            albumTracks.add(AudioInfo.fromJSONObject(track));
                                        }
                                    }
                                }
                            }
                            if ("asc".equals(sort)) {
                                Collections.reverse(albumTracks);
                            }
                            emitter.onSuccess(albumTracks);
                        } else {
                            ErrorEmitter.emitError(errorCode, emitter);
                        }
                    }

                    @Override
                    public void onFailure(String err, String errMsg) {
                        ErrorEmitter.emitError(err, errMsg, emitter);
                    }
                });
            } else {
                ErrorEmitter.emitError("", emitter);
            }
        }).compose(RxUtil.ioHelper());
    }
}
