/*
 * Builds a home-screen card that lays out twin-space (VM) app tiles in a paged grid, followed by a
 * "more" tile, with a page indicator underneath. The constructor wires the pager, then the
 * indicator, then fills the grid; the grid holder is shared by every later step. App tiles use the
 * id "<packageName>-twin" and are always placed relative to the "twinSpace_more" tile, so that
 * tile has to exist before any app tile can be added. After the first fill, the VM list callback
 * and the download listener move, add, update or remove tiles as install and download events
 * arrive. onDestroy unregisters both of them and releases the holder.
 */
package net.fennora.sytaren.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.mirror.LayerTextTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.InstallAppInfoLog;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.ec.twinspace.TwinSpaceMoreAppUtils;
import net.fennora.sytaren.mirror.AbstractHomeCardView;
import net.fennora.sytaren.mirror.PalaceGridItemTwinSpaceApp;
import net.fennora.sytaren.mirror.PalaceGridItemTwinSpaceMore;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PalaceGridSizeUtil;
import net.fennora.custom.home.palace_grid.OnPageChangeAdapter;
import net.fennora.custom.home.palace_grid.OnPalaceGridClickListener;
import net.fennora.custom.home.palace_grid.PalaceGrid;
import net.fennora.custom.home.palace_grid.PalaceGridHolder;
import net.fennora.custom.home.palace_grid.PalaceGridLayout;

public class TwinSpacePalaceGridView extends AbstractHomeCardView implements OnThemeChangedListener {

    /**
     * Tag used for log output and as the page name passed to MobclickAgent.
     */
    public static final String TAG = "TwinSpacePalaceGridView";

    public ViewGroup rootView;
    public PalaceGridIndicatorView indicatorView;
    public PalaceGridHolder palaceGridHolder;

    /**
     * Tracks whether the card is on screen, so onDisplay and onHidden each report a page start or
     * end only once per change.
     */
    public boolean displayed = false;

    public TwinSpacePalaceGridView(@NonNull Context context) {
        this(context, null);
    }

