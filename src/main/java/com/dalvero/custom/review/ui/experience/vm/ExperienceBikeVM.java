/*
 * Runs a demo bike home screen from a fixed JSON payload instead of a real device, and exposes its
 * state as data-binding observables. The constructor builds the function-list adapter.
 * setSlideToggleView stores the power toggle and starts getData. getData parses the payload into a
 * UserBikeDetailBean, pushes it through setBikeDetailData, then checks Bluetooth and GPS. The
 * power, fortify, find-bike and saddle actions send nothing anywhere: each shows a loading dialog,
 * waits 500 ms on the main thread, then changes the shared power, voiceValue and silenceValue
 * state, which setFortifyStatus turns into the fortify text, color and icon.
 */
package com.dalvero.custom.review.ui.experience.vm;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.dalvero.custom.R;
import com.dalvero.custom.newversion.domain.data.bike.UserBikeData;
import com.dalvero.custom.review.adapter.BikeHomeFunctionAdapter;
import com.dalvero.custom.review.base.activity.BaseActivity;
import com.dalvero.custom.review.base.baseViewModel.BaseActivityLifecycleVM;
import com.dalvero.custom.review.bean.InstructionStatusBean;
import com.dalvero.custom.newversion.domain.data.bike.BikeFunction;
import com.dalvero.custom.review.bean.UserBikeDetailBean;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceBatteryManagerActivity;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceBikeFunctionActivity;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceBikeLocationActivity;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceBikeTripInfoActivity;
import com.dalvero.custom.review.ui.experience.ui.activity.ExperienceMessageActivity;
import com.dalvero.custom.review.utils.LocationUtils;
import com.dalvero.custom.review.widget.common.SlideToggleView;
import com.dalvero.custom.review.widget.dialog.FortifyAlertDialog;
import com.dalvero.custom.review.widget.dialog.OpenBleDialog;
import com.dalvero.custom.review.widget.dialog.OpenLocationDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Layouts bind to the public observable fields, so each set() here repaints the bound view; the
 * click handlers take a View so they can be bound as layout listeners.
 */
public class ExperienceBikeVM extends BaseActivityLifecycleVM {
    public ObservableField<String> bikeName = new ObservableField<>("");
    public ObservableField<String> messageNum = new ObservableField<>("0");
    public ObservableBoolean messageNumShow = new ObservableBoolean(true);


    public ObservableField<String> batteryElectric = new ObservableField<>("0%");
    /**
     * Starting icon only; setQuantitypct replaces it with the icon for the payload's charge level.
     */
    public ObservableInt batteryRes = new ObservableInt(R.mipmap.experience_bike_vm_mipmap_8);
    public ObservableBoolean isShowBatteryElectric = new ObservableBoolean(true);

    /**
     * Starting icon only; setBikeDetailData picks the real one from the payload's GPS signal
     * value.
     */
    public ObservableInt gpsRes = new ObservableInt(R.mipmap.experience_bike_vm_mipmap_11);
    public ObservableBoolean isShowGps = new ObservableBoolean(false);

    public ObservableBoolean isShowBluetooth = new ObservableBoolean(false);
    public ObservableBoolean isBluetoothConnect = new ObservableBoolean(false);
    public ObservableField<String> bleConnectStatusText = new ObservableField<>("蓝牙已连接");
    public ObservableField<String> bikeUrl = new ObservableField<>("");


    public ObservableField<String> code16 = new ObservableField<>("");
    /**
     * Derived flag: setFortifyStatus recomputes it from voiceValue and silenceValue, so set those
     * and call setFortifyStatus rather than setting this directly.
     */
    public ObservableBoolean fortify = new ObservableBoolean(false);
    public ObservableBoolean isSupportSilence = new ObservableBoolean(false);
    public ObservableField<String> fortifyText = new ObservableField<>("设防");
    public ObservableInt fortifyTextColor = new ObservableInt(R.color.color_979797);
    /**
     * Voiced-arming flag, 0 or 1, seeded from the payload's defend value and flipped by
     * setVoiceFortify.
     */
    public ObservableInt voiceValue = new ObservableInt(0);
    /**
     * Silent-arming flag, 0 or 1, seeded from the payload's silence value; it only affects the
     * fortify display when isSupportSilence is true.
     */
    public ObservableInt silenceValue = new ObservableInt(0);
    /**
     * Power flag, true when the payload's acc equals 1; arming either mode sets it false, and
     * switching power on clears both arming flags.
     */
    public ObservableBoolean power = new ObservableBoolean(false);

