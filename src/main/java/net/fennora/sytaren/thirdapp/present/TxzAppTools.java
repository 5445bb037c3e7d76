/*
 * Connects the voice engine's app commands to the installed third-party apps and a set of fixed
 * pages. It registers itself as the engine's app manager and sends the engine the app list and
 * spoken-name array. It resends them on init and on package, card and personal-info changes.
 * Spoken text in mvwSuccess and processInterceptorInDialog is checked against fixed patterns
 * first, then against installed app names; a hit opens a page through TxzBizDefault or shows a
 * DialogTips prompt. doSearch turns a spoken name into items whose JSON "pkg" is an Integer page
 * or a String package, and openApp and exitApp branch on that type. The appNames array is built by
 * syncAppNames and read by receiveCarPage.
 */
package net.fennora.sytaren.thirdapp.present;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import cn.trinea.android.common.util.StringUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.inter.OnCardResetListener;
import net.fennora.sytaren.common.utils.PersonalInfoChangeManager;
import net.fennora.sytaren.sdk_communication.FennoRaRVHelper;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.TxzBusiness;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.txz.TxzBizDefault;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.speech.txz.tmp.ITmpAppInfoSearchListener;
import net.fennora.sytaren.speech.txz.tmp.ITmpCancelableTask;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataAppItem;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataAppItemInfo;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataAppSearchRequest;
import net.fennora.sytaren.speech.txz.tmp.ITmpDataAppSearchResult;
import net.fennora.sytaren.speech.txz.tmp.ITmpIAppManager;
import net.fennora.sytaren.speech.txz.tools.TxzACMTools;
import net.fennora.sytaren.speech.utils.EasyConnectListenerForVoice;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.thirdapp.entity.AppBaseEntity;
import net.fennora.sytaren.thirdapp.entity.AppInfo;
import net.fennora.sytaren.thirdapp.inter.InstallPackageAction;
import net.fennora.sytaren.thirdapp.receiver.InstallAppBroadcastReceiver;
import net.fennora.sytaren.thirdapp.speech.SpeechTask;
import net.fennora.sytaren.thirdapp.speech.ThirdAppSpeechItem;
import net.fennora.sytaren.thirdapp.util.AppCommonUtils;
import net.fennora.sytaren.utils.DialogTips;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OpenAndSafeDriveAppState;
import net.fennora.sytaren.utils.PageSetting;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

import org.json.JSONObject;

/**
 * [语音集成] 三方应用语音
 */
