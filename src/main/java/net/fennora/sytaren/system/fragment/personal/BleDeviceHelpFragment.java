/*
 * Shows connection help as a web page inside a WebView under a title bar. The int argument "type"
 * picks which help: 0, also used when no arguments are given, shows the WRC title and a WRC help
 * URL chosen by the app's version code, while any other value shows the TPMS title and page. The
 * back key and the title bar's back action both step back through web history first and only leave
 * the page when there is none.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.view.TitleView;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.view.TopProgressBarWebView;
import net.fennora.sytaren.utils.L;

/**
 * 设备连接帮助页面
 */
public final class BleDeviceHelpFragment extends BaseFragment {
    public TopProgressBarWebView mWebView;
    public TitleView mTitleView;
    /**
     * Set in onAttach and used for the package name, the version lookup and leaving the page.
     */
    public Activity mActivity;

    @Override
    public @NonNull String getSelfTag() {
        return "BleDeviceHelpFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wrc_connect_help, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleView = view.findViewById(R.id.tv_title_view);
        mWebView = view.findViewById(R.id.pw_web_view);
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, @NonNull KeyEvent event) {
                // 防止点击手机返回键，直接推出
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Consumes the key only when the WebView has history to go back to; returning
                    // false otherwise lets the back key reach the usual handling.
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int type = 0;
        Bundle bundle;
        // Missing arguments leave type at 0.
        if ((bundle = getArguments()) != null) {
            type = bundle.getInt("type", 0);
        }
        initTitle(type);
        loadPage(type);
    }

    public final void initTitle(int type) {
        TitleView.TitleArguments arguments = new TitleView.TitleArguments();
        arguments.setTitleTextRes(type == 0 ? R.string.wrc_connect_help : R.string.tpms_connect_help);
        mTitleView.initArguments(arguments, mTitleActionListener);
    }

    public final void loadPage(int type) {
        if (type == 0 && getActivity() != null) {
            PackageInfo pInfo = getPackageInfo(mActivity);
            String urlHttp;
            // The app's own version code picks the URL: 320 or more gives the new URL, while
            // anything lower or a failed lookup returning null gives the older one.
            if (pInfo != null && pInfo.versionCode >= 320) {
                urlHttp = HttpConstants.getWrcConnectHelpPageUrlNew();
            } else {
                urlHttp = HttpConstants.getWrcConnectHelpPageUrl();
            }
            // Appends the package name as a pkg parameter, choosing & when the URL already holds a
            // query and ? otherwise.
            String url = urlHttp + (urlHttp.contains("?")?"&":"?") + "&pkg=" + mActivity.getPackageName();
            mWebView.loadUrl(url);
        } else {
            // Also reached for type 0 when the fragment has no activity attached.
            mWebView.loadUrl(HttpConstants.getTPMSConnectHelpPageUrl());
        }
    }

    public TitleView.TitleActionListener mTitleActionListener = new TitleView.TitleActionListener() {
        @Override
        public void onClickBack() {
            // Same order as the key listener: back through web history first, then the activity's
            // own back handling.
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                mActivity.onBackPressed();
            }
        }
    };

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            // The WebView is destroyed before the base class tears the view down.
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, leaving the back press to the activity; web history is handled by the key
        // listener instead.
        return false;
    }

    public final PackageInfo getPackageInfo(Context context) {
        PackageInfo pInfo = null;
        try {
            PackageManager manager = context.getPackageManager();
            // Any exception is logged under this fragment's tag and null is returned, which
            // loadPage treats like a version below 320.
            pInfo = manager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
            L.e(getSelfTag(), e);
        }
        return pInfo;
    }
}
