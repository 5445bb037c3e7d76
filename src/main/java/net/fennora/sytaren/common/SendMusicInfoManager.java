/*
 * Forwards now-playing track details and cover art over the car link from PxcHelper, and drops
 * pause reports that do not come from the current music source. The constructor gives VMBridge a
 * callback, so bridge events are built into ECP_P2C_MUSIC_INFO and ECP_P2C_NOTIFY_MUSIC_INFO_COVER
 * messages and go through the same public send methods that direct callers use. The current source
 * is read through a Callback installed by setCallback, and is the empty string until one is set.
 * One shared instance is created through the nested holder class on the first getInstance.
 */
package net.fennora.sytaren.common;

import android.graphics.Bitmap;
import android.text.TextUtils;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.logging.LogString;
import net.fennora.sytaren.logging.PxcHelper;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_MUSIC_INFO;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_NOTIFY_MUSIC_INFO_COVER;
import net.fennora.sytaren.sdk_communication.PXCBasePair;
import net.fennora.sytaren.utils.L;

public class SendMusicInfoManager {

    public static final String SOURCE_EC = "net.fennora";

    public Callback callback;

    public SendMusicInfoManager() {
        // The bridge is tied to whichever instance is built here; the holder makes that the shared
        // one.
        VMBridge.getImpl().setCurrentMusicSourceWithCallback(new VMBridge.CurrentMusicSourceCallback() {
            @Override
            public String getCurrentMusicSource() {
                return SendMusicInfoManager.this.getCurrentMusicSource();
            }

            @Override
            public void send_ECP_P2C_MUSIC_INFO(String packageName, String title, String album, String artist, long duration, boolean isPlaying) {
                ECP_P2C_MUSIC_INFO info = new ECP_P2C_MUSIC_INFO(MainApplication.getInstance());
                // The package becomes a page number here and is mapped back to a package in
                // send_ECP_P2C_MUSIC_INFO, where an unmapped page falls back to SOURCE_EC.
                info.setPage(VMBridge.InstallAppInfo.getEcpAppPage(packageName));
                info.setTitle(title);
                info.setAlbum(album);
                info.setArtist(artist);
                info.setLength(duration);
                // 1 = playing, 2 = paused
                info.setPlayStats(isPlaying ? 1 : 2);
                SendMusicInfoManager.this.send_ECP_P2C_MUSIC_INFO(info);
            }

            @Override
            public void send_ECP_P2C_NOTIFY_MUSIC_INFO_COVER(Bitmap bitmap) {
                ECP_P2C_NOTIFY_MUSIC_INFO_COVER icon = new ECP_P2C_NOTIFY_MUSIC_INFO_COVER(MainApplication.getInstance());
                icon.setBitmap(bitmap);
                SendMusicInfoManager.this.send_ECP_P2C_NOTIFY_MUSIC_INFO_COVER(icon);
            }
        });
    }

    public static SendMusicInfoManager getInstance() {
        return SendMusicInfoManagerHolder.getInstance4();
    }

    public String getCurrentMusicSource() {
        // Read once into a local, so a concurrent setCallback cannot swap it between the null
        // check and the call.
        Callback callback = this.callback;
        String currentMusicSource = "";
        if (callback != null) {
            currentMusicSource = callback.getCurrentMusicSource();
        }
        LogString.log("getCurrentMusicSource:", currentMusicSource, "SendMusicInfoManager");
        return currentMusicSource;
    }

    public boolean isCurrentMusicVM() {
        String currentMusicSource = getCurrentMusicSource();
        // Any source other than SOURCE_EC counts, including the empty string returned when no
        // callback is set; only a null from the callback yields false.
        return currentMusicSource != null && !currentMusicSource.equals(SOURCE_EC);
    }

    /**
     *
     * 发送音乐信息
     *
     * @param music_info
     */
    public void send_ECP_P2C_MUSIC_INFO(ECP_P2C_MUSIC_INFO music_info) {
        if (music_info == null) {
            L.e("SendMusicInfoManager", "Failed to send music information because it is empty");
            return;
        }
        // While the car link is not connecting, nothing is queued or retried and the message is
        // dropped.
        PXCBasePair pxc = PxcHelper.getPxcForCar();
        if (pxc.isConnecting()) {
            String packageName = VMBridge.InstallAppInfo.getPackageName(music_info.getPage());
            if (TextUtils.isEmpty(packageName)){
                packageName = SOURCE_EC;
            }
            L.d("SendMusicInfoManager", "send_ECP_P2C_MUSIC_INFO: packageName=" + packageName + " ,music_info=" + music_info);
            // Example: with current source A, a pause whose page maps to package B is dropped, but
            // B's playing report is still sent; with no current source, every pause goes through.
            if (music_info.getPlayStatus() == 2){
                String currentMusicSource = getCurrentMusicSource();
                if (!TextUtils.isEmpty(currentMusicSource) && !TextUtils.equals(packageName, currentMusicSource)){
                    L.w("SendMusicInfoManager", "send_ECP_P2C_MUSIC_INFO: pause, not currentMusicSource, return! packageName=" + packageName + " ,currentMusicSource=" + currentMusicSource);
                    return;
                }
            }
            pxc.addSendCmdIfConnected(music_info);
        }
    }

    /**
     * Covers carry no page, so no source filter applies and they are sent whenever the link is
     * connecting.
     */
    public void send_ECP_P2C_NOTIFY_MUSIC_INFO_COVER(ECP_P2C_NOTIFY_MUSIC_INFO_COVER music_cover) {
        if (music_cover == null) {
            L.e("SendMusicInfoManager", "Failed to send cover information because it is empty");
            return;
        }
        PXCBasePair pxc = PxcHelper.getPxcForCar();
        if (pxc.isConnecting()) {
            pxc.addSendCmdIfConnected(music_cover);
        }
    }

    /**
     * The instance is created when this holder class is first initialized, which the JVM does once
     * and under its own lock.
     */
    public static class SendMusicInfoManagerHolder {
        public static final SendMusicInfoManager instance = new SendMusicInfoManager();

        public static SendMusicInfoManager getInstance4() {
            return instance;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
        L.d("SendMusicInfoManager", "setCallback: " + callback);
    }

    /**
     * Supplies the package name of the app now treated as the music source; it can be set,
     * replaced or cleared at any time.
     */
    public interface Callback {
        String getCurrentMusicSource();
    }
}
