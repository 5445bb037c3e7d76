package net.fennora.sytaren.thirdapp.entity;

import androidx.annotation.NonNull;

/**
 * 应用列表里的一项：内容 t（应用 AppInfo，或标题文字）和项的类型
 * （1 已添加的应用，2 横屏标题，3 "更多应用"标题，5 可添加的应用，6 全部应用标签）。
 */
public class AppListNewEntity<T> {

    public T t;
    public int type;

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @NonNull
    @Override
    public String toString() {
        return "AppListNewEntity{t=" + t + ", type=" + type + '}';
    }
}
