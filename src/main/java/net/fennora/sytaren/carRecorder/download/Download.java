/*
 * Tracks one resumable download of a URL into a save path and moves it through the states in
 * DownloadState. The constructor takes the starting byte count from the length of the temp file
 * described by DownloadInfo. start builds an OkHttp call whose Range header begins at that count,
 * gives it a DownloadResponse, and sends every callback through InnerOnDownloadListener. That
 * listener records state and progress on this object before forwarding to the caller's listener.
 * stop cancels the call and fires onStop, and release detaches the caller's listener; callers are
 * expected to stop before they release.
 */
package net.fennora.sytaren.carRecorder.download;

import androidx.annotation.Nullable;

import net.fennora.sytaren.utils.L;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

class Download {
    /**
     * Changed by the inner listener's callbacks, some of which DownloadResponse runs on OkHttp's
     * worker thread, and by release.
     */
    public int state = DownloadState.UNKNOWN;

    public final DownloadInfo info;
    public final String savePath;
    public final String url;
    public final InnerOnDownloadListener listener;
    public Call call;

    /**
     * Starts at the temp file length and is then overwritten by each progress callback, so it
     * holds an absolute offset when the server answered with a Content-Range.
     */
    public long soFarBytes;

    public interface DownloadState {
        int UNKNOWN = 0;
        int START = 1;
        int STOP = 2;
        int ERROR = 3;
        int COMPLETE = 4;
        int RELEASE = 5;
    }

    public Download(String url, String savePath, Object tag) {
        this.url = url;
        this.savePath = savePath;
        this.listener = new InnerOnDownloadListener(this);
        info = new DownloadInfo(url, savePath, tag);
        // A missing temp file has length 0, so a fresh download asks for the whole resource.
        soFarBytes = info.getTempPath().length();
    }

    public String getSavePath() {
        return savePath;
    }

    public synchronized void release() {
        L.d(DownloadFileUtil.TAG, "Download.release()");
        // This is only logged; release still detaches the listener and marks the object released
        // even while the call runs.
        if (isStart()) {
            L.e(DownloadFileUtil.TAG, String.format("release() state 状态异常 = %s ,必须先调用 Download.stop()", state));
        }
        listener.setDownloadListener(null);
        state = DownloadState.RELEASE;
    }

    public synchronized void stop() {
        L.d(DownloadFileUtil.TAG, "Download.stop()");
        // From any state other than START, nothing is cancelled and no onStop is fired.
        if (state == DownloadState.START) {
            if (call != null) {
                call.cancel();
            }
            // onStop sets STOP and clears the caller's listener, so any failure the cancelled call
            // reports afterwards is not forwarded.
            listener.onStop(info);
        } else {
            L.w(DownloadFileUtil.TAG, "stop() state 状态异常 = " + state);
        }
    }

    public String getUrl() {
        return url;
    }

    public long getSoFarBytes() {
        return soFarBytes;
    }

    public final synchronized void createCall() {
        // The call is built only before the first start; in any later state the existing call is
        // left as it is.
        if (state == DownloadState.UNKNOWN) {
            L.d(DownloadFileUtil.TAG, "Download.create()");
            OkHttpClient client = DownloadFileUtil.getOkHttp();
            // Resume from the bytes already stored in the temp file
            String Range = String.format("bytes=%s-", getSoFarBytes());
            L.d(DownloadFileUtil.TAG, String.format("Range = %s", Range));
            // Because Accept-Encoding is set explicitly, OkHttp does not decompress the body on
            // its own, so a gzip-encoded body is written to disk as received.
            Request request = new Request.Builder()
                    .url(url)
                    .header("Range", Range)
                    .header("Accept-Encoding", "gzip")
                    .build();
            call = client.newCall(request);
        }
    }

    public synchronized void start(OnDownloadListener listener) {
        L.d(DownloadFileUtil.TAG, "Download.start()");
        // Each Download runs once; after any other state the caller must create a new instance, as
        // DownloadClient does.
        if (state != DownloadState.UNKNOWN) {
            L.ps(DownloadFileUtil.TAG, "start() state 状态异常 = " + state);
            return;
        }
        createCall();
        this.listener.setDownloadListener(listener);
        // Progress is reported at most once per 1000 ms; the call is queued before onStart
        // switches the state to START.
        call.enqueue(new DownloadResponse(1000, info, this.listener));
        this.listener.onStart(info);
    }

    public synchronized boolean isRelease() {
        return state == DownloadState.RELEASE;
    }

    public boolean isStart() {
        return state == DownloadState.START;
    }

    /**
     * Keeps the owning Download's state and soFarBytes in step with each event, then forwards the
     * event to the caller's listener if one is set. After error, completion or stop, the caller's
     * listener is cleared so later events are not forwarded.
     */
    public static class InnerOnDownloadListener implements OnDownloadListener {

        public final Download download;
        public OnDownloadListener listener;

        public InnerOnDownloadListener(Download download) {
            this.download = download;
        }

        public void setDownloadListener(@Nullable OnDownloadListener listener) {
            this.listener = listener;
        }

        @Override
        public void onStart(DownloadInfo info) {
            Download.setState(download, DownloadState.START);
            if (this.listener != null) {
                this.listener.onStart(info);
            }
        }

        @Override
        public void onProgress(DownloadInfo info, long soFarBytes, long totalBytes) {
            Download.setSoFarBytes(download, soFarBytes);
            if (this.listener != null) {
                this.listener.onProgress(info, soFarBytes, totalBytes);
            }
        }

        @Override
        public void onError(DownloadInfo info, Exception e) {
            Download.setState(download, DownloadState.ERROR);
            // Also cancels the call, so an error reported while the transfer is still open ends
            // it.
            Download.cancelCall(download);
            if (this.listener != null) {
                this.listener.onError(info, e);
            }
            this.listener = null;
        }

        @Override
        public void onCompleted(DownloadInfo info, long totalBytes) {
            Download.setState(download, DownloadState.COMPLETE);
            if (this.listener != null) {
                this.listener.onCompleted(info, totalBytes);
            }
            this.listener = null;
        }

        @Override
        public void onStop(DownloadInfo info) {
            Download.setState(download, DownloadState.STOP);
            if (this.listener != null) {
                this.listener.onStop(info);
            }
            this.listener = null;
        }
    }

    /**
     * Used by the inner listener to write the fields of the Download it belongs to.
     */
    public static void setState(Download download, int state) {
        download.state = state;
    }

    public static void cancelCall(Download download) {
        if (download.call != null) {
            download.call.cancel();
        }
    }

    public static void setSoFarBytes(Download download, long soFarBytes) {
        download.soFarBytes = soFarBytes;
    }
}
