/*
 * Lets the user pick an orientation per app on pages of checkbox grids, and on teardown saves only
 * the apps whose choice was touched and differs from the stored orientation. Construction wires
 * pager and indicator to follow each other and starts loading through the presenter, and
 * onDataLoad stores the flat list. A delayed pass after each size change computes page geometry,
 * and notifyPage splits the list into pages once both exist. Each page is a GridPageView filled by
 * an ItemAdapter, whose clicks record the choice in the app's PageAppInfo for onDestroy to read.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.inter.ThirdAppOrientationChangeListener;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.MirrorSetAppOrientationPresenter;
import net.fennora.sytaren.thirdapp.ui.mirror.ISetAppOrientationUI;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

public class ThirdAppSettingOrientationView extends ConstraintLayout implements ISetAppOrientationUI, OnThemeChangedListener {

    public final ManagerAppLayout appLayout;
    public final PalaceGridIndicatorView indicatorView;
    public final ArrayList<PageAppInfo> appInfoList = new ArrayList<>();
    /**
     * Page geometry; null until the first delayed size pass, and notifyPage builds nothing while
     * it is null.
     */
    public ManagerAppLayout.PageInfo pageInfo;
    /**
     * Split pages read directly by PageAdapter, so they change only together with
     * notifyDataSetChanged.
     */
    public final ArrayList<List<PageAppInfo>> pageList = new ArrayList<>();
    public final OnPageChangeAdapter pageChangeCallback;
    /**
     * May be null; onDestroy checks it before calling.
     */
    public ThirdAppOrientationChangeListener listener;
    /**
     * Main-looper handler, so the delayed page calculation runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PageAdapter pageAdapter;
    public final MirrorSetAppOrientationPresenter presenter;

    public ThirdAppSettingOrientationView(@NonNull Context context, Bundle bundle, ThirdAppOrientationChangeListener listener) {
        this(context, null, bundle, listener);
    }

    public ThirdAppSettingOrientationView(@NonNull Context context, @Nullable AttributeSet attrs, Bundle bundle, ThirdAppOrientationChangeListener listener) {
        this(context, attrs, 0, bundle, listener);
    }

    public ThirdAppSettingOrientationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, Bundle bundle, ThirdAppOrientationChangeListener listener) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_third_app_manager, this);
        appLayout = findViewById(R.id.manager_app_layout);
        indicatorView = findViewById(R.id.indicator_view);
        // Indicator taps move the pager and pageChangeCallback moves the indicator back, keeping
        // both on the same page.
        indicatorView.setOnSelectedIndexChanged(appLayout::setCurrentItem);
        pageChangeCallback = new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.onPageSelected(position);
            }
        };
        appLayout.addOnPageChangeListener(pageChangeCallback);
        pageAdapter = new PageAdapter();
        appLayout.setAdapter(pageAdapter);
        presenter = new MirrorSetAppOrientationPresenter(this,context);
        presenter.loadAppInfoList(bundle);
        this.listener = listener;
    }

    /**
     * Replaces the list rather than merging; if the size pass has not run yet, the pages are built
     * when it does.
     */
    @Override
    public void onDataLoad(@NonNull List<PageAppInfo> appInfoList) {
        L.d("ThirdAppSettingOrientationView", String.format("onLoadAppInfoList() appInfoList:%s", appInfoList.size()));
        this.appInfoList.clear();
        this.appInfoList.addAll(appInfoList);
        notifyPage();
    }


    @Override
    public void onPackageAdd(@NonNull AppInfo info) {

    }

    @Override
    public void onPackageRemove(@NonNull AppInfo info) {

    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Recalculate the page layout once the size has settled
        handler.removeCallbacksAndMessages(null);
        // Dropping all pending posts first turns a burst of size changes into one calculation, 60
        // ms after the last.
        handler.postDelayed(() -> {
            ManagerAppLayout.PageInfo pageInfo = appLayout.calculatePageInfo();
            // Reference comparison: pages are rebuilt only when calculatePageInfo returns a
            // different object from the stored one.
            if (pageInfo != this.pageInfo) {
                L.d("ThirdAppSettingOrientationView", String.format("onSizeChanged() pageInfo:%s, mPageInfo:%s", pageInfo, this.pageInfo));
                this.pageInfo = pageInfo;
                notifyPage();
            }
        }, 60);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        indicatorView.onThemeChanged(theme);
    }

    private void notifyPage() {
        L.d("ThirdAppSettingOrientationView", String.format("notifyPage() appInfoList:%s, mPageInfo:%s", appInfoList.size(), pageInfo));
        if (appInfoList.size() > 0 && pageInfo != null) {
            List<List<PageAppInfo>> pageList = appLayout.convertPageList(appInfoList, pageInfo.colCount, pageInfo.rowCount);
            L.d("ThirdAppSettingOrientationView", String.format("notifyPage() pageList:%s", pageList.size()));
            this.pageList.clear();
            this.pageList.addAll(pageList);
            // One indicator per page, with the pager's current page kept selected.
            indicatorView.createIndicators(this.pageList.size(), appLayout.getCurrentItem());
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stops page callbacks and tears down the presenter before gathering changes. Only apps on
     * built pages are examined, so if pageInfo was never set an empty list is saved and reported.
     */
    public void onDestroy() {
        appLayout.removeOnPageChangeListener(pageChangeCallback);
        presenter.onDestroy();
        // Collect and save the apps the user switched to another orientation
        ArrayList<AppInfo> changList = new ArrayList<>();
        for (List<PageAppInfo> pageList: pageList){
            for (PageAppInfo pageAppInfo : pageList) {
                // Example: an app stored as 2 that the user clicks once gets isClicked 1 and
                // clickLandSpace 1 and is saved; clicking it a second time makes clickLandSpace 2
                // again, equal to the stored value, so it is left out.
                if(pageAppInfo.isClicked == 1
                        && pageAppInfo.app.getIs_landscape_srceen() != pageAppInfo.clickLandSpace){
                    // isClicked is 1 on this path, so the app is marked as set by the user.
                    pageAppInfo.app.setIs_user_set(pageAppInfo.isClicked);
                    pageAppInfo.app.setIs_landscape_srceen(pageAppInfo.clickLandSpace);
                    L.d("ThirdAppSettingOrientationView","getChangedList() "+pageAppInfo.app);
                    changList.add(pageAppInfo.app);
                }
            }
        }
        presenter.update(changList);
        if (listener!= null) listener.onAppOrientationChange(changList);
    }

    /**
     * Builds a fresh GridPageView for every page it is asked for rather than reusing views.
     */
    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == o;
        }

        @Override
        @NonNull
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            final List<PageAppInfo> data = pageList.get(position);
            L.d("ThirdAppSettingOrientationView", "instantiateItem() position:" + position + ", data:" + data.size());
            GridPageView gridPageView = new GridPageView(container.getContext());
            // Without geometry the grid keeps its own defaults; the cells still get their adapter.
            if (pageInfo!=null) {
                gridPageView.setParams(pageInfo.colCount, pageInfo.rowCount, pageInfo.horizontalSpacing, pageInfo.verticalSpacing);
            }
            gridPageView.setAdapter(new ItemAdapter(data));
            container.addView(gridPageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return gridPageView;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes the ViewPager destroy and re-create every page on
            // notifyDataSetChanged, so a new split after a resize or reload is shown instead of
            // stale pages.
            return POSITION_NONE;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            L.d("ThirdAppSettingOrientationView","destroyItem() position:"+position+", object:"+object);
            container.removeView((View)object);
        }
    }

    /**
     * Child views of one cell, stored as the cell's tag so a reused view skips the lookups.
     */
    public static class ViewHolder {
        public ShapeableImageView icon;
        public CheckBox checkBox;
        public View clickView;
        public TextView titleView;
    }

    public class ItemAdapter extends BaseAdapter {

        public final List<ISetAppOrientationUI.PageAppInfo> items;
        /**
         * Built once per adapter and applied to every icon it binds, so all its icons share the
         * same corner rounding.
         */
        public final ShapeAppearanceModel shapeModel;

        public ItemAdapter(@NonNull List<ISetAppOrientationUI.PageAppInfo> appInfoList) {
            this.items = appInfoList;
            int r_2 = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.r_2);
            shapeModel = new ShapeAppearanceModel.Builder().setAllCorners(CornerFamily.ROUNDED, r_2).build();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ViewHolder holder;
            // With no view to reuse, the cell is inflated and its child views are cached in a
            // ViewHolder; otherwise the cached holder is taken back from the tag.
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_item_manager_app, viewGroup, false);
                holder = new ViewHolder();
                holder.icon = view.findViewById(R.id.iv_icon);
                holder.checkBox = view.findViewById(R.id.cb_selected);
                holder.clickView = view.findViewById(R.id.v_click);
                holder.titleView = view.findViewById(R.id.tv_title);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            final ISetAppOrientationUI.PageAppInfo info = items.get(position);
            holder.titleView.setText(info.app.getName());
            // Colour and checkbox background are fetched from the current theme on every bind, so
            // a rebound cell reflects the theme active at that moment.
            holder.titleView.setTextColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t1));
            holder.icon.setShapeAppearanceModel(shapeModel);
            holder.checkBox.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_third_ic_orientation));
            // A pending choice of 2 shows checked and 1 unchecked. Otherwise the stored
            // orientation decides, and the box is checked when it is 2.
            if (info.clickLandSpace==2) holder.checkBox.setChecked(true);
            else if (info.clickLandSpace==1) holder.checkBox.setChecked(false);
            else  holder.checkBox.setChecked(info.app.getIs_landscape_srceen()==2);
            String packageName = info.app.getPackage_name();
            // The icon is looked up by package name and set on this cell's image view when the
            // listener receives the bitmap.
            AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), packageName, new AppIconLoadListener() {
                @Override
                public void onAppIconLoad(@NonNull Bitmap bitmap) {
                    holder.icon.setImageBitmap(bitmap);
                }
            }, false, null);
            // The listener is replaced on every bind, so a reused cell always writes to the
            // PageAppInfo of the position it now shows.
            holder.clickView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // isChecked is the state before the toggle: a checked box becomes unchecked
                    // and records 1, an unchecked one becomes checked and records 2.
                    boolean isChecked = holder.checkBox.isChecked();
                    L.d("ThirdAppSettingOrientationView", "onSingleClick() isChecked=" + !isChecked);
                    holder.checkBox.setChecked(!isChecked);
                    // isClicked only moves from 0 to 1; any other value is kept.
                    if (info.isClicked == 0) info.isClicked = 1;
                    info.clickLandSpace = isChecked ? 1 : 2;
                    L.d("ThirdAppSettingOrientationView","OnSingleClickListener() clickLandSpace="+info.clickLandSpace+" "+info.app);
                }
            });
            return view;
        }
    }

}
