/*
 * Holds an int array of tips, exposed as field and accessors.
 */
package net.fennora.sytaren.permission;

public class PermissionTip {
    public int[] tips;

    public int[] getTips() {
        return tips;
    }

    public void setTips(int[] tips) {
        this.tips = tips;
    }
}
