/*
 * Plain mutable holder pairing a drawable resource id with description text, with no logic of its
 * own.
 */
package net.fennora.sytaren.permission;

public class ImageTextPair {


     public int imageRes;
     public String desc;

    public String getDesc() {
        return desc;
    }

    public int getImageRes() {
        return imageRes;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }
}
