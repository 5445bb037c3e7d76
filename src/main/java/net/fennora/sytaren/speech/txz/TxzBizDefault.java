/*
 * Turns recognized or displayed text into page-navigation actions. Requests for the home page are
 * matched against open_page_home and open_page_home2, confirmed by pageActionListener, and
 * followed by a switch of the car to its main page. Other page names map through asrPage(String)
 * to integer page codes. asrPage(int) and asrPageForPermission get a ProcessResult from
 * pageActionListener and run it through VoicePresenter when that is alive, or through
 * MvWDispatcher otherwise. The listener is supplied through setPageActionListener.
 */
package net.fennora.sytaren.speech.txz;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.sdk_communication.C2P.ECP_C2P_STANDARD_PAGES;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.MvWDispatcher;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.utils.L;

public class TxzBizDefault extends TxzBusiness implements ECP_C2P_STANDARD_PAGES {

    /**
     * Used with matches(), so the whole text must fit: an optional pronoun, optional 想, 要 or 返, an
     * optional 回 or 回到, then one home word. For example, "我想回到主页" and "桌面" both match.
     */
    public static final Pattern open_page_home = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?返?(?:回(到)?)?(主页|首页|桌面|主界面)");
    /**
     * Used with matches(), so only these exact phrases count.
     */
    public static final Pattern open_page_home2 = Pattern.compile("回首页|回主页|回到首页|回到主页|首页|主页");
    public static final Pattern mapPattern = Pattern.compile("(地图|导航)");
    /**
     * Used with matches(), so only "音乐" or "本地音乐" exactly.
     */
    public static final Pattern musicPattern = Pattern.compile("(?:音乐|本地音乐)");

    private static final Pattern phonePattern = Pattern.compile("^电话");
    public static final Pattern intercomPattern = Pattern.compile("^(对讲|兑奖)");
    private static final Pattern weChatPattern = Pattern.compile("^微信(助手)?");
    public static final Pattern qqMusicPattern = Pattern.compile("^QQ音乐$", Pattern.CASE_INSENSITIVE);
    /**
     * Input is upper-cased before matching, so "喜马拉雅fm" also matches.
     */
    public static final Pattern ximalayaPattern = Pattern.compile("(^喜马拉雅$)|(^喜马拉雅FM$)");
    public static final Pattern radioPattern = Pattern.compile("^(网络)?电台");
    public static final Pattern playerPattern = Pattern.compile("^播放器");
    public static final Pattern settingsPattern = Pattern.compile("设置");
    public static final Pattern appManagePattern = Pattern.compile("应用管理");

    /**
     * Supplied by the caller; it builds the ProcessResult for each kind of page request.
     */
    public interface PageActionListener {
        VoiceSlaver.ProcessResult dealPageResult(String text);

        VoiceSlaver.ProcessResult buildHomePageResult(@NonNull String text);

        VoiceSlaver.ProcessResult dealPageAction(int pageId, boolean easyConnect);

        VoiceSlaver.ProcessResult dealPermissionAction(int pageId, boolean easyConnect);
    }

    public static TxzBizDefault instance;
    public PageActionListener pageActionListener;

    public static TxzBizDefault getInstance() {
        if (instance == null) {
            synchronized (TxzBizDefault.class) {
                if (instance == null) {
                    instance = new TxzBizDefault();
                }
            }
        }
        return instance;
    }

