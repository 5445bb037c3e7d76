/*
 * Handles the result of a game account request. On failure it logs the body and shows the
 * game-load-failure toast. On success it logs the account fields and adds a MirrorGamePage on the
 * returned game URL. The class is package-private, so only classes in this package can create it.
 */
package net.fennora.sytaren.game.layer;

import android.text.TextUtils;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.response.GameBziReaponse;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

class GameAccountResponseListener implements HttpApiBase.JsonHttpResponseListener<GameBziReaponse> {

    @Override
    public void onFailure(Throwable e, String content) {
        L.d(GameCenterLayer.TAG, "GameBziManager onFailure" + content);
        try {
            if (TextUtils.isEmpty(content)) {
                L.e(GameCenterLayer.TAG, e.getMessage());
                MToast.show(R.string.game_load_failure);
                return;
            }
            // Code 3038, code 3039 and any other code all show the same failure toast. If the body
            // is not JSON or has no integer "code", getInt throws, and the catch only prints the
            // trace, with no toast.
            int code = new JSONObject(content).getInt("code");
            if (code == 3038) {
                MToast.show(R.string.game_load_failure);
                return;
            }
            if (code == 3039) {
                MToast.show(R.string.game_load_failure);
                return;
            }
            MToast.show(R.string.game_load_failure);
        } catch (JSONException exce) {
            exce.printStackTrace();
        }
    }

    @Override
    public void onSuccess(GameBziReaponse accountsInfo, String content) {
        L.d(GameCenterLayer.TAG, "GameBziManager onSuccess" + accountsInfo.getAccount());
        int game_user_id = accountsInfo.getGame_user_id();
        // The account and user id are only logged; the page below opens even when the account is
        // empty or the id is 0.
        if (!TextUtils.isEmpty(accountsInfo.getAccount()) && game_user_id != 0) {
            L.d(GameCenterLayer.TAG, "GameBziManager game_user_id" + game_user_id);
        }
        String data = accountsInfo.getGameurl();
        L.d(GameCenterLayer.TAG, "GameBziManager gameurl" + data);
        MirrorGamePage page = new MirrorGamePage();
        page.setGameUrl(data);
        LayerManager.get().add(page);
    }
}
