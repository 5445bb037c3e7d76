/*
 * Builds a display label for package sizes, computes a file's MD5 as a 32-character hex string,
 * and reads or writes that digest as the first line of a side file. verifyFileMd5 compares a
 * computed digest with an expected one, ignoring case. One form blocks the caller. The other
 * hashes on a new worker thread and reports the outcome on the main thread. Failures give an empty
 * string or false rather than an exception.
 */
package net.fennora.sytaren.common.ftp;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.DecimalFormat;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.MD5Utils;

public class OtaUtil {

    public static final DecimalFormat SIZE_FORMAT = new DecimalFormat("0.00");

    /**
     * Sizes above 1 GiB are shown in G, and sizes above 102.4 KiB up to 1 GiB in M. Anything
     * smaller, including 0, gives the fixed floor "0.1M". Example: 200000 bytes is 200000/1048576
     * ≈ 0.19, giving "0.19M"; exactly 1073741824 bytes is not above the first bound and gives
     * "1024.00M".
     */
    public static String formatFileSize(long size) {
        if (size > 1024 * 1024 * 1024) {
            return SIZE_FORMAT.format(size * 1.0f / 1024 / 1024 / 1024) + "G";
        }
        if (size > 102.4f * 1024) {
            return SIZE_FORMAT.format(size * 1.0f / 1024 / 1024) + "M";
        }
        return "0.1M";
    }

    public static String getFileMd5(File file) {
        if (!file.exists()) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (RandomAccessFile fis = new RandomAccessFile(file, "r")) {
                // Reads in 8 MiB chunks so the whole file is never held in memory; the last read
                // may fill only part of the buffer, hence the nread length.
                byte[] buffer = new byte[8 * 1024 * 1024];
                int nread;
                while ((nread = fis.read(buffer)) != -1) {
                    digest.update(buffer, 0, nread);
                }
            }

            // Signum 1 keeps the digest positive, and toString(16) drops leading zero nibbles, so
            // the loop pads back to the 32 hex characters of an MD5.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            StringBuilder md5 = new StringBuilder(bigInt.toString(16));
            while (md5.length() < 32)
                md5.insert(0, "0");
            return md5.toString();
        } catch (Exception e) {
            L.e("OtaUtil", e);
        }
        return "";
    }

    @NonNull
    public static String readMd5(@Nullable File file) {
        if (file == null || !file.exists()) {
            return "";
        }

        try (BufferedReader bufferedReader = new BufferedReader(new FileReader(file));) {
            String line = bufferedReader.readLine();
            return line == null ? "" : line;
        } catch (Exception e) {
            L.e("OtaUtil", e);
        }

        return "";
    }

    public static void verifyFileMd5(@Nullable File file, final String md5, @NonNull final VerifyMd5Callback callback) {
        // An empty expected md5 or a missing file fails at once, but the result still goes through
        // runOnMainThread, as on every other path.
        if (md5 == null || md5.length() <= 0) {
            L.w("OtaUtil", "checkFileMd5() md5 null");
            CBThreadPoolExecutor.runOnMainThread(() -> callback.onVerifyMd5Result(false));
            return;
        }
        if (file == null || !file.exists()) {
            L.w("OtaUtil", "checkFileMd5() file not exists");
            CBThreadPoolExecutor.runOnMainThread(() -> callback.onVerifyMd5Result(false));
            return;
        }
        CBThreadPoolExecutor.runOnNewSubThread(() -> {
            long currTime = System.currentTimeMillis();
            String fileMD5 = getFileMd5(file);
            // An empty digest means getFileMd5 found no file or hit an error, and it counts as a
            // failed check.
            if (fileMD5.length() <= 0) {
                L.w("OtaUtil", "checkFileMd5() fileMD5 null");
                CBThreadPoolExecutor.runOnMainThread(() -> callback.onVerifyMd5Result(false));
                return;
            }
            L.d("OtaUtil", "verifyFileMd5() cost: " + (System.currentTimeMillis() - currTime));
            boolean checkPass = fileMD5.equalsIgnoreCase(md5);
            CBThreadPoolExecutor.runOnMainThread(() -> callback.onVerifyMd5Result(checkPass));
        });
    }

    /**
     * Blocking variant that hashes on the calling thread with MD5Utils.getFileMD5 and applies the
     * same empty-input rules.
     */
    public static boolean verifyFileMd5(File file, String md5) {
        if (md5 == null || md5.length() <= 0) {
            L.w("OtaUtil", "checkFileMd5() md5 null");
            return false;
        }
        if (file == null || !file.exists()) {
            L.w("OtaUtil", "checkFileMd5() file not exists");
            return false;
        }

        long currTime = System.currentTimeMillis();
        String fileMD5 = MD5Utils.getFileMD5(file);
        if (fileMD5.length() <= 0) {
            L.w("OtaUtil", "checkFileMd5() fileMD5 null");
            return false;
        }
        L.d("OtaUtil", "verifyFileMd5() cost: " + (System.currentTimeMillis() - currTime));
        return fileMD5.equalsIgnoreCase(md5);
    }

    public static void writeMd5(@Nullable File file, String md5) {
        if (file == null) {
            L.d("OtaUtil", "writeMD5 return because file null");
            return;
        }
        if (md5 == null || md5.length() <= 0) {
            L.d("OtaUtil", "writeMD5 return because md5 null");
            return;
        }

        // FileWriter with append false truncates any earlier digest; a null file or an empty md5
        // leaves the file untouched.
        try (BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, false))) {
            bufferedWriter.append(md5);
            L.d("OtaUtil", "writeMd5() md5 " +md5  + " to file " + file.getAbsolutePath());
        } catch (IOException e) {
            L.e("OtaUtil", e);
        }
    }
}
