/*
 * Routes cancel, back and exit voice results, plus error or interrupting results when a listener
 * exists, to the first registered OnTxzCancelListener, with the call posted to the main thread.
 * When no listener is registered, the text falls back to TxzACMTools.doAction as a vehicle
 * command. For back and exit during split-screen projection, the fallback is a mirror back press
 * instead. Listeners are held in a synchronized Vector, and index 0 is the one that receives the
 * cancel.
 */
package net.fennora.sytaren.speech.txz.tools;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Vector;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.speech.inter.SpeechStatsAction;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.txz.OnTxzCancelListener;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.utils.L;

public class TxzCancelTool implements SpeechStatsAction {
    public Vector<OnTxzCancelListener> cancelListeners = new Vector<>();
    public Context context;

    public TxzCancelTool(Context context) {
        this.context = context;
    }

    public void addCancelListener(@NonNull OnTxzCancelListener cancelListener) {
        L.d("TxzCancelTool", "addCancelListener() ->>> listener: " + cancelListener);
        this.cancelListeners.add(cancelListener);
    }

    public void execute(@NonNull TxzShowingObject obj, boolean needExit) {
        String domain = obj.getDomain();
        String text = obj.getText();
        // Saying the back-home phrase during multi-select must not cancel the selection, so the
        // request is dropped here before any domain check.
        if (TxzBizDefault.open_page_home.matcher(text).matches() && VoicePresenter.getPresenter().isMultiSelect()) {
            L.e("TxzCancelTool", "skip cancel domain for 'back home' in multiSelect!");
            return;
        }
        if ("com.txznet.cancel".equals(domain)) {
            L.d("TxzCancelTool", "matchDomain() -> mCancelListenerContainer size: " + cancelListeners.size());
            if (cancelListeners.size() > 0) {
                // The listener is captured before posting, so removing it before the main thread
                // runs does not stop this call.
                final OnTxzCancelListener cancelListener = cancelListeners.get(0);
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    L.d("TxzCancelTool", "onDomainCancel() ->>> top: " + cancelListener);
                    cancelListener.onDomainCancel(false);
                });
                return;
            }
            // With no listener, the cancel text is tried as a vehicle command, but only while no
            // projection is connected; otherwise nothing happens.
            if (!MediaProjectService.getInstance().isProjectionConnected()) {
                TxzACMTools.getInstance(context).doAction(obj.getText());
            }
        } else if ("com.txznet.back".equals(domain) ||
                "com.txznet.exit".equals(domain) ||
                ("com.txznet.error".equals(domain) && cancelListeners.size() > 0 && cancelListeners.get(0) instanceof OnTxzCancelListener) ||
                (obj.interruptChat() && cancelListeners.size() > 0 && cancelListeners.get(0) instanceof OnTxzCancelListener)) {
            // Error and interrupting results reach this branch only when a listener is present, so
            // only back and exit can fall through to the fallbacks below.
            L.d("TxzCancelTool", "matchDomain() -> mCancelListenerContainer size: " + cancelListeners.size());
            if (cancelListeners.size() > 0) {
                final OnTxzCancelListener cancelListener = cancelListeners.get(0);
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    L.d("TxzCancelTool", "onDomainCancel() ->>> top: " + cancelListener);
                    cancelListener.onDomainCancel(false);
                });
            }else if (!(MediaProjectService.getInstance().isProjectionConnected()&&MediaProjectService.getInstance().isSplitScreenMode())){
                // Reached when projection is disconnected or not in split-screen mode; the
                // connected split-screen case presses the mirror's back instead.
                TxzACMTools.getInstance(context).doAction(obj.getText());
            }else{
                CBThreadPoolExecutor.runOnMainThread(()->LayerManager.get().pressMirrorBack());
            }
        }
    }

    public boolean matchDomain(@NonNull TxzShowingObject object) {
        // Recognizes cancel, back and exit domains, plus results that report an error with exit.
        String domain = object.getDomain();
        return ("com.txznet.cancel".equals(domain) || "com.txznet.back".equals(domain) || "com.txznet.exit".equals(domain) || object.isErrorAndExit());
    }

    public boolean needInterrupt(@NonNull TxzShowingObject object) {
        return object.interruptChat();
    }

    public void removeCancelListener(@NonNull OnTxzCancelListener cancelListener) {
        L.d("TxzCancelTool", "removeCancelListener() ->>> listener: " + cancelListener);
        this.cancelListeners.remove(cancelListener);
    }

    public void onDestroy() {
        // After this, later results fall back to the command or mirror paths, because no listener
        // remains.
        L.d("TxzCancelTool", "onDestroy() ->>> mCancelListener size: " + cancelListeners.size());
        cancelListeners.clear();
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "退出";
    }
}
