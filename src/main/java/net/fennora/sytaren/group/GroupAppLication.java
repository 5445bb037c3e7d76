/*
 * Connects the app to a group service, rejoins a saved room, and keeps members, map markers and
 * location reports in step with the group's socket events. init configures the GroupManagerBridge
 * singleton, registers the listen callback, the connect-state callback and a network reconnect
 * listener, then schedules reStoreRoom. reStoreRoom reads the saved room id and the self-exit flag
 * from SpUtil, then joins, and connects only if the socket is not already connected. On success it
 * starts the location loop, may enter the TRTC room, and loads the online members on the main
 * thread. Changes in connection state are forwarded to the car over PXC as a status of 1 or 0, and
 * all state lives in static fields shared by every caller.
 */
package net.fennora.sytaren.group;

import android.app.Application;
import android.location.Location;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mideto.group.GroupOption;
import com.mideto.group.bean.ErrorResponse;
import com.mideto.group.bean.http.GroupJoinResponse;
import com.mideto.group.bean.socket.GroupConnectResponse;
import com.mideto.group.bean.socket.OnlineMembersResponse;
import com.mideto.group.bean.socket.bcst.GroupDestinationChangedBcst;
import com.mideto.group.bean.socket.bcst.GroupNameChangedBcst;
import com.mideto.group.bean.socket.bcst.GroupPasswordChangedBcst;
import com.mideto.group.bean.socket.bcst.MemberReportLocationBcst;
import com.mideto.group.bean.socket.bcst.MemberSettingChangedBcst;
import com.mideto.group.bean.socket.bcst.MemberStatusBcst;
import com.mideto.group.bean.socket.ntf.DisconnectNtf;
import com.mideto.group.callback.ListenCallback;
import com.mideto.group.callback.ResponseCallback;

import net.sytaren.baidumap.SytarenBaiduMapSdk;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.inter.BdLocationCallBack;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.GroupInfoManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.GroupInfoController;
import net.fennora.sytaren.baidumap.StringLogger;
import net.fennora.sytaren.baidumap.layer.GroupMapLayer;
import net.fennora.sytaren.bridge.GroupTalkBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.debug.DebugManager;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ecsdk.NetworkReceiver;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_TALK_TEAM_UP_STATUS;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Every member is static, so the callbacks and listeners registered here are process-wide and
 * shared by all callers.
 */
public class GroupAppLication {
    /**
     * SpUtil key; when true, reStoreRoom rejoins a saved room even when called with deault false,
     * and init keeps the stored mic and room flags instead of resetting them.
     */
    public static final String TRTC_AUTO_ENTER_ROOM = "TRTC_AUTO_ENTER_ROOM";
    /**
     * Set at the end of init and never reset in this class; while false, reStoreRoom's task only
     * logs and does nothing else.
     */
    public static boolean isInit = false;

