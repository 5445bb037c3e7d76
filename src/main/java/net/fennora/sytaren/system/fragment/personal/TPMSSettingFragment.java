/*
 * Shows and edits tyre pressure monitor settings: alarm sound, vibration and OBD alarm switches,
 * the pressure unit, pressure max/min and temperature max sliders, a help action in the title and
 * a reset action. User changes flow from the widget listeners to the TPMSSettingPresenter. The
 * presenter is created only in onActivityCreated, after onViewCreated has bound the views and
 * attached the listeners. The presenter pushes values back through the ITPMSSettingView setters,
 * which detach a widget's listener while setting it so those values are not sent back again. Tyre
 * data arriving through OnTPMSListener is handed to the presenter.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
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

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.ble.listener.OnTPMSListener;
import net.fennora.sytaren.bluetooth.bean.ITPMSDevice;
import net.fennora.sytaren.bluetooth.constant.Unit;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.present.impl.TPMSSettingPresenter;
import net.fennora.sytaren.system.view.custom.BleDeviceTitleView;
import net.fennora.sytaren.system.view.inter.ITPMSSettingView;

/**
 * TPMS setting fragment
 */
public class TPMSSettingFragment extends BaseFragment implements ITPMSSettingView, OnTPMSListener {
    /**
     * Title
     */
    public BleDeviceTitleView mTitle;

    // Alarm Sound
    public CheckBox mAlarmSound;

    // Alarm Vibration
    public CheckBox mAlarmVibration;

    // OBD Alarm Sound
    public CheckBox mObdAlarmSound;

    // Pressure unit selection
    public RadioGroup mUnitGroup;

    // BAR
    public RadioButton mBarButton;

    // KPA
    public RadioButton mKpaButton;

    // Pressure Max
    public SeekBar mPressureMaxSeekBar;

    // The view for show pressure max value
    public TextView mPressureMaxValue;

    // Pressure-min
    public SeekBar mPressureMinSeekBar;

    // The view for show pressure min value
    public TextView mPressureMinValue;

    // Temperature-max
    public SeekBar mTemperatureMaxSeekBar;

    // The view for show temperature max value
    public TextView mTemperatureMaxValue;

    // Action for change tyre order
    public FrameLayout mChangeOrderAction;

    // Action for starting sensor binding
    public TextView mStudyAction;

    // Action for resetting default settings
    public TextView mResetDefaultAction;

    // Presenter
    public TPMSSettingPresenter mPresenter;

