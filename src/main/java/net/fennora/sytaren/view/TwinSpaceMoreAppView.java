/*
 * Shows the app list fetched from VmMirrorAppHelper as a paged grid of tiles, each with an icon, a
 * name and a state badge, and turns tile taps into install, removal-confirmation, pause or
 * download actions. The list is loaded and sorted on a worker thread into appInfoList. notifyPage
 * then cuts it into pageList pages sized by the ManagerAppLayout page info and refreshes the pager
 * on the main thread. PageAdapter builds one GridPageView per page with its own ItemAdapter, whose
 * getView binds a tile and calls updateAppStatus to map vmInstallState to title, badge and icon
 * selection. Install and uninstall callbacks change one entry in place through notifyPageItem,
 * which redraws the tile at once on the current page and queues it in needUpdateViewItems for
 * other pages. Nothing is shown until both a non-empty list and a page info exist, so whichever
 * arrives second fills the pager.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerTextTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.twinspace.TwinSpaceMoreAppUtils;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.custom.home.palace_grid.PalaceGridUtil;

/**
 * The public onInstallAppStatusChanged, onUnInstallAppStatusChanged and onVmPowerOn methods take
 * status events from outside, onDestroy closes an open removal dialog, and theme updates are
 * received only while the view is attached.
 */
public class TwinSpaceMoreAppView extends ConstraintLayout implements OnThemeChangedListener {

    private static final String TAG = "TwinSpaceMoreAppView";

    @NonNull
    private final ManagerAppLayout appLayout;
    @NonNull
    private final PalaceGridIndicatorView indicatorView;
    @NonNull
    private final OnPageChangeAdapter pageChangeListener;
    @NonNull
    private final PageAdapter pageAdapter;
    @NonNull
    private CopyOnWriteArrayList<VMBridge.InstallAppInfo> appInfoList = new CopyOnWriteArrayList<>();
    /**
     * appInfoList cut into pages of colCount times rowCount entries; rebuilt only in notifyPage
     * and read by both adapters through a page index.
     */
    @NonNull
    private final ArrayList<List<VMBridge.InstallAppInfo>> pageList = new ArrayList<>();

    /**
     * Grid geometry from ManagerAppLayout.calculatePageInfo; it stays null until the first global
     * layout, and while it is null notifyPage and notifyPageItem do nothing.
     */
    private ManagerAppLayout.PageInfo pageInfo;
    private MirrorLoadingView loadingView;
    /**
     * Tile updates deferred for pages that were not primary: the key is the page index, the value
     * the cell indexes within that page. Cleared whenever pages are rebuilt, because old cell
     * positions no longer apply.
     */
    @NonNull
    private final HashMap<Integer, CopyOnWriteArraySet<Integer>> needUpdateViewItems = new HashMap<>();
    private ViewGroup rootView;
    /**
     * Holds the last removal-confirmation dialog built by a tile click, so onDestroy can dismiss
     * it.
     */
    private MirrorStandardDialog dialog;
    public Context context;

    public TwinSpaceMoreAppView(@NonNull Context context) {
        this(context, null);
    }

    public TwinSpaceMoreAppView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters here: the layout is inflated before any view is looked up, the adapter is set
     * before loading starts, and the one-shot layout listener supplies pageInfo. The load and the
     * first layout race, and only the later of the two actually fills the pager.
     */
    public TwinSpaceMoreAppView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Handler handler = new Handler(Looper.getMainLooper());

        this.context = context;

        // Attaches the inflated layout to this view, so the findViewById calls below search its
        // children.
        inflate(context, R.layout.view_twin_space_more_app, this);

        loadingView = findViewById(R.id.mirrorLoadingView);
        rootView = findViewById(R.id.ll_root);
        LayerTextTitleView titleView = findViewById(R.id.title_view);
        titleView.setTitle(AppCommonUtils.getMoreAppTitle());

        appLayout = findViewById(R.id.manager_app_layout);

        indicatorView = findViewById(R.id.indicator_view);

