/*
 * A debug settings screen that shows persisted diagnostic flags and lets the user change them,
 * most of them held by the DebugManager singleton and some in SpUtil, Config and SoundMixTrack.
 * onCreateView inflates the layout, onViewCreated looks up every widget into a public field and
 * builds the scale-ratio spinner, and onActivityCreated, which relies on those fields already
 * being set, loads each control's current value and then attaches listeners that write user
 * changes back. Buttons open other fragments through ActivityBridge, show dump or choice dialogs,
 * or pass a log file or zip to shareFile, which wraps it in a FileProvider URI for an ACTION_SEND
 * chooser. Some controls start hidden and appear after rapid repeated taps on the device id text.
 */
package net.fennora.sytaren.system.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.Constant;
import net.fennora.sytaren.common.SoundMixTrack;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.debug.EnvironmentType;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.inter.OnQrScanExecuteListener;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.iflytek.IFlytekUnZipUtil;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.dialogs.WhichLogDialog;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.EcFps;
import net.fennora.sytaren.utils.FileStorageManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SettingsCompat;
import net.fennora.sytaren.utils.SpUtil;

@Deprecated
public class DebugFragment extends BaseFragment {

    /**
     * Widget references are null until onViewCreated assigns them, so any code that touches them,
     * including onThemeChanged, must run after the view exists.
     */
    public TextView vAppInfo;
    public TextView vDeviceIdTitle;
    public TextView vDeviceId;
    public Button vCopyDeviceId;//复制当前设备id
    public Button btn_dump_sys;
    public CheckBox vAppLog;
    public Button vShareLog;
    public Button vViewPanicLog;
    public CheckBox vEnvironment;
    public CheckBox vWriteAoaLog;
    public CheckBox vWritePXSJLog;
    public CheckBox vWritePXSJInstallLog;
    public CheckBox vWritePXSJUnInstallLog;
    public CheckBox vWritePXSJStartLog;
    public CheckBox vPXSJLogPrintFPS;
    public CheckBox vDebugTouchCoord;
    public CheckBox vWriteVoice2File;
    public CheckBox vWritePxsjAudio2File;
    public CheckBox vAllowPhoneIntoPxsj;
    public CheckBox vEmulateNavigation;
    public CheckBox vEnableMVW;
    public CheckBox vPermissionChecked;
    public Button vSoundMixCheck;
    public CheckBox vCbAudioFocusLog;
    public CheckBox vBlueToothCheck;
    public CheckBox vWriteIMLog;
    public CheckBox vWritrMDNSLog;
    public CheckBox vSplitMirror;
    public CheckBox vIgnoreDeviceLevel;
    public CheckBox vIgnoreTwinspaceSwitch;
    public Button vLocalRomBtn;
    public TextView vLocalRomInfo;
    public CheckBox vSupportVmMultiple;
    public CheckBox vDisableCarDesktop;
    public CheckBox vEnableTestDelay;
    public CheckBox vEnableSaveH264ToFile;
    public CheckBox vShowEncodeFps;
    public RadioGroup vSettingEncodeFps;
    public CheckBox vBleLog;
    public Button vShareIflytekLog;

    /**
     * The group owner intent value is edited with add and reduce buttons inside a container that
     * is shown only while its checkbox is on.
     */
    public CheckBox vGroupOwnerIntentChecked;
    public LinearLayout vGroupOwnerIntentContainer;
    public TextView vGroupOwnerIntent;
    public Button vGroupOwnerIntentAdd;
    public Button vGroupOwnerIntentReduce;
    /**
     * The MVW word intent controls follow the same checkbox-and-container pattern, but the whole
     * group sits under a parent that only the hidden tap gesture on the device id makes visible.
     */
    public LinearLayout vMvwWordIntentParent;
    public CheckBox vMvwWordIntentChecked;
    public LinearLayout vMvwWordIntentContainer;
    public TextView vMvwWordIntent;
    public Button vMvwWordIntentAdd;
    public Button vMvwWordIntentReduce;
    public Button btMvwSettingPage;
    public Button vSelectEnvironment;

    /**
     * Text label and step buttons for the emulated navigation speed, which is held in the static
     * Constant.EMULATOR_NAVIGATION_SPEED rather than in DebugManager.
     */
    public TextView tvCurrentSpeed;
    public Button vSpeedAdd,vSpeedReduce;
    public Spinner vRvScaleRatioSpinner;

    /**
     * The tag returned here is used as the log tag throughout the screen and is also passed to the
     * QR scan fragment as the caller's identity.
     */
    @NonNull
    @Override
    public String getSelfTag() {
        return "DebugFragment";
    }

