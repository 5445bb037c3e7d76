package net.fennora.sytaren.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PAGE_LIST_RESULT;

/**
 * The app shortcuts a DA car shows for the twin-space (VM) apps: each app's page, name, icon checksum, type and
 * size in the VM list order. The icon checksums are worked out ahead (preload); while that runs, page list
 * requests wait.
 */
public class DAShortcutManager {
    private static final String TAG = "DAShortcutManager";
    private static final AtomicBoolean preloading = new AtomicBoolean(false);

    private DAShortcutManager() {
    }

    /** Works out the icon checksums of the VM apps in the background. */
    public static void preload(@NonNull Context context) {
        if (!preloading.compareAndSet(false, true)) {
            return;
        }
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            try {
                for (VMBridge.InstallAppInfo info : VmMirrorAppHelper.getInstance().getVmAppList()) {
                    IconDataUtil.getVmAppMd5(info);
                }
            } catch (RuntimeException e) {
                L.e(TAG, e);
            } finally {
                preloading.set(false);
            }
        });
    }

    /** The icons are still being worked out. */
    public static boolean onPreload() {
        return preloading.get();
    }

    /** Forgets the icon of this page (the app changed or went). */
    public static void removeIcon(int page) {
        IconDataUtil.removeIconData(page);
    }

    @NonNull
    public static List<ECP_P2C_PAGE_LIST_RESULT.Shortcut> getShortcuts(@NonNull Context context) {
        List<ECP_P2C_PAGE_LIST_RESULT.Shortcut> shortcuts = new ArrayList<>();
        int sequence = 0;
        for (VMBridge.InstallAppInfo info : VmMirrorAppHelper.getInstance().getVmAppList()) {
            ECP_P2C_PAGE_LIST_RESULT.Shortcut shortcut = new ECP_P2C_PAGE_LIST_RESULT.Shortcut();
            shortcut.setPage(info.ecpAppPage);
            shortcut.setSequence(sequence++);
            shortcut.setName(info.appName);
            shortcut.setIcon_md5(IconDataUtil.getVmAppMd5(info));
            shortcut.setInstallState(installState(info.vmInstallState));
            shortcut.setType(info.type);
            shortcut.setPackageSize((int) Math.min(Integer.MAX_VALUE, info.size));
            shortcuts.add(shortcut);
        }
        return shortcuts;
    }

    /**
     * The car's page install state for a VM app install state. VM states: 0 not installed, 1 installing,
     * 2 installed, 3 uninstalling, 4 installed with an update, 5 not downloaded, 6 downloaded and waiting to
     * install, 7 waiting to uninstall, 8 downloading, 9 download paused; unknown ones give the default state.
     */
    private static int installState(int vmInstallState) {
        switch (vmInstallState) {
            case 0:
            case 5:
                return ECP_P2C_PAGE_LIST_RESULT.ECP_PAGE_INSTALL_STATE_UNINSTALLED;
            case 1:
                return ECP_P2C_PAGE_LIST_RESULT.ECP_PAGE_INSTALL_STATE_INSTALLING;
            case 2:
                return ECP_P2C_PAGE_LIST_RESULT.ECP_PAGE_INSTALL_STATE_INSTALLED;
            case 4:
                return ECP_P2C_PAGE_LIST_RESULT.ECP_PAGE_INSTALL_STATE_CAN_UPDATE;
            case 3:
            case 7:
                return ECP_P2C_PAGE_LIST_RESULT.ECP_PAGE_INSTALL_STATE_UNINSTALLING;
            case 6:
                return ECP_P2C_PAGE_LIST_RESULT.ECP_PAGE_INSTALL_STATE_TO_BE_INSTALLED;
            case 8:
            case 9:
                return ECP_P2C_PAGE_LIST_RESULT.ECP_PAGE_INSTALL_STATE_DOWNLOADING;
            default:
                return ECP_P2C_PAGE_LIST_RESULT.ECP_PAGE_INSTALL_STATE_DEFAULT;
        }
    }
}
