/*
 * Lets the user read and change a bike's power mode and, when speed data is passed in, its speed
 * step. It does this by sending Bluetooth commands through BleCommonManager and reacting to the
 * reply events that arrive on RxBus. initView reads the intent, may ask the device for its current
 * mode, builds the speed bars and wires the click and slide handlers. Every command goes through
 * showBleDialog, which shows loading and arms a five-second timeout. A matching reply event
 * cancels that timeout, updates selectedBtnId, settingvalue or defaultPosition, redraws through
 * updateBtnUi and updateIconUi, and reports the new value through updateModelSettingValue. If no
 * reply comes, timeoutRunnable picks a failure path from the text last given to showBleDialog.
 */
package com.dalvero.custom.review.ui.activity;

import android.Manifest;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.clj.fastble.BleManager;
import com.dalvero.custom.BaseApplication;
import com.dalvero.custom.databinding.ActivityBikeModeBinding;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.review.bluetooth.common.BleConstant;
import com.dalvero.custom.review.bluetooth.manager.BleCommonManager;
import com.dalvero.custom.review.net.normal.model.ModeSettingModel;
import com.dalvero.custom.review.rxBus.MsgEvent;
import com.dalvero.custom.review.rxBus.RxBus;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.ui.activity.base.BaseCustomBindingActivity;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.dalvero.custom.review.widget.common.DiscreteSeekBar;
import com.dalvero.custom.review.widget.dialog.CustomAlertDialog;
import com.dalvero.custom.review.widget.dialog.OpenBleDialog;
import com.tbruyelle.rxpermissions3.RxPermissions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.ec.R;

/**
 * 车辆模式页
 */
public class BikeModeActivity extends BaseCustomBindingActivity<ActivityBikeModeBinding> {
    /**
     * Bike key taken from the intent and read by updateModelSettingValue and instructionBrushNew.
     * When it is null or empty, both return before any server work, so mode and speed changes are
     * shown on screen but not stored.
     */
    public String code16 = "";

    //当前按钮选择的id
    public int selectedBtnId = -1;

    /**
     * 设置模式
     */
    public String settingmode = "";

    /**
     * 设置的值，获取到车辆模式后会同步
     */
    public int settingvalue = 0;

    /**
     * order内容
     */
    public String orderContent = "";

    /**
     * 蓝牙结果
     */
    public String bleResult = "";

    /**
     * 数据包
     */
    public String datapacket = "";

    /**
     * 蓝牙操作开始时间
     */
    public long startOpertationTime = 0L;

    /**
     * 蓝牙操作结束时间
     */
    public long endBleOpertationTime = 0L;

    //RxBus事件监听
    public Disposable disposable;

    /**
     * Created on first use by showOpenBleDialog and then reused, so repeated taps while Bluetooth
     * is off reopen one dialog instead of stacking new ones.
     */
    public OpenBleDialog openBleDialog;
    // 蓝牙权限监听
    public Disposable permissionDisposable;

    /**
     * 设置的值
     */
    public String value = "";

    //默认位置
    public int defaultPosition = 0;

    //滑动结束的位置
    public int position = -1;

    //是否需要展示速度调节
    public boolean isSpped = false;

    //速度集合
    public List<Integer> discreteValues = null;


    @Override
    public int getLayoutRes() {
        return com.dalvero.custom.R.layout.activity_bike_mode;
    }


    /**
     * Reads the intent extras, sets the toolbar, image and speed bars, subscribes to reply events
     * and wires the three mode buttons, then draws the first state. The RxBus subscription must
     * exist before any command is sent, and the getPowerMode call for mode 0 is sent earlier in
     * this method. Its reply is still handled because RxBus delivery is moved to the main thread,
     * which is busy running this method until it returns.
     */
    @Override
    public void initView() {
        super.initView();

        StatusBarUtils.transparentStatusBarFontWhiteNaviWhite(this);
        // The style object is kept in a local because the title is set further down, after the
        // intent has been read.
        ActivityToolbarWhiteStyle activityToolbarWhiteStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarWhiteStyle.backNavigationResId.set(com.dalvero.custom.R.drawable.receive_insurance_success_activity_drawable);
        activityToolbarWhiteStyle.toolbarColor.set(com.dalvero.custom.R.color.color_1F1F21);
        activityToolbarWhiteStyle.titleColor.set(com.dalvero.custom.R.color.colorWhite);
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);

