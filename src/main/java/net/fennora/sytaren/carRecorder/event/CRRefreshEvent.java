package net.fennora.sytaren.carRecorder.event;

/**
 * 要求下载页重新载入列表：INCOMPLETE 为未完成的任务列表（如断开连接后全部暂停）。
 */
public enum CRRefreshEvent {
    INCOMPLETE
}
