package net.fennora.sytaren.common.httpapi.request;

/**
 * Body of the talkie login: the user and the talkie project.
 */
public class LoginTalkRequest {
    private LoginRequestOnSdk user;
    private String appProject;

    public LoginRequestOnSdk getUser() {
        return user;
    }

    public String getAppProject() {
        return appProject;
    }

    public void setAppProject(String appProject) {
        this.appProject = appProject;
    }

    public void setuser(LoginRequestOnSdk user) {
        this.user = user;
    }
}
