/*
 * Shows stored search history in a RecyclerView, with an empty placeholder when there is none,
 * plus a delete mode for removing entries. reloadHistory fetches every entry and hands the list to
 * onHistoryLoaded, which keeps at most 20 of them in historyList and refreshes the adapter. The
 * adapter draws each entry and then a trailing delete row. Tapping that row sets deleteState,
 * after which item taps toggle entries in selectedHistory instead of calling the OnActionListener.
 * initDeleteContent wires the select-all and cancel/delete controls from a root view passed in
 * from outside. It must run before any refreshDeleteState call, because updateDeleteState uses
 * deleteContainer, which only initDeleteContent assigns.
 */
package net.fennora.sytaren.navi.layer.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.baidumap.StringBuilderBoolLogger;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.layer.model.MirrorBaseModel;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.RxJavaNonNull;
import net.fennora.sytaren.view.MirrorInputEmptyView;

public class MirrorSearchHistoryView extends RelativeLayout {
    public Context context;

    public MirrorInputEmptyView emptyView;
    public RecyclerView historyView;

    public HistoryAdapter adapter;
    public OnActionListener actionListener;

    public TextView selectAllView;
    public TextView unSelectAllView;
    public CheckBox selectAllCheckBox;
    public LinearLayout  deleteContainer;
    /**
     * True while the view is in multi-select delete mode. It hides the trailing delete row and
     * changes what an item tap does.
     */
    public boolean deleteState;
    /**
     * Entries ticked in delete mode. Membership is tested with contains and remove, so it relies
     * on SearchAddress equality.
     */
    public final ArrayList<SearchAddress> selectedHistory = new ArrayList<>();
    /**
     * The adapter's data. onHistoryLoaded fills it with at most 20 entries.
     */
    public final ArrayList<SearchAddress> historyList = new ArrayList<>();

    /**
     * Receives taps made outside delete mode: navigation icon taps, and row taps routed by entry
     * type to the keyword or POI callback.
     */
    public interface OnActionListener {
        void onItemNavigationClick(SearchAddress searchAddress);

        void onLongClickDelete(SearchAddress searchAddress);

        void onPoiItemClick(SearchAddress searchAddress);

        void onKeywordItemClick(SearchAddress searchAddress);
    }

    public MirrorSearchHistoryView(Context context) {
        this(context, null);
    }

    public MirrorSearchHistoryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorSearchHistoryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    /**
     * Called from the constructor, so the adapter exists before any history arrives. When the
     * view's context is an Activity, the placeholder gets a 70dp bottom margin; its params are
     * cast to FrameLayout.LayoutParams, so empty_view's parent in the layout must be a
     * FrameLayout.
     */
    public final void initView() {
        View rootView = View.inflate(context, R.layout.mirror_view_search_history, this);
        Theme theme = ThemeManager.get().getMapTheme();
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyView.initContent(R.string.no_history, 3, theme);

        historyView = rootView.findViewById(R.id.history_view);
        historyView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new HistoryAdapter();
        historyView.setAdapter(adapter);
        if (getContext() instanceof Activity) {
            FrameLayout.LayoutParams emptyViewParams = (FrameLayout.LayoutParams) emptyView.getLayoutParams();
            emptyViewParams.bottomMargin = (int) DimenUtil.dp2Pixel(getContext(), 70);
            emptyView.setLayoutParams(emptyViewParams);
        }
    }

    /**
     * Every row is rebound because onBindViewHolder reads colors and drawables from the current
     * map theme on each bind.
     */
    @SuppressLint("NotifyDataSetChanged")
    public void onMapModeChanged(Theme theme) {
        adapter.notifyDataSetChanged();
        emptyView.onThemeChanged(theme);
    }

