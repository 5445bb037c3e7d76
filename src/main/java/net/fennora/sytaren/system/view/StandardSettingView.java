/*
 * A settings panel view that inflates a layout of setting rows, restores each row from stored
 * values, and writes the user's changes back to SpUtil, SpMusicUtil and SettingsDao. Some changes
 * are also passed to the speech engine and the hosting BaseActivity. The host must call onCreate,
 * which restores values, then attaches checkbox listeners and registers with EventBus, a broadcast
 * receiver and ThemeManager; onDestroy undoes those three registrations. Wake-word row visibility
 * is recomputed by setMvwState when the connection changes, when an EventBus string event arrives,
 * or when a keyword broadcast arrives. Navigation rows open fragments through ActivityBridge.
 */
package net.fennora.sytaren.system.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.database.model.NativeSetting;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.utils.SpMusicUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_AUDIO_SET_VOLUME;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.MVWWordUtils;
import net.fennora.sytaren.system.EcDebugActivity;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.CommonInformationSettingFragment;
import net.fennora.sytaren.system.fragment.FixCardFragment;
import net.fennora.sytaren.system.fragment.NaviSettingFragment;
import net.fennora.sytaren.system.fragment.personal.CustomKeyWordsFragment;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.IBaseSettingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class StandardSettingView extends FrameLayout implements IBaseSettingView, OnThemeChangedListener {
    public CheckBox vKeepScreenAlwaysOn;
    public TextView tvStandardSettingTitle;

    public TextView tvNaviSettingTitle;
    public View vItemFixCard;
    public View vItemMvm;
    public View vItemMvmKeywords;
    public View vInformationSetting;
    public View vNaviSetting;
    public View vItemAlwaysOn;
    public View vItemTtsVolume;
    public CheckBox vMvm;
    public CheckBox vPlayingMobileTips;
    public CheckBox vAutoSyncQQMusic;
    public TextView tvFixTitle;
    public TextView tvScreenAlwaysOnTitle;
    public TextView tvMvmTitle;
    public TextView tvFixContent;
    public TextView tvScreenAlwaysOnContent;
    public TextView tvMvmContent;
    public TextView tvMvmKeywordsTitle;
    public TextView tvTtsVolumeTitle;
    public TextView tvMvmKeywordsContent;
    public TextView tvTtsVolumeContent;
    public TextView tvInformationSettingTitle;
    public TextView tvInformationSettingContent;
    public RadioGroup vThemeModeGroup;
    public TextView tvThemeMode;
    public TextView tvThemeContent;
    public View vItemThemeMode;

    public SeekBar vTtsVolumeSeeBar;

    /**
     * Debounces volume pushes on the main thread: only a message with what == 1 sends the stored
     * volume, and the seek bar listener keeps at most one such message pending.
     */
    public Handler mDelaySendVolumeHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what == 1){
                ECP_P2C_AUDIO_SET_VOLUME.sendCurrentVolume(MainApplication.getInstance());
            }
        }
    };

    public StandardSettingView(@NonNull Context context) {
        this(context, null);
    }

    public StandardSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All constructors end here. The layout is inflated before initView, so every findViewById
     * there resolves against this view's children.
     */
    public StandardSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_standard_settings, this);
        initView();
    }

    private void initView() {
        vItemThemeMode = findViewById(R.id.v_theme_mode);
        vThemeModeGroup = findViewById(R.id.rg_theme_mode);

        vItemFixCard = findViewById(R.id.v_fix_setting);
        vItemFixCard.setOnClickListener(mItemClickListener);
        vKeepScreenAlwaysOn = findViewById(R.id.cb_screen_always_on);

        vInformationSetting = findViewById(R.id.v_information_setting);
        vInformationSetting.setOnClickListener(mItemClickListener);
        tvInformationSettingTitle = findViewById(R.id.tv_information_title);
        tvInformationSettingContent = findViewById(R.id.tv_information_content);

        vNaviSetting = findViewById(R.id.v_navi_setting);
        vNaviSetting.setOnClickListener(mItemClickListener);
        tvNaviSettingTitle = findViewById(R.id.tv_navi_setting_title);

        vItemMvm = findViewById(R.id.v_mvm);
        vMvm = findViewById(R.id.cb_mvm);

        vItemAlwaysOn = findViewById(R.id.v_screen_always_on_setting);
        vItemMvmKeywords = findViewById(R.id.v_mvm_keywords);
        vItemMvmKeywords.setOnClickListener(mItemClickListener);

        vPlayingMobileTips = findViewById(R.id.cb_playing_mobile);
        vAutoSyncQQMusic = findViewById(R.id.cb_auto_sync_qqmusic);

        vItemTtsVolume = findViewById(R.id.v_tts_volume);
        vTtsVolumeSeeBar = findViewById(R.id.sb_tts_volume);

        tvThemeMode = findViewById(R.id.tv_theme_mode);
        tvThemeContent = findViewById(R.id.tv_theme_content);

        tvFixTitle = findViewById(R.id.tv_fix_title);
        tvScreenAlwaysOnTitle = findViewById(R.id.tv_screen_always_on_title);
        tvMvmTitle = findViewById(R.id.tv_mvm_title);
        tvMvmKeywordsTitle = findViewById(R.id.tv_mvm_keywords_title);
        tvTtsVolumeTitle = findViewById(R.id.tv_tts_volume_title);
        tvFixContent = findViewById(R.id.tv_fix_content);
        tvScreenAlwaysOnContent = findViewById(R.id.tv_screen_always_on_content);
        tvMvmContent = findViewById(R.id.tv_mvm_content);
        tvMvmKeywordsContent = findViewById(R.id.tv_mvm_keywords_content);
        tvTtsVolumeContent = findViewById(R.id.tv_tts_volume);

        tvStandardSettingTitle = findViewById(R.id.tv_standard_setting_title);

        // Each progress change updates the percent label and stores the value at once, but cancels
        // any pending send and schedules a new one 600 ms later. For example, changes at 0, 100
        // and 200 ms produce one send at about 800 ms. Because this listener is attached in the
        // constructor, the setProgress call in init also runs it whenever the stored value differs
        // from the current progress.
        vTtsVolumeSeeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                tvTtsVolumeContent.setText(String.format("%s%%", progress));
                SpUtil.put(getContext(), "tts_setting_volume", progress);
                mDelaySendVolumeHandler.removeMessages(1);
                mDelaySendVolumeHandler.sendEmptyMessageDelayed(1, 600);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // 多次快速点击标题（3 秒内）打开调试页面
        tvStandardSettingTitle.setOnClickListener(new OnSingleClickListener(0) {
            // Holds the uptimes of the last ten taps, oldest first. Each tap shifts the array left
            // by one and writes the newest time into the last slot.
            private long[] mHints = new long[10];
            @Override
            public void onSingleClick(View v) {
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                // 初始化数组尾部值
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();

                // Index 5 holds the tap four taps before the current one, so five taps within 3000
                // ms are needed. For example, taps at 0, 500, 1000, 1500 and 2000 ms give 2000 - 0
                // <= 3000. Replacing the array afterwards means the next opening needs five fresh
                // taps.
                if (SystemClock.uptimeMillis() - mHints[5] <= 3 * 1000) {
                    mHints = new long[10];
                    EcDebugActivity.startSelfByBroadcast();
                }
            }
        });

        // The volume row is always hidden here, but its seek bar is still restored in init and
        // recoloured in onThemeChanged.
        vItemTtsVolume.setVisibility(GONE);

        // The theme mode row is shown or hidden once, according to this Config check.
        if (Config.isFord()) {
            vItemThemeMode.setVisibility(GONE);
        } else {
            vItemThemeMode.setVisibility(VISIBLE);
        }
    }

    /**
     * One listener serves all four checkboxes and dispatches on the view id. Each branch persists
     * the new state and records an action event through MobclickAgent.onAction.
     */
    public CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (buttonView.getId() == R.id.cb_mvm) {
                // The wake-word branch does nothing unless the context is a BaseActivity. The
                // state is written both to SpUtil "key_mwv" and to SettingsDao "key_speech_weak",
                // and init reads it back from the latter. The engine is told only while
                // isConnecting() is true.
                if (getContext() instanceof BaseActivity) {
                    vItemMvmKeywords.setVisibility(isChecked ? VISIBLE : GONE);
                    if (isConnecting()) {
                        EngineManager.getInstance().setMvwState(isChecked, true, true);
                    }
                    SpUtil.put(getContext(), "key_mwv", isChecked);
                    SettingsDao.getInstance(getContext()).update(getContext(), "key_speech_weak", isChecked);
                    if (isChecked) {
                        MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_SETTING_CLICK_SPEECH_AWAKEN_OPEN.toString());
                    } else {
                        MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_SETTING_CLICK_SPEECH_AWAKEN_CLOSE.toString());
                    }
                }
            } else if (buttonView.getId() == R.id.cb_screen_always_on){
                // The screen-always-on state is stored and then forwarded to the activity as 1 or
                // 0.
                SettingsDao.getInstance(getContext()).update(getContext(), "screen_always_light", isChecked);
                Context context = getContext();
                if (context instanceof BaseActivity) {
                    ((BaseActivity)context).onSettingChangeListener("screen_always_light", isChecked ? 1 : 0);
                }
                if (isChecked) {
                    MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_SETTING_CLICK_SCREEN_ALWAYS_LIGHT_OPEN.toString());
                } else {
                    MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, Motion.PERSON_SETTING_CLICK_SCREEN_ALWAYS_LIGHT_CLOSE.toString());
                }
            } else if(buttonView.getId() == R.id.cb_playing_mobile) {
                MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(buttonView) + "-" + isChecked);
                SpMusicUtil.put(getContext(),  "isShowMusicMobileDialog", isChecked);
            } else if (buttonView.getId() == R.id.cb_auto_sync_qqmusic) {
                MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(buttonView) + "-" + isChecked);
                SpUtil.put(getContext(),  "isAutoConnectQQMusic", isChecked);
            }
        }
    };

    /**
     * Maps the checked radio id to a theme mode. Any id other than rb_light or rb_dark, including
     * the -1 a cleared group reports, falls through to AUTO.
     */
    public RadioGroup.OnCheckedChangeListener mThemeModeGroupCheckedListener = (group, checkedId) -> {
        ThemeMode mode;
        if (checkedId == R.id.rb_light) {
            mode = ThemeMode.LIGHT;
        } else if (checkedId == R.id.rb_dark) {
            mode = ThemeMode.DARK;
        } else {
            mode = ThemeMode.AUTO;
        }
        ThemeSetting.setThemeMode(getContext(), mode);
    };

    /**
     * Each of the four navigation rows pushes a fresh fragment instance through ActivityBridge.
     * Clicks on any other view are ignored.
     */
    public OnSingleClickListener mItemClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (view.getId() == R.id.v_fix_setting) {
                ActivityBridge.getImpl().addFragment(new FixCardFragment());
            } else if (view.getId() == R.id.v_mvm_keywords) {
                ActivityBridge.getImpl().addFragment(new CustomKeyWordsFragment());
            } else if (view.getId() == R.id.v_information_setting) {
                ActivityBridge.getImpl().addFragment(new CommonInformationSettingFragment());
            } else if (view.getId() == R.id.v_navi_setting) {
                ActivityBridge.getImpl().addFragment(new NaviSettingFragment());
            }
        }
    };

    /**
     * On a theme change this only re-syncs the radio selection. Colours are applied by
     * onThemeChanged, which onCreate calls once with the phone theme.
     */
    public OnThemeChangedListener mSettingThemeChangedListener = (Theme theme) -> checkThemeMode();

    /**
     * This runs after init in onCreate, so the setChecked calls that restore stored values do not
     * write them back or record events.
     */
    private void initListener() {
        vMvm.setOnCheckedChangeListener(mCheckedChangeListener);
        vKeepScreenAlwaysOn.setOnCheckedChangeListener(mCheckedChangeListener);
        vPlayingMobileTips.setOnCheckedChangeListener(mCheckedChangeListener);
        vAutoSyncQQMusic.setOnCheckedChangeListener(mCheckedChangeListener);
    }

    /**
     * The listener is detached while the button is set programmatically, so restoring the
     * selection does not call ThemeSetting.setThemeMode again. This relies on the group's first
     * three children being the light, dark and auto buttons, in that order.
     */
    public final void checkThemeMode() {
        vThemeModeGroup.setOnCheckedChangeListener(null);
        ThemeMode mode = ThemeSetting.getThemeMode(getContext());
        switch (mode) {
            case LIGHT:
                ((RadioButton)vThemeModeGroup.getChildAt(0)).setChecked(true);
                break;
            case DARK:
                ((RadioButton)vThemeModeGroup.getChildAt(1)).setChecked(true);
                break;
            case AUTO:
                ((RadioButton)vThemeModeGroup.getChildAt(2)).setChecked(true);
                break;
            default:
                break;
        }
        vThemeModeGroup.setOnCheckedChangeListener(mThemeModeGroupCheckedListener);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Titles take the main text colour, descriptions take the secondary colour, and rows take
        // either the list background colour or the themed list-item drawable.
        int mainColor = theme.color(R.color.C_Text_Main);
        int scendColor = theme.color(R.color.C_Text_Scend);
        int bgColor = theme.color(R.color.C_List_Bg);

        tvStandardSettingTitle.setTextColor(scendColor);
        tvStandardSettingTitle.setBackgroundColor(bgColor);

        tvThemeMode.setTextColor(mainColor);
        tvFixTitle.setTextColor(mainColor);
        tvInformationSettingTitle.setTextColor(mainColor);
        tvNaviSettingTitle.setTextColor(mainColor);
        tvScreenAlwaysOnTitle.setTextColor(mainColor);
        tvMvmTitle.setTextColor(mainColor);
        tvMvmKeywordsTitle.setTextColor(mainColor);
        tvTtsVolumeTitle.setTextColor(mainColor);

        tvThemeContent.setTextColor(scendColor);
        tvFixContent.setTextColor(scendColor);
        tvInformationSettingContent.setTextColor(scendColor);
        tvScreenAlwaysOnContent.setTextColor(scendColor);
        tvMvmContent.setTextColor(scendColor);
        tvMvmKeywordsContent.setTextColor(scendColor);
        tvTtsVolumeContent.setTextColor(scendColor);

        vItemThemeMode.setBackgroundColor(bgColor);

        vItemAlwaysOn.setBackgroundColor(bgColor);

        vItemFixCard.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        vInformationSetting.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        vNaviSetting.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_list_item));
        vItemMvm.setBackgroundColor(bgColor);
        vItemMvmKeywords.setBackgroundColor(bgColor);

        vItemTtsVolume.setBackgroundColor(bgColor);
    }

    /**
     * True when either the projection service reports a connection or the car-side PXC link
     * reports that it is connecting.
     */
    public final boolean isConnecting() {
        return MediaProjectService.getInstance().isProjectionConnected() ||
                PXCService.getInstance(getContext()).getPXCForCar().isConnecting();
    }

    /**
     * Missing SettingsDao entries default to enabled for both screen-always-on and wake word. The
     * music dialog flag defaults to true, auto-sync to false and the volume to 100.
     */
    private void init() {
        checkThemeMode();
        Map<String, NativeSetting> map = SettingsDao.getInstance(getContext()).queryAllSettings(getContext());
        NativeSetting screenLightSeting = map.get("screen_always_light");
        NativeSetting mvwSettings = map.get("key_speech_weak");
        boolean screenLightEnabled = screenLightSeting == null ? true : screenLightSeting.getBooleanValue();
        vKeepScreenAlwaysOn.setChecked(screenLightEnabled);
        boolean mvwState = mvwSettings == null ? true : mvwSettings.getBooleanValue(); //用户的选择
        vMvm.setChecked(mvwState);
        boolean isShowDialog = SpMusicUtil.getBoolean(getContext(), "isShowMusicMobileDialog", true);
        vPlayingMobileTips.setChecked(isShowDialog);
        boolean isAutoConnectQQMusic = SpUtil.getBoolean(getContext(), "isAutoConnectQQMusic", false);
        vAutoSyncQQMusic.setChecked(isAutoConnectQQMusic);

        int ttsVolume = SpUtil.getInt(getContext(), "tts_setting_volume", 100);
        vTtsVolumeSeeBar.setProgress(ttsVolume);
        tvTtsVolumeContent.setText(String.format("%s%%", ttsVolume));
    }

    /**
     * Returns early if the rows are not bound yet. Both rows are hidden when global wake words are
     * unsupported or the stored engine type is 1 (the default is 2). Otherwise the wake-word row
     * is shown, and the keyword row is shown only if speech wakeup is supported.
     */
    public final void setMvwState() {
        if (vItemMvm == null || vItemMvmKeywords == null) {
            return;
        }
        int isBluetoohEngine = SpUtil.getInt(getContext(), "KEY_SPEECH_ENGINE", 2);
        boolean isSupportMVW = EngineManager.getSupportSettings().supportGlobalMVW();
        boolean isWakeUp = EngineManager.getSupportSettings().supportSpeechWakeup();
        L.d("StandardSettingView", "engineType = " + isBluetoohEngine
                + ", isSupportMVW = " + isSupportMVW + ", isWakeUp = " + isWakeUp);
        if (!isSupportMVW || isBluetoohEngine == 1) {
            vItemMvm.setVisibility(GONE);
            vItemMvmKeywords.setVisibility(GONE);
        } else {
            vItemMvm.setVisibility(VISIBLE);
            if (isWakeUp) {
                vItemMvmKeywords.setVisibility(VISIBLE);
            } else {
                vItemMvmKeywords.setVisibility(GONE);
            }
        }
        // The keywords are read with a default argument built from
        // SpeechConstant.DEFAULT_WVW_WORDS, and the label is the resource prefix followed by the
        // keywords.
        String mvwKeywords = SettingsDao.getInstance(getContext()).getMvwKeywords(String.format("你好%s", SpeechConstant.DEFAULT_WVW_WORDS));
        tvMvmKeywordsContent.setText(String.format("%s%s",
                getContext().getString(R.string.custom_keywords_available), mvwKeywords));
    }

    @Override
    public void onRepeatedly(boolean isResume) {
    }

    @Override
    public void onCreate() {
        // Values are restored before listeners are attached, and the theme is applied once at the
        // end so the first draw matches the current phone theme.
        init();
        initListener();
        // EventBus rejects a second registration of the same subscriber, so each onCreate must be
        // paired with an onDestroy before onCreate is called again.
        EventBus.getDefault().register(this);
        registerReceiver();
        ThemeManager.get().addThemeChangeListener(mSettingThemeChangedListener, getContext());
        onThemeChanged(ThemeManager.get().getPhoneTheme());
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unRegisterReceiver();
        ThemeManager.get().removeThemeChangeListener(mSettingThemeChangedListener);
    }

    @Override
    public void onWifiDirectChange(boolean isConnected) {

    }

    @Override
    public void onPXCConnectStateChange() {

    }

    @Override
    public void onEasyConnected(boolean isConnected) {
        // The wake-word, keyword and fix-card rows are disabled while connected and re-enabled on
        // disconnect. Visibility is then recomputed, since the engine's supported settings may
        // differ.
        setGroupEnabled(vItemMvm, !isConnected);
        setGroupEnabled(vItemFixCard, !isConnected);
        setGroupEnabled(vItemMvmKeywords, !isConnected);
        if (vItemFixCard != null) {
            boolean mirror = PXCService.getInstance(getContext()).getPXCForCar().isMirrorMode();
            if (mirror) {
                setGroupEnabled(vItemFixCard, !isConnected);
            }
        }
        setMvwState();
    }

    /**
     * Only the view and its direct children are toggled; deeper descendants keep their state.
     * Anything that is not a ViewGroup, null included, is left untouched.
     */
    public final void setGroupEnabled(View view, boolean enabled) {
        if (view instanceof ViewGroup) {
            view.setEnabled(enabled);
            ViewGroup viewGroup = (ViewGroup) view;
            int childCount = viewGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = viewGroup.getChildAt(i);
                if (childView != null) {
                    childView.setEnabled(enabled);
                }
            }

        }

    }

    /**
     * Receives every String event posted on EventBus, delivered on the main thread, and reacts
     * only to "speech_change_mvw".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String action) {
        if ("speech_change_mvw".equals(action)) {
            setMvwState();
        }
    }


    public StandardSettingView.Receiver mReceiver;

    /**
     * The null check makes repeated calls register only once. On O and later the flags overload is
     * used, so the receiver is not exported to other apps.
     */
    private void registerReceiver() {
        if (mReceiver == null) {
            mReceiver = new StandardSettingView.Receiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("action_settings_mvw_keywords");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                getContext().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                getContext().registerReceiver(mReceiver, filter);
            }
        }
    }

    /**
     * Clearing the field lets a later onCreate register a new receiver.
     */
    private void unRegisterReceiver() {
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    /**
     * Reloads the wake-word state when the keyword action arrives. The action name is matched
     * case-insensitively, and nothing happens if the keyword row is unbound or no keywords are
     * stored.
     */
    public class Receiver extends BroadcastReceiver {
        private Receiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("action_settings_mvw_keywords".equalsIgnoreCase(intent.getAction())) {
                if (vItemMvmKeywords != null) {
                    String msg = SettingsDao.getInstance(context).getMvwKeywords();
                    if (!TextUtils.isEmpty(msg)) {
                        boolean activated = SpUtil.getBoolean(context, "custom_keywords_cb", true);
                        if (activated) {
                            // Joins the parsed names with commas and then drops the trailing comma
                            // by shortening the builder by one character.
                            String[] names = MVWWordUtils.buildWVMNames(getContext(), msg);
                            StringBuilder keywords = new StringBuilder();
                            for (String kword : names) {
                                keywords.append(kword).append(',');
                            }
                            keywords.setLength(keywords.length() - 1);
                        }
                        if (vMvm.isChecked()) {
                            vItemMvmKeywords.setVisibility(VISIBLE);
                        } else {
                            vItemMvmKeywords.setVisibility(GONE);
                            // Checking the box runs mCheckedChangeListener, which was attached in
                            // onCreate. That listener persists the enabled state and may push it
                            // to the engine before the activity is notified here.
                            vMvm.setChecked(true);
                            if (getContext() instanceof BaseActivity) {
                                ((BaseActivity) getContext()).onSettingChangeListener("key_speech_weak", 1);
                            }
                        }
                        // Runs last, so the final visibility of both rows follows engine support
                        // rather than the visibility set just above.
                        setMvwState();
                    }
                }
            }
        }
    }
}
