/*
 * Lets the user reorder cards by dragging; each row shows an entity's icon and title. onItemMove,
 * reached through OnItemSwipeListener, shifts an item one neighbour swap at a time. entityList
 * drives the rows, and typeList is swapped at the same indexes so both lists keep the same order.
 * Pressing a row calls resetMove(true) on the drag callback given to addTouchCallBack, so that
 * callback has to be attached before rows react this way.
 */
package net.fennora.sytaren.system.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.inter.OnItemSwipeListener;
import net.fennora.sytaren.system.model.FixEntity;

public class FixCardSortAdapter extends RecyclerView.Adapter<FixCardSortAdapter.ViewHolder> implements OnItemSwipeListener {

    /**
     * Read by position for each row; typeList needs an element at every index this list has, or
     * the swaps in onItemMove throw.
     */
    public List entityList;
    public List typeList;
    public Context mContext;
    /**
     * Optional; while it is null, pressing a row does not reset the move.
     */
    public SimpleItemTouchHelperCallback callback;


    public void addTouchCallBack(SimpleItemTouchHelperCallback callback) {
        this.callback = callback;
    }

    public FixCardSortAdapter(@NonNull Context mContext,
                       @NonNull List<FixEntity> entityList,
                       @NonNull List<IHomeType> typeList) {
        this.mContext = mContext;
        this.entityList = entityList;
        this.typeList = typeList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_fix_card_sord_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        FixEntity entity = (FixEntity) entityList.get(position);
        if (entity != null) {
            holder.bindView(entity);
        }
    }


    @Override
    public int getItemCount() {
        return entityList.size();
    }


    @Override
    public void onItemMove(int startPosition, int endPosition) {
        // Moves by adjacent swaps rather than remove and insert, so every item in between shifts
        // one place. Example: start 3, end 1 swaps (3,2) then (2,1); the item from 3 ends at 1,
        // and the items at 1 and 2 move to 2 and 3. Each step is reported with notifyItemMoved so
        // the list animates it.
        if (startPosition > endPosition) {
            for (int i = startPosition; i > endPosition; i--) {
                Collections.swap(entityList, i, i - 1);
                Collections.swap(typeList, i, i - 1);
                //更新UI中的item位置，主要是给用户看到交互效果
                notifyItemMoved(i, i - 1);
            }
        } else {
            for (int i = startPosition; i < endPosition; i++) {
                Collections.swap(entityList, i, i + 1);
                Collections.swap(typeList, i, i + 1);
                //更新UI中的item位置，主要是给用户看到交互效果
                notifyItemMoved(i, i + 1);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public TextView tvName;
        public FrameLayout ivSort;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_fix_icon);
            tvName = itemView.findViewById(R.id.tv_fix_name);
            ivSort = itemView.findViewById(R.id.fl_sort);
            initListener();
        }

        @SuppressLint("ClickableViewAccessibility")
        private void initListener() {
            itemView.setOnTouchListener((v, event) -> {
                // Acts only on ACTION_DOWN; returning false leaves the event unconsumed, so the
                // row's other touch and drag handling still runs.
                if (event.getAction()==MotionEvent.ACTION_DOWN&&v != ivSort && callback != null)
                callback.resetMove(true);
                return false;
            });
        }

        public void bindView(FixEntity entity) {
            // Only icon and title are bound; the row's state does not depend on position.
            ivIcon.setImageResource(entity.getDrawableRes());
            tvName.setText(entity.getTittle());
        }
    }
}
