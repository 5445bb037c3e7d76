/*
 * Reports the phone's identity and its network interfaces as a JSON request body. Callers set the
 * phone ID, name and package name and add ClientNetInfo entries, which are deduplicated by value.
 * preRequest then turns that state into the request bytes. After the exchange, getResponse decodes
 * the reply bytes as UTF-8 text.
 */
package net.fennora.sytaren.sdk_communication.SDP.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONObject;

// 手机相关参数上报
public class EBT_P2C_CLIENT_INFO extends SendCmdProcessor {
    /**
     * Keeps the order in which entries were added, and addNetInfo stops the same value from
     * appearing twice.
     */
    public final List<ClientNetInfo> mNetList = new ArrayList<>();
    public String phoneID;
    public String phoneName;
    public String packageName;

    public void setPhoneID(String phoneID) {
        this.phoneID = phoneID;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public EBT_P2C_CLIENT_INFO(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() throws Exception {
        JSONObject jsn = new JSONObject();
        jsn.put("phoneType", 0);
        jsn.put("phoneID", phoneID);
        jsn.put("phoneName", phoneName);
        jsn.put("packageName", packageName);
        JSONArray netList = new JSONArray();
        ClientNetInfo info;
        for (int i = 0; i < mNetList.size(); i ++) {
            info = mNetList.get(i);
            JSONObject netInfo = new JSONObject();
            netInfo.put("name", info.name);
            netInfo.put("addr", info.addressIpV4);
            netInfo.put("mask", info.mask);
            netList.put(netInfo);
        }
        jsn.put("netInterface", netList);
        L.d(TAG, String.format(Locale.getDefault(), "send (0x%08X) >>>>>>>>>>>>>>>>>>>>>>>> :%s", getCMD(), jsn.toString(2)));
        mCmdBaseReq.setByteData(jsn.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return 0x00080010;
    }

    /**
     * Decodes only the first getByteDataLength bytes, so any extra capacity in the buffer is
     * ignored. With no reply data the result is an empty string, not null.
     */
    public String getResponse() {
        if(mCmdResp.getByteDataLength() > 0) {
            return new String(mCmdResp.getByteData(), 0, mCmdResp.getByteDataLength(), StandardCharsets.UTF_8);
        }
        return "";
    }

    public void addNetInfo(ClientNetInfo info) {
        // contains uses ClientNetInfo.equals, so a new object with the same three values counts as
        // a duplicate.
        if(!mNetList.contains(info)) mNetList.add(info);
    }

    public static class ClientNetInfo {
        public String name;
        public String addressIpV4;
        public String mask;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddressIpV4() {
            return addressIpV4;
        }

        public void setAddressIpV4(String addressIpV4) {
            this.addressIpV4 = addressIpV4;
        }

        public String getMask() {
            return mask;
        }

        public void setMask(String mask) {
            this.mask = mask;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ClientNetInfo that = (ClientNetInfo) o;
            // Calls equals on this object's own fields, so name, addressIpV4 and mask must all be
            // set before entries are compared or added to the list.
            return name.equals(that.name) && addressIpV4.equals(that.addressIpV4) && mask.equals(that.mask);
        }

        @Override
        public int hashCode() {
            // Built from the same three fields as equals, so equal entries hash alike.
            // Objects.hash accepts null fields.
            return Objects.hash(name, addressIpV4, mask);
        }
    }
}
