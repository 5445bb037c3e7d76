/*
 * Converts a radio-list response into AudioInfo objects by running HttpSource.convertRadioItem
 * over the "items" array and dropping null results. Any exception aborts the list and the
 * exception itself goes to emitter.onError. Transport failures go through ErrorEmitter.emitError
 * with the server's reason.
 */
package net.fennora.sytaren.music.data.source.http;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.music.data.model.AudioInfo;
import net.fennora.sytaren.music.xmly.XMLYCallback;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONObject;

class RadioListCallback extends XMLYCallback {
    public final HttpSource httpSource;
    public final SingleEmitter emitter;

    public RadioListCallback(HttpSource source, SingleEmitter singleEmitter) {
        this.httpSource = source;
        this.emitter = singleEmitter;
    }

    @Override
    public void onFailure(int code, String reason) {
        ErrorEmitter.emitError(reason, this.emitter);
    }

    @Override
    public void onSuccess(@NonNull String data) {
        List<AudioInfo> audioInfos = new ArrayList<>();
        try {
            // Bad JSON or a missing "items" key is logged and emitted as an error.
            JSONArray jsonArray = new JSONObject(data).getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                AudioInfo audioInfo = HttpSource.convertRadioItem(jsonArray.getJSONObject(i));
                if (audioInfo != null) {
                    audioInfos.add(audioInfo);
                }
            }
        } catch (Exception e) {
            L.e("HttpSource", e);
            // The return prevents onSuccess after the error, so no partial list is emitted.
            this.emitter.onError(e);
            return;
        }
        this.emitter.onSuccess(audioInfos);
    }
}
