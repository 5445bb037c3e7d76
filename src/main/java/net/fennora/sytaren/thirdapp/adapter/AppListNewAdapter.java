/*
 * Drives a RecyclerView of app rows, a landscape-settings row and a title row, all read from a
 * position helper that is itself the backing List. A click on a row's button hands an add or a
 * delete to AppInfoManager on a pool thread. onInsertAction and onDeleteAction move one row by
 * adjacent swaps, refresh the views and tell the helper the row's new index. pageFull caches
 * AppInfoManager.pageIsFull(). When that value flips, the rows from the local header down are
 * rebound so their add buttons appear or vanish. onPackageAdd, onPackageRemove, insertAppInfo and
 * the row delete task all lock the adapter instance.
 */
package net.fennora.sytaren.thirdapp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.httpapi.model.PortAppInfo;
import net.fennora.sytaren.common.httpapi.response.CustomMadeResponse;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.entity.AppListNewEntity;
import net.fennora.sytaren.thirdapp.inter.AppListNewView;
import net.fennora.sytaren.thirdapp.present.AppInfoManager;
import net.fennora.sytaren.thirdapp.present.AppListNewPositionHelper;
import net.fennora.sytaren.utils.AppIconCacheContainer;
import net.fennora.sytaren.utils.AppIconLoadListener;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.ScreenUtils;

public class AppListNewAdapter extends RecyclerView.Adapter<AppListNewAdapter.AppListBaseViewHolder> {
    public Context context;
    public AppListNewPositionHelper positionHelper;
    /**
     * Rows at or past the landscape row show an add button only while this is false. The insert,
     * delete and package-remove paths compare it with a fresh pageIsFull() and rebind when it
     * flips.
     */
    public boolean pageFull;
    /**
     * Set from the custom-made config. When true, insertAppInfo gives new apps orientation 2
     * unless their package is listed in portraitPackageNames.
     */
    public boolean thirdPartyLandscape;
    /**
     * Stays null until the config callback sees a non-empty portrait list, and insertAppInfo
     * checks for null before using it.
     */
    public ArrayList<String> portraitPackageNames;
    public AppListNewView view;
    /**
     * Raised at the start of onInsertAction and onDeleteAction and lowered at the end of each.
     */
    public boolean operating = false;

