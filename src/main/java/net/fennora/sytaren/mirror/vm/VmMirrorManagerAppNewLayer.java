/*
 * Shows the virtual machine's apps as cards in a paged grid, with a back button, a page indicator
 * and a loading view. After the pager has been laid out, initPager works out rows, columns and the
 * card aspect ratio, registers listeners with VmMirrorAppHelper and loads the first app list. Each
 * later list change (power-on, install or uninstall status 2, download progress, pause or error)
 * rebuilds every card and swaps the new set into cardList on the main thread, then notifies the
 * adapter. Card buttons act through cardCallback on the helper. onResume and onPause report page
 * visibility to VMBridge, and onDestroy unregisters both listeners.
 */
package net.fennora.sytaren.mirror.vm;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.StringBuilderMixed;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.InstallAppInfoLog;
import net.fennora.sytaren.layer.VirtualMachineLayer;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.view.MirrorLoadingView;
import net.fennora.sytaren.view.PagerIndicatorView;
import net.fennora.sytaren.view.vm.VmHomeGridViewPager;

public class VmMirrorManagerAppNewLayer extends VmBaseLayer {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Backing data for MirrorAdapter and for theme updates; updateAppList replaces its whole
     * contents and never edits single entries.
     */
    public final ArrayList<IMirrorCard> cardList = new ArrayList<>();

    public ImageView backButton;
    public TextView titleView;
    public VmHomeGridViewPager pager;
    public PagerIndicatorView indicator;
    public MirrorLoadingView loadingView;
    public MirrorAdapter adapter;

