/*
 * Shows the mirror speech session: a title with the recognition state and volume, a scrolling line
 * of recognized or spoken text, and a multi-choice list for candidate results. VoicePresenter
 * drives the layer through the IVoiceView and SpeechInterface callbacks. onCreate binds the views
 * and registers the cancel and theme listeners. onResume starts the presenter, and onDestroy
 * undoes the registrations. The flags stopTts, toSwitchMultiSelect and presenterDestroyable are
 * written by callbacks and click handlers and read only in onDestroy, where they decide whether
 * the shared presenter is destroyed and whether switchEc2Background is called. The multi-choice
 * callbacks delegate to multiLayer when one exists and return fixed fallbacks otherwise.
 */
package net.fennora.sytaren.speech.mirror;

import android.app.Activity;
import android.content.Context;
import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.List;

import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.SpeechBaseLayer;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.speech.inter.IVoiceView;
import net.fennora.sytaren.speech.inter.SpeechInterface;
import net.fennora.sytaren.speech.mvw.MVWListener;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.txz.OnTxzCancelListener;
import net.fennora.sytaren.speech.view.MarqueeTextView;
import net.fennora.sytaren.speech.view.mirrortitle.MirrorSpeechTitle;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.BacKMirrorTools;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenUtils;

public class SpeechLayer extends SpeechBaseLayer implements IVoiceView, SpeechInterface, OnTxzCancelListener, MVWListener {

