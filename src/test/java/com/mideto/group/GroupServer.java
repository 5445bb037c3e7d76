package com.mideto.group;

import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import net.fennora.sytaren.utils.MidetoSignature;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * For tests only: the group (team ride) server, which is outside the program. Its HTTP API (login, join a room; AES
 * bodies as GroupInterceptor sends them) and its socket.io endpoint over Engine.IO 4 long-polling (join, online
 * members), answering from its own store: registered riders, rooms, the tokens it issued, who is online.
 */
public class GroupServer extends Dispatcher {
    /** The key the program's group option encrypts request bodies with (GroupAppLication.init). */
    public static final String AES_KEY = "YOUR_AES_KEY";

    public final MockWebServer web = new MockWebServer();
    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    public final Map<Long, String> rooms = new ConcurrentHashMap<>();
    public final Map<String, Long> userIds = new ConcurrentHashMap<>();
    final Map<String, String> httpTokens = new ConcurrentHashMap<>(); // token -> user
    final Map<String, Long> wsTokens = new ConcurrentHashMap<>(); // room token -> room
    public final List<String> online = new ArrayList<>();
    final BlockingQueue<String> toClient = new LinkedBlockingQueue<>();

    public String start() throws Exception {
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
