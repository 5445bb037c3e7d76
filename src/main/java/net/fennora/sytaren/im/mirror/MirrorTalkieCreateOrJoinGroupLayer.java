/*
 * Runs a layer where the user either types a room number to join a group or creates a new group.
 * Both buttons share one click listener that routes to joinGroup or createGroup. Each of these
 * checks the network and group initialization, shows a loading indicator, and calls
 * GroupManagerBridge. It then stores the room id and name in GroupInfoController, opens the group
 * connection when needed, and finally loads online members through getGroupMember. The loading
 * indicator acts as shared state: the success and failure branches dismiss it, and joining will
 * not start while it is still visible. The lifecycle hooks move focus and the soft keyboard to and
 * from the room number field, and theme changes recolor the views found in onCreate.
 */
package net.fennora.sytaren.im.mirror;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mideto.group.bean.ErrorResponse;
import com.mideto.group.bean.http.GroupCreateRequest;
import com.mideto.group.bean.http.GroupCreateResponse;
import com.mideto.group.bean.http.GroupJoinResponse;
import com.mideto.group.bean.socket.GroupConnectResponse;
import com.mideto.group.bean.socket.OnlineMembersResponse;
import com.mideto.group.callback.Error;
import com.mideto.group.callback.ResponseCallback;

import java.lang.ref.WeakReference;
import java.util.Objects;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.GroupInfoController;
import net.fennora.sytaren.baidumap.layer.GroupMapLayer;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.group.GroupAppLication;
import net.fennora.sytaren.group.GroupManagerBridge;
import net.fennora.sytaren.im.fragment.TalkieShadeActionCallback;
import net.fennora.sytaren.im.model.CreateOrJoinModel;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.GeneralUtil;
import net.fennora.sytaren.utils.KeyboardStatus;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

public class MirrorTalkieCreateOrJoinGroupLayer extends BaseLayer {
    public LayerStandardTitleView titleView;
    public EditText roomNumberInput;
    public Button joinButton;
    public Button createButton;
    public TextView tipsView;
    public static final int DEFAULT_VALUE = 0;

