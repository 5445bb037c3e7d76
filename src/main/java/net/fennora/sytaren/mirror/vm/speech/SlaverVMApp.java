/*
 * Turns voice requests to open or close apps inside the virtual machine mirror into speech
 * results. process() works out an action and app name from the recognition focus or from raw-text
 * prefixes, fuzzy-matches the name against the VM app list with matchAppList, and confirms
 * installation with findInstalledAppInfo. It stores the chosen app in selectedItem, which the
 * returned SlaverVMAppResult reads in doAction to launch the app on the main thread and then
 * clears. dispatchMvw handles wake-word commands by exact name instead. selectedItem and
 * candidateList are shared mutable state, and newSession clears the selection.
 */
package net.fennora.sytaren.mirror.vm.speech;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.IBaseActivityImpl;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.SplitMirrorManager;
import net.fennora.sytaren.common.base.mirror.MirrorBasePresentation;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.mirror.MirrorVMCard;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.inter.MvwForSlaverListener;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.thirdapp.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;

/*
 * 语音打开或关闭虚拟机（平行世界）中的应用
 * */
public class SlaverVMApp extends VoiceSlaver implements MvwForSlaverListener {

    /**
     * Used both as the list position of the candidate that gets launched and as the selected index
     * reported by a result after resetSelectedIndex.
     */
    public static final int DEFAULT_RESULT_INDEX = 0;
    /**
     * Set by process or dispatchMvw, consumed and cleared by SlaverVMAppResult.doAction; null
     * means there is nothing to launch.
     */
    public VmAppSpeechItem selectedItem;
    public Context appContext;
    /**
     * Allows an optional pronoun, then optional 想 and 要, then an open verb, and must end at QQ音乐;
     * case-insensitive, so "我想打开qq音乐" and "返回QQ音乐" both match.
     */
    public static final Pattern qqMusicPattern = Pattern.compile(
            "^(?:我|朕|你|寡人|俺)?想?要?(?:打开|返回|进入)QQ音乐$", Pattern.CASE_INSENSITIVE);

    public SlaverVMApp(Context appContext) {
        this.appContext = appContext;
    }


    @Override
    public boolean supportKeepContext() {
        return true;
    }

    @Override
    public void newSession() {
        // Drops any pending selection so a later doAction cannot launch an app chosen in an
        // earlier session.
        super.newSession();
        selectedItem = null;
    }