        // May be null if the extra is missing; every later check uses TextUtils.isEmpty, which
        // treats null as empty.
        code16 = getIntent().getStringExtra("code16");
        Glide.with(BaseApplication.Companion.getInstance()).load(getIntent().getStringExtra("bikeUrl"))
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(binding.ivBike);
        //设置模式
        settingmode = getIntent().getStringExtra("settingmode");
        /*
        0：获取模式 1：标准 2：运动 3：省电
         */
        settingvalue = getIntent().getIntExtra("settingvalue", 0);
        // Value 0 asks the device for its mode and leaves selectedBtnId at -1 until a 1051 reply
        // sets it. Values 1 to 3 preselect a button with no Bluetooth call. Any other value
        // selects nothing, so the buttons and images keep their layout defaults.
        switch (settingvalue) {
            case 0:
                showBleDialog("\u6b63\u5728\u83b7\u53d6\u6a21\u5f0f\u8bbe\u7f6e");
                BleCommonManager.getPowerMode();
                break;
            case 1:
                selectedBtnId = R.id.btn_normal;
                break;
            case 2:
                selectedBtnId = R.id.btn_more;
                break;
            case 3:
                selectedBtnId = R.id.btn_save;
                break;
        }
        // Expected form is a step count and a current speed joined by a dash, as in "5-115",
        // matching the comment below.
        value = getIntent().getStringExtra("value");

        //3-(88,94,100) 5-(88，94，100，115，130)