    public class HistoryAdapter extends RecyclerView.Adapter<BaseHolder> {
        @NonNull
        @Override
        public BaseHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
            // View type 1 builds a history entry; any other type builds the delete row.
            if (viewType == 1) {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.mirror_destination_item_view, viewGroup, false);
                return new HistoryViewHolder(view);
            } else {
                View view = LayoutInflater.from(context)
                        .inflate(R.layout.item_histroy_delete, viewGroup, false);
                return new DeleteHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
            if (holder instanceof HistoryViewHolder) {
                HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
                // This read is within range because view type 1 is only given to positions below
                // historyList.size().
                SearchAddress searchAddress = historyList.get(position);
                Theme theme = ThemeManager.get().getMapTheme();
                historyHolder.itemView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
                historyHolder.nameView.setTextColor(theme.color(R.color.c_t1));
                historyHolder.districtView.setTextColor(theme.color(R.color.c_t2));
                historyHolder.navigationIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_list_ic_route));
                // In delete mode the type icon shows a checkbox that reflects selectedHistory, and
                // the navigation icon is hidden.
                if (deleteState) {
                    historyHolder.navigationIcon.setVisibility(View.GONE);
                    boolean isCheck = selectedHistory.contains(searchAddress);
                    historyHolder.typeIcon.setImageDrawable(theme.drawable(getContext(), isCheck ? R.drawable.theme_ivi_third_ic_checkbox_selected : R.drawable.theme_ivi_third_ic_checkbox_unchecked));
                } else {
                    // Types 0 and 1 show a search icon and no navigation button. Type 2 shows a
                    // point icon and the navigation button. Other values set neither.
                    int type = searchAddress.getType();
                    switch (type) {
                        case 0:
                        case 1:
                            historyHolder.navigationIcon.setVisibility(View.GONE);
                            historyHolder.typeIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_input_ic_search));
                            break;
                        case 2:
                            historyHolder.navigationIcon.setVisibility(View.VISIBLE);
                            historyHolder.typeIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_list_ic_point));
                            break;
                    }
                }
                historyHolder.nameView.setText(searchAddress.getName());
                String district = searchAddress.getDistrict();
                // The district line is hidden when the district is null or empty.
                historyHolder.districtView.setVisibility(TextUtils.isEmpty(district) ? View.GONE : View.VISIBLE);
                historyHolder.districtView.setText(district);
                // The listeners are made again on each bind, so each one holds the entry now bound
                // to this holder.
                historyHolder.navigationIcon.setOnClickListener(new OnSingleClickListener(1000) {
                    @Override
                    public void onSingleClick(View v) {
                        actionListener.onItemNavigationClick(searchAddress);
                    }
                });
                historyHolder.itemView.setOnClickListener(new OnSingleClickListener(1000) {
                    @Override
                    public void onSingleClick(View v) {
                        // In delete mode a tap adds the entry to selectedHistory or removes it.
                        // The row is then rebound to show its new checkbox, and refreshDeleteState
                        // rebinds all rows and updates the select-all and delete controls.
                        if (deleteState) {
                            if (selectedHistory.contains(searchAddress)) {
                                selectedHistory.remove(searchAddress);
                            } else {
                                selectedHistory.add(searchAddress);
                            }
                            // getBindingAdapterPosition gives the holder's current position, not
                            // the position it had when the listener was made.
                            notifyItemChanged(historyHolder.getBindingAdapterPosition());
                            refreshDeleteState();
                        } else {
                            // Outside delete mode, a tap with no listener set does nothing.
                            if (actionListener == null) {
                                return;
                            }
                            int type1 = searchAddress.getType();
                            switch (type1) {
                                case 0:
                                case 1:
                                    actionListener.onKeywordItemClick(searchAddress);
                                    break;
                                case 2:
                                    actionListener.onPoiItemClick(searchAddress);
                                    break;
                            }
                        }

                    }
                });
            } else if (holder instanceof DeleteHolder) {
                DeleteHolder deleteHolder = (DeleteHolder) holder;
                Theme theme = ThemeManager.get().getMapTheme();
                deleteHolder.deleteView.setTextColor(theme.color(R.color.c_t2));
                deleteHolder.deleteView.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Entering delete mode makes getItemCount drop the trailing delete row.
                        deleteState = true;
                        refreshDeleteState();
                    }
                });
            }
        }

        // 1: history entry, 0: trailing "delete history" row
        @Override
        public int getItemViewType(int position) {
            if (position < historyList.size()) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public int getItemCount() {
            // With 4 entries there are 5 rows outside delete mode (positions 0 to 3 are entries
            // and 4 is the delete row) and 4 rows inside it.
            if (deleteState) {
                return historyList.size();
            } else {
                return historyList.size() + 1;
            }
        }
    }

    public final void onHistoryLoaded(RxJavaNonNull<List<SearchAddress>> rxJavaNonNull) {
        // The list is always cleared first, so a null or empty result leaves historyList empty and
        // shows the placeholder. The adapter is notified in both branches.
        historyList.clear();
        List<SearchAddress> tmpHistoryList = rxJavaNonNull.get();
        if (tmpHistoryList == null || tmpHistoryList.isEmpty()) {
            emptyView.setVisible(View.VISIBLE, ThemeManager.get().getMapTheme());
            historyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisible(View.GONE, ThemeManager.get().getMapTheme());
            historyView.setVisibility(View.VISIBLE);
            L.d("MirrorSearchHistoryView", "tmpHistoryList = " + tmpHistoryList.size());
            // Only the first 20 entries are kept, so 35 loaded entries become positions 0 to 19.
            if (tmpHistoryList.size() > 20) {
                ArrayList<SearchAddress> locationSearches = new ArrayList<>(tmpHistoryList.size());
                for (int i = 0; i < tmpHistoryList.size(); i++) {
                    if (i >= 20) {
                        break;
                    }
                    locationSearches.add(tmpHistoryList.get(i));
                }
                historyList.addAll(locationSearches);
            } else {
                historyList.addAll(tmpHistoryList);
            }
        }
        adapter.notifyDataSetChanged();
    }

    public static class BaseHolder extends RecyclerView.ViewHolder {

        public BaseHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public class DeleteHolder extends BaseHolder {
        public final TextView deleteView;

        public DeleteHolder(@NonNull View itemView) {
            super(itemView);
            deleteView = itemView.findViewById(R.id.tv_delete_history);
        }

    }

    public class HistoryViewHolder extends BaseHolder {
        public ImageView typeIcon;
        public TextView nameView;
        public TextView districtView;
        public ImageView navigationIcon;

        public HistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.iv_type);
            nameView = itemView.findViewById(R.id.tv_name);
            districtView = itemView.findViewById(R.id.tv_district);
            navigationIcon = itemView.findViewById(R.id.iv_navigation);
        }
    }

    @SuppressLint({"CheckResult", "NotifyDataSetChanged"})
    public void reloadHistory() {
        // The loaded list goes to onHistoryLoaded. The subscription that subscribe returns is not
        // kept.
        MirrorBaseModel.getAllHistory(context).subscribe(this::onHistoryLoaded);
    }

    /**
     * One listener serves both the select-all text and the cancel/delete text, and it branches on
     * the tapped view's id.
     */
    public final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (R.id.tv_select_all == v.getId()) {
                // Tapping the text flips the selection based on the checkbox's current state: if
                // it is checked the selection is cleared, and if not every entry in historyList is
                // selected. refreshDeleteState then resyncs the checkbox.
                boolean isCheck = selectAllCheckBox.isChecked();
                selectedHistory.clear();
                if (!isCheck) {
                    selectedHistory.addAll(historyList);
                }
                refreshDeleteState();
            } else if (R.id.tv_un_select_all == v.getId()) {
                // With nothing selected this control reads as cancel and only leaves delete mode.
                // Otherwise it reads as delete and asks for confirmation first.
                if (selectedHistory.size() == 0) {
                    deleteState = false;
                    refreshDeleteState();
                } else {
                    MirrorStandardDialog mirrorStandardDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                    // If the factory returns no dialog, the tap has no effect.
                    if (mirrorStandardDialog != null) {
                        mirrorStandardDialog.setContent(getContext().getString(R.string.history_delete_all_desc));
                        mirrorStandardDialog.setActionListener(new StandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                // On confirm, delete mode ends, the selected entries are deleted
                                // through BaseSearchModel, the selection is cleared, and history
                                // is loaded again.
                                deleteState = false;
                                BaseSearchModel.deleteHistory(getContext(), selectedHistory);
                                selectedHistory.clear();
                                reloadHistory();
                                refreshDeleteState();
                            }
                        });
                        mirrorStandardDialog.show();
                    }
                }
            }
        }
    };

    /**
     * rootView holds the delete controls and sits outside this view. selectAllView,
     * unSelectAllView and selectAllCheckBox get listeners without a null check, so rootView must
     * contain all three, and rl_delete_container too for updateDeleteState.
     */
    public void initDeleteContent(View rootView) {
        Theme theme = ThemeManager.get().getMapTheme();
        selectAllView = rootView.findViewById(R.id.tv_select_all);
        unSelectAllView = rootView.findViewById(R.id.tv_un_select_all);
        selectAllCheckBox = rootView.findViewById(R.id.cb_select_all);
        deleteContainer = rootView.findViewById(R.id.rl_delete_container);
        if (selectAllView != null) {
            selectAllView.setTextColor(theme.color(R.color.c_t2));
        }
        boolean isNoCheck = selectedHistory.size() == 0;
        L.d("MirrorSearchHistoryView", "initDeleteContent historyListSelected = " + selectedHistory.size()
                + ", historyList = " + historyList.size());
        if (unSelectAllView != null) {
            unSelectAllView.setTextColor(theme.color(isNoCheck ? R.color.c_t2 : R.color.c_t_popup));
        }
        if (selectAllCheckBox != null) {
            selectAllCheckBox.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox));
        }
        selectAllView.setOnClickListener(clickListener);
        unSelectAllView.setOnClickListener(clickListener);
        // A CheckBox has already toggled itself by the time its click listener runs, so the new
        // state decides: checked selects every entry and unchecked clears the selection.
        selectAllCheckBox.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                boolean isCheck = selectAllCheckBox.isChecked();
                selectedHistory.clear();
                if (isCheck) {
                    selectedHistory.addAll(historyList);
                }
                refreshDeleteState();
            }
        });
        refreshDeleteState();
    }

    /**
     * Acts only in delete mode, where it leaves the mode and drops the selection.
     */
    public void resetSelectState() {
        StringBuilderBoolLogger.logBoolean(new StringBuilder("resetSelectState isDeleteState = "), deleteState, "MirrorSearchHistoryView");
        if (deleteState) {
            deleteState = false;
            selectedHistory.clear();
            refreshDeleteState();
        }
    }

    /**
     * Rebinds every row first, then syncs the delete controls to deleteState and selectedHistory.
     */
    public final void refreshDeleteState() {
        adapter.notifyDataSetChanged();
        updateDeleteState();
    }

    private void updateDeleteState() {
        Theme theme = ThemeManager.get().getMapTheme();
        boolean isNoCheck = selectedHistory.size() == 0;
        // The two lists are compared only by size. Three of three selected checks the box, and no
        // history with no selection also checks it.
        boolean isSelectAll = selectedHistory.size() == historyList.size();
        L.d("MirrorSearchHistoryView","historyListSelected = " + selectedHistory.size()
                + ", historyList = " + historyList.size());
        if (selectAllCheckBox != null) {
            selectAllCheckBox.setChecked(isSelectAll);
        }
        if (unSelectAllView != null) {
            // The label and color show whether the button will cancel (nothing selected) or delete
            // (something selected).
            unSelectAllView.setText(isNoCheck ? getContext().getString(R.string.history_cancel) : getContext().getString(R.string.favi_delete));
            unSelectAllView.setTextColor(theme.color(isNoCheck ? R.color.c_t2 : R.color.c_t_popup));
        }
        // The delete controls are shown only in delete mode.
        deleteContainer.setVisibility(deleteState ? View.VISIBLE : View.GONE);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }
}
