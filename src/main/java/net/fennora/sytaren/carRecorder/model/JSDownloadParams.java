/*
 * Plain holder for one download request: file type, download URL, thumbnail URL, display name and
 * size. CarRecorderDownInfo.create reads it only through the getters. The fields are public and
 * also have setters, so they can be filled either way before the object is handed over.
 */
package net.fennora.sytaren.carRecorder.model;

public class JSDownloadParams {
    /**
     * create checks this for the exact text "video". Anything else, including null, becomes type
     * 1.
     */
    public String file_type;
    public String down_url;
    public String thumbnail_image;
    public String name;
    /**
     * Defaults to 0 when never set, and create copies it into CarRecorderDownInfo.totalBytes
     * unchanged.
     */
    public long size;

    public String getDown_url() {
        return down_url;
    }

    public String getFile_type() {
        return file_type;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public String getThumbnail_image() {
        return thumbnail_image;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public void setFile_type(String file_type) {
        this.file_type = file_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setThumbnail_image(String thumbnail_image) {
        this.thumbnail_image = thumbnail_image;
    }

    @Override
    public String toString() {
        return "JSDownloadParams{" +
                "file_type='" + file_type + '\'' +
                ", down_url='" + down_url + '\'' +
                ", thumbnail_image='" + thumbnail_image + '\'' +
                ", name='" + name + '\'' +
                ", size=" + size +
                '}';
    }
}
