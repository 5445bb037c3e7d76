/*
 * Checks the reply to a history upload. When the reply passes the check, it records the uploaded
 * entries locally through MusicSource with the value 1 and emits true; otherwise it emits false.
 * Transport failures go to ErrorEmitter.emitError.
 */
package net.fennora.sytaren.music.data.source.http;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import io.reactivex.rxjava3.core.SingleEmitter;

import java.util.List;

import net.fennora.sytaren.music.data.source.MusicSource;
import net.fennora.sytaren.music.xmly.XMLYCallback;

class UploadHistoryCallback extends XMLYCallback {
    public final HttpSource httpSource;
    public final List historyList;
    public final SingleEmitter emitter;

    public UploadHistoryCallback(HttpSource source, List historyList, SingleEmitter singleEmitter) {
        this.httpSource = source;
        this.historyList = historyList;
        this.emitter = singleEmitter;
    }

    @Override
    public void onFailure(int code, String reason) {
        ErrorEmitter.emitError(reason, this.emitter);
    }

    @Override
    public void onSuccess(@NonNull String data) {
        // Any occurrence of the text "200" anywhere in the body passes this check. An empty or
        // null body fails it.
        if (TextUtils.isEmpty(data) || !data.contains("200")) {
            this.emitter.onSuccess(false);
            return;
        }
        MusicSource.get().addOrUpdateHistorys(this.historyList, 1);
        this.emitter.onSuccess(true);
    }
}