    public MirrorSpeechTitle speechTitle;
    public MarqueeTextView recognizedText;
    public ImageView closeButton;
    public FrameLayout container;
    /**
     * Null until supportAction builds a list, and set back to null by actionComplete(false).
     * dismissMyDialog removes the view but keeps this reference, so the next supportAction sees it
     * detached and builds a new one.
     */
    public SpeechMultiLayer multiLayer;
    /**
     * Assigned in onResume, so it is null before the first resume; titleClickListener checks for
     * that.
     */
    public VoicePresenter presenter;
    public LinearLayout speechLayout;
    public LinearLayout backgroundLayout;
    /**
     * Passed to VoicePresenter.destroy in onDestroy. actionComplete(true, needTts) sets it to
     * needTts, and dismissMyDialog sets it to false.
     */
    public boolean stopTts = true;
    /**
     * While true, onDestroy skips switchEc2Background. supportAction sets it;
     * actionComplete(true), dismissMyDialog, resetState and the close and container clicks clear
     * it.
     */
    public boolean toSwitchMultiSelect = false;
    /**
     * A tap on the title ends recognition only while the title is in state 2 and a presenter
     * exists; any other state ignores the tap.
     */
    public final OnSingleClickListener titleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if(v == speechTitle){
                if (speechTitle.getSpeechState() == 2
                        && presenter != null) {
                    presenter.endASR();
                }
            }
        }
    };

    /**
     * Back on the title ends every speech session through EngineManager, not just this layer.
     */
    public final MirrorSpeechTitle.OnMirrorSpeechActionListener titleActionListener = new MirrorSpeechTitle.OnMirrorSpeechActionListener() {
        @Override
        public void onBackClick(View v) {
            dismissAllSpeech();
        }
    };

    /**
     * Set to GLOBAL in onCreate unless the "speechSource" argument overrides it, then handed to
     * the presenter's init in onResume.
     */
    public SpeechSource source;
    /**
     * True only while onResume runs the cached-audio start, so an actionComplete(boolean) fired
     * during it returns without dismissing.
     */
    public boolean oneShotInit = false;
    /**
     * onDestroy destroys the shared presenter only while this is true. The map hand-off in
     * supportAction and onDomainCancel(false) clear it so the presenter outlives this layer.
     */
    public boolean presenterDestroyable = true;
    /**
     * Read from the "speechFrom" argument; Bundle.getInt yields 0 when the key is absent.
     */
    public int speechFrom;

    public SpeechLayer() {
    }

    @Override
    public int containerId() {
        return R.id.mirror_full_container;
    }

    @Override
    public void supportAction(String customStr, String tips, SpeechConstant.CustomItem item, List<SpeechConstant.ItemEntry> itemEntries, int src,int strategy) {
        L.p(TAG(), "supportAction = " + customStr + ",subTitle = " + tips+",customItem = "+item+",items = "+itemEntries);
        speechTitle.setSpeechState(2);
        if (MediaProjectService.getInstance().isDAProduct()) {
            DialogFactory.dismissAll();
        }
        // Removing container and letting backgroundLayout wrap its content collapses the list area
        // before the map page takes over.
        if (item != null && item.isMapType()) {
            String locationKey = item.keyWords;
            backgroundLayout.removeView(container);
            ViewGroup.LayoutParams layoutParams = backgroundLayout.getLayoutParams();
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            backgroundLayout.setLayoutParams(layoutParams);
            // With VR show text supported and the proxy waiting to layer, the session is ended
            // here but the presenter is kept alive and the switch is flagged. onDestroy then
            // neither destroys the presenter nor calls switchEc2Background.
            if (PXCService.getInstance(getContext()).getPXCForCar().isSupportSpeechVrShowText()&&
                    VoiceStateProxy.get().isWaitToLayer()) {
                presenterDestroyable = false;
                toSwitchMultiSelect = true;
                EngineManager.dismissAllSpeech();
            }
            VoiceBridge.getImpl().toSpeechSpecialMulSelectPage(locationKey, itemEntries, item, src);
            return;
        }

        // Reusing an attached list avoids stacking a second one. A list removed by
        // exitSpeechMultiPage is no longer attached, so it is replaced.
        if(multiLayer != null && multiLayer.isAttachedToWindow()){
            multiLayer.setItemData(itemEntries, item, src,strategy);
        }else{
            multiLayer = new SpeechMultiLayer(getContext(), item, itemEntries);
            multiLayer.setItemData(itemEntries, item, src,strategy);
            // A container click ends the session through SpeechLayerClickListener, so container
            // clicks are disabled while the list covers it; actionComplete(false) turns them back
            // on.
            container.setClickable(false);
            container.addView(multiLayer);
            adjustLayoutForTitle();
            View layout = multiLayer;
            if(layout != null){
                layout.clearAnimation();
                // Y moves from one full height of the list below its place (1.0 of self) to 0 over
                // 400 ms. fillAfter keeps the list at its end position.
                TranslateAnimation translateAnimation = new TranslateAnimation(
                        Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
                translateAnimation.setDuration(400);
                translateAnimation.setFillAfter(true);
                layout.startAnimation(translateAnimation);
            }

        }
        // Same test as the map branch, but here the switch is only flagged and
        // presenterDestroyable is left as it is.
        if (PXCService.getInstance(getContext()).getPXCForCar().isSupportSpeechVrShowText()&&
                VoiceStateProxy.get().isWaitToLayer()) {
            toSwitchMultiSelect = true;
        }
        if (PXCService.getInstance(getContext()).getPXCForCar().isSupportSpeechVrShowText()) {
            backgroundLayout.setBackgroundColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_dock));
        }

        // Applies the current theme to the list whether it was just built or reused.
        if(multiLayer != null) {
            multiLayer.onThemeChanged(ThemeManager.get().getTheme(getContext()));
        }

    }

    @Override
    public void unsupportAction(String customStr, String tips, int src, String extraStr) {
        L.p(TAG(), "unsupportAction = " + tips);
        speechTitle.setSpeechState(2);
        recognizedText.setScrollText(tips, 1);
    }

    @Override
    public void recognizedSuccess(String result) {
        L.p(TAG(), "recognizedSuccess = " + result);
        speechTitle.setSpeechState(1);
        recognizedText.setScrollText(result, 2);
    }

    @Override
    public void onlyReadAction(String readText) {
        L.d(TAG(), "onlyReadAction = " + readText);
        speechTitle.setSpeechState(2);
        recognizedText.setScrollText(readText, 1);
    }

    @Override
    public void monitorSelect(boolean result) {
        L.p(TAG(), "monitorSelect = ");
        recognizedText.setScrollText("", 2);
        speechTitle.setSpeechState(0);
    }

    @Override
    public void recognizing() {
        L.p(TAG(), "recognizing = ");
        speechTitle.setSpeechState(1);
        recognizedText.setScrollText("", 2);
    }

    @Override
    public void recognized(String text, int source) {
        L.p(TAG(), "recognized = " + text);
        speechTitle.setSpeechState(1);
        recognizedText.setScrollText(text, 1);
    }

    @Override
    public void monitoring(int soundwave) {
        speechTitle.setSpeechState(0);
        // The volume is forwarded on every call while the title is held in state 0.
        speechTitle.setVoiceVolume(soundwave);
    }

    @Override
    public void actionComplete(boolean result) {
        // Success through this overload always passes needTts false, so stopTts becomes false
        // before the dismissal.
        if (oneShotInit){
            L.e(TAG(),"oneShotInit skip destroy");
            return;
        }
        actionComplete(result,false);
    }

    @Override
    public void actionComplete(boolean result, boolean needTts) {
        L.p(TAG(), "actionComplete = " + result+",stopTTS:"+needTts);
        if (result) {
            toSwitchMultiSelect =false;
            stopTts = needTts;
            dismissAllSpeech();
        } else {
            if (multiLayer != null) {
                adjustLayoutForTitle();
                multiLayer.exitSpeechMultiPage(false);
                container.setClickable(true);
                multiLayer = null;
            }
        }
    }

    @Override
    public List<String> getMvwWords() {
        if (multiLayer != null) {
            return multiLayer.getMvwWords();
        }
        return null;
    }

    @Override
    public boolean mvwSuccess(String nlp, IProcessInterceptor interceptor) {
        if (multiLayer != null) {
            return multiLayer.mvwSuccess(nlp,interceptor);
        }
        return false;
    }

    @Override
    public String getStatFriendlyName() {
        if (multiLayer != null) {
            return multiLayer.getStatFriendlyName();
        }
        return "";
    }

    @Override
    public boolean speechSelect(int pos) {
        L.p(TAG(), "speechSelect = " + pos);
        if(multiLayer != null) {
            multiLayer.setSelectedByVoice(pos);
        }
        return true;
    }

    @Override
    public int getMulItemCount() {
        if (multiLayer != null) {
            return multiLayer.getPageInfo().countInPage;
        }
        return 4;
    }

    @Override
    public int getPageVoiceType() {
        return 0;
    }

    @Override
    public int getLayoutId() {
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_speech_land;
        } else {
            return R.layout.layer_speech_port;
        }
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        speechTitle = view.findViewById(R.id.mirror_tittle);
        container = view.findViewById(R.id.space);
        recognizedText = view.findViewById(R.id.tv_recognized);
        closeButton = view.findViewById(R.id.iv_close);
        speechLayout = view.findViewById(R.id.ll_speech);
        backgroundLayout = view.findViewById(R.id.ll_bg);

        // The close button and container share one listener instance, which handles only those two
        // views.
        SpeechLayerClickListener clickListener = new SpeechLayerClickListener(this);
        container.setOnClickListener(clickListener);
        closeButton.setOnClickListener(clickListener);

        speechTitle.setOnClickListener(titleClickListener);
        speechTitle.setOnActionListener(titleActionListener);

        source = SpeechSource.GLOBAL;
        // Without arguments, source stays GLOBAL and speechFrom stays 0.
        BaseBundle data = getArguments();
        if (data != null) {
            source = SpeechSource.getSourceFromString(data.getString("speechSource", source.getValue()));
            speechFrom = data.getInt("speechFrom");
            // Passes false to setTrueMirror and brings the app to the foreground if it is in the
            // background. On a DA product with at most one layer, it also calls
            // switchEc2Background.
            if (data.getBoolean("needTrueMirror", false)) {
                MediaProjectService.getInstance().setTrueMirror(false);
                CheckFrontAppUtils.switchForegroundIfOnBackground();
                if (MediaProjectService.getInstance().isDAProduct()&& LayerManager.get().getLayerCount() <= 1) {
                    PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().switchEc2Background("switchTrueMirror -- getLayerCount() <= 1 ");
                }
            }
        }
        adjustLayoutForTitle();
        speechTitle.setSpeechState(2);
        // The close button is hidden when Bluetooth voice is supported and the layer is not hosted
        // in an Activity context.
        if (EngineManager.getSettings().supportBluetoothVoice() && !(getContext() instanceof Activity)) {
            closeButton.setVisibility(View.GONE);
        }
        // Both registrations are undone in onDestroy.
        EngineManager.getInstance().addCancelListener(this);
        ThemeManager.get().addThemeChangeListener(getContext(), this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EngineManager.getInstance().removeCancelListener(this);
        VoiceStateProxy.get().setWaitToAddLayer(false);
        L.d(TAG(), "destroyVoicePresenter: " +
                presenterDestroyable+ ",toSwitchMulSel = " +toSwitchMultiSelect);
        if (MediaProjectService.getInstance().isDAProduct() &&
                !toSwitchMultiSelect&&LayerManager.get().getLayerCount() == 0) {
            PXCService.getInstance(getContext()).getPXCForCar().switchEc2Background("SpeechLayer --onDestroy ");
        }
        if (presenterDestroyable && VoicePresenter.getPresenter().isAlive()) {
            VoicePresenter.getPresenter().destroy(stopTts);
        }
        ThemeManager.get().removeThemeChangeListener(this);
    }

    @Override
    public void onDomainCancel(boolean cancel) {
        // The cancel value decides whether the back press that removes this layer also destroys
        // the presenter in onDestroy.
        this.presenterDestroyable = cancel;
        LayerManager.get().pressMirrorBack();
    }

    @Override
    public boolean goneTop() {
        return false;
    }

    @Override
    public void initFailed() {
        // Shows a toast and deletes the MD5 file through IFlytekUnZipUtil.
        MToast.show(R.string.speech_init_failed);
        IFlytekUnZipUtil.deleteMd5File();
    }

    @Override
    public void hiddenSpeechImage() {
        L.p(TAG(), "hiddenSpeechImage");
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is fetched again on every resume rather than kept from onCreate.
        presenter = VoicePresenter.getPresenter();
        if (presenter != null) {
            // Source 32 starts recognition directly from the cached audio passed in the arguments
            if (speechFrom == 32 && getArguments() != null) {
                // oneShotInit is raised around init and startASR and lowered afterwards, so
                // completions fired synchronously inside them do not dismiss the layer. cacheByte
                // is null when the key is absent.
                oneShotInit = true;
                presenter.initWithoutUI(getContext(), VoiceStateProxy.get(), source, speechFrom);
                byte[] byteArray = getArguments().getByteArray("cacheByte");
                presenter.startASR(byteArray, 16000, 1);
                oneShotInit = false;
            } else {
                // Initializes only if the presenter is not alive and the proxy is not waiting to
                // layer, so resuming over a running session does not start it again.
                if (!VoicePresenter.getPresenter().isAlive() && !VoiceStateProxy.get().isWaitToLayer()) {
                    presenter.init(getContext(), VoiceStateProxy.get(), source, speechFrom);
                }
            }
        }
        // The public field is copied to a local so the null check and the call use the same
        // listener.
        OnResumeListener resumeListener = this.resumeListener;
        if (resumeListener != null) {
            resumeListener.onResume();
        }
        BacKMirrorTools.Companion.stopSafeDriveOverlay();
        VoiceStateProxy.get().onVoiceState(true);
        // On LHU the soft keyboard is hidden using the window token of the speech layout.
        if (Config.isLHU()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(speechLayout.getRootView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public void dismissMyDialog() {
        L.p(TAG(), "dismissMyDialog = ");
        stopTts = false;
        toSwitchMultiSelect = false;
        presenterDestroyable = true;
        if (multiLayer != null) {
            multiLayer.exitSpeechMultiPage(false);
        }
    }

    @Override
    public void resetMultiDialog() {
        L.p(TAG(), "resetMultiDialog = ");
        if (multiLayer != null) {
            multiLayer.resetSelectIndex();
        }
    }

    @Override
    public int refreshMultiDialog(int nextAction, int multiIndex) {
        L.p(TAG(), "refreshMultiDialog = "+multiIndex);
        if (multiLayer != null) {
            int currentPage =multiLayer.refreshItemData(nextAction, multiIndex);
            if (currentPage != 0) {
                speechTitle.setSpeechState(2);
            }
            return currentPage;
        } else {
            return -2;
        }
    }

    /**
     * Package-private so SpeechLayerClickListener can end the session. It logs the proxy's wait
     * flag before dismissing everything through EngineManager.
     */
    void dismissAllSpeech() {
        L.d(TAG(), "isWaitToMap = " + VoiceStateProxy.get().isWaitToLayer());
        EngineManager.dismissAllSpeech();
    }

    @Override
    public void resetState() {
        super.resetState();
        // Also clears the multi-select switch, so a reset layer's onDestroy can call
        // switchEc2Background again.
        toSwitchMultiSelect =false;
    }

    /**
     * Null when no list is shown.
     */
    public PageDataInfo getPageInfo() {
        if (multiLayer != null) {
            return multiLayer.getPageInfo();
        }
        return null;
    }

    /**
     * Called at the end of the presenter setup in onResume; set through setOnResumeListener.
     */
    public OnResumeListener resumeListener;


    public void setOnResumeListener(OnResumeListener onResumeListener) {
        this.resumeListener = onResumeListener;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        recognizedText.setTextColor(theme.color(R.color.c_t1));
        speechLayout.setBackgroundColor(theme.color(R.color.voice_bg));
        closeButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_icon_speech_cancel));
        speechTitle.onThemeChanged(theme);
        if(multiLayer != null){
            multiLayer.onThemeChanged(theme);
        }

        // The background drawable changes only with VR show text support: the phone variant is
        // used in an Activity context and the default one otherwise.
        if(PXCService.getInstance(getContext()).getPXCForCar().isSupportSpeechVrShowText()){
            if(getContext() instanceof  Activity){
                backgroundLayout.setBackground(theme.drawable(getContext(),R.drawable.theme_bg_layer_default_phone));
            }else {
                backgroundLayout.setBackground(theme.drawable(getContext(),R.drawable.theme_bg_layer_default));
            }
        }
    }

    public interface OnResumeListener {
        void onResume();
    }

    @Override
    @NonNull
    public String TAG() {
        return "SpeechLayer";
    }

    /**
     * Has an effect only with VR show text support: it hides speechLayout and gives container a 24
     * dp top margin. Fixed values make repeated calls harmless. The cast assumes container sits in
     * a LinearLayout.
     */
    private void adjustLayoutForTitle(){
        if (PXCService.getInstance(getContext()).getPXCForCar().isSupportSpeechVrShowText()) {
            speechLayout.setVisibility(View.GONE);

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
            params.topMargin = ScreenUtils.dp2px(getContext(),24);
            container.setLayoutParams(params);
        }
    }
}
