package net.fennora.sytaren.speech.txz.tmp;

/**
 * A TTS voice model of the engine and how much of it is downloaded (bytes).
 */
public class ITmpTTSModel {
    public String id;
    public String name;
    public long contentLength;
    public long downloadLength;

    public ITmpTTSModel(String id, String name, long contentLength, long downloadLength) {
        this.id = id;
        this.name = name;
        this.contentLength = contentLength;
        this.downloadLength = downloadLength;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }
}
