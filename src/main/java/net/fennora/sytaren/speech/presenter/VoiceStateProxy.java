/*
 * Routes speech-engine UI callbacks to whichever speech view is active at the moment of each call,
 * through a single shared instance. `currentView()` picks the target fresh on every callback, so a
 * layer pushed or popped mid-session changes where later events land. Registered
 * `SpeechChoiceActionListener`s from `VoiceBridge` take priority over the view for selection,
 * paging and dialog dismissal. `initVoice` reads the launch bundle, starts the presenter and
 * broadcasts a voice-active state to listeners. `actionComplete` later broadcasts the inactive
 * state.
 */
package net.fennora.sytaren.speech.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.view.MirrorSafeDriveDialog;
import net.fennora.sytaren.common.view.SafeDriverDialogInterface;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.SpeechFragment;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.IVoiceView;
import net.fennora.sytaren.speech.mirror.CircleSlideSpeechLayer;
import net.fennora.sytaren.speech.mirror.SlideSpeechLayer;
import net.fennora.sytaren.speech.mirror.SpeechLayer;
import net.fennora.sytaren.utils.L;

public class VoiceStateProxy implements IVoiceView {
    public static VoiceStateProxy instance;
    /**
     * Last-resort target returned by `currentView()` when neither a speech layer nor the speech
     * fragment is present, so forwarded calls always have a receiver.
     */
    public final DefaultVoiceView defaultView = new DefaultVoiceView();
    /**
     * Set through `setWaitToAddLayer` and cleared by `resetWaitState`; only exposed through
     * `isWaitToLayer` within this class.
     */
    public boolean waitToLayer;

    /**
     * Lazily creates the shared instance, checking again inside the class lock so concurrent first
     * callers end up with one object.
     */
    public static VoiceStateProxy get() {
        if (instance == null) {
            synchronized (VoiceStateProxy.class) {
                if (instance == null) {
                    instance = new VoiceStateProxy();
                }
            }
        }
        return instance;
    }

    public boolean isWaitToLayer() {
        return waitToLayer;
    }

    public void setWaitToAddLayer(boolean wait) {
        this.waitToLayer = wait;
        // Entering the waiting state closes a currently shown `MirrorSafeDriveDialog`, passing
        // false to its dismiss; other `SafeDriverDialogInterface` implementations are left open.
        if (wait) {
            SafeDriverDialogInterface safeDriverDialogInterface = MirrorSafeDriveDialog.getShowing();
            if (safeDriverDialogInterface instanceof MirrorSafeDriveDialog) {
                ((MirrorSafeDriveDialog) safeDriverDialogInterface).dismiss(false);
            }
        }
    }

    public void resetWaitState() {
        waitToLayer = false;
    }

    /**
     * Resolution order is the engine's top layer if it is one of the three speech layer types,
     * then a fragment tagged "SpeechFragment", then `defaultView`. Every forwarding method calls
     * this per event rather than caching the result.
     */
    public final IVoiceView currentView() {
        SpeechBaseLayer top = EngineManager.getTop();
        if (top instanceof SpeechLayer) {
            return (SpeechLayer) top;
        } else if (top instanceof SlideSpeechLayer) {
            return (SlideSpeechLayer) top;
        } else if (top instanceof CircleSlideSpeechLayer) {
            return (CircleSlideSpeechLayer) top;
        }
        Fragment fragment = ActivityBridge.getImpl().findFragmentByTag("SpeechFragment");
        if (fragment instanceof SpeechFragment) {
            return (SpeechFragment) fragment;
        }
        return defaultView;
    }

    @Override
    public void onInit() {
        // The view is initialised before the bridge is told speech has initialised.
        currentView().onInit();
        VoiceBridge.getImpl().onSpeechInit();
    }

    @Override
    public void initFailed() {
        currentView().initFailed();
    }

    @Override
    public void recognizing() {
        currentView().recognizing();
    }

