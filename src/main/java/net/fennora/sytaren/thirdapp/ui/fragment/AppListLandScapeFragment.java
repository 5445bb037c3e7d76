/*
 * Shows the installed apps as a vertical list for the landscape setting, with an empty view when
 * there are none. onCreateView binds the views, registers the fragment for install events and
 * starts AppListLandScapePresenter, which receives this fragment as its view; onDataLoaded then
 * builds the adapter. Package removals go to the adapter on the UI thread, and the install
 * listener is dropped in onDestroy.
 */
package net.fennora.sytaren.thirdapp.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.CommonTittleStyle1View;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.adapter.AppListLandScapeAdapter;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppListLandScapeView;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.present.AppListLandScapePresenter;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;

/**
 * @Description 横屏第三方应用列表
 */
public class AppListLandScapeFragment extends BaseFragment implements AppListLandScapeView, InstallPackageAction {

    /**
     * These public view fields are set in onCreateView; adapter stays null until onDataLoaded
     * runs.
     */
    public RecyclerView recyclerView;
    public AppListLandScapeAdapter adapter;
    public CommonTittleStyle1View titleView;
    public View emptyView;

    @NonNull
    @Override
    public String getSelfTag() {
        return "AppListLandScapeFragment";
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_list_for_landscpe, container, false);
        recyclerView    = (RecyclerView) view.findViewById(R.id.rcv_app);
        titleView       = (CommonTittleStyle1View) view.findViewById(R.id.tittle_view);
        emptyView       = view.findViewById(R.id.empty_root);
        titleView.setTittleText(mActivity.getString(R.string.landscape_setting));
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The listener is registered here and unregistered only in onDestroy, so removal callbacks
        // can still arrive after the view is gone; onPackageRemove checks isAdded for that case.
        InstallAppBroadcastReceiver.registInstallPackageListener(this);
        new AppListLandScapePresenter(mActivity, this).init();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDataLoaded(@Nullable List<AppInfo> appInfoList) {
        adapter = new AppListLandScapeAdapter(mActivity, appInfoList);
        recyclerView.setAdapter(adapter);
        // A null or empty list still gets an adapter, but the list is hidden and the empty view is
        // shown instead.
        if (appInfoList == null || appInfoList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(this);
    }


    @Override
    public void onPackageAdd(AppInfo appInfo) {}

    @Override
    public void onPackageRemove(@Nullable final AppInfo appInfo) {
        // A callback for a detached fragment or with no app info is dropped.
        if (!isAdded() || appInfo == null) {
            return;
        }
        // Before onDataLoaded there is no adapter, so a removal at that point is dropped.
        if (adapter != null) {
            // Runs the adapter change through the activity's UI thread, whichever thread delivers
            // the callback.
            mActivity.runOnUiThread(() -> adapter.onPackageRemove(appInfo));
        }
    }

    @Override
    public int getInstallActionOrder() {
        // The order value this listener reports to InstallPackageAction callers.
        return 3;
    }

    @Override
    public void onThemeChanged(@NonNull final Theme theme) {
        // The title view gets the new theme after the base handling, and only once onCreateView
        // has bound it.
        super.onThemeChanged(theme);
        if (titleView != null) {
            titleView.onThemeChanged(theme);
        }
    }
}
