/*
 * RecyclerView adapter that draws one row per DangerPermission and steers a single highlighted
 * row. Each bind fills text and icon from the permission's first tip, tags the row, applies theme
 * colors, then runs refreshItem. refreshItem reads checkPermission to pick the row state and may
 * claim highLightPos. The first claim is reported through onHighLightChanged. click later hands
 * the highlighted permission to itemClick, and resetHighLightPos frees the highlight for the next
 * bind.
 */
package net.fennora.sytaren.permission;

import android.annotation.SuppressLint;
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

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

class DangerPermissionAdapter extends RecyclerView.Adapter<DangerPermissionAdapter.ViewHolder> {

    public interface PermissionAdapterListener {
        void itemClick(View view, DangerPermission permission);
        void onHighLightChanged(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;
        public ImageView icon;
        public TextView content;
        public TextView description;

        public ViewHolder(View view) {
            super(view);
            layout = view.findViewById(R.id.ll_item_bg);
            icon = view.findViewById(R.id.img_icon);
            content = view.findViewById(R.id.tv_content);
            description = view.findViewById(R.id.tv_description);
            ImageView arrow = view.findViewById(R.id.img_more);
        }
    }

    public Context context;
    public ArrayList<DangerPermission> permissions = new ArrayList<>();
    /**
     * -1 until refreshItem claims a row. It stays on that position until resetHighLightPos, and
     * getPosition and click both read it.
     */
    public int highLightPos = -1;

    public PermissionAdapterListener listener;

    public DangerPermissionAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(PermissionAdapterListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return permissions.size();
    }

    /**
     * Assumes a fixed row structure: child 0, a LinearLayout at child 1 with two children, and an
     * ImageView at child 2. Any other structure throws, and the exception is only logged. State 1
     * sets permission_success on child 2, states 0 and 2 set transparent, and any other value
     * leaves the image as it was.
     */
    public static void updateItemState(LinearLayout layout, boolean isHighLight, int checkPermission) {
        try {
            layout.getChildAt(0).setEnabled(isHighLight);
            LinearLayout lv = (LinearLayout) layout.getChildAt(1);
            lv.getChildAt(0).setEnabled(isHighLight);
            lv.getChildAt(1).setEnabled(isHighLight);
            layout.getChildAt(2).setEnabled(isHighLight);
            if (checkPermission == 0) {
                ((ImageView) layout.getChildAt(2)).setImageResource(R.drawable.transparent);
            } else if (checkPermission == 1) {
                ((ImageView) layout.getChildAt(2)).setImageResource(R.drawable.permission_success);
            }
            if (checkPermission == 2) {
                ((ImageView) layout.getChildAt(2)).setImageResource(R.drawable.transparent);
            }
        } catch (Exception e) {
            L.w("DangerPermissionAdapter", e.getMessage());
        }
    }

    /**
     * Swaps the list reference without any notify call, so the shown rows change only when the
     * RecyclerView rebinds.
     */
    public void setDisplayPermission(ArrayList<DangerPermission> permissions) {
        this.permissions = permissions;
    }

    @NonNull
    @Override
    public DangerPermissionAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_danger_permission, parent, false);
        return new DangerPermissionAdapter.ViewHolder(view);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The first tip's int array holds the content string id at index 0, the description string
        // id at 1 and the icon drawable id at 2.
        PermissionTip permissionTip = permissions.get(position).getTips()[0];
        // The seven set calls below compare this text with each known permission string and tag
        // the layout with the matching item id. On API 35 and later, the screen entry compares
        // against the Android 15 string.
        String content = context.getString(permissionTip.getTips()[0]);
        set(content, context.getString(R.string.d_permission_content_floatview), holder.layout, R.id.item_floatview_bg);
        set(content, context.getString(R.string.d_permission_content_notify), holder.layout, R.id.item_notify_bg);
        set(content, context.getString(R.string.d_permission_content_wechat_plugin), holder.layout, R.id.item_wechatplugin_bg);
        set(content, context.getString(R.string.d_permission_content_accessbility), holder.layout, R.id.item_accessibility_bg);
        set(content, context.getString(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.VANILLA_ICE_CREAM ? net.fennora.sytaren.common.R.string.permission_content_cast_screen_android_15 : R.string.d_permission_content_screen), holder.layout, R.id.item_screen_bg);
        set(content, context.getString(R.string.d_permission_content_bluetooth), holder.layout, R.id.item_bluetooth_bg);
        set(content, context.getString(R.string.d_permission_content_notifybar), holder.layout, R.id.item_notifybar_bg);
        holder.icon.setImageResource(permissionTip.getTips()[2]);
        holder.content.setText(content);
        holder.description.setText(context.getString(permissionTip.getTips()[1]));

        holder.layout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
            }
        });
        Theme theme = ThemeManager.get().getPhoneTheme();
        holder.content.setTextColor(theme.color(R.color.C_Text_Main));
        holder.description.setTextColor(theme.color(R.color.C_Text_Scend));
        // Runs on every bind, so a row scrolled back into view re-checks its permission and may
        // claim the highlight then.
        refreshItem(position, holder.layout);
    }


    @SuppressLint("NonConstantResourceId")
    private void set(String content, String tips, LinearLayout relativeLayout, int res) {
        // Exact string equality. With no match, the tag keeps whatever value it had before.
        if (tips.equals(content)) {
            relativeLayout.setTag(res);
        }
    }

    private void refreshItem(int position, LinearLayout layout) {
        L.d("DangerPermissionAdapter", " refreshItem position: " + position);
        DangerPermission permission = permissions.get(position);
        // Every bind starts the layout inactive and disabled. Only the highlighted row turns both
        // back on below.
        layout.setActivated(false);
        layout.setEnabled(false);
        // A row returning 1 gets enabled children and the success image, but its layout stays
        // inactive and disabled.
        if (permission.checkPermission() == 1) {
            updateItemState(layout, true, 1);
        } else {
            // The first bound row returning 2 claims the highlight and keeps it. Example: rows 0
            // and 1 both return 2, and row 0 binds first. highLightPos becomes 0, and row 1 is
            // drawn with disabled children. Rebinding row 0 later does not fire the listener
            // again.
            if (permission.checkPermission() == 2 && (highLightPos == -1 || highLightPos == position)) {
                boolean firstClaim = highLightPos == -1;
                highLightPos = position;
                if (firstClaim && listener != null) {
                    listener.onHighLightChanged(position);
                }
                layout.setActivated(true);
                layout.setEnabled(true);
                updateItemState(layout, true, 2);
            } else {
                updateItemState(layout, false, 2);
            }
        }

    }

    public int getPosition() {
        return highLightPos;
    }

    public void click(ViewHolder holder) {
        // Ignores -1 and any position at or past the list size, for example after a shorter list
        // is set. The permission comes from highLightPos; the holder only supplies the layout
        // passed to itemClick.
        if (highLightPos < permissions.size() && highLightPos >= 0) {
            DangerPermission permission = permissions.get(highLightPos);
            L.d("DangerPermissionAdapter", " click next: position" + highLightPos + " permission : " + permission.getOderId());
            if (listener != null) {
                listener.itemClick(holder.layout, permission);
            }
        }
    }

    /**
     * Lets the next bind of a row returning 2 claim the highlight and fire onHighLightChanged
     * again.
     */
    public void resetHighLightPos() {
        this.highLightPos = -1;
    }
}
