/*
 * Exposes app services to JavaScript running in a WebView; each @JavascriptInterface method can be
 * called by page scripts once an instance is added to the WebView. Pages can show toasts, store
 * and read key/value pairs through SpUtil, and ask for account, device and channel details. They
 * can also close the top screen, forward user info to the IM dispatcher for the current room, and
 * read the stored city. WebView calls these methods on a background thread, which is why close
 * moves its work onto the UI thread.
 */
package net.fennora.sytaren.im.h5;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import androidx.annotation.CallSuper;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.httpapi.HttpApiUtil;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class PhoneObject {
    private static final String TAG = "PhoneObject";

    @JavascriptInterface
    public void toast(String toast) {
        CToast.show(toast);
    }

    @JavascriptInterface
    public void gotoPage(String href) {
    }

    /**
     * Values written here go to the same store that getData reads for keys it does not answer
     * itself.
     */
    @JavascriptInterface
    public void setData(String key, String value) {
        SpUtil.put(MainApplication.getInstance(), key, value);
    }

    @CallSuper
    @JavascriptInterface
    public String getData(String key, String defValue) {
        String ret = defValue;
        // userId, token and channel match regardless of case, while device, biz, project and
        // client must match exactly; userId and token fall back to defValue when the account has
        // none.
        if (H5Constant.USERID.equalsIgnoreCase(key)) {
            String userId = Accounts.getUserId(MainApplication.getInstance());
            if (!TextUtils.isEmpty(userId)) ret = userId;
            L.d(TAG, "====getData=== key = "+key+" === value="+ret);
        } else if (H5Constant.TOKEN.equalsIgnoreCase(key)) {
            String token = Accounts.getToken(MainApplication.getInstance());
            if (!TextUtils.isEmpty(token)) ret = token;
            // The token value itself is kept out of the log.
            L.d(TAG, "====getData=== key = "+key+" === value=***");
        } else if (H5Constant.DEVICE.equals(key)) {
            String device = HttpApiUtil.getEncodeXDeviceStr();
            L.d(TAG, "====getData=== key = "+key+" === value="+device);
            return device;
        } else if (H5Constant.BIZ.equals(key)) {
            L.d(TAG, "====getData=== key = "+key+" === value=android");
            return "android";
        } else if (H5Constant.PROJECT.equals(key)) {
            String currentChannel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
            // A package name a.b with channel c gives the project value a.b-c.
            String project = MainApplication.getInstance().getPackageName() + "-" + currentChannel;
            L.d(TAG, "====getData=== key = "+key+" === value="+project);
            return project;
        } else if (H5Constant.CLIENT.equals(key)) {
            String encodeXClient = HttpApiUtil.getEncodeXClientStr();
            L.d(TAG, "====getData=== key = "+key+" === value="+encodeXClient);
            return encodeXClient;
        } else if (H5Constant.CHANNEL.equalsIgnoreCase(key)) {
            String channel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
            L.d(TAG, "====getData=== key = "+key+" === value="+channel);
            return channel;
        } else {
            // Any other key is read through SpUtil, passing defValue as the default.
            ret = SpUtil.getString(MainApplication.getInstance(), key, defValue);
        }
        return ret;
    }


    @JavascriptInterface
    public void close() {
        Activity activity = ActivityStackManager.getInstance().getTopActivity();
        // Nothing happens when the top activity is missing or is not a BaseActivity; otherwise its
        // back handling is posted to the UI thread, where Activity methods must run.
        if (activity instanceof BaseActivity) {
            activity.runOnUiThread(((BaseActivity) activity)::onBackPressed);
        }
    }

    @JavascriptInterface
    public void userInfo(String data) {
        L.d(TAG, "======userInfo=======" + data);
        ImDispatcher dispatcher = ImDispatcher.get();
        IRoom currentRoom = dispatcher.getCurrentRoom();
        // The room id is sent as an empty string when no room is current or the current room has
        // no id.
        dispatcher.userInfo(data, currentRoom != null && currentRoom.getId() != null ? currentRoom.getId() : "");
    }

    @JavascriptInterface
    public String getLocation() {
        L.d(TAG, "getLocation");
        // Returns the stored city name, or a fixed default city when the cityName key is absent.
        return SpUtil.getString(MainApplication.getInstance(), "cityName", "北京市");
    }

}
