/*
 * Turns encoded image data into Bitmaps and saves a Bitmap to the device gallery. From Android 10
 * it inserts a MediaStore row and writes into it; before that it uses insertImage. The outcome is
 * shown to the user as a short toast, not returned. getRealPathFromURI serves the older route by
 * turning the inserted content URI into a file path for the media scanner.
 */
package com.dalvero.custom.review.utils;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.blankj.utilcode.util.ToastUtils;
import com.dalvero.custom.BaseApplication;

import java.io.File;
import java.io.OutputStream;

public abstract class BitmapUtils {
    /**
     * base64字符串转bitmap
     *
     * @param base64
     * @return
     */
    public static Bitmap base64ToBitmap(String base64) {
        // Malformed base64 makes decode throw IllegalArgumentException instead of returning null.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return byteToBitmap(bytes);
    }

    /**
     * byte转bitmap
     *
     * @param bytes
     * @return
     */
    public static Bitmap byteToBitmap(byte[] bytes) {
        // Returns null when the bytes are not a decodable image.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 下载文件到图库
     *
     * @param bmp         Bitmap类型
     * @param fileName    文件名
     * @param description 描述
     */
    @SuppressLint("WrongConstant")
    public static void savePicture(Bitmap bmp, String fileName, String description) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DESCRIPTION, description);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            values.put(MediaStore.Images.Media.TITLE, "Image.jpg");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/");
            // Inserting the row first yields the URI to write into; the image lands under
            // Pictures/ with the given display name.
            Uri uri = BaseApplication.Companion.getInstance().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            try (OutputStream outputStream = BaseApplication.Companion.getInstance().getContentResolver().openOutputStream(uri)) {
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                outputStream.close();
                ToastUtils.showShort("图片保存成功");
            } catch (Exception e) {
                // On any failure the half-created row is deleted, so no empty entry stays in the
                // gallery.
                if (uri != null) {
                    BaseApplication.Companion.getInstance().getContentResolver().delete(uri, null, null);
                }
                ToastUtils.showShort("图片保存失败");
                e.printStackTrace();
            }

        } else {
            //添加到相册
            try {
                // insertImage returns the new content URI as a string, which is resolved to a file
                // path so the scanner broadcast can point at the file. Any exception in this
                // branch ends in the failure toast.
                String savePath = MediaStore.Images.Media.insertImage(BaseApplication.instance.getContentResolver(), bmp, fileName, description);
                String picSavePath = getRealPathFromURI(Uri.parse(savePath));
                if (TextUtils.isEmpty(picSavePath)) {
                    ToastUtils.showShort("图片保存失败");
                } else {
                    File file = new File(picSavePath);
                    //扫描到相册
                    BaseApplication.Companion.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    ToastUtils.showShort("图片保存成功");
                }
            } catch (Exception e) {
                ToastUtils.showShort("图片保存失败");
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取真实路径
     *
     * @param contentUri
     * @return
     */
    public static String getRealPathFromURI(Uri contentUri) {
        // Returns an empty string when the query yields no cursor, which savePicture treats as a
        // failed save. Only the first row's DATA column is read.
        String res = "";
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = BaseApplication.Companion.getInstance().getContentResolver().query(contentUri,
                proj, null, null, null);
        if (cursor != null) {
            int column_index
                    = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            res = cursor.getString(column_index);
            cursor.close();
        }
        return res;
    }
}
