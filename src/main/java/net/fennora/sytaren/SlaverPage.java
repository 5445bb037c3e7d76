/*
 * Turns a recognized voice phrase or a page request into a PageSlaverResult whose doAction opens
 * or closes a car page identified by an integer id. There are two ways in: dispatchMvw compares a
 * wake word against fixed strings, while process runs every regex field over the raw text of an
 * SRData, and later matches overwrite earlier ones. Both store the chosen id in the shared pageId
 * field. resolveMvw or resolveProcess then sets the result code, spoken text and switchEasyConnect
 * flag from feature support, permissions and connection state. initSlaverTools registers a
 * listener that feeds ids or text from TxzBizDefault into the same path, and -1 in pageId means
 * nothing was chosen.
 */
package net.fennora.sytaren;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.log.PxcConnectionChecker;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.VmBaseLayer;
import net.fennora.sytaren.mirror.MirrorTalkieCard;
import net.fennora.sytaren.music.data.source.local.QPlayController;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_STANDARD_PAGES;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OPEN_BLUETOOTH_PHONE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.inter.MvwForSlaverListener;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.utils.SpeechDisableUtils;
import net.fennora.sytaren.utils.BlueToothPhoneTools;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SlaverOpenHelper;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WechatUtil;

/**
 * @function 所有页面跳转(比如我要看导航)
 */