    @Nullable
    @Override
    public ProcessResult process(SRData srData, boolean isRepeatResult) {
        SlaverVMApp.SlaverVMAppResult result = new SlaverVMApp.SlaverVMAppResult();
        String rawText = srData.getRawText();
        // Only app-focus results, the three verb prefixes or the QQ music phrasing are handled;
        // anything else returns a fresh result whose code stays None and whose TTS is null.
        if (!("app".equalsIgnoreCase(srData.getFocus())
                        || rawText.startsWith("打开") || rawText.startsWith("启动") || rawText.startsWith("关闭")
                        || qqMusicPattern.matcher(rawText).matches())) {
            return result;
        }
        String action = null, appName = null;
        // A failure here is only logged, so action and appName stay null and the later checks fall
        // through to the default result.
        try {
            action = srData.getResult().getAction().getOperation();
            appName = srData.getResult().getResultObject().getName();
        } catch (Exception e) {
            L.e("SlaverVMApp", e);
        }
        try {
            // Outside the app domain the recognizer's operation and name are overridden by parsing
            // the raw text.
            if (!"app".equalsIgnoreCase(srData.getFocus())) {
                if (TextUtils.isEmpty(action)) {
                    action = "";
                }
                // 非 app 领域时以识别原文作为应用名
                appName = rawText;
                // 打开 or 启动 xxx
                if (rawText.startsWith("打开") || rawText.startsWith("启动")) {
                    // The verb is two characters, so "打开微信" gives the name "微信".
                    appName = rawText.substring(2);
                    action = "launch";
                } else if (qqMusicPattern.matcher(rawText).matches()) {
                    // 打开QQ音乐
                    appName = "QQ音乐";
                    action = "launch";
                } else if (rawText.startsWith("关闭")) {
                    // 关闭 xxx
                    appName = rawText.substring(2);
                    action = "close";
                }
            }
            ProcessResultCode resultCode;
            if ("launch".equalsIgnoreCase(action) && !TextUtils.isEmpty(appName)) {
                // 打开app
                boolean isSupportBackDesktop = PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().supportBackDesktop();
                // The local VM path is refused on phones even when the bridge reports VM support.
                boolean isSupportVm = VMBridge.getImpl().supportVM() && !PermissionCheck.isPhone();
                L.d("SlaverVMApp", "supportBackDesktop=" + isSupportBackDesktop + " , supportVM=" + isSupportVm);
                if (isSupportBackDesktop || isSupportVm) {
                    // The candidates are kept in the field as well as used here.
                    candidateList = matchAppList(appContext, appName);
                    if (candidateList == null || candidateList.size() == 0) {
                        result.setTts(appContext.getString(R.string.speech_understand_app_no_pack));
                        resultCode = ProcessResultCode.Exit;
                    } else {
                        Matcher matcher = SpeechUtils.immediate_action_pattern.matcher(srData.getRawText());
                        // 只匹配到一个应用或要求立即执行时，直接打开第一个
                        if (candidateList.size() == 1 || matcher.find()) {
                            selectedItem = (VmAppSpeechItem) candidateList.get(DEFAULT_RESULT_INDEX);
                            if (findInstalledApp(selectedItem) != null) {
                                result.resetSelectedIndex();
                                // With the screen off or locked, the handler answers and exits
                                // without keeping a selection, so doAction has nothing to launch.
                                if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                                    result.setTts(appContext.getString(R.string.open_app_no_operation));
                                    result.setResultCode(ProcessResultCode.Exit);
                                    selectedItem = null;
                                    return result;
                                }
                                // Slaver 接收选中结果，切回前台、doAction
                                result.setTts(getExecutableString(appContext));
                                // The app is not opened here; Succeed plus switchEasyConnect lets
                                // the caller bring the app forward and then run doAction.
                                result.switchEasyConnect = true;
                                resultCode = ProcessResultCode.Succeed;
                                MirrorBasePresentation.resetLaunchLayerPage();
                            } else {
                                // 最终匹配到的却没有安装该应用
                                selectedItem = null;
                                result.setTts(appContext.getString(R.string.speech_understand_vm_app_not_add));
                                resultCode = ProcessResultCode.Exit;
                            }
                        } else {
                            selectedItem = null;
                            result.setTts(appContext.getString(R.string.speech_understand_vm_app_not_add));
                            resultCode = ProcessResultCode.Exit;
                        }
                    }
                } else {
                    // PXC和本地虚拟机都不支持应用
                    selectedItem = null;
                    result.setTts(appContext.getString(R.string.speech_understand_app_not_support));
                    resultCode = ProcessResultCode.Exit;
                }
            } else if ("close".equalsIgnoreCase(action) && TextUtils.isEmpty(appName)) {
                // 关闭app
                resultCode = ProcessResultCode.Succeed;
                result.closeSession = true;
                result.setTts(appContext.getString(R.string.speech_exit_3));
            } else {
                return result;
            }
            result.setResultCode(resultCode);
        } catch (Exception e) {
            L.e("SlaverVMApp", e);
        }
        return result;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "平行世界应用";
    }

    @NonNull
    @Override
    public ProcessResult dispatchMvw(String keyCommand) {
        // Compares against installed apps by display name, case-insensitively, and the first match
        // wins.
        List<VMBridge.InstallAppInfo> installedApps = VmMirrorAppHelper.getInstance().getVmInstalledAppList();
        VMBridge.InstallAppInfo appInfo = null;
        for (VMBridge.InstallAppInfo installedApp : installedApps) {
            if (!TextUtils.isEmpty(installedApp.appName) && installedApp.appName.equalsIgnoreCase(keyCommand)) {
                appInfo = installedApp;
                break;
            }
        }
        Context activity = ActivityStackManager.getInstance().getTopActivity();
        SlaverVMAppResult result = new SlaverVMAppResult();
        // Without a BaseActivity on top, or without a name match, the result keeps code None.
        if (appInfo != null && activity instanceof BaseActivity) {
            L.d("SlaverVMApp", "find app = " + appInfo);
            // 打开界面
            ActivityStackManager.getInstance().setOpenedPage(appInfo.ecpAppPage);
            if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
                result.setResultCode(ProcessResultCode.TTS);
                result.setTts(activity.getString(R.string.open_app_no_operation));
                return result;
            }
            // The item is built from installed data, so the package lookup in doAction finds it.
            selectedItem = new VmAppSpeechItem();
            selectedItem.setName(appInfo.appName);
            selectedItem.setPackageName(appInfo.packageName);
            result.setResultCode(ProcessResultCode.Succeed);
        }
        return result;
    }

    public VMBridge.InstallAppInfo findInstalledApp(VmAppSpeechItem item) {
        return findInstalledAppInfo(item);
    }

    /**
     * Matches by exact package name and returns the first hit, or null when the item is null or
     * nothing matches.
     */
    public static VMBridge.InstallAppInfo findInstalledAppInfo(VmAppSpeechItem item) {
        if (item == null) {
            return null;
        }
        List<VMBridge.InstallAppInfo> installedApps = VmMirrorAppHelper.getInstance().getVmInstalledAppList();
        VMBridge.InstallAppInfo ec2vmInfo = null;
        for (VMBridge.InstallAppInfo appInfo : installedApps) {
            if (!TextUtils.isEmpty(appInfo.packageName) && appInfo.packageName.equals(item.getPackageName())) {
                ec2vmInfo = appInfo;
                break;
            }
        }
        return ec2vmInfo;
    }

    /**
     * Returns null only for a null context. Names are compared with all whitespace removed,
     * against the full VM app list rather than the installed list.
     */
    public static ArrayList matchAppList(Context context, String appName) {
        if (context == null) return null;
        List<VMBridge.InstallAppInfo> vmAppList = VmMirrorAppHelper.getInstance().getVmAppList();
        PinyinMatchUnit match_unit = new PinyinMatchUnit(appName.replaceAll("\\s", ""), true);
        // This threshold is never raised, so every app with a similarity above zero is added.
        double appSpeechMatchMaxRate = 0.0d;
        ArrayList matchList = new ArrayList();
        VmAppSpeechItem duplicateItem = null;
        if (vmAppList.size() > 0) {
            for (VMBridge.InstallAppInfo appInfo : vmAppList) {
                String name = appInfo.appName;
                if (name != null && !"".equals(name.trim())) {
                    PinyinMatchUnit vov_app_unit = new PinyinMatchUnit(name.replaceAll("\\s", ""));
                    double value = match_unit.similarityForApp(vov_app_unit);
                    if (value > appSpeechMatchMaxRate) {
                        VmAppSpeechItem item = new VmAppSpeechItem();
                        item.setName(name);
                        item.setPackageName(appInfo.packageName);
                        item.setSimilar(value);
                        matchList.add(item);
                        // 保留相似度最高且已安装的应用
                        if ((duplicateItem == null || duplicateItem.getSimilar() < value)
                                && findInstalledAppInfo(item) != null) {
                            duplicateItem = item;
                        }
                    }
                }
            }
        }
        // When an installed match exists, the list is reduced to that one item; otherwise every
        // positive, uninstalled match is returned.
        if (duplicateItem != null) {
            matchList.clear();
            matchList.add(duplicateItem);
        }
        L.d("SlaverVMApp", "executeAppEvent: nameList=" + matchList);
        return matchList;
    }

    /**
     * Renders each candidate row with a one-based number, so index 0 shows "1", and the entry
     * title as the name.
     */
    public SpeechConstant.CustomItem customItem = new SpeechConstant.CustomItem() {
        @NonNull
        @Override
        public View bindView(Context context, @NonNull SpeechConstant.ItemEntry entry, int index, @Nullable View view) {
            SlaverVMApp.ViewHolder viewHolder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.listitem_speech_multi_other, null);
                viewHolder = new SlaverVMApp.ViewHolder();
                view.setTag(viewHolder);
            } else {
                viewHolder = (SlaverVMApp.ViewHolder) view.getTag();
            }
            // The views are looked up again on every bind, including when a recycled view's holder
            // is reused.
            viewHolder.indexView = view.findViewById(R.id.tv_other_index);
            viewHolder.nameView = view.findViewById(R.id.tv_other_name);
            viewHolder.indexView.setText(String.valueOf(index + 1));
            viewHolder.nameView.setText(entry.getTitle());
            return view;
        }
    };

    public class ViewHolder {
        public TextView indexView;
        public TextView nameView;
    }

    /**
     * Raw list of VmAppSpeechItem from the last launch request; empty or null when nothing
     * matched.
     */
    public ArrayList candidateList;

    /**
     * A non-static inner class, so doAction, findInstalledApp and customItem refer to this
     * handler's own fields.
     */
    public class SlaverVMAppResult extends ProcessResult {
        public boolean closeSession;
        /**
         * -1 means no row has been picked; resetSelectedIndex sets it to the default index.
         */
        public int selectedIndex = -1;
        public boolean switchEasyConnect;
        public ProcessResultCode resultCode = ProcessResultCode.None;
        public String tts;

        public void setResultCode(ProcessResultCode resultCode) {
            this.resultCode = resultCode;
        }

        public void resetSelectedIndex() {
            selectedIndex = DEFAULT_RESULT_INDEX;
        }

        public void setTts(String tts) {
            this.tts = tts;
        }

        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public int getSelectedIndexFromDialog() {
            return selectedIndex;
        }

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }

        @Override
        public int getRefreshPage() {
            return 0;
        }

        @Override
        public void doAction() {
            // Does nothing after a close request or when no app is selected, and checks
            // installation again because the app list may have changed since process ran.
            if (!closeSession && selectedItem != null) {
                MirrorBasePresentation.resetLaunchLayerPage();
                VMBridge.InstallAppInfo appInfo = findInstalledApp(selectedItem);
                if (appInfo != null) {
                    L.d("SlaverVMApp", "doAction: appInfo.packageName=" + appInfo.packageName
                            + " ,currentVmFrontAppPkg=" + VMBridge.getImpl().getForegroundPackageName());
                    // Stops split mirroring, records the package to open, then triggers the card's
                    // click so the mirror shows that app.
                    Runnable launchRunnable = () -> {
                        L.d("SlaverVMApp", "doAction: run: MirrorVMCard.topClick");
                        SplitMirrorManager.getInstance().stopMirror(false);
                        MirrorVMCard.setToClickApp(appInfo.packageName);
                        MirrorVMCard.topClick();
                    };
                    // 已连接但副屏未显示时，先切回前台再打开应用
                    PXCForCar pxcForCar = PXCService.getInstance(appContext).getPXCForCar();
                    Dialog presentation = IBaseActivityImpl.getInstance(null).getPresentation();

                    if (pxcForCar.isConnecting() && presentation == null) {
                        L.d("SlaverVMApp", "presentation not show, switchEc2Front first!");
                        pxcForCar.switchEc2Front("SlaverVMApp doAction:");
                        // Waits 500 ms after asking to switch to the front before running the
                        // launch.
                        CBThreadPoolExecutor.runOnMainThread(launchRunnable, 500L);
                    } else {
                        if (presentation != null) {
                            L.d("SlaverVMApp", "presentation isShowing: " + presentation.isShowing());
                        }
                        CBThreadPoolExecutor.runOnMainThread(launchRunnable);
                    }
                }
                // Cleared whether or not the app was found, so each selection is acted on at most
                // once.
                selectedItem = null;
            }
        }

        @Override
        public String getTTS() {
            return tts;
        }

        @Nullable
        @Override
        public SpeechConstant.CustomItem getCustomItem() {
            return customItem;
        }

        @Override
        public boolean switchECFront() {
            // True only when process chose an installed app to launch while the screen was on.
            return switchEasyConnect;
        }
    }

}
