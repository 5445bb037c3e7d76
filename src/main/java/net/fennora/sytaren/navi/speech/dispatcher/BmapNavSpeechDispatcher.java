package net.fennora.sytaren.navi.speech.dispatcher;

import android.app.Application;

import androidx.annotation.NonNull;

import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.SuggestionNode;
import net.sytaren.baidumap.utils.BdFlowManager;
import net.sytaren.baidumap.utils.BdNaviDataManager;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.view.BaiduMapChoiceViewProxy;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.utils.L;

/**
 * Function: 百度语音规划路线模块
 */

public class BmapNavSpeechDispatcher extends BaseSpeechDispatcher
        implements BMapBridge.RoutePlanListener, EngineBaiduBridge.onShowListener, BMapBridge.OnNaviStatusCallback {
    public static BmapNavSpeechDispatcher instance;
    /**
     * Lazily creates the shared dispatcher on first call.
     */
    public static BmapNavSpeechDispatcher getDispatcher() {
        if (instance == null) {
            synchronized (BmapNavSpeechDispatcher.class) {
                instance = new BmapNavSpeechDispatcher();
            }
        }
        return instance;
    }

    /**
     * Protocol callbacks (onShow, onRefuse) are wired here only when Baidu is enabled.
     */
    public BmapNavSpeechDispatcher() {
        if (NaviBridge.getImpl().enableBaidu()) {
            EngineBaiduBridge.getImpl().setOnNaviProtocolListener(this);
        }
    }

    /**
     * Listens to the Baidu route planning and navigation status until the voice session ends.
     */
    public final void registerBaiduNaviCallBack() {
        BdNaviDataManager.get().registerNaviStatusCallback(this);
        BMapBridge.get().registerRoutePlanListener(this);
        VoicePresenter.getPresenter().addOnDestroy(this::unregisterBaiduNaviCallBack);
    }

    /**
     * Undoes registerBaiduNaviCallBack and runs as the presenter's destroy hook added there.
     */
    public final void unregisterBaiduNaviCallBack(){
        BdNaviDataManager.get().unregisterNaviStatusCallback(this);
        BMapBridge.get().unregisterRoutePlanListener(this);
        BdFlowManager.get().callBackWhenVoiceDestroy();
    }

    /**
     * Reports the route-plan exit to the status listener before stopping navigation.
     */
    public void cancelNavi() {
        BdNaviDataManager.get().getNaviStatusListener().onExitRoutePlan();
        BMapBridge.get().stopNavigation(BMapBridge.StopType.CLICK);
    }


    /**
     * A selected index of -2 does nothing and calls no listener. A proxy result of -1 reports
     * failure and registers nothing. Success registers callbacks but does not call the listener
     * here.
     */
    @Override
    public void doPlaning(@NonNull VoiceSlaver.ProcessResult result, onPlanResultListener listener) {
        int choiceItem = result.getSelectedIndexFromDialog();
        if (choiceItem != -2){
            int index = BaiduMapChoiceViewProxy.getProxy().setSelectedItemByVoice(choiceItem);
            if (index == -1) {
                listener.onFail(index, MainApplication.getInstance().getString(R.string.plan_route_failure));
                return;
            }
            registerBaiduNaviCallBack();
        }
    }

    @Override
    public void doPlaning(NaviSpeechItem item, onPlanResultListener listener) {
        // A null subtitle becomes an empty description.
        SuggestionNode node = new SuggestionNode.Builder().name(item.getTitle())
                .description(item.getSubTitle() == null? "": item.getSubTitle()).latitude(item.getLat()).longitude(item.getLng()).build();
        int index = BaiduMapChoiceViewProxy.getProxy().setSelectedItemByVoice(node);
        if (index == -1) {
            listener.onFail(index, MainApplication.getInstance().getString(R.string.plan_route_failure));
            return;
        }
        registerBaiduNaviCallBack();
    }

    @Override
    public void onRoutePlanSuccess() {
        // Only logs the plan info; no action follows.
        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
        L.d("BmapSpeechDispatcher", "onRoutePlanSuccess  + routePlanInfo = " + routePlanInfo + ", listener = " + (null));
        if (routePlanInfo != null) {
            BMapBridge.RoutePlanType type = BMapBridge.RoutePlanType.DEFAULT;
        }
    }

    /**
     * The failure message is spoken only for speech-started plans, and the dialog closes once
     * playback moves past Start.
     */
    @Override
    public void onRoutePlanFailed(BMapBridge.RoutePlanError errorCode) {
        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
        L.d("BmapSpeechDispatcher", "onRoutePlanFailed errorCode = " + errorCode);
        if (routePlanInfo != null && routePlanInfo.routePlanType == BMapBridge.RoutePlanType.SPEECH) {
            DismissDialogTtsEntry entry = new DismissDialogTtsEntry(errorCode.errorMsg);
            TTSPresenter.getPresenter(MainApplication.getInstance()).
                    addEntry(entry);
            VoiceStateProxy.get().onlyReadAction(entry.ttsContentHead());
        }
    }

    /**
     * Speech sources -100 and 1 always show the navi view. Other sources skip it while the car
     * connection reports connecting.
     */
    @Override
    public void onNaviStart(BMapBridge.StartType startType) {
        Application application = MainApplication.getInstance();
        int from = VoicePresenter.getPresenter().getSpeechFrom();
        if ((from != -100 && from != 1)
                && PXCService.getInstance(application).getPXCForCar().isConnecting()){
            return;
        }
        BaiduMapChoiceViewProxy.getProxy().showNaviView();
    }

    @Override
    public void onNaviExit(BMapBridge.StopType stopType) {
    }

    @Override
    public void onExitRoutePlan() {
    }

    @Override
    public void onHomeClick(int backFrom) {
    }

    /**
     * For speech-started plans, asks the user to read the instruction first, then closes the
     * dialog after playback.
     */
    @Override
    public void onShow(boolean isShown) {
        L.d("BmapSpeechDispatcher", "onShow navi protocol");
        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
        if (routePlanInfo != null && routePlanInfo.routePlanType == BMapBridge.RoutePlanType.SPEECH) {
            String notifyContent = MainApplication.getInstance().getString(R.string.please_read_instruction_first);
            DismissDialogTtsEntry entry = new DismissDialogTtsEntry(notifyContent);
            TTSPresenter.getPresenter(MainApplication.getInstance()).
                    addEntry(entry);
            VoiceStateProxy.get().onlyReadAction(entry.ttsContentHead());
        }
    }

    @Override
    public void onRefuseProtocol() {
    }

    /**
     * Closes the speech dialog only when the plan was started by speech.
     */
    @Override
    public void onRefuse() {
        BMapBridge.RoutePlanInfo routePlanInfo = BMapBridge.get().getRoutePlanInfo();
        if (routePlanInfo != null && routePlanInfo.routePlanType == BMapBridge.RoutePlanType.SPEECH) {
            VoiceBridge.getImpl().dismissSpeechDialog();
        }
    }
	
	/**
	 * Each call adds another destroy hook, so the unregister runs once per registration when the
	 * presenter is destroyed.
	 */
	public void registerBaiduNaviCallBack() {
        BMapBridge.get().registerRoutePlanListener(this);
        BdNaviDataManager.get().registerNaviStatusCallback(this);
        VoicePresenter.getPresenter().addOnDestroy(BmapNavSpeechDispatcher.this::unregisterBaiduNaviCallBack);
    }
}
