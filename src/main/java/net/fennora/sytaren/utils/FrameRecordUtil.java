/*
 * Records two CSV logs in the H264 directory: frame rate over time, and per-frame timing broken
 * into receive, encode, wait, flow-control and total cost. start opens both files, named with a
 * month-to-second timestamp. The write methods append one line each, and stop closes both. The
 * writers are static, and writes before start or after stop do nothing because write skips a null
 * writer.
 */
package net.fennora.sytaren.utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FrameRecordUtil {

    public static OutputStreamWriter frameWriter;
    public static OutputStreamWriter costWriter;

    public static void start(){
        try {
            SimpleDateFormat format = new SimpleDateFormat("MM_dd_HH_mm_ss", Locale.ENGLISH);
            File frameFile = new File(FileStorageManager.getH264Dir(), "帧率" + format.format(new Date()) + ".csv");
            FileOutputStream frameOutputStream = new FileOutputStream(frameFile);
            frameWriter = new OutputStreamWriter(frameOutputStream, StandardCharsets.UTF_8);
            write(frameWriter,"时间(分：秒),帧率\n");

            File costFile = new File(FileStorageManager.getH264Dir(), "耗时" + format.format(new Date()) + ".csv");
            FileOutputStream costOutputStream = new FileOutputStream(costFile);
            costWriter = new OutputStreamWriter(costOutputStream, StandardCharsets.UTF_8);
            write(costWriter,"时间戳,帧,帧长度,接收下一帧耗时,编码耗时,等待系统更新数据耗时,流控耗时,本地总耗时");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }
    public static void writeFrame(StringBuilder stringBuilder) {
        write(frameWriter, stringBuilder.toString());
    }
    public static void writeFrame(String string) {
        write(frameWriter, string);
    }
    public static void writeCost(StringBuilder stringBuilder) {
        write(costWriter, stringBuilder.toString());
    }

    public static void writeCost(String string) {
        write(costWriter, string);
    }

    /**
     * Appends a newline and flushes after every line, so records reach the file even if stop is
     * never called; an IOException is printed and swallowed.
     */
    public static void write(OutputStreamWriter writer,String data){
        try {
            if(writer !=null){
                writer.write(data+"\n");
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each writer is closed in its own try, so a failure on one still lets the other close. A
     * writer whose close throws keeps its field set.
     */
    public static void stop() {
        try {
            if(frameWriter !=null){
                frameWriter.flush();
                frameWriter.close();
                frameWriter = null;
            }
        } catch (IOException e) {
            L.e("FrameRecordUtil",e);
        }
        try {
            if(costWriter !=null){
                costWriter.flush();
                costWriter.close();
                costWriter = null;
            }
        } catch (IOException e) {
            L.e("FrameRecordUtil",e);
        }
    }
}
