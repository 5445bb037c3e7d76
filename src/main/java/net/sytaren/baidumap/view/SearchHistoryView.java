/*
 * Shows a floating card that lists either saved search history or favorite places, chosen by a
 * two-tab switch, and lets the user expand or collapse the card, open an entry, pin or collect it,
 * and delete it. The adapter keeps no copy of the data: it rereads the current tab's list from
 * StoragePoiManager on every count and bind, so each refresh goes through notifyDataSetChanged,
 * which first recomputes the visibility of the list and the empty placeholder. The selected tab
 * and the expanded state are static fields, so a newly built instance of the view starts from the
 * same state. Storage changes reach the view through a callback that is registered only while it
 * is attached to a window. The row holder's click handlers write to storage and reset the
 * adapter's open row, but they do not redraw the list themselves.
 */
package net.sytaren.baidumap.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.customview.SwitchButton;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

public class SearchHistoryView extends BaseFloatChildView {
    private static final String TAG = "SearchHistoryView";

    /**
     * Static, so every instance shares it and a new instance restores it; true means the history
     * tab (index 0), false means favorites (index 1).
     */
    private static boolean mIsSwitchHistory = true;
    /**
     * Static expanded state of the card; it is toggled by the bottom bar, forced to true by
     * onClickSwitch and forced to false by historyBottomClick.
     */
    private static boolean mIsHistoryCardExpand = true;
    /**
     * Tab indices that match the SwitchButton's selected index.
     */
    private static final int TAB_HISTORY = 0, TAG_FAVORITE = 1;

    private ConstraintLayout layout_search_history;
    private SwitchButton switchButton;
    private LinearLayout ll_history_bottom;
    private ImageView bottom_arrow;
    private RecyclerView mHistoryResultRecyclerView;
    private HistoryResultAdapter mHistoryResultAdapter;
    /**
     * Set only when the user taps an entry that has no valid coordinates while a network is
     * available; it stays null until then.
     */
    private String mSearchKeywords;
    private LinearLayout layout_nothing;
    private ImageView iv_nothing;
    private TextView tv_nothing;


    public SearchHistoryView(@NonNull Context context) {
        this(context, null);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchHistoryView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStatus();
    }

    @Override
    public int getLayoutId() {
        // The layout depends on orientation, and both layouts must contain every id looked up in
        // initView and initStatus.
        return isLand()
                ? R.layout.view_search_history
                : R.layout.view_search_history_port;
    }

    /**
     * Only the placeholder text changes; any index other than 0 or 1 keeps the previous text.
     */
    private void initEmptyViewShow(int index) {
        if (index == TAB_HISTORY) {
            tv_nothing.setText(getContext().getText(R.string.ec_no_history_record));
        }else if (index == TAG_FAVORITE){
            tv_nothing.setText(getContext().getText(R.string.ec_no_favorite_record));
        }
    }

