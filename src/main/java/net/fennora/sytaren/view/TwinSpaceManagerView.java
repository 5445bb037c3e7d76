/*
 * Shows the apps of a virtual machine space as a paged grid with a page indicator, and lets the
 * user install, uninstall, download, pause or resume each app from its cell. The constructor links
 * the pager and indicator, registers for VM app-list events, and then either loads data at once or
 * shows a loading overlay until the VM powers on. appInfoList holds the sorted apps, and
 * refreshPages splits it into pageList using the PageInfo that onSizeChanged computes. PageAdapter
 * builds one GridPageView with an ItemAdapter for each page. Status events call updateItem, which
 * redraws just the affected cell when it is on the page in focus, while install or uninstall
 * completion rebuilds every page.
 */
package net.fennora.sytaren.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.bridge.VMBridge.InstallAppInfo;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.twinspace.TwinSpaceLoadingView;
import net.fennora.sytaren.ec.twinspace.TwinSpaceMoreAppUtils;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.InstallAppInfoLog;
import net.fennora.sytaren.log.StringBuilderInt;
import net.fennora.sytaren.mirror.PalaceGridItemTwinSpaceUpdate;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.custom.home.palace_grid.PalaceGridUtil;

/**
 * 双开空间管理界面
 */
@Deprecated
public class TwinSpaceManagerView extends ConstraintLayout implements OnThemeChangedListener {
    private static final String TAG = "TwinSpaceManagerView";


    /**
     * Untyped list of InstallAppInfo, replaced as a whole by initData and handed to the sort
     * helpers on install or uninstall; updateItem maps an index in this list to a page and a cell.
     */
    public List appInfoList = new ArrayList();

    public final ManagerAppLayout appLayout;
    public final PalaceGridIndicatorView indicatorView;
    /**
     * Grid shape for the current size. It stays null until the delayed task in onSizeChanged sets
     * it, and refreshPages does nothing while it is null.
     */
    public ManagerAppLayout.PageInfo pageInfo;
    public final OnPageChangeAdapter pageChangeAdapter;
    public final PageAdapter pageAdapter;
    /**
     * One entry per page, each a list of the InstallAppInfo items on that page. refreshPages
     * clears and refills it, and both adapters read it.
     */
    public final ArrayList pageList = new ArrayList();

    /**
     * Main-thread handler, used only to debounce the page recalculation in onSizeChanged.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public Context context;

    public TwinSpaceLoadingView loadingView;

    /**
     * Set on detach so that onAttachedToWindow registers again only after a real detach. The first
     * attach relies on the registrations made by the constructor and initData.
     */
    private boolean detached;
    /**
     * Becomes true once initData has registered the download and package listeners;
     * onAttachedToWindow registers those two again only when it is set.
     */
    private boolean dataInitialized;


    public TwinSpaceManagerView(@NonNull Context context) {
        this(context, null);
    }