    /**
     * Both buttons use this listener and it tells them apart by reference equality with the
     * fields, so onCreate must assign joinButton and createButton before it registers the
     * listener.
     */
    public OnSingleClickListener clickListener = new OnSingleClickListener(1000) {
        @Override
        public void onSingleClick(View view) {
            if (view == joinButton) {
                // The input is trimmed first, so " 4821 " becomes "4821", and an input of only
                // spaces counts as empty and shows the join failure toast.
                String roomNumber = roomNumberInput.getText().toString().trim();
                if (TextUtils.isEmpty(roomNumber)) {
                    MToast.show(getContext(), R.string.join_room_fail);
                } else {
                    // Only the join path checks the loading indicator, so a join tap while a
                    // request is running is ignored with no toast.
                    if (!MirrorLoadingUtils.isShowing()){
                        joinGroup(roomNumber);
                    }
                }
            } else if (view == createButton) {
                createGroup();
            }

        }
    };
    //加入房间
    private void joinGroup(String number) {
        // The room number is parsed before any network or UI work, so bad input returns at once
        // without showing the loading indicator.
        long roomNumber;
        try {
            // parseLong rejects non-digit text such as "48a1" and values beyond the long range
            // such as a 20-digit number, and both give the same toast as empty input.
            roomNumber = Long.parseLong(number);
        } catch (NumberFormatException e) {
            MToast.show(getContext(), R.string.join_room_fail);
            return;
        }
        // The network and initialization checks come before MirrorLoadingUtils.show, so returning
        // here never leaves an indicator on screen.
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(getContext(), R.string.stander_network_avoid);
            return;
        }
        // When the group side is not initialized, the only effect is a log line; the user sees no
        // toast.
        if (!EcManager.getEcGroups().isInitGroup()) {
            L.e(TAG(), "GROUP is not init");
            return;
        }
        MirrorLoadingUtils.show(getContext());
        KeyboardStatus.hideKeyboard(roomNumberInput);
        // The second argument is passed as an empty string as it stands.
        GroupManagerBridge.getInstance().groupJoin(roomNumber, "", new ResponseCallback<GroupJoinResponse>() {
            @Override
            public void onResponse(@Nullable GroupJoinResponse groupJoinResponse) {
                L.d(TAG(), "GroupJoinResponse()");
                if (groupJoinResponse == null) {
                    L.e(TAG(), "groupJoinResponse null");
                    MirrorLoadingUtils.dismiss();
                    return;
                }
                // Room id and name are stored before connecting, so the controller already holds
                // the room when the connect callback and member loading run.
                GroupInfoController.get().setRoomId(groupJoinResponse.getRoom().getRoomId());
                GroupInfoController.get().setRoomName(groupJoinResponse.getRoom().getName());
                // On the join path the loop starts as soon as the join succeeds, before any
                // connect; createGroup starts it only after its connect succeeds.
                GroupAppLication.startLoop();
                // The connect step is skipped if a connection already exists; both branches end
                // the same way with dismiss, topClick and a member fetch.
                if (!GroupManagerBridge.getInstance().isGroupConnected()) {
                    //加入完成后连接群聊
                    GroupManagerBridge.getInstance().groupConnect(groupJoinResponse.getRoom().getRoomId(), groupJoinResponse.getWsConnParams(), new ResponseCallback<GroupConnectResponse>() {
                        @Override
                        public void onResponse(@Nullable GroupConnectResponse groupConnectResponse) {
                            MirrorLoadingUtils.dismiss();
                            GroupMapLayer.topClick();
                            getGroupMember(groupJoinResponse.getRoom().getRoomId());
                        }

                        @Override
                        public void onFailure(@NonNull ErrorResponse errorResponse) {
                            L.d(TAG(), "groupConnect onFailure:" + errorResponse);
                            MirrorLoadingUtils.dismiss();
                            // A failed connect calls popClick and shows the message looked up for
                            // the error code, not the generic join failure text.
                            GroupMapLayer.popClick();
                            MToast.show(getContext(), Error.getMessage(MainApplication.getInstance(), errorResponse.getCode()));
                        }
                    });
                } else {
                    MirrorLoadingUtils.dismiss();
                    GroupMapLayer.topClick();
                    getGroupMember(groupJoinResponse.getRoom().getRoomId());
                }

            }

            @Override
            public void onFailure(@NonNull ErrorResponse errorResponse) {
                MirrorLoadingUtils.dismiss();
                L.d(TAG(), "groupJoin onFailure:" + errorResponse);
                // For codes 1014 or 1015 the stored LOGIN_USER entry is set to an empty string,
                // and the code and message go to the group callback if one is registered; no toast
                // is shown in that branch.
                if (errorResponse.getCode() == 1014 || errorResponse.getCode() == 1015) {
                    SpUtil.put(MainApplication.getInstance(), "LOGIN_USER", "");
                    if(EcManager.getManager().getEcGroupCallback()!=null){
                        EcManager.getManager().getEcGroupCallback().needLoginResponseCallBack(errorResponse.getCode(), errorResponse.getMessage());
                    }
                } else {
                    MToast.show(getContext(), R.string.join_room_fail);
                }
            }
        });
    }

    /**
     * Thin wrapper used by the title back handler.
     */
    private void hideSoftKeyboard() {
        KeyboardStatus.hideKeyboard(roomNumberInput);
    }


    /**
     * 创建房间
     */
    private void createGroup() {
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(getContext(), R.string.stander_network_avoid);
            return;
        }
        if (!EcManager.getEcGroups().isInitGroup()) {
            L.e(TAG(), "GROUP is not init");
            return;
        }
        MirrorLoadingUtils.show(getContext());
        KeyboardStatus.hideKeyboard(roomNumberInput);
        // The request is built with its default constructor and carries no input from this screen.
        GroupManagerBridge.getInstance().groupCreate(new GroupCreateRequest(), new ResponseCallback<GroupCreateResponse>() {
            @Override
            public void onResponse(@Nullable GroupCreateResponse groupCreateResponse) {
                L.d(TAG(), "groupCreateResponse:");
                if (groupCreateResponse == null) {
                    L.e(TAG(), "groupCreateResponse null");
                    MirrorLoadingUtils.dismiss();
                    return;
                }
                GroupInfoController.get().setRoomId(groupCreateResponse.getRoom().getRoomId());
                GroupInfoController.get().setRoomName(groupCreateResponse.getRoom().getName());
                //创建完成后连接群聊
                GroupManagerBridge.getInstance().groupConnect(groupCreateResponse.getRoom().getRoomId(), groupCreateResponse.getWsConnParams(), new ResponseCallback<GroupConnectResponse>() {
                    @Override
                    public void onResponse(@Nullable GroupConnectResponse groupConnectResponse) {
                        L.d(TAG(), "onResponse:" + groupConnectResponse);
                        GroupMapLayer.topClick();
                        MirrorLoadingUtils.dismiss();
                        GroupAppLication.startLoop();
                        getGroupMember(groupCreateResponse.getRoom().getRoomId());
                        // Only a successful create shows a success toast; a successful join shows
                        // none.
                        MToast.show(getContext(), R.string.create_room_ok);
                    }

                    @Override
                    public void onFailure(@NonNull ErrorResponse errorResponse) {
                        L.d(TAG(), "groupConnect onFailure:" + errorResponse);
                        GroupMapLayer.popClick();
                        MirrorLoadingUtils.dismiss();
                        MToast.show(getContext(), Error.getMessage(MainApplication.getInstance(), errorResponse.getCode()));
                    }
                });
            }

            @Override
            public void onFailure(@NonNull ErrorResponse errorResponse) {
                MirrorLoadingUtils.dismiss();
                L.d(TAG(), "groupCreate onFailure:" + errorResponse);
                // Only code 1014 takes the login-reset branch here; 1015 and any other code fall
                // through to the create failure toast.
                if (errorResponse.getCode() == 1014) {
                    SpUtil.put(MainApplication.getInstance(), "LOGIN_USER", "");
                    if(EcManager.getManager().getEcGroupCallback()!=null){
                        EcManager.getManager().getEcGroupCallback().needLoginResponseCallBack(errorResponse.getCode(), errorResponse.getMessage());
                    }
                } else {
                    MToast.show(getContext(), R.string.create_room_fail);
                }
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        // The keyboard is hidden before the base class handles back, so it cannot stay open over
        // the screen being shown next.
        KeyboardStatus.hideKeyboard(roomNumberInput);
        return super.onBackPressed();
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        LinearLayout llRoot = view.findViewById(R.id.ll_root);
        titleView = view.findViewById(R.id.title_view);
        titleView.setTitle(R.string.group_ride);
        titleView.setOnTitleBackClickListener(new OnTitleBackClickListener() {
            @Override
            public void onBackClick() {
                hideSoftKeyboard();
                // With an Activity context, back goes through the phone LayerManagerImpl and
                // nothing happens if that is null; any other context uses the global LayerManager.
                if (getContext() instanceof Activity) {
                    LayerManagerImpl manager = LayerManager.get().getPhoneImpl();
                    if (manager != null) {
                        manager.pressMirrorBack();
                    }
                } else {
                    LayerManager.get().pressMirrorBack();
                }
            }
        });

        roomNumberInput = view.findViewById(R.id.et_room_number);
        joinButton = view.findViewById(R.id.btn_join);
        createButton = view.findViewById(R.id.btn_create);
        tipsView = view.findViewById(R.id.tv_tips);
        // Focus is requested here and again in onResume, where the keyboard is also shown.
        roomNumberInput.requestFocus();
        joinButton.setOnClickListener(clickListener);
        createButton.setOnClickListener(clickListener);
        new CreateOrJoinModel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        KeyboardStatus.hideKeyboard(roomNumberInput);
    }

    @Override
    public void onPause() {
        super.onPause();
        KeyboardStatus.hideKeyboard(roomNumberInput);
    }

    @Override
    public void onResume() {
        super.onResume();
        roomNumberInput.requestFocus();
        // The soft input is requested 200 ms after resume instead of at once, and the null check
        // on the InputMethodManager skips it if the service is unavailable.
        roomNumberInput.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(roomNumberInput, 0);
                }
            }
        }, 200);
        // The field is prefilled from the controller unless the stored value is empty or "0"; for
        // "4821" the text is set and the cursor goes to position 4, the end. The value must not be
        // null, since isEmpty is called on it.
        if (!GroupInfoController.get().getJoinRoomInputNum().isEmpty()
                && !Objects.equals(GroupInfoController.get().getJoinRoomInputNum(),"0")) {
            roomNumberInput.setText(GroupInfoController.get().getJoinRoomInputNum());
            roomNumberInput.setSelection(GroupInfoController.get().getJoinRoomInputNum().length());
        }
    }

    /**
     * This is the last step of both join and create. A missing network, a null response or a null
     * list each dismiss the indicator so it never stays up.
     */
    private void getGroupMember(long id) {
        if (!NetUtils.isOpenNetWork(getContext())) {
            MirrorLoadingUtils.dismiss();
            MToast.show(getContext(), R.string.stander_network_avoid);
            return;
        }
        GroupManagerBridge.getInstance().getOnlineMembers(id, new ResponseCallback<OnlineMembersResponse>() {
            @Override
            public void onResponse(@Nullable OnlineMembersResponse onlineMembersResponse) {
                if (onlineMembersResponse == null || onlineMembersResponse.getOnlineList() == null) {
                    L.e(TAG(), "OnlineMembersResponse is NULL or getOnlineList is NULL");
                    MirrorLoadingUtils.dismiss();
                    return;
                }
                // The controller updates are posted to the main thread because the callback thread
                // is not assumed. The order is list first, then the self entry, then the loaded
                // notification, so listeners see a complete list.
                CBThreadPoolExecutor.runOnMainThread(()->{
                    MirrorLoadingUtils.dismiss();
                    L.d(TAG(), "onResponse:" + onlineMembersResponse.getOnlineList().size());
                    GroupInfoController.get().setGroupInfoList(onlineMembersResponse.getOnlineList());
                    GroupInfoController.get().setGroupSelf();
                    GroupInfoController.get().onGroupListLoaded();
                });
            }

            @Override
            public void onFailure(@NonNull ErrorResponse errorResponse) {
                // A failed member load only dismisses the indicator and logs, with no message for
                // the user.
                MirrorLoadingUtils.dismiss();
                L.d(TAG(), "getOnlineMembers onFailure:" + errorResponse);
            }
        });
    }

    public void setShadeAction(@Nullable TalkieShadeActionCallback shadeActionCallback) {
        new WeakReference<>(shadeActionCallback);
    }

    @Override
    public String TAG() {
        // The tag string differs from the class name, so search the logs for this exact text.
        return "MirrorTalkieCreateOrJoinLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_talkie_create_or_join_group;
    }

    @Override
    public void onResumeAttach() {
        super.onResumeAttach();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Colors and drawables come from the theme passed in, so these views must already be set
        // by onCreate before a theme change arrives.
        roomNumberInput.setTextColor(theme.color(R.color.c_t1));
        roomNumberInput.setHintTextColor(theme.color(R.color.C_Text_Fade));
        roomNumberInput.setBackground(theme.drawable(getContext(), R.drawable.login_input_bg_group));
        GeneralUtil.setEditTextCursorDrawable(roomNumberInput, theme.drawable(getContext(), R.drawable.theme_edittext_cursor));

        tipsView.setTextColor(theme.color(R.color.c_t2));

        joinButton.setTextColor(theme.color(R.color.C_Button_Text));
        // The join button background comes straight from the context, not from the theme, so it
        // stays the same across themes while its text color still follows the theme.
        joinButton.setBackground(getContext().getDrawable(R.drawable.theme_bg_radius_button_moto));
        createButton.setTextColor(theme.color(R.color.C_Button_Text));
        createButton.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_3_button_talk_group));

    }
}
