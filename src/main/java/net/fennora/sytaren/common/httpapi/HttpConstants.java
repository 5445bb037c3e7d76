package net.fennora.sytaren.common.httpapi;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.debug.Environment;
import net.fennora.sytaren.config.KeyConfig;

/**
 * Server addresses: the API base URL and the web pages (help, purchase, redirect) opened in web
 * views. All of them come from the environment chosen at start-up.
 */
public class HttpConstants {

    /**
     * Java system property that, when set, replaces every server base URL (a local test server).
     */
    public static final String PROPERTY_SERVER_URL = "server.url";

    /**
     * Help page kinds for getEasyUseHelpUrl.
     */
    public static final int HELP_USER = 0;
    public static final int HELP_CONNECT = 1;

    private HttpConstants() {
    }

    /**
     * The one place a server base URL is chosen: the "server.url" system property when set,
     * otherwise the given URL from the environment. A trailing "/" is dropped.
     */
    @NonNull
    public static String chooseBaseUrl(@Nullable String environmentUrl) {
        String url = System.getProperty(PROPERTY_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            url = environmentUrl == null ? "" : environmentUrl;
        }
        while (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return url;
    }

    /**
     * Base URL of the JSON APIs (HttpApiBase).
     */
    @NonNull
    public static String getBaseUrl() {
        Environment environment = environment();
        return chooseBaseUrl(environment == null ? null : environment.getUrl());
    }

    /**
     * Base URL of the device function (PSN) server.
     */
    @NonNull
    public static String getPsnBaseUrl() {
        Environment environment = environment();
        return chooseBaseUrl(environment == null ? null : environment.getUrl_psn());
    }

    @Nullable
    private static Environment environment() {
        return BuildConfigBridge.getImpl().getEnvironment();
    }

    @NonNull
    private static String helpPage(@NonNull String path) {
        Environment environment = environment();
        String base = environment == null ? null : environment.getUrlHelp();
        return (base == null ? "" : base) + path;
    }

    /**
     * Help page: 0 the user help, 1 the connection help.
     */
    @NonNull
    public static String getEasyUseHelpUrl(int type) {
        return helpPage(type == HELP_CONNECT ? "/connect-help" : "/user-help");
    }

    /**
     * Anti-disconnection guide of the app.
     */
    @NonNull
    public static String getAntiDisconnectUrl() {
        return helpPage("/anti-disconnection");
    }

    @NonNull
    public static String getAntiDisconnectUrl(@Nullable Context context) {
        return getAntiDisconnectUrl();
    }

    /**
     * Anti-disconnection guide given by the SDK configuration; null or empty when it gives none.
     */
    @Nullable
    public static String getAntiDisconnectUrlSDK(@Nullable Context context) {
        return KeyConfig.sdkConfig().getAntiDisconnection();
    }

    @NonNull
    public static String getWifiDirectConnectHelpPageUrl() {
        return helpPage("/wifi-direct-connect");
    }

    @NonNull
    public static String getWrcConnectHelpPageUrl() {
        return helpPage("/wrc-connect");
    }

    @NonNull
    public static String getWrcConnectHelpPageUrlNew() {
        return helpPage("/wrc-connect-new");
    }

    @NonNull
    public static String getTPMSConnectHelpPageUrl() {
        return helpPage("/tpms-connect");
    }

    @NonNull
    public static String getWrcBuyPageUrl() {
        Environment environment = environment();
        String base = environment == null ? null : environment.getUrlPage();
        return (base == null ? "" : base) + "/wrc-buy";
    }

    /**
     * Redirect address registered for the Ximalaya authorization.
     */
    @NonNull
    public static String getXmlyRedirectUrl() {
        Environment environment = environment();
        String url = environment == null ? null : environment.getUrlXmlyRedirect();
        return url == null ? "" : url;
    }
}
