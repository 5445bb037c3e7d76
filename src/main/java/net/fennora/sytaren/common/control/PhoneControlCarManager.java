/*
 * Keeps the phone-to-car control session. onReceiveChannel must set a non-empty requestId and the
 * support flag before any request is sent or any response is accepted. Requests are turned into
 * JSON and handed to the car pair from PXCService as an ECP_P2C_PHONE_CONTROL_CAR command. Replies
 * come back as JSON strings into onReceiveResp, which checks the requestId and routes by intent. A
 * get-devices reply goes to onGetDevices, which rebuilds the did-to-CarDevice map, and an
 * invoke-action reply goes to onInvokeAction, which splits results from notifications. Listener
 * calls are posted to the main thread.
 */
package net.fennora.sytaren.common.control;

import android.app.Application;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.control.bean.Action;
import net.fennora.sytaren.common.control.bean.Property;
import net.fennora.sytaren.common.control.bean.RespMessage;
import net.fennora.sytaren.common.control.bean.Result;
import net.fennora.sytaren.common.control.request.ControlRequest;
import net.fennora.sytaren.common.control.request.GetDevices;
import net.fennora.sytaren.common.control.request.InvokeAction;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_PHONE_CONTROL_CAR;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Control the car manager
 * 手机控车管理员
 */
public final class PhoneControlCarManager {
    private static final String TAG = "PhoneControlCarManager";
    /**
     * Pending one-shot callback for requestDevices. It is cleared after it fires, and a later
     * requestDevices call replaces it.
     */
    public RequestDeviceCallback mRequestDeviceCallback;
    /**
     * Keyed by did. onGetDevices clears and refills it, so CarDevice objects from an earlier reply
     * are no longer found here.
     */
    public final Map mCarDeviceList = new HashMap<>();
    /**
     * Registered CarDeviceControlCallback listeners, kept without duplicates as judged by their
     * equals.
     */
    public final List mCarDeviceControlCallback = new ArrayList<>();
    public String requestId;
    public boolean supportPhoneControlCar;

    public final boolean support() {
        // Both conditions must hold. A false flag, or a null or empty requestId, blocks requests
        // and makes onReceiveResp drop replies.
        return supportPhoneControlCar && requestId != null && requestId.length() > 0;
    }

    public final void onReceiveChannel(String requestId, boolean supportPhoneControlCar) {
        L.d(TAG, "onReceiveChannel() channel:" + requestId
                + ", supportPhoneControlCar:" + supportPhoneControlCar);
        this.requestId = requestId;
        this.supportPhoneControlCar = supportPhoneControlCar;
    }

    public boolean requestDevices(RequestDeviceCallback callback) {
        if (!support()) {
            L.e(TAG, "requestDevices() not support requestId:" + requestId
                    + ", supportPhoneControlCar" + supportPhoneControlCar);
            // A false return tells the caller that no request was sent and that the callback was
            // not stored.
            return false;
        }
        // Only the latest callback is kept. The answer arrives later through onReceiveResp, not
        // during this call.
        mRequestDeviceCallback = callback;
        request(new GetDevices(requestId));
        return true;
    }

    @Nullable
    public CarDevice getDevice(String did) {
        return (CarDevice) mCarDeviceList.get(did);
    }

    public void registerCarDeviceControlCallback(@NonNull CarDeviceControlCallback callback) {
        if (!mCarDeviceControlCallback.contains(callback)) {
            mCarDeviceControlCallback.add(callback);
            L.d(TAG, "registerCarDeviceControlCallback() callback: " + callback);
        }
    }

    public void unRegisterCarDeviceControlCallback(@NonNull CarDeviceControlCallback callback) {
        boolean remove = mCarDeviceControlCallback.remove(callback);
        L.d(TAG, "unRegisterCarDeviceControlCallback() callback: "
                + callback + " ret: " + remove);
    }

    /**
     * Every request type passes through here, and its toJson output becomes the command's
     * control-car JSON. This method does no support check itself, so requestDevices and
     * invokeAction check first.
     */
    public final void request(ControlRequest request) {
        final Application application = MainApplication.getInstance();
        final PXCBasePair pxcc = PXCService.getInstance(application).getPXCForCar();
        final ECP_P2C_PHONE_CONTROL_CAR cmd = new ECP_P2C_PHONE_CONTROL_CAR(application);
        cmd.setControlCarJson(request.toJson());
        pxcc.addSendCmdIfConnected(cmd);
    }

    public void invokeAction(@NonNull Action action) {
        if (!support()) {
            L.w(TAG, "invokeAction() not support requestId:" + requestId
                    + ", supportPhoneControlCar" + supportPhoneControlCar);
            return;
        }
        // The session requestId goes with every action, because onReceiveResp drops any reply
        // whose requestId differs.
        InvokeAction request = new InvokeAction(requestId);
        request.setAction(action);
        request(request);
    }

