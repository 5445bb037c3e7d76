/*
 * Builds the JSON body for a record call that reports one twin-space app action for a package
 * name. getApiName and getClazz give HttpApiBase the endpoint and an untyped Object response.
 * getBody only returns the string; it does not set the string as the request body.
 */
package net.fennora.sytaren.common.httpapi.api;

import androidx.annotation.Nullable;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.logging.LogString;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VMRecordHttp extends HttpApiBase<Object, Object> {
    private static final String TAG = "VMRecordHttp";

    public VMRecordHttp() {
        super();
    }

    /**
     * Produces {"actions":[{"name":"twin_space_app","data":{...},"time":...}]} with a single
     * action. A null package name leaves data empty, because org.json drops a key put with null. A
     * JSONException is logged and yields an empty string.
     */
    public String getBody(String app_package_name) {
        String body = "";
        try {

            JSONObject data = new JSONObject();
            data.put("app_package_name", app_package_name);

            JSONObject action = new JSONObject();
            action.put("name", "twin_space_app");
            action.put("data", data);

            Date date = new Date();
            // The time is formatted to the second in the device's default time zone, with no zone
            // marker in the text.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String sstr = formatter.format(date);
            action.put("time", sstr);

            JSONArray actions = new JSONArray();
            actions.put(action);

            JSONObject args = new JSONObject();
            args.put("actions", actions);
            body = args.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogString.log("getBody: ", body, TAG);
        return body;
    }

    @Override
    public String getApiName() {
        return "record";
    }

    @Override
    public @Nullable
    Class<Object> getClazz() {
        return Object.class;
    }
}