public class TxzAppTools extends TxzBusiness implements ITmpIAppManager, InstallPackageAction, OnCardResetListener, PersonalInfoChangeManager.RefreshListener {
    private static final String TAG = "TxzAppTools";
    /**
     * Null until onInit runs syncAppNames, then replaced whole on each rebuild; only
     * receiveCarPage hands it to the engine settings.
     */
    public String[] appNames;
    /**
     * These patterns are used with matches(), so the whole text must match; the first group is
     * optional, so the bare name and the prefixed name both match, while any extra trailing text
     * fails.
     */
    public static final Pattern phonePattern = Pattern.compile("(打开)?(电话)");
    public static final Pattern qqMusicPattern = Pattern.compile("(打开)?(qq音乐)");
    public static final Pattern himalayaPattern = Pattern.compile("(打开)?(喜马拉雅)");
    public static final Pattern localMusicPattern = Pattern.compile("(打开)?(本地音乐)");
    public static final Pattern onlineRadioPattern = Pattern.compile("(打开)?(网络)?(电台)");
    public static final Pattern talkPattern = Pattern.compile("(打开)?(对讲)");
    public static final Pattern appManagerPattern = Pattern.compile("(打开)?(应用管理)");
    public static final Pattern interconnectSettingsPattern = Pattern.compile("(打开)?(互联设置)");
    /**
     * Anchored and matched whole: an optional pronoun, optional 想 and 要, an optional verb, then
     * one of the two names; used by both mvwSuccess and processInterceptorInDialog.
     */
    public static final Pattern parallelWorldPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入|开启)?(平行世界|熊猫实验室)");//平行世界分身发言

    @Override
    public String[] getBizTypes() {
        return new String[]{"launcher_app",
                "com.txznet.launcherapp",
                "com.txznet.settingsapp",
                "launcher_app"};
    }

    @Override
    public String getDisableReason(int action, boolean inDialog) {
        L.d(TAG, "getDisableReason() action: " + action + " inDialog: " + inDialog);
        return null;
    }

    @Override
    public void setComponent() {
        // Hands this instance to the engine's adapter as the ITmpIAppManager, which is how
        // doSearch, openApp and exitApp get called.
        EngineManager.getEngine().adapterManager().setAppManager(TxzAppTools.this);
    }

    @Override
    public boolean mvwSuccess(final String text, IProcessInterceptor processInterceptor) {
        // Branches are tried in order and the first match wins; each fixed-pattern branch returns
        // true after acting, and unmatched text reaches the installed-app lookup further down.
        L.e(TAG, "text === " + text);
        Context context = MainApplication.getInstance();

        if (phonePattern.matcher(text).matches()) {
            //打开电话
            TxzBizDefault.getInstance().asrPage(103);
            return true;
        } else if (qqMusicPattern.matcher(text).matches()) {
            //打开qq音乐
            TxzBizDefault.getInstance().asrPage(12);
            return true;
        } else if (himalayaPattern.matcher(text).matches()) {
            //打开喜马拉雅
            TxzBizDefault.getInstance().asrPage(11);
            return true;
        } else if (localMusicPattern.matcher(text).matches()) {
            //打开本地音乐
            TxzBizDefault.getInstance().asrPage(14);
            return true;
        } else if (onlineRadioPattern.matcher(text).matches()) {
            //打开网络电台
            TxzBizDefault.getInstance().asrPage(13);
            return true;
        } else if (talkPattern.matcher(text).matches()) {
            //打开对讲
            TxzBizDefault.getInstance().asrPage(4);
            return true;
        } else if (interconnectSettingsPattern.matcher(text).matches()) {
            //打开互联设置
            TxzBizDefault.getInstance().asrPage(16);
            return true;
        } else if (appManagerPattern.matcher(text).matches()) {
            //打开应用管理
            return true;
        } else if (parallelWorldPattern.matcher(text).matches() && VMBridge.getImpl().supportVM()) {
            //平行世界
            MirrorBasePresentation.resetLaunchLayerPage();
            ActivityBridge.getImpl().shortCutStartFragment(100);
            return true;
        } else if (EngineManager.getInstance().isHomeAppPage() && processInterceptor != null && !processInterceptor.isInDialog()) {
            /* 处理面前回合对软件控制的需求 */
            List<AppInfo> appInfos = AppInfoManager.getInstance().getAllAppInfos();
            AppInfo findapp = null;
            // Null entries and null names are skipped; the first name equal to the text ignoring
            // case wins, and if none matches findapp stays null and the method returns false.
            for (AppInfo e : appInfos) {
                if (e == null) {
                    continue;
                }
                if (e.getName() == null) {
                    continue;
                }

                if (e.getName().equalsIgnoreCase(text)) {
                    findapp = e;
                    break;
                }

                e.getName().contains(text);
            }


            L.d(TAG, "findapp = " + findapp);
            // The top activity has to be a BaseActivity, because both AppCommonUtils.openApp and
            // openSafe take one; otherwise the method returns false.
            Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
            /*
            先判断是否存在砸
            存在免责状态，安全状态，存在为true，为false弹窗
             */
            if (findapp != null && topActivity instanceof BaseActivity) {
                // The opened page is recorded before the screen check, so it is set even when the
                // next branch refuses to open the app.
                ActivityStackManager.getInstance().setOpenedPage(findapp.getEcpAppPage());
                // With the screen off or locked the engine is told there is nothing to do via
                // open_app_no_operation, and false is returned even though an app matched.
                if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    processInterceptor.callBackInterceptor(context.getString(R.string.open_app_no_operation),
                            true, null);
                    return false;
                }
                String package_name = findapp.getPackage_name();
                // The package name is captured for the lambda; the app is only opened if the user
                // confirms the dialog.
                Runnable run = () -> AppCommonUtils.openApp((BaseActivity) topActivity, package_name);
                // 弹窗取消时,判断是否切Ec2Back
                Runnable cancelRunnable = () -> {
                    // On cancel, the EC2 side is sent to the background only when LayerManager has
                    // no top layer left.
                    if (LayerManager.get().getTop() == null) {
                        PXCForCar pxcForCar = PXCService.getInstance(context).getPXCForCar();
                        pxcForCar.switchEc2Background("openApp cancelRunnable");
                    }
                };
                // The prompt hides the operate-on-phone option, shows the mirror, landscape and
                // safe-drive options, and takes the landscape flag for this package from
                // LandScapeHolder.
                DialogTips tips = new DialogTips();
                tips.setShowOperateOnPhone(View.GONE);
                tips.setCancelRunnable(cancelRunnable);
                tips.setShowToMirror(true);
                tips.setShowLandScape(true);
                tips.setLand(LandScapeHolder.getInstance().isLandscapeApp(package_name));
                tips.setShowSafeDrive(true);
                tips.setSureRunnable(run);
                tips.setOpenApp(true);
                MirrorBasePresentation.resetLaunchLayerPage();
                OpenAndSafeDriveAppState.getInstance().openSafe((BaseActivity) topActivity, tips);
                // Stats here pass false as the last argument, while openApp and exitApp pass true.
                EngineManager.uploadStats(text, getStatFriendlyName(), false);
                return true;
            }
        }
        return false;
    }

    /**
     * 处理弹窗提示时的语音识别
     */
    @Override
    public boolean processInterceptorInDialog(TxzShowingObject txzShowingObject,
                                              IProcessInterceptor interceptor) {
        Context context = MainApplication.getInstance();
        // cmd is the newly recognised text, while object is the showing object the interceptor
        // currently holds.
        String cmd = txzShowingObject.getText();
        TxzShowingObject object = interceptor.getObject();
        // open应用
        if (object != null && "com.txznet.app".equalsIgnoreCase(object.getDomain())) {
            JsonObject jsonObject = object.getObject();
            if (jsonObject != null && jsonObject.has("action") && jsonObject.has("name")) {
                AppInfo findapp = null;
                // Gson's getAsString throws on values that are not primitives; the exception is
                // logged and findapp stays null.
                try {
                    String action = jsonObject.get("action").getAsString();
                    String s = jsonObject.get("name").getAsString();
                    if ("open".equalsIgnoreCase(action)) {
                        List<AppInfo> appInfos = AppInfoManager.getInstance().getAllAppInfos();
                        for (AppInfo e : appInfos) {
                            if (e == null) {
                                continue;
                            }
                            if (e.getName() == null) {
                                continue;
                            }
                            if (e.getName().equalsIgnoreCase(s)) {
                                findapp = e;
                                break;
                            }
                            e.getName().contains(s);
                        }
                    }
                } catch (Exception e) {
                    L.e(TAG, "exception = " + e);
                }
                // Only the screen-off case returns here; a match with the screen on falls through
                // to the parallel-world check and then to the base class.
                if (findapp != null && ScreenBrightnessUtils.isScreenOffOrLocked()) {
                    interceptor.callBackInterceptor(context.getString(R.string.open_app_no_operation),
                            true, null);
                    return true;
                }
            }
        }

        // Replies with enter_ok and passes a callback that first brings the EC2 side forward
        // through runWhenEcConnecting before starting shortcut fragment 100.
        if (parallelWorldPattern.matcher(cmd).matches() && VMBridge.getImpl().supportVM()) {
            //平行世界
            interceptor.callBackInterceptor(context.getString(R.string.enter_ok), true,
                    () -> runWhenEcConnecting(() -> ActivityBridge.getImpl().shortCutStartFragment(100)));
            return true;
        }
        // Anything not handled above goes to the default dialog handling in TxzBusiness.
        return super.processInterceptorInDialog(txzShowingObject, interceptor);
    }

    @Override
    public void onInit() {
        // Sends the app list and builds the name array before the listeners are registered, so
        // later change callbacks always find appNames set.
        L.d(TAG, "onInit");
        syncLocalAppInfos();
        syncAppNames();
        PageSetting.getInstance().addCardResetListener(this);
        PersonalInfoChangeManager.get().addListener(this);
        InstallAppBroadcastReceiver.registInstallPackageListener(this);
    }

    @Override
    public void onDestroy() {
        // Removes the same three registrations that onInit adds.
        InstallAppBroadcastReceiver.unRegistInstallPackageListener(this);
        PageSetting.getInstance().removeCardResetListener(this);
        PersonalInfoChangeManager.get().removeListener(this);
    }


    /**
     * Uses getAllLocalAppInfos, unlike syncAppNames which uses getAllAppInfos. Null entries, the
     * "blank" package and null names are skipped, and a fixed parallel-world entry with package
     * "package_vm" is always added. For example, three local apps with one "blank" give two
     * entries plus the fixed one.
     */
    private static void syncLocalAppInfos() {
        List<AppInfo> appInfos = AppInfoManager.getInstance().getAllLocalAppInfos();
        List<ITmpDataAppItemInfo> infos = new ArrayList<ITmpDataAppItemInfo>();
        for (int i = 0; i < appInfos.size(); i++) {
            AppInfo e = appInfos.get(i);
            if (e != null && !"blank".equals(e.getPackage_name())) {
                if (e.getName() == null) {
                    continue;
                }
                infos.add(new ITmpDataAppItemInfo(e.getName(), e.getPackage_name(), ""));
            }
        }
        try {
            infos.add(new ITmpDataAppItemInfo("平行世界", "package_vm", ""));
            L.d(TAG, "sysc app data = " + appInfos);
            // A failure to sync is only logged, so the engine keeps whatever list it had before.
            EngineManager.getEngine().adapterManager().syncAppInfoList(infos);
        } catch (Exception e) {
            L.d(TAG, "e = " + e);
        }
    }

    @Override
    public void newSession() {
    }

    @Override
    public void exitApp(ITmpDataAppItem appItem) {
        // Only an Integer "pkg" has an effect, reopening the page via asrPage(pkg, false); a
        // String pkg is ignored. A missing key makes org.json's get throw, which is caught and
        // logged.
        JSONObject jsonObject =  appItem.getJson();

        L.d(TAG, "exitApp: " + jsonObject);

        if (jsonObject != null) {
            try {
                Object pkg = jsonObject.get("pkg");
                if (pkg instanceof Integer) {
                    TxzBizDefault tools = TxzBizDefault.getInstance();
                    tools.asrPage((int) pkg, false);
                    EngineManager.uploadStats("", tools.getStatFriendlyName(), true);
                }
            } catch (Exception e) {
                L.e(TAG, "e = " + e);
            }
        }
    }

    @Override
    public void openApp(final ITmpDataAppItem appItem) {
        // An Integer "pkg" comes from the page branch of doSearch. The value 120 goes to
        // TxzACMTools, and any other value goes to TxzBizDefault.asrPage. A String "pkg" is a
        // package name, used only while the voice UI is alive.
        JSONObject jsonObject = appItem.getJson();

        L.d(TAG, "openApp json = " + jsonObject);
        if (jsonObject != null) {
            try {
                Object pkg = jsonObject.get("pkg");
                if (pkg instanceof Integer) {
                    Application application = MainApplication.getInstance();
                    if ((int) pkg == 120) {
                        TxzACMTools acmTools= TxzACMTools.getInstance(application);
                        acmTools.doAction("打开设置");
                        //由于没回调，因此展示均认为成功
                        EngineManager.uploadStats("", acmTools.getStatFriendlyName(), true);
                    } else {
                        TxzBizDefault tools = TxzBizDefault.getInstance();
                        tools.asrPage((int) pkg);
                        EngineManager.uploadStats("", tools.getStatFriendlyName(), true);
                    }
                } else if (pkg instanceof String && VoicePresenter.getPresenter().isAlive()) {
                    Activity topActivity = ActivityStackManager.getInstance().getTopActivity();
                    if (topActivity instanceof BaseActivity) {
                        String pkgName = (String) pkg;
                        // The opened page is recorded only for known packages; the dialog is still
                        // built for unknown ones.
                        AppBaseEntity appInfo = AppInfoManager.getInstance().getAppInfo(pkgName);
                        if (appInfo != null) {
                            ActivityStackManager.getInstance().setOpenedPage(appInfo.getEcpAppPage());
                        }

                        Runnable run = () -> AppCommonUtils.openApp((BaseActivity) topActivity, pkgName);
                        DialogTips tips = new DialogTips();
                        tips.setShowOperateOnPhone(View.GONE);
                        tips.setShowToMirror(true);
                        tips.setShowLandScape(true);
                        tips.setLand(LandScapeHolder.getInstance().isLandscapeApp(pkgName));
                        tips.setShowSafeDrive(true);
                        tips.setSureRunnable(run);
                        tips.setOpenApp(true);
                        MirrorBasePresentation.resetLaunchLayerPage();
                        // 退出语音后进行提示
                        runOnVoiceDestroy(() -> OpenAndSafeDriveAppState.getInstance().openSafe((BaseActivity) topActivity, tips));
                    }
                    //由于没回调，因此展示均认为成功
                    EngineManager.uploadStats("", getStatFriendlyName(), true);
                }
            } catch (Exception e) {
                L.e(TAG, "e = " + e);
            }
        }
    }

    /**
     * While the voice presenter is alive the runnable is queued for its destroy callback;
     * otherwise it runs at once on the calling thread.
     */
    public void runOnVoiceDestroy(@NonNull Runnable runnable) {
        if (VoicePresenter.getPresenter().isAlive()) {
            // 等待语音销毁时的回调
            VoicePresenter.getPresenter().addOnDestroy(runnable);
        } else {
            runnable.run();
        }
    }

    @Override
    public String getStatFriendlyName() {
        //收集成功率的时候使用
        return "三方应用";
    }

    /**
     * Each non-null name goes through StringUtils.screenSign, and the parallel-world name is
     * always appended, so the array has at least one entry. The result only reaches the engine
     * later, through receiveCarPage.
     */
    private void syncAppNames() {
        List<AppInfo> appInfoList = AppInfoManager.getInstance().getAllAppInfos();
        List<String> appNameList = new ArrayList<>();
        for (int i = 0; i < appInfoList.size(); i++) {
            AppInfo data = appInfoList.get(i);
            if (data != null && data.getName() != null) {
                appNameList.add(StringUtils.screenSign(data.getName()));
            }
        }
        //添加平行世界
        appNameList.add("平行世界");
        appNames = new String[appNameList.size()];
        appNameList.toArray(appNames);
        L.d(TAG, "syncAddAppInfo = " + Arrays.asList(appNames));
    }

    @Override
    public void onPackageAdd(AppInfo appInfo) {
        // Both syncs run only when the active engine is TXZ; the same holds for onPackageRemove.
        if (EngineManager.isTxz()) {
            syncLocalAppInfos();
            syncAppNames();
        }
    }

    @Override
    public void onPackageRemove(AppInfo appInfo) {
        if (EngineManager.isTxz()) {
            syncLocalAppInfos();
            syncAppNames();
        }
    }

    @Override
    public int getInstallActionOrder() {
        return 2;
    }


    @Override
    public void onResetCard(int card) {
        // Only card 0 triggers a rebuild, and only of the name array; the engine's app info list
        // is not resent.
        if(card == 0 && EngineManager.isTxz()){
            syncAppNames();
        }
    }

    @Override
    public boolean onRefresh(int type) {
        // Refresh types 11, 12 and 13 rebuild the name array under the TXZ engine; false is
        // returned for every type.
        if (type == 11
                || type == 12
                || type == 13) {
            if(EngineManager.isTxz()){
                syncAppNames();
            }
        }
        return false;
    }

    @Override
    public void cancelSearch(ITmpCancelableTask cancelableTask) {
        // doSearch calls the listener before it returns its task, so this only logs.
        L.d(TAG, "cancelSearch");
    }

    @Override
    public ITmpCancelableTask doSearch(ITmpDataAppSearchRequest appSearchRequest,
                                       final ITmpAppInfoSearchListener appInfoSearchListener) {
        // With a null listener no search runs and an empty task is returned.
        L.d(TAG, "doSearch: " + appSearchRequest.getAppName());
        ITmpCancelableTask cancelableTask = new ITmpCancelableTask();
        Application context = MainApplication.getInstance();

        if (appInfoSearchListener != null) {
            ITmpDataAppSearchResult appSearchResult = new ITmpDataAppSearchResult();
            try {
                String appName = appSearchRequest.getAppName();
                // A result of -1 falls back to the third-party speech search; any other value
                // becomes a single item whose "pkg" is that page number, which openApp later reads
                // as an Integer.
                int page = TxzBizDefault.getInstance().asrPage(appName);
                if (page == -1) {
                    // With the voice UI gone the search reports empty at once, without querying
                    // SpeechTask.
                    if (!VoicePresenter.getPresenter().isAlive()) {
                        appInfoSearchListener.onEmpty();
                        return cancelableTask;
                    }
                    List<ThirdAppSpeechItem> thirdAppSpeechItems = SpeechTask.executeAppEvent(context, appSearchRequest.getAppName());
                    L.d(TAG, "doSearch() -> thirdAppSpeechItems: " + thirdAppSpeechItems);
                    if (null != thirdAppSpeechItems) {
                        // Null items and items without a package are skipped. The loop stops at
                        // the first item that has a package, and that item is added only if
                        // AppInfoManager knows its package. For example [null, A, B] yields at
                        // most A.
                        for (ThirdAppSpeechItem thirdAppSpeechItem : thirdAppSpeechItems) {
                            if (thirdAppSpeechItem == null || TextUtils.isEmpty(thirdAppSpeechItem.getPackageName())) {
                                L.d(TAG, "app = null");
                                continue;
                            }
                            String pkg = thirdAppSpeechItem.getPackageName();
                            AppBaseEntity appInfo = AppInfoManager.getInstance().getAppInfo(pkg);
                            if (appInfo != null) {
                                JSONObject jo = new JSONObject();
                                jo.put("name", thirdAppSpeechItem.getName());
                                jo.put("pkg", thirdAppSpeechItem.getPackageName());
                                appSearchResult.addItem(new ITmpDataAppItem(jo));
                            }
                            break;
                        }
                    }
                    // Exactly one of onResult or onEmpty is called here; if an exception is thrown
                    // first, the listener gets neither.
                    if (appSearchResult.getItems().size() > 0) {
                        appInfoSearchListener.onResult(appSearchResult);
                    } else {
                        appInfoSearchListener.onEmpty();
                    }
                } else {
                    L.d(TAG, "search page = " + page);
                    JSONObject jo = new JSONObject();
                    jo.put("pkg", page);
                    appSearchResult.addItem(new ITmpDataAppItem(jo));
                    appInfoSearchListener.onResult(appSearchResult);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return cancelableTask;
    }


    @Override
    public void receiveCarPage(int page) {
        // Names are registered only for page 0 and a non-empty array; a null array logs as "[]".
        L.d(TAG, "receiveCarPage  = " + page + ",array = " + (appNames != null ? Arrays.asList(appNames) : "[]"));
        if (page == 0 && appNames != null && appNames.length > 0) {
            EngineManager.getSettings().regAppNames(appNames);
        }
    }

    @Override
    public void doShowing(TxzShowingObject txzShowingObject) {
        L.d(TAG, "doShowing");
    }

    /**
     * Before the runnable runs this switches off true mirror, stops any overlay while the control
     * type is positive, resets the launch layer and brings EC2 to the front.
     */
    private static void runWhenEcConnecting(Runnable runnable) {
        Context mContext = MainApplication.getInstance();
        PXCForCar pxcForCar = PXCService.getInstance(mContext).getPXCForCar();
        //判断是否为true mirror，如果是，立即切换回前台
        if (MediaProjectService.getInstance().isTrueMirror()) {
            MediaProjectService.getInstance().setTrueMirror(false);
        }

        //存在覆盖层时停止覆盖层
        if (MediaProjectService.getInstance().getControlType() > 0) {
            FennoRaRVHelper.getInstance().stopOverLay(Integer.MAX_VALUE);
        }
        MirrorBasePresentation.resetLaunchLayerPage();
        //切换到ec2_ui
        pxcForCar.switchEc2Front(" runWhenEcConnecting: isSwitchMulSelect ");

        CBThreadPoolExecutor.runOnMainThread(() -> {
            // While still connecting without a projection, the runnable is handed to
            // EasyConnectListenerForVoice to run after the connection; otherwise it is queued on
            // the main thread.
            if (pxcForCar.isConnecting() && !MediaProjectService.getInstance().isProjectionConnected()) {
                L.e(TAG, "runWhenEcConnecting need to switch front");
                EasyConnectListenerForVoice.getInstance().addOnEasyConnectedDelay(runnable);
            } else {
                CBThreadPoolExecutor.runOnMainThread(runnable);
            }
        });
    }
}