    public ObservableField<String> bikeControlText = new ObservableField<>("车辆操控");
    public ObservableBoolean isShowBikeControl = new ObservableBoolean(false);
    public ObservableBoolean isShowPower = new ObservableBoolean(false);
    public ObservableBoolean isShowFortify = new ObservableBoolean(false);
    public ObservableInt fortifyImageRes = new ObservableInt(R.mipmap.experience_bike_vm_mipmap_10);
    public ObservableBoolean isShowFindBike = new ObservableBoolean(false);
    public ObservableBoolean isShowSaddle = new ObservableBoolean(false);
    public ObservableBoolean isShare = new ObservableBoolean(false);
    public ObservableField<String> mac = new ObservableField<>("");

    /**
     * Must be assigned before getData runs, because setBikeDetailData calls openToggle/closeToggle
     * on it without a null check; the delayed callbacks do check it for null.
     */
    public SlideToggleView slideToggleView;
    //只加载一次
    public OpenBleDialog openBleDialog;
    public OpenLocationDialog openLocationDialog;

    /**
     * Raw list handed to the adapter by reference, so setBikeDetailData refills this same list and
     * then notifies the adapter; the click handler casts each element to BikeFunction.
     */
    public List modelBeans = new ArrayList<BikeFunction>();
    public BikeHomeFunctionAdapter bikeHomeFunctionAdapter;


    /**
     * The adapter is created here, before any data load, so setBikeDetailData always has an
     * adapter to notify.
     */
    public ExperienceBikeVM(BaseActivity mActivity) {
        super(mActivity);
        initAdapter();
    }

    /**
     * Stores the toggle first and only then loads data, which keeps the order that
     * setBikeDetailData needs.
     */
    public void setSlideToggleView(SlideToggleView slideToggleView) {
        this.slideToggleView = slideToggleView;
        getData();
    }