    public final void onReceiveResp(String resp) {
        if (!support()) {
            return;
        }
        try {
            if (resp == null || resp.length() <= 0) {
                L.e(TAG, "onReceiveResp() resp: " + resp);
                return;
            }
            JSONObject object = new JSONObject(resp);
            // optString gives an empty string when the key is missing. Such a reply fails the
            // equality check below, because support() has already ensured that requestId is not
            // empty.
            String receiveRequestId = object.optString("requestId");
            if (!TextUtils.equals(requestId, receiveRequestId)) {
                L.e(TAG, String.format("onResp() requestId:%s receiveRequestId:%s different",
                        requestId, receiveRequestId));
                return;
            }
            String intent = object.optString("intent");
            // A missing intent is also an empty string, so the switch never sees null and such a
            // reply falls to default and is ignored.
            switch (intent) {
                case "get-devices":// get devices resp
                    onGetDevices(object.optJSONArray("devices"));
                    return;
                case "invoke-action":// invoke action
                    onInvokeAction(object);
                    return;
                default:// invalid intent
                    break;
            }
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }


    public final void onGetDevices(JSONArray deviceArray) {
        // Clearing first means an empty or missing array leaves no devices. The return below then
        // skips the pending callback, which stays stored.
        mCarDeviceList.clear();
        if (deviceArray == null || deviceArray.length() <= 0) {
            L.e(TAG, "onGetDevicesResp() deviceArray null");
            return;
        }
        for (int i = 0; i < deviceArray.length(); i++) {
            JSONObject deviceObject = deviceArray.optJSONObject(i);
            if (deviceObject == null) {
                continue;
            }
            String did = deviceObject.optString("did");
            String name = deviceObject.optString("name");
            JSONArray propertiesArray = deviceObject.optJSONArray("properties");
            List properties = new ArrayList<Property>();
            if (propertiesArray != null && propertiesArray.length() > 0) {
                for (int j = 0; j < propertiesArray.length(); j++) {
                    JSONObject propertyObject = propertiesArray.optJSONObject(j);
                    if (propertyObject == null) {
                        continue;
                    }
                    Property property = Property.parseJson(propertyObject);
                    if (property != null) {
                        properties.add(property);
                    }
                }
            }
            CarDevice device = new CarDevice(did, name, properties, this);
            // A repeated did overwrites the earlier entry, so the last device with that did is
            // kept.
            mCarDeviceList.put(did, device);
        }
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (mRequestDeviceCallback != null) {
                // Passes a copy so that a later clear of mCarDeviceList does not change the map
                // the callback received. Nulling the field makes the callback fire once.
                mRequestDeviceCallback.onRequestDeviceList(new HashMap(mCarDeviceList));
                mRequestDeviceCallback = null;
            }
        });
    }

    public final void onInvokeAction(JSONObject object) {
        final JSONObject result = object.optJSONObject("result");
        final JSONObject action = object.optJSONObject("action");
        // When a reply carries both a result and an action, only the result is handled.
        if (result != null) {
            final Result r = Result.parseJson(result);
            callbackInvokeResult(r);
        } else if (action != null) {
            final Action a = Action.parseJson(action);
            callbackInvokeAction(a);
        } else {
            L.e(TAG, "onInvokeAction() error json:" + object);
        }
    }

    public final void callbackInvokeResult(Result result) {
        if (result == null) {
            L.e(TAG, "onInvokeResult() return because result null");
            return;
        }
        // Only results for aiid 4097, the code that the set and control methods send, reach
        // listeners. Results for 4096 get-value requests stop here with a log.
        if (result.getAiid() != 4097) {
            L.e(TAG, "onInvokeResult() aiid must == 0x1001" + GsonUtils.toJson(result));
            return;
        }
        final int status = result.getStatus();
        final String description = result.getDescription();
        // Find device
        final CarDevice device = (CarDevice) mCarDeviceList.get(result.getDid());
        // Results for an unknown did or siid are dropped without a log.
        if (device == null) return;
        // find property
        final Property property = device.getProperty(result.getSiid());
        if (property == null) return;
        // For example, a result with did "d1", siid 3, aiid 4097 and status 0 finds device d1 and
        // its siid-3 property. Listeners then get onInvokeActionResp with RespMessage(0,
        // description), where 0 is SUCCESS.
        dispatchCallback(mCarDeviceControlCallback, (Dispatcher<CarDeviceControlCallback>) callback ->
                callback.onInvokeActionResp(device, property, new RespMessage(status, description)));
    }

    public final void callbackInvokeAction(Action action) {
        if (action == null) {
            L.e(TAG, "onInvokeAction() return because action null");
            return;
        }
        // Only notifications with aiid 8192 are accepted.
        if (action.getAiid() != 8192) {
            L.e(TAG, "onInvokeAction() aiid must == 0x2000");
            return;
        }
        final List data = action.getIn();
        final CarDevice device = (CarDevice) mCarDeviceList.get(action.getDid());
        if (device == null) {
            return;
        }
        // Updates the property's data before listeners run, so getData already returns the new
        // list inside onInvokeActionNotify.
        final Property property = device.onInvokeAction(action.getSiid(), data);
        if (property == null) {
            return;
        }
        dispatchCallback(mCarDeviceControlCallback, (Dispatcher<CarDeviceControlCallback>) callback ->
                callback.onInvokeActionNotify(device, property, data));
    }


    /**
     * Runs on the main thread and loops over a copy taken there. A listener that registers or
     * unregisters during dispatch therefore does not disturb the loop, and listeners added after
     * posting but before the run are also called.
     */
    public static void dispatchCallback(List list, Dispatcher dispatcher) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            if (list.size() > 0) {
                List tl = new ArrayList(list);
                for (Object t : tl) {
                    dispatcher.callback(t);
                }
            }
        });
    }

    /**
     * Casting the lambdas to Dispatcher<CarDeviceControlCallback> lets them call listener methods
     * on the untyped list entries.
     */
    public interface Dispatcher<T> {
        void callback(T t);
    }
}
