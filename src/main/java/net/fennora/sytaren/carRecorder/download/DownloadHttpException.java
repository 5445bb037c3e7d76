package net.fennora.sytaren.carRecorder.download;

/**
 * 下载请求得到非成功的 HTTP 应答，带上应答码（如 404、416）。
 */
public class DownloadHttpException extends Exception {

    private final int code;

    public DownloadHttpException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
