/*
 * Shows the user's group rooms in a ListView, with one extra trailing row that opens a create
 * dialog. A presenter pushes results in through onLoadSuccess, onLoadFailure and onLoadNull, and
 * the adapter reads the shared fields roomList, deleteMode and currentRoomId every time it binds a
 * row. A delete mode shows wobbling delete icons on each room row; taps, back presses and
 * recoverNormal turn it off. User actions go out through OnActionListener. initPresenter must run
 * before lazyInitView for the first load to start.
 */
package net.fennora.sytaren.im.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.common.base.BaseProjectableActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.mirror.presenter.ImMirrorRoomListPresenter;
import net.fennora.sytaren.logging.LogHelper;
import net.fennora.sytaren.music.widget.CppRelativeLayout;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AbsListViewScrollDetector;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.view.MirrorCommonEmptyView;

public class MirrorNewRoomListView extends ImTabView implements CppRelativeLayout.EditRecoverView, OnThemeChangedListener {
    public static final String TAG = "MirrorNewRoomListView";
    private ListView listView;
    /**
     * Backing data the adapter reads directly, so any change must be followed by notifyRoomList or
     * notifyDataSetChanged; onLoadNull swaps in a new empty instance instead of clearing this one.
     */
    private ArrayList<IRoomSnapshot> roomList = new ArrayList<>();
    private MirrorCommonEmptyView emptyView;
    private OnActionListener actionListener;
    /**
     * When true, bindRoomItem shows and animates each row's delete icon, and the first tap on a
     * row only leaves this mode.
     */
    private boolean deleteMode;
    private RoomAdapter adapter;
    private RotateAnimation rotateAnimation;
    /**
     * Compared with each snapshot id in getView to choose the highlight text colour; an empty or
     * null value means no row is highlighted.
     */
    private String currentRoomId;
    /**
     * Makes the initial setSelection jump happen only on the first non-empty load, so later
     * reloads keep the user's scroll position.
     */
    private boolean initialPositionSet = false;
    private ImMirrorRoomListPresenter presenter;
    private Context context;

    private void setContext(Context context) {
        this.context = context;
    }

    public MirrorNewRoomListView(Context context) {
        super(context);
        setContext(context);
    }

