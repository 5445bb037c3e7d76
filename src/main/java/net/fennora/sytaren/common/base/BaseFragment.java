/*
 * Abstract base for the app's fragments. It logs lifecycle steps under the subclass's tag and
 * registers with ThemeManager for theme changes from onActivityCreated until onDestroyView, unless
 * useThemeBySelf returns true. Resume, pause and setUserVisibleHint all feed
 * onVisibilityChangedToUser. A simple result channel links pages: the calling page is set as
 * fromFragment with a nonzero requestCode, and setResult or setFramgentResult then calls that
 * page's onFragmentResult. Subclasses supply getSelfTag and override the empty hooks for
 * connection, playback and theme events.
 */
package net.fennora.sytaren.common.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.inter.OnImPlayingListener;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;

public abstract class BaseFragment extends Fragment implements OnImPlayingListener, OnThemeChangedListener {

    /**
     * Host activity saved in onAttach; while it is still null, both result helpers do nothing.
     */
    protected Activity mActivity;

    public static final int FRAGMENT_RESET = -1;
    public static final int FRAGMENT_TO_VIVO = -500;
    public static final int FRAGMENT_ADD_NONE = -999;
    public static final int FRAGMENT_ADD_DANGERPERMISSION = -101;
    /**
     * Page that receives results from setResult and setFramgentResult; while it is null, results
     * are dropped.
     */
    public BaseFragment fromFragment;
    /**
     * Zero means no request, so onFragmentResult is not called; any other value is passed back
     * unchanged as its first argument.
     */
    public int requestCode = 0;

    @CallSuper
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(getSelfTag(), "onCreate()->>");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @CallSuper
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        L.d(getSelfTag(), "onViewCreated()->>");
    }

    @CallSuper
    @Override
    public void onDestroy() {
        super.onDestroy();
        L.d(getSelfTag(), "onDestroy()->>");
    }

    public void _onResume() {
    }

    public void _onPause() {
    }

    public void onEasyConnect(boolean connected) {
    }

    public void onPXCConnectStateChange(boolean connected) {
    }

    public void onWifiDirectChange(boolean wifi_direct) {
    }

    @Override
    public void onPlayImStart(String microTickets) {
    }

    @Override
    public void onPlayImPause() {
    }

    @Override
    public void onPlayImEnd() {
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // useThemeBySelf must give the same answer here and in onDestroyView, so that each add is
        // matched by the removal there.
        if (!useThemeBySelf()) {
            ThemeManager.get().addThemeChangeListener(getContext(), this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment whose visible hint is set reports the change. The false second argument
        // marks the call as coming from the lifecycle rather than from setUserVisibleHint.
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            onVisibilityChangedToUser(true, false);
        }
    }

    @Override
    public void onDetach() {
        // Glide memory is cleared before super.onDetach, while mActivity still refers to the host.
        GeneralUtil.onClearGlideMemory(mActivity);
        super.onDetach();
    }

    public void onVisibilityChangedToUser(boolean isVisibleToUser, boolean isHappenedInSetUserVisibleHint) {
        getSelfTag();
        if (!"LaunchPageFragment".equals(getSelfTag())) {
            "WelcomePageFragment".equals(getSelfTag());
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint reaches super only when a FragmentManager is attached. Visibility is reported
        // here only once resumed, because before that onResume reports it.
        if (super.getFragmentManager() != null)
            super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            onVisibilityChangedToUser(isVisibleToUser, true);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        L.d(getSelfTag(), "onCreateView()->>");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        L.d(getSelfTag(), "onDestroyView()->>");
        if (!useThemeBySelf()) {
            ThemeManager.get().removeThemeChangeListener(this);
        }
    }

    /**
     * 获取该Fragment的tag.
     */
    public abstract String getSelfTag();

    /**
     * 是否需要拦截返回键
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * 处理返回键
     */
    public final void processBack() {
        // Does nothing when the fragment is detached and getActivity returns null.
        ComponentActivity activity = getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }


    /**
     * 返回当前fragment
     */
    public final void finish() {
        // Delegates to ActivityBridge's popTopFragment without passing this fragment.
        ActivityBridge.getImpl().popTopFragment();
    }

    public boolean useThemeBySelf() {
        return false;
    }

    /**
     * 将结果回传给fromFragment后返回
     */
    public void setFramgentResult(int resultCodeCode, Bundle data) {
        // Both the calling page and the host must be known, or nothing is delivered and the page
        // stays open. When requestCode is 0, the back press still closes the page but no result
        // goes out.
        if (fromFragment != null && mActivity != null) {
            if (requestCode != 0) {
                fromFragment.onFragmentResult(requestCode, resultCodeCode, data);
            }
            mActivity.onBackPressed();
        }
    }

    /**
     * 设置fromFragment处理该fragment的一些事情
     */
    public void setFromFragment(BaseFragment fragment) {
        this.fromFragment = fragment;
    }

    /**
     * 设置请求码
     */
    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void onFragmentResult(int requestCode, int resultCode, Bundle bundle) {
    }

    /**
     * 将结果回传给fromFragment，不关闭页面
     */
    public void setResult(int resultCodeCode, Bundle data) {
        // Same delivery rule as setFramgentResult but without the back press, so it can be called
        // repeatedly and each call reaches onFragmentResult once.
        if (fromFragment != null && mActivity != null) {
            if (requestCode != 0) {
                fromFragment.onFragmentResult(requestCode, resultCodeCode, data);
            }
        }
    }

    public boolean isBackgroundTransparent() {
        return false;
    }
}
