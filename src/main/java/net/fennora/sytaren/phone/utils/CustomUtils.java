package net.fennora.sytaren.phone.utils;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.phone.listener.PhoneVipListener;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * The favourite (vip) contacts: slot 0 and slot 1, each a JSON object with "name" and "number",
 * kept in the "vip_contacts" preference as one object keyed by slot ("0", "1"). Listeners hear
 * every change, on the main thread.
 */
public class CustomUtils {
    private static final String TAG = "CustomUtils";
    private static final String KEY_VIP = "vip_contacts";
    private static final int SLOT_COUNT = 2;

    private static volatile CustomUtils instance;

    private final CopyOnWriteArrayList<PhoneVipListener> listeners = new CopyOnWriteArrayList<>();

    public static CustomUtils getInstance() {
        if (instance == null) {
            synchronized (CustomUtils.class) {
                if (instance == null) {
                    instance = new CustomUtils();
                }
            }
        }
        return instance;
    }

    public void addListener(@Nullable PhoneVipListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(@Nullable PhoneVipListener listener) {
        listeners.remove(listener);
    }

    /**
     * The contact in slot index, or null when the slot is empty.
     */
    @Nullable
    public JSONObject getContact(int index) {
        return readVips().optJSONObject(String.valueOf(index));
    }

    /**
     * Replaces all slots with vipMap and tells the listeners which slots are set and which are
     * empty now.
     */
    public synchronized void saveVip(@Nullable JSONObject vipMap) {
        JSONObject vips = unwrap(vipMap == null ? new JSONObject() : vipMap);
        Context context = MainApplication.getInstance();
        if (context != null) {
            SpUtil.put(context, KEY_VIP, vips.toString());
        }
        notifyAll(vips);
    }

    /**
     * Empties slot index.
     */
    public synchronized void clearVip(int index) {
        JSONObject vips = readVips();
        vips.remove(String.valueOf(index));
        Context context = MainApplication.getInstance();
        if (context != null) {
            SpUtil.put(context, KEY_VIP, vips.toString());
        }
        CBThreadPoolExecutor.runOnMainThread(() -> {
            for (PhoneVipListener listener : listeners) {
                listener.onVipRemoved(index);
            }
        });
    }

    /**
     * A contact was picked and stored: the listeners are told the current slots again.
     */
    public void executeSelectData() {
        notifyAll(readVips());
    }

    private void notifyAll(JSONObject vips) {
        CBThreadPoolExecutor.runOnMainThread(() -> {
            for (int i = 0; i < SLOT_COUNT; i++) {
                JSONObject contact = vips.optJSONObject(String.valueOf(i));
                for (PhoneVipListener listener : listeners) {
                    if (contact != null) {
                        listener.onVipChanged(i, contact);
                    } else {
                        listener.onVipRemoved(i);
                    }
                }
            }
        });
    }

    private JSONObject readVips() {
        Context context = MainApplication.getInstance();
        String text = context == null ? "" : SpUtil.getString(context, KEY_VIP, "");
        if (TextUtils.isEmpty(text)) {
            return new JSONObject();
        }
        try {
            return unwrap(new JSONObject(text));
        } catch (Exception e) {
            L.e(TAG, "readVips() bad json: " + text);
            return new JSONObject();
        }
    }

    /**
     * The pickers also write the map through Gson, which wraps every JSONObject as
     * {"nameValuePairs": {...}}; this takes such wrappers off again.
     */
    private static JSONObject unwrap(JSONObject object) {
        JSONObject inner = object.optJSONObject("nameValuePairs");
        JSONObject source = inner != null && object.length() == 1 ? inner : object;
        JSONObject result = new JSONObject();
        for (Iterator<String> it = source.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = source.opt(key);
            try {
                result.put(key, value instanceof JSONObject ? unwrap((JSONObject) value) : value);
            } catch (Exception e) {
                L.e(TAG, e);
            }
        }
        return result;
    }
}
