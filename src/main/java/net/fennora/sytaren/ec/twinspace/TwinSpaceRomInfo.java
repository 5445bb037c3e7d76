/*
 * Plain holder for one ROM package's description: category, text, int file size, force-update
 * flag, checksum string, name, path and float version. Every accessor reads or writes one field
 * directly, with no validation or conversion.
 */
package net.fennora.sytaren.ec.twinspace;

public class TwinSpaceRomInfo {

    /**
     * The fields are public, so callers can read and write them without going through the setters.
     */
    public   String  category;
    public   String  description;
    public   int     fileSize;
    public  boolean forceUpdate;
    public   String  md5Num;
    public   String  romName;
    public   String  romPath;
    /**
     * The version is a float, so comparisons between versions follow floating-point rules.
     */
    public   float   versionCode;

    public String getCategory() {
        return category;
    }

    public String getDescription() {
        return description;
    }

    public int getFileSize() {
        return fileSize;
    }

    public String getMd5Num() {
        return md5Num;
    }

    public String getRomName() {
        return romName;
    }

    public String getRomPath() {
        return romPath;
    }

    public float getVersionCode() {
        return versionCode;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFileSize(int fileSize) {
        this.fileSize = fileSize;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMd5Num(String md5Num) {
        this.md5Num = md5Num;
    }

    public void setRomName(String romName) {
        this.romName = romName;
    }

    public void setRomPath(String romPath) {
        this.romPath = romPath;
    }

    public void setVersionCode(float versionCode) {
        this.versionCode = versionCode;
    }
}
