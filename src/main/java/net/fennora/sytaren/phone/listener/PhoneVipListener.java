package net.fennora.sytaren.phone.listener;

import org.json.JSONObject;

/**
 * Changes of the favourite (vip) contacts kept by CustomUtils.
 */
public interface PhoneVipListener {
    void onVipChanged(int index, JSONObject contactInfo);

    void onVipRemoved(int index);
}
