/*
 * Parses a radio list response into AudioInfo objects and completes the Single behind the emitter
 * with them. Each element of the body's items array goes through HttpSource.convertRadioItem; a
 * failed request becomes an error via ErrorEmitter, keeping only the message.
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

class RadioCallback extends XMLYCallback {
    private final SingleEmitter emitter;
    private final HttpSource source;

    public RadioCallback(HttpSource source, SingleEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(int code, String msg) {
        ErrorEmitter.emitError(msg, emitter);
    }

    @Override
    public void onSuccess(@NonNull String data) {
        List<AudioInfo> audioInfoList = new ArrayList<>();
        try {
            JSONObject dataJsonObject = new JSONObject(data);
            // org.json throws if the body is not a JSON object or has no items array; the catch
            // below then emits what was collected, here an empty list.
            JSONArray jsonArray = dataJsonObject.getJSONArray("items");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                AudioInfo audioInfo = HttpSource.convertRadioItem(jsonObject);
                // Entries that convertRadioItem maps to null are skipped.
                if (null != audioInfo) {
                    audioInfoList.add(audioInfo);
                }
            }
        } catch (Exception e) {
            L.e("HttpSource", e);
        }

        emitter.onSuccess(audioInfoList);
    }
}
