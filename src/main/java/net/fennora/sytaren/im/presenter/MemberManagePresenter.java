/*
 * Loads a room's members for an IMemberManageView and handles kicking, silencing results, a delete
 * mode and whether the manage action is shown. init or retry asks ImDispatcher for members, using
 * latest active users for public rooms and a user list for private rooms; the answer arrives in
 * the callback, which replaces members and notifies the view. The members list and deleteMode are
 * shared by presenter methods and callback handlers, and each onNotify call passes both. The
 * callback is registered in the constructor and unregistered by onDestroyView.
 */
package net.fennora.sytaren.im.presenter;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.StandardNoTitleDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.im.bean.Pagination;
import net.fennora.sytaren.im.bean.Permission;
import net.fennora.sytaren.im.dialog.MemberManageDialog;
import net.fennora.sytaren.im.fragment.ImInviteFriendFragment;
import net.fennora.sytaren.im.model.MemberManageModel;
import net.fennora.sytaren.im.view.i.IMemberManageView;
import net.fennora.sytaren.utils.GeneralUtil;

import org.greenrobot.eventbus.EventBus;

public class MemberManagePresenter {

	/**
	 * Raw list of IUser items, null until a list response arrives, replaced by each list response
	 * and edited in place after a successful kick.
	 */
	public List members;
	/**
	 * While true the view shows members for deletion; showMemberManageDialog and onBackPressed
	 * first leave this mode.
	 */
	public boolean deleteMode;
	public IRoom room;
	public IMemberManageView view;
	public MemberManageModel model;
	public BaseActivity activity;
	public MemberManageDialog dialog;

	public MemberManagePresenter(BaseActivity activity, IMemberManageView view) {
		this.activity = activity;
		this.view = view;
		model = new MemberManageModel();
		registerCallback();
	}

	public void init(IRoom room) {
		// Other methods dereference room without a null check, so init with a non-null room must
		// come first.
		this.room = room;
		if (room != null) {
			view.onStartLoad();
			if (this.room.isPublicType()) {
				if (this.room.isPublicType()) {
					ImDispatcher.get().roomLatestActiveUserList(this.room.getId());
				}
			} else if (this.room.isPrivateType()) {
				// A room that is neither public nor private gets no request, so the view stays in
				// its loading state.
				ImDispatcher.get().roomUserList(this.room.getId(), this.room.getMaxSize(), 0);
			}
		}
	}

	public void onDestroyView() {
		ImDispatcher.get().unRegisteImCallback(callback);
	}

	// The manage action is shown when the user may invite, or may kick and there is more than one member
	public void updateManageActionVisibility() {
		// Starts hidden, and a null permission keeps it hidden; with kick-only permission, 1
		// member gives GONE and 2 members give VISIBLE.
		int visibility = View.GONE;
		Permission permission = room.getPermission();
		if (permission != null) {
			if (permission.allowInviteUser()) {
				visibility = View.VISIBLE;
			} else {
				if (permission.allowKick()) {
					if (null != this.members && this.members.size() > 1) {
						visibility = View.VISIBLE;
					}
				}
			}
		}
		view.setManageActionVisibility(visibility);
	}

	public void retry() {
		if (room != null) {
			// Repeats init's request for the stored room.
			view.onStartLoad();
			if (room.isPublicType()) {
				if (room.isPublicType()) {
					ImDispatcher.get().roomLatestActiveUserList(room.getId());
				}
			} else if (room.isPrivateType()) {
				ImDispatcher.get().roomUserList(room.getId(), room.getMaxSize(), 0);
			}
		}
	}

	public boolean hasPermission2User(IUser memberItem) {
		if (null != memberItem) {
			// Reads the dispatcher's current room, not this.room.
			IRoom room = ImDispatcher.get().getCurrentRoom();
			if (null != room) {
				IUser user = room.getSelf();
				// True only when self's layer is strictly lower than the member's: self 1 and
				// member 2 gives true, equal layers give false.
				if (null != user && user.getLayer() < memberItem.getLayer()) {
					return true;
				}
			}
		}
		return false;
	}

	public boolean isNoSelf(IUser memberItem) {
		IUser user = room.getSelf();
		// False when self is unknown; otherwise compares with IUser.equals.
		return user != null && !user.equals(memberItem);
	}

	public void showUserInfoDialog(@Nullable IUser user) {
		if (!GeneralUtil.isNetworkConnectToast(activity) || user == null) {
			return;
		}
		// The answer arrives in callback.onUserInfoResp.
		ImDispatcher.get().userInfo(user.getId(), room.getId());
	}

	public void showMemberManageDialog() {
		if(deleteMode) {
			// The assignment clears deleteMode and passes false, so tapping manage in delete mode
			// only leaves that mode.
			view.onNotify(members, deleteMode = false);
			return;
		}
		if (null != this.room) {
			Permission permission = this.room.getPermission();
			boolean isDeleteItem = false;
			// The delete item follows the same rule as the manage action's kick case: kick
			// permission and more than one member.
			if (null != permission && permission.allowKick() && null != this.members && this.members.size() > 1) {
				isDeleteItem = true;
			}
			// Dismisses any earlier dialog so a single one stays open.
			if (null != this.dialog) {
				this.dialog.dismiss();
				this.dialog = null;
			}
			this.dialog = VirtualDialogFactory.createMapDialog(MemberManageDialog.class);
			if (null != this.dialog) {
				this.dialog.setDeleteItem(isDeleteItem);
				this.dialog.setActionListener(new MemberManageDialog.OnActionListener() {
					@Override
					public void onDeleteClick() {
						view.onNotify(members, deleteMode = true);
					}

					@Override
					public void onAddClick() {
						Bundle bundle = new Bundle();
						bundle.putString("roomId", room.getId());
						// The cast needs members to be an ArrayList or null.
						bundle.putParcelableArrayList("members", (ArrayList<? extends Parcelable>) members);
						ActivityBridge.getImpl().addFragment(new ImInviteFriendFragment(), bundle);
					}
				});
				this.dialog.show();
			}
		}
	}

