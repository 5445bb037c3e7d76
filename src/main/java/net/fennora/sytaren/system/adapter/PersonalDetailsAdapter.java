/*
 * Lists personal-detail rows in a RecyclerView. The last position is a logout footer, the one
 * before it is a destroy-account row, and every earlier position is a regular detail item.
 * getItemCount works out the row count from connection mode and build flags and caches it in
 * mItemCount, which getItemViewType then reads to place the two special rows. Clicks go back to
 * the IPersonalDetailsView: the footer button reports 9, the destroy button reports 8, and regular
 * rows report their position mapped through FragmentSystemPersonalDetailsItemHolder.trueIndex.
 * Each bind stores the adapter position in the row's tag so the row click listener can read it
 * back.
 */
package net.fennora.sytaren.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.holder.FragmentSystemPersonalDetailsItemHolder;
import net.fennora.sytaren.system.view.sub_inter.IPersonalDetailsView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;

public class PersonalDetailsAdapter extends RecyclerView.Adapter<PersonalDetailsAdapter.ViewHolder> {

    /**
     * Must be a BaseActivity, because getItemCount casts it to query the connection mode.
     */
    public Context mContext;
    public int TYPE_ITEM = 1;
    public int TYPE_FOOT = 2;//footerView的type
    public int TYPE_DESTROY = 3;
    /**
     * Starts at 10 and is only refreshed inside getItemCount, so view-type lookups use whatever
     * count was computed last.
     */
    public int mItemCount = 10;
    public IPersonalDetailsView view;

    public PersonalDetailsAdapter(Context context, IPersonalDetailsView view) {
        this.mContext = context;
        this.view = view;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout clItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The listener is attached once per holder and reads the position from the tag at
            // click time, so a recycled holder reports the row it currently shows.
            initListener(this);
            clItem = itemView.findViewById(R.id.cl_item);
        }
    }

    @Override
    public int getItemCount() {
        // Starts from 8 rows when notVirtualMapModeConnected returns true and from 10 otherwise,
        // then subtracts 2 for Ford and 3 for Moto or EasyRide, applying both subtractions if both
        // flags are true. For example, Ford with 8 rows gives 6: items at 0 to 3, destroy at 4 and
        // the footer at 5.
        if (((BaseActivity) mContext).notVirtualMapModeConnected()) {
            mItemCount = 8;
        } else {
            mItemCount = 10;
        }
        if (Config.isFord()) {
            mItemCount = mItemCount - 2;
        }
        if (Config.isMotoOrEasyRide()) {
            mItemCount = mItemCount - 3;
        }
        return mItemCount;
    }

    /**
     * 获取展示item条目
     *
     * @param position 指定位置
     * @return ItemType
     */
    @Override
    public int getItemViewType(int position) {
        if (position == (mItemCount - 1)) {
            return TYPE_FOOT;
        } else if (position == (mItemCount - 2)) {
            return TYPE_DESTROY;
        } else {
            return TYPE_ITEM;
        }
    }

    /**
     * 创建不同的Holder布局
     *
     * @param parent   ViewGroup
     * @param viewType int
     * @return ViewHolder
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (TYPE_ITEM == viewType) {
            return new ViewHolder(new FragmentSystemPersonalDetailsItemHolder(mContext));
        } else if (TYPE_FOOT == viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.system_logout, parent, false));
        } else if (TYPE_DESTROY == viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.system_destroy_account, parent, false));
        } else {
            // Fallback for an unrecognised view type is an empty placeholder view.
            return new ViewHolder(new View(mContext));
        }
    }

    /**
     * 动态填充数据
     *
     * @param holder   ViewHolder
     * @param position int
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Looked up on every bind so rows pick up the current phone theme; the footer and destroy
        // rows use its main background color.
        Theme theme = ThemeManager.get().getPhoneTheme();
        if (getItemViewType(position) == TYPE_ITEM) {
            if (holder.itemView instanceof FragmentSystemPersonalDetailsItemHolder) {
                ((FragmentSystemPersonalDetailsItemHolder) holder.itemView).setPosition(position);
                ((FragmentSystemPersonalDetailsItemHolder) holder.itemView).setTheme(theme);
            }
        } else if (getItemViewType(position) == TYPE_FOOT) {
            holder.itemView.findViewById(R.id.btn_login_out).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    view.onClickListViewItem(9);
                }
            });
            holder.clItem.setBackgroundColor(theme.color(R.color.C_Main_BG));
        } else if (getItemViewType(position) == TYPE_DESTROY) {
            holder.itemView.findViewById(R.id.btn_destroy_account).setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    view.onClickListViewItem(8);
                }
            });
            holder.clItem.setBackgroundColor(theme.color(R.color.C_Main_BG));
        }
        //记录位置，供点击监听读取
        holder.itemView.setTag(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // With no payloads this is a full rebind. Otherwise only regular items get the
            // payloads, passed with the trueIndex of the position rather than the raw position
            // that full binds use.
            onBindViewHolder(holder, position);
        } else {
            if (getItemViewType(position) == TYPE_ITEM) {
                if (holder.itemView instanceof FragmentSystemPersonalDetailsItemHolder) {
                    int trueIndex = FragmentSystemPersonalDetailsItemHolder.trueIndex(position);
                    ((FragmentSystemPersonalDetailsItemHolder) holder.itemView).setChangePosition(trueIndex, payloads);
                }
            }
            // The tag is refreshed on partial binds too, which keeps the click listener's position
            // current.
            holder.itemView.setTag(position);
        }
    }

    public final void initListener(ViewHolder viewHolder) {
        if (viewHolder != null) {
            viewHolder.itemView.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    int position = (int) viewHolder.itemView.getTag();
                    // Only regular rows react to a click on the whole row; the logout and destroy
                    // rows act through the button listeners set in onBindViewHolder.
                    if (getItemViewType(position) == TYPE_ITEM) {
                        view.onClickListViewItem(FragmentSystemPersonalDetailsItemHolder.trueIndex(position));
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
