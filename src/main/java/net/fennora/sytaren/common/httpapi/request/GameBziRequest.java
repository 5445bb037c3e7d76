/*
 * Builds requests that pair an action name with an optional Data payload of game_id, plat_id and
 * ip. Callers set values on a Builder and then pick one of three build methods, each of which
 * fixes the action name to one of the private constants. The name can still be changed afterwards
 * through setAction_name.
 */
package net.fennora.sytaren.common.httpapi.request;

public class GameBziRequest extends BaseRequest {
    // 钓鱼用
    private static final String ACTION_FISHING = "fishing";
    // 登录用
    private static final String LOGIN = "login";
    // 注册用
    private static final String REGISTER = "register";

    private String action_name;
    private Data data;

    public String getAction_name() {
        return action_name;
    }

    public Data getData() {
        return data;
    }

    public void setAction_name(String action_name) {
        this.action_name = action_name;
    }

    public void setData(Data data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "GameBziRequest{" +
                "action_name='" + action_name + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Builder fields start at 0, 0 and null, and a build call does not reset them, so one Builder
     * can produce several requests carrying the same values.
     */
    public static class Builder {
        private int game_id;
        private int plat_id;
        private String ip;

        public GameBziRequest.Builder Game_id(int game_id) {
            this.game_id = game_id;
            return this;
        }

        public GameBziRequest.Builder Ip(String ip) {
            this.ip = ip;
            return this;
        }

        public GameBziRequest.Builder Plat_id(int plat_id) {
            this.plat_id = plat_id;
            return this;
        }

        /**
         * Ignores every Builder value: the request gets only the fishing action name, and its data
         * stays null.
         */
        public GameBziRequest buildFishing() {
            GameBziRequest request = new GameBziRequest();
            request.action_name = ACTION_FISHING;
            return request;
        }

        /**
         * Copies the three Builder values into a new Data on each call, so two requests built from
         * one Builder never share a Data object. Example: new Builder().Game_id(7).buildLogin()
         * yields action login with game_id 7, plat_id 0 and ip null.
         */
        public GameBziRequest buildLogin() {
            Data data = new Data();
            data.setGame_id(game_id);
            data.setPlat_id(plat_id);
            data.setIp(ip);
            GameBziRequest request = new GameBziRequest();
            request.action_name = LOGIN;
            request.setData(data);
            return request;
        }

        /**
         * Same steps as buildLogin, differing only in the action name.
         */
        public GameBziRequest buildRegister() {
            Data data = new Data();
            data.setGame_id(game_id);
            data.setPlat_id(plat_id);
            data.setIp(ip);
            GameBziRequest request = new GameBziRequest();
            request.action_name = REGISTER;
            request.setData(data);
            return request;
        }
    }

    public static class Data {
        private int game_id;
        private int plat_id;
        private String ip;
        /**
         * Private, so Data objects can be created only by code inside GameBziRequest, such as the
         * Builder.
         */
        private Data() {

        }

        public int getGame_id() {
            return game_id;
        }

        public String getIp() {
            return ip;
        }

        public int getPlat_id() {
            return plat_id;
        }

        public void setGame_id(int game_id) {
            this.game_id = game_id;
        }

        public void setIp(String ip) {
            this.ip = ip;
        }

        public void setPlat_id(int plat_id) {
            this.plat_id = plat_id;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "game_id=" + game_id +
                    ", plat_id=" + plat_id +
                    ", ip='" + ip + '\'' +
                    '}';
        }
    }
}
