package com.mideto.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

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

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.crypto.Cipher;

import net.fennora.sytaren.http.EcHttpSDK;
import net.fennora.sytaren.utils.MidetoSignature;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Group riding through the SDK's group client: log in, join a room by its number, connect to the room's socket and
 * list its online members, against a local group server.
 */
@RunWith(RobolectricTestRunner.class)
public class GroupManagerTest {
    /** The key the program's group option encrypts request bodies with (GroupAppLication.init). */
    private static final String AES_KEY = "YOUR_AES_KEY";

    /**
     * The group server, here only: its HTTP API (login, join a room; AES bodies as GroupInterceptor sends them)
     * and its socket.io endpoint over Engine.IO 4 long-polling (join, online members).
     */
    static class GroupServer extends Dispatcher {
        final MockWebServer web = new MockWebServer();
        final Map<String, String> passwords = new ConcurrentHashMap<>();
        final Map<Long, String> rooms = new ConcurrentHashMap<>();
        final Map<String, Long> userIds = new ConcurrentHashMap<>();
        final Map<String, String> httpTokens = new ConcurrentHashMap<>(); // token -> user
        final Map<String, Long> wsTokens = new ConcurrentHashMap<>(); // room token -> room
        final List<String> online = new ArrayList<>();
        final BlockingQueue<String> toClient = new LinkedBlockingQueue<>();

        String start() throws Exception {
            web.setDispatcher(this);
            web.start();
            return web.url("/").toString();
        }

        @NonNull
        @Override
        public MockResponse dispatch(@NonNull RecordedRequest request) {
            try {
                String path = request.getPath();
                if (path.startsWith("/socket.io/")) {
                    return engineIo(request);
                }
                JSONObject body = new JSONObject(decrypt(request.getBody().readUtf8())).getJSONObject("context");
                if (path.equals("/v1.0/user/login.json")) {
                    JSONObject user = body.getJSONObject("user");
                    String name = user.getString("username");
                    if (!user.getString("password").equals(passwords.get(name))) {
                        return reply(1001, null);
                    }
                    String token = "t" + System.nanoTime();
                    httpTokens.put(token, name);
                    return reply(0, new JSONObject().put("token", token)
                            .put("user", new JSONObject().put("userId", userIds.get(name)).put("nickName", name)));
                }
                String user = httpTokens.get(String.valueOf(request.getHeader("X-TOKEN")));
                if (user == null) {
                    return reply(1015, null);
                }
                if (path.startsWith("/v1.0/room/join/")) {
                    long roomId = Long.parseLong(path.substring(path.lastIndexOf('/') + 1, path.length() - ".json".length()));
                    if (!rooms.containsKey(roomId)) {
                        return reply(1102, null);
                    }
                    String wsToken = "w" + System.nanoTime();
                    wsTokens.put(wsToken, roomId);
                    online.add(user);
                    return reply(0, new JSONObject()
                            .put("room", new JSONObject().put("roomId", roomId).put("name", rooms.get(roomId)))
                            .put("wsConnParams", new JSONObject().put("token", wsToken)
                                    .put("wsServers", new JSONArray().put(web.getHostName() + ":" + web.getPort()))));
                }
                return new MockResponse().setResponseCode(404);
            } catch (Exception e) {
                return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
            }
        }

        static String decrypt(String body) throws Exception {
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, MidetoSignature.getKey(AES_KEY), MidetoSignature.getIv(AES_KEY));
            return new String(cipher.doFinal(Base64.decode(body, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        }

        static MockResponse reply(int code, @Nullable JSONObject context) throws Exception {
            JSONObject json = new JSONObject().put("code", code).put("message", code == 0 ? "ok" : "refused");
            if (context != null) {
                json.put("context", context);
            }
            return new MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString());
        }

        /** Engine.IO 4 polling: a GET waits for packets to the client, a POST carries packets from it. */
        MockResponse engineIo(RecordedRequest request) throws Exception {
            String sid = request.getRequestUrl().queryParameter("sid");
            if (sid == null) {
                return text("0{\"sid\":\"s1\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":20000,\"maxPayload\":1000000}");
            }
            if ("GET".equals(request.getMethod())) {
                String packet = toClient.poll(1, TimeUnit.SECONDS);
                if (packet == null) {
                    return text("6");
                }
                StringBuilder payload = new StringBuilder(packet);
                for (String more; (more = toClient.poll()) != null; ) {
                    payload.append('\u001e').append(more);
                }
                return text(payload.toString());
            }
            for (String packet : request.getBody().readUtf8().split("\u001e")) {
                if (packet.equals("40")) {
                    toClient.add("40{\"sid\":\"n1\"}");
                } else if (packet.startsWith("42")) {
                    JSONArray event = new JSONArray(packet.substring(2));
                    JSONObject data = event.getJSONObject(1);
                    if (event.getString(0).equals("join")) {
                        boolean known = wsTokens.containsKey(data.getString("token"));
                        toClient.add("42" + new JSONArray().put("joinResp").put(new JSONObject().put("code", known ? 0 : 1015)));
                    } else if (event.getString(0).equals("getOnlineMembers")) {
                        JSONArray list = new JSONArray();
                        for (String name : online) {
                            list.put(new JSONObject().put("userId", userIds.get(name)).put("nickName", name));
                        }
                        toClient.add("42" + new JSONArray().put("getOnlineMembersResp")
                                .put(new JSONObject().put("code", 0).put("onlineList", list)));
                    }
                }
            }
            return text("ok");
        }

        static MockResponse text(String body) {
            return new MockResponse().setHeader("Content-Type", "text/plain; charset=UTF-8").setBody(body);
        }
    }

    private final GroupServer server = new GroupServer();

    @Before
    public void setUp() throws Exception {
        System.setProperty("server.url", server.start());
        server.passwords.put("rider", "secret");
        server.userIds.put("rider", 7L);
        server.userIds.put("lead", 8L);
        server.online.add("lead");
        server.rooms.put(123456L, "Sunday ride");
        EcHttpSDK.INSTANCE.setGroupInterceptor(null); // an earlier test's group interceptor
        // the option GroupAppLication.init gives the group client
        GroupManager.INSTANCE.setOption(new GroupOption.Builder(RuntimeEnvironment.getApplication())
                .setProject("examplemap").setBaseUrl("https://talkie.example").setCoordType(2).setAesKey(AES_KEY).build());
        GroupManager.INSTANCE.setLoginResponse(null);
    }

    @After
    public void tearDown() throws Exception {
        GroupManager.INSTANCE.groupDisconnect();
        System.clearProperty("server.url");
        server.web.shutdown();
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
