/*
 * Text item for one room in the IM settings list. It shows the room's name, or its id when the
 * name is empty, and reports each single-click with the stored room snapshot to its
 * OnActionListener.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IRoomSnapshot;

public class MapImSettingRoomItemView extends TextView {

    public OnActionListener mActionListener;
    public IRoomSnapshot room;

    public MapImSettingRoomItemView(Context context) {
        this(context, null);
    }

    public MapImSettingRoomItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapImSettingRoomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mActionListener != null) {
                    mActionListener.onRoomItemClick(room);
                }
            }
        });
    }

    /**
     * A null room is ignored, so the text, visibility and stored room stay as they were.
     */
    public void setRoom(@Nullable IRoomSnapshot room) {
        if (room != null) {
            this.setText(TextUtils.isEmpty(room.getName()) ? room.getId() : room.getName());
            this.setVisibility(View.VISIBLE);
            this.room = room;
        }
    }

    /**
     * INVISIBLE keeps the item's layout space. Dropping the listener makes later clicks do
     * nothing, while the last room stays stored until the next setRoom.
     */
    public void clear() {
        this.setVisibility(View.INVISIBLE);
        this.setActionListener(null);
    }

    public void setActionListener(OnActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    public interface OnActionListener {
        void onRoomItemClick(IRoomSnapshot room);
    }
}