    public TwinSpaceManagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinSpaceManagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.view_twin_space_manager, this);
        appLayout = findViewById(R.id.manager_app_layout);
        indicatorView = findViewById(R.id.indicator_view);
        // Indicator taps move the pager, and the page listener below moves the indicator, so the
        // two stay in step whichever one the user drives.
        indicatorView.setOnSelectedIndexChanged(appLayout::setCurrentItem);
        pageChangeAdapter = new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.onPageSelected(position);
            }
        };
        appLayout.addOnPageChangeListener(pageChangeAdapter);
        pageAdapter = new PageAdapter();
        appLayout.setAdapter(pageAdapter);

        // Registered before the availability check so that a VM that is still booting can later
        // trigger onVmPowerOn, which loads the data and removes the overlay.
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(appListCallback);

        // When the VM has not booted or is flagged for update, a loading overlay is added instead
        // of data, and onVmPowerOn replaces it later.
        if (!isVmUnavailable()) {
            initData();
        } else {
            loadingView = new TwinSpaceLoadingView(this.context);
            addView(loadingView);
        }

        boolean isActivityLaunch = getContext() instanceof Activity;
        // The VM is started only when the platform supports it and either the config asks to start
        // it only when shown or this view lives directly in an Activity. It is also skipped when
        // the ROM is missing or the VM is already running or launching.
        if (VMBridge.getImpl().supportVM() && (Config.onlyStartupVmWhenShowIn() || isActivityLaunch)) {
            //启动. Rom可能没安装,这里先判断一下
            if (VmFlowManager.getInstance().isRomInstalled() && !VMBridge.getImpl().isRunning() && !VMBridge.getImpl().isLaunching()) {
                L.d(TAG, "TwinSpaceManagerView: start VM");
                VmFlowManager.getInstance().startVMWithLastSize();
            }
        }
    }


    /**
     * Receives VM power and app status events from the shared helper. It is registered in the
     * constructor and registered again on attach after a detach.
     */
    public final VmAppListStatusCallback appListCallback = new VmAppListStatusCallback() {

        @Override
        public void onVmPowerOn(List<InstallAppInfo> appList) {
            L.d(TAG, "onVmPowerOn: appList.size()=" + appList.size() );
            for (InstallAppInfo appInfo : appList) {
                InstallAppInfoLog.log("appInfo", appInfo, TAG);
            }
            // Reloads the full list and registers the listeners, then drops the overlay that was
            // shown while the VM was unavailable.
            initData();
            if (loadingView != null) {
                removeView(loadingView);
                loadingView = null;
            }
        }

        @Override
        public void onInstallAppStatusChanged(List<InstallAppInfo> appInfos, InstallAppInfo appInfo, int currentProgress) {
            L.d(TAG, "onInstallAppStatusChanged: appInfos.size()=" + appInfos.size()+" installStatus="+currentProgress+" ,"+appInfo);

            // Progress 2 passes appInfoList and the app to sortAppsWithAppInstalled and rebuilds
            // every page, because positions may change. Other values only redraw the one cell, and
            // progress 3 first shows the install-failed toast.
            if (currentProgress == 2) {
                TwinSpaceMoreAppUtils.sortAppsWithAppInstalled(appInfoList, appInfo);
                refreshPages();
                return;
            }
            if (currentProgress == 3){
                MToast.show(getContext(),appInfo.appName+getContext().getString(R.string.vm_app_install_failed));
            }
            updateItem(TwinSpaceManagerView.this, appInfo);
        }

        @Override
        public void onUnInstallAppStatusChanged(List<InstallAppInfo> appInfos, InstallAppInfo appInfo, int currentProgress) {
            L.d(TAG, "onUnInstallAppStatusChanged: appInfos.size()=" + appInfos.size()+" installStatus="+currentProgress+" ,"+appInfo);

             if (currentProgress == 2) {
                // An app still in state 2 is reset to 0 before re-sorting, so it gets the state 0
                // look, which shows the install icon instead of the delete icon.
                if (appInfo.vmInstallState == 2) {
                    appInfo.vmInstallState = 0;
                }
                TwinSpaceMoreAppUtils.sortAppsWithAppUninstalled(appInfoList, appInfo);
                refreshPages();
                return;
            }
            if (currentProgress == 3){
                MToast.show(getContext(),appInfo.appName+getContext().getString(R.string.vm_app_uninstall_failed));
            }
             updateItem(TwinSpaceManagerView.this, appInfo);
        }

        @Override
        public void onReceiveChannel(List<InstallAppInfo> appInfos) {
            L.d(TAG, "onReceiveChannel:"+appInfos.size() );
            for (InstallAppInfo appInfo : appInfos) {
                InstallAppInfoLog.log("appInfo", appInfo, TAG);
            }
            for (InstallAppInfo info : appInfos) {
                DebugLogBuilderInt.log(new StringBuilder().append(info.appName).append(" "), info.vmInstallState, "onReceiveChannel:");
            }
        }

        @Override
        public void onVmPowerOff(List<InstallAppInfo> appList) {
            L.d(TAG, "onVmPowerOff" );
            // Adds the loading overlay once, so repeated power-off events do not stack overlays.
            if (loadingView == null) {
                loadingView = new TwinSpaceLoadingView(context);
                addView(loadingView);
            }
        }
    };

    /**
     * Fetches the VM app list, sorts it into appInfoList and builds the pages. Pages appear only
     * if pageInfo is already known; otherwise the next onSizeChanged builds them.
     */
    private void initData() {
        L.d(TAG, "initDataAndRegistListeners");
        List vmAppList = VmMirrorAppHelper.getInstance().getVmAppList();
        L.d(TAG, "initDataAndRegistListeners 列表原始值 list：" + vmAppList);
        appInfoList = TwinSpaceMoreAppUtils.sortApps(vmAppList);
        refreshPages();
        VmMirrorAppHelper.getInstance().registerDownloadVmAppListener(downloadListener);
        InstallAppBroadcastReceiver.registInstallPackageListener(installPackageListener);
        dataInitialized = true;
    }

    /**
     * True when the VM has not finished booting or an update is pending. In either case the grid
     * stays empty behind the loading overlay.
     */
    private static boolean isVmUnavailable() {
        boolean bootCompleted = VmFlowManager.getInstance().isBootCompleted();
        boolean vmUpdate = PalaceGridItemTwinSpaceUpdate.isVmUpdate();
        DebugLogBoolPair.log("isBootCompleted:", bootCompleted, " isVmUpdate:", vmUpdate, TAG);
        return !bootCompleted || vmUpdate;
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (detached) {
            detached = false;
            appLayout.addOnPageChangeListener(pageChangeAdapter);
            VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(appListCallback);
            if (dataInitialized) {
                VmMirrorAppHelper.getInstance().registerDownloadVmAppListener(downloadListener);
                InstallAppBroadcastReceiver.registInstallPackageListener(installPackageListener);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Undoes every registration made by the constructor and by initData. onAttachedToWindow
        // registers them again after a detach.
        detached = true;
        appLayout.removeOnPageChangeListener(pageChangeAdapter);
        VmMirrorAppHelper.getInstance().unRegisterDownloadVmAppListener(downloadListener);
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(appListCallback);
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(installPackageListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing all pending posts before posting again means a burst of size changes leads to
        // one recalculation, 60 ms after the last change.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            final ManagerAppLayout.PageInfo newPageInfo = appLayout.calculatePageInfo();
            // The comparison is by reference, so the pages are rebuilt whenever calculatePageInfo
            // returns a different object from the one held.
            if (newPageInfo != pageInfo) {
                L.d(TAG, String.format("onSizeChanged() pageInfo:%s, mPageInfo:%s", newPageInfo, pageInfo));
                pageInfo = newPageInfo;
                refreshPages();
            }
        }, 60);
    }


    /**
     * Splits appInfoList into pages of colCount by rowCount items, replaces pageList, recreates
     * the indicator at the current page and tells the pager to rebuild. It returns early on an
     * empty list or before pageInfo exists.
     */
    private void refreshPages() {
        L.d(TAG, String.format("notifyPage() appInfoList:%s, mPageInfo:%s", appInfoList.size(), pageInfo));
        if (appInfoList.size() <= 0 || pageInfo == null) {
            return;
        }
        final List pageList = appLayout.convertPageList(appInfoList, pageInfo.colCount, pageInfo.rowCount);
        L.d(TAG, String.format("notifyPage() pageList.size=:%s", pageList.size()));
        // pageList is final and shared with both adapters, so it is refilled in place rather than
        // replaced.
        this.pageList.clear();
        this.pageList.addAll(pageList);
        indicatorView.createIndicators(this.pageList.size(), appLayout.getCurrentItem());
        pageAdapter.notifyDataSetChanged();
    }


    public void onDestroy() {

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        indicatorView.onThemeChanged(theme);
        if (loadingView != null) {
            loadingView.onThemeChanged(theme);
        }
    }

    /**
     * Creates a GridPageView and an ItemAdapter for each page, and remembers which page is in
     * focus so that single cells can be redrawn.
     */
    public class PageAdapter extends PagerAdapter {

        /**
         * currentPage, itemAdapter and gridPage track the page last passed to setPrimaryItem, and
         * notifyItemChanged depends on all three.
         */
        public int currentPage = 0;
        public ArrayList itemAdapters = new ArrayList();
        public ItemAdapter itemAdapter;
        public GridPageView gridPage;

        /**
         * Redraws one cell only when it lies on the page in focus. A change on any other page is
         * ignored here.
         */
        public void notifyItemChanged(int item, int position) {
            L.d(TAG, StringBuilderInt.appendInt("PageAdapter  notifyItemChanged: item=", item, " currentPage=").append(currentPage).append(" position=").append(position).toString());
            if (item != currentPage) {
               return;
            }
            itemAdapter.notifyItemChanged(position, gridPage);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Returning POSITION_NONE makes the ViewPager destroy and re-create every page on
            // notifyDataSetChanged, so a rebuilt pageList is shown with fresh adapters.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            L.d(TAG, "PageAdapter  destroyItem: position=" + position + ", object:" + object);
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            DebugLogInt.log("PageAdapter  setPrimaryItem: ", position, TAG);
            super.setPrimaryItem(container, position, object);
            gridPage = (GridPageView) object;
            currentPage = position;
            itemAdapter = (ItemAdapter) itemAdapters.get(position);
            itemAdapter.pageIndex = position;
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Each page is identified by its GridPageView, which instantiateItem returns as the
            // key.
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            L.d(TAG, "PageAdapter  instantiateItem position:" + position);
            GridPageView gridPage = new GridPageView(container.getContext());
            // Without pageInfo, the grid keeps its default parameters.
            if (pageInfo != null) {
                gridPage.setParams(pageInfo.colCount, pageInfo.rowCount, pageInfo.horizontalSpacing, pageInfo.verticalSpacing);
            }
            // itemAdapter briefly points at the newest page here; setPrimaryItem resets it to the
            // page in focus.
            itemAdapter = new ItemAdapter(position);
            gridPage.setAdapter(itemAdapter);
            // Pads itemAdapters with nulls so that set works for any position. For example,
            // position 2 on an empty list adds three nulls and then stores the adapter at index 2.
            while (itemAdapters.size() <= position) {
                itemAdapters.add(null);
            }
            itemAdapters.set(position, itemAdapter);
            container.addView(gridPage, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return gridPage;
        }
    }

    /**
     * Serves the cells of one page, reading pageList at pageIndex on every call, so it shows
     * whatever that page list holds at the time.
     */
    public class ItemAdapter extends BaseAdapter {
        public int pageIndex;
        public final ShapeAppearanceModel shapeModel;

        /**
         * Rounded corners with the r_2 radius, shared by the icon and the subscript of each cell
         * this adapter binds.
         */
        public ItemAdapter(@NonNull int pageIndex) {
            this.pageIndex = pageIndex;
            L.d(TAG, "ItemAdapter  pageIndex:" + pageIndex);
            int corners = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.r_2);
            shapeModel = new ShapeAppearanceModel.Builder().setAllCorners(CornerFamily.ROUNDED, corners).build();
        }

        @Override
        public int getCount() {
            return ((List) pageList.get(pageIndex)).size();
        }

        @Override
        public Object getItem(int position) {
            return ((List) pageList.get(pageIndex)).get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, matching the fixed order of cells on the page.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            L.d(TAG, "ItemAdapter  getView: this.pageIndex = " + this.pageIndex + " position = " + position);
            ViewHolder holder;
            // Inflates the cell and caches its child views on first use; a recycled view reuses
            // the ViewHolder kept in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_manager_twin_space_app, parent, false);
                holder = new ViewHolder();
                holder.imageIcon = convertView.findViewById(R.id.iv_icon);
                holder.subscriptIcon = convertView.findViewById(R.id.iv_subscript);
                holder.progressText = convertView.findViewById(R.id.tv_progress);
                holder.statusIcon = convertView.findViewById(R.id.iv_status);
                holder.clickView = convertView.findViewById(R.id.v_click);
                holder.titleText = convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            InstallAppInfo appInfo = (InstallAppInfo) ((List) pageList.get(pageIndex)).get(position);
            holder.titleText.setText(appInfo.appName);
            // The title colour and the status background are taken from the current theme each
            // time the cell is bound.
            holder.titleText.setTextColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t1));
            holder.imageIcon.setShapeAppearanceModel(shapeModel);
            holder.imageIcon.setImageTintList(PalaceGridUtil.getImageTintList(getResources()));
            holder.imageIcon.setImageTintMode(PorterDuff.Mode.SRC_ATOP);
            holder.subscriptIcon.setShapeAppearanceModel(shapeModel);
            holder.statusIcon.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_third_ic_select));

            // When an icon path is given, Glide loads it as a bitmap; otherwise the icon comes
            // from the local app icon cache by package name. A failed Glide load leaves the image
            // view as it was.
            if (!TextUtils.isEmpty(appInfo.iconPath)) {
                Glide.with(getContext())
                        .asBitmap()
                        .load(appInfo.iconPath)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                super.onLoadFailed(errorDrawable);
                            }

                            @Override
                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                holder.imageIcon.setImageBitmap(resource);
                            }
                        });

            } else {
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), appInfo.packageName, new AppIconLoadListener() {
                    @Override
                    public void onAppIconLoad(@NonNull Bitmap bitmap) {
                        holder.imageIcon.setImageBitmap(bitmap);
                    }
                }, true, appInfo.iconPath);
            }
            updateAppStatus(holder, appInfo);

            // A new listener is set on every bind, so a click acts on the appInfo now shown in
            // this cell.
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    L.d(TAG, "onClick: " + appInfo);
                    // States 0 and 4 start an install unless the package is already queued for
                    // one.
                    if ((0 == appInfo.vmInstallState || 4 == appInfo.vmInstallState)
                            && !VmMirrorAppHelper.getInstance().isToInstall(appInfo.packageName)) {
                        L.d(TAG, appInfo.appName + " 安装");
                        VmMirrorAppHelper.getInstance().installApk(appInfo.packageName);
                        return;
                    }
                    // State 2 asks for confirmation before uninstalling, unless an uninstall is
                    // already queued. No dialog appears if the factory returns null.
                    if (2 == appInfo.vmInstallState
                            && !VmMirrorAppHelper.getInstance().isToUnInstall(appInfo.packageName)) {
                        MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                        if (dialog != null) {
                            dialog.setTitle(null);
                            dialog.setContent("确认卸载此应用？");
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.setEnterText(R.string.vm_app_manager_uninstall);
                            dialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                                @Override
                                public void onEnterClick() {
                                    L.d(TAG, appInfo.appName + " 卸载");
                                    VmMirrorAppHelper.getInstance().unInstallApk(appInfo.packageName);
                                }
                            });
                            dialog.show();
                        }
                        return;
                    }
                    // States 5 and 9 both go through startInstall, state 8 pauses the download,
                    // and any other state ignores the click.
                    if (5 == appInfo.vmInstallState) {
                        startInstall(TwinSpaceManagerView.this, appInfo);
                    } else if (8 == appInfo.vmInstallState) {
                        L.d(TAG, appInfo.appName + " 暂停下载");
                        VmMirrorAppHelper.getInstance().pauseDownloadVmApp(appInfo);
                    } else if (9 == appInfo.vmInstallState) {
                        L.d(TAG, appInfo.appName + " 继续下载");
                        startInstall(TwinSpaceManagerView.this, appInfo);
                    }
                }
            });
            return convertView;
        }

        /**
         * Runs getView again with the existing child view as convertView, so the cell's views are
         * updated in place; the returned view is not used.
         */
        public void notifyItemChanged(int item, GridPageView itemView) {
            L.d(TAG, "ItemAdapter  notifyItemChanged: position = " + item);
            getView(item, itemView.getChildAt(item), itemView);
        }


    }

    /**
     * Holds the child views of one cell and is stored as the cell's tag.
     */
    public static class ViewHolder {
        public ShapeableImageView imageIcon;
        public ShapeableImageView subscriptIcon;
        public TextView progressText;
        public ImageView statusIcon;
        public View clickView;
        public TextView titleText;
    }


    /**
     * Finds the first entry in appInfoList with the same package, copies its install state and
     * redraws that cell. With rowCount 2 and colCount 4, each page holds 8 items, so index 11 maps
     * to page 1, cell 3. Nothing happens before pageInfo is known or when no package matches.
     */
    public static void updateItem(TwinSpaceManagerView view, InstallAppInfo appInfo) {
        L.d(TAG, "updateItems: " + appInfo);
        if (view.pageInfo == null) return;
        for (int index = 0; index < view.appInfoList.size(); index++) {
            InstallAppInfo data = (InstallAppInfo) view.appInfoList.get(index);
            if (data.packageName.equals(appInfo.packageName)) {
                data.vmInstallState = appInfo.vmInstallState;
                int screenCount = view.pageInfo.rowCount * view.pageInfo.colCount;
                int item = index / screenCount;
                int position = index % (screenCount);
                L.d(TAG, StringBuilderInt.appendInt("updateItem: index = ", index, "  x*y = ").append(view.pageInfo.rowCount * view.pageInfo.colCount).toString());
                L.d(TAG, "updateItem: index = " + index + "  item = " + item + "  position = " + position);
                view.pageAdapter.notifyItemChanged(item, position);
                break;
            }
        }
    }

    /**
     * Sets the icon selection, title, status icon and progress text of a cell from vmInstallState.
     * A null appInfo leaves the cell unchanged, and states outside those handled here change
     * nothing.
     */
    public void updateAppStatus(ViewHolder holder, InstallAppInfo appInfo) {
        InstallAppInfoLog.log("updateAppAction: ", appInfo, TAG);
        if (appInfo == null) {
            return;
        }
        if (0 == appInfo.vmInstallState) {    //未安装
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.theme_ivi_third_ic_install);
            holder.titleText.setText(appInfo.appName);
            holder.imageIcon.setSelected(false);
            holder.progressText.setVisibility(View.GONE);

        } else if (1 == appInfo.vmInstallState) {                //正在安装
            // The installing state shows either the importing label or the updating label, as the
            // helper decides.
            if (!VmMirrorAppHelper.getInstance().appInstallingIsUpdating(appInfo)){
                holder.titleText.setText(R.string.vm_app_manager_importing_);
            }else {
                holder.titleText.setText(R.string.vm_app_manager_updating_);
            }
            holder.statusIcon.setVisibility(View.GONE);
            holder.imageIcon.setSelected(true);

        } else if (7 == appInfo.vmInstallState) {
            // State 7 shows the status icon. Only when the package is queued for uninstall is the
            // icon hidden again and the to-export label shown.
            holder.statusIcon.setVisibility(View.VISIBLE);
           //待导出
            if (VmMirrorAppHelper.getInstance().isToUnInstall(appInfo.packageName)) {
                holder.statusIcon.setVisibility(View.GONE);
                holder.titleText.setText(R.string.vm_app_manager_to_export_);
                holder.imageIcon.setSelected(true);
                holder.progressText.setVisibility(View.GONE);
            }
        } else if (2 == appInfo.vmInstallState) {
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.theme_ivi_third_ic_delete);
            holder.titleText.setText(appInfo.appName);
            holder.imageIcon.setSelected(false);
            holder.progressText.setVisibility(View.GONE);

        } else if (3 == appInfo.vmInstallState) {  //卸载中
            holder.statusIcon.setVisibility(View.GONE);
            holder.titleText.setText(R.string.vm_app_manager_exporting_);
            holder.imageIcon.setSelected(true);
            holder.progressText.setVisibility(View.GONE);

        } else if (6 == appInfo.vmInstallState) {   //待导入或者更新
            holder.statusIcon.setVisibility(View.GONE);
            //存在安装路径则为更新
            String installAppPath = VMBridge.getImpl().getInstalledAppPath(appInfo.packageName);
            if (TextUtils.isEmpty(installAppPath)){
                holder.titleText.setText(R.string.vm_app_manager_to_import_);
            }else {
                holder.titleText.setText(R.string.vm_app_manager_to_update_);
            }
            holder.imageIcon.setSelected(true);
            holder.progressText.setVisibility(View.GONE);

        } else if (4 == appInfo.vmInstallState) {    //有更新
            holder.statusIcon.setVisibility(View.GONE);
            holder.titleText.setText(R.string.vm_app_manager_has_update);
            holder.imageIcon.setSelected(false);
            holder.progressText.setVisibility(View.GONE);

        } else if (5 == appInfo.vmInstallState) {     //开始下载
            holder.statusIcon.setVisibility(View.VISIBLE);
            holder.statusIcon.setImageResource(R.drawable.theme_ivi_third_ic_download);
            holder.titleText.setText(appInfo.appName);
            holder.imageIcon.setSelected(false);
            holder.progressText.setVisibility(View.GONE);

        } else if (8 == appInfo.vmInstallState) { //下载中
            holder.statusIcon.setVisibility(View.GONE);
            holder.titleText.setText(R.string.vm_app_manager_downloading_);
            holder.imageIcon.setSelected(true);
            holder.progressText.setVisibility(View.VISIBLE);
            // The download progress number is shown as text. State 9 sets the same text but keeps
            // it INVISIBLE, which still holds its layout space.
            int progress = VmMirrorAppHelper.getInstance().getDownloadVmAppProgress(appInfo);
            holder.progressText.setText(String.valueOf(progress));

        } else if (9 == appInfo.vmInstallState) { //下载中暂停
            holder.statusIcon.setVisibility(View.GONE);
            holder.titleText.setText(R.string.vm_app_manager_download_paused_);
            holder.imageIcon.setSelected(true);
            holder.progressText.setVisibility(View.INVISIBLE);
            int progress = VmMirrorAppHelper.getInstance().getDownloadVmAppProgress(appInfo);
            holder.progressText.setText(String.valueOf(progress));
        }
    }


    /**
     * Acts only on apps whose type has bit 0x4000 set; any other app returns without action.
     */
    public void installAppByMarker(@NonNull InstallAppInfo appInfo) {
        InstallAppInfoLog.log("installAppByMarker: ", appInfo, TAG);
        if ((appInfo.type & 0x4000) == 0x4000) {
            // For a white-listed package, when market download of white-list apps is unsupported
            // or the build is neutral, an information dialog is shown and the method returns
            // without opening a store.
            for (VMBridge.VmAppLimitInfo defaultWhiteInfo : VMBridge.getImpl().getVmLimitWhiteList()) {
                L.d(TAG, "whitelist app:" + defaultWhiteInfo.appName);
                if (defaultWhiteInfo.packageName.equals(appInfo.packageName)) {
                    if (!KeyConfig.sdkConfig().isSupportWhiteAppToMarket() || Config.isNeutral()) {
                        MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                        if (dialog != null) {
                            dialog.setTitle(null);
                            dialog.setContent(context.getString(R.string.down_app_name, !appInfo.appName.isEmpty() ? appInfo.appName : ""));
                            dialog.setCenterEnterText(R.string.i_know);
                            dialog.setActionListener(new StandardDialog.OnActionListener() {
                                @Override
                                public void onEnterClick() {
                                    dialog.dismiss();
                                }
                            });
                            dialog.show();
                        }
                        return;
                    }
                }
            }
            // Tries the market first and then the official web page in a browser, and shows a
            // toast for whichever route was used or for failure of both.
            if (VmMirrorAppHelper.getInstance().installByMarker(appInfo.packageName, appInfo.appName)) {
                MToast.show(getContext(),getContext().getString(R.string.vm_app_manager_download_goto_market_toast));
            }else if (VmMirrorAppHelper.getInstance().installByBrowser(appInfo.officialWeb)){
                MToast.show(getContext(),getContext().getString(R.string.vm_app_manager_download_goto_browser_toast));
            }else {
                MToast.show(getContext(),getContext().getString(R.string.vm_app_manager_download_failed));
            }
        }
    }

    /**
     * Apps with bit 0x4000 in type go to the market or browser route, and other apps are
     * downloaded directly by the helper. When market download of white-list apps is supported, the
     * market route is refused with a toast while the screen is off or locked, or while this app is
     * not started.
     */
    public static void startInstall(TwinSpaceManagerView view, InstallAppInfo appInfo) {
        if ((appInfo.type & 0x4000) == 0x4000) {
            boolean appStarted = ActivityStackManager.getInstance().isAppStarted();
            if (ScreenBrightnessUtils.isScreenOffOrLocked()&&KeyConfig.sdkConfig().isSupportWhiteAppToMarket()) {
                MToast.show(view.getContext(), String.format(view.context.getString(R.string.unlock_phone_and_open_app),
                        AppInfoUtil.getSelfAppName(view.context)));
                return;
            } else if (!appStarted && KeyConfig.sdkConfig().isSupportWhiteAppToMarket()) { //是否前台
                MToast.show(view.getContext(), String.format(view.context.getString(R.string.please_keep_app_open),
                        AppInfoUtil.getSelfAppName(view.context)));
                return;
            }
            view.installAppByMarker(appInfo);
        } else {
            L.d(TAG, "appName: " + appInfo.appName + " downloadPath: " + appInfo.downloadPath);
            VmMirrorAppHelper.getInstance().installAppByDownload(appInfo);
        }
    }


    /**
     * Registered in initData and again on reattach. Error, progress and pause events redraw the
     * affected cell, while begin and success only log.
     */
    public VMBridge.VmAppDownloadListener downloadListener = new VMBridge.VmAppDownloadListener() {

        @Override
        public void onAppDownloadError(InstallAppInfo appInfo, @NonNull Throwable e) {
            InstallAppInfoLog.log("onAppDownloadError: ", appInfo, TAG);
            updateItem(TwinSpaceManagerView.this, appInfo);
            // With no network open, the toast names the network as the cause; otherwise it shows
            // the app name with a general download error.
            if (!NetUtils.isOpenNetWork(getContext())) {
                MToast.show(R.string.stander_network_avoid);
            } else {
                MToast.show(getContext(),appInfo.appName + getResources().getString(R.string.down_load_error));
            }
        }

        @Override
        public void onAppDownloadProgress(InstallAppInfo appInfo, int progress) {
            InstallAppInfoLog.log("onAppDownloadProgress: ", appInfo, TAG);
            updateItem(TwinSpaceManagerView.this, appInfo);
        }

        @Override
        public void onAppDownloadSuccess(InstallAppInfo appInfo) {
            InstallAppInfoLog.log("onAppDownloadSuccess: ", appInfo, TAG);
        }

        @Override
        public void onAppDownloadBegin(InstallAppInfo appInfo) {
            InstallAppInfoLog.log("onAppDownloadBegin: ", appInfo, TAG);

        }

        @Override
        public void onAppDownloadPaused(InstallAppInfo appInfo, int progress) {
            InstallAppInfoLog.log("onAppDownloadPaused: ", appInfo, TAG);
            updateItem(TwinSpaceManagerView.this, appInfo);
        }


    };

    /**
     * Passes order 0 to the receiver. Both callbacks only log, so package changes on the device do
     * not alter this view.
     */
    public final InstallPackageAction installPackageListener = new InstallPackageAction() {

        @Override
        public int getInstallActionOrder() {
            return 0;
        }

        @Override
        public void onPackageAdd(AppInfo appInfo) {
            L.d(TAG, ">>" + "onPackageAdd() appInfo:" + appInfo);
        }

        @Override
        public void onPackageRemove(AppInfo appInfo) {
            L.d(TAG, ">>" + "onPackageRemove() appInfo:" + appInfo);
        }
    };

}
