/*
 * Builds the payload for the command that sends a list of page shortcuts, with their install state
 * and page type. A caller fills Shortcut objects through their setters and passes the list to the
 * constructor. When preRequest runs, each Shortcut becomes a JSON object through convertJson.
 * These are gathered under "list" with their count in "cnt", and the serialized text is stored as
 * bytes on the request inherited from SendCmdProcessor. getCMD supplies the command id, while
 * formatStatus and Shortcut.toString only produce readable text for logs.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_PAGE_LIST_RESULT extends SendCmdProcessor {
    public final static String TAG = "ECP_P2C_PAGE_LIST_RESULT";
    public static final int CMD = 0x020320;

    /**
     * Install states 0x00 to 0x0e are consecutive codes; the three PAGE_* states from 0x1000
     * upward are separate single bits above that range.
     */
    public final static int ECP_PAGE_INSTALL_STATE_DEFAULT = 0x00000000;
    public final static int ECP_PAGE_INSTALL_STATE_UNINSTALLED = 0x00000001;
    public final static int ECP_PAGE_INSTALL_STATE_INSTALLING = 0x00000002;
    public final static int ECP_PAGE_INSTALL_STATE_INSTALLED = 0x00000003;
    public final static int ECP_PAGE_INSTALL_STATE_INSTALL_FAIL = 0x00000004;
    public final static int ECP_PAGE_INSTALL_STATE_CAN_UPDATE = 0x00000005;
    public final static int ECP_PAGE_INSTALL_STATE_UPDATING = 0x00000006;
    public final static int ECP_PAGE_INSTALL_STATE_UPDATE_FAIL = 0x00000007;
    public final static int ECP_PAGE_INSTALL_STATE_UNINSTALLING = 0x00000008;
    public final static int ECP_PAGE_INSTALL_STATE_UNINSTALLING_FAIL = 0x00000009;
    public final static int ECP_PAGE_INSTALL_STATE_DOWNLOADING = 0x0000000a;
    public final static int ECP_PAGE_INSTALL_STATE_LOCAL_UNINSTALLED = 0x0000000b;
    public final static int ECP_PAGE_INSTALL_STATE_TO_BE_INSTALLED = 0x0000000c;
    public final static int ECP_PAGE_INSTALL_STATE_PHONE_NO_ENOUGH_SPACE = 0x0000000d;
    public final static int ECP_PAGE_INSTALL_STATE_DOWNLOADED = 0x0000000e;
    public final static int ECP_PAGE_INSTALL_STATE_PAGE_NOT_STARTED = 0x00001000;
    public final static int ECP_PAGE_INSTALL_STATE_PAGE_STARTING = 0x00002000;
    public final static int ECP_PAGE_INSTALL_STATE_PAGE_STARTED = 0x00004000;

    /**
     * Apart from DEFAULT (0), each page type is a distinct single bit, from 0x1 up to 0x4000.
     */
    public final static int ECP_PAGE_TYPE_DEFAULT = 0x00000000;
    public final static int ECP_PAGE_TYPE_MUSIC = 0x00000001;
    public final static int ECP_PAGE_TYPE_VIDEO = 0x00000002;
    public final static int ECP_PAGE_TYPE_TOOL = 0x00000004;
    public final static int ECP_PAGE_TYPE_NAVI = 0x00000008;
    public final static int ECP_PAGE_TYPE_NEWS = 0x00000010;
    public final static int ECP_PAGE_TYPE_GAME = 0x00000020;
    public final static int ECP_PAGE_TYPE_EXPERIENCE = 0x00000040;
    public final static int ECP_PAGE_TYPE_RECOMMEND = 0x00000080;
    public final static int ECP_PAGE_TYPE_ROM = 0x00000100;//原生应用支持
    public final static int ECP_PAGE_TYPE_NATIVE_APP = 0x00000200;//原生应用支持
    public final static int ECP_PAGE_TYPE_PARALLEL_WORLD_APP = 0x00000400;//平行世界应用支持
    public final static int ECP_PAGE_TYPE_MIRROR_THIRD_APP = 0x000000800;//镜像第三方应用支持
    public final static int ECP_PAGE_TYPE_PRE_INSTALL = 0x00001000;//预装应用支持
    public final static int ECP_PAGE_TYPE_360_DOWNLOAD = 0x00002000;//360应用支持
    public final static int ECP_PAGE_TYPE_LOCAL_DOWNLOAD = 0x00004000;//本地应用支持

    /**
     * Elements are cast to Shortcut in preRequest, so the list must hold only Shortcut instances;
     * the constructor's List<Shortcut> parameter enforces this at compile time.
     */
    public final List shortcuts;

    /**
     * One entry of the list; every field is written to JSON by convertJson under the same key
     * name.
     */
    public static class Shortcut {
        public int page;
        /**
         * Starts at Integer.MAX_VALUE rather than 0, so an entry whose sequence was never set is
         * sent with the largest possible value.
         */
        public int sequence = Integer.MAX_VALUE;
        public String name;
        public String icon_md5;
        /**
         * Holds one of the ECP_PAGE_INSTALL_STATE_* values; it starts as DEFAULT (0) until
         * setInstallState is called.
         */
        public int installState = ECP_PAGE_INSTALL_STATE_DEFAULT;
        public int type;
        public int packageSize;

        public void setPage(int page) {
            this.page = page;
        }

        public void setSequence(int sequence) {
            this.sequence = sequence;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setIcon_md5(String icon_md5) {
            this.icon_md5 = icon_md5;
        }

        public void setInstallState(int installState) {
            this.installState = installState;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        public void setPackageSize(int packageSize) {
            this.packageSize = packageSize;
        }

        /**
         * Returns null only if org.json throws while building the object; preRequest drops such
         * entries. With org.json, putting a null name or icon_md5 removes that key, so those
         * fields are simply absent rather than sent as null.
         */
        @Nullable
        public JSONObject convertJson() {
            try {
                JSONObject json = new JSONObject();
                json.put("page", page);
                json.put("sequence", sequence);
                json.put("name", name);
                json.put("icon_md5", icon_md5);
                json.put("installState", installState);
                json.put("type", type);
                json.put("packageSize", packageSize);
                return json;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Fixed-width text for logs: page, icon_md5, state name with its number, type in hex, size
         * with an "M" suffix, sequence, then name. For example, installState 3 appears as
         * "INSTALLED(     3)" and type 0x200 as " 200".
         */
        @NonNull
        @Override
        public String toString() {
            return String.format(Locale.getDefault(), "{%6s, %s, %20s(%6d), %4X, %4sM, %10s, %s}", page, icon_md5, formatStatus(installState), installState, type, packageSize, sequence, name);
        }
    }

    /**
     * Maps an install-state code to a short name for logs; it is static, so it needs no Shortcut
     * instance.
     */
    public static String formatStatus(int state) {
        switch (state) {
            // Default shares the DEFAULT branch, so any value without its own case, such as 0x0f
            // or two state bits together, is shown as "DEFAULT" instead of throwing.
            default:
            case ECP_PAGE_INSTALL_STATE_DEFAULT:
                return "DEFAULT";
            case ECP_PAGE_INSTALL_STATE_UNINSTALLED:
                return "UNINSTALLED";
            case ECP_PAGE_INSTALL_STATE_INSTALLING:
                return "INSTALLING";
            case ECP_PAGE_INSTALL_STATE_INSTALLED:
                return "INSTALLED";
            case ECP_PAGE_INSTALL_STATE_INSTALL_FAIL:
                return "INSTALL_FAIL";
            case ECP_PAGE_INSTALL_STATE_CAN_UPDATE:
                return "CAN_UPDATE";
            case ECP_PAGE_INSTALL_STATE_UPDATING:
                return "UPDATING";
            case ECP_PAGE_INSTALL_STATE_UPDATE_FAIL:
                return "UPDATE_FAIL";
            case ECP_PAGE_INSTALL_STATE_UNINSTALLING:
                return "UNINSTALLING";
            case ECP_PAGE_INSTALL_STATE_UNINSTALLING_FAIL:
                return "UNINSTALLING_FAIL";
            case ECP_PAGE_INSTALL_STATE_DOWNLOADING:
                return "DOWNLOADING";
            case ECP_PAGE_INSTALL_STATE_LOCAL_UNINSTALLED:
                return "LOCAL_UNINSTALLED";
            case ECP_PAGE_INSTALL_STATE_TO_BE_INSTALLED:
                return "TO_BE_INSTALLED";
            case ECP_PAGE_INSTALL_STATE_PHONE_NO_ENOUGH_SPACE:
                return "NO_ENOUGH_SPACE";
            case ECP_PAGE_INSTALL_STATE_PAGE_NOT_STARTED:
                return "NOT_STARTED";
            case ECP_PAGE_INSTALL_STATE_PAGE_STARTING:
                return "STARTING";
            case ECP_PAGE_INSTALL_STATE_PAGE_STARTED:
                return "STARTED";
        }
    }


    /**
     * Keeps a reference to the caller's list rather than a copy, so entries changed before
     * preRequest runs are what get sent.
     */
    public ECP_P2C_PAGE_LIST_RESULT(@NonNull final Context context, @NonNull final List<Shortcut> shortcuts) {
        super(context);
        this.shortcuts = shortcuts;
    }

    /**
     * Builds {"cnt":n,"list":[...]} and stores it as bytes on the inherited request; always
     * returns 0, even if JSON building failed.
     */
    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray list = new JSONArray();
            // Converts the entries in list order, so the order of the caller's list is the order
            // sent.
            for (Object object : this.shortcuts) {
                JSONObject json = ((Shortcut) object).convertJson();
                // Skips entries whose conversion returned null, so the array can be shorter than
                // shortcuts.
                if (json != null) list.put(json);
            }
            // "cnt" is the length of the built array, not the size of shortcuts. For example,
            // three shortcuts with one failed conversion give cnt 2.
            jsonObject.put("cnt", list.length());
            jsonObject.put("list", list);
            L.d_tolong(TAG, "requestBody: " + jsonObject);
        } catch (JSONException e) {
            L.e(TAG, e);
        }

        // Runs outside the try block, so a JSONException still sends whatever keys were added
        // before it. getBytes uses the platform default charset, which on Android is UTF-8.
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