    /**
     * pageActionListener must be set before a home phrase reaches this method, because it is used
     * here without a null check. Returns true only when a home pattern matches and the listener
     * reports Succeed.
     */
    private boolean matchOpenHomePage(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        if (open_page_home.matcher(text).matches()
                || open_page_home2.matcher(text).matches()) {
            VoiceSlaver.ProcessResult result = pageActionListener.dealPageResult(text);
            if (result.getResult() == VoiceSlaver.ProcessResultCode.Succeed) {
                //拦截掉。且是多片区，发送退出命令。
                if (VoicePresenter.getPresenter().isMultiSelect()) {
                    L.d("TxzBizDefault", "multi exit");
                    VoiceStateProxy.get().clearAllCallBackWaitSpeechFinish();
                    CBThreadPoolExecutor.runOnMainThread(() -> {
                        PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().switchEc2MainPage("TxzBizDefault.matchOpenHomePage");
                    }, 300);
                } else {
                    PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().switchEc2MainPage("TxzBizDefault.matchOpenHomePage");
                }

                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * asr must be non-null. Upper-casing makes Latin letters case-insensitive, each pattern must
     * match the whole string, and the first match decides the code; -1 means no page matched.
     */
    public int asrPage(String asr) {
        String asrTemp = asr.toUpperCase();

        if (mapPattern.matcher(asrTemp).matches()) {
            return 1;
        }
        if (musicPattern.matcher(asrTemp).matches()) {
            return 14;
        }
        if (intercomPattern.matcher(asrTemp).matches()) {
            return 4;
        }

        if (qqMusicPattern.matcher(asrTemp).matches()) {
            return 12;
        }

        if (radioPattern.matcher(asrTemp).matches()) {
            return 13;
        }

        if (ximalayaPattern.matcher(asrTemp).matches()) {
            return 11;
        }

        if (playerPattern.matcher(asrTemp).matches()) {
            return 104;
        }

        if (settingsPattern.matcher(asrTemp).matches()) {
            return 120;
        }

        if (appManagePattern.matcher(asrTemp).matches()) {
            return 17;
        }
        return -1;
    }

    /**
     * Always dispatches through VoicePresenter.asrTools, whether or not the presenter is alive; a
     * false result turns off switchEasyConnect.
     */
    public void asrPageForPermission(int pageId, boolean result) {
        if (pageActionListener != null) {
            VoiceSlaver.ProcessResult action = pageActionListener.dealPermissionAction(pageId, result);
            if (!result) {
                action.switchEasyConnect = false;
            }
            VoicePresenter.getPresenter().asrTools(new SRData(), action);
        }
    }

    public void asrPage(int pageId) {
        asrPage(pageId, true);
    }

    public void asrPage(int pageId, boolean switchPage) {
        if (pageActionListener != null) {
            VoiceSlaver.ProcessResult action = pageActionListener.dealPageAction(pageId, switchPage);
            if (!switchPage) {
                action.switchEasyConnect = false;
            }
            // When the presenter is not alive, the action goes straight to MvWDispatcher with no
            // delay. When it is alive, a non-empty TTS delays the action by 400 ms on the pool.
            if (VoicePresenter.getPresenter().isAlive()) {
                L.e("TxzBizDefault", "result tts == " + action.getTTS());
                if (action.getTTS() != null && action.getTTS().length() > 0) {
                    //如果有tts，则延迟后再执行动作
                    CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> VoicePresenter.getPresenter().asrTools(new SRData(), action), 400);
                } else {
                    //如果没有tts 或者tts为空，直接执行动作
                    VoicePresenter.getPresenter().asrTools(new SRData(), action);
                }
            } else {
                MvWDispatcher.get().asrTools(action);
            }
        }
    }

    @Override
    public String getStatFriendlyName() {
        return "页面跳转";
    }

    @Override
    public String[] getBizTypes() {
        // Domains handled by this business; processHomePageDomain acts only on the second one.
        return new String[]{"com.txznet.chat", "com.txznet.homepage"};
    }

    public void setPageActionListener(PageActionListener listener) {
        this.pageActionListener = listener;
    }

    @Override
    public void doShowing(TxzShowingObject showingObject) {
        // The match result is only logged here.
        if (matchOpenHomePage(showingObject.getText())) {
            L.d("TxzBizDefault", "doShowing, matchOpenHomePage");
        }
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        if (matchOpenHomePage(text)) {
            return true;
        }
        return false;
    }

    /**
     * Returns false when the domain differs, the listener is null or the text is empty. Otherwise
     * it returns true even if the listener's result is not Succeed, which is only logged, so the
     * domain counts as handled. A successful result is dispatched the same way as in asrPage.
     */
    public boolean processHomePageDomain(@NonNull TxzShowingObject object, TxzProcessInterceptor interceptor) {
        String domain = object.getDomain();
        if ("com.txznet.homepage".equals(domain)) {
            if (this.pageActionListener == null) {
                L.w("TxzBizDefault", "isHomePageDomain() return false because listener is null object: " + object);
                return false;
            } else {
                String text = object.getText();
                if (text.isEmpty()) {
                    L.w("TxzBizDefault", "isHomePageDomain() return false because text is empty object: " + object);
                    return false;
                } else {
                    VoiceSlaver.ProcessResult result = this.pageActionListener.buildHomePageResult(text);
                    if (result.getResult() == VoiceSlaver.ProcessResultCode.Succeed) {
                        L.w("TxzBizDefault", "[" + domain + "] matcher back car home");
                        if (VoicePresenter.getPresenter().isAlive()) {
                            VoicePresenter.getPresenter().asrTools(new SRData(), result);
                        } else {
                            MvWDispatcher.get().asrTools(result);
                        }
                    } else {
                        L.e("TxzBizDefault", "[" + domain + "] no matcher object: " + object);
                    }
                    return true;
                }
            }
        } else {
            return false;
        }
    }
}