    public TwinSpacePalaceGridView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinSpacePalaceGridView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inflated layout has to contain cl_root, title_view and view_pager, since they are
        // looked up right after it; indicator_view is optional.
        View.inflate(context, R.layout.view_twin_space_palace_grid, this);
        rootView = findViewById(R.id.cl_root);
        LayerTextTitleView titleView = findViewById(R.id.title_view);
        int strId = ChannelUtil.isJSBD28Channel() ? R.string.vm_home_jsbd28 : R.string.vm_home;
        final String title = getResources().getString(strId);
        titleView.setTitle(title);
        // initPager has to run first because it assigns palaceGridHolder, which initGrids and the
        // indicator's selection callback both use.
        initPager();
        bindIndicatorView();
        initGrids();
    }


    private void initGrids() {
        List<PalaceGrid> gridList = new ArrayList<>();
        // A host context that is not an Activity counts as off-phone; on a phone, VM tiles show
        // only if isAllowUseVmPhoneOnly is true.
        boolean onPhone = getContext() instanceof Activity;
        // This is the same gate that addVmAppGrids checks in negated form, so the "more" tile and
        // the app tiles appear or stay hidden together.
        if ((!onPhone || VMBridge.getImpl().isAllowUseVmPhoneOnly()) && VMBridge.getImpl().supportVM()) {
            PalaceGrid addGrid = new PalaceGrid("twinSpace_more", AppCommonUtils.getMoreAppTitle(), R.drawable.theme_ivi_home_ic_add, PalaceGridItemTwinSpaceMore.class);
            gridList.add(addGrid);
        }
        palaceGridHolder.addPalaceGridList(gridList);
        // Must run after the "more" tile is added, because app tiles are inserted at its position.
        addVmAppGrids();
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }


    /**
     * Rebuilds the tiles for the current VM app list and places them just before "more". Example:
     * with "more" at index 0 and two apps, the apps go to 0 and 1 and "more" ends up at 2.
     */
    private void addVmAppGrids() {
        boolean onPhone = getContext() instanceof Activity;
        boolean supportVM = VMBridge.getImpl().supportVM();
        DebugLogBoolPair.log("onPhone:", onPhone, ",supportVM=", supportVM, TAG);
        // Returns without adding tiles or registering any callbacks when VM use is not allowed
        // here.
        if ((onPhone && !VMBridge.getImpl().isAllowUseVmPhoneOnly()) || !supportVM) {
            return;
        }
        final List<VMBridge.InstallAppInfo> vmAppList = TwinSpaceMoreAppUtils.getVmMainAppList();
        List<PalaceGrid> vmAppGrids = new ArrayList<>();
        for (VMBridge.InstallAppInfo vmApp : vmAppList) {
            final String packageName = vmApp.packageName;
            final String appName = vmApp.appName;
            // Removes any tile already present for this package, so that calling this again from
            // refreshVmList does not create duplicate ids.
            palaceGridHolder.removePalaceGrid(packageName + "-twin");
            PalaceGrid item = new PalaceGrid(packageName + "-twin", appName, PalaceGridItemTwinSpaceApp.class);
            item.setObject(vmApp);
            vmAppGrids.add(item);
        }
        final int insertPosition = palaceGridHolder.findPositionWithPalaceGrid("twinSpace_more");
        // If "more" is missing, the method returns before the list callback and download listener
        // are registered, so no later events will update this card.
        if (insertPosition < 0) {
            L.w(TAG, "twin manager app icon does not found, Cannot add twinSpace app icon");
            return;
        }
        palaceGridHolder.addPalaceGridList(insertPosition, vmAppGrids);
        // Registration happens on each successful pass, including refreshes started from the
        // callback itself.
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(vmAppListStatusCallback);
        VmMirrorAppHelper.getInstance().registerDownloadVmAppListener(vmAppDownloadListener);
        L.d(TAG, "refreshVmList: size:" + vmAppGrids.size());
    }

    @Override
    public void onPause() {
        L.d(TAG, "onPause()");
        MobclickAgent.onPageEnd(TAG);
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume()");
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void resetPosition() {
        // Moves back to the first page only when not already there, which avoids a redundant page
        // change.
        if (palaceGridHolder.getCurrentItem() != 0) {
            palaceGridHolder.setCurrentItem(0);
        }
    }

    @Override
    public void onPXCConnectStateChange(boolean connected) {

    }

    @Override
    public void onReceivePxcState(int state) {

    }

    @Override
    public void onPlayImStart(String url) {

    }

    @Override
    public void onPlayImPause() {

    }

    @Override
    public void onPlayImEnd() {

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The Ford channel uses the launcher background drawable, and every other channel uses the
        // horizontal one; both are resolved through the new theme.
        if (ChannelUtil.isFordChannel(getContext())) {
            rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_virhome_img_launcher_bg));
        } else {
            rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_virhome_img_horizontalbg));
        }
        if (indicatorView != null) {
            indicatorView.onThemeChanged(theme);
        }
        // Every grid item receives the same message, with what code 10960, so that each tile can
        // re-theme itself.
        Message msg = Message.obtain(null, 10960);
        palaceGridHolder.sendMessage2AllItem(msg);
    }

    @Override
    public void onDisplay() {
        if (!displayed) {
            displayed = true;
            L.d(TAG, "onDisplay()");
            MobclickAgent.onPageStart(TAG);
        }
    }

    @Override
    public void onHidden() {
        // Reports a page end only if onDisplay previously reported a start. onPause and onResume
        // report unconditionally, without checking this flag.
        if (displayed) {
            displayed = false;
            L.d(TAG, "onHidden()");
            MobclickAgent.onPageEnd(TAG);
        }
    }

    @Override
    public void onDestroy() {
        L.d(TAG, "onDestroy()");
        // Detaches every listener before release so that no VM, download or theme event can reach
        // the grid once the holder is released.
        ThemeManager.get().removeThemeChangeListener(this);
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(vmAppListStatusCallback);
        VmMirrorAppHelper.getInstance().unRegisterDownloadVmAppListener(vmAppDownloadListener);
        palaceGridHolder.setOnPageChangeListener(null);
        palaceGridHolder.setOnLayoutChangedListener(null);
        palaceGridHolder.setOnLayerActionListener(null);
        palaceGridHolder.release();
    }

    @Override
    public void setOnPalaceGridClickListener(OnPalaceGridClickListener listener) {
        palaceGridHolder.setOnPalaceGridClickListener(listener);
    }

    @Override
    public int getCurrentItem() {
        return palaceGridHolder.getCurrentItem();
    }

    @Override
    public int getPageSize() {
        return palaceGridHolder.getPageCount();
    }


    /**
     * The indicator is optional. When it is present, tapping an index there moves the grid to the
     * matching page.
     */
    private void bindIndicatorView() {
        indicatorView = findViewById(R.id.indicator_view);
        if (indicatorView != null) {
            indicatorView.setOnSelectedIndexChanged(index -> palaceGridHolder.setCurrentItem(index));
        }
    }

    private void initPager() {
        // The holder comes from the PalaceGridLayout in the inflated layout; the cast fails if
        // view_pager is some other view type.
        palaceGridHolder = ((PalaceGridLayout) findViewById(R.id.view_pager)).getHolder();
        Rect gridSize = PalaceGridSizeUtil.getPalaceGridSize(getContext());
        palaceGridHolder.setItemSize(gridSize.width(), gridSize.height());
        // Sets the minimum horizontal page offset of the holder to 0.01.
        palaceGridHolder.setHorizontalMinPageOffset(0.01f);
        palaceGridHolder.setOnLayoutChangedListener((pageCount, currentItem) -> {
            DebugLogIntPair.log("onLayoutChanged() pageCount:", pageCount, " currentItem:", currentItem, TAG);
            if (indicatorView != null) {
                // The rebuild is posted so the indicator is redrawn after the current layout pass,
                // using the page count and current item it reported.
                indicatorView.post(() -> indicatorView.createIndicators(pageCount, currentItem));
            }
        });
        palaceGridHolder.setOnPageChangeListener(new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                DebugLogInt.log("onPageSelected() position:", position, TAG);
                if (indicatorView != null) {
                    // Updating the indicator is delayed by 50 ms after a page is selected.
                    indicatorView.postDelayed(() -> indicatorView.onPageSelected(position), 50);
                }
            }
        });
    }

    /**
     * Finds the grid index where an app's tile belongs: the index of the tile for the next app in
     * the VM main list, or else the index of "more". Example: with list [A, B, C] and app A, it
     * returns the index of B-twin when that tile exists. For C, which is last, the loop stops
     * before size-1, so no successor is found and the index of "more" is used. When several list
     * entries match, the last match wins.
     */
    public int getInsertPosition(VMBridge.InstallAppInfo app) {
        final List<VMBridge.InstallAppInfo> vmAppList = TwinSpaceMoreAppUtils.getVmMainAppList();
        int result;
        VMBridge.InstallAppInfo targetApp = null;
        for (int i = 0; i < vmAppList.size() - 1; i++) {
            final VMBridge.InstallAppInfo installAppInfo = vmAppList.get(i);
            if (installAppInfo.packageName.equals(app.packageName)) {
                targetApp = vmAppList.get(i + 1);
            }
        }
        // 找不到后一个应用的图标时，插到“更多”图标的位置
        if (targetApp == null || (result = palaceGridHolder.findPositionWithPalaceGrid(targetApp.packageName + "-twin")) < 0) {
            result = palaceGridHolder.findPositionWithPalaceGrid("twinSpace_more");
        }
        L.d(TAG, "getInsertPosition: " + app.appName + ",result=" + result + ", targetApp=" + targetApp);
        return result;
    }

    /**
     * Keeps the grid in line with the VM app list. Initialisation and channel updates rebuild it,
     * and install or uninstall events change single tiles.
     */
    public final VmAppListStatusCallback vmAppListStatusCallback = new VmAppListStatusCallback() {

        @Override
        public void onVmListInited(List<VMBridge.InstallAppInfo> vmAppList) {
            super.onVmListInited(vmAppList);
            L.d(TAG, "onVmListInited: ");
            refreshVmList(TwinSpacePalaceGridView.this);
        }

        @Override
        public void onReceiveChannel(List<VMBridge.InstallAppInfo> channels) {
            super.onReceiveChannel(channels);
            L.d(TAG, "onReceiveChannel: ");
            refreshVmList(TwinSpacePalaceGridView.this);
        }

        @Override
        public void onInstallAppStatusChanged(List<VMBridge.InstallAppInfo> vmAppList, VMBridge.InstallAppInfo app, int installStatus) {
            super.onInstallAppStatusChanged(vmAppList, app, installStatus);
            L.d(TAG, "onInstallAppStatusChanged:" + app + "  installStatus=" + installStatus);
            // The switch branches on the app's own vmInstallState, not on the installStatus
            // argument.
            switch (app.vmInstallState) {
                case 1:
                case 6:
                case 2:
                    // 重新排列位置
                    final int targetPosition = getInsertPosition(app);
                    final int currentPosition = palaceGridHolder.findPositionWithPalaceGrid(app.packageName + "-twin");
                    DebugLogIntPair.log("onInstallAppStatusChanged currentPosition=", currentPosition, " , targetPosition=", targetPosition, TAG);
                    // A move is needed when the tile is missing (-1) or sits at or after the
                    // target. Example: current 5 and target 3 gives 6 > 3, so the tile moves;
                    // current 1 and target 3 gives 2 > 3 false, so it stays. A negative target
                    // never moves anything.
                    final boolean needFix = targetPosition >= 0 && (currentPosition + 1 > targetPosition || currentPosition == -1);
                    if (needFix) {
                        final String tid = app.packageName + "-twin";
                        // The old tile is removed before the new one is added, so only one tile
                        // carries this id.
                        palaceGridHolder.removePalaceGrid(tid);
                        PalaceGrid palaceGrid = new PalaceGrid(tid, app.appName, PalaceGridItemTwinSpaceApp.class);
                        palaceGrid.setObject(app);
                        palaceGridHolder.addPalaceGrid(targetPosition, palaceGrid);
                    }
                    break;
                case 5:
                case 0:
                    // States 5 and 0 on install show a failure toast with the app name and remove
                    // the tile.
                    MToast.show(getContext(), app.appName + getContext().getString(R.string.vm_app_install_failed));
                    final String tid = app.packageName + "-twin";
                    palaceGridHolder.removePalaceGrid(tid);
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onUnInstallAppStatusChanged(List<VMBridge.InstallAppInfo> vmAppList, VMBridge.InstallAppInfo app, int installStatus) {
            super.onUnInstallAppStatusChanged(vmAppList, app, installStatus);
            L.d(TAG, "onUnInstallAppStatusChanged:" + app + "  installStatus=" + installStatus);
            // On uninstall, only states 0 and 5 remove the tile; other states leave it as it is.
            switch (app.vmInstallState) {
                case 0:
                case 5:
                    final String tid = app.packageName + "-twin";
                    palaceGridHolder.removePalaceGrid(tid);
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Turns download events into grid changes: it adds a tile when a download begins and sends
     * status messages to that one tile for progress, pause and error.
     */
    public final VMBridge.VmAppDownloadListener vmAppDownloadListener = new VMBridge.VmAppDownloadListener() {

        @Override
        public void onAppDownloadBegin(VMBridge.InstallAppInfo app) {
            InstallAppInfoLog.log("onAppDownloadBegin:", app, TAG);
            final int targetPosition = getInsertPosition(app);
            // Adds a tile only when a target index exists and no tile with this id is present yet,
            // so a repeated begin event does not duplicate it.
            if (targetPosition >= 0 && palaceGridHolder.findPositionWithPalaceGrid(app.packageName + "-twin") < 0) {
                final PalaceGrid newAppGrid = new PalaceGrid(app.packageName + "-twin", app.appName, PalaceGridItemTwinSpaceApp.class);
                newAppGrid.setObject(app);
                palaceGridHolder.addPalaceGrid(targetPosition, newAppGrid);
            }
        }

        @Override
        public void onAppDownloadSuccess(VMBridge.InstallAppInfo app) {
            InstallAppInfoLog.log("onAppDownloadSuccess:", app, TAG);
        }

        @Override
        public void onAppDownloadError(VMBridge.InstallAppInfo app, Throwable throwable) {
            L.e(TAG, "onAppDownloadError:" + app + ", throwable:" + throwable);
            MToast.show(R.string.down_load_error);
            // For an app in state 5, the tile is removed. Otherwise it stays, and is sent what 4
            // for SocketException or UnknownHostException and what 3 for any other error, which is
            // the same code a pause sends.
            if (app.vmInstallState == 5) {
                palaceGridHolder.removePalaceGrid(app.packageName + "-twin");
            } else {
                Message msg = new Message();
                msg.what = (throwable instanceof SocketException || throwable instanceof UnknownHostException)
                        ? 4 : 3;
                final String tid = app.packageName + "-twin";
                palaceGridHolder.sendMessage2Item(tid, msg);
            }
        }

        @Override
        public void onAppDownloadPaused(VMBridge.InstallAppInfo app, int progress) {
            L.d(TAG, "onAppDownloadPaused:" + app.appName);
            Message msg = new Message();
            msg.what = 3;
            final String tid = app.packageName + "-twin";
            palaceGridHolder.sendMessage2Item(tid, msg);
        }

        @Override
        public void onAppDownloadProgress(VMBridge.InstallAppInfo app, int progress) {
            L.d(TAG, "onAppDownloadProgress:" + app.appName + "   progress=" + progress);
            Message msg = new Message();
            msg.what = 2;
            // Progress goes in arg1 of a what 2 message, addressed only to this app's tile.
            msg.arg1 = progress;
            final String tid = app.packageName + "-twin";
            palaceGridHolder.sendMessage2Item(tid, msg);
        }
    };


    /**
     * Static entry point that the anonymous list callback uses to rerun addVmAppGrids on the given
     * view.
     */
    public static void refreshVmList(TwinSpacePalaceGridView view) {
        view.addVmAppGrids();
    }


}
