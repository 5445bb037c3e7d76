/*
 * Builds a settings panel for the current chat room. It has a title with the room name, member
 * text and id, a row of room actions, and up to three private-room entries. Every click is
 * forwarded to a single OnActionListener, and nothing happens while none is set. Which actions are
 * visible is decided once, at construction, from the current room and the navigation state. The
 * mute state given by onUpdateGMute is remembered and handed back on the next mute click.
 * onThemeChanged recolours every text, divider and room entry.
 */
package net.fennora.sytaren.navi.fragment.navi;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.view.AverageLayout;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.view.common.MapImSettingRoomItemView;
import net.fennora.sytaren.navi.driver.view.common.MapLayerActionItemView;
import net.fennora.sytaren.navi.presenter.NaviDataManager;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

public class TalkieSettingLayer extends LinearLayout implements OnThemeChangedListener {

    public RelativeLayout titleLayout;
    public TextView roomNameText;
    public TextView roomMemberText;
    public TextView roomIdText;

    public AverageLayout actionParent;
    public MapLayerActionItemView seeAllAction;
    public MapLayerActionItemView destinationAction;
    public MapLayerActionItemView settingAction;
    public MapLayerActionItemView shareAction;
    public MapLayerActionItemView muteAction;
    public MapLayerActionItemView offlineAction;
    public MapLayerActionItemView addMemberAction;


    /**
     * Holds the last value given to onUpdateGMute, and is false before the first call. It is
     * passed to the listener unchanged, so the listener decides what a click does with it.
     */
    public boolean muted;

    public View dividerView;

    public TextView myRoomListText;
    public TextView addText;
    public TextView moreText;

    public View dividerView2;

    /**
     * Three fixed slots. Their order in the array is the display order that setAllRooms fills.
     */
    public  MapImSettingRoomItemView [] roomItems;

    /**
     * Stays null until setActionListener is called. Every click handler checks it before
     * forwarding.
     */
    public OnActionListener actionListener;

    public TalkieSettingLayer(@NonNull Context context) {
        this(context, null);
    }

    public TalkieSettingLayer(@NonNull Context context, AttributeSet attrs) {
        // No defStyleAttr is passed. Field initializers such as the click listeners run after
        // super returns and before initViews, so they are already non-null when initViews attaches
        // them.
        super(context, attrs);
        initViews(context);
    }

