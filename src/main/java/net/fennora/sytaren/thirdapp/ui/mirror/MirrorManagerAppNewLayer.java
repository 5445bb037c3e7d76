/*
 * Shows installed apps as paged, selectable tiles and turns the user's selections into add and
 * remove lists. onCreate sizes the grid, either after the first layout pass using the root's
 * measured size or straight away using the mirror size. Only then does it create the presenter and
 * ask it to load apps. The presenter answers through onLoadAppInfoList, which pages the list and
 * attaches the adapter. Each PageAppInfo carries initAdded, its state when loaded, and clickAdded,
 * which stays null until the user toggles it. The second title button and onDestroy compare these
 * two flags to build what goes to the presenter.
 */
package net.fennora.sytaren.thirdapp.ui.mirror;

import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.mirror.LayerButtonTitleView;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.adapter.ThirdAppPagerAdapter;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.MirrorManageAppNewPresenter;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;

public class MirrorManagerAppNewLayer extends MirrorManagerAppBaseNewLayer implements IManagerAppUI, ITxzController {
    public LayerButtonTitleView titleView;
    public ConstraintLayout rootLayout;
    public MirrorManageAppNewPresenter presenter;

    public List<List<PageAppInfo>> pageList = new ArrayList<>();


    @Override
    public String TAG() {
        return "MirrorManagerAppNewLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_mirror_manage_app_new;
    }


    @Override
    @NonNull
    public String getStatFriendlyName() {
        return "添加应用";
    }

