/*
 * Collects per-frame timing and size measurements for a mirrored display and formats them either
 * as one readable log line or as a CSV row. Callers fill the public fields while a frame moves
 * through receive, encode or decode, write and queue stages, then call toString or toCSVString.
 * reset returns most fields to their empty values so one instance can be reused per frame. Both
 * formatters write into static builders that every instance shares, and each returns a new String.
 */
package net.fennora.sytaren.common.base;

import android.media.MediaFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Locale;

import net.fennora.sytaren.utils.ByteUtils;

public class RVLogInfo {
    /**
     * Static, so all instances write into the same two builders. Each formatter clears its builder
     * before use, so the text from one call never carries into the next.
     */
    public static final StringBuilder stringBuilder = new StringBuilder();
    public static final StringBuilder csvBuilder = new StringBuilder();

    /**
     * Values for type. Only TYPE_MEDIA_CODEC changes what toString prints; the other types take
     * the encode branch.
     */
    public static final int TYPE_JPEG = 1;
    public static final int TYPE_FFMPEG = 2;
    public static final int TYPE_MEDIA_CODEC = 3;

    public int frameIndex = 0;
    public int displayId = 0;
    public String titleMsg;
    public long timeStamp = 0;
    public int type = -1;
    @Nullable
    public byte[] cmd;
    @Nullable
    public byte[] extData;
    //接收数据的耗时
    public long receiveCost;
    public long waitSystemCost;
    //解码时间
    public long encodeCost;
    //硬解时
    public int dequeueIndex;
    //出队时间
    public long dequeueCost;
    public long writeSize;
    public long writeCost;
    //队列信息
    public long queueIndex;
    public long queueCost;
    public long queueCacheCount;
    //硬解专用，jpg不处理
    public MediaFormat mediaFormat;
    //sps pps信息
    public String spspps;
    public long sleepTime;
    //整个控制信息所消耗的时间
    public long controlFrameCost;
    //处理数据所消耗的总时间
    public long localCost;

    public int frameType;
    public boolean printLog = true;
    public int fps;

    /**
     * timeStamp and frameType are not touched here and keep the values from the previous frame.
     */
    public void reset() {
        stringBuilder.setLength(0);
        csvBuilder.setLength(0);

        frameIndex = 0;
        displayId = 0;
        titleMsg = null;
        type = -1;
        cmd = null;
        extData = null;
        receiveCost = 0;
        // The two index fields reset to -1, not 0, so an untouched index prints as -1 and stands
        // apart from a real index 0.
        dequeueIndex = -1;
        dequeueCost = 0;
        encodeCost = 0;
        mediaFormat = null;
        spspps = null;
        writeSize = 0;
        writeCost = 0;
        queueIndex = -1;
        queueCost = 0;
        waitSystemCost = 0;
        queueCacheCount = 0;
        sleepTime = 0;
        controlFrameCost = 0;
        localCost = 0;

        printLog = true;
        fps = 0;
    }

    @Override
    @NonNull
    public String toString() {
        // titleMsg and cmd are left out when empty, but the separating spaces are always appended.
        stringBuilder.setLength(0);
        stringBuilder.append("rec ");
        if (titleMsg != null && titleMsg.length() > 0) {
            stringBuilder.append(titleMsg);
        }
        stringBuilder.append(" ");
        stringBuilder.append(timeStamp);
        stringBuilder.append(" ");
        if (cmd != null && cmd.length > 0) {
            stringBuilder.append("[").append(ByteUtils.join(",", cmd)).append("]");
        }

        // Only the first three bytes are printed, and only when at least three exist. Shorter
        // arrays are skipped entirely.
        if (extData != null && extData.length >= 3) {
            stringBuilder.append(" [");
            stringBuilder.append(extData[0]).append(",").append(extData[1]).append(",").append(extData[2]);
            stringBuilder.append("]");
        }

        //接收数据
        stringBuilder.append(" receiveCost:").append(String.format(Locale.getDefault(), "%4d", receiveCost));

        //硬解的出队
        if (type == RVLogInfo.TYPE_MEDIA_CODEC) {
            // The hardware-decode branch adds dequeue, format, frame type and queue details. Every
            // other type prints encodeCost instead.
            stringBuilder.append(" dqIdx:").append(dequeueIndex);
            // "%4d" pads to four characters, so a cost of 7 prints as "   7" and columns line up
            // across frames. Larger values simply widen the field.
            stringBuilder.append(" dequeueCost:").append(String.format(Locale.getDefault(), "%4d", dequeueCost));
            if (mediaFormat != null) {
                stringBuilder.append(" mediaFormat:").append(mediaFormat);
            }
            if (spspps != null && spspps.length() > 0) {
                stringBuilder.append(" spspps:").append(spspps);
            }

            stringBuilder.append(" frameType:").append(frameType);

            // Sizes use width 8, e.g. 2048 prints as "    2048".
            stringBuilder.append(" write:").append(String.format(Locale.getDefault(), "%8d", writeSize));
            stringBuilder.append(" writeCost:").append(String.format(Locale.getDefault(), "%4d", writeCost));

            stringBuilder.append(" qIdx:").append(queueIndex);
            stringBuilder.append(" cache:").append(queueCacheCount);
            stringBuilder.append(" queueCost:").append(String.format(Locale.getDefault(), "%4d", queueCost));
        } else {
            // The same write size and cost are printed here, but without the dequeue and queue
            // details.
            stringBuilder.append(" encodeCost:").append(String.format(Locale.getDefault(), "%4d", encodeCost));

            stringBuilder.append(" write:").append(String.format(Locale.getDefault(), "%8d", writeSize));
            stringBuilder.append(" writeCost:").append(String.format(Locale.getDefault(), "%4d", writeCost));
        }


        stringBuilder.append(" waitCost:").append(String.format(Locale.getDefault(), "%4d", waitSystemCost));

        stringBuilder.append(" sleepTime:").append(String.format(Locale.getDefault(), "%4d", sleepTime));

        stringBuilder.append(" frameCost:").append(String.format(Locale.getDefault(), "%4d", controlFrameCost));

        stringBuilder.append(" totalCost:").append(String.format(Locale.getDefault(), "%4d", localCost));
        stringBuilder.append(" fIdx:").append(String.format(Locale.getDefault(), "%8d", frameIndex));


        // A zero fps is omitted rather than printed.
        if (fps > 0) {
            stringBuilder.append(" fps:").append(fps);
        }
        return stringBuilder.toString();
    }

    /**
     * The row holds eight values, each followed by a comma, so it always ends with a comma, e.g.
     * "1000,5,2048,3,4,0,12,20,". The column order must match whatever header the consumer uses.
     */
    public String toCSVString() {
        csvBuilder.setLength(0);
        csvBuilder.append(timeStamp).append(",");
        csvBuilder.append(frameIndex).append(",");
        csvBuilder.append(writeSize).append(",");
        csvBuilder.append(receiveCost).append(",");
        csvBuilder.append(encodeCost).append(",");
        csvBuilder.append(waitSystemCost).append(",");
        csvBuilder.append(controlFrameCost).append(",");
        csvBuilder.append(localCost).append(",");
        return csvBuilder.toString();
    }
}
