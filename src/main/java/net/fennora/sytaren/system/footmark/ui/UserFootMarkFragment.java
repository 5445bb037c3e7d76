/*
 * Hosts the user footprint screen, which switches between a footprint panel, a mileage-ranking web
 * panel and a no-network view. The title view drives it: startRequest runs once the activity is
 * created and again on refresh, and the title's callbacks choose which panel is visible. The
 * footprint and ranking panels report lost network or failed requests, which hides both panels and
 * shows the no-network view. Lifecycle calls are forwarded to the footprint panel, and
 * onDestroyView also to the title and ranking views. The ranking WebView's client turns login
 * links into a switch to the login fragment.
 */
package net.fennora.sytaren.system.footmark.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.footmark.view.FootMarkCheckNetWorkView;
import net.fennora.sytaren.system.footmark.view.UserFootMark;
import net.fennora.sytaren.system.footmark.view.UserFootMarkTitle;
import net.fennora.sytaren.system.footmark.view.UserMileageRanking;
import net.fennora.sytaren.system.fragment.personal.LoginFragment;
import net.fennora.sytaren.utils.L;

public class UserFootMarkFragment extends BaseFragment {
    public static final String TAG = "UserFootMarkFragment";
    /**
     * 我的足迹
     */
    public UserFootMarkTitle mTitle;

    /**
     * 检查网络
     */
    public FootMarkCheckNetWorkView mCheckNetWork;

    public UserFootMark mFootMark;

    /**
     *  里程排名
     */
    public UserMileageRanking mMileageRanking;

    /**
     * 根Veiw
     */
    public View mRootView;

    public BaseActivity mActivity;
    /**
     * Always set to true in onAttach and passed to the title in initView.
     */
    public boolean isFootmarkCheck;
    /**
     * Set only when a login link is intercepted, from getActivity at that moment.
     */
    public BaseActivity mFragmentActivity;

    @NonNull
    @Override
    public String getSelfTag() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws; mActivity is later used for back
        // navigation.
        mActivity = (BaseActivity) activity;
        isFootmarkCheck = true;   // 用户足迹中的（足迹信息 / 里程排名）
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_user_foot_mark, container, false);
        return mRootView;
    }

    @Override
    public final void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // initView must run before initListener and mFootMark.onCreate because both use the views
        // it assigns. Listeners are attached before startRequest so the title's callbacks have
        // somewhere to go.
        super.onActivityCreated(savedInstanceState);
        initView();
        initListener();
        mFootMark.onCreate(savedInstanceState);
        // 启动title
        mTitle.startRequest();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The footprint panel adds its state here; the same bundle comes back through
        // onActivityCreated into mFootMark.onCreate.
        mFootMark.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        mFootMark.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mFootMark.onPause();
    }

    @Override
    public void onDestroyView() {
        L.p(TAG, "onDestroyView");
        // The child views are torn down before super.onDestroyView.
        mFootMark.onDestroyView();
        mTitle.onDestroyView();
        mMileageRanking.onDestroyView();
        super.onDestroyView();
    }

    private void initView() {
        mTitle = (UserFootMarkTitle) mRootView.findViewById(R.id.fm_title);
        mCheckNetWork = (FootMarkCheckNetWorkView) mRootView.findViewById(R.id.check_net_work);
        mFootMark = (UserFootMark) mRootView.findViewById(R.id.foot_mark);
        mMileageRanking = (UserMileageRanking) mRootView.findViewById(R.id.mileage_ranking);
        // isFootmarkCheck is already true here because onAttach runs before onActivityCreated.
        mTitle.setCheckItem(isFootmarkCheck);
        mTitle.showTitle(1);
    }

    private void initListener() {
        mTitle.setOnTitleActionListener(mTitleActionListener);
        mFootMark.setActionListener(mFootMarkActionListener);
        mMileageRanking.setOnActionListener(mMileageRankingActionListener);
        mCheckNetWork.setOnRefreshListener(mCheckNetWorkActionListener);
        // The WebView comes from the ranking panel, so this fragment, not the panel, decides how
        // its URLs load.
        WebView webView = mMileageRanking.getWebView();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
               // URLs starting with "mideto" and containing "login" open LoginFragment, tagged
               // with this fragment as the source. Returning true keeps the WebView from loading that URL.
               // Any other URL is loaded explicitly and reported as handled.
               if(url.startsWith("mideto") && url.contains("login")){
                    //去登陆
                   mFragmentActivity = (BaseActivity) getActivity();
                   Bundle bundle = new Bundle();
                   bundle.putString("WhichFragmentFrom", UserFootMarkFragment.TAG);
                   ActivityBridge.getImpl().replaceFragment(new LoginFragment(), bundle);
                   // After the login fragment is requested, the ranking panel's display is called
                   // again.
                   mMileageRanking.display();
                   return true;
               }else {
                   view.loadUrl(url);
                   return true;
               }
            }
        });
    }

    /**
     * Reached from the title, from the footprint panel on lost network or failed request, and from
     * the ranking panel on lost network.
     */
    public final void onNoHasNetWork() {
        mFootMark.setVisibility(View.GONE);
        mMileageRanking.setVisibility(View.GONE);
        mCheckNetWork.notOpenNetWork();
    }

    public FootMarkCheckNetWorkView.OnRefreshActionListener mCheckNetWorkActionListener =
            new FootMarkCheckNetWorkView.OnRefreshActionListener() {
                @Override
                public void onClickRefresh() {
                    // Refresh restarts the title request, which leads to one of the display or
                    // no-network callbacks again.
                    mTitle.startRequest();
                }
            };

    /**
     * 点击标题的回调
     */
    public UserFootMarkTitle.OnTitleActionListener mTitleActionListener =
            new UserFootMarkTitle.OnTitleActionListener() {
                @Override
                public void onBackClick() {
                    mActivity.onBackPressed();
                }

                /**
                 * 切换到未开启网络的状态
                 */
                @Override
                public void onNotOpenNetWork() {
                    onNoHasNetWork();
                }

                @Override
                public void onDisplayMyFootMarkInfo() {
                    // Each display callback hides the no-network view and the other panel before
                    // showing its own, so only the chosen panel is left visible.
                    mCheckNetWork.hide();
                    mMileageRanking.setVisibility(View.GONE);
                    mFootMark.setVisibility(View.VISIBLE);
                    mFootMark.display();
                }

                @Override
                public void onDisplayMileageRanking() {
                    mCheckNetWork.hide();
                    mFootMark.setVisibility(View.GONE);
                    mMileageRanking.setVisibility(View.VISIBLE);
                    mMileageRanking.display();
                }
            };

    /**
     * 足迹信息回调
     */
    public UserFootMark.OnActionListener mFootMarkActionListener =
            new UserFootMark.OnActionListener() {
                @Override
                public void onNotOpenNewWork() {
                    onNoHasNetWork();
                }

                @Override
                public void onRequestFailure() {
                    onNoHasNetWork();
                }
            };

    /**
     * 里程排名回调
     */
    public UserMileageRanking.OnMileageRankingActionListener mMileageRankingActionListener =
            new UserMileageRanking.OnMileageRankingActionListener() {
                @Override
                public void onNotOpenNewWork() {
                    onNoHasNetWork();
                }

                @Override
                public void onStartLoadUrl() {
                    // Only the no-network view is hidden; panel visibility is left as the display
                    // callbacks set it.
                    mCheckNetWork.hide();
                }
            };

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
