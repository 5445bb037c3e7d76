/*
 * Shows users to invite in one of two panels: an expandable list with rooms as groups and their
 * members as children, or a flat list of search results. The host feeds data in through the public
 * callbacks (onLoadFennoraMembersSuccess, onInviteUserList, onSearchUserResp) and gets requests
 * back through OnActionListener: load a room's members, search by name, retry, and whether
 * inviting is possible. Selection is stored on the IUser objects themselves, and after every
 * toggle updateInviteEnabled scans both lists to tell the host whether anything is selected.
 * onLoadFennoraMembersSuccess must run before any room or member click, because both click
 * handlers and the adapter read fennoraMembers by position.
 */
package net.fennora.sytaren.im.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.LoadingView;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.L;

/** View for picking group members and searched users to invite. */
public class FennoraGroupMemberView extends FrameLayout {
  /**
   * Used to inflate rows and load avatars. initView casts it to Activity, so building this view
   * with any other kind of context throws ClassCastException.
   */
  public Context context;
  public EditText searchInput;
  public TextView enterButton;
  public ExpandableListView groupMemberList;

  public RelativeLayout searchParentLayout;
  public ListView searchMemberList;
  public RelativeLayout searchNullLayout;

  public LoadingView loadingView;
  /**
   * The host window's decor view, set in addOnSoftKeyBoardVisibleListener. It is null-checked on
   * removal so that detaching is harmless when it was never set.
   */
  public View decorView;

  public OnActionListener actionListener;

  /**
   * The host's own list object, null until onLoadFennoraMembersSuccess. The adapter and the click
   * listeners index it by position with no null check.
   */
  public List<IRoom> fennoraMembers;
  
  /**
   * Created on the first onSearchUserResp, then cleared and refilled in place on each later
   * response, so SearchMemberAdapter keeps pointing at the same list.
   */
  public ArrayList<IUser> searchMembers;
  public FennoraMemberAdapter fennoraMemberAdapter;
  public SearchMemberAdapter searchMemberAdapter;
  
  /**
   * The last trimmed query. SearchMemberAdapter also uses it to highlight the match in each name,
   * so it should belong to the results currently shown.
   */
  public String searchKeyword;

  public OnSingleClickListener searchClickListener = new OnSingleClickListener() {
    @Override
    public void onSingleClick(View v) {
      searchKeyword = searchInput.getText().toString().trim();
      // An empty keyword skips hiding the group list and showing the spinner, but the listener
      // below is still called with the empty string, so the host decides what an empty search
      // means.
      if (!TextUtils.isEmpty(searchKeyword)) {
        groupMemberList.setVisibility(GONE);
        loadingView.show(LoadingView.Type.LOADING); // show searching progress

      }
      if (actionListener != null) {
        actionListener.onSearchUser(searchKeyword);
      }
    }
  };

  public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
    @Override
    public boolean onEditorAction(TextView textView, int actionId, @Nullable KeyEvent keyEvent) {
      // Accepts the IME send action or a hardware Enter key-down. Enter key-up and other actions
      // return false so the default handling still runs. Returning true consumes the event.
      if (actionId == EditorInfo.IME_ACTION_SEND || (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
        searchKeyword = searchInput.getText().toString().trim();
        if (!TextUtils.isEmpty(searchKeyword)) {
          groupMemberList.setVisibility(GONE);
          loadingView.show(LoadingView.Type.LOADING); // show searching progress

        }
        if (actionListener != null) {
          actionListener.onSearchUser(searchKeyword);
        }
        return true;
      }
      return false;
    }
  };

