package net.fennora.sytaren.thirdapp.entity;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.VMBridge;

/**
 * 手机应用的基本信息：包名、名称和类型（1 为启动器里可见的本地应用）。
 */
public class AppBaseEntity {

    public String package_name;
    public String name;
    public int type;

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * 车机协议里这个应用对应的页面号（0 表示没有），按包名查，与双开空间应用同一张表。
     */
    public int getEcpAppPage() {
        return package_name == null ? 0 : VMBridge.InstallAppInfo.getEcpAppPage(package_name);
    }

    @NonNull
    @Override
    public String toString() {
        return "AppBaseEntity{package_name='" + package_name + "', name='" + name + "', type=" + type + '}';
    }
}
