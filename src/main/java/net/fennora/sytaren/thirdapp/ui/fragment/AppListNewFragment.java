/*
 * Hosts the editable app list page. AppListNewPresenter loads an AppListNewPositionHelper, and
 * onDataLoad keeps a cloned snapshot of it while the adapter works on the original. Insert,
 * delete, install and removal events go to the adapter by package name, with install changes
 * posted to the UI thread. In onDestroy the presenter's current position list is compared with the
 * snapshot, and a page reset is sent through PageSetting if they differ; the landscape list opens
 * as a separate fragment through ActivityBridge.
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

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.view.CommonTittleStyle1View;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.adapter.AppListNewAdapter;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.AppListNewView;
import net.fennora.sytaren.thirdapp.present.AppListNewPositionHelper;
import net.fennora.sytaren.thirdapp.present.AppListNewPresenter;
import net.fennora.sytaren.utils.PageSetting;

/**
 * @Description 应用列表
 */
public class AppListNewFragment extends BaseFragment implements AppListNewView {
    public RecyclerView    recyclerView;
    public CommonTittleStyle1View      titleView;
    public AppListNewAdapter           adapter;
    public AppListNewPresenter         presenter;
    /**
     * Snapshot of the helper as first loaded; onDestroy uses it as the baseline for comparison.
     */
    public AppListNewPositionHelper    positionHelper;

    @NonNull
    @Override
    public String getSelfTag() {
        return "AppListNewFragment";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Applies the current connection state once the activity exists, through the same method
        // that handles later state changes.
        onPXCConnectStateChange(PXCService.getInstance(mActivity).getPXCForCar().isConnecting());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_list_new, container, false);
        titleView = (CommonTittleStyle1View) view.findViewById(R.id.title_view);
        recyclerView    = (RecyclerView) view.findViewById(R.id.rcv_app);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(manager);
        // Turns off split touch dispatch, so a multi-touch gesture is not spread across several
        // list children.
        recyclerView.setMotionEventSplittingEnabled(false);
        presenter = new AppListNewPresenter(mActivity, this);
        presenter.init();
        return view;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDataLoad(AppListNewPositionHelper appListNewPositionHelper) {
        Object clone = null;
        try {
            // The clone stays as the unchanged baseline, while the adapter below receives the
            // original, which edits may change.
            clone = appListNewPositionHelper.clone();
        } catch (CloneNotSupportedException e) {
            // CloneNotSupportedException is rethrown unchecked through sneakyThrow.
            throw sneakyThrow(e);
        }
        // If clone returns another type, positionHelper keeps its earlier value.
        if (clone instanceof AppListNewPositionHelper) {
            positionHelper = (AppListNewPositionHelper) clone;
        }
        adapter = new AppListNewAdapter(mActivity, appListNewPositionHelper, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDeleteAction(int position, @NonNull String packageName) {
        // The position argument is not used; the adapter finds the item by package name.
        if (adapter != null) {
            adapter.onDeleteAction(packageName);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
        // A position list that no longer equals the snapshot means the order changed, so the page
        // order is reset.
        if (!presenter.getPositionList().equals(positionHelper)) {
            //重置页面排序
            PageSetting.getInstance().notifyReset(0);
        }
    }

    @Override
    public void onInsertAction(int position, @NonNull String packageName) {
        // As with delete, only the package name is passed on, and nothing happens before
        // onDataLoad has created the adapter.
        if (adapter != null) {
            adapter.onInsertAction(packageName);
        }
    }

    @Override
    public void onOpenLandScape() {
        // A new landscape fragment is created on each call and handed to ActivityBridge for
        // display.
        AppListLandScapeFragment fragment = new AppListLandScapeFragment();
        ActivityBridge.getImpl().addFragment(fragment);
    }

    @Override
    public void onPXCConnectStateChange(boolean connect) {
        super.onPXCConnectStateChange(connect);
        // Checks the live connection state from PXCService rather than the connect argument.
        if(PXCService.getInstance(mActivity).getPXCForCar().isConnecting()) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPackageAdd(@Nullable final AppInfo appInfo) {
        // Callbacks are ignored once the fragment is detached or when there is no app info.
        if (!isAdded() || appInfo == null) {
            return;
        }
        mActivity.runOnUiThread(() -> adapter.onPackageAdd(appInfo));
    }

    @Override
    public void onPackageRemove(@Nullable final AppInfo appInfo) {
        if (!isAdded() || appInfo == null) {
            return;
        }
        mActivity.runOnUiThread(() -> removePackage(appInfo));
    }

    /**
     * Runs on the UI thread when called from onPackageRemove.
     */
    public final void removePackage(AppInfo appInfo) {
        adapter.onPackageRemove(appInfo);
    }

    @Override
    public void onThemeChanged(@NonNull final Theme theme) {
        super.onThemeChanged(theme);
        if (titleView != null) {
            titleView.onThemeChanged(theme);
        }
    }

    /**
     * Rethrows the given throwable unchanged, without declaring checked exceptions.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown as is; the
        // RuntimeException return type only lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
