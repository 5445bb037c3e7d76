// Stands in for FileDownloader (org.wlf.filedownloader), written from the app's callers: a failure kind (type) and its message.
package org.wlf.filedownloader.base;

public class FailReason extends Exception {

    private final String type;

    public FailReason(String message, String type) {
        super(message);
        this.type = type;
    }

    public FailReason(Throwable cause, String type) {
        super(cause == null ? null : cause.toString(), cause);
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return "FailReason{type='" + type + "', message='" + getMessage() + "'}";
    }
}
