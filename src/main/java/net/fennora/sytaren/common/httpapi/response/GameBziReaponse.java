package net.fennora.sytaren.common.httpapi.response;

/**
 * Game account of the user and the addresses of the games.
 */
public class GameBziReaponse extends BaseResponse {
    private String account;
    private int game_user_id;
    private String gameurl;
    private String fishing_game_url;

    public String getAccount() {
        return account;
    }

    public int getGame_user_id() {
        return game_user_id;
    }

    public String getGameurl() {
        return gameurl;
    }

    public String getFishing_game_url() {
        return fishing_game_url;
    }
}
