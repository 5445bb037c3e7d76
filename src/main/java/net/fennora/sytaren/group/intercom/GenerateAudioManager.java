/*
 * Runs a TRTC voice room for group intercom. init stores the app id, secret key and Application;
 * enterRoom lazily creates the shared TRTCCloud, builds a UserSig locally, starts local audio,
 * joins the room and starts the TencentInterService foreground service; exitRoom leaves the room
 * and stops that service. Each audio control first returns if TrtcSupportChecker reports TRTC
 * unavailable, and all but stopScreenCapture then act only when a TRTCCloud exists, so calling
 * them before enterRoom does nothing. Mic and remote-mute changes are reported to every registered
 * TrtcCallbackInterface.
 */
package net.fennora.sytaren.group.intercom;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Base64;

import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.Deflater;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.TRTCRoomBridge;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

import trtc.sdk.support.check.util.TrtcSupportChecker;

public class GenerateAudioManager {

    /**
     * roomId and userId are stored only after a call to enterRoom that got past its early returns.
     */
    String userId;
    String roomId;
    static GenerateAudioManager instance;
    /**
     * Created on the first enterRoom that passes its checks and kept after exitRoom, so later
     * rooms reuse the same object and listener.
     */
    TRTCCloud trtcCloud;
    /**
     * Guarded by its own monitor: setVolume iterates it and exitRoom clears it under the same
     * lock.
     */
    final List<String> remoteUserIds = new ArrayList<>();

    /**
     * Prepended to every room id in enterRoom, so the same roomId under different project names
     * gives different rooms.
     */
    String projectName;
    TrtcCloudListener listener;
    Application application;
    /**
     * Copy-on-write lists let the loops in muteAudio and closeMute run while other threads add or
     * remove callbacks.
     */
    CopyOnWriteArrayList<GroupTrTcCallbackInterface> groupTrTcCallbacks = new CopyOnWriteArrayList<>();
    CopyOnWriteArrayList<TrtcCallbackInterface> trtcCallbacks = new CopyOnWriteArrayList<>();

    /**
     * Must run before enterRoom: application is needed to create TRTCCloud and start the service,
     * and a zero sdk value makes enterRoom return early.
     */
    public void init(Application application, int sdk, String sig) {
        TrtcConfig.sdkAppId = sdk;
        TrtcConfig.secretKey = sig;
        this.application = application;
    }

    public void setProject(String projectName) {
        this.projectName = projectName;
    }

