package net.fennora.sytaren.bridge;

import android.content.Context;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.ProjectionType;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.inter.OnQrScanExecuteListener;
import net.fennora.sytaren.im.bean.IRoomSnapshot;

import net.fennora.sytaren.utils.L;

/**
 * Forwards every page request to a class named after this one plus "Impl"
 * (net.fennora.sytaren.bridge.ActivityBridgeImpl), loaded by reflection. When that class cannot be
 * loaded, every request does nothing and queries answer null, false or 0.
 */
public class ActivityBridge implements ActivityBridgeInterface {
    private static final String TAG = "ActivityBridge";
    private static volatile ActivityBridgeInterface sInstance;
    private ActivityBridgeInterface mImpl;

    public static ActivityBridgeInterface getImpl() {
        if (sInstance == null) {
            synchronized (ActivityBridge.class) {
                if (sInstance == null) {
                    sInstance = new ActivityBridge();
                }
            }
        }
        return sInstance;
    }

    public ActivityBridge() {
        // 通过反射加载同名 Impl 实现类
        String implName = String.format("%sImpl", getClass().getName());
        try {
            mImpl = (ActivityBridgeInterface) Class.forName(implName).newInstance();
        } catch (Exception e) {
            L.e(TAG, String.format("not support %s", implName));
        }
    }

    @Override
    public void onProjectionTypeChanged(@NonNull ProjectionType projectionType) {
        if (mImpl != null) {
            mImpl.onProjectionTypeChanged(projectionType);
        }
    }

    @Override
    public void setFragmentActivity(FragmentActivity activity, int containerId) {
        if (mImpl != null) {
            mImpl.setFragmentActivity(activity, containerId);
        }
    }

    @Override
    public void popFragmentTo(@NonNull BaseFragment toPop) {
        if (mImpl != null) {
            mImpl.popFragmentTo(toPop);
        }
    }

    @Override
    public void popAllFragment() {
        if (mImpl != null) {
            mImpl.popAllFragment();
        }
    }

    @Override
    public void popAllFragmentByReflect() {
        if (mImpl != null) {
            mImpl.popAllFragmentByReflect();
        }
    }

    @Override
    public void popAllAMapFragment() {
        if (mImpl != null) {
            mImpl.popAllAMapFragment();
        }
    }

    @Override
    public void popAllSpeechFragment() {
        if (mImpl != null) {
            mImpl.popAllSpeechFragment();
        }
    }

    @Override
    public void dismissConnectingDialog() {
        if (mImpl != null) {
            mImpl.dismissConnectingDialog();
        }
    }

    @Override
    public boolean isConnectingDialogShowing() {
        if (mImpl != null) {
            return mImpl.isConnectingDialogShowing();
        }
        return false;
    }

    @Override
    public void showConnectingDialog() {
        if (mImpl != null) {
            mImpl.showConnectingDialog();
        }
    }

    @Override
    public void startMirrorProjectionPermission(ActivityResult result) {
        if (mImpl != null) {
            mImpl.startMirrorProjectionPermission(result);
        }
    }

    @Override
    public void requestMirrorProjectionPermission() {
        if (mImpl != null) {
            mImpl.requestMirrorProjectionPermission();
        }
    }

    @Override
    public void onPermissionResult(int requestCode, boolean isPermission) {
        if (mImpl != null) {
            mImpl.onPermissionResult(requestCode, isPermission);
        }
    }

    @Override
    public void onReadyRequestPermission() {
        if (mImpl != null) {
            mImpl.onReadyRequestPermission();
        }
    }

    @Override
    public void addFragment(@NonNull BaseFragment newFragment) {
        if (mImpl != null) {
            mImpl.addFragment(newFragment);
        }
    }

    @Override
    public void addFragment(@NonNull BaseFragment newFragment, @Nullable Bundle bundle) {
        if (mImpl != null) {
            mImpl.addFragment(newFragment, bundle);
        }
    }

