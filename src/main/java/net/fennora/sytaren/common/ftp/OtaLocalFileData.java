/*
 * Parses a local OTA file name of the form sid.version.suffix into its three parts and keeps them
 * as immutable fields.
 */
package net.fennora.sytaren.common.ftp;

import androidx.annotation.NonNull;

public class OtaLocalFileData {
    public final String sid;
    public final int version;
    public final String suffix;
    public OtaLocalFileData(@NonNull String fileName) {
        // Splits on literal dots. "abc.12.bin" gives sid "abc", version 12 and suffix "bin".
        // "abc.bin" or "a.1.2.bin" throws IndexOutOfBoundsException. A version that is not a
        // number, such as "abc.x.bin", makes parseInt throw NumberFormatException.
        String[] strings = fileName.split("\\.");
        if (strings.length != 3) {
            throw new IndexOutOfBoundsException("fileName format error: " + fileName);
        }
        this.sid = strings[0];
        this.version = Integer.parseInt(strings[1]);
        this.suffix = strings[2];
    }

    public String getSid() {
        return sid;
    }

    public String getSuffix() {
        return suffix;
    }

    public int getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return "OtaLocalFileData{" +
                "sid='" + sid + '\'' +
                ", version=" + version +
                ", suffix='" + suffix + '\'' +
                '}';
    }
}
