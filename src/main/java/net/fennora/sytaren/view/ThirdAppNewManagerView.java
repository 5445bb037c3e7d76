/*
 * Shows installed apps as a paged grid where each app can be checked or unchecked, then sends the
 * resulting changes to a presenter. Once the first layout pass works out the page geometry
 * (pageInfo), the presenter loads the app list and calls back onLoadAppInfoList. That callback
 * builds allAppInfos, and notifyPage splits it into pages for a ViewPager2-style layout with a
 * matching indicator. Selection state lives in each PageAppInfo: initAdded is the stored state,
 * and a non-null clickAdded overrides it, and every collect method reads it through pages. Call
 * setTittleView before the data arrives so the load can set the submit button's visibility, and
 * the owner must call onDestroy.
 */
package net.fennora.sytaren.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.LayerButtonTitleView;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.SettingAppOrientationLayer;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.MirrorManageAppNewPresenter;
import net.fennora.sytaren.thirdapp.ui.mirror.IManagerAppUI;
import net.fennora.sytaren.thirdapp.ui.mirror.MirrorSetAppOrientationNewLayer;
import net.fennora.sytaren.utils.L;

public class ThirdAppNewManagerView extends ConstraintLayout implements IManagerAppUI, OnThemeChangedListener {

    private static final String TAG = "ThirdAppManagerView";

    /**
     * Created in the constructor with this view as its UI, so the presenter's callbacks
     * (onLoadAppInfoList and the package events) arrive on this object.
     */
    private final MirrorManageAppNewPresenter presenter;

    private LayerButtonTitleView buttonTitleView;

    /**
     * Flat list for the current load: an optional leading placeholder followed by the loaded apps;
     * cleared at the start of every load.
     */
    private final ArrayList<PageAppInfo> allAppInfos = new ArrayList<>();

    /**
     * allAppInfos cut into pages; the adapter and all the collect and mark methods read these same
     * PageAppInfo objects, so a flag changed on one is seen everywhere.
     */
    private final ArrayList<List<PageAppInfo>> pages = new ArrayList<>();

    private PageAdapter pageAdapter;

    private final ArrayList<String> landscapePackageNames = new ArrayList<>();

    /**
     * Stays null until the first global layout has computed the grid geometry; notifyPage and new
     * view holders depend on it.
     */
    private ManagerAppNewLayout.PageInfo pageInfo;

    private final ManagerAppNewLayout appLayout;

    private final PalaceGridIndicatorView indicatorView;

    private final ViewPager2.OnPageChangeCallback pageChangeCallback;

    public ThirdAppNewManagerView(@NonNull Context context) {
        this(context, null);
    }

