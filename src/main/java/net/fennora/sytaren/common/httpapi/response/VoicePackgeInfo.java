package net.fennora.sytaren.common.httpapi.response;

/**
 * A voice package of the speech engine.
 */
public class VoicePackgeInfo {
    private String id;
    private String name;
    private String role_id;
    private String gender;
    private String description;
    private String img_url;
    private String file_url;
    private String audition_url;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getGender() {
        return gender;
    }

    public String getDescription() {
        return description;
    }

    public String getImg_url() {
        return img_url;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getAudition_url() {
        return audition_url;
    }
}
