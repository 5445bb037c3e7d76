/*
 * Shows the instant-messaging room list as a layer and ties its list view, title bar and event bus
 * to an ImMirrorRoomListPresenter. onCreate wires the list view's actions to the presenter and
 * then creates the presenter, which registers for IM callbacks at once. The presenter reports back
 * through the ImMainMirrorView methods, and most of these pass straight to roomListView. Posted
 * EventCreateModel events are replayed through the same methods. onDestroy has to call
 * presenter.onViewDestroy so the presenter stops its refresh timer and drops its callback.
 */
package net.fennora.sytaren.im.mirror.mirrorview;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.mirror.MirrorTalkieCreateOrJoinGroupLayer;
import net.fennora.sytaren.im.mirror.presenter.ImMirrorRoomListPresenter;
import net.fennora.sytaren.im.model.EventCreateModel;
import net.fennora.sytaren.im.view.MirrorNewRoomListView;
import net.fennora.sytaren.im.view.i.ImMainMirrorView;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.music.widget.CppRelativeLayout;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RoomListLayer extends BaseLayer implements ImMainMirrorView {

    /**
     * Public constant that this layer does not read itself.
     */
    public static final int FROM_MAIN = -1;

    public LayerStandardTitleView titleView;

    public ImMirrorRoomListPresenter presenter;

    public MirrorNewRoomListView roomListView;

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        titleView = view.findViewById(R.id.title_view);
        roomListView = view.findViewById(R.id.mirror_room_list);
        view.findViewById(R.id.v_root);
        // Each callback reads the presenter field when a user action fires, not now, so the
        // presenter can be assigned further down in onCreate.
        roomListView.setActionListener(new MirrorNewRoomListView.OnActionListener() {
            @Override
            public void onOnlineRoom(IRoomSnapshot room) {
                // The last argument is the VIP flag, so list taps always log the non-VIP analytics
                // event.
                presenter.onOnlineRoom(room.getId(), room.isMine(), room.isPublic(), false);
            }

            @Override
            public void onRetryClick() {
                presenter.loadPageData();
            }

            @Override
            public void onDeleteClick(IRoomSnapshot roomSnapshot) {
                presenter.onDeleteClick(roomSnapshot.getId());
            }

            @Override
            public void onShowCreateDialog() {
                LayerManager.get().add(new MirrorTalkieCreateOrJoinGroupLayer(), BundleInt.createBundle("show_page", 3));
            }
        });
        // Writes the "roomNewListAbove" preference as true each time this layer is created.
        SpUtil.put(getContext(), "roomNewListAbove", true);
        // Must run after titleView is assigned, because it sets the title action listener.
        registerListeners();
        presenter = new ImMirrorRoomListPresenter(getContext(), this);
        // The presenter must exist before the list view is given it, so this comes after
        // construction.
        roomListView.initPresenter(presenter);
        roomListView.lazyInitView();
    }


    private void registerListeners() {
        // EventBus throws if the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        titleView.setOnTitleActionClickListener(v -> {
            // Title action opens the same create-or-join layer, on page 3, as the list's
            // create-dialog action.
            Bundle bundle = BundleInt.createBundle("show_page", 3);
            LayerManager.get().add(new MirrorTalkieCreateOrJoinGroupLayer(), bundle);
        });

    }

    @Override
    public boolean onBackPressed() {
        // If the list view was never created, back is reported as not handled.
        boolean isBack = false;
        if (roomListView != null) {
            isBack = roomListView.onBackPressed();
        }
        return isBack;
    }


    @Override
    public void onAddEditStateView(CppRelativeLayout.EditRecoverView editRecoverView) {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes any loading dialog still showing from a pending join or leave, so it does not
        // outlive the layer.
        onDismissProgressDialog();
        // Stops the periodic room-list refresh and removes the IM callback, which the presenter
        // registered in its constructor.
        presenter.onViewDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String TAG() {
        return "RoomListLayer";
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(@Nullable Object object) {
        if (object instanceof EventCreateModel) {
            L.d("RoomListLayer", "onEventMainThread");
            EventCreateModel eventCreateModel = (EventCreateModel) object;
            IRoom currRoom = eventCreateModel.getRoom();
            List<IRoomSnapshot> data = eventCreateModel.getRoomSnapshots();
            String currentRoomId = eventCreateModel.getId();
            // A null room puts the list into its offline state before any new data is shown.
            onUpdateOnlineState(currRoom);
            if (data != null) {
                onLoadRoomsSuccess(data, currentRoomId);
            }
        }

    }

    @Override
    public void onLoadChannel(@Nullable List<IChannel> channels, boolean isSelect) {

    }

    @Override
    public void onLoadRoomsSuccess(List<IRoomSnapshot> rooms, String currentRoomId) {
        // The presenter is null only before onCreate finishes; in that case rooms are shown in the
        // order received.
        if (presenter != null) {
            presenter.sortIRoomSnapshot(rooms);
        }
        roomListView.onLoadSuccess(rooms, currentRoomId, 0);
    }

    @Override
    public void onStartLoadRooms() {
        if (roomListView != null) {
            roomListView.onStartLoad();
        }
    }

    @Override
    public void onLoadRoomsNull() {
        if (roomListView != null) {
            roomListView.onLoadNull();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In SDK mode each resume requests a fresh room list and sets the SDK direct-start flag.
        if (Config.isSdk()) {
            ImDispatcher.get().roomList();
            KeyConfig.sdkConfig().setDirectStart(true);
        }

    }

    @Override
    public void onLoadRoomsFailure() {
        if (roomListView != null) {
            roomListView.onLoadFailure();
        }
    }

    @Override
    public void onChangeRoom(IRoom room) {
        roomListView.changeRoom();
    }

    @Override
    public void onLeaveRoomResp(String roomId) {
        roomListView.onLeaveRoomResp(roomId);
    }

    @Override
    public void onShowProgressDialog() {
        MirrorLoadingUtils.show(getContext());
    }

    @Override
    public void onDismissProgressDialog() {
        MirrorLoadingUtils.dismiss();
    }

    @Override
    public void onUpdateOnlineState(IRoom joinedRoom) {
        if (joinedRoom == null) { //离开或被踢出房间
            roomListView.onOffline();
        }
    }

    @Override
    public void onRoomMemberChanged(IRoom joinedRoom) {
        roomListView.onRoomMemberChanged(joinedRoom);
    }

    @Override
    public void onChannelDetail(IChannel iChannel) {

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        roomListView.onThemeChanged(theme);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_room_list;
    }
}
