package net.fennora.sytaren.speech.model;

/**
 * An iFlytek voice package in the voice packets list, or a category header (group). role is the engine's speaker id, gender 0 female; status and audition_status are the list's download and audition states.
 */
public class XfVoiceResourceEntity extends VoiceResourceEntity {
    public boolean group;
    public String filePath;
    public String img_url;
    public int role;
    public int gender;
    public String download_url;
    public String audition_url;
    public int downloadProgress;
    public int auditionProgress;
    public int audition_status;
    public int status;

    public XfVoiceResourceEntity() {
    }

    public boolean isGroup() {
        return group;
    }

    public void setGroup(boolean group) {
        this.group = group;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getImg_url() {
        return img_url;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public String getAudition_url() {
        return audition_url;
    }

    public void setAudition_url(String audition_url) {
        this.audition_url = audition_url;
    }

    public int getDownloadProgress() {
        return downloadProgress;
    }

    public void setDownloadProgress(int downloadProgress) {
        this.downloadProgress = downloadProgress;
    }

    public int getAuditionProgress() {
        return auditionProgress;
    }

    public void setAuditionProgress(int auditionProgress) {
        this.auditionProgress = auditionProgress;
    }

    public int getAudition_status() {
        return audition_status;
    }

    public void setAudition_status(int audition_status) {
        this.audition_status = audition_status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
