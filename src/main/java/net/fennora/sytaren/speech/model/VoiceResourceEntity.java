package net.fennora.sytaren.speech.model;

import androidx.annotation.NonNull;

/**
 * A TTS voice the user can pick. state: 0 not downloaded, 1 downloading, 2 downloaded; showProgress
 * is the download progress in percent; res is the icon resource, -1 for none.
 */
public class VoiceResourceEntity {
    public int id;
    public String name;
    public String fileName;
    public String describe;
    public int res = -1;
    public int state;
    public int showProgress;

    public VoiceResourceEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public int getState() {
        return state;
    }

    public int getShowProgress() {
        return showProgress;
    }

    /**
     * A voice whose download reached 100 percent counts as downloaded.
     */
    public void setShowProgress(int showProgress) {
        this.showProgress = showProgress;
        if (showProgress >= 100) {
            state = 2;
        }
    }

    public void updateStateAndProgress(int state, int progress) {
        this.state = state;
        this.showProgress = progress;
    }

    @NonNull
    @Override
    public String toString() {
        return getClass().getSimpleName() + "{id=" + id + ", name=" + name + ", state=" + state + ", progress=" + showProgress + "}";
    }
}