    @Override
    public boolean isShowNiLockView() {
        if (mImpl != null) {
            return mImpl.isShowNiLockView();
        }
        return false;
    }

    @Override
    public void shortCutStartFragment(int shortcutName) {
        if (mImpl != null) {
            mImpl.shortCutStartFragment(shortcutName);
        }
    }

    @Override
    public void showOwnActivityIfHidden() {
        if (mImpl != null) {
            mImpl.showOwnActivityIfHidden();
        }
    }

    @Override
    public void showPageOnProjectionConnected(Runnable runnable) {
        if (mImpl != null) {
            mImpl.showPageOnProjectionConnected(runnable);
        }
    }

    @Override
    public ProjectionType getProjectionType() {
        if (mImpl != null) {
            return mImpl.getProjectionType();
        }
        return null;
    }

    @Override
    public String getSdkVersion() {
        if (mImpl != null) {
            return mImpl.getSdkVersion();
        }
        return null;
    }

    @Override
    public void showOperateOnPhone(@NonNull Bundle bundle) {
        if (mImpl != null) {
            mImpl.showOperateOnPhone(bundle);
        }
    }

    @Override
    public boolean isTopDangerFragment() {
        if (mImpl != null) {
            return mImpl.isTopDangerFragment();
        }
        return false;
    }

    @Override
    public void replaceFragment(@NonNull BaseFragment newFragment) {
        if (mImpl != null) {
            mImpl.replaceFragment(newFragment);
        }
    }

    @Override
    public void replaceFragment(@NonNull BaseFragment newFragment, @Nullable Bundle bundle) {
        if (mImpl != null) {
            mImpl.replaceFragment(newFragment, bundle);
        }
    }

    @Override
    public void popTopFragment() {
        if (mImpl != null) {
            mImpl.popTopFragment();
        }
    }

    @Override
    public void toHudMainFragment(String from) {
        if (mImpl != null) {
            mImpl.toHudMainFragment(from);
        }
    }

    @Override
    public void toOfflineMapFragment(String from) {
        if (mImpl != null) {
            mImpl.toOfflineMapFragment(from);
        }
    }

    @Override
    public void toEasyHelpFragment(int helpUrl, @NonNull String title) {
        if (mImpl != null) {
            mImpl.toEasyHelpFragment(helpUrl, title);
        }
    }

    @Override
    public void toStatePageFragment(@Nullable Bundle args) {
        if (mImpl != null) {
            mImpl.toStatePageFragment(args);
        }
    }

    @Override
    public void toWifiDirectFragment() {
        if (mImpl != null) {
            mImpl.toWifiDirectFragment();
        }
    }

    @Override
    public void toQrFragment(String from, @Nullable OnQrScanExecuteListener listener) {
        if (mImpl != null) {
            mImpl.toQrFragment(from, listener);
        }
    }

    @Override
    public void toQrFragment(String from) {
        if (mImpl != null) {
            mImpl.toQrFragment(from);
        }
    }

    @Override
    public void toLogin(Bundle requestBundle) {
        if (mImpl != null) {
            mImpl.toLogin(requestBundle);
        }
    }

    @Override
    public void toLoginFragment(String from) {
        if (mImpl != null) {
            mImpl.toLoginFragment(from);
        }
    }

    @Override
    public void toTalkieLayer(Bundle bundle) {
        if (mImpl != null) {
            mImpl.toTalkieLayer(bundle);
        }
    }

    @Override
    public void toTalkieMainFragment() {
        if (mImpl != null) {
            mImpl.toTalkieMainFragment();
        }
    }

    @Override
    public void toTalkieMainFragment(String from) {
        if (mImpl != null) {
            mImpl.toTalkieMainFragment(from);
        }
    }

    @Override
    public void toTalkieJoinRoomFragment(String from) {
        if (mImpl != null) {
            mImpl.toTalkieJoinRoomFragment(from);
        }
    }

