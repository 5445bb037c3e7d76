/*
 * Parses one environment description from a JSON string into public URL fields, plus an integer
 * type that getType maps to EnvironmentType. optString and optInt give "" and 0 for missing keys,
 * so an absent type becomes ONLINE. Several URL getters also set the static
 * Base64Encoder.aesEncode flag as a side effect. The flag therefore reflects whichever
 * flag-setting getter ran last, and the order of getter calls matters to later Base64Encoder use.
 */
package net.fennora.sytaren.common.debug;

import androidx.annotation.NonNull;

import net.fennora.sytaren.utils.Base64Encoder;

import org.json.JSONException;
import org.json.JSONObject;

public class Environment {
    public int type;
    public String url;
    public String url_kymco;
    public String url_kymco_tsp;
    public String url_kymco_mqtt;
    public String url_talkie_api;
    public String url_talkie;
    public String url_hitalkie;
    public String url_h5_talkie;
    public String url_h5;
    public String url_cms;
    public String url_ota;
    public String url_page;
    public String url_pay;
    public String url_xmly_redirect;
    public String url_help;
    public String url_japi;
    public String url_jpsn;
    public String url_mapbox;
    public String url_activate;
    public String url_free_activate;

    public Environment(@NonNull String jsonObject) {
        try {
            JSONObject object = new JSONObject(jsonObject);
            this.type = object.optInt("type");
            this.url = object.optString("url");
            this.url_kymco = object.optString("");
            this.url_kymco_tsp = object.optString("");
            this.url_kymco_mqtt = object.optString("");
            this.url_talkie_api = object.optString("url_talkie_api");
            this.url_talkie = object.optString("url_talkie");
            this.url_hitalkie = object.optString("url_hitalkie");
            this.url_h5_talkie = object.optString("url_h5_talkie");
            this.url_h5 = object.optString("url_h5");
            this.url_cms = object.optString("");
            this.url_ota = object.optString("");
            this.url_page = object.optString("url_page");
            this.url_pay = object.optString("url_pay");
            this.url_xmly_redirect = object.optString("url_xmly_redirect");
            this.url_help = object.optString("url_help");
            this.url_japi = object.optString("url_japi");
            this.url_jpsn = object.optString("");
            this.url_mapbox = object.optString("url_mapbox");
            this.url_activate = object.optString("url_activate");
            this.url_free_activate = object.optString("url_free_activate");
        } catch (JSONException e) {
            // Malformed JSON is rethrown unchecked, so constructing from a bad string fails
            // immediately instead of yielding empty fields.
            throw new RuntimeException(e);
        }
    }

    /**
     * Unknown codes fall back to ONLINE through convert; for example, type 7 reports ONLINE.
     */
    public EnvironmentType getType() {
        return EnvironmentType.convert(type);
    }

    public String getUrl() {
        // This getter and the url_kymco, url_kymco_tsp, page, cms, ota, pay and xmly-redirect
        // getters switch aesEncode on.
        Base64Encoder.aesEncode = true;
        return url;
    }

    public String getUrlKymco() {
        Base64Encoder.aesEncode = true;
        return url_kymco;
    }

    public String getUrlKymcoTsp() {
        Base64Encoder.aesEncode = true;
        return url_kymco_tsp;
    }

    /**
     * This getter and the H5, help, japi, psn, mapbox and activate getters leave aesEncode as it
     * was.
     */
    public String getUrlKymcoMqtt() {
        return url_kymco_mqtt;
    }

    public String getUrlTalkieApi() {
        // The three talkie getters switch aesEncode off, undoing any earlier getter that set it
        // on.
        Base64Encoder.aesEncode = false;
        return url_talkie_api;
    }

    public String getUrlHiTalkieApi() {
        Base64Encoder.aesEncode = false;
        return url_hitalkie;
    }

    public String getUrlTalkie() {
        Base64Encoder.aesEncode = false;
        return url_talkie;
    }

    public String getUrlH5Talkie() {
        return url_h5_talkie;
    }

    public String getUrlH5() {
        return url_h5;
    }

    public String getUrlPage() {
        Base64Encoder.aesEncode = true;
        return url_page;
    }

    public String getUrlCms() {
        Base64Encoder.aesEncode = true;
        return url_cms;
    }

    public String getUrlOta() {
        Base64Encoder.aesEncode = true;
        return url_ota;
    }

    public String getUrlPay() {
        Base64Encoder.aesEncode = true;
        return url_pay;
    }

    public String getUrlXmlyRedirect() {
        Base64Encoder.aesEncode = true;
        return url_xmly_redirect;
    }

    public String getUrlHelp(){
        return url_help;
    }

    public String getUrl_japi(){
        return url_japi;
    }

    public String getUrl_psn(){
        return url_jpsn;
    }

    public String getUrlMapbox(){
        return url_mapbox;
    }
    public String getUrlActivate(){
        return url_activate;
    }
    public String getUrlFreeActivate(){
        return url_free_activate;
    }

    @Override
    public @NonNull
    String toString() {
        return getType().toString();
    }
}
