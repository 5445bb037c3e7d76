/*
 * Stand-in for the app's backend (the "intelligence-cloud" REST API behind UrlConstant), which can't be had here:
 * a small local HTTP server (the JDK's com.sun.net.httpserver) that answers the endpoints of the app's first jobs
 * (SMS code, login, user info, bike binding, the bike list, the bike home's live data and service validity) from
 * its own in-memory store, with the request and response shapes of the app's Retrofit services and data classes
 * (HttpResult: ok / error / info / data). It holds its own RSA key pair in place of the backend's: the app encrypts
 * the phone number and the code with the public key, and decrypts the token the server encrypts with the private key.
 * start() points the program at it through the system properties "server.url" and "server.rsa.key".
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Key;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public final class LocalServer {
    public static final String URL_PROPERTY = "server.url";
    public static final String KEY_PROPERTY = "server.rsa.key";
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The endpoints below that need a signed-in user; any other path is one this stand-in does not serve (404). */
    private static final java.util.Set<String> SIGNED_IN_PATHS = java.util.Set.of(
            "intelligence-cloud/user/get/info", "intelligence-cloud/user/logout",
            "intelligence-cloud/bike/get/binding/info", "intelligence-cloud/bike/get/binding/info/v2",
            "intelligence-cloud/bike/user/binding", "intelligence-cloud/bike/user/unbinding",
            "intelligence-cloud/bike/binding/list", "intelligence-cloud/bike/index/live",
            "intelligence-cloud/bike/get/validity",
            // bike app (binding by frame number): the activation agreement and the customer-card check after binding
            "intelligence-cloud/bike/user/sign/agreement", "intelligence-cloud/bike/user/check/customercard/v2",
            // bike app (the bike home): the home's layout of the bound bike
            "intelligence-cloud/bike/index/layout");

    /** A bike the backend knows: what the binding and home endpoints return. */
    public static final class Bike {
        public String code16, chassisNumber, model, color, btMac, gpsId, owner, agreementSignedBy;
        public long expireTime;
        public final Map<String, Object> live = new LinkedHashMap<>();
    }

    private static final class User {
        String cellphone, userCode, token, nickName;
        final List<String> bikes = new ArrayList<>();
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, Bike> bikes = new ConcurrentHashMap<>();
    private final KeyPair keys;
    private HttpServer server;
    /** The port the last server of this JVM listened on: the program's Retrofit services are built once per JVM
     *  (UserModel and the other models keep theirs in static fields), so each server after the first takes the same
     *  address. */
    private static int lastPort;

    public LocalServer() {
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(512, random);
            keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts on a free local port and points the program's base URL and server key at it. */
    public String start() throws IOException {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), lastPort), 0);
        } catch (java.net.BindException e) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        server.createContext("/", this::handle);
        server.start();
        lastPort = server.getAddress().getPort();
        String url = "http://127.0.0.1:" + lastPort + "/";
        System.setProperty(URL_PROPERTY, url);
        System.setProperty(KEY_PROPERTY, Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
        return url;
    }

    public void stop() {
        if (server != null) server.stop(0);
        System.clearProperty(URL_PROPERTY);
        System.clearProperty(KEY_PROPERTY);
    }

    /** The stand-in's own call that fills the store: a bike as the factory registers it, with its service period. */
    public Bike addBike(String code16, String chassisNumber, String model, int serviceDays) {
        Bike bike = new Bike();
        bike.code16 = code16;
        bike.chassisNumber = chassisNumber;
        bike.model = model;
        bike.expireTime = System.currentTimeMillis() + serviceDays * DAY;
        bikes.put(code16, bike);
        return bike;
    }

    /** The last code the SMS endpoint sent to this phone (what the user reads on the phone). */
    public String lastCode(String cellphone) {
        return codes.get(cellphone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        JsonObject params = body.startsWith("{") ? gson.fromJson(body, JsonObject.class) : new JsonObject();
        Object result;
        try {
            result = route(path, query, params, users.get(String.valueOf(exchange.getRequestHeaders().getFirst("token"))));
        } catch (Exception e) {
            result = error("server_error", String.valueOf(e.getMessage()));
        }
        if (result == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] out = gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private Object route(String path, Map<String, String> query, JsonObject params, User user) throws Exception {
        switch (path) {
            case "intelligence-cloud/send/captcha": {
                String phone = decrypt(params.get("sign").getAsString());
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                return ok("");
            }
            case "intelligence-cloud/login": {
                String phone = params.get("cellphone").getAsString();
                String code = codes.get(phone);
                if (code == null || !code.equals(decrypt(params.get("sign").getAsString()))) {
                    return error("captcha_error", "验证码错误");
                }
                codes.remove(phone);
                User found = null;
                for (User u : users.values()) if (u.cellphone.equals(phone)) found = u;
                if (found != null) users.remove(found.token);
                User u = found != null ? found : new User();
                u.cellphone = phone;
                // 16 digits: the app cuts the user code into the keys of its web pages at 8 and 12
                if (u.userCode == null) u.userCode = String.valueOf(1000000000000000L + users.size());
                u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                users.put(u.token, u);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("action", found == null ? "register" : "login");
                data.put("apptoken", encryptPrivate(u.token));
                data.put("cellphone", phone);
                data.put("usercode", u.userCode);
                data.put("nickname", u.nickName);
                return ok(data);
            }
            // bike app (the home without a bike): the bike models on offer, one for each model of the registered bikes
            case "intelligence-cloud/index/show": {
                List<Map<String, Object>> models = new ArrayList<>();
                for (Bike bike : bikes.values()) {
                    if (models.stream().anyMatch(m -> m.get("showname").equals(bike.model))) continue;
                    Map<String, Object> model = new LinkedHashMap<>();
                    model.put("id", models.size() + 1);
                    model.put("showname", bike.model);
                    model.put("video", false);
                    models.add(model);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("modeList", models);
                data.put("bannerList", new ArrayList<>());
                data.put("formList", new ArrayList<>());
                return ok(data);
            }
            default:
                break;
        }
        if (!SIGNED_IN_PATHS.contains(path)) return null;
        if (user == null) return error("user_not_logged", "未登录");
        switch (path) {
            case "intelligence-cloud/user/get/info": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("userCode", user.userCode);
                data.put("nickName", user.nickName);
                data.put("cellphone", user.cellphone);
                return ok(data);
            }
            case "intelligence-cloud/user/logout":
                users.remove(user.token);
                return ok("");
            case "intelligence-cloud/bike/get/binding/info":
            case "intelligence-cloud/bike/get/binding/info/v2": {
                String key = query.containsKey("bikecode") ? query.get("bikecode")
                        : query.containsKey("frameBarcode") ? query.get("frameBarcode") : query.get("code16");
                Bike bike = find(key);
                if (bike == null) return error("bike_not_exist", "未找到该车辆");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("code16", bike.code16);
                data.put("model", bike.model);
                data.put("prefixName", bike.model);
                data.put("chassisNumber", bike.chassisNumber);
                data.put("btMac", bike.btMac);
                data.put("gpsId", bike.gpsId);
                data.put("color", bike.color);
                data.put("activate", bike.owner != null);
                data.put("bindUser", bike.owner);
                data.put("nonfc", false);
                return ok(data);
            }
            case "intelligence-cloud/bike/user/binding": {
                Bike bike = find(params.get("code16").getAsString());
                if (bike == null) return error("bike_not_exist", "未找到该车辆");
                if (bike.owner != null && !bike.owner.equals(user.cellphone)) return error("bike_is_bound", "该车辆已被绑定");
                bike.owner = user.cellphone;
                if (!user.bikes.contains(bike.code16)) user.bikes.add(bike.code16);
                return ok("");
            }
            case "intelligence-cloud/bike/user/unbinding": {
                Bike bike = find(params.get("code16").getAsString());
                if (bike == null || !user.bikes.remove(bike.code16)) return error("bike_not_bound", "未绑定该车辆");
                bike.owner = null;
                return ok("");
            }
            case "intelligence-cloud/bike/binding/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String code16 : user.bikes) {
                    Bike bike = bikes.get(code16);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("code16", bike.code16);
                    item.put("cellphone", user.cellphone);
                    item.put("ownerphone", bike.owner);
                    item.put("nickname", user.nickName);
                    item.put("model", bike.model);
                    item.put("color", bike.color);
                    item.put("gpsid", bike.gpsId);
                    item.put("chassisnumber", bike.chassisNumber);
                    item.put("btmac", bike.btMac);
                    item.put("userid", user.userCode);
                    item.put("smart", true);
                    list.add(item);
                }
                return ok(list);
            }
            case "intelligence-cloud/bike/index/live": {
                Bike bike = owned(user, query.get("code16"));
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                if (bike.expireTime < System.currentTimeMillis()) return error("bike_internet_expire", "车联网服务已到期");
                return ok(bike.live);
            }
            case "intelligence-cloud/bike/get/validity": {
                Bike bike = owned(user, query.get("code16"));
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                long left = bike.expireTime - System.currentTimeMillis();
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("expiredate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(bike.expireTime)));
                data.put("expired", left < 0);
                data.put("expireDays", (int) Math.max(0, left / DAY));
                data.put("show", left < 30 * DAY);
                return ok(data);
            }
            // bike app (binding by frame number)
            case "intelligence-cloud/bike/user/sign/agreement": {
                Bike bike = find(params.get("code16").getAsString());
                if (bike == null) return error("bike_not_exist", "未找到该车辆");
                bike.agreementSignedBy = user.cellphone;
                return ok("");
            }
            case "intelligence-cloud/bike/user/check/customercard/v2": {
                Bike bike = owned(user, query.get("code16"));
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                // This stand-in keeps no customer cards: 2, the status the app takes for a bike without one.
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("status", 2);
                return ok(data);
            }
            // bike app (the bike home)
            case "intelligence-cloud/bike/index/layout": {
                Bike bike = owned(user, query.get("code16"));
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                // The car-network service entry: the home reads the end of the service period from the "e=" parameter
                // of its renewal page.
                Map<String, Object> internet = new LinkedHashMap<>();
                internet.put("name", "bikeInternet");
                internet.put("label", "车联网服务");
                internet.put("inside", "http://127.0.0.1:" + lastPort + "/web/vip/index.html?e="
                        + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(bike.expireTime)) + "&c=" + bike.code16);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("code16", bike.code16);
                data.put("model", bike.model);
                data.put("chassisNumber", bike.chassisNumber);
                data.put("gpsId", bike.gpsId);
                data.put("btMac", bike.btMac);
                data.put("smart", 1);
                data.put("userId", user.userCode);
                data.put("share", !user.cellphone.equals(bike.owner));
                data.put("ownerName", bike.owner);
                data.put("indexBaseFunctions", List.of(internet));
                return ok(data);
            }
            default:
                return null;
        }
    }

    private Bike find(String key) {
        if (key == null) return null;
        for (Bike bike : bikes.values()) {
            if (key.equals(bike.code16) || key.equals(bike.chassisNumber)) return bike;
        }
        return null;
    }

    private Bike owned(User user, String code16) {
        return code16 != null && user.bikes.contains(code16) ? bikes.get(code16) : null;
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new HashMap<>();
        result.put("ok", true);
        result.put("data", data);
        return result;
    }

    private static Map<String, Object> error(String error, String info) {
        Map<String, Object> result = new HashMap<>();
        result.put("ok", false);
        result.put("error", error);
        result.put("info", info);
        return result;
    }

    private String decrypt(String data) throws Exception {
        return new String(crypt(Cipher.DECRYPT_MODE, keys.getPrivate(), Base64.getDecoder().decode(data)), StandardCharsets.UTF_8);
    }

    private String encryptPrivate(String data) throws Exception {
        return Base64.getEncoder().encodeToString(crypt(Cipher.ENCRYPT_MODE, keys.getPrivate(), data.getBytes(StandardCharsets.UTF_8)));
    }

    private static byte[] crypt(int mode, Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    private static Map<String, String> parse(String rawQuery) {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) return map;
        for (String pair : rawQuery.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return map;
    }
}