    /**
     * Runs once, at construction. The room and navigation checks below reflect the state at that
     * moment, and this method does not re-check them later.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.setting_layer_talkie, this);
        titleLayout = (RelativeLayout) findViewById(R.id.ll_title);
        roomNameText = findViewById(R.id.tv_room_name);
        roomMemberText = findViewById(R.id.tv_room_member);
        roomIdText = findViewById(R.id.tv_room_id);

        actionParent  = (AverageLayout) findViewById(R.id.action_parent);
        seeAllAction = findViewById(R.id.ll_action_see_all);
        destinationAction = findViewById(R.id.ll_action_destination);
        settingAction = findViewById(R.id.ll_action_setting);
        shareAction = findViewById(R.id.ll_action_share);
        muteAction = findViewById(R.id.ll_action_mute);
        offlineAction = findViewById(R.id.ll_action_offline);
        addMemberAction = findViewById(R.id.ll_action_addMember);

        dividerView = findViewById(R.id.view_divider);

        myRoomListText = (TextView) findViewById(R.id.tv_my_room_list);
        addText = findViewById(R.id.tv_action_add);
        moreText = findViewById(R.id.tv_action_more);
        RelativeLayout moreActionLayout = findViewById(R.id.rl_action_more);
        dividerView2 = findViewById(R.id.view_divide2);
        // The order of these three lookups fixes which slot gets the first, second and third
        // private room.
        roomItems = new MapImSettingRoomItemView[]{
                findViewById(R.id.room_item_1),
                findViewById(R.id.room_item_2),
                findViewById(R.id.room_item_3)};

        IRoom currentImRoom = ImDispatcher.get().getCurrentRoom();
        // A private room shows the add-member and room-setting actions. The destination action is
        // hidden in both branches.
        if (currentImRoom != null && currentImRoom.isPrivateRoom()) {
            destinationAction.setVisibility(GONE);
            addMemberAction.setVisibility(VISIBLE);
            settingAction.setVisibility(VISIBLE);
        } else {
            // 当前无房间或非私有房间
            destinationAction.setVisibility(GONE);
            addMemberAction.setVisibility(GONE);
            settingAction.setVisibility(GONE);
        }

        // 判断是否是导航状态，如果是，隐藏  +添加更多 这个动作
        if (NaviDataManager.isOnNavigation()) {
            // The "more" entry is hidden while navigation is active and shown otherwise.
            moreText.setVisibility(GONE);
        } else {
            moreText.setVisibility(VISIBLE);
        }

        seeAllAction.setOnClickListener(seeAllClickListener);

        muteAction.setOnClickListener(muteClickListener);
        destinationAction.setOnClickListener(destinationClickListener);
        shareAction.setOnClickListener(shareClickListener);
        settingAction.setOnClickListener(settingClickListener);
        offlineAction.setOnClickListener(offlineClickListener);
        addText.setOnClickListener(addClickListener);
        moreText.setOnClickListener(moreClickListener);

        addMemberAction.setOnClickListener(addMemberClickListener);
    }

    /**
     * Each handler from here on forwards its click to the matching OnActionListener method, and
     * does nothing while no listener is set.
     */
    public OnSingleClickListener offlineClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onOfflineActionClick();
            }
        }
    };

    public OnSingleClickListener seeAllClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onSeeAllActionClick();
            }
        }
    };

    public OnSingleClickListener muteClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                // Passes the state from the last onUpdateGMute, not a toggled value. The view
                // changes only when onUpdateGMute is called again.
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
            if (actionListener != null) {
                actionListener.onShareActionClick();
            }
        }
    };

    public OnSingleClickListener settingClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onRoomSettingActionClick();
            }
        }
    };

    public OnSingleClickListener addClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onAddActionClick();
            }
        }
    };

    public OnSingleClickListener moreClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onMoreActionClick();
            }
        }
    };

    public OnSingleClickListener addMemberClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onAddMemberActionClick();
            }
        }
    };





    /**
     * A null or empty id is ignored and the previous text stays. Otherwise the id is wrapped in
     * parentheses, so "123" is shown as "(123)".
     */
    public void onUpdateRoomId(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return;
        }
        roomIdText.setText("("  +roomId  + ")");
    }

    /**
     * Only null is ignored here. Unlike the name and id, an empty string is written and clears the
     * text.
     */
    public void onUpdateRoomMember(@Nullable String member) {
        if (member != null) {
            roomMemberText.setText(member);
        }
    }

    public void onUpdateRoomName(String roomName) {
        if (TextUtils.isEmpty(roomName)) {
            return;
        }
        roomNameText.setText(roomName);
    }

    public void onUpdateGMute(boolean enable) {
        // The stored value is what the next mute click reports. The icon is swapped to match it.
        this.muted = enable;
        muteAction.onUpdateDrawable(enable ? R.drawable.general_icon_im_setting_mute_on : R.drawable.general_icon_im_setting_mute_off);
    }

    /**
     * onRoomItemClick is not reached from the action row. It is called through
     * roomItemActionListener, which setAllRooms attaches to each filled room slot.
     */
    public interface OnActionListener {
        void onMuteActionClick(boolean mute);
        void onDestinationActionClick();
        void onAddMemberActionClick();
        void onSeeAllActionClick();
        void onRoomItemClick(IRoomSnapshot snapshot);

        void onShareActionClick();

        void onRoomSettingActionClick();

        void onAddActionClick();

        void onMoreActionClick();

        void onOfflineActionClick();
    }


    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }


    /**
     * Relays a click on any room slot to actionListener, with the same null check as the other
     * handlers.
     */
    public MapImSettingRoomItemView.OnActionListener roomItemActionListener = new MapImSettingRoomItemView.OnActionListener() {
        @Override
        public void onRoomItemClick(IRoomSnapshot snapshot) {
            if (actionListener != null) {
                actionListener.onRoomItemClick(snapshot);
            }
        }
    };

    // 最多显示三个私有房间
    public void setAllRooms(@Nullable List<IRoomSnapshot> rooms) {
        // All three slots are cleared first, so a null or empty list leaves every slot empty.
        MapImSettingRoomItemView[] temp = this.roomItems;
        for (MapImSettingRoomItemView view : temp) {
            view.clear();
        }
        if (rooms == null || rooms.isEmpty()) {
            return;
        }
        int count = 0;
        for (int i = 0; i < rooms.size(); i++) {
            IRoomSnapshot roomSnapshot = rooms.get(i);
            // Null entries and non-private rooms are skipped, and once three slots are filled the
            // rest are skipped too. For example, [public, A, null, B, C, D], with A to D private,
            // puts A, B and C into slots 0 to 2 and drops D.
            if (roomSnapshot == null || !roomSnapshot.isPrivateType() || count >= 3) {
                continue;
            }
            this.roomItems[count].setRoom(roomSnapshot);
            this.roomItems[count].setActionListener(roomItemActionListener);
            count++;
        }
    }



    /**
     * Hides the title, the action row and the first divider. The room-list section stays visible.
     */
    public void hideRoomSetting() {
        titleLayout.setVisibility(GONE);
        actionParent.setVisibility(GONE);
        dividerView.setVisibility(GONE);
    }

    public void showRoomSetting() {
        titleLayout.setVisibility(VISIBLE);
        actionParent.setVisibility(VISIBLE);
        dividerView.setVisibility(VISIBLE);
    }

    public void onEasyConnect(boolean connected) {
        if (shareAction != null) {
            // The share action is disabled while connected and re-enabled when the connection
            // ends.
            shareAction.setEnabled(!connected);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The main text colour is used for titles, actions and list headers. The secondary colour
        // is used only for the room slots.
        int normalTextColor = theme.color(R.color.C_SysmodeText_Main);
        int grayTextColor = theme.color(R.color.C_SysmodeText_Scend);
        roomNameText.setTextColor(normalTextColor);
        roomIdText.setTextColor(normalTextColor);
        roomMemberText.setTextColor(normalTextColor);


        // 设置动作
        seeAllAction.onUpdateTextColor(normalTextColor);
        muteAction.onUpdateTextColor(normalTextColor);
        destinationAction.onUpdateTextColor(normalTextColor);
        shareAction.onUpdateTextColor(normalTextColor);
        offlineAction.onUpdateTextColor(normalTextColor);


        // 添加成员、房间设置
        addMemberAction.onUpdateTextColor(normalTextColor);
        settingAction.onUpdateTextColor(normalTextColor);

        dividerView.setBackgroundColor(theme.color(R.color.C_Sysmode_Line));


        // 房间列表区域的文本颜色

        myRoomListText.setTextColor(normalTextColor);
        moreText.setTextColor(normalTextColor);
        addText.setTextColor(normalTextColor);
        dividerView2.setBackgroundColor(theme.color(R.color.C_Sysmode_Line));


        // 私人房间 子项 view
        for (MapImSettingRoomItemView view : roomItems) {
            view.setTextColor(grayTextColor);
            view.setBackground(theme.drawable(this.getContext(), R.drawable.theme_bg_map_talkie_setting_room));
        }
    }



}