public class SlaverPage extends VoiceSlaver implements MvwForSlaverListener, ECP_C2P_STANDARD_PAGES {
    /**
     * Every pattern below is applied with Matcher.matches(), which must consume the whole raw
     * text, so a phrase only matches when nothing follows the target word. The optional leading
     * group and the optional 想 and 要 let the same command be said with or without a subject.
     */
    private static final Pattern musicPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)(?:音乐)");
    private static final Pattern mapPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)(地图|导航)");
    private static final Pattern localMusicPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)(?:本地音乐)");
    private static final Pattern phonePattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)电话");
    private final static Pattern intercomPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)(对讲|兑奖)");
    private static final Pattern wechatPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)微信(助手)?");
    /**
     * Unlike its neighbours this pattern has no subject prefix, and its final character is
     * optional, so with matches() exactly two inputs succeed: 打开消 and 打开消息.
     */
    private static final Pattern messagePattern = Pattern.compile("^打开消息?");
    /**
     * CASE_INSENSITIVE lets the Latin letters in the target match in either case, and the trailing
     * $ plus matches() require the text to end right after them.
     */
    private static final Pattern qqMusicPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?((?:打开|返回|进入)QQ音乐)$", Pattern.CASE_INSENSITIVE);
    private final static Pattern ximalayaPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)喜马拉雅$");
    private final static Pattern radioPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)(网络)?电台");
    private final static Pattern playerPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)播放器");
    /**
     * No open or enter verb is needed here because 返 and 回到 are both optional, so a bare 主页
     * matches, as do 返回首页 and 回到桌面; isConflictWord uses this pattern too.
     */
    private final static Pattern homePattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?返?(?:回(到)?)?(主页|首页|桌面|主界面)");
    private final static Pattern connectSettingsPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)互联设置");
    private final static Pattern appManagePattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)应用管理");
    private static final Pattern gamePattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)游戏");
    private static final Pattern weatherPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)天气");
    private static final Pattern phoneControlPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)手机控车");
    private static final Pattern parallelWorldPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入|开启)平行世界");
    private final static Pattern browserPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入|开启)(娱乐)?浏览器");
    private final static Pattern themePattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)桌面主题$");

    /**
     * Application context taken in the constructor, used for string lookups, PXCService and the
     * support checks.
     */
    private final Context context;

    /**
     * Page id chosen by the last recognition or listener call, with -1 meaning none. It is shared
     * with every PageSlaverResult, whose doAction reads it when it runs rather than when the
     * result was built, so doAction must run before the next dispatchMvw, process or listener call
     * resets or overwrites it.
     */
    private int pageId = -1;

    /**
     * Result handed back to the voice framework. Its getters report the code, text and exit flag,
     * and doAction performs the page switch using the enclosing pageId and context.
     */
    class PageSlaverResult extends ProcessResult {
        /**
         * Defaults are code None, no TTS text, no special action, open rather than close, and exit
         * after handling; the resolve methods and listener callbacks change these through the
         * setters below.
         */
        private ProcessResultCode resultCode = ProcessResultCode.None;
        private String tts;
        private PageAction action = PageAction.NONE;
        private boolean openFlag = true;
        private boolean exitFlag = true;

        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Nullable
        @Override
        public String getTTS() {
            return tts;
        }

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }

        @Override
        public boolean isExit() {
            // Listener-built results set this to false through setExit, while results from
            // dispatchMvw and process keep the default true.
            return exitFlag;
        }

        @Override
        public void doAction() {
            L.d("SlaverPage", "doAction()");
            // Fetched up front, but only the close branch below uses it, and that branch does
            // nothing unless it is a BaseActivity.
            final Activity topActivity = ActivityStackManager.getInstance().getLastRemainActivity();
            PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
            // Stops here without any navigation when no page was chosen, or when the code is TTS,
            // which resolveMvw sets when it only has a prompt to speak.
            if (pageId == -1 || resultCode == ProcessResultCode.TTS) return;
            if (action == PageAction.CONNECT_BLUETOOTH) {
                // CONNECT_BLUETOOTH results skip page handling entirely and only start the
                // permission request; the callback just logs whether it was granted.
                PermissionCheck.startCheckPermission(11, granted -> DebugLogBool.log("bluetooth connect permission grant = ", granted, "SlaverPage"));
                return;
            }
            if (action == PageAction.LOGIN) {
                L.d("SlaverPage", "to login");
                // LOGIN results are set for page id 4 (from intercomPattern or the 打开对讲 word) when
                // SpUtil reports no login. They open the login layer instead of the page, and the
                // call goes through runOnVoiceDestroy rather than running inline.
                runOnVoiceDestroy(this::launchLogin);
                return;
            }
            DebugLogBuilderBool.log(new StringBuilder().append("to page =").append(pageId)
                    .append(" switchEasyConnect : ").append(switchEasyConnect)
                    .append(" isOpen:"), openFlag, "SlaverPage");
            // openFlag is true unless a listener call passed isOpen false. Closing is only
            // attempted when the top activity is a BaseActivity; otherwise nothing happens.
            if (openFlag) {
                // For this product type three ids are handled specially and return early. 7
                // switches straight to the main page, 103 hands an ECP_P2C_OPEN_BLUETOOTH_PHONE
                // command to addSendCmdIfConnected, and 102 is ignored when a VmBaseLayer is
                // already on top of LayerManager.
                if (MediaProjectService.getInstance().isDAProduct()) {
                    if (pageId == 7) {
                        pxcForCar.switchEc2MainPage("doAction SlaverPage.PAGE_HOME");
                        return;
                    } else if (pageId == 103) {
                        pxcForCar.addSendCmdIfConnected(new ECP_P2C_OPEN_BLUETOOTH_PHONE(MainApplication.getInstance()));
                        return;
                    } else if (pageId == 102 && LayerManager.get().getTop() instanceof VmBaseLayer) {
                        L.e("SlaverPage", "skip open when already open");
                        return;
                    }
                }
                // Two different isDAProduct checks are used: MediaProjectService's above and
                // PXCForCar's here. When PXCForCar reports true, the fragment is started at once;
                // otherwise shortCutStart is passed to runOnVoiceDestroy.
                if (pxcForCar.isDAProduct()) {
                    ActivityBridge.getImpl().shortCutStartFragment(pageId);
                } else {
                    runOnVoiceDestroy(this::shortCutStart);
                }
            } else if (topActivity instanceof BaseActivity) {
                // Ids 113 through 119 inclusive are collapsed to 11 before closing, so a close
                // request for 115 calls closeCarPage(11). This rewrites the shared pageId field
                // itself.
                if (113 <= pageId && pageId <= 119) {
                    pageId = 11;
                }
                // The lambda captures topActivity, which the instanceof check above has already
                // confirmed is a BaseActivity, so the cast in closeCarPage holds.
                runOnVoiceDestroy(() -> closeCarPage(topActivity));
            }
        }

        private void shortCutStart() {
            ActivityBridge.getImpl().shortCutStartFragment(pageId);
        }

        private void closeCarPage(Activity activity) {
            ((BaseActivity) activity).closeCarPage(pageId);
        }

        /**
         * Builds one of two bundle layouts depending on whether ActivityBridge reports a danger
         * fragment on top, then passes it to MirrorTalkieCard.toLoginLayer.
         */
        private void launchLogin() {
            Bundle bundle = new Bundle();
            if (ActivityBridge.getImpl().isTopDangerFragment()) {
                bundle.putInt("show_page", 6);
                bundle.putInt("from_which", 2);
            } else {
                bundle.putInt("show_page", 0);
                bundle.putInt("KEY_LOGIN_ACTION", 1);
            }
            MirrorTalkieCard.toLoginLayer(bundle);
        }

        private void setTts(String tts) {
            this.tts = tts;
        }

        private void setAction(PageAction action) {
            this.action = action;
        }

        private void setResultCode(ProcessResultCode resultCode) {
            this.resultCode = resultCode;
        }

        public void setExit(boolean exit) {
            this.exitFlag = exit;
        }

        public void setOpen(boolean open) {
            this.openFlag = open;
        }
    }

    /**
     * Extra behaviour doAction applies before normal page handling. NONE navigates, LOGIN opens
     * the login layer instead, and CONNECT_BLUETOOTH only requests permission.
     */
    private enum PageAction {
        NONE, LOGIN, CONNECT_BLUETOOTH
    }

    /**
     * Keeps only the application context, so this object does not hold on to the Activity or
     * Service that created it.
     */
    public SlaverPage(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Handles a wake word by exact string comparison, so only the listed phrases match. The first
     * matching branch decides, and feature checks inside a branch can leave pageId at -1. Example:
     * 打开QQ音乐 gives 12 when QQMusicApi reports support; otherwise it falls through to the next
     * branch, which also lists it, and gives 14.
     */
    @Override
    public ProcessResult dispatchMvw(String word) {
        PageSlaverResult result = new PageSlaverResult();
        // Reset before matching because pageId is shared state; without this, an unmatched word
        // would keep the previous command's id.
        pageId = -1;
        if ("打开导航".equals(word) || "打开地图".equals(word)) {
            if (!CustomMadeManager.config().supportNavi() && !CustomMadeManager.config().supportBaiduNavi()) {
                L.d("SlaverPage", "skip when not support nav");
                // Returns the untouched result (code None) without calling resolveMvw, so
                // resetLaunchLayerPage is not run for this word.
                return result;
            }
            pageId = 1;
        } else if ("打开对讲".equals(word)) {
            // If the talkie checks fail, pageId stays -1 and resolveMvw returns a result with code
            // None.
            if (ImDispatcher.get().isTalkieEnabled() && CustomMadeManager.config().supportNavi()) {
                pageId = 4;
            }
        } else if (QQMusicApi.getInstance(context).supportQQMusic()
                && ("打开音乐".equals(word) || "打开QQ音乐".equals(word))) {
            pageId = 12;
        } else if ("打开本地音乐".equals(word) || "打开QQ音乐".equals(word)) {
            pageId = 14;
        } else if ("打开电话".equals(word)) {
            pageId = 103;
        } else if ("打开喜马拉雅".equals(word)) {
            pageId = 11;
        } else if ("打开网络电台".equals(word) || "打开电台".equals(word)) {
            pageId = 13;
        } else if ("打开微信助手".equals(word) || "打开微信".equals(word) || "打开消息".equals(word)) {
            // The messaging words share id 15 but only when WechatUtil reports the feature
            // enabled; the same gate guards app management, phone control, weather and game below.
            if (WechatUtil.isWechatEnable()) {
                pageId = 15;
            }
        } else if ("返回首页".equals(word) || "回到首页".equals(word)
                || "回到主页".equals(word) || "返回主页".equals(word)) {
            pageId = 7;
        } else if ("打开播放器".equals(word) || "打开播放页".equals(word)) {
            pageId = 104;
        } else if ("打开应用管理".equalsIgnoreCase(word)) {
            if (SlaverOpenHelper.supportOpenManagerApp()) {
                pageId = 17;
            }
        } else if ("打开互联设置".equalsIgnoreCase(word)) {
            pageId = 16;
        } else if ("打开手机控车".equalsIgnoreCase(word)) {
            if (PXCService.getInstance(context).getPXCForCar().supportPhoneControlCar()) {
                pageId = 126;
            }
        } else if ("打开天气".equalsIgnoreCase(word)) {
            boolean weatherSupport = CustomMadeManager.config().supportWeather();
            DebugLogBool.log("weather support: ", weatherSupport, "SlaverPage");
            if (weatherSupport) {
                pageId = 125;
            }
        } else if ("打开游戏".equalsIgnoreCase(word)) {
            boolean gameSupport = SpUtil.supportGame(context);
            DebugLogBool.log("game support", gameSupport, "SlaverPage");
            if (gameSupport) {
                pageId = 124;
            }
        } else if ("打开平行世界".equals(word) && VMBridge.getImpl().supportVM()) {
            boolean isConnecting = PXCService.getInstance(context).getPXCForCar().isConnecting();
            if (isConnecting || VMBridge.getImpl().isAllowUseVmPhoneOnly()) {
                pageId = 100;
            }
            DebugLogBool.log("isConnecting = ", isConnecting, "SlaverPage");
        }
        // Passes isOpen true, so a talkie request from a user who is not logged in becomes a LOGIN
        // action.
        return resolveMvw(result, pageId, true);
    }

    @Nullable
    @Override
    public ProcessResult process(SRData srData, boolean nlPageEnable) {
        pageId = -1;
        PageSlaverResult result = new PageSlaverResult();
        String getText = srData.getRawText();
        Matcher mapMatcher = mapPattern.matcher(getText);
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        // The navigation check runs first and is the only one that returns early: without either
        // navigation feature, the raw text yields code None immediately.
        if (mapMatcher.matches()) {
            boolean support = CustomMadeManager.config().supportNavi() || CustomMadeManager.config().supportBaiduNavi();
            if (!support) {
                L.d("SlaverPage", "skip when not support nav");
                return result;
            } else {
                pageId = 1;
            }
        }
        boolean isQQMusic = qqMusicPattern.matcher(getText).matches();
        Matcher musicMatcher = musicPattern.matcher(getText);
        boolean isOpenMusic = isQQMusic || musicMatcher.matches();
        // The id 12 here is gated by QQMusicApi support, while getProcessCertainty and
        // resolveProcess consult ChannelUtil.isQQMusicEnable instead.
        if (QQMusicApi.getInstance(MainApplication.getInstance()).supportQQMusic() && isOpenMusic) {
            pageId = 12;
        }
        Matcher localMusicMatcher = localMusicPattern.matcher(getText);
        boolean isOpenLocalMusic = localMusicMatcher.matches();
        // Plain music phrases fall back to local music only when the step above did not claim
        // them, that is, when pageId is not 12.
        if (pageId != 12 && !isOpenLocalMusic) {
            isOpenLocalMusic = musicMatcher.matches();
        }
        if (isOpenLocalMusic) {
            pageId = 14;
        }
        Matcher phoneMatcher = phonePattern.matcher(getText);
        boolean isOpenPhone = phoneMatcher.matches();
        if (isOpenPhone) {
            pageId = 103;
        }
        Matcher intercomMatcher = intercomPattern.matcher(getText);
        boolean isOpenIntercom = intercomMatcher.matches();
        // The talkie page needs the talkie feature and navigation support as well as the phrase;
        // otherwise the earlier pageId is kept.
        if (ImDispatcher.get().isTalkieEnabled() && CustomMadeManager.config().supportNavi() && isOpenIntercom) {
            pageId = 4;
        }
        Matcher xiMaLaYaMatcher = ximalayaPattern.matcher(getText);
        boolean ximalaya = xiMaLaYaMatcher.matches();
        // Ids 11 and, further down, 13 are skipped when Config.isLHU or Config.isMotorGy is true.
        // Connection settings, app management and weather are skipped only for isMotorGy.
        if (ximalaya && !Config.isLHU() && !Config.isMotorGy()) {
            pageId = 11;
        }
        Matcher wechatMatcher = wechatPattern.matcher(getText);
        boolean iSopenWechat = wechatMatcher.matches();
        // Both wechatPattern and messagePattern lead to id 15 with no support check here.
        // resolveProcess sets nothing for 15, so the result keeps code None.
        if (iSopenWechat) {
            pageId = 15;
        }
        Matcher messageMatcher = messagePattern.matcher(getText);
        boolean isOpenMessage = messageMatcher.matches();
        if (isOpenMessage) {
            pageId = 15;
        }
        Matcher radioMatcher = radioPattern.matcher(getText);
        boolean isOpenRadio = radioMatcher.matches();
        if (isOpenRadio && !Config.isLHU() && !Config.isMotorGy()) {
            pageId = 13;
        }
        Matcher playerMatcher = playerPattern.matcher(getText);
        boolean isOpenPlayer = playerMatcher.matches();
        if (isOpenPlayer) {
            pageId = 104;
        }
        Matcher homeMatcher = homePattern.matcher(getText);
        if (homeMatcher.matches()) {
            pageId = 7;
        }
        Matcher connectSettingsMatcher = connectSettingsPattern.matcher(getText);
        if (connectSettingsMatcher.matches() && !Config.isMotorGy()) {
            pageId = 16;
        }

        Matcher appManageMatcher = appManagePattern.matcher(getText);
        if (appManageMatcher.matches() && !Config.isMotorGy()) {
            pageId = 17;
        }

        Matcher matcherParallelWorld = parallelWorldPattern.matcher(getText);
        // Id 100 needs VM support plus either an active connection or isAllowUseVmPhoneOnly. The
        // connection state is logged whenever the phrase matched and VM is supported.
        if (matcherParallelWorld.matches() && VMBridge.getImpl().supportVM()) {
            boolean isConnecting = PXCService.getInstance(context).getPXCForCar().isConnecting();
            if (isConnecting || VMBridge.getImpl().isAllowUseVmPhoneOnly()) {
                pageId = 100;
            }
            DebugLogBool.log("isConnecting = ", isConnecting, "SlaverPage");
        }

        final Matcher browserMatcher = browserPattern.matcher(getText);
        if (browserMatcher.matches() && CustomMadeManager.config().supportBrowse()) {
            final boolean isConnecting = PXCService.getInstance(context).getPXCForCar().isConnecting();
            // Browser id 99 is only set while connected and in cover mode. The status string is
            // logged whenever the phrase matched and browsing is supported.
            if (isConnecting && pxcForCar.isCoverMode()) {
                pageId = 99;
            }
            final String phoneServerStatus = "isConnecting = " + isConnecting + ", isCoverMode = " + pxcForCar.isCoverMode();
            L.d("SlaverPage", "matcher_browser " + phoneServerStatus);
        }

        final Matcher themeMatcher = themePattern.matcher(getText);
        // Theme id 200 requires theme-store support, a connection and cover mode all at once.
        if (themeMatcher.matches()
                && KeyConfig.get().supportThemeStore(context)
                && PXCService.getInstance(context).getPXCForCar().isConnecting()
                && pxcForCar.isCoverMode()) {
            pageId = 200;
        }

        final Matcher weatherMatcher = weatherPattern.matcher(getText);
        if (weatherMatcher.matches()) {
            boolean weatherSupport = CustomMadeManager.config().supportWeather();
            DebugLogBool.log("weather support: ", weatherSupport, "SlaverPage");
            if (weatherSupport && !Config.isMotorGy()) {
                pageId = 125;
            }
        }
        final Matcher phoneControlMatcher = phoneControlPattern.matcher(getText);
        // Phone control needs both the phrase and supportPhoneControlCar; unlike weather it has no
        // Config.isMotorGy exclusion here.
        if (phoneControlMatcher.matches() && PXCService.getInstance(context).getPXCForCar().supportPhoneControlCar()) {
            pageId = 126;
        }

        final Matcher gameMatcher = gamePattern.matcher(getText);
        if (gameMatcher.matches()) {
            boolean gameSupport = SpUtil.supportGame(context);
            DebugLogBool.log("game support", gameSupport, "SlaverPage");
            if (gameSupport) {
                pageId = 124;
            }
        }

        // Ids that SpeechDisableUtils marks as disabled return the fresh result with code None,
        // skipping resolveProcess and its resetLaunchLayerPage call.
        if (SpeechDisableUtils.isSpeechDisablePage(pageId)) {
            return result;
        }
        // Passing true means a talkie request from a user who is not logged in becomes LOGIN; this
        // argument only affects the id 4 branch.
        return resolveProcess(result, pageId, true);
    }

    /**
     * Fills in the result for a chosen id through one if-else chain, where the first matching
     * branch wins. Refusals here use code Exit, whereas resolveMvw uses TTS, and branches whose
     * support check fails leave the code None. The final branch accepts any id other than -1. So
     * ids with no branch of their own end there as Succeed with empty TTS, as do 7 on non-DA
     * products and 12 when ChannelUtil disables QQ music.
     */
    private ProcessResult resolveProcess(PageSlaverResult result, int pageId, boolean switchEasyConnect) {
        // map or weather
        if (pageId == 1 || pageId == 125) {
            // The location prompt is only chosen while ActivityStackManager still reports an
            // activity. The result is Succeed whether or not permission is granted.
            if (ActivityStackManager.getInstance().getLastRemainActivity() != null) {
                boolean permissionGrant = PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION);
                if (!permissionGrant) {
                    result.setTts(context.getString(isPhone() ? R.string.please_open_location_permission : R.string.please_open_location_permission_on_phone));
                }
            }
            result.switchEasyConnect = true;
            result.setResultCode(ProcessResultCode.Succeed);
        } else if (pageId == 7 && PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct()) {
            result.setResultCode(ProcessResultCode.Succeed);
            result.switchEasyConnect = false;
            result.setTts("");
        } else if (pageId == 15) {
            // nothing to prepare for the WeChat assistant here
        } else if (pageId == 103) {
            // Without telephone support none of this runs, so the result for 103 keeps code None.
            if (KeyConfig.get().supportTelephone()) {
                boolean supportOpenBtCall = BlueToothPhoneTools.isClientSupportBTCall();
                // Opened when the client cannot do Bluetooth calls at all or is already connected.
                // Example: with BT calling supported but not connected,
                // isAndroid12PermissionNotGrant returning false gives Exit and the open-Bluetooth
                // prompt. Returning true gives a CONNECT_BLUETOOTH action that doAction turns into
                // a permission request.
                if (!supportOpenBtCall || BlueToothPhoneTools.isClientConnected()) {
                    result.switchEasyConnect = !PXCService.getInstance(context).getPXCForCar().isDAProduct();
                    // The call-log prompt only applies when the client lacks Bluetooth calling and
                    // READ_CALL_LOG is not granted; in every other case the TTS is cleared.
                    if (!BlueToothPhoneTools.isClientSupportBTCall() && !PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CALL_LOG) && KeyConfig.get().supportTelephone()) {
                        result.setTts(context.getString(isPhone() ? R.string.please_open_read_calllog_permission : R.string.please_open_read_calllog_permission_on_phone));
                    } else {
                        result.setTts("");
                    }
                    result.setResultCode(ProcessResultCode.Succeed);
                } else {
                    if (!BlueToothPhoneTools.isAndroid12PermissionNotGrant()) {
                        result.setTts(context.getString(R.string.open_bluetooth_title));
                        result.setResultCode(ProcessResultCode.Exit);
                    } else {
                        result.setTts(context.getString(R.string.please_connect_bluetooth_and_enable_connect_nearby_devices));
                        result.setAction(PageAction.CONNECT_BLUETOOTH);
                        result.setResultCode(ProcessResultCode.Succeed);
                    }
                }
            }
        } else if (pageId == 4) {
            // Only the talkie branch reads the switchEasyConnect parameter. True with no login
            // gives a LOGIN action with empty TTS; otherwise the location prompt is considered
            // only while ImDispatcher has a current room.
            if (switchEasyConnect && !SpUtil.isOnLogin(context)) {
                result.setTts("");
                result.setAction(PageAction.LOGIN);
            } else {
                if (ImDispatcher.get().getCurrentRoom() != null) {
                    boolean permissionGrant = PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION);
                    if (!permissionGrant) {
                        result.setTts(context.getString(isPhone() ? net.fennora.sytaren.phone.R.string.please_open_location_permission : net.fennora.sytaren.phone.R.string.please_open_location_permission_on_phone));
                    }
                }
            }
            result.setResultCode(ProcessResultCode.Succeed);
            result.switchEasyConnect = true;
        } else if (pageId == 14) {
            // Local music is refused, with code None, only on SDK builds without local-music
            // support. The storage prompt uses separate strings on API 33 (TIRAMISU) and above,
            // with a phone or non-phone variant chosen by isPhone().
            if (!Config.isSdk() || KeyConfig.get().supportLocalMusic()) {
                result.setResultCode(ProcessResultCode.Succeed);
                result.switchEasyConnect = true;
                boolean permissionGrant = PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16));
                if (!permissionGrant) {
                    result.setTts(context.getString(isPhone() ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? net.fennora.sytaren.music.R.string.please_open_rw_storage_permission_13 : net.fennora.sytaren.music.R.string.please_open_rw_storage_permission) : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? net.fennora.sytaren.music.R.string.please_open_rw_storage_permission_on_phone_13 : net.fennora.sytaren.music.R.string.please_open_rw_storage_permission_on_phone)));
                } else {
                    result.setTts("");
                }
            }
        } else if (pageId == 17) {
            boolean support = SlaverOpenHelper.supportOpenManagerApp();
            if (support) {
                result.setResultCode(ProcessResultCode.Succeed);
                result.switchEasyConnect = true;
                result.setTts("");
            }
        } else if (pageId == 16) {
            if ((!Config.isSdk() || KeyConfig.get().supportEcSetting()) && !Config.isFord()) {
                result.setResultCode(ProcessResultCode.Succeed);
                result.switchEasyConnect = true;
                result.setTts("");
            }
        } else if (ChannelUtil.isQQMusicEnable(context) && pageId == 12) {
            // With the screen off or locked and no QQMusicApi connection, the request ends as Exit
            // with a no-operation prompt. If the app is not installed, it also ends as Exit, with
            // its own prompt.
            if (ScreenBrightnessUtils.isScreenOffOrLocked() && !QQMusicApi.getInstance(context).isConnected()) {
                result.setTts(MainApplication.getInstance().getString(net.fennora.sytaren.music.R.string.open_app_no_operation));
                result.setResultCode(ProcessResultCode.Exit);
            } else {
                if (!QPlayController.isQQMusicInstalled(MainApplication.getInstance())) {
                    result.setResultCode(ProcessResultCode.Exit);
                    result.setTts(MainApplication.getInstance().getString(net.fennora.sytaren.music.R.string.speech_qq_music_not_install));
                } else {
                    if (ChannelUtil.isQQMusicEnable(MainApplication.getInstance())) {
                        result.setResultCode(ProcessResultCode.Succeed);
                        result.setTts("");
                        result.switchEasyConnect = true;
                    }
                }
            }
        } else if (pageId == 11) {
            if (KeyConfig.get().supportXMLY()) {
                result.setResultCode(ProcessResultCode.Succeed);
                result.switchEasyConnect = true;
                result.setTts("");
            }
        } else if (pageId == 13) {
            if (KeyConfig.get().supportRadio()) {
                result.setResultCode(ProcessResultCode.Succeed);
                result.setTts("");
                result.switchEasyConnect = true;
            }
        } else if (pageId == 104) {
            // With no MusicPlaying object the code stays None. With one but an empty music type,
            // the user is told to play something first and the result is Exit.
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                String currentMusicType = musicPlaying.getCurrentMusicType();
                if (TextUtils.isEmpty(currentMusicType)) {
                    result.setResultCode(ProcessResultCode.Exit);
                    result.setTts(MainApplication.getInstance().getString(R.string.please_play_first));
                } else {
                    result.setResultCode(ProcessResultCode.Succeed);
                    result.switchEasyConnect = true;
                    result.setTts("");
                }
            }
        } else if (pageId == 105 || pageId == 106 || pageId == 107 || pageId == 113
                || pageId == 108 || pageId == 109) {
            result.setResultCode(ProcessResultCode.Succeed);
            result.setTts("");
            result.switchEasyConnect = true;
        } else if (pageId == 110) {
            result.setResultCode(ProcessResultCode.Succeed);
            result.setTts("");
            result.switchEasyConnect = false;
        } else if (pageId == 111 || pageId == 112 || pageId == 115) {
            result.setResultCode(ProcessResultCode.Succeed);
            result.setTts("");
            result.switchEasyConnect = true;
        } else if (pageId == 116) {
            result.setResultCode(ProcessResultCode.Succeed);
            result.switchEasyConnect = false;
            result.setTts("");
        } else if (pageId == 117 || pageId == 118 || pageId == 119 || pageId == 121 || pageId == 122
                || pageId == 114 || pageId == 123 || pageId != -1) {
            // The pageId != -1 term makes this branch catch every remaining chosen id, not only
            // those listed.
            result.setResultCode(ProcessResultCode.Succeed);
            result.setTts("");
            result.switchEasyConnect = true;
        }

        // Runs for any chosen id whichever branch was taken, including results still at None. When
        // supportNiVoice() holds, every Succeed result is changed to Exit with a random string
        // from getRandomUnExecutableString.
        if (pageId != -1) {
            MirrorBasePresentation.resetLaunchLayerPage();
            if (result.resultCode == ProcessResultCode.Succeed && supportNiVoice()) {
                result.setResultCode(ProcessResultCode.Exit);
                String tts = getRandomUnExecutableString(context);
                result.setTts(tts);
            }
        }
        return result;
    }

    @Override
    public int isConflictWord(boolean isWakeup, String word) {
        Matcher homeMatcher = homePattern.matcher(word);
        if (homeMatcher.matches()) {
            return 3;
        }
        return super.isConflictWord(isWakeup, word);
    }

    @Override
    public float getProcessCertainty(@NonNull SRData srData) {
        String getText = srData.getRawText();
        Matcher mapMatcher = mapPattern.matcher(getText);
        Matcher localMusicMather = localMusicPattern.matcher(getText);
        Matcher phoneMatcher = phonePattern.matcher(getText);
        Matcher wechatMatcher = wechatPattern.matcher(getText);
        Matcher messageMatcher = messagePattern.matcher(getText);
        Matcher xilaMatcher = ximalayaPattern.matcher(getText);
        Matcher radioMatcher = radioPattern.matcher(getText);
        Matcher playerMatcher = playerPattern.matcher(getText);
        Matcher homeMatcher = homePattern.matcher(getText);
        Matcher appManageMatcher = appManagePattern.matcher(getText);
        if (mapMatcher.matches() || localMusicMather.matches()
                || phoneMatcher.matches() || wechatMatcher.matches()
                || messageMatcher.matches()
                || (ChannelUtil.isQQMusicEnable(MainApplication.getInstance()) && qqMusicPattern.matcher(getText).matches())
                || xilaMatcher.matches() || radioMatcher.matches()
                || playerMatcher.matches() || homeMatcher.matches()
                || appManageMatcher.matches()) {
            return 1.0f;
        }
        if (ImDispatcher.get().isTalkieEnabled()) {
            Matcher intercomMatcher = intercomPattern.matcher(getText);
            if (intercomMatcher.matches()) {
                return 1.0F;
            }
        }
        return super.getProcessCertainty(srData);
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "页面跳转";
    }

    @Override
    public TxzBusiness initSlaverTools() {
        TxzBizDefault txzDef = TxzBizDefault.getInstance();
        txzDef.setPageActionListener(new TxzBizDefault.PageActionListener() {
            @Override
            public ProcessResult dealPageAction(int id, boolean isOpen) {
                pageId = id;
                PageSlaverResult result = new PageSlaverResult();
                result.setOpen(isOpen);
                result.setExit(false);
                // While the VoicePresenter is alive, resolveProcess is used, with its Exit
                // refusals and random supportNiVoice text; otherwise resolveMvw is used. isOpen
                // goes both to setOpen, which decides open versus close in doAction, and to the
                // resolver's switch argument.
                if (VoicePresenter.getPresenter().isAlive()) {
                    return resolveProcess(result, id, isOpen);
                }
                return resolveMvw(result, id, isOpen);
            }

            @Override
            public ProcessResult dealPageResult(String word) {
                SRData data = new SRData();
                data.setRawText(word);
                PageSlaverResult result = (PageSlaverResult) process(data, false);
                if (result != null) {
                    result.setTts("");
                }
                return result;
            }

            @Override
            public ProcessResult dealPermissionAction(int id, boolean isOpen) {
                pageId = id;
                PageSlaverResult result = new PageSlaverResult();
                result.setOpen(isOpen);
                result.setExit(false);
                // resolveMvw returns the same object it was given, so its return value can be
                // dropped. The TTS is then cleared so any permission or login prompt is not
                // spoken.
                resolveMvw(result, id, isOpen);
                result.setTts("");
                return result;
            }

            @Override
            public ProcessResult buildHomePageResult(@NonNull String keyword) {
                pageId = 7;
                PageSlaverResult result = new PageSlaverResult();
                result.setResultCode(ProcessResultCode.Succeed);
                result.setExit(false);
                return result;
            }
        });
        return txzDef;
    }

    /**
     * Counterpart of resolveProcess for wake words and listener calls. Refusals use code TTS,
     * which doAction treats as speak-only, and the supportNiVoice rewrite clears the text instead
     * of picking a random string. Unlike resolveProcess, it has no telephone or SDK support
     * checks, and it adds an availability check for radio.
     */
    private ProcessResult resolveMvw(PageSlaverResult result, int pageKey, boolean isOpen) {
        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
        // map or weather
        if (pageKey == 1 || pageKey == 125) {
            // Here the location prompt does not depend on ActivityStackManager reporting an
            // activity.
            boolean permissionGrant = PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION);
            if (!permissionGrant) {
                result.setTts(context.getString(isPhone() ? net.fennora.sytaren.phone.R.string.please_open_location_permission
                        : net.fennora.sytaren.phone.R.string.please_open_location_permission_on_phone));
            }
            result.switchEasyConnect = true;
            result.setResultCode(ProcessResultCode.Succeed);
        } else if (pageKey == 7 && PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isDAProduct()) {
            result.switchEasyConnect = false;
            result.setTts("");
            result.setResultCode(ProcessResultCode.Succeed);
        } else if (pageKey == 103) {
            boolean supportBtPhone = BlueToothPhoneTools.isClientSupportBTCall();
            // Same Bluetooth decision as resolveProcess but with no telephone-support gate or
            // call-log prompt. The refusal uses TTS, so doAction goes no further.
            if (!supportBtPhone || BlueToothPhoneTools.isClientConnected()) {
                result.setResultCode(ProcessResultCode.Succeed);
                result.setTts("");
                result.switchEasyConnect = !pxcForCar.isDAProduct();
            } else {
                if (!BlueToothPhoneTools.isAndroid12PermissionNotGrant()) {
                    result.setTts(context.getString(R.string.open_bluetooth_title));
                    result.setResultCode(ProcessResultCode.TTS);
                } else {
                    result.setTts(context.getString(R.string.please_connect_bluetooth_and_enable_connect_nearby_devices));
                    result.setAction(PageAction.CONNECT_BLUETOOTH);
                    result.setResultCode(ProcessResultCode.Succeed);
                }
            }
        } else if (pageKey == 11) {
            if (KeyConfig.get().supportXMLY()) {
                result.setResultCode(ProcessResultCode.Succeed);
                result.switchEasyConnect = true;
                result.setTts("");
            }
        } else if (pageKey == 13) {
            // radio is only opened in split screen, or when connected and not on a virtual map
            boolean radioAvailable = MediaProjectService.getInstance().isSplitScreenMode()
                    || (PxcConnectionChecker.isPxcConnecting()
                    && !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isVirtualMap());
            // Example: with radio support, outside split-screen mode and with PxcConnectionChecker
            // reporting no connection, the code stays None. Being connected while on a virtual map
            // also leaves it None.
            if (KeyConfig.get().supportRadio() && radioAvailable) {
                result.setResultCode(ProcessResultCode.Succeed);
                result.switchEasyConnect = true;
            }
        } else if (pageKey == 4) {
            // isOpen true with no login gives Succeed, a LOGIN action and a not-logged-in prompt.
            // In every case switchEasyConnect follows isOpen.
            if (isOpen && !SpUtil.isOnLogin(context)) {
                result.setResultCode(ProcessResultCode.Succeed);
                result.setAction(PageAction.LOGIN);
                result.setTts(context.getString(R.string.speech_not_login));
            } else {
                if (ImDispatcher.get().getCurrentRoom() != null
                        && !PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    result.setTts(context.getString(isPhone() ? R.string.please_open_location_permission
                            : R.string.please_open_location_permission_on_phone));
                }
                result.setResultCode(ProcessResultCode.Succeed);
            }
            result.switchEasyConnect = isOpen;
        } else if (pageKey == 14) {
            // Local music always succeeds here. The storage prompt replaces the empty TTS only
            // when the permissions from getRequestPermissions(16) are not granted.
            result.setResultCode(ProcessResultCode.Succeed);
            result.switchEasyConnect = true;
            result.setTts("");
            if (!PermissionCheck.checkPermissionGrant(PermissionCheck.getRequestPermissions(16))) {
                result.setTts(context.getString(isPhone() ? (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? net.fennora.sytaren.music.R.string.please_open_rw_storage_permission_13 : net.fennora.sytaren.music.R.string.please_open_rw_storage_permission) : (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? net.fennora.sytaren.music.R.string.please_open_rw_storage_permission_on_phone_13 : net.fennora.sytaren.music.R.string.please_open_rw_storage_permission_on_phone)));
            }
        } else if (ChannelUtil.isQQMusicEnable(context) && pageId == 12) {
            // This branch tests the pageId field rather than pageKey; every caller shown sets the
            // field to the same id first, so both agree. Screen off without a QQMusicApi
            // connection, or the app not installed, ends as TTS.
            if (ScreenBrightnessUtils.isScreenOffOrLocked() && !QQMusicApi.getInstance(context).isConnected()) {
                result.setTts(MainApplication.getInstance().getString(net.fennora.sytaren.music.R.string.open_app_no_operation));
                result.setResultCode(ProcessResultCode.TTS);
            } else if (QPlayController.isQQMusicInstalled(MainApplication.getInstance())) {
                if (ChannelUtil.isQQMusicEnable(MainApplication.getInstance())) {
                    result.setTts("");
                    result.setResultCode(ProcessResultCode.Succeed);
                    result.switchEasyConnect = true;
                }
            } else {
                result.setResultCode(ProcessResultCode.TTS);
                result.setTts(MainApplication.getInstance().getString(net.fennora.sytaren.music.R.string.speech_qq_music_not_install));
            }
        } else if (pageKey == 104) {
            MusicPlaying musicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (musicPlaying != null) {
                if (!TextUtils.isEmpty(musicPlaying.getCurrentMusicType())) {
                    result.setResultCode(ProcessResultCode.Succeed);
                    result.setTts("");
                    result.switchEasyConnect = true;
                } else {
                    result.setResultCode(ProcessResultCode.TTS);
                    result.setTts(MainApplication.getInstance().getString(R.string.please_play_first));
                }
            }
        } else if (pageKey == 15) {
            // Only on DA products is anything set for 15, and even then the code is None, with
            // empty text and switchEasyConnect false. Elsewhere the defaults remain.
            if (pxcForCar.isDAProduct()) {
                result.setResultCode(ProcessResultCode.None);
                result.setTts("");
                result.switchEasyConnect = false;
            }
        } else if (pageKey == 105 || pageKey == 106 || pageKey == 107 || pageKey == 113
                || pageKey == 108 || pageKey == 109) {
            result.setResultCode(ProcessResultCode.Succeed);
            result.setTts("");
            result.switchEasyConnect = true;
        } else if (pageKey == 110) {
            result.setResultCode(ProcessResultCode.Succeed);
            result.setTts("");
            result.switchEasyConnect = false;
        } else if (pageKey == 111 || pageKey == 112 || pageKey == 115) {
            result.setResultCode(ProcessResultCode.Succeed);
            result.setTts("");
            result.switchEasyConnect = true;
        } else if (pageKey == 116) {
            result.setResultCode(ProcessResultCode.Succeed);
            result.setTts("");
            result.switchEasyConnect = false;
        } else if (pageKey == 117 || pageKey == 118 || pageKey == 119 || pageKey == 121
                || pageKey == 122 || pageKey == 114 || pageKey == 123) {
            result.setResultCode(ProcessResultCode.Succeed);
            result.setTts("");
            result.switchEasyConnect = true;
        } else if (pageKey == 16) {
            // Connection settings are refused only by Config.isFord; the SDK support check that
            // resolveProcess applies is absent here.
            if (!Config.isFord()) {
                result.setResultCode(ProcessResultCode.Succeed);
                result.setTts("");
                result.switchEasyConnect = true;
            }
        } else if (pageKey != -1) {
            result.setTts("");
            result.setResultCode(ProcessResultCode.Succeed);
            result.switchEasyConnect = true;
        }

        // Same closing step as resolveProcess, except that a Succeed result under supportNiVoice
        // becomes Exit with empty TTS.
        if (pageKey != -1) {
            MirrorBasePresentation.resetLaunchLayerPage();
            if (result.resultCode == ProcessResultCode.Succeed && supportNiVoice()) {
                result.setResultCode(ProcessResultCode.Exit);
                result.setTts("");
            }
        }
        return result;
    }
}
