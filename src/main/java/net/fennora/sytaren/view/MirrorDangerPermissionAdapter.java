/*
 * Shows each DangerPermission in permissionList as a row with an icon, a title and a description
 * taken from the permission's tip resources. onBindViewHolder fills the row and tags its layout
 * with an id chosen by matching the displayed title against known string resources. It then calls
 * refreshItem, which styles the row from checkPermission() and highLightPosition. The context, the
 * list and the highlight index are set from outside and read on every bind.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.fennora.sytaren.logging.LogInt;
import net.fennora.sytaren.common.R;
import net.fennora.sytaren.permission.DangerPermission;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

/**
 * 危险权限列表适配器
 */
class MirrorDangerPermissionAdapter extends RecyclerView.Adapter<MirrorDangerPermissionAdapter.ViewHolder> {
    private static final String TAG = "DangerPermissionAdapter";
    public Context context;
    /**
     * Raw list: every element is cast to DangerPermission in onBindViewHolder and refreshItem, so
     * any other element type throws ClassCastException during binding.
     */
    public ArrayList permissionList;
    /**
     * -1 matches no adapter position, so by default no row takes the highlighted branch in
     * refreshItem.
     */
    public int highLightPosition = -1;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the row's layout params resolve.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mirror_item_danger_permission, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DangerPermission permission = (DangerPermission) permissionList.get(position);
        // tips[0]: title, tips[1]: description, tips[2]: icon
        holder.icon.setImageResource(permission.getTips()[1].getTips()[2]);
        // The resolved title is kept because the branches below pick the layout tag by comparing
        // it with localized strings.
        String title = context.getString(permission.getTips()[1].getTips()[0]);
        holder.title.setText(title);
        holder.description.setText(context.getString(permission.getTips()[1].getTips()[1]));

        // Only the first matching title sets a tag; if no title matches, the layout's tag is not
        // touched.
        if (context.getString(R.string.d_permission_content_floatview).equals(title)) {
            holder.layout.setTag(R.id.item_floatview_bg);

        } else if (context.getString(R.string.d_permission_content_notify).equals(title)) {
            holder.layout.setTag(R.id.item_notify_bg);

        } else if (context.getString(R.string.d_permission_content_wechat_plugin).equals(title)) {
            holder.layout.setTag(R.id.item_wechatplugin_bg);

        } else if (context.getString(R.string.d_permission_content_accessbility).equals(title)) {
            holder.layout.setTag(R.id.item_accessibility_bg);

        } else if (context.getString(Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM ? R.string.permission_content_cast_screen_android_15 : R.string.d_permission_content_screen).equals(title)) {
            holder.layout.setTag(R.id.item_screen_bg);

        } else if (context.getString(R.string.d_permission_content_bluetooth).equals(title)) {
            holder.layout.setTag(R.id.item_bluetooth_bg);
        }

        // Styling runs after the tag is set and reads the item again by position.
        refreshItem(position, holder.layout);
    }

    @Override
    public int getItemCount() {
        return permissionList.size();
    }

    /**
     * 构造函数
     *
     * @param context context
     */
    public MirrorDangerPermissionAdapter(Context context, ArrayList permissionList) {
        this.context = context;
        // The caller's list is stored by reference, so later changes to it show up once the
        // adapter is notified.
        this.permissionList = permissionList;
    }

    /**
     * 刷新item的背景等状态
     *
     * @param position position
     * @param layout   layout
     */
    private void refreshItem(final int position, LinearLayout layout) {
        LogInt.log(" refreshItem position: ", position, TAG);
        DangerPermission permission = (DangerPermission) permissionList.get(position);
        // Both flags are cleared first because holders are recycled, and only the highlight branch
        // turns them back on. Without this, a reused row could keep an earlier highlight.
        layout.setActivated(false);
        layout.setEnabled(false);
        // Result 1 means granted: the row gets checked colours and the success mark. Result 2 is
        // highlighted only at highLightPosition. For example, with highLightPosition 3, row 3
        // returning 2 is activated, while row 4 returning 2 falls to the unchecked branch.
        if (permission.checkPermission() == 1) {
            L.d(TAG, " refreshItem permission: " + permission.getOderId());
            setPermissionState(layout, true, 1);
        } else if (permission.checkPermission() == 2 && highLightPosition == position) {
            L.d(TAG, " refreshItem highLightPosition: " + highLightPosition);
            layout.setActivated(true);
            layout.setEnabled(true);
            setPermissionState(layout, true, 2);
        } else {
            setPermissionState(layout, false, 2);
        }
    }

    /**
     * 子权限开关的刷新 ViewHolder
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView icon;
        public TextView title;
        public TextView description;

        public ViewHolder(View view) {
            super(view);
            // Child views are looked up once per holder, so binding does not search the tree
            // again.
            layout = view.findViewById(R.id.ll_item_bg);
            icon = view.findViewById(R.id.img_icon);
            title = view.findViewById(R.id.tv_content);
            description = view.findViewById(R.id.tv_description);
            ImageView moreIcon = view.findViewById(R.id.img_more);
        }
    }

    public void setHighLightPosition(int highLightPosition) {
        // Only stores the index; rows change on their next bind, so the caller must notify the
        // adapter.
        this.highLightPosition = highLightPosition;
    }

    /**
     * Expects child 0 to be a view, child 1 a LinearLayout with two TextViews, and child 2 an
     * ImageView. A missing child or wrong type is caught and logged as a warning, which can leave
     * the row partly styled.
     */
    private static void setPermissionState(LinearLayout layout, boolean isChecked, int dangerState) {
        try {
            layout.getChildAt(0).setEnabled(isChecked);
            LinearLayout desc = (LinearLayout) layout.getChildAt(1);
            Theme theme = ThemeManager.get().getTheme(desc.getContext());

            int textColor;
            // Checked rows use c_t1 and others use c_t8. Both text views get the same colour.
            if (isChecked) {
                TextView tvDesc = (TextView) desc.getChildAt(0);
                textColor = R.color.c_t1;
                tvDesc.setTextColor(theme.color(textColor));
            } else {
                TextView tvDesc = (TextView) desc.getChildAt(0);
                textColor = R.color.c_t8;
                tvDesc.setTextColor(theme.color(textColor));
            }
            TextView tvTitle = (TextView) desc.getChildAt(1);
            tvTitle.setTextColor(theme.color(textColor));
            layout.getChildAt(2).setEnabled(isChecked);

            // Any state other than 1 sets the transparent drawable, which clears a success mark
            // left on a recycled row.
            if (dangerState == 1) {
                ((ImageView) layout.getChildAt(2)).setImageResource(R.drawable.permission_success);
            } else {
                ((ImageView) layout.getChildAt(2)).setImageResource(R.drawable.transparent);
            }
        } catch (Exception e) {
            L.w(TAG, e.getMessage());
        }
    }
}