    public AppListNewAdapter(Context context, AppListNewPositionHelper positionHelper, AppListNewView view) {
        this.context = context;
        this.view = view;
        this.positionHelper = positionHelper;
        // Read once here. After that it changes only in onInsertAction, onDeleteAction and
        // onPackageRemove.
        this.pageFull = checkPageFull();
        // The callback fills the orientation fields that insertAppInfo uses. Until it runs,
        // thirdPartyLandscape is false and every inserted app gets orientation 1.
        CustomMadeManager.get().getCustomMade((CustomMadeResponse data) -> {
            thirdPartyLandscape = data.isThirdPartyLandscape();
            List<PortAppInfo> list = data.getPortrait_applications();
            if (list != null && list.size() > 0) {
                portraitPackageNames = new ArrayList<>();
                for (PortAppInfo item : list) {
                    portraitPackageNames.add(item.getApp_package_name());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return positionHelper.size();
    }

    @Override
    public int getItemViewType(int position) {
        AppListNewEntity entity = positionHelper.get(position);
        // A position with no entity is treated as type 3, so it inflates the title layout.
        return entity != null ? entity.getType() : 3;
    }


    @NonNull
    @Override
    public AppListBaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1 and 5 share the app row layout and 3 is the title row. Every other value falls
        // through to the landscape-settings row.
        switch (viewType) {
            case 1:
            case 5:
                return new AppListViewHolder(LayoutInflater.from(context).inflate(R.layout.view_list_new_app_item, parent, false));
            case 3:
                return new MoreViewHolder(LayoutInflater.from(context).inflate(R.layout.view_app_list_tittle, parent, false));
            default:
                return new LandScapeViewHolder(LayoutInflater.from(context).inflate(R.layout.view_app_list_landscape_setting, parent, false));

        }
    }


    @Override
    public void onBindViewHolder(@NonNull AppListBaseViewHolder holder, int position) {
        // Each holder type binds itself, and the base holder's bindData does nothing.
        holder.bindData(position);
    }

    //插入或删除期间 忽略点击
    private boolean isOperating() {
        return operating;
    }


    //删除应用 将其移到本地应用列表
    public void onDeleteAction(String packageName) {
        operating = true;
        L.d("AppListNewAdapter", "onDeleteAction packageName = " + packageName);
        // -1 means the package is not in the list. Then nothing moves and no refresh happens.
        int appPosition = positionHelper.getAppPosition(packageName);
        if (appPosition != -1) {
            int action = AppInfoManager.getInstance().findLocalPosition(packageName);
            // The target index is the local header's position plus the app's offset among local
            // apps. Example: app at 2, local header at 5, offset 1 gives end 6. Swaps
            // (2,3),(3,4),(4,5),(5,6) carry the app to 6 and shift rows 3 to 6 up by one.
            int end = positionHelper.findLocalPosition() + action;
            int i = appPosition;
            for (; i < end; i++) {
                int next = i + 1;
                // Swaps that would run past the list end are skipped, so the app stops at the last
                // index if end is too large.
                if (next < positionHelper.size()) {
                    Collections.swap(positionHelper, i, next);
                }
            }
            // A full rebind follows the swaps, since every row between the old and new index
            // changed.
            notifyDataSetChanged();
            boolean newPageFullState = AppInfoManager.getInstance().pageIsFull();
            if (newPageFullState != pageFull) {
                pageFull = newPageFullState;
                //更新页面
                int local = positionHelper.findLocalPosition();
                // Rebinds from the local header to the end so the add buttons match the new
                // pageFull.
                notifyItemRangeChanged(local, positionHelper.size() - local);
            }
            // The helper gets the index the app ended at, after the swaps and refreshes and before
            // resetPosition.
            positionHelper.onAppDelete(end);
            positionHelper.resetPosition();
        }
        operating = false;
    }

    //插入应用到顶部
    public void onInsertAction(String packageName) {
        operating = true;
        L.d("AppListNewAdapter", "onInsertAction packageName = " + packageName);
        int appPosition = positionHelper.getAppPosition(packageName);
        int landscapePosition = positionHelper.findLandscapePosition();
        // Moves the app up to the landscape row's index, and the landscape row and the rows
        // between shift down one. Example: landscape at 4, app at 7: swaps (7,6),(6,5),(5,4) leave
        // the app at 4 and the landscape row at 5. If appPosition is not above landscapePosition,
        // the loop does not run.
        for (int i = appPosition; i > landscapePosition; --i) {
            // Skips any index at or past the list end.
            if (i < positionHelper.size()) {
                Collections.swap(positionHelper, i, i - 1);
            }
        }
        notifyDataSetChanged();
        boolean newPageFullState = AppInfoManager.getInstance().pageIsFull();
        if (newPageFullState != pageFull) {
            pageFull = newPageFullState;
            //更新页面
            int local = positionHelper.findLocalPosition();
            notifyItemRangeChanged(local, positionHelper.size() - local);
        }
        // The helper gets the landscape index, which the app now holds.
        positionHelper.onAppAdd(landscapePosition);
        positionHelper.resetPosition();
        operating = false;
    }


    /**
     * Locked on the adapter like insertAppInfo. The helper returns the inserted index or -1 for no
     * change. Rows from that index to the end are rebound because their positions shifted.
     */
    public synchronized void onPackageAdd(@Nullable AppInfo app) {
        if (app != null) {
            L.d("AppListNewAdapter", "add" + app.toString());
            int appPosition = positionHelper.onPackageAdd(app);
            if (appPosition != -1) {
                notifyItemInserted(appPosition);
                notifyItemRangeChanged(appPosition, getItemCount() - appPosition);
            }
        }

    }


    /**
     * Follows the same pattern as onPackageAdd for a removed package. It also rechecks pageFull,
     * since a removal can change it.
     */
    public synchronized void onPackageRemove(@Nullable AppInfo app) {
        if (app != null) {
            L.d("AppListNewAdapter", "del" + app.toString());
            int appPosition = positionHelper.onPackageRemove(app);
            if (appPosition != -1) {
                notifyItemRemoved(appPosition);
                notifyItemRangeChanged(appPosition, getItemCount() - appPosition);
                boolean newPageFullState = AppInfoManager.getInstance().pageIsFull();
                if (newPageFullState != pageFull) {
                    pageFull = newPageFullState;
                    //更新页面
                    int local = positionHelper.findLocalPosition();
                    notifyItemRangeChanged(local, positionHelper.size() - local);
                }
            }
        }
    }

    /**
     * Runs on a pool thread after a row click and holds the adapter lock that the other writers
     * use. Orientation is 1 by default. With thirdPartyLandscape it becomes 2 unless the package
     * is in portraitPackageNames. Example: with landscape on and the list [a], app b gets 2 and
     * app a gets 1.
     */
    public static void insertAppInfo(AppListNewAdapter adapter, AppInfo app) {
        synchronized (adapter) {
            if (app != null) {
                L.d("AppListNewAdapter", "add" + app.toString() + " thirdPartyLandSpace: " + adapter.thirdPartyLandscape + " portraitPackageNameList: " + adapter.portraitPackageNames);
                int orientation = 1;
                if (adapter.thirdPartyLandscape) {
                    orientation = 2;
                    if (adapter.portraitPackageNames != null && adapter.portraitPackageNames.contains(app.getPackage_name())) {
                        orientation = 1;
                    }
                }
                app.setIs_landscape_srceen(orientation);
                L.d("AppListNewAdapter", String.format("pre onInsertAction() %s orientation: %s", app.getPackage_name(), orientation));

                AppInfoManager manager = AppInfoManager.getInstance();
                // The position passed to the manager is the current app count minus one, so with
                // 10 apps it is 9.
                app.setPosition(manager.getAllAppInfos().size() - 1);
                manager.onInsertAction(app.getPosition(), app, null);
            }
        }
    }

    private static boolean checkPageFull() {
        return AppInfoManager.getInstance().pageIsFull();
    }


    /**
     * Row for an app entry, used for view types 1 and 5.
     */
    public class AppListViewHolder extends AppListBaseViewHolder {

        public ImageView appIcon;
        public ImageView deleteButton;
        public TextView appName;

        public AppListViewHolder(View itemView) {
            super(itemView);
            appIcon = itemView.findViewById(R.id.iv_app_icon);
            deleteButton = itemView.findViewById(R.id.iv_delete);
            appName = itemView.findViewById(R.id.tv_app_name);
            setupDeleteClick();
        }

        @Override
        public void bindData(int position) {
            AppListNewEntity entity = positionHelper.get(position);
            // An entity whose payload is not an AppInfo leaves the row's views as they were.
            if (entity.getT() instanceof AppInfo) {
                AppInfo t = (AppInfo) entity.getT();
                appName.setText(t.getName());
                // The icon comes from the shared cache and is set when the listener fires.
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(getContext(), t.getPackage_name(), new AppIconLoadListener() {
                    @Override
                    public void onAppIconLoad(@NonNull Bitmap appIconBitmap) {
                        appIcon.setImageBitmap(appIconBitmap);
                    }
                },false,null);
                int landscapePosition = positionHelper.findLandscapePosition();
                deleteButton.setVisibility(View.VISIBLE);
                // Rows above the landscape row are the added apps and get a delete button. Rows
                // below it get an add button, or no button when the page is full.
                if (landscapePosition > position) {
                    Glide.with(getContext()).load(R.drawable.list_item_delete_selector).into(deleteButton);
                } else {
                    if (!pageFull) {
                        Glide.with(getContext()).load(R.drawable.selector_app_list_add1).into(deleteButton);
                    } else {
                        deleteButton.setVisibility(View.GONE);
                    }
                }
            }
        }

        private void setupDeleteClick() {
            deleteButton.setOnClickListener(new OnSingleClickListener(100) {
                private void deleteAtAdapterPosition() {
                    // -1 is RecyclerView's no-position value, and the click is then ignored.
                    int adapterPosition = getAdapterPosition();
                    if (adapterPosition != -1) {
                        AppListNewEntity entity = positionHelper.get(adapterPosition);
                        if (entity.getT() instanceof AppInfo) { //这里加保护 可能数组变化了 应用内实例不一变
                            AppInfo t = (AppInfo) entity.getT();
                            // Rows at or past the local header are not yet added, so a click adds
                            // the app. A click on a row above the header removes it.
                            if (adapterPosition >= positionHelper.findLocalPosition()) {
                                CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> insertAppInfo(AppListNewAdapter.this, t));
                            } else {
                                CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> deleteAppInfo(t));
                            }
                        }
                    }
                }

                // Takes the adapter lock so a delete does not interleave with inserts or package
                // changes. It then passes the app's stored position to the manager.
                private void deleteAppInfo(AppInfo app) {
                    synchronized (AppListNewAdapter.this) {
                        if (app != null) {
                            L.d("AppListNewAdapter", "del" + app.toString());
                            AppInfoManager manager = AppInfoManager.getInstance();
                            manager.onDeleteAction(app.getPosition(), app, null);
                        }
                    }
                }

                @Override
                public void onSingleClick(View v) {
                    // Clicks during a swap are dropped. The row is read on the main thread; the
                    // manager call runs on the pool.
                    if (AppListNewAdapter.this.isOperating()) {
                        return;
                    }
                    deleteAtAdapterPosition();

                }
            });
        }

    }

    /**
     * Row that opens landscape settings through the AppListNewView callback, when a view is set.
     */
    public class LandScapeViewHolder extends AppListBaseViewHolder {
        public TextView landScapeText;

        public LandScapeViewHolder(View itemView) {
            super(itemView);
            landScapeText = itemView.findViewById(R.id.tv_landScape);
            setupClickListener();
        }

        private void setupClickListener() {
            landScapeText.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (getView() != null) {
                        getView().onOpenLandScape();
                    }
                }
            });
        }

        @Override
        public final void bindData(int position) {
            AppInfoManager manager = AppInfoManager.getInstance();
            // Shown only when the manager allows the landscape entry and Config.isMoto() is false.
            // Otherwise the row is collapsed.
            if (manager.showLandScape() && !Config.isMoto()) {
                landScapeText.setVisibility(View.VISIBLE);
            } else {
                landScapeText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Title row whose margins depend on whether the landscape row is shown.
     */
    public class MoreViewHolder extends AppListBaseViewHolder {
        public TextView titleText;

        public MoreViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }

        @Override
        public final void bindData(int position) {
            // The cast requires the title's parent to be a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleText.getLayoutParams();
            AppInfoManager manager = AppInfoManager.getInstance();
            // With the landscape row the margins are 0 on top and 14dp below. Without it they are
            // 7dp above and below.
            if (manager.showLandScape()) {
                layoutParams.topMargin = 0;
                layoutParams.bottomMargin = ScreenUtils.dp2px(getContext(),14);
            } else {
                layoutParams.topMargin = ScreenUtils.dp2px(getContext(),7);
                layoutParams.bottomMargin = ScreenUtils.dp2px(getContext(),7);
            }
            titleText.setLayoutParams(layoutParams);
        }
    }

    /**
     * Common base so the adapter can call bindData without knowing the row type.
     */
    public static class AppListBaseViewHolder extends RecyclerView.ViewHolder {

        public AppListBaseViewHolder(View itemView) {
            super(itemView);
        }

        public void bindData(int position) {

        }
    }

    private Context getContext() {
        return context;
    }

    private AppListNewView getView() {
        return view;
    }
}
