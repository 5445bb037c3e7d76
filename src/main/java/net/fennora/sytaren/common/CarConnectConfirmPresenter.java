/*
 * Decides whether a connecting head unit needs a pro check and runs that check after a sign-in
 * refresh. When built with no account token it registers for PersonalInfoChangeManager refreshes,
 * and refresh code 11 runs checkProIfNeeded on a pool thread. updateClientInfo fills proRequired,
 * huid and channel from client info using the static selectedType read from preferences. When the
 * check passes, is not needed or the network is off, onSupportUse removes huid from the
 * ClientVerify refuse list. A static list of reset listeners is also kept here.
 */
package net.fennora.sytaren.common;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.inter.ProActionListener;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_CLIENT_INFO;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.ClientVerify;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class CarConnectConfirmPresenter implements PersonalInfoChangeManager.RefreshListener, ProActionListener.OnCheckResultListener {

    // 无需校验时的检查类型
    public static final int CHECK_TYPE_NONE = 0;

    private String huid;
    private String channel;
    private boolean proRequired = false;

    /**
     * Static and shared; addResetListener skips an already present listener, so each is notified
     * once per notifyResetConnectMode.
     */
    public static final ArrayList<OnConnectModeResetListener> resetListeners = new ArrayList<>();
    /**
     * Read from preferences at class load with STANDARD as default, and reloaded only by
     * resetSelectType.
     */
    private static ProjectionType selectedType = ProjectionType.convertType(SpUtil.getInt(MainApplication.getInstance(), "KEY_SELECT_PROJECTION_SCREEN_TYPE_62", ProjectionType.STANDARD.value()));

    /**
     * The refresh listener is registered only when no token exists at construction.
     */
    public CarConnectConfirmPresenter(Application application) {
        String userToken = Accounts.getToken(application);
        if (TextUtils.isEmpty(userToken)) {
            PersonalInfoChangeManager.get().addListener(this);
        }
    }

    public static void addResetListener(OnConnectModeResetListener resetListener) {
        if (resetListeners.contains(resetListener)) return;
        resetListeners.add(resetListener);
    }

    public static void notifyResetConnectMode() {
        for (OnConnectModeResetListener resetListener : resetListeners) {
            resetListener.onResetSelectMode();
        }
    }

    public static void removeResetListener(OnConnectModeResetListener resetListener) {
        resetListeners.remove(resetListener);
    }


    public static void resetSelectType() {
        selectedType = ProjectionType.convertType(SpUtil.getInt(MainApplication.getInstance(), "KEY_SELECT_PROJECTION_SCREEN_TYPE_62", ProjectionType.STANDARD.value()));
    }

    public void updateClientInfo(ECP_C2P_CLIENT_INFO clientInfo) {
        if (selectedType == ProjectionType.STANDARD) {
            // In STANDARD mode the flag is set for a channel equal to that literal, ignoring case,
            // or for no screen-touch support, and is not cleared in this branch.
            if ("21304".equalsIgnoreCase(clientInfo.getChannel()) || !clientInfo.isSupportScreenTouch())
                proRequired = true;
        } else
            proRequired = selectedType == ProjectionType.TRUE_MIRROR;

        this.huid = clientInfo.getHUID();
        this.channel = clientInfo.getChannel();
    }

    private void checkProIfNeeded() {
        // Offline, the unit is cleared at once; online, nothing happens unless the front activity
        // is a BaseActivity.
        if (NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            Activity activity = CheckFrontAppUtils.getCurrentActivity();
            if (activity instanceof BaseActivity) {
                ProActionListener proActionListener = ((BaseActivity) activity).getProActionListener();
                // A needed check uses type 4; the result returns to this object through the
                // OnCheckResultListener callbacks.
                int type = proRequired ? 4 : CHECK_TYPE_NONE;
                if (type != CHECK_TYPE_NONE && proActionListener != null) {
                    L.d("CarConnectConfirmPresenter","checkPro");
                    ProActionListener.CheckProEntity checkProEntity = new ProActionListener.CheckProEntity(this);
                    checkProEntity.setType(type);
                    checkProEntity.setChannel(channel);
                    checkProEntity.setmHuid(huid);
                    checkProEntity.setHideLastRemand(true);
                    checkProEntity.setSource(1);
                    proActionListener.checkPro(activity, checkProEntity);
                } else {
                    // No check needed, or no listener to run it, counts as passing.
                    onSupportUse();
                }
            }
        } else {
            onSupportUse();
        }

    }


    @Override
    public boolean onRefresh(int code) {
        // Code 11 schedules the check off the calling thread and reports handled; code 15 is
        // reported handled with no action; other codes return false.
        if (code == 11) {
            CBThreadPoolExecutor.getThreadPoolExecutor().execute(this::checkProIfNeeded);
            return true;
        } else if (code == 15) {
            return true;
        }
        return false;
    }

    @Override
    public void onShowDialog(int i) {

    }

    @Override
    public void onSupportUse() {
        //  验证通过
        if (TextUtils.isEmpty(huid)) return;
        ClientVerify.removeRefuseList(huid);
    }

    @Override
    public void onNotSupportUse(int i) {

    }

    @Override
    public void onDismiss() {

    }

    public interface OnConnectModeResetListener {
        void onResetSelectMode();
    }
}
