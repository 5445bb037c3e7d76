// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: fetches a URL over HTTP with okhttp into a temp file, resuming from the bytes already there.
package org.wlf.filedownloader.file_download.http_downloader;

import org.wlf.filedownloader.base.FailReason;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpDownloader {

    /** Told the running byte count; returns false to stop. */
    public interface OnProgress {
        boolean onBytes(long downloaded, long total);
    }

    private final OkHttpClient client;

    public HttpDownloader(OkHttpClient client) {
        this.client = client;
    }

    /** Downloads into tempFile, appending when it already holds a prefix; returns false when stopped. */
    public boolean download(String url, File tempFile, OnProgress progress) throws HttpDownloadException {
        long start = tempFile.exists() ? tempFile.length() : 0;
        Request.Builder request = new Request.Builder().url(url);
        if (start > 0) {
            request.header("Range", "bytes=" + start + "-");
        }
        try (Response response = client.newCall(request.build()).execute()) {
            if (response.code() == 416 && start > 0) {
                // the temp file already holds everything
                return true;
            }
            if (!response.isSuccessful()) {
                throw new HttpDownloadException("response code: " + response.code(),
                        HttpDownloadException.TYPE_RESPONSE_CODE_ERROR);
            }
            boolean append = start > 0 && response.code() == 206;
            ResponseBody body = response.body();
            if (body == null) {
                throw new HttpDownloadException("empty body", HttpDownloadException.TYPE_RESPONSE_CODE_ERROR);
            }
            long downloaded = append ? start : 0;
            long total = body.contentLength() < 0 ? -1 : downloaded + body.contentLength();
            File parent = tempFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tempFile, append)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    downloaded += n;
                    if (!progress.onBytes(downloaded, total)) {
                        return false;
                    }
                }
            }
            return true;
        } catch (IOException e) {
            throw new HttpDownloadException(e, HttpDownloadException.TYPE_NETWORK_ERROR);
        }
    }

    public static class HttpDownloadException extends FailReason {
        public static final String TYPE_RESPONSE_CODE_ERROR = "TYPE_RESPONSE_CODE_ERROR";
        public static final String TYPE_NETWORK_ERROR = "TYPE_NETWORK_ERROR";

        public HttpDownloadException(String message, String type) {
            super(message, type);
        }

        public HttpDownloadException(Throwable cause, String type) {
            super(cause, type);
        }
    }
}
