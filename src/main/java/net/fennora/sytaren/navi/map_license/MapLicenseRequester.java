/*
 * Sends map-license requests as form-encoded strings and turns the XML reply into a result
 * callback. Each request method URL-encodes its fields and calls sendRequest with a command name;
 * sendRequest posts "cmd=<name>&" plus the data to the activation URL, parses the reply with
 * parseResponse and reports state, data and setInfo through onResult, using negative local codes
 * for failures. Only checkMapLicenseState moves work to the thread pool; downLicense and regUuid
 * run on the caller's thread.
 */
package net.fennora.sytaren.navi.map_license;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.BuildConfigBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.sdk_communication.SAELicenseHelper;
import net.fennora.sytaren.utils.L;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MapLicenseRequester {

    public interface OnResultListener {

        void onResult(int state, String huid, String h);
    }

    /**
     * Null and empty strings come back unchanged, so a null field appears as the text "null" once
     * String.format builds the request data; "a b" becomes "a+b".
     */
    public static String urlEncode(String from) throws UnsupportedEncodingException {
        if (from != null && from.length() > 0) {
            return URLEncoder.encode(from, StandardCharsets.UTF_8.name());
        }
        return from;
    }

    public static void checkMapLicenseState(final String hardwareId1prefix, final String hardwareId1suffix,
                                            final String password, final String client_set, final OnResultListener listener) {

        // Runs on the shared pool, so the listener is called on a pool thread, including for the
        // encoding error.
        CBThreadPoolExecutor.getThreadPoolExecutor().execute(() -> {
            try {
                final String clientSetEncode = urlEncode(client_set);
                // The hardware id is sent as prefix and suffix joined by a dot, e.g. "AB" and "CD"
                // give "AB.CD" before encoding.
                final String hardwareIdEncode = urlEncode(hardwareId1prefix + "." + hardwareId1suffix);
                final String passwordEncode = urlEncode(password);

                final String data = String.format("client_set=%s&hardware_id=%s&password=%s", clientSetEncode, hardwareIdEncode, passwordEncode);
                sendRequest("checkstatus", data, listener);
            } catch (UnsupportedEncodingException e) {
                L.e("MapLicenseRequester", e);
                // -10006 marks an encoding failure; here and in the other request methods the
                // listener must be non-null, since it is called without a check.
                listener.onResult(-10006, "URLEncoder error", "");
            }
        });
    }

    public static void downLicense(final String hardwareId1prefix, final String hardwareId1suffix,
                                   final String password, final String client_set, final String sdkVersion, final OnResultListener listener) {
        try {
            final String clientSetEncode = urlEncode(client_set);
            final String hardwareIdEncode = urlEncode(hardwareId1prefix + "." + hardwareId1suffix);
            final String passwordEncode = urlEncode(password);
            final String sdkVersionEncode = urlEncode(sdkVersion);
            final String data = String.format("client_set=%s&hardware_id=%s&password=%s&version=%s", clientSetEncode, hardwareIdEncode, passwordEncode, sdkVersionEncode);
            sendRequest("downloadcert", data, listener);
        } catch (UnsupportedEncodingException e) {
            L.e("MapLicenseRequester", e);
            listener.onResult(-10006, "URLEncoder error", "");
        }
    }

    public static void regUuid(final String hardwareId1prefix, final String hardwareId1suffix, final String password, final String client_set, final String sdkVersion, final OnResultListener listener) {
        try {
            final String clientSetEncode = urlEncode(client_set);
            final String hardwareIdEncode = urlEncode(hardwareId1prefix + "." + hardwareId1suffix);
            final String passwordEncode = urlEncode(password);
            final String sdkVersionEncode = urlEncode(sdkVersion);
            // Registration additionally sends the encoded value returned by AppUtil.getImei.
            final String reg_phone_imei = urlEncode(AppUtil.getImei(MainApplication.getInstance()));

            final String data = String.format("client_set=%s&hardware_id=%s&password=%s&version=%s&reg_phone_imei=%s", clientSetEncode, hardwareIdEncode, passwordEncode, sdkVersionEncode, reg_phone_imei);
            sendRequest("reg", data, listener);
        } catch (UnsupportedEncodingException e) {
            L.e("MapLicenseRequester", e);
            listener.onResult(-10006, "URLEncoder error", "");
        }
    }

    /**
     * Collects the text of every state, data and setInfo tag at any depth into a JSONObject,
     * ignoring other tags; a repeated tag keeps its last value. Any exception returns null, e.g.
     * <state>ok</state> fails in parseInt.
     */
    public static JSONObject parseResponse(String response) {
        try {
            JSONObject pageInfo = new JSONObject();
            XmlPullParserFactory pullFactory;
            pullFactory =XmlPullParserFactory.newInstance() ;
            XmlPullParser xmlPullParser =pullFactory.newPullParser();
            xmlPullParser.setInput(new StringReader(response)); //输入要解析的内容
            int eventType = xmlPullParser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name = xmlPullParser.getName(); //获取当前标签名
                        if ("state".equals(name)){
                            // nextText needs an element holding only text, otherwise it throws and
                            // the whole parse returns null.
                            pageInfo.put(name, Integer.parseInt(xmlPullParser.nextText()));
                        } else if("data".equals(name)){
                            pageInfo.put(name, xmlPullParser.nextText());
                        }else if ("setInfo".equals(name)){
                            pageInfo.put(name, xmlPullParser.nextText());
                        }
                        break;
                }
                eventType = xmlPullParser.next();//获取下一个xml的事件类型
            }
            return pageInfo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Failures map to -10003 for an unparseable reply (the raw reply is passed as data), -10002
     * for an empty reply, and -10007 for any exception, including a null reply or an exception
     * thrown by the listener itself, in which case the listener is called a second time.
     */
    public static void sendRequest(final String method, final String data, final OnResultListener listener) {
        String response = null;
        try {
            String uri = BuildConfigBridge.getImpl().getEnvironment().getUrlActivate();
            String content = String.format("cmd=%s&", method) + data;
            response = SAELicenseHelper.getHttpResponseDirectly(uri, content);
            L.c("MapLicenseRequester", "url: " + uri + ", cmd: " + method + ", resp:" + response);
            if (response.length() > 0) {
                JSONObject result = parseResponse(response);
                if (result == null) {
                    listener.onResult(-10003, response, "");
                } else {
                    // Missing tags fall back to state 0 and empty strings, so a reply without a
                    // state tag reaches the listener as state 0, which the result classes treat as
                    // failure.
                    int state = result.optInt("state");
                    String data3 = result.optString("data");
                    String setInfo = result.optString("setInfo");
                    listener.onResult(state, data3, setInfo);
                }
            } else {
                listener.onResult(-10002, response, "");
            }
        } catch (Exception e) {
            L.e("MapLicenseRequester", e);
            listener.onResult(-10007, "request error", "");
        }
    }
}
