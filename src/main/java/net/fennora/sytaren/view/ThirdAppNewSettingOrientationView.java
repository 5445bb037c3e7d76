/*
 * Shows a list of apps as swipeable pages of grid cells, each app carrying a pending orientation
 * choice, and on teardown saves the choices that differ from the stored orientation. The
 * constructor wires the paged layout and the indicator to follow each other, then starts loading
 * through the presenter, and the loaded list lands in appInfoList. Page geometry comes from a
 * delayed pass after each size change. notifyPage splits the list into pages only once both the
 * list and the geometry exist. onDestroy walks the built pages, updates the changed app entries in
 * place, and passes them to the presenter and the listener.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.inter.ThirdAppOrientationChangeListener;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.present.MirrorSetAppOrientationNewPresenter;
import net.fennora.sytaren.thirdapp.ui.mirror.IManagerAppUI;
import net.fennora.sytaren.utils.L;

public class ThirdAppNewSettingOrientationView extends ConstraintLayout implements IManagerAppUI, OnThemeChangedListener {

    /**
     * Paged container from the inflated layout; it hosts PageAdapter and is moved by the indicator
     * through setCurrentItem.
     */
    public final ManagerAppNewLayout appLayout;
    public final PalaceGridIndicatorView indicatorView;
    public final ArrayList<PageAppInfo> appInfoList = new ArrayList<>();
    /**
     * Geometry of one page. It stays null until the first delayed size pass, and while it is null
     * notifyPage does nothing and bound grids keep their defaults.
     */
    @Nullable
    public ManagerAppNewLayout.PageInfo pageInfo;
    /**
     * Pages as split by notifyPage; PageAdapter reads this list directly, so it changes only
     * together with notifyDataSetChanged.
     */
    public final ArrayList<List<PageAppInfo>> pageList = new ArrayList<>();
    public final ViewPager2.OnPageChangeCallback pageChangeCallback;
    /**
     * Bound to the main looper, so the delayed page calculation runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final PageAdapter pageAdapter;
    public final MirrorSetAppOrientationNewPresenter presenter;

    public ThirdAppNewSettingOrientationView(@NonNull Context context, Bundle bundle, ThirdAppOrientationChangeListener listener) {
        this(context, null, bundle, listener);
    }

    public ThirdAppNewSettingOrientationView(@NonNull Context context, @Nullable AttributeSet attrs, Bundle bundle, ThirdAppOrientationChangeListener listener) {
        this(context, attrs, 0, bundle, listener);
    }

    public ThirdAppNewSettingOrientationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, Bundle bundle, ThirdAppOrientationChangeListener listener) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_third_app_manager, this);
        appLayout = findViewById(R.id.manager_app_layout);
        indicatorView = findViewById(R.id.indicator_view);
        // Indicator taps move the pager here, and pageChangeCallback moves the indicator back, so
        // both stay on the same page whichever one the user touches.
        indicatorView.setOnSelectedIndexChanged(appLayout::setCurrentItem);
        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.onPageSelected(position);
            }
        };
        appLayout.addOnPageChangeListener(pageChangeCallback);
        pageAdapter = new PageAdapter();
        appLayout.setAdapter(pageAdapter);
        presenter = new MirrorSetAppOrientationNewPresenter(this,context);
        presenter.loadAppInfoList(bundle);
        this.listener = listener;
    }

    public final ThirdAppOrientationChangeListener listener;
    /**
     * Replaces the whole list rather than merging, so a repeated load does not duplicate entries;
     * if the size pass has not run yet, the pages are built later when it does.
     */
    @Override
    public void onLoadAppInfoList(@NonNull List<PageAppInfo> appInfoList, @Nullable List<String> dialogs, boolean hasKeySetting) {
        L.d("ThirdAppNewSettingOrientationView", String.format("onLoadAppInfoList() appInfoList:%s", appInfoList.size()));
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
        // Dropping every pending post first means a burst of size changes leads to a single
        // calculation, 60 ms after the last one.
        handler.postDelayed(() -> {
            ManagerAppNewLayout.PageInfo pageInfo = appLayout.calculatePageInfo();
            // Reference comparison: the pages are rebuilt only when calculatePageInfo hands back a
            // different object from the stored one.
            if (pageInfo != this.pageInfo) {
                L.d("ThirdAppNewSettingOrientationView", String.format("onSizeChanged() pageInfo:%s, mPageInfo:%s", pageInfo, this.pageInfo));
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
        L.d("ThirdAppNewSettingOrientationView", String.format("notifyPage() appInfoList:%s, mPageInfo:%s", appInfoList.size(), pageInfo));
        // Example: if the list arrives before the first size pass, this returns without building
        // anything; the delayed pass then sets pageInfo and calls back in here.
        if (!appInfoList.isEmpty() && pageInfo != null) {
            List<List<PageAppInfo>> pageList = appLayout.convertPageList(appInfoList, pageInfo.colCount, pageInfo.rowCount);
            L.d("ThirdAppNewSettingOrientationView", String.format("notifyPage() pageList:%s", pageList.size()));
            this.pageList.clear();
            this.pageList.addAll(pageList);
            // One indicator per page, with the pager's current item kept as the selected one.
            indicatorView.createIndicators(this.pageList.size(), appLayout.getCurrentItem());
            pageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs in this order: stop page callbacks, tear down the presenter, then gather changes. Only
     * apps on built pages are examined, so if pageInfo was never set, pageList is empty and an
     * empty list is sent on.
     */
    public void onDestroy() {
        appLayout.removeOnPageChangeListener(pageChangeCallback);
        presenter.onDestroy();
        // Collect and save the apps whose orientation was changed
        ArrayList<AppInfo> changedList = new ArrayList<>();
        for (List<PageAppInfo> pageList: pageList){
            for (PageAppInfo pageInfo : pageList) {
                if (pageInfo.app != null){
                    if (pageInfo.app.getIs_landscape_srceen() != pageInfo.clickLandSpace) {
                        // The stored value is overwritten in place, so the entries handed to the
                        // presenter and the listener already carry the new orientation.
                        pageInfo.app.setIs_landscape_srceen(pageInfo.clickLandSpace);
                        L.d("ThirdAppNewSettingOrientationView", "getChangedList() " + pageInfo.app);
                        changedList.add(pageInfo.app);
                    }
                }
            }
        }
        // Called even when nothing changed, in which case the list is empty.
        presenter.update(changedList);
        if (listener!= null) listener.onAppOrientationChange(changedList);
    }

    /**
     * One item per page of pageList; each holder inflates a page layout whose grid receives that
     * page's apps.
     */
    public class PageAdapter extends RecyclerView.Adapter<ItemViewHolder> {

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_third_app_page, parent,false));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            final List<PageAppInfo> data = pageList.get(position);
            L.d("ThirdAppNewSettingOrientationView", "instantiateItem() position:" + position + ", data:" + data.size());
            holder.bindData(data);
        }

        @Override
        public int getItemCount() {
            return pageList.size();
        }
    }



    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ThirdAppNewGridView gridView;


        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.third_app_grid_view);
            gridView.setOnItemClickListener(new ThirdAppNewGridView.OnItemClickListenerImpl(){
                @Override
                public void onChangeOrientationClick(PageAppInfo pageAppInfo) {
                    super.onChangeOrientationClick(pageAppInfo);
                }
            });
        }

        public void bindData(List<PageAppInfo> data) {
            // Grid params are applied on each bind, which follows every holder's creation. While
            // pageInfo is null the grid keeps its defaults.
            if (pageInfo != null) {
                gridView.setParams(pageInfo);
            }
            gridView.setData(data);
        }
    }
}
