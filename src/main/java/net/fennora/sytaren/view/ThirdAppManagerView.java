/*
 * A ConstraintLayout that shows third-party apps as a paged grid in which the user toggles which
 * apps are added, and keeps each app's added state in its PageAppInfo. The constructor inflates
 * the layout, links the pager and the indicator in both directions, and creates the presenter. On
 * the first layout pass it measures the page geometry and asks the presenter to load the list. The
 * list comes back through onLoadAppInfoList, which rebuilds the pages; toggles are sent to
 * presenter.update, and owners should call onDestroy to detach.
 */
package net.fennora.sytaren.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.inter.ThirdAppOrientationChangeListener;
import net.fennora.sytaren.layer.SettingAppOrientationLayer;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.MirrorManageAppNewPresenter;
import net.fennora.sytaren.thirdapp.ui.mirror.IManagerAppUI;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

/**
 * 三方应用管理View
 */
public class ThirdAppManagerView extends ConstraintLayout implements IManagerAppUI, OnThemeChangedListener {
    /**
     * Created with this view as its UI callback; it receives the load request after the first
     * layout and each single-app toggle.
     */
    @NonNull
    public final MirrorManageAppNewPresenter presenter;
    /**
     * Flat list the pages are cut from; the landscape-setting entry, when present, sits at index 0
     * so it fills the first cell of the first page.
     */
    @NonNull
    public final ArrayList<PageAppInfo> appInfos = new ArrayList<>();
    /**
     * Grid geometry from the first layout pass; while it is null, loaded lists are stored but no
     * pages are built.
     */
    @Nullable
    public ManagerAppLayout.PageInfo mPageInfo;
    /**
     * appInfos split into pages; the pager, markAddedApps, getSelectedApps and getAddedApps all
     * read this list rather than appInfos.
     */
    @NonNull
    public final ArrayList<List<PageAppInfo>> pageList = new ArrayList<>();
    @NonNull
    public final ManagerAppLayout appLayout;
    @NonNull
    public final PalaceGridIndicatorView indicatorView;
    /**
     * Replaced by a new instance on every _notifyPage; it stays null until the first pages are
     * built.
     */
    @Nullable
    public PageAdapter pageAdapter;
    /**
     * Kept in a field so that onDestroy can remove the same instance it added.
     */
    @NonNull
    public final OnPageChangeAdapter pageChangeListener;

    public ThirdAppManagerView(@NonNull Context context) {
        this(context, null);
    }

