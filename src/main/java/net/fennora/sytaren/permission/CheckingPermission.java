/*
 * Abstract description of one permission step: subclasses supply the live state check, the request
 * and a type number, while this class holds the texts and icons shown on the car screen and on the
 * phone. Identity is the concrete class plus permissionType(), so equals and hashCode ignore every
 * text, icon, permission array and the from value. The class is Serializable, so its non-transient
 * fields and those of its subclasses are written along with it.
 */
package net.fennora.sytaren.permission;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

public abstract class CheckingPermission implements Serializable {

    /**
     * May be null for steps that are not runtime permissions. toString goes through Arrays,
     * which accepts null.
     */
    protected @Nullable
    String[] permissions;

    private String permissionTittle;

    private String contentOnCar;
    private String subContentOnCar;
    private String contentSettingOnCar;
    private String descOnCar;

    private String contentOnPhone;
    private String contentSettingOnPhone;
    private String descOnPhone;

    //手机端的图标
    private @DrawableRes
    int iconOnPhone;
    //设备在车机端的图标
    private @DrawableRes
    int iconOnCar;
    //车机端请求权限的头部图标
    private @DrawableRes
    int iconOnCarForRequestPermission;
    //车机端设置的头部图标
    private @DrawableRes
    int iconOnCarForSetting;

    private int from;

    /**
     * Starts as an empty list, but setImageTextPairs stores whatever list it is given, null
     * included. getImageTextPairs returns the stored list itself, so a caller that adds to it
     * changes this step.
     */
    private List<ImageTextPair> imageTextPairs = new ArrayList<>();

    /**
     * Computed by the subclass on every call; this class keeps no cached state.
     */
    public abstract PermissionState checkPermission();

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Two steps of the same class and type are equal even when every text or icon differs;
        // instances of different subclasses are never equal, even with the same type.
        return permissionType() == ((CheckingPermission) o).permissionType();
    }

    public String getContentOnCar() {
        return contentOnCar;
    }

    public String getContentOnPhone() {
        return contentOnPhone;
    }

    public String getContentSettingOnCar() {
        return contentSettingOnCar;
    }

    public String getContentSettingOnPhone() {
        return contentSettingOnPhone;
    }

    public String getDescOnCar() {
        return descOnCar;
    }

    public String getDescOnPhone() {
        return descOnPhone;
    }


    public int getFrom() {
        return from;
    }

    public int getIconOnCar() {
        return iconOnCar;
    }

    public int getIconOnCarForRequestPermission() {
        return iconOnCarForRequestPermission;
    }

    public int getIconOnCarForSetting() {
        return iconOnCarForSetting;
    }

    public int getIconOnPhone() {
        return iconOnPhone;
    }

    public List<ImageTextPair> getImageTextPairs() {
        return imageTextPairs;
    }

    public String getPermissionTittle() {
        return permissionTittle;
    }

    public @Nullable
    String[] getPermissions() {
        return permissions;
    }

    public String getRequestRationaleKey() {
        // Type 20 gives "20-deniedForever". The root locale keeps ASCII digits, so the key text
        // does not follow the device locale.
        return String.format(Locale.ROOT, "%d-deniedForever", permissionType());
    }

    public String getSubContentOnCar() {
        return subContentOnCar;
    }

    @Override
    public int hashCode() {

        // Built from the same values as equals: the class and permissionType().
        return Objects.hash(getClass(), permissionType());
    }

    /**
     * CheckingAppUsagePermission returns true for both this and the setting flag below;
     * CheckingCastScreenPermission returns true here and false for the setting flag.
     */
    public abstract boolean isEasyConnectingPermission();

    public abstract boolean isEasyConnectingSettingPermission();

    /**
     * Used as the key for equals and hashCode and as the number in getRequestRationaleKey, so two
     * subclasses sharing a value would share a rationale key.
     */
    public abstract int permissionType();

    /**
     * An implementation may leave launchers unused: the usage-access step ignores both, and the
     * cast-screen step uses only activityLauncher and returns early if it is null.
     */
    public abstract void requestPermission(Context context, ActivityResultLauncher<String[]> activityResultLauncher, ActivityResultLauncher<Intent> activityLauncher);

    public void setContentOnCar(String contentOnCar) {
        this.contentOnCar = contentOnCar;
    }

    public void setContentOnPhone(String contentOnPhone) {
        this.contentOnPhone = contentOnPhone;
    }

    public void setContentSettingOnCar(String contentSettingOnCar) {
        this.contentSettingOnCar = contentSettingOnCar;
    }

    public void setContentSettingOnPhone(String contentSettingOnPhone) {
        this.contentSettingOnPhone = contentSettingOnPhone;
    }

    public void setDescOnCar(String descOnCar) {
        this.descOnCar = descOnCar;
    }

    public void setDescOnPhone(String descOnPhone) {
        this.descOnPhone = descOnPhone;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public void setIconOnCar(int iconOnCar) {
        this.iconOnCar = iconOnCar;
    }

    public void setIconOnCarForRequestPermission(int iconOnCarForRequestPermission) {
        this.iconOnCarForRequestPermission = iconOnCarForRequestPermission;
    }

    public void setIconOnCarForSetting(int iconOnCarForSetting) {
        this.iconOnCarForSetting = iconOnCarForSetting;
    }

    public void setIconOnPhone(int iconOnPhone) {
        this.iconOnPhone = iconOnPhone;
    }

    public void setImageTextPairs(List<ImageTextPair> imageTextPairs) {
        this.imageTextPairs = imageTextPairs;
    }

    public void setPermissionTittle(String permissionTittle) {
        this.permissionTittle = permissionTittle;
    }

    public void setPermissions(@Nullable String[] permissions) {
        this.permissions = permissions;
    }

    public void setSubContentOnCar(String subContentOnCar) {
        this.subContentOnCar = subContentOnCar;
    }

    @Override
    public String toString() {
        // Prints only the permission array, the type and the setting flag; texts, icons and from
        // are left out.
        return "CheckingPermission{" +
                "permissions = " + Arrays.toString(permissions) +
                ",type = " + permissionType() +
                ",isEasyConnectingSettingPermission = " + isEasyConnectingSettingPermission() +
                '}';
    }

    /**
     * In these files STATE_GRANT_AND_REQUEST comes only from the cast-screen step, when the
     * permission is present but a projection is still needed.
     */
    public enum PermissionState {
        STATE_GRANT,
        STATE_GRANT_AND_REQUEST,
        STATE_DENY,
    }
}
