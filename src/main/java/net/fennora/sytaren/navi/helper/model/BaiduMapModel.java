/*
 * Runs a blocking voice-driven place search through the map SDK and turns its asynchronous
 * callbacks into a list of speech items. getNearbyByAddress stops navigation and brings the map
 * forward according to the speech source and top layer. It then arms the shared listener with a
 * fresh list and a one-shot latch, starts one of three searches, and waits up to ten seconds for
 * the listener, a voice clear task or the timeout to release it. The list is returned only when a
 * current area code is known.
 */
package net.fennora.sytaren.navi.helper.model;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import net.sytaren.baidumap.inter.OnSuggestionListener;
import net.sytaren.baidumap.model.SuggestionNode;
import net.sytaren.baidumap.utils.BdFlowManager;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.baidumap.layer.BaiduMapLayer;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.BMapEngineBridge;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.model.SpeechList;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.L;

public class BaiduMapModel {

    /**
     * Shared by every call and rebound by init before each search, so a callback arriving late for
     * an earlier request writes into whichever list is bound at that moment.
     */
    public final BaiduOnSuggestionListener suggestionListener = new BaiduOnSuggestionListener();

    public List<NaviSpeechItem> getDestinationBySpeech(String destination) {
        // Passing 35001 as the distance makes getNearbyByAddress run the plain suggestion search,
        // which ignores the empty position.
        return getNearbyByAddress("", destination, 35001);
    }

    public List<NaviSpeechItem> getNearbyByPoiSpeech(String position, String name, int distance) {
        return getNearbyByAddress(position, name, distance);
    }

