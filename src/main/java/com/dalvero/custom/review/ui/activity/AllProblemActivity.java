/*
 * Shows the list of common questions. initView sets up the toolbar, a list with dividers and
 * pull-to-refresh, then starts a refresh, which calls refreshData. refreshData asks CommonModel
 * for all questions using the user code, puts the result into the adapter and stops the spinner
 * when the call finishes. Tapping a row opens WebViewActivity on that question's faqurl, with the
 * user code appended when the user is logged in.
 */
package com.dalvero.custom.review.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalvero.custom.R;
import com.dalvero.custom.databinding.ActivityAllProblemBinding;
import com.dalvero.custom.newversion.adapter.common.ServiceProblemAdapter;
import com.dalvero.custom.newversion.commonNet.baseNet.BaseObserver;
import com.dalvero.custom.newversion.commonNet.baseNet.HttpResult;
import com.dalvero.custom.newversion.dataStore.UserDataStore;
import com.dalvero.custom.newversion.domain.data.common.ServiceProblemData;
import com.dalvero.custom.newversion.ui.activity.common.WebViewActivity;
import com.dalvero.custom.review.base.activity.BaseBindingActivity;
import com.dalvero.custom.review.net.normal.model.CommonModel;
import com.dalvero.custom.review.style.ActivityToolbarWhiteStyle;
import com.dalvero.custom.review.utils.StatusBarUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

public class AllProblemActivity extends BaseBindingActivity<ActivityAllProblemBinding> {

    public ServiceProblemAdapter serviceProblemAdapter;

    @Override
    public void initView() {
        super.initView();

        StatusBarUtils.transparentStatusBarFontBlackNaviWhite(this);
        ActivityToolbarWhiteStyle activityToolbarWhiteStyle = new ActivityToolbarWhiteStyle(this);
        activityToolbarWhiteStyle.title.set("常见问题");
        binding.toolbar.setActivityToolbarWhiteStyle(activityToolbarWhiteStyle);

        binding.recycler.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.ch_bg_F8F9FC)
                .sizeResId(R.dimen.qb_px_15)
                .build());

        serviceProblemAdapter = new ServiceProblemAdapter();
        // The tapped row is read from the adapter's current items, so the position must match the
        // list last submitted by refreshData.
        serviceProblemAdapter.setOnItemClickListener((adapter, view, position) -> {
            Intent intent = new Intent(this, WebViewActivity.class);
            ServiceProblemData serviceProblemData = serviceProblemAdapter.getItems().get(position);

            String faqurl = serviceProblemData.getFaqurl();
            Log.e(TAG, faqurl);
            // Both the login flag and a non-empty user code are needed; otherwise the bare faqurl
            // is opened. For example, a faqurl ending in ?id=7 with user code ABC becomes
            // ...?id=7&usercode=ABC, so the plain '&' needs faqurl to already carry a query
            // string.
            if (UserDataStore.isLogin() && !TextUtils.isEmpty(UserDataStore.getUserCode())) {
                String url = faqurl + "&usercode=" + UserDataStore.getUserCode();
                Log.e(TAG, url);

                intent.putExtra("URL", url);
                ActivityUtils.startActivity(intent);
            } else {
                Log.e(TAG, faqurl);

                intent.putExtra("URL", faqurl);
                ActivityUtils.startActivity(intent);
            }
        });
        binding.recycler.setAdapter(serviceProblemAdapter);

        binding.smartRefreshLayout.setOnRefreshListener(refreshLayout -> refreshData());
        // autoRefresh fires the listener above, so the first load goes through refreshData just as
        // a pull-down does.
        binding.smartRefreshLayout.autoRefresh();
    }

    public final void refreshData() {
        CommonModel.getInstance().queryAllProblem(UserDataStore.getUserCode(), new BaseObserver<List<ServiceProblemData>>() {
            @Override
            public void onSuccess(HttpResult<List<ServiceProblemData>> t) {
                // submitList replaces the shown rows with the returned list rather than appending
                // to them.
                serviceProblemAdapter.submitList(t.getData());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // The spinner is stopped in onFinish rather than in onSuccess, so it also ends
                // when the request fails, as long as BaseObserver calls onFinish in that case.
                binding.smartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.activity_all_problem;
    }
}
