/*
 * A navigation settings panel that loads stored preferences into route-preference toggles, a
 * traffic-restriction checkbox, a car-number row, a map-mode radio group and a broadcast radio
 * group, and writes each user change back to storage. The host calls onCreate, which runs init to
 * restore the values before the strategy and broadcast listeners are attached, then registers this
 * view with EventBus and ThemeManager. onDestroy undoes those registrations and compares the
 * snapshot taken in init (mInitPathStrategy, initCarNumber, initRestrictions) with the current
 * state. It reports the differences to the hosting BaseActivity. The car number is read from
 * SpUtil and refreshed when a "SaveCarNumber" event arrives; the map mode lives in ThemeSetting
 * and is re-read on map theme changes.
 */
package net.fennora.sytaren.system.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import java.util.Map;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.HttpSyncBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.database.model.NativeSetting;
import net.fennora.sytaren.common.entity.PathStrategy;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.NavigationSettingItemView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.state.ActionFrom;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.NavigationLineSettingFragment;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.IBaseSettingView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class NaviSettingView extends FrameLayout implements IBaseSettingView, OnThemeChangedListener {
    public NavigationSettingItemView congestionView;
    public NavigationSettingItemView avoidHighSpeedView;
    public NavigationSettingItemView costView;
    public NavigationSettingItemView highSpeedView;
    public CheckBox vRestrictions;
    public Group vGroupAddCarNumber;
    public View vItemStrategy, vItemRestrictions, vItemCarNumber, vItemMapMode, vItemBroadcast;
    public TextView tvStrategyTitle, tvRestrictionsTitle, tvCarNumber, tvMapMode, tvBroadcastTitle, tvStandardSettingTitle;
    public RadioGroup mMapModeGroup, vBroadcastGroup;
    public RadioButton vBroadcastDetail, vBroadcastConcise, vBroadcastMute;

    // Route preferences as loaded in init; onDestroy compares mChangedPathStrategy against this
    // value.
    @NonNull
    public final PathStrategy mInitPathStrategy = new PathStrategy();
    // Starts as a copy of mInitPathStrategy and is then updated by mStrategyChangedListener. It is
    // handed to the host only when it differs from the initial snapshot.
    @NonNull
    public final PathStrategy mChangedPathStrategy = new PathStrategy();
    // Both hold the upper-cased province plus number, or are empty when either stored part is
    // empty. initCarNumber is fixed by checkCarNumber(true); changedCarNumber follows every
    // checkCarNumber call.
    @NonNull
    public String initCarNumber = "", changedCarNumber = "";
    // Read back from the checkbox once init has restored it; onDestroy compares it with the
    // checkbox's final state.
    public boolean initRestrictions;
    // True while init() restores the stored restriction flag into the checkbox.
    private boolean mLoadingRestrictions;

    public NaviSettingView(@NonNull Context context) {
        this(context, null);
    }

    public NaviSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    // Only inflates the layout into this FrameLayout and binds views; stored values are not loaded
    // until onCreate calls init.
    public NaviSettingView(@NonNull Context context, @Nullable  AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_navi_settings, this);
        initView();
    }

    private void initView() {
        congestionView = findViewById(R.id.cb_congestion);
        avoidHighSpeedView = findViewById(R.id.cb_avoidhightspeed);
        costView = findViewById(R.id.cb_cost);
        highSpeedView = findViewById(R.id.cb_hightspeed);
        vRestrictions = findViewById(R.id.cb_restrictions);
        // Attached before init() runs, so the setChecked in init() also fires this listener when
        // the stored flag is true; only the group visibility is updated then. vGroupAddCarNumber
        // is assigned later in initView, but no check change can happen
        // before initView returns.
        vRestrictions.setOnCheckedChangeListener((buttonView, isChecked) -> {
            vGroupAddCarNumber.setVisibility(isChecked ? VISIBLE : GONE);
            if (mLoadingRestrictions) {
                return;
            }
            // User toggles only: persist the flag, then log an open or closed event carrying the
            // car number.
            SettingsDao.getInstance(getContext())
                    .update(getContext(), "navi_car_line", isChecked);
            Context mContext = getContext();
            // Built the same way as in checkCarNumber, e.g. province "x" and number "12ab" give
            // "X12AB"; it stays empty if either part is missing.
            String carNumberCode = "";
            String carNumber = SpUtil.getString(mContext, "KEY_CAR_NUMBER", "");
            String carNumberProvince = SpUtil.getString(getContext(), "KEY_CAR_NUMBER_PROVINCE", "");
            if (!TextUtils.isEmpty(carNumber) && !TextUtils.isEmpty(carNumberProvince)) {
                carNumberCode = (carNumberProvince + carNumber).toUpperCase();
            }
            if (isChecked) {
                MobclickAgent.onAction(NewMotion.GLOBAL_CLICK, Motion.SYSTEM_XIANXING_OPEN.getCode(), carNumberCode);
            } else {
                MobclickAgent.onAction(NewMotion.GLOBAL_CLICK, Motion.SYSTEM_XIANXING_CLOSED.getCode(), carNumberCode);
            }
        });
        vItemCarNumber = findViewById(R.id.v_car_number);
        vGroupAddCarNumber = findViewById(R.id.group_add_car_number);
        tvCarNumber = findViewById(R.id.tv_car_number);
        // The label does not change here; tvCarNumber is refreshed only when a "SaveCarNumber"
        // event reaches onEventMainThread.
        vItemCarNumber.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ActivityBridge.getImpl().addFragment(new NavigationLineSettingFragment());
            }
        });
        mMapModeGroup = findViewById(R.id.rg_map_mode);
        vBroadcastGroup = findViewById(R.id.rg_broadcast);
        vBroadcastDetail = findViewById(R.id.rb_broadcast_detail);
        vBroadcastConcise = findViewById(R.id.rb_broadcast_concise);
        vBroadcastMute = findViewById(R.id.rb_broadcast_mute);

        vItemStrategy = findViewById(R.id.v_strategy);
        vItemRestrictions = findViewById(R.id.v_restrictions);
        vItemMapMode = findViewById(R.id.v_map_mode);
        vItemBroadcast = findViewById(R.id.v_broadcast);
        tvStrategyTitle = findViewById(R.id.tv_strategy_title);
        tvRestrictionsTitle = findViewById(R.id.tv_restrictions_title);
        tvCarNumber = findViewById(R.id.tv_car_number);
        tvMapMode = findViewById(R.id.tv_map_mode);
        tvBroadcastTitle = findViewById(R.id.tv_broadcast_title);
        tvStandardSettingTitle = findViewById(R.id.tv_standard_setting_title);
    }

    // Takes a View visibility constant (VISIBLE, INVISIBLE or GONE) and applies it to the section
    // title.
    public void setTitleVisible(int visible){
        tvStandardSettingTitle.setVisibility(visible);
    }
    // Loads every stored setting once and restores each control; a missing key falls back to false
    // for the toggles and 1 for broadcast.
    private void init() {
        Map<String, NativeSetting> map = SettingsDao.getInstance(getContext()).queryAllSettings(getContext());
        NativeSetting congestionSettings = map.get("navi_prefer_congestion");
        boolean congestion = congestionSettings != null ? congestionSettings.getBooleanValue() : false;
        congestionView.setChecked(congestion);
        mInitPathStrategy.setAvoidCongestion(congestion);
        NativeSetting avoidhightspeedSettings = map.get("navi_prefer_avoidhightspeed");
        boolean avoidhightspeed = avoidhightspeedSettings != null ? avoidhightspeedSettings.getBooleanValue() : false;
        avoidHighSpeedView.setChecked(avoidhightspeed);
        mInitPathStrategy.setAvoidHighSpeed(avoidhightspeed);
        NativeSetting costSettings = map.get("navi_prefer_cost");
        boolean cost = costSettings != null ? costSettings.getBooleanValue() : false;
        costView.setChecked(cost);
        mInitPathStrategy.setAvoidCost(cost);
        NativeSetting hightspeedSettings = map.get("navi_prefer_hightspeed");
        boolean hightSpeed = hightspeedSettings != null ? hightspeedSettings.getBooleanValue() : false;
        highSpeedView.setChecked(hightSpeed);
        mInitPathStrategy.setPriorityHighSpeed(hightSpeed);
        // Copying here makes the two strategies equal, so different() in onDestroy reports a
        // change only if a toggle was flipped afterwards.
        mChangedPathStrategy.set(mInitPathStrategy);
        NativeSetting carLineSettings = map.get("navi_car_line");
        boolean carLine = carLineSettings != null ? carLineSettings.getBooleanValue() : false;
        // Set around setChecked so the checkbox listener updates only visibility and does not
        // write navi_car_line back or log an analytics event while restoring.
        mLoadingRestrictions = true;
        vRestrictions.setChecked(carLine);
        mLoadingRestrictions = false;
        initRestrictions = vRestrictions.isChecked();
        // preLoad true records initCarNumber and skips the upload and analytics call made for
        // later saves.
        checkCarNumber(true);
        checkMapMode();
        NativeSetting broadcastSettings = map.get("report_nav");
        // With no stored setting, the detailed mode (1) is selected. A stored value other than 0,
        // 1 or 2 leaves every broadcast button unchecked. The broadcast listener is not attached
        // yet, so these setChecked calls do not reach NaviDataManager.
        int broadcast = broadcastSettings == null ? 1 : broadcastSettings.getSetting_value();
        switch (broadcast) {
            case 1:
                vBroadcastDetail.setChecked(true);
                break;
            case 2:
                vBroadcastConcise.setChecked(true);
                break;
            case 0:
                vBroadcastMute.setChecked(true);
                break;
        }
    }

    // Each toggle updates mChangedPathStrategy and persists its own key. Prioritising high speed
    // is kept exclusive with avoiding cost and avoiding high speed: enabling either avoid option
    // clears high-speed priority, and enabling high-speed priority clears both. For example, with
    // high speed on, checking cost stores cost=true, then unchecks highSpeedView and stores
    // navi_prefer_hightspeed=false.
    public final NavigationSettingItemView.OnCheckedChangeListener mStrategyChangedListener
            = new NavigationSettingItemView.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(View view, boolean isChecked) {
            if (view.getId() == R.id.cb_congestion) {
                mChangedPathStrategy.setAvoidCongestion(isChecked);
                SettingsDao.getInstance(getContext())
                        .update(getContext(), "navi_prefer_congestion", isChecked);
            } else if (view.getId() == R.id.cb_avoidhightspeed) {
                mChangedPathStrategy.setAvoidHighSpeed(isChecked);
                SettingsDao.getInstance(getContext())
                        .update(getContext(), "navi_prefer_avoidhightspeed", isChecked);
                if (isChecked && highSpeedView.isChecked()) {
                    // The cleared option is updated in the view, the changed strategy and storage
                    // together, so all three stay in step.
                    highSpeedView.setChecked(false);
                    mChangedPathStrategy.setPriorityHighSpeed(false);
                    SettingsDao.getInstance(getContext())
                            .update(getContext(), "navi_prefer_hightspeed", false);
                }
            } else if (view.getId() == R.id.cb_cost) {
                mChangedPathStrategy.setAvoidCost(isChecked);
                SettingsDao.getInstance(getContext())
                        .update(getContext(), "navi_prefer_cost", isChecked);
                if (isChecked && highSpeedView.isChecked()) {
                    highSpeedView.setChecked(false);
                    mChangedPathStrategy.setPriorityHighSpeed(false);
                    SettingsDao.getInstance(getContext())
                            .update(getContext(), "navi_prefer_hightspeed", false);
                }
            } else if (view.getId() == R.id.cb_hightspeed) {
                mChangedPathStrategy.setPriorityHighSpeed(isChecked);
                SettingsDao.getInstance(getContext())
                        .update(getContext(), "navi_prefer_hightspeed", isChecked);
                // Unchecking high speed changes nothing else; only turning it on clears the
                // conflicting options.
                if (isChecked) {
                    if (costView.isChecked()) {
                        costView.setChecked(false);
                        mChangedPathStrategy.setAvoidCost(false);
                        SettingsDao.getInstance(getContext())
                                .update(getContext(), "navi_prefer_cost", false);
                    }
                    if (avoidHighSpeedView.isChecked()) {
                        avoidHighSpeedView.setChecked(false);
                        mChangedPathStrategy.setAvoidHighSpeed(false);
                        SettingsDao.getInstance(getContext())
                                .update(getContext(), "navi_prefer_avoidhightspeed", false);
                    }
                }
            }
        }
    };

    // The light and night buttons map to LIGHT and DARK, and any other checked id is treated as
    // AUTO. The choice is logged as a status event and then saved through ThemeSetting.
    public final RadioGroup.OnCheckedChangeListener mMapModeGroupCheckedListener = (group, checkedId) -> {
        ThemeMode mode;
        if (checkedId == R.id.rb_light) {
            mode = ThemeMode.LIGHT;
            onStatus(Motion.MAP_NAVIGATION_SETTING_CLICK_MAP_LIGHT);
        } else if (checkedId == R.id.rb_night) {
            mode = ThemeMode.DARK;
            onStatus(Motion.MAP_NAVIGATION_SETTING_CLICK_MAP_NIGHT);
        } else {
            mode = ThemeMode.AUTO;
            onStatus(Motion.MAP_NAVIGATION_SETTING_CLICK_MAP_AUTO);
        }
        ThemeSetting.setMapMode(getContext(), mode);
    };

    // Sends 1, 2 or 0, the same codes init reads from "report_nav", tagged as a click. An
    // unrecognised id sends nothing.
    public final RadioGroup.OnCheckedChangeListener mBroadcastCheckedChangeListener = (group, checkId) -> {
        if (checkId == R.id.rb_broadcast_detail) {
            NaviDataManager.get().setBroadcastMode(1, ActionFrom.FROM_CLICK);
        } else if (checkId == R.id.rb_broadcast_concise) {
            NaviDataManager.get().setBroadcastMode(2, ActionFrom.FROM_CLICK);
        } else if (checkId == R.id.rb_broadcast_mute) {
            NaviDataManager.get().setBroadcastMode(0, ActionFrom.FROM_CLICK);
        }
    };

    // The map-mode group is not wired here, because checkMapMode detaches and re-attaches its
    // listener on every sync.
    public final void initCheckedChangeListener() {
        congestionView.setOnCheckedChangeListener(mStrategyChangedListener);
        avoidHighSpeedView.setOnCheckedChangeListener(mStrategyChangedListener);
        costView.setOnCheckedChangeListener(mStrategyChangedListener);
        highSpeedView.setOnCheckedChangeListener(mStrategyChangedListener);
        vBroadcastGroup.setOnCheckedChangeListener(mBroadcastCheckedChangeListener);
    }

    // init must run before initCheckedChangeListener so restored values are not treated as user
    // changes.
    @Override
    public void onCreate() {
        init();
        initCheckedChangeListener();
        EventBus.getDefault().register(this);
        // The map theme listener re-syncs the map-mode buttons, and the phone theme listener (this
        // view) recolors the rows.
        ThemeManager.get().addMapThemeChangeListener(mSettingThemeChangedListener);
        ThemeManager.get().addPhoneThemeChangeListener(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ThemeManager.get().removeMapThemeChangeListener(mSettingThemeChangedListener);
        ThemeManager.get().removePhoneThemeChangeListener(this);
        // The strategy is passed only when it changed, otherwise null. Car number and restriction
        // changes are passed as flags. Nothing is reported if the context is not a BaseActivity.
        boolean strategyChanged = mChangedPathStrategy.different(mInitPathStrategy);
        boolean carNumberChanged = !TextUtils.equals(initCarNumber, changedCarNumber);
        boolean restrictionsChanged = initRestrictions != vRestrictions.isChecked();
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).onNaviSettingChanged(strategyChanged ? mChangedPathStrategy : null,
                    carNumberChanged, restrictionsChanged);
        }
    }

    // Any map theme change re-reads the stored map mode; checkMapMode detaches the group listener
    // first, so this sync neither saves nor logs.
    public final OnThemeChangedListener mSettingThemeChangedListener = theme -> checkMapMode();

    // These IBaseSettingView callbacks are not used by this panel.
    @Override
    public void onRepeatedly(boolean status) {

    }

    @Override
    public void onEasyConnected(boolean connected) {

    }

    @Override
    public void onPXCConnectStateChange() {

    }

    @Override
    public void onWifiDirectChange(boolean isChange) {

    }

    // Delivered on the main thread because it touches views. Only the "SaveCarNumber" string is
    // handled; other string events are ignored.
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(String msg) {
        if ("SaveCarNumber".equals(msg)) {
            checkCarNumber(false);
        }
    }

    // If either stored part is empty, changedCarNumber is cleared.
    public final void checkCarNumber(boolean preLoad) {
        // The label shows the "add" prompt string when no complete number is stored. A non-preload
        // call uploads extra data through HttpSyncBridge and logs an open event with the current
        // number, which may be empty.
        String carNumber = SpUtil.getString(getContext(), "KEY_CAR_NUMBER", "");
        String carNumberProvince = SpUtil.getString(getContext(), "KEY_CAR_NUMBER_PROVINCE", "");
        if (!TextUtils.isEmpty(carNumber) && !TextUtils.isEmpty(carNumberProvince)) {
            changedCarNumber = (carNumberProvince + carNumber).toUpperCase();
        } else {
            changedCarNumber = "";
        }
        if (TextUtils.isEmpty(changedCarNumber)) {
            tvCarNumber.setText(R.string.setting_navigation_car_number_add);
        } else {
            tvCarNumber.setText(changedCarNumber);
        }
        if (preLoad) {
            initCarNumber = changedCarNumber;
        } else {
            HttpSyncBridge.getImpl().uploadExtraDataToServer();
            MobclickAgent.onAction(NewMotion.GLOBAL_CLICK, Motion.SYSTEM_XIANXING_OPEN.getCode(), changedCarNumber);
        }
    }

    // Logs the Motion's toString() value as a global status event.
    public final void onStatus(Motion motion) {
        MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, motion.toString());
    }

    // Applies the phone theme: rows get the list background drawable and main text color, and the
    // section title gets the list background color with secondary text.
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        vItemStrategy.setBackground(theme.drawable(getContext(), R.color.C_List_Bg));
        vItemRestrictions.setBackground(theme.drawable(getContext(), R.color.C_List_Bg));
        vItemCarNumber.setBackground(theme.drawable(getContext(), R.color.C_List_Bg));
        vItemMapMode.setBackground(theme.drawable(getContext(), R.color.C_List_Bg));
        vItemBroadcast.setBackground(theme.drawable(getContext(), R.color.C_List_Bg));
        tvStrategyTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvRestrictionsTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvCarNumber.setTextColor(theme.color(R.color.C_Text_Main));
        tvMapMode.setTextColor(theme.color(R.color.C_Text_Main));
        tvBroadcastTitle.setTextColor(theme.color(R.color.C_Text_Main));
        tvStandardSettingTitle.setBackgroundColor(theme.color(R.color.C_List_Bg));
        tvStandardSettingTitle.setTextColor(theme.color(R.color.C_Text_Scend));
    }

    // Detaches the listener so checking a button does not save the mode again or log a click, then
    // re-attaches it. Children are picked by position (0 light, 1 dark, 2 auto), so this depends
    // on the radio button order in the layout.
    public final void checkMapMode() {
        mMapModeGroup.setOnCheckedChangeListener(null);
        ThemeMode mapMode = ThemeSetting.getMapMode(getContext());
        switch (mapMode) {
            case DARK:
                ((RadioButton) mMapModeGroup.getChildAt(1)).setChecked(true);
                break;
            case AUTO:
                ((RadioButton) mMapModeGroup.getChildAt(2)).setChecked(true);
                break;
            case LIGHT:
                ((RadioButton) mMapModeGroup.getChildAt(0)).setChecked(true);
                break;
        }
        mMapModeGroup.setOnCheckedChangeListener(mMapModeGroupCheckedListener);
    }
}