    @Override
    public void initView(Context context) {
        switchButton = findViewById(R.id.switch_button);
        layout_search_history = findViewById(R.id.layout_search_history);
        // Records the tab in the static flag and clears both adapter indices (-1 means none)
        // before refreshing, because a position in one list points to a different entry in the
        // other.
        switchButton.setOnItemSelectedListener((index) -> {
            L.d(TAG, "switchButton.onItemSelected() index=" + index);
            mIsSwitchHistory = index == 0;
            mHistoryResultAdapter.setSelectedIndex(-1);
            mHistoryResultAdapter.setCurrentMoreIndex(-1);
            initEmptyViewShow(index);
            notifyDataSetChanged();
        });
        layout_nothing = (LinearLayout) findViewById(R.id.layout_nothing);
        iv_nothing = (ImageView) findViewById(R.id.iv_nothing);
        tv_nothing = (TextView) findViewById(R.id.tv_nothing);
        //history
        ll_history_bottom = (LinearLayout) findViewById(R.id.ll_history_bottom);
        // Flips the shared expanded flag and reapplies it, so the switch, the arrow and the list
        // all follow the new value.
        ll_history_bottom.setOnClickListener(v -> {
            mIsHistoryCardExpand = !mIsHistoryCardExpand;
            setHistoryCardExpand(mIsHistoryCardExpand);
        });
        bottom_arrow = findViewById(R.id.bottom_arrow);
        mHistoryResultRecyclerView = findViewById(R.id.rv_history_result);
        // Vertical and not reversed, so adapter position 0 is at the top and matches index 0 of
        // the storage list.
        mHistoryResultRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        mHistoryResultAdapter = new HistoryResultAdapter();
        mHistoryResultRecyclerView.setAdapter(mHistoryResultAdapter);
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void initPresenter() {

    }

    @Nullable
    @Override
    public String getSearchKeywords() {
        return mSearchKeywords;
    }

    /**
     * Restores the tab and the expanded state from the static flags; it dereferences switchButton
     * and the other views, so they must already be found when the constructor calls this.
     */
    private void initStatus() {
        int selectedIndex = mIsSwitchHistory ? 0 : 1;
        switchButton.setSelectedIndex(selectedIndex);
        setHistoryCardExpand(mIsHistoryCardExpand);
    }

    @NonNull
    private List<StoragePoiInfo> getStoragePoiInfos() {
        int selectedIndex = switchButton.getSelectedIndex();
        if (selectedIndex == 0) {
            return StoragePoiManager.get().getHistoryPois(getContext());
        } else if (selectedIndex == 1) {
            return StoragePoiManager.get().getFavoritePois(getContext());
        } else {
            L.d(TAG, "selectedIndex = " + selectedIndex);
        }
        return new ArrayList<>();
    }

    /**
     * Entry point for switching tabs from outside this view; it always expands the card before
     * selecting the tab.
     */
    public void onClickSwitch(int index) {
        mIsHistoryCardExpand = true; //  其他页面点击切换按钮之后要设置展开
        switchButton.setSelectedIndex(index);
        setHistoryCardExpand(mIsHistoryCardExpand);
    }

    /**
     * Sets the switch visibility and arrow icon from the argument, then chooses between list and
     * placeholder using the static flag, which every caller passes in anyway. Example: collapsed
     * gives both hidden; expanded with 0 entries shows only the placeholder; expanded with 3
     * entries shows only the list.
     */
    private void setHistoryCardExpand(boolean isHistoryCardExpand) {
        Theme theme = ThemeManager.get().getMapTheme();
        if (isHistoryCardExpand) {
            switchButton.setVisibility(View.VISIBLE);
            bottom_arrow.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_pull_up));
        } else {
            switchButton.setVisibility(View.GONE);
            bottom_arrow.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_drop_down));
        }

        // Reads storage on each call, so visibility follows the latest saved data.
        int size = getStoragePoiInfos().size();
        layout_nothing.setVisibility((size == 0 && mIsHistoryCardExpand) ? View.VISIBLE : View.GONE);
        mHistoryResultRecyclerView.setVisibility((size > 0 && mIsHistoryCardExpand) ? View.VISIBLE : View.GONE);
    }

    /**
     * Collapses the card; the null check skips the work if initView has not yet found the bottom
     * bar.
     */
    public void historyBottomClick() {
        if (ll_history_bottom != null) {
            mIsHistoryCardExpand = false;
            setHistoryCardExpand(mIsHistoryCardExpand);
        }
    }

    /**
     * Both callbacks close any open row, since positions can shift after the list changes, and
     * then refresh everything. The adapter null check covers a call that arrives before initView.
     */
    private final StoragePoiManager.DisposeCallBack disposeCallBack = new StoragePoiManager.DisposeCallBack() {
        @Override
        public void onHistoryListChange() {
            if (mHistoryResultAdapter != null) {
                mHistoryResultAdapter.setCurrentMoreIndex(-1);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onFavoriteListChange() {
            if (mHistoryResultAdapter != null) {
                mHistoryResultAdapter.setCurrentMoreIndex(-1);
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so the manager holds the callback
        // only while the view is attached.
        StoragePoiManager.get().registerCallBack(disposeCallBack);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        StoragePoiManager.get().unregisterCallBack(disposeCallBack);
    }

    /**
     * Refreshes only when the history tab is showing, because the favorites list is not on screen.
     */
    public void updateHistoryPoiInfos() {
        if (switchButton.getSelectedIndex() == 0) {
            notifyDataSetChanged();
        }
    }

    public void updateFavoritePoiInfos() {
        if (switchButton.getSelectedIndex() == 1) {
            notifyDataSetChanged();
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void notifyDataSetChanged() {
        setHistoryCardExpand(mIsHistoryCardExpand);
        mHistoryResultAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this view never consumes the back press.
        return false;
    }

    @Override
    public void onUpdateHistory(StoragePoiInfo storagePoiInfo) {
        // Only writes the entry to storage; no redraw happens here.
        StoragePoiManager.get().addHistoryPoi(getContext(), storagePoiInfo);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        switchButton.onThemeChange(theme);

        ll_history_bottom.setBackground(theme.drawable(getContext(), R.drawable.selector_history_bottom));
        layout_search_history.setBackground(theme.drawable(getContext(),R.drawable.theme_search_card_bg));

        iv_nothing.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_img_nothing));
        if (null != mHistoryResultAdapter) {
            mHistoryResultAdapter.notifyDataSetChanged();
        }
        tv_nothing.setTextColor(theme.color(R.color.b_c_t2));
        setHistoryCardExpand(mIsHistoryCardExpand);
    }

    /**
     * Holds no data of its own. currentMoreIndex is the single row whose action buttons (delete,
     * pin or collect) are shown, and -1 means no row is open. selectedIndex is only read and reset
     * to -1.
     */
    public class HistoryResultAdapter extends RecyclerView.Adapter<HistoryResultHolder> {
        private int selectedIndex = -1;
        private int currentMoreIndex = -1;

        /**
         * Private, so only the enclosing view creates the adapter.
         */
        private HistoryResultAdapter() {}

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public int getCurrentMoreIndex() {
            return currentMoreIndex;
        }

        public void setCurrentMoreIndex(int currentMoreIndex) {
            this.currentMoreIndex = currentMoreIndex;
        }

        @NonNull
        @Override
        public HistoryResultHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_float_history_result, parent, false);
            return new HistoryResultHolder(view);
        }

        @Override
        public void onBindViewHolder(HistoryResultHolder holder, int position) {
            Theme theme = ThemeManager.get().getMapTheme();
            // The position is valid only while getItemCount and this bind read the same storage
            // list.
            StoragePoiInfo storagePoiInfo = getStoragePoiInfos().get(position);
            L.d(TAG, "onBindViewHolder() position="  + position + " StorageType=" + storagePoiInfo.getStorageType() + " " + (storagePoiInfo.getName()));
            holder.tv_name.setText(storagePoiInfo.getName());
            holder.tv_name.setTextColor(theme.color(R.color.b_c_t1));
            holder.layout_more.setVisibility(View.VISIBLE);

            // The delete button appears only on the open row.
            if (position == currentMoreIndex) {
                holder.tv_delete.setVisibility(View.VISIBLE);
            } else {
                holder.tv_delete.setVisibility(View.GONE);
            }
            holder.topBg.setVisibility(View.GONE);
            holder.iv_more.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_more));
            holder.bottomLine.setBackgroundColor(theme.color(R.color.b_c_l));
            // On the favorites tab the button pins or unpins the entry. Example: if row 2 is open
            // and already pinned, it reads as cancel; closed rows get the pin text but stay
            // hidden.
            if (switchButton.getSelectedIndex() == 1) {
                if (position == currentMoreIndex) {
                    // currentMoreIndex equals position here, so this asks storage whether this row
                    // is pinned on tab 1.
                    boolean isTopPinned = StoragePoiManager.get().isTopPinned(getContext(), 1, currentMoreIndex);
                    holder.tv_topping.setText(isTopPinned ? getContext().getString(R.string.ec_top_cancel) : getContext().getString(R.string.ec_top_pinning));
                } else {
                    holder.tv_topping.setText(getContext().getString(R.string.ec_top_pinning));
                }
                holder.tv_topping.setVisibility(position == currentMoreIndex ? View.VISIBLE : View.GONE);
                holder.tv_topping.setBackgroundResource(R.color.color_F6C75F);

                holder.tv_topping.setTextColor(getResources().getColor(R.color.white));
            } else {
                // On the history tab the button adds the entry to favorites. An entry that is
                // already a favorite gets muted colors and the topBg backing.
                if (StoragePoiManager.get().isPoiInfoInFavoriteList(storagePoiInfo)) {
                    holder.tv_topping.setText(getContext().getString(R.string.ec_poi_collected));
                    holder.tv_topping.setBackgroundColor(theme.color(R.color.b_c_l));
                    holder.tv_topping.setTextColor(theme.color(R.color.b_c_t2));
                    holder.topBg.setVisibility(View.VISIBLE);
                    holder.topBg.setBackgroundColor(theme.color(R.color.b_c_card));
                } else {
                    holder.tv_topping.setText(getContext().getString(R.string.ec_poi_collect));
                    holder.tv_topping.setBackgroundResource(R.color.color_F6C75F);
                    holder.tv_topping.setTextColor(getResources().getColor(R.color.white));
                }
                // The collect button shows only on the open row and only for entries with
                // coordinates; entries without coordinates are plain keyword searches.
                boolean isVisible = position == currentMoreIndex && storagePoiInfo.isLatLngValid();
                holder.tv_topping.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            }

            // The icon shows the entry kind: an address icon with valid coordinates, a search icon
            // without them.
            if (storagePoiInfo.isLatLngValid()) {
                holder.iv_type.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_address));
            } else {
                holder.iv_type.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_list_ic_search));
            }
        }

        @Override
        public int getItemCount() {
            // Reads the current tab's list from storage on every call, with no caching.
            return getStoragePoiInfos().size();
        }
    }
    /**
     * Click handlers read getAdapterPosition when the click happens and give up on -1, which the
     * adapter reports when the row has no current position.
     */
    public class HistoryResultHolder extends RecyclerView.ViewHolder {
        ImageView iv_type;        ImageView iv_more;
        TextView tv_name;
        TextView tv_delete;
        TextView tv_topping;
        View layout_more;
        View topBg;
        View bottomLine;

        @SuppressLint("ClickableViewAccessibility")
        public HistoryResultHolder(View itemView) {
            super(itemView);
            ThemeManager.get().getMapTheme();
            iv_type = itemView.findViewById(R.id.iv_type);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            iv_more = (ImageView) itemView.findViewById(R.id.iv_more);
            layout_more = itemView.findViewById(R.id.layout_more);
            tv_topping = (TextView) itemView.findViewById(R.id.tv_topping);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            topBg = itemView.findViewById(R.id.v_topping_bg);
            bottomLine = itemView.findViewById(R.id.bottom_line);

            L.d(TAG, "HistoryResultHolder() tv_name.getText()=" + tv_name.getText());
            // If any row is open, the first tap on a name only closes it. Otherwise an entry
            // without coordinates starts a keyword search, or shows a toast when offline. An entry
            // with coordinates asks the presenter to plan a route to it.
            tv_name.setOnClickListener(v -> {
                L.d(TAG, "tv_name.text=" + tv_name.getText());
                if (mHistoryResultAdapter.getCurrentMoreIndex() != -1) {
                    int currentMoreIndex = mHistoryResultAdapter.getCurrentMoreIndex();
                    mHistoryResultAdapter.setCurrentMoreIndex(-1);
                    mHistoryResultAdapter.notifyItemChanged(currentMoreIndex);
                    return;
                }
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == -1) {
                    L.e(TAG, "invalid index -1");
                    return;
                }
                StoragePoiInfo storagePoiInfo = getStoragePoiInfos().get(adapterPosition);
                L.d(TAG, "selectedPoiInfo=" + storagePoiInfo);
                if (!storagePoiInfo.isLatLngValid()) {
                    if (!NetUtils.isOpenNetWork(getContext())) {
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                    } else {
                        mSearchKeywords = storagePoiInfo.getName();
                        searchPoi(mSearchKeywords);
                    }
                } else {
                    presenter.planRoute(getContext(), storagePoiInfo.getLatitude(), storagePoiInfo.getLongitude(),
                            storagePoiInfo.getName(), storagePoiInfo.getAddress(), storagePoiInfo.getUid());
                }
            });

            // Toggle with one open row at most. Example: if row 1 is open and the user taps more
            // on row 3, row 1 closes and row 3 stays closed; a second tap then opens row 3.
            iv_more.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == -1) {
                    return;
                }
                L.d(TAG, "getSelectedIndex=" + mHistoryResultAdapter.getCurrentMoreIndex());
                if (mHistoryResultAdapter.getCurrentMoreIndex() != -1) {
                    int currentMoreIndex = mHistoryResultAdapter.getCurrentMoreIndex();
                    mHistoryResultAdapter.setCurrentMoreIndex(-1);
                    mHistoryResultAdapter.notifyItemChanged(currentMoreIndex);
                    L.d(TAG, "iv_more.setOnClickListener() mHistoryResultAdapter.getSelectedIndex()=" + mHistoryResultAdapter.getSelectedIndex());
                } else {
                    mHistoryResultAdapter.setCurrentMoreIndex(adapterPosition);
                    mHistoryResultAdapter.notifyItemChanged(adapterPosition);
                }
                mHistoryResultAdapter.notifyItemChanged(mHistoryResultAdapter.getCurrentMoreIndex());
            });
            // Favorites tab: toggles pinning by position. History tab: adds the entry to favorites
            // and tells BdSearchManager that it is collected.
            tv_topping.setOnClickListener(v -> {
                L.d(TAG, "topping");
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == -1) {
                    L.e(TAG, "invalid index -1");
                    return;
                }
                if (switchButton.getSelectedIndex() == 1) { // 收藏 置顶
                    int selectedIndex = switchButton.getSelectedIndex();
                    boolean isTopPinned = StoragePoiManager.get().isTopPinned(getContext(), selectedIndex, adapterPosition);
                    if (isTopPinned) {
                        StoragePoiManager.get().cancelPinned(getContext(), selectedIndex, adapterPosition);
                    } else {
                        StoragePoiManager.get().topPinned(getContext(), selectedIndex, adapterPosition);
                    }
                    mHistoryResultAdapter.setCurrentMoreIndex(-1);
                } else { // 历史记录 收藏
                    StoragePoiInfo storagePoiInfo = getStoragePoiInfos().get(adapterPosition);
                    StoragePoiManager.get().addFavoritePoi(getContext(), storagePoiInfo);
                    BdSearchManager.get().onUpDateCollect(storagePoiInfo, true);
                    // The label check shows the success toast only when the row read "collect", so
                    // tapping an entry that is already collected gives no toast.
                    if (tv_topping.getText().toString().equals(getContext().getString(R.string.ec_poi_collect))) {
                        DialogUtils.INSTANCE.showToast(getContext(), getResources().getString(R.string.favorite_success));
                    }
                }
            });
            // Deletes by adapter position from the list of the current tab.
            tv_delete.setOnClickListener(v -> {
                int adapterPosition = getAdapterPosition();
                if (adapterPosition == -1) {
                    return;
                }
                L.d(TAG, "delete");
                int selectedIndex = switchButton.getSelectedIndex();
                if (selectedIndex == 0) { // 历史页面 删除对应的 历史记录
                    StoragePoiManager.get().deleteHistoryPoi(getContext(), adapterPosition);
                } else if (selectedIndex == 1) { // 删除收藏页面 删除对应的收藏记录
                    // The entry is read before deletion so it can still be passed to
                    // onUpDateCollect after it is gone from storage.
                    StoragePoiInfo storagePoiInfo = getStoragePoiInfos().get(adapterPosition);
                    StoragePoiManager.get().deleteFavoritePoi(getContext(), adapterPosition);
                    BdSearchManager.get().onUpDateCollect(storagePoiInfo, false);
                    DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.favorite_cancel2));
                }
                // Closes the open row without notifying the adapter.
                mHistoryResultAdapter.setCurrentMoreIndex(-1);
            });
        }
    }
}
