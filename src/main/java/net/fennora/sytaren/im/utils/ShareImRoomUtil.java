/*
 * Handles room invitations that arrive as a deep-link Intent. A logged-in user is asked to confirm
 * and then joined through ImDispatcher. A logged-out user has the invitation saved to preferences
 * and is sent to the login page. One shared Callback instance is registered for each confirmed
 * join. It unregisters itself on the first online or join response, dismisses the progress dialog
 * and then either opens the map or shows an error toast.
 */
package net.fennora.sytaren.im.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.dialog.StandardNoTitleDialog;
import net.fennora.sytaren.common.dialog.VirtualDialogFactory;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.im.SafeImCallback;
import net.fennora.sytaren.im.bean.IChannel;
import net.fennora.sytaren.im.bean.IResult;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.system.fragment.personal.LoginFragment;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class ShareImRoomUtil {
    public static final String TAG = "ShareImRoomUtil";
    public static volatile ShareImRoomUtil instance;
    /**
     * Created on the first confirmed join and then reused, with its Activity updated on each
     * confirmed join.
     */
    public Callback callback;

    /**
     * Lazy singleton using double-checked locking, which relies on the instance field being
     * volatile.
     */
    public static ShareImRoomUtil getInstance() {
        if (instance == null) {
            synchronized (ShareImRoomUtil.class) {
                if (instance == null) {
                    instance = new ShareImRoomUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Used once per join: each response handler unregisters it, so it must be registered again
     * before the next joinRoom.
     */
    public static class Callback extends SafeImCallback {
        public Activity activity;

        public Callback(Activity activity) {
            this.activity = activity;
        }

        /**
         * Known error codes show the server's errMsg when one is given, or a fixed string
         * otherwise. Any other code shows a generic message with the code appended; for example,
         * -3 shows the unknown-error text followed by -3.
         */
        public final void showError(IResult result) {
            switch (result.errCode) {
                case -19:
                    CToast.show(TextUtils.isEmpty(result.errMsg) ?
                            activity.getString(R.string.self_be_kick) : result.errMsg);
                    break;
                case -10:
                    CToast.show(TextUtils.isEmpty(result.errMsg) ?
                            activity.getString(R.string.im_over_max) : result.errMsg);
                    break;
                case -11:
                    CToast.show(TextUtils.isEmpty(result.errMsg) ?
                            activity.getString(R.string.im_over_max_person) : result.errMsg);
                    break;
                case -1:
                    CToast.show(TextUtils.isEmpty(result.errMsg) ?
                            activity.getString(R.string.im_err_token) : result.errMsg);
                    break;
                case -5:
                    CToast.show(TextUtils.isEmpty(result.errMsg) ?
                            activity.getString(R.string.im_room_do_not_exist) : result.errMsg);
                    break;
                default:
                    CToast.show(activity.getString(R.string.im_error_unknow) + result.errCode);
                    break;
            }
        }

        @Override
        public void onSelfOnline(IResult result, IRoom iRoom, int arg2) {
            L.d(TAG, "onShare onSelfOnline result:" + result);
            SytarenDialogUtil.dismiss();
            ImDispatcher.get().unRegisteImCallback(this);
            if (result.isOk()) {
                if (iRoom.isPrivateRoom()){
                    MapSwitchManager.get().toMap();
                } else {
                    MapSwitchManager.get().toMapImDriver();
                }
            } else {
                showError(result);
            }
        }

        @Override
        public void onJoinChannelResp(IResult result, IChannel iChannel, int arg2) {
            super.onJoinChannelResp(result, iChannel, arg2);
            L.d(TAG, "onShare onSelfOnline result:" + result);
            ImDispatcher.get().unRegisteImCallback(this);
            boolean isOk = result.isOk();
            SytarenDialogUtil.dismiss();
            if (isOk) {
                return;
            }else{
                showError(result);
            }
        }
    }


    /**
     * Accepts only the "mideto" or "edriveneutral" scheme (case-insensitive) with a non-empty
     * roomId. Returns false on every path, including when the invite was handled.
     */
    public boolean processInviteFromUri(final @NonNull Activity activity, final @NonNull Intent mIntent) {
        // The scheme is read from the Intent, and a null scheme fails both comparisons.
        Uri uri = mIntent.getData();
        if (uri != null) {
            final String scheme = mIntent.getScheme();
            if ((!"mideto".equalsIgnoreCase(scheme) && !"edriveneutral".equalsIgnoreCase(scheme))) {
                return false;
            }
            final String roomId = uri.getQueryParameter("roomId");
            if(TextUtils.isEmpty(roomId)){
                return false;
            }
            // The invitor may be absent; it is only shown in the dialog text and stored for login.
            final String invitor = uri.getQueryParameter("invitor");
            if (SpUtil.isOnLogin(activity)) {
                IRoom room = ImDispatcher.get().getCurrentRoom();
                // Re-inviting to the room already joined only shows a toast and opens no dialog.
                if(null != room && TextUtils.equals(room.getId(), roomId)){
                    CToast.show(R.string.im_already_in_room);
                }else {
                    StandardNoTitleDialog dialog = VirtualDialogFactory.create(StandardNoTitleDialog.class);
                    // When the factory returns no dialog, nothing is shown and the invite is
                    // dropped.
                    if (null != dialog) {
                        dialog.setContent(String.format(activity.getString(R.string.im_dialog_invite_join_room_content_url)
                                , invitor, roomId));
                        dialog.setActionListener(new StandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                if (NetUtils.isOpenNetWork(activity)) {
                                    // The fragment stack is cleared before the join so the map can
                                    // be shown on top once the join succeeds.
                                    ActivityBridge.getImpl().popAllFragment();
                                    // Pointing the existing callback at this activity keeps its
                                    // error strings resolved from the current screen.
                                    if (null == callback) {
                                        callback = new Callback(activity);
                                    } else {
                                        callback.activity = activity;
                                    }
                                    ImDispatcher.get().registeImCallback(callback);
                                    SytarenDialogUtil.show(activity.getString(R.string.im_online_room));
                                    ImDispatcher.get().joinRoom(roomId);
                                } else {
                                    CToast.show(R.string.stander_network_avoid);
                                }
                            }
                        });
                        dialog.show();
                    }
                }
            }else {
                // Not logged in: remember the invitation and open the login page
                ActivityBridge.getImpl().popAllFragment();
                SpUtil.put(activity, "share_room_id", roomId);
                SpUtil.put(activity, "share_invitor", invitor);
                // Marks where the login flow came from, alongside the saved room id and invitor.
                SpUtil.put(activity, "WhichFragmentFrom", "GetOrderInMainFragment");
                ActivityBridge.getImpl().addFragment(new LoginFragment());
            }

        }
        return false;
    }
}
