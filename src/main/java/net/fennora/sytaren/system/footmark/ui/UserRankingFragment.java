package net.fennora.sytaren.system.footmark.ui;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.text.DecimalFormat;

import net.fennora.sytaren.amap3d.database.FootMarkUiHelper;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.common.view.CommonTitleView;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.footmark.view.FootMarkCheckNetWorkView;
import net.fennora.sytaren.system.footmark.view.UserFootMark;
import net.fennora.sytaren.system.footmark.view.UserMileageRanking;
import net.fennora.sytaren.system.fragment.personal.LoginFragment;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜功能
 */
public final class UserRankingFragment extends BaseFragment implements CommonTitleView.OnTitleClickListener, PersonalInfoChangeManager.RefreshListener {


    public static final String TAG = "UserRankingFragment";
    public View mRootView;
    public CommonTitleView mTitle;
    public UserMileageRanking mMileageRanking;
    public FootMarkCheckNetWorkView mCheckNetWork;
    public BaseActivity mActivity;

    @Override
    public @NonNull String getSelfTag() {
        return TAG;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseActivity, or this cast throws ClassCastException; mActivity then
        // serves as the context for SpUtil and NetUtils.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_user_ranking, container, false);
        // Registered on every view creation and removed again in onDestroyView.
        PersonalInfoChangeManager.get().addListener(this);
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must run first, because initListener and the display calls below use the views
        // it finds.
        initView();
        initListener();
        // The network is checked only once here; later network-off reports come from the ranking
        // view through mMileageRankingActionListener.
        if (NetUtils.isOpenNetWork(mActivity)) {
            onDisplayMileageRanking();
        } else {
            onNoHasNetWork();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume stores "LoginFragment" under WhichFragmentFrom, overwriting the TAG value
        // stored when a login link opened LoginFragment.
        SpUtil.put(mActivity, "WhichFragmentFrom", "LoginFragment");
    }

    @Override
    public void onDestroyView() {
        L.p(TAG, "onDestroyView");
        // Removed before the views are released, so later refresh signals from the manager stop
        // calling into the ranking view.
        PersonalInfoChangeManager.get().removeListener(this);
        // Runs before super.onDestroyView, while the ranking view still belongs to the hierarchy.
        mMileageRanking.onDestroyView();
        super.onDestroyView();
    }

    private void initView() {
        mCheckNetWork = mRootView.findViewById(R.id.check_net_work);
        mMileageRanking = mRootView.findViewById(R.id.mileage_ranking);
        mTitle = mRootView.findViewById(R.id.ctv_title);
        mTitle.setTitleText(R.string.mileage_ranking);
    }

    private void initListener() {
        mTitle.setOnTitleClickListener(this);
        mMileageRanking.setOnActionListener(mMileageRankingActionListener);
        // getWebView can return null; then neither the load listener nor the WebViewClient is set.
        if (mMileageRanking.getWebView() != null) {
            mMileageRanking.getWebView().setWebLoadListener((webView, i) -> {
                // Only the values 0 and 100 act: 0 shows the image layer and 100 hides it. Both
                // dismiss the dialog that onRefresh shows, and any other value changes nothing.
                if (i == 0) {
                    mMileageRanking.setImgWebVisiable(true);
                    SytarenDialogUtil.dismiss();
                } else if (i == 100) {
                    mMileageRanking.setImgWebVisiable(false);
                    SytarenDialogUtil.dismiss();
                }
            });
            mMileageRanking.getWebView().setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                    // Both branches return true, so the WebView never navigates on its own. Links
                    // starting with "mideto" that contain "login" open LoginFragment; every other
                    // URL is reloaded in this same view.
                    if (url.startsWith("mideto") && url.contains("login")) {
                        SpUtil.put(mActivity, "WhichFragmentFrom", TAG);
                        ActivityBridge.getImpl().addFragment(new LoginFragment());
                        return true;
                    } else {
                        view.loadUrl(url);
                        return true;
                    }
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, @NonNull String url) {
                    if (url.startsWith("mideto://api/mileage")) {
                        String avatar = SpUtil.getString(mActivity, "avatar", "");
                        String user = SpUtil.getString(mActivity, "nick_name", "");
                        // When nothing is stored, level defaults to "1" and the city count to 1.
                        String level = SpUtil.getString(mActivity, "level", "1");
                        // guest is "1" when the account token is null or empty, otherwise "0".
                        String guest = TextUtils.isEmpty(Accounts.getToken(MainApplication.getInstance())) ? "1" : "0";
                        JSONObject object = new JSONObject();
                        try {
                            DecimalFormat df = new DecimalFormat("0.0");
                            object.put("avatar", avatar);
                            object.put("user", user);
                            // The distance is divided by 1000 and formatted with one decimal:
                            // 25000 becomes "25.0" and 1500 becomes "1.5".
                            object.put("mileage", df.format(FootMarkUiHelper.totalNavigationDistance * 1.0f / 1000));
                            object.put("city", SpUtil.getInt(mActivity, "navigation_city_number", 1));
                            object.put("amount", FootMarkUiHelper.totalNavigationCount);
                            object.put("level", level);
                            object.put("guest", guest);
                            // The current time makes every reply differ from the one before.
                            object.put("t", System.currentTimeMillis());
                            L.i(TAG, "InterceptRequest:" + object.toString());
                            // The body wraps the JSON as the argument of getMileage, e.g.
                            // getMileage({"avatar":"...","guest":"0",...}).
                            String res = String.format("%s(%s)", "getMileage", object.toString());
                            byte[] data = res.getBytes();
                            ByteArrayInputStream is = new ByteArrayInputStream(data);
                            return new WebResourceResponse("text/html", "utf-8", is);
                        } catch (JSONException e) {
                            L.e(TAG, e);
                        }
                    }
                    return super.shouldInterceptRequest(view, url);
                }
            });
        }
    }

    /**
     * Hides the offline panel before showing the ranking; onNoHasNetWork does the reverse, so only
     * one of the two is visible.
     */
    public void onDisplayMileageRanking() {
        mCheckNetWork.hide();
        mMileageRanking.setVisibility(View.VISIBLE);
        mMileageRanking.display();
    }

    private void onNoHasNetWork() {
        mMileageRanking.setVisibility(View.GONE);
        mCheckNetWork.notOpenNetWork();
    }

    @Override
    public void onClickTitleBack() {
        // getActivity is checked here rather than mActivity, because getActivity returns null once
        // the fragment is detached.
        Activity activity = getActivity();
        if (null != activity) {
            activity.onBackPressed();
        }
    }

    @Override
    public void onClickTitleDone(boolean isRight) {

    }

    @Override
    public void onClickTitleCancel() {

    }

    /**
     * Callbacks from the ranking view: a started load clears the offline panel, and a network-off
     * report switches to it.
     */
    public UserMileageRanking.OnMileageRankingActionListener mMileageRankingActionListener = new UserMileageRanking.OnMileageRankingActionListener() {

        @Override
        public void onStartLoadUrl() {
            mCheckNetWork.hide();
        }

        @Override
        public void onNotOpenNewWork() {
            onNoHasNetWork();
        }
    };

    /**
     * Both foot-mark callbacks lead to the same offline panel, so a request failure shows no
     * message of its own.
     */
    public UserFootMark.OnActionListener mFootMarkActionListener = new UserFootMark.OnActionListener() {
        @Override
        public void onNotOpenNewWork() {
            onNoHasNetWork();
        }

        @Override
        public void onRequestFailure() {
            onNoHasNetWork();
        }
    };

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onRefresh(int signal) {
        // Only signal 11 is handled and reported as consumed. The method returns true even when
        // mActivity is null and nothing is redisplayed.
        if (signal == 11) {
            if (mActivity != null) {
                // Posted to the UI thread because it touches the dialog and the views; the web
                // load listener dismisses the dialog when the value 0 or 100 arrives.
                mActivity.runOnUiThread(() -> {
                    SytarenDialogUtil.show();
                    mMileageRanking.display();
                });
            }
            return true;
        } else {
            return false;
        }
    }
}
