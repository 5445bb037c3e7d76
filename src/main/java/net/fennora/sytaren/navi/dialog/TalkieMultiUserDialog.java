/*
 * Shows a list of users in a dialog, and picking one dismisses the dialog and passes that user to
 * the registered listener. onCreate inflates the layout and initView looks up the views, so
 * setUsers and onThemeChanged depend on onCreate having run first. setUsers copies the given users
 * into the dialog's own list, sizes the container to fit short lists, and creates the adapter on
 * its first call. The adapter reads that same list field for every row, and a theme change
 * restyles the container and list and then rebinds the rows.
 */
package net.fennora.sytaren.navi.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogLayer;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class TalkieMultiUserDialog extends VirtualBaseDialog {
    private UsersAdapter adapter;
    private ArrayList<IUser> users;
    private RelativeLayout parentLayout;
    private ListView listView;
    @Nullable
    private OnActionListener actionListener;


    /**
     * @param layer 显示Dialog的dialog层
     */
    public TalkieMultiUserDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    public void initView() {
        parentLayout = findViewById(R.id.rl_parent);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed first, then the listener gets the user at the clicked
                // position, which matches the adapter row because both read the same list.
                dismiss();
                if (actionListener != null) {
                    actionListener.onItemClick(users.get(position));
                }
            }
        });
    }

    /**
     * 创建Content视图
     */
    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.dialog_im_multi_user);
        initView();
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        parentLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dialog_base_bg));
        listView.setDivider(theme.drawable(getContext(), R.drawable.theme_phone_selector_list_item_bg));
        listView.setSelector(theme.drawable(getContext(), R.drawable.theme_phone_selector_list_item_bg));
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnActionListener(@Nullable OnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Any previous contents are cleared and the new users are copied in, so later changes to the
     * caller's list do not alter the shown rows. A null argument leaves the list empty.
     */
    public synchronized void setUsers(@Nullable List<IUser> users) {
        if (this.users == null) {
            this.users = new ArrayList<>();
        } else {
            this.users.clear();
        }
        if (users != null) this.users.addAll(users);
        ViewGroup.LayoutParams lp = parentLayout.getLayoutParams();
        lp.width = (int) getResources().getDimension(R.dimen.x970);
        lp.height = (int) getResources().getDimension(R.dimen.x960);
        int size = this.users.size();
        // Lists of five or more rows keep the fixed x960 height. Shorter lists shrink to exactly
        // fit: 3 users give 3 × x192 + 2 × x1. 0 users give height 0, because Math.max keeps the
        // divider count from going negative.
        if (size < 5) {
            int height = (int) getResources().getDimension(R.dimen.x192);
            int divider = (int) getResources().getDimension(R.dimen.x1);
            lp.height = height * size + divider * Math.max(0, size - 1);
        }
        parentLayout.setLayoutParams(lp);
        // The adapter is created lazily on the first call. Later calls only notify it, since it
        // already reads the refreshed list.
        if (adapter == null) {
            adapter = new UsersAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads the outer users field directly, so it must only be attached after setUsers has filled
     * that list. It does this, because setUsers attaches it.
     */
    private class UsersAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.size();
        }

        @Override
        public Object getItem(int position) {
            return users.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when no recycled view is offered, and caches its child views in
            // a ViewHolder tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_item_user, parent, false);
                holder.icon = convertView.findViewById(R.id.iv_icon);
                holder.name = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            IUser user = users.get(position);
            MapUtil.glideDisplayCircleIcon(convertView.getContext(), user.getAvatar(), holder.icon, true);
            holder.name.setText(user.getDisplayName());
            // The text color comes from the theme manager's current map theme on every bind. This
            // is why notifyDataSetChanged in onThemeChanged is enough to recolor the rows.
            holder.name.setTextColor(ThemeManager.get().getMapTheme().color(R.color.C_Pop_Text_Main));
            return convertView;
        }
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }

    /**
     * Subclasses must implement onItemClick, and onDismiss defaults to doing nothing.
     */
    public static abstract class OnActionListener {

        public void onDismiss() {
        }

        public abstract void onItemClick(IUser uer);
    }
}