        // Keeps the indicator dots in step with the page the pager selects.
        pageChangeListener = new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                PalaceGridIndicatorView indicatorView = getIndicatorView();
                indicatorView.onPageSelected(position);
                L.d(TAG, "onPageSelected: position=" + position);
            }
        };
        appLayout.addOnPageChangeListener(pageChangeListener);

        pageAdapter = new PageAdapter();
        appLayout.setAdapter(pageAdapter);

        // Starts the worker-thread load at once; its notifyPage returns early if the first layout
        // has not yet set pageInfo.
        initDataAndRegisterListeners();

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                // The listener removes itself first, so the grid size is computed once, after the
                // first layout pass; later size changes do not recompute pageInfo.
                TwinSpaceMoreAppView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ManagerAppLayout appLayout = TwinSpaceMoreAppView.this.appLayout;
                ManagerAppLayout.PageInfo pageInfo = appLayout.calculatePageInfo();
                // A null result means the grid cannot be measured yet; the same object means
                // nothing changed, so the pages are left alone.
                if (pageInfo == null || pageInfo == TwinSpaceMoreAppView.this.pageInfo) {
                    return;
                }

                L.d(TAG, String.format("onSizeChanged() mAppInfoList.size()=%d, mPageInfo:%s",
                        appInfoList.size(), TwinSpaceMoreAppView.this.pageInfo));
                TwinSpaceMoreAppView.this.pageInfo = pageInfo;
                // An empty list means the load has not finished; that load calls notifyPage itself
                // and will then find pageInfo set.
                if (appInfoList.size() > 0) {
                    notifyPage();
                }
            }
        });
    }

    /**
     * Fetches the app list on a worker thread, sorts it into appInfoList and rebuilds the pages;
     * onVmPowerOn calls it as well, to reload everything.
     */
    private void initDataAndRegisterListeners() {
        L.d(TAG, "initDataAndRegistListeners");

        CBThreadPoolExecutor.runOnSubThread(new Runnable() {
            @Override
            public void run() {
                //从虚拟机获取app数据
                List<VMBridge.InstallAppInfo> appList = VmMirrorAppHelper.getInstance().getVmAppList();
                // getAppList replaces appInfoList before notifyPage reads it, both on this same
                // worker thread.
                getAppList(appList);
                notifyPage();
            }

        });
    }

    /**
     * Runs after a successful install; it passes this view, the whole list and the changed entry
     * to TwinSpaceMoreAppUtils instead of redrawing a single tile.
     */
    private void sortAppsByInstallState(VMBridge.InstallAppInfo appInfo) {
        TwinSpaceMoreAppUtils.sortAppsWithAppInstallState(this, appInfoList, appInfo);
    }

    /**
     * These three wrappers each redraw only the tile of the given entry, without re-sorting.
     */
    private void notifyInstallFailed(VMBridge.InstallAppInfo installAppInfo) {
        notifyPageItem(installAppInfo);
    }

    private void notifyInstallStart(VMBridge.InstallAppInfo installAppInfo) {
        notifyPageItem(installAppInfo);
    }

    private void notifyUninstallItem(VMBridge.InstallAppInfo installAppInfo) {
        notifyPageItem(installAppInfo);
    }

    @NonNull
    public PalaceGridIndicatorView getIndicatorView() {
        return indicatorView;
    }

    /**
     * Replaces appInfoList with a sorted version of vmAppList, then passes it through sortApps. In
     * white-list mode vmAppList itself is handed to sortAppsWithIndexAscending. Otherwise
     * sortAppList splits the entries and rewrites the sortIndex of the non-recommended ones.
     */
    public void getAppList(List<VMBridge.InstallAppInfo> vmAppList) {
        L.d(TAG, "getAppList: vmAppList=" + vmAppList.size());
        // Cleared first, so a reload replaces the previous entries instead of appending to them.
        appInfoList.clear();
        if (VmMirrorAppHelper.getInstance().vmAppListOnlyFromWhiteList()) {
            ArrayList<VMBridge.InstallAppInfo> listAll = new ArrayList<>();
            TwinSpaceMoreAppUtils.sortAppsWithIndexAscending(vmAppList);
            listAll.addAll(vmAppList);
            appInfoList.addAll(TwinSpaceMoreAppUtils.sortApps(listAll));
        } else {
            ArrayList<VMBridge.InstallAppInfo> listAll = sortAppList(vmAppList);
            appInfoList.addAll(TwinSpaceMoreAppUtils.sortApps(listAll));
        }
    }

    /**
     * Rebuilds pageList from appInfoList and resets the pager. It needs both a non-empty list and
     * pageInfo, and the first call that finds both hides the loading view. Because getItemPosition
     * returns POSITION_NONE, the final notifyDataSetChanged recreates every page.
     */
    public void notifyPage() {
        L.d(TAG, String.format("notifyPage() appInfoList:%s, mPageInfo:%s", appInfoList.size(), pageInfo));
        if (appInfoList.size() <= 0 || pageInfo == null) {
            return;
        }
        // The hiding step is posted to the loading view, because notifyPage is usually called from
        // a worker thread.
        if (loadingView.getVisibility() == View.VISIBLE) {
            if (loadingView != null) {
                loadingView.post(new Runnable() {
                    @Override
                    public void run() {
                        loadingView.setVisibility(GONE);
                    }
                });
            }
        }
        // Runs on the main thread, where the adapters and needUpdateViewItems are also used.
        CBThreadPoolExecutor.runOnMainThread(() -> {
            ManagerAppLayout appLayout = this.appLayout;

            List<List<VMBridge.InstallAppInfo>> pages = appLayout.convertPageList(appInfoList, pageInfo.colCount, pageInfo.rowCount);
            L.d(TAG, String.format("notifyPage() pageList.size=%s", pages.size()));

            // Pending per-page tile updates refer to old cell positions, so they are dropped; the
            // rebuilt pages show fresh data anyway.
            needUpdateViewItems.clear();

            pageList.clear();
            pageList.addAll(pages);

            PalaceGridIndicatorView indicatorView = getIndicatorView();
            // Indicator dots are recreated for the new page count, with the pager's current item
            // kept selected.
            indicatorView.createIndicators(pageList.size(), appLayout.getCurrentItem());

            pageAdapter.notifyDataSetChanged();
        });
    }


    /**
     * Orders entries for the non-white-list mode. Entries whose type has bit 0x80 set come first,
     * sorted by index; the rest are sorted by name and renumbered to follow on. Example: if the
     * last recommended entry has sortIndex 7 and there are three others, they get 8, 9 and 10.
     * With no recommended entries the numbering starts at 1. The sortIndex fields of the passed
     * entries are changed in place.
     */
    @NonNull
    private ArrayList<VMBridge.InstallAppInfo> sortAppList(List<VMBridge.InstallAppInfo> vmAppList) {
        ArrayList<VMBridge.InstallAppInfo> listAll = new ArrayList<>();
        //区分应用号和普通app
        ArrayList<VMBridge.InstallAppInfo> appRecommendList = new ArrayList<>();
        ArrayList<VMBridge.InstallAppInfo> appExperienceList = new ArrayList<>();
        for (VMBridge.InstallAppInfo info : vmAppList) {
            if ((info.type & 0x80) == 0x80) {
                appRecommendList.add(info);
            } else {
                appExperienceList.add(info);
            }
        }

        //推荐应用按索引升序
        TwinSpaceMoreAppUtils.sortAppsWithIndexAscending(appRecommendList);
        //普通应用按app名字升序
        TwinSpaceMoreAppUtils.sortAppsWithNameAscending(appExperienceList);

        // 从最后一个app的sortIndex遍历
        int baseIndex = 0;
        if (appRecommendList.size() > 0) {
            baseIndex = appRecommendList.get(appRecommendList.size() - 1).sortIndex;
        }

        for (VMBridge.InstallAppInfo info : appExperienceList) {
            info.sortIndex = ++baseIndex;
        }

        listAll.addAll(appRecommendList);
        listAll.addAll(appExperienceList);
        L.d(TAG, "setSortIndex: sort app done mPageInfo=" + pageInfo + "\nappRecommendList=" + appRecommendList + "\nappExperienceList=" + appExperienceList);
        return listAll;
    }

    /**
     * The pager listener is removed before it is re-added, so repeated attach and detach cycles
     * never register it twice; the constructor has already added it once.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        appLayout.removeOnPageChangeListener(pageChangeListener);
        appLayout.addOnPageChangeListener(pageChangeListener);
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }

    /**
     * Reapplies theme colours to the indicator, the background and the loading view. Tile titles
     * and badges are refreshed indirectly: notifyDataSetChanged makes the pager rebuild every
     * page, and getView then reads the current theme.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {

        PalaceGridIndicatorView indicatorView = getIndicatorView();
        indicatorView.onThemeChanged(theme);
        // One channel and one host package name get a themed background drawable; every other
        // build uses the plain background colour.
        if (ChannelUtil.isYQHQ02Channel() || TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName())) {
            rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_virhome_img_horizontalbg));
        } else {
            rootView.setBackgroundColor(theme.color(R.color.c_bg));
        }
        L.d(TAG, "onThemeChanged: notifyDataSetChanged()");
        pageAdapter.notifyDataSetChanged();
        loadingView.setBackgroundColor(theme.color(R.color.c_bg));
        loadingView.onThemeChanged(theme);
    }

    /**
     * Undoes the registrations made in onAttachedToWindow; the pager listener is added again on
     * the next attach.
     */
    @Override
    public void onDetachedFromWindow() {
        appLayout.removeOnPageChangeListener(pageChangeListener);
        ThemeManager.get().removeThemeChangeListener(this);
        super.onDetachedFromWindow();
    }

    /**
     * Call this when the host is torn down, so a removal confirmation still on screen is closed.
     */
    public void onDestroy() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Receives install progress for one entry. Status 1 or 6 redraws just that tile, and so does
     * status 3, which also shows a failure toast. Status 2 re-sorts the whole list. Any other
     * status is only logged. Each branch moves its work to a worker thread, and appList is not
     * used.
     */
    public void onInstallAppStatusChanged(List<VMBridge.InstallAppInfo> appList, VMBridge.InstallAppInfo appInfo, int status) {
        if (status == 1 || status == 6) {
            L.d(TAG, "onInstallAppStatusChanged: INSTALL_STATUS_START sortIndex=" + appInfo.sortIndex + ", appInfo=" + appInfo);
            CBThreadPoolExecutor.runOnSubThread(() -> notifyInstallStart(appInfo));
        } else if (status == 3) {
            L.d(TAG, "onInstallAppStatusChanged: INSTALL_STATUS_FAILED sortIndex=" + appInfo.sortIndex + ", appInfo=" + appInfo);
            MToast.show(getContext(), appInfo.appName + getContext().getString(net.fennora.sytaren.thirdapp.R.string.vm_app_install_failed));
            CBThreadPoolExecutor.runOnSubThread(() -> notifyInstallFailed(appInfo));
        } else if (status == 2) {
            L.d(TAG, "onInstallAppStatusChanged: INSTALL_STATUS_SUCCESS sortIndex=" + appInfo.sortIndex + ", appInfo=" + appInfo);
            //安装成功，列表排序
            CBThreadPoolExecutor.runOnSubThread(() -> sortAppsByInstallState(appInfo));
        } else {
            L.d(TAG, "onInstallAppStatusChanged: installStatus=" + status);
        }
    }

    /**
     * Reloads the full list from VmMirrorAppHelper; appList is only logged, not used as data.
     */
    public void onVmPowerOn(List<VMBridge.InstallAppInfo> appList) {
        //虚拟机开机刷新列表数据
        L.d(TAG, "onVmPowerOn: appList.size()=" + appList.size());
        for (VMBridge.InstallAppInfo info : appList) {
            L.d(TAG, "appInfo" + info);
        }

        initDataAndRegisterListeners();
    }

    /**
     * Handles uninstall progress. Status 2 runs handleUninstallStatus, which drops, inserts or
     * re-sorts entries. Status 3 shows a failure toast and redraws the tile. Any other status
     * redraws the tile as well.
     */
    public void onUnInstallAppStatusChanged(List<VMBridge.InstallAppInfo> appList, VMBridge.InstallAppInfo appInfo, int status) {
        if (status == 2) {
            L.d(TAG, "onUnInstallAppStatusChanged: list size equal -> INSTALL_STATUS_SUCCESS sortIndex=" + appInfo.sortIndex + " ,appInfo=" + appInfo);
            CBThreadPoolExecutor.runOnSubThread(() -> handleUninstallStatus(appInfo, appList));
        } else if (status == 3) {
            L.d(TAG, "onUnInstallAppStatusChanged: INSTALL_STATUS_FAILED sortIndex=" + appInfo.sortIndex + " ,appInfo=" + appInfo);
            MToast.show(getContext(), appInfo.appName + getContext().getString(net.fennora.sytaren.thirdapp.R.string.vm_app_uninstall_failed));
            CBThreadPoolExecutor.runOnSubThread(() -> notifyUninstallItem(appInfo));
        } else {
            // An entry still at state 0 is moved to 3 before the redraw, so updateAppStatus gives
            // it the exporting title.
            if (appInfo.vmInstallState == 0) {
                appInfo.vmInstallState = 3;
            }
            L.d(TAG, "onUnInstallAppStatusChanged: INSTALL_STATUS_START sortIndex=" + appInfo.sortIndex + " ,appInfo=" + appInfo);
            CBThreadPoolExecutor.runOnSubThread(() -> notifyUninstallItem(appInfo));
        }
    }

    /**
     * Applies a successful uninstall to appInfoList, chosen by the entry's vmInstallState. State 5
     * in non-white-list mode removes the matching entry and rebuilds the pages with no re-sort; in
     * white-list mode it keeps the entry and re-sorts; with no match it does nothing. State 2 goes
     * straight to the re-sort. Any other state re-sorts, and if no entry matched it first rebuilds
     * the pages, in non-white-list mode after inserting a new entry.
     */
    private void handleUninstallStatus(VMBridge.InstallAppInfo appInfo, List<VMBridge.InstallAppInfo> appList) {
        if (appInfo.vmInstallState == 5) {
            L.d(TAG, "onUnInstallAppStatusChanged: 真机没有安装app，虚拟机卸载app成功");
            boolean found = false;
            for (int i = 0; i < appInfoList.size(); i++) {
                VMBridge.InstallAppInfo installAppInfo = appInfoList.get(i);
                if (TextUtils.equals(installAppInfo.packageName, appInfo.packageName)) {
                    if (VmMirrorAppHelper.getInstance().vmAppListOnlyFromWhiteList()) {
                        found = true;
                        break;
                    }
                    // The method returns right after the removal, so the loop never continues over
                    // the shifted indexes.
                    appInfoList.remove(i);
                    notifyPage();
                    return;
                }
            }
            if (!found) {
                return;
            }
        } else if (appInfo.vmInstallState != 2) {
            boolean found = false;
            for (int i = 0; i < appInfoList.size(); i++) {
                VMBridge.InstallAppInfo installAppInfo = appInfoList.get(i);
                if (installAppInfo.packageName.equals(appInfo.packageName)) {
                    L.d(TAG, "onUnInstallAppStatusChanged: 虚拟机未安装,真机没有安装");
                    found = true;
                    break;
                }
            }
            if (!found) {
                L.d(TAG, "onUnInstallAppStatusChanged: 虚拟机未安装,真机已安装");
                if (!VmMirrorAppHelper.getInstance().vmAppListOnlyFromWhiteList()) {
                    //新增app后，排序索引延后
                    ArrayList<VMBridge.InstallAppInfo> listAll = new ArrayList<>(appList);
                    listAll.add(appInfo);
                    listAll = sortAppList(listAll);
                    int setSortIndex = -1;
                    for (VMBridge.InstallAppInfo info : listAll) {
                        if (TextUtils.equals(info.packageName, appInfo.packageName)) {
                            setSortIndex = info.sortIndex;
                            L.d(TAG, "setSortIndex=" + setSortIndex);
                            break;
                        }
                    }

                    // If the entry is absent from the computed list, the index stays -1 and
                    // nothing is inserted, though the pages are still rebuilt below.
                    if (setSortIndex != -1) {
                        for (VMBridge.InstallAppInfo installAppInfo : appInfoList) {
                            if (installAppInfo.sortIndex >= setSortIndex) {
                                ++installAppInfo.sortIndex;
                            }
                        }
                        // A new InstallAppInfo built from appInfo is inserted at index 0, ahead of
                        // every other entry, with the computed sortIndex and state 3.
                        VMBridge.InstallAppInfo newAppInfo = new VMBridge.InstallAppInfo(appInfo);
                        L.d(TAG, "addNewAppAndResetSortIndex: " + newAppInfo);
                        newAppInfo.sortIndex = setSortIndex;
                        newAppInfo.vmInstallState = 3;
                        appInfoList.add(0, newAppInfo);//第一个
                    }
                } else {
                    L.d(TAG, "addNewAppAndResetSortIndex: return");
                }
                notifyPage();
            }
        }
        // Reached for state 2, for a white-list match and for the other states; it is not reached
        // after a removal or when a state 5 entry is missing.
        TwinSpaceMoreAppUtils.sortAppsWithAppInstallState(this, appInfoList, appInfo);
    }

    /**
     * Copies vmInstallState from appInfo onto the matching entry in appInfoList and redraws only
     * that tile, without re-sorting. The work is posted to the main thread with an 80 ms delay.
     * Before pageInfo exists it does nothing, since the cell cannot be located.
     */
    private void notifyPageItem(VMBridge.InstallAppInfo appInfo) {
        L.d(TAG, "notifyPageItem: " + appInfo);
        if (pageInfo == null) {
            return;
        }
        CBThreadPoolExecutor.runOnMainThread(() -> {
            for (int i = 0; i < appInfoList.size(); i++) {
                VMBridge.InstallAppInfo installAppInfo = appInfoList.get(i);
                if (installAppInfo.packageName.equals(appInfo.packageName)) {
                    // An entry still at state 0 keeps that state when the update carries state 3,
                    // and no redraw happens.
                    if (installAppInfo.vmInstallState == 0 && appInfo.vmInstallState == 3) {
                        break;
                    }
                    installAppInfo.vmInstallState = appInfo.vmInstallState;
                    // The flat index maps to a page and a cell. Example: rowCount 3 and colCount 5
                    // give 15 per page, so index 17 is page 1, cell 2.
                    int pageSize = pageInfo.rowCount * pageInfo.colCount;
                    int item = i / pageSize;
                    //不排序，直接更新状态
                    int index = i % pageSize;
                    L.d(TAG, "notifyPageItem: " + installAppInfo.appName + " vmInstallState=" + installAppInfo.vmInstallState);
                    pageAdapter.notifyItemChanged(item, index);
                    break;
                }
            }
        }, 80L);
    }

    /**
     * Sets a tile's title, badge and icon selection from vmInstallState. States 0, 2, 4 and 5 show
     * the app name, a badge drawable and an unselected icon. States 1, 3 and 6 hide the badge,
     * show a progress title and select the icon. State 7 shows the badge view, and switches to the
     * to-export look only when VmMirrorAppHelper lists the package for uninstall. Other states
     * leave the tile as getView set it.
     */
    public void updateAppStatus(ViewHolder viewHolder, VMBridge.InstallAppInfo appInfo) {
        L.d(TAG, "updateAppStatus: " + appInfo);
        if (appInfo == null) {
            return;
        }

        if (appInfo.vmInstallState == 0) {
            //虚拟机未安装，真机安装
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_third_ic_install));
            viewHolder.titleView.setText(appInfo.appName);
            viewHolder.iconView.setSelected(false);
        } else if (1 == appInfo.vmInstallState) {
            //安装中
            if (VmMirrorAppHelper.getInstance().appInstallingIsUpdating(appInfo)) {
                // State 1 reads as updating when VmMirrorAppHelper reports the install as an
                // update, and as importing otherwise.
                viewHolder.titleView.setText(R.string.vm_app_manager_updating_);
            } else {
                viewHolder.titleView.setText(R.string.vm_app_manager_importing_);
            }
            viewHolder.statusView.setVisibility(View.GONE);
            viewHolder.iconView.setSelected(true);
        } else if (7 == appInfo.vmInstallState) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            if (VmMirrorAppHelper.getInstance().isToUnInstall(appInfo.packageName)) {
                //待移除
                viewHolder.statusView.setVisibility(View.GONE);
                viewHolder.titleView.setText(R.string.vm_app_manager_to_export_);
                viewHolder.iconView.setSelected(true);
            }
        } else if (2 == appInfo.vmInstallState || 4 == appInfo.vmInstallState) {
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_third_ic_delete));
            viewHolder.titleView.setText(appInfo.appName);
            viewHolder.iconView.setSelected(false);
        } else if (3 == appInfo.vmInstallState) {
            //正在导出
            viewHolder.statusView.setVisibility(View.GONE);
            viewHolder.titleView.setText(R.string.vm_app_manager_exporting_);
            viewHolder.iconView.setSelected(true);
        } else if (6 == appInfo.vmInstallState) {
            //待导入或待更新
            viewHolder.statusView.setVisibility(View.GONE);
            // A non-empty installed path from VMBridge picks the to-update title; an empty or null
            // path picks to-import.
            String installedAppPath = VMBridge.getImpl().getInstalledAppPath(appInfo.packageName);
            if (TextUtils.isEmpty(installedAppPath)) {
                viewHolder.titleView.setText(R.string.vm_app_manager_to_import_);
            } else {
                viewHolder.titleView.setText(R.string.vm_app_manager_to_update_);
            }
            viewHolder.iconView.setSelected(true);
        } else if (5 == appInfo.vmInstallState) {
            //待下载
            viewHolder.statusView.setVisibility(View.VISIBLE);
            viewHolder.statusView.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_third_ic_download));
            viewHolder.titleView.setText(appInfo.appName);
            viewHolder.iconView.setSelected(false);
        }
    }

    /**
     * Builds one GridPageView per page of pageList, each with its own ItemAdapter kept in
     * itemAdapters by position. It tracks the primary page, so tile updates go straight to visible
     * views and are deferred for the other pages.
     */
    public class PageAdapter extends PagerAdapter {

        public GridPageView currentPageView;
        public int currentPage = 0;
        /**
         * Indexed by page position and padded with nulls; entries are overwritten when pages are
         * recreated, and destroyItem does not remove them.
         */
        public ArrayList<ItemAdapter> itemAdapters = new ArrayList<>();

        /**
         * Holds the adapter of the most recently created page until setPrimaryItem resets it to
         * the primary page's adapter; notifyItemChanged relies on the latter.
         */
        public ItemAdapter itemAdapter;

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        /**
         * Without pageInfo the page keeps its default grid params. The while loop grows
         * itemAdapters so that set(position) works for any position: from size 1, position 3 first
         * adds three nulls.
         */
        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            L.d(TAG, "PageAdapter  instantiateItem position:" + position);
            GridPageView newPageView = new GridPageView(container.getContext());
            if (pageInfo != null) {
                newPageView.setParams(pageInfo.colCount, pageInfo.rowCount, pageInfo.horizontalSpacing, pageInfo.verticalSpacing);
            }
            itemAdapter = new ItemAdapter(position);
            newPageView.setAdapter(itemAdapter);
            while (itemAdapters.size() <= position) {
                itemAdapters.add(null);
            }
            itemAdapters.set(position, itemAdapter);

            container.addView(newPageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return newPageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            L.d(TAG, "PageAdapter  destroyItem: position=" + position + ", object:" + object);
            container.removeView((View) object);
        }

        /**
         * POSITION_NONE makes every notifyDataSetChanged destroy and recreate all pages, so a
         * rebuilt pageList or a theme change is redrawn in full.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        /**
         * The pager calls this when a page becomes current. It records that page and its adapter,
         * then replays any tile updates queued for the page while it was off-screen and clears
         * that page's queue.
         */
        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            L.d(TAG, "PageAdapter  setPrimaryItem: " + position);
            super.setPrimaryItem(container, position, object);
            currentPageView = (GridPageView) object;
            currentPage = position;
            itemAdapter = itemAdapters.get(position);
            itemAdapter.pageIndex = position;
            if (needUpdateViewItems.containsKey(position)) {
                CopyOnWriteArraySet<Integer> items = needUpdateViewItems.get(position);
                if (items != null) {
                    if (!items.isEmpty()) {
                        for (int index : items) {
                            L.d(TAG, "setPrimaryItem: notifyItemChanged: page=" + position + " ,index=" + index);
                            // currentPage already equals position here, so each call takes the
                            // direct redraw branch instead of queueing again.
                            pageAdapter.notifyItemChanged(position, index);
                        }
                        needUpdateViewItems.remove(position);
                        L.d(TAG, "setPrimaryItem:  mNeedUpdateViewItems.remove page=" + position);
                    }
                }
            }
        }

        public void onThemeChanged() {
            for (int i = 0; i < itemAdapters.size(); i++) {
                ItemAdapter adapter = itemAdapters.get(i);
                if (adapter != null) {
                    adapter.onThemeChanged();
                }
            }
        }

        /**
         * Redraws one cell of one page. For a page other than the current one, the cell index is
         * stored in needUpdateViewItems for setPrimaryItem, and duplicates collapse in the set.
         * For the current page the cell is redrawn only if it lies within the page view's child
         * count; otherwise an error is logged.
         */
        public void notifyItemChanged(int item, int position) {
            L.d(TAG, "PageAdapter  notifyItemChanged: item=" + item + " currentPage=" + currentPage + " position=" + position);
            if (item != currentPage) {
                L.d(TAG, "notifyItemChanged: item != currentPage -> return");
                CopyOnWriteArraySet<Integer> viewItemCopyOnWriteArraySet = needUpdateViewItems.get(item);
                if (viewItemCopyOnWriteArraySet == null) {
                    viewItemCopyOnWriteArraySet = new CopyOnWriteArraySet<>();
                    needUpdateViewItems.put(item, viewItemCopyOnWriteArraySet);
                }
                viewItemCopyOnWriteArraySet.add(position);
                L.d(TAG, "notifyItemChanged: mNeedUpdateViewPage=" + item + " ,mNeedUpdateViewIndex=" + position);
            } else {
                if (position >= 0 && position < currentPageView.getChildCount()) {
                    itemAdapter.notifyItemChanged(position, currentPageView);
                } else {
                    L.e(TAG, "notifyItemChanged: invalid position =" + position + " ,currentView.getChildCount()=" + currentPageView.getChildCount());
                }
            }

        }
    }

    /**
     * Binds the cells of one page. It reads pageList.get(pageIndex) on every call, so its data
     * follows the current pageList rather than a snapshot.
     */
    public class ItemAdapter extends BaseAdapter {

        @NonNull
        public final ShapeAppearanceModel shapeModel;
        public int pageIndex;

        /**
         * The rounded-corner shape is built once per adapter from the r_6 dimension and shared by
         * every icon on the page.
         */
        public ItemAdapter(@NonNull int pageIndex) {
            this.pageIndex = pageIndex;
            L.d(TAG, "ItemAdapter  pageIndex:" + pageIndex);
            Context context = getContext();
            int cornerSize = DimenUtil.getDimensionPixelSize(context, R.dimen.r_6);
            shapeModel = new ShapeAppearanceModel.Builder().setAllCorners(CornerFamily.ROUNDED, cornerSize).build();
        }

        @Override
        public int getCount() {
            return pageList.get(pageIndex).size();
        }

        @Override
        public Object getItem(int position) {
            return pageList.get(pageIndex).get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            L.d(TAG, "ItemAdapter  getView: this.pageIndex = " + pageIndex + " position = " + position);
            ViewHolder viewHolder;
            // Tiles are inflated once and then reused, with the ViewHolder kept in the view tag to
            // avoid repeated lookups; notifyItemChanged passes an existing child, so it normally
            // takes the reuse branch.
            if (convertView == null) {
                L.d(TAG, "getView() convertView == null");
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_twin_space_more_app, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.iconView = convertView.findViewById(R.id.iv_icon);
                viewHolder.statusView = convertView.findViewById(R.id.iv_status);
                viewHolder.clickView = convertView.findViewById(R.id.v_click);
                viewHolder.titleView = convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                L.d(TAG, "getView() convertView != null");
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The entry is read at bind time, and the click listener below captures this same
            // object, so the click sees later state changes made on it.
            VMBridge.InstallAppInfo appInfo = pageList.get(pageIndex).get(position);
            viewHolder.titleView.setText(appInfo.appName);
            viewHolder.titleView.setTextColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t1));

            viewHolder.iconView.setShapeAppearanceModel(shapeModel);
            viewHolder.iconView.setImageTintList(PalaceGridUtil.getImageTintList(getResources()));
            viewHolder.iconView.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
            if (!TextUtils.isEmpty(appInfo.packageName)) {
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), appInfo.packageName, new AppIconLoadListener() {
                    @Override
                    public void onAppIconLoad(@NonNull Bitmap icon) {
                        viewHolder.iconView.setImageBitmap(icon);
                    }
                }, true, appInfo.iconPath);
            }

            // Called after the title is set, so states that show a progress title replace the app
            // name.
            updateAppStatus(viewHolder, appInfo);

            // Click handling by state: 0 installs unless the package is already queued, 2 or 4
            // asks for removal confirmation, 5 and 9 go to handleItemClick, and 8 pauses the
            // download; other states ignore the click. Install and uninstall calls run on a worker
            // thread.
            viewHolder.clickView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    L.d(TAG, "onSingleClick: " + appInfo);
                    if (appInfo.vmInstallState == 0 && !VmMirrorAppHelper.getInstance().isToInstall(appInfo.packageName)) {
                        L.d(TAG, appInfo.appName + " 安装");
                        CBThreadPoolExecutor.runOnSubThread(() -> VmMirrorAppHelper.getInstance().installApk(appInfo.packageName));
                    } else if (2 == appInfo.vmInstallState || 4 == appInfo.vmInstallState) {
                        // A state 2 entry already queued for uninstall gets no second dialog.
                        if (2 == appInfo.vmInstallState && VmMirrorAppHelper.getInstance().isToUnInstall(appInfo.packageName)) {
                            return;
                        }
                        // The dialog is kept in the field so onDestroy can close it; if the
                        // factory returns null, the click is ignored.
                        dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                        if (dialog == null) {
                            return;
                        }

                        dialog.setTitle(null);
                        dialog.setContent("确认移除此应用？");
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setEnterText("移除");

                        dialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                           @Override
                           public void onEnterClick() {
                                L.d(TAG, appInfo.appName + " 卸载");
                                CBThreadPoolExecutor.runOnSubThread(() -> VmMirrorAppHelper.getInstance().unInstallApk(appInfo.packageName));
                            }
                        });
                        dialog.show();
                    } else if (5 == appInfo.vmInstallState) {
                        handleItemClick(ItemAdapter.this, appInfo);
                    } else if (8 == appInfo.vmInstallState) {
                        L.d(TAG, appInfo.appName + " 暂停下载");
                        VmMirrorAppHelper.getInstance().pauseDownloadVmApp(appInfo);
                    } else if (9 == appInfo.vmInstallState) {

                        L.d(TAG, appInfo.appName + " 继续下载");
                        handleItemClick(ItemAdapter.this, appInfo);
                    }
                }
            });
            return convertView;
        }

        public void onThemeChanged() {
            for (int index = 0; index < getCount(); index++) {
                View oldView = getChildAt(index);
                if (oldView != null) {
                    ViewHolder viewHolder = (ViewHolder) oldView.getTag();
                    viewHolder.onThemeChanged();
                }
            }
        }

        /**
         * Rebinds one existing cell in place by running getView with the current child as
         * convertView; the returned view is that same child, so nothing is re-added.
         */
        public void notifyItemChanged(int position, GridPageView parent) {
            L.d(TAG, "ItemAdapter  notifyItemChanged: position = " + position);
            View convertView = parent.getChildAt(position);
            getView(position, convertView, parent);
        }

        /**
         * Entries whose type has bit 0x4000 set go to installAppByMarker. When market redirection
         * is supported, they instead stop with a toast naming this app if the screen is off or
         * locked, or if the app is not started. Other entries are downloaded directly through
         * VmMirrorAppHelper.
         */
        private void handleItemClick(@NonNull ItemAdapter adapter, @NonNull VMBridge.InstallAppInfo appInfo) {
            if ((appInfo.type & 0x4000) == 0x4000) {
                boolean appStarted = ActivityStackManager.getInstance().isAppStarted();

                boolean isLocked = ScreenBrightnessUtils.isScreenOffOrLocked() && KeyConfig.sdkConfig().isSupportWhiteAppToMarket();
                if (isLocked) {
                    //锁屏
                    MToast.show(adapter.getOuterView().getContext(),
                            String.format(adapter.getOuterView().context.getString(R.string.unlock_phone_and_open_app), AppInfoUtil.getSelfAppName(adapter.getOuterView().context)));
                    return;

                } else if (!appStarted && KeyConfig.sdkConfig().isSupportWhiteAppToMarket()) {
                    //应用未启动
                    MToast.show(adapter.getOuterView().getContext(),
                            String.format(adapter.getOuterView().context.getString(R.string.please_keep_app_open), AppInfoUtil.getSelfAppName(adapter.getOuterView().context)));
                    return;
                }

                adapter.installAppByMarker(appInfo);
            } else {
                L.d(TAG, "appName: " + appInfo.appName
                        + " downloadPath: " + appInfo.downloadPath);
                VmMirrorAppHelper.getInstance().installAppByDownload(appInfo);
            }
        }

        /**
         * Gives the nested adapter access to the outer view and its public context field.
         */
        @NonNull
        private TwinSpaceMoreAppView getOuterView() {
            return TwinSpaceMoreAppView.this;
        }

        /**
         * Does nothing unless bit 0x4000 is set in type. A package found in VMBridge's limit white
         * list shows an informational dialog and stops, except when market redirection is
         * supported and the build is not neutral; then the loop goes on. Otherwise it tries the
         * market first, then the official web page in a browser, and toasts which one opened or
         * that both failed.
         */
        public void installAppByMarker(@NonNull VMBridge.InstallAppInfo appInfo) {
            L.d(TAG, "installAppByMarker: " + appInfo);
            if ((appInfo.type & 0x4000) == 0x4000) {
                List<VMBridge.VmAppLimitInfo> vmLimitWhiteList = VMBridge.getImpl().getVmLimitWhiteList();
                for (VMBridge.VmAppLimitInfo white : vmLimitWhiteList) {
                    L.d(TAG, "whitelist app:" + white.appName);
                    if (white.packageName.equals(appInfo.packageName)) {
                        //支持跳转市场且非中性版时不弹窗，继续查找
                        if (KeyConfig.sdkConfig().isSupportWhiteAppToMarket() && !Config.isNeutral()) {
                            continue;
                        }
                        MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                        if (dialog == null) {
                            return;
                        }

                        dialog.setTitle(null);
                        dialog.setContent(context.getString(R.string.down_app_name,
                                appInfo.appName.isEmpty() ? "" : appInfo.appName));
                        dialog.setCenterEnterText(R.string.i_know);
                        dialog.setActionListener(new StandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                        return;
                    }
                }
                boolean hasMarketApp = VmMirrorAppHelper.getInstance().installByMarker(appInfo.packageName,appInfo.appName);
                if (hasMarketApp) {
                    MToast.show(getContext(), getContext().getString(R.string.vm_app_manager_download_goto_market_toast));
                } else {
                    boolean hasBrowser = VmMirrorAppHelper.getInstance().installByBrowser(appInfo.officialWeb);
                    if (hasBrowser) {
                        MToast.show(getContext(), getContext().getString(R.string.vm_app_manager_download_goto_browser_toast));
                    } else {
                        MToast.show(getContext(), getContext().getString(R.string.vm_app_manager_download_failed));
                    }
                }
            }
        }
    }

    /**
     * Holds the views of one tile and is stored as the tile's tag; onThemeChanged only re-colours
     * the title.
     */
    public static class ViewHolder {
        public ShapeableImageView iconView;
        public ImageView statusView;
        public View clickView;
        public TextView titleView;
        public void onThemeChanged() {
            titleView.setTextColor(ThemeManager.get().getTheme(titleView.getContext()).color(R.color.c_t1));
        }
    }
}
