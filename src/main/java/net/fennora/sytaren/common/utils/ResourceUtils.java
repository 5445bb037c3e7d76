/*
 * Reads a text file from the app's assets folder or from a raw resource, either as one string or
 * as a list of lines. Each reader wraps the opened stream in a BufferedReader and closes it in a
 * finally block. A null context, or an IOException, which is logged, gives null. Characters are
 * decoded with the platform default charset, which on Android is UTF-8.
 */
package net.fennora.sytaren.common.utils;

import android.content.Context;

import androidx.annotation.Nullable;

import cn.trinea.android.common.util.StringUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.utils.L;

public class ResourceUtils {

    private static String TAG = "ResourceUtils";

    /**
     * 从asset路径下读取对应文件转String输出
     */
    @Nullable
    public static String geFileFromAssets(
            @Nullable Context mContext, String fileName) {
        // A name that StringUtils.isEmpty reports empty returns null without touching assets; a
        // missing asset fails in open and also yields null through the catch.
        if (mContext == null || StringUtils.isEmpty(fileName)) {
            return null;
        }
        StringBuilder sb = new StringBuilder("");
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    mContext.getResources().getAssets().open(fileName));
            try {
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                // readLine strips line terminators and the lines are appended with nothing between
                // them, so a file with a and b on two lines gives ab.
                while ((line = bufReader.readLine()) != null) {
                    sb.append(line);
                }
            } finally {
                // Closing the reader also closes the asset stream beneath it.
                inputReader.close();
            }
        } catch (IOException exception) {
            L.e(TAG, exception);
            return null;
        }
        return sb.toString();
    }

    /**
     * 从raw路径下读取对应文件转String输出
     */
    @Nullable
    public static String geFileFromRaw(
            @Nullable Context mContext, int fileId) {
        if (mContext == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        try {
            // An unknown fileId makes openRawResource throw Resources.NotFoundException, which is
            // not an IOException and so is not caught here.
            InputStreamReader inputReader = new InputStreamReader(
                    mContext.getResources().openRawResource(fileId));
            try {
                BufferedReader bufReader = new BufferedReader(inputReader);
                String line = "";
                // Lines are joined without separators, as in geFileFromAssets.
                while ((line = bufReader.readLine()) != null) {
                    builder.append(line);
                }
            } finally {
                inputReader.close();
            }
        } catch (IOException e) {
            L.e(TAG, e);
            return null;
        }
        return builder.toString();
    }

    /**
     * 从asset路径下读取对应文件转转List
     */
    @Nullable
    public static List<String> geFileToListFromAssets(
            @Nullable Context mContext, String fileName) {
        if (mContext == null || StringUtils.isEmpty(fileName)) {
            return null;
        }
        List<String> mList = new ArrayList<>();
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    mContext.getResources().getAssets().open(fileName));
            BufferedReader bufReader = new BufferedReader(inputReader);
            try {
                String line = "";
                // One element per line, with terminators removed; an empty file gives an empty
                // list, not null.
                while ((line = bufReader.readLine()) != null) {
                    mList.add(line);
                }
            } finally {
                // Closing the BufferedReader also closes the InputStreamReader and the asset
                // stream under it.
                bufReader.close();
            }
            return mList;
        } catch (IOException e) {
            L.e(TAG, e);
            return null;
        }
    }

    /**
     * 从raw路径下读取对应文件转List
     */
    @Nullable
    public static List<String> geFileToListFromRaw(
            @Nullable Context mContext, int fileId) {
        if (mContext == null) {
            return null;
        }
        List<String> mList = new ArrayList<>();
        try {
            InputStreamReader inputReader = new InputStreamReader(
                    mContext.getResources().openRawResource(fileId));
            BufferedReader bufReader = new BufferedReader(inputReader);
            try {
                String line = "";
                // Same line-by-line collection as geFileToListFromAssets, read from a raw
                // resource.
                while ((line = bufReader.readLine()) != null) {
                    mList.add(line);
                }
            } finally {
                bufReader.close();
            }
            return mList;
        } catch (IOException e) {
            L.e(TAG, e);
            return null;
        }
    }

}