    // Parent activity
    public BaseActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        // The activity is kept before super.onAttach runs, because onActivityCreated later passes
        // it to the presenter.
        mActivity = (BaseActivity) activity;
        super.onAttach(activity);
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "TPMSSettingFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tpms_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initListener();
    }

    /**
     * Show action help
     */
    public BleDeviceTitleView.OnActionListener mTitleActionListener = new BleDeviceTitleView.OnActionListener() {
        @Override
        public void onActionClick(String action) {
            // Every title action opens the help page the same way, because the action string is
            // not read; the new fragment gets argument "type" set to 1 and is added through
            // ActivityBridge.
            BleDeviceHelpFragment fragment = new BleDeviceHelpFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", 1);
            fragment.setArguments(bundle);
            ActivityBridge.getImpl().addFragment(fragment);
        }
    };

    /**
     * Init view
     *
     * @param view root view
     */
    private void initView(View view) {
        // Each ID must exist in fragment_tpms_setting; a missing one leaves the field null and
        // makes initListener throw a NullPointerException.
        mTitle = view.findViewById(R.id.title);
        mAlarmSound = view.findViewById(R.id.cb_alarm_sound);
        mAlarmVibration = view.findViewById(R.id.cb_alarm_vibration);
        mObdAlarmSound = view.findViewById(R.id.cb_obd_alarm_sound);
        mUnitGroup = view.findViewById(R.id.rg_unit);
        mBarButton = view.findViewById(R.id.rb_bar);
        mKpaButton = view.findViewById(R.id.rb_kpa);
        mPressureMaxSeekBar = view.findViewById(R.id.pressure_max);
        mPressureMaxValue = view.findViewById(R.id.pressure_max_value);
        mPressureMinSeekBar = view.findViewById(R.id.pressure_min);
        mPressureMinValue = view.findViewById(R.id.pressure_min_value);
        mTemperatureMaxSeekBar = view.findViewById(R.id.temperature_max);
        mTemperatureMaxValue = view.findViewById(R.id.temperature_max_value);
        mChangeOrderAction = view.findViewById(R.id.fl_change_order);
        mStudyAction = view.findViewById(R.id.tv_study);
        mResetDefaultAction = view.findViewById(R.id.tv_reset_default);
    }

    /**
     * Init listener
     */
    private void initListener() {
        // Listeners are attached before the presenter exists, since it is made in
        // onActivityCreated, so the handlers that can fire early check mPresenter for null.
        mTitle.setActionListener(mTitleActionListener);
        mAlarmSound.setOnCheckedChangeListener(mAlarmSoundCheckedChangeListener);
        mAlarmVibration.setOnCheckedChangeListener(mAlarmVibrationCheckedChangeListener);
        mObdAlarmSound.setOnCheckedChangeListener(mObdAlarmSoundCheckedChangeListener);
        mUnitGroup.setOnCheckedChangeListener(mUnitGroupCheckedChangedListener);
        mPressureMaxSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mPressureMinSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mTemperatureMaxSeekBar.setOnSeekBarChangeListener(mSeekBarChangeListener);
        mChangeOrderAction.setOnClickListener(mChangeOrderActionClickListener);
        mStudyAction.setOnClickListener(mStudyActionClickListener);
        mResetDefaultAction.setOnClickListener(mResetDefaultActionClickListener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Constructed after onViewCreated, so every widget field is already bound when the
        // presenter receives this view.
        mPresenter = new TPMSSettingPresenter(mActivity, this);
    }

    /**
     * The listener for alarm sound view
     */
    public CompoundButton.OnCheckedChangeListener mAlarmSoundCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // The action is recorded under NewMotion.GLOBAL_STATUS as the view path joined to the
            // new state, for example "<path>-true". It is recorded before the presenter check, and
            // it only runs for user toggles because the setters below detach this listener.
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(buttonView) + "-" + isChecked);
            if (mPresenter != null) {
                mPresenter.setAlarmSound(isChecked);
            }
        }
    };

    /**
     * The listener for alarm vibration view
     */
    public CompoundButton.OnCheckedChangeListener mAlarmVibrationCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same pattern as the alarm sound switch: the toggle is recorded, then forwarded to
            // the presenter if it exists.
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(buttonView) + "-" + isChecked);
            if (mPresenter != null) {
                mPresenter.setAlarmVibration(isChecked);
            }
        }
    };

    /**
     * The listener for obd alarm sound view
     */
    public CompoundButton.OnCheckedChangeListener mObdAlarmSoundCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Same pattern, forwarding the OBD alarm sound state.
            MobclickAgent.onAction(NewMotion.GLOBAL_STATUS, OnSingleClickListener.getViewPath(buttonView) + "-" + isChecked);
            if (mPresenter != null) {
                mPresenter.setObdAlarmSound(isChecked);
            }
        }
    };

    /**
     * The listener for pressure unit radio group
     */
    public RadioGroup.OnCheckedChangeListener mUnitGroupCheckedChangedListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (mPresenter != null) {
                // Any checked id other than rb_bar selects KPA, including -1 when the group is
                // cleared.
                if (checkedId == R.id.rb_bar) {
                    mPresenter.setPressureUnit(Unit.BAR);
                } else {
                    mPresenter.setPressureUnit(Unit.KPA);
                }
            }
        }
    };

    /**
     * The listener for pressure, temperature seekbar change
     */
    public SeekBar.OnSeekBarChangeListener mSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        // These fields hold each bar's progress at touch start, and start at -1 before the first
        // touch. onStopTrackingTouch compares against them so the presenter is told only when a
        // drag ends on a different value.
        public int pressureMaxProgress = -1;
        public int pressureMinProgress = -1;
        public int temperatureMaxProgress = -1;

        @Override
        public void onStartTrackingTouch(@NonNull SeekBar seekBar) {
            // One listener serves all three bars, and equals against the bound fields picks which
            // bar's start value to store.
            if (seekBar.equals(mPressureMaxSeekBar)) {
                pressureMaxProgress = seekBar.getProgress();
            } else if (seekBar.equals(mPressureMinSeekBar)) {
                pressureMinProgress = seekBar.getProgress();
            } else if (seekBar.equals(mTemperatureMaxSeekBar)) {
                temperatureMaxProgress = seekBar.getProgress();
            }
        }

        @Override
        public void onProgressChanged(@NonNull SeekBar seekBar, int progress, boolean fromUser) {
            // This runs for user drags and for setProgress calls from the setters alike, since
            // fromUser is not read. In both cases the label text is formatted by the presenter
            // from the raw progress.
            if (mPresenter != null) {
                if (seekBar.equals(mPressureMaxSeekBar)) {
                    mPressureMaxValue.setText(mPresenter.getPressuresMaxValue(progress));
                } else if (seekBar.equals(mPressureMinSeekBar)) {
                    mPressureMinValue.setText(mPresenter.getPressuresMinValue(progress));
                } else if (seekBar.equals(mTemperatureMaxSeekBar)) {
                    mTemperatureMaxValue.setText(mPresenter.getTemperatureValue(progress));
                }
            }
        }

        @Override
        public void onStopTrackingTouch(@NonNull SeekBar seekBar) {
            // For example, dragging the bar from 30 to 45 sends setPressureMaxValue(45) and stores
            // 45. A drag from 30 to 45 and back to 30 sends nothing.
            if (seekBar.equals(mPressureMaxSeekBar)) {
                int max = seekBar.getProgress();
                if (pressureMaxProgress != max) {
                    mPresenter.setPressureMaxValue(max);
                    pressureMaxProgress = max;
                }
            } else if (seekBar.equals(mPressureMinSeekBar)) {
                int min = seekBar.getProgress();
                if (pressureMinProgress != min) {
                    mPresenter.setPressureMinValue(min);
                    pressureMinProgress = min;
                }
            } else if (seekBar.equals(mTemperatureMaxSeekBar)) {
                int temperature = seekBar.getProgress();
                if (temperatureMaxProgress != temperature) {
                    mPresenter.setTemperatureMaxValue(temperature);
                    temperatureMaxProgress = temperature;
                }
            }
        }
    };

    /**
     * The listener for change order action view
     */
    public OnSingleClickListener mChangeOrderActionClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
        }
    };

    /**
     * The listener for start study action view
     */
    public OnSingleClickListener mStudyActionClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
        }
    };

    /**
     * The listener for reset default action view
     */
    public OnSingleClickListener mResetDefaultActionClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The reset is handed entirely to the presenter.
            mPresenter.resetDefaultSettings();
        }
    };

    @Override
    public void setAlarmSound(boolean enable) {
        // The listener is detached so a presenter-driven setChecked is neither recorded nor sent
        // back to the presenter, and it is reattached afterwards.
        mAlarmSound.setOnCheckedChangeListener(null);
        mAlarmSound.setChecked(enable);
        mAlarmSound.setOnCheckedChangeListener(mAlarmSoundCheckedChangeListener);
    }

    @Override
    public void setAlarmVibration(boolean enable) {
        mAlarmVibration.setOnCheckedChangeListener(null);
        mAlarmVibration.setChecked(enable);
        mAlarmVibration.setOnCheckedChangeListener(mAlarmVibrationCheckedChangeListener);
    }

    @Override
    public void setObdAlarmSound(boolean enable) {
        mObdAlarmSound.setOnCheckedChangeListener(null);
        mObdAlarmSound.setChecked(enable);
        mObdAlarmSound.setOnCheckedChangeListener(mObdAlarmSoundCheckedChangeListener);
    }

    @Override
    public void setPressureUnit(@NonNull Unit unit) {
        // The group listener is detached for the same reason. A unit other than KPA or BAR leaves
        // the current selection unchanged.
        mUnitGroup.setOnCheckedChangeListener(null);
        switch (unit) {
            case KPA:
                mKpaButton.setChecked(true);
                break;
            case BAR:
                mBarButton.setChecked(true);
                break;
            default:
                break;
        }
        mUnitGroup.setOnCheckedChangeListener(mUnitGroupCheckedChangedListener);
    }

    @Override
    public void setPressureMaxProgress(int progress) {
        // setProgress also triggers onProgressChanged, which refreshes the label through the
        // presenter. onStopTrackingTouch does not fire, so nothing is sent back.
        mPressureMaxSeekBar.setProgress(progress);
    }

    @Override
    public void setPressureMaxValue(String value) {
        mPressureMaxValue.setText(value);
    }

    @Override
    public void setPressureMinProgress(int progress) {
        mPressureMinSeekBar.setProgress(progress);
    }

    @Override
    public void setPressureMinValue(String value) {
        mPressureMinValue.setText(value);
    }

    @Override
    public void setTemperatureProgress(int progress) {
        mTemperatureMaxSeekBar.setProgress(progress);
    }

    @Override
    public void setTemperatureValue(String value) {
        mTemperatureMaxValue.setText(value);
    }

    @Override
    public void onTyreDataChanged(ITPMSDevice data) {
        // Each tyre data update is passed to the presenter as its device info.
        mPresenter.setDeviceInfo(data);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onTyreChange(boolean changed) {

    }

    @Override
    public void onTyreStudySuccess(ITPMSDevice device) {

    }
}
