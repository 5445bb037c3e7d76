/*
 * Writes an input stream to a named file in a directory, replacing any existing file of that name.
 */
package com.dalvero.custom.review.utils;

import android.util.Log;

import com.blankj.utilcode.util.CloseUtils;
import com.blankj.utilcode.util.FileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class MyFileUtils {

    /**
     * Copies the stream into savePath/name, creating the directory if needed, and closes
     * inputStream. Returns null if reading or writing fails.
     */
    public static File saveFile(InputStream inputStream, String savePath, String name) {
        FileUtils.createOrExistsDir(savePath);
        InputStream input = inputStream;
        File file = new File(savePath, name);

        Log.e("saveFile",file+"---");
        // An existing file of the same name is removed and recreated, so the result holds only the
        // new stream's bytes.
        if(file.isFile() && file.exists()){
            //如果文件存在就删除
            file.delete();
        }
        FileUtils.createOrExistsFile(file);
        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = input.read(buffer)) != -1) {
                output.write(buffer, 0, len);
            }
            input.close();
            output.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("IOException",e.getMessage()+"---");
        } finally {
            // Closes both streams again quietly, covering the failure path where the explicit
            // close calls above were skipped.
            CloseUtils.closeIOQuietly(output, input);
        }
        return null;
    }
}
