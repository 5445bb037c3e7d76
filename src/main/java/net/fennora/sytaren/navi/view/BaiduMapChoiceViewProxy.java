/*
 * Connects the speech multi-choice interface to the Baidu search flow held by BdFlowManager. Voice
 * selection, by list index or by node, marks a search POI as chosen. Each selection returns -1 on
 * failure, -2 on success when the "SHOW_NAVI_PROTOCOL_BMAP" preference is set, and 1 on success
 * otherwise. Speech-side item lists are converted back into SuggestionNode results when their size
 * changes, and paging requests are forwarded to the search manager. The speech callbacks arrive
 * only between registerSpeechChoiceAction and unRegisterSpeechChoiceAction.
 */
package net.fennora.sytaren.navi.view;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.model.SuggestionNode;
import net.sytaren.baidumap.model.SuggestionNodeResult;
import net.sytaren.baidumap.utils.BdFlowManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.bridge.BMapEngineBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.speech.dispatcher.BmapNavSpeechDispatcher;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class BaiduMapChoiceViewProxy implements SpeechChoiceActionListener {
    public static volatile BaiduMapChoiceViewProxy instance;
    /**
     * Holds the last list passed to setItemData. It is read only for its size and emptiness.
     */
    public List itemEntries = new ArrayList<>();

    public static BaiduMapChoiceViewProxy getProxy() {
        if (instance == null) {
            synchronized (BaiduMapChoiceViewProxy.class) {
                if(instance == null) {
                    instance = new BaiduMapChoiceViewProxy();
                }
            }
        }
        return instance;
    }

    @Override
    public void onVoiceState(boolean isAlive) {
        BooleanLogger.log("isAlive = ", isAlive, "BaiduMapChoiceViewProxy");
    }

    @Override
    public PageDataInfo getPageInfo() {
        return null;
    }

    @Override
    public void resetSelectIndex() {

    }

    /**
     * Unlike the int overload, this always hides the map view and does not check the speech source
     * or any result list.
     */
    public int setSelectedItemByVoice(SuggestionNode pos) {
        L.d("BaiduMapChoiceViewProxy", "setSelectedItemByVoice plan index = " + pos);
        Application application = MainApplication.getInstance();
        BdFlowManager mgr = BdFlowManager.get();
        int from = VoicePresenter.getPresenter().getSpeechFrom();
        BMapEngineBridge.getImpl().showGoneBaiduMapView();
        boolean planResult = mgr.setSearchPoiSelect(pos);
        // A missing preference reads as true, so a successful selection returns -2 by default.
        boolean showNaviProtocol = SpUtil.getBoolean(application, "SHOW_NAVI_PROTOCOL_BMAP", true);
        L.d("BaiduMapChoiceViewProxy", "setSearchPoi planResult = " + planResult + ", from = " + from);
        if (!planResult) {
            return -1;
        } else if (showNaviProtocol) {
            return -2;
        } else {
            return 1;
        }
    }


    /**
     * pos indexes the current search result's node list. Example: with 5 nodes, pos 5 or -1
     * returns -1, and pos 2 selects the third node.
     */
    public int setSelectedItemByVoice(int pos) {
        L.d("BaiduMapChoiceViewProxy", "setSelectedItemByVoice plan index = " + pos);
        Application application = MainApplication.getInstance();
        BdFlowManager mgr = BdFlowManager.get();
        SuggestionNodeResult result = mgr.getSearchPoiResult();
        int from = VoicePresenter.getPresenter().getSpeechFrom();
        if (result != null) {
            ArrayList<SuggestionNode> planList = result.getAllNodeList();
            if (planList == null) {
                L.e("BaiduMapChoiceViewProxy", "error SuggestionNode null");
                return -1;
            }
            if (pos < 0 || pos >= planList.size()) {
                L.e("BaiduMapChoiceViewProxy", "error index = " + pos + ", list = " + planList);
                return -1;
            }
            // The map view is hidden only when the speech source is neither -100 nor 1.
            if (from != -100 && from != 1) {
                BMapEngineBridge.getImpl().showGoneBaiduMapView();
            }
            boolean planResult = mgr.setSearchPoiSelect(planList.get(pos));
            boolean showNaviProtocol = SpUtil.getBoolean(application, "SHOW_NAVI_PROTOCOL_BMAP", true);
            L.d("BaiduMapChoiceViewProxy", "setSearchPoi index = " + pos + ", from = " + from);
            if (!planResult) {
                return -1;
            } else if (showNaviProtocol) {
                return -2;
            } else {
                return 1;
            }
        } else {
            // With no search result yet, the selection fails with -1.
            return -1;
        }
    }

    public void showNaviView() {
        BMapEngineBridge.getImpl().showBaiduMapContainer();
    }

    /**
     * Also registers the dispatcher's callback. The unregister method removes only this listener,
     * not that callback.
     */
    public void registerSpeechChoiceAction() {
        L.d("BaiduMapChoiceViewProxy", "registerSpeechChoiceAction");
        VoiceBridge.getImpl().registerSpeechChoiceAction(this);
        BmapNavSpeechDispatcher.getDispatcher().registerBaiduNaviCallBack();
    }

    public void unRegisterSpeechChoiceAction() {
        L.d("BaiduMapChoiceViewProxy", "unRegisterSpeechChoiceAction");
        VoiceBridge.getImpl().unRegisterMulSpeechChoiceAction(this);
    }

    @Override
    public void setItemData(List<SpeechConstant.ItemEntry> list, SpeechConstant.CustomItem item, int count, int pageCount) {
        L.d("BaiduMapChoiceViewProxy", "itemEntries.isEmpty():" + itemEntries.isEmpty() + itemEntries.isEmpty() + " ,list.size():" + list.size());
        // The first call, with itemEntries empty, and any list of the same size skip the rebuild.
        // Example: 10 stored entries and 8 new ones rebuild 8 nodes. itemEntries is replaced in
        // every case.
        if (itemEntries.isEmpty() || itemEntries.size() == list.size()) {
            L.d("BaiduMapChoiceViewProxy", "skip refush speed result");
        } else {
            ArrayList<SuggestionNode> result = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                // Every entry must be a NaviSpeechItem; any other ItemEntry type makes this cast
                // throw.
                NaviSpeechItem entry = (NaviSpeechItem) list.get(i);
                result.add(new SuggestionNode.Builder()
                        .name(entry.getTitle())
                        .description(entry.getDescription())
                        .latitude(entry.getLat())
                        .longitude(entry.getLng())
                        .build());
            }
            BdFlowManager.get().refreshResult(result);
        }
        itemEntries = list;
    }

    @Override
    public int refreshItemData(int type, int page) {
        L.ps("BaiduMapChoiceViewProxy", "refreshItemData");
        BdFlowManager mgr = BdFlowManager.get();
        SuggestionNodeResult result = mgr.getSearchPoiResult();
        if (result != null) {
            int allPageCount = result.getAllPage();
            if (allPageCount == 1) {
                return 3;
            } else {
                if (type == 1) {
                    if (!mgr.searchPoiPageDown()) {
                        return 1;
                    }
                } else if (type == -1) {
                    if (!mgr.searchPoiPageUp()) {
                        return -1;
                    }
                }
            }
        }
        return 0;
    }


    @Override
    public void setSelectedByVoice(int index) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            // Index -2 ends the multi-page selection by finishing the search. Any other index is
            // passed to the manager's int-based selection, and its result is only logged.
            if (index == -2) {
                exitSpeechMultiPage(false);
                L.d("BaiduMapChoiceViewProxy", "show index in UI = " + index);
                return;
            } else {
                BdFlowManager mgr = BdFlowManager.get();
                boolean result = mgr.setSearchPoiSelect(index);
                L.d("BaiduMapChoiceViewProxy", "show index in UI = " + index + ", selectResult = " + result);
            }

        });
    }

    @Override
    public void exitSpeechMultiPage(boolean isBackKey) {
        BdFlowManager mgr = BdFlowManager.get();
        mgr.searchPoiFinish();
    }

    @Override
    public void refreshText(String text) {
        // The text update is posted to the main thread, so it may apply after this method returns.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            BdFlowManager mgr = BdFlowManager.get();
            mgr.refreshText(text);
            L.d("BaiduMapChoiceViewProxy", "refreshText text = " + text);
        });
    }
}
