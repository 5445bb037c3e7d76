/*
 * A four-button action panel, built from a layout, whose corner areas send clicks to a single
 * OnActionListener. Each click handler passes the shared touched flag to the listener and then
 * clears it. The onLeftUpClick, onLeftDownClick, onRightUpClick and onRightDownClick methods of
 * this view set that flag before they perform the click, so a click made through them reports
 * byTouch as true. The upper-right button switches between two listener callbacks using seeAllMode
 * and changes its icon to match. setMapMode replaces the upper icons for map display.
 */
package net.fennora.sytaren.navi.driver.view.child;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;

public class ImMapWrcActionView extends FrameLayout {

    public RelativeLayout leftUpLayout;
    public RelativeLayout leftDownLayout;
    public RelativeLayout rightUpLayout;
    public RelativeLayout rightDownLayout;

    public ImageView leftUpIcon;
    public ImageView leftDownIcon;
    public ImageView rightUpIcon;
    public ImageView rightDownIcon;

    /**
     * Receives every corner callback. When it is null, clicks still reset touched, but the
     * upper-right button does not switch mode or icon.
     */
    public OnActionListener actionListener;

    /**
     * Set by the click methods of this view and cleared by each listener after it passes the value
     * on, so it applies only to the click that follows.
     */
    public boolean touched;
    /**
     * Starts false in init, so the first upper-right click calls onResumeMapClick and shows the
     * see-all icon; the next click calls onSeeAllClick and shows the location icon again.
     */
    public boolean seeAllMode;

    public OnSingleClickListener leftUpClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onLeftUpClick(touched);
            }
            touched = false;
        }
    };

    public OnSingleClickListener rightUpClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                if (seeAllMode) {
                    actionListener.onSeeAllClick(touched);
                    rightUpIcon.setImageResource(R.drawable.general_icon_wrc_location);
                    seeAllMode = false;
                } else {
                    actionListener.onResumeMapClick(touched);
                    rightUpIcon.setImageResource(R.drawable.general_icon_wrc_see_all_member);
                    seeAllMode = true;
                }
            }
            touched = false;
        }
    };

    public OnSingleClickListener rightDownClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onRightDownClick(touched);
            }
            touched = false;
        }
    };

    public OnSingleClickListener leftDownClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            if (actionListener != null) {
                actionListener.onLeftDownClick(touched);
            }
            touched = false;
        }
    };

    /**
     * Returning true consumes the long press, so the normal click listener on leftDownLayout does
     * not also fire for it.
     */
    public View.OnLongClickListener leftDownLongClickListener = new OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (actionListener != null) {
                actionListener.onLeftDownLongClick(touched);
            }
            touched = false;
            return true;
        }
    };

    public ImMapWrcActionView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Must run before any other method, because the view fields stay null until the layout is
     * inflated and the views are looked up. The upper-right icon is not set here; the first
     * upper-right click or setMapMode sets it.
     */
    public final void init(Context context) {
        inflate(context, R.layout.general_wrc_action_view, this);
        leftUpLayout = findViewById(R.id.rl_left_up);
        leftDownLayout = findViewById(R.id.rl_left_down);
        rightUpLayout = findViewById(R.id.rl_right_up);
        rightDownLayout = findViewById(R.id.rl_right_down);
        leftUpIcon = findViewById(R.id.iv_left_up);
        leftDownIcon = findViewById(R.id.iv_left_down);
        rightUpIcon = findViewById(R.id.iv_right_up);
        rightDownIcon = findViewById(R.id.iv_right_down);

        leftUpLayout.setOnClickListener(leftUpClickListener);
        rightUpLayout.setOnClickListener(rightUpClickListener);
        leftDownLayout.setOnClickListener(leftDownClickListener);
        leftDownLayout.setOnLongClickListener(leftDownLongClickListener);
        rightDownLayout.setOnClickListener(rightDownClickListener);

        seeAllMode = false;

        leftUpIcon.setImageResource(R.drawable.general_icon_wrc_map);
        leftDownIcon.setImageResource(R.drawable.general_icon_wrc_talk_back_im);
        rightDownIcon.setImageResource(R.drawable.general_icon_wrc_group_im);
    }

    /**
     * Sets touched, then performs a click for -95 or a long click for -93; only the long-click
     * path returns true. Any other value performs nothing but leaves touched true until the next
     * listener runs.
     */
    public boolean onLeftDownClick(int actionOptions) {
        touched = true;
        if (actionOptions == -95) {
            leftDownLayout.performClick();
        } else if (actionOptions == -93) {
            leftDownLayout.performLongClick();
            return true;
        }
        return false;
    }

    /**
     * performClick calls the listener synchronously, so touched is still true when the listener
     * reads it. Always returns false, as do the other two single-click methods below.
     */
    public boolean onLeftUpClick() {
        touched = true;
        leftUpLayout.performClick();
        return false;
    }

    public boolean onRightDownClick() {
        touched = true;
        rightDownLayout.performClick();
        return false;
    }

    public boolean onRightUpClick() {
        touched = true;
        rightUpLayout.performClick();
        return false;
    }

    public void setActionListener(OnActionListener listener) {
        this.actionListener = listener;
    }

    public interface OnActionListener {
        void onLeftUpClick(boolean byTouch);

        void onRightUpClick(boolean byTouch);

        void onLeftDownClick(boolean byTouch);

        void onLeftDownLongClick(boolean byTouch);

        void onRightDownClick(boolean byTouch);

        void onSeeAllClick(boolean byTouch);

        void onResumeMapClick(boolean byTouch);
    }

    public void onMapModeToNight() {
    }

    public void onGroupModeToNight() {
    }

    /**
     * The upper-left icon is replaced for every mode. The upper-right icon changes only for 0 or
     * 1. seeAllMode is not updated, so the next upper-right click still follows its current state.
     */
    public void setMapMode(int mapMode) {
        leftUpIcon.setImageResource(R.drawable.general_icon_wrc_channel_detail);
        if (mapMode == 0) {
            rightUpIcon.setImageResource(R.drawable.general_icon_wrc_see_all_member_im);
        } else if (mapMode == 1) {
            rightUpIcon.setImageResource(R.drawable.general_icon_wrc_location_im);
        }
        onMapModeToNight();
    }

}