	public boolean onBackPressed() {
		// Returns true when the back press is used to leave delete mode.
		if(this.deleteMode) {
			view.onNotify(members, deleteMode = false);
			return true;
		}
		return false;
	}

	public void showDeleteMemberDialog(@NonNull IUser user) {
		StandardNoTitleDialog standardNoTitleDialog = VirtualDialogFactory.create(StandardNoTitleDialog.class);
		if (standardNoTitleDialog != null) {
			standardNoTitleDialog.setContent(activity.getString(R.string.is_enter_delete_user));
			standardNoTitleDialog.setActionListener(new StandardDialog.OnActionListener() {
				@Override
				public void onEnterClick() {
					// The progress dialog stays until onKickUserResp dismisses it, whatever the
					// result.
					model.showProgressDialog("");
					ImDispatcher.get().kickUser(room.getId(), user.getId());
				}
			});
			standardNoTitleDialog.show();
		}
	}

	public void toastHintText(int tips) {
		model.toastHintText(tips);
	}
	public final void registerCallback() {
		ImDispatcher.get().registeImCallback(callback);
	}

	public SafeImCallback callback = new SafeImCallback() {
		@Override
		public void onKickUserResp(@NonNull IResult res, @NonNull String roomId, String kickedUserId, IRoom room) {
			model.dismissProgressDialog();
			if(res.isOk()) {
				// A response for another room only closes the progress dialog.
				if (!TextUtils.isEmpty(roomId) && roomId.equals(MemberManagePresenter.this.room.getId())) {
					if (members != null && !members.isEmpty()) {
						Iterator iterator = members.iterator();
						while (iterator.hasNext()) {
							IUser next = (IUser) iterator.next();
							// Only the first member with the kicked id is removed.
							if (next.getId().equals(kickedUserId)) {
								iterator.remove();
								break;
							}
						}
						updateManageActionVisibility();
						// Delete mode stays on only while more than one member remains: 3 members
						// minus one keeps it, 2 minus one turns it off.
						MemberManagePresenter.this.deleteMode = members.size() > 1;
						view.onNotify(members, MemberManagePresenter.this.deleteMode);
					}
				}
			} else {
				model.toastOrSpeechResult(res, false);
			}
		}

		@Override
		public void onUserInfoResp(@NonNull IResult res, @NonNull IUser user) {
			if(res.isOk()) {
				BaseFragment topFragment = ActivityBridge.getImpl().getTopFragment();
				// The event with code 1001 is posted only when the top fragment's tag is
				// "MemberManageFragment", so responses arriving while another screen is on top are
				// dropped.
				if(topFragment != null && "MemberManageFragment".equals(topFragment.getSelfTag())) {
					EventCenter<IUser> eventCenter = new EventCenter<>(1001, user);
					EventBus.getDefault().post(eventCenter);
				}
			}
		}

		@Override
		public void onCancelSilencedResp(@NonNull IResult res, String roomId, String userId, float sec) {
			if(res.isOk()) {
				view.onCancelSilenceUser(userId);
			}
		}

		@Override
		public void onSilencedResp(@NonNull IResult res, String roomId, String userId, float sec) {
			if(res.isOk()) {
				view.onSilenceUser(userId);
			}
		}

		@Override
		public void onLatestActiveUserListResp(@NonNull IResult res, String roomId, int offset, List<IUser> members) {
			if (res.isOk()) {
				// Stored even when null, before updateManageActionVisibility reads it.
				MemberManagePresenter.this.members = members;
				updateManageActionVisibility();
				if(MemberManagePresenter.this.members != null && !MemberManagePresenter.this.members.isEmpty()) {
					view.onNotify(MemberManagePresenter.this.members, MemberManagePresenter.this.deleteMode);
					view.onLoadFinish();
				} else {
					// A null or empty list gives onLoadNull here, unlike onRoomUserListResp.
					view.onLoadNull();
				}
			} else {
				// On failure members keep their previous value.
				view.onLoadFailure();
			}
		}

		@Override
		public void onCanInviteRoomListResp(@NonNull IResult res, String selfRoomId, @Nullable List<IRoomSnapshot> roomList) {
			if(res.isOk()) {
				if (roomList == null || roomList.isEmpty()) {
					model.toastHintText(R.string.no_has_select_group);
				} else {
					ActivityBridge.getImpl().toTalkieSelectGroupFragment(selfRoomId, roomList);
				}
			}
		}

		@Override
		public void onRoomUserListResp(@NonNull IResult res, List<IUser> users, Pagination pagination) {
			if(res.isOk()) {
				members = users;
				// Copies self's layer from the listed entry into the room's self, so later layer
				// checks on this room use the server's value.
				IUser self = room.getSelf();
				if(members != null && self != null) {
					Iterator iterator = members.iterator();
					while(iterator.hasNext()) {
						IUser next = (IUser) iterator.next();
						if(next.getId().equals(self.getId())) {
							self.setLayer(next.getLayer());
							room.setSelf(self);
							break;
						}
					}
				}
				updateManageActionVisibility();
				// Only null gives onLoadNull; an empty list still goes to onNotify and
				// onLoadFinish.
				if(members == null) {
					view.onLoadNull();
				} else {
					view.onNotify(members, MemberManagePresenter.this.deleteMode);
					view.onLoadFinish();
				}
			} else {
				view.onLoadFailure();
			}
		}
	};
}
