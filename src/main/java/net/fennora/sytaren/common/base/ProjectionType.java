package net.fennora.sytaren.common.base;

import androidx.annotation.NonNull;

/**
 * 投屏方式: 标准投屏、分屏、真镜像(整屏镜像手机)、虚拟地图(仪表导航).
 * value 保存在设置中 (KEY_SELECT_PROJECTION_SCREEN_TYPE_62) 并与项目类型比较.
 */
public enum ProjectionType {
    STANDARD(0),
    SPLIT_SCREEN(1),
    TRUE_MIRROR(2),
    VIRTUAL_MAP(3);

    private final int value;

    ProjectionType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /**
     * 未知的值按标准投屏处理
     */
    @NonNull
    public static ProjectionType convertType(int value) {
        for (ProjectionType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return STANDARD;
    }
}
