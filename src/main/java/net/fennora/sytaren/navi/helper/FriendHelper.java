/*
 * Lets the user pick someone to look up in the current IM room. A list of one user skips the
 * picker. Longer lists open a TalkieMultiUserDialog, and a picked user leads to a userInfo request
 * for that user in the current room, provided the network check passes.
 */
package net.fennora.sytaren.navi.helper;

import java.util.List;

import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.dialog.VirtualBaseDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IUser;
import net.fennora.sytaren.navi.NewMapView;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.dialog.TalkieMultiUserDialog;
import net.fennora.sytaren.navi.driver.BaseMapDriver;
import net.fennora.sytaren.utils.GeneralUtil;

class FriendHelper {
    private TalkieMultiUserDialog userDialog;
    private BaseActivity activity;

    public FriendHelper(NewMapView mapView) {
        this.activity = (BaseActivity) mapView.getContext();
    }

    public synchronized void setCurrentDriver(BaseMapDriver driver) {}

    public void showUserPicker(List<IUser> users, final String title) {
        // Any size other than one, including an empty list, opens the dialog; a null list throws.
        if (users.size() == 1) {
            inviteUser(users.get(0));
        } else {
            // Only one picker is kept open: the earlier dialog is dismissed and released before a
            // new one is created.
            VirtualBaseDialog previous = userDialog;
            if (null != previous) {
                previous.dismiss();
                userDialog = null;
            }
            userDialog = VirtualDialogFactory.createMapDialog(TalkieMultiUserDialog.class);
            // The factory may return null, in which case nothing is shown.
            if (null != userDialog) {
                userDialog.setUsers(users);
                userDialog.setOnActionListener(new TalkieMultiUserDialog.OnActionListener() {
                    @Override
                    public void onDismiss() {
                        userDialog = null;
                    }

                    @Override
                    public void onItemClick(IUser user) {
                        inviteUser(user);
                    }
                });
                userDialog.show();
            }
        }
    }

    public void inviteUser(IUser user) {
        // Continues only when GeneralUtil.isNetworkConnectToast returns true.
        if (GeneralUtil.isNetworkConnectToast(activity)) {
            IRoom room = ImDispatcher.get().getCurrentRoom();
            // Needs both a current room and a user; if either is missing, a toast is shown
            // instead.
            if (room != null && user != null) {
                ImDispatcher.get().userInfo(user.getId(), room.getId());

            } else {
                CToast.show(R.string.im_not_in_the_room);
            }
        }
    }
}
