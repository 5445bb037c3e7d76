/*
 * Keeps one process-wide record of whether phone hotspot (AP) mode is chosen, and relays hotspot
 * events to two listeners. The mode flag is loaded from shared preferences under "KEY_SDP_AP" when
 * the singleton is first built. setApType changes it, and joinGroupSuccess writes it back, but
 * only after init has been called. createPhoneAp stores a per-request listener, sets the hotspot
 * frequency and starts the hotspot, and WifiHotspotUtils results come back through
 * onCreateApSuccess or onCreateApFail. That listener is dropped after a join or a failure, while
 * the callback set through setCallback stays until it is replaced.
 */
package net.fennora.sytaren.common.base;

import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WifiHotspotUtils;

/**
 * 用于管理手机AP热点的行为
 */
public class SdpApManager {
    /**
     * Gates the preference write in joinGroupSuccess; it is false until init is called, and
     * nothing here resets it.
     */
    public boolean isInitialized = false;
    public static final String TAG = "PhoneApManager";
    public static SdpApManager manager;
    public OnSdpStateCallback callback;
    /**
     * Listener from the latest createPhoneAp call; it is set to null after joinGroupSuccess or
     * onCreateApFail, but kept after onCreateApSuccess so the later join still reaches it.
     */
    public OnCreateApListener listener;
    public boolean isApType = false;

    public SdpApManager() {
        // Restores the last saved mode, which defaults to false when the key is absent;
        // MainApplication must already be available.
        isApType = SpUtil.getBoolean(MainApplication.getInstance(), "KEY_SDP_AP",false);
        L.d(TAG, "init: isApType:"+isApType);
    }

    /**
     * Creates the instance on first use and checks again under the class lock, so concurrent first
     * calls do not each construct one.
     */
    public static SdpApManager getInstance() {
        if (manager == null) {
            synchronized (SdpApManager.class) {
                if (manager == null) {
                    manager = new SdpApManager();
                }
            }
        }
        return manager;
    }

    public void init(){
        isInitialized = true;
    }

    public boolean isInitialized(){
        return isInitialized;
    }

    //设置是否是ApType
    public void setApType(boolean isAp){
        isApType = isAp;
        // Turning the mode off deletes the saved key, so a later start reads the false default;
        // turning it on saves nothing until joinGroupSuccess.
        if(isAp == false){
            SpUtil.remove(MainApplication.getInstance(), "KEY_SDP_AP");
        }
        L.cd(TAG,"setApType: " + isApType);
    }

    //是否是ApType
    public boolean isApType(){
        return isApType;
    }


    //设置SDP连接状态监听
    public void setCallback(OnSdpStateCallback cb) {
        this.callback = cb;
    }

    /**
     * Notifies and drops the create listener, then tells the long-lived callback, and last
     * persists the current mode, but only once init has run.
     */
    public void joinGroupSuccess() {
        if (listener != null) {
            listener.joinGroupSuccess();
            listener = null;
        }

        if (callback != null) {
            callback.joinGroupSuccess();
        }
       if(isInitialized){
           SpUtil.put(MainApplication.getInstance(), "KEY_SDP_AP",isApType);
       }
    }

    public void onCreateApSuccess() {
        if (listener != null) {
            listener.onCreateApSuccess();
        }
    }

    /**
     * Code -1 comes from the no-argument createFailed path in createPhoneAp.
     */
    public void onCreateApFail(int fail) {
        if (listener != null) {
            listener.onCreateApFail(fail);
            listener = null;
        }

        if (callback != null) {
            callback.onCreateApFail(fail);
        }
    }

    public void callBackInteractGroup(){
        if(callback != null){
            callback.onInteractGroup();
        }
    }

    //创建手机AP
    public void createPhoneAp(int frequency, OnCreateApListener listener) {
        // Replaces any earlier listener, so a previous caller whose request has not finished gets
        // no further events.
        this.listener = listener;
        // Set before createHotspot so that the hotspot is created with this frequency.
        WifiHotspotUtils.setPhoneApFrequency(frequency);
        L.d(TAG, "createPhoneAp: frequency :" + frequency);
        WifiHotspotUtils.createHotspot(new WifiHotspotUtils.StatusCallback() {
            @Override
            public void createSuccess() {
                onCreateApSuccess();
            }

            @Override
            public void createFailed() {
                onCreateApFail(-1);
            }

            @Override
            public void createFailed(int errorCode) {
                onCreateApFail(errorCode);
            }
        });
    }


    public interface OnCreateApListener {


        void joinGroupSuccess();

        /**
         * create ap success callback
         */
        void onCreateApSuccess();

        /**
         * create ap fail callback
         */
        void onCreateApFail(int code);
    }

    public interface OnSdpStateCallback {
        void joinGroupSuccess();

        /**
         * create phone-ap fail callback
         */
        void onCreateApFail(int code);

        /**
         * interacted the group of native
         */
        void onInteractGroup();
    }

}