    @Override
    public String TAG() {
        return "VmMirrorManagerAppNewLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_vm_mirror_manage_app_new;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        ConstraintLayout rootView = view.findViewById(R.id.cl_root);
        backButton = view.findViewById(R.id.iv_back);
        titleView = view.findViewById(R.id.tv_title);
        pager = view.findViewById(R.id.view_pager);
        indicator = view.findViewById(R.id.indicator_view);
        loadingView = view.findViewById(R.id.loading_view);
        if (indicator != null) {
            indicator.setOnSelectedIndexChanged(this::onIndicatorChanged);
        }
        // Posted so that it runs after layout, because initPager divides the pager's width and
        // height to size the grid cells.
        pager.post(new Runnable() {
            @Override
            public void run() {
                initPager();
            }
        });
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    /**
     * Indicator taps move the pager; the page listener set in initPager moves the indicator the
     * other way.
     */
    private void onIndicatorChanged(int index) {
        pager.setCurrentItem(index);
    }

    private void initPager() {
        adapter = new MirrorAdapter();
        pager.setOnLayoutChangedListener(this::onLayoutChanged);
        // ui is the row count and c the column count, as the log line shows: an Activity context
        // gets 5x1, a landscape mirror gets calculateHomeCardGrid's result, and anything else gets
        // 4x1.
        int ui, c;
        if (getContext() instanceof Activity) {
            ui = 5;
            c = 1;
        } else if (OrientationManager.get().isMirrorLand()) {
            Point gridPoint = calculateHomeCardGrid(pager.getWidth(), pager.getHeight());
            ui = gridPoint.y;
            c = gridPoint.x;
        } else {
            ui = 4;
            c = 1;
        }
        DebugLogIntPair.log("initPager: rows=", ui, " ,columns=", c, TAG());
        // Example: in a landscape mirror with a 1200x600 pager, the ratio is 2.0, giving 2 rows
        // and 2 columns, so each cell is 600x300 and setRatio receives 2.0.
        int gridWidth = (int) (pager.getWidth() * 1.0 / c);
        int gridHeight = (int) (pager.getHeight() * 1.0 / ui);
        float mRatio = gridWidth * 1.0F / gridHeight;
        VmMirrorAppManagerCard.setRatio(mRatio);
        int orientation;
        // Portrait passes orientation 1 to setParams and hides the indicator; any other
        // orientation passes 0 and shows it.
        if (OrientationManager.get().isPort(getContext())) {
            orientation = 1;
            indicator.setVisibility(View.GONE);
        } else {
            orientation = 0;
            indicator.setVisibility(View.VISIBLE);
        }
        DebugLogBuilderInt.log(StringBuilderMixed.buildMixed("initPager: rows=", ui, " ,columns=", c, " ,orientation="), orientation, TAG());
        pager.setParams(c, ui, orientation);
        // The loading view stays visible until a non-empty list arrives, because updateAppList
        // returns early on an empty list. Listeners are registered before the first fetch.
        synchronized (cardList) {
            loadingView.setVisibility(View.VISIBLE);
            VmMirrorAppHelper.getInstance().registerDownloadVmAppListener(appDownloadListener);
            VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(appListStatusCallback);
            updateAppList(VmMirrorAppHelper.getInstance().getVmAppList());
        }
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(new VmHomeGridViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                if (indicator != null) {
                    // The indicator follows the selected page after a 50 ms delay rather than at
                    // once.
                    indicator.postDelayed(() -> indicator.onPageSelected(position), 50);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * The indicator is rebuilt only when there is more than one page and a non-negative current
     * item; otherwise it keeps its previous state.
     */
    private void onLayoutChanged(int pageCount, int currentItem) {
        DebugLogIntPair.log("initPager: onLayoutChanged() pageCount:", pageCount, " currentItem:", currentItem, VmMirrorManagerAppNewLayer.this.TAG());
        if (indicator != null) {
            indicator.post(() -> {
                if (pageCount > 1 && currentItem >= 0) {
                    indicator.createIndicators(pageCount, currentItem);
                }
            });
        }
    }

    /**
     * Returns x as the column count and y as the row count, chosen from the ratio of the longer
     * side to the shorter side; equal sides count as not landscape.
     */
    public Point calculateHomeCardGrid(int width, int height) {
        int max = Math.max(width, height);
        int min = Math.min(width, height);
        boolean land = width > height;
        float ratio = max * 1.0F / min;
        Point ret = new Point();
        // Example: 1920x720 gives a ratio of about 2.67, so 2 rows and 3 columns; 1280x1000 gives
        // 1.28, so 3 rows and 2 columns.
        if (land) {
            if (ratio >= 2.2F) {
                ret.y = 2;
                ret.x = 3;
            } else if (ratio > 1.3F) {
                ret.y = 2;
                ret.x = 2;
            } else {
                ret.y = 3;
                ret.x = 2;
            }
        } else {
            // Example: 600x900 gives 1.5, so 5 rows and 1 column; 1000x1150 gives 1.15, so 4 rows;
            // a square gives 1.0, so 3 rows.
            if (ratio >= 1.3F) {
                ret.y = 5;
                ret.x = 1;
            } else if (ratio > 1.1) {
                ret.y = 4;
                ret.x = 1;
            } else {
                ret.y = 3;
                ret.x = 1;
            }
        }
        L.d(TAG(), StringBuilderMixed.buildMixed("calculateHomeCardGrid: width=", width, " ,height=", height, " ,land=").append(land).append(" ,ret=").append(ret).toString());
        return ret;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops the helper from calling updateAppList on this layer after it is
        // destroyed.
        VmMirrorAppHelper.getInstance().unRegisterDownloadVmAppListener(appDownloadListener);
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(appListStatusCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        // If the layer on top is a VirtualMachineLayer, the pause comes from opening the VM
        // screen, so the inner-page status is left as shown.
        if (LayerManager.get().getTop() instanceof VirtualMachineLayer) {
            L.d(TAG(), "onPause: is to VirtualMachineLayer, don't change PageStatus");
            return;
        }
        VMBridge.onShowVmInnerPage(false);
        VMBridge.getImpl().sendPageStatus(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        VMBridge.onShowVmInnerPage(true);
        VMBridge.getImpl().sendPageStatus(true);
    }

    /**
     * Reapplies the themed back icon and title colour, then passes the theme to the indicator and
     * to each non-null card under the cardList lock.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        backButton.setImageResource(R.drawable.theme_ivi_common_title_ic_back);
        titleView.setTextColor(getResources().getColor(R.color.c_t1));
        if (indicator != null) {
            indicator.onThemeChanged(theme, true);
        }
        synchronized (cardList) {
            if (cardList.size() > 0) {
                for (IMirrorCard card : cardList) {
                    if (card != null) {
                        card.onThemeChanged(theme);
                    }
                }
            }
        }
    }

    /**
     * Builds a new card for every entry on the calling thread, which may be a helper callback
     * thread, then swaps the cards in and hides the loading view on the main thread. An empty list
     * keeps the current cards and the loading view.
     */
    private void updateAppList(List<VMBridge.InstallAppInfo> installAppInfoList) {
        L.d(TAG(), "onUpdateAppList: " + installAppInfoList.size());
        if (installAppInfoList.size() <= 0) {
            return;
        }
        List<IMirrorCard> tempCardList = new ArrayList<>();
        for (VMBridge.InstallAppInfo info : installAppInfoList) {
            VmMirrorAppManagerCard card = new VmMirrorAppManagerCard(getContext());
            card.setAppInfo(info, cardCallback);
            tempCardList.add(card);
        }
        L.d(TAG(), "onUpdateAppList, tempCardList.size(): " + tempCardList.size());

        CBThreadPoolExecutor.runOnMainThread(() -> {
            loadingView.setVisibility(View.GONE);
            cardList.clear();
            cardList.addAll(tempCardList);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Serves the stored card views directly, ignoring convertView, and uses the position as the
     * item id.
     */
    public class MirrorAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return cardList.size();
        }

        @Override
        public Object getItem(int position) {
            return cardList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The cast relies on each card being a View; cardList is filled only with
            // VmMirrorAppManagerCard instances from updateAppList. The card is added to the parent
            // here before it is returned.
            View view = (View) cardList.get(position);
            parent.addView(view);
            return view;
        }
    }

    /**
     * Routes each card button to VmMirrorAppHelper, identifying the app by its package name for
     * install and uninstall, and by the whole info object for download and pause.
     */
    public VmMirrorAppManagerCard.ICallback cardCallback = new VmMirrorAppManagerCard.ICallback() {

        @Override
        public void downloadApp(@NonNull VMBridge.InstallAppInfo info) {
            // When bit 0x4000 (16384) of type is set, the app goes through the market path;
            // otherwise the helper downloads it directly.
            if ((info.type & 0x4000) == 16384) {
                installAppByMarker(info);
            } else {
                VmMirrorAppHelper.getInstance().installAppByDownload(info);
            }
        }

        @Override
        public void installApk(@NonNull VMBridge.InstallAppInfo info) {
            VmMirrorAppHelper.getInstance().installApk(info.packageName);
        }

        @Override
        public void pauseDownloadApp(@NonNull VMBridge.InstallAppInfo info) {
            VmMirrorAppHelper.getInstance().pauseDownloadVmApp(info);
        }

        @Override
        public void unInstallApk(@NonNull VMBridge.InstallAppInfo info) {
            VmMirrorAppHelper.getInstance().unInstallApk(info.packageName);
        }
    };

    /**
     * Checks the same 0x4000 bit again, so a direct call with the bit clear does nothing. Shows a
     * toast with the app name before starting the market install.
     */
    public void installAppByMarker(@NonNull VMBridge.InstallAppInfo info) {
        InstallAppInfoLog.log("installAppByMarker: ", info, TAG());
        if ((info.type & 0x4000) == 16384) {
            MToast.show(getContext(), getContext().getString(R.string.vm_app_manager_download_tips) + info.appName);
            // fall back to the official web page when no app market can handle it
            if (!VmMirrorAppHelper.getInstance().installByMarker(info.packageName, info.appName)) {
                VmMirrorAppHelper.getInstance().installByBrowser(info.officialWeb);
            }
        }
    }

    /**
     * Rebuilds the cards on power-on and on successful list changes; power-off does nothing, and
     * channel data is only logged after the default handling.
     */
    public final VmAppListStatusCallback appListStatusCallback = new VmAppListStatusCallback() {
        @Override
        public void onVmPowerOn(List<VMBridge.InstallAppInfo> appList) {
            L.d(TAG(), "onVmPowerOn: appList.size()=" + appList.size());
            updateAppList(appList);
        }

        @Override
        public void onVmPowerOff(List<VMBridge.InstallAppInfo> appList) {

        }

        @Override
        public void onReceiveChannel(List<VMBridge.InstallAppInfo> appList) {
            super.onReceiveChannel(appList);
            for (VMBridge.InstallAppInfo info : appList) {
                DebugLogBuilderInt.log(new StringBuilder().append(info.appName).append(" "), info.vmInstallState, ">>><<<onReceiveChannel:");
            }
        }

        // appStatus 2: the list changed, 3: the operation failed
        @Override
        public void onInstallAppStatusChanged(List<VMBridge.InstallAppInfo> appList, VMBridge.InstallAppInfo info, int appStatus) {
            L.d(TAG() + ">>", "onInstallAppStatusChanged: >>>>>>>>>>>>>" + appStatus + " ," + info);
            // Any other status is only logged. Status 3 shows a toast with the app name plus the
            // failure text.
            if (appStatus == 3) {
                MToast.show(getContext(), info.appName + getContext().getString(R.string.vm_app_install_failed));
            } else if (appStatus == 2) {
                updateAppList(appList);
            }
        }

        @Override
        public void onUnInstallAppStatusChanged(List<VMBridge.InstallAppInfo> appList, VMBridge.InstallAppInfo info, int appStatus) {
            L.d(TAG() + ">>", "onInstallAppStatusChanged: >>>>>>>>>>>>>" + appStatus + " ," + info);
            if (appStatus == 3) {
                MToast.show(getContext(), info.appName + getContext().getString(R.string.vm_app_uninstall_failed));
            } else if (appStatus == 2) {
                updateAppList(appList);
            }
        }

    };

    /**
     * Progress, pause and error each fetch the full list from the helper again and rebuild every
     * card; begin and success only log.
     */
    public VMBridge.VmAppDownloadListener appDownloadListener = new VMBridge.VmAppDownloadListener() {

        @Override
        public void onAppDownloadProgress(VMBridge.InstallAppInfo info, int state) {
            InstallAppInfoLog.log("onAppDownloadProgress: >>>", info, TAG() + ">>");
            updateAppList(VmMirrorAppHelper.getInstance().getVmAppList());
        }

        @Override
        public void onAppDownloadBegin(VMBridge.InstallAppInfo info) {
            InstallAppInfoLog.log("onAppDownloadBegin: >>>", info, TAG() + ">>");
        }

        @Override
        public void onAppDownloadError(VMBridge.InstallAppInfo info, @NonNull Throwable error) {
            InstallAppInfoLog.log("onAppDownloadError: ", info, TAG() + ">>");
            updateAppList(VmMirrorAppHelper.getInstance().getVmAppList());
            // The error text comes from a resource class in another package, not from this layer's
            // R.
            MToast.show(getContext(), info.appName + getResources().getString(net.fennora.sytaren.ec.R.string.down_load_error));
        }

        @Override
        public void onAppDownloadPaused(VMBridge.InstallAppInfo info, int errorCode) {
            InstallAppInfoLog.log("onAppDownloadPaused: ", info, TAG() + ">>");
            updateAppList(VmMirrorAppHelper.getInstance().getVmAppList());
        }

        @Override
        public void onAppDownloadSuccess(VMBridge.InstallAppInfo info) {
            InstallAppInfoLog.log("onAppDownloadSuccess: ", info, TAG() + ">>");
        }
    };
}
