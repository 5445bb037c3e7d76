/*
 * Shows a room-destination icon that swaps its drawable between light and night map modes and
 * forwards taps to an optional listener as onRoomDestinationClick.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;

public class RoomDestinationImageView extends ImageView {

    public RoomDestinationImageView(Context context) {
        super(context);
        initClickListener();
    }

    public RoomDestinationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClickListener();
    }

    public RoomDestinationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initClickListener();
    }

    /**
     * Called when the map switches theme; only the drawable changes, so the click wiring set in
     * the constructor stays in place.
     */
    public void onMapModeToLight() {
        setImageResource(R.drawable.general_icon_light_room_destination);
    }

    public void onMapModeToNight() {
        setImageResource(R.drawable.general_icon_night_room_destination);
    }

    public interface OnActionListener {
        void onRoomDestinationClick();
    }

    /**
     * Stays null until setActionListener is called; taps before then are dropped by the null check
     * in clickListener.
     */
    public OnActionListener actionListener;

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onRoomDestinationClick();
            }
        }
    };

    /**
     * Each constructor calls this after super returns, when the clickListener field initializer
     * has already run, so a non-null listener is attached.
     */
    public final void initClickListener() {
        setOnClickListener(clickListener);
    }
}
