package net.fennora.sytaren.im.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.presenter.ImMainPresenter;
import net.fennora.sytaren.im.view.RoomNewListView;
import net.fennora.sytaren.im.view.i.ImMainView;

/**
 * The talkie page on the phone: the list of talkie rooms, with the current one selected. Tapping a
 * room goes online in it; the create row leads to joining or creating a room. Argument "from"
 * names the page that opened it.
 */
public class ImMainNewFragment extends BaseFragment implements ImMainView {
    public ImMainPresenter presenter;
    public RoomNewListView roomListView;
    public String from;

    @Override
    public String getSelfTag() {
        return "ImMainNewFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        presenter = new ImMainPresenter((BaseActivity) activity, this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        roomListView = new RoomNewListView(inflater.getContext());
        return roomListView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        from = arguments != null ? arguments.getString("from") : null;
        presenter.setFrom(from);
        roomListView.setActionListener(new RoomNewListView.OnActionListener() {
            @Override
            public void onRetryClick() {
                presenter.loadPageData();
            }

            @Override
            public void onShowCreateDialog() {
                ActivityBridge.getImpl().toTalkieJoinRoomFragment(from);
            }

            @Override
            public void showPop() {
                ActivityBridge.getImpl().toTalkieJoinRoomFragment(from);
            }

            @Override
            public void onOnlineRoom(IRoomSnapshot roomSnapshot, boolean fromClick, boolean fromCreate) {
                presenter.onOnlineRoom(roomSnapshot.getId());
            }

            @Override
            public void onDeleteClick(IRoomSnapshot roomSnapshot) {
                presenter.onDeleteClick(roomSnapshot);
            }
        });
        presenter.loadPageData();
    }

    @Override
    public boolean onBackPressed() {
        return roomListView != null && roomListView.onBackPressed();
    }

    @Override
    public void onDestroyView() {
        presenter.onViewDestroy();
        super.onDestroyView();
    }

    @Override
    public void onStartLoadRooms() {
        roomListView.onStartLoad();
    }

    /**
     * The list opens scrolled to the current room.
     */
    @Override
    public void onLoadRoomsSuccess(List<IRoomSnapshot> rooms, String currentRoomId, boolean loading) {
        ArrayList<IRoomSnapshot> list = new ArrayList<>(rooms);
        int position = 0;
        for (int i = 0; i < list.size(); i++) {
            if (TextUtils.equals(list.get(i).getId(), currentRoomId)) {
                position = i;
                break;
            }
        }
        roomListView.onLoadSuccess(null, list, currentRoomId, position, false);
    }

    @Override
    public void onLoadRoomsFailure() {
        roomListView.onLoadFailure();
    }

    @Override
    public void onLoadRoomsNull() {
        roomListView.onLoadNull();
    }

    @Override
    public void onShowProgressDialog(ProgressType type) {
        SytarenDialogUtil.show();
    }

    @Override
    public void onDismissProgressDialog() {
        SytarenDialogUtil.dismiss();
    }

    @Override
    public void onLeaveRoomResp(String roomId) {
        roomListView.onLeaveRoomResp(roomId);
    }

    @Override
    public void onRoomMemberChanged(IRoom room) {
        roomListView.onRoomMemberChanged(room);
    }

    /**
     * Offline: no room is selected any more; online: the room's members are shown.
     */
    @Override
    public void onUpdateOnlineState(IRoom room) {
        if (room == null) {
            roomListView.onOffline();
        } else {
            roomListView.onRoomMemberChanged(room);
        }
    }
}
