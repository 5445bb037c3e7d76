package net.fennora.sytaren.game.jsinterface;

import android.webkit.JavascriptInterface;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.game.layer.MirrorGamePage;

/**
 * "JsExitControl" of the game page: the game leaves its page (as the back button does).
 */
public class ExitControlInterface {
    private final WeakReference<MirrorGamePage> pageRef;

    public ExitControlInterface(MirrorGamePage page) {
        this.pageRef = new WeakReference<>(page);
    }

    @JavascriptInterface
    public void exit() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (pageRef.get() != null) {
                LayerManager.get().pressMirrorBack();
            }
        });
    }
}
