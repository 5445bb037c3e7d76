package com.mideto.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mideto.group.bean.ErrorResponse;
import com.mideto.group.bean.GroupUser;
import com.mideto.group.bean.http.GroupJoinResponse;
import com.mideto.group.bean.http.LoginRequest;
import com.mideto.group.bean.http.LoginResponse;
import com.mideto.group.bean.http.LoginUser;
import com.mideto.group.bean.socket.GroupConnectResponse;
import com.mideto.group.bean.socket.OnlineMembersResponse;
import com.mideto.group.bean.WsConnParams;
import com.mideto.group.callback.ResponseCallback;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import net.fennora.sytaren.http.EcHttpSDK;

import localserver.GroupServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Group riding through the SDK's group client: log in, join a room by its number, connect to the room's socket and
 * list its online members, against the group server stand-in (stubs/localserver/GroupServer), which the group client reaches
 * through the server.url setting.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {
    private final GroupServer server = new GroupServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        server.passwords.put("rider", "secret");
        server.userIds.put("rider", 7L);
        server.userIds.put("lead", 8L);
        server.online.add("lead");
        server.rooms.put(123456L, "Sunday ride");
        EcHttpSDK.INSTANCE.setGroupInterceptor(null); // an earlier test's group interceptor
        // the option GroupAppLication.init gives the group client
        GroupManager.INSTANCE.setOption(new GroupOption.Builder(RuntimeEnvironment.getApplication())
                .setProject("examplemap").setBaseUrl("https://talkie.example").setCoordType(2).setAesKey(GroupServer.AES_KEY).build());
        GroupManager.INSTANCE.setLoginResponse(null);
    }

    @After
    public void tearDown() throws Exception {
        GroupManager.INSTANCE.groupDisconnect();
        server.stop();
    }

    /** Runs one request of the group client and returns its response, or its ErrorResponse. */
    private static <T> Object await(Class<T> type, Consumer<ResponseCallback<T>> request) throws InterruptedException {
        AtomicReference<Object> result = new AtomicReference<>();
        request.accept(new ResponseCallback<T>() {
            @Override
            public void onResponse(@Nullable T response) {
                result.set(response);
            }

            @Override
            public void onFailure(@NonNull ErrorResponse error) {
                result.set(error);
            }
        });
        for (int i = 0; i < 100 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        return result.get();
    }

    private static LoginRequest rider(String password) {
        return new LoginRequest(new LoginUser("rider", password, "android"), "");
    }

    @Test
    public void loginJoinAndConnectListTheRoomsOnlineMembers() throws Exception {
        LoginResponse login = (LoginResponse) await(LoginResponse.class, cb -> GroupManager.INSTANCE.login(rider("secret"), cb));
        GroupManager.INSTANCE.setLoginResponse(login);
        assertEquals(7L, login.user.getUserId());

        GroupJoinResponse join = (GroupJoinResponse) await(GroupJoinResponse.class, cb -> GroupManager.INSTANCE.groupJoin(123456L, "", cb));
        assertEquals("Sunday ride", join.getRoom().getName());
        Object connected = await(GroupConnectResponse.class, cb -> GroupManager.INSTANCE.groupConnect(join.getRoom().getRoomId(), join.getWsConnParams(), cb));
        assertTrue(String.valueOf(connected), connected instanceof GroupConnectResponse);
        assertTrue(GroupManager.INSTANCE.isGroupConnected());

        OnlineMembersResponse members = (OnlineMembersResponse) await(OnlineMembersResponse.class, cb -> GroupManager.INSTANCE.getOnlineMembers(123456L, cb));
        List<String> names = new ArrayList<>();
        for (GroupUser user : members.getOnlineList()) {
            names.add(user.getNickName());
        }
        assertEquals(List.of("lead", "rider"), names);
    }

    @Test
    public void refusedLoginUnknownRoomAndUnknownSocketToken() throws Exception {
        assertEquals(1001, ((ErrorResponse) await(LoginResponse.class, cb -> GroupManager.INSTANCE.login(rider("wrong"), cb))).getCode());
        // not logged in: the server refuses with 1015
        assertEquals(1015, ((ErrorResponse) await(GroupJoinResponse.class, cb -> GroupManager.INSTANCE.groupJoin(123456L, "", cb))).getCode());

        GroupManager.INSTANCE.setLoginResponse((LoginResponse) await(LoginResponse.class, cb -> GroupManager.INSTANCE.login(rider("secret"), cb)));
        assertEquals(1102, ((ErrorResponse) await(GroupJoinResponse.class, cb -> GroupManager.INSTANCE.groupJoin(999L, "", cb))).getCode());

        GroupJoinResponse join = (GroupJoinResponse) await(GroupJoinResponse.class, cb -> GroupManager.INSTANCE.groupJoin(123456L, "", cb));
        WsConnParams forged = new WsConnParams(join.getWsConnParams().getWsServers(), "forged");
        assertTrue(await(GroupConnectResponse.class, cb -> GroupManager.INSTANCE.groupConnect(123456L, forged, cb)) instanceof ErrorResponse);
        assertFalse(GroupManager.INSTANCE.isGroupConnected());
    }
}
