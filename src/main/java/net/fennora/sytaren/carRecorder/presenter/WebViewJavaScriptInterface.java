/*
 * Takes text sent from page JavaScript, parses it as a JSON object and hands the object to the
 * handler as a message with what set to 2. Text that is not a JSON object is dropped with only a
 * printed trace, and nothing is sent when the handler is null.
 */
package net.fennora.sytaren.carRecorder.presenter;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewJavaScriptInterface {
    public final String jsName = "jsToAndroid";
    public final Handler handler;

    public WebViewJavaScriptInterface(Handler handler) {
        this.handler = handler;
    }

    @Keep
    @JavascriptInterface
    public void postMessage(String data) {
        Log.d("cr_web_java_script", "postMessage: json = " + data);
        try {
            if (handler != null) {
                Message msg = new Message();
                msg.obj = new JSONObject(data);
                msg.what = 2;
                handler.sendMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
