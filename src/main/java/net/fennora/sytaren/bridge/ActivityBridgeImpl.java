/*
 * Drives page navigation for one FragmentActivity, which is handed in through setFragmentActivity.
 * It keeps a back stack of BaseFragment pages inside the activity's container view. Each page is
 * added under its getSelfTag() value, used both as the fragment tag and as the back-stack entry
 * name, so the pop, lookup and navigation methods can find a page again by entry name. The to...
 * methods build argument Bundles and pass them to addFragment or replaceFragment, or they open
 * LayerManager layers for mirrored screens. The other methods forward to singletons for projection
 * permission, screen orientation, connecting dialogs and the operate-on-phone layer. The stored
 * activity is shared state: most methods log and return when it is null, and release() clears it.
 */
package net.fennora.sytaren.bridge;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CrashReport;
import net.fennora.sytaren.NiLockFloatManager;
import net.fennora.sytaren.PermissionRequestActivity;
import net.fennora.sytaren.RunnableWithName;
import net.fennora.sytaren.TrueMirrorService;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.field.Page;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.inter.OnQrScanExecuteListener;
import net.fennora.sytaren.common.orientation.ChangeOrientationHandle;
import net.fennora.sytaren.common.view.NormalWebviewFragment;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.LayerHelper;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.ReflectUtil;
import net.fennora.sytaren.fragment.StatementPageFragment;
import net.fennora.sytaren.fragment.WifiDirectConnectFragment;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.fragment.ImInviteFriendFragment;
import net.fennora.sytaren.im.fragment.ImMainNewFragment;
import net.fennora.sytaren.im.fragment.ImSettingFragment;
import net.fennora.sytaren.im.fragment.JoinRoomFragment;
import net.fennora.sytaren.im.fragment.SelectGroupFragment;
import net.fennora.sytaren.im.mirror.mirrorview.RoomListLayer;
import net.fennora.sytaren.layer.CommonInfoLayer;
import net.fennora.sytaren.layer.CommonNavInfoLayer;
import net.fennora.sytaren.mirror.MirrorOperateOnPhone;
import net.fennora.sytaren.mirror.MirrorTalkieCard;
import net.fennora.sytaren.mirror.vm.VmBackgroundPresenter;
import net.fennora.sytaren.navi.fragment.NavigationMapFragment;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.qr.HWQrFragment;
import net.fennora.sytaren.qr.MixQrBleFragment;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.utils.EasyConnectListenerForVoice;
import net.fennora.sytaren.system.fragment.NaviSettingFragment;
import net.fennora.sytaren.system.fragment.OtaFragment;
import net.fennora.sytaren.system.fragment.personal.HUDMainFragment;
import net.fennora.sytaren.system.fragment.personal.LoginFragment;
import net.fennora.sytaren.system.layer.MirrorLoginLayer;
import net.fennora.sytaren.system.view.fragment.imp.OfflineMapFragment;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WifiUtls;

public class ActivityBridgeImpl implements ActivityBridgeInterface {
    private static final String TAG = "ActivityBridgeImpl";
    /**
     * Host whose support FragmentManager every stack operation uses; null until
     * setFragmentActivity is called and null again after release().
     */
    private FragmentActivity activity;
    /**
     * View id of the container that addFragment, addFragmentForResult and replaceFragment put
     * their fragments into.
     */
    private int containerId;
    /**
     * Taken from MainApplication once, at construction; used as the context for SpUtil preference
     * writes.
     */
    private final Application application = MainApplication.getInstance();
    /**
     * Last value passed to onProjectionTypeChanged; it starts at STANDARD and is what
     * getProjectionType returns.
     */
    private @NonNull ProjectionType projectionType = ProjectionType.STANDARD;

    @Override
    public void onProjectionTypeChanged(@NonNull ProjectionType projectionType) {
        this.projectionType = projectionType;
        onProjectionChange();
    }

    /**
     * Only STANDARD and SPLIT_SCREEN clear the opened package name kept by ActivityStackManager,
     * by setting it to an empty string; other projection types leave it as it is.
     */
    private void onProjectionChange() {
        if (projectionType == ProjectionType.STANDARD || projectionType == ProjectionType.SPLIT_SCREEN) {
            ActivityStackManager.getInstance().setOpenedPackageName("");
        }
    }

    /**
     * Must be called before any stack method. Both values stay until the next call, and release()
     * clears only the activity.
     */
    @Override
    public void setFragmentActivity(FragmentActivity activity, int containerId) {
        this.activity = activity;
        this.containerId = containerId;
    }

