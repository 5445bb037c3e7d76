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

/**
 * 手机端页面（Fragment 栈、图层、投屏权限、横竖屏）桥接接口，实现为 ActivityBridgeImpl
 */
public interface ActivityBridgeInterface {

    void onProjectionTypeChanged(@NonNull ProjectionType projectionType);

    void setFragmentActivity(FragmentActivity activity, int containerId);

    void popFragmentTo(@NonNull BaseFragment toPop);

    void popAllFragment();

    void popAllFragmentByReflect();

    void popAllAMapFragment();

    void popAllSpeechFragment();

    void dismissConnectingDialog();

    boolean isConnectingDialogShowing();

    void showConnectingDialog();

    void startMirrorProjectionPermission(ActivityResult result);

    void requestMirrorProjectionPermission();

    void onPermissionResult(int requestCode, boolean isPermission);

    void onReadyRequestPermission();

    void addFragment(@NonNull BaseFragment newFragment);

    void addFragment(@NonNull BaseFragment newFragment, @Nullable Bundle bundle);

    boolean isShowNiLockView();

    void shortCutStartFragment(int shortcutName);

    void showOwnActivityIfHidden();

    void showPageOnProjectionConnected(Runnable runnable);

    ProjectionType getProjectionType();

    String getSdkVersion();

    void showOperateOnPhone(@NonNull Bundle bundle);

    boolean isTopDangerFragment();

    void replaceFragment(@NonNull BaseFragment newFragment);

    void replaceFragment(@NonNull BaseFragment newFragment, @Nullable Bundle bundle);

    void popTopFragment();

    void toHudMainFragment(String from);

    void toOfflineMapFragment(String from);

    void toEasyHelpFragment(int helpUrl, @NonNull String title);

    void toStatePageFragment(@Nullable Bundle args);

    void toWifiDirectFragment();

    void toQrFragment(String from, @Nullable OnQrScanExecuteListener listener);

    void toQrFragment(String from);

    void toLogin(Bundle requestBundle);

    void toLoginFragment(String from);

    void toTalkieLayer(Bundle bundle);

    void toTalkieMainFragment();

    void toTalkieMainFragment(String from);

    void toTalkieJoinRoomFragment(String from);

    void toTalkieInviteFriendFragment(String roomId, String from);

    void toTalkieSelectGroupFragment(String userId, List<IRoomSnapshot> rooms);

    void toTalkieSettingFragment(String roomId, String from);

    void toNaviSettingFragment(boolean isShowKeepOnDialog, String from);

    void toOtaFragment();

    void toNaviMapFragment(@Nullable Bundle args);

    void toMapFragment(@Nullable Bundle args);

    void addDebugFragment();

    void removeBackground(@NonNull BaseFragment pop);

    void release();

    Fragment findFragmentByTag(@Nullable String _tag);

    List<BaseFragment> getStackFragments();

    List<Fragment> getFragments();

    int getStackFragmentSize();

    BaseFragment getTopFragment();

    BaseFragment getTopFragmentExcludeSpeech();

    void addFragmentForResult(@NonNull BaseFragment fromFragment, @NonNull BaseFragment newFragment, int requestCode, @Nullable Bundle bundle);

    void moveTaskToBack(String reason, boolean nonRoot);

    void enforceLandscapeOrPortrait(boolean enforceLandscape, int fragmentId);

    void enforceLandscape();

    void enforceLandscapeCancel();

    MirrorBasePresentation getPresentation();

    void toCommonInfoLayer(Bundle args, Context context);
}
