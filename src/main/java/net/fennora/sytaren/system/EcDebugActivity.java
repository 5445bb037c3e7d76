/*
 * Shows a debug settings screen for the app. `onCreate` inflates the layout, then `initView` binds
 * each row and seeds it from `DebugManager`, `SoundMixTrack` or `SpUtil`, and `initListener` makes
 * each row's callbacks write back to the same store. Sub-pages (panic log, sound mix, threshold
 * tuning, connect records) are stacked as fragments in `fl_debug_container` through `addFragment`,
 * which pauses the fragment they cover. The environment is chosen in a single-choice dialog, and
 * logs are shared through a `FileProvider` URI. Other code opens the screen with
 * `startSelfByBroadcast`, which sends a broadcast rather than starting the activity itself.
 */
package net.fennora.sytaren.system;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.io.File;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.Constant;
import net.fennora.sytaren.common.SoundMixTrack;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.common.debug.EnvironmentType;
import net.fennora.sytaren.common.inter.OnQrScanExecuteListener;
import net.fennora.sytaren.system.adapter.SingleChoiceAdapter;
import net.fennora.sytaren.system.utils.LogcatUtil;
import net.fennora.sytaren.system.view.debug.DebugAppDpiItem;
import net.fennora.sytaren.system.view.debug.DebugAppLogItem;
import net.fennora.sytaren.system.view.debug.DebugCheckedItem;
import net.fennora.sytaren.system.view.debug.DebugConnectRecordItem;
import net.fennora.sytaren.system.view.debug.DebugDeviceInfoItem;
import net.fennora.sytaren.system.view.debug.DebugEmulateNavigationItem;
import net.fennora.sytaren.system.view.debug.DebugEnvironmentItem;
import net.fennora.sytaren.system.view.debug.DebugHotspotInfoItem;
import net.fennora.sytaren.system.view.debug.DebugMVWWordItem;
import net.fennora.sytaren.system.view.debug.DebugP2PItem;
import net.fennora.sytaren.system.view.debug.DebugVMItem;
import net.fennora.sytaren.system.view.fragment.ConnectRecordFragment;
import net.fennora.sytaren.system.view.fragment.PanicLogFragment;
import net.fennora.sytaren.system.view.fragment.SoundMixFragment;
import net.fennora.sytaren.system.view.fragment.ThresholdWordAdjustFragment;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SettingsCompat;
import net.fennora.sytaren.utils.SpUtil;

public class EcDebugActivity extends FragmentActivity {
    public ImageView ivBack;
    public DebugAppDpiItem appDpiItem;
    public DebugAppLogItem appLogItem;
    public DebugDeviceInfoItem deviceInfoItem;
    public DebugCheckedItem mixLogItem;
    public DebugP2PItem p2PItem;
    public DebugMVWWordItem mvwWordItem;
    public DebugEnvironmentItem environmentItem;
    public DebugCheckedItem aoaLogItem;
    public DebugVMItem pxsjItem;
    public DebugCheckedItem imLogItem;
    public DebugCheckedItem enableDebugTouchCoordItem;
    public DebugCheckedItem mdnsLogItem;
    public DebugCheckedItem bleLogItem;
    public DebugCheckedItem writeVoiceFileItem;
    public DebugEmulateNavigationItem emulateNavigationItem;
    public DebugCheckedItem enableMaskNavigationItem;
    public DebugCheckedItem enableHudItem;
    public DebugCheckedItem enableMvwItem;
    public DebugCheckedItem showEncodeFpsItem;
    public DebugCheckedItem bluetoothPairItem;
    public DebugCheckedItem permissionCheckedItem;
    public DebugCheckedItem splitMirrorItem;
    public DebugCheckedItem disableCarDesktopItem;
    public DebugCheckedItem enableTestDelayItem;
    public DebugCheckedItem enableSaveH264ToFileItem;
    public DebugHotspotInfoItem hotspotInfoItem;
    public DebugCheckedItem enableLogcat;
    public DebugCheckedItem drivingModeItem;
    public DebugConnectRecordItem connectRecordItem;
    /**
     * Index into `EnvironmentType.values()` for the environment dialog. It is reset and
     * preselected each time the dialog opens, moved by list taps, and read only when the positive
     * button is pressed.
     */
    public int checkedItem = 0;