    // 将toPop之前的fragments全部出栈
    @Override
    public void popFragmentTo(@NonNull BaseFragment toPop) {
        if(activity == null){
            L.e(TAG, "popFragmentTo() mActivity null");
            return;
        }
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            // Walks from the top entry downward and pops one entry per step until the top entry's
            // name equals toPop's self tag. Example: with stack [A, B, C, D] and toPop B, D and C
            // are popped, index 1 matches, and the method returns with B on top. The loop stops at
            // index 1, so the bottom entry is never compared or popped.
            int end = manager.getBackStackEntryCount();
            if (end != 0) {
                int i = end - 1;
                while (i > 0) {
                    FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(i);
                    String name = backStackEntry.getName();

                    // The match works because addFragment and addFragmentForResult use
                    // getSelfTag() as the back-stack name.
                    if (toPop.getSelfTag().equals(name)) {
                        // just to top
                        return;
                    }
                    // popBackStackImmediate runs synchronously, so on the next pass index i-1
                    // points at the new top entry.
                    manager.popBackStackImmediate();
                    --i;
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Override
    public void popAllFragment() {
        if(activity == null){
            L.e(TAG, "popAllFragment() mActivity null");
            return;
        }
        // Hides the soft keyboard before the stack is cleared.
        KeyboardStatus.hideKeyboard(activity);
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            int end = manager.getBackStackEntryCount();
            if (end > 0) {
                L.ps(TAG, "popAllFragment()");
                // Loops once for each entry counted at the start. Each entry is read before its
                // pop so its name can be logged. Example: with 3 entries, indexes 2, 1 and 0 are
                // logged in that order.
                int i = 0;
                while (i < end) {
                    int backStackIndex = end - i - 1;
                    FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(backStackIndex);
                    try {
                        // Pops are skipped while the manager's state is saved, because
                        // popBackStackImmediate throws IllegalStateException in that state. The
                        // loop still runs and logs every entry.
                        if(!manager.isStateSaved()){
                            manager.popBackStackImmediate();
                        }
                    } catch (Throwable e) {
                        L.e(TAG, e);
                    }
                    L.d(TAG, "popAllFragment() backStackIndex:" + backStackIndex + " tag:" + backStackEntry.getName());
                    ++i;
                }

                // Once the walk is done, a BaseActivity host is told through _onResume.
                if(activity instanceof BaseActivity){
                    ((BaseActivity) activity)._onResume();
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Override
    public void popAllFragmentByReflect() {
        if(activity == null){
            L.e(TAG, "popAllFragmentByReflect() mActivity null");
            return;
        }
        KeyboardStatus.hideKeyboard(activity);
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            int end = manager.getBackStackEntryCount();
            if (end > 0) {
                if(manager.isStateSaved()) {
                    // clear the saved state through the activity's fragment controller so the stack can be popped
                    try {
                        // Reads the private mFragments field declared in FragmentActivity and
                        // calls that object's noteStateNotSaved by reflection. Any failure, such
                        // as NoSuchFieldException or NoSuchMethodException, is logged, and the
                        // state check below then decides what happens.
                        Field f_mFragments = FragmentActivity.class.getDeclaredField("mFragments");
                        f_mFragments.setAccessible(true);
                        Object mFragments = f_mFragments.get(activity);
                        if(mFragments != null) {
                            Method m_noteStateNotSaved = mFragments.getClass().getDeclaredMethod("noteStateNotSaved");
                            m_noteStateNotSaved.setAccessible(true);
                            m_noteStateNotSaved.invoke(mFragments);
                        }
                    } catch (Throwable e) {
                        L.e(TAG, e);
                    }
                }

                // The state is checked again after the reflective call. The stack is popped only
                // if the saved flag is now clear; otherwise nothing is popped and _onResume is not
                // called.
                boolean isStateSaved = manager.isStateSaved();
                L.ps(TAG, "popAllFragmentByReflect() isStateSaved: " + isStateSaved);
                if (!isStateSaved) {
                    int backStackIndex = end - 1;
                    // Pops from the top down, once for each entry counted before the loop. With 2
                    // entries, index 1 and then index 0 are logged.
                    while (backStackIndex >= 0) {
                        FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(backStackIndex);
                        manager.popBackStackImmediate();
                        L.d(TAG, "popAllFragmentByReflect() backStackIndex:" + backStackIndex + " tag:" + backStackEntry.getName());
                        --backStackIndex;
                    }

                    if(activity instanceof BaseActivity){
                        ((BaseActivity) activity)._onResume();
                    }
                }
            }
        } catch (Throwable e) {
            L.e(TAG, e);
        }
    }

    @Override
    public void popAllAMapFragment() {
        if(activity == null){
            L.e(TAG, "popAllAMapFragment() mActivity null");
            return;
        }
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            int end = manager.getBackStackEntryCount();
            if (end != 0) {
                int i = end - 1;
                // Walks from the top entry to the bottom. For each entry named
                // NavigationMapFragment or AMapFragment (case ignored), it pops back to that entry
                // inclusively, which also removes every entry above it. Example: in [Home,
                // NavigationMapFragment, Setting], index 2 is skipped, index 1 matches so both it
                // and Setting are popped, and index 0 stays.
                while (i >= 0) {
                    int backStackIndex = i;
                    FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(backStackIndex);
                    String name = backStackEntry.getName();
                    L.w(TAG, "--------------------Fragment:" + name);
                    if ("NavigationMapFragment".equalsIgnoreCase(name)
                            || "AMapFragment".equalsIgnoreCase(name)) {
                        manager.popBackStackImmediate(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    }
                    --i;
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Override
    public void popAllSpeechFragment() {
        if(activity == null){
            L.e(TAG, "popAllSpeechFragment() mActivity null");
            return;
        }
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            int end = manager.getBackStackEntryCount();
            if (end != 0) {
                int i = end - 1;
                // Same walk as popAllAMapFragment. It matches any entry whose name contains Speech
                // (case-sensitive) and skips entries with a null name. Indexes below a popped
                // entry stay valid, so the downward walk can go on.
                while (i >= 0) {
                    int backStackIndex = i;
                    FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(backStackIndex);
                    String name = backStackEntry.getName();
                    L.w(TAG, "--------------------Fragment " + name);
                    if (name != null) {
                        if (name.contains("Speech")) {
                            manager.popBackStackImmediate(backStackEntry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        }
                    }
                    --i;
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Each connecting-dialog method forwards only when the host is a BaseActivity. Otherwise show
     * and dismiss do nothing, and the query returns false.
     */
    @Override
    public void dismissConnectingDialog() {
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).dismissConnectingDialog();
        }
    }

    @Override
    public boolean isConnectingDialogShowing() {
        if(activity instanceof BaseActivity){
            return ((BaseActivity) activity).isConnectingDialogShowing();
        }
        return false;
    }

    @Override
    public void showConnectingDialog() {
        if(activity instanceof BaseActivity){
            ((BaseActivity) activity).showConnectingDialog(false);
        }
    }

    /**
     * Hands the result of the projection permission request to TrueMirrorService, which starts
     * media projection with it.
     */
    @Override
    public void startMirrorProjectionPermission(ActivityResult result) {
        TrueMirrorService.startMediaProjection(result);
    }

    /**
     * Prefers the top activity from ActivityStackManager: if it is a FragmentActivity, EcManager
     * makes the request from it and the method returns. Only when it is not does a BaseActivity
     * host request media projection itself, with a null argument.
     */
    @Override
    public void requestMirrorProjectionPermission() {
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity instanceof FragmentActivity) {
            EcManager.getManager().requestMirrorProjection((FragmentActivity) topActivity);
            L.e(TAG, "requestMirrorProjectionPermission topActivity = null");
            return;
        }

        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).requestMediaProjection(null);
        }
    }

    /**
     * Forwards the request code and outcome unchanged to ReflectUtil.callBackPermission.
     */
    @Override
    public void onPermissionResult(int requestCode, boolean isPermission) {
        ReflectUtil.callBackPermission(requestCode, isPermission);
    }

    /**
     * Sets the skip-toast flag on VmBackgroundPresenter just before a permission request begins.
     */
    @Override
    public void onReadyRequestPermission() {
        VmBackgroundPresenter.get().setSkipToast(true);
    }

    // add fragment
    @Override
    public void addFragment(@NonNull final BaseFragment newFragment) {
        // Same as the two-argument form with a null bundle, so the fragment's arguments are left
        // untouched.
        addFragment(newFragment, null);
    }

    @Override
    public void addFragment(@NonNull final BaseFragment newFragment, @Nullable final Bundle bundle) {
        if (activity == null) {
            L.e(TAG, "replaceFragment() mActivity null");
            return;
        }
        KeyboardStatus.hideKeyboard(activity);
        try {
            // A fragment already in the manager is not added a second time. Instead the stack is
            // popped down to it so that it becomes the top page.
            if (newFragment.isAdded()) {
                popFragmentTo(newFragment);
                return;
            }
            FragmentManager manager = activity.getSupportFragmentManager();

            // Resolves the current top page from the top entry's name before the transaction, so
            // it can be paused after the new page is committed.
            Fragment fragment = null;
            int end = manager.getBackStackEntryCount();
            if (end > 0) {
                int backStackIndex = end - 1;
                FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(backStackIndex);
                fragment = manager.findFragmentByTag(backStackEntry.getName());
            }


            // Given extras are merged into existing arguments and overwrite keys already present.
            // A fragment without arguments takes the bundle itself.
            if (bundle != null) {
                Bundle args = newFragment.getArguments();
                if (args == null) {
                    newFragment.setArguments(bundle);
                } else {
                    args.putAll(bundle);
                }
            }
            // The page is added on top instead of replacing, so pages underneath keep their views.
            // Its self tag serves as both fragment tag and back-stack name, which
            // findFragmentByTag, getTopFragment and the pop methods rely on.
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(containerId, newFragment, newFragment.getSelfTag());
            transaction.addToBackStack(newFragment.getSelfTag());
            // commitAllowingStateLoss lets the add go through after the host has saved its state,
            // where commit would throw. The transaction runs asynchronously.
            transaction.commitAllowingStateLoss();

            // The page that was on top gets _onPause, because adding on top leaves it attached and
            // resumed as far as the FragmentManager is concerned.
            if (fragment instanceof BaseFragment) {
                BaseFragment baseFragment = (BaseFragment) fragment;
                baseFragment._onPause();
            }
        } catch (Throwable t) {
            L.e(TAG, t);
        }
    }

    @Override
    public boolean isShowNiLockView() {
        return NiLockFloatManager.get().isShowingLockView();
    }

    @Override
    public void shortCutStartFragment(int shortcutName) {
        // The presentation is fetched first. A BaseActivity host handles the shortcut; only
        // without such a host is the presentation used; if there is neither, the call is logged
        // and dropped.
        MirrorBasePresentation presentation = IBaseActivityImpl.getInstance(activity).getPresentation();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) activity).shortCutStartFragment(shortcutName);
        } else if (presentation != null) {
            presentation.shortCutStartSpecialFragment(shortcutName);
        } else {
            L.e(TAG, "skip shortCutStartFragment");
        }
    }

    /**
     * Asks a BaseActivity host to move to the foreground if it is in the background. Any other
     * host, including null, only logs an error.
     */
    @Override
    public void showOwnActivityIfHidden() {
        L.d(TAG, "showOwnActivityIfHidden");
        if(activity instanceof BaseActivity) {
            ((BaseActivity) activity).switchForegroundIfOnBackground();
        } else {
            L.e(TAG, "showOwnActivityIfHidden() mActivity null");
        }
    }

    /**
     * On DA products the presentation's launch layer page is reset first.
     * OpenAndSafeDriveAppState.runOnEasyConnect then decides when the runnable runs.
     */
    @Override
    public void showPageOnProjectionConnected(Runnable runnable) {
        if (MediaProjectService.getInstance().isDAProduct()) {
            MirrorBasePresentation.resetLaunchLayerPage();
        }
        OpenAndSafeDriveAppState.getInstance().runOnEasyConnect(runnable);
    }

    @NonNull
    @Override
    public ProjectionType getProjectionType() {
        return projectionType;
    }

    @Override
    public String getSdkVersion() {
        return "12.14.0.0520";
    }

    @Override
    public void showOperateOnPhone(@NonNull Bundle bundle) {
        L.ps(TAG, "showOperateOnPhone() ->>> bundle: " + bundle);
        Application application = MainApplication.getInstance();
        // This runnable shows or updates the MirrorOperateOnPhone layer. The checks below decide
        // whether it runs now or after the connection completes.
        Runnable runnable = new ShowOperateOnPhoneRunnable(bundle);
        if (MediaProjectService.getInstance().isDAProduct()) {
            MirrorBasePresentation.resetLaunchLayerPage();
        }
        PXCForCar pxcForCar = PXCService.getInstance(application).getPXCForCar();
        // There are three cases. When projection is connected, EC is brought to the front if
        // needed and the layer is shown at once. When it is still connecting, EC is brought to the
        // front, the runnable is queued on EasyConnectListenerForVoice, and the method returns.
        // When it is neither, the layer is shown at once.
        if (MediaProjectService.getInstance().isProjectionConnected()) {
            // bring EC to the foreground so the layer can be shown
            if (!pxcForCar.isForegroundState()) {
                PXCService.getInstance(application).getPXCForCar().switchEc2Front(" showOperateOnPhone is not foreground ");
            }
        } else {
            if (pxcForCar.isConnecting()) {
                PXCService.getInstance(application).getPXCForCar().switchEc2Front(" showOperateOnPhone ");
                EasyConnectListenerForVoice.getInstance().addOnEasyConnectedDelay(runnable);
                return;
            }
        }
        runnable.run();
    }

    @Override
    public boolean isTopDangerFragment() {
        return ActivityStackManager.getInstance().getLastRemainActivity() instanceof PermissionRequestActivity;
    }

    /**
     * Named runnable that carries the bundle for MirrorOperateOnPhone. Its constructor is private,
     * and within this class only showOperateOnPhone creates one.
     */
    public static class ShowOperateOnPhoneRunnable extends RunnableWithName {
        private @NonNull final Bundle bundle;

        @Override
        public void run() {
            // When the top layer is already MirrorOperateOnPhone, it compares the new and old
            // show_page values, each -1 when absent. If either value is 6 and they differ, the old
            // layer is removed and a fresh one is added with the new bundle. Otherwise the
            // existing layer takes the new bundle in place. Example: old 6 and new 3 give a new
            // layer; old 3 and new 4 update in place. A top layer with no arguments is left
            // unchanged.
            Layer layer = LayerManager.get().getTop();
            if (layer instanceof MirrorOperateOnPhone) {
                MirrorOperateOnPhone operateOnPhone = (MirrorOperateOnPhone) layer;
                int page = bundle.getInt("show_page", -1);
                BaseBundle oldBundle = operateOnPhone.getArguments();
                if (oldBundle != null) {
                    int pageOld = oldBundle.getInt("show_page", -1);
                    DebugLogIntPair.log("showOperateOnPhone page = ", page, ",pageOld = ", pageOld, TAG);
                    if ((page == 6 || pageOld == 6) && page != pageOld) {
                        LayerManager.get().removeBackground("MirrorOperateOnPhone");
                        LayerManager.get().add(new MirrorOperateOnPhone(), bundle);
                    } else {
                        operateOnPhone.setBundle(bundle);
                    }
                }
            } else {
                // When the layer is not on top, any instance found below it by tag is removed
                // before a new one is added on top.
                if (LayerManager.get().findLayerByTag("MirrorOperateOnPhone") != null) {
                    LayerManager.get().removeBackground("MirrorOperateOnPhone");
                }
                LayerManager.get().add(new MirrorOperateOnPhone(), bundle);
            }
        }

        private ShowOperateOnPhoneRunnable(@NonNull Bundle bundle) {
            super("ShowOperateOnPhoneRunnable");
            this.bundle = bundle;
        }
    }

    // replace
    @Override
    public void replaceFragment(@NonNull final BaseFragment newFragment) {
        // Same as the two-argument form with a null bundle.
        replaceFragment(newFragment, null);
    }

    @Override
    public void replaceFragment(@NonNull final BaseFragment newFragment, @Nullable final Bundle bundle) {
        if (activity == null) {
            L.e(TAG, "replaceFragment() mActivity null");
            return;
        }
        KeyboardStatus.hideKeyboard(activity);
        try {
            // As in addFragment, an already added fragment is brought back to the top by popping,
            // not added again.
            if (newFragment.isAdded()) {
                popFragmentTo(newFragment);
                return;
            }
            // Clears the whole back stack first, so the new page becomes the only entry.
            // popAllFragment also calls the host's _onResume whenever the stack was not empty.
            popAllFragment();
            FragmentManager manager = activity.getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            // replace removes whatever fragments are in the container and then adds the new one,
            // tagged with its self tag.
            transaction.replace(containerId, newFragment, newFragment.getSelfTag());
            // Unlike addFragment, a fragment without arguments receives the bundle even when it is
            // null, which leaves its arguments null.
            Bundle args = newFragment.getArguments();
            if (args == null) {
                newFragment.setArguments(bundle);
            } else if (bundle != null) {
                args.putAll(bundle);
            }
            transaction.addToBackStack(newFragment.getSelfTag());
            transaction.commitAllowingStateLoss();
        } catch (Throwable t) {
            L.e(TAG, t);
        }
    }


    @Override
    public void popTopFragment() {
        if (activity == null) {
            L.e(TAG, "popTopFragment() mActivity null");
            return;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        int end = manager.getBackStackEntryCount();

        // Looks up the entry just below the top before popping, because that page is shown
        // afterward and is the one to resume. Example: with 3 entries, index 1 is looked up; with
        // 1 entry, nothing is, and the host activity is resumed instead.
        if (end > 0) {
            Fragment fragment = null;
            if (end > 1) {
                int backStackIndex = end - 2;
                FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(backStackIndex);
                fragment = manager.findFragmentByTag(backStackEntry.getName());
            }

            try {
                // Clears the manager's saved-state flag first so popBackStack does not throw after
                // the host saved its state. Failures are reported to CrashReport as well as
                // logged.
                resetFragmentState();
                // popBackStack is asynchronous, so the _onResume calls below run before the pop
                // has actually taken place.
                manager.popBackStack();
            } catch (Throwable t) {
                CrashReport.postCatchedException(t);
                L.e(TAG, t);
            }

            if(fragment == null){
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity)._onResume();
                }
            } else{
                if(fragment instanceof BaseFragment){
                    ((BaseFragment) fragment)._onResume();
                }
            }
        }
    }

    @Override
    public void toHudMainFragment(final String from) {
        // from is only logged; a new HUDMainFragment is added on top.
        L.d(TAG, String.format("toQrFragment--(from:%s)", from));
        final HUDMainFragment hudMainFragment = new HUDMainFragment();
        addFragment(hudMainFragment);
    }

    /**
     * from is not used; a new OfflineMapFragment is added on top.
     */
    @Override
    public void toOfflineMapFragment(String from){
        final OfflineMapFragment offlineMapFragment = new OfflineMapFragment();
        addFragment(offlineMapFragment);
    }

    /**
     * Opens the help page in NormalWebviewFragment. Its arguments are the title, a flag to change
     * the title, and the URL that HttpConstants builds from the help id.
     */
    @Override
    public void toEasyHelpFragment(final int helpUrl, final @NonNull String title) {
        final Bundle args = new Bundle();
        args.putString("title", title);
        args.putBoolean("isChangeTitle", true);
        args.putString("url", HttpConstants.getEasyUseHelpUrl(helpUrl));
        addFragment(new NormalWebviewFragment(), args);
    }

    /**
     * With no arguments, a bundle built by BundleInt with style set to 1 is used instead.
     */
    @Override
    public void toStatePageFragment(@Nullable Bundle args) {
        if (args == null) {
            args = BundleInt.createBundle("style", 1);
        }
        StatementPageFragment fragment = new StatementPageFragment();
        addFragment(fragment, args);
    }

    @Override
    public void toWifiDirectFragment() {
        WifiDirectConnectFragment wifiDirectDialog = new WifiDirectConnectFragment();
        addFragment(wifiDirectDialog);
    }

    @Override
    public void toQrFragment(String from, @Nullable OnQrScanExecuteListener listener) {
        L.d(TAG, String.format("toQrFragment--(from:%s)", from));
        // Stores from under FromFragment in SpUtil preferences before choosing a scanner page.
        SpUtil.put(application, "FromFragment", from);
        // Moto or easy-ride builds get MixQrBleFragment. Other builds get HWQrFragment only when
        // Wi-Fi is on; otherwise a phone toast is shown and no page is added. listener may be null
        // and is passed through as is.
        if (Config.isMotoOrEasyRide()) {
            addFragment(new MixQrBleFragment(listener));
        } else {
            L.e(TAG, "");
            if (WifiUtls.isWifiEnabled(MainApplication.getInstance())) {
                addFragment(new HWQrFragment(listener));
            } else {
                MToast.showPhone(net.fennora.sytaren.ec.R.string.wifi_not_open);
            }
        }
    }
    @Override
    public void toQrFragment(String from) {
        toQrFragment(from, null);
    }

    @Override
    public void toLogin(final Bundle requestBundle) {
        // A missing bundle or a missing KEY_LOGIN_ACTION gives -1. Values 1 and 2 go to
        // MirrorTalkieCard's login layer with the bundle. Any other value adds a plain
        // MirrorLoginLayer without the bundle.
        int type = -1;
        if (requestBundle != null) {
            type = requestBundle.getInt("KEY_LOGIN_ACTION", -1);
        }
        boolean viaTalkieCard = (type == 1 || type == 2);
        if (viaTalkieCard) {
            MirrorTalkieCard.toLoginLayer(requestBundle);
            return;
        }
        final MirrorLoginLayer loginLayer = new MirrorLoginLayer();
        LayerManager.get().add(loginLayer);
    }

    @Override
    public void toLoginFragment(final String from) {
        // Saves from under WhichFragmentFrom, then adds a LoginFragment unless one is already the
        // top page, so repeated calls do not stack duplicates.
        SpUtil.put(application, "WhichFragmentFrom", from);
        final Fragment topFragment = getTopFragment();
        if (!(topFragment instanceof LoginFragment)) {
            final LoginFragment loginFragment = new LoginFragment();
            addFragment(loginFragment);
        }
    }

    @Override
    public void toTalkieLayer(Bundle bundle){
        // Replaces all layers with RoomListLayer only when the SDK config enables direct talkie
        // start; otherwise the call does nothing.
        if(KeyConfig.sdkConfig().isDirectStartTalkie()) {
            LayerManager.get().replaceAll(new RoomListLayer(), bundle);
        }
    }

    @Override
    public void toTalkieMainFragment(){
        ImMainNewFragment talkieFragment = new ImMainNewFragment();
        addFragment(talkieFragment);
    }
    @Override
    public void toTalkieMainFragment(String from) {
        ImMainNewFragment talkieFragment = new ImMainNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        IRoom iRoom = ImDispatcher.get().getCurrentRoom();
        // page is 1 only when a current room exists, is private, and from equals the map follow or
        // map navigation page value; in every other case it is 0. Example: a private room with
        // from equal to Page.MAP_NAVIGATION.value gives 1, and a non-private room gives 0.
        int p = (iRoom != null && iRoom.isPrivateRoom() && (Page.MAP_FOLLOW.value.equals(from) || Page.MAP_NAVIGATION.value.equals(from))) ? 1 : 0;
        bundle.putInt("page", p);
        addFragment(talkieFragment, bundle);
    }

    @Override
    public void toTalkieJoinRoomFragment(String from) {
        JoinRoomFragment fragment = new JoinRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        addFragment(fragment, bundle);

    }

    /**
     * Only roomId goes into the arguments; from is not passed on.
     */
    @Override
    public void toTalkieInviteFriendFragment(String roomId, String from) {
        ImInviteFriendFragment fragmentIm = new ImInviteFriendFragment();
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        addFragment(fragmentIm, bundle);
    }

    @Override
    public void toTalkieSelectGroupFragment(String userId, List<IRoomSnapshot> rooms){
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        // The list is cast through a raw ArrayList so it can be stored as a parcelable list. rooms
        // must therefore be an ArrayList, or the cast throws ClassCastException, and its elements
        // are written as Parcelable.
        bundle.putParcelableArrayList("rooms", (ArrayList<? extends Parcelable>)(ArrayList) rooms);
        addFragment(new SelectGroupFragment(), bundle);
    }

    @Override
    public void toTalkieSettingFragment(String roomId, String from) {
        ImSettingFragment fragmentIm = new ImSettingFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", from);
        bundle.putString("roomId", roomId);
        addFragment(fragmentIm, bundle);
    }

    /**
     * Arguments carry from and, under isShowDialog, whether to show the keep-on dialog.
     */
    @Override
    public void toNaviSettingFragment(boolean isShowKeepOnDialog, String from) {
        Bundle args = new Bundle();
        args.putString("from", from);
        args.putBoolean("isShowDialog", isShowKeepOnDialog);
        addFragment(new NaviSettingFragment(), args);
    }

    /**
     * Returns early when an OtaFragment is already the top page, so it is not stacked twice.
     */
    @Override
    public void toOtaFragment() {
        Fragment currentFragment = getTopFragment();
        if (currentFragment instanceof OtaFragment) {
            L.w(TAG, "topFragment is otaFragment return");
            return;
        }
        OtaFragment otaFragment = new OtaFragment();
        addFragment(otaFragment);
    }

    /**
     * The navigation map goes through replaceFragment, so the whole back stack is cleared and this
     * page becomes the only entry.
     */
    @Override
    public void toNaviMapFragment(@Nullable Bundle args) {
        NavigationMapFragment fragment = new NavigationMapFragment();
        replaceFragment(fragment, args);
    }

    @Override
    public void toMapFragment(@Nullable Bundle args) {
        // Null arguments do nothing. A TO value of 15 or 2 adds an AMapLayer above the current
        // layers. Any other value, including a missing TO read as 0, replaces all layers with
        // NaviLayer while navigating, or otherwise goes through LayerHelper.replaceWithAMapLayer.
        if (args == null) {
            return;
        }
        //AFragment添加到当前fragment之上即可。
        if (args.getInt("TO") == 15 || args.getInt("TO") == 2) {
            LayerManager.get().add(new AMapLayer(), args);
        } else {
            if (NaviDataManager.isOnNavigation()) {
                LayerManager.get().replaceAll(new NaviLayer(), args);
            } else {
                LayerHelper.replaceWithAMapLayer(LayerManager.get(), args);
            }
        }
    }

    /**
     * Delegates to EcManager, which starts its debug page; no fragment is added here.
     */
    @Override
    public void addDebugFragment() {
        EcManager.getManager().startDebugPage();
    }

    //删除背景的某个fragment
    @Override
    public void removeBackground(@NonNull BaseFragment pop) {
        if (activity == null) {
            L.e(TAG, "replaceFragment() mActivity null");
            return;
        }
        try {
            FragmentManager manager = activity.getSupportFragmentManager();
            int end = manager.getBackStackEntryCount();
            if (end != 0) {
                int i = end - 1;
                // Walks from the top down, resolving each entry name to its fragment, and removes
                // the first one equal to pop, then stops. Only the fragment is removed from the
                // manager; its back-stack entry stays, so the count seen by getStackFragmentSize
                // does not change.
                while (i >= 0) {
                    int backStackIndex = i;
                    FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(backStackIndex);
                    String name = backStackEntry.getName();
                    Fragment current = manager.findFragmentByTag(name);
                    if (current != null && current.equals(pop)) {
                        L.d(TAG, "find: " + current);
                        // Committed with state loss allowed, so the removal also runs after the
                        // host has saved its state.
                        manager.beginTransaction().remove(current).commitAllowingStateLoss();
                        break;
                    }
                    --i;
                }
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    /**
     * Drops the host reference. Methods that check the host then log and return until
     * setFragmentActivity is called again.
     */
    @Override
    public void release() {
        this.activity = null;
    }

    // lets the FragmentManager pop the back stack after its state was saved
    private void resetFragmentState() {
        try {
            // Needs a non-null host; its one caller, popTopFragment, checks that first.
            FragmentManager manager = activity.getSupportFragmentManager();
            if (manager.isStateSaved()) {
                // Calls the FragmentManager's non-public noteStateNotSaved by reflection, only
                // when its state is saved. A missing method or any other failure is logged and
                // leaves the state as it was.
                Method method = FragmentManager.class.getDeclaredMethod("noteStateNotSaved");
                method.setAccessible(true);
                method.invoke(manager);

                L.d(TAG, "resetState invoke success");
            }
        } catch (Exception e) {
            L.e(TAG, e);
        }
    }

    @Nullable
    @Override
    public Fragment findFragmentByTag(@Nullable String _tag) {
        // A null or empty tag, or a missing host, returns null before the manager is touched.
        if (_tag == null || _tag.length() <= 0) {
            L.e(TAG, "findFragmentByTag() tag null");
            return null;
        }
        if (activity == null) {
            L.e(TAG, "findFragmentByTag() mActivity null");
            return null;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        int end = manager.getBackStackEntryCount();
        // Searches back-stack names from the top down and resolves the first match by tag. With no
        // match, it falls back to the manager's own tag lookup, which also covers fragments that
        // have no back-stack entry.
        if (end >= 0) {
            int backStackIndex = end - 1;
            for (int i = backStackIndex; i >= 0; --i) {
                FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(i);
                String name = backStackEntry.getName();
                if (_tag.equals(name)) {
                    return manager.findFragmentByTag(manager.getBackStackEntryAt(i).getName());
                }
            }
        }

        return manager.findFragmentByTag(_tag);
    }

    @Nullable
    @Override
    public List<BaseFragment> getStackFragments() {
        if (activity == null) {
            L.e(TAG, "getStackFragments() mActivity null");
            return null;
        }

        List<BaseFragment> list = null;
        FragmentManager manager = activity.getSupportFragmentManager();
        int end = manager.getBackStackEntryCount();
        // Builds the list from top to bottom, so index 0 is the top page and an empty stack gives
        // an empty list. Each entry name is resolved by tag and cast to BaseFragment. A name with
        // no fragment adds null, and a fragment of another type throws ClassCastException.
        if (end >= 0) {
            list = new ArrayList<>(end);
            int backStackIndex = end - 1;
            for (int i = backStackIndex; i >= 0; --i) {
                FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(i);
                String name = backStackEntry.getName();
                Fragment current = manager.findFragmentByTag(name);
                list.add((BaseFragment) current);
            }
        }

        return list;
    }

    @Nullable
    @Override
    public List<Fragment> getFragments() {
        if (activity == null) {
            L.e(TAG, "getFragments() mActivity null");
            return null;
        }

        FragmentManager manager = activity.getSupportFragmentManager();
        // Returns the manager's added fragments, which can include ones that have no back-stack
        // entry.
        return manager.getFragments();
    }

    /**
     * Counts back-stack entries, not added fragments; returns 0 when there is no host.
     */
    @Override
    public int getStackFragmentSize() {
        if (activity == null) {
            L.e(TAG, "getStackFragmentSize() mActivity null");
            return 0;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        return manager.getBackStackEntryCount();
    }

    @Nullable
    @Override
    public BaseFragment getTopFragment() {
        if (activity == null) {
            return null;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        int end = manager.getBackStackEntryCount();

        // The top page is the fragment tagged with the last entry's name. Null is returned when
        // the stack is empty or no fragment has that tag, and a fragment that is not a
        // BaseFragment makes the cast throw.
        if (end == 0) {
            return null;
        } else {
            int backStackIndex = end - 1;
            FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(backStackIndex);
            String name = backStackEntry.getName();
            return (BaseFragment) manager.findFragmentByTag(name);
        }
    }

    @Nullable
    @Override
    public BaseFragment getTopFragmentExcludeSpeech() {
        if (activity == null) {
            L.e(TAG, "getTopFragmentExcludeSpeech() mActivity null");
            return null;
        }
        FragmentManager manager = activity.getSupportFragmentManager();
        int end = manager.getBackStackEntryCount();

        // Walks from the top down and returns the first BaseFragment whose self tag is neither
        // SpeechFragment nor SpeechMultiFragment. Returns null when every entry is a speech page,
        // is not a BaseFragment, or has no fragment.
        if (end >= 0) {
            int backStackIndex = end - 1;
            for (int i = backStackIndex; i >= 0; --i) {
                FragmentManager.BackStackEntry backStackEntry = manager.getBackStackEntryAt(i);
                String name = backStackEntry.getName();
                Fragment current = manager.findFragmentByTag(name);
                if (current instanceof BaseFragment) {
                    BaseFragment baseFragment = ((BaseFragment) current);
                    if (!"SpeechFragment".equals(baseFragment.getSelfTag()) && !"SpeechMultiFragment".equals(baseFragment.getSelfTag()))
                        return baseFragment;
                }
            }
        }
        return null;
    }

    @Override
    public void addFragmentForResult(@NonNull BaseFragment fromFragment, @NonNull BaseFragment newFragment, int requestCode, @Nullable Bundle bundle) {
        if (activity == null) {
            L.e(TAG, "addFragmentForResult() mActivity null");
            return;
        }
        KeyboardStatus.hideKeyboard(activity);
        try {
            // An already added fragment is popped back to the top instead of being added again,
            // and in that case its request code and source are not updated.
            if (newFragment.isAdded()) {
                popFragmentTo(newFragment);
                return;
            }
            Bundle args = newFragment.getArguments();
            if (args == null) {
                newFragment.setArguments(bundle);
            } else if (bundle != null) {
                args.putAll(bundle);
            }
            // The request code and the calling fragment are stored on the new page before the
            // transaction. Unlike addFragment, the previous top page is not paused afterward.
            newFragment.setRequestCode(requestCode);
            newFragment.setFromFragment(fromFragment);
            FragmentManager manager = activity.getSupportFragmentManager();
            final FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(containerId, newFragment, newFragment.getSelfTag());
            transaction.addToBackStack(newFragment.getSelfTag());
            transaction.commitAllowingStateLoss();
        } catch (Throwable t) {
            L.e(TAG, t.getMessage());
        }
    }

    /**
     * nonRoot goes straight to Activity.moveTaskToBack, which with false moves the task only when
     * this activity is the task root. reason is only logged.
     */
    @Override
    public void moveTaskToBack(final String reason, boolean nonRoot) {
        L.d(TAG, "moveTaskToBack() reason: " + reason + " nonRoot: " + nonRoot);
        if (activity == null) {
            L.e(TAG, "moveTaskToBack() mActivity null");
            return;
        }
        activity.moveTaskToBack(nonRoot);
    }

    /**
     * When ChangeOrientationHandle's overlay check fails, it requests the overlay permission and
     * returns without changing orientation. Otherwise it passes 100 when enforceLandscape is true
     * and 60 when it is false. fragmentId is not used.
     */
    @Override
    public void enforceLandscapeOrPortrait(boolean enforceLandscape, int fragmentId) {
        Application app = MainApplication.getInstance();
        if (!ChangeOrientationHandle.checkDrawOverlay(app)) {
            L.d(TAG, "enforceLandscapeOrPortrait  checkDrawOverlay fail");
            ChangeOrientationHandle.requestOverLay(app);
            return;
        }
        if (enforceLandscape) {
            ChangeOrientationHandle.setOrientation(100, app);
        } else {
            ChangeOrientationHandle.setOrientation(60, app);
        }
    }

    /**
     * Same overlay check as enforceLandscapeOrPortrait; if the check passes, it always passes 100.
     */
    @Override
    public void enforceLandscape() {
        Application app = MainApplication.getInstance();
        if (!ChangeOrientationHandle.checkDrawOverlay(app)) {
            L.d(TAG, "enforceLandscapeOrPortrait  checkDrawOverlay fail");
            ChangeOrientationHandle.requestOverLay(app);
            return;
        }
        ChangeOrientationHandle.setOrientation(100, app);
    }

    /**
     * Passes 200 to ChangeOrientationHandle without any overlay check.
     */
    @Override
    public void enforceLandscapeCancel() {
        Application app = MainApplication.getInstance();
        ChangeOrientationHandle.setOrientation(200, app);
    }

    /**
     * Looks up the presentation through IBaseActivityImpl for the current host, which is null
     * after release().
     */
    @Override
    public MirrorBasePresentation getPresentation() {
        return IBaseActivityImpl.getInstance(activity).getPresentation();
    }

    /**
     * Picks CommonNavInfoLayer when editInfo equals navi (case ignored), otherwise
     * CommonInfoLayer. An Activity context adds the layer through the phone-side manager from
     * getPhoneImpl; any other context, or null, uses the default LayerManager.
     */
    @Override
    public void toCommonInfoLayer(Bundle args, Context context) {
        BaseLayer commonLayer = new CommonInfoLayer();
        if (args != null && "navi".equalsIgnoreCase(args.getString("editInfo"))){
            commonLayer = new CommonNavInfoLayer();
        }
        if (context != null && context instanceof Activity) {
            LayerManager.get().getPhoneImpl().add(commonLayer, args);
        } else {
            LayerManager.get().add(commonLayer, args);
        }
    }
}