    public ThirdAppManagerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThirdAppManagerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_third_app_manager, this);
        appLayout = findViewById(R.id.manager_app_layout);
        indicatorView = findViewById(R.id.indicator_view);
        // Tapping an indicator moves the pager, and the page listener below moves the indicator
        // back, so the two stay in step.
        indicatorView.setOnSelectedIndexChanged(appLayout::setCurrentItem);
        pageChangeListener = new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.onPageSelected(position);
            }
        };
        appLayout.addOnPageChangeListener(pageChangeListener);
        presenter = new MirrorManageAppNewPresenter(this, context);
        // Page geometry depends on the view's real size, so it is computed once the first layout
        // has happened.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first, so the geometry is measured and the load
                // requested only once.
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                ManagerAppLayout.PageInfo pageInfo = appLayout.calculatePageInfo();
                // This is a reference comparison; since mPageInfo starts as null, any non-null
                // result stores the geometry and triggers the load.
                if (pageInfo != mPageInfo) {
                    L.d("ThirdAppManagerView", String.format("pageInfo:%s, mPageInfo:%s", pageInfo,
                            mPageInfo));
                    mPageInfo = pageInfo;
                    presenter.loadAppInfoList();
                }
            }
        });
    }

    /**
     * Detaches the page listener and releases the presenter; the layout listener has already
     * removed itself.
     */
    public void onDestroy() {
        appLayout.removeOnPageChangeListener(pageChangeListener);
        presenter.onDestroy();
    }

    /**
     * Because PageAdapter returns POSITION_NONE, this rebuilds every page, so text colours and
     * checkbox backgrounds are read again from the new theme.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        indicatorView.onThemeChanged(theme);
        if (pageAdapter != null) {
            pageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadAppInfoList(@NonNull List<PageAppInfo> appInfoList, @Nullable List<String> orientationAppList,
                                  boolean support) {
        L.d("ThirdAppManagerView", String.format("onLoadAppInfoList2() appInfoList:%s",
                appInfoList.size()));
        appInfos.clear();
        if (!(getContext() instanceof Activity) && !SplitMirrorManager.getInstance().supportSplitMirror() &&
                support) {
            // 开关为true 且 当前不在Activity中（悬浮窗）， 且不支持后台分屏，才添加"横屏应用"
            PageAppInfo settingPage = new PageAppInfo(2);
            appInfos.add(0, settingPage);
        }
        appInfos.addAll(appInfoList);
        // A list that arrives before the geometry is known stays in appInfos only; the load
        // requested after layout then triggers the page build.
        if (mPageInfo != null && appInfos.size() > 0) {
            _notifyPage();
        }
    }

    @Override
    public void onPackageAdd(@NonNull AppInfo appInfo) {
    }

    @Override
    public void onPackageRemove(@NonNull AppInfo appInfo) {
    }

    /**
     * Rebuilds everything: pageList is refilled from the column and row counts, and the indicator
     * is recreated at the pager's current index. A fresh adapter is then set, so every page view
     * is made again from the new data.
     */
    private void _notifyPage() {
        if (mPageInfo != null) {
            List<List<PageAppInfo>> pageList = appLayout.convertPageList(appInfos, mPageInfo.colCount, mPageInfo.rowCount);
            L.d("ThirdAppManagerView", String.format("_notifyPage() pageList:%s", pageList.size()));
            this.pageList.clear();
            this.pageList.addAll(pageList);
            indicatorView.createIndicators(this.pageList.size(), appLayout.getCurrentItem());
            pageAdapter = new PageAdapter();
            appLayout.setAdapter(pageAdapter);
        }
    }

    /**
     * Holds the child views of one grid cell and is stored as the cell's tag, so a recycled cell
     * skips the findViewById lookups.
     */
    public static class ViewHolder {
        public ShapeableImageView icon;
        public CheckBox checkBox;
        public View clickView;
        public TextView titleView;
    }

    /**
     * Adapter for one page; its items are the PageAppInfo objects of that page. The rounded-corner
     * shape is built once per adapter from the r_6 dimension and shared by all of its cells.
     */
    public class ItemAdapter extends BaseAdapter {
        public final List mItems;
        public final ShapeAppearanceModel shapeModel;

        public ItemAdapter(@NonNull List items) {
            this.mItems = items;
            int cornerSize = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.r_6);
            shapeModel = new ShapeAppearanceModel.Builder()
                    .setAllCorners(CornerFamily.ROUNDED, cornerSize)
                    .build();
        }

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // A new cell is inflated only when there is none to recycle; otherwise its holder is
            // read back from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_manager_app,
                        parent, false);
                viewHolder = new ViewHolder();
                viewHolder.icon = convertView.findViewById(R.id.iv_icon);
                viewHolder.checkBox = convertView.findViewById(R.id.cb_selected);
                viewHolder.clickView = convertView.findViewById(R.id.v_click);
                viewHolder.titleView = convertView.findViewById(R.id.tv_title);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            PageAppInfo appInfo = (PageAppInfo) mItems.get(position);
            // type 2 且无app：横屏应用设置入口
            if (appInfo.type == 2 && appInfo.app == null) {
                viewHolder.titleView.setText(R.string.app_land_setting);
                viewHolder.titleView.setTextColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t1));
                viewHolder.icon.setImageResource(R.drawable.theme_ivi_app_ic_setting_orientation_selector);
                viewHolder.icon.setShapeAppearanceModel(shapeModel);
                // The setting tile has no added state, so its checkbox is hidden and its click is
                // bound to the icon instead of clickView.
                viewHolder.checkBox.setVisibility(GONE);
                viewHolder.icon.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The orientation layer opens only when at least one app is currently
                        // added, and it receives those apps under "addedApp". Apps it reports back
                        // are marked as added through markAddedApps; with none added, a toast is
                        // shown instead.
                        ArrayList<AppInfo> orientationApps = getAddedApps();
                        if (orientationApps.size() > 0) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("addedApp", orientationApps);
                            LayerManager.get().add(new SettingAppOrientationLayer(new ThirdAppOrientationChangeListener() {
                                @Override
                                public void onAppOrientationChange(List<AppInfo> appInfos) {
                                    markAddedApps(appInfos);
                                }
                            }), bundle);
                        } else {
                            MToast.show(net.fennora.sytaren.thirdapp.R.string.not_has_set_orientation_app_list);
                        }
                    }
                });
                return convertView;
            }
            viewHolder.titleView.setText(appInfo.app.getName());
            viewHolder.titleView.setTextColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t1));
            viewHolder.icon.setShapeAppearanceModel(shapeModel);
            viewHolder.checkBox.setVisibility(View.VISIBLE);
            viewHolder.checkBox.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(),
                    R.drawable.theme_ivi_third_ic_install_delete));
            // A null clickAdded means the user has not toggled this app, so the state from loading
            // is shown; a non-null value overrides it.
            if (appInfo.clickAdded == null) {
                viewHolder.checkBox.setChecked(appInfo.initAdded);
            } else {
                viewHolder.checkBox.setChecked(appInfo.clickAdded);
            }
            String packageName = appInfo.app.getPackage_name();
            // The icon is looked up by package name, and the listener puts the bitmap into this
            // cell's icon view when the cache delivers it.
            AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), packageName, new AppIconLoadListener() {
                @Override
                public void onAppIconLoad(@NonNull Bitmap bitmap) {
                    viewHolder.icon.setImageBitmap(bitmap);
                }
            }, false, null);
            final OnSingleClickListener clickListener = new OnSingleClickListener(0) {
                @Override
                public void onSingleClick(View v) {
                    // The new state is the opposite of what the checkbox currently shows, which
                    // already merges the initial state with any earlier toggle.
                    final boolean clickAdded = !viewHolder.checkBox.isChecked();
                    // The limit is checked only when adding. For example, with 50 apps already
                    // selected, tapping an unchecked app shows the hint and changes nothing, while
                    // unchecking is always allowed.
                    if (clickAdded && getSelectedApps().size() >= 50) {
                        MToast.show(R.string.app_max_add_hint);
                        return;
                    }
                    viewHolder.checkBox.setChecked(clickAdded);
                    // Recording the toggle on the item keeps it across rebinds and page rebuilds,
                    // and getSelectedApps and getAddedApps read it from there.
                    appInfo.clickAdded = clickAdded;
                    final ArrayList<AppInfo> updateApps = new ArrayList<>();
                    updateApps.add(appInfo.app);
                    presenter.update(updateApps, clickAdded);
                }
            };

            viewHolder.clickView.setOnClickListener(clickListener);
            return convertView;
        }
    }

    /**
     * Because getItemPosition always returns POSITION_NONE, notifyDataSetChanged destroys and
     * recreates every page instead of keeping cached ones.
     */
    public class PageAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final List data = pageList.get(position);
            L.d("ThirdAppManagerView", "instantiateItem() position:" + position + ", data:" + data.size());
            final GridPageView pageView = new GridPageView(container.getContext());
            // mPageInfo is set before any adapter exists, so the null check only guards against
            // direct calls.
            if (mPageInfo != null) {
                pageView.setParams(mPageInfo.colCount, mPageInfo.rowCount, mPageInfo.horizontalSpacing, mPageInfo.verticalSpacing);
            }
            pageView.setAdapter(new ItemAdapter(data));
            container.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            L.d("ThirdAppManagerView", "destroyItem() position:" + position + ", object:" + object);
            // The page view is both the object that instantiateItem returns and the child it adds,
            // so removing it undoes that step; isViewFromObject relies on the same identity.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }
    }

    /**
     * 标记已添加项
     */
    public void markAddedApps(List<AppInfo> addedApps) {
        for (AppInfo addedApp : addedApps) {
            boolean findApp = false;
            // 遍历所有组的app
            for (List<PageAppInfo> appInfos : pageList) {
                if (findApp) {
                    break;
                }
                for (PageAppInfo pageAppInfo : appInfos) {
                    if (pageAppInfo.app != null && TextUtils.equals(pageAppInfo.app.getPackage_name(),
                            addedApp.getPackage_name())) {
                        findApp = true;
                        pageAppInfo.initAdded = true;
                        pageAppInfo.clickAdded = null;
                        break;
                    }
                }
            }
        }
    }

    /**
     * An item counts when it was added at load and not toggled off, or not added at load and
     * toggled on. For example, initAdded true with clickAdded false hits the remove branch, which
     * removes nothing unless that same AppInfo was added earlier.
     */
    public ArrayList<AppInfo> getSelectedApps() {
        final ArrayList<AppInfo> ret = new ArrayList<>();
        for (List<PageAppInfo> appInfos : pageList) {
            for (PageAppInfo pageAppInfo : appInfos) {
                if (pageAppInfo.initAdded) {
                    if (pageAppInfo.clickAdded != null && !pageAppInfo.clickAdded) {
                        ret.remove(pageAppInfo.app);
                    } else {
                        ret.add(pageAppInfo.app);
                    }
                }
                if (!pageAppInfo.initAdded && (pageAppInfo.clickAdded != null && pageAppInfo.clickAdded)) {
                    ret.add(pageAppInfo.app);
                }
            }
        }
        return ret;
    }

    /**
     * Gives the same membership in one condition: a non-null clickAdded decides, and otherwise
     * initAdded decides. For example, false/true is included, true/null is included, and
     * true/false is excluded.
     */
    public ArrayList<AppInfo> getAddedApps() {
        final ArrayList<AppInfo> ret = new ArrayList<>();
        for (List<PageAppInfo> appInfos : pageList) {
            for (PageAppInfo pageAppInfo : appInfos) {
                if (pageAppInfo.clickAdded == null && pageAppInfo.initAdded ||
                        (pageAppInfo.clickAdded != null && pageAppInfo.clickAdded)) {
                    ret.add(pageAppInfo.app);
                }
            }
        }
        return ret;
    }
}
