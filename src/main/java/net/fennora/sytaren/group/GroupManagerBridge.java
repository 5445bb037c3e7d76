/*
 * Thin facade over the group SDK singleton GroupManager.INSTANCE. Most methods forward their
 * arguments and ResponseCallback unchanged, so results arrive asynchronously through the caller's
 * own callback. The bridge adds one piece of state, an optional GroupStateCallBack, which it tells
 * the websocket connection state from three places: the wrapped groupConnect callback,
 * groupDisconnect, and every isGroupConnected query. groupDisconnect also resets the app-side
 * group state held by GroupInfoController and GroupInfoManager, so teardown goes through this
 * class rather than the SDK directly.
 */
package net.fennora.sytaren.group;

import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mideto.group.GroupManager;
import com.mideto.group.GroupOption;
import com.mideto.group.bean.ErrorResponse;
import com.mideto.group.bean.GroupDestination;
import com.mideto.group.bean.GroupUser;
import com.mideto.group.bean.WsConnParams;
import com.mideto.group.bean.http.GroupCreateRequest;
import com.mideto.group.bean.http.GroupCreateResponse;
import com.mideto.group.bean.http.GroupInfoResponse;
import com.mideto.group.bean.http.GroupJoinResponse;
import com.mideto.group.bean.http.GroupSetDestinationResponse;
import com.mideto.group.bean.http.GroupSetNameResponse;
import com.mideto.group.bean.http.GroupSetPasswordRequest;
import com.mideto.group.bean.http.GroupSetPasswordResponse;
import com.mideto.group.bean.http.LoginRequest;
import com.mideto.group.bean.http.LoginResponse;
import com.mideto.group.bean.http.LogoutResponse;
import com.mideto.group.bean.http.SetUserSettingRequest;
import com.mideto.group.bean.http.UserSettingResponse;
import com.mideto.group.bean.socket.GroupConnectResponse;
import com.mideto.group.bean.socket.OnlineMembersResponse;
import com.mideto.group.bean.socket.ReportLocationResponse;
import com.mideto.group.callback.GlobalErrorCallback;
import com.mideto.group.callback.ListenCallback;
import com.mideto.group.callback.LogCallback;
import com.mideto.group.callback.ResponseCallback;

import net.sytaren.baidumap.utils.GroupInfoManager;
import net.fennora.sytaren.baidumap.GroupInfoController;
import net.fennora.sytaren.utils.L;

public class GroupManagerBridge {
    /**
     * Process-wide bridge, created on the first getInstance call and dropped by release.
     */
    private static GroupManagerBridge instance;
    /**
     * Only one listener is kept; a later setGroupStateCallBack replaces the earlier one, and while
     * it is null no state is reported.
     */
    private GroupStateCallBack groupStateCallBack = null;

    /**
     * Synchronized so two threads calling at once cannot each create a bridge and end up with
     * different listeners.
     */
    public static synchronized GroupManagerBridge getInstance() {
        if (instance == null) {
            instance = new GroupManagerBridge();
        }
        return instance;
    }

    /**
     * Only the static reference is cleared; the SDK singleton is untouched and callers still
     * holding the old bridge keep its listener. The next getInstance builds a new bridge with no
     * GroupStateCallBack.
     */
    public void release() {
        if (instance != null) {
            instance = null;
        }
    }

    /**
     * 设置全局异常回调 统一处理错误码
     *
     * @param globalErrorCallback 全局异常回调
     */
    public void setGlobalErrorCallback(GlobalErrorCallback globalErrorCallback) {
        GroupManager.INSTANCE.setGlobalErrorCallback(globalErrorCallback);
    }

    /**
     * 设置配置项，value 未使用
     */
    public void setOption(GroupOption key, String value) {
        GroupManager.INSTANCE.setOption(key);
    }

    /**
     * 设置日志打印
     *
     * @param isEnable true：打印日志；false：不打印
     */
    public void setLogPrint(boolean isEnable) {
        GroupManager.INSTANCE.setLogPrint(isEnable);
    }