    /**
     * 进入房间
     *
     * @param roomId roomid
     * @param userId userid
     */
    public void enterRoom(String roomId, String userId) {
        L.d("GenerateAudioManager","enterRoom, roomId = " + roomId + ", userId = " + userId);
        if(TrtcSupportChecker.getInstance().isTrtcUnavailable()){
            L.e("GenerateAudioManager","enterRoom, hasTrTcPackage is false");
            return;
        }
        // Catches a missing init, since the app id defaults to 0 until init sets it.
        if(TrtcConfig.sdkAppId==0){
            L.e("GenerateAudioManager","SDKAPPID is 0");
            return;
        }
        // The listener is added and volume evaluation enabled only inside this block, so they
        // happen once per TRTCCloud, not once per room.
        if (trtcCloud == null) {
            trtcCloud = TRTCCloud.sharedInstance(application);
            if (listener == null) {
                listener = new TrtcCloudListener(this);
            }
            trtcCloud.addListener(listener);
            trtcCloud.enableAudioVolumeEvaluation(true, new TRTCCloudDef.TRTCAudioVolumeEvaluateParams());
        }

        TRTCCloudDef.TRTCParams trtcParams = new TRTCCloudDef.TRTCParams();
        trtcParams.sdkAppId = TrtcConfig.sdkAppId;
        trtcParams.userId = userId;
        // Example: projectName "p" and roomId "12" give "p12"; if setProject was never called,
        // Java string concatenation gives "null12".
        trtcParams.strRoomId = projectName + roomId;

        // UserSig: signed JSON, deflated and Base64 encoded
        String userSig = "";
        String identifier = trtcParams.userId;
        long sdkAppId = TrtcConfig.sdkAppId;
        String secretKey = TrtcConfig.secretKey;
        // Seconds, not milliseconds: 12_345_678 ms becomes 12_345 s.
        long currentTime = System.currentTimeMillis() / 1000L;
        JSONObject sigDoc = new JSONObject();
        try {
            sigDoc.put("TLS.ver", "2.0");
            sigDoc.put("TLS.identifier", identifier);
            sigDoc.put("TLS.sdkappid", sdkAppId);
            // 604800 s is 7 × 24 × 3600, seven days from TLS.time.
            sigDoc.put("TLS.expire", 604800L);
            sigDoc.put("TLS.time", currentTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The signed text repeats the same values placed in sigDoc, one "key:value" per line and
        // each line ending in a newline; the expiry here is a literal and must stay equal to the
        // 604800 put above.
        String contentToBeSigned = "TLS.identifier:" + identifier + "\nTLS.sdkappid:" + sdkAppId
                + "\nTLS.time:" + currentTime + "\nTLS.expire:604800\n";
        String sig = "";
        try {
            byte[] keyBytes = secretKey.getBytes("UTF-8");
            Mac hmac = Mac.getInstance("HmacSHA256");
            hmac.init(new SecretKeySpec(keyBytes, "HmacSHA256"));
            // HMAC-SHA256 keyed with the UTF-8 bytes of the secret key, then Base64 without line
            // breaks.
            byte[] sigBytes = Base64.encode(hmac.doFinal(contentToBeSigned.getBytes("UTF-8")), Base64.NO_WRAP);
            sig = new String(sigBytes);
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException | InvalidKeyException e) {
            // signature stays empty, so does the UserSig
        }
        // On any caught signing error sig stays empty, this block is skipped, and the room is
        // entered with an empty UserSig.
        if (sig.length() != 0) {
            try {
                sigDoc.put("TLS.sig", sig);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Deflater deflater = new Deflater();
            deflater.setInput(sigDoc.toString().getBytes(Charset.forName("UTF-8")));
            deflater.finish();
            // deflate writes at most 2048 bytes into this buffer, and only the compressedLength
            // bytes it reports are Base64 encoded.
            byte[] compressed = new byte[2048];
            int compressedLength = deflater.deflate(compressed);
            deflater.end();
            byte[] encoded = Base64.encode(Arrays.copyOfRange(compressed, 0, compressedLength), Base64.NO_WRAP);
            byte[] sigChars = new String(encoded).getBytes();
            // URL-safe variant: '+' -> '*', '/' -> '-', '=' -> '_'
            for (int i = 0; i < sigChars.length; i++) {
                if (sigChars[i] == '+') {
                    sigChars[i] = '*';
                } else if (sigChars[i] == '/') {
                    sigChars[i] = '-';
                } else if (sigChars[i] == '=') {
                    sigChars[i] = '_';
                }
            }
            userSig = new String(sigChars);
        }
        trtcParams.userSig = userSig;
        // Local audio is started before the room is entered, and the service is started after both
        // calls.
        trtcCloud.startLocalAudio(1);
        trtcCloud.enterRoom(trtcParams, 2);
        startInterServiceOnMainThread();
        this.roomId = roomId;
        this.userId = userId;
    }

    /**
     * 退出房间
     */
    public void exitRoom() {
        if(TrtcSupportChecker.getInstance().isTrtcUnavailable()){
            L.e("GenerateAudioManager","enterRoom, hasTrTcPackage is false");
            return;
        }
        L.d("GenerateAudioManager","exitRoom");
        // trtcCloud is not released, so the next enterRoom reuses it and does not add the listener
        // a second time.
        if (trtcCloud != null) {
            trtcCloud.exitRoom();
            TRTCRoomBridge.getImpl().onStopMic();
            TRTCRoomBridge.getImpl().leaveTRTCRoom();
            try {
                // Stopping a service that is not running is allowed; any exception is only logged
                // so the id list is still cleared below.
                Intent intent = new Intent(application, TencentInterService.class);
                application.stopService(intent);
            }catch (Exception e){
                L.d("GenerateAudioManager","stopForegroundService error: " + e);
            }
            synchronized (remoteUserIds) {
                remoteUserIds.clear();
            }
        }
    }

    void stopScreenCapture() {
        if (TrtcSupportChecker.getInstance().isTrtcUnavailable()) {
            L.e("GenerateAudioManager", "enterRoom, hasTrTcPackage is false");
            return;
        }
        // enterRoom must have created trtcCloud first, since this method does not check it for
        // null.
        trtcCloud.stopScreenCapture();
    }

    /**
     * 静音
     *
     * @param isMute 是否静音
     */
    public void muteAudio(boolean isMute) {
        if(TrtcSupportChecker.getInstance().isTrtcUnavailable()){
            L.e("GenerateAudioManager","enterRoom, hasTrTcPackage is false");
            return;
        }
        L.d("GenerateAudioManager","muteAudio isMute = " + isMute);
        if (trtcCloud != null) {
            // The SDK mute changes before the mic bridge is asked; when preStartMic refuses, local
            // audio is already unmuted but onStartMic and the isOpenMic(true) calls are skipped.
            trtcCloud.muteLocalAudio(isMute);
            if (isMute) {
                TRTCRoomBridge.getImpl().onStopMic();
                for (TrtcCallbackInterface callbackInterface : trtcCallbacks) {
                    callbackInterface.isOpenMic(false);
                }
            } else {
                if (TRTCRoomBridge.getImpl().preStartMic()) {
                    TRTCRoomBridge.getImpl().onStartMic();
                    for (TrtcCallbackInterface callbackInterface : trtcCallbacks) {
                        callbackInterface.isOpenMic(true);
                    }
                } else {
                    L.d("GenerateAudioManager","can not start mic because of phone call or other reason");
                }
            }
        }
    }

    /**
     * 关闭静音
     *
     * @param isMute 是否静音
     */
    public void closeMute(boolean isMute) {
        if(TrtcSupportChecker.getInstance().isTrtcUnavailable()){
            L.e("GenerateAudioManager","enterRoom, hasTrTcPackage is false");
            return;
        }
        L.d("GenerateAudioManager","closeMute isMute = " + isMute);
        if (trtcCloud != null) {
            // Mutes or unmutes every remote user at once; each callback then receives isMute with
            // the same value that was passed in.
            trtcCloud.muteAllRemoteAudio(isMute);
            if (isMute) {
                for (TrtcCallbackInterface callbackInterface : trtcCallbacks) {
                    callbackInterface.isMute(true);
                }
            } else {
                for (TrtcCallbackInterface callbackInterface : trtcCallbacks) {
                    callbackInterface.isMute(false);
                }
            }
        }
    }

    /**
     * 设置远端用户音量
     *
     * @param volume 音量
     */
    public void setVolume(int volume) {
        if(TrtcSupportChecker.getInstance().isTrtcUnavailable()){
            L.e("GenerateAudioManager","enterRoom, hasTrTcPackage is false");
            return;
        }
        L.d("GenerateAudioManager","setVolume volume = " + volume);
        if (trtcCloud != null) {
            synchronized (remoteUserIds) {
                if (!remoteUserIds.isEmpty()) {
                    for (Object remoteUserId : remoteUserIds) {
                        String id = (String) remoteUserId;
                        // Values outside 0 to 150 inclusive are skipped for every user without a
                        // message, e.g. 200 makes no SDK call; null ids are skipped too.
                        if (id != null && volume >= 0 && volume <= 150) {
                            trtcCloud.setRemoteAudioVolume(id, volume);
                        }
                    }
                }

            }
        }
    }

    /**
     * 静音所有用户语音
     */
    public void muteAllUserAudio(boolean isMute) {
        if(TrtcSupportChecker.getInstance().isTrtcUnavailable()){
            L.e("GenerateAudioManager","enterRoom, hasTrTcPackage is false");
            return;
        }
        L.d("GenerateAudioManager","muteAllUserAudio isMute = " + isMute);
        if (trtcCloud != null) {
            // Same SDK call as closeMute, but no callbacks are told.
            trtcCloud.muteAllRemoteAudio(isMute);
        }
    }

    /**
     * 静音、取消静音指定用户语音
     */
    public void setUserRemoteAudioVolume(String uid, boolean isMute) {
        if (TrtcSupportChecker.getInstance().isTrtcUnavailable()) {
            L.e("GenerateAudioManager", "enterRoom, hasTrTcPackage is false");
            return;
        }
        if (trtcCloud != null) {
            // Targets one remote user by id; the list in remoteUserIds is not consulted.
            trtcCloud.muteRemoteAudio(uid, isMute);
        }
    }

    public static GenerateAudioManager getInstance() {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (GenerateAudioManager.class) {
                if (instance == null) {
                    instance = new GenerateAudioManager();
                }
            }
        }
        return instance;
    }


    private void startInterService() {
        try {
            Intent intent = new Intent();
            intent.setClass(application, TencentInterService.class);
            // startForegroundService requires API 26 or later; any failure is logged and the room
            // stays entered.
            application.startForegroundService(intent);
            L.d("GenerateAudioManager","startForegroundService success");
        }catch (Exception e){
            L.d("GenerateAudioManager","startForegroundService error: " + e);
        }

    }

    public static boolean getBoolean(Context context, String key, boolean defaultValue) {
        // Reads from the private "share_data" file; a null context returns defaultValue without
        // touching preferences.
        SharedPreferences sharedPreferences = context == null ? null : context.getSharedPreferences("share_data", Context.MODE_PRIVATE);
        return sharedPreferences != null ? sharedPreferences.getBoolean(key, defaultValue) : defaultValue;
    }


    public void addGroupTrTcCallbackInterface(GroupTrTcCallbackInterface callbackInterface) {
        // Adding the same callback twice, by equals, keeps one entry, so it is notified once per
        // event.
        if (!groupTrTcCallbacks.contains(callbackInterface)) {
            groupTrTcCallbacks.add(callbackInterface);
        }
    }

    public void removeGroupTrTcCallbackInterface(GroupTrTcCallbackInterface callbackInterface) {
        groupTrTcCallbacks.remove(callbackInterface);
    }

    public void clearGroupTrTcCallbackInterface() {
        groupTrTcCallbacks.clear();
    }

    public void addTrtcCallbackInterface(TrtcCallbackInterface callbackInterface) {
        if (!trtcCallbacks.contains(callbackInterface)) {
            trtcCallbacks.add(callbackInterface);
        }
    }

    public void removeTrtcCallbackInterface(TrtcCallbackInterface callbackInterface) {
        trtcCallbacks.remove(callbackInterface);
    }

    public void clearTrtcCallbackInterface() {
        trtcCallbacks.clear();
    }

    public List getTrtcInfoCallbacks() {
        // Returns the live list itself, so changes made through it affect who is notified.
        return trtcCallbacks;
    }

    private void startInterServiceOnMainThread() {
        // Hands the start to the main thread, so the service may start after enterRoom has already
        // returned.
        CBThreadPoolExecutor.runOnMainThread(this::startInterService);
    }
}