        //有数据就显示速度调节
        if (null != value && !TextUtils.isEmpty(value)) {
            isSpped = false;
            // For "5-115" the split gives ["5","115"]. A value with no dash, or with more than one
            // dash, gives a length other than 2. isSpped then stays false and both speed bars stay
            // hidden.
            String[] values = value.split("-");
            if (null != value && values.length == 2) {
                //展示速度档位
                isSpped = true;
                // Only the counts "3" and "5" build a list of allowed speeds. The rest of this
                // block reads discreteValues, so it relies on the count being one of these two.
                switch (values[0]) {
                    case "3":
                        discreteValues = new ArrayList<>(Arrays.asList(88, 94, 100));
                        break;
                    case "5":
                        discreteValues = new ArrayList<>(Arrays.asList(88, 94, 100, 115, 130));
                        break;
                }

                //初始当前位置
                try {
                    // Maps the current speed to its index in the list: "3-94" gives 1 and "5-130"
                    // gives 4. A speed that is not in the list gives -1 from indexOf. A
                    // non-numeric speed throws, is caught, and leaves defaultPosition at 0.
                    defaultPosition = discreteValues.indexOf(Integer.parseInt(values[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Both bar and ruler pairs get the same division count as the list has entries, so
                // that slide index i lines up with discreteValues.get(i).
                binding.seekbar.setDivisions(discreteValues.size());
                binding.rulerView.setNumberOfTicks(discreteValues.size());

                binding.seekbar1.setDivisions(discreteValues.size());
                binding.rulerView1.setNumberOfTicks(discreteValues.size());
                // The four extra labels are shown only for the five-step list. Both branches start
                // both bars at the same index, because only one bar is shown at a time and either
                // may become visible.
                if (discreteValues.size() == 3) {
                    binding.tv1.setVisibility(View.INVISIBLE);
                    binding.tv2.setVisibility(View.INVISIBLE);
                    binding.tv3.setVisibility(View.INVISIBLE);
                    binding.tv4.setVisibility(View.INVISIBLE);
                    binding.seekbar.setDefaultPosition(defaultPosition);
                    binding.seekbar1.setDefaultPosition(defaultPosition);
                } else if (discreteValues.size() == 5) {
                    binding.tv1.setVisibility(View.VISIBLE);
                    binding.tv2.setVisibility(View.VISIBLE);
                    binding.tv3.setVisibility(View.VISIBLE);
                    binding.tv4.setVisibility(View.VISIBLE);
                    binding.seekbar.setDefaultPosition(defaultPosition);
                    binding.seekbar1.setDefaultPosition(defaultPosition);
                }
                // Bar shown while the standard mode is selected. It sends the speed at the slid
                // index to the device, and a 1086 or 1087 reply then confirms or undoes it.
                binding.seekbar.setSlideListener(new DiscreteSeekBar.SlideListener() {
                    @Override
                    public void slidePosition(int curPosition) {
                        // The position field is shared by both bars, so a slide to the index last
                        // sent, until a failure clears it, is skipped whichever bar it came from. It is set before the reply
                        // arrives, so a success reply can copy it into defaultPosition.
                        if (position == curPosition) return;
                        showBleDialog("\u901f\u5ea6\u8c03\u8282");
                        position = curPosition;
                        // Indices 0 to 2 go through speedDownRate and higher indices through
                        // speedUpRate, always with the list value at that index. With the
                        // five-step list, index 1 sends 94 through speedDownRate and index 3 sends
                        // 115 through speedUpRate.
                        if (position <= 2) {
                            BleCommonManager.speedDownRate(discreteValues.get(position));
                        } else {
                            BleCommonManager.speedUpRate(discreteValues.get(position));
                        }
                    }
                });

                // Same handling as the first bar, for the bar shown while the sport mode is
                // selected. Both bars share position and defaultPosition, so a change on one holds
                // for the other.
                binding.seekbar1.setSlideListener(new DiscreteSeekBar.SlideListener() {
                    @Override
                    public void slidePosition(int curPosition) {
                        if (position == curPosition) return;
                        showBleDialog("\u901f\u5ea6\u8c03\u8282");
                        position = curPosition;
                        if (position <= 2) {
                            BleCommonManager.speedDownRate(discreteValues.get(position));
                        } else {
                            BleCommonManager.speedUpRate(discreteValues.get(position));
                        }
                    }
                });
            }
        } else {
            // Without speed data, isSpped is false and updateBtnUi hides both bars. The same
            // redraw runs again at the end of initView.
            isSpped = false;
            updateBtnUi();
        }

        // A non-empty extra replaces the default toolbar title.
        String bikemode = getIntent().getStringExtra("bikemode");
        if (TextUtils.isEmpty(bikemode)) {
            activityToolbarWhiteStyle.title.set("\u52a8\u529b\u6a21\u5f0f");
        } else {
            activityToolbarWhiteStyle.title.set(bikemode);
        }

        // The subscription is bound to this activity and observed on the main thread. Fields
        // written here and by the click and slide handlers are therefore all touched on the same
        // thread. The disposable is released in onDestroy.
        disposable = RxBus.getInstance()
                .toObservable(this, MsgEvent.class)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msgEvent -> {
                    //蓝牙连接成功
                    if (msgEvent.getType() == 1020) {
                        ToastUtils.showShort("\u84dd\u7259\u8fde\u63a5\u6210\u529f");
                        return;
                    }
                    // Any event whose message equals this text is logged, and dropped before the
                    // type switch unless it is a mode or speed reply.
                    if ("\u5931\u8d25".equals(msgEvent.getMsg())) {
                        // Logs the error description before deciding whether the event is dropped.
                        // Events of the five reply types fall through, so their own handling below
                        // can undo the pending change.
                        Log.e(TAG + "--\u53d1\u9001\u7684\u6570\u636e", msgEvent.getErrorDesc());
                        if (msgEvent.getType() != 1039 && msgEvent.getType() != 1040 && msgEvent.getType() != 1041
                                && msgEvent.getType() != 1086 && msgEvent.getType() != 1087) {
                            return;
                        }
                    }
                    // Types 1039 to 1041 are mode-set replies, 1051 is the mode read, and 1086 and
                    // 1087 are speed replies. Any other type that got this far is ignored.
                    switch (msgEvent.getType()) {
                        case 1039:
                        case 1040:
                        case 1041:
                            // Each reply stores its description as datapacket for the log line
                            // that follows.
                            datapacket = msgEvent.getDesc();
                            // Cancels every pending run of the timeout. Without this,
                            // timeoutRunnable would also fire and report a failure for a command
                            // that already got a reply.
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            closeLoading();
                            switch (msgEvent.getMsg()) {
                                // This branch applies the result. It maps each type to the same
                                // numbering as the intent extra: 1039 to 1 (standard), 1040 to 2
                                // (sport) and 1041 to 3 (power saving). It also moves
                                // selectedBtnId to the matching button, so a later tap on that
                                // button is ignored.
                                case "\u6210\u529f":
                                    switch (msgEvent.getType()) {
                                        //省电
                                        case 1041:
                                            settingvalue = 3;
                                            selectedBtnId = R.id.btn_save;
                                            // Stores the new mode number under the settingmode key
                                            // with status 0; this does nothing when code16 is
                                            // empty.
                                            updateModelSettingValue(settingvalue, settingmode, 0);
                                            // The elapsed time is the milliseconds between the
                                            // showBleDialog call and this reply, both taken from
                                            // TimeUtils.getNowMills.
                                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u8bbe\u7f6e\u7701\u7535\u6a21\u5f0f", "\u84dd\u7259", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u6210\u529f", endBleOpertationTime - startOpertationTime, datapacket, "\u6210\u529f");
                                            break;
                                        //标准
                                        case 1039:
                                            settingvalue = 1;
                                            selectedBtnId = R.id.btn_normal;
                                            updateModelSettingValue(settingvalue, settingmode, 0);
                                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u8bbe\u7f6e\u6807\u51c6\u6a21\u5f0f", "\u84dd\u7259", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u6210\u529f", endBleOpertationTime - startOpertationTime, datapacket, "\u6210\u529f");
                                            break;
                                        //运动
                                        case 1040:
                                            settingvalue = 2;
                                            selectedBtnId = R.id.btn_more;
                                            updateModelSettingValue(settingvalue, settingmode, 0);
                                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u8bbe\u7f6e\u8fd0\u52a8\u6a21\u5f0f", "\u84dd\u7259", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u6210\u529f", endBleOpertationTime - startOpertationTime, datapacket, "\u6210\u529f");
                                            break;
                                    }
                                    break;
                                // In this branch selectedBtnId and settingvalue stay unchanged and
                                // only a log line is written, with the event's error description
                                // appended to the detail text.
                                case "\u5931\u8d25":
                                    switch (msgEvent.getType()) {
                                        //省电
                                        case 1041:
                                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u8bbe\u7f6e\u7701\u7535\u6a21\u5f0f", "\u84dd\u7259",
                                                    TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u5931\u8d25:" + msgEvent.getErrorDesc(),
                                                    endBleOpertationTime - startOpertationTime, datapacket, "\u5931\u8d25");
                                            break;
                                        case 1039:
                                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u8bbe\u7f6e\u6807\u51c6\u6a21\u5f0f", "\u84dd\u7259",
                                                    TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u5931\u8d25:" + msgEvent.getErrorDesc(),
                                                    endBleOpertationTime - startOpertationTime, datapacket, "\u5931\u8d25");
                                            break;
                                        case 1040:
                                            instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u8bbe\u7f6e\u8fd0\u52a8\u6a21\u5f0f", "\u84dd\u7259", TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u5931\u8d25:" + msgEvent.getErrorDesc(), endBleOpertationTime - startOpertationTime, datapacket, "\u5931\u8d25");
                                            break;
                                    }
                                    break;
                            }
                            // Runs for both reply branches. When nothing changed, the redraw
                            // repeats the current look; after a mode change it moves the
                            // highlight, the speed bar and the images.
                            updateBtnUi();
                            updateIconUi();
                            break;
                        //获取动力模式
                        case 1051:
                            // The reply text is matched by substring, in order: anything
                            // containing "01" counts as standard, even text that also contains
                            // "03". Both "02" and "04" count as sport. Text with none of these and
                            // no "err" only closes loading and leaves the selection unchanged.
                            Log.e(TAG + "[rxbus]", "mode=" + msgEvent.getMsg());
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            endBleOpertationTime = TimeUtils.getNowMills();
                            closeLoading();
                            if (msgEvent.getMsg().contains("01")) {
                                settingvalue = 1;
                                selectedBtnId = R.id.btn_normal;
                                updateBtnUi();
                                updateIconUi();
                                updateModelSettingValue(settingvalue, settingmode, 0);
                            } else if (msgEvent.getMsg().contains("02") || msgEvent.getMsg().contains("04")) {
                                settingvalue = 2;
                                selectedBtnId = R.id.btn_more;
                                updateBtnUi();
                                updateIconUi();
                                updateModelSettingValue(settingvalue, settingmode, 0);
                            } else if (msgEvent.getMsg().contains("03")) {
                                settingvalue = 3;
                                selectedBtnId = R.id.btn_save;
                                updateBtnUi();
                                updateIconUi();
                                updateModelSettingValue(settingvalue, settingmode, 0);
                            } else if (msgEvent.getMsg().contains("err")) {
                                // The dialog cannot be dismissed by back or by an outside tap. The
                                // left button finishes the activity, and the right button resends
                                // the same read, which arms a new timeout.
                                new CustomAlertDialog(this, "\u83b7\u53d6\u52a8\u529b\u6a21\u5f0f\u5931\u8d25\uff0c\u8bf7\u6253\u5f00\u7535\u6e90\u540e\u91cd\u8bd5", v -> finish(), v -> {
                                    //重试
                                    showBleDialog("\u6b63\u5728\u83b7\u53d6\u6a21\u5f0f\u8bbe\u7f6e");
                                    BleCommonManager.getPowerMode();
                                })
                                        .setBtnRightText("\u91cd\u8bd5")
                                        .setMyCancelable(false)
                                        .setMyCanceledOnTouchOutside(false)
                                        .show();
                                // bleResult is only written by timeoutRunnable, so this log
                                // carries the last timeout's text, or an empty string if none has
                                // fired.
                                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u83b7\u53d6\u52a8\u529b\u6a21\u5f0f", "\u84dd\u7259",
                                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u5931\u8d25" + bleResult, endBleOpertationTime - startOpertationTime, datapacket, "\u5931\u8d25");
                            }
                            break;
                        //速度调节
                        case 1086:
                            // Both speed reply types share one handling apart from the toast text.
                            // Unlike the mode replies, they do not update endBleOpertationTime.
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            closeLoading();
                            switch (msgEvent.getMsg()) {
                                case "\u5931\u8d25":
                                    ToastUtils.showShort("\u901f\u5ea6\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                                    // Clearing position lets the user retry the same index, which
                                    // the slide listeners would otherwise skip. Both bars snap
                                    // back to the last confirmed index.
                                    position = -1;
                                    binding.seekbar.setDefaultPosition(defaultPosition);
                                    binding.seekbar1.setDefaultPosition(defaultPosition);
                                    break;
                                case "\u6210\u529f":
                                    ToastUtils.showShort("\u901f\u5ea6\u8bbe\u7f6e\u6210\u529f");
                                    //持久化
                                    defaultPosition = position;
                                    updateModelSettingValue(discreteValues.get(defaultPosition), "speed", 0);
                                    break;
                            }
                            break;
                        // Same handling as 1086, for the other speed reply type; both undo or
                        // confirm the shared position.
                        case 1087:
                            timeoutHandler.removeCallbacks(timeoutRunnable);
                            closeLoading();
                            switch (msgEvent.getMsg()) {
                                case "\u5931\u8d25":
                                    ToastUtils.showShort("\u901f\u5ea6\u8bbe\u7f6e\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                                    // Same reset as the 1086 branch: the next slide to any index
                                    // is sent, and both bars show the last confirmed step.
                                    position = -1;
                                    binding.seekbar.setDefaultPosition(defaultPosition);
                                    binding.seekbar1.setDefaultPosition(defaultPosition);
                                    break;
                                case "\u6210\u529f":
                                    ToastUtils.showShort("\u901f\u5ea6\u8bbe\u7f6e\u6210\u529f");
                                    //持久化
                                    defaultPosition = position;
                                    updateModelSettingValue(discreteValues.get(defaultPosition), "speed", 0);
                                    break;
                            }
                            break;
                    }
                });

        // A tap on the mode that is already selected sends nothing. With connectStatus at 3 the
        // command is sent under a loading text. The timeout matches that text by substring, so
        // each button's text must keep the word its timeout branch looks for. Otherwise
        // requestPermission runs and no command is sent, so the user has to tap again.
        binding.btnSave.setOnClickListener(v -> {
            if (selectedBtnId == v.getId()) return;
            if (BleConstant.connectStatus == 3) {
                showBleDialog("\u6b63\u5728\u5f00\u542f\u7701\u7535\u6a21\u5f0f");
                BleCommonManager.setPowerModeSave();
            } else {
                requestPermission();
            }
        });

        binding.btnNormal.setOnClickListener(v -> {
            if (selectedBtnId == v.getId()) return;
            if (BleConstant.connectStatus == 3) {
                showBleDialog("\u6b63\u5728\u5f00\u542f\u6e29\u548c\u6a21\u5f0f");
                BleCommonManager.setPowerModeNormal();
            } else {
                requestPermission();
            }
        });

        binding.btnMore.setOnClickListener(v -> {
            if (selectedBtnId == v.getId()) return;
            if (BleConstant.connectStatus == 3) {
                showBleDialog("\u6b63\u5728\u5f00\u542f\u8fd0\u52a8\u6a21\u5f0f");
                BleCommonManager.setPowerModeMore();
            } else {
                requestPermission();
            }
        });

        // First redraw once the intent, bars and handlers are set. When the mode is still being
        // read, selectedBtnId is -1 and both methods return at once.
        updateBtnUi();
        updateIconUi();
    }

    /**
     * Highlights the selected mode button and shows at most one speed bar: the first bar for
     * standard, the second for sport, and none for power saving. It posts to the UI thread, so it
     * can be called from any thread.
     */
    private void updateBtnUi() {
        runOnUiThread(() -> {
            if (selectedBtnId == -1) return;
            // The selected button gets the first background and the other two get the second.
            // Every button is reset, so the old highlight is cleared.
            binding.btnSave.setBackgroundResource(selectedBtnId == R.id.btn_save ? com.dalvero.custom.R.drawable.bike_mode_activity_drawable : com.dalvero.custom.R.drawable.bike_mode_activity_drawable_2);
            binding.btnNormal.setBackgroundResource(selectedBtnId == R.id.btn_normal ? com.dalvero.custom.R.drawable.bike_mode_activity_drawable : com.dalvero.custom.R.drawable.bike_mode_activity_drawable_2);
            binding.btnMore.setBackgroundResource(selectedBtnId == R.id.btn_more ? com.dalvero.custom.R.drawable.bike_mode_activity_drawable : com.dalvero.custom.R.drawable.bike_mode_activity_drawable_2);
            // Without speed data both bars and hints are hidden, whatever mode is chosen.
            if (!isSpped) {
                binding.tvHint.setVisibility(View.GONE);
                binding.seekbar.setVisibility(View.GONE);

                binding.tvHint1.setVisibility(View.GONE);
                binding.seekbar1.setVisibility(View.GONE);
                return;
            }
            if (selectedBtnId == R.id.btn_more) {
                binding.tvHint.setVisibility(View.GONE);
                binding.seekbar.setVisibility(View.GONE);

                binding.tvHint1.setVisibility(View.VISIBLE);
                binding.seekbar1.setVisibility(View.VISIBLE);
                //赋值，需要等待控件显示出来
                binding.seekbar1.post(() -> {
                    binding.seekbar1.setDefaultPosition(defaultPosition);
                });
            } else if (selectedBtnId == R.id.btn_normal) {
                //标准
                binding.tvHint.setVisibility(View.VISIBLE);
                binding.seekbar.setVisibility(View.VISIBLE);

                binding.tvHint1.setVisibility(View.GONE);
                binding.seekbar1.setVisibility(View.GONE);
                //赋值，需要等待控件显示出来
                binding.seekbar.post(() -> {
                    binding.seekbar.setDefaultPosition(defaultPosition);
                });
            } else if (selectedBtnId == R.id.btn_save) {
                // The power-saving mode has no speed bar, so both are hidden.
                binding.tvHint.setVisibility(View.GONE);
                binding.seekbar.setVisibility(View.GONE);

                binding.tvHint1.setVisibility(View.GONE);
                binding.seekbar1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Swaps three images, ivBg, ivMeng and ivTint, for the selected mode using a cross-fade. It
     * touches views directly without posting, so callers must be on the main thread, as initView
     * and the RxBus observer are.
     */
    private void updateIconUi() {
        Log.e(TAG + "[updateIconUi]", "selectedBtnId=" + selectedBtnId);
        if (selectedBtnId == -1) return;
        if (selectedBtnId == R.id.btn_more) {
            Glide.with(BaseApplication.Companion.getInstance()).load(com.dalvero.custom.R.mipmap.bike_mode_activity_mipmap)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivBg);
            Glide.with(BaseApplication.Companion.getInstance()).load(com.dalvero.custom.R.mipmap.bike_mode_activity_mipmap_2)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivMeng);
            Glide.with(BaseApplication.Companion.getInstance()).load(com.dalvero.custom.R.mipmap.bike_mode_activity_mipmap_7)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivTint);
        } else if (selectedBtnId == R.id.btn_normal) {
            Glide.with(BaseApplication.Companion.getInstance()).load(com.dalvero.custom.R.mipmap.bike_mode_activity_mipmap_3)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivBg);
            Glide.with(BaseApplication.Companion.getInstance()).load(com.dalvero.custom.R.mipmap.bike_mode_activity_mipmap_4)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivMeng);
            Glide.with(BaseApplication.Companion.getInstance()).load(com.dalvero.custom.R.mipmap.bike_mode_activity_mipmap_8)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivTint);

        } else if (selectedBtnId == R.id.btn_save) {
            Glide.with(BaseApplication.Companion.getInstance()).load(com.dalvero.custom.R.mipmap.bike_mode_activity_mipmap_5)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivBg);
            Glide.with(BaseApplication.Companion.getInstance()).load(com.dalvero.custom.R.mipmap.bike_mode_activity_mipmap_6)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivMeng);
            Glide.with(BaseApplication.Companion.getInstance()).load(com.dalvero.custom.R.mipmap.bike_mode_activity_mipmap_9)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(binding.ivTint);
        }
    }

    /**
     * 申请蓝牙权限
     */
    private void requestPermission() {
        // The checks run in order and each stops the flow: no BLE support, then Bluetooth turned
        // off (the enable dialog is shown), then a connectStatus of 1 or 2, which only gets a
        // toast.
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtils.showShort("\u5f53\u524d\u7684\u624b\u673a\u4e0d\u652f\u6301\u84dd\u7259\u529f\u80fd");
            return;
        }
        //没有开启蓝牙
        if (!BleManager.getInstance().isBlueEnable()) {
            showOpenBleDialog();
            return;
        }
        //有蓝牙，没连接上
        if (BleConstant.connectStatus != 3) {
            if (BleConstant.connectStatus == 1 || BleConstant.connectStatus == 2) {
                ToastUtils.showShort("\u6b63\u5728\u8fde\u63a5\u84dd\u7259,\u8fde\u63a5\u6210\u529f\u540e\u91cd\u8bd5");
                return;
            }
            // From Android 12 the nearby-device permissions are checked; below it, the location
            // permissions. Both branches end the same way once permission is held.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {//版本大于等于12
                if (!PermissionUtils.isGranted(Manifest.permission.BLUETOOTH_CONNECT,
                        Manifest.permission.BLUETOOTH_SCAN,
                        Manifest.permission.BLUETOOTH_ADVERTISE)) {
                    permissionDisposable = new RxPermissions(this)
                            .request(Manifest.permission.BLUETOOTH_CONNECT,
                                    Manifest.permission.BLUETOOTH_SCAN,
                                    Manifest.permission.BLUETOOTH_ADVERTISE)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                // When the request is granted, the toast is shown and MsgEvent 999
                                // is posted, but only when connectStatus is 0. The mode command
                                // itself is not sent here.
                                if (aBoolean) {//同意权限
                                    ToastUtils.showShort("\u6b63\u5728\u8fde\u63a5\u84dd\u7259,\u8fde\u63a5\u6210\u529f\u540e\u91cd\u8bd5");
                                    if (BleConstant.connectStatus == 0) {
                                        RxBus.getInstance().post(new MsgEvent(999));
                                    }
                                } else {
                                    ToastUtils.showLong("\u6743\u9650\u88ab\u62d2\u7edd\uff0c\u4e3a\u4e86\u66f4\u597d\u7684\u4f7f\u7528APP\uff0c\u5728\u6253\u5f00\u3010\u9644\u8fd1\u7684\u8bbe\u5907\u3011\u548c\u3010\u84dd\u7259\u6743\u9650\u3011");
                                }
                            });
                } else {
                    // Permissions are already held, so the same toast and status-0 post run
                    // without asking.
                    ToastUtils.showShort("\u6b63\u5728\u8fde\u63a5\u84dd\u7259,\u8fde\u63a5\u6210\u529f\u540e\u91cd\u8bd5");
                    if (BleConstant.connectStatus == 0) {
                        RxBus.getInstance().post(new MsgEvent(999));
                    }
                }
            } else {
                // Below Android 12 the location pair is checked and requested instead, with its
                // own denial text.
                if (!PermissionUtils.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION)) {
                    permissionDisposable = new RxPermissions(this)
                            .request(Manifest.permission.ACCESS_COARSE_LOCATION,
                                    android.Manifest.permission.ACCESS_FINE_LOCATION)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(aBoolean -> {
                                if (aBoolean) {//同意权限
                                    ToastUtils.showShort("\u6b63\u5728\u8fde\u63a5\u84dd\u7259,\u8fde\u63a5\u6210\u529f\u540e\u91cd\u8bd5");
                                    if (BleConstant.connectStatus == 0) {
                                        RxBus.getInstance().post(new MsgEvent(999));
                                    }
                                } else {
                                    ToastUtils.showLong("\u6743\u9650\u88ab\u62d2\u7edd\uff0c\u4e3a\u4e86\u66f4\u597d\u7684\u4f7f\u7528APP\uff0c\u8bf7\u6253\u5f00\u3010\u5b9a\u4f4d\u6743\u9650\u3011");
                                }
                            });
                } else {
                    // Same outcome as the Android 12 branch when location permission is already
                    // held.
                    ToastUtils.showShort("\u6b63\u5728\u8fde\u63a5\u84dd\u7259,\u8fde\u63a5\u6210\u529f\u540e\u91cd\u8bd5");
                    if (BleConstant.connectStatus == 0) {
                        RxBus.getInstance().post(new MsgEvent(999));
                    }
                }
            }
        }
    }

    /**
     * Starts one timed operation: it shows loading with the given text, records the text and start
     * time, and arms the timeout. Each call posts one more delayed run and does not remove an
     * earlier one; only a reply or onDestroy removes them.
     */
    public void showBleDialog(String order) {
        showLoading(order);
        // The field is set when the activity is constructed, so this branch only matters if it
        // were set to null later.
        if (timeoutHandler == null) {
            timeoutHandler = new Handler();
        }
        // timeoutRunnable chooses its branch by substring of this text, so it must be set before
        // the delayed run can fire.
        orderContent = order;
        startOpertationTime = TimeUtils.getNowMills();
        timeoutHandler.postDelayed(timeoutRunnable, 5000);
    }

    /**
     * Built with the no-argument constructor while the activity is constructed, so it posts to
     * that thread's looper.
     */
    public Handler timeoutHandler = new Handler();

    //5秒钟超时，蓝牙没反应
    public final Runnable timeoutRunnable = () -> {
        closeLoading();
        bleResult = "\u64cd\u4f5c\u8d85\u65f6";
        datapacket = BleCommonManager.getSendData();
        ThreadUtils.runOnUiThread(() -> {
            endBleOpertationTime = TimeUtils.getNowMills();
            // The branch is picked by substring of orderContent, and the first match wins. The
            // get-mode case gets the same blocking retry dialog as an error read. The three mode
            // cases show a toast and log. The speed case undoes the pending slide.
            if (orderContent.contains("\u83b7\u53d6\u6a21\u5f0f")) {
                new CustomAlertDialog(this, "\u83b7\u53d6\u52a8\u529b\u6a21\u5f0f\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5", v -> finish(), v -> {
                    //重试
                    showBleDialog("\u6b63\u5728\u83b7\u53d6\u6a21\u5f0f\u8bbe\u7f6e");
                    BleCommonManager.getPowerMode();
                })
                        .setBtnRightText("\u91cd\u8bd5")
                        .setMyCancelable(false)
                        .setMyCanceledOnTouchOutside(false)
                        .show();
                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u83b7\u53d6\u52a8\u529b\u6a21\u5f0f", "\u84dd\u7259",
                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u5931\u8d25" + bleResult, endBleOpertationTime - startOpertationTime, datapacket, "\u5931\u8d25");
            } else if (orderContent.contains("\u7701\u7535")) {
                ToastUtils.showShort("\u8bbe\u7f6e\u7701\u7535\u6a21\u5f0f\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u8bbe\u7f6e\u7701\u7535\u6a21\u5f0f", "\u84dd\u7259",
                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u5931\u8d25" + bleResult, endBleOpertationTime - startOpertationTime, datapacket, "\u5931\u8d25");
            } else if (orderContent.contains("\u6e29\u548c")) {
                ToastUtils.showShort("\u8bbe\u7f6e\u6807\u51c6\u6a21\u5f0f\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u8bbe\u7f6e\u6807\u51c6\u6a21\u5f0f", "\u84dd\u7259",
                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u5931\u8d25:" + bleResult,
                        endBleOpertationTime - startOpertationTime, datapacket, "\u5931\u8d25");
            } else if (orderContent.contains("\u8fd0\u52a8")) {
                ToastUtils.showShort("\u8bbe\u7f6e\u8fd0\u52a8\u6a21\u5f0f\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                instructionBrushNew(TimeUtils.millis2String(startOpertationTime, "yyyy-MM-dd HH:mm:ss"), "\u8bbe\u7f6e\u8fd0\u52a8\u6a21\u5f0f", "\u84dd\u7259",
                        TimeUtils.millis2String(endBleOpertationTime, "yyyy-MM-dd HH:mm:ss") + " \u84dd\u7259\u5931\u8d25:" + bleResult,
                        endBleOpertationTime - startOpertationTime, datapacket, "\u5931\u8d25");
            } else if (orderContent.contains("\u901f\u5ea6\u8c03\u8282")) {
                // Clearing position lets the user resend the same index, and both bars snap back
                // to the last confirmed step, as with a rejected speed reply.
                position = -1;
                ToastUtils.showShort("\u901f\u5ea6\u8bbe\u7f6e\u5931\u8d25,\u8bf7\u91cd\u8bd5");
                binding.seekbar.setDefaultPosition(defaultPosition);
                binding.seekbar1.setDefaultPosition(defaultPosition);
            }
            // Runs after every branch, including when orderContent matched none of them.
            BleCommonManager.resetFunctionEnum();
        });
    };

    //指令蓝牙日志
    public void instructionBrushNew(String startTime, String order, String connectMethod, String connectDetail,
                                    long costTime, String datapacket, String orderResult) {
        // Writes all fields to the error log joined by three dashes. costTime is the millisecond
        // gap that callers compute as end time minus start time.
        Log.e("tag", startTime + "---" + order + "---" + connectMethod + "---" + connectDetail + "---" + datapacket + "---" + costTime);
        // Runs on a cached pool thread. It returns at once when there is no network or when code16
        // is empty.
        ThreadUtils.getCachedPool().execute(() -> {
            if (!NetworkUtils.isAvailable()) return;
            if (TextUtils.isEmpty(code16)) return;
        });
    }

    /**
     * 开启蓝牙dialog
     */
    private void showOpenBleDialog() {
        // Skipped while the activity is finishing. Otherwise the one dialog instance is shown only
        // if it is not already on screen.
        if (!isFinishing()) {
            if (openBleDialog == null) {
                openBleDialog = new OpenBleDialog(this);
            }
            if (!openBleDialog.isShowing()) {
                openBleDialog.show();
            }
        }
    }

    /**
     * Sends one setting for this bike: a mode number from 1 to 3 under settingmode, or a speed
     * from the list under "speed". Callers pass status 0. Only the success callback is overridden;
     * on success it posts MsgEvent 107.
     */
    private void updateModelSettingValue(int defaultval, String mode, int status) {
        //数据为空
        if (TextUtils.isEmpty(code16)) return;
        ModeSettingModel.getInstance().updateModelSettingValue(code16, defaultval, mode, status, new BaseObserver() {
            @Override
            public void onSuccess(HttpResult httpResult) {
                RxBus.getInstance().post(new MsgEvent(107));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases both subscriptions through RxBus and removes every pending timeout run. Without
        // this, a late timeout could build dialogs and touch bindings of the destroyed activity.
        super.onDestroy();
        RxBus.getInstance().unbind(disposable);
        RxBus.getInstance().unbind(permissionDisposable);
        timeoutHandler.removeCallbacks(timeoutRunnable);
    }
}