    /**
     * 设置日志回调
     *
     * @param logCallback 日志回调
     */
    public void setLogCallback(LogCallback logCallback) {
        GroupManager.INSTANCE.setLogCallback(logCallback);
    }

    /**
     * 通道实例监听
     */
    public void setListenCallback(ListenCallback listenCallback) {
        GroupManager.INSTANCE.setListenCallback(listenCallback);
    }

    public void login(LoginRequest loginRequest, ResponseCallback<LoginResponse> responseCallback) {
        GroupManager.INSTANCE.login(loginRequest, responseCallback);
    }

    public void setLoginResponse(LoginResponse loginResponse) {
        // Stores the response inside the SDK; getLoginResponse reads it back from the same SDK
        // singleton, not from this bridge.
        GroupManager.INSTANCE.setLoginResponse(loginResponse);
    }

    public LoginResponse getLoginResponse() {
        return GroupManager.INSTANCE.getLoginResponse();
    }

    /**
     * 获取用户个人设置
     */
    public void getUserSetting(ResponseCallback<GroupUser> responseCallback) {
        GroupManager.INSTANCE.getUserSetting(responseCallback);
    }

    /**
     * 设置用户个人设置
     */
    public void setUserSetting(SetUserSettingRequest userSettingRequest, ResponseCallback<UserSettingResponse> responseCallback) {
        GroupManager.INSTANCE.setUserSetting(userSettingRequest, responseCallback);
    }

    /**
     * 用户退出登录
     */
    public void logout(ResponseCallback<LogoutResponse> responseCallback) {
        GroupManager.INSTANCE.logout(responseCallback);
    }

    /**
     * 查询group info
     */
    public void groupInfo(long groupId, ResponseCallback<GroupInfoResponse> responseCallback) {
        GroupManager.INSTANCE.groupInfo(groupId, responseCallback);
    }

    /**
     * 创建组队
     */
    public void groupCreate(GroupCreateRequest groupCreateRequest, ResponseCallback<GroupCreateResponse> responseCallback) {
        GroupManager.INSTANCE.groupCreate(groupCreateRequest, responseCallback);
    }

    /**
     * @param groupId          组队id
     * @param password         密码
     * @param responseCallback 回调
     */
    public void groupJoin(long groupId, String password, ResponseCallback<GroupJoinResponse> responseCallback) {
        GroupManager.INSTANCE.groupJoin(groupId, password, responseCallback);
    }

    /**
     * 连接websocket
     *
     * @param groupId        组队id
     * @param wsConnParams   websocket连接参数
     * @param responseCallback 回调
     */
    public void groupConnect(long groupId, WsConnParams wsConnParams, ResponseCallback<GroupConnectResponse> responseCallback) {
        // The caller's callback is wrapped so the state listener hears the outcome first: a
        // failure reports false and any response, even a null one, reports true; then the caller's
        // callback runs if it is not null.
        GroupManager.INSTANCE.groupConnect(groupId, wsConnParams, new ResponseCallback<GroupConnectResponse>() {
            @Override
            public void onFailure(@NonNull ErrorResponse error) {
                if (groupStateCallBack != null) {
                    groupStateCallBack.onGroupConnectChanged(false);
                }
                if (responseCallback != null) {
                    responseCallback.onFailure(error);
                }
            }

            @Override
            public void onResponse(@Nullable GroupConnectResponse response) {
                if (groupStateCallBack != null) {
                    groupStateCallBack.onGroupConnectChanged(true);
                }
                if (responseCallback != null) {
                    responseCallback.onResponse(response);
                }
            }
        });
    }