    /**
     * teamUpProject must be non-null because isEmpty is called on it; an empty value falls back to
     * the default project name, and userId is passed along with the built option.
     */
    public static void init(String teamUpProject, String userId) {
        Application application = MainApplication.getInstance();
        L.init(application);
        L.enableLogcat(true);
        // The flag is read before any defaults are written: in SDK builds with auto-enter off, the
        // mic flag becomes true and the room flag false, so a later restore skips entering the
        // TRTC room.
        boolean isenTerRoom = SpUtil.getBoolean(application.getApplicationContext(), TRTC_AUTO_ENTER_ROOM, false);
        L.d("GroupAppLication", "isenTerRoom:" + !isenTerRoom);
        if (Config.isSdk() && !isenTerRoom) {
            SpUtil.put(application, "TRTC_MIC_STATUS", true);
            SpUtil.put(application, "TRTC_ROOM_STATUS", false);
        }
        // Comparison ignores case and is made on the literal, so a null coord type gives false;
        // the option gets coord type 1 for "bd09ll" and 2 for any other value.
        boolean isbd09ll = "bd09ll".equalsIgnoreCase(SytarenBaiduMapSdk.get().getCoordType());
        L.d("GroupAppLication", "GroupAppLication getCoordType : " + SytarenBaiduMapSdk.get().getCoordType());
        // Bridge log printing follows the debug manager's write-log setting.
        GroupManagerBridge.getInstance().setLogPrint(DebugManager.get().isWriteLog());
        GroupManagerBridge.getInstance()
                .setOption(new GroupOption.Builder(application)
                        .setProject(teamUpProject.isEmpty() ? "examplemap" : teamUpProject)
                        .setBaseUrl(Config.get().isSandbox() ? "https://sandbox-talkie.example" : "https://talkie.example")
                        .setCoordType(isbd09ll ? 1 : 2)
                        .setAesKey("YOUR_AES_KEY")
                        .build(), userId);
        // Both callbacks are registered before the delayed restore is posted, so events from the
        // rejoin reach them.
        GroupManagerBridge.getInstance().setListenCallback(listenCallback);
        GroupManagerBridge.getInstance().setGroupStateCallBack(groupStateCallBack);
        // Runs 300 ms later on the main thread with delay false. Non-SDK builds pass deault true
        // and always rejoin a saved room; SDK builds rejoin only when TRTC_AUTO_ENTER_ROOM is
        // true.
        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                reStoreRoom(!Config.isSdk(), false);
            }
        },300);
        // The listener is created only on the first init; later calls register the same instance
        // again.
        if (connectStateListener == null) {
            connectStateListener = new NetWorkReconnectListener();
        }
        NetworkReceiver.get().registerConnectStateListener(connectStateListener);
        isInit = true;
        // TRTC support is turned on only when the config supports it and hasTrTcPackage returns
        // false.
        GroupInfoManager.get().setSupportTrtc(KeyConfig.sdkConfig().supportTrtc() && !TcTcUtils.getInstance().hasTrTcPackage());
    }

    /**
     * Forwards each connect or disconnect of the group socket to the car as a team-up status;
     * sendTeamUpStatus drops it when the car link is not connecting.
     */
    public final static GroupManagerBridge.GroupStateCallBack groupStateCallBack = new GroupManagerBridge.GroupStateCallBack() {
        @Override
        public void onGroupConnectChanged(boolean isConnected) {
            BooleanLogger.log("onGroupConnectChanged connected = ", isConnected, "GroupAppLication");
            sendTeamUpStatus(isConnected);
        }
    };
    /**
     * Holds the single NetWorkReconnectListener created by init.
     */
    public static NetworkReceiver.OnConnectStateChangedListener connectStateListener;
    /**
     * Location callback currently registered by startLoop; stopLoop removes it but leaves the
     * field set.
     */
    public static BdLocationCallBack bdLocationCallback;

    /**
     * On network reconnect this asks for a rejoin with deault true and a 1 s delay, so a saved
     * room is rejoined whatever TRTC_AUTO_ENTER_ROOM says.
     */
    public static class NetWorkReconnectListener implements NetworkReceiver.OnConnectStateChangedListener {

        @Override
        public boolean onConnect() {//如果是加入过房间还是再进行重连
            L.d("GroupAppLication", "onConnect()");
            reStoreRoom(true, true);
            return false;
        }

    }

    /**
     * Name, password, destination and setting broadcasts and the disconnect notice are only
     * logged. Member join, leave and location broadcasts update GroupInfoController and the map
     * markers.
     */
    public static ListenCallback listenCallback = new ListenCallback() {
        @Override
        public void onGroupNameChangedBcst(@NonNull GroupNameChangedBcst bcst) {
            L.d("GroupAppLication", "onGroupNameChangedBcst:" + bcst);
        }

        @Override
        public void onGroupPasswordChangedBcst(@NonNull GroupPasswordChangedBcst bcst) {
            L.d("GroupAppLication", "onGroupPasswordChangedBcst:" + bcst);
        }

        @Override
        public void onGroupDestinationChangedBcst(@NonNull GroupDestinationChangedBcst bcst) {
            L.d("GroupAppLication", "onGroupDestinationChangedBcst:" + bcst);
        }

        @Override
        public void onMemberJoinedBcst(@NonNull MemberStatusBcst bcst) {
            L.d("GroupAppLication", "onMemberJoinedBcst:" + bcst.getGroupUser().getLocation() + "  userId:" + bcst.getGroupUser().getUserId());
            // The marker is added only when addGroupInfo returns true; this runs on the calling
            // thread, unlike leave and location updates, which post to the main thread.
            if (GroupInfoController.get().addGroupInfo(bcst.getGroupUser())) {
                GroupInfoManager.get().updateGroupMark(bcst.getGroupUser().getLocation(), bcst.getGroupUser().getAvatar(), bcst.getGroupUser().getUserId(), true);
            }
        }

        @Override
        public void onMemberLeftBcst(@NonNull final MemberStatusBcst bcst) {
            L.d("GroupAppLication", "onMemberLeftBcst:" + bcst.getGroupUser().getLocation() + "  userId:" + bcst.getGroupUser().getUserId());
            // The marker is removed on the main thread only when removeGroupInfo returns true;
            // bcst is final so the posted runnable can read it later.
            if (GroupInfoController.get().removeGroupInfo(bcst.getGroupUser())) {
                CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        GroupInfoManager.get().updateGroupMark(bcst.getGroupUser().getLocation(), bcst.getGroupUser().getAvatar(), bcst.getGroupUser().getUserId(), false);
                    }
                });
            }
        }

        @Override
        public void onMemberSettingChangedBcst(@NonNull MemberSettingChangedBcst bcst) {
            L.d("GroupAppLication", "onMemberSettingChangedBcst:" + bcst);
        }

        @Override
        public void onMemberReportLocationBcst(@NonNull final MemberReportLocationBcst bcst) {
            L.d("GroupAppLication", "onMemberReportLocationBcst:" + bcst);
            // A report that fails isCoordinateValid is dropped at once. A valid one updates the
            // stored member location on the main thread, and the marker is redrawn with that
            // user's stored icon only when updateGroupInfo returns true.
            if (isCoordinateValid(bcst.getLocation())) {
                CBThreadPoolExecutor.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (GroupInfoController.get().updateGroupInfo(bcst.getLocation(), bcst.getUserId())) {
                            GroupInfoManager.get().updateGroupMark(bcst.getLocation(), GroupInfoController.get().getUserIcon(bcst.getUserId()), 0, true);
                        }
                    }
                });
            }
        }

        @Override
        public void onGroupDisconnect(@Nullable String reason) {
            StringLogger.log("onGroupDisconnect:", reason, "GroupAppLication");
            // Order on disconnect: tell the car it is offline, stop location reporting, clear the
            // saved group status in prefs and in GroupMapLayer, then decide whether to rejoin.
            sendOfflineStatus();
            stopLoop();
            SpUtil.put(MainApplication.getInstance(), "BD_MAP_GROUP_STATUS1", null);
            GroupMapLayer.BD_MAP_GROUP_STATUS = "";
            // The member list is not cleared here, so a non-empty list from before the drop, plus
            // an open network, triggers a rejoin after 1 s.
            if (NetUtils.isOpenNetWork(MainApplication.getInstance()) && GroupInfoController.get().getmGroupUserInfoList().size() > 0) {
                reStoreRoom(true, true);
            }
        }

        @Override
        public void onDisconnectNtf(@NonNull DisconnectNtf ntf) {
            L.d("GroupAppLication", "onDisconnectNtf:" + ntf);
        }
    };

    /**
     * Waits 1 s on the main thread, then reports the position cached in BdLocationManager; the
     * province string is only the Location provider name. Called when the location status turns
     * true.
     */
    public static void scheduleLocationReport() {
        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                double currentLat = BdLocationManager.get().getLatitude();
                double currentLon = BdLocationManager.get().getLongitude();
                Location location = new Location(BdLocationManager.get().getProvince());
                location.setLatitude(currentLat);
                location.setLongitude(currentLon);
                GroupManagerBridge.getInstance().reportLocation(location);
                L.d("GroupAppLication", "reportLocation currentLat：" + currentLat + " ,currentLon=" + currentLon);
            }
        }, 1000);
    }

    /**
     * Worked cases: lat 0 and lng 116.4 gives false because one part is zero; lat 39.9 and lng 181
     * gives false; lat 39.9 and lng 116.4 gives true. Exactly 90 and 180 pass, since the bounds
     * are strict.
     */
    public static boolean isCoordinateValid(@Nullable Location location) {
        if (location == null) { // 校验为null
            return false;
        }
        double lat = location.getLatitude();
        double lng = location.getLongitude();
        if (lat == 0 || lng == 0) { // 校验为0
            return false;
        }
        if (lng > 180 || lng < -180) { // 校验合理范围
            return false;
        }
        if (lat > 90 || lat < -90) { // 校验合理范围
            return false;
        }
        return true;
    }

    /**
     * synchronized covers only posting the task; the checks and the join run later on the pool
     * thread. deault forces a rejoin regardless of TRTC_AUTO_ENTER_ROOM, and delay adds 1000 ms
     * before the task runs.
     */
    public static synchronized void reStoreRoom(boolean deault, boolean delay) {
        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
            // A stored room id of 0 means no saved room; the task then only logs.
            long roomId = SpUtil.getLong(MainApplication.getInstance(), "GROUP_ROOM_ID", 0);
            boolean isExitBySelf = SpUtil.getBoolean(MainApplication.getInstance(), "IS_EXIT_BY_SHELF_GROUP", false);
            L.e("GroupAppLication", "roomId:" + roomId + "   isExitBySelf:" + isExitBySelf);
            // Outer gate: init has run, the group feature is supported and the network is open;
            // otherwise it logs and stops.
            if (isInit && KeyConfig.sdkConfig().supportGroup() && NetUtils.isOpenNetWork(MainApplication.getInstance())) {
                // Requires a saved room, no exit made by the user, and no live socket; any failed
                // check ends the task silently.
                if (roomId != 0 && !isExitBySelf && !GroupManagerBridge.getInstance().isGroupConnected()) {
                    if (deault || SpUtil.getBoolean(MainApplication.getInstance(), TRTC_AUTO_ENTER_ROOM, false)) {
                        // The self-exit flag is cleared in both the static field and prefs before
                        // joining, so it does not block later restores.
                        GroupInfoManager.isExitBySelf = false;
                        SpUtil.put(MainApplication.getInstance(), "IS_EXIT_BY_SHELF_GROUP", GroupInfoManager.isExitBySelf);
                        // Joins the saved room with an empty password; the callback chain then
                        // fills in the controller's room data.
                        GroupManagerBridge.getInstance().groupJoin(roomId, "", new ResponseCallback<GroupJoinResponse>() {
                            @Override
                            public void onFailure(@NonNull ErrorResponse errorResponse) {
                                L.d("GroupAppLication", "groupJoin onFailure:" + errorResponse);
                                // Any join failure first leaves the TRTC room. Code 1015 while the
                                // group-talk view is on top shows message_device_logout and backs
                                // out; every other failure retries after 15000 ms, plus
                                // reStoreRoom's own 1 s delay, so about 16 s apart.
                                EngineBaiduBridge.getImpl().exitTRTCRoom();
                                if (errorResponse.getCode() == 1015 && GroupTalkBridge.getImpl().topViewIsGroupTalkView()) {
                                    MToast.show(R.string.message_device_logout);
                                    EngineBaiduBridge.getImpl().onBackBtnClick(true);
                                } else {
                                    CBThreadPoolExecutor.runOnMainThread(() -> reStoreRoom(true, true), 15 * 1000);
                                }
                            }

                            @Override
                            public void onResponse(@Nullable GroupJoinResponse groupJoinResponse) {
                                // A null response ends the chain with no retry.
                                if (groupJoinResponse == null) {
                                    L.e("GroupAppLication", "groupJoinResponse null");
                                    return;
                                }
                                // The room id and name come from the response, not from the saved
                                // roomId.
                                GroupInfoController.get().setRoomId(groupJoinResponse.getRoom().getRoomId());
                                GroupInfoController.get().setRoomName(groupJoinResponse.getRoom().getName());
                                // Both branches end with the location loop, optional TRTC entry
                                // and a member load; only this one waits for the socket connect
                                // first.
                                if (!GroupManagerBridge.getInstance().isGroupConnected()) {
                                    GroupManagerBridge.getInstance().groupConnect(groupJoinResponse.getRoom().getRoomId(), groupJoinResponse.getWsConnParams(), new ResponseCallback<GroupConnectResponse>() {
                                        @Override
                                        public void onFailure(@NonNull ErrorResponse response) {
                                            // A connect failure still notifies group talk, but
                                            // starts no loop, loads no members and schedules no
                                            // retry.
                                            GroupTalkBridge.getImpl().onGroupTalkConnect();
                                            L.d("GroupAppLication", "groupConnect onFailure:" + response);
                                        }

                                        @Override
                                        public void onResponse(@Nullable GroupConnectResponse response) {
                                            L.d("GroupAppLication", "groupConnectResponse:" + response);
                                            GroupTalkBridge.getImpl().onGroupTalkConnect();
                                            startLoop();
                                            // Enters the TRTC room only when the stored room flag
                                            // is true; the mic is closed when TRTC_MIC_STATUS is
                                            // false, with a default of true, which leaves it open.
                                            boolean isTrtcRoom = SpUtil.getBoolean(MainApplication.getInstance(), "TRTC_ROOM_STATUS", false);
                                            BooleanLogger.log("isTrtcRoom:", isTrtcRoom, "GroupAppLication");
                                            if (isTrtcRoom) {
                                                EngineBaiduBridge.getImpl().addTRTCRoom(MainApplication.getInstance());
                                                EngineBaiduBridge.getImpl().closeTRTCMac(!SpUtil.getBoolean(MainApplication.getInstance(), "TRTC_MIC_STATUS", true));
                                            }
                                            long romeId = groupJoinResponse.getRoom().getRoomId();
                                            GroupManagerBridge.getInstance().getOnlineMembers(romeId, new ResponseCallback<OnlineMembersResponse>() {
                                                @Override
                                                public void onFailure(@NonNull ErrorResponse errorResponse) {
                                                    L.d("GroupAppLication", "getOnlineMembers onFailure:" + errorResponse);
                                                }

                                                @Override
                                                public void onResponse(@Nullable OnlineMembersResponse onlineMembersResponse) {
                                                    // Applied on the main thread in this order: replace
                                                    // the list, mark self, refresh markers, then signal
                                                    // the load. A null response or list is only logged
                                                    // and the old list stays.
                                                    if (onlineMembersResponse != null && onlineMembersResponse.getOnlineList() != null) {
                                                        CBThreadPoolExecutor.runOnMainThread(() -> {
                                                            GroupInfoController.get().setGroupInfoList(onlineMembersResponse.getOnlineList());
                                                            GroupInfoController.get().setGroupSelf();
                                                            GroupInfoManager.get().onGroupInfoChanged();
                                                            GroupInfoController.get().onGroupListLoaded();
                                                        });
                                                    } else {
                                                        L.e("GroupAppLication", "OnlineMembersResponse is NULL or getOnlineList is NULL");
                                                    }

                                                }
                                            });
                                        }

                                    });
                                } else {
                                    // Already connected: members are requested first, while the
                                    // loop and the TRTC entry run at once without waiting for
                                    // them.
                                    long romeId = groupJoinResponse.getRoom().getRoomId();
                                    GroupManagerBridge.getInstance().getOnlineMembers(romeId, new ResponseCallback<OnlineMembersResponse>() {
                                        @Override
                                        public void onFailure(@NonNull ErrorResponse errorResponse) {
                                            L.d("GroupAppLication", "getOnlineMembers onFailure:" + errorResponse);
                                        }

                                        @Override
                                        public void onResponse(@Nullable OnlineMembersResponse onlineMembersResponse) {
                                            if (onlineMembersResponse != null && onlineMembersResponse.getOnlineList() != null) {
                                                CBThreadPoolExecutor.runOnMainThread(() -> {
                                                    GroupInfoController.get().setGroupInfoList(onlineMembersResponse.getOnlineList());
                                                    GroupInfoController.get().setGroupSelf();
                                                    GroupInfoManager.get().onGroupInfoChanged();
                                                    GroupInfoController.get().onGroupListLoaded();
                                                });
                                            } else {
                                                L.e("GroupAppLication", "OnlineMembersResponse is NULL or getOnlineList is NULL");
                                            }

                                        }
                                    });
                                    startLoop();
                                    if (SpUtil.getBoolean(MainApplication.getInstance(), "TRTC_ROOM_STATUS", false)) {
                                        EngineBaiduBridge.getImpl().addTRTCRoom(MainApplication.getInstance());
                                        EngineBaiduBridge.getImpl().closeTRTCMac(!SpUtil.getBoolean(MainApplication.getInstance(), "TRTC_MIC_STATUS", true));
                                    }
                                }
                            }
                        });
                    }
                }
            } else {
                L.e("GroupAppLication", "GROUP is not init  or not supportGroup");
            }
        }, delay ? 1000 : 0);
    }

    public static void startLoop() {
        // Each call removes the previous callback before overwriting bdLocationCallback, so
        // stopLoop, which removes the one held in that field, leaves none registered.
        if (bdLocationCallback != null) {
            stopLoop();
        }
        bdLocationCallback = new BdLocationCallBack() {

            // Reports every position change to the group without checking it; the province string
            // is used as the Location provider and only latitude and longitude are set.
            @Override
            public void onLocationChange(double currentLat, double currentLon, String countryName) {
                L.d("GroupAppLication", "onLocationChange currentLat：" + currentLat + " ,currentLon=" + currentLon);
                Location location = new Location(BdLocationManager.get().getProvince());
                location.setLatitude(currentLat);
                location.setLongitude(currentLon);
                GroupManagerBridge.getInstance().reportLocation(location);
                L.d("GroupAppLication", "reportLocation currentLat：" + currentLat + " ,currentLon=" + currentLon);
            }

            @Override
            public void onLocationStatus(boolean status) {
                // A true status schedules one delayed report of the cached position; false is
                // ignored.
                if (status) {
                    scheduleLocationReport();
                }
            }
        };
        BdLocationManager.get().addCallbackListener(bdLocationCallback);
        // One report of the cached position after 1 s, so the group gets a location before the
        // first change event.
        CBThreadPoolExecutor.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                double currentLat = BdLocationManager.get().getLatitude();
                double currentLon = BdLocationManager.get().getLongitude();
                Location location = new Location(BdLocationManager.get().getProvince());
                location.setLatitude(currentLat);
                location.setLongitude(currentLon);
                GroupManagerBridge.getInstance().reportLocation(location);
                L.d("GroupAppLication", "reportLocation currentLat：" + currentLat + " ,currentLon=" + currentLon);
            }
        }, 1000);
        L.d("GroupAppLication", "onLocationChange currentLat：" + BdLocationManager.get().getLatitude() + " ,currentLon=" + BdLocationManager.get().getLongitude());
    }

    /**
     * Removes whatever callback the field holds; since the field is kept, a later startLoop
     * removes the same object again before replacing it.
     */
    public static void stopLoop() {
        BdLocationManager.get().removeCallbackListener(bdLocationCallback);
    }

    public static void syncGroupStatus() {
        GroupManagerBridge.getInstance().isGroupConnected();
    }

    /**
     * Same as sendTeamUpStatus(false); called when the group disconnects.
     */
    public static void sendOfflineStatus() {
        sendTeamUpStatus(false);
    }

    /**
     * Sends 1 for true and 0 for false. It returns early, with a log, when the car link is not
     * connecting. It also returns early, without a log, when groups are unsupported, the talkie
     * project is null or empty, or navigation reports no Baidu support.
     */
    public static void sendTeamUpStatus(boolean status) {
        L.d("GroupAppLication", "syncGroupStatus online=" + status);
        Application context = MainApplication.getInstance();
        PXCBasePair instance = PXCService.getInstance(context).getPXCForCar();
        if (!instance.isConnecting()) {
            L.d("GroupAppLication", "syncGroupStatus isPXCForCarConnected is FALSE");
            return;
        }
        String teamUpProject = KeyConfig.sdkConfig().getTalkieProject();
        if (!KeyConfig.sdkConfig().supportGroup() || TextUtils.isEmpty(teamUpProject) || !NaviBridge.getImpl().isSupportBaidu()) {
            return;
        }
        ECP_P2C_TALK_TEAM_UP_STATUS status2 = new ECP_P2C_TALK_TEAM_UP_STATUS(context);
        status2.setStatus(status ? 1 : 0);
        // Queued on the same car pair whose connection was checked above.
        instance.addSendCmdIfConnected(status2);
    }
}