    public final void initAdapter() {
        bikeHomeFunctionAdapter = new BikeHomeFunctionAdapter(R.layout.item_experience_bike, modelBeans);
        // Routes by the clicked item's name. In the payload's list, bikeLocation, bikeTrip,
        // bikeBattery and bikeFunction open screens, while bikeDetail and bikeShare fall to the
        // default toast.
        bikeHomeFunctionAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Guards clicks that arrive while the list is empty, since modelBeans.get(position)
            // would throw.
            if (modelBeans.size() == 0) {
                return;
            }
            String name = ((BikeFunction) modelBeans.get(position)).getName();
            switch (name) {
                case "bikeLocation":
                    ActivityUtils.startActivity(new Intent(mActivity, ExperienceBikeLocationActivity.class));
                    break;
                case "bikeTrip":
                    // The trip screen receives the current bikeUrl, which is the shadow image URL
                    // or an empty string.
                    Intent intent = new Intent(mActivity, ExperienceBikeTripInfoActivity.class);
                    intent.putExtra("bike_url", bikeUrl.get());
                    startActivity(mActivity, intent);
                    break;
                case "bikeBattery":
                    ActivityUtils.startActivity(new Intent(mActivity, ExperienceBatteryManagerActivity.class));
                    break;
                case "bikeFunction":
                    ActivityUtils.startActivity(new Intent(mActivity, ExperienceBikeFunctionActivity.class));

                    break;

                // Any name without a case, including the ones listed above, only shows a short
                // toast saying the feature is unavailable in the demo.
                default:
                    ToastUtils.showShort("虚拟体验下，该功能无法使用");
                    break;
            }

        });
    }


    private void getData() {
        // Fixed demo response, parsed exactly like a server reply. Its instruction.inside lists
        // all four controls, its remark enables silent arming, and its instructionStatus starts
        // with power off and voiced arming on.
        String response = "{\n" +
                "\"models\": [\n" +
                "{\n" +
                "\"id\": 114, \n " +
                "\n" +
                "\"module\": \"功能模块\", \n " +
                "\n" +
                "\"name\": \"bikeLocation\", \n " +
                "\n" +
                "\"inside\": \"\", \n " +
                "\n" +
                "\"sort\": 1, \n " +
                "\n" +
                "\"describe\": \"车辆定位\", \n " +
                "\n" +
                "\"remark\": \"\" \n " +
                "\n" +
                "},\n" +
                "{\n" +
                "\"id\": 115, \n " +
                "\n" +
                "\"module\": \"功能模块\", \n " +
                "\n" +
                "\"name\": \"bikeTrip\", \n " +
                "\n" +
                "\"inside\": \"\", \n " +
                "\n" +
                "\"sort\": 2, \n " +
                "\n" +
                "\"describe\": \"骑行记录\", \n " +
                "\n" +
                "\"remark\": \"\" \n " +
                "\n" +
                "},\n" +
                "{\n" +
                "\"id\": 118, \n " +
                "\n" +
                "\"module\": \"功能模块\", \n " +
                "\n" +
                "\"name\": \"bikeBattery\", \n " +
                "\n" +
                "\"inside\": \"\", \n " +
                "\n" +
                "\"sort\": 3, \n " +
                "\n" +
                "\"describe\": \"电池信息\", \n " +
                "\n" +
                "\"remark\": \"\" \n " +
                "\n" +
                "},\n" +
                "{\n" +
                "\"id\": 117, \n " +
                "\n" +
                "\"module\": \"功能模块\", \n " +
                "\n" +
                "\"name\": \"bikeDetail\", \n " +
                "\n" +
                "\"inside\": \"\", \n " +
                "\n" +
                "\"sort\": 4, \n " +
                "\n" +
                "\"describe\": \"车辆信息\", \n " +
                "\n" +
                "\"remark\": \"\" \n " +
                "\n" +
                "},\n" +
                "{\n" +
                "\"id\": 107, \n " +
                "\n" +
                "\"module\": \"功能模块\", \n " +
                "\n" +
                "\"name\": \"bikeFunction\", \n " +
                "\n" +
                "\"inside\": \"感应解锁#0,坐垫感应#2\", \n " +
                "\n" +
                "\"sort\": 5, \n " +
                "\n" +
                "\"describe\": \"车辆功能\", \n " +
                "\n" +
                "\"remark\": \"\" \n " +
                "\n" +
                "},\n" +
                "{\n" +
                "\"id\": 116, \n " +
                "\n" +
                "\"module\": \"功能模块\", \n " +
                "\n" +
                "\"name\": \"bikeShare\", \n " +
                "\n" +
                "\"inside\": \"\", \n " +
                "\n" +
                "\"sort\": 6, \n " +
                "\n" +
                "\"describe\": \"车辆分享\", \n " +
                "\n" +
                "\"remark\": \"\" \n " +
                "\n" +
                "}\n" +
                "], \n " +
                "\n" +
                "\"electricquantitypct\": 100, \n " +
                "\n" +
                "\"bikeimage\": {\n" +
                "\"id\": 43, \n " +
                "\n" +
                "\"model\": \"INNO9\", \n " +
                "\n" +
                "\"bikeurl\": \"https://image.bikevendor.example/custom/BikeImageNew/INNO9/bike_INNO9_gree.png\", \n " +
                "\n" +
                "\"bikeshadowurl\": \"https://image.bikevendor.example/custom/BikeImageNew/INNO9/bike_INNO9_gree2.png\", \n " +
                "\n" +
                "\"bikesmallurl\": \"\", \n " +
                "\n" +
                "\"bikeheadisleft\": 0 \n " +
                "\n" +
                "}, \n " +
                "\n" +
                "\"instruction\": {\n" +
                "\"id\": 113, \n " +
                "\n" +
                "\"module\": \"车辆操控\", \n " +
                "\n" +
                "\"name\": \"instruction\", \n " +
                "\n" +
                "\"inside\": \"onPower,protect,findBike,saddle\", \n " +
                "\n" +
                "\"sort\": 0, \n " +
                "\n" +
                "\"describe\": \"车辆操控\", \n " +
                "\n" +
                "\"remark\": \"silence\" \n " +
                "\n" +
                "}, \n " +
                "\n" +
                "\"userbike\": {\n" +
                "\"code16\": \"247622EA0200FFFF\", \n " +
                "\n" +
                "\"createtime\": \"2022-08-08 18:08:46\", \n " +
                "\n" +
                "\"cellphone\": \"18888888888\", \n " +
                "\n" +
                "\"realname\": \"虚拟车\", \n " +
                "\n" +
                "\"nickname\": \"\", \n " +
                "\n" +
                "\"model\": \"INNO9\", \n " +
                "\n" +
                "\"color\": \"薄荷青绿-香槟粉-钛银-深橄榄绿（哑光）-哑黑-纳米黑\", \n " +
                "\n" +
                "\"gpsid\": \"710099999\", \n " +
                "\n" +
                "\"gpscode\": \"\", \n " +
                "\n" +
                "\"iccid\": \"\", \n " +
                "\n" +
                "\"platform\": \"绿动\", \n " +
                "\n" +
                "\"btmac\": \"81:20:00:00:50:64\", \n " +
                "\n" +
                "\"chassisnumber\": \"192822207199999\", \n " +
                "\n" +
                "\"motornumber\": \"LYDM48V400W335GA26299999\", \n " +
                "\n" +
                "\"ownerphone\": \"\", \n " +
                "\n" +
                "\"bikeurl\": \"\", \n " +
                "\n" +
                "\"share\": false, \n " +
                "\n" +
                "\"userid\": \"8ef80d967d422848\" \n " +
                "\n" +
                "}, \n " +
                "\n" +
                "\"gpssignal\": 4, \n " +
                "\n" +
                "\"instructionStatus\": {\n" +
                "\"acc\": 0, \n " +
                "\n" +
                "\"defend\": 1, \n " +
                "\n" +
                "\"accSamplingTime\": 0, \n " +
                "\n" +
                "\"silenceSamplingTime\": 0, \n " +
                "\n" +
                "\"silence\": 0, \n " +
                "\n" +
                "\"defendSamplingTime\": 1660876381535 \n " +
                "\n" +
                "} \n " +
                "\n" +
                "} ";

        // Gson maps the payload keys onto UserBikeDetailBean; the later calls assume bikeimage,
        // userbike and models are present in the parsed result.
        UserBikeDetailBean bean = GsonUtils.fromJson(response, UserBikeDetailBean.class);
        setBikeDetailData(bean);
        // Runs after setBikeDetailData, so the title is the bike image's model string and not any
        // name from userbike.
        bikeName.set(bean.getBikeimage().getModel());


        // Without BLE hardware the method stops after a toast, so neither dialog is shown; the
        // bike data above has already been applied.
        if (!BleManager.getInstance().isSupportBle()) {
            ToastUtils.showShort("当前的手机不支持蓝牙功能");
            return;
        }

        // Only one prompt appears per load: the Bluetooth dialog takes precedence, and the
        // location dialog is considered only when Bluetooth is already on.
        if (!BleManager.getInstance().isBlueEnable()) {
            showOpenBleDialog();
        } else {
            //是否开启了Gps定位
            if (!LocationUtils.isGpsEnabled()) {
                showOpenLocationDialog();
            }
        }
    }


    /**
     * Copies one UserBikeDetailBean into the observables in a fixed order: visibility flags,
     * control options, power and fortify state, function list, image, battery text, GPS icon, then
     * battery icon.
     */
    public final void setBikeDetailData(UserBikeDetailBean bean) {
        Log.e(TAG, "setBikeDetailData");
        UserBikeData userBike = bean.getUserbike();
        // Bluetooth and GPS indicators depend only on whether the bike has a non-empty btmac and
        // gpsid.
        isShowBluetooth.set(!TextUtils.isEmpty(userBike.getBtmac()));
        isShowGps.set(!TextUtils.isEmpty(bean.getUserbike().getGpsid()));
        isShare.set(bean.getUserbike().getShare());
        BikeFunction modelBean = bean.getInstruction();
        if (modelBean != null) {
            bikeControlText.set(modelBean.getModule());
            isShowBikeControl.set(true);
            // These are substring checks on the comma-separated inside string, so any entry that
            // contains a keyword also enables that control.
            isShowPower.set(modelBean.getInside().contains("onPower"));
            isShowFortify.set(modelBean.getInside().contains("protect"));
            isShowFindBike.set(modelBean.getInside().contains("findBike"));
            isShowSaddle.set(modelBean.getInside().contains("saddle"));
            // isSupportSilence is left untouched when remark is empty, so it keeps its previous
            // value, which starts out false.
            if(!TextUtils.isEmpty(modelBean.getRemark())){
                isSupportSilence.set(modelBean.getRemark().contains("silence"));
            }
        } else {
            isShowBikeControl.set(false);
        }
        //同步电源与设防状态
        InstructionStatusBean instructionStatus = bean.getInstructionStatus();
        if (instructionStatus != null) {
            // The status is applied inside a main-thread task because it drives the toggle view;
            // isSupportSilence has already been set above, so setFortifyStatus reads the right
            // mode.
            ThreadUtils.runOnUiThread(() -> {
                power.set(instructionStatus.getAcc() == 1);
                if (power.get()) {
                    slideToggleView.openToggle();
                } else {
                    slideToggleView.closeToggle();
                }
                // With the payload, defend 1 and silence 0 give voiceValue 1, so setFortifyStatus
                // turns fortify on with the voiced-arming text.
                voiceValue.set(instructionStatus.getDefend());
                silenceValue.set(instructionStatus.getSilence());
                setFortifyStatus();
            });
        }
        //功能模块
        modelBeans.clear();
        // Clearing first prevents duplicate rows when the method runs again; order follows the
        // payload's models array and not its sort field.
        modelBeans.addAll(bean.getModels());
        bikeHomeFunctionAdapter.notifyDataSetChanged();
        //图片
        if (bean.getBikeimage() != null) {
            // Only the shadow image URL is used; when bikeimage is missing or that URL is empty,
            // bikeUrl falls back to an empty string.
            if (!TextUtils.isEmpty(bean.getBikeimage().getBikeshadowurl())) {
                bikeUrl.set(bean.getBikeimage().getBikeshadowurl());
            } else {
                bikeUrl.set("");
            }
        } else {
            bikeUrl.set("");
        }
        //电池
        batteryElectric.set(bean.getElectricquantitypct() + "%");

        //设置GPS信号
        int gpsSignal = bean.getGpssignal();
        // Signal values 0 to 3 each have an icon; any other value, such as the payload's 4 or a
        // negative number, shows the default icon.
        switch (gpsSignal) {
            case 0:
                gpsRes.set(R.mipmap.experience_bike_vm_mipmap_15);
                break;
            case 1:
                gpsRes.set(R.mipmap.experience_bike_vm_mipmap_11);
                break;
            case 2:
                gpsRes.set(R.mipmap.experience_bike_vm_mipmap_12);
                break;
            case 3:
                gpsRes.set(R.mipmap.experience_bike_vm_mipmap_13);
                break;
            default:
                gpsRes.set(R.mipmap.experience_bike_vm_mipmap_14);
                break;
        }

        //设置电池容量图标
        setQuantitypct(bean.getElectricquantitypct());
        // Debug log of the two Bluetooth flags; isBluetoothConnect is not changed anywhere in this
        // class, so it logs its starting value.
        Log.e("status", isShowBluetooth.get() + "---" + isBluetoothConnect.get());
    }

    /**
     * Maps a percentage to one of eight icons by rounding quantitypct / 14.2 to the nearest
     * integer. For example, 100 gives 7.04 + 0.5, which floors to 7, and 50 gives 3.52 + 0.5,
     * which floors to 4.
     */
    public final void setQuantitypct(int quantitypct) {
        // The +0.5 and floor round the value. So 0 to 7 give level 0, 8 to 21 give level 1, and 93
        // to 106 give level 7.
        int batteryLevel = (int) Math.floor((quantitypct / 14.2) + 0.5);
        // Levels outside 0 to 7, such as 107 or above (107 / 14.2 + 0.5 ≈ 8.03) or negative input,
        // match no case and leave the previous icon in place.
        switch (batteryLevel) {
            case 0:
                batteryRes.set(R.mipmap.battery_green_100);
                break;
            case 1:
                batteryRes.set(R.mipmap.experience_bike_vm_mipmap);
                break;
            case 2:
                batteryRes.set(quantitypct <= 20 ? R.mipmap.experience_bike_vm_mipmap_2 : R.mipmap.experience_bike_vm_mipmap_3);
                break;
            case 3:
                batteryRes.set(R.mipmap.experience_bike_vm_mipmap_4);
                break;
            case 4:
                batteryRes.set(R.mipmap.experience_bike_vm_mipmap_5);
                break;
            case 5:
                batteryRes.set(R.mipmap.experience_bike_vm_mipmap_6);
                break;
            case 6:
                batteryRes.set(R.mipmap.experience_bike_vm_mipmap_7);
                break;
            case 7:
                batteryRes.set(R.mipmap.experience_bike_vm_mipmap_8);
                break;
        }
    }

    public void onMessageClick(View view) {
        ActivityUtils.startActivity(new Intent(mActivity, ExperienceMessageActivity.class));

    }


    /**
     * Called when the power toggle is used. With Bluetooth off the power state does not change;
     * otherwise it flips after a simulated 500 ms operation.
     */
    public void setBikePower() {
        if (!BleManager.getInstance().isBlueEnable()) {
            // The toggle is forced back to match the unchanged power flag before the Bluetooth
            // dialog opens.
            ThreadUtils.runOnUiThread(() -> {
                if (power.get()) {
                    slideToggleView.openToggle();
                } else {
                    slideToggleView.closeToggle();
                }
            });
            showOpenBleDialog();
            return;
        }
        // The loading text is chosen from the state before the flip: power on shows the power-off
        // message.
        showLoading(mActivity, power.get() ? "关闭电源中..." : "开启电源中...");
        ThreadUtils.runOnUiThreadDelayed(() -> {
            closeLoading();
            // The flip happens only when the delayed task runs, so a second tap within 500 ms
            // still sees the old value.
            power.set(!power.get());
            if (power.get()) {
                // Turning power on disarms both modes, but silenceValue is reset only when silent
                // arming is supported.
                if (isSupportSilence.get()) {
                    silenceValue.set(0);
                }
                voiceValue.set(0);
                setFortifyStatus();
            }
            // Power and fortify state are already updated at this point, so only the toggle's look
            // is skipped when no toggle has been attached.
            if (slideToggleView == null) {
                return;
            }
            if (power.get())
                slideToggleView.openToggle();
            else slideToggleView.closeToggle();

        }, 500);

    }

    /**
     * With silent arming supported, a dialog receives both current flags, and its two callbacks
     * toggle silent or voiced arming; the callback arguments are ignored. Otherwise voiced arming
     * toggles at once.
     */
    public void onFortifyClick(View view) {
        if (isSupportSilence.get()) {
            new FortifyAlertDialog(mActivity, silenceValue.get(), voiceValue.get(),
                    (args1, args2) -> {
                        setSilenceFortify();

                    }
                    , (args1, args2) -> {
                setVoiceFortify();

            }).show();
        } else {
            setVoiceFortify();
        }
    }

    /**
     * Flips voiced arming after a simulated 500 ms. Any value other than 1 becomes 1, and 1
     * becomes 0.
     */
    public final void setVoiceFortify() {
        showLoading(mActivity, voiceValue.get() == 0 ? "有声设防中..." : "有声撤防中...");
        ThreadUtils.runOnUiThreadDelayed(() -> {
            // The loading text was chosen from the old value, so the message shown and the
            // resulting state are opposites: 0 shows the arming text and then becomes 1.
            voiceValue.set(voiceValue.get() == 1 ? 0 : 1);
            // Arming forces power off, so power and arming are never both on after this step.
            if (voiceValue.get() == 1)
                power.set(false);
            saveFortifyVoice();
            closeLoading();
            if (slideToggleView == null) {
                return;
            }
            if (power.get())
                slideToggleView.openToggle();
            else slideToggleView.closeToggle();

        }, 500);

    }

    /**
     * Mirrors setVoiceFortify for the silent flag, with the same 500 ms delay and power-off rule.
     */
    public final void setSilenceFortify() {
        showLoading(mActivity, silenceValue.get() == 0 ? "静音设防中..." : "静音撤防中...");
        ThreadUtils.runOnUiThreadDelayed(() -> {
            silenceValue.set(silenceValue.get() == 1 ? 0 : 1);
            if (silenceValue.get() == 1)
                power.set(false);
            saveFortifySilence();
            closeLoading();
            if (slideToggleView == null) {
                return;
            }
            if (power.get())
                slideToggleView.openToggle();
            else slideToggleView.closeToggle();

        }, 500);


    }

    /**
     * Keeps the two modes exclusive: turning silent arming on clears voiced arming before the
     * display is refreshed.
     */
    public final void saveFortifySilence() {
        if (silenceValue.get() == 1) {
            voiceValue.set(0);
        }
        setFortifyStatus();

    }

    /**
     * Clears silent arming when voiced arming turns on, but only when silent mode is supported;
     * otherwise silenceValue is not touched.
     */
    public final void saveFortifyVoice() {
        if (isSupportSilence.get()) {
            if (voiceValue.get() == 1) {
                silenceValue.set(0);
            }
        }
        setFortifyStatus();
    }

    /**
     * Recomputes fortify, its label, color and icon from the two flags. If both flags are 1,
     * voiced arming wins the label.
     */
    public final void setFortifyStatus() {
        if (isSupportSilence.get()) {
            fortify.set(voiceValue.get() == 1 || silenceValue.get() == 1);
            // In silent-capable mode the label falls to the plain text only when both flags are
            // exactly 0; any other value leaves the previous label unchanged.
            if (voiceValue.get() == 1) {
                fortifyText.set("有声设防");
            } else if (silenceValue.get() == 1) {
                fortifyText.set("静音设防");
            } else if (voiceValue.get() == 0 && silenceValue.get() == 0) {
                fortifyText.set("设防");
            }
        } else {
            fortify.set(voiceValue.get() == 1);
            if (voiceValue.get() == 1) {
                fortifyText.set("有声设防");
            } else {
                fortifyText.set("设防");
            }

        }
        // The color observable holds a color resource id, not a resolved color value.
        fortifyTextColor.set(fortify.get() ? R.color.color_20B8BE : R.color.color_979797);
        fortifyImageRes.set(fortify.get() ? R.mipmap.experience_bike_vm_mipmap_9 : R.mipmap.experience_bike_vm_mipmap_10);

    }

    /**
     * Simulated only: the loading dialog closes after 500 ms and no state changes.
     */
    public void onFindBikeClick(View view) {
        showLoading(mActivity, "寻车中...");
        ThreadUtils.runOnUiThreadDelayed(() -> closeLoading(), 500);

    }

    /**
     * Same simulated 500 ms loading as find-bike, with no state change.
     */
    public void onSaddleClick(View view) {
        showLoading(mActivity, "开启鞍座中...");
        ThreadUtils.runOnUiThreadDelayed(() -> closeLoading(), 500);
    }


    /**
     * Does nothing when there is no activity or it is finishing, since a dialog cannot be attached
     * to a closing window.
     */
    public final void showOpenBleDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        // The dialog is built once per view model and then reused.
        if (openBleDialog == null) {
            openBleDialog = new OpenBleDialog(mActivity);
        }
        // The isShowing check stops repeated calls from stacking a second copy of the same dialog.
        if (!openBleDialog.isShowing()) {
            openBleDialog.show();
        }
    }

    /**
     * Same lazy, single-instance behavior as the Bluetooth dialog, applied to the location prompt.
     */
    public final void showOpenLocationDialog() {
        if (mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (openLocationDialog == null) {
            openLocationDialog = new OpenLocationDialog(mActivity);
        }
        if (!openLocationDialog.isShowing()) {
            openLocationDialog.show();
        }
    }
}
