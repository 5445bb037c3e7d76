package net.fennora.sytaren.game.jsinterface;

import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.game.layer.MirrorGamePage;
import net.fennora.sytaren.utils.Accounts;

/**
 * "game_native_interface" of the game page: what the game asks the app for, the signed-in user's
 * token (empty when not signed in) and the page's current network type ("NULL" when offline).
 */
public class GameNativeInterface {
    private final WeakReference<MirrorGamePage> pageRef;

    public GameNativeInterface(MirrorGamePage page) {
        this.pageRef = new WeakReference<>(page);
    }

    @JavascriptInterface
    public String getToken() {
        String token = Accounts.getToken(MainApplication.getInstance());
        return token == null ? "" : token;
    }

    @JavascriptInterface
    public String getNetworkType() {
        MirrorGamePage page = pageRef.get();
        return page == null || page.networkType == null ? "NULL" : page.networkType;
    }
}