    @Override
    public @Nullable
    View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_debug, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back arrow routes through the host activity's back handling instead of popping the
        // fragment directly.
        view.findViewById(R.id.iv_back).setOnClickListener(v -> mActivity.onBackPressed());
        vAppInfo = (TextView) view.findViewById(R.id.tv_app_info);
        vDeviceIdTitle = (TextView) view.findViewById(R.id.tv_uuid);
        vDeviceId = (TextView) view.findViewById(R.id.tv_device_id);
        vCopyDeviceId = (Button) view.findViewById(R.id.btn_copy_device_id);
        btn_dump_sys = (Button) view.findViewById(R.id.btn_dump_sys);
        vAppLog = (CheckBox) view.findViewById(R.id.cb_app_log);
        vShareLog = (Button) view.findViewById(R.id.btn_share_log);
        vViewPanicLog = (Button) view.findViewById(R.id.btn_view_panic_log);
        vWriteAoaLog = (CheckBox) view.findViewById(R.id.cb_write_aoa_log);
        vWritePXSJLog = (CheckBox) view.findViewById(R.id.cb_write_pxsj_log);
        vWritePXSJInstallLog = (CheckBox) view.findViewById(R.id.cb_write_pxsj_install_log);
        vWritePXSJUnInstallLog = (CheckBox) view.findViewById(R.id.cb_write_pxsj_uninstall_log);
        vWritePXSJStartLog = (CheckBox) view.findViewById(R.id.cb_write_pxsj_start_log);
        vPXSJLogPrintFPS = (CheckBox) view.findViewById(R.id.cb_log_print_pxsj_fps);
        vDebugTouchCoord = (CheckBox) view.findViewById(R.id.cb_enable_debug_touch_coord);
        vWriteVoice2File = (CheckBox) view.findViewById(R.id.cb_write_voice_file);
        vWritePxsjAudio2File = (CheckBox) view.findViewById(R.id.cb_write_pxsj_audio_file);
        vAllowPhoneIntoPxsj = (CheckBox) view.findViewById(R.id.cb_allow_phone_into_pxsj);
        vEmulateNavigation = (CheckBox) view.findViewById(R.id.cb_emulate_navigation);
        vEnableMVW = (CheckBox) view.findViewById(R.id.cb_enable_mvw);
        vPermissionChecked = (CheckBox) view.findViewById(R.id.btn_permission_checked);
        // The permission checkbox is made visible explicitly here, whatever visibility the layout
        // gives it.
        vPermissionChecked.setVisibility(View.VISIBLE);
        vSoundMixCheck = (Button) view.findViewById(R.id.btn_sound_mix_check);
        vCbAudioFocusLog = (CheckBox) view.findViewById(R.id.cb_audio_focus_log);
        vBlueToothCheck = (CheckBox) view.findViewById(R.id.cb_bluetooth_pair);
        vWriteIMLog = (CheckBox) view.findViewById(R.id.cb_im_log);
        vEnvironment = (CheckBox) view.findViewById(R.id.cb_environment);
        vWritrMDNSLog = (CheckBox) view.findViewById(R.id.cb_mdsn_log);
        vSplitMirror = (CheckBox) view.findViewById(R.id.cb_split_mirror);
        vIgnoreDeviceLevel = (CheckBox) view.findViewById(R.id.cb_ignore_device_level);
        vIgnoreTwinspaceSwitch = (CheckBox) view.findViewById(R.id.cb_ignore_twinspace_switch);
        vLocalRomBtn = (Button) view.findViewById(R.id.btn_local_rom);
        vLocalRomInfo = (TextView) view.findViewById(R.id.tv_local_rom);
        vSupportVmMultiple = (CheckBox) view.findViewById(R.id.cb_support_vm_multiple);
        vDisableCarDesktop = (CheckBox) view.findViewById(R.id.cb_disable_car_desktop);
        vEnableTestDelay = (CheckBox) view.findViewById(R.id.cb_enable_test_delay);
        vEnableSaveH264ToFile = (CheckBox) view.findViewById(R.id.cb_enable_save_h264_to_file);
        vShowEncodeFps = view.findViewById(R.id.cb_show_encode_fps);
        vSettingEncodeFps = (RadioGroup) view.findViewById(R.id.rg_setting_fps);
        vShareIflytekLog = (Button) view.findViewById(R.id.btn_share_iflytek_log);
        // The test-delay and H264-dump options appear only when Config reports the sandbox
        // environment; the H264 option can also be revealed later by the tap gesture on the device
        // id.
        vEnableTestDelay.setVisibility(Config.get().isSandbox() ? View.VISIBLE : View.GONE);
        vEnableSaveH264ToFile.setVisibility(Config.get().isSandbox() ? View.VISIBLE : View.GONE);
        vBleLog = view.findViewById(R.id.cb_ble_log);

