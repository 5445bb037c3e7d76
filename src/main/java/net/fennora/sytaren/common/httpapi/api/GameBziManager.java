/*
 * Sends game register, login and fishing requests through the HttpApiBase post path under the
 * "game" API name. The constructor reads the device IP address once and fills a table mapping game
 * id to plat id. register and login look up that plat id and attach the stored IP, while fishing
 * builds a request with neither. Each method sets its request as the body and then calls post.
 */
package net.fennora.sytaren.common.httpapi.api;

import android.util.SparseArray;

import androidx.annotation.Nullable;

import java.net.SocketException;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.request.GameBziRequest;
import net.fennora.sytaren.common.httpapi.response.GameBziReaponse;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class GameBziManager extends HttpApiBase<GameBziRequest, GameBziReaponse> {

    /**
     * Stays null if the IP lookup throws SocketException, and that null is then put into every
     * register and login request.
     */
    private String ipAddress = null;
    /**
     * Keyed by game id; only the two games declared below get an entry.
     */
    SparseArray<Integer> platIds = new SparseArray<Integer>();

    public static final int GAME_ID_FIGHT_LLOAD = 911;
    public static final int PLAT_ID_FIGHT_LLOAD = 1078;
    public static final int GAME_ID_HAPPY_FISHING = 818;
    public static final int PLAT_ID_HAPPY_FISHING = 1002;

    public static final String API = "game";

    public GameBziManager() {
        try {
            ipAddress = NetUtils.getIpAddress(MainApplication.getInstance());
        } catch (SocketException e) {
            e.printStackTrace();
        }

        /*
         * Key -> value
         * game_id -> plat_id
         */
        platIds.clear();
        platIds.put(GAME_ID_FIGHT_LLOAD,PLAT_ID_FIGHT_LLOAD);
        platIds.put(GAME_ID_HAPPY_FISHING,PLAT_ID_HAPPY_FISHING);
    }

    @Override
    public String getApiName() {
        return API;
    }

    @Override
    public @Nullable Class<GameBziReaponse> getClazz() {
        return GameBziReaponse.class;
    }

    /**
     * For a game id with no entry, SparseArray.get returns null, and that null is what reaches
     * Plat_id.
     */
    public void register(int gameId) {
        GameBziRequest request = new GameBziRequest.Builder()
                .Game_id(gameId)
                .Plat_id(platIds.get(gameId))
                .Ip(ipAddress)
                .buildRegister();
        L.d("HttpApiBase","GameBziManager register body= "+request.toString());
        setBody(request);
        post();
    }

    public void login(int gameId) {
        GameBziRequest request = new GameBziRequest.Builder()
                .Game_id(gameId)
                .Plat_id(platIds.get(gameId))
                .Ip(ipAddress)
                .buildLogin();
        L.d("HttpApiBase","GameBziManager login body= "+request.toString());
        setBody(request);

        post();
    }

    /**
     * Unlike register and login, this builder gets no game id, plat id or IP address.
     */
    public void fishing() {
        GameBziRequest request = new GameBziRequest.Builder()
                .buildFishing();
        L.d("HttpApiBase","GameBziManager fishing body= "+request.toString());
        setBody(request);
        post();
    }
}