    /**
     * 断开websocket并清除组队信息
     */
    public void groupDisconnect() {
        L.d("GroupManagerBridge","groupDisconnect()");
        // The socket is closed before any local state is touched, so the SDK stops delivering
        // group data before the caches below are emptied.
        GroupManager.INSTANCE.groupDisconnect();
        GroupInfoController.get().clearGroupInfoList();
        // Fired after the list is cleared so listeners see the empty group, and before the loopers
        // stop.
        GroupInfoManager.get().onGroupInfoChanged();
        GroupInfoManager.get().stopOnPhoneLooper();
        GroupInfoManager.get().stopOnMirrorLooper();
        GroupInfoManager.get().setSeeAllOnPhone(false);
        // The listener is told false on every call, even when no connection was open.
        if (groupStateCallBack != null) {
            groupStateCallBack.onGroupConnectChanged(false);
        }
    }

    /**
     * 查看当前websocket是否连接
     */
    public boolean isGroupConnected() {
        // Each query also pushes the result to the listener, so the listener can fire repeatedly
        // with the same value; calling this from inside onGroupConnectChanged would start another
        // round.
        boolean isGroupConnect = GroupManager.INSTANCE.isGroupConnected();
        if (groupStateCallBack != null) {
            groupStateCallBack.onGroupConnectChanged(isGroupConnect);
        }
        return isGroupConnect;
    }

    public void setGroupStateCallBack(@NonNull GroupStateCallBack groupStateCallBack) {
        // The parameter is marked non-null, but nothing here checks it.
        this.groupStateCallBack = groupStateCallBack;
    }

    /**
     * Receives true after a successful connect, false after a failed connect or a disconnect, and
     * the current value on every isGroupConnected call.
     */
    public interface GroupStateCallBack {
        void onGroupConnectChanged(boolean isGroupConnect);
    }

    /**
     * 设置组队密码
     *
     * @param groupId 组队id
     * @param groupJoinRequest 请求参数
     * @param responseCallback 回调
     */
    public void groupSetPassword(long groupId, GroupSetPasswordRequest groupJoinRequest, ResponseCallback<GroupSetPasswordResponse> responseCallback) {
        GroupManager.INSTANCE.groupSetPassword(groupId, groupJoinRequest, responseCallback);
    }

    /**
     * 编辑组队名称
     *
     * @param groupId             小队id
     * @param groupSetNameRequest 设置的名称
     * @param responseCallback    回调
     */
    public void groupSetName(long groupId, String groupSetNameRequest, ResponseCallback<GroupSetNameResponse> responseCallback) {
        // groupSetNameRequest is the new name string itself, passed through as is.
        GroupManager.INSTANCE.groupSetName(groupId, groupSetNameRequest, responseCallback);
    }

    /**
     * 编辑组队目的地
     *
     * @param groupId          小队id
     * @param groupDestination 目的地
     * @param responseCallback 回调
     */
    public void groupEditDestination(long groupId, GroupDestination groupDestination, ResponseCallback<GroupSetDestinationResponse> responseCallback) {
        GroupManager.INSTANCE.groupEditDestination(groupId, groupDestination, responseCallback);
    }

    /**
     * 删除组队目的地
     *
     * @param groupId          小队id
     * @param responseCallback 回调
     */
    public void groupDeleteDestination(long groupId, ResponseCallback<GroupSetDestinationResponse> responseCallback) {
        // Shares its response type with groupEditDestination.
        GroupManager.INSTANCE.groupDeleteDestination(groupId, responseCallback);
    }

    /**
     * 获取在线用户信息
     *
     * @param groupId          小队id
     * @param responseCallback 回调
     */
    public void getOnlineMembers(long groupId, ResponseCallback<OnlineMembersResponse> responseCallback) {
        GroupManager.INSTANCE.getOnlineMembers(groupId, responseCallback);
    }

    /**
     * 上报Location
     */
    public void reportLocation(Location location) {
        L.d("GroupManagerBridge","reportLocation:" + location);
        // A null callback is passed, so the result of this report is not returned to the caller;
        // use the two-argument overload to receive it.
        GroupManager.INSTANCE.reportLocation(location, null);

    }

    public void reportLocation(Location location, ResponseCallback<ReportLocationResponse> responseCallback) {
        GroupManager.INSTANCE.reportLocation(location, responseCallback);
    }
}