    public ThirdAppNewManagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdAppNewManagerView(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_third_app_manager, this);
        appLayout = findViewById(R.id.manager_app_layout);
        indicatorView = findViewById(R.id.indicator_view);
        // Two-way sync: tapping the indicator moves the pager, and the page callback below moves
        // the indicator.
        indicatorView.setOnSelectedIndexChanged(appLayout::setCurrentItem);
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.onPageSelected(position);
            }
        };
        appLayout.addOnPageChangeListener(pageChangeCallback);
        presenter = new MirrorManageAppNewPresenter(this, context);

        // Page size can only be computed after the view is measured, so loading waits for the
        // first global layout.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed before any work is done, so this runs once per view.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final ManagerAppNewLayout.PageInfo newPageInfo = appLayout.calculatePageInfo();
                // References are compared and pageInfo starts as null, so any non-null result
                // triggers the single load; a null result loads nothing.
                if (newPageInfo != pageInfo) {
                    L.d(TAG, String.format("pageInfo:%s, mPageInfo:%s", newPageInfo, pageInfo));
                    pageInfo = newPageInfo;
                    presenter.loadAppInfoList();
                }
            }
        });
    }

    /**
     * The view never calls this itself, so the owner must call it to detach the page callback and
     * let the presenter release its resources.
     */
    public void onDestroy() {
        appLayout.removeOnPageChangeListener(pageChangeCallback);
        presenter.onDestroy();
    }

    @Override
    public void onLoadAppInfoList(@NonNull List<PageAppInfo> appInfoList, @Nullable List<String> landscapePackages, final boolean addPlaceholder) {
        L.d(TAG, String.format("onLoadAppInfoList2() appInfoList:%s", appInfoList.size()));
        allAppInfos.clear();
        landscapePackageNames.clear();
        if (landscapePackages != null) {
            landscapePackageNames.addAll(landscapePackages);
        }
        PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        // A placeholder is added only when all of these hold: the context is not an Activity,
        // split mirroring is unsupported, addPlaceholder is true and the device is not a DA
        // product.
        if (getContext() instanceof Activity) {
            L.e(TAG, "onLoadAppInfoList2() 手机端不显示");
        } else if (SplitMirrorManager.getInstance().supportSplitMirror()) {
            L.e(TAG, "onLoadAppInfoList2() 支持叠加镜像不显示");
        } else {
            if (addPlaceholder && !pxcForCar.isDAProduct()) {
                // Inserted at index 0 so it comes first on the first page, ahead of the loaded
                // apps.
                allAppInfos.add(0, new PageAppInfo(2));
            }
        }
        // Only apps that are in the landscape list and already initAdded get the landscape flag;
        // apps merely clicked are left alone.
        if (!landscapePackageNames.isEmpty() && !appInfoList.isEmpty()) {
            for (PageAppInfo pageAppInfo : appInfoList) {
                if (pageAppInfo != null && pageAppInfo.app != null && landscapePackageNames.contains(pageAppInfo.app.getPackage_name())) {
                    if (pageAppInfo.initAdded) {
                        pageAppInfo.app.setIs_landscape_srceen(1);
                    }
                }
            }
        }
        // The same PageAppInfo objects are appended, so the landscape flags set above are carried
        // into the pages.
        allAppInfos.addAll(appInfoList);
        PXCForCar mPxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
        if (buttonTitleView != null) {
            // Example: a DA product that is neither Ni nor a virtual map, loaded with
            // addPlaceholder false, gets GONE; a non-DA product always gets INVISIBLE.
            if (mPxcForCar.isNiProduct() || mPxcForCar.isVirtualMap() || !mPxcForCar.isDAProduct()) {
                buttonTitleView.setButton2Visibility(View.INVISIBLE);
            } else {
                buttonTitleView.setButton2Visibility(addPlaceholder? View.VISIBLE : View.GONE);
            }
        }
        // An empty load or a missing geometry skips rendering, so pages and the adapter keep their
        // previous content.
        if (pageInfo != null && !allAppInfos.isEmpty()) {
            notifyPage();
        }
    }

    /**
     * Package install events do not update the grid here.
     */
    @Override
    public void onPackageAdd(@NonNull AppInfo appInfo) {

    }

    /**
     * Package removal events do not update the grid here.
     */
    @Override
    public void onPackageRemove(@NonNull AppInfo appInfo) {

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        indicatorView.onThemeChanged(theme);
        // Setting the adapter again makes the pager lay out its pages anew, so the grids are
        // rebuilt under the new theme.
        if (pageAdapter != null) {
            appLayout.setAdapter(pageAdapter);
        }
    }

    /**
     * Styling waits until the title view is attached and is then posted to run after the current
     * frame. Button 1 is hidden, button 2 gets themed colours, and a click on button 2 submits.
     */
    public void setTittleView(LayerButtonTitleView titleView) {
        buttonTitleView = titleView;
        if (titleView != null) {
            titleView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(@NonNull View view) {
                    // Unregistering at once makes the styling apply only on the first attach.
                    titleView.removeOnAttachStateChangeListener(this);
                    titleView.post(() -> {
                        titleView.setButtonVisibility(View.GONE);
                        Theme theme = ThemeManager.get().getTheme(getContext());
                        titleView.setButton2Background(theme.drawable(getContext(), R.drawable.theme_bg_navi_button));
                        titleView.setButton2TextColor(theme.color(R.color.c_t3));
                    });
                }

                @Override
                public void onViewDetachedFromWindow(@NonNull View view) {

                }
            });
            titleView.setOnButton2ClickListener(this::submitAppChanges);
        }
    }

    private void notifyPage() {
        if (pageInfo == null) return;
        // Page count follows from the grid size; for example, 25 entries on a 4×3 grid give 3
        // pages holding 12, 12 and 1 entries.
        List<List<PageAppInfo>> pageList = appLayout.convertPageList(allAppInfos, pageInfo.colCount, pageInfo.rowCount);
        L.d(TAG, String.format("_notifyPage() pageList:%s", pageList.size()));
        pages.clear();
        pages.addAll(pageList);
        // The indicator is rebuilt with the current item read before the adapter is replaced, so
        // it reflects the page that was showing.
        indicatorView.createIndicators(pages.size(), appLayout.getCurrentItem());
        // A new adapter on every refresh stands in for notify calls, and pageAdapter is kept for
        // theme changes.
        appLayout.setAdapter(pageAdapter = new PageAdapter());
    }

    private void submitAppChanges(View view) {
        ArrayList<AppInfo> addedAppInfos = new ArrayList<>();
        for (List<PageAppInfo> pageAppInfos : pages) {
            for (PageAppInfo pageAppInfo : pageAppInfos) {
                // Shown state: a non-null clickAdded wins, otherwise initAdded decides. For
                // example, initAdded true with clickAdded false is left out, and initAdded false
                // with clickAdded true is included.
                if ((pageAppInfo.clickAdded == null && pageAppInfo.initAdded) || (pageAppInfo.clickAdded != null && pageAppInfo.clickAdded)) {
                    addedAppInfos.add(pageAppInfo.app);
                }
            }
        }
        if (!addedAppInfos.isEmpty()) {
            Bundle params = new Bundle();
            params.putParcelableArrayList("addedApp", addedAppInfos);
            // The orientation layer gets the full shown list under "addedApp", and the presenter
            // then gets only the add and remove differences.
            LayerManager.get().add(new MirrorSetAppOrientationNewLayer(), params);
            presenter.update(getAddAppInfoList(), getRemoveAppInfoList());
        } else {
            // With no app shown as added, neither the layer nor the presenter is called.
            MToast.show(R.string.not_has_set_orientation_app_list);
        }
    }

    // Apps that were not added before and have been checked
    private ArrayList<AppInfo> getAddAppInfoList() {
        ArrayList<AppInfo> addAppInfos = new ArrayList<>();
        for (List<PageAppInfo> pageAppInfos : pages) {
            for (PageAppInfo pageAppInfo : pageAppInfos) {
                // A null clickAdded means untouched, so only apps newly checked in this session
                // appear here.
                if (!pageAppInfo.initAdded && pageAppInfo.clickAdded != null && pageAppInfo.clickAdded) {
                    L.d(TAG, "getAddAppInfoList() " + pageAppInfo.app);
                    addAppInfos.add(pageAppInfo.app);
                }
            }
        }
        return addAppInfos;
    }

    // Apps that were added before and have been unchecked
    private ArrayList<AppInfo> getRemoveAppInfoList() {
        ArrayList<AppInfo> removeAppInfos = new ArrayList<>();
        for (List<PageAppInfo> pageAppInfos : pages) {
            for (PageAppInfo pageAppInfo : pageAppInfos) {
                // Needs an explicit false; apps that were added and never touched stay out of the
                // removal list.
                if (pageAppInfo.initAdded && pageAppInfo.clickAdded != null && !pageAppInfo.clickAdded) {
                    L.d(TAG, "getRemoveAppInfoList() " + pageAppInfo.app);
                    removeAppInfos.add(pageAppInfo.app);
                }
            }
        }
        return removeAppInfos;
    }

    // Marks the given apps as initially added and clears their pending click state
    private void markAddedApps(List<AppInfo> appInfos) {
        // Matching is by package name, and only the first match across all pages is updated. The
        // found flag breaks the outer loop, because the inner break exits only one level.
        for (AppInfo appInfo : appInfos) {
            boolean found = false;
            for (List<PageAppInfo> pageAppInfos : pages) {
                if (found) {
                    break;
                }
                for (PageAppInfo pageAppInfo : pageAppInfos) {
                    AppInfo app = pageAppInfo.app;
                    // TextUtils.equals accepts null names, and entries without an app are skipped.
                    if (app != null && TextUtils.equals(app.getPackage_name(), appInfo.getPackage_name())) {
                        found = true;
                        pageAppInfo.initAdded = true;
                        // Clearing clickAdded makes initAdded the shown state, so these apps drop
                        // out of both the add and the remove difference lists.
                        pageAppInfo.clickAdded = null;
                        break;
                    }
                }
            }
        }
    }

    // Apps that are currently shown as added
    private ArrayList<AppInfo> collectAddedApps() {
        ArrayList<AppInfo> addedAppInfos = new ArrayList<>();
        for (List<PageAppInfo> pageAppInfos : pages) {
            for (PageAppInfo pageAppInfo : pageAppInfos) {
                Boolean clickAdded = pageAppInfo.clickAdded;
                // Uses the same shown-state rule as submitAppChanges.
                if ((clickAdded == null && pageAppInfo.initAdded) || (clickAdded != null && clickAdded)) {
                    addedAppInfos.add(pageAppInfo.app);
                }
            }
        }
        return addedAppInfos;
    }

    // Apps that will be added once the pending clicks are applied
    private ArrayList<AppInfo> collectPendingApps() {
        ArrayList<AppInfo> pendingAppInfos = new ArrayList<>();
        for (List<PageAppInfo> pageAppInfos : pages) {
            for (PageAppInfo pageAppInfo : pageAppInfos) {
                // Example: initAdded true with clickAdded null or true is added; initAdded false
                // with clickAdded true is added; initAdded true with clickAdded false goes to
                // remove.
                if (pageAppInfo.initAdded) {
                    Boolean clickAdded = pageAppInfo.clickAdded;
                    if (clickAdded != null && !clickAdded) {
                        // ArrayList.remove drops the first equal element and does nothing if the
                        // app was never added.
                        pendingAppInfos.remove(pageAppInfo.app);
                    } else {
                        pendingAppInfos.add(pageAppInfo.app);
                    }
                }
                if (!pageAppInfo.initAdded) {
                    Boolean clickAdded = pageAppInfo.clickAdded;
                    if (clickAdded != null && clickAdded) {
                        pendingAppInfos.add(pageAppInfo.app);
                    }
                }
            }
        }
        return pendingAppInfos;
    }

    /**
     * One item per page, and it reads pages directly when binding.
     */
    private class PageAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because the RecyclerView attaches the item view itself.
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_third_app_page, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            List<PageAppInfo> data = pages.get(position);
            L.d(TAG, "instantiateItem() position:" + position + ", data:" + data.size());
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return pages.size();
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        final ThirdAppNewGridView gridView;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.third_app_grid_view);
            // Holders are normally created after notifyPage, when pageInfo is set; if it is null
            // the grid keeps its own defaults.
            if (pageInfo != null) {
                gridView.setParams(pageInfo);
            }
            gridView.setOnItemClickListener(new ThirdAppNewGridView.OnItemClickListenerImpl() {

                @Override
                public boolean onAddItemClick(boolean add, PageAppInfo pageAppInfo) {
                    // The 50-app limit is checked first and only for adds, so unchecking is always
                    // passed on. For example, with 50 pending apps an add shows a toast and
                    // returns false.
                    if (add && collectPendingApps().size() >= 50) {
                        MToast.show(R.string.app_max_add_hint);
                        return false;
                    }
                    if (pageAppInfo == null) return false;
                    ArrayList<AppInfo> addAppInfos = new ArrayList<>();
                    addAppInfos.add(pageAppInfo.app);
                    // Sends a one-app list with the add flag to the presenter, then returns true.
                    presenter.update(addAppInfos, add);
                    return true;
                }

                @Override
                public void onSettingOrientationClick() {
                    // Opens the orientation layer with the apps currently shown as added. The
                    // layer's callback marks the apps it returns as initially added through
                    // markAddedApps.
                    ArrayList<AppInfo> addedAppInfos = collectAddedApps();
                    if (!addedAppInfos.isEmpty()) {
                        SettingAppOrientationLayer settingAppOrientationLayer = new SettingAppOrientationLayer((updateRecommendAppList) -> {
                            markAddedApps(updateRecommendAppList);
                        });
                        Bundle params = new Bundle();
                        params.putParcelableArrayList("addedApp", addedAppInfos);
                        LayerManager.get().add(settingAppOrientationLayer, params);
                    } else {
                        MToast.show(net.fennora.sytaren.thirdapp.R.string.not_has_set_orientation_app_list);
                    }
                }
            });
        }

        public void bindData(List<PageAppInfo> pageAppInfos) {
            // The grid gets this page's slice of the shared PageAppInfo objects.
            gridView.setData(pageAppInfos);
        }
    }

}