        vGroupOwnerIntentChecked = view.findViewById(R.id.cb_group_owner_intent);
        vGroupOwnerIntentContainer = view.findViewById(R.id.ll_group_owner_intent);
        vGroupOwnerIntent = view.findViewById(R.id.tv_group_owner_intent);
        vGroupOwnerIntentAdd = view.findViewById(R.id.btn_group_owner_intent_add);
        vGroupOwnerIntentReduce = view.findViewById(R.id.btn_group_owner_intent_reduce);

        vMvwWordIntentParent = view.findViewById(R.id.ll_mvm_word_parent);
        vMvwWordIntentChecked = view.findViewById(R.id.cb_mvm_word_intent);
        vMvwWordIntentContainer = view.findViewById(R.id.ll_mvm_word_intent);
        vMvwWordIntent = view.findViewById(R.id.tv_mvm_word_intent);
        vMvwWordIntentAdd = view.findViewById(R.id.btn_mvm_word_intent_add);
        vMvwWordIntentReduce = view.findViewById(R.id.btn_mvm_word_intent_reduce);
        btMvwSettingPage = view.findViewById(R.id.btn_mvm_word_page);

        tvCurrentSpeed = view.findViewById(R.id.tv_speed_adjust);
        vSpeedAdd = view.findViewById(R.id.btn_speed_adjust_add);
        vSpeedReduce = view.findViewById(R.id.btn_speed_adjust_reduce);
        vSelectEnvironment = view.findViewById(R.id.select_environment);
        // Runs last so that every field the spinner setup might touch has already been bound.
        initSpinner(view);
    }

    /**
     * Fills the spinner with five fixed ratios and selects the one DebugManager holds. A user pick
     * stores the ratio found at the chosen position, so picking the third entry stores 2.0.
     */
    public final void initSpinner(final View view) {
        final List<Float> scaleRatio = Arrays.asList(1.0F, 1.5F, 2.0f,2.5f,3.0f);
        vRvScaleRatioSpinner = view.findViewById(R.id.spinner_rv_scale_ratio);
        vRvScaleRatioSpinner.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, scaleRatio));

        // The stored float must equal a list entry exactly for indexOf to find it; 2.0 maps to
        // position 2, while a value such as 1.75 gives -1.
        float scale = DebugManager.get().getRvScaleRatio();
        try {
            // Any exception from setSelection, for example with an index of -1, is logged instead
            // of being allowed to crash view setup.
            vRvScaleRatioSpinner.setSelection(scaleRatio.indexOf(scale), true);
        } catch (Exception e) {
            L.e(getSelfTag(), e);
        }
        vRvScaleRatioSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                DebugManager.get().setRvScaleRatio(scaleRatio.get(position));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        });
    }

    /**
     * Every checkbox is given its stored state before its listener is attached, so loading the
     * initial values does not fire listeners or write anything back.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vShareLog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The share request is logged both through L and through VMBridge before the user
                // is asked which log to send.
                L.e(getSelfTag(), "share log", true);
                VMBridge.getImpl().writeLog(getSelfTag() + " share log, [FLUSH LOG]", true);
                // The dialog factory may return null, in which case the click does nothing.
                WhichLogDialog whichLogDialog = DialogFactory.createPhoneDialog(WhichLogDialog.class);
                if (whichLogDialog != null) {
                    // The chosen file comes back through this callback; the dialog is dismissed
                    // first and the file is then handed to shareFile.
                    whichLogDialog.setListener(file -> {
                        whichLogDialog.dismiss();
                        shareFile(file);
                    });
                    whichLogDialog.show();
                }
            }
        });

        vViewPanicLog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ActivityBridge.getImpl().addFragment(new PanicLogFragment());
            }
        });

        // From here down to the encode-fps radio buttons, each control only reflects stored state;
        // listeners are attached afterwards.
        vAppLog.setChecked(DebugManager.get().isWriteLog());
        vWriteAoaLog.setChecked(DebugManager.get().isWriteAoaLog());
        // The environment checkbox only shows whether Config is in sandbox; it never receives a
        // change listener, and environment switching is done through the choice dialog instead.
        vEnvironment.setChecked(Config.get().isSandbox());
        vWritePXSJLog.setChecked(DebugManager.get().isWritePxsjLog());
        vWritePXSJInstallLog.setChecked(DebugManager.get().isWritePxsjInstallLog());
        vWritePXSJUnInstallLog.setChecked(DebugManager.get().isWritePxsjUnInstallLog());
        vWritePXSJStartLog.setChecked(DebugManager.get().isWritePxsjStartLog());
        vPXSJLogPrintFPS.setChecked(DebugManager.get().isPrintPxsjLogFPS());
        vDebugTouchCoord.setChecked(DebugManager.get().isDebugTouchCoord());
        vWriteVoice2File.setChecked(DebugManager.get().isWriteVoice2File());
        vWritePxsjAudio2File.setChecked(DebugManager.get().isWritePxsjAudio2File());
        vAllowPhoneIntoPxsj.setChecked(DebugManager.get().isAllowPhoneIntoPxsj());
        vEmulateNavigation.setChecked(DebugManager.get().isEmulateNavigation());
        vEnableMVW.setChecked(DebugManager.get().isEnableMVW());
        vBlueToothCheck.setChecked(DebugManager.get().isCloseBlueToothPair());
        vWriteIMLog.setChecked(DebugManager.get().isWriteIMLog());
        vWritrMDNSLog.setChecked(DebugManager.get().isEnableMdnsLog());
        vEnableTestDelay.setChecked(DebugManager.get().isEnableTestDelay());
        vSplitMirror.setChecked(DebugManager.get().isSplitMirrorEnabled());
        vIgnoreDeviceLevel.setChecked(DebugManager.get().ignoreDeviceLevel());
        vIgnoreTwinspaceSwitch.setChecked(DebugManager.get().ignoreTwinspaceSwitch());
        vLocalRomInfo.setText(DebugManager.get().getVmLocalRomPath());
        vSupportVmMultiple.setChecked(DebugManager.get().supportVmMultiple());
        vDisableCarDesktop.setChecked(DebugManager.get().disableCarDesktop());
        vEnableSaveH264ToFile.setChecked(DebugManager.get().isEnableSaveH264ToFile());
        vShowEncodeFps.setChecked(DebugManager.get().showEncodeFps());
        // Only the radio button for the stored EcFps level is checked; the three cases cover LOW,
        // HIGH and MIDDLE.
        EcFps ecFps = SpUtil.getEcFps();
        switch (ecFps){
            case LOW:
                vSettingEncodeFps.<RadioButton>findViewById(R.id.rb_fps_low).setChecked(true);
                break;
            case HIGH:
                vSettingEncodeFps.<RadioButton>findViewById(R.id.rb_fps_high).setChecked(true);
                break;
            case MIDDLE:
                vSettingEncodeFps.<RadioButton>findViewById(R.id.rb_fps_middle).setChecked(true);
                break;
        }
        vBleLog.setChecked(DebugManager.get().isWriteBleLog());
        // Each listener below forwards the new checked state straight to the matching DebugManager
        // setter, so a change takes effect as soon as the box is toggled, with no save step.
        vAppLog.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWriteLog(isChecked));
        vWriteAoaLog.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWriteAoaLog(isChecked));

        vWritePXSJLog.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWritePxsjLog(isChecked));
        vWritePXSJInstallLog.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWritePxsjInstallLog(isChecked));
        vWritePXSJUnInstallLog.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWritePxsjUnInstallLog(isChecked));
        vWritePXSJStartLog.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWritePxsjStartLog(isChecked));
        vPXSJLogPrintFPS.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setPrintPxsjLogFPS(isChecked));
        vWriteIMLog.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWriteIMLog(isChecked));
        vWritrMDNSLog.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWriteMDNSLog(isChecked));
        vIgnoreDeviceLevel.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setIgnoreDeviceLevel(isChecked));
        vIgnoreTwinspaceSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setIgnoreTwinspaceSwitch(isChecked));
        vSupportVmMultiple.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setSupportVmMultiple(isChecked));
        vDisableCarDesktop.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setDisableCarDesktop(isChecked));
        vEnableTestDelay.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setEnableTestDelay(isChecked));
        vSplitMirror.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setSplitMirrorEnabled(isChecked));
        vEnableSaveH264ToFile.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setEnableSaveH264ToFile(isChecked));
        vDebugTouchCoord.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setDebugTouchCoord(isChecked));
        vWriteVoice2File.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWriteVoice2File(isChecked));
        vWritePxsjAudio2File.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWritePxsjAudio2File(isChecked));
        vAllowPhoneIntoPxsj.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setAllowPhoneIntoPxsj(isChecked));
        vEmulateNavigation.setOnCheckedChangeListener((buttonView, isChecked) ->DebugManager.get().setEmulateNavigation(isChecked));
        // Opens the QR scanner; the scanned string is shown as the local ROM path and saved as-is
        // to DebugManager.
        vLocalRomBtn.setOnClickListener(v -> ActivityBridge.getImpl().toQrFragment(getSelfTag(), new OnQrScanExecuteListener() {
            @Override
            public void onScanCallBack(String result) {
                vLocalRomInfo.setText(result);
                DebugManager.get().setVmLocalRomPath(result);
            }
        }));
        /**
         * 模拟导航加速，减速
         */
        OnSingleClickListener speedBtnListener = new OnSingleClickListener() {
            // One listener serves both buttons: the add button's id raises the shared static speed
            // by 10 and any other id lowers it by 10, so from 60 an add tap gives 70 and a reduce
            // tap gives 50. The label is then refreshed from the static value.
            @Override
            public void onSingleClick(View v) {
                if(v.getId() == R.id.btn_speed_adjust_add){
                    Constant.EMULATOR_NAVIGATION_SPEED = Constant.EMULATOR_NAVIGATION_SPEED + 10;
                }else{
                    Constant.EMULATOR_NAVIGATION_SPEED = Constant.EMULATOR_NAVIGATION_SPEED -10;
                }
                updateEmulatorSpeed(Constant.EMULATOR_NAVIGATION_SPEED);
            }
        };
        // Shows the current speed once at startup, because the label is otherwise only updated
        // when a speed button is tapped.
        updateEmulatorSpeed(Constant.EMULATOR_NAVIGATION_SPEED);
        vSpeedReduce.setOnClickListener(speedBtnListener);
        vSpeedAdd.setOnClickListener(speedBtnListener);

        vEnableMVW.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setEnableMVW(isChecked));
        vBlueToothCheck.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setCloseBlueToothPair(isChecked));
        // The encode-fps overlay needs the draw-over-other-apps permission. Without it the box is
        // forced back to unchecked, the stored flag is left as it was, and the system overlay
        // permission request is started instead.
        vShowEncodeFps.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (SettingsCompat.hasSystemAlertWindowPermission(getContext())) {
                DebugManager.get().setShowEncodeFps(isChecked);
            } else {
                buttonView.setChecked(false);
                SettingsCompat.requestOverLay(getActivity());
            }

        });
        // Maps the checked radio id to an EcFps level and stores it through SpUtil; an id that
        // matches none of the three buttons changes nothing.
        vSettingEncodeFps.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_fps_high) {
                    SpUtil.setEcFps(EcFps.HIGH);
                } else if (checkedId == R.id.rb_fps_middle){
                    SpUtil.setEcFps(EcFps.MIDDLE);
                } else if (checkedId == R.id.rb_fps_low) {
                    SpUtil.setEcFps(EcFps.LOW);
                }
            }
        });

        // The stored preference is the inverse of the box, so checking it saves false under the
        // first-request key. The log line then shows what DangerPermissionCheckHelper reports
        // after the write.
        vPermissionChecked.setOnCheckedChangeListener((buttonView, isChecked) -> {
            SpUtil.put(mActivity, "first_permission_request_for_debug", !isChecked);
            L.d("DebugFragment", "is first request = " + DangerPermissionCheckHelper.isFirstRequest() + ", isChecked = " + isChecked);
        });
        vBleLog.setOnCheckedChangeListener((buttonView, isChecked) -> DebugManager.get().setWriteBleLog(isChecked));

        // Audio focus logging is held by SoundMixTrack, not DebugManager, and is both read and
        // written there.
        vCbAudioFocusLog.setChecked(SoundMixTrack.getInstance().isEnableLog());
        vCbAudioFocusLog.setOnCheckedChangeListener((buttonView, isChecked) ->
                SoundMixTrack.getInstance().enableLog(isChecked));
        vSoundMixCheck.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ActivityBridge.getImpl().addFragment(new SoundMixFragment());
            }
        });
        vAppInfo.setText(DebugManager.getFormatVersionInfo(getContext()));
        // The device id text comes from AppUtil.getImei; it is read again after the OTA debug
        // toggle below and when the id is copied.
        vDeviceId.setText(AppUtil.getImei(getContext()));
        vDeviceId.setOnClickListener(new View.OnClickListener() {
            // 最近点击的时间
            public long[] mHints = new long[10];

            // The array keeps the uptime of the last ten taps, oldest first. Each tap shifts the
            // entries left and stores the new time at index 9, so index 5 holds the tap four
            // before the current one; the check therefore passes when five taps fall within 3000
            // ms. For example, taps at 1000, 1500, 2000, 2500 and 3200 give 3200 - 1000 = 2200,
            // which is within the limit.
            @Override
            public void onClick(View v) {
                // 数组向左移位操作
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                // 末位补位
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                // 连续点击 3000 规定秒数，进入隐藏设置
                if (SystemClock.uptimeMillis() - mHints[5] <= 3000) {
                    // Hidden options are revealed only when the host is a BaseActivity. Clearing
                    // the history means five more quick taps are needed before the check can pass
                    // again.
                    if (DebugFragment.this.getActivity() instanceof BaseActivity) {//隐藏debug设置
                        mHints = new long[10];
                        vEnableSaveH264ToFile.setVisibility(View.VISIBLE);
                        vMvwWordIntentParent.setVisibility(View.VISIBLE);
                        vEnvironment.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Same tap history as above, but the check reads index 2, which is seven taps before the
        // current one, so eight taps within 3000 ms are needed to flip the OTA debug flag.
        vDeviceIdTitle.setOnClickListener(new View.OnClickListener() {
            // 最近点击的时间
            public long[] mHints = new long[10];
            @Override
            public void onClick(View v) {
                // 数组向左移位操作
                System.arraycopy(mHints, 1, mHints, 0, mHints.length - 1);
                // 末位补位
                mHints[mHints.length - 1] = SystemClock.uptimeMillis();
                // 连续点击 3000 规定秒数，切换OTA调试
                if (SystemClock.uptimeMillis() - mHints[2] <= 3000) {
                    mHints = new long[10];
                    DebugManager.get().setDebugOTA(!DebugManager.get().isDebugOTA());
                    // The device id text is refreshed right after the OTA flag flips.
                    vDeviceId.setText(AppUtil.getImei(getContext()));
                }
            }
        });
        vCopyDeviceId.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Uses the host activity as the context and returns early when the fragment is
                // detached and getActivity() is null.
                Context context = DebugFragment.this.getActivity();
                if(context == null) return;
                ClipboardManager clipboardManager = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
                clipboardManager.setPrimaryClip(ClipData.newPlainText("DEVICE_ID",AppUtil.getImei(getContext())));
                CToast.show("已复制DeviceId");
            }
        });
        btn_dump_sys.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Builds one text report from the PXCService, MediaProjectService and music player
                // dumps, followed by a thread section.
                StringBuilder sb = new StringBuilder(PXCService.getInstance(mActivity).dump());
                sb.append("\n");
                sb.append(MediaProjectService.getInstance().dump());
                sb.append("\n");
                sb.append(MusicPlayerStatusManager.dump());
                sb.append("\nThreads: ");
                // Thread.getAllStackTraces captures every live thread at this moment; each one is
                // written on its own line with its toString form and current state.
                Set<Thread> keySet = Thread.getAllStackTraces().keySet();
                if(null != keySet) {
                    sb.append(keySet.size());
                    sb.append("\n");
                    for(Thread t : keySet) {
                        sb.append(t).append(":").append(t.getState()).append("\n");
                    }
                }
                if (sb.length() > 0) {
                    // The report is shown only if the dialog factory returns an instance.
                    EcDebugDialog dialog = VirtualDialogFactory.create(EcDebugDialog.class);
                    if (dialog != null) {
                        dialog.setText(sb.toString());
                        dialog.show();
                    }
                }
            }
        });
        // The loading indicator is shown on the main thread before the zip work is moved to a
        // background thread.
        vShareIflytekLog.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                MirrorLoadingUtils.show(getContext());
                CBThreadPoolExecutor.runOnSubThread(() -> {
                    // Compresses the directory returned by IFlytekUnZipUtil.getActiveDir into a
                    // file named Active.zip, and the callback receives the resulting File.
                    FileStorageManager.zipDir(IFlytekUnZipUtil.getActiveDir(), "Active.zip", new FileStorageManager.ZipRunnable<File>() {
                        @Override
                        public void run(final File zip) {
                            // Dismissing the loader and starting the share both touch UI, so they
                            // are posted back to the main thread; the loader is dismissed before
                            // the share sheet opens.
                            CBThreadPoolExecutor.runOnMainThread(() -> {
                                MirrorLoadingUtils.dismiss();
                                shareFile(zip);
                            });

                        }
                    });
                });
            }
        });

        btMvwSettingPage.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                ActivityBridge.getImpl().addFragment(new ThresholdWordAdjustFragment());
            }
        });

        // The container is shown or hidden from the stored flag at startup, and after that it
        // follows the checkbox as the user toggles it.
        boolean enableChangeGroupOwnerIntent = DebugManager.get().enableChangeGroupOwnerIntent();
        vGroupOwnerIntentContainer.setVisibility(enableChangeGroupOwnerIntent ? View.VISIBLE : View.GONE);
        vGroupOwnerIntentChecked.setChecked(enableChangeGroupOwnerIntent);
        vGroupOwnerIntentChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                vGroupOwnerIntentContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                DebugManager.get().setChangeGroupOwnerIntentEnabled(isChecked);
            }
        });
        vGroupOwnerIntent.setText(String.format("%s", DebugManager.get().getGroupOwnerIntent()));
        vGroupOwnerIntentAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap re-reads the stored value, so the label always follows DebugManager.
                // Values at or above 15 are left unchanged, so 14 becomes 15 and further taps do
                // nothing.
                int ownerIntent = DebugManager.get().getGroupOwnerIntent();
                if (ownerIntent >= 15) return;
                DebugManager.get().setOwnerIntent(++ownerIntent);
                vGroupOwnerIntent.setText(String.format("%s", ownerIntent));
            }
        });
        vGroupOwnerIntentReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower limit is -1: a value of 0 becomes -1, and taps after that are ignored.
                int ownerIntent = DebugManager.get().getGroupOwnerIntent();
                if (ownerIntent <= -1) return;
                DebugManager.get().setOwnerIntent(--ownerIntent);
                vGroupOwnerIntent.setText(String.format("%s", ownerIntent));
            }
        });

        // Same pattern as the group owner intent above: the stored flag drives both the checkbox
        // and the visibility of the container.
        boolean enableChangeMvwWordIntent = DebugManager.get().enableChangeMvwWordIntent();
        vMvwWordIntentContainer.setVisibility(enableChangeMvwWordIntent ? View.VISIBLE : View.GONE);
        vMvwWordIntentChecked.setChecked(enableChangeMvwWordIntent);
        vMvwWordIntentChecked.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                vMvwWordIntentContainer.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                DebugManager.get().setChangeMvwWordIntentEnabled(isChecked);
            }
        });
        vMvwWordIntent.setText(String.format("%s", DebugManager.get().getMvwWordIntent()));
        vMvwWordIntentAdd.setOnClickListener(v -> {
            // Steps by 50 and stops once the stored value is 1500 or more, so 1450 becomes 1500
            // and later taps are ignored. The compound assignment both passes the new value to the
            // setter and updates the local used for the label.
            int wordIntent = DebugManager.get().getMvwWordIntent();
            if (wordIntent >= 1500) return;
            DebugManager.get().setMvwWordIntent(wordIntent += 50);
            vMvwWordIntent.setText(String.format("%s", wordIntent));
        });
        vMvwWordIntentReduce.setOnClickListener(v -> {
            // Steps down by 50 and stops at 500 or below, so 550 becomes 500.
            int wordIntent = DebugManager.get().getMvwWordIntent();
            if (wordIntent <= 500) return;
            DebugManager.get().setMvwWordIntent(wordIntent -= 50);
            vMvwWordIntent.setText(String.format("%s", wordIntent));
        });

        vSelectEnvironment.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                showSingleChoiceItemsDialog();
            }
        });
    }

    /**
     * Replaces the label text with the given speed after a fixed prefix.
     */
    public final void updateEmulatorSpeed(int newSpeed){
        String sff = "模拟导航速度：" + String.valueOf(newSpeed);
        tvCurrentSpeed.setText(sff);
    }

    /**
     * Shares a file through an ACTION_SEND intent. The file is exposed through the FileProvider
     * authority formed from the package name plus ".fileprovider", and the receiving app gets read
     * permission on that URI only.
     */
    public final void shareFile(File file) {
        // Requests that arrive after the fragment is detached, such as a late zip callback, are
        // logged and dropped, because mActivity and startActivity need an attached fragment.
        if (!isAdded()) {
            L.e("DebugFragment", "share error, not attached to Activity");
            return;
        }
        try {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.addCategory(Intent.CATEGORY_DEFAULT);
            // getUriForFile throws IllegalArgumentException if the file is not under a path the
            // provider is configured to serve; that case ends up in the catch below.
            Uri contentUri = FileProvider.getUriForFile(
                    mActivity.getApplicationContext(),
                    mActivity.getPackageName() + ".fileprovider",
                    file);
            shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The MIME type is chosen by extension alone: names ending in .zip are sent as
            // application/zip and everything else as text/plain.
            shareIntent.setType(file.getName().endsWith(".zip") ? "application/zip" : "text/plain");
            // If no app can handle the intent, the resulting exception is caught and logged rather
            // than crashing.
            startActivity(shareIntent);
        } catch (Exception e) {
            L.e(getSelfTag(), "shareFile()  e == " + e);
        }
    }

    /**
     * Recolors the labels and buttons listed here with the theme's main text color whenever the
     * theme changes; a view not listed keeps its color from the layout.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vAppInfo.setTextColor(theme.color(R.color.C_Text_Main));
        vDeviceIdTitle.setTextColor(theme.color(R.color.C_Text_Main));
        vDeviceId.setTextColor(theme.color(R.color.C_Text_Main));
        vCopyDeviceId.setTextColor(theme.color(R.color.C_Text_Main));
        vAppLog.setTextColor(theme.color(R.color.C_Text_Main));
        vShareLog.setTextColor(theme.color(R.color.C_Text_Main));
        vWritePXSJLog.setTextColor(theme.color(R.color.C_Text_Main));
        vWritePXSJInstallLog.setTextColor(theme.color(R.color.C_Text_Main));
        vWritePXSJUnInstallLog.setTextColor(theme.color(R.color.C_Text_Main));
        vWritePXSJStartLog.setTextColor(theme.color(R.color.C_Text_Main));
        vViewPanicLog.setTextColor(theme.color(R.color.C_Text_Main));
        vWriteAoaLog.setTextColor(theme.color(R.color.C_Text_Main));
        vEnvironment.setTextColor(theme.color(R.color.C_Text_Main));
        vDebugTouchCoord.setTextColor(theme.color(R.color.C_Text_Main));
        vWriteVoice2File.setTextColor(theme.color(R.color.C_Text_Main));
        vEmulateNavigation.setTextColor(theme.color(R.color.C_Text_Main));
        vEnableMVW.setTextColor(theme.color(R.color.C_Text_Main));
        vPermissionChecked.setTextColor(theme.color(R.color.C_Text_Main));
        vSoundMixCheck.setTextColor(theme.color(R.color.C_Text_Main));
        vCbAudioFocusLog.setTextColor(theme.color(R.color.C_Text_Main));
        vBlueToothCheck.setTextColor(theme.color(R.color.C_Text_Main));
        vShowEncodeFps.setTextColor(theme.color(R.color.C_Text_Main));
        vBleLog.setTextColor(theme.color(R.color.C_Text_Main));
        btn_dump_sys.setTextColor(theme.color(R.color.C_Text_Main));
        vLocalRomBtn.setTextColor(theme.color(R.color.C_Text_Main));
        vLocalRomInfo.setTextColor(theme.color(R.color.C_Text_Main));
        vWriteIMLog.setTextColor(theme.color(R.color.C_Text_Main));
        vEnableTestDelay.setTextColor(theme.color(R.color.C_Text_Main));
        vEnableSaveH264ToFile.setTextColor(theme.color(R.color.C_Text_Main));
        vWritrMDNSLog.setTextColor(theme.color(R.color.C_Text_Main));
        vShareIflytekLog.setTextColor(theme.color(R.color.C_Text_Main));
        vGroupOwnerIntentChecked.setTextColor(theme.color(R.color.C_Text_Main));
        vGroupOwnerIntent.setTextColor(theme.color(R.color.C_Text_Main));
    }

    /**
     * Lists the description of every EnvironmentType in declaration order and preselects the
     * current one. The choice is saved only when the user confirms, so cancelling leaves the
     * stored environment unchanged.
     */
    public final void showSingleChoiceItemsDialog() {
        // Stays 0, the first environment, if no entry equals the stored type.
        int selectedIndex = 0;
        EnvironmentType environmentType = DebugManager.get().getEnvironmentType();
        EnvironmentType[] environmentTypes = EnvironmentType.values();
        String[] descriptions = new String[environmentTypes.length];
        for (int index = 0; index < environmentTypes.length; index++) {
            EnvironmentType environment = environmentTypes[index];
            descriptions[index] = environment.description();
            if (environment == environmentType) {
                selectedIndex = index;
            }
        }

        // A null item listener means tapping an entry only moves the check mark; the confirmed
        // value is read from the list view when the positive button is pressed.
        AlertDialog alertDialog = new AlertDialog.Builder(mActivity)
                .setTitle("切换环境（重启后生效）")
                .setSingleChoiceItems(descriptions, selectedIndex, null)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The checked position is an index into environmentTypes, which the click
                        // listener captures and which is in the same order as descriptions.
                        int selectedIndex = ( (AlertDialog) dialog).getListView().getCheckedItemPosition();
                        DebugManager.get().setEnvironmentType(environmentTypes[selectedIndex]);
                    }
                })
                .create();
        alertDialog.show();
    }

    /**
     * Always returns false, so this fragment never claims the back event itself.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
