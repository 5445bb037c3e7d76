/*
 * Layer in the mirror full container that lists permissions still needing action and reports the
 * outcome to PermissionRequestManager. initData fills checkingPermissions, and
 * refreshPermissionLists sorts them by current state into requestPermissions and
 * displayPermissions, pushing the latter to the IPermissionDisplay view. As a request listener it
 * drops each answered permission from the display. On the overall result it stores requestOk and
 * removes its own layer, found by tag. onDestroy reports requestOk unless another
 * MirrorPermissionLayer is on top or skipCallBack is set, then schedules destroyRunnable.
 */
package net.fennora.sytaren.permission;

import android.os.BaseBundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.OpenMirrorAppBridge;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.anim.Anim;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.FennoRaSimplePermissionRequester;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.PermissionRequestManager;

public class MirrorPermissionLayer extends BaseLayer implements PermissionCheck.RequestResultListener {

    /**
     * Argument key. When true, onCreate re-requests the mirror permission set right away.
     */
    public static final String IS_AGAIN_REQUEST_WHEN_READY = "IS_AGAIN_REQUEST_WHEN_READY";
    public ViewGroup rootView;

    public IPermissionDisplay permissionDisplay;

    public final ArrayList<CheckingPermission> checkingPermissions = new ArrayList<>();
    public final ArrayList<CheckingPermission> displayPermissions = new ArrayList<>();
    public final ArrayList<CheckingPermission> requestPermissions = new ArrayList<>();

    public boolean requestOk = false;
    public boolean againRequestFlag = false;

