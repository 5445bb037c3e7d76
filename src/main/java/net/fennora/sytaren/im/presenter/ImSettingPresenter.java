package net.fennora.sytaren.im.presenter;

import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.ShareTemplate;
import net.fennora.sytaren.im.fragment.CreateComplaintFragment;
import net.fennora.sytaren.im.fragment.ImInviteFriendFragment;
import net.fennora.sytaren.im.fragment.ImSettingFragment;
import net.fennora.sytaren.im.fragment.MemberManageFragment;
import net.fennora.sytaren.im.fragment.RoomInfoModifyFragment;
import net.fennora.sytaren.im.model.ImBaseModel;
import net.fennora.sytaren.im.utils.ImNoticeRemindUtil;
import net.fennora.sytaren.im.view.i.ImSettingView;

/**
 * The room settings page: loads the room, fills the page from it, and turns the page's taps into
 * IM requests (rename, alias, notice, location sharing, leave or dismiss) or into the member,
 * invite and complaint pages.
 */
public class ImSettingPresenter {
    public final BaseActivity activity;
    public final ImSettingView view;
    public String roomId;
    public String from;
    @Nullable
    public IRoom room;

    public final SafeImCallback callback = new SafeImCallback() {
        @Override
        public void onRoomInfo(IResult result, IRoom info, boolean pulled) {
            if (info != null && !TextUtils.equals(info.getId(), roomId)) {
                return;
            }
            if (result.isOk() && info != null) {
                showRoom(info);
                view.onGetRoomDetailSuccess(from);
            } else {
                view.onGetRoomDetailFailure();
            }
        }

        @Override
        public void onChangeRoomNameResp(IResult result, String changedRoomId, String name) {
            SytarenDialogUtil.dismiss();
            if (result.isOk()) {
                view.onChangeRoomNameFinish(name);
            } else {
                ImBaseModel.toastResult(result);
            }
        }

        @Override
        public void onSetAliasNameResp(IResult result, String changedRoomId, String aliasName) {
            SytarenDialogUtil.dismiss();
            if (result.isOk()) {
                view.onChangeNickNameFinish(aliasName);
            } else {
                ImBaseModel.toastResult(result);
            }
        }

        @Override
        public void onSetNoticeResp(IResult result, String changedRoomId, String notice, int reversed) {
            SytarenDialogUtil.dismiss();
            if (result.isOk()) {
                view.setNoticeContent(notice);
            } else {
                ImBaseModel.toastResult(result);
            }
        }

        @Override
        public void onKickUserResp(IResult result, String changedRoomId, String userId, IRoom changed) {
            if (result.isOk()) {
                view.onKickUserSuccess(userId);
            } else {
                ImBaseModel.toastResult(result);
            }
        }

        @Override
        public void onSelfOpenLocationShare(IResult result, String changedRoomId) {
            if (result.isOk()) {
                view.setLocationShare(true);
            } else {
                ImBaseModel.toastResult(result);
            }
        }

        @Override
        public void onSelfCloseLocationShare(IResult result, String changedRoomId) {
            if (result.isOk()) {
                view.setLocationShare(false);
            } else {
                ImBaseModel.toastResult(result);
            }
        }

        @Override
        public void onLeaveRoom(IResult result, String leftRoomId, String clientId) {
            SytarenDialogUtil.dismiss();
            if (result.isOk()) {
                view.onLeaveRoomFinish();
            } else {
                ImBaseModel.toastResult(result);
            }
        }

        @Override
        public void onDismissRoom(IResult result, String dismissedRoomId) {
            SytarenDialogUtil.dismiss();
            if (result.isOk()) {
                view.onLeaveRoomFinish();
            } else {
                ImBaseModel.toastResult(result);
            }
        }

        @Override
        public void onSelfKickedNtf() {
            view.onSelfKick();
        }
    };

    public ImSettingPresenter(BaseActivity activity, ImSettingView view) {
        this.activity = activity;
        this.view = view;
    }

    public void init(String roomId, String from) {
        this.roomId = roomId;
        this.from = from;
        ImDispatcher.get().registeImCallback(callback);
        requestRoom();
    }

    public void retryClick() {
        requestRoom();
    }

    public void requestRoom() {
        view.onStartGetRoomDetail();
        ImDispatcher.get().roomDetail(roomId);
    }

    public void showRoom(@NonNull IRoom info) {
        room = info;
        IUser self = info.getSelf();
        boolean owner = self != null && self.isOwner();
        view.setSettingType(owner);
        view.setRoomId(info.getId());
        view.setRoomName(info.getName());
        view.setRoomNameEnabled(owner);
        view.setNoticeContent(info.getNoticeContent());
        String seen = ImNoticeRemindUtil.getNoticeTimeRecord(activity, info.getId());
        view.setNoticeRemindStatus(!TextUtils.isEmpty(info.getNoticeContent())
                && !TextUtils.equals(seen, String.valueOf(info.getNoticeUpdateTime())));
        view.setRoomMember(info.getAllMember(), findOwner(info));
        view.setExitType(owner);
        view.setNickName(self != null ? self.getDisplayName() : "");
        view.setDestination(info.getDestName());
        view.setDestinationEnabled(info.getPermission() != null && info.getPermission().allowEditRoomDestination());
        view.setLocationShare(info.isLocationSharing());
    }