    public MirrorNewRoomListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setContext(context);
    }

    public MirrorNewRoomListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setContext(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mirror_room_list;
    }

    @Override
    public void lazyInitView() {
        listView = findViewById(R.id.lv_room_list);
        emptyView = findViewById(R.id.loading_view);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(params);


        // A click on this view outside the list rows leaves delete mode.
        setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (deleteMode) {
                    deleteMode = false;
                    notifyRoomList();
                }
            }
        });
        emptyView.setClickListener(noNetWorkListener);
        // Every branch returns false, so the list still handles its own scrolling and item clicks;
        // this listener only observes touches.
        listView.setOnTouchListener(new OnTouchListener() {
            private boolean afterUp = true;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // In delete mode, a press that lands on no row (pointToPosition gives
                // INVALID_POSITION), such as the area below the last row, turns delete mode off.
                if (MotionEvent.ACTION_DOWN == motionEvent.getAction() && deleteMode) {
                    ListView ls = (ListView) view;
                    if (ls.pointToPosition((int) motionEvent.getX(), (int) motionEvent.getY()) == AdapterView.INVALID_POSITION) {
                        deleteMode = false;
                        notifyRoomList();
                    }
                }
                if (MotionEvent.ACTION_MOVE == motionEvent.getAction()) {
                    int y = (int) motionEvent.getY();
                    // Marks the first MOVE after an UP; both paths return false, so nothing is
                    // consumed.
                    if (afterUp) {
                        afterUp = false;
                        return false;
                    }
                } else if (MotionEvent.ACTION_UP == motionEvent.getAction()) {
                    afterUp = true;
                }
                return false;
            }
        });
        listView.setOnScrollListener(new AbsListViewScrollDetector(listView) {
            @Override
            public void onScrollUp() {

            }

            @Override
            public void onScrollDown() {

            }

            @Override
            public void onScrollY(int y) {

            }

            @Override
            public void onLastItemVisible() {

            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                LogHelper.logValue("onScrollStateChanged-->scrollState:", scrollState, AbsListViewScrollDetector.TAG);
            }
        });


        int itemColor = context.getResources().getColor(R.color.color_high_blue);
        int textColor = context.getResources().getColor(R.color.color_text_whiteA);

        // Starts the first load only if initPresenter has already been called; otherwise nothing
        // loads here.
        if (presenter != null) {
            presenter.loadPageData();
        }
    }

    /**
     * Needs both presenter and adapter, so it does nothing before the first successful load. If no
     * room is current, the old currentRoomId is kept; the list is then re-sorted in place and
     * redrawn.
     */
    public void changeRoom() {
        if (presenter == null || adapter == null) {
            return;
        }
        IRoom room = ImDispatcher.get().getCurrentRoom();
        if (room != null) {
            currentRoomId = room.getId();
        }
        presenter.sortIRoomSnapshot(roomList);
        adapter.notifyDataSetChanged();
    }

    public void initPresenter(ImMirrorRoomListPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Creates and attaches the adapter on the first call, which also draws the list; later calls
     * only ask the existing adapter to rebind.
     */
    public void notifyRoomList() {
        if (adapter == null) {
            adapter = new RoomAdapter();
            listView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when a back press was used to leave delete mode, so the host can skip
        // its own back handling.
        return isDeleteModeExit();
    }

    @Override
    public boolean isEditState() {
        return deleteMode;
    }

    @Override
    public void recoverNormal() {
        deleteMode = false;
        notifyRoomList();
    }

    public void onStartLoad() {

    }

    /**
     * currentRoomId is stored before the empty check, so it is updated even when the result is
     * empty. For example, a first load with position 3 scrolls to row 3, but a second load with
     * position 0 leaves the scroll where it is.
     */
    public void onLoadSuccess(@Nullable List<IRoomSnapshot> data, String currentRoomId, int position) {
        L.d(TAG, "-------onLoadSuccess----------" + position);
        MirrorLoadingUtils.dismiss();
        emptyView.setVisible(View.GONE);
        listView.setVisibility(VISIBLE);
        this.currentRoomId = currentRoomId;
        if (data == null || data.size() == 0) {
            onLoadNull();
        } else {
            // Contents are replaced in the same list object, not appended.
            roomList.clear();
            roomList.addAll(data);
            notifyRoomList();
            if (!initialPositionSet) {
                listView.setSelection(position);
                initialPositionSet = true;
            }
        }
    }

    public void onOffline() {
        // Clears the highlight and redraws only when a room was highlighted.
        if (!TextUtils.isEmpty(currentRoomId)) {
            currentRoomId = "";
            notifyRoomList();
        }
    }

    private MirrorCommonEmptyView.NoNetWorkListener noNetWorkListener = new MirrorCommonEmptyView.NoNetWorkListener() {
        @Override
        public void clickCallBack() {
            if (null != actionListener) {
                actionListener.onRetryClick();
            }
        }
    };

    public void onLoadFailure() {
        MirrorLoadingUtils.dismiss();
        // Hides the list and shows the no-network content; its click goes through
        // noNetWorkListener to onRetryClick.
        listView.setVisibility(GONE);
        emptyView.switchNoNetworkContent();
    }

    public void onLoadNull() {
        MirrorLoadingUtils.dismiss();
        // With an empty list getCount returns 0, so the add row disappears along with the rooms.
        roomList = new ArrayList<>();
        notifyRoomList();
        listView.setVisibility(GONE);
        emptyView.setContent(R.string.not_add_group, 3);
    }

    /**
     * Returns true only when this call turned delete mode off. Row clicks use this so that a tap
     * in delete mode only exits the mode instead of opening the room.
     */
    public boolean isDeleteModeExit() {
        boolean modeChanged = false;
        if (deleteMode) {
            deleteMode = false;
            modeChanged = true;
            notifyRoomList();
            adapter.getCount();
        }
        return modeChanged;
    }

    private class RoomAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // An empty or null list gives no rows at all; otherwise there is one row per room plus
            // the add row. For example, 4 rooms give 5 rows, and position 4 is the add row.
            int count = 0;
            if (roomList == null || roomList.isEmpty()) {
                return count;
            }
            // one extra row for the "add group" entry
            count = roomList.size() + 1;
            return count;
        }

        @Nullable
        @Override
        public Object getItem(int position) {
            // Returns null for the add row, whose position equals roomList.size().
            if (roomList.size() > position) {
                return roomList.get(position);
            }
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Nullable
        @Override
        public View getView(int position, @Nullable View convertView, ViewGroup parent) {
            ViewHolder holder;
            // The portrait or landscape layout is picked only when a view is inflated; a recycled
            // view keeps the layout it was first inflated with.
            if (convertView == null) {
                holder = new ViewHolder();
                int contentView;
                if (OrientationManager.get().isPort(getContext())) {
                    contentView = R.layout.view_mirror_item_im_room_list_prot;
                } else {
                    contentView = R.layout.view_mirror_item_im_room_list_land;
                }
                convertView = LayoutInflater.from(context).inflate(contentView, parent, false);
                holder.itemLayout = convertView.findViewById(R.id.rl_item);
                holder.addLayout = convertView.findViewById(R.id.rl_room_add);
                holder.nameText = convertView.findViewById(R.id.tv_room_name);
                holder.memberText = convertView.findViewById(R.id.tv_room_member);
                holder.orderText = convertView.findViewById(R.id.tv_room_order);
                holder.deleteIcon = convertView.findViewById(R.id.iv_delete);
                holder.enterIcon = convertView.findViewById(R.id.iv_enter);
                holder.iconView = convertView.findViewById(R.id.riv_icon);
                holder.addText = convertView.findViewById(R.id.tv_group_add);
                holder.addIcon = convertView.findViewById(R.id.iv_group_add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Theme theme = ThemeManager.get().getTheme(getContext());
            // The add row: hides the room content, shows the add layout and wires it to
            // onShowCreateDialog.
            if (roomList != null && position == roomList.size()) {
                holder.itemLayout.setVisibility(GONE);
                holder.addLayout.setVisibility(VISIBLE);
                holder.addLayout.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (actionListener != null) {
                            actionListener.onShowCreateDialog();
                        }
                    }
                });
                // Without a theme the row is shown without theme colours or drawables.
                if (theme == null) {
                    return convertView;
                }
                holder.addLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
                holder.addIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_talk_list_ic_add));
                holder.addText.setTextColor(theme.color(R.color.c_t12));
                return convertView;
            }
            // Both visibilities are reset because a recycled view may previously have been the add
            // row.
            holder.itemLayout.setVisibility(VISIBLE);
            holder.addLayout.setVisibility(GONE);
            IRoomSnapshot snapshotData = roomList.get(position);
            if (null == snapshotData) {
                return convertView;
            }
            // Rows whose snapshot or id is null keep whatever content the recycled view last
            // showed.
            if (snapshotData.getId() == null) {
                return convertView;
            }
            boolean isUsing = false;
            String id = snapshotData.getId();
            // A row is marked as in use when its id equals currentRoomId; that row's name is drawn
            // in c_t17 instead of c_t12.
            if (!TextUtils.isEmpty(currentRoomId) && id.equals(currentRoomId)) {
                isUsing = true;
            }
            bindRoomItem(holder, snapshotData);
            if (theme == null) {
                return convertView;
            }
            holder.iconView.setmBackgroundColor(theme.color(R.color.c_n));
            holder.itemLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
            holder.nameText.setTextColor(theme.color(isUsing ? R.color.c_t17 : R.color.c_t12));
            holder.orderText.setTextColor(theme.color(R.color.c_t13));
            holder.memberText.setTextColor(theme.color(R.color.c_t13));
            return convertView;
        }
    }

    private static class ViewHolder {
        RelativeLayout itemLayout;
        RoomIconView iconView;
        TextView nameText;
        TextView memberText;
        TextView orderText;
        ImageView enterIcon;
        ImageView deleteIcon;
        RelativeLayout addLayout;
        TextView addText;
        ImageView addIcon;
    }


    /**
     * Fills a room row and its click handlers from one snapshot; the listeners capture this
     * snapshot, so a recycled row always acts on the room it was last bound to.
     */
    private void bindRoomItem(ViewHolder holder, final IRoomSnapshot snapshot) {
        holder.iconView.setIconResources(snapshot.getRoomIcon());
        holder.nameText.setText(snapshot.getName());
        String memberSize = snapshot.getFormatMemberSize();
        // Removes parentheses from the formatted size, for example "(12)" becomes "12", before
        // appending it to the member-count label; an empty result shows the empty-string resource
        // instead.
        memberSize = memberSize.replace("(", "");
        memberSize = memberSize.replace(")", "");
        if (TextUtils.isEmpty(memberSize)) {
            holder.memberText.setText(R.string.nullstring);
        } else {
            holder.memberText.setText(getContext().getString(R.string.group_member_num)+memberSize);
        }
        // A fixed label followed by the room id.
        holder.orderText.setText("群号：" + snapshot.getId());
        // All rows share the one animation from getLittleAnim, so their delete icons wobble in
        // step.
        if (deleteMode) {
            holder.deleteIcon.setVisibility(VISIBLE);
            holder.deleteIcon.startAnimation(getLittleAnim());
        } else {
            holder.deleteIcon.setVisibility(GONE);
            holder.deleteIcon.clearAnimation();
        }
        holder.enterIcon.setVisibility(GONE);
        holder.enterIcon.setVisibility(GONE);
        holder.itemLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // In delete mode the tap only exits the mode; otherwise the room is passed to
                // onOnlineRoom.
                if (!isDeleteModeExit() && actionListener != null) {
                    actionListener.onOnlineRoom(snapshot);
                }
            }
        });
        holder.deleteIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The room list is not changed here; the listener decides what deleting means.
                if (actionListener != null) {
                    actionListener.onDeleteClick(snapshot);
                }
            }
        });

    }

    // small back-and-forth wobble for the delete icon
    private Animation getLittleAnim() {
        // Created once and reused by every row. It rotates between -2 and 2 degrees around the
        // view's top-left corner, the default pivot of this constructor, taking 100 ms each way
        // and reversing forever.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(-2f, 2f);
            rotateAnimation.setDuration(100);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.REVERSE);
        }
        return rotateAnimation;
    }

    @Override
    public void onDestroy() {
        // Stops the shared animation and drops it, so a later getLittleAnim call builds a new one.
        if (rotateAnimation != null) {
            rotateAnimation.cancel();
            rotateAnimation = null;
        }
        BaseProjectableActivity.sSwitchingView.get();
    }

    /**
     * Updates the online and total counts on the first snapshot whose id matches, then redraws
     * once; if no snapshot matches, nothing changes.
     */
    public void onRoomMemberChanged(IRoom room) {
        if (room == null || room.getId() == null) {
            return;
        }
        for (IRoomSnapshot data : roomList) {
            if (data != null && room.getId().equals(data.getId())) {
                data.setOnlineSize(room.getOnlineMember());
                data.setTotalSize(room.getTotalMember());
                adapter.notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Returns the key of the first entry whose snapshot id equals the given id, ignoring case, or
     * -1 if there is none. HashMap order is unspecified, so when ids repeat it is undefined which
     * key is returned. Every value must have a non-null id.
     */
    public int isExist(@NonNull HashMap<Integer, IRoomSnapshot> datas, @NonNull IRoomSnapshot snapshot) {
        int position = -1;
        for (Map.Entry<Integer, IRoomSnapshot> entry : datas.entrySet()) {
            if (entry.getValue().getId().equalsIgnoreCase(snapshot.getId())) {
                position = entry.getKey();
                break;
            }
        }
        return position;
    }

    /**
     * Callbacks for user actions: opening a room, retrying a failed load, deleting a room and
     * opening the create dialog.
     */
    public interface OnActionListener {
        void onOnlineRoom(IRoomSnapshot snapshot);
        void onRetryClick();
        void onDeleteClick(IRoomSnapshot snapshot);
        void onShowCreateDialog();
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // A redraw is enough because getView reads the current theme each time it binds a row.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewInvisible() {
        setVisibility(GONE);
    }

    @Override
    public void onViewVisible() {
        setVisibility(VISIBLE);
    }

    @Override
    public void getDisplayRect(Rect rect) {
        // Reports the list's visible area in screen coordinates, not this view's area.
        listView.getGlobalVisibleRect(rect);
    }

    public void onLeaveRoomResp(String roomId) {
        // Removes every snapshot with the given id, not just the first, then redraws.
        if (roomList != null) {
            Iterator<IRoomSnapshot> it = roomList.iterator();
            while (it.hasNext()) {
                IRoomSnapshot room = it.next();
                if (room.getId().equals(roomId)) {
                    it.remove();
                }
            }
            notifyRoomList();
        }
        // Once the last room is gone, getCount is 0 and the empty view shows the no-groups text.
        if (roomList.size() == 0) {
            emptyView.setContent(R.string.not_add_group, 3);
        }
    }
}
