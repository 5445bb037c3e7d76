/*
 * Stand-in for the group (team ride) server that the SDK's group client (com.mideto.group) talks to, which can't be
 * had here: a local HTTP server (the JDK's com.sun.net.httpserver) answering from its own store (registered riders,
 * rooms, the tokens it issued, who is online). Its HTTP API: login and joining a room by its number, with the request
 * bodies AES-encoded as GroupInterceptor sends them (the key of the group option GroupAppLication.init gives); the
 * room's socket.io endpoint over Engine.IO 4 long-polling: join (joinResp) and getOnlineMembers (getOnlineMembersResp).
 * start() points the program at it through the system property "server.url", as LocalServer does; stop() gives the
 * property back the value it had before.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import net.fennora.sytaren.utils.MidetoSignature;

import org.json.JSONArray;
import org.json.JSONObject;

public final class GroupServer implements HttpHandler {
    /** The key the program's group option encrypts request bodies with (GroupAppLication.init). */
    public static final String AES_KEY = "YOUR_AES_KEY";

    public final Map<String, String> passwords = new ConcurrentHashMap<>();
    public final Map<Long, String> rooms = new ConcurrentHashMap<>();
    public final Map<String, Long> userIds = new ConcurrentHashMap<>();
    /** The login tokens issued: token -> rider. */
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    /** Who is in a room. */
    public final List<String> online = new CopyOnWriteArrayList<>();
    /** The paths of its API (login, rooms, the socket.io endpoint) it was asked, in order; the program's other requests
     *  that reach server.url meanwhile are not its. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final Map<String, Long> wsTokens = new ConcurrentHashMap<>(); // room token -> room
    private final Map<String, BlockingQueue<String>> toClients = new ConcurrentHashMap<>(); // Engine.IO sid -> packets
    private HttpServer server;
    private ExecutorService executor;
    /** The base URL the program had before this server took it (LocalServer's, or none). */
    private String previousUrl;

    /** Starts on a free local port and points the program's base URL at it. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        executor = Executors.newCachedThreadPool(); // a socket's poll waits while its packets are posted
        server.setExecutor(executor);
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        previousUrl = System.setProperty(LocalServer.URL_PROPERTY, url);
        return url;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        if (previousUrl == null) System.clearProperty(LocalServer.URL_PROPERTY);
        else System.setProperty(LocalServer.URL_PROPERTY, previousUrl);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/v1.0/") || path.startsWith("/socket.io/")) requests.add(path);
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        int status = 200;
        String type = "application/json";
        String out;
        try {
            if (path.startsWith("/socket.io/")) {
                type = "text/plain; charset=UTF-8";
                out = engineIo(exchange.getRequestMethod(), exchange.getRequestURI().getQuery(), body);
            } else {
                out = api(path, exchange.getRequestHeaders().getFirst("X-TOKEN"), body);
                if (out == null) status = 404;
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e);
        }
        if (out == null) {
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
            return;
        }
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private String api(String path, String token, String body) throws Exception {
        if (!path.startsWith("/v1.0/")) return null;
        JSONObject context = new JSONObject(decrypt(body)).getJSONObject("context");
        if (path.equals("/v1.0/user/login.json")) {
            JSONObject user = context.getJSONObject("user");
            String name = user.getString("username");
            if (!user.getString("password").equals(passwords.get(name))) {
                return reply(1001, null);
            }
            String issued = "t" + System.nanoTime();
            tokens.put(issued, name);
            return reply(0, new JSONObject().put("token", issued)
                    .put("user", new JSONObject().put("userId", userIds.get(name)).put("nickName", name)));
        }
        String user = token == null ? null : tokens.get(token);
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
            if (!online.contains(user)) online.add(user);
            return reply(0, new JSONObject()
                    .put("room", new JSONObject().put("roomId", roomId).put("name", rooms.get(roomId)))
                    .put("wsConnParams", new JSONObject().put("token", wsToken)
                            .put("wsServers", new JSONArray().put("127.0.0.1:" + server.getAddress().getPort()))));
        }
        return null;
    }

    private static String decrypt(String body) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, MidetoSignature.getKey(AES_KEY), MidetoSignature.getIv(AES_KEY));
        return new String(cipher.doFinal(Base64.getDecoder().decode(body.trim())), StandardCharsets.UTF_8);
    }

    private static String reply(int code, JSONObject context) throws Exception {
        JSONObject json = new JSONObject().put("code", code).put("message", code == 0 ? "ok" : "refused");
        if (context != null) {
            json.put("context", context);
        }
        return json.toString();
    }

    /** Engine.IO 4 polling: a GET waits for packets to the client, a POST carries packets from it. */
    private String engineIo(String method, String query, String body) throws Exception {
        String sid = null;
        for (String pair : String.valueOf(query).split("&")) {
            if (pair.startsWith("sid=")) sid = pair.substring(4);
        }
        if (sid == null) {
            sid = "s" + System.nanoTime();
            toClients.put(sid, new LinkedBlockingQueue<>());
            return "0{\"sid\":\"" + sid + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":20000,\"maxPayload\":1000000}";
        }
        BlockingQueue<String> toClient = toClients.get(sid);
        if (toClient == null) {
            throw new IllegalArgumentException("unknown sid " + sid);
        }
        if ("GET".equals(method)) {
            String packet = toClient.poll(1, TimeUnit.SECONDS);
            if (packet == null) {
                return "6";
            }
            StringBuilder payload = new StringBuilder(packet);
            for (String more; (more = toClient.poll()) != null; ) {
                payload.append('\u001e').append(more);
            }
            return payload.toString();
        }
        for (String packet : body.split("\u001e")) {
            if (packet.equals("40")) {
                toClient.add("40{\"sid\":\"n" + sid + "\"}");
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
        return "ok";
    }
}