    /**
     * Log tag used by `shareFile`; the other log calls pass the same text as a literal, so
     * changing it here leaves those unchanged.
     */
    public String getSelfTag() {
        return "DebugActivity";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // `initView` must run before `initListener`, because the listeners dereference the fields
        // `initView` assigns; swapping them would throw a NullPointerException on the first item.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ec_debug);
        initView();
        initListener();
    }

    /**
     * Only reads stored state into the rows and writes nothing back. No callbacks from
     * `initListener` exist yet, so the `setChecked` calls below cannot trigger those write-back
     * paths.
     */
    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        appLogItem = findViewById(R.id.item_app_log);
        deviceInfoItem = findViewById(R.id.item_device_info);
        p2PItem = findViewById(R.id.item_p2p_change_group_owner);
        mvwWordItem = findViewById(R.id.item_mvw_word);
        mixLogItem = findViewById(R.id.item_mix_log);
        environmentItem = findViewById(R.id.item_environment);
        aoaLogItem = findViewById(R.id.item_aoa_log);
        pxsjItem = findViewById(R.id.item_pxsj_info);
        imLogItem = findViewById(R.id.item_im_log);
        mdnsLogItem = findViewById(R.id.item_mdns_log);
        bleLogItem = findViewById(R.id.item_ble_log);
        writeVoiceFileItem = findViewById(R.id.item_write_voice_file);
        emulateNavigationItem = findViewById(R.id.item_emulate_navigation);
        enableMaskNavigationItem = findViewById(R.id.item_close_mask_navigation);
        enableHudItem = findViewById(R.id.item_enable_hud);
        enableMvwItem = findViewById(R.id.item_enable_mvw);
        bluetoothPairItem = findViewById(R.id.item_bluetooth_pair);
        showEncodeFpsItem = findViewById(R.id.item_show_encode_fps);
        permissionCheckedItem = findViewById(R.id.item_permission_checked);
        splitMirrorItem = findViewById(R.id.item_split_mirror);
        disableCarDesktopItem = findViewById(R.id.item_disable_car_desktop);
        enableTestDelayItem = findViewById(R.id.item_enable_test_delay);
        enableSaveH264ToFileItem = findViewById(R.id.item_enable_save_h264_to_file);
        enableLogcat = findViewById(R.id.item_enable_logcat);
        enableDebugTouchCoordItem = findViewById(R.id.item_enable_debug_touch_coord);
        drivingModeItem = findViewById(R.id.item_driving_mode);

        appLogItem.setChecked(DebugManager.get().isWriteLog());
        boolean enableP2PChangeGroupOwner = DebugManager.get().enableChangeGroupOwnerIntent();
        int p2pOwnerIntent = DebugManager.get().getGroupOwnerIntent();
        p2PItem.setEnableChangeGroupOwnerIntent(enableP2PChangeGroupOwner, p2pOwnerIntent);
        boolean enableChangeMvwWordIntent = DebugManager.get().enableChangeMvwWordIntent();
        int mvwWordIntent = DebugManager.get().getMvwWordIntent();
        mvwWordItem.setEnableChangeMvwWord(enableChangeMvwWordIntent, mvwWordIntent);
        mixLogItem.setChecked(SoundMixTrack.getInstance().isEnableLog());
        mixLogItem.setItemDescription("开启混音日志（重启失效）", "");
        environmentItem.setItemDescription("环境切换（重启后生效）", "");

        aoaLogItem.setChecked(DebugManager.get().isWriteAoaLog());
        aoaLogItem.setItemDescription("AOA日志（重启后生效）", "");
        pxsjItem.setChecked(DebugManager.get().isWritePxsjLog());
        pxsjItem.setLocalRomInfo(DebugManager.get().getVmLocalRomPath());
        imLogItem.setChecked(DebugManager.get().isWriteIMLog());
        imLogItem.setItemDescription("开启对讲日志", "");

