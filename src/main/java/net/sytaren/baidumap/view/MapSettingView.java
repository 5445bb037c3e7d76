/*
 * A full-screen shaded overlay holding the map settings: traffic layer toggle, plate-restriction
 * toggle with its car-number row, standard or satellite map type, day/night/auto theme mode, and
 * an entry to a common settings panel. initView wires each control so that it writes to
 * BdMapSettingManager's setting object or to ThemeSetting, and seeds each control's shown state
 * from those stores. While attached, the view listens for BdMapSettingManager changes and for
 * DataInputManager plate callbacks, and stores incoming plates in the setting. Tapping the shaded
 * backdrop asks the presenter to remove the panel. onThemeChanged recolours every control from the
 * given Theme.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.communication.DataInputManager;
import net.sytaren.baidumap.inter.AppInfoCallback;
import net.sytaren.baidumap.inter.OnMapSettingViewStatusListener;
import net.sytaren.baidumap.model.CarInfo;
import net.sytaren.baidumap.utils.BdMapSettingManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.bridge.BMapBridge;
import net.fennora.sytaren.bridge.CommonBridge;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.theme.ThemeSetting;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class MapSettingView extends BaseFloatChildView implements BdMapSettingManager.MapSettingChangeListener {

    private static final String TAG = "MapSettingView";

    private ImageView img_setting_common;
    private TextView tv_setting_common;
    private LinearLayout auto_mode_layout;
    private OnMapSettingViewStatusListener onMapSettingViewStatusListener;
    private TextView tvAuto, tvDark, tvDay;
    private View _line_a, _line_b;
    private TextView _day_night_mode;
    private ImageView trafficSwitch;
    private View lineD;
    private View carNumberLayer;
    private TextView carNub;
    private TextView traffic_switch_text;
    private TextView traffic_switch_text_bottom;
    private TextView _setting_text;
    private ConstraintLayout setting_card;
    private TextView car_nub_text;
    private ImageView carNumberImage;
    private ImageView limmitSwitch;
    private TextView _limmit_title;
    private TextView _limmit_msg;
    private View _line_c, _line_e, _line_c1;

    private LinearLayout map_mode_layout;
    private TextView map_mode_title;
    private TextView map_mode_std;
    private TextView map_mode_sat;

    /**
     * Registered in onAttachedToWindow and unregistered in onDetachedFromWindow. Each reported
     * plate is wrapped in a CarInfo with its length-derived energy type and the motorcycle
     * displacement, then stored through setCarNum.
     */
    private final AppInfoCallback appInfoCallback = new AppInfoCallback() {
        @Override
        public void onCarNumCallBack(String carNum,int motorcycleCC) {
            L.d(TAG,"onCarNumCallBack carNum = " + carNum +"  motorcycleCC:"+motorcycleCC +" getEnergyType:"+getEnergyType(carNum) );
            CarInfo carInfo = new CarInfo(carNum,getEnergyType(carNum));
            carInfo.setMotorcycleCC(motorcycleCC);
            BdMapSettingManager.getInstance().getSetting().setCarNum(carInfo);
        }
    };

    /**
     * The type is derived from plate length alone: 8 characters gives 1, 7 gives 0, and any other
     * length gives -1. For example, a 7-character plate yields 0 and a 6-character one yields -1.
     * carNum must not be null, because length() is called on it.
     */
    private int getEnergyType(String carNum){
        int carEType = -1;
        if(carNum.length() == 8){
            carEType = 1;
        } else if (carNum.length() == 7) {
            carEType = 0;
        }
        return carEType;
    }


    public MapSettingView(@NonNull Context context) {
        this(context, null);
    }

    public MapSettingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapSettingView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(getResources().getColor(R.color.map_shade));
        // Only taps that reach the overlay itself close it; the comparison with this limits
        // removal to clicks delivered to the backdrop.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (v == MapSettingView.this) {
                    presenter.removeView(MapSettingView.this);
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        // When isLand() is true the landscape layout view_map_setting is used; otherwise
        // view_map_setting_port is used.
        if (isLand()) {
            return R.layout.view_map_setting;
        } else {
            return R.layout.view_map_setting_port;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The two onChange calls re-sync both switches with the manager, because values may have
        // changed while the view was detached. They dereference limmitSwitch and trafficSwitch, so
        // initView must already have run.
        BdMapSettingManager.getInstance().addListener(this);
        onChangeLimitSwitch(BdMapSettingManager.getInstance().isLimitSwitch());
        onChangeTrafficEnabled(BdMapSettingManager.getInstance().isTrafficEnabled());

        DataInputManager.get().registerCallBack(appInfoCallback);
    }

    @Override
    public void onDetachedFromWindow() {
        BdMapSettingManager.getInstance().removeListener(this);
        // Mirrors the registrations made on attach, so that neither the manager nor
        // DataInputManager keeps calling into a detached view.
        DataInputManager.get().unRegisterCallBack(appInfoCallback);
        super.onDetachedFromWindow();
    }

    @Override
    public void initView(Context context) {

        //状态栏的适配
        View top = findViewById(R.id.setting_card);
        // Offsets the settings card by the status bar height so that it is not drawn under the
        // status bar.
        TranslucentStatusUtil.applyStatusBarMargin(top,0);
        trafficSwitch = findViewById(R.id.traffic_switch);
        lineD = findViewById(R.id._line_d);
        carNumberLayer = findViewById(R.id.car_nub_layer);
        carNub = findViewById(R.id._carNub);
        _line_a = findViewById(R.id._line_a);
        img_setting_common = findViewById(R.id.img_setting_common);
        carNumberImage = findViewById(R.id._carNub_image);//车牌号右侧按钮图标
        _line_e = findViewById(R.id._line_e);
        tv_setting_common = findViewById(R.id.tv_setting_common);
        tvAuto = findViewById(R.id.tv_auto);
        auto_mode_layout = findViewById(R.id.auto_mode_layout);
        tvDark = findViewById(R.id.tv_dark);
        tvDay = findViewById(R.id.tv_day);
        _line_b = findViewById(R.id._line_b);
        _day_night_mode = findViewById(R.id._day_night_mode);
        traffic_switch_text_bottom = findViewById(R.id.traffic_switch_text_bottom);
        _setting_text = findViewById(R.id._setting_text);
        setting_card = findViewById(R.id.setting_card);

        traffic_switch_text = findViewById(R.id.traffic_switch_text);
        _line_c1 = findViewById(R.id._line_c1);
        map_mode_layout = findViewById(R.id._map_mode_layout);
        map_mode_title = findViewById(R.id._map_mode);
        map_mode_std = findViewById(R.id.tv_map_std);
        map_mode_sat = findViewById(R.id.tv_map_sat);

        // The single-click wrapper guards against repeated taps. Standard writes map type 1 and
        // satellite writes map type 2. The tapped button is then disabled, which marks it as the
        // current choice.
        View.OnClickListener mapModeClickListener = CommonBridge.getImpl().wrapSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (v.getId() == R.id.tv_map_std) {
                    setMapModeEnable(map_mode_std);
                    BdMapSettingManager.getInstance().getSetting().setMapType(1);
                } else if (v.getId() == R.id.tv_map_sat){
                    setMapModeEnable(map_mode_sat);
                    BdMapSettingManager.getInstance().getSetting().setMapType(2);
                }
            }
        });
        map_mode_std.setOnClickListener(mapModeClickListener);
        map_mode_sat.setOnClickListener(mapModeClickListener);
        // Initial selection: a stored type of 1 marks standard, and any other value, including 2,
        // marks satellite.
        int mapType = BdMapSettingManager.getInstance().getMapType();
        if (mapType == 1) {
            setMapModeEnable(map_mode_std);
        } else {
            setMapModeEnable(map_mode_sat);
        }

        // The switch's selected state is the toggle value: it is flipped, persisted, and then
        // pushed to the presenter's mapUpdateListener so the map shows or hides traffic at once.
        trafficSwitch.setOnClickListener(v -> {
            boolean enabled = !v.isSelected();
            v.setSelected(enabled);
            BdMapSettingManager.getInstance().getSetting().setTrafficEnabled(enabled);
            presenter.mapUpdateListener.onTraffic(enabled);
        });

        car_nub_text = findViewById(R.id.car_nub_text);

        // car_nub_text must be looked up before this call, because refreshCarNub writes into it.
        refreshCarNub();

        carNumberLayer.setOnClickListener((View v) -> {
            BdMapSettingManager.getInstance().openCarNumSettingPage(); });

        // This must run inside initView: it assigns limmitSwitch and _line_c, which
        // onChangeLimitSwitch on attach and onThemeChanged both dereference.
        onRefreshLimitSwitch();

        onRefreshDayNightMode();

        // Each tap pushes a new CommonSettingView onto the presenter. Unlike the other rows, this
        // listener is not wrapped in the single-click guard.
        findViewById(R.id.setting_common_layer).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        presenter.addView(new CommonSettingView(getContext()));
                    }
                }
        );

        // Persists the chosen ThemeMode through ThemeSetting and disables the tapped button as the
        // selection marker, using the same scheme as the map-type buttons.
        View.OnClickListener onClickListener = CommonBridge.getImpl().wrapSingleClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (v.getId() == R.id.tv_auto) {
                    ThemeSetting.setMapMode(mContext, ThemeMode.AUTO);
                    setDayNightModeEnable(tvAuto);
                } else if (v.getId() == R.id.tv_dark) {
                    ThemeSetting.setMapMode(mContext, ThemeMode.DARK);
                    setDayNightModeEnable(tvDark);
                } else if (v.getId() == R.id.tv_day) {
                    ThemeSetting.setMapMode(mContext, ThemeMode.LIGHT);
                    setDayNightModeEnable(tvDay);
                }
            }
        });
        tvAuto.setOnClickListener(onClickListener);
        tvDay.setOnClickListener(onClickListener);
        tvDark.setOnClickListener(onClickListener);
        ThemeMode mapMode = ThemeSetting.getMapMode(getContext());
        // LIGHT selects the day button and DARK selects the dark button; any other stored mode,
        // including AUTO, selects the auto button.
        setDayNightModeEnable(mapMode == ThemeMode.LIGHT ? tvDay : (mapMode == ThemeMode.DARK ? tvDark : tvAuto));


    }

    /**
     * Looks up the plate-restriction views and attaches their click handler. Visibility is then
     * set by engine support for plate restriction.
     */
    private void onRefreshLimitSwitch(){
        //车牌限行开关
        _line_c = findViewById(R.id._line_c);
        _limmit_title = findViewById(R.id._limmit_title);
        _limmit_msg = findViewById(R.id._limmit_msg);
        limmitSwitch = findViewById(R.id.limmit_switch);
        limmitSwitch.setOnClickListener(v -> {

            // The state is captured before toggling so the toast fires only when turning the
            // switch on. For example, if the switch is off with no stored plate, a tap turns it on
            // and prompts for a plate. Turning it off never prompts.
            final boolean beforeSwitchOn = limmitSwitch.isSelected();
            limmitSwitch.setSelected(!limmitSwitch.isSelected());

            //车牌号是否限行，影响车牌号Layout是否隐藏或显示
            BdMapSettingManager.getInstance().getSetting().setLimitSwitch(limmitSwitch.isSelected());

            if (TextUtils.isEmpty(getCarNub()) && !beforeSwitchOn) {
                DialogUtils.INSTANCE.showToast(getContext(), "请添加车牌号");
            }

        });
        // 车牌限行开关
        if(EngineBaiduBridge.getImpl().supportLimitPlate()) {
            // The four restriction views are shown only when the engine reports plate-restriction
            // support. The click handler above is attached either way.
            _line_c.setVisibility(View.VISIBLE);
            _limmit_title.setVisibility(View.VISIBLE);
            _limmit_msg.setVisibility(View.VISIBLE);
            limmitSwitch.setVisibility(View.VISIBLE);
        }else {
            _line_c.setVisibility(View.GONE);
            _limmit_title.setVisibility(View.GONE);
            _limmit_msg.setVisibility(View.GONE);
            limmitSwitch.setVisibility(View.GONE);
        }
    }

    private void onRefreshDayNightMode(){
        //骑行车型且导航模式为4时，隐藏日夜模式设置
        boolean isBikeVehicle     = BMapBridge.get().getVehicleType() == BMapBridge.Vehicle.BIKE;
        // The day/night row, its title and its divider are hidden only when the vehicle is BIKE
        // and supportBaiDuNaviMode returns 4. Every other combination shows them.
        boolean isHaveAutoModeSet = EngineBaiduBridge.getImpl().supportBaiDuNaviMode() == 4;
        auto_mode_layout.setVisibility((isBikeVehicle && isHaveAutoModeSet)? View.GONE : View.VISIBLE);
        _day_night_mode.setVisibility((isBikeVehicle && isHaveAutoModeSet)? View.GONE : View.VISIBLE);
        _line_b.setVisibility((isBikeVehicle && isHaveAutoModeSet)? View.GONE : View.VISIBLE);
    }

    /**
     * All three buttons are re-enabled first, so exactly one button, the passed view, ends up
     * disabled as the current choice.
     */
    private void setDayNightModeEnable(View view) {
        tvAuto.setEnabled(true);
        tvDay.setEnabled(true);
        tvDark.setEnabled(true);
        view.setEnabled(false);
    }

    private void setMapModeEnable(View view) {
        map_mode_std.setEnabled(true);
        map_mode_sat.setEnabled(true);
        view.setEnabled(false);
    }

    /**
     * Each view is null-checked separately before its visibility is set. All five views are shown
     * or hidden together.
     */
    private void showCarNumberLayer(boolean isShow) {
        if (lineD != null) lineD.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (carNumberLayer != null) carNumberLayer.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (carNub != null) carNub.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (carNumberImage != null) carNumberImage.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if (car_nub_text != null) car_nub_text.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    public void closeCommonSetting() {  }

    private void refreshCarNub() {
        // Both a null plate and an empty plate show the "添加" placeholder instead of a blank label.
        String carNub = getCarNub();
        car_nub_text.setText(TextUtils.isEmpty(carNub) ? "添加" : carNub);
    }

    private String getCarNub() {
        // The plate comes from the CarInfo stored for the current vehicle type. The method returns
        // null when no CarInfo exists for that type.
        int carType = BdMapSettingManager.getInstance().getVehicleType();
        CarInfo carInfo = BdMapSettingManager.getInstance().getCarInfo(carType);
        return carInfo != null ? carInfo.carNum : null;
    }

    public void setOnMapSettingViewStatusListener(OnMapSettingViewStatusListener onMapSettingViewStatusListener) {
        this.onMapSettingViewStatusListener = onMapSettingViewStatusListener;
    }


    @Override
    public void onChangeTrafficEnabled(boolean enabled) {
        trafficSwitch.setSelected(enabled);
    }

    @Override
    public void onChangeCarNum(@Nullable CarInfo carInfo) {
        // A null CarInfo shows the placeholder. A non-null one shows its carNum as is, with no
        // empty-string check as in refreshCarNub.
        car_nub_text.setText(carInfo == null ? "添加" : carInfo.carNum);
    }


    @Override
    public void onChangeLimitSwitch(boolean enabled) {
        // The restriction state also drives the car-number row: the row is visible only while
        // restriction is on.
        limmitSwitch.setSelected(enabled);
        showCarNumberLayer(enabled);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Restyles every view cached by initView and onRefreshLimitSwitch, so both must have run
        // before a theme change arrives. Option buttons use colour state lists, so the disabled,
        // selected one is coloured differently.
        super.onThemeChanged(theme);

        setting_card.setBackground(theme.drawable(getContext(), R.drawable.baidu_c_card_r1_bg));
        _setting_text.setTextColor(theme.color(R.color.b_c_t1));

        traffic_switch_text.setTextColor(theme.color(R.color.b_c_t1));
        traffic_switch_text_bottom.setTextColor(theme.color(R.color.b_c_t2));
        trafficSwitch.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_switch));

        _line_a.setBackgroundColor(theme.color(R.color.b_c_l));

        _day_night_mode.setTextColor(theme.color(R.color.b_c_t1));

        auto_mode_layout.setBackground(theme.drawable(getContext(), R.drawable.day_night_mode_bg));
        tvAuto.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        tvDay.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        tvDark.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        img_setting_common.setBackground(theme.drawable(getContext(), R.drawable.baidu_list_ic_enter));

        _line_b.setBackgroundColor(theme.color(R.color.b_c_l));
        _limmit_title.setTextColor(theme.color(R.color.b_c_t1));
        _limmit_msg.setTextColor(theme.color(R.color.b_c_t2));
        limmitSwitch.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_switch));
        _line_c.setBackgroundColor(theme.color(R.color.b_c_l));
        carNub.setTextColor(theme.color(R.color.b_c_t1));
        car_nub_text.setTextColor(theme.color(R.color.b_c_t2));
        carNumberImage.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_enter));
        lineD.setBackgroundColor(theme.color(R.color.b_c_l));

        tv_setting_common.setTextColor(theme.color(R.color.b_c_t1));
        _line_e.setBackgroundColor(theme.color(R.color.b_c_l));

        //地图模式
        _line_c1.setBackgroundColor(theme.color(R.color.b_c_l));
        map_mode_layout.setBackground(theme.drawable(getContext(), R.drawable.day_night_mode_bg));
        map_mode_title.setTextColor(theme.color(R.color.b_c_t1));
        map_mode_std.setTextColor(theme.colorStateList(R.color.day_night_mode_col));
        map_mode_sat.setTextColor(theme.colorStateList(R.color.day_night_mode_col));


    }

}
