/*
 * Lays out the apps reported by the VM app helper as a paged grid, each with a checkbox, so some
 * can be picked to add. The constructor gathers the candidates once. Pages are built only after a
 * size change produces a grid shape from the pager layout, which then slices the list into pages.
 * The page indicator and the pager keep each other in step, and each page is a grid backed by its
 * own item adapter. Selection lives in each entry's clickAdded flag, and each icon tap reports the
 * whole selected list to the registered listener.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.StringBuilderInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;

/**
 * 第三方应用-首次安装
 */

public class TwinSpaceFirstInstallView extends ConstraintLayout implements OnThemeChangedListener {

    public final PalaceGridIndicatorView indicatorView;
    public final ManagerAppLayout appLayout;
    public final PageAdapter pagerAdapter;
    /**
     * Every candidate in display order; this is the source of both the page slices and the
     * selection result.
     */
    public final ArrayList<PageAppInfo> appInfoList = new ArrayList<>();
    /**
     * Current slices of appInfoList, one list per pager page; it is refilled in place so the
     * adapter keeps reading the same list object.
     */
    public final ArrayList<List<PageAppInfo>> pageList = new ArrayList<>();
    /**
     * Main-thread handler used only to debounce size changes.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final OnPageChangeAdapter pageChangeListener;
    /**
     * Grid shape for the current size. It stays null until the first delayed size check runs, and
     * while it is null no pages are built.
     */
    public ManagerAppLayout.PageInfo pageInfo;
    public TwinSpaceCheckedListener checkedListener;

    public TwinSpaceFirstInstallView(@NonNull Context context) {
        this(context, null);
    }

    public TwinSpaceFirstInstallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinSpaceFirstInstallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_third_app_manager, this);
        appLayout = findViewById(R.id.manager_app_layout);
        indicatorView = findViewById(R.id.indicator_view);
        // A tap on the indicator jumps the pager without animation; choosing the page that is
        // already current does nothing.
        indicatorView.setOnSelectedIndexChanged(index -> {
            if (index == appLayout.getCurrentItem()) {
                return;
            }
            DebugLogInt.log("vIndicatorView.setOnSelectedIndexChanged(index): index = ", index, "TwinSpaceFirstInstallView");
            appLayout.setCurrentItem(index, false);
            // Pages are rebuilt after the jump, and the rebuild also redraws the indicator around
            // the new current item.
            notifyPage4();
        });
        // Pager swipes sync in the opposite direction, moving the indicator.
        pageChangeListener = new OnPageChangeAdapter() {
            @Override
            public void onPageSelected(int position) {
                indicatorView.onPageSelected(position);
            }
        };
        appLayout.addOnPageChangeListener(pageChangeListener);
        pagerAdapter = new PageAdapter();
        appLayout.setAdapter(pagerAdapter);
        List<VMBridge.InstallAppInfo> vmAppList = VmMirrorAppHelper.getInstance().getVmAppList();
        ArrayList<PageAppInfo> localAppList = new ArrayList<>();
        ArrayList<PageAppInfo> online360List = new ArrayList<>();
        // All 360-download apps are kept. Local-download apps are kept only when vmInstallState is
        // 0, and any other app is left out. Local entries are listed before 360 ones, and every
        // entry starts unchecked.
        for (VMBridge.InstallAppInfo vmApp : vmAppList) {
            boolean isApk360Download = VmMirrorAppHelper.getInstance().isApkType360Download(vmApp);
            if (isApk360Download) {
                PageAppInfo pageAppInfo = new PageAppInfo(vmApp, false);
                online360List.add(pageAppInfo);
            } else {
                boolean isApkLocalDownload;
                isApkLocalDownload = VmMirrorAppHelper.getInstance().isApkTypeLocalDownload(vmApp);
                if (isApkLocalDownload && vmApp.vmInstallState == 0) {
                    PageAppInfo pageAppInfo = new PageAppInfo(vmApp, false);
                    localAppList.add(pageAppInfo);
                }
            }
        }
        appInfoList.clear();
        appInfoList.addAll(localAppList);
        appInfoList.addAll(online360List);
    }

    /**
     * Needs at least one app and a known grid shape; otherwise the existing pages stay. It slices
     * appInfoList by column and row count, replaces pageList, recreates the indicator for the new
     * page count and refreshes the pager.
     */
    private void notifyPage4() {
        L.d("TwinSpaceFirstInstallView", String.format("notifyPage() appInfoList:%s, mPageInfo:%s", appInfoList.size(), pageInfo));
        if (appInfoList.size() > 0 && pageInfo != null) {
            List<List<PageAppInfo>> pages = appLayout.convertPageList(appInfoList, pageInfo.colCount, pageInfo.rowCount);
            L.d("TwinSpaceFirstInstallView", String.format("notifyPage() pageList:%s", pages.size()));
            pageList.clear();
            pageList.addAll(pages);
            indicatorView.createIndicators(pageList.size(), appLayout.getCurrentItem());
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setOnCheckedChangeListener(TwinSpaceCheckedListener listener) {
        this.checkedListener = listener;
    }

    /**
     * Built fresh on each call from the clickAdded flags, in appInfoList order; the list is empty
     * when nothing is checked.
     */
    @NonNull
    public List<VMBridge.InstallAppInfo> getTwinSelectList() {
        ArrayList<VMBridge.InstallAppInfo> addMirrorAppList = new ArrayList<>();
        for (PageAppInfo pageAppInfo : appInfoList) {
            if (pageAppInfo.clickAdded) {
                addMirrorAppList.add(pageAppInfo.app);
            }
        }
        return addMirrorAppList;
    }

    /**
     * Removes the pager listener. The owner has to call this, since nothing in this class calls
     * it.
     */
    public void onDestroy() {
        appLayout.removeOnPageChangeListener(pageChangeListener);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Of a burst of size changes arriving less than 60 ms apart, only the last one runs, so
        // the layout settles before the grid shape is recomputed.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> {
            ManagerAppLayout.PageInfo pageInfo1 = appLayout.calculatePageInfo();

            // Pages are rebuilt only when calculatePageInfo returns a different object from the
            // one stored.
            if (pageInfo1 != pageInfo) {
                L.d("TwinSpaceFirstInstallView", String.format("onSizeChanged() pageInfo:%s, mPageInfo:%s", pageInfo1, pageInfo));
                pageInfo = pageInfo1;
                notifyPage4();
            }
        }, 60);
    }

    @Override
    public void onThemeChanged(@NonNull Theme t) {
        indicatorView.onThemeChanged(t);
    }

    /**
     * Builds one grid page for each slice in pageList.
     */
    public class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            List<PageAppInfo> data = pageList.get(position);
            L.d("TwinSpaceFirstInstallView",
                    StringBuilderInt.appendInt("instantiateItem() position:", position, ", data:").append(data.size()).toString());
            GridPageView pageView = new GridPageView(container.getContext());
            // Without a grid shape, the page keeps GridPageView's own parameters.
            if (pageInfo != null) {
                pageView.setParams(pageInfo.colCount, pageInfo.rowCount, pageInfo.horizontalSpacing, pageInfo.verticalSpacing);
            }
            pageView.setAdapter(new ItemAdapter(data));
            container.addView(pageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return pageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, @NonNull Object object) {
            L.d("TwinSpaceFirstInstallView", "destroyItem() position:" + position + ", object:" + object);
            container.removeView((View) object);
        }

        /**
         * Returning POSITION_NONE makes the pager drop and recreate every page on
         * notifyDataSetChanged, so a changed grid shape also reaches pages already on screen.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Feeds one page's entries to its grid; items is the slice list taken from pageList itself.
     */
    public class ItemAdapter extends BaseAdapter {

        public List items;
        public final ShapeAppearanceModel shapeModel;

        public ItemAdapter(@NonNull List<PageAppInfo> setMirrorConfigInfo) {
            this.items = setMirrorConfigInfo;
            int radius = DimenUtil.getDimensionPixelSize(getContext(), R.dimen.r_2);
            shapeModel = new ShapeAppearanceModel.Builder().setAllCorners(0, radius).build();
        }


        public void setCurrentPageAppInfo(@NonNull List<PageAppInfo> setMirrorConfigInfo) {
            items.clear();
            items = setMirrorConfigInfo;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row reuses the holder stored in its tag; everything below is set again
            // for each position, so no state carries over from the previous entry.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_item_manager_app, parent, false);
                holder = new ViewHolder();
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.checkBox = convertView.findViewById(R.id.cb_selected);
                holder.title = convertView.findViewById(R.id.tv_title);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PageAppInfo app = (PageAppInfo) items.get(position);
            holder.checkBox.setBackground(ThemeManager.get().getTheme(getContext()).drawable(getContext(), R.drawable.theme_ivi_app_ic_select));
            holder.title.setText(app.app.appName);
            holder.title.setTextColor(ThemeManager.get().getTheme(getContext()).color(R.color.c_t1));
            // The checkbox mirrors clickAdded, because a recycled view may still show another
            // app's check state.
            if (app.clickAdded) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // A non-empty iconPath is loaded as a bitmap through Glide. Otherwise the icon comes
            // from the app icon cache by package name, with the path also passed along.
            if (!TextUtils.isEmpty(app.app.iconPath)) {
                Glide.with(getContext()).asBitmap().load(app.app.iconPath).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        holder.icon.setImageBitmap(resource);
                    }
                });
            } else {
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), app.app.packageName, new AppIconLoadListener() {
                    @Override
                    public void onAppIconLoad(@NonNull Bitmap iconBipmap) {
                        holder.icon.setImageBitmap(iconBipmap);
                    }
                }, true, app.app.iconPath);
            }
            ViewHolder finalHolder = holder;
            holder.icon.setShapeAppearanceModel(shapeModel);
            OnSingleClickListener onSingleClickListener = new OnSingleClickListener(0) {
                @Override
                public void onSingleClick(View v) {
                    // Toggles from the checkbox's current state and writes the result back to the
                    // entry so getTwinSelectList sees it. It then reports the whole selected list,
                    // not only this change.
                    boolean checked = !finalHolder.checkBox.isChecked();
                    finalHolder.checkBox.setChecked(checked);
                    app.clickAdded = checked;
                    if (checkedListener != null) {
                        checkedListener.onCheckedChanged(getTwinSelectList());
                    }
                }
            };
            // Only the icon takes taps; no listener is set on the checkbox or the title here.
            holder.icon.setOnClickListener(onSingleClickListener);
            return convertView;
        }

    }

    /**
     * Holds a row's child views in its tag, so recycling skips findViewById.
     */
    public static class ViewHolder {
        public ShapeableImageView icon;
        public CheckBox checkBox;
        public TextView title;
    }



    /**
     * One candidate app plus whether the user has checked it. The flag survives page rebuilds
     * because the same objects are sliced again.
     */
    public static class PageAppInfo {
        @NonNull
        public final VMBridge.InstallAppInfo app;
        public boolean clickAdded;

        public PageAppInfo(@NonNull VMBridge.InstallAppInfo app, boolean clickAdded) {
            this.app = app;
            this.clickAdded = clickAdded;
        }
    }

    /**
     * Receives the whole current selection after every toggle.
     */
    public interface TwinSpaceCheckedListener {
        void onCheckedChanged(@NonNull List<VMBridge.InstallAppInfo> addMirrorAppList);
    }
}
