/*
 * Stand-in for the app's backend (the "intelligence-cloud" REST API behind UrlConstant), which can't be had here:
 * a small local HTTP server (the JDK's com.sun.net.httpserver) that answers, from its own in-memory store, the
 * endpoints the app calls, by API area: the service paths open without a session (SMS code and login, the bike models
 * on offer, stores, the FAQ, version checks, taps), the account (profile, settings, medals), binding a bike, a bound
 * bike (home layout, live data, service period, the commands over its tracker, functions and their settings,
 * geofences, battery, tire pressure, detail, start-up sounds, battery configuration), its trips, their tracks and
 * statistics, the ranking, peripherals, chargers and batteries, messages and notification settings, shared keys and
 * SOS contacts; besides, the projection SDK's key server, which refuses every key. Requests
 * and answers have the shapes of the app's Retrofit services and data classes (HttpResult: ok / error / info / data).
 * It holds its own RSA key pair in place of the backend's: the app encrypts the phone number and the code with the
 * public key, and decrypts the token the server encrypts with the private key. Its public methods fill the store
 * (the tests and the start's seed file call them). start() points the program at it through the system properties
 * "server.url" and "server.rsa.key".
 */
package localserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Key;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import javax.crypto.Cipher;

public final class LocalServer {
    public static final String URL_PROPERTY = "server.url";
    public static final String KEY_PROPERTY = "server.rsa.key";
    private static final long DAY = 24L * 60 * 60 * 1000;
    /** The endpoints that need a signed-in user, by API area; any other path is one this stand-in does not serve (404). */
    private static final Set<String> SIGNED_IN_PATHS = Set.of(
            // account
            "intelligence-cloud/user/get/info", "intelligence-cloud/user/update/info", "intelligence-cloud/user/logout",
            "intelligence-cloud/user/setting/list", "intelligence-cloud/user/setting/list/rank",
            "intelligence-cloud/user/setting/update", "intelligence-cloud/medal/get/list", "intelligence-cloud/medal/get/user/show",
            "intelligence-cloud/medal/click", "intelligence-cloud/medal/receive/user/coupon",
            "intelligence-cloud/event/tracking/product", "intelligence-cloud/function/user/permission/brush",
            "intelligence-cloud/user/cancellation", "intelligence/userProfile/cellphone/update",
            "intelligence-cloud/user/update/avatar", "intelligence/userProfile/platform/import",
            "intelligence-cloud/medal/user/bind", "intelligence-cloud/user/update/device/info",
            "intelligence-cloud/user/common/upload",
            "intelligence-cloud/watches/scan/login",
            // binding
            "intelligence-cloud/bike/get/binding/info", "intelligence-cloud/bike/get/binding/info/v2",
            "intelligence-cloud/bike/user/binding", "intelligence-cloud/bike/user/check/bike/to/bind",
            "intelligence-cloud/bike/user/unbinding", "intelligence-cloud/bike/binding/list",
            "intelligence-cloud/bike/user/sign/agreement", "intelligence-cloud/bike/user/check/customercard/v2",
            "intelligence/userBike/bikeBindBrush", "intelligence-cloud/bike/search/near/mac",
            "intelligence-cloud/bike/user/get/customercard", "intelligence-cloud/bike/user/get/customercard/attachitem",
            "intelligence-cloud/bike/user/bindingcard",
            // bike
            "intelligence-cloud/bike/index/layout", "intelligence-cloud/bike/index/live", "intelligence-cloud/bike/get/validity",
            "intelligence-cloud/function/setting", "intelligence-cloud/function/more/list",
            "intelligence-cloud/bike/inductionUnlockCalibration", "intelligence-cloud/function/lost/mode/list",
            "intelligence-cloud/charge/battery/info", "intelligence-cloud/function/geo/fence/list",
            "intelligence-cloud/function/geo/fence/insert", "intelligence-cloud/function/geo/fence/update",
            "intelligence-cloud/function/geo/fence/delete", "intelligence-cloud/function/tire/pressure/detail",
            "intelligence-cloud/bike/update/nickname", "intelligence-cloud/bike/get/info", "intelligence-cloud/function/auth/amap",
            "intelligence-cloud/function/bike/instruction/brush", "intelligence-cloud/function/bluetooth/command/brush",
            "intelligence-cloud/bike/get/bindingcard/detail", "intelligence-cloud/ota/get/type",
            "intelligence-cloud/function/single/mode/on-off",
            "intelligence-cloud/bike/get/weather", "intelligence-cloud/bike/config/show",
            "intelligence-cloud/bike/config/show/bike/service", "intelligence-cloud/hallo/show/info",
            "intelligence-cloud/hallo/show/close", "intelligence-cloud/function/onPower", "intelligence-cloud/function/find",
            "intelligence-cloud/function/phonic/protect", "intelligence-cloud/function/silence/protect",
            "intelligence-cloud/function/check/distance", "intelligence-cloud/function/saddle/lock/open",
            "intelligence-cloud/function/tire/pressure/detail/before/install", "intelligence-cloud/function/examining/report",
            "intelligence-cloud/function/laboratory/list", "intelligence-cloud/function/brightness/list",
            "intelligence-cloud/function/custom/sound/list", "intelligence-cloud/function/custom/sound/info",
            "intelligence-cloud/function/custom/sound/delete", "intelligence-cloud/function/custom/sound/upload",
            "intelligence-cloud/function/battery/setting/defualtvalue",
            "intelligence-cloud/function/battery/content", "intelligence-cloud/function/battery/setting/get",
            "intelligence-cloud/function/battery/setting/save", "intelligence-cloud/function/dashboard/skin/get/tftsize",
            "intelligence-cloud/bike/config/get/knowledge",
            "intelligence-cloud/ota/jiuchang/get", "intelligence-cloud/ota/jiuchang/upgrade/history/list",
            "intelligence-cloud/ota/firmware/upgrade/history/list", "intelligence-cloud/ota/instrument/panel/upgrade/info",
            "intelligence-cloud/ota/upgrade/instrument", "intelligence-cloud/ota/upgrade/jiuchang",
            "intelligence-cloud/bike/upload/controller/version", "intelligence-cloud/bike/get/bindingcard/detail/store",
            "intelligence-cloud/bike/change/bluetooth", "intelligence-cloud/bike/change/gps", "intelligence-cloud/bike/change/tft",
            "intelligence-cloud/bike/change/tire/pressure",
            // trips
            "intelligence-cloud/trip/location/info", "intelligence-cloud/trip/common/list",
            "intelligence-cloud/trip/riding/statistics/summary", "intelligence-cloud/trip/riding/statistics/detail",
            "intelligence-cloud/trip/riding/statistics/soe/detail", "intelligence-cloud/trip/detail/location/info/list",
            "intelligence-cloud/trip/time/list", "intelligence-cloud/trip/detail/trip/drive",
            // ranking
            "intelligence-cloud/rank/list", "intelligence-cloud/rank/get/ranking", "intelligence-cloud/rank/month/trend",
            "intelligence-cloud/rank/reload/city", "intelligence-cloud/rank/rule/url",
            // peripherals
            "intelligence-cloud/smart/peripheral/module/retrofit/list", "intelligence-cloud/smart/peripheral/query/equipment",
            "intelligence-cloud/smart/peripheral/choose/bike", "intelligence-cloud/smart/peripheral/bind/equipment",
            "intelligence-cloud/smart/charger/scan", "intelligence-cloud/smart/charger/binding",
            "intelligence-cloud/smart/charger/unbinding", "intelligence-cloud/smart/charger/uploading/data/real",
            "intelligence-cloud/smart/charger/history/list", "intelligence-cloud/smart/charger/uploading/data",
            "intelligence-cloud/smart/charger/uploading/data/log", "intelligence-cloud/smart/soe/charge/upload/data",
            "intelligence-cloud/smart/soe/charge/upload/data/real", "intelligence-cloud/smart/soe/ride/upload/data",
            "intelligence-cloud/smart/soe/uploading/data/log", "intelligence-cloud/smart/soe/history/list",
            "intelligence-cloud/smart/soe/history/list/sp", "intelligence-cloud/smart/soe/history/list/sp/soc",
            "intelligence-cloud/charge/soe/sp/info", "intelligence-cloud/charge/health/report",
            "intelligence-cloud/bike/config/get/brand",
            "intelligence-cloud/smart/peripheral/unbinding/equipment", "intelligence-cloud/smart/peripheral/unbinding/equipment/4G",
            "intelligence-cloud/smart/peripheral/get/non/intelligent/index/layout",
            "intelligence-cloud/smart/peripheral/get/non/intelligent/index/live", "intelligence-cloud/smart/peripheral/update/bike/info",
            // messages
            "intelligence-cloud/message/list/by/type", "intelligence-cloud/message/unread/num", "intelligence-cloud/message/open/record",
            "intelligence-cloud/function/notification/setting/list", "intelligence-cloud/function/notification/setting",
            // sharing
            "intelligence-cloud/share/create/share/code", "intelligence-cloud/share/list", "intelligence-cloud/share/unbind/master",
            "intelligence-cloud/share/member/exit", "intelligence-cloud/share/update/member/remark",
            "intelligence-cloud/function/sos/info", "intelligence-cloud/function/sos/save/master",
            "intelligence-cloud/function/sos/save/contact", "intelligence-cloud/function/sos/delete/master",
            "intelligence-cloud/function/sos/delete/contact");

    /** A bike the backend knows: what the binding and home endpoints return. */
    public static final class Bike {
        public String code16, chassisNumber, model, color, btMac, gpsId, owner, agreementSignedBy, bindTime;
        /** The phone number the bike was sold to, waiting for that rider to bind it (none unless sold so). */
        public String buyer;
        /** The short name the rider gave the bike (none until renamed). */
        public String nickname;
        /** The bike's navigation screen: a TFT meter's Wi-Fi and BLE MACs, a combined screen's BLE MAC (decimal). */
        public String tftWifiMac, tftBtMac, bleMac10;
        public long expireTime;
        public int serviceDays;
        /** The kind of the home's trip card (bikeTrip, mileageStats, ...), when the model names one. */
        public String tripCard;
        /** Whether the bike reported itself switched on. */
        public boolean power;
        /** A smart bike (false: a plain bike fitted with a module); the controller version the app last read over BLE. */
        public boolean smart = true;
        public String ctrVersion;
        /** The controller's fault bits, as its block gives them (8 binary digits, the highest first: none unless set). */
        public String ctrFaults;
        /** The customer card: 2 none asked for, 1 the dealer's waits for the rider (dealerCard), 0 the rider fills it in;
         *  the card bound (the bindingcard endpoint's fields). */
        public int cardStatus = 2;
        public Map<String, String> dealerCard, card;
        /** The TFT meter's firmware version and its upgrades, the bike's firmware upgrades (id, version, type, upgradeTime). */
        public String meterVersion, firmwareVersion;
        /** The product id of the meter whose firmware the bike reports over BLE (firmwareVersion: its version). */
        public String firmwareProduct;
        public final List<Map<String, Object>> meterUpgrades = new ArrayList<>(), firmwareUpgrades = new ArrayList<>();
        /** The base controls (onPower, findBike, protect, ...) and the home's tiles (bikeBattery, 感应解锁, ...) its model offers: name, label, inside each. */
        public final List<String[]> controls = new ArrayList<>(), homeFunctions = new ArrayList<>();
        /** Function settings saved for the bike (bikeMode -> settingValue). */
        public final Map<String, String> settings = new ConcurrentHashMap<>();
        /** Proximity-unlock calibrations the app reported: "bluetoothSignal/value" each. */
        public final List<String> calibrations = new CopyOnWriteArrayList<>();
        /** The functions the bike's model offers, by group label: name, describe, smarttype each. */
        public final Map<String, List<String[]>> functions = new LinkedHashMap<>();

        // what the bike's tracker and battery report
        public double latitude, longitude;
        public String address;
        public long samplingTime;
        public final Map<String, Object> battery = new LinkedHashMap<>();
        public final List<Map<String, Object>> trips = new ArrayList<>();
        public final List<Map<String, Object>> fences = new ArrayList<>();

        /** Whether the bike's tracker is online: an offline bike takes no command over the network. */
        public boolean online = true;
        /** How often the bike was found (its horn) and its saddle opened over the network. */
        public int finds, saddleOpens;
        /** The home's greeting the backend set for the bike: banner picture, popup picture, link, popup and banner shown (1/0). */
        public String[] hello;
        /** The parts of the greeting each rider closed ("cellphone#type": 0 the popup, 1 the banner). */
        public final Set<String> helloClosed = ConcurrentHashMap.newKeySet();
        /** The health-check reports the app saved (abnormal1..8: 正常 or 异常). */
        public final List<JsonObject> reports = new CopyOnWriteArrayList<>();
        /** The bike's other function lists (laboratory, brightness): name, describe, remark, inside, smarttype each. */
        public final Map<String, List<String[]>> lists = new LinkedHashMap<>();
        /** The start-up sounds the model offers and the riders uploaded: id (8 hex digits), label, describe, sort, file, uploader. */
        public final List<Map<String, Object>> sounds = new CopyOnWriteArrayList<>();
        /** The batteries the model takes (leadacidvlist, lithiumvlist, leadacidahlist, lithiumahlist, atModeVersionList). */
        public final Map<String, Object> batterySpecs = new LinkedHashMap<>();
        /** The battery the rider configured (batterytype, voltage, capacityah, image, boosted) and the extreme mode's status (0 under review, -1 locked). */
        public final Map<String, Object> batterySetting = new LinkedHashMap<>();
        /** The size type of the bike's TFT meter (its skins are made per size). */
        public String tftSize;
    }

    /** A smart peripheral (tire-pressure sensor, ...) as the factory registers it; code16 is the bike it is bound to. */
    public static final class Device {
        public String equipmentId, equipmentName, name, code16, bindTime;
        /** What the sensor last reported through the bike (tire sensors: tirePressure, tirePressureStatus, tireTemp, tireTime; chargers: data, sampletime). */
        public final Map<String, Object> reading = new LinkedHashMap<>();
        /** What the factory registered beside the id (chargers: specification, btmac10, chargerimg). */
        public final Map<String, Object> info = new LinkedHashMap<>();
    }

    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    /** The taps the app reported (event/tracking/common): cellphone (null before login), event. */
    public final List<String[]> events = new CopyOnWriteArrayList<>();
    private int nextId = 1;

