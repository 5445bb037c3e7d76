/*
 * Builds the launcher's page container in one of two layouts: a two-page pager, with the custom
 * home page at index 0 and the card grid at index 1, or the card view alone filling the container.
 * show() picks the layout from the polymerize flag, and setViewPageMode() builds the pager for a
 * given mode. Lifecycle calls, PXC state and playback events go either to the page the pager is
 * showing or straight to the card view. customHome and viewPager are rebuilt on every layout
 * change, while homeCardView is created once and reused until onDestroy.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.mirror.custom.AbstractCustomHome;
import net.fennora.sytaren.mirror.custom.CustomScreenSmallMapWideLand;
import net.fennora.sytaren.mirror.vm.MirrorVmHomeCardView;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.LauncherUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.custom.home.CustomHomeSdk;

public class PalaceGridContainerManager extends PageContainerManager{
    /**
     * Null before the first layout and after show(false); each setViewPageMode call replaces it
     * with a new instance rather than reusing the old one.
     */
    public ViewPager viewPager;
    /**
     * Page order is fixed: custom home at 0, card view at 1. onPageSelected, onResume, onPause and
     * refreshMenuIconType all rely on these positions.
     */
    public ArrayList<View> pages = new ArrayList<>();

    public AbstractCustomHome customHome;

    public AbstractHomeCardView homeCardView;

    /**
     * setViewPageMode stores 1 or 2 here; show(false) stores 0, or 3 when the context is an
     * Activity. onResume, onPause and switchPage branch on it.
     */
    public int launcherMode;

    public PalaceGridContainerManager(@NonNull FrameLayout vPageContainer) {
        super(vPageContainer);
        Log.i("PageContainerManager","初始化屏幕类型: screenType: "+ OrientationManager.get().getMirrorScreenType(getContext()));
    }

    @Override
    public void autoSwitchPolymerizeMode() {
        // Toggles between the two pager modes: a saved mode of 1 rebuilds as 2 and 2 rebuilds as
        // 1. Any other value leaves the layout untouched.
        int currentMode = LauncherUtils.getInstance().getCurrentMode(getContext());
        if (currentMode == 1) {
            setViewPageMode(2);
        }else if (currentMode == 2){
            setViewPageMode(1);
        }
    }

    @Override
    public int getPageIndex() {
        // 显示车机首页,默认显示一级首页
        if (viewPager != null && viewPager.getCurrentItem() == 0) {
            // -1 means the custom home page is on screen rather than a card page.
            return -1;
        }
        if (homeCardView != null)
            return homeCardView.getCurrentItem();
        // -100 is returned only when the pager is not on page 0 and there is no card view.
        return -100;
    }

    @Override
    public int getPageSize() {
        // 因为自定义首页 位于一级首页 所以计算一页
        int selfPageSize = viewPager != null && viewPager.getCurrentItem() == 0 ? 1 : 0;
        if (homeCardView != null)
            return homeCardView.getPageSize() + selfPageSize;
        return selfPageSize;
    }

    @Override
    public void setViewPageMode(int mode) {
        // Pauses and then destroys the old custom home before a new one replaces it in pages.
        if(customHome != null){
            customHome.onPause();
            customHome.onDestroy();
            customHome = null;
        }

        if (viewPager != null){
            viewPager = null;
        }

        pages.clear();
        vPageContainer.removeAllViews();
        launcherMode = mode;
        // The mode is saved before the pages are built, so getCurrentMode reports the new mode
        // from here on.
        LauncherUtils.getInstance().saveLauncherMode(getContext(),mode);
        viewPager = new ViewPager(mContext);
        if (mode == 1) {
            // Mode 1 uses the SDK-created "custom_wide_land_list" layout, cast to
            // AbstractCustomHome; every other mode uses CustomScreenSmallMapWideLand.
            customHome = (AbstractCustomHome) CustomHomeSdk.INSTANCE.createLayout(getContext(), "custom_wide_land_list");
        } else {
            customHome = new CustomScreenSmallMapWideLand(getContext());
        }
        // The card view survives rebuilds. An existing MirrorPalaceGridView is only reset to its
        // start page, and a card view of another type is reused as is.
        if (homeCardView == null) {
            homeCardView = new MirrorPalaceGridView(getContext());
            ((MirrorPalaceGridView) homeCardView).setOnPalaceGridClickListener(mPalaceGridClickListener);
        }
        else if (homeCardView instanceof MirrorPalaceGridView){
            ((MirrorPalaceGridView) homeCardView).setToStarPage();
        }
        pages.add(customHome);
        pages.add(homeCardView);
        vPageContainer.addView(viewPager);
        viewPager.setUserInputEnabled(true);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(new MainPageWidgetAdapter(pages));
        viewPager.setHorizontalMinPageOffset(0.01f);
        viewPager.setOverScrollMode(ViewPager.OVER_SCROLL_NEVER);
        // Deferred with post so the no-paging rect is read from customHome on a later pass. The
        // null check covers the case where customHome is torn down before the runnable runs.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if(customHome != null) {
                    L.d("PageContainerManager","setViewPageMode setHorizontalNoPagingORect"+ customHome.getHorizontalNoPagingRect().getCenterY());
                    viewPager.setHorizontalNoPagingORect(customHome.getHorizontalNoPagingRect());
                }
            }
        });
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            L.d("PageContainerManager","onPageSelected() position:"+ position + ",  vCardView:" + homeCardView);
            // Position 0 shows the custom home and hides the cards, and position 1 does the
            // reverse. Any other position returns early, so the menu icon is not refreshed.
            switch (position) {
                case 0:
                    if(customHome != null){
                        customHome.onDisplay();
                    }
                    if(homeCardView != null) {
                        homeCardView.onHidden();
                    }
                    break;
                case 1:
                    if(homeCardView != null) {
                        homeCardView.onDisplay();
                    }

                    if(customHome != null){
                        customHome.onHidden();
                    }
                    break;
                default:
                    return;
            }
            refreshMenuIconType(false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    @Override
    public void onReceivePxcState(int state){
        super.onReceivePxcState(state);
        if(homeCardView != null){
            homeCardView.onReceivePxcState(state);
        }
    }

    @Override
    public void refreshQQMusicCard() {
        if(homeCardView != null){
            homeCardView.refreshQQMusicCard();
        }
    }

    @Override
    public void onPlayImStart(String text) {
        if(homeCardView != null){
            homeCardView.onPlayImStart(text);
        }
    }

    @Override
    public void onPlayImEnd() {
        if(homeCardView != null){
            homeCardView.onPlayImEnd();
        }
    }

    @Override
    public void onPlayImPause() {
        if(homeCardView != null){
            homeCardView.onPlayImPause();
        }
    }

    @Override
    public void refreshMenuIconType(boolean polymerize) {
        // Does nothing when no listener is set or the single-card layout is active.
        if (mChangedListener == null || viewPager == null) {
            return;
        }

        int currentItem = viewPager.getCurrentItem();
        // Item 0 sends type 3 and item 1 sends type 4; polymerize=true swaps them. For example,
        // item 1 with polymerize=true sends 3.
        switch (currentItem) {
            case 0:
                mChangedListener.onMenuIconTypeChanged(polymerize ? 4 : 3);
                break;
            case 1:
                mChangedListener.onMenuIconTypeChanged(polymerize ? 3 : 4);
                break;
        }
    }

    @Override
    public void onResume() {
        L.d("PageContainerManager","onResume");
        // Mode 3 or no pager shows only the card view. Other modes forward to whichever pager page is current.
        if (launcherMode == 3 || viewPager == null) {
            if(homeCardView != null) {
                homeCardView.onResume();
            }
        } else {
            try {
                int currentItem = viewPager.getCurrentItem();
                switch (currentItem) {
                    case 0:
                        if(customHome != null){
                            customHome.onResume();
                        }
                        break;
                    case 1:
                        if(homeCardView != null) {
                            homeCardView.onResume();
                        }
                        break;
                }
            } catch (Exception e) {
                L.e("PageContainerManager", e);
            }
        }

        // The custom home's no-paging rect is posted to the pager again only when the pager's
        // paging-out rect has a centre X of 0.
        if(customHome != null && viewPager != null && viewPager.getPagingOutRect().getCenterX() == 0){
            viewPager.post(new Runnable() {
                @Override
                public void run() {
                    if(customHome != null) {
                        L.d("PageContainerManager","onResume setHorizontalNoPagingORect"+ customHome.getHorizontalNoPagingRect().getCenterY());
                        viewPager.setHorizontalNoPagingORect(customHome.getHorizontalNoPagingRect());
                    }
                }
            });
        }
    }

    @Override
    public void onPause() {
        L.d("PageContainerManager","onPause");
        // Routes pause the same way onResume routes resume.
        if (launcherMode == 3 || viewPager == null) {
            if(homeCardView != null) {
                homeCardView.onPause();
            }
        } else {
            try {
                if (viewPager != null) {
                    int currentItem = viewPager.getCurrentItem();
                    switch (currentItem) {
                        case 0:
                            if(customHome != null) {
                                customHome.onPause();
                            }
                            break;
                        case 1:
                            if(homeCardView != null) {
                                homeCardView.onPause();
                            }
                            break;
                    }
                }
            } catch (Exception e) {
                L.e("PageContainerManager", e);
            }
        }
    }

    @Override
    public void show(boolean showPolymerize){
        L.d("PageContainerManager","show() -> showPolymerize: "+showPolymerize + ", this.showPolymerize: "+ this.showPolymerize);
        // A repeat call with the same flag returns at once. On the first call the flag is still
        // null, so the call always goes past this check.
        if (this.showPolymerize != null && this.showPolymerize.get() == showPolymerize) {
            return;
        }
        // Returns before the flag is stored, so with motoHome support the recorded flag never
        // changes.
        if (KeyConfig.get().supportMotoHome()) {
            L.d("PageContainerManager","skip show() Polymerize when motoHome: ");
            return;
        }
        if (this.showPolymerize == null) {
            this.showPolymerize = new AtomicBoolean(showPolymerize);
        } else {
            this.showPolymerize.set(showPolymerize);
        }
        // Same teardown as setViewPageMode, run before the flag decides which layout to build.
        if(customHome != null){
            customHome.onPause();
            customHome.onDestroy();
            customHome = null;
        }

        if (viewPager != null){
            viewPager = null;
        }

        pages.clear();
        vPageContainer.removeAllViews();

        // In mirror-only configuration the container stays empty, but the new flag has already
        // been recorded.
        if(Config.isOnlySupportMirror()) {
            L.w("PageContainerManager","show() -> isOnlySupportMirror, not show Main Page!");
            return;
        }
        // 开启车机首页, 显示车机首页
        if (showPolymerize) {
            L.d("PageContainerManager","show:车机横屏 ");
            // The mode comes from the custom-made config. setViewPageMode repeats the teardown on
            // the already empty container.
            setViewPageMode(CustomMadeManager.config().getHomePageMode(getContext()));
        } else {
            L.d("PageContainerManager","show: 不显示聚合首页 ");
            // 关闭车机首页
            launcherMode = 0;
            
            if (getContext() instanceof Activity) {
                launcherMode = 3;
            }

            if (homeCardView == null) {
                // The card view type is chosen only when none exists yet, so an existing view is
                // kept whichever type Config now asks for.
                if (Config.supportVmGongGePage()) {
                    homeCardView = new MirrorVmHomeCardView(mContext);
                } else {
                    MirrorPalaceGridView mirrorPalaceGridView = new MirrorPalaceGridView(mContext);
                    homeCardView = mirrorPalaceGridView;
                    mirrorPalaceGridView.setOnPalaceGridClickListener(mPalaceGridClickListener);
                }
            }
            vPageContainer.addView(homeCardView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onDestroy() {
        // viewPager and pages are left alone here. The next show or setViewPageMode builds a fresh
        // card view because homeCardView is now null.
        if(customHome != null){
            customHome.onDestroy();
            customHome = null;
        }

        if(homeCardView != null){
            homeCardView.onDestroy();
            homeCardView = null;
        }
    }

    @Override
    public void setVisibility(int visibility){
        vPageContainer.setVisibility(visibility);
    }

    @Override
    public void onPXCConnectStateChange(boolean isOn) {
        if(homeCardView != null){
            homeCardView.onPXCConnectStateChange(isOn);
        }
    }

    @Override
    public void refreshContainerMargin(boolean isFull) {
        // Top margin is 6 dp when full and 12 dp otherwise.
        int topMargin = ScreenUtils.dp2px(isFull ? mContext : mContext, isFull ? 6 : 12);
        ViewGroup.MarginLayoutParams vg = (ViewGroup.MarginLayoutParams) vPageContainer.getLayoutParams();
        vg.topMargin = topMargin;
        vPageContainer.setLayoutParams(vg);
    }

    @Override
    public void switchPage() {
        // Only pager modes 1 and 2 switch pages. The call flips between item 0 and item 1 with
        // animation.
        if( launcherMode == 3 ||
                launcherMode != 1 && launcherMode != 2
        ){
            return;
        }

        if(viewPager.getCurrentItem() == 0) {
            viewPager.setCurrentItem(1, true);
        }else{
            viewPager.setCurrentItem(0, true);
        }
    }

    public void refreshHomeWidgetViews(){
        if(customHome != null){
            // The null check runs again inside the posted task because customHome may be destroyed
            // before the task runs.
            customHome.post(()->{ if (customHome != null) customHome.refreshWidgetViews(); });
        }
    }

    public void registerLauncherChangeListener(){
        // Each mode change rebuilds the whole pager through setViewPageMode.
        LauncherUtils.getInstance().addLauncherModeChangeListener(new LauncherUtils.LauncherModeChangeListener() {
            @Override
            public void onChange(int mode) {
                setViewPageMode(mode);
            }
        });
    }

    public void unRegisterLauncherChangeListener(){
        LauncherUtils.getInstance().removeLauncherModeChangeListener();
    }
}
