/*
 * Drives drag-to-reorder for a vertical list through ItemTouchHelper. Swiping is disabled, and
 * rows can be dragged only while canMove is true. getMovementFlags picks the allowed directions
 * from the row's position relative to maxSize. onMove reports each from/to step to the
 * OnItemSwipeListener. onChildDraw clamps the drawn vertical offset through getMaxMove, so a row
 * cannot be drawn past the first or last slot. resetMove switches dragging on or off and arms a
 * one-time highlight and haptic pulse on the next drawn frame; clearView restores the normal
 * background when the drag ends.
 */
package net.fennora.sytaren.system.adapter;

import android.graphics.Canvas;
import android.view.HapticFeedbackConstants;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.inter.OnItemSwipeListener;
import net.fennora.sytaren.utils.L;

/**
 * Description: 列表拖拽实现
 */
public class SimpleItemTouchHelperCallback extends ItemTouchHelper.Callback {
    /**
     * Receives every move step; the constructor requires it to be non-null.
     */
    public OnItemSwipeListener onItemSwipeListener;
    /**
     * Expected row count; it decides which positions count as first, last or middle in
     * getMovementFlags.
     */
    public int maxSize;
    /**
     * While false, getMovementFlags returns no drag directions, so no row can be picked up.
     */
    public boolean canMove = false;
    /**
     * True means the pick-up feedback has already been given. resetMove clears it, and onChildDraw
     * sets it back after one highlight.
     */
    public boolean shake = true;

    public SimpleItemTouchHelperCallback(@NonNull OnItemSwipeListener onItemSwipeListener, int maxSize) {
        this.onItemSwipeListener = onItemSwipeListener;
        this.maxSize = maxSize;
    }

    /**
     * Enables or disables dragging. Setting shake to false makes the next onChildDraw colour the
     * row and vibrate once.
     */
    public void resetMove(boolean canMove) {
        this.canMove = canMove;
        this.shake = false;
    }

    @Override
    public float getMoveThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return super.getMoveThreshold(viewHolder);
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // 设置item的拖动方向
        int position = viewHolder.getAdapterPosition();
        L.d("SimpleItemTouchHelperCallback", "getMovementFlags , position = " + position);
        int dragFlags;
        // Example with maxSize 5: position 0 may move only down, 4 only up, 1 to 3 both ways, and
        // any position from 5 on not at all.
        if(canMove) {
            if (position == 0) { //第一个
                dragFlags = ItemTouchHelper.DOWN;
            } else if (position == maxSize - 1) { //最后一个
                dragFlags = ItemTouchHelper.UP;
            } else if (position < maxSize - 1) { //中间
                dragFlags = ItemTouchHelper.DOWN | ItemTouchHelper.UP;
            } else {
                dragFlags = 0;
            }
        } else {
            dragFlags = 0;
        }
        L.d("SimpleItemTouchHelperCallback", "getMovementFlags , position = " + viewHolder.getAdapterPosition());
        // Swipe flags are 0, so no swipe gesture ever reaches onSwiped.
        return makeMovementFlags(dragFlags, 0);

    }

    /**
     * 当item被移动的时候调用，通知监听者移动的起止位置。
     *
     * @return 始终返回true
     */
    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {

        // Positions are read for this single step. ItemTouchHelper can call onMove several times
        // in one drag, once each time the row passes another.
        onItemSwipeListener.onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        L.d("SimpleItemTouchHelperCallback", "onMove , position = " + viewHolder.getAdapterPosition() + " ,target = " + target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // 不支持滑动删除
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // The super call resets the view's drag state. The colour set below undoes the highlight
        // applied in onChildDraw.
        super.clearView(recyclerView, viewHolder);
        viewHolder.itemView.setBackgroundColor(MainApplication.getInstance().getResources().getColor(R.color.all_layout_bg));

    }


    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // 限制最大拖动距离
        super.onChildDraw(c, recyclerView, viewHolder, dX, getMaxMove(recyclerView, viewHolder, dY), actionState, isCurrentlyActive);
        // Only the first frame after resetMove enters here, because shake is set back to true at
        // once.
        if(!shake){
            shake = true;
            viewHolder.itemView.setBackgroundColor(MainApplication.getInstance().getResources().getColor(R.color.color_151828));
            viewHolder.itemView.performHapticFeedback(HapticFeedbackConstants.CONTEXT_CLICK,HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
        }

    }

    /**
     * 计算拖动正方应该移动的距离
     */
    public final float getMaxMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dy) {
        // 获取每个item高度
        int itemHeight = viewHolder.itemView.getHeight();

        //获取当前的position
        int position = viewHolder.getAdapterPosition();
        //获取总长度
        int size = recyclerView.getAdapter().getItemCount() - 1;

        //拖到第一个上面的时候
        float minY = -1 * position * itemHeight;
        // Example: rows 100 tall, position 2, 5 rows in the adapter, so size is 4. minY is -200
        // and maxY is 200, so a dy of -350 returns -200 and 260 returns 200.
        if (minY > dy) {
            return minY;
        }
        // size is the last index, so maxY is the distance from this row down to the last row's
        // slot.
        float maxY = (size - position) * itemHeight;
        //拖到最后一个下面的时候
        if (dy > maxY) {
            return maxY;
        }

        return dy;
    }

    /**
     * Only forwards to the default drawing; nothing extra is drawn over the rows.
     */
    @Override
    public void onChildDrawOver(@NonNull Canvas c, @NonNull RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDrawOver(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

}