    private static final class User {
        String cellphone, userCode, token, nickName;
        final List<String> bikes = new ArrayList<>();
        final Map<String, String> profile = new LinkedHashMap<>();
        /** The phone the app runs on, as it last reported it (deviceInfo, devicetype). */
        final Map<String, String> device = new LinkedHashMap<>();
        /** Whether the account was imported into the shop's users (its authorisation page then knows it). */
        boolean inShop;
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> codes = new ConcurrentHashMap<>();
    /** The accounts by cellphone; a signed-in one holds its session token. */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    /** How many user codes were issued. */
    private long userCodes;
    private final Map<String, Bike> bikes = new ConcurrentHashMap<>();
    private final KeyPair keys;
    private HttpServer server;
    /** The file parts of the upload being answered, by part name (requests are answered one at a time, on the server's thread). */
    private Map<String, byte[]> files = Map.of();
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
        } catch (BindException e) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        }
        server.createContext("/", this::handle);
        server.start();
        lastPort = server.getAddress().getPort();
        String url = base();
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
        bike.serviceDays = serviceDays;
        bikes.put(code16, bike);
        return bike;
    }

    /** The stand-in's own call: the bike's BLE controller, by its MAC (the bike is then in BLE range from the start). */
    public Bike setBikeBluetooth(String code16, String btMac) {
        Bike bike = bikes.get(code16);
        bike.btMac = btMac;
        return bike;
    }

    /** The bikes the store holds (the start brings each one with a BLE MAC into range). */
    public Collection<Bike> bikes() {
        return bikes.values();
    }

    /** The peripherals the store holds (the start pairs each charger bound to a bike with that bike's controller). */
    public Collection<Device> devices() {
        return devices.values();
    }

    // ---- what a bike holds beyond addBike: the stand-in's own calls (the tests and the start's seed file use them) ----
    /** The user (added with addUser) has bound the bike, as the binding endpoint leaves it. */
    public void bindBike(String cellphone, String code16) {
        Bike bike = bikes.get(code16);
        bike.owner = cellphone;
        bike.agreementSignedBy = cellphone;
        bike.bindTime = now();
        users.get(cellphone).bikes.add(code16);
    }

    /** The bike was sold to this phone number: while no one has bound it, that rider's bind button offers it. */
    public void sellBike(String cellphone, String code16) {
        bikes.get(code16).buyer = cellphone;
    }

    /** The kind of the bike's trip card on its home (bikeTrip: trips; mileageStats: mileage statistics; ...). */
    public void setBikeTripCard(String code16, String kind) {
        bikes.get(code16).tripCard = kind;
    }

    /** The bike's navigation screen: a TFT meter's Wi-Fi and BLE MACs (empty: none), a combined screen's BLE MAC as a decimal number (empty: none). */
    public void setBikeScreen(String code16, String tftWifiMac, String tftBtMac, String bleMac10) {
        Bike bike = bikes.get(code16);
        bike.tftWifiMac = tftWifiMac.isEmpty() ? null : tftWifiMac;
        bike.tftBtMac = tftBtMac.isEmpty() ? null : tftBtMac;
        bike.bleMac10 = bleMac10.isEmpty() ? null : bleMac10;
    }

    /** The bike's tracker (4G/GPS module), by its id. */
    public void setBikeGps(String code16, String gpsId) {
        bikes.get(code16).gpsId = gpsId;
    }

    /** Where the bike's tracker last placed it, with the address found for it (time in ms). */
    public void setBikeLocation(String code16, double latitude, double longitude, String address, long samplingTime) {
        Bike bike = bikes.get(code16);
        bike.latitude = latitude;
        bike.longitude = longitude;
        bike.address = address;
        bike.samplingTime = samplingTime;
    }

    /** Whether the bike reported itself switched on. */
    public void setBikePower(String code16, boolean on) {
        bikes.get(code16).power = on;
    }

    /** What the bike's battery last reported: level (%), charge cycles, temperature (°C), range (km), time (ms). */
    public void setBikeBattery(String code16, int percent, int chargeCycles, int temperature, int remainingKm, long samplingTime) {
        Map<String, Object> battery = bikes.get(code16).battery;
        battery.put("batteryLevelPercentage", String.valueOf(percent));
        battery.put("samplingTime", String.valueOf(samplingTime));
        battery.put("chargeCycleCount", String.valueOf(chargeCycles));
        battery.put("batteryTemperature", String.valueOf(temperature));
        battery.put("remainingMileage", String.valueOf(remainingKm));
    }

    /** A base control of the bike's home (onPower, findBike, protect, saddle, screenCastNavigation, easyNavigationDM/DZ, beforeInstallTirePressure, moreFunction, ...); inside: its options (protect: "silence"). */
    public void addBikeControl(String code16, String name, String label, String inside) {
        bikes.get(code16).controls.add(new String[]{name, label, inside});
    }

    /** A tile of the bike's home (bikeBattery, numericBattery, 感应解锁, bikeRetrofit, healthCheck, bikeOTA, ...); numericBattery's inside is its bound charger's. */
    public void addHomeFunction(String code16, String name, String label) {
        addHomeFunction(code16, name, label, null);
    }

    /** A tile with its entry (bikeOTA: its upgrade channel and whether an update waits, "蓝牙#false"). */
    public void addHomeFunction(String code16, String name, String label, String inside) {
        bikes.get(code16).homeFunctions.add(new String[]{name, label, inside});
    }

    /** A function the bike's model offers in its more-functions list, by group (smarttype 0 BLE, 1 server, 2 either). */
    public void addFunction(String code16, String group, String name, String describe, int smarttype) {
        bikes.get(code16).functions.computeIfAbsent(group, g -> new ArrayList<>()).add(new String[]{name, describe, String.valueOf(smarttype)});
    }

    /** A function setting as the app last saved it for the bike (bikeMode -> settingValue). */
    public void setFunctionSetting(String code16, String name, String value) {
        bikes.get(code16).settings.put(name, value);
    }

    /** A geofence the user set for the bike (radius in metres, enabled 1 or 0). */
    public void addFence(String code16, String nickname, double latitude, double longitude, int radius, int enabled) {
        Map<String, Object> fence = new LinkedHashMap<>();
        fence.put("id", String.valueOf(nextId++));
        fence.put("code16", code16);
        fence.put("nickname", nickname);
        fence.put("radius", radius);
        fence.put("enabled", enabled);
        fence.put("centerLatitude", latitude);
        fence.put("centerLongitude", longitude);
        bikes.get(code16).fences.add(fence);
    }

    /** The bike's tracker went offline (false) or came back (true). */
    public void setBikeOnline(String code16, boolean online) {
        bikes.get(code16).online = online;
    }

    /** The home's greeting the backend sets for the bike: banner and popup pictures, the link, popup and banner shown (1/0). */
    public void setBikeHello(String code16, String bannerImage, String popUpImage, String skipUrl, String popUp, String bannerUp) {
        bikes.get(code16).hello = new String[]{bannerImage, popUpImage, skipUrl, popUp, bannerUp};
    }

    /** An entry of one of the bike's other function lists (laboratory, brightness), as its model configures it. */
    public void addListFunction(String code16, String list, String name, String describe, String remark, String inside, int smarttype) {
        bikes.get(code16).lists.computeIfAbsent(list, l -> new ArrayList<>()).add(new String[]{name, describe, remark, inside, String.valueOf(smarttype)});
    }

    /** A start-up sound the model offers (label 默认音效) with its id (8 hex digits), its name and its file (a path). */
    public void addSound(String code16, String id, String label, String describe, String file) throws IOException {
        addSound(bikes.get(code16), id, label, describe, Files.readAllBytes(Path.of(file)), null);
    }

    private void addSound(Bike bike, String id, String label, String describe, byte[] file, String uploader) {
        Map<String, Object> sound = new LinkedHashMap<>();
        sound.put("id", id);
        sound.put("label", label);
        sound.put("describe", describe);
        sound.put("sort", nextId++);
        sound.put("file", file);
        sound.put("address", serve(file));
        sound.put("uploader", uploader);
        bike.sounds.add(sound);
    }

    /** The batteries the bike's model takes: voltages and capacities (comma-separated) of lead-acid and lithium ones, and
     *  its power modes' BLE parameters ("name=parameter", separated by ";"). */
    public void setBatterySpecs(String code16, String leadAcidV, String lithiumV, String leadAcidAh, String lithiumAh, String modes) {
        Map<String, Object> specs = bikes.get(code16).batterySpecs;
        specs.put("leadacidvlist", List.of(leadAcidV.split(",")));
        specs.put("lithiumvlist", List.of(lithiumV.split(",")));
        specs.put("leadacidahlist", List.of(leadAcidAh.split(",")));
        specs.put("lithiumahlist", List.of(lithiumAh.split(",")));
        List<Map<String, String>> params = new ArrayList<>();
        for (String mode : modes.split(";")) params.add(Map.of("modeName", mode.split("=")[0], "modeParam", mode.split("=")[1]));
        specs.put("atModeVersionList", params);
    }

    /** The size type of the bike's TFT meter. */
    public void setBikeTftSize(String code16, String type) {
        bikes.get(code16).tftSize = type;
    }

    /** The last code the SMS endpoint sent to this phone (what the user reads on the phone). */
    public String lastCode(String cellphone) {
        return codes.get(cellphone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "");
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        byte[] raw = exchange.getRequestBody().readAllBytes();
        String body = new String(raw, StandardCharsets.UTF_8);
        JsonObject params = body.startsWith("{") ? gson.fromJson(body, JsonObject.class) : new JsonObject();
        files = form(exchange.getRequestHeaders().getFirst("Content-Type"), raw, params);
        Object result;
        try {
            String token = exchange.getRequestHeaders().getFirst("token");
            User session = null;
            for (User u : users.values()) if (u.token != null && u.token.equals(token)) session = u;
            result = route(path, query, params, session);
        } catch (Exception e) {
            result = error("server_error", String.valueOf(e.getMessage()));
        }
        // a file asked for under pictures/: printed with its status and size (the app's OkHttp prints its API calls)
        if (path.startsWith("pictures/")) System.out.println("== server: " + exchange.getRequestMethod() + " " + path
                + (result == null ? " 404" : " 200 (" + ((byte[]) result).length + " bytes)"));
        if (result == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // a picture as it was stored, else the JSON answer
        byte[] out = result instanceof byte[] ? (byte[]) result : gson.toJson(result).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", result instanceof byte[] ? Objects.requireNonNullElse(
                URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(out)), "application/octet-stream")
                : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /**
     * The answer to a request: the service paths answered without a session, then, for a signed-in user, the path's
     * API area; null for a path this stand-in does not serve (404).
     */
    private Object route(String path, Map<String, String> query, JsonObject params, User user) throws Exception {
        Object open = service(path, query, params, user);
        if (open != null) return open;
        if (!SIGNED_IN_PATHS.contains(path)) return null;
        if (user == null) return error("user_not_logged", "未登录");
        String api = path.replaceFirst("^intelligence(-cloud)?/", "");
        if (api.startsWith("user/") || api.startsWith("userProfile/") || api.startsWith("medal/") || api.equals("function/user/permission/brush")
                || api.equals("event/tracking/product") || api.startsWith("watches/")) return account(path, query, params, user);
        if (api.startsWith("bike/get/binding/") || api.startsWith("bike/user/") || api.equals("bike/binding/list")
                || api.equals("userBike/bikeBindBrush") || api.equals("bike/search/near/mac")) return binding(path, query, params, user);
        if (api.startsWith("trip/")) return trips(path, query, user);
        if (api.startsWith("rank/")) return ranking(path, query, user);
        if (api.startsWith("smart/") || api.startsWith("charge/soe/") || api.startsWith("charge/health/")
                || api.equals("bike/config/get/brand")) return peripherals(path, query, params, user);
        if (api.startsWith("message/") || api.startsWith("function/notification/")) return messages(path, query, params, user);
        if (api.startsWith("share/") || api.startsWith("function/sos/")) return sharing(path, query, params, user);
        return bike(path, query, params, user);
    }

    // ---- service: what is answered without a session (login, the home without a bike, stores, FAQ, versions, taps) ----
    private Object service(String path, Map<String, String> query, JsonObject params, User user) throws Exception {
        if (path.startsWith("pictures/")) return pictures.get(path);
        switch (path) {
            case "intelligence-cloud/send/captcha": {
                String phone = decrypt(params.get("sign").getAsString());
                String code = String.format("%06d", random.nextInt(1_000_000));
                codes.put(phone, code);
                return ok("");
            }
            case "intelligence-cloud/login": {
                String phone = params.get("cellphone").getAsString();
                if (!codeMatches(phone, params.get("sign").getAsString())) return error("captcha_error", "验证码错误");
                User found = users.get(phone);
                User u = found != null ? found : new User();
                u.cellphone = phone;
                if (u.userCode == null) u.userCode = newUserCode();
                u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
                users.put(phone, u);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("action", found == null ? "register" : "login");
                data.put("apptoken", encryptPrivate(u.token));
                data.put("cellphone", phone);
                data.put("usercode", u.userCode);
                data.put("nickname", u.nickName);
                return ok(data);
            }
            // the home without a bike: the bike models on offer, one for each model of the registered bikes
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
            case "intelligence-cloud/index/store/list":
            case "intelligence-cloud/index/store/list/v2":
            case "intelligence-cloud/index/store/first": {
                double longitude = Double.parseDouble(query.get("longitude"));
                double latitude = Double.parseDouble(query.get("latitude"));
                List<Map<String, Object>> list = new ArrayList<>();
                for (Store store : stores) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", store.id);
                    item.put("storeName", store.name);
                    item.put("longitude", store.longitude);
                    item.put("latitude", store.latitude);
                    item.put("locationAddress", store.address);
                    item.put("distance", (int) metres(latitude, longitude, store.latitude, store.longitude));
                    item.put("serviceTime1", store.opens);
                    item.put("serviceTime2", store.closes);
                    item.put("storePhone", store.phone);
                    list.add(item);
                }
                list.sort(Comparator.comparingInt(item -> (Integer) item.get("distance")));
                if (!path.endsWith("/first")) return ok(list);
                // the home's store card: how many there are, and the nearest
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("count", list.size());
                data.put("storeInfo", list.isEmpty() ? null : list.get(0));
                return ok(data);
            }
            // the FAQ (the app sends whatever user code it holds)
            case "intelligence-cloud/index/config/faq/all":
            case "intelligence-cloud/index/config/faq/list":
                return ok(faqs);
            case "intelligence-cloud/version/app/android": {
                // the stand-in publishes no release newer than the app's own, and no app settings
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("appversion", null);
                data.put("appconfig", null);
                return ok(data);
            }
            case "intelligence-cloud/version/check": {
                // the app version each store channel has approved: none here
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("configtype", "version");
                data.put("configkey", query.get("brand"));
                data.put("configvalue", 0);
                return ok(data);
            }
            case "intelligence-cloud/event/tracking/common":
                // what the user tapped, as the app reports it
                events.add(new String[]{user == null ? null : user.cellphone, params.get("event").getAsString()});
                return ok("");
            // the ad the app shows as it starts (part 0), the newest of its part, with its views; a view counted
            case "intelligence/query/appConfig/show/skip/info": {
                Ad ad = null;
                for (Ad a : ads) if (String.valueOf(a.part).equals(query.get("part"))) ad = a;
                if (ad == null) return ok(null);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", ad.id);
                data.put("showname", ad.showname);
                data.put("part", ad.part);
                data.put("skiptype", ad.skipurl.isEmpty() ? 0 : 1);
                data.put("skipurl", ad.skipurl);
                data.put("imgandroid", ad.picture);
                data.put("pageview", String.valueOf(ad.pageviews));
                return ok(data);
            }
            case "intelligence/query/appConfig/show/skip/pageview":
                for (Ad a : ads) {
                    if (a.id != params.get("id").getAsLong()) continue;
                    a.pageviews++;
                    return ok("");
                }
                return error("ad_not_exist", "广告不存在");
            // the track of one of the experience mode's demo trips (asked without a session)
            case "intelligence-cloud/trip/mock/location/list":
                return ok(tracks.getOrDefault(query.get("id"), List.of()));
            case "v3.3.3/project-config.json": {
                // the projection SDK's key server (EcActivity's key check): a licence server, it refuses every key
                // (code -1: the key is invalid), in the SDK's own reply form
                Map<String, Object> refusal = new LinkedHashMap<>();
                refusal.put("code", -1);
                refusal.put("message", "invalid key");
                refusal.put("context", Map.of("isExpired", 0));
                return refusal;
            }
            default:
                return null;
        }
    }

    // ---- account: the signed-in user's info, profile, settings, medals and what the app reports for the user ----
    private Object account(String path, Map<String, String> query, JsonObject params, User user) throws Exception {
        switch (path) {
            case "intelligence-cloud/user/get/info": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("userCode", user.userCode);
                data.put("nickName", user.nickName);
                data.put("cellphone", user.cellphone);
                // the profile as user/update/info saved it (sex, location, birthday)
                data.putAll(user.profile);
                return ok(data);
            }
            // a picture the rider uploaded (a battery's): served from now on at the address answered
            case "intelligence-cloud/user/common/upload": {
                if (!files.containsKey("file")) return error("file_empty", "请选择文件");
                return ok(serve(files.get("file")));
            }
            case "intelligence-cloud/user/update/info": {
                if (params.has("nickname")) user.nickName = params.get("nickname").getAsString();
                for (String key : new String[]{"sex", "location", "birthday"}) {
                    if (params.has(key)) user.profile.put(key, params.get(key).getAsString());
                }
                return ok("");
            }
            case "intelligence-cloud/user/logout":
                // the session ends; the account and what it holds stay for the next login
                user.token = null;
                return ok("");
            case "intelligence-cloud/user/setting/list":
            case "intelligence-cloud/user/setting/list/rank": {
                // the push-message settings, or with "/rank" the ranking's, each with the user's value
                String group = path.endsWith("/rank") ? "rank" : "push";
                List<Map<String, Object>> list = new ArrayList<>();
                for (UserSetting setting : userSettings) {
                    if (!setting.group.equals(group)) continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("settingname", setting.name);
                    item.put("settingtype", setting.type);
                    item.put("settingvalue", setting.values.getOrDefault(user.cellphone, setting.initial));
                    item.put("name", setting.name);
                    item.put("remark", setting.remark);
                    list.add(item);
                }
                return ok(list);
            }
            case "intelligence-cloud/user/setting/update": {
                String type = params.get("settingtype").getAsString();
                for (UserSetting setting : userSettings) {
                    if (!setting.type.equals(type)) continue;
                    setting.values.put(user.cellphone, Integer.parseInt(params.get("settingvalue").getAsString()));
                    return ok("");
                }
                return error("setting_type_not_exist", "设置类型不存在");
            }
            case "intelligence-cloud/medal/get/list": {
                String type = query.getOrDefault("type", "");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Medal m : medals) {
                    if (!m.cellphone.equals(user.cellphone) || (!type.isEmpty() && m.type != Integer.parseInt(type))) continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", m.id);
                    item.put("userCode", user.userCode);
                    item.put("medalId", m.id);
                    item.put("status", m.status);
                    item.put("name", m.name);
                    item.put("type", m.type);
                    item.put("level", m.level);
                    item.put("mileage", m.mileage);
                    item.put("couponName", m.couponName);
                    item.put("couponValidDays", m.couponValidDays);
                    item.put("couponDiscountType", m.couponDiscountType);
                    item.put("discount", m.discount);
                    item.put("couponEndTime", m.couponEndTime);
                    item.put("createTime", m.createTime);
                    item.put("clicked", m.clicked ? 1 : 0);
                    item.put("lightImage", m.lightImage);
                    item.put("lightSmallImage", m.lightImage);
                    item.put("light2Image", m.lightImage);
                    item.put("grayImage", m.grayImage);
                    item.put("bindStatus", m.worn ? 1 : 0);
                    item.put("bindStatusName", m.worn ? "已佩戴" : "未佩戴");
                    list.add(item);
                }
                return ok(list);
            }
            case "intelligence-cloud/medal/get/user/show": {
                // how many medals the user has, their pictures, and the worn one's
                int count = 0;
                List<String> images = new ArrayList<>();
                Map<String, Object> data = new LinkedHashMap<>();
                for (Medal m : medals) {
                    if (!m.cellphone.equals(user.cellphone) || "未获得".equals(m.status)) continue;
                    count++;
                    if (m.lightImage != null) images.add(m.lightImage);
                    if (m.worn) data.put("light2Image", m.lightImage);
                }
                data.put("count", count);
                data.put("imageList", images);
                return ok(data);
            }
            case "intelligence-cloud/medal/click":
            case "intelligence-cloud/medal/receive/user/coupon": {
                Medal medal = null;
                for (Medal m : medals) if (m.cellphone.equals(user.cellphone) && String.valueOf(m.id).equals(query.get("id"))) medal = m;
                if (medal == null) return error("medal_not_exist", "勋章不存在");
                if (path.endsWith("/click")) {
                    medal.clicked = true;
                    return ok("");
                }
                if (!"未领取".equals(medal.status)) return error("coupon_not_receivable", "优惠券不可领取");
                medal.status = "待使用";
                medal.couponEndTime = timeFormat()
                        .format(new Date(System.currentTimeMillis() + medal.couponValidDays * DAY));
                return ok("");
            }
            case "intelligence-cloud/event/tracking/product":
                productViews.add(new String[]{user.cellphone, params.get("productNumber").getAsString(),
                        params.has("productTitle") ? params.get("productTitle").getAsString() : null});
                return ok("");
            // what the phone allows the app, as the app reports it: taken, nothing kept
            case "intelligence-cloud/function/user/permission/brush":
                return ok("");
            case "intelligence-cloud/user/cancellation":
                // the code sent to the account's own number, checked as at login: the account goes, with its bindings
                if (!codeMatches(user.cellphone, params.get("sign").getAsString())) return error("captcha_error", "验证码错误");
                moveAccount(user, null);
                return ok("");
            case "intelligence/userProfile/cellphone/update": {
                // the code sent to the new number: the account moves to it
                String to = params.get("cellphone").getAsString();
                if (users.containsKey(to)) return error("cellphone_is_registered", "该手机号已注册");
                if (!codeMatches(to, params.get("sign").getAsString())) return error("captcha_error", "验证码错误");
                moveAccount(user, to);
                return ok("");
            }
            case "intelligence-cloud/user/update/avatar": {
                // the picture uploaded, served from now on at the address answered
                if (!files.containsKey("avatar")) return error("avatar_empty", "请选择头像");
                user.profile.put("avatarUrl", serve(files.get("avatar")));
                return ok(user.profile.get("avatarUrl"));
            }
            case "intelligence/userProfile/platform/import":
                // the account goes into the shop's users
                user.inShop = true;
                return ok("");
            case "intelligence-cloud/medal/user/bind": {
                // worn ("1"): the medal is the account's one worn medal; taken off ("0"): none is
                Medal medal = null;
                for (Medal m : medals) if (m.cellphone.equals(user.cellphone) && String.valueOf(m.id).equals(query.get("id"))) medal = m;
                if (medal == null || "未获得".equals(medal.status)) return error("medal_not_exist", "勋章不存在");
                for (Medal m : medals) if (m.cellphone.equals(user.cellphone)) m.worn = m == medal && "1".equals(query.get("bind"));
                return ok("");
            }
            case "intelligence-cloud/user/update/device/info":
                user.device.put("deviceInfo", params.get("deviceInfo").getAsString());
                user.device.put("devicetype", params.get("devicetype").getAsString());
                return ok("");
            case "intelligence-cloud/watches/scan/login": {
                // the watch's login code (its id and the one-time token it shows): the watch is signed in as this user
                String watch = query.get("watchesCode");
                if (!query.get("watchesToken").equals(watchTokens.get(watch))) return error("watch_code_invalid", "二维码已失效");
                watchTokens.remove(watch);
                watchUsers.put(watch, user.cellphone);
                return ok("");
            }
            default:
                return null;
        }
    }

    /** Whether the encrypted code is the one last sent to the phone; a code that matches is used up. */
    private boolean codeMatches(String phone, String sign) throws Exception {
        if (!decrypt(sign).equals(codes.get(phone))) return false;
        codes.remove(phone);
        return true;
    }

    /**
     * The account moves to another number, with what the store holds under its number (bikes, shares, medals,
     * messages, settings); to null, it goes, with its bindings and all it holds.
     */
    private void moveAccount(User user, String to) {
        String from = user.cellphone;
        users.remove(from);
        for (Bike bike : bikes.values()) {
            if (from.equals(bike.owner)) bike.owner = to;
            if (from.equals(bike.agreementSignedBy)) bike.agreementSignedBy = to;
            if (from.equals(bike.buyer)) bike.buyer = to;
        }
        if (to == null) {
            shares.removeIf(s -> from.equals(s.ownerphone) || s.member == user);
            medals.removeIf(m -> from.equals(m.cellphone));
            messages.removeIf(m -> from.equals(m.cellphone));
        }
        for (Share s : shares) if (from.equals(s.ownerphone)) s.ownerphone = to;
        for (Medal m : medals) if (from.equals(m.cellphone)) m.cellphone = to;
        for (Message m : messages) if (from.equals(m.cellphone)) m.cellphone = to;
        List<Map<String, Integer>> values = new ArrayList<>();
        for (UserSetting setting : userSettings) values.add(setting.values);
        for (NotificationSetting setting : notificationSettings) values.add(setting.values);
        for (Map<String, Integer> byUser : values) {
            for (String key : new ArrayList<>(byUser.keySet())) {
                Integer value = key.equals(from) || key.startsWith(from + "/") ? byUser.remove(key) : null;
                if (value != null && to != null) byUser.put(to + key.substring(from.length()), value);
            }
        }
        if (to == null) return;
        user.cellphone = to;
        users.put(to, user);
    }

    // ---- binding: a bike found by its code or frame number, bound, unbound, listed; the agreement and customer card ----
    private Object binding(String path, Map<String, String> query, JsonObject params, User user) {
        switch (path) {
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
                // the owner-to-be: the app shakes hands with the bike over BLE under this id while binding
                data.put("userId", user.userCode);
                data.put("nonfc", false);
                // the free service the binding gives, in whole years
                data.put("bikeExpireSpec", bike.serviceDays / 365);
                return ok(data);
            }
            case "intelligence-cloud/bike/user/check/bike/to/bind": {
                // a bike sold to the rider and bound by no one yet, as binding by its code finds it; else none
                for (Bike bike : bikes.values()) {
                    if (user.cellphone.equals(bike.buyer) && bike.owner == null) {
                        return binding("intelligence-cloud/bike/get/binding/info", Map.of("code16", bike.code16), params, user);
                    }
                }
                return ok(null);
            }
            case "intelligence-cloud/bike/user/binding": {
                Bike bike = find(params.get("code16").getAsString());
                if (bike == null) return error("bike_not_exist", "未找到该车辆");
                if (bike.owner != null && !bike.owner.equals(user.cellphone)) return error("bike_is_bound", "该车辆已被绑定");
                bike.owner = user.cellphone;
                bike.bindTime = now();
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
                    item.put("nickname", bike.nickname);
                    item.put("model", bike.model);
                    item.put("color", bike.color);
                    item.put("gpsid", bike.gpsId);
                    item.put("chassisnumber", bike.chassisNumber);
                    item.put("btmac", bike.btMac);
                    item.put("userid", user.userCode);
                    item.put("createtime", bike.bindTime);
                    item.put("share", !user.cellphone.equals(bike.owner));
                    item.put("smart", bike.smart);
                    list.add(item);
                }
                return ok(list);
            }
            case "intelligence-cloud/bike/user/sign/agreement": {
                Bike bike = find(params.get("code16").getAsString());
                if (bike == null) return error("bike_not_exist", "未找到该车辆");
                bike.agreementSignedBy = user.cellphone;
                return ok("");
            }
            case "intelligence-cloud/bike/user/check/customercard/v2": {
                Bike bike = owned(user, query.get("code16"));
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("status", bike.cardStatus);
                return ok(data);
            }
            case "intelligence-cloud/bike/user/get/customercard": {
                Bike bike = owned(user, query.get("code16"));
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                return ok(bike.dealerCard == null ? List.of() : List.of(bike.dealerCard));
            }
            case "intelligence-cloud/bike/user/get/customercard/attachitem":
                return ok(cardAttachItems);
            case "intelligence-cloud/bike/user/bindingcard": {
                // the card as the rider confirmed or filled it in: bound, nothing more asked
                Bike bike = owned(user, params.get("code16").getAsString());
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                bike.card = new LinkedHashMap<>();
                for (Map.Entry<String, JsonElement> e : params.entrySet()) bike.card.put(e.getKey(), e.getValue().getAsString());
                bike.cardStatus = 2;
                bike.dealerCard = null;
                return ok("");
            }
            case "intelligence-cloud/bike/search/near/mac": {
                // the registered bikes among the BLE MACs the phone sees; one bound by no one (nor sold to another) may be the rider's
                List<Map<String, Object>> list = new ArrayList<>();
                for (String mac : query.get("macs").split(",")) {
                    for (Bike bike : bikes.values()) {
                        if (!mac.equalsIgnoreCase(bike.btMac)) continue;
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("code16", bike.code16);
                        item.put("color", bike.color);
                        item.put("model", bike.model);
                        item.put("gpsId", bike.gpsId);
                        item.put("btMac", bike.btMac);
                        item.put("desMac", "****" + bike.btMac.substring(bike.btMac.length() - 5));
                        item.put("desCode", "****" + bike.chassisNumber.substring(bike.chassisNumber.length() - 4));
                        item.put("mayBe", bike.owner == null && (bike.buyer == null || bike.buyer.equals(user.cellphone)));
                        list.add(item);
                    }
                }
                return ok(list);
            }
            // the bikes the phone holds, as the app reports them: taken, nothing kept
            case "intelligence/userBike/bikeBindBrush":
                return ok("");
            default:
                return null;
        }
    }

    // ---- bike: one of the user's bikes (its code16 in the query or the body): home, live data, service, functions,
    // settings, geofences, battery, tire pressure, detail ----
    private Object bike(String path, Map<String, String> query, JsonObject params, User user) throws Exception {
        String code16 = query.containsKey("code16") ? query.get("code16")
                : params.has("code16") ? params.get("code16").getAsString() : null;
        // what the backend answers whatever the bike: its help pages by type, the battery configuration's notice
        if (path.endsWith("/knowledge")) return ok(knowledge.get(query.get("type")));
        if (path.endsWith("/battery/content")) return ok(knowledge.get("batteryContent"));
        Bike bike = owned(user, code16);
        if (bike == null) return error("bike_not_bound", "未绑定该车辆");
        boolean expired = bike.expireTime < System.currentTimeMillis();
        switch (path) {
            case "intelligence-cloud/bike/index/layout": {
                // The car-network service entry: the home reads the end of the service period from the "e=" parameter
                // of its renewal page.
                Map<String, Object> internet = new LinkedHashMap<>();
                internet.put("name", "bikeInternet");
                internet.put("label", "车联网服务");
                internet.put("inside", base() + "web/vip/index.html?e="
                        + new SimpleDateFormat("yyyy-MM-dd").format(new Date(bike.expireTime)) + "&c=" + bike.code16);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("code16", bike.code16);
                data.put("model", bike.model);
                data.put("chassisNumber", bike.chassisNumber);
                // no tracker or no BLE controller: empty, as the app's checks take "none" (it keeps a value it is given as null)
                data.put("gpsId", bike.gpsId == null ? "" : bike.gpsId);
                data.put("btMac", bike.btMac == null ? "" : bike.btMac);
                data.put("tftWifiMac", bike.tftWifiMac);
                data.put("tftBtMac", bike.tftBtMac);
                data.put("bleMac10", bike.bleMac10);
                data.put("smart", bike.smart ? 1 : 0);
                data.put("ctrVersion", bike.ctrVersion);
                data.put("userId", user.userCode);
                data.put("share", !user.cellphone.equals(bike.owner));
                data.put("ownerName", bike.owner);
                // the home's tiles after the service entry; a digital battery's names its bound charger ("id#MAC")
                List<Map<String, Object>> tiles = new ArrayList<>(List.of(internet));
                for (String[] f : bike.homeFunctions) {
                    String inside = f[2];
                    for (Device d : devices.values()) {
                        if (f[0].equals("numericBattery") && bike.code16.equals(d.code16) && d.equipmentName.equals("charger")) {
                            inside = d.equipmentId + "#" + String.format("%012X", Long.parseLong(String.valueOf(d.info.get("btmac10"))));
                        }
                    }
                    tiles.add(function("index", f[0], f[1], inside, tiles.size()));
                }
                data.put("indexBaseFunctions", tiles);
                List<Map<String, Object>> controls = new ArrayList<>();
                for (String[] c : bike.controls) controls.add(function("baseControl", c[0], c[1], c[2], controls.size()));
                data.put("baseControlModules", controls);
                // the trip card: its kind (a bike with a tracker or trips has one) and the last trip (km, minutes)
                data.put("trip", bike.tripCard != null ? bike.tripCard : bike.gpsId != null || !bike.trips.isEmpty() ? "bikeTrip" : null);
                data.put("tripType", bike.trips.isEmpty() ? "empty" : "noImg");
                if (!bike.trips.isEmpty()) {
                    SimpleDateFormat time = timeFormat();
                    Map<String, Object> trip = bike.trips.get(bike.trips.size() - 1);
                    long start = time.parse((String) trip.get("starttime")).getTime(), end = time.parse((String) trip.get("endtime")).getTime();
                    double km = (Integer) trip.get("mileage") / 1000.0;
                    Map<String, Object> last = new LinkedHashMap<>();
                    last.put("mileage", Math.round(km * 10) / 10.0);
                    last.put("runtimes", (int) ((end - start) / 60000));
                    last.put("speed", Math.round(km * 36_000_000.0 / Math.max(end - start, 1)) / 10.0);
                    last.put("createtime", end);
                    last.put("gpsId", bike.gpsId);
                    last.put("startTime", start);
                    last.put("endTime", end);
                    data.put("tripLast", last);
                }
                // the battery's level and range are shown once the bike reported them; the location once it has a tracker
                data.put("socShow", bike.battery.isEmpty() ? 0 : 1);
                data.put("mileageShow", bike.battery.containsKey("remainingMileage") ? 1 : 0);
                data.put("location", bike.gpsId != null);
                // tire pressure: 0 no sensor bound, 1 all readings normal, 2 one abnormal
                int tpms = 0;
                for (Device d : devices.values()) {
                    if (!bike.code16.equals(d.code16) || !d.equipmentName.startsWith("bikeTirePressure")) continue;
                    tpms = Math.max(tpms, Integer.valueOf(1).equals(d.reading.get("tirePressureStatus")) ? 2 : 1);
                }
                data.put("tpms", tpms);
                List<Map<String, Object>> shareUsers = new ArrayList<>();
                for (Share share : shares) {
                    if (!share.code16.equals(bike.code16) || share.member == null) continue;
                    Map<String, Object> member = new LinkedHashMap<>();
                    member.put("avatarUrl", null);
                    member.put("nickName", share.member.nickName);
                    member.put("validity", share.validity);
                    shareUsers.add(member);
                }
                data.put("shareUser", shareUsers);
                data.put("shareUserCount", shareUsers.size());
                return ok(data);
            }
            case "intelligence-cloud/bike/index/live": {
                if (expired) return error("bike_internet_expire", "车联网服务已到期");
                // what the bike last reported: power, battery and range, its tracker's position
                Map<String, Object> live = new LinkedHashMap<>();
                live.put("acc", bike.power ? 1 : 0);
                live.put("isDefend", "1".equals(bike.settings.get("protect")));
                live.put("silence", "1".equals(bike.settings.get("silence")));
                live.put("charge", false);
                if (bike.battery.containsKey("batteryLevelPercentage")) {
                    live.put("battery", Integer.parseInt((String) bike.battery.get("batteryLevelPercentage")));
                    live.put("remainingMileage", bike.battery.get("remainingMileage"));
                }
                if (bike.address != null) {
                    Map<String, Object> location = new LinkedHashMap<>();
                    location.put("longitude", bike.longitude);
                    location.put("latitude", bike.latitude);
                    location.put("address", bike.address);
                    location.put("samplingtime", bike.samplingTime);
                    live.put("location", location);
                    live.put("samplingTime", bike.samplingTime);
                }
                return ok(live);
            }
            case "intelligence-cloud/bike/get/validity": {
                long left = bike.expireTime - System.currentTimeMillis();
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("expiredate", new SimpleDateFormat("yyyy-MM-dd").format(new Date(bike.expireTime)));
                data.put("expired", left < 0);
                data.put("expireDays", (int) Math.max(0, (left + DAY - 1) / DAY));
                data.put("show", left < 30 * DAY);
                // the kind of service card: 4 no tracker (4G to install), 3 run out, 2 running out (days left), 1 running
                data.put("zfType", bike.gpsId == null ? 4 : left < 0 ? 3 : left < 30 * DAY ? 2 : 1);
                // the renewal page the app opens while "show" is true (the app adds its own parameters after "&")
                data.put("url", base() + "web/vip/index.html?e=" + data.get("expiredate"));
                return ok(data);
            }
            // settings the bike's screens save after the bike has taken them over BLE
            case "intelligence-cloud/function/setting": {
                bike.settings.put(params.get("bikeMode").getAsString(), params.get("settingValue").getAsString());
                // the options sent with a mode ("extra": {"bikeLock":"1",...}, the lost-bike mode's) are saved beside it
                String extra = params.has("extra") && !params.get("extra").isJsonNull() ? params.get("extra").getAsString() : "";
                if (extra.startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : gson.fromJson(extra, JsonObject.class).entrySet()) {
                        bike.settings.put(e.getKey(), e.getValue().getAsString());
                    }
                }
                return ok("");
            }
            // one mode's switch as the app last saved it (the lost-bike mode: 1 on); a mode never saved is off
            case "intelligence-cloud/function/single/mode/on-off":
                return ok(Integer.parseInt(bike.settings.getOrDefault(query.get("bikeMode"), "0")));
            case "intelligence-cloud/function/more/list": {
                List<Map<String, Object>> groups = new ArrayList<>();
                for (Map.Entry<String, List<String[]>> group : bike.functions.entrySet()) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (String[] f : group.getValue()) {
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("module", group.getKey());
                        item.put("label", f[1]);
                        item.put("name", f[0]);
                        item.put("sort", String.valueOf(items.size()));
                        item.put("smarttype", Integer.parseInt(f[2]));
                        item.put("describe", f[1]);
                        item.put("settingvalue", bike.settings.getOrDefault(f[0], "0"));
                        items.add(item);
                    }
                    Map<String, Object> data = new LinkedHashMap<>();
                    data.put("label", group.getKey());
                    data.put("showName", group.getKey());
                    data.put("functions", items);
                    groups.add(data);
                }
                return ok(groups);
            }
            case "intelligence-cloud/bike/inductionUnlockCalibration": {
                bike.calibrations.add(params.get("bluetoothSignal").getAsString() + "/" + params.get("value").getAsString());
                return ok("");
            }
            case "intelligence-cloud/function/lost/mode/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String[] option : lostModeOptions.getOrDefault(bike.code16, List.of())) {
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("module", "lostMode");
                    item.put("name", option[0]);
                    item.put("sort", String.valueOf(list.size()));
                    item.put("smarttype", 1);
                    item.put("describe", option[1]);
                    item.put("remark", option[2]);
                    item.put("settingvalue", bike.settings.getOrDefault(option[0], "0"));
                    list.add(item);
                }
                return ok(list);
            }
            case "intelligence-cloud/charge/battery/info": {
                Map<String, Object> data = new LinkedHashMap<>(bike.battery);
                // the app shows the reading while this is true and checks the service period when it is false
                data.put("isOverdue", !expired);
                return ok(data);
            }
            case "intelligence-cloud/function/geo/fence/list":
                return ok(bike.fences);
            case "intelligence-cloud/function/geo/fence/insert":
            case "intelligence-cloud/function/geo/fence/update": {
                Map<String, Object> fence = null;
                for (Map<String, Object> f : bike.fences) if (params.has("id") && f.get("id").equals(params.get("id").getAsString())) fence = f;
                if (path.endsWith("update") && fence == null) return error("fence_not_exist", "围栏不存在");
                if (fence == null) {
                    fence = new LinkedHashMap<>();
                    fence.put("id", String.valueOf(nextId++));
                    bike.fences.add(fence);
                }
                fence.put("code16", bike.code16);
                fence.put("nickname", params.get("nickname").getAsString());
                fence.put("radius", params.get("radius").getAsInt());
                fence.put("enabled", params.get("enabled").getAsInt());
                fence.put("centerLatitude", params.get("centerLatitude").getAsDouble());
                fence.put("centerLongitude", params.get("centerLongitude").getAsDouble());
                return ok("");
            }
            case "intelligence-cloud/function/geo/fence/delete":
                return bike.fences.removeIf(f -> f.get("id").equals(params.get("id").getAsString())) ? ok("") : error("fence_not_exist", "围栏不存在");
            case "intelligence-cloud/function/tire/pressure/detail":
                return ok(tires(bike, "bikeTirePressureExt"));
            // the sensors the bike came with, read before any was paired by the app (its beforeInstallTirePressure control)
            case "intelligence-cloud/function/tire/pressure/detail/before/install":
                return ok(tires(bike, "bikeTirePressure"));
            case "intelligence-cloud/ota/get/type": {
                // the bike's firmware is upgraded as its home's bikeOTA tile says; a TFT meter (the screenCastNavigation control) over Wi-Fi
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("jiuchangOTA", bike.controls.stream().anyMatch(c -> c[0].equals("screenCastNavigation")));
                data.put("bikeOTA", bike.homeFunctions.stream().anyMatch(f -> f[0].equals("bikeOTA")));
                return ok(data);
            }
            case "intelligence-cloud/bike/update/nickname":
                bike.nickname = params.get("nickName").getAsString();
                return ok("");
            case "intelligence-cloud/bike/get/info": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("code16", bike.code16);
                data.put("createtime", bike.bindTime);
                data.put("cellphone", user.cellphone);
                data.put("realname", "");
                data.put("nickname", bike.nickname == null ? bike.model : bike.nickname);
                data.put("model", bike.model);
                data.put("color", String.valueOf(bike.color == null ? "" : bike.color));
                data.put("gpsid", bike.gpsId == null ? "" : bike.gpsId);
                data.put("platform", "");
                data.put("btmac", bike.btMac == null ? "" : bike.btMac);
                data.put("chassisnumber", bike.chassisNumber);
                data.put("productId", query.getOrDefault("productId", ""));
                data.put("version", query.getOrDefault("version", ""));
                // whether a newer release of the firmware the bike reported is out
                String[] release = firmware.get(query.getOrDefault("productId", ""));
                data.put("upgrade", release != null && !release[0].equals(query.get("version")));
                data.put("ownerphone", bike.owner);
                data.put("share", !user.cellphone.equals(bike.owner));
                data.put("bikeurl", "");
                data.put("smart", bike.smart);
                data.put("gpsExt", hasDevice(bike, "bikeGpsExt"));
                data.put("tfted", bike.tftWifiMac != null);
                data.put("tftWifiMac", bike.tftWifiMac == null ? "" : bike.tftWifiMac);
                data.put("tftBtMac", bike.tftBtMac == null ? "" : bike.tftBtMac);
                data.put("brand", "");
                data.put("displayModel", bike.model);
                data.put("bleMac10", bike.bleMac10 == null ? "" : bike.bleMac10);
                return ok(data);
            }
            case "intelligence-cloud/function/auth/amap":
                // the map licence for the bike's navigation screen: this stand-in issues none
                return error("amap_auth_refused", "地图授权失败");
            // the commands the app reports sending the bike (BLE or 4G): taken, nothing kept
            case "intelligence-cloud/function/bike/instruction/brush":
            case "intelligence-cloud/function/bluetooth/command/brush":
                return ok("");
            case "intelligence-cloud/bike/get/bindingcard/detail": {
                // the purchase date of the bound customer card (none: no card)
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("chassisnumber", bike.chassisNumber);
                data.put("buyDate", bike.card == null ? null : bike.card.get("buyDate"));
                return ok(data);
            }
            case "intelligence-cloud/bike/get/bindingcard/detail/store": {
                // the card with the store it was bought at, else the store nearest to the phone, and its distance from the phone
                double latitude = Double.parseDouble(query.get("latitude")), longitude = Double.parseDouble(query.get("longitude"));
                Store store = null;
                for (Store s : stores) if (bike.card != null && s.id.equals(bike.card.get("storeId"))) store = s;
                boolean bought = store != null;
                for (Store s : stores) {
                    if (!bought && (store == null || metres(latitude, longitude, s.latitude, s.longitude) < metres(latitude, longitude, store.latitude, store.longitude))) store = s;
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("chassisnumber", bike.chassisNumber);
                data.put("buyDate", bike.card == null ? null : bike.card.get("buyDate"));
                data.put("type", bought ? "购车门店" : "最近门店");
                if (store != null) {
                    data.put("storeID", store.id);
                    data.put("storeName", store.name);
                    data.put("locationAddress", store.address);
                    data.put("storePhone", store.phone);
                    data.put("serviceTime1", store.opens);
                    data.put("serviceTime2", store.closes);
                    data.put("latitude", String.valueOf(store.latitude));
                    data.put("longitude", String.valueOf(store.longitude));
                    data.put("distance", Math.round(metres(latitude, longitude, store.latitude, store.longitude)));
                }
                return ok(data);
            }
            // the controller version the app read from the bike over BLE
            case "intelligence-cloud/bike/upload/controller/version":
                bike.ctrVersion = params.get("ctrversion").getAsString();
                return ok("");
            // the TFT meter's version (the app sends none: this stand-in holds it) against its newest release
            case "intelligence-cloud/ota/jiuchang/get": {
                String version = query.getOrDefault("version", "").isEmpty() ? bike.meterVersion : query.get("version");
                String[] release = firmware.get("jiuchang");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("version", version);
                data.put("needUpgrade", release != null && !release[0].equals(version));
                if (release != null) {
                    data.put("newVersion", release[0]);
                    data.put("remark", release[1]);
                    data.put("url", release[2]);
                }
                return ok(data);
            }
            case "intelligence-cloud/ota/jiuchang/upgrade/history/list":
                return ok(newestFirst(bike.meterUpgrades, query.get("id"), "hasNext"));
            case "intelligence-cloud/ota/firmware/upgrade/history/list":
                return ok(newestFirst(bike.firmwareUpgrades, query.get("id"), "hasNext"));
            case "intelligence-cloud/ota/instrument/panel/upgrade/info": {
                // the version the bike reported (else the one last upgraded to) against the newest release for its product:
                // state 1 with the package the app writes over BLE, else 0
                String version = query.getOrDefault("version", "").isEmpty() ? bike.firmwareVersion : query.get("version");
                String[] release = firmware.get(query.getOrDefault("productid", ""));
                Map<String, Object> current = new LinkedHashMap<>();
                current.put("version", version);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("state", release != null && !release[0].equals(version) ? 1 : 0);
                data.put("currentinfo", current);
                if (release != null && !release[0].equals(version)) {
                    byte[] file = java.util.HexFormat.of().parseHex(release[2]);
                    int[] crc = new int[1];
                    List<String> packets = blocks(file, "F5", crc);
                    Map<String, Object> upgrade = new LinkedHashMap<>();
                    upgrade.put("version", release[0]);
                    upgrade.put("content", release[1]);
                    upgrade.put("crc", String.format("%04X", crc[0]));
                    upgrade.put("blockNum", packets.size());
                    upgrade.put("firmwarePacket", packets);
                    upgrade.put("fileLength", file.length);
                    data.put("upgradeinfo", upgrade);
                }
                return ok(data);
            }
            // an upgrade done (the jiuchang meter's: state 0 done, 2 failed): the bike's version and its history
            case "intelligence-cloud/ota/upgrade/instrument":
            case "intelligence-cloud/ota/upgrade/jiuchang": {
                boolean meter = path.endsWith("jiuchang");
                if (meter && params.get("state").getAsInt() != 0) return ok("");
                // the meter reports the version it runs now; the panel the one it ran, upgraded to its product's newest release
                String[] release = meter || !params.has("productid") ? null : firmware.get(params.get("productid").getAsString());
                String version = release != null ? release[0] : params.get("version").getAsString();
                if (meter) bike.meterVersion = version;
                else bike.firmwareVersion = version;
                Map<String, Object> record = new LinkedHashMap<>();
                record.put("id", String.valueOf(nextId++));
                record.put("version", version);
                record.put("type", "仪表固件");
                record.put("upgradeTime", now());
                (meter ? bike.meterUpgrades : bike.firmwareUpgrades).add(record);
                return ok("");
            }
            // a module changed (its code scanned), the SMS code checked as at login; tire sensors: check only, then the change
            case "intelligence-cloud/bike/change/bluetooth":
            case "intelligence-cloud/bike/change/gps":
            case "intelligence-cloud/bike/change/tft":
            case "intelligence-cloud/bike/change/tire/pressure": {
                String code = codes.get(user.cellphone);
                if (code == null || !code.equals(decrypt(params.get("sign").getAsString()))) return error("captcha_error", "验证码错误");
                if (params.has("check") && params.get("check").getAsBoolean()) return ok("");
                codes.remove(user.cellphone);
                if (path.endsWith("bluetooth")) bike.btMac = mac(params.get("btMac").getAsString());
                if (path.endsWith("gps")) bike.gpsId = params.get("newGpsId").getAsString();
                if (path.endsWith("tft")) {
                    if (params.has("newTftBtMac")) bike.tftBtMac = params.get("newTftBtMac").getAsString();
                    if (params.has("newTftWifiMac")) bike.tftWifiMac = params.get("newTftWifiMac").getAsString();
                    if (params.has("newBlemac10")) bike.bleMac10 = params.get("newBlemac10").getAsString();
                }
                if (path.endsWith("pressure")) {
                    for (String[] wheel : new String[][]{{"frontTireMac10", "Front", "前轮胎压传感器"}, {"nearTireMac10", "Rear", "后轮胎压传感器"}}) {
                        String id = params.get(wheel[0]).getAsString();
                        if (id.isEmpty()) continue;
                        // the new sensor takes the old one's place, fitted at the factory or added
                        String kind = "bikeTirePressure" + wheel[1];
                        for (Device d : devices.values()) {
                            if (!bike.code16.equals(d.code16) || !d.equipmentName.matches("bikeTirePressure(Ext)?" + wheel[1])) continue;
                            kind = d.equipmentName;
                            d.code16 = null;
                        }
                        addDevice(id, kind, wheel[2]);
                        bindDevice(id, bike.code16);
                    }
                }
                return ok("");
            }
            // the weather where the bike is: no weather service stands behind this stand-in, so no reading
            case "intelligence-cloud/bike/get/weather":
                return ok(new LinkedHashMap<>());
            // the home's banners and its bike-service entries: the store holds none
            case "intelligence-cloud/bike/config/show":
                return ok(new LinkedHashMap<>());
            case "intelligence-cloud/bike/config/show/bike/service":
                return ok(new ArrayList<>());
            // the home's greeting as the backend set it for the bike, less what this rider closed (0 the popup, 1 the banner)
            case "intelligence-cloud/hallo/show/info": {
                if (bike.hello == null) return ok(null);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("bannerImage", bike.hello[0]);
                data.put("popUpImage", bike.hello[1]);
                data.put("skipUrl", bike.hello[2]);
                data.put("popUp", "1".equals(bike.hello[3]) && !bike.helloClosed.contains(user.cellphone + "#0"));
                data.put("bannerUp", "1".equals(bike.hello[4]) && !bike.helloClosed.contains(user.cellphone + "#1"));
                return ok(data);
            }
            // a part of the greeting closed (type) is kept for the rider; a tap on it (event) is tracked
            case "intelligence-cloud/hallo/show/close":
                if (params.has("type")) bike.helloClosed.add(user.cellphone + "#" + params.get("type").getAsString());
                else events.add(new String[]{user.cellphone, "hallo " + params.get("event").getAsString()});
                return ok("");
            // the commands the app sends over the bike's tracker (4G): the bike carries them out while it is online
            case "intelligence-cloud/function/onPower":
            case "intelligence-cloud/function/phonic/protect":
            case "intelligence-cloud/function/silence/protect":
            case "intelligence-cloud/function/find":
            case "intelligence-cloud/function/saddle/lock/open": {
                if (expired) return error("bike_internet_expire", "车联网服务已到期");
                if (bike.gpsId == null || !bike.online) return error("device_not_online", "车辆离线");
                String value = params.has("settingValue") ? params.get("settingValue").getAsString() : null;
                if (path.endsWith("onPower")) {
                    bike.power = "1".equals(value);
                    // switched on, the bike drops its defence
                    if (bike.power) bike.settings.putAll(Map.of("protect", "0", "silence", "0"));
                } else if (path.endsWith("protect")) {
                    bike.settings.put(path.contains("phonic") ? "protect" : "silence", value);
                } else if (path.endsWith("find")) {
                    bike.finds++;
                } else {
                    bike.saddleOpens++;
                }
                return ok("");
            }
            // before the saddle opens over the network: a notice to confirm when the phone is not beside the bike
            case "intelligence-cloud/function/check/distance": {
                if (bike.address == null) return ok("");
                long metres = Math.round(metres(Double.parseDouble(query.get("latitude")), Double.parseDouble(query.get("longitude")), bike.latitude, bike.longitude));
                return ok(metres > 100 ? "您距离车辆约" + metres + "米，确认开启坐桶？" : "");
            }
            case "intelligence-cloud/function/examining/report":
                bike.reports.add(params);
                return ok("");
            // the laboratory's and the brightness page's functions, with the settings the app saved
            case "intelligence-cloud/function/laboratory/list":
            case "intelligence-cloud/function/brightness/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String[] f : bike.lists.getOrDefault(path.contains("laboratory") ? "laboratory" : "brightness", List.of())) {
                    Map<String, Object> item = function(path.contains("laboratory") ? "laboratory" : "brightness", f[0], f[1], f[3], list.size());
                    item.put("smarttype", Integer.parseInt(f[4]));
                    item.put("describe", f[1]);
                    item.put("remark", f[2]);
                    item.put("settingvalue", bike.settings.getOrDefault(f[0], "0"));
                    list.add(item);
                }
                return ok(list);
            }
            // the start-up sounds (inside: the file's address); the one the app last set (its sort under powerOnSound) is marked, its id with "&1" as on the bike;
            // "change" when a rider other than this one uploaded one
            case "intelligence-cloud/function/custom/sound/list": {
                List<Map<String, Object>> list = new ArrayList<>();
                boolean change = false;
                for (Map<String, Object> sound : bike.sounds) {
                    boolean set = String.valueOf(sound.get("sort")).equals(bike.settings.get("powerOnSound"));
                    Map<String, Object> item = function("powerOnSound", "powerOnSound", (String) sound.get("label"), (String) sound.get("address"), (Integer) sound.get("sort"));
                    item.put("smarttype", 0);
                    item.put("describe", sound.get("describe"));
                    item.put("remark", sound.get("id") + (set ? "&1" : "&0"));
                    item.put("settingvalue", set ? "1" : "0");
                    list.add(item);
                    change |= sound.get("uploader") != null && !user.cellphone.equals(sound.get("uploader"));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("change", change);
                data.put("powerOnSound", list);
                return ok(data);
            }
            // a sound's file in the blocks the app hands on to the bike, with its length and CRC-16
            case "intelligence-cloud/function/custom/sound/info": {
                Map<String, Object> sound = sound(bike, query.get("soundId"));
                if (sound == null) return error("sound_not_exist", "音效不存在");
                byte[] file = (byte[]) sound.get("file");
                int[] crc = new int[1];
                List<String> blocks = blocks(file, "FB", crc);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("id", Long.parseLong((String) sound.get("id"), 16));
                data.put("partProductId", query.get("functionName"));
                data.put("type", "sound");
                data.put("blockNum", blocks.size());
                data.put("firmwarePacket", blocks);
                data.put("crc", String.format("%04X", crc[0]));
                data.put("fileLength", file.length);
                return ok(data);
            }
            // a sound the rider recorded, under its name (个性音效)
            case "intelligence-cloud/function/custom/sound/upload": {
                if (!files.containsKey("file")) return error("file_empty", "请选择文件");
                addSound(bike, String.format("%08X", 0xC000 + nextId), "个性音效", query.get("soundName"), files.get("file"), user.cellphone);
                return ok("");
            }
            case "intelligence-cloud/function/custom/sound/delete":
                return bike.sounds.remove(sound(bike, params.get("soundId").getAsString())) ? ok("") : error("sound_not_exist", "音效不存在");
            // the batteries the model takes, the power modes' BLE parameters, the mode the app saved (0: ask the bike) and
            // whether the extreme mode is unlocked (-1 no battery configured, else the configuration's review status)
            case "intelligence-cloud/function/battery/setting/defualtvalue": {
                Map<String, Object> data = new LinkedHashMap<>(bike.batterySpecs);
                data.put("boostValue", bike.batterySetting.getOrDefault("status", -1));
                data.put("settingValue", Integer.parseInt(bike.settings.getOrDefault("newExclusiveMode", "0")));
                return ok(data);
            }
            case "intelligence-cloud/function/battery/setting/get":
                return ok(bike.batterySetting.isEmpty() ? null : bike.batterySetting);
            // a lithium battery with the extreme mode asked for waits for the backend's review (0); any other leaves it locked (-1)
            case "intelligence-cloud/function/battery/setting/save": {
                for (Map.Entry<String, JsonElement> e : params.entrySet()) {
                    bike.batterySetting.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsJsonPrimitive().isBoolean()
                            ? (Object) e.getValue().getAsBoolean() : e.getValue().getAsString());
                }
                bike.batterySetting.put("phone", user.cellphone);
                bike.batterySetting.put("createtime", now());
                bike.batterySetting.put("createby", user.cellphone);
                bike.batterySetting.put("status", Boolean.TRUE.equals(bike.batterySetting.get("boosted")) && "锂电".equals(bike.batterySetting.get("batterytype")) ? 0 : -1);
                return ok("");
            }
            case "intelligence-cloud/function/dashboard/skin/get/tftsize":
                return ok(Collections.singletonMap("tftSizeType", bike.tftSize));
            default:
                return null;
        }
    }

    /** The tire sensors of the bike whose kind starts so; a wheel without one is left out, the update time is the newest reading's (while none was read: --, the app's mark for no time). */
    private Map<String, Object> tires(Bike bike, String kind) {
        Map<String, Object> data = new LinkedHashMap<>();
        String updated = null;
        for (Device d : devices.values()) {
            if (!bike.code16.equals(d.code16) || !d.equipmentName.startsWith(kind)) continue;
            Map<String, Object> wheel = new LinkedHashMap<>(d.reading);
            wheel.put("ext", d.equipmentName.startsWith("bikeTirePressureExt"));
            wheel.put("name", d.name);
            wheel.put("btMac", d.equipmentId);
            wheel.put("bindTime", d.bindTime);
            data.put(d.equipmentName.endsWith("Front") ? "frontWheel" : "rearWheel", wheel);
            Object read = d.reading.get("tireTime");
            if (read != null && (updated == null || read.toString().compareTo(updated) > 0)) updated = read.toString();
        }
        data.put("updateTime", updated != null ? updated : "--");
        return data;
    }

    /**
     * A file in the blocks the app hands on to the bike over BLE, 128 bytes each (09, the kind: FB a sound, F5 firmware,
     * F2 00, the length, the block's number, its bytes, their XOR, 0D); crc[0] gets the file's CRC-16.
     */
    private static List<String> blocks(byte[] file, String kind, int[] crc) {
        List<String> blocks = new ArrayList<>();
        crc[0] = 0xFFFF;
        for (int i = 0; i * 128 < file.length; i++) {
            byte[] part = Arrays.copyOfRange(file, i * 128, Math.min(file.length, i * 128 + 128));
            StringBuilder block = new StringBuilder(String.format("09%sF200%04X%04X", kind, part.length + 2, i));
            for (byte b : part) block.append(String.format("%02X", b & 0xff));
            byte xor = 0;
            for (int j = 0; j < block.length(); j += 2) xor ^= (byte) Integer.parseInt(block.substring(j, j + 2), 16);
            blocks.add(block.append(String.format("%02X0D", xor & 0xff)).toString());
            for (byte b : part) {
                crc[0] ^= b & 0xff;
                for (int k = 0; k < 8; k++) crc[0] = (crc[0] & 1) != 0 ? (crc[0] >>> 1) ^ 0xA001 : crc[0] >>> 1;
            }
        }
        return blocks;
    }

    /** The bike's sound with this id, null if it has none. */
    private static Map<String, Object> sound(Bike bike, String id) {
        for (Map<String, Object> sound : bike.sounds) if (sound.get("id").equals(id)) return sound;
        return null;
    }

    // ---- trips: what the bike's tracker placed and uploaded, the statistics summed from its trips, its meter's figures ----
    private Object trips(String path, Map<String, String> query, User user) throws Exception {
        Bike bike = owned(user, query.get("code16"));
        if (bike == null) return error("bike_not_bound", "未绑定该车辆");
        if (bike.expireTime < System.currentTimeMillis()) return error("bike_internet_expire", "车联网服务已到期");
        SimpleDateFormat time = timeFormat();
        switch (path) {
            case "intelligence-cloud/trip/location/info": {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("latitude", bike.latitude);
                data.put("longitude", bike.longitude);
                data.put("address", bike.address);
                data.put("samplingtime", bike.samplingTime);
                return ok(data);
            }
            case "intelligence-cloud/trip/common/list":
                // newest first, ten a page, the next page after the id of the last trip shown ("0": the first page)
                return ok(newestFirst(bike.trips, query.get("id"), "hasNast"));
            case "intelligence-cloud/trip/riding/statistics/summary": {
                long metres = 0, seconds = 0, grams = 0;
                Set<String> days = new HashSet<>();
                for (Map<String, Object> trip : bike.trips) {
                    metres += (Integer) trip.get("mileage");
                    grams += carbon(trip);
                    seconds += (time.parse((String) trip.get("endtime")).getTime() - time.parse((String) trip.get("starttime")).getTime()) / 1000;
                    days.add(((String) trip.get("starttime")).substring(0, 10));
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("totalmilage", String.format(Locale.ROOT, "%.1f", metres / 1000.0));
                data.put("totalmilageunit", "km");
                data.put("totaltooktime", String.format(Locale.ROOT, "%.1f", seconds / 3600.0));
                data.put("totaltooktimeunit", "h");
                data.put("totalday", String.valueOf(days.size()));
                data.put("totaldayunit", "天");
                data.put("totalcarbonemission", String.valueOf(grams));
                data.put("totalcarbonemissionunit", "g");
                return ok(data);
            }
            case "intelligence-cloud/trip/riding/statistics/detail": {
                // type 0: each trip; 1, 2, 3: the trips summed by day, week (its Monday) and month; oldest first
                int type = Integer.parseInt(query.getOrDefault("type", "0"));
                Map<String, long[]> groups = new LinkedHashMap<>();
                Map<String, Map<String, Object>> rows = new LinkedHashMap<>();
                for (Map<String, Object> trip : bike.trips) {
                    Calendar start = Calendar.getInstance();
                    start.setTime(time.parse((String) trip.get("starttime")));
                    String key = (String) trip.get("id");
                    if (type == 1) key = String.format("%tF", start);
                    if (type == 2) key = String.format("%tF", monday(start));
                    if (type == 3) key = String.format("%tY-%<tm", start);
                    long[] sum = groups.computeIfAbsent(key, k -> new long[3]);
                    sum[0] += (Integer) trip.get("mileage");
                    sum[2] += carbon(trip);
                    sum[1] += (time.parse((String) trip.get("endtime")).getTime() - time.parse((String) trip.get("starttime")).getTime()) / 1000;
                    Map<String, Object> row = rows.computeIfAbsent(key, k -> new LinkedHashMap<>());
                    row.put("date", type == 0 ? ((String) trip.get("starttime")).substring(0, 10) : key);
                    if (type == 0) {
                        row.put("starttime", trip.get("starttime"));
                        row.put("endtime", trip.get("endtime"));
                    }
                    row.put("milage", String.format(Locale.ROOT, "%.1f", sum[0] / 1000.0));
                    row.put("milageunit", "km");
                    row.put("tooktime", String.format("%02d:%02d:%02d", sum[1] / 3600, sum[1] / 60 % 60, sum[1] % 60));
                    row.put("carbonemission", String.valueOf(sum[2]));
                    row.put("carbonemissionunit", "g");
                }
                return ok(new ArrayList<>(rows.values()));
            }
            case "intelligence-cloud/trip/riding/statistics/soe/detail": {
                // the trips summed by day, week (its Monday), month ("mouth") or all together; oldest first
                String type = query.getOrDefault("type", "day");
                Map<String, long[]> sums = new LinkedHashMap<>();
                for (Map<String, Object> trip : bike.trips) {
                    Calendar start = Calendar.getInstance();
                    start.setTime(time.parse((String) trip.get("starttime")));
                    if (type.equals("week")) monday(start);
                    String key = type.equals("all") ? "" : type.equals("mouth") ? String.format("%tY-%<tm", start) : String.format("%tF", start);
                    long[] sum = sums.computeIfAbsent(key, k -> new long[3]);
                    sum[0] += (Integer) trip.get("mileage");
                    sum[1] += (time.parse((String) trip.get("endtime")).getTime() - time.parse((String) trip.get("starttime")).getTime()) / 1000;
                    Object wh = trip.get("electricity");
                    sum[2] += wh == null ? 0 : ((Number) wh).longValue();
                }
                List<Map<String, Object>> rows = new ArrayList<>();
                for (Map.Entry<String, long[]> e : sums.entrySet()) {
                    long[] sum = e.getValue();
                    Map<String, Object> row = new LinkedHashMap<>();
                    row.put("date", e.getKey());
                    row.put("milage", String.format(Locale.ROOT, "%.1f", sum[0] / 1000.0));
                    row.put("milageunit", "km");
                    row.put("tooktime", String.valueOf(sum[1] / 60));
                    row.put("tooktimeunit", "分钟");
                    row.put("electricityconsumption", String.valueOf(sum[2]));
                    row.put("electricityconsumptionunit", "Wh");
                    row.put("avgspeed", String.format(Locale.ROOT, "%.1f", sum[1] == 0 ? 0 : sum[0] * 3.6 / sum[1]));
                    row.put("avgspeedunit", "km/h");
                    rows.add(row);
                }
                return ok(rows);
            }
            case "intelligence-cloud/trip/detail/location/info/list":
                // the points the tracker placed between the times given
                return ok(between(tracks.getOrDefault(bike.code16, List.of()), "samplingtime",
                        time.parse(query.get("beginTime")).getTime(), time.parse(query.get("endTime")).getTime()));
            case "intelligence-cloud/trip/time/list": {
                // the trips started between the times given, newest first, each with the point it started at
                long from = time.parse(query.get("beginTime")).getTime(), to = time.parse(query.get("endTime")).getTime();
                List<Map<String, Object>> list = new ArrayList<>();
                for (Map<String, Object> trip : bike.trips) {
                    long start = time.parse((String) trip.get("starttime")).getTime();
                    if (start < from || start > to) continue;
                    Map<String, Object> row = new LinkedHashMap<>(trip);
                    row.put("createtime", trip.get("starttime"));
                    List<Map<String, Object>> points = between(tracks.getOrDefault(bike.code16, List.of()), "samplingtime", start,
                            time.parse((String) trip.get("endtime")).getTime());
                    if (!points.isEmpty()) {
                        row.put("startlongitude", points.get(0).get("longitude"));
                        row.put("startlatitude", points.get(0).get("latitude"));
                    }
                    list.add(0, row);
                }
                return ok(list);
            }
            case "intelligence-cloud/trip/detail/trip/drive": {
                // the figures of the samples the bike's meter recorded between the trip's start and end (none: no report)
                List<Map<String, Object>> samples = between(rides(bike.code16), "samplingTime",
                        time.parse(query.get("beginTime")).getTime(), time.parse(query.get("endTime")).getTime());
                if (samples.isEmpty()) return ok(null);
                double wh = 0, recovered = 0, slopeSum = 0, maxSlope = 0, downMax = 0, prevSlope = 0;
                int maxPower = 0, ups = 0, downs = 0, nitro = 0, prevN2 = 0, first = (Integer) samples.get(0).get("mileage");
                long nitroMs = 0;
                int[] gearMetres = new int[4];
                List<Map<String, Object>> detail = new ArrayList<>(), slopes = new ArrayList<>();
                for (int i = 0; i < samples.size(); i++) {
                    Map<String, Object> s = samples.get(i), next = samples.get(Math.min(i + 1, samples.size() - 1));
                    long ms = (Long) next.get("samplingTime") - (Long) s.get("samplingTime");
                    int power = (Integer) s.get("power"), n2 = (Integer) s.get("n2Flag"), gear = (Integer) s.get("gear");
                    double slope = (Double) s.get("slope");
                    if (power > 0) wh += power * ms / 3_600_000.0;
                    else recovered -= power * ms / 3_600_000.0;
                    maxPower = Math.max(maxPower, power);
                    slopeSum += slope;
                    maxSlope = Math.max(maxSlope, slope);
                    downMax = Math.min(downMax, slope);
                    if (slope > 0 && prevSlope <= 0) ups++;
                    if (slope < 0 && prevSlope >= 0) downs++;
                    if (n2 == 1 && prevN2 == 0) nitro++;
                    if (n2 == 1) nitroMs += ms;
                    if (gear >= 1 && gear <= 3) gearMetres[gear] += (Integer) next.get("mileage") - (Integer) s.get("mileage");
                    prevSlope = slope;
                    prevN2 = n2;
                    Map<String, Object> item = new LinkedHashMap<>(s);
                    item.put("mileage", (Integer) s.get("mileage") - first);
                    item.put("terminalId", bike.gpsId);
                    item.put("samplingHMS", new SimpleDateFormat("HH:mm:ss").format(new Date((Long) s.get("samplingTime"))));
                    detail.add(item);
                    slopes.add(Map.of("mileage", item.get("mileage"), "slope", slope));
                }
                int metres = (Integer) samples.get(samples.size() - 1).get("mileage") - first;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("mileage", metres);
                data.put("powerConsume", Math.round(wh));
                data.put("powerRecover", Math.round(recovered));
                data.put("maxPower", maxPower);
                data.put("avgSlope", slopeSum / samples.size());
                data.put("maxSlope", maxSlope);
                data.put("downMaxSlope", -downMax);
                data.put("upCount", ups);
                data.put("downCount", downs);
                data.put("nitroCount", nitro);
                data.put("nitroTime", nitroMs);
                for (int g = 1; g <= 3; g++) data.put("gear" + g + "Percent", String.valueOf(metres == 0 ? 0 : gearMetres[g] * 100 / metres));
                // the liquid-cooled power's share: what was ridden in the economy gear
                data.put("ylMileage", gearMetres[1]);
                data.put("detailList", detail);
                data.put("millageSlopeList", slopes);
                return ok(data);
            }
            default:
                return null;
        }
    }

    // ---- ranking: the riders ranked by the mileage of their trips, the rider's place and its trend ----
    private Object ranking(String path, Map<String, String> query, User user) {
        switch (path) {
            case "intelligence-cloud/rank/rule/url":
                // the picture of the ranking's rules: this stand-in serves no pictures, so none
                return ok(null);
            case "intelligence-cloud/rank/reload/city": {
                // the phone's position reported from the ranking: answered with the region the ranking holds for the
                // rider's bikes (this stand-in has no map to place coordinates in)
                for (Bike b : bikes.values()) {
                    String[] region = rankRegions.get(b.code16);
                    if (user.cellphone.equals(b.owner) && region != null) {
                        Map<String, Object> data = new LinkedHashMap<>();
                        data.put("province", region[0]);
                        data.put("city", region[1]);
                        return ok(data);
                    }
                }
                return ok(null);
            }
            default:
                break;
        }
        Bike bike = owned(user, query.get("code16"));
        if (bike == null) return error("bike_not_bound", "未绑定该车辆");
        switch (path) {
            case "intelligence-cloud/rank/list": {
                Map<String, Object> data = new LinkedHashMap<>();
                List<Map<String, Object>> list = rankRows(query.get("type"), query.get("province"), query.get("city"));
                data.put("type", query.get("type"));
                data.put("list", list);
                for (Map<String, Object> row : list) if (bike.code16.equals(row.get("code16"))) data.put("myRank", row);
                return ok(data);
            }
            case "intelligence-cloud/rank/month/trend": {
                // last month's nationwide place against the month before's: none without rides last month
                Calendar month = Calendar.getInstance();
                month.add(Calendar.MONTH, -1);
                List<Map<String, Object>> last = rankRows("MONTH", "", "", String.format("%tY-%<tm", month));
                month.add(Calendar.MONTH, -1);
                List<Map<String, Object>> before = rankRows("MONTH", "", "", String.format("%tY-%<tm", month));
                Map<String, Object> mine = null, earlier = null;
                for (Map<String, Object> row : last) if (bike.code16.equals(row.get("code16"))) mine = row;
                for (Map<String, Object> row : before) if (bike.code16.equals(row.get("code16"))) earlier = row;
                if (mine == null) return ok(null);
                int ranking = (Integer) mine.get("ranking");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("nickname", mine.get("nickname"));
                data.put("model", bike.model);
                data.put("type", earlier == null ? "FIRST" : ranking <= (Integer) earlier.get("ranking") ? "UP" : "DOWN");
                data.put("percent", String.valueOf((last.size() - ranking) * 100 / last.size()));
                data.put("ranking", ranking);
                data.put("upRanking", earlier == null ? 0 : (Integer) earlier.get("ranking") - ranking);
                data.put("mileage", mine.get("mileage"));
                return ok(data);
            }
            case "intelligence-cloud/rank/get/ranking": {
                Map<String, Object> data = new LinkedHashMap<>();
                for (Map<String, Object> row : rankRows("DAY", "", "")) {
                    if (bike.code16.equals(row.get("code16"))) data.put("dayRanking", String.valueOf(row.get("ranking")));
                }
                return ok(data);
            }
            default:
                return null;
        }
    }

    // ---- peripherals: tire sensors and other modules a bike takes, chargers and SOE batteries, their readings, charge
    // sessions (what the app pulls from the bike among them) and the battery's health ----
    private Object peripherals(String path, Map<String, String> query, JsonObject params, User user) throws Exception {
        switch (path) {
            case "intelligence-cloud/smart/peripheral/module/retrofit/list":
                return retrofitList(owned(user, query.get("code16")), user);
            case "intelligence-cloud/smart/peripheral/query/equipment": {
                Device device = devices.get(query.get("equipmentId"));
                if (device == null || !device.equipmentName.equals(query.get("equipmentName"))) return error("equipment_not_exist", "设备不存在");
                Bike bike = owned(user, query.get("code16"));
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("name", device.name);
                data.put("equipmentId", device.equipmentId);
                data.put("coverImg", "");
                // bindable straight away only to the user's current bike, and only while that bike has no such device
                data.put("bind", device.code16 == null && bike != null && !hasDevice(bike, device.equipmentName));
                return ok(data);
            }
            case "intelligence-cloud/smart/peripheral/choose/bike": {
                List<Map<String, Object>> list = new ArrayList<>();
                for (String code16 : user.bikes) {
                    Bike bike = bikes.get(code16);
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("code16", bike.code16);
                    item.put("model", bike.model);
                    item.put("color", bike.color);
                    item.put("chassisnumber", bike.chassisNumber);
                    item.put("bind", !hasDevice(bike, query.get("equipmentName")));
                    list.add(item);
                }
                return ok(list);
            }
            case "intelligence-cloud/smart/peripheral/bind/equipment": {
                Device device = devices.get(params.get("equipmentId").getAsString());
                if (device == null) return error("equipment_not_exist", "设备不存在");
                if (device.code16 != null) return error("equipment_is_bound", "设备已被绑定");
                Bike bike = params.has("code16") && !params.get("code16").isJsonNull() ? owned(user, params.get("code16").getAsString()) : null;
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                if (hasDevice(bike, device.equipmentName)) return error("equipment_exist", "车辆已绑定该类设备");
                device.code16 = bike.code16;
                device.bindTime = now();
                return ok(bike.code16);
            }
            case "intelligence-cloud/bike/config/get/brand":
                return ok(brands);
            // the peripheral leaves its bike (/4G: the bike is told over its 4G module, not over BLE)
            case "intelligence-cloud/smart/peripheral/unbinding/equipment":
            case "intelligence-cloud/smart/peripheral/unbinding/equipment/4G": {
                Device device = devices.get(params.get("equipmentId").getAsString());
                if (device == null || owned(user, device.code16) == null) return error("equipment_not_bound", "设备未绑定");
                device.code16 = null;
                device.reading.clear();
                return ok("");
            }
            // a plain bike fitted with a module: its home and live data as a smart bike's, its nickname
            case "intelligence-cloud/smart/peripheral/get/non/intelligent/index/layout":
            case "intelligence-cloud/smart/peripheral/get/non/intelligent/index/live": {
                Bike bike = owned(user, query.get("code16"));
                if (bike == null || bike.smart) return error("bike_not_bound", "未绑定该车辆");
                return bike(path.endsWith("layout") ? "intelligence-cloud/bike/index/layout" : "intelligence-cloud/bike/index/live", query, params, user);
            }
            case "intelligence-cloud/smart/peripheral/update/bike/info": {
                Bike bike = owned(user, params.get("code16").getAsString());
                if (bike == null || bike.smart) return error("bike_not_bound", "未绑定该车辆");
                bike.nickname = params.get("nickName").getAsString();
                return ok("");
            }
            case "intelligence-cloud/smart/charger/scan": {
                // a charger is a peripheral registered with the equipment name "charger"
                Device charger = devices.get(String.valueOf(query.get("chargerId")));
                if (charger == null || !charger.equipmentName.equals("charger")) return error("charger_not_exist", "充电器不存在");
                Map<String, Object> data = new LinkedHashMap<>(charger.info);
                data.put("chargerid", charger.equipmentId);
                data.put("model", charger.name);
                return ok(data);
            }
            case "intelligence-cloud/smart/charger/binding":
            case "intelligence-cloud/smart/charger/unbinding": {
                Device charger = devices.get(params.get("chargerId").getAsString());
                if (charger == null || !charger.equipmentName.equals("charger")) return error("charger_not_exist", "充电器不存在");
                Bike bike = owned(user, params.get("code16").getAsString());
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                if (path.endsWith("/unbinding")) {
                    if (!bike.code16.equals(charger.code16)) return error("charger_not_bound", "充电器未绑定该车辆");
                    charger.code16 = null;
                    return ok("");
                }
                if (charger.code16 != null) return error("charger_is_bound", "充电器已被绑定");
                charger.code16 = bike.code16;
                return ok("");
            }
            case "intelligence-cloud/smart/charger/uploading/data/real": {
                // what the charger reads now, as the bike passed it on: kept as the charger's last reading
                Device charger = devices.get(params.get("chargerid").getAsString());
                if (charger == null || !charger.equipmentName.equals("charger")) return error("charger_not_exist", "充电器不存在");
                if (owned(user, charger.code16) == null) return error("charger_not_bound", "充电器未绑定该车辆");
                for (JsonElement item : params.getAsJsonArray("batteryUpLoadBos")) {
                    charger.reading.put("data", item.getAsJsonObject().get("data").getAsString());
                    charger.reading.put("sampletime", item.getAsJsonObject().get("sampletime").getAsString());
                }
                return ok("");
            }
            case "intelligence-cloud/smart/charger/history/list": {
                Device charger = devices.get(String.valueOf(query.get("chargerId")));
                if (charger == null || !charger.equipmentName.equals("charger")) return error("charger_not_exist", "充电器不存在");
                if (owned(user, charger.code16) == null) return error("charger_not_bound", "充电器未绑定该车辆");
                // newest first, ten a page, the next page after the id of the last session shown ("0": the first page)
                List<Map<String, Object>> sessions = charges.getOrDefault(charger.equipmentId, List.of());
                int wh = 0;
                for (Map<String, Object> c : sessions) wh += Integer.parseInt((String) c.get("capacity"));
                Map<String, Object> data = newestFirst(sessions, query.get("id"), "hasnext");
                data.put("date", sessions.isEmpty() ? null : sessions.get(sessions.size() - 1).get("endtime"));
                data.put("chargecount", String.valueOf(sessions.size()));
                data.put("chargesum", String.format(Locale.ROOT, "%.1f", wh / 1000.0));
                return ok(data);
            }
            // the sessions the charger stored, as the app pulled them from the bike over BLE: each kept as a session
            case "intelligence-cloud/smart/charger/uploading/data": {
                Device charger = devices.get(params.get("chargerid").getAsString());
                if (charger == null || !charger.equipmentName.equals("charger")) return error("charger_not_exist", "充电器不存在");
                if (owned(user, charger.code16) == null) return error("charger_not_bound", "充电器未绑定该车辆");
                for (JsonElement item : params.getAsJsonArray("batteryUpLoadBos")) {
                    charges.computeIfAbsent(charger.equipmentId, c -> new CopyOnWriteArrayList<>()).add(storedSession(item.getAsJsonObject().get("data").getAsString()));
                }
                return ok("");
            }
            // how a pull from the bike went (uploaded of total, the result): kept by charger, or by bike for an SOE battery
            case "intelligence-cloud/smart/charger/uploading/data/log":
            case "intelligence-cloud/smart/soe/uploading/data/log": {
                String key = params.has("chargerid") ? params.get("chargerid").getAsString() : params.get("code16").getAsString();
                uploadLogs.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(gson.fromJson(params, Map.class));
                return ok("");
            }
            default:
                break;
        }
        // an SOE battery reports through its bike (code16 in the query or the body)
        Bike bike = owned(user, query.containsKey("code16") ? query.get("code16") : params.has("code16") ? params.get("code16").getAsString() : null);
        if (bike == null) return error("bike_not_bound", "未绑定该车辆");
        switch (path) {
            case "intelligence-cloud/smart/soe/charge/upload/data":
                for (JsonElement item : params.getAsJsonArray("datas")) {
                    charges.computeIfAbsent(bike.code16, c -> new CopyOnWriteArrayList<>()).add(storedSession(item.getAsString()));
                }
                return ok("");
            case "intelligence-cloud/smart/soe/charge/upload/data/real":
                // the battery's reading now, as the bike passed it on
                for (JsonElement item : params.getAsJsonArray("datas")) soeReadings.put(bike.code16, item.getAsString());
                return ok("");
            case "intelligence-cloud/smart/soe/ride/upload/data":
                // what the bike's meter recorded while riding: kept as the bike's ride samples, in time order
                for (JsonElement item : params.getAsJsonArray("originaldatas")) rides(bike.code16).add(rideSample(item.getAsString()));
                rides(bike.code16).sort(Comparator.comparingLong(r -> (Long) r.get("samplingTime")));
                return ok("");
            case "intelligence-cloud/smart/soe/history/list":
            case "intelligence-cloud/smart/soe/history/list/sp":
            case "intelligence-cloud/smart/soe/history/list/sp/soc": {
                // the battery's own sessions, newest first, ten a page; a point for each 100 Wh charged
                List<Map<String, Object>> sessions = new ArrayList<>();
                int wh = 0, points = 0;
                for (Map<String, Object> c : charges.getOrDefault(bike.code16, List.of())) {
                    Map<String, Object> row = new LinkedHashMap<>(c);
                    int score = Integer.parseInt((String) c.get("capacity")) / 100;
                    row.put("score", String.valueOf(score));
                    wh += Integer.parseInt((String) c.get("capacity"));
                    points += score;
                    sessions.add(row);
                }
                Map<String, Object> data = newestFirst(sessions, query.get("id"), "hasnext");
                data.put("date", sessions.isEmpty() ? null : sessions.get(sessions.size() - 1).get("endtime"));
                data.put("chargecount", String.valueOf(sessions.size()));
                data.put("chargesum", String.format(Locale.ROOT, "%.1f", wh / 1000.0));
                data.put("integral", String.valueOf(points));
                return ok(data);
            }
            case "intelligence-cloud/charge/soe/sp/info": {
                // the battery as the bike last reported it; charging, charged capacity and time left from its reading now
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("battery", bike.battery.getOrDefault("batteryLevelPercentage", "--"));
                data.put("batteryTimestamp", bike.battery.containsKey("samplingTime")
                        ? timeFormat().format(new Date(Long.parseLong((String) bike.battery.get("samplingTime")))) : "");
                data.put("batterytemperature", bike.battery.getOrDefault("batteryTemperature", "--"));
                data.put("remainingMileage", bike.battery.get("remainingMileage"));
                byte[] reading = soeReadings.containsKey(bike.code16) ? readingBytes(soeReadings.get(bike.code16), 6) : new byte[44];
                int status = reading[25] & 0xff;
                data.put("chargeStatus", status == 0x11 ? 3 : status);
                data.put("capacity", soeReadings.containsKey(bike.code16) ? String.format(Locale.ROOT, "%.1f", ((reading[26] & 0xff) << 8 | reading[27] & 0xff) / 1000.0) : "--");
                data.put("remainingchargetime", status == 1 ? Math.max(0, ((reading[40] & 0xff) << 8 | reading[41] & 0xff) - 4500) : 0);
                return ok(data);
            }
            case "intelligence-cloud/charge/health/report": {
                // worked out from the sessions of the bike's charger (or its own SOE battery's) and the pulls from the bike
                String key = bike.code16;
                for (Device d : devices.values()) if (bike.code16.equals(d.code16) && d.equipmentName.equals("charger")) key = d.equipmentId;
                List<Map<String, Object>> sessions = charges.getOrDefault(key, List.of());
                int n = sessions.size(), deep = 0, full = 0, uploaded = 0;
                for (Map<String, Object> c : sessions) {
                    if (Integer.parseInt((String) c.get("minelectric")) <= 20) deep++;
                    if (Integer.parseInt((String) c.get("maxelectric")) >= 100) full++;
                }
                // a charger's pull logs carry no type; an SOE pull's: 1 the battery's charge sessions, 0 the meter's ride samples
                for (Map<?, ?> log : uploadLogs.getOrDefault(key, List.of())) {
                    if ("成功".equals(log.get("finalresult")) && (log.get("type") == null || ((Number) log.get("type")).intValue() == 1)) uploaded += Integer.parseInt(String.valueOf(log.get("uploadcount")));
                }
                double deepPct = n == 0 ? 0 : Math.round(deep * 1000.0 / n) / 10.0;
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("uploadCount", uploaded);
                data.put("uploadCountPct", n == 0 ? 0 : Math.min(100, Math.round(uploaded * 1000.0 / n) / 10.0));
                data.put("chargeCount", n);
                data.put("chargeCountPct", n == 0 ? 0 : Math.round(full * 1000.0 / n) / 10.0);
                data.put("dischargeDeepPct", deepPct);
                String grade = deepPct <= 20 ? "优秀" : deepPct <= 50 ? "良好" : "待优化";
                data.put("healthReport", "电池健康状况" + grade);
                data.put("healthReportAdvice", grade.equals("待优化") ? "电量低于20%再充电的次数较多，建议及时充电，避免深度放电"
                        : "保持现在的充电习惯，电量低于20%前及时充电");
                data.put("updateTime", now());
                return ok(data);
            }
            default:
                return null;
        }
    }

    // ---- messages: the user's messages by type, the unread count, the notification settings per bike ----
    private Object messages(String path, Map<String, String> query, JsonObject params, User user) {
        switch (path) {
            case "intelligence-cloud/message/list/by/type": {
                int type = Integer.parseInt(query.get("type"));
                int cursor = Integer.parseInt(query.getOrDefault("id", "0"));
                List<Map<String, Object>> page = new ArrayList<>();
                int[] unread = new int[3];
                boolean hasNext = false;
                for (int i = messages.size() - 1; i >= 0; i--) {
                    Message m = messages.get(i);
                    if (!m.cellphone.equals(user.cellphone)) continue;
                    if (!m.read) unread[m.type]++;
                    if (m.type != type || (cursor != 0 && m.id >= cursor)) continue;
                    if (page.size() == 10) {
                        hasNext = true;
                        continue;
                    }
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("id", m.id);
                    item.put("createTime", m.createTime);
                    item.put("code16", m.code16);
                    item.put("notifyType", m.title);
                    item.put("notifyContent", m.content);
                    item.put("notifyForward", m.forward);
                    item.put("readStatus", m.read);
                    page.add(item);
                }
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("bikeCount", unread[0]);
                data.put("systemCount", unread[1]);
                data.put("activityCount", unread[2]);
                data.put("hasNext", hasNext);
                data.put("list", page);
                return ok(data);
            }
            case "intelligence-cloud/message/open/record":
                // the user opened the message by its link: it is read
                for (Message m : messages) if (m.id == params.get("id").getAsInt() && m.cellphone.equals(user.cellphone)) m.read = true;
                return ok("");
            case "intelligence-cloud/message/unread/num": {
                int unread = 0;
                for (Message m : messages) if (m.cellphone.equals(user.cellphone) && !m.read) unread++;
                return ok(unread);
            }
            case "intelligence-cloud/function/notification/setting/list": {
                Map<String, Object> data = new LinkedHashMap<>();
                for (String group : new String[]{"bikeMessage", "systemMessage", "activityMessage"}) {
                    List<Map<String, Object>> items = new ArrayList<>();
                    for (NotificationSetting setting : notificationSettings) {
                        if (!setting.group.equals(group)) continue;
                        Map<String, Object> item = new LinkedHashMap<>();
                        item.put("notifyType", setting.notifyType);
                        item.put("settingValue", setting.values.getOrDefault(user.cellphone + "/" + query.get("code16"), setting.initial));
                        item.put("remark", setting.remark);
                        items.add(item);
                    }
                    data.put(group, items);
                }
                return ok(data);
            }
            case "intelligence-cloud/function/notification/setting": {
                String notifyType = params.get("notifyType").getAsString();
                for (NotificationSetting setting : notificationSettings) {
                    if (!setting.notifyType.equals(notifyType)) continue;
                    setting.values.put(user.cellphone + "/" + params.get("code16").getAsString(), Integer.parseInt(params.get("settingValue").getAsString()));
                    return ok("");
                }
                return error("notify_type_not_exist", "通知类型不存在");
            }
            default:
                return null;
        }
    }

    // ---- sharing: the bike's shared keys and its SOS owner and contacts ----
    private Object sharing(String path, Map<String, String> query, JsonObject params, User user) {
        switch (path) {
            case "intelligence-cloud/share/create/share/code": {
                Bike bike = owned(user, params.get("code16").getAsString());
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                Share share = new Share();
                share.number = String.format("%08d", random.nextInt(100_000_000));
                share.code16 = bike.code16;
                share.ownerphone = user.cellphone;
                share.memberName = params.get("memberName").getAsString();
                share.validity = params.get("validity").getAsString();
                shares.add(share);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("shareNumber", share.number);
                data.put("shareUrl", base() + "share");
                return ok(data);
            }
            case "intelligence-cloud/share/list": {
                Bike bike = owned(user, query.get("code16"));
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                List<Map<String, Object>> list = new ArrayList<>();
                for (Share share : shares) {
                    if (!share.code16.equals(bike.code16) || share.member == null) continue;
                    Map<String, Object> item = new LinkedHashMap<>();
                    item.put("code16", share.code16);
                    item.put("memberusercode", share.member.userCode);
                    item.put("membercellphone", share.member.cellphone);
                    item.put("memberusername", share.member.nickName);
                    item.put("memberinformation", share.memberName);
                    item.put("validity", share.validity);
                    item.put("ownerphone", share.ownerphone);
                    list.add(item);
                }
                return ok(list);
            }
            case "intelligence-cloud/share/unbind/master": {
                // the owner ends a member's share of the bike
                Bike bike = owned(user, params.get("code16").getAsString());
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                String member = params.get("memberUserCode").getAsString();
                for (Share s : shares) {
                    if (!s.code16.equals(bike.code16) || s.member == null || !s.member.userCode.equals(member)) continue;
                    endShare(s);
                    return ok("");
                }
                return error("share_not_exist", "共享用户不存在");
            }
            case "intelligence-cloud/share/member/exit": {
                // the member leaves the bike's share: it ends for the owner too
                for (Share s : shares) {
                    if (!s.code16.equals(params.get("code16").getAsString()) || s.member != user) continue;
                    endShare(s);
                    return ok("");
                }
                return error("share_not_exist", "未共享该车辆");
            }
            case "intelligence-cloud/share/update/member/remark": {
                // what the owner calls the member, as the owner's member list shows it
                Bike bike = owned(user, params.get("code16").getAsString());
                if (bike == null || !user.cellphone.equals(bike.owner)) return error("bike_not_bound", "未绑定该车辆");
                for (Share s : shares) {
                    if (!s.code16.equals(bike.code16) || s.member == null || !s.member.userCode.equals(params.get("memberUserCode").getAsString())) continue;
                    s.memberName = params.get("memberName").getAsString();
                    return ok("");
                }
                return error("share_not_exist", "共享用户不存在");
            }
            case "intelligence-cloud/function/sos/info": {
                Bike bike = owned(user, query.get("code16"));
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("master", sosMasters.get(bike.code16));
                data.put("contact", sosContacts.getOrDefault(bike.code16, new ArrayList<>()));
                return ok(data);
            }
            case "intelligence-cloud/function/sos/save/master":
            case "intelligence-cloud/function/sos/save/contact": {
                Bike bike = owned(user, params.has("code16") ? params.get("code16").getAsString() : null);
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                SosContact contact = new SosContact();
                contact.name = params.get("name").getAsString();
                contact.cellphone = params.get("cellphone").getAsString();
                if (path.endsWith("/master")) {
                    contact.id = "master";
                    sosMasters.put(bike.code16, contact);
                    return ok("");
                }
                List<SosContact> list = sosContacts.computeIfAbsent(bike.code16, k -> new CopyOnWriteArrayList<>());
                // with an id: the contact edited in place; without: a new one
                if (params.has("id")) {
                    for (SosContact c : list) {
                        if (!c.id.equals(params.get("id").getAsString())) continue;
                        c.name = contact.name;
                        c.cellphone = contact.cellphone;
                        return ok("");
                    }
                    return error("contact_not_exist", "联系人不存在");
                }
                contact.id = String.valueOf(nextId++);
                list.add(contact);
                return ok("");
            }
            case "intelligence-cloud/function/sos/delete/master":
            case "intelligence-cloud/function/sos/delete/contact": {
                Bike bike = owned(user, params.has("code16") ? params.get("code16").getAsString() : null);
                if (bike == null) return error("bike_not_bound", "未绑定该车辆");
                if (path.endsWith("/master")) return sosMasters.remove(bike.code16) != null ? ok("") : error("contact_not_exist", "联系人不存在");
                List<SosContact> list = sosContacts.getOrDefault(bike.code16, new ArrayList<>());
                return list.removeIf(c -> c.id.equals(params.get("id").getAsString())) ? ok("") : error("contact_not_exist", "联系人不存在");
            }
            default:
                return null;
        }
    }


    /** A trip the bike's tracker uploaded: times as "yyyy-MM-dd HH:mm:ss", mileage in metres. */
    public void addTrip(String code16, String starttime, String endtime, int mileage) {
        Map<String, Object> trip = new LinkedHashMap<>();
        trip.put("id", String.valueOf(nextId++));
        trip.put("starttime", starttime);
        trip.put("endtime", endtime);
        trip.put("mileage", mileage);
        // its length in minutes and its average speed (km/h), as the tracker's trip report gives them
        try {
            SimpleDateFormat time = timeFormat();
            long seconds = Math.max(1, (time.parse(endtime).getTime() - time.parse(starttime).getTime()) / 1000);
            trip.put("runtimes", String.valueOf(seconds / 60));
            trip.put("avgspeed", String.format(Locale.ROOT, "%.1f", mileage * 3.6 / seconds));
        } catch (ParseException e) {
            throw new IllegalArgumentException(e);
        }
        bikes.get(code16).trips.add(trip);
    }

    /** A trip with the addresses the tracker placed its start and end at. */
    public void addTrip(String code16, String starttime, String endtime, int mileage, String startAddress, String endAddress) {
        addTrip(code16, starttime, endtime, mileage);
        lastTrip(code16).put("startaddress", startAddress);
        lastTrip(code16).put("endaddress", endAddress);
    }

    /** A trip with the energy it used (Wh), as a bike with an SOE battery reports it. */
    public void addTrip(String code16, String starttime, String endtime, int mileage, int electricity) {
        addTrip(code16, starttime, endtime, mileage);
        lastTrip(code16).put("electricity", electricity);
    }

    /** A trip with its addresses and the energy it used (Wh). */
    public void addTrip(String code16, String starttime, String endtime, int mileage, String startAddress, String endAddress, int electricity) {
        addTrip(code16, starttime, endtime, mileage, startAddress, endAddress);
        lastTrip(code16).put("electricity", electricity);
    }

    /** The carbon saving (grams) the backend credited the bike's last trip with; the statistics sum it. */
    public void setTripCarbon(String code16, int grams) {
        lastTrip(code16).put("carbonemission", String.valueOf(grams));
    }

    private Map<String, Object> lastTrip(String code16) {
        List<Map<String, Object>> trips = bikes.get(code16).trips;
        return trips.get(trips.size() - 1);
    }

    private static long carbon(Map<String, Object> trip) {
        Object grams = trip.get("carbonemission");
        return grams == null ? 0 : Long.parseLong((String) grams);
    }

    /** A peripheral the factory registered; it can be bound to one of the user's bikes. */
    public Device addDevice(String equipmentId, String equipmentName, String name) {
        Device device = new Device();
        device.equipmentId = equipmentId;
        device.equipmentName = equipmentName;
        device.name = name;
        devices.put(equipmentId, device);
        return device;
    }

    /** A charger the factory registered (a peripheral named "charger"), with its specification and 10-digit BLE MAC. */
    public Device addCharger(String chargerId, String model, String specification, String btmac10) {
        Device charger = addDevice(chargerId, "charger", model);
        charger.info.put("specification", specification);
        charger.info.put("btmac10", btmac10);
        return charger;
    }

    /** The peripheral was bound to the bike (as the app's bind endpoints leave it). */
    public void bindDevice(String equipmentId, String code16) {
        Device device = devices.get(equipmentId);
        device.code16 = code16;
        device.bindTime = now();
    }

    /** What a tire sensor last reported through the bike: pressure (bar), status (0 normal, 1 abnormal), time. */
    public void setTireReading(String equipmentId, String pressure, int status, String time) {
        Device sensor = devices.get(equipmentId);
        sensor.reading.put("tirePressure", pressure);
        sensor.reading.put("tirePressureStatus", status);
        sensor.reading.put("tireTime", time);
    }

    // ---- customer cards, firmware, brands, watches: the stand-in's own calls ----
    /** The supplementary items a customer card may name as bought with the bike. */
    private final List<String> cardAttachItems = new CopyOnWriteArrayList<>();
    /** The bike brands a module can be fitted to. */
    private final List<String> brands = new CopyOnWriteArrayList<>();
    /** The newest firmware release by product id ("jiuchang": the TFT meter's): version, content, package (hex; the meter's: its URL). */
    private final Map<String, String[]> firmware = new ConcurrentHashMap<>();
    /** The login code each watch shows (its id -> one-time token), and the user each watch was signed in as. */
    private final Map<String, String> watchTokens = new ConcurrentHashMap<>(), watchUsers = new ConcurrentHashMap<>();

    /** A plain bike fitted with a module (smart false), as the bike list names it. */
    public void setBikeSmart(String code16, boolean smart) {
        bikes.get(code16).smart = smart;
    }

    /** The controller version the app last read from the bike over BLE and uploaded. */
    public void setBikeControllerVersion(String code16, String version) {
        bikes.get(code16).ctrVersion = version;
    }

    /** The faults the bike's controller reports over BLE: 8 binary digits, the highest bit first. */
    public void setBikeControllerFaults(String code16, String bits) {
        bikes.get(code16).ctrFaults = bits;
    }

    /** The customer card asked for once the bike is bound: 0 the rider fills it in, 2 none. */
    public void setCustomerCardStatus(String code16, int status) {
        bikes.get(code16).cardStatus = status;
    }

    /** A customer card of the bike (storeName: a store added with addStore): bound, or the dealer's, waiting for the rider (status 1). */
    public void addCustomerCard(String code16, String name, String amount, String buyDate, String storeName, String attachType, boolean bound) {
        Map<String, String> card = new LinkedHashMap<>();
        card.put("name", name);
        card.put("amount", amount);
        card.put("buyDate", buyDate);
        card.put("storeName", storeName);
        for (Store store : stores) if (store.name.equals(storeName)) card.put("storeId", store.id);
        card.put("attachType", attachType);
        Bike bike = bikes.get(code16);
        if (bound) bike.card = card;
        else bike.dealerCard = card;
        bike.cardStatus = bound ? 2 : 1;
    }

    public void addCardAttachItem(String item) {
        cardAttachItems.add(item);
    }

    public void addBrand(String brand) {
        brands.add(brand);
    }

    /** The newest firmware release for a product ("jiuchang": the TFT meter's, its package a download URL). */
    public void addFirmware(String productId, String version, String content, String packageHex) {
        firmware.put(productId, new String[]{version, content, packageHex});
    }

    /** The TFT meter's firmware version, as the stand-in holds it. */
    public void setBikeMeterVersion(String code16, String version) {
        bikes.get(code16).meterVersion = version;
    }

    /** The meter's firmware the bike reports over BLE: its product id (8 hex digits) and version (4 hex digits). */
    public void setBikeFirmware(String code16, String productId, String version) {
        bikes.get(code16).firmwareProduct = productId;
        bikes.get(code16).firmwareVersion = version;
    }

    /** An upgrade done earlier (meter: the TFT meter's, else the bike's firmware), as the upgrade reports leave it. */
    public void addFirmwareUpgrade(String code16, boolean meter, String version, String type, String upgradeTime) {
        Map<String, Object> record = new LinkedHashMap<>();
        record.put("id", String.valueOf(nextId++));
        record.put("version", version);
        record.put("type", type);
        record.put("upgradeTime", upgradeTime);
        (meter ? bikes.get(code16).meterUpgrades : bikes.get(code16).firmwareUpgrades).add(record);
    }

    /** A watch shows its login code: its id and a one-time token (the app scans them as one QR code). */
    public void addWatchCode(String watchesCode, String token) {
        watchTokens.put(watchesCode, token);
    }


    // ---- accounts, shared keys, notification and account settings, messages, stores: the stand-in's own calls ----
    /** A user as the SMS login leaves it (registered, signed in); returns the session token the app keeps. */
    public String addUser(String cellphone, String nickName) {
        User u = new User();
        u.cellphone = cellphone;
        u.nickName = nickName;
        u.userCode = newUserCode();
        u.token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        users.put(cellphone, u);
        return u.token;
    }
    /** A bike key the owner shared: a share number until a member accepts it. */
    private static final class Share {
        String number, code16, ownerphone, memberName, validity;
        User member;
    }

    private final List<Share> shares = new ArrayList<>();

    /** A key the bike's owner shared and the member accepted: memberName is what the owner calls the member. */
    public void addShare(String code16, String memberCellphone, String memberNickName, String memberName, String validity) {
        Share share = new Share();
        share.number = String.format("%08d", random.nextInt(100_000_000));
        share.code16 = code16;
        share.ownerphone = bikes.get(code16).owner;
        share.memberName = memberName;
        share.validity = validity;
        shares.add(share);
        acceptShare(share.number, memberCellphone, memberNickName);
    }

    /** A share ends: the member's key to the bike with it. */
    private void endShare(Share share) {
        shares.remove(share);
        share.member.bikes.remove(share.code16);
    }

    /**
     * The stand-in's own call: the member opens the owner's share link (an H5 page outside the app) and accepts it,
     * signed in with this phone number. Returns false for an unknown or already used share number.
     */
    public boolean acceptShare(String shareNumber, String memberCellphone, String memberNickName) {
        for (Share share : shares) {
            if (!share.number.equals(shareNumber) || share.member != null) continue;
            if (!users.containsKey(memberCellphone)) addUser(memberCellphone, memberNickName);
            share.member = users.get(memberCellphone);
            // the shared bike is listed among the member's bikes until the share ends
            share.member.bikes.add(share.code16);
            return true;
        }
        return false;
    }

    /** A kind of notification the backend sends, switched on or off per user and bike. */
    private static final class NotificationSetting {
        String group, notifyType, remark;
        int initial;
        final Map<String, Integer> values = new ConcurrentHashMap<>();
    }

    private final List<NotificationSetting> notificationSettings = new ArrayList<>();

    /** The stand-in's own call: a kind of notification (group bikeMessage, systemMessage or activityMessage), on (1) or off (0) until a user switches it. */
    public void addNotificationSetting(String group, String notifyType, String remark, int initial) {
        NotificationSetting setting = new NotificationSetting();
        setting.group = group;
        setting.notifyType = notifyType;
        setting.remark = remark;
        setting.initial = initial;
        notificationSettings.add(setting);
    }

    /** A setting of the user's account (group push: the push messages, 0 on; rank: the ranking's, 1 on), its initial value until the user switches it. */
    private static final class UserSetting {
        String group, type, name, remark;
        int initial;
        final Map<String, Integer> values = new ConcurrentHashMap<>();
    }

    private final List<UserSetting> userSettings = new ArrayList<>();

    /** The stand-in's own call: a setting every account has (group push or rank). */
    public void addUserSetting(String group, String type, String name, String remark, int initial) {
        UserSetting setting = new UserSetting();
        setting.group = group;
        setting.type = type;
        setting.name = name;
        setting.remark = remark;
        setting.initial = initial;
        userSettings.add(setting);
    }

    /** A message the backend sent a user: type 0 bike, 1 system, 2 activity. */
    private static final class Message {
        int id, type;
        String cellphone, code16, title, content, createTime, forward;
        boolean read;
    }

    private final List<Message> messages = new ArrayList<>();

    /** The stand-in's own call: the backend sends this user a message of the given type (0 bike, 1 system, 2 activity). */
    public void addMessage(String cellphone, int type, String code16, String title, String content) {
        addMessage(cellphone, type, code16, title, content, null);
    }

    /** The same with where tapping it leads ("#"-separated: a page of the app such as "app#lostMode", or a web address). */
    public void addMessage(String cellphone, int type, String code16, String title, String content, String forward) {
        Message m = new Message();
        m.forward = forward;
        m.id = messages.size() + 1;
        m.type = type;
        m.cellphone = cellphone;
        m.code16 = code16;
        m.title = title;
        m.content = content;
        m.createTime = now();
        messages.add(m);
    }

    /** A dealer store the backend lists by distance, with its opening hours. */
    public static final class Store {
        public String id, name, phone, address, opens, closes;
        public double latitude, longitude;
    }

    private final List<Store> stores = new ArrayList<>();

    /** The stand-in's own call: a store as the backend's store admin enters it, with its hours ("09:00", "18:00"). */
    public Store addStore(String name, String phone, String address, double latitude, double longitude, String opens, String closes) {
        Store store = new Store();
        store.id = String.valueOf(stores.size() + 1);
        store.name = name;
        store.phone = phone;
        store.address = address;
        store.latitude = latitude;
        store.longitude = longitude;
        store.opens = opens;
        store.closes = closes;
        stores.add(store);
        return store;
    }

    /** Great-circle distance in metres. */
    private static double metres(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6_371_000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
    // ---- medals, SOS contacts, the shop's product views, the FAQ: the stand-in's own calls ----
    /** A medal of a user: status as the backend names it (未获得, 未领取, 待使用, 已使用, 已失效); type 0 riding, 1 shop. */
    public static final class Medal {
        public int id, type, level, mileage, couponValidDays, couponDiscountType;
        public double discount;
        public String cellphone, name, status, couponName, couponEndTime, createTime, lightImage, grayImage;
        public boolean clicked;
        /** Whether the user wears it (one medal at most). */
        public boolean worn;
    }

    private final List<Medal> medals = new CopyOnWriteArrayList<>();

    /** The stand-in's own call: a medal level the backend holds for this user, in the given status. */
    public Medal addMedal(String cellphone, String name, int type, int level, String status) {
        Medal medal = new Medal();
        medal.id = medals.size() + 1;
        medal.cellphone = cellphone;
        medal.name = name;
        medal.type = type;
        medal.level = level;
        medal.status = status;
        medal.createTime = now();
        medals.add(medal);
        return medal;
    }

    /** A medal level with what earns it (mileage in km) and its coupon (discount type 0 renewal, 1 shop; valid days after claiming). */
    public Medal addMedal(String cellphone, String name, int type, int level, String status, int mileage,
                          String couponName, int couponDiscountType, double discount, int couponValidDays) {
        Medal medal = addMedal(cellphone, name, type, level, status);
        medal.mileage = mileage;
        medal.couponName = couponName;
        medal.couponDiscountType = couponDiscountType;
        medal.discount = discount;
        medal.couponValidDays = couponValidDays;
        return medal;
    }

    /** An owner (master) or emergency contact of a bike's SOS notice. */
    public static final class SosContact {
        public String id, name, cellphone;
    }

    /** The SOS contacts saved per bike (code16): the owner under "master", the others in order. */
    public final Map<String, SosContact> sosMasters = new ConcurrentHashMap<>();
    public final Map<String, List<SosContact>> sosContacts = new ConcurrentHashMap<>();

    /** The owner the bike's SOS notice names, as the app saves it. */
    public void setSosOwner(String code16, String name, String cellphone) {
        SosContact owner = new SosContact();
        owner.id = "master";
        owner.name = name;
        owner.cellphone = cellphone;
        sosMasters.put(code16, owner);
    }

    /** An emergency contact of the bike's SOS notice, as the app saves it. */
    public void addSosContact(String code16, String name, String cellphone) {
        SosContact contact = new SosContact();
        contact.id = String.valueOf(nextId++);
        contact.name = name;
        contact.cellphone = cellphone;
        sosContacts.computeIfAbsent(code16, k -> new CopyOnWriteArrayList<>()).add(contact);
    }
    /** The shop products the users looked at, as the shop page reported them: cellphone, productNumber, productTitle. */
    public final List<String[]> productViews = new CopyOnWriteArrayList<>();
    private final List<Map<String, Object>> faqs = new CopyOnWriteArrayList<>();

    /** The stand-in's own call: a question of the FAQ as the backend's admin enters it, with its answer page (a path: on this server). */
    public void addFaq(String name, String url) {
        Map<String, Object> faq = new LinkedHashMap<>();
        faq.put("faqid", faqs.size() + 1);
        faq.put("faqname", name);
        faq.put("faqurl", url.startsWith("http") ? url : base() + url);
        faq.put("createtime", now());
        faqs.add(faq);
    }

    // ---- the pictures this stand-in serves and the app's ads: the stand-in's own calls ----
    /** The files served under "pictures/": the uploads, the ads' and the medals' pictures, the start-up sounds, by path. */
    private final Map<String, byte[]> pictures = new ConcurrentHashMap<>();

    /** The picture served from now on; its address. */
    private String serve(byte[] picture) {
        String path = "pictures/" + (pictures.size() + 1);
        pictures.put(path, picture);
        return base() + path;
    }

    /** An ad of the app (part 0: the page shown as the app starts), its picture's address and its link; its views counted. */
    private static final class Ad {
        long id;
        int part, pageviews;
        String showname, picture, skipurl;
    }

    private final List<Ad> ads = new CopyOnWriteArrayList<>();

    /** The stand-in's own call: an ad with its picture (a file, then served by the stand-in) and its link (empty: none; a path: on this server). */
    public void addAd(int part, String showname, String pictureFile, String skipurl) throws IOException {
        Ad ad = new Ad();
        ad.id = nextId++;
        ad.part = part;
        ad.showname = showname;
        ad.picture = serve(Files.readAllBytes(Paths.get(pictureFile)));
        ad.skipurl = skipurl.isEmpty() || skipurl.startsWith("http") ? skipurl : base() + skipurl;
        ads.add(ad);
    }

    /** The stand-in's own call: the pictures of a medal, each level of it: lit once obtained, grey before (files, then served). */
    public void setMedalPicture(String name, String lightFile, String grayFile) throws IOException {
        String light = serve(Files.readAllBytes(Paths.get(lightFile))), gray = serve(Files.readAllBytes(Paths.get(grayFile)));
        for (Medal m : medals) {
            if (!m.name.equals(name)) continue;
            m.lightImage = light;
            m.grayImage = gray;
        }
    }

    /** The backend's help pages by type (SlopeCalibration, NitrogenBoost, batteryContent): title, content, imageUrl, videoUrl. */
    private final Map<String, Map<String, String>> knowledge = new ConcurrentHashMap<>();

    /** The stand-in's own call: a help page as the backend's admin enters it (the pictures and videos: addresses). */
    public void addKnowledge(String type, String title, String content, String imageUrl, String videoUrl) {
        Map<String, String> page = new LinkedHashMap<>();
        page.put("title", title);
        page.put("content", content);
        page.put("imageUrl", imageUrl);
        page.put("videoUrl", videoUrl);
        knowledge.put(type, page);
    }

    // ---- lost-bike mode options, ranking regions, charge sessions: the stand-in's own calls ----
    /** The options the lost-bike mode offers for a bike (name, describe, remark each), as its model configures them. */
    private final Map<String, List<String[]>> lostModeOptions = new ConcurrentHashMap<>();
    /** Where the backend files each bike's rides for the city ranking: code16 -> {province, city}. */
    private final Map<String, String[]> rankRegions = new ConcurrentHashMap<>();
    /** The charge sessions each charger reported, oldest first (its live reading goes to the charger's Device.reading). */
    private final Map<String, List<Map<String, Object>>> charges = new ConcurrentHashMap<>();
    /** What chargers (by id) and SOE batteries (by code16) stored, and bikes' meters recorded, before the app pulls it. */
    private final Map<String, List<Map<String, Object>>> storedCharges = new ConcurrentHashMap<>(), storedRides = new ConcurrentHashMap<>();
    /** The pulls from the bikes the app reported (by charger id, or code16 for an SOE battery). */
    private final Map<String, List<Map<?, ?>>> uploadLogs = new ConcurrentHashMap<>();
    /** An SOE battery's reading now, as its bike passed it on (the frame's hex), by code16. */
    private final Map<String, String> soeReadings = new ConcurrentHashMap<>();
    /** The ride samples the bikes' meters handed over, by code16; the tracks by code16 (a demo trip's by its id). */
    private final Map<String, List<Map<String, Object>>> rides = new ConcurrentHashMap<>(), tracks = new ConcurrentHashMap<>();

    /** The stand-in's own call: an option of the bike's lost-bike mode (trackTrace, bikeIgnitionAlert, bikeLock). */
    public void addLostModeOption(String code16, String name, String describe, String remark) {
        lostModeOptions.computeIfAbsent(code16, c -> new CopyOnWriteArrayList<>()).add(new String[]{name, describe, remark});
    }

    /** The stand-in's own call: the province and city the bike's tracker places its rides in. */
    public void setRankRegion(String code16, String province, String city) {
        rankRegions.put(code16, new String[]{province, city});
    }

    /**
     * The stand-in's own call: a charge session the charger reported: energy in Wh, battery level before and after
     * (%), the highest battery and charger temperatures (°C), its length in minutes and its end time.
     */
    public void addCharge(String chargerId, int wh, int fromPercent, int toPercent, int batteryTemp, int chargerTemp, int minutes, String endTime) {
        charges.computeIfAbsent(chargerId, c -> new CopyOnWriteArrayList<>()).add(chargeSession(wh, fromPercent, toPercent, batteryTemp, chargerTemp, minutes, endTime));
    }

    /**
     * The stand-in's own call: a session the charger (by its id) or an SOE battery (by its bike's code16) stored and
     * has not handed over yet; the start gives them to the bike, which passes them on when the app asks.
     */
    public void addStoredCharge(String key, int wh, int fromPercent, int toPercent, int batteryTemp, int chargerTemp, int minutes, String endTime) {
        storedCharges.computeIfAbsent(key, c -> new CopyOnWriteArrayList<>()).add(chargeSession(wh, fromPercent, toPercent, batteryTemp, chargerTemp, minutes, endTime));
    }

    /** The sessions the charger or SOE battery stored (empty: none). */
    public List<Map<String, Object>> storedCharges(String key) {
        return storedCharges.getOrDefault(key, List.of());
    }

    /**
     * The stand-in's own call: a sample the bike's meter recorded while riding and has not handed over yet: speed
     * (km/h), motor power (W, below 0 recovering), gear, slope (°), sensor temperature (°C), nitro boost on (1),
     * odometer (m).
     */
    public void addStoredRide(String code16, String time, double speed, int power, int gear, double slope, int temperature, int n2Flag, int mileage) throws ParseException {
        Map<String, Object> sample = new LinkedHashMap<>();
        sample.put("samplingTime", timeFormat().parse(time).getTime());
        sample.put("speed", speed);
        sample.put("power", power);
        sample.put("gear", gear);
        sample.put("slope", slope);
        sample.put("sensorTemperature", temperature);
        sample.put("n2Flag", n2Flag);
        sample.put("mileage", mileage);
        storedRides.computeIfAbsent(code16, c -> new CopyOnWriteArrayList<>()).add(sample);
    }

    /** The samples the bike's meter stored (empty: none). */
    public List<Map<String, Object>> storedRides(String code16) {
        return storedRides.getOrDefault(code16, List.of());
    }

    /** The stand-in's own call: a point the bike's tracker placed (key: its code16; an experience-mode demo trip: the trip's id), speed km/h, direction °. */
    public void addTrackPoint(String key, String time, double latitude, double longitude, double speed, double direction) throws ParseException {
        Map<String, Object> point = new LinkedHashMap<>();
        point.put("longitude", longitude);
        point.put("latitude", latitude);
        point.put("speed", speed);
        point.put("direction", direction);
        point.put("samplingtime", timeFormat().parse(time).getTime());
        tracks.computeIfAbsent(key, k -> new CopyOnWriteArrayList<>()).add(point);
    }

    private Map<String, Object> chargeSession(int wh, int fromPercent, int toPercent, int batteryTemp, int chargerTemp, int minutes, String endTime) {
        Map<String, Object> charge = new LinkedHashMap<>();
        charge.put("id", nextId++);
        charge.put("minelectric", String.valueOf(fromPercent));
        charge.put("maxelectric", String.valueOf(toPercent));
        charge.put("capacity", String.valueOf(wh));
        charge.put("maxbatterytemperature", String.valueOf(batteryTemp));
        charge.put("maxchargertemperature", String.valueOf(chargerTemp));
        charge.put("chargeduration", String.valueOf(minutes));
        charge.put("endtime", endTime);
        return charge;
    }

    /**
     * A session from the frame the bike passed it on in: the charger's 44-byte block (end time in seconds at 0-3, the
     * highest battery and charger temperatures at 18-19 and 20-21 in tenths +50 °C, Wh at 26-27, minutes at 28-29,
     * the level before and after at 42 and 43).
     */
    private Map<String, Object> storedSession(String frameHex) {
        byte[] b = readingBytes(frameHex, 5);
        return chargeSession(u16(b, 26), b[42], b[43], u16(b, 18) / 10 - 50, u16(b, 20) / 10 - 50, u16(b, 28),
                timeFormat().format(new Date(((long) u16(b, 0) << 16 | u16(b, 2)) * 1000)));
    }

    /** A ride sample from the frame the bike's meter passed it on in (time in seconds, speed in tenths of km/h, power, gear, slope in tenths of a degree, temperature, nitro, odometer). */
    private static Map<String, Object> rideSample(String frameHex) {
        byte[] b = readingBytes(frameHex, 0);
        Map<String, Object> sample = new LinkedHashMap<>();
        sample.put("samplingTime", ((long) u16(b, 0) << 16 | u16(b, 2)) * 1000);
        sample.put("speed", u16(b, 4) / 10.0);
        sample.put("power", (int) (short) u16(b, 6));
        sample.put("gear", (int) b[8]);
        sample.put("slope", (short) u16(b, 9) / 10.0);
        sample.put("sensorTemperature", (int) b[11]);
        sample.put("n2Flag", (int) b[12]);
        sample.put("mileage", u16(b, 13) << 16 | u16(b, 15));
        return sample;
    }

    /** The readings of a BLE frame (hex): after its 6-byte head and the given bytes ahead of them, 45 bytes (0 past the end). */
    private static byte[] readingBytes(String frameHex, int skip) {
        return Arrays.copyOfRange(HexFormat.of().parseHex(frameHex), 6 + skip, 6 + skip + 45);
    }

    private static int u16(byte[] b, int at) {
        return (b[at] & 0xff) << 8 | b[at + 1] & 0xff;
    }

    /** The ride samples the bike's meter handed over, in time order. */
    private List<Map<String, Object>> rides(String code16) {
        return rides.computeIfAbsent(code16, c -> new CopyOnWriteArrayList<>());
    }

    /** The items (points, samples) whose time under timeKey (ms) lies between from and to. */
    private static List<Map<String, Object>> between(List<Map<String, Object>> items, String timeKey, long from, long to) {
        List<Map<String, Object>> in = new ArrayList<>();
        for (Map<String, Object> item : items) {
            long t = (Long) item.get(timeKey);
            if (t >= from && t <= to) in.add(item);
        }
        return in;
    }


    /**
     * The riders ranked by the mileage of their trips in this day, week or month (DAY, WEEK, MONTH), in the province
     * and city given (both empty: the whole country); the longest first, ranked from 1.
     */
    private List<Map<String, Object>> rankRows(String type, String province, String city) {
        return rankRows(type, province, city, new SimpleDateFormat("yyyy-MM").format(new Date()));
    }

    /** The same, a MONTH ranking being that of the month given (yyyy-MM). */
    private List<Map<String, Object>> rankRows(String type, String province, String city, String month) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String weekStart = String.format("%tF", monday(Calendar.getInstance()));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Bike b : bikes.values()) {
            String[] region = rankRegions.get(b.code16);
            if (b.owner == null || (!province.isEmpty() && (region == null || !region[0].equals(province) || !region[1].equals(city)))) continue;
            long metres = 0;
            for (Map<String, Object> trip : b.trips) {
                String day = ((String) trip.get("starttime")).substring(0, 10);
                boolean in = type.equals("DAY") ? day.equals(today)
                        : type.equals("WEEK") ? day.compareTo(weekStart) >= 0 && day.compareTo(today) <= 0
                        : day.substring(0, 7).equals(month);
                if (in) metres += (Integer) trip.get("mileage");
            }
            if (metres == 0) continue;
            User owner = users.get(b.owner);
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("code16", b.code16);
            row.put("usercode", owner == null ? null : owner.userCode);
            row.put("nickname", owner == null ? null : owner.nickName);
            row.put("model", b.model);
            row.put("province", region == null ? null : region[0]);
            row.put("city", region == null ? null : region[1]);
            row.put("statdate", today);
            row.put("mileage", metres);
            rows.add(row);
        }
        rows.sort((x, y) -> Long.compare((Long) y.get("mileage"), (Long) x.get("mileage")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("ranking", i + 1);
        return rows;
    }


    /**
     * The peripherals bound to the bike (without one, to any of the user's bikes): the tire sensors as one "胎压模块"
     * with both wheels' readings; and, for the bike, the kinds of peripheral the factory registered that it has none
     * of yet, each by a registered device's name.
     */
    private Object retrofitList(Bike bike, User user) {
        List<Map<String, Object>> bound = new ArrayList<>();
        for (String code16 : user.bikes) {
            if (bike != null && !bike.code16.equals(code16)) continue;
            Map<String, Object> tires = null;
            for (Device d : devices.values()) {
                if (!code16.equals(d.code16)) continue;
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("name", d.name);
                item.put("equipmentId", d.equipmentId);
                item.put("model", bikes.get(code16).model);
                item.put("bindTime", d.bindTime);
                item.put("code16", code16);
                item.put("displayModel", bikes.get(code16).model);
                if (!d.equipmentName.startsWith("bikeTirePressureExt")) {
                    bound.add(item);
                    continue;
                }
                if (tires == null) {
                    tires = item;
                    tires.put("name", "胎压模块");
                    tires.put("tirePressureInfo", new LinkedHashMap<>(Map.of("frontTireExt", false, "rearTireExt", false)));
                    bound.add(tires);
                }
                @SuppressWarnings("unchecked") Map<String, Object> info = (Map<String, Object>) tires.get("tirePressureInfo");
                String wheel = d.equipmentName.endsWith("Front") ? "front" : "rear";
                info.put(wheel + "TireExt", true);
                if (d.reading.containsKey("tirePressure")) info.put(wheel + "Tire", d.reading.get("tirePressure"));
                if (d.reading.containsKey("tirePressureStatus")) info.put(wheel + "TireStatus", d.reading.get("tirePressureStatus"));
            }
        }
        Map<String, Object> bindable = null;
        if (bike != null) {
            bindable = new LinkedHashMap<>();
            for (Device d : devices.values()) {
                if (d.code16 == null && !d.equipmentName.equals("charger") && !hasDevice(bike, d.equipmentName)) bindable.put(d.equipmentName, d.name);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("bindList", bound);
        data.put("bindable", bindable);
        return ok(data);
    }

    private boolean hasDevice(Bike bike, String equipmentName) {
        for (Device d : devices.values()) if (bike.code16.equals(d.code16) && d.equipmentName.equals(equipmentName)) return true;
        return false;
    }

    private Bike find(String key) {
        if (key == null) return null;
        for (Bike bike : bikes.values()) {
            if (key.equals(bike.code16) || key.equals(bike.chassisNumber)) return bike;
        }
        return null;
    }

    /** A MAC as the app writes it (C0:00:00:00:00:42) from its decimal code. */
    private static String mac(String decimal) {
        return String.format("%012X", Long.parseLong(decimal)).replaceAll("(..)(?!$)", "$1:");
    }

    private Bike owned(User user, String code16) {
        return code16 != null && user.bikes.contains(code16) ? bikes.get(code16) : null;
    }

    /** An entry of a bike's function lists (the home's tiles, its base controls). */
    private static Map<String, Object> function(String module, String name, String label, String inside, int sort) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("module", module);
        item.put("label", label);
        item.put("name", name);
        item.put("inside", inside);
        item.put("sort", sort);
        return item;
    }

    /** A user code for a new account: 16 digits (the app cuts the keys of its web pages out of it at 8 and 12). */
    private String newUserCode() {
        return String.valueOf(1000000000000000L + userCodes++);
    }

    /** The address this stand-in listens on, under which it names its pages (renewal, share link, FAQ answers). */
    private static String base() {
        return "http://127.0.0.1:" + lastPort + "/";
    }

    /** The backend's time format, a new one each time (SimpleDateFormat is not thread-safe). */
    private static SimpleDateFormat timeFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    /** Now, in the backend's time format. */
    private static String now() {
        return timeFormat().format(new Date());
    }

    /** The day moved back to the Monday of its week. */
    private static Calendar monday(Calendar day) {
        day.add(Calendar.DAY_OF_MONTH, -((day.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        return day;
    }

    /**
     * Newest first, ten a page: under "list" the page after the item with the id given (none or "0": the first page),
     * under hasNextKey whether more follow.
     */
    private static Map<String, Object> newestFirst(List<Map<String, Object>> oldestFirst, String afterId, String hasNextKey) {
        List<Map<String, Object>> newest = new ArrayList<>(oldestFirst);
        Collections.reverse(newest);
        int from = 0;
        for (int i = 0; i < newest.size(); i++) if (String.valueOf(newest.get(i).get("id")).equals(afterId)) from = i + 1;
        List<Map<String, Object>> page = newest.subList(from, Math.min(from + 10, newest.size()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", page);
        data.put(hasNextKey, from + page.size() < newest.size());
        return data;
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

    /**
     * A form body: its fields (application/x-www-form-urlencoded) or the text parts of a multipart/form-data body (an
     * upload) go into params, as a JSON body's fields do; the upload's file parts are returned by part name.
     */
    private static Map<String, byte[]> form(String contentType, byte[] body, JsonObject params) {
        Map<String, byte[]> parts = new HashMap<>();
        if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(body, StandardCharsets.UTF_8)).forEach(params::addProperty);
        }
        if (contentType == null || !contentType.startsWith("multipart/form-data")) return parts;
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        // ISO-8859-1 maps each byte to one char: the parts are cut as text and their bytes taken back unchanged
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) continue;
            String head = part.substring(0, end), name = head.replaceFirst("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            byte[] content = part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) parts.put(name, content);
            else params.addProperty(name, new String(content, StandardCharsets.UTF_8));
        }
        return parts;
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
