package net.fennora.sytaren.utils;

import android.util.Base64;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Pictures that arrive as Base64 text (with or without a "data:image/...;base64," head): decoded, their format
 * told, and written to a file.
 */
public class ImageBase64ToFile {

    private ImageBase64ToFile() {
    }

    @NonNull
    public static byte[] decode(@NonNull String imageBase64, int flags) {
        int comma = imageBase64.indexOf(',');
        String data = imageBase64.startsWith("data:") && comma > 0 ? imageBase64.substring(comma + 1) : imageBase64;
        return Base64.decode(data, flags);
    }

    /** "png", "gif", "webp" or "jpg", from the data head or else from the first bytes. */
    @NonNull
    public static String getImageFormat(@NonNull String imageBase64) {
        if (imageBase64.startsWith("data:image/")) {
            int end = imageBase64.indexOf(';');
            if (end > 11) {
                String type = imageBase64.substring(11, end);
                return "jpeg".equals(type) ? "jpg" : type;
            }
        }
        byte[] head;
        try {
            head = decode(imageBase64.length() > 64 ? imageBase64.substring(0, 64) : imageBase64, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return "jpg";
        }
        if (head.length >= 4 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return "png";
        }
        if (head.length >= 3 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F') {
            return "gif";
        }
        if (head.length >= 12 && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return "webp";
        }
        return "jpg";
    }

    public static void saveFile(@NonNull File file, @NonNull byte[] bytes) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
    }
}
