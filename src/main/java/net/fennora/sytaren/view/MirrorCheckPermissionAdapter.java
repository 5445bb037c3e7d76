/*
 * A RecyclerView adapter that shows one row per CheckingPermission title. At most one row is
 * marked, by enabling its text view; every other row is disabled, and the themed selectors draw
 * each state. The marked row is stored by setHighLightPosition, but rows are redrawn only after
 * the adapter is notified.
 */
package net.fennora.sytaren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.DangerPermission;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

class MirrorCheckPermissionAdapter extends RecyclerView.Adapter<MirrorCheckPermissionAdapter.ViewHolder> {
    /**
     * Every element must be a CheckingPermission, because onBindViewHolder casts each one. The
     * list is kept by reference, so changes made by its owner appear after a notify call.
     */
    public final ArrayList mItems;
    /**
     * -1 matches no position, so no row is enabled until a highlight is set.
     */
    public int highLightPosition = -1;
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final TextView contentView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentView = itemView.findViewById(R.id.tv_content);
        }
    }

    public MirrorCheckPermissionAdapter(ArrayList mItems) {
        this.mItems = mItems;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        CheckingPermission item = (CheckingPermission) mItems.get(position);
        String tittle = item.getPermissionTittle();
        holder.contentView.setText(tittle);

        // The theme is fetched on every bind, so rebinding after a theme change picks up the new
        // text colours and background.
        Theme theme = ThemeManager.get().getTheme(holder.contentView.getContext());
        holder.contentView.setTextColor(theme.colorStateList(R.color.selector_item_checking_permission_text));
        holder.contentView.setBackground(theme.drawable(holder.contentView.getContext(),R.drawable.selector_item_checking_permission_bg));
        L.d("MirrorCheckPermissionAdapter"," refreshItem highLightPosition: " + highLightPosition + ", position = " + position);
        // Only the row whose position matches is enabled, which switches its selectors to the
        // highlighted look.
        holder.contentView.setEnabled(position == highLightPosition);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 1. 拿到上下文
        Context context = parent.getContext();
        // 2. 获取到 LayoutInflater 对象
        LayoutInflater inflater = LayoutInflater.from(context);
        // 3. 拿到行布局的 itemView
        View itemView = inflater.inflate(R.layout.mirror_item_checking_permission,parent,false);
        // 4. 把行布局传入到 holder 中
        return new ViewHolder(itemView);
    }

    public void setHighLightPosition(int position) {
        // Does not notify the adapter itself; the caller must refresh the old and new positions
        // for the change to show.
        highLightPosition = position;
    }

    public interface CheckPermissionAdapterListener {
        void itemClick(View view, DangerPermission permission);
        void onHighLightChanged(int position);
    }
}