    @Override
    public String[] getBizTypes() {
        return new String[0];
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        L.d(TAG(), "onCreate()");
        titleView = view.findViewById(R.id.title_view);
        rootLayout = view.findViewById(R.id.cl_root);
        titleView.setButtonVisibility(View.INVISIBLE);
        if (PXCService.getInstance(getContext()).getPXCForCar().isNiProduct()) {
            titleView.setButton2Visibility(View.INVISIBLE);
        }
        titleView.setOnButton2ClickListener(this::onAddAppButtonClick);
        // In both branches the presenter is created only after initPage has set the grid counts,
        // so convertPageList gets a nonzero page size.
        if (Config.isLHU() || getContext() instanceof BaseActivity) {
            // Wait for layout so the page grid uses the root's measured size
            rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // A global layout listener fires on every layout pass, so it is removed at
                    // once; this sizes the grid and creates the presenter exactly once.
                    rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    MirrorManagerAppNewLayer.this.initPage(rootLayout.getMeasuredWidth(), rootLayout.getMeasuredHeight());
                    presenter = new MirrorManageAppNewPresenter(MirrorManagerAppNewLayer.this, getContext());
                    presenter.loadAppInfoList();
                }
            });
        } else {
            initPage();
            presenter = new MirrorManageAppNewPresenter(this, getContext());
            presenter.loadAppInfoList();
        }
        // Apply the button theme once the title view is attached
        titleView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(@NonNull View view) {
                titleView.removeOnAttachStateChangeListener(this);
                // Posting defers the theme calls to a later turn of the view's message queue,
                // after the attach has finished.
                titleView.post(this::applyButtonTheme);
            }

            private void applyButtonTheme() {
                Theme theme = ThemeManager.get().getTheme(getContext());
                titleView.setButton2Background(theme.drawable(getContext(), net.fennora.sytaren.common.R.drawable.theme_bg_navi_button));
                titleView.setButton2TextColor(theme.color(net.fennora.sytaren.common.R.color.c_t3));
            }

            @Override
            public void onViewDetachedFromWindow(@NonNull View view) {

            }
        });
    }

    /**
     * Gathers every app that will end up added: apps added at load and left untouched (clickAdded
     * null), plus apps the user ticked (clickAdded true). An app with initAdded true and
     * clickAdded false is left out. If nothing remains, a toast is shown and nothing opens.
     * Otherwise the orientation layer opens with the list under "addedApp", and the pending
     * changes go to the presenter.
     */
    private void onAddAppButtonClick(View v) {
        // In the deferred branch the presenter does not exist until the first layout pass, so
        // clicks before then do nothing.
        if (this.presenter == null) {
            return;
        } else {
            ArrayList<AppInfo> appsToAdd = new ArrayList<>();
            for (List<PageAppInfo> list : pageList) {
                for (PageAppInfo pageAppInfo : list) {
                    if (pageAppInfo.clickAdded == null && pageAppInfo.initAdded) {
                        appsToAdd.add(pageAppInfo.app);
                    } else if (pageAppInfo.clickAdded != null && pageAppInfo.clickAdded) {
                        appsToAdd.add(pageAppInfo.app);
                    }
                }
            }
            if (appsToAdd.isEmpty()) {
                MToast.show(R.string.not_has_set_orientation_app_list);
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("addedApp", appsToAdd);
            LayerManager.get().add(new MirrorSetAppOrientationNewLayer(), bundle);
            if (presenter != null) {
                presenter.update(collectAppsToAdd(), collectAppsToRemove());
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MVWPresenter.getInstance().updatePageDomain();
        if (presenter != null) {
            presenter.onDestroy();
        }
        // The add and remove lists are built from pageList, and the update runs on the shared
        // thread pool instead of the main thread.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            if (presenter != null) {
                presenter.update(collectAppsToAdd(), collectAppsToRemove());
            }
        });
    }

    @Override
    public void onPackageAdd(@NonNull AppInfo appInfo) {

    }

    @Override
    public void onPackageRemove(@NonNull AppInfo appInfo) {

    }


    /**
     * Button visibility is posted to the title view's queue. The button stays hidden for Ni
     * products or a virtual map; otherwise it is shown only when isHasSetOrientationApp is true,
     * and is GONE when false. An empty list returns after this step, which leaves pageList and any
     * earlier adapter unchanged.
     */
    @Override
    public void onLoadAppInfoList(@NonNull List<PageAppInfo> appInfoList, @Nullable List<String> pkgList, final boolean isHasSetOrientationApp) {
        titleView.post(() -> {
            PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
            if (pxcForCar.isNiProduct() || pxcForCar.isVirtualMap()) {
                titleView.setButton2Visibility(View.INVISIBLE);
            } else {
                titleView.setButton2Visibility(isHasSetOrientationApp ? View.VISIBLE : View.GONE);
            }
        });
        if (appInfoList.isEmpty()) {
            L.w(TAG(), "onLoadAppInfoList() appInfoList empty");
            return;
        }
        // convertPageList also updates pageCount, which the indicator calls below rely on.
        this.pageList = convertPageList(appInfoList);
        viewPager.setOffscreenPageLimit(3);
        // The adapter reads the row and column counts through this callback, so it always gets the
        // layer's current values.
        viewPager.setAdapter(new ThirdAppPagerAdapter(pageList, new ThirdAppPagerAdapter.ViewCallback() {
            @Override
            public int getRowCount() {
                return MirrorManagerAppNewLayer.this.rowCount;
            }

            @Override
            public int getColCount() {
                return MirrorManagerAppNewLayer.this.colCount;
            }

            @Override
            public void onItemClick(boolean select) {

            }

            // Asks the presenter for the projected total with the pending adds and removes
            // applied. At 50 or more it shows a hint and returns true to report that the limit is
            // reached.
            @Override
            public boolean reachTotalCount() {
                if (presenter != null && presenter.getTotalSize(collectAppsToAdd(), collectAppsToRemove()) >= 50) {
                    MToast.show(R.string.app_max_add_hint);
                    return true;
                }
                return false;
            }
        }));
        vIndicator.createIndicators(pageCount, 0);
        setIndicatorVisibility(pageCount);
    }

    /**
     * Only exactly one page hides the indicator; any other count shows it.
     */
    public void setIndicatorVisibility(int pageCount) {
        if (vIndicator == null) {
            return;
        }
        if (pageCount == 1) {
            vIndicator.setVisibility(View.GONE);
        } else {
            vIndicator.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        MVWPresenter.getInstance().updatePageDomain();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
    }


    @Override
    public boolean mvwSuccess(String word, IProcessInterceptor iProcessInterceptor) {
        return false;
    }

    /**
     * Only apps that were not added at load and are now ticked count as new additions. Untouched
     * apps (clickAdded null) appear in neither this list nor the removal list.
     */
    private ArrayList<AppInfo> collectAppsToAdd() {
        ArrayList<AppInfo> appsToAdd = new ArrayList<>();
        for (List<PageAppInfo> list : pageList) {
            for (PageAppInfo pageAppInfo : list) {
                if (!pageAppInfo.initAdded && pageAppInfo.clickAdded != null && pageAppInfo.clickAdded) {
                    appsToAdd.add(pageAppInfo.app);
                }
            }
        }
        return appsToAdd;
    }

    /**
     * Only apps that were added at load and are now unticked count as removals; for example,
     * initAdded true with clickAdded false lands here.
     */
    private ArrayList<AppInfo> collectAppsToRemove() {
        ArrayList<AppInfo> appsToRemove = new ArrayList<>();
        for (List<PageAppInfo> list : pageList) {
            for (PageAppInfo pageAppInfo : list) {
                if (pageAppInfo.initAdded && pageAppInfo.clickAdded != null && !pageAppInfo.clickAdded) {
                    appsToRemove.add(pageAppInfo.app);
                }
            }
        }
        return appsToRemove;
    }
}
