/*
 * Builds the voice settings page: two switches, for global wake-free listening and for
 * see-and-say, and a row that opens the custom wake-word page. The switch states come from
 * EngineManager settings and the wake-word label comes from SettingsDao. Flipping a switch, by
 * touch or by voice, goes through one listener that records a GLOBAL_STATUS action and pushes the
 * new state to EngineManager. mvwSuccess handles recognized phrases by posting clicks on the same
 * views. An EventBus subscription, registered in onCreate and removed in onDestroy, refreshes the
 * wake-word label when the keywords change.
 */
package net.fennora.sytaren.system.layer;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.MVWWordUtils;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MirrorTxzVoiceSettingLayer extends SettingBaseLayer implements IVoiceController {
    /**
     * Each pattern is used with matches(), so the whole recognized text must fit. The open forms
     * accept either of two verbs and the close forms accept two character variants; any extra word
     * makes the phrase fall through.
     */
    public static final Pattern PATTERN_OPEN_GLOBAL_WAKE_UP = Pattern.compile("(打开|开启)全局免唤醒");
    public static final Pattern PATTERN_OPEN_SEE_CAN_BE_SAY = Pattern.compile("(打开|开启)可见即可说");
    public static final Pattern PATTERN_CLOSE_GLOBAL_WAKE_UP = Pattern.compile("(关[闭掉])全局免唤醒");
    public static final Pattern PATTERN_CLOSE_SEE_CAN_BE_SAY = Pattern.compile("(关[闭掉])可见即可说");
    public static final Pattern PATTERN_MVW_WORDS = Pattern.compile("自定义唤醒词");
    public LinearLayout ll_root;
    public TextView tv_1;
    public TextView tv_1_1;
    public TextView tv_2;
    public TextView tv_2_1;
    public TextView tv_3;
    public TextView tv_3_1;
    public TextView tv_3_2;
    public ConstraintLayout cl_words;
    public ImageView iv_ico;
    public CheckBox cb_mvm_word;
    public CheckBox cb_mvm;
    public ConstraintLayout cl_mvw;


    @Override
    public String TAG() {
        return "MirrorTxzVoiceSettingLayer";
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_txz_voice_setting;
    }

    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);
        initView(root);
        // The switches are set before the listener is attached, so restoring saved states here
        // does not fire checkedChangeListener or write back to EngineManager.
        initData();
        registListener();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        tv_1.setTextColor(theme.color(R.color.c_t12));
        tv_1_1.setTextColor(theme.color(R.color.c_t13));
        tv_2.setTextColor(theme.color(R.color.c_t13));
        tv_2_1.setTextColor(theme.color(R.color.c_t12));
        tv_3.setTextColor(theme.color(R.color.c_t12));
        tv_3_1.setTextColor(theme.color(R.color.c_t13));
        tv_3_2.setTextColor(theme.color(R.color.c_t13));

        iv_ico.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_list_ic_enter));
        cb_mvm_word.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_switch));
        cb_mvm.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_personal_ic_switch));
    }

    private void initView(View root) {
        ll_root = root.findViewById(R.id.ll_root);
        tv_1 = root.findViewById(R.id.tv_1);
        tv_1_1 = root.findViewById(R.id.tv_1_1);
        tv_2 = root.findViewById(R.id.tv_2);
        tv_2_1 = root.findViewById(R.id.tv_2_1);
        tv_3 = root.findViewById(R.id.tv_3);
        tv_3_1 = root.findViewById(R.id.tv_3_1);
        tv_3_2 = root.findViewById(R.id.tv_3_2);
        cl_words = root.findViewById(R.id.cl_words);
        iv_ico = root.findViewById(R.id.iv_ico);
        cb_mvm_word = root.findViewById(R.id.cb_mvm_word);
        cb_mvm = root.findViewById(R.id.cb_mvm);
        cl_mvw = root.findViewById(R.id.cl_mvw);
    }

    private void initData() {
        boolean mvw = EngineManager.getSettings().isGlobalMVW();
        boolean see = EngineManager.getSettings().isSeeingCanBeSay();
        cb_mvm_word.setChecked(mvw);
        cb_mvm.setChecked(see);
        String mvwWords = SettingsDao.getInstance(getContext()).getMvwKeywords();
        // An empty keyword string leaves tv_2 with its layout text; otherwise MVWWordUtils turns
        // the stored keywords into the label shown.
        if (!TextUtils.isEmpty(mvwWords)) {
            String showName = MVWWordUtils.getMVWShowName(getContext(), mvwWords);
            tv_2.setText(showName);
        }
    }

    /**
     * Receives String events on the main thread and reacts only to MVW_KEYWORDS_CHANGED,
     * re-reading the keywords the same way initData does; other strings are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String key) {
        L.v(TAG(), "->eventBus:" + key);
        if ("MVW_KEYWORDS_CHANGED".equals(key)) {
            String mvwWords = SettingsDao.getInstance(getContext()).getMvwKeywords();
            if (!TextUtils.isEmpty(mvwWords)) {
                String showName = MVWWordUtils.getMVWShowName(getContext(), mvwWords);
                tv_2.setText(showName);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in registListener; without it the bus would keep delivering
        // events to this destroyed layer.
        EventBus.getDefault().unregister(this);
    }

    private void registListener() {
        EventBus.getDefault().register(this);
        cb_mvm_word.setOnCheckedChangeListener(checkedChangeListener);
        cb_mvm.setOnCheckedChangeListener(checkedChangeListener);
        cl_words.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Pushes a new wake-word page on top of this one through LayerManager.
                LayerManager.get().add(new MirrorMVWKeyWordsInfoLayer());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the page domain each time this layer resumes, the same call made when
        // see-and-say is switched on.
        MVWPresenter.getInstance().updatePageDomain();
    }

    /**
     * Shared by both switches, which are told apart by view id. The recorded action carries the
     * view path and the new state, e.g. the path followed by -true when a switch is turned on.
     * Only turning see-and-say on refreshes the page domain; turning it off does not.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(buttonView) + "-" + isChecked);
            int id = buttonView.getId();
            if (R.id.cb_mvm_word == id) {//全局免唤醒
                EngineManager.getInstance().setGlobeMvw(getContext(), isChecked, true);
            } else if (R.id.cb_mvm == id) {//可见即可说
                EngineManager.getInstance().setSeeingCanBeSay(getContext(), isChecked, true);
                if (isChecked) {
                    //打开可见即可说，需要更新domain
                    MVWPresenter.getInstance().updatePageDomain();
                }
            }
        }
    };


    @Override
    public String[] getBizTypes() {
        return new String[]{"usercenter_voice"};
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        L.e(TAG(), "text = " + text);
        if (ITxzController.BACK.matcher(text).matches()) {//返回
            LayerManager.get().onBackPressed();
            return true;
        }
        if (PATTERN_CLOSE_GLOBAL_WAKE_UP.matcher(text).matches()) {
            // The toggle is posted to the view's UI queue and re-checks the state when it runs, so
            // a close command on an already closed switch does nothing. performClick flips the
            // CheckBox, which fires checkedChangeListener just as a touch would.
            cb_mvm_word.post(() -> {
                if (cb_mvm_word.isChecked()) {
                    cb_mvm_word.performClick();
                }
            });
            return true;
        } else if (PATTERN_OPEN_GLOBAL_WAKE_UP.matcher(text).matches()) {
            cb_mvm_word.post(() -> {
                if (!cb_mvm_word.isChecked()) {
                    cb_mvm_word.performClick();
                }
            });
            return true;
        } else if (PATTERN_CLOSE_SEE_CAN_BE_SAY.matcher(text).matches()) {
            cb_mvm.post(() -> {
                if (cb_mvm.isChecked()) {
                    cb_mvm.performClick();
                }
            });
            return true;
        } else if (PATTERN_OPEN_SEE_CAN_BE_SAY.matcher(text).matches()) {
            cb_mvm.post(() -> {
                if (!cb_mvm.isChecked()) {
                    cb_mvm.performClick();
                }
            });
            return true;
        } else if (PATTERN_MVW_WORDS.matcher(text).matches()) {
            // Clicking the row opens the wake-word page through the listener set in
            // registListener.
            cl_words.post(() -> {
                cl_words.performClick();
            });
            return true;
        }
        return false;
    }

    @Override
    public List<String> getMvwWords() {
        return null;
    }
}
