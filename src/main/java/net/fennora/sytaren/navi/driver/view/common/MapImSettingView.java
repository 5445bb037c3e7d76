/*
 * IM room settings panel laid over the map: a header with the current room's name, id and members,
 * a row of room actions, and a short list of private rooms with add and more entries. Callers push
 * state in through the onUpdate, onJoinRoom/onNoJoinRoom and onSetAllRooms methods and get user
 * choices back through OnActionListener. display and dismiss slide the settings layout with
 * AnimatorUtil and flip the displayed flag, which onProcessBack uses to consume back presses. The
 * view registers for map theme changes when built and unregisters only in onDestroy.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.view.AverageLayout;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.navi.utils.AnimatorUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

public class MapImSettingView extends RelativeLayout implements OnThemeChangedListener {

    public View spaceView;
    public RelativeLayout titleLayout;
    public LinearLayout settingLayout;

    public TextView roomNameView;
    public TextView roomMemberView;
    public TextView roomIdView;
    public View titleDivider;

    public AverageLayout actionParent;
    public MapLayerActionItemView seeAllItem;
    public MapLayerActionItemView destinationItem;
    public MapLayerActionItemView settingItem;
    public MapLayerActionItemView shareItem;
    public MapLayerActionItemView muteItem;
    public MapLayerActionItemView offlineItem;
    public MapLayerActionItemView addMemberItem;

    public View divider;

    public TextView myRoomListView;
    public TextView addView;
    public TextView moreView;

    public View bottomDivider;


    /**
     * Three fixed slots filled by onSetAllRooms; rooms after the third private one are not shown.
     */
    public MapImSettingRoomItemView[] roomItems;

    /**
     * Starts true so that the dismiss() in the constructor passes its guard and hides the panel on
     * creation.
     */
    public boolean displayed = true;
    /**
     * The last value given to onUpdateGMute; the mute click reports this current state, not a
     * toggled one.
     */
    public boolean muted;

    public OnActionListener actionListener;

    public MapImSettingView(@NonNull Context context) {
        this(context, null);
    }

    public MapImSettingView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.general_map_im_setting_layer_port, this);

        findViews();
        bindClickListeners();
        // Paired with removeMapThemeChangeListener in onDestroy.
        ThemeManager.get().addMapThemeChangeListener(this);
        dismiss();
    }

    /**
     * In landscape the settings layout becomes a full-height column of fixed width with spaceView
     * to its right; in portrait it becomes a full-width strip of fixed height along the bottom
     * with spaceView above it. Any other orientation value changes nothing. Passing an anchor of 0
     * to addRule clears that rule, so each branch undoes the other branch's anchors.
     */
    public void onOrientationChanged(int orientation) {
        LayoutParams spaceLayoutParams = (LayoutParams) spaceView.getLayoutParams();
        LayoutParams settingLayoutParams = (LayoutParams) settingLayout.getLayoutParams();
        switch (orientation) {
            case Configuration.ORIENTATION_LANDSCAPE:
                settingLayoutParams.width = (int) getResources().getDimension(R.dimen.general_map_im_setting_main_land_width);
                settingLayoutParams.height = LayoutParams.MATCH_PARENT;
                settingLayoutParams.addRule(ALIGN_PARENT_BOTTOM, 0);

                spaceLayoutParams.addRule(RIGHT_OF, R.id.ll_setting);
                spaceLayoutParams.addRule(ABOVE,0);
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                settingLayoutParams.width = LayoutParams.MATCH_PARENT;
                settingLayoutParams.height = (int) getResources().getDimension(R.dimen.general_map_im_setting_main_port_height);
                settingLayoutParams.addRule(ALIGN_PARENT_BOTTOM);

                spaceLayoutParams.addRule(RIGHT_OF, 0);
                spaceLayoutParams.addRule(ABOVE, R.id.ll_setting);
                break;
        }
    }

    /**
     * Returns true when the back press closed the panel, and false when the panel was already
     * hidden and the caller should handle back itself.
     */
    public boolean onProcessBack() {
        if (displayed) {
            dismiss();
            return true;
        }
        return false;
    }

    /**
     * Does nothing while displayed is true. The settings layout is made visible before the slide
     * starts, and displayed, the shadow and the tap-to-close area are set only in the lambda given
     * to AnimatorUtil.
     */
    public void display() {
        if (!displayed) {
            float height = getResources().getDimension(R.dimen.general_map_im_setting_main_port_height);
            settingLayout.setVisibility(View.VISIBLE);
            AnimatorUtil.getTranslationAnimator(-0.0f, 0.0f, height, 0f, 200, this, () -> {
                displayed = true;
                spaceView.setBackgroundResource(R.drawable.map_layer_shadow);
                spaceView.setClickable(true);
            }).start();
        }
    }

    /**
     * The lambda given to AnimatorUtil undoes what display's lambda set: displayed goes false,
     * spaceView loses its shadow and clickability, and the settings layout becomes GONE.
     */
    public void dismiss() {
        if (displayed) {
            AnimatorUtil.getTranslationAnimator(0.0f, 0.0f, 0.0f, getResources().getDimension(R.dimen.general_map_im_setting_main_port_height), 0, this, () -> {
                displayed = false;
                spaceView.setBackgroundResource(R.drawable.transparent);
                spaceView.setClickable(false);
                settingLayout.setVisibility(View.GONE);
            }).start();
        }
    }

    public boolean isDisplay() {
        return displayed;
    }

    private void findViews() {
        spaceView = findViewById(R.id.rl_space);
        settingLayout = findViewById(R.id.ll_setting);
        titleLayout = findViewById(R.id.ll_title);

        roomNameView = findViewById(R.id.tv_room_name);
        roomMemberView = findViewById(R.id.tv_room_member);
        roomIdView = findViewById(R.id.tv_room_id);
        titleDivider = findViewById(R.id.v_title_divider);

        actionParent = findViewById(R.id.action_parent);
        seeAllItem = findViewById(R.id.ll_action_see_all);
        destinationItem = findViewById(R.id.ll_action_destination);
        settingItem = findViewById(R.id.ll_action_setting);
        shareItem = findViewById(R.id.ll_action_share);
        muteItem = findViewById(R.id.ll_action_mute);
        offlineItem = findViewById(R.id.ll_action_offline);
        addMemberItem = findViewById(R.id.ll_action_addMember);

        divider = findViewById(R.id.view_divider);

        myRoomListView = findViewById(R.id.tv_my_room_list);
        addView = findViewById(R.id.tv_action_add);
        moreView = findViewById(R.id.tv_action_more);

        bottomDivider = findViewById(R.id.v_bottom_divider);

        roomItems = new MapImSettingRoomItemView[3];
        roomItems[0] = findViewById(R.id.room_item_1);
        roomItems[1] = findViewById(R.id.room_item_2);
        roomItems[2] = findViewById(R.id.room_item_3);

        // Decided once at construction: the more entry is hidden if navigation is running at that
        // moment, and later navigation changes do not update it.
        if (NaviDataManager.isOnNavigation()) {
            moreView.setVisibility(View.GONE);
        } else {
            moreView.setVisibility(View.VISIBLE);
        }
    }

    private void bindClickListeners() {
        // Tapping the area outside the settings layout closes the panel; spaceView takes clicks
        // only while the panel is displayed.
        spaceView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        // The listener fields are declared further down, but instance initializers run before the
        // constructor body, so none of them is null here.
        seeAllItem.setOnClickListener(seeAllClickListener);
        muteItem.setOnClickListener(muteClickListener);
        destinationItem.setOnClickListener(destinationClickListener);
        shareItem.setOnClickListener(shareClickListener);
        settingItem.setOnClickListener(settingClickListener);
        offlineItem.setOnClickListener(offlineClickListener);
        addView.setOnClickListener(addClickListener);
        moreView.setOnClickListener(moreClickListener);
        addMemberItem.setOnClickListener(addMemberClickListener);
    }

    /**
     * Join and no-join toggle the same three views: the title, the action row and the divider
     * under it.
     */
    public void onJoinRoom() {
        titleLayout.setVisibility(View.VISIBLE);
        actionParent.setVisibility(View.VISIBLE);
        divider.setVisibility(View.VISIBLE);
    }

    public void onNoJoinRoom() {
        titleLayout.setVisibility(View.GONE);
        actionParent.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Every slot is cleared first, so unused slots end up INVISIBLE with no listener. Only
     * non-null private rooms fill slots, in list order, until three are used; for example, rooms
     * [public A, private B, null, private C, private D, private E] fill the slots with B, C and D
     * and skip E.
     */
    public void onSetAllRooms(@Nullable List<IRoomSnapshot> rooms) {
        for (MapImSettingRoomItemView roomItem : roomItems) {
            roomItem.clear();
        }

        if (rooms != null && !rooms.isEmpty()) {
            int textCount = 0;
            for (int i = 0; i < rooms.size(); ++i) {
                IRoomSnapshot room = rooms.get(i);
                if (room != null && room.isPrivateType() && textCount < 3) {
                    roomItems[textCount].setRoom(room);
                    roomItems[textCount].setActionListener(roomItemClickListener);
                    ++textCount;
                }
            }
        }
    }

    /**
     * Share is disabled while connected and enabled otherwise.
     */
    public void onEasyConnect(boolean connect) {
        if (shareItem != null) {
            shareItem.setEnabled(!connect);
        }
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * An empty or null name keeps the previous text; onUpdateRoomId does the same for ids.
     */
    public void onUpdateRoomName(String name) {
        if (!TextUtils.isEmpty(name)) {
            roomNameView.setText(name);
        }
    }

    public void onUpdateRoomId(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Wraps the id in parentheses, so id 1024 shows as (1024).
            roomIdView.setText(String.format("(%s)", id));
        }
    }

    public void onUpdateGMute(boolean isGMute) {
        muted = isGMute;
        // Records the state for the next mute click and swaps the icon between the on and off
        // drawables.
        muteItem.onUpdateDrawable(isGMute ? R.drawable.general_icon_im_setting_mute_on : R.drawable.general_icon_im_setting_mute_off);
    }

    /**
     * Unlike the name and id, an empty string is accepted here; only null is ignored.
     */
    public void onUpdateRoomMember(@Nullable String members) {
        if (members != null) {
            roomMemberView.setText(members);
        }
    }


    /**
     * Each action listener below closes the panel before notifying the host, except mute and
     * destination. With a null actionListener the panel still closes.
     */
    public OnSingleClickListener offlineClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            dismiss();
            if (actionListener != null) {
                actionListener.onOfflineActionClick();
            }
        }
    };

    public OnSingleClickListener seeAllClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            dismiss();
            if (actionListener != null) {
                actionListener.onSeeAllActionClick();
            }
        }
    };

    /**
     * Reports the recorded muted value; the icon changes only when the host calls onUpdateGMute
     * back.
     */
    public OnSingleClickListener muteClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onMuteActionClick(muted);
            }
        }
    };

    public OnSingleClickListener destinationClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onDestinationActionClick();
            }
        }
    };

    public OnSingleClickListener shareClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            dismiss();
            if (actionListener != null) {
                actionListener.onShareActionClick();
            }
        }
    };

    public OnSingleClickListener settingClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            dismiss();
            if (actionListener != null) {
                actionListener.onRoomSettingActionClick();
            }
        }
    };

    public OnSingleClickListener addClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            dismiss();
            if (actionListener != null) {
                actionListener.onAddActionClick();
            }
        }
    };

    public OnSingleClickListener moreClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            dismiss();
            if (actionListener != null) {
                actionListener.onMoreActionClick();
            }
        }
    };
    public OnSingleClickListener addMemberClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            dismiss();
            if (actionListener != null) {
                actionListener.onAddMemberActionClick();
            }
        }
    };

    /**
     * Set on each filled room slot by onSetAllRooms; it closes the panel, then forwards the tapped
     * snapshot.
     */
    public MapImSettingRoomItemView.OnActionListener roomItemClickListener = new MapImSettingRoomItemView.OnActionListener() {
        @Override
        public void onRoomItemClick(IRoomSnapshot room) {
            dismiss();
            if (actionListener != null) {
                actionListener.onRoomItemClick(room);
            }
        }
    };

    /**
     * Ends the theme registration made in the constructor, so call it when the view is discarded.
     */
    public void onDestroy() {
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    /**
     * Room slots take the secondary text color and a themed background; every other text takes the
     * main color, and all three dividers take the line color.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        settingLayout.setBackgroundColor(theme.color(R.color.C_Sysmode_Bg));

        int mainColor = theme.color(R.color.C_SysmodeText_Main);
        int scendColor = theme.color(R.color.C_SysmodeText_Scend);
        roomNameView.setTextColor(mainColor);
        roomIdView.setTextColor(mainColor);
        roomMemberView.setTextColor(mainColor);
        titleDivider.setBackgroundColor(theme.color(R.color.C_Sysmode_Line));

        seeAllItem.onUpdateTextColor(mainColor);
        muteItem.onUpdateTextColor(mainColor);
        destinationItem.onUpdateTextColor(mainColor);
        shareItem.onUpdateTextColor(mainColor);
        offlineItem.onUpdateTextColor(mainColor);
        addMemberItem.onUpdateTextColor(mainColor);
        settingItem.onUpdateTextColor(mainColor);

        divider.setBackgroundColor(theme.color(R.color.C_Sysmode_Line));

        myRoomListView.setTextColor(mainColor);
        moreView.setTextColor(mainColor);
        addView.setTextColor(mainColor);

        bottomDivider.setBackgroundColor(theme.color(R.color.C_Sysmode_Line));
        for (MapImSettingRoomItemView roomItemView : roomItems) {
            roomItemView.setTextColor(scendColor);
            roomItemView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_map_talkie_setting_room));
        }
    }

    /**
     * Called from the click handlers above, after dismiss() for the actions that close the panel.
     */
    public interface OnActionListener {

        void onSeeAllActionClick();

        void onDestinationActionClick();

        void onShareActionClick();

        void onRoomSettingActionClick();

        void onMuteActionClick(boolean muted);

        void onAddActionClick();

        void onMoreActionClick();

        void onOfflineActionClick();

        void onRoomItemClick(IRoomSnapshot room);

        void onAddMemberActionClick();
    }
}