  /**
   * fennoraMembers must be set before any group click. The adapter is only attached after
   * onLoadFennoraMembersSuccess.
   */
  public ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int parentPosition, long id) {
      IRoom room = fennoraMembers.get(parentPosition);
      List<IUser> members = room.getAllMember();
      // Room members load lazily. A room with a null or empty member list asks the host to fetch
      // them and opens a progress dialog, which onInviteUserList dismisses when the result
      // arrives.
      if (members == null || members.isEmpty()) {
        if (actionListener != null) {
          actionListener.onLoadFennoraMembers(room.getId());
        }
        SytarenDialogUtil.show(); // show loading progress

      }
      // Returning false lets ExpandableListView expand or collapse the group itself, so the group
      // opens while its members are still loading.
      return false;
    }
  };

  public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int parentPosition, int position, long id) {
      IRoom room = fennoraMembers.get(parentPosition);
      List<IUser> members = room.getAllMember();
      // Every path returns true, so the click counts as handled even for members who cannot be
      // selected.
      if (members == null || members.isEmpty()) {
        return true;
      }

      IUser member = members.get(position);
      if (member == null) {
        return true;
      }
      if (member.getBeInvitedStatus() == null) {
        return true;
      }
      // Only STATUS_CAN_INVITE toggles selection. The flag is flipped before the redraw so the new
      // checkbox shows, then the invite button state is recomputed. The other states only show a
      // toast explaining why.
      switch (member.getBeInvitedStatus()) {
        case STATUS_CAN_INVITE:
          member.setSelect(!member.isSelect());
          notifyFennoraMembers();
          updateInviteEnabled();
          break;
        case STATUS_IN_ROOM:
          CToast.show(R.string.in_current_room_friend_not_invite);
          break;
        case STATUS_SELF:
          CToast.show(R.string.self_not_invite);
          break;
        case STATUS_SETTING_CLOSE:
          CToast.show(R.string.other_not_invite);
          break;
      }
      return true;
    }
  };

  public OnItemSingleClickListener itemClickListener = new OnItemSingleClickListener() {
    @Override
    public void onItemSingleClick(AdapterView<?> adapterView, View view, int position, long id) {
      // The position indexes searchMembers directly, matching SearchMemberAdapter.getItem. The
      // same status rules as childClickListener apply here.
      IUser member = searchMembers.get(position);
      if (member == null) {
        return;
      }
      if (member.getBeInvitedStatus() == null) {
        return;
      }
      switch (member.getBeInvitedStatus()) {
        case STATUS_CAN_INVITE:
          member.setSelect(!member.isSelect());
          notifySearchMembers();
          updateInviteEnabled();
          break;
        case STATUS_IN_ROOM:
          CToast.show(R.string.in_current_room_friend_not_invite);
          break;
        case STATUS_SELF:
          CToast.show(R.string.self_not_invite);
          break;
        case STATUS_SETTING_CLOSE:
          CToast.show(R.string.other_not_invite);
          break;
      }
    }
  };

  public LoadingView.OnActionListener loadingActionListener = new LoadingView.OnActionListener() {
    @Override
    public void onRetryClick() {
      // Retry clicks on the loading view go straight to the host, which is expected to reload the
      // room list.
      if (actionListener != null) {
        actionListener.onRetryClick();
      }
    }
  };

  public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      Rect rect = new Rect();
      decorView.getWindowVisibleDisplayFrame(rect);
      decorView.getHeight();
    }
  };

  /**
   * Every constructor ends in initView, so the view is fully wired however it is created, in code
   * or from XML.
   */
  public FennoraGroupMemberView(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public FennoraGroupMemberView(@NonNull Context context, AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  public FennoraGroupMemberView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void initView(Context context) {
    this.context = context;
    // Attaches the layout as a child of this FrameLayout, which is why the findViewById calls
    // below find its views.
    inflate(context, R.layout.view_fennora_group_member, this);
    searchInput = findViewById(R.id.et_search);
    enterButton = findViewById(R.id.tv_enter);
    groupMemberList = findViewById(R.id.group_members);
    groupMemberList.setDivider(new ColorDrawable(Color.TRANSPARENT));
    searchParentLayout = findViewById(R.id.rl_search_parent);
    searchMemberList = findViewById(R.id.search_members);
    searchNullLayout = findViewById(R.id.rl_search_null);
    loadingView = findViewById(R.id.loading_view);

    enterButton.setOnClickListener(searchClickListener);
    searchInput.setOnEditorActionListener(editorActionListener);
    groupMemberList.setOnGroupClickListener(groupClickListener);
    groupMemberList.setOnChildClickListener(childClickListener);
    searchMemberList.setOnItemClickListener(itemClickListener);
    loadingView.setOnActionListener(loadingActionListener);

    // Registers a global layout listener on the window's decor view. onViewDestroy removes it
    // again, and without that call it stays attached to the window's view tree.
    addOnSoftKeyBoardVisibleListener();
  }

  public void addOnSoftKeyBoardVisibleListener() {
    decorView = ((Activity)context).getWindow().getDecorView();
    decorView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
  }

  public void removeOnSoftKeyBoardVisibleListener() {
    if (decorView != null) {
      decorView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
    }
  }

  /**
   * Scans the search results first and looks at room members only if no search result is selected.
   * Example: one selected search user gives true without touching the rooms; nothing selected
   * anywhere gives false. Nothing is computed when no listener is set.
   */
  private void updateInviteEnabled() {
    if (actionListener != null) {
      boolean searchSelect = false;
      boolean fennoraSelect = false;
      if (searchMembers != null) {
        for (IUser searchMember : searchMembers) {
          if (searchMember.isSelect()) {
            searchSelect = true;
            break;
          }
        }
      }
      if (fennoraMembers != null && !searchSelect) {
        for (IRoom room : fennoraMembers) {
          List<IUser> members = room.getAllMember();
          for (IUser member : members) {
            if (member.isSelect()) {
              fennoraSelect = true;
              break;
            }
          }
          if (fennoraSelect) {
            break;
          }
        }
      }
      actionListener.onInviteEnterEnabled(searchSelect || fennoraSelect);
    }
  }

  /**
   * The adapter is created and attached on the first call and only notified afterwards.
   * fennoraMembers must be non-null by then, because the adapter reads it directly.
   */
  public void notifyFennoraMembers() {
    // The first call creates and attaches the adapter, and later calls only notify it, so the
    // existing adapter reads whatever fennoraMembers holds at that moment.
    if (fennoraMemberAdapter == null) {
      fennoraMemberAdapter = new FennoraMemberAdapter();
      groupMemberList.setAdapter(fennoraMemberAdapter);
    } else {
      fennoraMemberAdapter.notifyDataSetChanged();
    }
  }

  /**
   * Same lazy pattern as notifyFennoraMembers. searchMembers must already exist, because getCount
   * reads its size.
   */
  public void notifySearchMembers() {
    if (searchMemberAdapter == null) {
      searchMemberAdapter = new SearchMemberAdapter();
      searchMemberList.setAdapter(searchMemberAdapter);
    } else {
      searchMemberAdapter.notifyDataSetChanged();
    }
  }

  public void onInviteUserList(@Nullable IRoom room) {
    // Dismisses the dialog opened by groupClickListener before the null checks, so it closes even
    // when the response is empty.
    SytarenDialogUtil.dismiss(); // dismiss loading

    L.d("FennoraGroupMemberView", "--------onInviteUserList----------");
    if (fennoraMembers == null || room == null) {
      return;
    }
    // Finds the stored room with the same id and copies in its online and offline lists; only the
    // first match is updated. The stored room ids must be non-null, because equals is called on
    // them.
    for (IRoom innerRoom : fennoraMembers) {
      if (innerRoom.getId().equals(room.getId())) {
        innerRoom.setOnlines(room.onlines());
        innerRoom.setOfflines(room.offlines());
        break;
      }
    }
    notifyFennoraMembers();
  }

  /**
   * Answers onSearchUser. It hides the spinner and replaces the results in place.
   */
  public void onSearchUserResp(@Nullable List<IUser> list) {
    loadingView.hide();
    if (searchMembers == null) {
      searchMembers = new ArrayList<>();
    }
    searchMembers.clear();
    // The choice of branch depends on the incoming list, not the filtered one. A response made
    // only of unnamed users therefore shows an empty result list rather than searchNullLayout.
    // Example: three users with one empty name show two rows.
    if (list != null && !list.isEmpty()) {
      // only users with a name are shown
      for (IUser user : list) {
        if (!TextUtils.isEmpty(user.getName())) {
          searchMembers.add(user);
        }
      }
      // The adapter is created or refreshed only in this branch, after searchMembers is filled.
      notifySearchMembers();
      searchNullLayout.setVisibility(GONE);
      searchMemberList.setVisibility(VISIBLE);
    } else {
      searchMemberList.setVisibility(GONE);
      searchNullLayout.setVisibility(VISIBLE);
    }
    // Both branches end on the search panel with the room list hidden. Only
    // onLoadFennoraMembersSuccess switches back to the room list.
    groupMemberList.setVisibility(GONE);
    searchParentLayout.setVisibility(VISIBLE);
    hideSoftKeyBoard();
  }

  public void onStartLoadingFennoraMembers() {
    loadingView.show(LoadingView.Type.LOADING);
  }

  public void onLoadFennoraMembersSuccess(@NonNull List<IRoom> rooms) {
    L.d("FennoraGroupMemberView", "---------onLoadFennoraMembersSuccess-------" + rooms.size());
    loadingView.hide();
    // Switches back from any search panel to the room list.
    searchParentLayout.setVisibility(GONE);
    groupMemberList.setVisibility(VISIBLE);
    // Keeps the caller's list itself, not a copy. getFennoraMembers returns that same list.
    fennoraMembers = rooms;
    notifyFennoraMembers();
  }

  public void onLoadFennoraMembersNull() {
    // The hint text is set before show so that the empty state appears with the right message.
    loadingView.setLoadingNullHintMessage(R.string.no_has_invite_fennora_members);
    loadingView.show(LoadingView.Type.LOADING_NULL);
  }

  public void onLoadFennoraMembersFailure() {
    // From this state the loading view's retry action reaches the host through
    // loadingActionListener.
    loadingView.show(LoadingView.Type.LOADING_FAILURE);
  }

  public void hideSoftKeyBoard() {
  }

  public void setOnActionListener(OnActionListener actionListener) {
    this.actionListener = actionListener;
  }

  /**
   * Returns the live list, so the host can read the selection flags set by the click handlers.
   */
  public List<IRoom> getFennoraMembers() {
    return fennoraMembers;
  }

  /**
   * Null until the first search response arrives.
   */
  public List<IUser> getSearchMembers() {
    return searchMembers;
  }

  /**
   * Should be called when the host is torn down, so the decor view listener is removed.
   */
  public void onViewDestroy() {
    hideSoftKeyBoard();
    removeOnSoftKeyBoardVisibleListener();
  }

  /**
   * onLoadFennoraMembers asks for one room's members, answered by onInviteUserList; onSearchUser
   * is answered by onSearchUserResp; onInviteEnterEnabled reports whether at least one user is
   * selected.
   */
  public interface OnActionListener {
    void onLoadFennoraMembers(String roomId);
    void onSearchUser(String name);
    void onRetryClick();
    void onInviteEnterEnabled(boolean enabled);
  }

  /**
   * Groups are rooms and children are their members. All data is read from fennoraMembers by
   * position.
   */
  public class FennoraMemberAdapter extends BaseExpandableListAdapter {

    @Override
    public int getGroupCount() {
      // Throws if fennoraMembers is null. notifyFennoraMembers attaches the adapter only after the
      // list is set.
      return fennoraMembers.size();
    }

    @Override
    public int getChildrenCount(int parentPosition) {
      // A null room or a null member list counts as zero children, so getChildView is never asked
      // for such a room.
      IRoom room = fennoraMembers.get(parentPosition);
      if (room != null) {
        List<IUser> members = room.getAllMember();
        if (members != null) {
          return members.size();
        }
      }
      return 0;
    }

    @Override
    public Object getGroup(int parentPosition) {
      return fennoraMembers.get(parentPosition);
    }

    @Nullable
    @Override
    public Object getChild(int parentPosition, int childPosition) {
      IRoom room = fennoraMembers.get(parentPosition);
      if (room != null) {
        List<IUser> members = room.getAllMember();
        if (members != null) {
          return members.get(childPosition);
        }
      }
      return null;
    }

    @Override
    public long getGroupId(int i) {
      // Ids are plain positions and hasStableIds returns false, so the list does not keep row
      // identity across data changes.
      return i;
    }

    @Override
    public long getChildId(int parentPosition, int childPosition) {
      return childPosition;
    }

    @Override
    public boolean hasStableIds() {
      return false;
    }

    @Nullable
    @Override
    public View getGroupView(final int parentPosition, boolean isExpanded, @Nullable View view, ViewGroup viewGroup) {
      GroupViewHolder viewHolder;
      if (view == null) {
        viewHolder = new GroupViewHolder();
        view = LayoutInflater.from(FennoraGroupMemberView.this.context).inflate(R.layout.view_item_fennora_member_group, viewGroup, false);

        viewHolder.indicatorIcon = view.findViewById(R.id.iv_indicator);
        viewHolder.roomNameText = view.findViewById(R.id.tv_room_name);
        viewHolder.roomIdText = view.findViewById(R.id.tv_room_id);
        viewHolder.roomCountText = view.findViewById(R.id.tv_room_count);
        viewHolder.divideView = view.findViewById(R.id.view_divide);

        view.setTag(viewHolder);
      } else {
        viewHolder = (GroupViewHolder)view.getTag();
      }

      IRoom room = fennoraMembers.get(parentPosition);
      String roomName = room.getName();
      String roomId = room.getId();
      // A room with no name shows its id twice. Example: name empty and id "123" shows "123" and
      // "(123)".
      viewHolder.roomNameText.setText(TextUtils.isEmpty(roomName) ? roomId : roomName);
      viewHolder.roomIdText.setText(String.format("(%s)", roomId));
      viewHolder.indicatorIcon.setImageResource(isExpanded ? R.drawable.list_item_icon_up : R.drawable.list_item_icon_right);

      // Private rooms show their total member count and other rooms their online count, each with
      // the 人 suffix.
      if (room.isPrivateType()) {
        viewHolder.roomCountText.setText(String.format("%s人", room.getTotalMember()));
      } else {
        viewHolder.roomCountText.setText(String.format("%s人", room.getOnlineMember()));
      }

      // Hides the divider while the group is expanded, so the children follow the header directly.
      if (isExpanded) {
        viewHolder.divideView.setVisibility(GONE);
      } else {
        viewHolder.divideView.setVisibility(VISIBLE);
      }
      return view;
    }

    @Nullable
    @Override
    public View getChildView(int parentPosition, int childPosition, boolean isLastChild, @Nullable View view, ViewGroup viewGroup) {
      SearchViewHolder viewHolder;
      if (view == null) {
        viewHolder = new SearchViewHolder();
        view = LayoutInflater.from(FennoraGroupMemberView.this.context).inflate(R.layout.view_item_fennora_search_member_new, viewGroup, false);

        viewHolder.checkIcon = view.findViewById(R.id.iv_checked);
        viewHolder.avatarIcon = view.findViewById(R.id.iv_icon);
        viewHolder.nameText = view.findViewById(R.id.tv_name);

        view.setTag(viewHolder);
      } else {
        viewHolder = (SearchViewHolder)view.getTag();
      }

      // Read without null checks; this relies on getChildrenCount having returned zero for rooms
      // without members.
      IUser member = fennoraMembers.get(parentPosition).getAllMember().get(childPosition);

      MapUtil.glideDisplayCircleIcon(FennoraGroupMemberView.this.context, member.getAvatar(), viewHolder.avatarIcon, member.isOnline());
      String displayName = member.getDisplayName();
      // Falls back to a fixed resource string followed by the member id when there is no display
      // name.
      viewHolder.nameText.setText(TextUtils.isEmpty(displayName) ? getResources().getString(R.string.car_friends) + member.getId() : displayName);
      if (member.getBeInvitedStatus() == null) {
        return view;
      }
      // Self and in-room members both get the checked-but-disabled icon. Members whose settings
      // block invites get the plain disabled icon.
      switch (member.getBeInvitedStatus()) {
        case STATUS_CAN_INVITE:
          viewHolder.checkIcon.setImageResource(member.isSelect() ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
          break;
        case STATUS_SELF:
        case STATUS_IN_ROOM:
          viewHolder.checkIcon.setImageResource(R.drawable.checkbox_checked_unusable);
          break;
        case STATUS_SETTING_CLOSE:
          viewHolder.checkIcon.setImageResource(R.drawable.checkbox_unusable);
          break;
      }
      return view;
    }

    @Override
    public boolean isChildSelectable(int parentPosition, int childPosition) {
      return true;
    }
  }

  /**
   * Rows for search results, read from searchMembers by position and using the same row layout as
   * the room members.
   */
  public class SearchMemberAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return searchMembers.size();
    }

    @Override
    public Object getItem(int position) {
      return searchMembers.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View view, ViewGroup viewGroup) {
      SearchViewHolder viewHolder;
      if (view == null) {
        viewHolder = new SearchViewHolder();
        view = LayoutInflater.from(FennoraGroupMemberView.this.context).inflate(R.layout.view_item_fennora_search_member_new, viewGroup, false);

        viewHolder.checkIcon = view.findViewById(R.id.iv_checked);
        viewHolder.avatarIcon = view.findViewById(R.id.iv_icon);
        viewHolder.nameText = view.findViewById(R.id.tv_name);

        view.setTag(viewHolder);
      } else {
        viewHolder = (SearchViewHolder)view.getTag();
      }
      IUser member = searchMembers.get(position);
      MapUtil.glideDisplayCircleIcon(FennoraGroupMemberView.this.context, member.getAvatar(), viewHolder.avatarIcon, member.isOnline());
      L.d("FennoraGroupMemberView", "-----------------" + member.getName() + "-----------" + member.isSelect());
      // Highlights the keyword inside the name in a fixed color. When the helper returns null, the
      // plain name is shown.
      CharSequence searchName = GeneralUtil.getHeightLightText(searchKeyword, member.getName(), Color.parseColor("#0CA2EF"));
      viewHolder.nameText.setText(searchName == null ? member.getName() : searchName);
      if (member.getBeInvitedStatus() == null) {
        return view;
      }
      switch (member.getBeInvitedStatus()) {
        case STATUS_CAN_INVITE:
          viewHolder.checkIcon.setImageResource(member.isSelect() ? R.drawable.checkbox_checked : R.drawable.checkbox_normal);
          break;
        case STATUS_SELF:
        case STATUS_IN_ROOM:
          viewHolder.checkIcon.setImageResource(R.drawable.checkbox_checked_unusable);
          break;
        case STATUS_SETTING_CLOSE:
          viewHolder.checkIcon.setImageResource(R.drawable.checkbox_unusable);
          break;
      }
      return view;
    }
  }

  /**
   * Cached in the row's tag, so a recycled group row skips the findViewById calls.
   */
  public static class GroupViewHolder {
    public ImageView indicatorIcon;
    public TextView roomNameText;
    public TextView roomIdText;
    public TextView roomCountText;
    public View divideView;
  }

  /**
   * Shared by room member rows and search rows, because both inflate the same item layout.
   */
  public static class SearchViewHolder {
    public ImageView checkIcon;
    public ImageView avatarIcon;
    public TextView nameText;
  }
}