    @Override
    public void toTalkieInviteFriendFragment(String roomId, String from) {
        if (mImpl != null) {
            mImpl.toTalkieInviteFriendFragment(roomId, from);
        }
    }

    @Override
    public void toTalkieSelectGroupFragment(String userId, List<IRoomSnapshot> rooms) {
        if (mImpl != null) {
            mImpl.toTalkieSelectGroupFragment(userId, rooms);
        }
    }

    @Override
    public void toTalkieSettingFragment(String roomId, String from) {
        if (mImpl != null) {
            mImpl.toTalkieSettingFragment(roomId, from);
        }
    }

    @Override
    public void toNaviSettingFragment(boolean isShowKeepOnDialog, String from) {
        if (mImpl != null) {
            mImpl.toNaviSettingFragment(isShowKeepOnDialog, from);
        }
    }

    @Override
    public void toOtaFragment() {
        if (mImpl != null) {
            mImpl.toOtaFragment();
        }
    }

    @Override
    public void toNaviMapFragment(@Nullable Bundle args) {
        if (mImpl != null) {
            mImpl.toNaviMapFragment(args);
        }
    }

    @Override
    public void toMapFragment(@Nullable Bundle args) {
        if (mImpl != null) {
            mImpl.toMapFragment(args);
        }
    }

    @Override
    public void addDebugFragment() {
        if (mImpl != null) {
            mImpl.addDebugFragment();
        }
    }

    @Override
    public void removeBackground(@NonNull BaseFragment pop) {
        if (mImpl != null) {
            mImpl.removeBackground(pop);
        }
    }

    @Override
    public void release() {
        if (mImpl != null) {
            mImpl.release();
        }
    }

    @Override
    public Fragment findFragmentByTag(@Nullable String _tag) {
        if (mImpl != null) {
            return mImpl.findFragmentByTag(_tag);
        }
        return null;
    }

    @Override
    public List<BaseFragment> getStackFragments() {
        if (mImpl != null) {
            return mImpl.getStackFragments();
        }
        return null;
    }

    @Override
    public List<Fragment> getFragments() {
        if (mImpl != null) {
            return mImpl.getFragments();
        }
        return null;
    }

    @Override
    public int getStackFragmentSize() {
        if (mImpl != null) {
            return mImpl.getStackFragmentSize();
        }
        return 0;
    }

    @Override
    public BaseFragment getTopFragment() {
        if (mImpl != null) {
            return mImpl.getTopFragment();
        }
        return null;
    }

    @Override
    public BaseFragment getTopFragmentExcludeSpeech() {
        if (mImpl != null) {
            return mImpl.getTopFragmentExcludeSpeech();
        }
        return null;
    }

    @Override
    public void addFragmentForResult(@NonNull BaseFragment fromFragment, @NonNull BaseFragment newFragment, int requestCode, @Nullable Bundle bundle) {
        if (mImpl != null) {
            mImpl.addFragmentForResult(fromFragment, newFragment, requestCode, bundle);
        }
    }

    @Override
    public void moveTaskToBack(String reason, boolean nonRoot) {
        if (mImpl != null) {
            mImpl.moveTaskToBack(reason, nonRoot);
        }
    }

    @Override
    public void enforceLandscapeOrPortrait(boolean enforceLandscape, int fragmentId) {
        if (mImpl != null) {
            mImpl.enforceLandscapeOrPortrait(enforceLandscape, fragmentId);
        }
    }

    @Override
    public void enforceLandscape() {
        if (mImpl != null) {
            mImpl.enforceLandscape();
        }
    }

    @Override
    public void enforceLandscapeCancel() {
        if (mImpl != null) {
            mImpl.enforceLandscapeCancel();
        }
    }

    @Override
    public MirrorBasePresentation getPresentation() {
        if (mImpl != null) {
            return mImpl.getPresentation();
        }
        return null;
    }

    @Override
    public void toCommonInfoLayer(Bundle args, Context context) {
        if (mImpl != null) {
            mImpl.toCommonInfoLayer(args, context);
        }
    }
}
