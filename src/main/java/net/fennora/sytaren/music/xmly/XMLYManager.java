/*
 * Holds one process-wide manager that hands Ximalaya HTTP requests and auth queries to an
 * IXMLYManager. The OkHttp3-based implementation is only created by init. Until init runs, GET and
 * POST drop the request without calling the callback, and the auth getters return null. canPlay
 * decides from the currently playing album and the login state. The nested Callback turns a raw
 * response string into JSON before handing it to subclasses.
 */
package net.fennora.sytaren.music.xmly;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.opensdk.auth.model.XmlyAuthInfo;

import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.data.source.http.HttpSource;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.xmly.request.XMLYRequest;

import org.json.JSONObject;

/**
 * 喜马拉雅HTTP通用方法管理器
 */

public class XMLYManager {

    /**
     * Created on the first get() call and reused afterwards.
     */
    public static XMLYManager sInstance;

    public IXMLYManager sManager;

    public static XMLYManager get() {
        if (sInstance == null) {
            synchronized (XMLYManager.class) {
                if (sInstance == null) {
                    sInstance = new XMLYManager();
                }
            }
        }
        return sInstance;
    }

    public void init(@NonNull Context context) {
        // Only the first init creates the manager. Passing the application context keeps the
        // manager from holding on to an Activity.
        if (sManager == null) {
            sManager = new XMLYOkHttp3Manager(context.getApplicationContext());
        }
    }

    public void GET(@NonNull XMLYRequest xmlyRequest, @NonNull XMLYCallback xmlyCallback) {
        // Without init the request is skipped silently, so the callback never fires.
        if(sManager != null){
            sManager.GET(xmlyRequest, xmlyCallback);
        }
    }

    public void POST(@NonNull XMLYRequest xmlyRequest, @NonNull XMLYCallback xmlyCallback) {
        if(sManager != null){
            sManager.POST(xmlyRequest, xmlyCallback);
        }
    }

    /**
     * Returns true when a "dailyListen" xmly album is playing, or when the user is logged in. A
     * null musicPlaying returns false even for a logged-in user.
     */
    public boolean canPlay(@Nullable MusicPlaying musicPlaying, Context context) {
        if (musicPlaying != null) {
            AudioAlbum audioAlbum = musicPlaying.getPlayingAudioAlbumByType("xmly");
            if (null != audioAlbum && "dailyListen".equals(audioAlbum.getName())) {
                return true;
            }
            if (HttpSource.loggedIn(context)) {
                return true;
            }
        }
        return false;
    }

    @Nullable
    public XmlyAuthInfo getAuthInfo() {
        return sManager != null ? sManager.getAuthInfo() : null;
    }

    @Nullable
    public String getLoginUrl() {
        return sManager != null ? sManager.getLoginUrl() : null;
    }

    /**
     * A request callback that gets the response as JSON: errorCode is "0" for a normal answer, or
     * the open API's error_no (with error_desc as errorMsg) when the answer reports an error.
     * Transport failures and unreadable bodies arrive in onFailure.
     */
    public abstract static class Callback extends XMLYCallback {
        public abstract void onSuccess(JSONObject result, String errorCode, String errorMsg);

        public abstract void onFailure(String err, String errMsg);

        @Override
        public void onFailure(int errorCode, String error) {
            // The numeric code is passed on as text, so 404 becomes "404".
            onFailure(String.valueOf(errorCode), error);
        }

        @Override
        public void onSuccess(String data) {
            JSONObject json;
            try {
                json = new JSONObject(data);
            } catch (Exception e) {
                // Unparseable bodies are reported as failure "-1005", and the return keeps
                // onSuccess from also firing.
                onFailure("-1005", "bad json: " + e.getMessage());
                return;
            }
            if (json.has("error_no")) {
                // An API error still arrives in onSuccess. For example,
                // {"error_no":206,"error_desc":"x"} gives errorCode "206" and errorMsg "x".
                onSuccess(json, json.optString("error_no"), json.optString("error_desc"));
            } else {
                onSuccess(json, "0", "");
            }
        }
    }
}
