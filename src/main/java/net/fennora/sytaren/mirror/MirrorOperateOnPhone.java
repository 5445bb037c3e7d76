/*
 * Fronts a phone-side page requested by a "show_page" number, taken from the layer's arguments or
 * a later bundle, and otherwise shows a default view. On the top BaseActivity it adds
 * ImCreateOrJoinFragment for page 3, PersonalCenterFragment for 1, and DangerousPermissionFragment
 * together with the inline DangerousPermissionView for 6. When that activity is not showing, it
 * brings the activity forward and defers the page until resume through showPageRunnable. The three
 * shade callbacks send fragment actions back into LayerManager. The fields page, fromWhich,
 * permissionSuccess and switchECBackground are set during the session and read in onDestroy to
 * decide which fragments to pop and whether to switch the car side to background.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VoiceBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.bluetoothpair.AutoPairCover;
import net.fennora.sytaren.common.utils.CheckFrontAppUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.fragment.DangerShadeActionCallback;
import net.fennora.sytaren.im.fragment.ImCreateOrJoinFragment;
import net.fennora.sytaren.im.fragment.TalkieShadeActionCallback;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.navi.layer.NaviLayer;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.permission.DangerousPermissionFragment;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.system.fragment.personal.PersonalCenterFragment;
import net.fennora.sytaren.system.fragment.personal.PersonalShadeActionCallback;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.utils.DangerPermissionCheckHelper;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.view.DangerousPermissionView;

public class MirrorOperateOnPhone extends BaseLayer {
    public static final String KEY_LOGIN_ACTION = "KEY_LOGIN_ACTION";
    public static final String KEY_DATA = "KEY_DATA";
    public TextView nameView;
    public TextView backView;
    public View defaultView;
    public DangerousPermissionView permissionView;

    /**
     * -1 means no page was requested. The value is read from "show_page" in handleShowPage and
     * setBundle, and onDestroy pops fragments only when it is not -1.
     */
    public int page = -1;
    /**
     * Written only by dangerCallback.onBack. When it is true, fromWhich is -1 and the opened page
     * maps to an app, onDestroy returns early and skips the background switch.
     */
    public boolean permissionSuccess;

    /**
     * Set from the "from_which" argument in showDangerFragment, defaulting to 2 when the argument
     * is absent. 2 is the value onDestroy checks before popping this layer and switching to
     * background.
     */
    public int fromWhich;

    public int getPage() {
        DebugLogBuilderInt.log(new StringBuilder("current page = "), page, TAG());
        return page;
    }

    /**
     * Starts true. dangerCallback.onExecute clears it when the data has showCover=true, and
     * onBackPressed sets it back. onDestroy switches to background only while it is true.
     */
    public boolean switchECBackground = true;

    @Override
    public String TAG() {
        return "MirrorOperateOnPhone";
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        defaultView = view.findViewById(R.id.v_default);
        nameView = view.findViewById(R.id.tv_name);
        backView = view.findViewById(R.id.tv_back);
        permissionView = view.findViewById(R.id.view_danger_permission);
        // When the inline permission view asks to be dismissed, the view is hidden and a mirror
        // back press is issued.
        permissionView.setCallback(this::dismissDangerView);
        // The casts assume both text views sit directly in a ConstraintLayout. Only portrait
        // changes the top margins.
        if (OrientationManager.get().isPort(getContext())) {
            ((ConstraintLayout.LayoutParams) nameView.getLayoutParams()).topMargin = ScreenUtils.dp2px(getContext(), 14);
            ((ConstraintLayout.LayoutParams) backView.getLayoutParams()).topMargin = ScreenUtils.dp2px(getContext(), 20);
        }
        // Runs after the views are bound, because it toggles permissionView and defaultView.
        handleShowPage();
        view.findViewById(R.id.tv_back).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                LayerManager.get().pressMirrorBack();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        L.ps(TAG(), "destroy");
        // Cleanup runs only when the top activity is a BaseActivity. Otherwise the method just
        // logs.
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) topActivity;
            // Removes the same runnable instance that was registered for resume, so a later resume
            // cannot show a page for a destroyed layer.
            activity.removeOnResumeFinish(showPageRunnable);
            BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
            L.d(TAG(), "onDestroy page = " + page + ", isShowing = " + activity.isShowing());
            // Fragment cleanup applies only when a page was requested.
            if (page != -1) {
                boolean allPermissionSuccess = DangerPermissionCheckHelper.isAllPermissionSuccess();
                L.d(TAG(), "topFragment = " + topFragment + ", isAllPermissionSuccess:" + allPermissionSuccess);

                // While an AutoPairCover is the top cover view, the fragments are left untouched.
                if (activity.getCoverRoot() != null && activity.getCoverRoot().getTopView() instanceof AutoPairCover) {
                    L.d("MirrorOperateOnPhone", "onDestroy() ->  topView is AutoPairCover");
                } else {
                    // A permission fragment on top is popped after 100 ms only while some
                    // permission is still missing. Once all permissions are granted, it stays.
                    if (topFragment instanceof DangerousPermissionFragment) {
                        if (!allPermissionSuccess) {
                            CBThreadPoolExecutor.runOnMainThread(() -> ActivityBridge.getImpl().popTopFragment(), 100);
                        }
                    } else {
                        // Any other top fragment leads to all fragments being popped after 100 ms.
                        // Then, if fromWhich is 2 and this layer is still on top, the layer is
                        // popped and the car side is switched to background.
                        CBThreadPoolExecutor.runOnMainThread(() -> ActivityBridge.getImpl().popAllFragment(), 100);
                        // 第一次请求权限,权限获取成功
                        if (fromWhich == 2 && LayerManager.get().getTop() instanceof MirrorOperateOnPhone) {
                            LayerManager.get().pop();
                            PXCService.getInstance(getContext()).getPXCForCar().switchEc2Background("onDestroy - first request permission success");
                        }
                    }
                }
            }
            L.d(TAG(), "onDestroy LayerCount() = " + LayerManager.get().getLayerCount() + ",mPermissionSuccess = " + permissionSuccess);

            // An opened page that maps to an app info, combined with fromWhich -1 and granted
            // permissions, ends onDestroy here without the switch below.
            int openedPage = ActivityStackManager.getInstance().getOpenedPage();
            if (AppInfoManager.getInstance().getAppInfoByEcpAppPage(openedPage) != null) {
                L.e("MirrorOperateOnPhone", "is to open app");
                if (fromWhich == -1 && permissionSuccess) {
                    L.d(TAG(), "open App skip switch background");
                    // 这里什么都不处理，避免调用PXC.switch
                    return;
                }
            }
            // With no layers left, switching allowed and a DA product, this layer is popped if it
            // is still reported on top, and the car side is sent to background.
            if (LayerManager.get().getLayerCount() == 0) {
                if (switchECBackground && PXCService.getInstance(getContext()).getPXCForCar().isDAProduct()) {
                    Layer top = LayerManager.get().getTop();
                    if (top instanceof MirrorOperateOnPhone) {
                        LayerManager.get().pop();
                    }
                    PXCService.getInstance(getContext()).getPXCForCar().switchEc2Background("onDestroy - getLayerCount() == 0");
                }
            }
        } else {
            L.d(TAG(), "onDestroy CheckFrontAppUtils activity is null " );
        }
    }

    private void dismissDangerView() {
        permissionView.setVisibility(View.GONE);
        LayerManager.get().pressMirrorBack();
    }

    /**
     * Re-reads the page from a new bundle. Page 6 shows the permission fragment at once, while
     * other pages only reveal the default view and add no fragment. KEY_LOGIN_ACTION (-1 when
     * absent) and a non-null KEY_DATA are copied into the existing arguments, and nothing is
     * copied when getArguments() is null.
     */
    public void setBundle(Bundle bundle) {
        if (bundle != null) {
            page = bundle.getInt("show_page", -1);
            int loginActionType = bundle.getInt(KEY_LOGIN_ACTION, -1);
            if (page == 6) {
                showDangerFragment(bundle);
            } else {
                defaultView.setVisibility(View.VISIBLE);
            }
            Parcelable parcelable = bundle.getParcelable(KEY_DATA);
            Bundle arguments = getArguments();
            if (arguments != null) {
                arguments.putInt(KEY_LOGIN_ACTION, loginActionType);
                if (parcelable != null) {
                    arguments.putParcelable(KEY_DATA, parcelable);
                }
            }
        }
    }

    /**
     * Registered through runOnceOnResumeFinished. It reads the page field when it runs, so a
     * setBundle made before resume changes which page it shows.
     */
    public Runnable showPageRunnable = () -> {
        Bundle arguments = getArguments();
        if (arguments != null) {
            showPageFragment(page, arguments);
        }
    };

    /**
     * Example: page 5 or -1 shows the default view and adds no fragment. Page 6 keeps the default
     * view hidden. Any other page shows the default view and then posts the fragment work to the
     * main thread.
     */
    private void handleShowPage() {
        permissionView.setVisibility(View.GONE);
        Bundle arguments = getArguments();
        if (arguments != null) {
            page = arguments.getInt("show_page", -1);
            if (page == -1 || page == 5) {
                defaultView.setVisibility(View.VISIBLE);
                return;
            }
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            if (topActivity instanceof BaseActivity) {
                if (page != 6) {
                    defaultView.setVisibility(View.VISIBLE);
                }
                CBThreadPoolExecutor.runOnMainThread(() -> {
                    BaseActivity activity = (BaseActivity) topActivity;
                    if (activity.isShowing()) {
                        showPageFragment(page, arguments);
                    } else {
                        CheckFrontAppUtils.moveToFront(topActivity);
                        activity.runOnceOnResumeFinished(showPageRunnable);
                        if (page == 6) {
                            showPageFragment(page, arguments);
                        }
                    }
                    // Runs in both branches after the page handling.
                    activity.lightScreenAndDarkLater();
                });
            }
        }
    }

    /**
     * Posts to the main thread. Each case skips adding a fragment when one of the same type is
     * already top, which avoids stacking duplicates. Page 3 passes the arguments and page 1 does
     * not. Any other number does nothing. The parameter shadows the page field.
     */
    public final void showPageFragment(int page, Bundle arguments) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            switch (page) {
                case 3:
                    if (!(ActivityBridge.getImpl().getTopFragment() instanceof ImCreateOrJoinFragment)) {
                        ImCreateOrJoinFragment imCreateOrJoinFragment = new ImCreateOrJoinFragment();
                        imCreateOrJoinFragment.setShadeAction(talkieCallback);
                        ActivityBridge.getImpl().addFragment(imCreateOrJoinFragment, arguments);
                    }
                    break;
                case 1:
                    if (!(ActivityBridge.getImpl().getTopFragment() instanceof PersonalCenterFragment)) {
                        PersonalCenterFragment personalCenterFragment = new PersonalCenterFragment();
                        personalCenterFragment.setShadeAction(personalCallback);
                        ActivityBridge.getImpl().addFragment(personalCenterFragment);
                    }
                    break;
                case 6:
                    showDangerFragment(arguments);
                    L.d("MirrorOperateOnPhone", " page danger");
                    break;
            }
        });
    }

    /**
     * onExecute is ignored. Back presses the mirror back.
     */
    public final PersonalShadeActionCallback personalCallback = new PersonalShadeActionCallback() {
        @Override
        public void onExecute(@Nullable Bundle bundle) {
        }

        @Override
        public void onBack() {
            L.d(TAG(), "onBack click");
            LayerManager.get().pressMirrorBack();
        }
    };

    public final TalkieShadeActionCallback talkieCallback = new TalkieShadeActionCallback() {
        @Override
        public void onExecute() {
            // While navigating, all layers are replaced by NaviLayer. Otherwise the top layer is
            // replaced by AMapLayer with "Type" set to 5.
            if (NaviDataManager.isOnNavigation()) {
                LayerManager.get().replaceAll(new NaviLayer());
            } else {
                Bundle bundle = BundleInt.createBundle("Type", 5);
                LayerManager.get().replace(new AMapLayer(), bundle);
            }
        }

        @Override
        public void onBack() {
            LayerManager.get().pressMirrorBack();
        }
    };

    public final DangerShadeActionCallback dangerCallback = new DangerShadeActionCallback() {
        @Override
        public void onExecute(@Nullable Bundle data) {
            if (data == null) {
                return;
            }
            // Only true disables the background switch. False or an absent key leaves the current
            // setting as it is.
            boolean showCover = data.getBoolean("showCover");
            if (showCover) {
                // 不允许切换HOME
                switchECBackground = false;
            }
        }

        @Override
        public void onBack(boolean isSuccess) {
            L.d(TAG(), "dangerCallback: " + isSuccess + " top layer: " + LayerManager.get().getTop());
            // Stored for onDestroy's early-return check.
            permissionSuccess = isSuccess;

            // Acts only while the inline view is visible. If this layer is on top, it hides the
            // view and pops the layer, which leads to onDestroy. With no layer at all, a connected
            // projection and a DA product, it switches to background directly.
            if (permissionView.getVisibility() == View.VISIBLE) {
                Layer top = LayerManager.get().getTop();
                if (top instanceof MirrorOperateOnPhone) {
                    permissionView.setVisibility(View.GONE);
                    LayerManager.get().pop();
                    return;
                }
                if (top == null && MediaProjectService.getInstance().isProjectionConnected()
                        && MediaProjectService.getInstance().isDAProduct()) {
                    PXCService.getInstance(getContext()).getPXCForCar().switchEc2Background("onDangerFragment onBack");
                }
            }
        }
    };

    /**
     * Acts only on a top BaseActivity, bringing it to the foreground and closing the speech dialog
     * if the voice presenter is alive. arguments must be non-null. It either adds a new permission
     * fragment or re-binds the existing top one to this layer's view and callback and calls its
     * onResume directly. The inline view is then shown with fromWhich.
     */
    private void showDangerFragment(Bundle arguments) {
        L.d("MirrorOperateOnPhone", " page showDangerFragmentAndView");
        Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
        if (topActivity instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) topActivity;
            activity.switchForegroundIfOnBackground();
            if (VoicePresenter.getPresenter().isAlive()) {
                VoiceBridge.getImpl().dismissSpeechDialog();
            }
            fromWhich = arguments.getInt("from_which", 2);
            if (!( ActivityBridge.getImpl().getTopFragment() instanceof DangerousPermissionFragment)) {
                DangerousPermissionFragment dangerousPermissionFragment = new DangerousPermissionFragment();
                dangerousPermissionFragment.setMirrorDangerView(permissionView);
                dangerousPermissionFragment.setShadeAction(dangerCallback);
                ActivityBridge.getImpl().addFragment(dangerousPermissionFragment, arguments);
                L.d(TAG(), "add dangerFragment");
            } else {
                DangerousPermissionFragment dangerousPermissionFragment = (DangerousPermissionFragment)  ActivityBridge.getImpl().getTopFragment();
                dangerousPermissionFragment.setMirrorDangerView(permissionView);
                dangerousPermissionFragment.setShadeAction(dangerCallback);
                dangerousPermissionFragment.onResume();
                L.d(TAG(), "onResume dangerFragment");
            }
            permissionView.setVisibilityAndFrom(View.VISIBLE, fromWhich);
        }
    }

    @Override
    public int containerId() {
        return R.id.mirror_full_container;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_operate_on_phone;
    }

    /**
     * Re-enables the background switch before base handling, so an earlier showCover cannot block
     * the switch in onDestroy.
     */
    @Override
    public boolean onBackPressed() {
        // resume切换HOME
        setSwitchECBackground(true);
        return super.onBackPressed();
    }

    public void setSwitchECBackground(boolean enable) {
        switchECBackground = enable;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // The inline permission view is re-themed alongside the base layer.
        permissionView.onThemeChanged(theme);
    }

}
