/*
 * Receives the result of the call queued by Download.start and turns it into listener events. A
 * non-2xx status or an I/O failure becomes onError. Otherwise the body is streamed in chunks into
 * the temp file, appended to it after a 206 answer, with throttled onProgress calls. A final full
 * onProgress then precedes onCompleted. ContentRange parses the server's Content-Range header so
 * progress can be given as an absolute offset in the whole resource.
 */
package net.fennora.sytaren.carRecorder.download;

import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import net.fennora.sytaren.utils.L;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * OkHttp callback that runs on OkHttp's worker thread. It writes the body to the temp file,
 * renames the temp file to the save path, then reports completion.
 */
class DownloadResponse implements Callback {
    public final DownloadInfo info;
    public final long progressIntervalMs;
    public final OnDownloadListener listener;

    public DownloadResponse(long progressIntervalMs, DownloadInfo info, @NonNull OnDownloadListener listener) {
        this.info = info;
        this.progressIntervalMs = progressIntervalMs;
        this.listener = listener;
    }

    @Override
    public void onFailure(@NonNull Call call, @NonNull IOException e) {
        // Reached for network failures and also when the call is cancelled, for example by
        // Download.stop.
        this.listener.onError(info, e);
    }

    @Override
    public void onResponse(@NonNull Call call, @NonNull Response response) {
        L.d("carRecorder.Response", "onResponse().currentThread = " + Thread.currentThread().getName());
        try {
            // isSuccessful covers codes 200 to 299; anything else is reported with its code and
            // nothing is written to disk.
            if (!response.isSuccessful()) {
                response.close();
                this.listener.onError(info, new DownloadHttpException("Unexpected code " + response, response.code()));
                return;
            }
            File tempPath = info.getTempPath();
            L.d("carRecorder.Response", "tempPath = " + tempPath.getPath());
            if (!tempPath.exists()) {
                tempPath.createNewFile();
            }
            // Null when the header is absent or cannot be parsed; progress then counts from zero
            // within this response.
            ContentRange contentRange = ContentRange.toContentRange(response.header("Content-Range"));
            L.d("carRecorder.Response", "contentRange = " + contentRange);
            ResponseBody body = response.body();
            if (body == null) {
                throw new IOException("response.body() ResponseBody == NULL");
            }
            MediaType mediaType = body.contentType();
            if (mediaType != null) {
                L.d("carRecorder.Response", "mediaType = " + mediaType);
            }

            // This is -1 when the server sends no length, which turns off both the short-body
            // check and the early stop below.
            long contextBytes = body.contentLength();

            long localBytes = tempPath.length();
            // With Content-Range this is the full resource size, e.g. 10000 for "bytes
            // 5000-9999/10000"; without it, the body length, which may be -1.
            long totalBytes = (contentRange != null) ? contentRange.totalBytes : contextBytes;

            L.d("carRecorder.Response",
                    String.format("文件类型为%s ,总Bytes = %s ,本地Bytes = %s ,本次下载Bytes = %s", totalBytes, mediaType, localBytes, contextBytes));
            // Append mode for a 206 answer, so new bytes follow those already on disk, matching the
            // start offset of the Range request. Any other answer carries the full body.
            try (FileOutputStream fos = new FileOutputStream(tempPath, response.code() == 206);
                 BufferedSink sink = Okio.buffer(Okio.sink(fos));
                 InputStream is = body.byteStream();
                 Source source = Okio.source(is)
            ) {
                L.d("carRecorder.Response", "response.body().read()");
                long temp2Bytes = 0;
                long tempTime = 0;
                while (true) {
                    // Reads up to 102400 bytes per pass straight into the sink's buffer; the flush
                    // below moves them to the file.
                    long read = source.read(sink.getBuffer(), 102400);
                    if (read == -1) {
                        // A known length that was not reached means the stream ended early. The
                        // bytes already written stay in the temp file, and an error is raised
                        // instead of completion.
                        if (contextBytes >= 0 && temp2Bytes < contextBytes) {
                            throw new IOException("unexpected end of stream");
                        }
                        break;
                    }
                    temp2Bytes += read;
                    // Stops once the declared length is reached; closing the sink at the end of
                    // the try block flushes this last chunk.
                    if (contextBytes >= 0 && temp2Bytes >= contextBytes) {
                        break;
                    }
                    long currentTime = SystemClock.elapsedRealtime();
                    sink.flush();
                    // Report progress at most once per interval
                    if (currentTime > tempTime + progressIntervalMs) {
                        // With a range, progress is an absolute offset: after 2000 bytes of "bytes
                        // 5000-9999/10000" it reports 7000 of 10000. Because tempTime starts at 0,
                        // the first chunk is normally reported at once.
                        if (contentRange != null) {
                            this.listener.onProgress(info, contentRange.startBytes + temp2Bytes, totalBytes);
                        } else {
                            this.listener.onProgress(info, temp2Bytes, totalBytes);
                        }
                        tempTime = currentTime;
                    }
                }
            }
            File saveFile = new File(info.getSavePath());
            // A failed rename is reported as an error instead of completion.
            boolean renamed = tempPath.renameTo(saveFile);
            L.d("carRecorder.Response", String.format("renameTo =%s ,saveFile = %s", renamed, saveFile.getPath()));
            if (!renamed) {
                throw new IOException("renameTo failed: " + saveFile.getPath());
            }
            // The throttled loop may have skipped the last chunks, so a full progress is sent
            // before completion.
            this.listener.onProgress(info, totalBytes, totalBytes);
            this.listener.onCompleted(info, totalBytes);
        } catch (IOException e) {
            L.d("carRecorder.Response", "call.isCanceled() = " + call.isCanceled());
            // Cancellation, short bodies, file errors and a failed rename all end here as onError.
            this.listener.onError(info, e);
        }
    }

    public static class ContentRange {
        public final long startBytes;
        public final long endBytes;
        public final long totalBytes;

        /**
         * For "bytes 5000-9999/10000", the text after the slash gives the total 10000, and the
         * part after the space splits at the dash into start 5000 and end 9999.
         */
        public ContentRange(String header) {
            String[] split1 = header.split("/");
            totalBytes = Long.parseLong(split1[1]);
            String[] split2 = split1[0].split(" ")[1].split("-");
            startBytes = Long.parseLong(split2[0]);
            endBytes = Long.parseLong(split2[1]);
        }

        @Nullable
        public static ContentRange toContentRange(String header) {
            try {
                return new ContentRange(header);
            } catch (Exception ignore) {
            }
            return null;
        }

        @NonNull
        @Override
        public String toString() {
            return "ContentRange{" +
                    "startBytes=" + startBytes +
                    ", endBytes=" + endBytes +
                    ", totalBytes=" + totalBytes +
                    '}';
        }
    }
}
