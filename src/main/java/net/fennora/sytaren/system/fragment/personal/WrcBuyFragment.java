/*
 * Shows a purchase web page under a title bar whose back action closes it. Views are bound in
 * onViewCreated. onActivityCreated then configures the title, with help hidden and the text from
 * R.string.wrc_buy, and loads the URL from HttpConstants.getWrcBuyPageUrl. onDestroyView destroys
 * the web view when the view is torn down.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.httpapi.HttpConstants;
import net.fennora.sytaren.common.view.TitleView;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.view.TopProgressBarWebView;

public final class WrcBuyFragment extends BaseFragment {
    public BaseActivity mActivity;
    public TitleView mTitleView;
    public TopProgressBarWebView mWebView;

    @NonNull
    @Override
    public String getSelfTag() {
        return "WrcBuyFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept so the title's back action can call its onBackPressed.
        mActivity = (BaseActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_hardware_buy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mTitleView = view.findViewById(R.id.tv_title_view);
        mWebView = view.findViewById(R.id.pw_web_view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onViewCreated, so mTitleView and mWebView are already bound here.
        TitleView.TitleArguments arguments = new TitleView.TitleArguments();
        arguments.setHelpShow(false);
        arguments.setTitleTextRes(R.string.wrc_buy);
        mTitleView.initArguments(arguments, mTitleActionListener);
        mWebView.loadUrl(HttpConstants.getWrcBuyPageUrl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The web view is destroyed with the fragment's view, and the field keeps its reference
        // afterwards.
        WebView webView = mWebView;
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public TitleView.TitleActionListener mTitleActionListener = new TitleView.TitleActionListener() {
        @Override
        public void onClickBack() {
            // The title's back tap is forwarded to the activity's own back handling.
            super.onClickBack();
            mActivity.onBackPressed();
        }
    };
}