        mdnsLogItem.setChecked(DebugManager.get().isEnableMdnsLog());
        mdnsLogItem.setItemDescription("开启MDNS日志(重启后生效)", "");
        bleLogItem.setChecked(DebugManager.get().isWriteBleLog());
        bleLogItem.setItemDescription("开启蓝牙日志", "");
        writeVoiceFileItem.setChecked(DebugManager.get().isWriteVoice2File());
        writeVoiceFileItem.setItemDescription("录音数据写入文件", "");

        emulateNavigationItem.setEmulateNavigation(DebugManager.get().isEmulateNavigation(), DebugManager.get().isEnableNaviInnerGps(), Constant.EMULATOR_NAVIGATION_SPEED);
        enableMaskNavigationItem.setChecked(DebugManager.get().isCloseMaskNavigation());
        enableMaskNavigationItem.setItemDescription("关闭手机导航遮罩(重启失效)", "");
        enableHudItem.setChecked(DebugManager.get().isShowHudIcon());
        enableHudItem.setItemDescription("显示HUD信息(重启失效)", "");
        enableMvwItem.setChecked(DebugManager.get().isEnableMVW());
        enableMvwItem.setItemDescription("开启语音唤醒(重启失效)", "");

        bluetoothPairItem.setChecked(DebugManager.get().isCloseBlueToothPair());
        bluetoothPairItem.setItemDescription("关闭蓝牙连接提示", "");
        showEncodeFpsItem.setChecked(DebugManager.get().showEncodeFps());
        showEncodeFpsItem.setItemDescription("显示手机端编码帧率（下次互联生效）", "");
        permissionCheckedItem.setChecked(!SpUtil.getBoolean(this, "first_permission_request_for_debug", true));
        permissionCheckedItem.setItemDescription("关闭首次互联权限检查", "");
        splitMirrorItem.setChecked(DebugManager.get().isSplitMirrorEnabled());
        splitMirrorItem.setItemDescription("开启叠加镜像", "");
        disableCarDesktopItem.setChecked(DebugManager.get().disableCarDesktop());
        disableCarDesktopItem.setItemDescription("禁用车载桌面", "");
        enableTestDelayItem.setChecked(DebugManager.get().isEnableTestDelay());
        enableTestDelayItem.setItemDescription("开启视频流时间戳", "");
        enableSaveH264ToFileItem.setChecked(DebugManager.get().isEnableSaveH264ToFile());
        enableSaveH264ToFileItem.setItemDescription("保存视频流(H264)到文件", "");
        // Always starts unchecked whatever state `LogcatUtil` is in, so reopening the screen shows
        // it off even if capture was turned on earlier in the process.
        enableLogcat.setChecked(false);
        enableLogcat.setItemDescription("抓取APP logcat, 重启失效", "");
        enableDebugTouchCoordItem.setChecked(DebugManager.get().isDebugTouchCoord());
        enableDebugTouchCoordItem.setItemDescription("反控坐标调试", "");

