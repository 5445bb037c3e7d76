/*
 * Shows the user's rooms in a ListView, with an extra "add" row after them, and passes user
 * actions to an OnActionListener. Outside code drives it through onStartLoad, onLoadSuccess,
 * onLoadNull and onLoadFailure, which switch the LoadingView and replace roomList, the list the
 * adapter reads. A long press turns on delete mode. Tapping an item turns delete mode off and
 * reports the room. The delete icon removes the room's key from roomMap and vipMap, saves vipMap
 * through Accounts, and then reports the room. EventBus posts of IRoomSnapshot add to roomMap and
 * vipMap but leave the list itself unchanged.
 */
package net.fennora.sytaren.im.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.LoadingView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.ITalkieMainView;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoomNewListView extends LinearLayout implements ITalkieMainView {
    /**
     * Key under which vipMap is loaded in init and saved again after each delete or EventBus add.
     */
    public static final String SP_VIP_HashMap = "vip_hashmap";
    /**
     * SpUtil flag that stays false until the intro image has been shown once.
     */
    public static final String ROOM_NEW_LIST_ABOVE = "roomNewListAbove";
    private RoomAdapter adapter;
    /**
     * Raw list of IRoomSnapshot that the adapter reads; onLoadSuccess and onLoadNull replace it,
     * while onLeaveRoomResp and removeRepeatRoom edit it in place.
     */
    private ArrayList roomList = new ArrayList();
    /**
     * Integer keys mapped to snapshots; isExist returns one of these keys, and the delete icon
     * removes the same key from vipMap as well.
     */
    private HashMap roomMap = new HashMap();
    /**
     * Makes listView.setSelection run only on the first load that brings a non-empty list.
     */
    private boolean initialScrollDone = false;

    /**
     * Row views cached in each row's tag so recycled rows skip findViewById; itemLayout and
     * addLayout take turns being visible.
     */
    private static class ViewHolder {
        RelativeLayout itemLayout;
        RelativeLayout addLayout;
        RoomIconView iconView;
        TextView nameText;
        TextView memberText;
        TextView orderText;
        ImageView enterView;
        ImageView deleteView;
    }

    /**
     * Set on loadingView at the end of init, so a retry tap reaches actionListener when one is
     * set.
     */
    private LoadingView.OnActionListener loadingActionListener = new LoadingView.OnActionListener() {
        @Override
        public void onRetryClick() {
            if(actionListener != null) {
                actionListener.onRetryClick();
            }
        }
    };

    public interface OnActionListener {
        void onRetryClick();
        void onShowCreateDialog();

        void showPop();

        void onOnlineRoom(IRoomSnapshot roomSnapshot, boolean fromClick, boolean fromCreate);
        void onDeleteClick(IRoomSnapshot roomSnapshot);
    }

    private OnActionListener actionListener;
    private LoadingView loadingView;
    private ListView listView;
    private Context context;
    /**
     * Set by a long press and cleared by an item tap or isDeleteModeExit; bindItem reads it to
     * pick between the delete and enter icons.
     */
    private boolean deleteMode;

    private ImageView aboveImage;

    /**
     * Persisted map whose values are room ids; removeRepeatRoom uses those ids to drop rooms from
     * roomList.
     */
    private LinkedHashMap vipMap;
    /**
     * Created on first use in bindItem and then shared by every delete icon.
     */
    private RotateAnimation rotateAnimation;
    private int selectedColor;
    private int normalColor;
    @NonNull
    public static String specalIds = "001";

    /**
     * Id of the room whose row is highlighted; onLoadSuccess sets it and onOffline clears it to
     * "".
     */
    private String selectedRoomId;

    public RoomNewListView(Context context) {
        super(context);
        init(context);
    }

    public RoomNewListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RoomNewListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        View.inflate(context, R.layout.im_main_room_new_list_view, this);
        listView = findViewById(R.id.lv_room_list);
        loadingView = findViewById(R.id.loading_view);
        ImageView ivError = findViewById(R.id.iv_error);
        RelativeLayout group_content_layout = new RelativeLayout(this.context);
               group_content_layout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Falls back to an empty map when nothing is stored, so later put and remove calls always
        // have a map to work on.
        this.vipMap = Accounts.getMap(this.context, SP_VIP_HashMap);
        if (this.vipMap == null) {
            this.vipMap = new LinkedHashMap();
        }
        // Registration is checked first so that register is never called twice for the same view.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 新版群聊说明页
        aboveImage = findViewById(R.id.iv_above);
        // The flag is saved as soon as the image is shown, so the intro appears only on the first
        // inflate, even if the user never taps it.
        if (!SpUtil.getBoolean(RoomNewListView.this.context, ROOM_NEW_LIST_ABOVE,false)) {
            aboveImage.setVisibility(VISIBLE);
            SpUtil.put(RoomNewListView.this.context, ROOM_NEW_LIST_ABOVE, true);
            if(OrientationManager.get().isLand(context)){
                aboveImage.setImageResource(R.drawable.im_room_list_blank_land_bg);
            }else{
                aboveImage.setImageResource(R.drawable.im_room_list_blank_port_bg);
            }
            aboveImage.setBackgroundColor(getResources().getColor(R.color.black_0_8));
            // Tapping the intro hides it and asks the listener to show its pop-up.
            aboveImage.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    aboveImage.setVisibility(GONE);
                    if(actionListener != null){
                        actionListener.showPop();
                    }
                }
            });
        } else {
            aboveImage.setVisibility(GONE);
        }
        loadingView.setOnActionListener(loadingActionListener);
        selectedColor = this.context.getResources().getColor(R.color.color_high_blue);
        normalColor = this.context.getResources().getColor(R.color.color_text_whiteA);
    }

    /**
     * enabled becomes the highlighted room id. A null roomMap keeps the previous map, but an empty
     * one replaces it. configurationLand is used as the list position to scroll to, and only on
     * the first non-empty load.
     */
    public void onLoadSuccess(@Nullable HashMap<Integer, IRoomSnapshot> roomMap, @Nullable ArrayList<IRoomSnapshot> roomList, String enabled, int configurationLand, boolean showGuide) {
        DebugLogInt.log("-------onLoadSuccess----------",configurationLand,"RoomNewListView");
        loadingView.hide();
        this.selectedRoomId = enabled;
        if (roomMap != null) {
            this.roomMap = roomMap;
        }
        // A null or empty list goes to onLoadNull, which leaves only the add row, since getCount
        // is size + 1.
        if (roomList == null || roomList.size() == 0) {
            onLoadNull();
            return;
        }
        this.roomList = roomList;
        notifyRoomList();
        if (!initialScrollDone) {
            listView.setSelection(configurationLand);
            initialScrollDone = true;
        }
    }

    /**
     * 设置默认群信息
     *
     * @param roomMap {@link HashMap<Integer, IRoomSnapshot>}
     */
    public void onLoadDefault001(@Nullable HashMap<Integer, IRoomSnapshot> roomMap) {
        // Unlike onLoadSuccess, an empty map is ignored here as well as a null one.
        if (roomMap != null && roomMap.size() != 0) {
            this.roomMap = roomMap;
        }
    }

    public void onLoadFailure() {
        loadingView.show(LoadingView.Type.LOADING_FAILURE);
    }

    /**
     * Clears the list, so the adapter then shows only the add row.
     */
    public void onLoadNull() {
        loadingView.hide();
        roomList = new ArrayList();
        notifyRoomList();
    }

    public void onStartLoad() {
        loadingView.show(LoadingView.Type.LOADING);
    }

    /**
     * 群成员状态变更
     */
    public void onRoomMemberChanged(IRoom room) {
        // Updates the counts of the first snapshot whose id equals the room's id, then stops; if
        // no id matches, nothing is redrawn.
        if (room != null && room.getId() != null) {
            for (Object object : roomList) {
                IRoomSnapshot irs = (IRoomSnapshot) object;
                if (irs != null && room.getId().equals(irs.getId())) {
                    irs.setOnlineSize(room.getOnlineMember());
                    irs.setTotalSize(room.getTotalMember());
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    }

    /**
     * 设置item数据
     */
    @SuppressLint("SetTextI18n")
    private static void bindItem(@NonNull final RoomNewListView view, @NonNull ViewHolder viewHolder, @NonNull final IRoomSnapshot roomSnapshot) {
        // Static, so it reads the list view's state (selection, colours, delete mode, maps)
        // through the view parameter.
        final String roomId = roomSnapshot.getId();
        viewHolder.iconView.setIconResources(roomSnapshot.getRoomIcon());
        boolean selected = false;
        if (!TextUtils.isEmpty(view.selectedRoomId) && roomId.equals(view.selectedRoomId)) {
            selected = true;
        }
        viewHolder.nameText.setText(roomSnapshot.getName());
        viewHolder.nameText.setTextColor(selected ? view.selectedColor : view.normalColor);
        String memberText = roomSnapshot.getFormatMemberSize();
        // Brackets are stripped before the label is added, so a formatted size of "(5)" is shown
        // as the group_member_nums string followed by "5".
        memberText = memberText.replace("(", "");
        memberText = memberText.replace(")", "");
        if (TextUtils.isEmpty(memberText)) {
            viewHolder.memberText.setText(R.string.nullstring);
        } else {
            viewHolder.memberText.setText(view.getContext().getString(R.string.group_member_nums) + memberText);
        }
        viewHolder.orderText.setText(String.format("群号：%s",roomId));
        // In delete mode the delete icon shakes in place of the enter arrow.
        if (view.deleteMode) {
            viewHolder.deleteView.setVisibility(VISIBLE);
            final View ivOptionView = viewHolder.deleteView;
            if (view.rotateAnimation == null) {
                // Swings between -2 and +2 degrees in 100 ms steps, reversing without end, around
                // the view's top-left corner, the default pivot.
                view.rotateAnimation = new RotateAnimation(-2, 2);
                view.rotateAnimation.setDuration(100);
                view.rotateAnimation.setRepeatCount(Animation.INFINITE);
                view.rotateAnimation.setRepeatMode(Animation.REVERSE);
            }
            ivOptionView.startAnimation(view.rotateAnimation);
            viewHolder.enterView.setVisibility(GONE);
        } else {
            viewHolder.deleteView.setVisibility(GONE);
            // Recycled rows may still carry the shake from delete mode, so it is cleared
            // explicitly.
            viewHolder.deleteView.clearAnimation();
            viewHolder.enterView.setVisibility(VISIBLE);
        }
        // In delete mode a tap first leaves that mode and redraws every row, then reports the room
        // with fromClick true and fromCreate false; without a listener the tap does nothing.
        viewHolder.itemLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (view.actionListener != null) {
                    if (view.deleteMode) {
                        view.deleteMode = false;
                        view.notifyRoomList();
                    }
                    view.actionListener.onOnlineRoom(roomSnapshot, true, false);
                }
            }
        });
        // Returning true consumes the long press, so the click listener does not also fire for it.
        viewHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!view.deleteMode) {
                    view.deleteMode = true;
                    view.notifyRoomList();
                }
                return true;
            }
        });
        viewHolder.deleteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The room's key is looked up by a case-insensitive id match. Unless the id is
                // "001", that key is removed from roomMap and vipMap, and vipMap is saved.
                // onDeleteClick is called whether or not a key was found, as long as a listener is
                // set and roomMap is not null.
                if (view.actionListener != null && view.roomMap != null) {
                    int position = view.isExist(view.roomMap, roomSnapshot);
                    if (position != -1) {
                        if (!"001".equals(roomSnapshot.getId())) {
                            view.roomMap.remove(position);
                            if (view.vipMap != null) {
                                view.vipMap.remove(position);
                                Accounts.saveMap(view.context, SP_VIP_HashMap, view.vipMap);
                            }
                        }
                    }
                    view.actionListener.onDeleteClick(roomSnapshot);
                }
            }
        });
        view.setItemTheme(viewHolder, selected);
    }

    /**
     * 按选中状态设置item主题颜色
     */
    private void setItemTheme(ViewHolder bean_item, boolean isSelect) {
        // Selected rows use the focus colour for all three texts; other rows use the main colour
        // for the name and the secondary colour for the member and number texts. This overrides
        // the name colour set earlier in bindItem.
        Theme theme = ThemeManager.get().getPhoneTheme();
        if (isSelect) {
            bean_item.nameText.setTextColor(theme.color(net.fennora.sytaren.speech.R.color.C_Text_Focus));
            bean_item.memberText.setTextColor(theme.color(net.fennora.sytaren.speech.R.color.C_Text_Focus));
            bean_item.orderText.setTextColor(theme.color(net.fennora.sytaren.speech.R.color.C_Text_Focus));
        } else {
            bean_item.nameText.setTextColor(theme.color(net.fennora.sytaren.speech.R.color.C_Text_Main));
            bean_item.memberText.setTextColor(theme.color(net.fennora.sytaren.speech.R.color.C_Text_Scend));
            bean_item.orderText.setTextColor(theme.color(net.fennora.sytaren.speech.R.color.C_Text_Scend));
        }
        bean_item.itemLayout.setBackground(getContext().getResources().getDrawable(R.drawable.theme_c_cardlist_bg_selector));
    }

    /**
     * Has one more slot than roomList; that last position is the add row, and getItem returns null
     * for it.
     */
    private class RoomAdapter extends BaseAdapter {
        RoomAdapter() {
        }

        @Override
        public int getCount() {
            return RoomNewListView.this.roomList.size() + 1;
        }

        @Nullable
        @Override
        public Object getItem(int position) {
            if (RoomNewListView.this.roomList.size() > position) {
                return RoomNewListView.this.roomList.get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(RoomNewListView.this.context).inflate(R.layout.view_item_im_room_list_new, parent, false);
                viewHolder.itemLayout = convertView.findViewById(R.id.rl_item);
                viewHolder.addLayout = convertView.findViewById(R.id.rl_room_add);
                viewHolder.nameText = convertView.findViewById(R.id.tv_room_name);
                viewHolder.memberText = convertView.findViewById(R.id.tv_room_member);
                viewHolder.orderText = convertView.findViewById(R.id.tv_room_order);
                viewHolder.deleteView = convertView.findViewById(R.id.iv_delete);
                viewHolder.enterView = convertView.findViewById(R.id.iv_enter);
                viewHolder.iconView = convertView.findViewById(R.id.riv_icon);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The last position shows only the add layout, whose tap asks the listener to open the
            // create dialog.
            if(RoomNewListView.this.roomList != null && position == RoomNewListView.this.roomList.size()){
                viewHolder.itemLayout.setVisibility(GONE);
                viewHolder.addLayout.setVisibility(VISIBLE);
                viewHolder.addLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if(actionListener != null){
                            actionListener.onShowCreateDialog();
                        }
                    }
                });
            }else{
                viewHolder.itemLayout.setVisibility(VISIBLE);
                viewHolder.addLayout.setVisibility(GONE);
                bindItem(RoomNewListView.this, viewHolder, (IRoomSnapshot) RoomNewListView.this.roomList.get(position));
            }
            return convertView;
        }
    }

    /**
     * The first call creates and attaches the adapter, which then reads the current list; later
     * calls only notify it.
     */
    public void notifyRoomList() {
        if (adapter == null) {
            adapter = new RoomAdapter();
            listView.setAdapter(adapter);
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Returns true only when delete mode was on, after turning it off and redrawing; onBackPressed
     * uses this to consume the back key.
     */
    public boolean isDeleteModeExit() {
        if (deleteMode) {
            deleteMode = false;
            notifyRoomList();
            return true;
        }
        return false;
    }

    /**
     * Scans the map in iteration order and returns the key of the first value whose id matches
     * ignoring case, or -1 when there is none.
     */
    public int isExist(@NonNull HashMap<Integer, IRoomSnapshot> params, @NonNull IRoomSnapshot roomSnapshot) {
        for (Map.Entry<Integer, IRoomSnapshot> hashMap : params.entrySet()) {
            if (hashMap.getValue().getId().equalsIgnoreCase(roomSnapshot.getId())) {
                return hashMap.getKey();
            }
        }
        return -1;
    }

    /**
     * Receives every object posted on the default EventBus, on the main thread, but acts only on
     * IRoomSnapshot. A room already in roomMap just shows a toast. Otherwise the snapshot is
     * stored under key 0, replacing any room there, and its id is stored under key 0 in vipMap and
     * saved. roomList is not changed here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Object object) {
        if (object instanceof IRoomSnapshot) {
            IRoomSnapshot roomSnapshot = (IRoomSnapshot) object;
            if (roomSnapshot != null) {
                int position = isExist(roomMap, roomSnapshot);
                if (position != -1) {
                    CToast.show("已经加入...");
                    return;
                }
                roomMap.put(0, roomSnapshot);
                if (vipMap != null) {
                    vipMap.put(0, roomSnapshot.getId());
                    Accounts.saveMap(context, SP_VIP_HashMap, vipMap);
                }
            }
        }
    }

    /**
     * Removes every snapshot whose id equals roomId (case-sensitive), then redraws the list.
     */
    public void onLeaveRoomResp(String roomId) {
        if (roomList != null) {
            Iterator iterator = roomList.iterator();
            while (iterator.hasNext()) {
                IRoomSnapshot snapshot = (IRoomSnapshot) iterator.next();
                if (snapshot.getId().equals(roomId)) {
                    iterator.remove();
                }
            }
        }
        notifyRoomList();
    }

    /**
     * For each stored id, removes the first snapshot with that id ignoring case. The break stops
     * `it` from being used again after roomList.remove has changed the list.
     */
    public synchronized void removeRepeatRoom() {
        if (vipMap != null && roomList != null) {
            Iterator iterator = vipMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String senceId = (String) entry.getValue();
                Iterator it = roomList.iterator();
                while (it.hasNext()) {
                    IRoomSnapshot snapshot = (IRoomSnapshot) it.next();
                    if (senceId.equalsIgnoreCase(snapshot.getId())) {
                        roomList.remove(snapshot);
                        break;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Consumes the back key only while this view is visible and delete mode was on.
     */
    public boolean onBackPressed() {
        if (getVisibility() == VISIBLE) {
            if (isDeleteModeExit()) {
                return true;
            }
        }
        return false;
    }

    private class CustomHolder {
    }

    @Override
    protected void onDetachedFromWindow() {
        // While BaseProjectableActivity.sSwitchingView is set, neither the superclass call nor the
        // EventBus unregister runs, so the subscription stays in place.
        if(!BaseProjectableActivity.sSwitchingView.get()){
            super.onDetachedFromWindow();
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public int getTitle() {
        return R.string.my_group;
    }

    /**
     * Swaps the intro image to match the new orientation, but only while it is still visible.
     */
    public void onOrientationChanged(boolean isLand) {
        if(aboveImage.getVisibility() == VISIBLE){
            if(isLand){
                aboveImage.setImageResource(R.drawable.im_room_list_blank_land_bg);
            }else{
                aboveImage.setImageResource(R.drawable.im_room_list_blank_port_bg);
            }
        }
    }

    public void onOffline() {
        // Clears the highlight and redraws only when a room was highlighted.
        if (!TextUtils.isEmpty(selectedRoomId)) {
            selectedRoomId = "";
            notifyRoomList();
        }
    }

    public void dismissAbove() {
        if(aboveImage.getVisibility() == VISIBLE){
            aboveImage.setVisibility(GONE);
        }
    }

}
