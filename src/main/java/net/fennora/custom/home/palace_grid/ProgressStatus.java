package net.fennora.custom.home.palace_grid;

/**
 * 宫格图标的下载进度状态：DEFAULT 无进度，WAIT 等待，PROGRESS 进行中（显示波纹），PAUSE 暂停。
 */
public enum ProgressStatus {
    DEFAULT,
    WAIT,
    PROGRESS,
    PAUSE
}
