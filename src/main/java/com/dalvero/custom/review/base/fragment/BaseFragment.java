package com.dalvero.custom.review.base.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ThreadUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;

/**
 * 基础 Fragment
 */
public abstract class BaseFragment extends Fragment {
    public String TAG = this.getClass().getSimpleName();

    /** onAttach 之后可用 */
    public Activity mActivity;

    /** onAttach 之后可用 */
    public Context mContext;

    public LoadingPopupView loadingPopupView;

    /**
     * 布局
     */
    public abstract int getLayoutRes();

    /**
     * 初始化 View
     */
    public void initView(Bundle savedInstanceState, View rootView) {
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mActivity = getActivity();
        mContext = context;
    }

    public void showLoading(final String title) {
        ThreadUtils.runOnUiThread(() -> {
            if (loadingPopupView == null) {
                loadingPopupView = new XPopup.Builder(requireContext())
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asLoading();
            }
            loadingPopupView.setTitle(title);
            loadingPopupView.show();
        });
    }

    public void closeLoading() {
        ThreadUtils.runOnUiThread(() -> {
            if (loadingPopupView != null && loadingPopupView.isShow()) {
                loadingPopupView.dismiss();
            }
        });
    }
}
