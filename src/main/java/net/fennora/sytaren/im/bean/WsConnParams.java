package net.fennora.sytaren.im.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the room's socket connection goes once a room is joined or created: the socket servers
 * and the token to present to them.
 */
public class WsConnParams {
    public List<String> wsServers = new ArrayList<>();
    public String token;

    public WsConnParams() {
    }

    public WsConnParams(List<String> wsServers, String token) {
        this.wsServers = wsServers;
        this.token = token;
    }

    /**
     * The first socket server, or "" when there is none.
     */
    public String getAddress() {
        if (wsServers == null || wsServers.isEmpty()) {
            return "";
        }
        return wsServers.get(0);
    }

    public List<String> getWsServers() {
        return wsServers;
    }

    public void setWsServers(List<String> wsServers) {
        this.wsServers = wsServers;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
