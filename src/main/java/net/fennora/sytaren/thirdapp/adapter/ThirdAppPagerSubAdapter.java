/*
 * Fills one grid page of app cells, each with an icon, a name and a check box. The box marks the
 * app as added, or for type 3 entries as landscape. Cells are recycled through a ViewHolder stored
 * in the view's tag. A click on the cell area or the name flips the box and records the choice on
 * the PageAppInfo, so a later rebind shows it. For add toggles the click also notifies the
 * ViewCallback, which can refuse an add once its limit is reached.
 */
package net.fennora.sytaren.thirdapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.ui.mirror.IManagerAppUI;
import net.fennora.sytaren.utils.AppIconCacheContainer;

public class ThirdAppPagerSubAdapter extends BaseAdapter {

    public static class ViewHolder{
        public ImageView icon;
        public CheckBox checkBox;
        public View clickArea;
        public TextView nameText;
    }

    /**
     * Raw List of PageAppInfo. A null list counts as zero cells.
     */
    public final List appInfos;
    public final ThirdAppPagerAdapter.ViewCallback callback;


    public ThirdAppPagerSubAdapter(List<IManagerAppUI.PageAppInfo> appInfos, ThirdAppPagerAdapter.ViewCallback callback) {
        this.appInfos = appInfos;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return appInfos == null ? 0 : appInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return appInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        ViewHolder holder;

        final View convert;
        // A new cell is inflated and its child views are cached in a tag holder. A recycled cell
        // reuses the holder from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convert = LayoutInflater.from(context).inflate(R.layout.view_manager_app_item, parent, false);
            holder.icon = convert.findViewById(R.id.iv_app_icon);
            holder.checkBox = convert.findViewById(R.id.cb_selected);
            holder.clickArea = convert.findViewById(R.id.v_click);
            holder.nameText = convert.findViewById(R.id.tv_app_name);
            convert.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            convert = convertView;
        }

        IManagerAppUI.PageAppInfo pageAppInfo = (IManagerAppUI.PageAppInfo) appInfos.get(position);
        if (pageAppInfo.app != null) {
            if (pageAppInfo.type == 3) {
                holder.checkBox.setBackgroundResource(R.drawable.theme_ivi_third_ic_orientation);
                // clickLandSpace 2 or 1 records the user's landscape or portrait choice, which
                // overrides the stored orientation. Otherwise the box is checked when the app's
                // orientation is 2.
                if (pageAppInfo.clickLandSpace == 2){
                    holder.checkBox.setChecked(true);
                }else if (pageAppInfo.clickLandSpace == 1){
                    holder.checkBox.setChecked(false);
                }else{
                    holder.checkBox.setChecked(pageAppInfo.app.getIs_landscape_srceen() == 2);
                }
            } else {
                holder.checkBox.setBackgroundResource(R.drawable.theme_ivi_third_ic_select);
                // A non-null clickAdded overrides. null falls back to initAdded.
                if (pageAppInfo.clickAdded != null){
                    holder.checkBox.setChecked(pageAppInfo.clickAdded);
                }else{
                    holder.checkBox.setChecked(pageAppInfo.initAdded);
                }
            }

            // The icon lookup runs on a worker, and the final holder lets the lambda set the
            // bitmap on this cell.
            final String pkg = pageAppInfo.app.getPackage_name();
            final ViewHolder finalHolder = holder;
            CBThreadPoolExecutor.runOnSubThread(() -> {
                AppIconCacheContainer.getInstance().getLocalAppIconWithBitmap(context, pkg, bitmap -> finalHolder.icon.setImageBitmap(bitmap), false, null);
            });

            holder.nameText.setText(pageAppInfo.app.getName());
            holder.nameText.setTextColor(context.getResources().getColor(R.color.c_t1));
        }

        final ViewHolder finalHolder = holder;
        // A new listener is built on each call, so a recycled cell acts on the item it now shows
        // and not the one it showed before.
        OnSingleClickListener listener = new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                boolean isAdded = finalHolder.checkBox.isChecked();

                // From here isAdded holds the state the click asks for, not the current one.
                isAdded = !isAdded;
                // Only checking a box is refused at the limit, and unchecking always goes through.
                // A refused click leaves the box as it was.
                if (isAdded && callback.reachTotalCount()){
                    MToast.show(R.string.app_max_add_hint);
                    return;
                }

                if (pageAppInfo.app != null) {
                    // Type 1 reports the toggle, keeps it in clickAdded and shows it. Example: an
                    // unchecked box under the limit gives onItemClick(true) and clickAdded true.
                    if (pageAppInfo.type == 1) {
                        callback.onItemClick(isAdded);
                        pageAppInfo.clickAdded = isAdded;
                        finalHolder.checkBox.setChecked(isAdded);
                    } else if (pageAppInfo.type == 3) {
                        finalHolder.checkBox.setChecked(isAdded);
                        // isClicked records that the orientation was touched. It is set once and
                        // never cleared here.
                        if (pageAppInfo.isClicked == 0) {
                            pageAppInfo.isClicked = 1;
                        }

                        // Stored as 2 when checked and 1 when unchecked, the values that getView
                        // reads back.
                        pageAppInfo.clickLandSpace = isAdded ? 2 : 1;
                    }
                }

            }
        };

        // The listener goes on the click area and the name, so a tap on either toggles the box.
        holder.clickArea.setOnClickListener(listener);
        holder.nameText.setOnClickListener(listener);

        return convert;
    }
}