    public boolean skipCallBack = false ;
    /**
     * Runs 100 ms after onDestroy. It calls onlySupportMirrorShowDialog only when the top layer is
     * not a MirrorPermissionLayer and no layer tagged "OnlyTrueMirrorDialogLayer" exists; that tag
     * matches the TAG of OnlyTrueMirrorDialogLayer.
     */
    public final Runnable destroyRunnable = () -> {
        L.d(TAG(),"mRunnable run:");
        if (!(LayerManager.get().getTop() instanceof MirrorPermissionLayer)&&LayerManager.get().findLayerByTag("OnlyTrueMirrorDialogLayer")==null)
        {
            PermissionCheck.onlySupportMirrorShowDialog("MirrorPermissionLayer onDestroy");
        }else {
            L.d(TAG(), "not onlySupportMirrorShowDialog top MirrorPermissionLayer ");
        }
    };


    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);

        // Both views must be found before refreshPermissionLists, which calls setResources on
        // permissionDisplay. initData must already have run for anything to be listed.
        rootView = contentView.findViewById(R.id.checking_permission_root);
        permissionDisplay = contentView.findViewById(R.id.csl_container);
        refreshPermissionLists();
        BaseBundle arguments = getArguments();
        if (arguments!=null && arguments.getBoolean(IS_AGAIN_REQUEST_WHEN_READY, false)) {
            // Replaces any list given earlier to initData with getFennoraMirrorPermissions.
            againRequest(FennoRaSimplePermissionRequester.getFennoraMirrorPermissions());
            L.d(TAG(), "initData and againRequest !");
        } else {
            L.d(TAG(), "initData not againRequest ");
        }
    }

    /**
     * Both lists are cleared and rebuilt from checkingPermissions on each call.
     */
    private void refreshPermissionLists() {

        displayPermissions.clear();
        requestPermissions.clear();
        for (CheckingPermission permission : checkingPermissions) {
            CheckingPermission.PermissionState permissionState = permission.checkPermission();
            // STATE_DENY goes into both lists, STATE_GRANT_AND_REQUEST only into the request list,
            // and any other state into neither. Example: states [DENY, GRANT_AND_REQUEST, other]
            // give 2 request entries and 1 display entry.
            if (permissionState == CheckingPermission.PermissionState.STATE_DENY) {
                requestPermissions.add(permission);
                displayPermissions.add(permission);
            } else if (permissionState == CheckingPermission.PermissionState.STATE_GRANT_AND_REQUEST) {
                requestPermissions.add(permission);
            }
        }
        permissionDisplay.setResources(displayPermissions);
        L.d(TAG(), "displayPermissions = "+displayPermissions+", requestPermissions = "+requestPermissions);
    }


    @Override
    public int containerId() {
        return R.id.mirror_full_container;
    }


    @Override
    public int getLayoutId() {
        PXCService pxcService = PXCService.getInstance(getContext());
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        L.d(TAG(),"isFloatMirror = " + OpenMirrorAppBridge.getImpl().isFloatMirror() + ",supportFloatingMirror =" + pxcForCar.supportFloatingMirror());
        // Uses the floating layout only when the bridge reports float mirror and the car supports
        // it. useThemeListenerBySelf applies the same test.
        if (OpenMirrorAppBridge.getImpl().isFloatMirror() && pxcForCar.supportFloatingMirror()) {
            return R.layout.layer_float_mirror_permission;
        } else
            return R.layout.layer_mirror_permission;
    }

    @Override
    public boolean useThemeListenerBySelf() {
        PXCService pxcService = PXCService.getInstance(getContext());
        PXCForCar pxcForCar = pxcService.getPXCForCar();
        if (OpenMirrorAppBridge.getImpl().isFloatMirror() && pxcForCar.supportFloatingMirror()) {
            return true;
        }
        return super.useThemeListenerBySelf();
    }

    @Override
    public boolean goneTop() {
        return false;
    }

    public void initData(List<CheckingPermission> checkingPermissionList) {
        // A null list keeps the previous checkingPermissions and only logs an error.
        if (checkingPermissionList != null) {
            this.checkingPermissions.clear();
            checkingPermissions.addAll(checkingPermissionList);
            L.d(TAG(), "initDataAndListener1 checkingPermissions = " + checkingPermissionList);
        } else {
            L.e(TAG(), "setResultListener  checkingPermissions = null");
        }
    }


    @Override
    @Nullable
    public Anim createEnterAnim() {
        return null;
    }

    @Nullable
    @Override
    public Anim createExitAnim() {
        return null;
    }


    @Override
    public String TAG() {
        return "MirrorPermissionLayer";
    }

    @Override
    public boolean onBackPressed() {
        L.d(TAG(),"onBackPressed");
        return false;
    }

    @Override
    public void requestedPermissionResult(CheckingPermission permission, boolean isCurrentPermissionOk) {
        // Removing an absent permission changes nothing. The display returns to image 0 while any
        // entry remains.
        displayPermissions.remove(permission);
        if (displayPermissions.size()>0)permissionDisplay.setCurrentDisplayImg(0);
        L.d(TAG(), "requestedPermissionResult result = "+isCurrentPermissionOk+", permission = "+permission);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        permissionDisplay.onViewDestroy();
        L.d(TAG(), "skipCallBackPermission = :"+skipCallBack);
        // With another MirrorPermissionLayer still on top, or after skipCallBackPermissionWhenPop,
        // the manager is not told the result or asked to remove this request.
        if(!(LayerManager.get().getTop() instanceof MirrorPermissionLayer) && !skipCallBack) {
            PermissionRequestManager.getManager().onPermissionResult(requestOk);
            PermissionRequestManager.getManager().removeRequest(this);
        }

        // Removing before posting leaves a single pending destroyRunnable when several destroys
        // fall within 100 ms.
        CBThreadPoolExecutor.removeOnMainDelayRunnable(destroyRunnable);
        CBThreadPoolExecutor.runOnMainThread(destroyRunnable, 100L);
    }


    @Override
    public void onResult(boolean isOk) {

        // Stored before the removal so that a later onDestroy report carries this value.
        requestOk = isOk;
        L.d(TAG(), "initPermission isRequestOk = "+isOk);
        Layer layer = LayerManager.get().findLayerByTag(TAG());
        if (layer instanceof MirrorPermissionLayer) {
            LayerManager.get().removeBackground(layer);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        rootView.setBackgroundColor(theme.color(R.color.c_s));
    }

    /**
     * 所有请求的权限都已通过时移除当前图层
     */
    public void firstFont() {
        L.d(TAG(), "showPermissionWhenFront: isAllPermissionOk");
        // Checks requestPermissions from the latest refresh.
        if (PermissionCheck.isAllPermissionOk(requestPermissions)) {
            // Set before the removal so that onDestroy reports success.
            requestOk = true;
            Layer layer = LayerManager.get().findLayerByTag(TAG());
            if (layer instanceof MirrorPermissionLayer) {
                LayerManager.get().removeBackground(layer);
            }
        }
    }

    @Override
    public void onReadyRequest(@NonNull String[] perms) {
        permissionDisplay.updateFrontDisplayTips();
    }

    /**
     * 是否再次请求未通过的权限
     */
    public void againRequest(List<CheckingPermission> list) {
        // The display is put into re-request mode before refreshPermissionLists hands it the new
        // lists. isAgainRequest reports this flag, and nothing here clears it.
        againRequestFlag = true;
        permissionDisplay.setAgainRequest(true);
        initData(list);
        refreshPermissionLists();
        permissionDisplay.setCurrentDisplayImg(0);
    }

    public boolean isAgainRequest() {
        return againRequestFlag;
    }

    public void resetDisplay() {
        // An empty list from the manager keeps the current checkingPermissions. The lists are
        // still rebuilt, so every state is checked again.
        ArrayList<CheckingPermission> checkingPermissionList = PermissionRequestManager.getManager().getCheckingPermissionList();
        if (!checkingPermissionList.isEmpty()){
            checkingPermissions.clear();
            checkingPermissions.addAll(checkingPermissionList);
            L.d(TAG(), "resetDisplay checkingPermissions = " + checkingPermissions);
        }
        refreshPermissionLists();
        permissionDisplay.setCurrentDisplayImg(0);
    }

    public void skipCallBackPermissionWhenPop(){
        L.ps(TAG(),"skipCallBackPermissionWhenPop");
        // Only suppresses the manager report in onDestroy; destroyRunnable is still scheduled.
        this.skipCallBack = true ;
    }
}
