/*
 * Builds the voice settings screen: a wakeup switch row plus rows for custom wakeup words, fast
 * instructions, "see and say" and consecutive talk. onCreate subscribes to EventBus, binds the
 * views, attaches the listeners and then loads the stored values, so the switches start in their
 * saved state. User toggles go through one shared listener to EngineManager or SpUtil. EventBus
 * string events refresh the custom-word hint or resync the wakeup switch. switchWakeup decides
 * which dependent rows are visible, and both initData and the event handler call it after changing
 * the wakeup switch.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.SplitScreenStatusBarManager;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.database.model.NativeSetting;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.presenter.MVWWordUtils;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VoiceSettingLayer extends SettingBaseLayer {

    public ViewGroup rootWakeup; // 语音唤醒
    public CheckBox cbWakeup;

    public ViewGroup rootCunstomWords; // 自定义唤醒词
    public ImageView ivCustomKeywords;

    public ViewGroup rootFastInstruct; // 基于车载的快捷指令
    public CheckBox cbFastInstruct;

    public ViewGroup rootSeeSay; // 看见就说
    public CheckBox cbSeeSay;

    public ViewGroup rootConsecutiveTalk; // 连续对话
    public CheckBox cbConsecutiveTalk;

    @Override
    public String TAG() {
        return "VoiceSettingLayer";
    }

    @Override
    public int getLayoutId() {

        // initView looks up the same view ids whichever layout is returned here, so both layouts
        // must contain all of them.
        if (EngineManager.getSettings().supportBluetoothVoice()) {

            return R.layout.layer_voice_setting_bluetooth;

        } else {

            return R.layout.layer_voice_setting_standard;

        }

    }

    /**
     * Dereferences views assigned in initView, so it relies on running only after onCreate has
     * bound them.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        rootWakeup.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        tvWakeupTag.setTextColor(theme.color(R.color.c_t12));
        tvWakeupHint.setTextColor(theme.color(R.color.c_t13));
        cbWakeup.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_switch));

        rootCunstomWords.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        tvCunstomWordsTag.setTextColor(theme.color(R.color.c_t12));
        tvCunstomWordsHint.setTextColor(theme.color(R.color.c_t13));
        ivCustomKeywords.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));

        rootFastInstruct.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        tvFastInstructTag.setTextColor(theme.color(R.color.c_t12));
        tvFastInstructHint.setTextColor(theme.color(R.color.c_t13));
        cbFastInstruct.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_switch));
        tvFastInstructHintClick.setTextColor(theme.colorStateList(R.color.theme_selector_click_textcolor));

        rootSeeSay.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        tvSeeSayTag.setTextColor(theme.color(R.color.c_t12));
        tvSeeSayHint.setTextColor(theme.color(R.color.c_t13));
        cbSeeSay.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_switch));

        rootConsecutiveTalk.setBackground(theme.drawable(getContext(), R.drawable.theme_music_list_item_mirror));
        tvConsecutiveTalkTag.setTextColor(theme.color(R.color.c_t12));
        tvConsecutiveTalkHint.setTextColor(theme.color(R.color.c_t13));
        cbConsecutiveTalk.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_switch));
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        // EventBus throws if the same subscriber is registered twice, so the check makes a
        // repeated onCreate harmless; onDestroy undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        registerListener();
        // initData runs after registerListener, so its setChecked calls do reach the shared
        // listener, but that listener ignores changes that are not pressed, so loading state sends
        // nothing to the engine.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView(View view) {

        rootWakeup = (ViewGroup) view.findViewById(R.id.root_wakeup);
        tvWakeupTag = (TextView) view.findViewById(R.id.tv_wakeup_tag);
        tvWakeupHint = (TextView) view.findViewById(R.id.tv_wakeup_hint);
        cbWakeup = (CheckBox) view.findViewById(R.id.cb_wakeup);


        rootCunstomWords = (ViewGroup) view.findViewById(R.id.root_cunstom_words);
        tvCunstomWordsTag = (TextView) view.findViewById(R.id.tv_cunstom_words_tag);
        tvCunstomWordsHint = (TextView) view.findViewById(R.id.tv_cunstom_words_hint);
        ivCustomKeywords = (ImageView) view.findViewById(R.id.iv_custom_keywords);


        rootFastInstruct = (ViewGroup) view.findViewById(R.id.root_fast_instruct);
        tvFastInstructTag = (TextView) view.findViewById(R.id.tv_fast_instruct_tag);
        tvFastInstructHint = (TextView) view.findViewById(R.id.tv_fast_instruct_hint);
        tvFastInstructHintClick = (TextView) view.findViewById(R.id.tv_fast_instruct_hint_click);
        cbFastInstruct = (CheckBox) view.findViewById(R.id.cb_fast_instruct);


        rootSeeSay = (ViewGroup) view.findViewById(R.id.root_see_say);
        tvSeeSayTag = (TextView) view.findViewById(R.id.tv_see_say_tag);
        tvSeeSayHint = (TextView) view.findViewById(R.id.tv_see_say_hint);
        cbSeeSay = (CheckBox) view.findViewById(R.id.cb_see_say);

        rootConsecutiveTalk = (ViewGroup) view.findViewById(R.id.root_consecutive_talk);
        tvConsecutiveTalkTag = (TextView) view.findViewById(R.id.tv_consecutive_talk_tag);
        tvConsecutiveTalkHint = (TextView) view.findViewById(R.id.tv_consecutive_talk_hint);
        cbConsecutiveTalk = (CheckBox) view.findViewById(R.id.cb_consecutive_talk);

    }

    /**
     * Returns true only when the context is an Activity, and false when there is no context; click
     * handlers use it to choose LayerManager's phone implementation over the default one.
     */
    public final boolean isOnphone() {
        if (getContext() != null) {
            return getContext() instanceof Activity;
        } else {
            return false;
        }
    }


    private void registerListener() {
        cbWakeup.setOnCheckedChangeListener(mCheckedChangedListener);
        cbFastInstruct.setOnCheckedChangeListener(mCheckedChangedListener);
        cbSeeSay.setOnCheckedChangeListener(mCheckedChangedListener);
        cbConsecutiveTalk.setOnCheckedChangeListener(mCheckedChangedListener);
        rootCunstomWords.setOnClickListener(mSingleClickListener);
        tvFastInstructHintClick.setOnClickListener(mSingleClickListener);
    }

    private void initData() {
        // The wakeup flag comes from the settings map under "key_speech_weak"; a missing entry
        // counts as on, and the event handler repeats this same lookup.
        NativeSetting nativeSetting = SettingsDao.getInstance(getContext()).queryAllSettings(getContext())
                .get("key_speech_weak"); // 语音唤醒
        boolean mvwOn = true;
        if (nativeSetting != null) {
            mvwOn = nativeSetting.getBooleanValue();
        }
        cbWakeup.setChecked(mvwOn);
        // setChecked alone does not update the dependent rows, because the listener skips
        // unpressed changes, so visibility is applied explicitly here.
        switchWakeup(mvwOn);
        String word = SettingsDao.getInstance(getContext()).getCarMvwKeywords();
        // 唤醒词显示 默认值
        if (TextUtils.isEmpty(word)) {
            // TextUtils.isEmpty covers both null and an empty string, so either one falls back to
            // this built-in default word.
            word = "\u4f60\u597d\u5c0f\u4ebf";
        }
        // The word is substituted into the format placeholder of the hint resource string.
        tvWakeupHint.setText(String.format(getContext().getString(R.string.speech_wakeup_keywords_hint), word));

        refreshCustomWordsHint();

        // 基于车机的快捷指令
        mvwOn = SpUtil.getBoolean(getContext(), "key_mwv", true);
        // mvwOn is reused here for the separate "key_mwv" preference, which defaults to true when
        // it has never been stored.
        cbFastInstruct.setChecked(mvwOn);

        // 看见就说
        boolean seeingCanBeSay = SpUtil.getBoolean(getContext(), "key_seeing_can_be_say_xf", true);
        cbSeeSay.setChecked(seeingCanBeSay);

        // 连续对话
        boolean consecutiveTalk = SpUtil.getBoolean(getContext(), "key_consecutive_talk", true);
        cbConsecutiveTalk.setChecked(consecutiveTalk);
    }

    /**
     * Chooses among three hints: the saved words' display name when keywords exist, otherwise a
     * setup hint or an add-word hint, depending on Bluetooth voice support.
     */
    private void refreshCustomWordsHint() {
        String mvwKeywords = SettingsDao.getInstance(getContext()).getMvwKeywords();
        if (TextUtils.isEmpty(mvwKeywords)) {
            if (EngineManager.getSettings().supportBluetoothVoice()) {
                tvCunstomWordsHint.setText(getContext().getString(R.string.setting_method));//如何设置
            } else {
                tvCunstomWordsHint.setText(getContext().getString(R.string.hint_add_mvw_word));
            }
        } else {
            tvCunstomWordsHint.setText(MVWWordUtils.getMVWShowName(getContext(), mvwKeywords));
        }
    }

    /**
     * Runs on the main thread because it touches views; any string other than the two handled here
     * is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String event) {
        L.v(TAG(), "->eventBus:" + event);
        if ("MVW_KEYWORDS_CHANGED".equals(event)) {
            refreshCustomWordsHint();
        } else if ("speech_change_mvw".equals(event)) {
            NativeSetting nativeSetting = SettingsDao.getInstance(getContext())
                    .queryAllSettings(getContext()).get("key_speech_weak");
            boolean mvwOn = true;
            if (nativeSetting != null) {
                mvwOn = nativeSetting.getBooleanValue();
            }
            // The UI is only touched when the stored value differs from the switch, which avoids
            // recomputing visibility needlessly.
            if ((mvwOn != cbWakeup.isChecked())) {
                cbWakeup.setChecked(mvwOn);
                switchWakeup(mvwOn);
            }
        }
    }

    public final CompoundButton.OnCheckedChangeListener mCheckedChangedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            // isPressed filters out programmatic setChecked calls from initData and the event
            // handler, so only a real user toggle reaches the engine and preferences.
            if (compoundButton.isPressed()) {
                int id = compoundButton.getId();
                // 唤醒
                if (id == R.id.cb_wakeup) {
                    switchWakeup(isChecked);

                    EngineManager.getInstance().setMvwState(isChecked, true, false);
                    // The status bar shows the wakeup state as on only when both wakeup and fast
                    // instructions are checked.
                    SplitScreenStatusBarManager.get().onMVWStatusChanged(isChecked && cbFastInstruct.isChecked());

                    // 记录唤醒状态
                    EngineManager.getSettings().setSpeechWakeup(isChecked);

                    // After wakeup changes, the global setting is re-applied with the
                    // fast-instruction switch's current state; the trailing flag here is false,
                    // while the fast-instruction branch passes true.
                    EngineManager.getInstance().setGlobeMvw(getContext(), cbFastInstruct.isChecked(), false);
                // 基于车机的快捷指令
                } else if (id == R.id.cb_fast_instruct) {

                    EngineManager.getInstance().setGlobeMvw(getContext(), isChecked, true);
                    SplitScreenStatusBarManager.get().onMVWStatusChanged(isChecked);
                // 看见就说
                } else if (id == R.id.cb_see_say) {
                    EngineManager.getInstance().setSeeingCanBeSay(getContext(), isChecked, true);
                // 连续对话
                } else if (id == R.id.cb_consecutive_talk) {
                    // Consecutive talk is only persisted to preferences, and no engine call is
                    // made here.
                    SpUtil.put(getContext(), "key_consecutive_talk", isChecked);
                }
            }
        }
    };


    /**
     * Each target opens a new layer, on the phone implementation when isOnphone is true, so the
     * layer lands in the host matching the context.
     */
    public final OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View view) {

            if (view.getId() == R.id.root_cunstom_words) {
                if (isOnphone()) {
                    LayerManager.get().getPhoneImpl().add(new MirrorMVWKeyWordsInfoLayer());
                } else {
                    LayerManager.get().add(new MirrorMVWKeyWordsInfoLayer());
                }


            } else if (view.getId() == R.id.tv_fast_instruct_hint_click) {
                // The fast-instruction detail layer that opens depends on Bluetooth voice support,
                // the same test that chooses the layout.
                if (EngineManager.getSettings().supportBluetoothVoice()) {
                    if (isOnphone()) {
                        LayerManager.get().getPhoneImpl().add(new FastInstructForBluetoothVoiceLayer());
                    } else {
                        LayerManager.get().add(new FastInstructForBluetoothVoiceLayer());
                    }
                } else {
                    if (isOnphone()) {
                        LayerManager.get().getPhoneImpl().add(new SpeechFastInstructLayer());
                    } else {
                        LayerManager.get().add(new SpeechFastInstructLayer());
                    }

                }
            }

        }

    };

    /**
     * Only sets row visibility. Every row here is hidden when open is false.
     */
    public final void switchWakeup(boolean open) {
        L.d(TAG(), "switchWakeup() open == " + open);

        // 自定义唤醒词
        rootCunstomWords.setVisibility(open ? View.VISIBLE : View.GONE);

        // If the flag was never stored, the default comes from MvWDispatcher's supportMvwOrder().
        boolean mvwOff = SpUtil.getBoolean(getContext(), "key_mwv_for_ec", MvWDispatcher.get().supportMvwOrder());
        // The fast instruction row shows only when wakeup is on and the flag is true. For example,
        // open true with no stored flag and supportMvwOrder false hides the row.
        mvwOff = open && mvwOff;
        // 基于车机的快捷指令
        rootFastInstruct.setVisibility(mvwOff ? View.VISIBLE : View.GONE);

        // 看见就说
        int engineStatus = SpUtil.getInt(getContext(), "KEY_SPEECH_ENGINE", -1);
        // Without a stored engine value the status is -1, so with open true the see-say row shows
        // and the consecutive-talk row stays hidden; the latter needs exactly 2002.
        boolean seeSay = open && ((engineStatus) != 2);
        rootSeeSay.setVisibility(seeSay ? View.VISIBLE : View.GONE);

        // 连续对话
        boolean consecutiveTalk = open && ((engineStatus) == 2002);
        rootConsecutiveTalk.setVisibility(consecutiveTalk ? View.VISIBLE : View.GONE);

        // This override runs last and hides both rows whatever the engine status gave, so it must
        // stay after those assignments.
        if (EngineManager.getSettings().supportBluetoothVoice()) {

            rootSeeSay.setVisibility(View.GONE);
            rootConsecutiveTalk.setVisibility(View.GONE);

        }

    }

    // 语音唤醒
    public TextView tvWakeupTag;
    public TextView tvWakeupHint;

    public TextView tvCunstomWordsTag;
    public TextView tvCunstomWordsHint;

    public TextView tvFastInstructTag;
    public TextView tvFastInstructHint;
    public TextView tvFastInstructHintClick;


    public TextView tvSeeSayTag;
    public TextView tvSeeSayHint;

    public TextView tvConsecutiveTalkTag;
    public TextView tvConsecutiveTalkHint;

}