    @Nullable
    public static IUser findOwner(@NonNull IRoom info) {
        for (IUser member : info.getAllMember()) {
            if (member.isOwner()) {
                return member;
            }
        }
        return null;
    }

    /**
     * Only the owner edits the notice.
     */
    public boolean allowEditNotice() {
        IUser self = room != null ? room.getSelf() : null;
        return self != null && self.isOwner();
    }

    public void onNoticeClick() {
        if (room != null) {
            ImNoticeRemindUtil.UpdateNoticeTimeRecord(activity, roomId, String.valueOf(room.getNoticeUpdateTime()));
            view.setNoticeRemindStatus(false);
        }
        if (!allowEditNotice()) {
            return;
        }
        openEditor(room != null ? room.getNoticeContent() : "", RoomInfoModifyFragment.OnEditFinishListen.TYPE_NOTICE,
                (type, value) -> ImDispatcher.get().setNotice(roomId, value, room != null ? room.noticeType : 0));
    }

    public void editRoomName(String currentName) {
        openEditor(currentName, RoomInfoModifyFragment.OnEditFinishListen.TYPE_NAME,
                (type, value) -> ImDispatcher.get().changeRoomName(roomId, value));
    }

    public void editNickName(String currentName) {
        openEditor(currentName, RoomInfoModifyFragment.OnEditFinishListen.TYPE_NAME,
                (type, value) -> ImDispatcher.get().setAliasName(roomId, value));
    }

    public void openEditor(String content, int type, RoomInfoModifyFragment.OnEditFinishListen listener) {
        RoomInfoModifyFragment fragment = new RoomInfoModifyFragment();
        fragment.setOnEditFinishListen(type, listener);
        Bundle bundle = new Bundle();
        bundle.putString(RoomInfoModifyFragment.CONTENT, content);
        ActivityBridge.getImpl().addFragment(fragment, bundle);
    }

    /**
     * Shares the room invitation through the system share sheet, with the server's template.
     */
    public void onShareClick() {
        ShareTemplate template = ImDispatcher.get().getStore() != null
                ? ImDispatcher.get().getStore().getShareTemplate(roomId) : null;
        if (template == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, template.getWechatTitle());
        intent.putExtra(Intent.EXTRA_TEXT, template.getWechatContent() + " " + template.getShareUrl());
        activity.startActivity(Intent.createChooser(intent, template.getWechatTitle()));
    }

    public void addMemberManagePage(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putParcelable("room", room);
        ActivityBridge.getImpl().addFragment(new MemberManageFragment(), bundle);
    }

    public void addComplaintPage(String title) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("roomId", roomId);
        ActivityBridge.getImpl().addFragment(new CreateComplaintFragment(), bundle);
    }

    public void onInviteFriendClick(List<IUser> members) {
        Bundle bundle = new Bundle();
        bundle.putString("roomId", roomId);
        bundle.putParcelableArrayList("members", new ArrayList<Parcelable>(members));
        ActivityBridge.getImpl().addFragment(new ImInviteFriendFragment(), bundle);
    }

    /**
     * The room destination is picked on the map.
     */
    public void onDestinationClick() {
        MapSwitchManager.get().toMap();
    }

    public void onLocationShareClick(Boolean sharing) {
        if (ImDispatcher.get().imAction == null) {
            return;
        }
        if (Boolean.TRUE.equals(sharing)) {
            ImDispatcher.get().imAction._closeLocationSharing(roomId, null);
        } else {
            ImDispatcher.get().imAction._openLocationSharing(roomId, null);
        }
    }

    /**
     * The owner dismisses the room; anybody else leaves it.
     */
    public void onExitRoomClick() {
        SytarenDialogUtil.show();
        if (allowEditNotice()) {
            ImDispatcher.get().dismissRoom(roomId);
        } else {
            ImDispatcher.get().leaveRoom(roomId);
        }
    }

    public List<IUser> getAgreeResponse(List<IUser> members, IUser user) {
        return withMember(members, user);
    }

    public List<IUser> getRequestAddResponse(List<IUser> members, IUser user) {
        return withMember(members, user);
    }

    public List<IUser> getRefuseResponse(List<IUser> members, IUser user) {
        return getKickUserResult(members, user.getId());
    }

    public List<IUser> getDeleteResponse(List<IUser> members, IUser user) {
        return getKickUserResult(members, user.getId());
    }

    /**
     * The members without the one with userId.
     */
    public List<IUser> getKickUserResult(List<IUser> members, String userId) {
        List<IUser> result = new ArrayList<>(members);
        Iterator<IUser> it = result.iterator();
        while (it.hasNext()) {
            if (TextUtils.equals(it.next().getId(), userId)) {
                it.remove();
            }
        }
        return result;
    }

    public static List<IUser> withMember(List<IUser> members, IUser user) {
        List<IUser> result = new ArrayList<>(members);
        if (!result.contains(user)) {
            result.add(user);
        }
        return result;
    }

    /**
     * The member's round avatar, grey while offline.
     */
    public void setUserIcon(ImSettingFragment fragment, ImageView imageView, String url, boolean online) {
        Glide.with(fragment).load(url).apply(RequestOptions.circleCropTransform()).into(imageView);
        if (online) {
            imageView.clearColorFilter();
        } else {
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0);
            imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        }
    }

    public void onViewDestroy() {
        ImDispatcher.get().unRegisteImCallback(callback);
    }
}
