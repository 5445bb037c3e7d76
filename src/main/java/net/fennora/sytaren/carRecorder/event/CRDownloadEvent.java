/*
 * Immutable message about one download record, identified by its database id and posted on the
 * event bus so list and badge screens can react to state changes.
 */
package net.fennora.sytaren.carRecorder.event;

public class CRDownloadEvent {
    public enum Sate {
        ADD,
        REMOVE,
        COMPLETED,
        PROGRESS,
        START,
        STOP,
        ERROR,
    }

    public final Sate state;
    public final int sqlId;
    public final long totalBytes;
    public final long soFarBytes;
    public final boolean progressAvailable;

    /**
     * Without byte counts, both sizes are -1 and the progress flag is false, so check the flag
     * before reading the sizes.
     */
    public CRDownloadEvent(Sate state, int sqlId) {
        this(state, sqlId, -1, -1, false);
    }

    public CRDownloadEvent(Sate state, int sqlId, long totalBytes, long soFarBytes) {
        this(state, sqlId, totalBytes, soFarBytes, true);
    }

    public CRDownloadEvent(Sate state, int sqlId, long totalBytes, long soFarBytes, boolean progressAvailable) {
        this.state = state;
        this.sqlId = sqlId;
        this.totalBytes = totalBytes;
        this.soFarBytes = soFarBytes;
        this.progressAvailable = progressAvailable;
    }

}
