/*
 * Answers feature and connection queries for the app, either by asking the SDKDispatcher singleton
 * or by returning fixed defaults, with checkSdkChannel as the shared gate. Most boolean queries
 * end in checkSdkChannel, which throws a RuntimeException when Config.isSdk() is true and
 * otherwise returns the default it was handed, so on a non-sdk channel each such query yields its
 * hard-wired value. packagedBySDKDispatcher is itself checkSdkChannel(true): it returns true or
 * throws, and that decides whether the dispatcher-backed methods reach SDKDispatcher. The only
 * mutable state is the directStart flag, written by setDirectStart and read by isDirectStartTalkie
 * and supportMotoHome.
 */
package net.fennora.sytaren.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.UUID;

import net.fennora.sytaren.logging.LogBoolean;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.config.local.EcUiConfig;
import net.fennora.sytaren.config.local.EcVmConfig;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.ecsdk.SDKDispatcher;
import net.fennora.sytaren.ecsdk.impl.FirstInitCallBack;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class SdkConfig {

    /**
     * Preference key in the share_keys file under which isValidTime keeps a random token; that
     * token then serves as the key for an expiry time in SpUtil's storage.
     */
    private static final String KEY_VALID_TIME = "KEY_VALID_TIME";
    /**
     * Sentinel -1 returned by getSingleConnectType, getProjectType and getSpeechEngine when they
     * produce no value.
     */
    private static final int WRONG_VALUE = -1;

    /**
     * Kept only in this instance and not persisted; false until setDirectStart is called.
     */
    private boolean directStart;

    @Nullable
    public EcUiConfig getUIConfig() {
        // No UI config is produced here, so callers must handle null.
        return null;
    }

    @Nullable
    public EcVmConfig getVmConfigInfo() {
        // The lock guards only the channel check: an sdk channel throws, any other gets null.
        synchronized (this) {
            if (Config.isSdk()) {
                throw new RuntimeException("sdk channel must has sdkConfig");
            }
        }
        return null;
    }

    public boolean supportCarStatusBar() {
        // Unlike the checkSdkChannel-based queries, this one returns on an sdk channel: false for
        // the channel ChannelUtil reports or for the listed package name, true otherwise.
        if (Config.isSdk()) {
            return !(ChannelUtil.isYQHQ02Channel()
                    || TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName()));
        }
        return true;
    }

    public int supportNaviMode() {
        // packagedBySDKDispatcher returns true or throws, so on a non-sdk channel the dispatcher's
        // nav mode is used when its config has the supportNaviMode key; without that key control
        // passes the check below and returns 1.
        if (packagedBySDKDispatcher()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            if (dispatcher.hasKey("supportNaviMode")) {
                return dispatcher.getNavMode();
            }
        }
        synchronized (this) {
            if (Config.isSdk()) {
                throw new RuntimeException("sdk channel must has sdkConfig");
            }
        }
        return 1;
    }

    public boolean supportNavi() {
        return checkSdkChannel(true);
    }


    public boolean supportLocalMusic() {
        return checkSdkChannel(true);
    }

    public int supportConnect(int returnConnectType) {
        // Inside the dispatcher branch a missing connectType key is a fatal config error rather
        // than a default. On a non-sdk channel the caller's value is echoed back, e.g.
        // supportConnect(3) passes the check below and returns 3.
        if (packagedBySDKDispatcher() && Config.isSdk()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            if (!dispatcher.hasKey("connectType")) {
                throw new RuntimeException("ecConfig null");
            }
            return dispatcher.supportConnect(returnConnectType);
        }
        synchronized (this) {
            if (Config.isSdk()) {
                throw new RuntimeException("sdk channel must has sdkConfig");
            }
        }
        return returnConnectType;
    }

    public int getSingleConnectType() {
        // Uses the dispatcher's single connect type only when its config has connectType; any
        // other case gives -1.
        if (packagedBySDKDispatcher()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            if (dispatcher.hasKey("connectType")) {
                return dispatcher.getSingleConnectType();
            }
        }
        return WRONG_VALUE;
    }

    public boolean supportBluetoothShade() {
        return checkSdkChannel(true);
    }

    public boolean supportBluetoothVoice() {
        if (packagedBySDKDispatcher()) {
            Config.isSdk();
        }
        // Defaults to false on a non-sdk channel, unlike the true-defaulting queries around it.
        return checkSdkChannel(false);
    }

    public boolean supportCarCustomTheme() {
        return checkSdkChannel(false);
    }

    public boolean showConnectTypeBySettingOnly() {
        return checkSdkChannel(false);
    }

    public boolean supportThirdApp() {
        packagedBySDKDispatcher();
        return checkSdkChannel(true);
    }

    public boolean supportAntiAbnormal() {
        return checkSdkChannel(false);
    }

    public boolean supportSettingWallpaper() {
        packagedBySDKDispatcher();
        return checkSdkChannel(true);
    }

    public boolean supportSettingTheme() {
        packagedBySDKDispatcher();
        return checkSdkChannel(true);
    }

    public boolean supportVerifyFlavor() {
        // The dispatcher decides when both checks pass; otherwise the default true comes from
        // checkSdkChannel.
        if (packagedBySDKDispatcher() && Config.isSdk()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            return dispatcher.supportVerifyFlavor();
        }
        return checkSdkChannel(true);
    }

    public boolean isShowPoiSelectOnNi() {
        Config.isSdk();
        return false;
    }

    public boolean supportReadPhoneStatePermission() {
        return checkSdkChannel(true);
    }

    public boolean supportAboutPage() {
        // && short-circuits, so packagedBySDKDispatcher runs only once Config.isSdk() has returned
        // true, and it throws if Config.isSdk() is still true; a non-sdk channel gets
        // checkSdkChannel(true), which is true.
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            return false;
        }
        return checkSdkChannel(true);
    }

    public boolean supportThirdKeyConfig() {
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            return true;
        }
        return checkSdkChannel(false);
    }

    public boolean supportStandardBluetoothEc() {
        return checkSdkChannel(false);
    }

    public boolean isKeyValid() {
        // Outside the dispatcher branch a key counts as valid, and isKeyExpired below matches this
        // by returning false.
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            return dispatcher.isKeyValid();
        }
        return true;
    }

    public boolean isKeyExpired() {
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            return dispatcher.isKeyExpired();
        }
        return false;
    }

    public boolean isSupportCheckMapboxPSN() {
        if (packagedBySDKDispatcher() && Config.isSdk()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            return dispatcher.isSupportCheckMapboxPSN();
        }
        return false;
    }

    public void setDirectStart(boolean directStart) {
        this.directStart = directStart;
    }

    public boolean isDirectStartTalkie() {
        return directStart;
    }

    public boolean supportOtaUpdateAllOnly() {
        return checkSdkChannel(false);
    }

    public boolean supportUseHelp() {
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            return false;
        }
        return checkSdkChannel(true);
    }

    public void firstInit(FirstInitCallBack callBack) {
        // The dispatcher receives the callback, possibly null, and reports the outcome itself; the
        // other branch reports success at once and skips a null callback.
        if (packagedBySDKDispatcher()) {
            SDKDispatcher.getDispatcher().firstInit(callBack);
        } else {
            if (callBack != null) {
                callBack.onInitSuccess();
            }
        }
    }

    public boolean supportXMLY() {
        packagedBySDKDispatcher();
        return checkSdkChannel(true);
    }

    public boolean supportPhoneStatusBarBack() {
        Config.isSdk();
        return checkSdkChannel(false);
    }

    public boolean supportQuitMirror() {
        return checkSdkChannel(false);
    }

    public boolean supportScreenMirror() {
        // The argument is evaluated before checkSdkChannel runs: on a non-sdk channel
        // packagedBySDKDispatcher gives true and Config.isSdk() false, so it is false || true,
        // which is true.
        return checkSdkChannel(!packagedBySDKDispatcher() || !Config.isSdk());
    }

    public boolean supportTalkie() {
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            return false;
        }
        return checkSdkChannel(true);
    }

    public boolean supportTelephone() {
        Config.isSdk();
        return checkSdkChannel(true);
    }

    public boolean supportWechatSendDestination() {
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            return false;
        }
        return checkSdkChannel(true);
    }

    public boolean supportTrueMirrorMode() {
        if (packagedBySDKDispatcher()) {
            Config.isSdk();
        }
        return checkSdkChannel(false);
    }

    public boolean supportWakeUp() {
        if (packagedBySDKDispatcher()) {
            Config.isSdk();
        }
        return checkSdkChannel(false);
    }

    public boolean supportWeather() {
        return checkSdkChannel(true);
    }

    public boolean supportEcSetting() {
        // The default is !Config.isSdk(), which is true whenever checkSdkChannel lets it through.
        return checkSdkChannel(!Config.isSdk());
    }

    public boolean supportLogin() {
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            return false;
        }
        return checkSdkChannel(true);
    }

    public boolean supportMotoHome() {
        // After setDirectStart(true) this returns false; otherwise it falls back to
        // checkSdkChannel(false).
        if (packagedBySDKDispatcher() && isDirectStartTalkie()) {
            return false;
        }
        return checkSdkChannel(false);
    }

    public boolean supportDisconnection() {
        Config.isSdk();
        return false;
    }

    public boolean isValidTime(@NonNull Context ctx) {
        // Two-level lookup: share_keys maps KEY_VALID_TIME to a token, and SpUtil maps that token
        // to an expiry time in epoch milliseconds.
        SharedPreferences sp = ctx.getSharedPreferences("share_keys", Context.MODE_PRIVATE);
        String validTime;
        if (sp.contains(KEY_VALID_TIME)) {
            validTime = sp.getString(KEY_VALID_TIME, "");
        } else {
            // The first call creates a 32-character hex token, a UUID with its four dashes
            // removed, and commit writes it synchronously so that later calls reuse the same
            // token.
            validTime = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_VALID_TIME, validTime).commit();
        }
        // A new token has no SpUtil entry yet, so the first call returns false; once an expiry is
        // stored, e.g. the current time plus 60000 ms, this is true until the clock passes that
        // time.
        return SpUtil.contains(ctx, validTime) && System.currentTimeMillis() < SpUtil.getLong(ctx, validTime, 0L);
    }

    public boolean isFullConnect() {
        // Requires the connectType key as supportConnect does, but returns false instead of
        // throwing when the key is missing.
        if (packagedBySDKDispatcher()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            if (Config.isSdk() && dispatcher.hasKey("connectType")) {
                return dispatcher.isFullConnect();
            }
        }
        return false;
    }

    public int supportFunction(int returnConnectType) {
        // On a non-sdk channel packagedBySDKDispatcher gives true and the inner Config.isSdk()
        // gives false, so returnConnectType comes back unchanged from the inner return.
        if (packagedBySDKDispatcher()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            if (Config.isSdk()) {
                if (!dispatcher.hasKey("connectType")) {
                    throw new RuntimeException("ecConfig null");
                }
                return dispatcher.getResponseFunction();
            }
            return returnConnectType;
        }
        synchronized (this) {
            if (Config.isSdk()) {
                throw new RuntimeException("sdk channel must has sdkConfig");
            }
        }
        return returnConnectType;
    }

    public boolean supportMainTitle() {
        return checkSdkChannel(false);
    }

    public boolean supportPhoneSpeech() {
        if (packagedBySDKDispatcher() && Config.isSdk()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            return dispatcher.supportPhoneSpeech();
        }
        return checkSdkChannel(true);
    }

    /**
     * 获取语音识别引擎配置
     */
    public int getSpeechEngine() {
        // In the dispatcher branch the stored high-level flag takes precedence, giving 2002 before
        // the dispatcher is asked anything; a dispatcher without speech support gives -1 and one
        // with it gives 2. A non-sdk channel skips this branch and ends with -1.
        if (packagedBySDKDispatcher()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            if (Config.isSdk()) {
                // 如果使用高级语音配置，直接返回
                if (SpUtil.getSpeechEngineHighLevel(MainApplication.getInstance())) {
                    return 2002;
                } else if (!dispatcher.supportSpeechFunction()) {
                    return WRONG_VALUE;// 不支持语音功能
                } else {
                    return 2;
                }
            }
        }
        synchronized (this) {
            if (Config.isSdk()) {
                throw new RuntimeException("sdk channel must has sdkConfig");
            }
        }
        return WRONG_VALUE;
    }

    public boolean supportQQMusic() {
        packagedBySDKDispatcher();
        return checkSdkChannel(true);
    }

    public boolean supportExitNaviWhenDisconnectEc() {
        return checkSdkChannel(false);
    }

    @Nullable
    public String getAntiDisconnection() {
        // Null means no value; any caller outside the dispatcher branch gets null.
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            return dispatcher.getAntiDisconnection();
        }
        return null;
    }

    public boolean supportNetShare() {
        // The default is true on a non-sdk channel through !Config.isSdk(), and the result is
        // logged under the SdkConfig tag before it is returned.
        boolean support = checkSdkChannel(!Config.isSdk() || packagedBySDKDispatcher());
        LogBoolean.log("supportNetShare: ", support, "SdkConfig");
        return support;
    }

    @Nullable
    public String getTalkieProject() {
        // As with getAntiDisconnection, null comes back outside the dispatcher branch.
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            return dispatcher.getTalkieProject();
        }
        return null;
    }

    public String getQQMusicAppId() {
        String appId = "";
        return appId;
    }

    public String getQQMusicPrivateKey() {
        String privateKey = "";
        return privateKey;
    }

    public String getQQMusicPublicKey() {
        String publicKey = "";
        return publicKey;
    }

    public int getProjectType() {
        int projectType = WRONG_VALUE;
        if (Config.isSdk()) {
        }
        return projectType;
    }

    public boolean supportAutoAimless() {
        boolean result = true;
        if (Config.isSdk()) {
        }
        return checkSdkChannel(result);
    }

    public boolean supportHUD() {
        // The dispatcher decides in its branch; otherwise the default is true.
        if (Config.isSdk() && packagedBySDKDispatcher()) {
            SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
            return dispatcher.supportHUD();
        }
        return checkSdkChannel(true);
    }


    public boolean supportTouchTips() {
        boolean result = true;
        if (Config.isSdk()) {
        }
        return checkSdkChannel(result);
    }

    public boolean supportNiMessageNotice() {
        if (packagedBySDKDispatcher()) {
        }
        return checkSdkChannel(true);
    }

    public boolean supportCarSlideBar() {
        boolean result = true;
        if (Config.isSdk()) {
        }
        return checkSdkChannel(result);
    }

    public void onDestroy() {
        if (packagedBySDKDispatcher()) {
            // Hands teardown to the dispatcher singleton; on an sdk channel
            // packagedBySDKDispatcher throws before that call.
            SDKDispatcher.getDispatcher().onDestroy();
        }
    }

    public boolean packagedBySDKDispatcher() {
        // Returns true or throws; it never returns false.
        return checkSdkChannel(true);
    }

    public boolean verifyFlavor(Integer flavor, String channel) {
        // Reaches the dispatcher without any channel check; the flavor is tested only if the
        // channel passes, because && short-circuits.
        SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
        return dispatcher.isChannelValid(channel) && dispatcher.isFlavorValid(flavor);
    }

    public String getUserKey() {
        // Like verifyFlavor, this asks the dispatcher whatever the channel.
        SDKDispatcher dispatcher = SDKDispatcher.getDispatcher();
        return dispatcher.getUserKey();
    }

    public boolean supportAntiDisconnection() {
        // Does not pass through checkSdkChannel: it asks the dispatcher only on an sdk channel and
        // returns false elsewhere instead of throwing.
        return Config.isSdk() && SDKDispatcher.getDispatcher().supportAntiDisconnection();
    }

    // An sdk channel must provide its own config; reaching here on one is an error.
    private synchronized boolean checkSdkChannel(boolean normalConfig) {
        // Runs under the instance lock, the same monitor as the synchronized blocks in the query
        // methods, so on one instance these checks run one at a time. The debug log comes before
        // the throw so that the failure is recorded under the SdkConfig tag.
        if (Config.isSdk()) {
            L.d("SdkConfig", "support>>>>> config == null");
            throw new RuntimeException("sdk channel must has sdkConfig");
        }
        return normalConfig;
    }

}
