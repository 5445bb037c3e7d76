/*
 * Runs the voice-recognition screen. It reads launch arguments, inflates the speech layout and
 * sets up the shared VoicePresenter, then serves as that presenter's view, switching between the
 * wave animation, the user's recognized words and the reply text as callbacks arrive. When a
 * command yields several choices it creates or refreshes a SpeechMultiFragment held in
 * multiFragment, and forwards volume, selection and paging calls to it. The isAttached flag, set
 * in onAttach and cleared in onDetach, guards most callbacks. onDestroyView tears the presenter
 * down, unregisters the car disconnect callback and may restore true mirroring.
 */
package net.fennora.sytaren.speech;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.inter.SpeechChoiceActionListener;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.sdk_communication.RemoveableRunnable;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.speech.inter.IVoiceView;
import net.fennora.sytaren.speech.inter.SpeechInterface;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.view.VoiceView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.GlideRoundImageViewTarget;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * 语音识别控制器
 */
public final class SpeechFragment extends BaseFragment implements IVoiceView, OnWrcKeyListener, SpeechInterface {

    /**
     * Set in onAttach by casting the host, so the host must be a BaseActivity; onCreateView and
     * the listeners use it, so onAttach must run before them.
     */
    public BaseActivity activity;

    public ImageView iconView;
    public TextView selfChatView, otherChatView;
    /**
     * Starts true and is cleared in onDetach; callbacks that check it become no-ops once the
     * fragment is detached.
     */
    public boolean isAttached = true;
    public SpeechMultiFragment multiFragment;
    public VoicePresenter presenter;
    public VoiceView voiceView;
    public SpeechSource source;
    /**
     * Passed to VoicePresenter.destroy; it stays true unless actionComplete with exeFailDismiss
     * copies printAct into it.
     */
    public boolean pendingDestroy = true;
    public boolean showSimpleUI = false;
    /**
     * Read from the "speechFrom" argument, which is 0 when absent; the value 32 makes initView
     * take the path without a UI.
     */
    public int speechFrom;
    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // GLOBAL is the default, and its string value is also the fallback when the "speechSource"
        // argument is missing.
        source = SpeechSource.GLOBAL;
        Bundle args;
        if ((args = getArguments()) != null) {
           showSimpleUI = args.getBoolean("showSimpleUI", false);
           source = SpeechSource.getSourceFromString(args.getString("speechSource", source.getValue()));
           needTrueMirror = args.getBoolean("needTrueMirror", false);
           speechFrom = getArguments().getInt("speechFrom");
        }