        hotspotInfoItem = findViewById(R.id.item_debug_hotspot);
        hotspotInfoItem.setVisibility(View.VISIBLE);
        appDpiItem = findViewById(R.id.item_debug_app_dpi);
        // Reads the DPI from the application-wide preferences under `SP_DPI`, passing 0 when no
        // value has been stored.
        appDpiItem.setDpi(SpUtil.getInt(MainApplication.getInstance(), "SP_DPI", 0));
        connectRecordItem = findViewById(R.id.item_connect_record);
    }


    /**
     * Each row callback forwards the new value straight to its store, so a toggle takes effect
     * immediately and there is no save step.
     */
    private void initListener() {
        ivBack.setOnClickListener(v -> finish());
        appLogItem.setOnActionListener(new DebugAppLogItem.OnActionListener() {
            @Override
            public void onChecked(boolean checked) {
                DebugManager.get().setWriteLog(checked);
            }

            @Override
            public void shareLog(File logFile) {
                shareFile(logFile);
            }

            @Override
            public void openPanicLog() {
                addFragment(new PanicLogFragment());
            }
        });
        // Reveals the debug items that are hidden by default
        deviceInfoItem.setActionListener(() -> {
            // Only ever sets `VISIBLE`; nothing in this class hides these rows again, so they stay
            // shown until the layout is inflated anew.
            mvwWordItem.setVisibility(View.VISIBLE);
            environmentItem.setVisibility(View.VISIBLE);
            p2PItem.setVisibility(View.VISIBLE);
            enableMaskNavigationItem.setVisibility(View.VISIBLE);
            enableHudItem.setVisibility(View.VISIBLE);
            enableMvwItem.setVisibility(View.VISIBLE);
            bluetoothPairItem.setVisibility(View.VISIBLE);
            permissionCheckedItem.setVisibility(View.VISIBLE);
            splitMirrorItem.setVisibility(View.VISIBLE);
            disableCarDesktopItem.setVisibility(View.VISIBLE);
            appDpiItem.setVisibility(View.VISIBLE);
        });

        p2PItem.setOnActionListener(new DebugP2PItem.OnActionListener() {
            @Override
            public void enableChangeGroupOwnerIntent(boolean enable) {
                DebugManager.get().setChangeGroupOwnerIntentEnabled(enable);
            }

            @Override
            public void updateOwnerIntent(int ownerIntent) {
                DebugManager.get().setOwnerIntent(ownerIntent);
            }
        });
        mvwWordItem.setOnActionListener(new DebugMVWWordItem.OnActionListener() {
            @Override
            public void enableChangeMVWWordIntent(boolean enable) {
                DebugManager.get().setChangeMvwWordIntentEnabled(enable);
            }

            @Override
            public void updateMVWWordIntent(int mvwWordIntent) {
                DebugManager.get().setMvwWordIntent(mvwWordIntent);
            }

            @Override
            public void toSettingDetail() {
                addFragment(new ThresholdWordAdjustFragment());
            }
        });
        mixLogItem.setOnActionListener(new DebugCheckedItem.OnActionListener() {
            @Override
            public void onClick() {
                SoundMixFragment mixFragment = new SoundMixFragment();
                addFragment(mixFragment);
            }

            @Override
            public void onChecked(boolean checked) {
                SoundMixTrack.getInstance().enableLog(checked);
            }
        });
        // Uses a method reference because the environment row's callback takes no arguments; the
        // dialog does the actual choosing and saving.
        environmentItem.setOnActionListener(this::showSingleChoiceItemsDialog);
        aoaLogItem.setOnActionListener(checked -> DebugManager.get().setWriteAoaLog(checked));
        pxsjItem.setOnActionListener(new DebugVMItem.OnActionListener() {
            @Override
            public void onChecked(boolean isChecked) {
                DebugManager.get().setWritePxsjLog(isChecked);
            }
            @Override
            public void OnActionOpenVM() {
                // Uses an implicit action, so if nothing resolves it, the exception (such as
                // `ActivityNotFoundException`) is caught and logged and the tap has no visible
                // effect.
                try {
                    Intent intent = new Intent();
                    intent.setAction("net.fennora.sytaren.debug.page.vm");
                    startActivity(intent);
                } catch (Exception e) {
                    L.e("DebugActivity", e.toString());
                }
            }
            @Override
            public void OnActionOpenQR() {
                // The scan result is both shown as a toast and stored as the VM local ROM path.
                // The activity finishes straight after starting the scan, so this screen is closed
                // by the time the callback stores the path.
                ActivityBridge.getImpl().toQrFragment("DebugActivity", new OnQrScanExecuteListener() {
                    @Override
                    public void onScanCallBack(String content) {
                        MToast.show(content);
                        DebugManager.get().setVmLocalRomPath(content);
                    }
                });
                finish();
            }
        });
        imLogItem.setOnActionListener(checked -> DebugManager.get().setWriteIMLog(checked));
        mdnsLogItem.setOnActionListener(checked -> DebugManager.get().setWriteMDNSLog(checked));
        bleLogItem.setOnActionListener(checked -> DebugManager.get().setWriteBleLog(checked));
        writeVoiceFileItem.setOnActionListener(checked -> DebugManager.get().setWriteVoice2File(checked));
        emulateNavigationItem.setListener(new DebugEmulateNavigationItem.OnActionListener() {
            @Override
            public void enableEmulator(boolean enable) {
                DebugManager.get().setEmulateNavigation(enable);
            }

            @Override
            public void enableNaviInnerGps(boolean enable) {
                DebugManager.get().setEnableNaviInnerGps(enable);
            }

            @Override
            public void updateEmulatorSpeed(int diff) {
                Constant.EMULATOR_NAVIGATION_SPEED += diff;
            }
        });
        enableMaskNavigationItem.setOnActionListener(checked -> DebugManager.get().setCloseMaskNavigation(checked));
        enableHudItem.setOnActionListener(checked -> DebugManager.get().setShowHudIcon(checked));
        enableMvwItem.setOnActionListener(checked -> DebugManager.get().setEnableMVW(checked));
        bluetoothPairItem.setOnActionListener(checked -> DebugManager.get().setCloseBlueToothPair(checked));
        showEncodeFpsItem.setOnActionListener(checked -> {
            // Showing the encode frame rate needs the overlay permission. Without it the checkbox
            // is reverted and the permission request opens, but nothing is stored, so the user
            // must toggle again after granting.
            if (SettingsCompat.hasSystemAlertWindowPermission(this)) {
                DebugManager.get().setShowEncodeFps(checked);
            } else {
                showEncodeFpsItem.setChecked(false);
                SettingsCompat.requestOverLay(this);
            }
        });
        permissionCheckedItem.setOnActionListener(checked -> SpUtil.put(this, "first_permission_request_for_debug", !checked));
        splitMirrorItem.setOnActionListener(checked -> DebugManager.get().setSplitMirrorEnabled(checked));
        disableCarDesktopItem.setOnActionListener(checked -> DebugManager.get().setDisableCarDesktop(checked));
        enableTestDelayItem.setOnActionListener(checked -> DebugManager.get().setEnableTestDelay(checked));
        enableSaveH264ToFileItem.setOnActionListener(checked -> DebugManager.get().setEnableSaveH264ToFile(checked));
        enableLogcat.setOnActionListener(checked -> LogcatUtil.getInstance().enableLogcat(checked));
        enableDebugTouchCoordItem.setOnActionListener(checked -> DebugManager.get().setDebugTouchCoord(checked));

        // Each tap creates a new `ConnectRecordFragment`, so the `isAdded` guard in `addFragment`
        // never stops it; repeated taps can stack copies.
        connectRecordItem.setOnActionListener(() -> addFragment(new ConnectRecordFragment()));
    }

    /**
     * Shares the file as `text/plain` through a content URI. The authority is the package name
     * plus `.fileprovider`, and `getUriForFile` throws if the file is outside that provider's
     * configured paths; that error is caught and only logged. The read-grant flag lets the
     * receiving app open the URI.
     */
    private void shareFile(File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", file);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setType("text/plain");
            // Uses request code 0, but this class does not override `onActivityResult`, so the
            // share result is ignored.
            startActivityForResult(intent, 0);
        } catch (Exception e) {
            L.e(getSelfTag(), "shareFile()  e == " + e);
        }
    }

    /**
     * Can be called from anywhere because it uses the application context. It only sends the
     * `net.fennora.sytaren.debug.page` broadcast, so whichever receiver handles that action must
     * start the activity.
     */
    public static void startSelfByBroadcast() {
        // Prevents a second copy of this screen from being stacked when it is already the top
        // activity.
        if (ActivityStackManager.getInstance().getTopActivity() instanceof EcDebugActivity) {
            L.e("DebugActivity", "skip add when already in EcDebugActivity");
            return;
        }
        Context context = MainApplication.getInstance();
        Intent intent = new Intent();
        intent.setAction("net.fennora.sytaren.debug.page");
        context.sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        // Only delegates to the superclass; the listeners set in `initListener` are not
        // unregistered here.
        super.onDestroy();
    }

    private void addFragment(BaseFragment fragment) {
        // Convenience overload with no extra arguments; every caller in this class uses it.
        addFragment(fragment, null);
    }

    private void addFragment(BaseFragment fragment, Bundle data) {
        // The keyboard is hidden before the new page covers the current view, so it does not stay
        // open over it.
        KeyboardStatus.hideKeyboard(this);
        try {
            // Guards only against adding the same instance twice; callers here pass new instances
            // each time.
            if (fragment.isAdded()) {
                return;
            }
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment topFragment = null;
            int entryCount = fragmentManager.getBackStackEntryCount();
            if (entryCount > 0) {
                FragmentManager.BackStackEntry backStackEntry = fragmentManager.getBackStackEntryAt(entryCount - 1);
                topFragment = fragmentManager.findFragmentByTag(backStackEntry.getName());
            }
            if (data != null) {
                // Merges `data` into any existing arguments instead of replacing them, so values
                // the fragment set itself survive; with no arguments yet, `data` becomes the
                // arguments.
                Bundle arguments = fragment.getArguments();
                if (arguments == null) {
                    fragment.setArguments(data);
                } else {
                    arguments.putAll(data);
                }
            }
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.fl_debug_container, fragment, fragment.getSelfTag());
            transaction.addToBackStack(fragment.getSelfTag());
            // `commitAllowingStateLoss` lets this work even after the state has been saved, at the
            // cost that the transaction can be lost if the activity is later restored.
            transaction.commitAllowingStateLoss();
            // When the back stack was empty, `topFragment` stays null and `instanceof` is false,
            // so only a real `BaseFragment` that is being covered gets `_onPause`.
            if (topFragment instanceof BaseFragment) {
                ((BaseFragment) topFragment)._onPause();
            }
        } catch (Throwable e) {
            // Catches `Throwable`, so any failure in the transaction is only logged and the tap
            // silently does nothing.
            L.e("DebugActivity", e);
        }
    }

    /**
     * Labels follow the order of `EnvironmentType.values()`, and the current type is preselected.
     * If it matches no value, the selection stays at 0. For example, with values [A, B, C] and B
     * current, `checkedItem` becomes 1; tapping C sets it to 2, and confirming stores C.
     */
    private void showSingleChoiceItemsDialog() {
        EnvironmentType currEnv = DebugManager.get().getEnvironmentType();
        EnvironmentType[] environmentTypes = EnvironmentType.values();
        String[] envDescs = new String[environmentTypes.length];
        checkedItem = 0;
        for (int i = 0; i < environmentTypes.length; i++) {
            EnvironmentType env = environmentTypes[i];
            envDescs[i] = env.description();
            if (env == currEnv) {
                checkedItem = i;
            }
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_ec_single_choice_list, null);
        ListView listView = dialogView.findViewById(R.id.lv_single_choice);
        SingleChoiceAdapter adapter = new SingleChoiceAdapter(this, envDescs, checkedItem);
        // A tap only moves the highlight and `checkedItem`; nothing is saved until the positive
        // button is pressed, and the negative button discards the choice.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            checkedItem = position;
            adapter.setSelectedPosition(position);
            adapter.notifyDataSetChanged();
        });
        listView.setAdapter(adapter);
        new AlertDialog.Builder(this, R.style.Theme_AppCompat_Light_Dialog_Alert)
                .setTitle("切换环境（重启后生效）")
                .setView(dialogView)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> DebugManager.get().setEnvironmentType(environmentTypes[checkedItem])).create().show();
    }
}
