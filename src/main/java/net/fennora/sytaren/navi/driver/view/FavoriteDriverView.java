/*
 * Shows the saved favorite addresses in a list, switching to an empty hint when there are none,
 * and routes user actions to one OnActionListener supplied by the host. The host pushes data in
 * through notify or onAddToMap, and the inner adapter renders each SearchAddress row. Each row's
 * "more" icon opens an update dialog for that row, while the host opens the rename dialog itself.
 * updateBack closes whichever of the two dialogs is up. Both dialogs get the listener held at the
 * moment they are created, so setActionListener should be called before any dialog is shown.
 */
package net.fennora.sytaren.navi.driver.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.dialog.FavoriteRenameDialog;
import net.fennora.sytaren.navi.dialog.FavoriteUpdateDialog;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class FavoriteDriverView extends FrameLayout implements OnThemeChangedListener {
    private Context context;
    private View backView;
    private ListView listView;
    private FavoriteAdapter adapter;
    private OnActionListener actionListener;
    private FavoriteUpdateDialog updateDialog;
    private FavoriteRenameDialog renameDialog;
    private RelativeLayout emptyHintLayout;

    public FavoriteDriverView(@NonNull Context context) {
        this(context, null);
    }

    public FavoriteDriverView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so inflation and view lookup happen once.
     * findViews must follow inflate, and bindListeners must follow findViews because it
     * dereferences backView and listView. The listener fields are already non-null here, since
     * instance initializers run right after super returns.
     */
    public FavoriteDriverView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.driver_favorite_view, this);
        findViews();
        bindListeners();
    }

    private void findViews() {
        backView = findViewById(R.id.iv_back);
        listView = (ListView) findViewById(R.id.list_view);
        emptyHintLayout = findViewById(R.id.rl_favorite_null_hint);
    }

    private void bindListeners() {
        backView.setOnClickListener(backClickListener);
        listView.setOnItemClickListener(itemClickListener);
    }

    public void setActionListener(OnActionListener actionListener){
        this.actionListener = actionListener;
    }

    /**
     * Back presses are dropped while no listener is set.
     */
    private final OnSingleClickListener backClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onBackClick();
            }
        }
    };

    /**
     * Only SearchAddress rows are forwarded, always with fromMap false. The list has no rows until
     * notify or onAddToMap attaches an adapter, so adapter is set by the time a click arrives.
     */
    private final OnItemSingleClickListener itemClickListener = new OnItemSingleClickListener() {
        @Override
        public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
            Object itemObj = adapter.getItem(position);
            if (itemObj instanceof SearchAddress){
                if (actionListener != null){
                    L.e(TAG, "item = "+itemObj.toString());
                    actionListener.onFavoriteItemClick(false, (SearchAddress) itemObj);
                }
            }
        }
    };

    /**
     * The first call creates and attaches the adapter; later calls swap the list into the same
     * adapter and refresh it, so its selectedPosition survives. A null list is accepted: getCount
     * reports 0 and the empty hint is shown.
     */
    public void notify(@Nullable List<SearchAddress> favorites) {
        if (adapter == null) {
            adapter = new FavoriteAdapter(favorites);
            listView.setAdapter(adapter);
        } else {
            adapter.setFavorites(favorites);
            adapter.notifyDataSetChanged();
        }
        if (favorites == null || favorites.size() == 0) {//收藏夹没有数据  显示为空页面
            listView.setVisibility(GONE);
            emptyHintLayout.setVisibility(VISIBLE);
        } else {
            emptyHintLayout.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        }
    }


    /**
     * Only the container background follows the theme here; row text colors are read from
     * ThemeManager when each row is bound, so they change on the next refresh.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        setBackgroundColor(theme.color(R.color.C_Main_BG));
    }

    /**
     * Callbacks the host implements. In this view only onBackClick and onFavoriteItemClick are
     * called directly, and the same instance is handed to both dialogs.
     */
    public interface OnActionListener {

        void onCenter(boolean isDown);

        void onLeftUp(boolean down);

        void onLeftDown(boolean down);

        void onRightUp(boolean down);

        void onRightDown(boolean down);

        void onBackClick();

        void onAddClick();

        void onFavoriteItemClick(boolean fromMap,SearchAddress address);

        void onFavoriteStickClick(SearchAddress address, boolean isStick,int position);

        void onFavoriteShowRenameView(SearchAddress address,int position);

        void onFavoriteRenameClick(SearchAddress address,int position);

        void onFavoriteDeleteClick(SearchAddress address);

        void onLoadingMore();

        void onBroadcastText(String text);
    }
    public void onRemove() {// nothing

    }

    /**
     * Unlike notify, a non-empty list always replaces the adapter, which resets the wrc selection
     * to -1. An empty list leaves the previous adapter attached and only swaps the list for the
     * empty hint.
     */
    public void onAddToMap(@NonNull List<SearchAddress> favorites) {
        if (favorites.isEmpty()) {
            listView.setVisibility(GONE);
            emptyHintLayout.setVisibility(VISIBLE);
        }else {
            adapter = new FavoriteAdapter(favorites);
            listView.setAdapter(adapter);
            emptyHintLayout.setVisibility(GONE);
            listView.setVisibility(VISIBLE);
        }
    }

    /**
     * Keeps the caller's list by reference, as assigned, so later changes to that list appear on
     * the next notifyDataSetChanged. selectedPosition is -1 when nothing is selected and is moved
     * only by the wrc methods.
     */
    private class FavoriteAdapter extends BaseAdapter {
        private int selectedPosition = -1;
        private List favorites;

        public FavoriteAdapter(List<SearchAddress> favorites) {
            this.favorites = favorites;
        }

        public void setFavorites(List<SearchAddress> favorites) {
            this.favorites = favorites;
        }

        @Override
        public int getCount() {
            return this.favorites == null ? 0 : this.favorites.size();
        }

        /**
         * Assumes a non-null list; ListView does not ask for items while getCount returns 0.
         */
        @Override
        public Object getItem(int position) {
            return this.favorites.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.driver_favorite_list_view_item, parent, false);
                holder = new ViewHolder();
                ImageView typeView = convertView.findViewById(R.id.iv_type);
                holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
                holder.districtText = (TextView) convertView.findViewById(R.id.tv_district);
                holder.moreView = (ImageView) convertView.findViewById(R.id.iv_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SearchAddress address = (SearchAddress) favorites.get(position);
            if (TextUtils.isEmpty(address.getNew_name())) {
                holder.nameText.setText(address.getName());
            }else {
                holder.nameText.setText(address.getNew_name());
            }
            String district = address.getDistrict();
            if (TextUtils.isEmpty(district)) {
                holder.districtText.setVisibility(GONE);
            } else {
                // When the item was renamed to something other than its original name (ignoring
                // case), the original name follows the district. For example, district "Haidian",
                // name "Cafe" and new name "Work" give "Haidian-Cafe". A null or empty new name
                // shows the district alone.
                if (TextUtils.isEmpty(address.getNew_name()) || address.getNew_name().equalsIgnoreCase(address.getName())) {
                    holder.districtText.setText(district);
                } else {
                    holder.districtText.setText(district + "-" + address.getName());
                }
                holder.districtText.setVisibility(VISIBLE);
            }
            Theme theme = ThemeManager.get().getPhoneTheme();
            // Entries whose isStick is 1 get the focus text color; any other value gets the main
            // color.
            if(address.getIsStick() == 1){
                holder.nameText.setTextColor(theme.color(R.color.C_Text_Focus));
            }else{
                holder.nameText.setTextColor(theme.color(R.color.C_Text_Main));
            }
            // The listener is replaced on every bind because a recycled row is reused for other
            // positions. Keeping an old listener would open the dialog for the entry that row
            // showed before.
            holder.moreView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    showFavoriteUpdateDialog(FavoriteDriverView.this, position);
                }
            });
            return convertView;
        }

        /**
         * Moves the wrc selection down with wrap-around. With 3 items, 2 goes to 0 and the initial
         * -1 goes to 0. On an empty list the selection becomes 0, which getWrcSelectedItem then
         * treats as out of range.
         */
        public void wrcSelectedItemPlus() {
            if (this.selectedPosition >= favorites.size() - 1) {
                this.selectedPosition = 0;
            } else {
                selectedPosition++;
            }
            listView.smoothScrollToPosition(selectedPosition);
            notifyDataSetChanged();
        }

        /**
         * Moves the selection up with wrap-around. With 3 items, 0 or the initial -1 goes to 2. On
         * an empty list it stays at -1.
         */
        public void wrcSelectedItemReduce() {
            if (this.selectedPosition <= 0) {
                this.selectedPosition = favorites.size() - 1;
            } else {
                selectedPosition--;
            }
            listView.smoothScrollToPosition(selectedPosition);
            notifyDataSetChanged();
        }

        /**
         * Returns null when nothing is selected or the list has shrunk below the selection.
         */
        @Nullable
        public SearchAddress getWrcSelectedItem() {
            if (selectedPosition < 0 || selectedPosition > favorites.size() - 1)
                return null;
            return (SearchAddress) favorites.get(selectedPosition);
        }

        /**
         * Returns the original name, not the new name. It needs a valid selection, since
         * selectedPosition is used without a range check.
         */
        public String getBroadcastText(){
            return ((SearchAddress) favorites.get(selectedPosition)).getName();
        }
    }

    private static class ViewHolder {
        TextView nameText;
        TextView districtText;
        ImageView moreView;
    }

    /**
     * updateDialog is overwritten even with a null result, so updateBack and onEasyConnected see
     * the latest attempt. The dialog receives the row's entry together with its position in the
     * list.
     */
    private void showFavoriteUpdateDialog(FavoriteDriverView existView, int position) {
        FavoriteUpdateDialog findDialog = VirtualDialogFactory.create(FavoriteUpdateDialog.class);
        updateDialog = findDialog;
        if (findDialog != null && adapter != null) {
            findDialog.setActionListener(actionListener);
            findDialog.setAddress((SearchAddress) adapter.getItem(position),position);
            findDialog.show();
        }
    }

    /**
     * Works the same way as the update dialog, except that the caller supplies the entry and the
     * dialog also receives this view's context.
     */
    public void showFavoriteRenameDialog(@NonNull SearchAddress address,int position){
        FavoriteRenameDialog findDialog = VirtualDialogFactory.create(FavoriteRenameDialog.class);
        renameDialog = findDialog;
        if (findDialog != null ) {
            findDialog.setActivity(context);
            findDialog.setActionListener(actionListener);
            findDialog.setAddress(address,position);
            findDialog.show();
        }
    }

    /**
     * Returns true when a back press was consumed by closing a dialog. The rename dialog is
     * checked first, so if both are showing, one call closes only the rename dialog.
     */
    public boolean updateBack() {
        if(renameDialog!=null && renameDialog.isShowing()){
            renameDialog.dismiss();
            return true;
        }else if(updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
            return true;
        } else {
            return false;
        }
    }
    /**
     * The change is forwarded only while the update dialog is on screen; a closed or never-created
     * dialog does not receive it.
     */
    public void onEasyConnected(boolean connected){
        if(updateDialog!=null && updateDialog.isShowing()){
            updateDialog.onEasyConnected(connected);
        }
    }
}