        // Inflates with no parent, so layout params on the layout root are not applied; it uses
        // the activity set in onAttach rather than the given inflater.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_speech, null, false);
        speechView = view.findViewById(R.id.speechView);
        // Must follow argument parsing, because initView reads speechFrom and source.
        initView(speechView);
        if (showSimpleUI) {
            speechView.disablePack();
        }
        // While speech is shown, brings the host to the foreground and turns true mirroring off;
        // onDestroyView turns it back on.
        if (needTrueMirror) {
            if (mActivity instanceof BaseActivity) {
                ((BaseActivity) mActivity).switchForegroundIfOnBackground();
            }
            MediaProjectService.getInstance().setTrueMirror(false);
        }
        return view;
    }
    public net.fennora.sytaren.speech.view.SpeechView speechView;
    public boolean needTrueMirror;

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if(speechView != null){
            speechView.onThemeChanged(theme);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "SpeechFragment";
    }

    @Override
    @SpeechChoiceActionListener.VoicePageTypeListener.VoicePageType
    public int getPageVoiceType() {
        return 0;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Binds the child views and their listeners, and loads the avatar; initView calls it before
     * the presenter is set up.
     */
    public void findView(@NonNull View view) {
        ImageView speechHelpView = view.findViewById(R.id.iv_speech_help);
        speechHelpView.setOnClickListener(clickListener);
        voiceView = view.findViewById(R.id.speech_voice);
        voiceView.setVoiceViewOnclickable(true);
        voiceView.setOnClickListenerVoice(new VoiceView.OnVoiceViewClickListener() {
            @Override
            public void OnVoiceViewClick() {
                if (presenter != null) {
                    presenter.endASR();//结束语音识别
                }
            }
        });

        iconView = view.findViewById(R.id.iv_icon);
        selfChatView = view.findViewById(R.id.tv_chat_self);
        otherChatView = view.findViewById(R.id.tv_chat_other);
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_other);
        relativeLayout.setOnClickListener(clickListener);
        // Without a login token, an empty avatar falls back to speech_user_default; with a token
        // it falls back to general_icon_im_user_circle. A non-empty avatar is loaded the same way
        // in both cases, as a rounded bitmap sized by the x120 dimension.
        String headPort = SpUtil.getString(activity, "avatar", "");
        if (TextUtils.isEmpty(Accounts.getToken(activity))) {
            if (TextUtils.isEmpty(headPort)) {
                iconView.setImageResource(R.drawable.speech_user_default);
            } else {
                GlideRoundImageViewTarget target = new GlideRoundImageViewTarget(iconView, (int) getResources().getDimension(R.dimen.x120), R.drawable.speech_user_default);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.speech_user_default).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).asBitmap().load(headPort).apply(options).into(target);
            }
        } else {
            if (TextUtils.isEmpty(headPort)) {
                iconView.setImageResource(R.drawable.general_icon_im_user_circle);
            } else {
                //加载圆角头像
                GlideRoundImageViewTarget target = new GlideRoundImageViewTarget(iconView, (int) getResources().getDimension(R.dimen.x120), R.drawable.speech_user_default);
                RequestOptions options = new RequestOptions().placeholder(R.drawable.speech_user_default).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(activity).asBitmap().load(headPort).apply(options).into(target);
            }
        }
        RelativeLayout tranView = view.findViewById(R.id.rl_tran);
        // Tapping the transparent area around the panel backs out of the screen.
        tranView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public void initView(@NonNull View view) {
        findView(view);
        // The presenter comes from a static getter rather than being created here, so its state
        // can outlive this fragment and is released in onDestroyView or actionComplete.
        this.presenter = VoicePresenter.getPresenter();
        // 来源为 32 时不显示界面，直接用传入的缓存音频开始识别
        if (speechFrom == 32 && getArguments() != null) {
            presenter.initWithoutUI(((BaseActivity) mActivity), VoiceStateProxy.get(), source, speechFrom);
            byte[] cacheByte = getArguments().getByteArray("cacheByte");
            presenter.startASR(cacheByte, 16000, 1);
        } else {
            presenter.init(activity, VoiceStateProxy.get(), source, speechFrom);
        }
        // Registers disconnectCallback; onDestroyView removes it with the same instance, so this
        // field must not be replaced.
        PXCService.getInstance(activity).getPXCForCar().addDisconnectCallBack(disconnectCallback);
    }

    /**
     * Runs when the car link drops. If the car reports mic support through isSupportMic(false),
     * every speech fragment is popped; otherwise they are popped only when the multi-choice list
     * is on top. Popping is posted with runOnUiThread so it happens on the main thread whatever
     * thread calls this.
     */
    public RemoveableRunnable disconnectCallback = new RemoveableRunnable() {
        @Override
        public void run() {
            boolean flagCarMic = PXCService.getInstance(activity).getPXCForCar().isSupportMic(false);
            L.d("SpeechFragment", "dismiss speech when pxc disconnect ,flagCarMic:" + flagCarMic + ",isAttached:" + isAttached);
            if (flagCarMic && isAttached) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActivityBridge.getImpl().popAllSpeechFragment();
                    }
                });
            } else {
                if (isAttached) {
                    BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
                    if (topFragment instanceof SpeechMultiFragment) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ActivityBridge.getImpl().popAllSpeechFragment();
                            }
                        });
                    }
                }
            }
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        isAttached = true;
        this.activity = (BaseActivity) activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttached = false;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void dismissMyDialog() {
        if (isAttached && multiFragment != null) {
            multiFragment.exitSpeechMultiFragment();
        }
    }

    @Override
    public int onCenterKey(int keyInfo) {
        // The center key always backs out and reports 1.
        activity.onBackPressed();
        return 1;
    }

    @Override
    public boolean onLeftUpKey(int keyCode) {
        return false;
    }

    @Override
    public boolean onLeftDownKey(int keyInfo) {
        // Only the -95 key info backs out; the method returns false either way.
        if (keyInfo == -95) {
            activity.onBackPressed();
        }
        return false;
    }

    @Override
    public boolean onMiniLeftKey(int keyCode) {
        // Same -95 check as onLeftDownKey, but this key always returns true.
        if (keyCode == -95) {
            activity.onBackPressed();
        }
        return true;
    }

    @Override
    public int onMiniCenterKey(int keyCode) {
        return -1;
    }

    @Override
    public boolean onMiniRightKey(int keyCode) {
        return false;
    }

    @Override
    public boolean onRightUpKey(int keyCode) {
        return false;
    }

    @Override
    public boolean onRightDownKey(int keyInfo) {
        // The -95 key info ends recognition, just as tapping the voice view does.
        if (keyInfo == -95) {
            if (presenter != null) {
                presenter.endASR();
            }
        }
        return false;
    }

    @Override
    public boolean isBackgroundTransparent() {
        return true;
    }

    /**
     * The help icon first backs out of this screen and then pushes SpeechHelpFragment. Tapping the
     * reply area interrupts the presenter and listens again.
     */
    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(@NonNull View v) {
            int id = v.getId();
            if (id == R.id.iv_speech_help) {
                activity.onBackPressed();
                ActivityBridge.getImpl().addFragment(new SpeechHelpFragment());
            } else if (id == R.id.rl_other) {
                if (presenter != null) {
                    presenter.breakAndContinueListening();
                }
            }
        }
    };

    /**
     * Each volume update hides the previous recognized text, makes sure the icon and wave are
     * visible, draws the level and mirrors it to the multi-choice list if one exists.
     */
    @Override
    public void monitoring(int volume) {
        if (isAttached) {
            if (selfChatView.getVisibility() == View.VISIBLE) {
                selfChatView.setVisibility(View.INVISIBLE);
            }
            if (iconView.getVisibility() == View.INVISIBLE) {
                iconView.setVisibility(View.VISIBLE);
            }
            if (voiceView.getVisibility() == View.INVISIBLE) {
                voiceView.setVisibility(View.VISIBLE);
            }
            voiceView.recordingVoice(volume);
            if (multiFragment != null) {
                multiFragment.monitoring(volume);
            }
        }
    }

    @Override
    public void recognizing() {
        if (isAttached) {
            voiceView.recognizingVoice();
            if (multiFragment != null) {
                multiFragment.recognizingVoice();
            }
        }
    }

    /**
     * resultText and errorCode are not used here; the wave is made visible again so the screen
     * returns to its starting look when there is no usable result.
     */
    @Override
    public void recognized(String resultText, int errorCode) {
        if (isAttached) {
            voiceView.recognizeEnd();
            //没有正确结果显示最初状态
            if (voiceView.getVisibility() == View.INVISIBLE) {
                voiceView.setVisibility(View.VISIBLE);
            }
            if (multiFragment != null) {
                multiFragment.recognizeEnd();
            }
        }
    }

    @Override
    public void recognizedSuccess(@Nullable String result) {
        if (!isAttached) {
            return;
        }
        // A null result becomes "", so the text view is cleared rather than keeping old text.
        if (result == null) {
            result = "";
        }
        L.i(getSelfTag(), "recognizedSuccess------------" + result);
        //正确结果不显示说话的音浪
        if (voiceView.getVisibility() == View.VISIBLE) {
            voiceView.setVisibility(View.INVISIBLE);
        }
        //显示自己说的话
        if (selfChatView.getVisibility() == View.INVISIBLE) {
            selfChatView.setVisibility(View.VISIBLE);
        }
        if (iconView.getVisibility() == View.INVISIBLE) {
            iconView.setVisibility(View.VISIBLE);
        }
        selfChatView.setText(result);
    }

    @Override
    public void onlyReadAction(String text) {
        if (!isAttached) {
            return;
        }
        if (voiceView.getVisibility() == View.VISIBLE) {
            voiceView.setVisibility(View.INVISIBLE);
        }

        // Null or empty text shows "..." so the reply area is never left blank.
        otherChatView.setText(TextUtils.isEmpty(text) ? "..." : text);
    }

    @Override
    public void unsupportAction(String actionText, String wrongTip, int errorCode, String preText) {
        if (!isAttached) {
            return;
        }
        if (voiceView.getVisibility() == View.VISIBLE) {
            voiceView.setVisibility(View.INVISIBLE);
        }
        otherChatView.setText(actionText);
    }

    @Override
    public void actionComplete(boolean exeFailDismiss) {
        actionComplete(exeFailDismiss, false);
    }

    /**
     * A non-empty answer becomes the list title. Otherwise the title comes from
     * speech_multi_result_show with "###" replaced by the item count; for example, 3 entries
     * replace "###" with "3". If a multi-choice list is already on top, it is refreshed in place
     * and nothing new is pushed; otherwise a new one is created, stored and pushed.
     */
    @Override
    public void supportAction(String fmtOption, String answer, SpeechConstant.CustomItem item, @NonNull List<SpeechConstant.ItemEntry> dataList, int startPosition, int fmtIndex) {
        if (!isAttached) {
            return;
        }
        BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
        if (!TextUtils.isEmpty(answer)) {
            if (topFragment instanceof SpeechMultiFragment) {
                multiFragment.refreshData(fmtOption, answer, item, dataList);
                return;
            }
            multiFragment = SpeechMultiFragment.newInstance(fmtOption, answer, item, dataList);
        } else {
            String resultTip = activity.getResources().getString(R.string.speech_multi_result_show);
            resultTip = resultTip.replace("###", "" + dataList.size());
            if (topFragment instanceof SpeechMultiFragment) {
                multiFragment.refreshData(fmtOption, resultTip, item, dataList);
                return;
            }
            multiFragment = SpeechMultiFragment.newInstance(fmtOption, resultTip, item, dataList);
        }
        ActivityBridge.getImpl().addFragment(multiFragment);
    }

    @Override
    public void initFailed() {
        // After the toast, deletes the MD5 file kept by IFlytekUnZipUtil.
        CToast.show(R.string.speech_init_failed);//语音助手初始化失败，尝试重启应用
        IFlytekUnZipUtil.deleteMd5File();
    }

    @Override
    public boolean speechSelect(int position) {
        if (multiFragment != null) {
            multiFragment.setSelectedByVoice(position);
        }
        return true;
    }

    /**
     * Returns -2 when detached or when no list exists; otherwise returns whatever the list's
     * refreshItemData reports.
     */
    @Override
    public int refreshMultiDialog(int count, int page) {
        if (!isAttached) {
            return -2;
        }
        return multiFragment != null ? multiFragment.refreshItemData(count, page) : -2;
    }

    @Override
    public void resetMultiDialog() {
        if (multiFragment != null) {
            multiFragment.resetSelectIndex();
        }
    }

    @Override
    public void onInit() {

    }

    @Override
    public int getMulItemCount() {
        // Reports a fixed count of 4 to the caller.
        return 4;
    }

    @Override
    public void monitorSelect(boolean isMonitor) {
        if (isAttached && multiFragment != null) {
            multiFragment.monitorSelect(isMonitor);
        }
    }

    @Override
    public void hiddenSpeechImage() {
        if (isAttached && voiceView.getVisibility() == View.VISIBLE) {
            voiceView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With exeFailDismiss, printAct becomes the destroy flag and all speech fragments are popped.
     * If the fragment is no longer added after the pop, the presenter is destroyed here at once
     * with that flag. Without exeFailDismiss, only the multi-choice list is closed, and the
     * reference is cleared so later callbacks stop forwarding to it.
     */
    @Override
    public void actionComplete(boolean exeFailDismiss, boolean printAct) {
        if (!isAttached) {
            return;
        }
        voiceView.recognizeEnd();
        if (exeFailDismiss) {
            pendingDestroy = printAct;
            ActivityBridge.getImpl().popAllSpeechFragment();
            if (!isAdded()) {
                VoicePresenter.getPresenter().destroy(pendingDestroy);
            }
        } else {
            if (multiFragment != null) {
                multiFragment.exitSpeechMultiFragment();
                multiFragment = null;
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is kept alive while the state proxy reports isWaitToLayer; in every other
        // case it is destroyed with pendingDestroy.
        if (!VoiceStateProxy.get().isWaitToLayer()) {
            VoicePresenter.getPresenter().destroy(pendingDestroy);
        }
        PXCService.getInstance(activity).getPXCForCar().removeDisconnectCallBack(disconnectCallback);
        // True mirroring is restored, and the event logged, only when this screen turned it off
        // and the host activity is not showing.
        if (needTrueMirror && mActivity instanceof BaseActivity) {
            if (!((BaseActivity) mActivity).isShowing()) {
                MediaProjectService.getInstance().setTrueMirror(true);
                MobclickAgent.onAction(NewMotion.GLOBAL_MIRROR, "Speech");
            }
        }
    }
}
