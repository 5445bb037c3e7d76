/*
 * Sums the byte size of a directory tree while skipping symbolic links, deletes a tree with an
 * option to keep top-level lib folders, and reports free space on external storage. Both size and
 * delete walk the tree recursively through File.listFiles, so a directory that can't be listed
 * counts as empty and is left alone.
 */
package net.fennora.sytaren.utils;

import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class TwinSpaceCacheUtils {
    /**
     * 1,073,741,824, computed in int and widened; MAX_REMIND_SIZE is 30 of these and
     * MIN_STORAGE_SIZE is 500 MiB.
     */
    public static final long STORAGE_UNIT_G = 1024 * 1024 * 1024;
    public static final int STORAGE_UNIT_M = 1024 * 1024;
    public static final long MAX_REMIND_SIZE = 30 * STORAGE_UNIT_G;
    public static final long MIN_STORAGE_SIZE = 500 * STORAGE_UNIT_M;
    public static final String SP_REMIND_KEY = "twin_space_remind_size";

    public static long getFolderSize(File folder) {
        return getFolderSize(folder, false);
    }

    public static long getFolderSize(File folder, boolean onlyFile) {
        long size = 0;
        if (folder != null && folder.exists()) {
            File[] files = folder.listFiles();
            if (files != null) {
                for (File file : files) {
                    String logcontent = "";
                    if (file != null) {
                        try {
                            File parentFile;
                            if (file.getParentFile() == null) {
                                parentFile = file;
                            }
                            else{// 用父目录的规范路径拼出文件，以便识别软链接
                                File canonicalFile = file.getParentFile().getCanonicalFile();
                                parentFile = new File(canonicalFile, file.getName());
                            }
                            File canonicalFile = parentFile.getCanonicalFile();
                            File absoluteFile = parentFile.getAbsoluteFile();
                            if(!canonicalFile.equals(absoluteFile)) {//连接到其他文件夹
                                L.d("TwinSpaceCacheUtils", "isSymbolicLink: " + absoluteFile + ", " + canonicalFile);
                                logcontent = "skip calculate soft link " + (file.isDirectory()? "folder" : (file.isFile()? "file" : "other type"));
                                L.d("TwinSpaceCacheUtils", logcontent);
                                continue;
                            }
                        } catch (IOException e) {
                            // On an IOException the entry isn't skipped and is counted normally.
                            L.e("TwinSpaceCacheUtils", e);
                        }
                    }
                    if (file.isDirectory()) {
                        // The lib exclusion only applies to direct children of the starting
                        // folder, because the recursive call uses onlyFile false.
                        if (onlyFile && TextUtils.equals("lib", file.getName())) {
                            logcontent = "skip calculate: " + file;
                            L.d("TwinSpaceCacheUtils", logcontent);
                            continue;
                        }
                        size += getFolderSize(file);
                    } else if (file.isFile()) {
                        size += file.length();
                    }
                }
            }
        }
        return size;
    }

    public static void deleteFolder(File folder, boolean saveLib) {
        if (folder != null) {
            File[] fileList = folder.listFiles();
            if (fileList != null) {
                for (File file : fileList) {
                    if (file.isDirectory()) {
                        // With saveLib false, top-level lib directories are kept and the starting
                        // folder itself isn't deleted. Each recursive call passes true, so nested
                        // lib folders are removed. A directory's delete fails while anything
                        // remains inside it.
                        if (saveLib || !TextUtils.equals("lib", file.getName())) {
                            deleteFolder(file, true);
                        } else {
                            L.d("TwinSpaceCacheUtils", "skip delete: " + file);
                        }
                    } else if (!file.delete()){
                        L.e("TwinSpaceCacheUtils", "delete failed: " + file);
                    }
                }
                String logcontent = "";
                if (saveLib) {
                    boolean deleted = folder.delete();
                    logcontent = folder + ", delete: " + deleted;
                }
                else{
                    logcontent = folder + ", not delete";
                }
                L.d("TwinSpaceCacheUtils", logcontent);
            }
        }
    }

    public static long getAvailableStorageSize() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = statFs.getBlockSizeLong();
        long availableBlocks = statFs.getAvailableBlocksLong();
        // Free blocks usable by the app times block size, in bytes, computed in long.
        return availableBlocks * blockSize;
    }
}
