/*
 * Reorders a list of cards with up and down buttons instead of dragging. Tapping a row makes it
 * the selected one (mSelectIndex) and rebinds the old and new rows, so only the selected row shows
 * the highlight and the two buttons. A button press swaps that item one place through onItemMove
 * and keeps the selection on the moved item. It then tells the OnListMoveListener whether the item
 * reached the first row, the last row or a middle index, so the list can scroll to it. entityList
 * and typeList are swapped together and keep the same order.
 */
package net.fennora.sytaren.system.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.inter.OnItemSwipeListener;
import net.fennora.sytaren.system.inter.OnListMoveListener;
import net.fennora.sytaren.system.model.FixEntity;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;

public class MirrorFixCardSortAdapter extends RecyclerView.Adapter<MirrorFixCardSortAdapter.ViewHolder> implements OnItemSwipeListener {

    public List entityList;
    public List typeList;
    public Context mContext;
    public OnListMoveListener listMoveListener;
    /**
     * -1 means no row is selected; otherwise it is the index drawn with the highlight and move
     * buttons. It is updated before the notify calls so the rebind sees the new value.
     */
    public int mSelectIndex = -1;
    /**
     * Optional; run on every row tap before the selection changes.
     */
    public Runnable mClickRunnable;

    public void setClickRunnable(Runnable clickRunnable) {
        mClickRunnable = clickRunnable;
    }

    public MirrorFixCardSortAdapter(@NonNull Context mContext,
                             OnListMoveListener listMoveListener,
                             @NonNull List<FixEntity> entityList,
                             @NonNull List<IHomeType> typeList) {
        this.mContext = mContext;
        this.entityList = entityList;
        this.typeList = typeList;
        this.listMoveListener = listMoveListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_mirror_fix_card_sord_item, parent, false);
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
        // Swaps adjacent items as in the drag version, but reports each swapped pair as changed
        // rather than moved. The rows are rebound in place, and bindView, which reads
        // mSelectIndex, redraws the highlight at its new index. Example: start 2, end 3 swaps
        // (2,3) and rebinds rows 2 and 3.
        if (startPosition > endPosition) {
            for (int i = startPosition; i > endPosition; i--) {
                Collections.swap(entityList, i, i - 1);
                Collections.swap(typeList, i, i - 1);
                //更新UI中的item位置，主要是给用户看到交互效果
                notifyItemRangeChanged(i - 1, 2);
            }
        } else {
            for (int i = startPosition; i < endPosition; i++) {
                Collections.swap(entityList, i, i + 1);
                Collections.swap(typeList, i, i + 1);
                //更新UI中的item位置，主要是给用户看到交互效果
                notifyItemRangeChanged(i, 2);
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView ivIcon;
        public ImageView ivUp;
        public ImageView ivDown;
        public TextView tvName;
        public RelativeLayout rlUp;
        public RelativeLayout rlDown;
        /**
         * Container that gets the highlight color or the plain list background.
         */
        public View view;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIcon = itemView.findViewById(R.id.iv_fix_icon);
            ivUp = itemView.findViewById(R.id.iv_fix_soft_up);
            ivDown = itemView.findViewById(R.id.iv_fix_soft_down);
            tvName = itemView.findViewById(R.id.tv_fix_name);
            rlUp = itemView.findViewById(R.id.fix_soft_up);
            rlDown = itemView.findViewById(R.id.fix_soft_down);
            view = itemView.findViewById(R.id.rl_item);
            initListener();
        }


        private void initListener() {
            rlUp.setOnClickListener(moveListener);
            rlDown.setOnClickListener(moveListener);
            itemView.setOnClickListener(mSelectListener);
        }


        public final OnSingleClickListener mSelectListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (mClickRunnable != null)
                    mClickRunnable.run();
                // Both rows are rebound: the previous one to drop its highlight and buttons, the
                // new one to show them.
                int last = mSelectIndex;
                mSelectIndex = getAdapterPosition();
                notifyItemChanged(last);
                notifyItemChanged(mSelectIndex);
            }
        };

        public final OnSingleClickListener moveListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The buttons sit inside the row, so startPosition is that row's index. Example:
                // up on row 4 gives end 3, while down on the last row of 5 gives end 5, which the
                // check below logs and ignores.
                int startPosition = getAdapterPosition();
                int endPosition = startPosition;
                if (R.id.fix_soft_up == view.getId()) {
                    endPosition = startPosition - 1;
                } else if (R.id.fix_soft_down == view.getId()) {
                    endPosition = startPosition + 1;
                }
                if (endPosition < 0 || endPosition >= entityList.size()) {
                    L.e("MirrorFixCardSortAdapter", "move to end start position = " + startPosition + ", endPosition = " + endPosition);
                    return;
                }
                // Set before onItemMove so the rebinds it triggers draw the highlight on the
                // item's new row.
                mSelectIndex = endPosition;
                onItemMove(startPosition, endPosition);
                // First row calls toStart, last row calls toEnd, any other index calls
                // moveToVisible. listMoveListener therefore has to be non-null whenever a move
                // button is pressed.
                if (mSelectIndex == 0) {
                    listMoveListener.toStart();
                } else if (mSelectIndex == entityList.size() - 1) {
                    listMoveListener.toEnd();
                } else {
                    listMoveListener.moveToVisible(mSelectIndex);
                }
            }
        };


        public void bindView(FixEntity entity) {
            Theme theme = ThemeManager.get().getTheme(mContext);
            // The selection is matched by position at bind time, so the highlight follows the
            // index, not the entity.
            int position = getAdapterPosition();
            if (position == mSelectIndex) {
                view.setBackgroundColor(theme.color(R.color.c_navy_bg));
                tvName.setTextColor(theme.color(R.color.c_t12));
                ivIcon.setImageDrawable(theme.drawable(mContext, entity.getDrawableRes()));
                tvName.setText(entity.getTittle());
                rlUp.setVisibility(View.VISIBLE);
                rlDown.setVisibility(View.VISIBLE);
                // Example: in a list of 5, row 0 gets up disabled, row 4 gets down disabled, and
                // rows 1 to 3 get both enabled. The state is set on the layout and its icon so the
                // click target and the image agree.
                boolean upState = position != 0;
                boolean downState = position != entityList.size() - 1;
                rlUp.setEnabled(upState);
                ivUp.setEnabled(upState);
                ivUp.setImageDrawable(theme.drawable(itemView.getContext(), R.drawable.theme_ivi_personal_btn_up));
                rlDown.setEnabled(downState);
                ivDown.setEnabled(downState);
                ivDown.setImageDrawable(theme.drawable(itemView.getContext(), R.drawable.theme_ivi_personal_btn_down));
            } else {
                // Unselected rows take the themed list background and hide both buttons.
                view.setBackground(theme.drawable(itemView.getContext(), R.drawable.theme_music_list_item_mirror));
                tvName.setTextColor(theme.color(R.color.c_t12));
                ivIcon.setImageDrawable(theme.drawable(mContext, entity.getDrawableRes()));
                tvName.setText(entity.getTittle());
                rlUp.setVisibility(View.GONE);
                rlDown.setVisibility(View.GONE);
            }
        }
    }


}