    //"CURRENT_ORI_LOC" 当前位置
    public SpeechList<NaviSpeechItem> getNearbyByAddress(String position, String name, int distance) {
        L.d("BaiduMapModel", "getNearbyByAddress poiName = " + name + " ,position = " + position + ",nearbyMetre = " + distance);
        SpeechList<NaviSpeechItem> speechList = new SpeechList<>();
        // Counted down once, by the listener's result or error callback or by the clear task
        // registered below.
        CountDownLatch latch = new CountDownLatch(1);
        int from = VoicePresenter.getPresenter().getSpeechFrom();
        Layer layer = LayerManager.get().getTop();
        L.d("BaiduMapModel", "from:" + from + " , topLayer:" + layer);

        BMapBridge.get().stopNavigation(BMapBridge.StopType.SPEECH);

        // A source of -100 or 1 shows the map view directly; otherwise a map layer already on top
        // is reused, and a new one replaces all layers unless isMoto holds without isTwicc.
        if (from == -100 || from == 1) {
            CBThreadPoolExecutor.runOnMainThread(() -> BMapEngineBridge.getImpl().showBaiduMapView());
        } else {
            if(layer instanceof BaiduMapLayer){
                ((BaiduMapLayer)layer).popReserveFollow();
            } else {
                if(!ConnectHelper.isMoto() || ConnectHelper.isTwicc()) {
                    CBThreadPoolExecutor.runOnMainThread(() -> LayerManager.get().replaceAll(new BaiduMapLayer()));
                }
            }
        }

        // init must run before registration so callbacks see this call's list and latch; the
        // position passed as tag is not stored.
        suggestionListener.init(speechList, latch, position);
        BdFlowManager.get().registerSearchListener(suggestionListener);

        // For example, a source of 1 on a connection where isMoto is false gives platform source
        // 1, while -100 gives 0 whatever the connection.
        int platSource;
        if (from == -100) {
            platSource = 0;
        } else if (ConnectHelper.isMoto()) {
            platSource = 2;
        } else {
            platSource = 1;
        }
        // 35001 selects the suggestion search; a null, empty or CURRENT_ORI_LOC position searches
        // near the current location; any other position searches around that position.
        if (distance == 35001) {
            BdFlowManager.get().searchSuggestion(name, platSource);
        } else if (position == null || position.isEmpty() || position.equals("CURRENT_ORI_LOC")) {
            BdFlowManager.get().getNearAddress(name, platSource);
        } else {
            BdFlowManager.get().getObjectiveAdress(name, platSource, position);
        }
        try {
            // Counting down only while the latch is held lets a cleared voice session end the wait
            // early instead of running to the timeout.
            VoicePresenter.getPresenter().addClearTask(() -> {
                if (latch.getCount() > 0) {
                    L.d("BaiduMapModel", "clear latch = " + latch.getCount());
                    latch.countDown();
                }
            });
            VoicePresenter.getPresenter().addOnDestroy(destroyRunnable);
            // The timeout result is not checked, and an interrupt is only logged, so in both cases
            // the code goes on with whatever the listener has written so far.
            latch.await(10000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            L.e("BaiduMapModel", e);
        }
        String adCode = BdLocationManager.get().getCurrentAdCode();
        // Without an area code the list is marked as a location error and null is returned; with
        // one and a non-empty list both flags are cleared, and an empty list keeps its flags
        // unchanged.
        if (adCode == null) {
            speechList.setLocationError(true);
            speechList.setTimeOut(false);
        } else if(!speechList.isEmpty()){
            speechList.setLocationError(false);
            speechList.setTimeOut(false);
        }
        L.d("BaiduMapModel", "getNearbyByAddress = " + speechList.size() + ",adCode = " + adCode);
        return adCode == null ? null : speechList;
    }

    /**
     * Ends the SDK search when the voice session is destroyed and removes itself, so each
     * registration runs it once.
     */
    public final Runnable destroyRunnable = new Runnable() {
        @Override
        public void run() {
            L.d("BaiduMapModel", "VoiceDestroyRunnable");
            BdFlowManager.get().searchPoiFinish();
            VoicePresenter.getPresenter().removeOnDestroyRunnable(this);
        }
    };

    public class BaiduOnSuggestionListener implements OnSuggestionListener {

        public CountDownLatch latch;

        public SpeechList<NaviSpeechItem> results;

        @Override
        public void OnSuggestionStart(String keyWord) {
            L.d("BaiduMapModel", "OnSuggestionStart ");
        }

        public void init(@NonNull SpeechList<NaviSpeechItem> results, CountDownLatch latch, String tag) {
            this.latch = latch;
            this.results = results;
        }

        @Override
        public void OnSuggestionResult(String keyWord, ArrayList<SuggestionNode> list) {
            L.d("BaiduMapModel", "OnSuggestionResult list = " + (list == null ? "null" : String.valueOf(list.size())));
            // Clearing first makes a repeated callback replace the entries rather than append to
            // them.
            if (results != null) {
                results.clear();
            }
            if (list != null) {
                // Null nodes are skipped without using an index, so ids stay consecutive: nodes A,
                // null, B get ids 0 and 1.
                int index = 0;
                for (SuggestionNode node : list) {
                    if (node == null) {
                        continue;
                    }
                    NaviSpeechItem item = new NaviSpeechItem();
                    item.setTitle(node.name);
                    item.setLat(node.latitude);
                    item.setLng(node.longitude);
                    item.setLocation(node.description);
                    item.setId(index);
                    results.add(item);
                    index++;
                }
            }
            results.setTimeOut(false);
            latch.countDown();
        }

        @Override
        public void OnSuggestionError(String keyWord, String error) {
            // An error adds no items; it only clears the timeout flag and releases the waiting
            // search.
            StringLogger.log("OnSuggestionError = ", error, "BaiduMapModel");
            results.setTimeOut(false);
            latch.countDown();
        }

        @Override
        public void fakeVoiceSelect(int selectedIndex) {
            VoicePresenter.getPresenter().setMultiContinueListening(true);
            SRData sr_data = new SRData();
            sr_data.setRawText("第" + (selectedIndex + 1) + "个");
            SRData.ASR_Result sr_result = new SRData.ASR_Result();
            SRData.ResultObject sr_resultObject = new SRData.ResultObject();
            sr_resultObject.setSerial(String.valueOf(selectedIndex + 1));
            sr_result.setResultObject(sr_resultObject);
            sr_data.setResult(sr_result);
            VoicePresenter.getPresenter().fakeAsrSuccess(sr_data);
        }
    }
}
