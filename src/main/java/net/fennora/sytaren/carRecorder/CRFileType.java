package net.fennora.sytaren.carRecorder;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 行车记录仪文件的类型：1 图片，2 视频（记录仪给的 file_type 为 "video"）。
 */
@IntDef({CRFileType.PICTURE, CRFileType.VIDEO})
@Retention(RetentionPolicy.SOURCE)
public @interface CRFileType {
    int PICTURE = 1;
    int VIDEO = 2;
}
