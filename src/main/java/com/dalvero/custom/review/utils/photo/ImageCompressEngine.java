/*
 * Implements the picture library's CompressEngine. It turns each LocalMedia path into a Uri,
 * compresses the files with Luban, and writes the results back onto the same LocalMedia objects.
 * Luban reports each item by its index in the input, so the Uri list must keep the order of the
 * media list. The caller's listener gets the original list, changed in place.
 */
package com.dalvero.custom.review.utils.photo;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCallbackListener;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.SdkVersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * description:图片压缩（luban）
 */
public class ImageCompressEngine implements CompressEngine {

    @Override
    public void onStartCompress(Context context, ArrayList<LocalMedia> list, OnCallbackListener<ArrayList<LocalMedia>> listener) {

        List<Uri> compress = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            LocalMedia media = list.get(i);
            String availablePath = media.getAvailablePath();
            Uri uri;
            // Content URIs and paths starting with http are already URI strings. Anything else is
            // taken as a file system path and becomes a file Uri.
            if (PictureMimeType.isContent(availablePath) || PictureMimeType.isHasHttp(availablePath)) {
                uri = Uri.parse(availablePath);
            } else {
                uri = Uri.fromFile(new File(availablePath));
            }
            compress.add(uri);
        }

        // An empty input list skips Luban and hands the unchanged list straight back.
        if (compress.size() == 0) {
            listener.onCall(list);
            return;
        }

        Luban.with(context)
                .load(compress)
                .ignoreBy(100)
                .filter(path -> PictureMimeType.isUrlHasImage(path) && !PictureMimeType.isHasHttp(path))
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String filePath) {
                        // Keeps the source extension: photo.png becomes CMP_ plus a time-based
                        // name plus .png. A path with no dot gets .jpg.
                        int indexOf = filePath.lastIndexOf(".");
                        String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                        return DateUtils.getCreateFileName("CMP_") + postfix;
                    }
                })
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int index, File compressFile) {
                        LocalMedia media = list.get(index);
                        // The compressed path is recorded only if the output file exists. On
                        // Android Q and later it also becomes the sandbox path; below Q the
                        // sandbox path is cleared.
                        if (compressFile.exists() && !TextUtils.isEmpty(compressFile.getAbsolutePath())) {
                            media.setCompressed(true);
                            media.setCompressPath(compressFile.getAbsolutePath());
                            media.setSandboxPath(SdkVersionUtils.isQ() ? media.getCompressPath() : null);
                        }
                        // The list is handed back from the callback for the last index, not by
                        // counting callbacks.
                        if (index == list.size() - 1) {
                            listener.onCall(list);
                        }
                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // An index of -1 maps to no list entry, so nothing is updated for it.
                        if (index != -1) {
                            LocalMedia media = list.get(index);
                            media.setCompressed(false);
                            media.setCompressPath(null);
                            media.setSandboxPath(null);
                            if (index == list.size() - 1) {
                                listener.onCall(list);
                            }
                        }
                    }
                }).launch();
    }
}
