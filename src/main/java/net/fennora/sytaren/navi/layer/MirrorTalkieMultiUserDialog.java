/*
 * Shows a list of users in a mirror dialog and reports which one was picked. onCreate inflates the
 * layout and runs initView, which must happen before setUsers, since setUsers resizes and fills
 * the list view. setUsers copies the given users into the shared users list, which the adapter
 * reads for count, rows and click lookups. A row click dismisses the dialog and then passes the
 * matching user to the registered listener.
 */
package net.fennora.sytaren.navi.layer;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.DialogContainer;
import net.fennora.sytaren.common.base.mirror.EcMirrorDialog;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.OutlineProvider;

public class MirrorTalkieMultiUserDialog extends EcMirrorDialog {

    public View rootView;
    public ListView listView;

    public UsersAdapter adapter;
    public OnActionListener actionListener;
    public final ArrayList<IUser> users = new ArrayList<>();

    public abstract static class OnActionListener {
        public abstract void onItemClick(IUser user);

        public void onDismiss() {

        }
    }

    public MirrorTalkieMultiUserDialog(@NonNull DialogContainer dialogContainer) {
        super(dialogContainer);
    }

    public void initView() {
        rootView = findViewById(R.id.root_dialog_view);
        listView = (ListView) findViewById(R.id.list_view);
        // The click position indexes the same users list the adapter renders, so the reported user
        // is the one shown in that row.
        listView.setOnItemClickListener(new OnItemSingleClickListener() {
            @Override
            public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does so after this one is gone.
                dismiss();
                if (actionListener != null) {
                    actionListener.onItemClick(users.get(position));
                }
            }
        });
        // Clips the list to rounded corners of the r_3 radius, so row backgrounds do not draw past
        // the popup's corners.
        OutlineProvider.clipRoundRect(listView, R.dimen.r_3);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setContentView(R.layout.mirror_dialog_talkie_multi_user);
        initView();
    }


    @Override
    public void onThemeChanged(Theme theme) {
        // Only the root background follows the theme here; row colours are resolved again in
        // getView each time a row is bound.
        rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_round_c_popup_bg));
    }

    public void setOnActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * A null list is treated as empty, so the list is cleared and its height set to zero.
     * Synchronized so two callers cannot interleave the clear and the addAll.
     */
    public synchronized void setUsers(@Nullable List<IUser> userList) {
        users.clear();
        if (userList != null) {
            users.addAll(userList);
        }
        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        int itemHeight = getResources().getDimensionPixelSize(R.dimen.L_2);
        // The list grows with the user count up to four rows and scrolls beyond that; for example
        // 6 users give 4 rows of L_2 height, 2 users give 2 rows.
        int maxRow = users.size() > 4 ? 4 : users.size();
        layoutParams.height = maxRow * itemHeight;
        listView.setLayoutParams(layoutParams);

        // The adapter is created and attached on the first call only; later calls just tell the
        // existing adapter that the shared list changed.
        if (adapter == null) {
            adapter = new UsersAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public class UsersAdapter extends BaseAdapter {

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
            // Row ids are the positions, since users carry no stable numeric id here.
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when none is offered for reuse; its icon and name
            // views are cached in a ViewHolder tag so recycled rows skip the lookups.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_mirror_mulit_user_item, parent, false);
                holder.iconView = convertView.findViewById(R.id.iv_icon);
                holder.nameView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // The map theme is read on every bind, so rows recycled after a theme change pick up
            // the current colours.
            Theme theme = ThemeManager.get().getMapTheme();
            convertView.setBackground(theme.drawable(getContext(), R.drawable.theme_c_popup_btn_selector));
            holder.nameView.setTextColor(theme.color(R.color.c_t1));
            IUser user = users.get(position);
            MapUtil.glideDisplayCircleIcon(convertView.getContext(), user.getAvatar(), holder.iconView, true);
            holder.nameView.setText(user.getDisplayName());
            return convertView;
        }
    }

    public static class ViewHolder {
        public ImageView iconView;
        public TextView nameView;
    }
}