    @Override
    public void recognized(String text, int time) {
        currentView().recognized(text, time);
    }

    @Override
    public void recognizedSuccess(String text) {
        currentView().recognizedSuccess(text);
    }

    @Override
    public void supportAction(String action, String result, SpeechConstant.CustomItem customItem, List<SpeechConstant.ItemEntry> items, int curIndex, int duration) {
        currentView().supportAction(action, result, customItem, items, curIndex, duration);
    }

    @Override
    public void onlyReadAction(String readText) {
        currentView().onlyReadAction(readText);
    }

    /**
     * With any choice listener registered, the index goes to every non-null listener and the
     * method returns false. Only with an empty list does the current view decide and return the
     * result.
     */
    @Override
    public boolean speechSelect(int index) {
        IVoiceView curView = currentView();
        List<SpeechChoiceActionListener> listeners = VoiceBridge.getImpl().getChoiceListener();
        L.d("VoiceStateProxy", "speechSelect = " + index);
        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                SpeechChoiceActionListener listener = listeners.get(i);
                if (listener != null) {
                    listener.setSelectedByVoice(index);
                }
            }
        } else {
            return curView.speechSelect(index);
        }
        return false;
    }

    @Override
    public void monitoring(int db) {
        currentView().monitoring(db);
    }

    @Override
    public void monitorSelect(boolean hide) {
        currentView().monitorSelect(hide);
    }

    @Override
    public void unsupportAction(String action, String result, int errorCode, String errorReason) {
        currentView().unsupportAction(action, result, errorCode, errorReason);
    }

    @Override
    public void resetMultiDialog() {
        currentView().resetMultiDialog();
    }

    /**
     * When listeners exist, each non-null one refreshes, but only the value from the last non-null
     * listener is returned. If every entry is null the result stays 0.
     */
    @Override
    public int refreshMultiDialog(int pageNum, int itemCount) {
        IVoiceView curView = currentView();
        List<SpeechChoiceActionListener> listeners = VoiceBridge.getImpl().getChoiceListener();
        int itemSize = 0;
        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                SpeechChoiceActionListener listener = listeners.get(i);
                if (listener != null) {
                    itemSize = listener.refreshItemData(pageNum, itemCount);
                }
            }
        } else {
            itemSize = curView.refreshMultiDialog(pageNum, itemCount);
        }
        return itemSize;
    }

    @Override
    public int getMulItemCount() {
        IVoiceView curView = currentView();
        List<SpeechChoiceActionListener> listeners = VoiceBridge.getImpl().getChoiceListener();
        if (listeners.size() > 0) {
            // The fresh `PageDataInfo` is the fallback when every listener entry is null;
            // otherwise the last non-null listener's page info supplies `countInPage`.
            PageDataInfo pageDataInfo = new PageDataInfo();
            for (int i = 0; i < listeners.size(); i++) {
                SpeechChoiceActionListener listener = listeners.get(i);
                if (listener != null) {
                    pageDataInfo = listener.getPageInfo();
                }
            }
            return pageDataInfo.countInPage;
        } else {
            return curView.getMulItemCount();
        }
    }

    /**
     * Listeners are told to leave their multi-page state with false, the same flag
     * `dismissMyDialog` uses, whereas `destroyVoice` passes true.
     */
    @Override
    public void dismissMyDialog() {
        IVoiceView curView = currentView();
        List<SpeechChoiceActionListener> listeners = VoiceBridge.getImpl().getChoiceListener();
        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                SpeechChoiceActionListener listener = listeners.get(i);
                if (listener != null) {
                    listener.exitSpeechMultiPage(false);
                }
            }
        } else {
            curView.dismissMyDialog();
        }
    }

    @Override
    public void hiddenSpeechImage() {
        currentView().hiddenSpeechImage();
    }

    /**
     * Only the bridge is notified; the current view receives no `onDestroy` from here.
     */
    @Override
    public void onDestroy() {
        VoiceBridge.getImpl().onSpeechDestroy();

    }

    @Override
    public void actionComplete(boolean forceClose) {
        actionComplete(forceClose, false);
    }

    @Override
    public void actionComplete(boolean forceClose, boolean isForSpeech) {
        currentView().actionComplete(forceClose, isForSpeech);
        // Runs after the view has handled completion, pairing with the `onVoiceState(true)` at the
        // end of `initVoice`.
        onVoiceState(false);
    }

    public void clearAllCallBackWaitSpeechFinish() {
        VoiceBridge.getImpl().clearAllCallBackWaitSpeechFinish();
    }

    /**
     * Broadcasts the active or inactive voice state to every non-null choice listener, in list
     * order.
     */
    public void onVoiceState(boolean start) {
        List<SpeechChoiceActionListener> listeners = VoiceBridge.getImpl().getChoiceListener();
        for (int i = 0; i < listeners.size(); i++) {
            SpeechChoiceActionListener listener = listeners.get(i);
            if (listener != null) {
                listener.onVoiceState(start);
            }
        }
    }


    /**
     * Teardown order: listeners leave multi-page mode first, then completion is forced with
     * `isForSpeech` true, which also broadcasts the inactive state.
     */
    public void destroyVoice() {
        L.ps("VoiceStateProxy", "destroyVoice");
        exitSpeechMultiPage(true);
        actionComplete(true,true);
    }

    public void exitSpeechMultiPage(boolean boolean1) {
        List<SpeechChoiceActionListener> listeners = VoiceBridge.getImpl().getChoiceListener();
        for (int i = 0; i < listeners.size(); i++) {
            SpeechChoiceActionListener listener = listeners.get(i);
            if (listener != null) {
                listener.exitSpeechMultiPage(boolean1);
            }
        }
    }

    @SpeechChoiceActionListener.VoicePageTypeListener.VoicePageType
    @Override
    public int getPageVoiceType() {
        // The proxy itself always reports page type 0.
        return 0;
    }

    /**
     * A null context aborts before any state changes, so no listener hears the active state. A
     * null bundle keeps the defaults: `speechFrom` 0, the `GLOBAL` source, no true mirror.
     */
    public void initVoice(Context activity, Bundle bundle) {
        if (activity == null) {
            L.ps("VoiceStateProxy", "activity null");
            return;
        }
        boolean needTrueMirror = false;
        int speechFrom = 0;
        SpeechSource speechSource = SpeechSource.GLOBAL;
        if (bundle != null) {
            speechFrom = bundle.getInt("speechFrom");
            // The default is the current source's string value, so a missing key maps back to
            // `GLOBAL` through `getSourceFromString`.
            String source = bundle.getString("speechSource", speechSource.getValue());
            speechSource = SpeechSource.getSourceFromString(source);
            needTrueMirror = bundle.getBoolean("needTrueMirror", false);
        }
        if (needTrueMirror) {
            MediaProjectService.getInstance().setTrueMirror(false);
            ActivityBridge.getImpl().showOwnActivityIfHidden();
            // The background switch is requested only on a DA product with at most one layer. For
            // example, a layer count of 1 qualifies, 2 does not.
            if (MediaProjectService.getInstance().isDAProduct() && LayerManager.get().getLayerCount() <= 1) {
                PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().switchEc2Background("VoiceStateProxy--getLayerCount() <= 1");
            }
        }
        VoicePresenter presenter = VoicePresenter.getPresenter();
        // 32: 无界面识别，直接使用缓存的录音数据
        if (speechFrom == 32) {
            presenter.initWithoutUI(activity, VoiceStateProxy.get(), speechSource, 32);
            byte[] cacheByte = bundle.getByteArray("cacheByte");
            presenter.startASR(cacheByte, 16000, 1);
        } else {
            presenter.init(activity, this, speechSource, speechFrom);
        }
        // Sent for both start paths, after the presenter has been initialised.
        onVoiceState(true);
    }

}
