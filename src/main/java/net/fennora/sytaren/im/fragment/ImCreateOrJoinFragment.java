package net.fennora.sytaren.im.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mideto.group.bean.ErrorResponse;
import com.mideto.group.bean.http.GroupCreateRequest;
import com.mideto.group.bean.http.GroupCreateResponse;
import com.mideto.group.bean.http.GroupJoinResponse;
import com.mideto.group.bean.socket.GroupConnectResponse;
import com.mideto.group.bean.WsConnParams;
import com.mideto.group.callback.Error;
import com.mideto.group.callback.ResponseCallback;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.GroupInfoController;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.ec.EcManager;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.group.GroupAppLication;
import net.fennora.sytaren.group.GroupManagerBridge;
import net.fennora.sytaren.utils.NetUtils;

/**
 * The phone page for riding in a group that the car screen sends the user to: join a group by its
 * number or create one. Once the group is joined and connected the car goes on (shade action
 * onExecute); back hands control back to the car (onBack).
 */
public class ImCreateOrJoinFragment extends BaseFragment {
    public TalkieShadeActionCallback shadeAction;
    public EditText roomNumberInput;

    public void setShadeAction(TalkieShadeActionCallback shadeAction) {
        this.shadeAction = shadeAction;
    }

    @Override
    public String getSelfTag() {
        return "ImCreateOrJoinFragment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.layer_talkie_create_or_join_group, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        roomNumberInput = view.findViewById(R.id.et_room_number);
        Button joinButton = view.findViewById(R.id.btn_join);
        Button createButton = view.findViewById(R.id.btn_create);
        joinButton.setOnClickListener(v -> {
            String number = roomNumberInput.getText().toString().trim();
            if (TextUtils.isEmpty(number) || !TextUtils.isDigitsOnly(number)) {
                CToast.show(R.string.join_room_fail);
                return;
            }
            long roomNumber;
            try {
                roomNumber = Long.parseLong(number);
            } catch (NumberFormatException e) {
                CToast.show(R.string.join_room_fail);
                return;
            }
            joinGroup(roomNumber);
        });
        createButton.setOnClickListener(v -> createGroup());
    }

    @Override
    public boolean onBackPressed() {
        if (shadeAction != null) {
            shadeAction.onBack();
        }
        return super.onBackPressed();
    }

    public boolean canRequest() {
        if (!NetUtils.isOpenNetWork(MainApplication.getInstance())) {
            CToast.show(R.string.stander_network_avoid);
            return false;
        }
        return EcManager.getEcGroups().isInitGroup();
    }

    public void joinGroup(long number) {
        if (!canRequest()) {
            return;
        }
        SytarenDialogUtil.show();
        GroupManagerBridge.getInstance().groupJoin(number, "", new ResponseCallback<GroupJoinResponse>() {
            @Override
            public void onResponse(@Nullable GroupJoinResponse response) {
                if (response == null) {
                    SytarenDialogUtil.dismiss();
                    return;
                }
                enterGroup(response.getRoom().getRoomId(), response.getRoom().getName(), response.getWsConnParams());
            }

            @Override
            public void onFailure(@NonNull ErrorResponse errorResponse) {
                SytarenDialogUtil.dismiss();
                CToast.show(R.string.join_room_fail);
            }
        });
    }

    public void createGroup() {
        if (!canRequest()) {
            return;
        }
        SytarenDialogUtil.show();
        GroupManagerBridge.getInstance().groupCreate(new GroupCreateRequest(), new ResponseCallback<GroupCreateResponse>() {
            @Override
            public void onResponse(@Nullable GroupCreateResponse response) {
                if (response == null) {
                    SytarenDialogUtil.dismiss();
                    return;
                }
                enterGroup(response.getRoom().getRoomId(), response.getRoom().getName(), response.getWsConnParams());
            }

            @Override
            public void onFailure(@NonNull ErrorResponse errorResponse) {
                SytarenDialogUtil.dismiss();
                CToast.show(R.string.create_room_fail);
            }
        });
    }

    /**
     * Remembers the group, connects to its socket (unless already connected) and lets the car go
     * on.
     */
    public void enterGroup(long roomId, String roomName, WsConnParams params) {
        GroupInfoController.get().setRoomId(roomId);
        GroupInfoController.get().setRoomName(roomName);
        GroupAppLication.startLoop();
        if (GroupManagerBridge.getInstance().isGroupConnected()) {
            finishWithGroup();
            return;
        }
        GroupManagerBridge.getInstance().groupConnect(roomId, params, new ResponseCallback<GroupConnectResponse>() {
            @Override
            public void onResponse(@Nullable GroupConnectResponse response) {
                finishWithGroup();
            }

            @Override
            public void onFailure(@NonNull ErrorResponse errorResponse) {
                SytarenDialogUtil.dismiss();
                CToast.show(Error.getMessage(MainApplication.getInstance(), errorResponse.getCode()));
            }
        });
    }

    public void finishWithGroup() {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            SytarenDialogUtil.dismiss();
            if (shadeAction != null) {
                shadeAction.onExecute();
            }
            finish();
        });
    }
}
