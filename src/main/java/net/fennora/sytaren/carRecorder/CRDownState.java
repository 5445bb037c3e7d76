package net.fennora.sytaren.carRecorder;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 行车记录仪文件下载任务的状态：1 等待、2 下载中、3 暂停、4 失败、15 完成。
 */
@IntDef({CRDownState.WAIT, CRDownState.DOWNLOADING, CRDownState.PAUSE, CRDownState.ERROR, CRDownState.COMPLETED})
@Retention(RetentionPolicy.SOURCE)
public @interface CRDownState {
    int WAIT = 1;
    int DOWNLOADING = 2;
    int PAUSE = 3;
    int ERROR = 4;
    int COMPLETED = 15;
}
