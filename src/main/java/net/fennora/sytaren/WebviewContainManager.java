/*
 * Keeps process-wide state shared between web page views: the current WebViewContainer and
 * BrowserViewContainer, the URL, lifecycle listeners, a card-click listener and a mask dialog.
 * showDialog puts up a mask dialog that cannot be cancelled. When it closes, the reference is
 * cleared and the card-click listener, if set, gets onLayerDestroy. Callers reach the single
 * instance through the synchronized getInstance.
 */
package net.fennora.sytaren;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorMaskDialog;
import net.fennora.sytaren.common.dialog.OnDismissListener;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.inter.OnCardClickListener;
import net.fennora.sytaren.inter.OnWebViewLifeCycleListener;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.BrowserViewContainer;
import net.fennora.sytaren.view.WebViewContainer;

public class WebviewContainManager {
    public static WebviewContainManager instance;
    /**
     * Raw list holding OnWebViewLifeCycleListener objects; setOnWebViewLifeCycleListener keeps
     * duplicates out.
     */
    public ArrayList lifeCycleListeners = new ArrayList();
    public OnCardClickListener cardClickListener;
    public String url;
    public WebViewContainer webViewContainer;
    public BrowserViewContainer browserViewContainer;
    public MirrorMaskDialog maskDialog;

    public WebViewContainer getWebViewContainer() {
        return webViewContainer;
    }

    public BrowserViewContainer getBrowserViewContainer() {
        return browserViewContainer;
    }

    public void setBrowserViewContainer(BrowserViewContainer browserViewContainer) {
        this.browserViewContainer = browserViewContainer;
    }

    public void setWebViewContainer(WebViewContainer webViewContainer) {
        this.webViewContainer = webViewContainer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setOnWebViewLifeCycleListener(OnWebViewLifeCycleListener listener) {
        // contains compares with equals, so a listener already present is not added a second time.
        if (!lifeCycleListeners.contains(listener)) {
            lifeCycleListeners.add(listener);
        }
    }

    public void removeOnWebViewLifeCycleListener(OnWebViewLifeCycleListener listener) {
        if (lifeCycleListeners.contains(listener)) {
            lifeCycleListeners.remove(listener);
        }
    }

    public List<OnWebViewLifeCycleListener> getOnWebViewLifeCycleListener() {
        // Returns the list itself, so additions or removals by the caller change the registered
        // set.
        return lifeCycleListeners;
    }

    public void setOnCardClickListener(OnCardClickListener listener) {
        cardClickListener = listener;
    }

    public OnCardClickListener getOnCardClickListener() {
        return cardClickListener;
    }

    @NonNull
    public static synchronized WebviewContainManager getInstance() {
        if (instance == null) {
            instance = new WebviewContainManager();
        }
        return instance;
    }

    public void showDialog(Context context) {
        // The factory may return null, in which case nothing is shown and maskDialog stays null.
        maskDialog = DialogFactory.createCarDialog(context, MirrorMaskDialog.class);
        if (maskDialog != null) {
            maskDialog.setActionListener(new StandardOnActionListener() {
                @Override
                public void onEnterClick() {
                    super.onEnterClick();
                }
            });
            // Back presses and taps outside do not close the dialog.
            maskDialog.setCancelable(false);
            maskDialog.setCanceledOnTouchOutside(false);
            maskDialog.show();
            // The dismiss listener is attached after show; on dismiss it clears maskDialog and
            // notifies the card-click listener through the shared instance.
            maskDialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(int flag) {
                    L.ps("WebviewContainManager", "onDismiss()");
                    maskDialog = null;
                    if (WebviewContainManager.getInstance().getOnCardClickListener() != null) {
                        WebviewContainManager.getInstance().getOnCardClickListener().onLayerDestroy();
                    }
                }
            });
        }
    }

    public void disMissDialog() {
        // Does nothing when no dialog is held; this method leaves maskDialog set, and clearing it
        // is left to the dismiss listener installed in showDialog.
        if (maskDialog != null) {
            maskDialog.dismiss();
        }
    }
}
