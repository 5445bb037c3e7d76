/*
 * Turns recognized speech into phone-call actions. process parses the words with Chinese regular
 * expressions and recognizer fields, and checks contacts, call, phone-state and bluetooth
 * permissions. It then fills a SlaverPhoneResult whose code, prompt and phoneAction drive the next
 * step. querySpeechItems matches spoken names by pinyin against a contact cache built by
 * initPhoneContact, ranks the candidates and passes them to executePhoneResult, while
 * executePhoneMultiSelect handles answers while a list is shown. matchedItems, selectedItem and
 * pendingItem carry state between rounds; the result's doAction later dials selectedItem or
 * requests the chosen permissions, and a TXZ helper reaches the same query and selection through a
 * listener.
 */
package net.fennora.sytaren.phone.speech;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.PermissionChecker;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.RunnableWithName;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.common.utils.PhoneListenerUtils;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.phone.helper.CustomContactsHelper;
import net.fennora.sytaren.phone.model.CustomContact;
import net.fennora.sytaren.phone.utils.PhoneUtils;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_OPEN_BLUETOOTH_PHONE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.IBaseController;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.TTSPresenter;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.utils.RandomStringUtils;
import net.fennora.sytaren.speech.utils.SpeechDisableUtils;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.utils.BlueToothPhoneTools;
import net.fennora.sytaren.utils.BluetoothUtil;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;

/**
 * slaver for  voice control : phone
 */
public class SlaverPhone extends VoiceSlaver {

    /**
     * Set to true only in initPhoneContact's finally block, so it turns true even when the contact
     * list is empty or loading throws. Until then querySpeechItems answers with the contact-sync
     * prompt instead of matching.
     */
    public boolean contactsInitialized = false;
    /**
     * Written and read through the TXZ listener's setAsk and isAsking. While it is true,
     * isConflictWord returns 4 instead of 2 for the bare confirm and cancel words.
     */
    public boolean asking = false;

    /**
     * Result of one processing round. process and the query methods fill its fields, the caller
     * reads them through the getters, and doAction later acts on phoneAction using the outer
     * selectedItem and context. As an inner class, each instance is tied to the SlaverPhone that
     * created it.
     */
    public class SlaverPhoneResult extends ProcessResult {

        @Nullable
        public Object object;
        /**
         * Bit mask of PhoneAction values that process ORs together, one bit per missing
         * permission; requestMixPermissions tests each bit to decide which permission entries to
         * request. Example: missing contacts and call permissions give 1 | 2 = 3.
         */
        public int permissionAction;
        /**
         * Prompt to speak for this round; several paths build it from a resource string by
         * replacing placeholders such as ### and $$$.
         */
        public String ttsString;
        @NonNull
        public ProcessResultCode resultCode = ProcessResultCode.None;
        /**
         * Zero-based position within matchedItems of the entry chosen by a multi-select answer.
         */
        public int selectIndex = 0;
        /**
         * Page step for MultiRefresh results: 1 for the next page, -1 for the previous one, 0
         * otherwise.
         */
        public int page = 0;
        /**
         * Defaults to true; setExit is the only code here that changes it.
         */
        public boolean exitFlag = true;
        /**
         * Chooses the branch that doAction runs. It stays CALL unless process finds a missing
         * permission. In that case it names the last missing permission found, or
         * REQUEST_PERMISSION_MIX when more than one is missing.
         */
        public PhoneAction phoneAction = PhoneAction.CALL;

        @Override
        @Nullable
        public SpeechConstant.CustomItem getCustomItem() {
            // Returns the outer slaver's list-row binder, so every result from one SlaverPhone
            // shares the same row view logic.
            return customItem;
        }

        @Override
        @Nullable
        public Object getObject() {
            return object;
        }

        @Override
        public int getRefreshPage() {
            return page;
        }

        @Override
        @NonNull
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public int getSelectedIndexFromDialog() {
            return selectIndex;
        }

        @Override
        public boolean isCallPhone() {
            // Reported as a call result for every instance of this class, whatever phoneAction
            // holds.
            return true;
        }

        @Override
        public String getTTS() {
            return ttsString;
        }

        @Override
        public boolean isExit() {
            return exitFlag;
        }

        public void setExit(boolean exit) {
            this.exitFlag = exit;
        }

        @Override
        public boolean switchECFront() {
            // switchEasyConnect is set false on the direct-dial paths and true on the list and
            // page-refresh paths that set it.
            return switchEasyConnect;
        }

        /**
         * Runs after the result has been handled and branches on phoneAction. CALL dials
         * selectedItem, each single-permission action starts its own permission check, and
         * REQUEST_PERMISSION_MIX requests every flagged permission in one go.
         */
        @Override
        public void doAction() {
            if (phoneAction == PhoneAction.CALL) {
                // Music is paused only when a number is set, the device has a SIM, the call can go
                // through (bluetooth calling with a connected headset, or CALL_PHONE granted) and
                // the voice presenter is alive. The dial below is scheduled whatever these checks
                // decide.
                if (selectedItem != null && !TextUtils.isEmpty(selectedItem.getNumber())) {
                    PXCForCar pxcForCar = PXCService.getInstance(context)
                            .getPXCForCar();
                    if (PhoneUtils.hasSim(context) && ((pxcForCar.isSupportBTCall() && BluetoothUtil.isBlueToothHeadsetConnected()) || PermissionChecker.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) && VoicePresenter.getPresenter().isAlive()) {
                        MusicPlayerStatusManager.getInstance(context).pausePlayByPHONE();
                        // 5 秒后若不在通话中且当前不能播放，则恢复音乐播放
                        CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(() -> {
                            boolean isPhoneCallState = PhoneListenerUtils.getInstance(context).isInPhoneCallState();
                            boolean canPlay = MusicPlayerStatusManager.getInstance(context).canPlay();
                            L.d("SlaverPhone", "resumePlayByPHONE isPhoneCallState = " + isPhoneCallState + ", canPlay = " + canPlay);
                            if (!isPhoneCallState && !canPlay) {
                                MusicPlayerStatusManager.getInstance(context).resumePlayByPHONE();
                            }
                        }, 5000);
                    }
                }
                // Dialing is always deferred through the pool: stand configurations wait 500 ms,
                // all others run with zero delay. callNumber then moves to the main thread.
                int delay = 0;
                if (Config.isStand()) {
                    delay = 500;
                    L.d("SlaverPhone", "call after " + delay + "ms ");
                }
                CBThreadPoolExecutor.getThreadPoolExecutor().executeDelay(this::callNumber, delay);
            } else if(phoneAction==PhoneAction.REQUEST_PERMISSION_READ_CONTACTS) {
                // Permission code 4 is the same one requestMixPermissions adds for the
                // read-contacts bit. On grant, the bluetooth tip is queued and the contact cache
                // is rebuilt on a pool thread. The TXZ engine's own contact load follows when that
                // engine is active.
                PermissionCheck.startCheckPermission(4, isGrant -> {
                    if (isGrant) {
                        initContactsAsync();
                        CBThreadPoolExecutor.getThreadPoolExecutor()
                                .execute(new RunnableWithName("initPhoneContact in slaver") {
                                    @Override
                                    public void run() {
                                        SlaverPhone.this.initPhoneContact();
                                        if (EngineManager.isTxz()) {
                                            txzTools.initContact();
                                        }
                                    }
                                });
                    }
                });
            } else if(phoneAction==PhoneAction.REQUEST_PERMISSION_CALL_PHONE) {
                // Codes 5, 14 and 11 match the entries requestMixPermissions adds for the
                // call-phone, phone-state and bluetooth bits; of these three, only the bluetooth
                // check has a callback here.
                PermissionCheck.startCheckPermission(5);
            }else if(phoneAction==PhoneAction.REQUEST_PERMISSION_READ_PHONE_STATE){
                PermissionCheck.startCheckPermission(14);
            } else if (phoneAction == PhoneAction.REQUEST_PERMISSION_CONNECT_BLUETOOTH) {
                PermissionCheck.startCheckPermission(11, this::onBluetoothPermissionChecked);
            } else if (phoneAction == PhoneAction.REQUEST_PERMISSION_MIX) {
                requestMixPermissions();
            }
        }

        /**
         * Callback of the combined permission request; each permission is rechecked through
         * PermissionCheck before acting. A contacts grant starts the contacts-change service,
         * queues the bluetooth tip and rebuilds the cache on a pool thread. A phone-state grant
         * starts the call-state listener.
         */
        public final void onMixPermissionsChecked(boolean isReadContact, boolean isReadPhone, boolean isConnectBt) {
            if (isReadContact && PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CONTACTS)) {
                L.d("SlaverPhone", "mix init !");
                CustomContactsHelper.getInstance().startContactsChangeService();
                initContactsAsync();
                CBThreadPoolExecutor.getThreadPoolExecutor()
                        .execute(new RunnableWithName("initPhoneContact in slaver") {
                            @Override
                            public void run() {
                                SlaverPhone.this.initPhoneContact();
                                if (EngineManager.isTxz()) {
                                    txzTools.initContact();
                                }
                            }
                        });
            }

            if (isReadPhone && PermissionCheck.checkPermissionGrant(Manifest.permission.READ_PHONE_STATE)) {
                PhoneListenerUtils.getInstance(context).startListen();
            }
        }

        /**
         * On grant it only queues the bluetooth tip through initContactsAsync; the contact cache
         * is not rebuilt here.
         */
        public final void onBluetoothPermissionChecked(boolean isGrant) {
            L.d("SlaverPhone", "bluetooth connect permission grant = " + isGrant);
            if (isGrant) {
                initContactsAsync();
            }
        }

        /**
         * Posts to the main thread, dials selectedItem's name and number, then clears
         * selectedItem, so a second run finds nothing to dial. A null selectedItem, for example
         * after newSession ran in the meantime, makes it do nothing.
         */
        public final void callNumber() {
            CBThreadPoolExecutor.runOnMainThread(() -> {
                if (selectedItem != null) {
                    L.d("SlaverPhone", "call phone number = " + selectedItem.getNumber());
                    PhoneUtils.slaveCallPhone(context, selectedItem.getName(), selectedItem.getNumber());
                    selectedItem = null;
                    if (BlueToothPhoneTools.isClientSupportBTCall() && BlueToothPhoneTools.isClientConnected()) {
                        // 拨打电话之后，蓝牙连接，如果支持蓝牙拨打电话协议，则在拨打号码之后，通知手机端切换到拨打页面。
                        PXCService.getInstance(context)
                                .getPXCForCar()
                                .addSendCmdIfConnected(new ECP_P2C_OPEN_BLUETOOTH_PHONE(MainApplication.getInstance()));
                    }
                }
            });
        }

        /**
         * Speaks the open-bluetooth prompt only when the phone side supports bluetooth calling but
         * is not connected; otherwise it stays silent.
         */
        public final void speakBluetoothTip() {
            if (!BlueToothPhoneTools.isClientConnected() && BlueToothPhoneTools.isClientSupportBTCall()) {
                TTSPresenter.getPresenter(context).directionSpeak(context.getString(R.string.open_bluetooth_title));
            }
        }

        /**
         * 权限检查
         */
        public final void requestMixPermissions() {
            // Builds the permission entry list from the bits in permissionAction in a fixed order
            // (bluetooth, contacts, call, phone state), then runs one combined check. Example:
            // permissionAction 9 (8 | 1) yields the bluetooth entry, then the contacts entry. The
            // contacts and phone-state flags computed here are captured for the callback.
            ArrayList permissions = new ArrayList<>();
            boolean isConnectBt = (permissionAction & PhoneAction.REQUEST_PERMISSION_CONNECT_BLUETOOTH.value)
                    == PhoneAction.REQUEST_PERMISSION_CONNECT_BLUETOOTH.value;
            if (isConnectBt) {
                permissions.add(CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 11));
            }
            boolean isReadContact = (permissionAction & PhoneAction.REQUEST_PERMISSION_READ_CONTACTS.value)
                    == PhoneAction.REQUEST_PERMISSION_READ_CONTACTS.value;
            if (isReadContact) {
                permissions.add(CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 4));
            }
            boolean isCallPhone = (permissionAction & PhoneAction.REQUEST_PERMISSION_CALL_PHONE.value)
                    == PhoneAction.REQUEST_PERMISSION_CALL_PHONE.value;
            if (isCallPhone) {
                permissions.add(CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 5));
            }
            boolean isReadPhone = (permissionAction & PhoneAction.REQUEST_PERMISSION_READ_PHONE_STATE.value)
                    == PhoneAction.REQUEST_PERMISSION_READ_PHONE_STATE.value;
            if (isReadPhone) {
                permissions.add(CheckingPermissionEntityUtils.getCheckingPermissionFromType(context, 14));
            }
            PermissionCheck.checkFennoRaPermissions(permissions, isGrant -> onMixPermissionsChecked(isReadContact, isReadPhone, isGrant));
        }

        /**
         * Loads nothing itself: it only hands speakBluetoothTip to runOnVoiceDestroy, and its
         * callers start initPhoneContact separately.
         */
        public final void initContactsAsync() {
            // 语音的唤醒状态还在播放，等待其停止播放在进行蓝牙提示会更好。
            runOnVoiceDestroy(this::speakBluetoothTip);
        }

    }

    //行动枚举
    public enum PhoneAction {
        /**
         * Values 1, 2, 4 and 8 are distinct bits, so several permission requests can be ORed into
         * permissionAction. CALL (0) and REQUEST_PERMISSION_MIX (-1) are only used as phoneAction
         * choices and are never ORed in.
         */
        CALL(0), // 拨打电话
        REQUEST_PERMISSION_READ_CONTACTS(1), // 申请联系人权限
        REQUEST_PERMISSION_CALL_PHONE(2), // 申请拨打电话权限
        REQUEST_PERMISSION_READ_PHONE_STATE(4), // 申请获取通话状态权限
        REQUEST_PERMISSION_CONNECT_BLUETOOTH(8), //申请蓝牙同步
        REQUEST_PERMISSION_MIX(-1), // 申请混合权限
        ;
        /**
         * Read directly by the bit tests in requestMixPermissions and by the ORing in process;
         * getValue exposes the same number.
         */
        final int value;

        PhoneAction(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

    }

    /**
     * Application context taken in the constructor, so it is not bound to an activity. It serves
     * strings, resources, the content resolver and service lookups.
     */
    public final Context context;

    /**
     * Cache of PhoneSpeechItem built from CustomContactsHelper's list, each item with a pinyin
     * unit for name matching and a carrier code from its prefix. initPhoneContact and
     * querySpeechItems fill or scan it inside synchronized ("initLock") blocks; string literals
     * are interned, so those blocks share one monitor.
     */
    public ArrayList contactItems;
    /**
     * Candidate list of the current dialog. querySpeechItems replaces it, the narrowing paths swap
     * in filtered lists, and multi-select indexes and the TXZ listener read it. newSession resets
     * it to null.
     */
    public ArrayList matchedItems;
    /**
     * Entry that callNumber will dial. It is set by a direct number, a single match, a
     * confirmation or a list choice, and cleared after dialing or by newSession.
     */
    public PhoneSpeechItem selectedItem;
    /**
     * Single match whose prefix or carrier did not fit the request; the next utterance in process
     * either confirms it into selectedItem or drops it.
     */
    public PhoneSpeechItem pendingItem;
    /**
     * Holds the most recently constructed slaver: the constructor overwrites it, and getsInstance
     * creates one from MainApplication while it is still null.
     */
    public static SlaverPhone sInstance;


    /**
     * Picks the hint for a candidate list. With two or more matches where some name differs,
     * ignoring case, from the first, it gives the different-names hint. Otherwise, when the first
     * match has a name, it gives the same-name hint with the literal word "name" replaced by that
     * name; otherwise the base hint. Example: two entries with the same name but different numbers
     * get the same-name hint.
     */
    @Override
    public String getMulSelectHelpTips() {
        if(matchedItems != null && matchedItems.size() > 1) {
            PhoneSpeechItem firstItem = (PhoneSpeechItem) matchedItems.get(0);
            if (firstItem != null && !TextUtils.isEmpty(firstItem.getName())) {
                String firstName = firstItem.getName();
                for (PhoneSpeechItem item : (ArrayList<PhoneSpeechItem>) matchedItems) {
                    if (item != null && !firstName.equalsIgnoreCase(item.getName())) {
                        return context.getString(R.string.speech_multi_result_for_phone_name_mul);
                    }
                }
            }
        }

        if(matchedItems != null && matchedItems.size() > 0 && (matchedItems.get(0) != null)){
            String name = ((PhoneSpeechItem) matchedItems.get(0)).getName();
            if(!TextUtils.isEmpty(name)){
                return context.getString(R.string.speech_multi_result_for_phone_name_same).replace("name",name);
            }
        }
        return super.getMulSelectHelpTips();
    }

    /**
     * Three-digit prefixes that getTeleTypeByNumber uses to give each contact a carrier code:
     * mobilePrefixes map to 0, unicomPrefixes to 1 and telecomPrefixes to 2. These are the same
     * codes getTeleType returns for the spoken carrier words.
     */
    public static final String unicomPrefixes[] = {"130", "131", "132", "155", "156", "185", "186", "145", "176"};
    public static final String telecomPrefixes[] = {"133", "153", "180", "181", "189", "177"};
    public static final String mobilePrefixes[] = {"134", "135", "136", "137", "138", "139", "147", "150", "151", "152",
            "157", "158", "159", "182", "183", "184", "187", "188"};

    public SlaverPhone(Application application) {
        this.context = application.getApplicationContext();
        sInstance = this;
    }

    /**
     * Lazily creates the slaver from the application singleton on first use; any later
     * construction replaces the instance returned here.
     */
    public static SlaverPhone getsInstance() {
        if (sInstance == null) {
            sInstance = new SlaverPhone(MainApplication.getInstance());
        }
        return sInstance;
    }

    /**
     * Called on every lookup that finds nothing. The first miss keeps the caller's prompt. From
     * the second miss on (unFoundTimes is not reset here), the prompt becomes the twice-failed
     * message with the spoken name in place of ###, or the address variant when no name was heard,
     * and the dialog exits.
     */
    public final void handleUnfound(SlaverPhoneResult result, String name) {
        unFoundTimes++;
        if(unFoundTimes >= 2) {
            if(!TextUtils.isEmpty(name))
                result.ttsString = MainApplication.getInstance().getString(R.string.speech_unknow_phone_for_twice).replace("###", name);
            else
                result.ttsString = MainApplication.getInstance().getString(R.string.speech_unknow_address_twice);
            result.resultCode = ProcessResultCode.Exit;
        }
    }

    /**
     * Whole-text confirmation reply: an optional pronoun, optional 确定, optional 打 or 拨打, optional
     * 电话 and one optional trailing particle. Every part is optional, so an empty text also
     * matches.
     */
    public static final Pattern phone_confirm_pattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?(确定)?(拨?打)?(电话)?[了啦吧哦啊呀嗯的]?$");

    /**
     * Whole-text refusal such as 不打电话 or 别拨号: an optional pronoun, then 不, 不想 or 别, then 打 or 拨号,
     * with optional 电话 and particle.
     */
    public static final Pattern phone_cancel_pattern1 = Pattern.compile("^(?:我|朕|你|寡人|俺)?((不想?)|别)(打|拨号)(电话)?[了啦吧哦啊呀嗯的]?$");


    /**
     * Whole-text request to cancel, close, stop or end 拨打, 拨号 or 电话, optionally preceded by a
     * pronoun and 想.
     */
    public static final Pattern phone_cancel_pattern2 = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?(取消|关闭|停止|结束)(拨打|拨号|电话)$");

    /**
     * Broader cancel form, checked when the recognizer already supplied a number. It accepts any
     * stop verb, including 别, 不想, 不要 and 退出, then a call verb, then anything, so trailing words
     * after the verb still count as a cancel.
     */
    public static final Pattern phone_cancel_pattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?(取消|关闭|停止|结束|别|不想|不要|退出)(打|拨打|拨号|电话|呼叫)(.*)?$");

    /**
     * Name plus a three-digit prefix made only of digits 1 to 9, followed by 号码 or 电话. Group 1 is
     * the name part and group 2 the digits, which process passes on as the head code.
     */
    public static final Pattern phone_detail_pattern = Pattern.compile("(?:我|朕|你|寡人|俺)?想?要?拨?打?(?:电话给)?(.*)?的?([1-9]{3})的?(?:号码|电话)");
    /**
     * Same shape with a carrier word in place of the digits; getTeleType turns group 2 into a
     * carrier code. Example: 妈妈移动号码 gives group 1 妈妈 and group 2 移动, so code 0.
     */
    public static final Pattern phone_tele_pattern = Pattern.compile("(?:我|朕|你|寡人|俺)?想?要?拨?打?(?:电话给)?(.*)?的?(联通|移动|电信)的?(?:号码|电话)");

    /**
     * Fallback form of a name followed by 的号码 or 的电话. In the kept-context branch, group 1 is used
     * as the name when no other form fits.
     */
    public static final Pattern phone_simple_pattern = Pattern.compile("(.*)?的(?:号码|电话)");
    /**
     * Text starting with 呼叫; group 1 is the rest and is used as the name.
     */
    public static final Pattern phone_call_pattern = Pattern.compile("呼叫(.*)?");
    /**
     * 打电话给 with an optional pronoun, 确定, 想 and 拨 in front; group 1 supplies the name when the
     * recognizer gave none.
     */
    public static final Pattern phone_call_pattern_2 = Pattern.compile("(?:我|朕|你|寡人|俺)?(?:确定)?(?:想)?拨?打电话给(.*)?");

    /**
     * With matches() this holds only for the bare word 电话, which process treats as a call intent
     * without a name.
     */
    public static final Pattern phone_call_pattern_1 = Pattern.compile("电话");

    /**
     * callLogPattern, callRecordPattern and bluetoothPhonePattern list whole phrases for opening
     * the contact list, the call history or the bluetooth phone; isConflictWord returns 3 for any
     * of them.
     */
    public static final Pattern callLogPattern = Pattern.compile("(通讯录)|(查看通讯录)|(显示通讯录)|(打开通讯录)|(把通讯录打开)");

    public static final Pattern callRecordPattern = Pattern.compile("(通话记录)|(打开通话记录)|(显示通话记录)|"
                    +"(显示已拨打的电话)|(查看通话记录)|"
                    +"(未接电话)|(显示未接电话)|(打开未接电话)|"
                    +"(查看未接电话)|"
                    +"(未接通话)|(显示未接通话)|(打开未接通话)|"
                    +"(查看未接通话)|"
                    +"(打开已接电话)|(打开已拨电话)");

    public static final Pattern bluetoothPhonePattern = Pattern.compile("(蓝牙电话)|(打开(蓝牙电话|电话))");

    /**
     * Bare 确定 and 取消; isConflictWord checks them against whole texts to spot answers to an open
     * question.
     */
    public static final Pattern confirmPattern = Pattern.compile("确定");
    public static final Pattern cancelPattern = Pattern.compile("取消");

    /**
     * Address words read from names[1]: computeMatchScore pairs the home words with contact type
     * 1, the mobile words with type 2 and the company words with type 3.
     */
    public static final Pattern homeAddressPattern = Pattern.compile("(家里|家|家庭|住宅)的?");
    public static final Pattern companyAddressPattern = Pattern.compile("(公司|单位|工作)的?");
    public static final Pattern mobileAddressPattern = Pattern.compile("(移动|手机|行动)的?");

    /**
     * 处理拨号语音：多选、权限检查、按号码或联系人拨打，以及对待确认号码的确认/取消
     */
    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData srData, boolean isMulSelect) {
        // A fresh result for each call; returning it untouched means resultCode None and no
        // prompt.
        SlaverPhoneResult returnResult = new SlaverPhoneResult();

        // These early exits leave the result at None, so nothing is spoken or dialed when
        // telephony is unsupported or speech is disabled for car-on-phone mode.
        if (!KeyConfig.get().supportTelephone()) {
            L.d("SlaverPhone", "skip result when isSpeechDisableForCarOnPhone！");
            return returnResult;
        }

        if (SpeechDisableUtils.isSpeechDisableForCarOnPhone())
            return returnResult;

        // Multi-select round: the list answer is parsed first. Only when it produced nothing
        // (still None) for a non-empty text is it counted as unrecognized, with a once-hint the
        // first time and an exit from the second time on. A dots-only text such as ... is treated
        // as empty here and in executePhoneMultiSelect.
        if (isMulSelect) {
            executePhoneMultiSelect(returnResult, srData);

            String text = srData.getRawText();
            if (!TextUtils.isEmpty(text) && !TextUtils.isEmpty(text.replaceAll("\\.", ""))) {
                if (returnResult.resultCode == ProcessResultCode.None) {
                    unRecognizedTimes++;
                    if(unRecognizedTimes == 1){
                        returnResult.ttsString = MainApplication.getInstance().getString(R.string.speech_not_executable_once);
                        return returnResult;
                    }else if(unRecognizedTimes >= 2) {
                        returnResult.ttsString = MainApplication.getInstance().getString(R.string.speech_not_executable);
                        returnResult.resultCode = ProcessResultCode.Exit;
                        return returnResult;
                    }
                }
            }
        } else {
            String text = srData.getRawText();
            // All matchers are built up front because later branches reuse them. The call patterns
            // decide entry, while the detail, tele and simple ones extract the name and a prefix
            // or carrier.
            Matcher call_matcher = phone_call_pattern.matcher(text);
            Matcher call_matcher_1 = phone_call_pattern_1.matcher(text);
            Matcher call_matcher_2 = phone_call_pattern_2.matcher(text);

            Matcher phone_simple_matcher = phone_simple_pattern.matcher(text);
            Matcher phone_detail_matcher = phone_detail_pattern.matcher(text);
            Matcher tele_matcher = phone_tele_pattern.matcher(text);
            // Call intent comes either from the recognizer focus telephone or from one of the
            // three call phrasings.
            if ("telephone".equalsIgnoreCase(srData.getFocus()) || call_matcher.matches() || call_matcher_1.matches() || call_matcher_2.matches()) {
                int permissionCount = 0;
                // When the phone side supports bluetooth calling, the nearby-devices and contacts
                // permissions are checked first. Each miss raises permissionCount, ORs its bit
                // into permissionAction and overwrites phoneAction and the prompt, so a single
                // miss keeps its own action and prompt.
                if (BlueToothPhoneTools.isClientSupportBTCall()) {
                    //手机端支持蓝牙会话
                    if (BlueToothPhoneTools.isAndroid12PermissionNotGrant()) {
                        permissionCount++;
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        returnResult.permissionAction |= PhoneAction.REQUEST_PERMISSION_CONNECT_BLUETOOTH.value;
                        returnResult.phoneAction = PhoneAction.REQUEST_PERMISSION_CONNECT_BLUETOOTH;
                        returnResult.ttsString = context.getString(isPhone() ? net.fennora.sytaren.common.R.string.please_open_nearby_devices : net.fennora.sytaren.common.R.string.please_open_nearby_devices_on_phone);

                    }
                    if (!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CONTACTS)) {
                        permissionCount++;
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        returnResult.phoneAction = PhoneAction.REQUEST_PERMISSION_READ_CONTACTS;
                        returnResult.permissionAction |= PhoneAction.REQUEST_PERMISSION_READ_CONTACTS.value;
                        returnResult.ttsString = context.getString(isPhone() ? R.string.please_open_read_contacts_permission : R.string.please_open_read_contacts_permission_on_phone);
                    }

                    L.d("SlaverPhone", "permissionCount = " + permissionCount + "phoneAction = " + returnResult.phoneAction);
                    // Two or more misses switch to REQUEST_PERMISSION_MIX with a generic prompt,
                    // and doAction then requests every collected bit. Example: missing bluetooth
                    // and contacts give permissionAction 9 and one combined request.
                    if (permissionCount > 1) {
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        returnResult.phoneAction = PhoneAction.REQUEST_PERMISSION_MIX;
                        returnResult.ttsString = context.getString(R.string.please_open_permission_first);
                        return returnResult;
                    } else if (permissionCount == 1) {
                        return returnResult;
                    }
                    // 检测蓝牙是否连接
                    if (!BlueToothPhoneTools.isClientConnected()) {
                        // Without a bluetooth client connection the round ends here with the
                        // open-bluetooth prompt and an exit.
                        returnResult.resultCode = ProcessResultCode.Exit;
                        returnResult.ttsString = context.getString(R.string.open_bluetooth_title);
                        return returnResult;
                    }
                }
                // Local-dialing path, entered when bluetooth calling is unsupported or no
                // bluetooth headset is connected. It checks contacts and CALL_PHONE, plus
                // READ_PHONE_STATE only on Android 12 (API 31) and later. Reaching this point from
                // the block above means that block counted no misses.
                if (!BlueToothPhoneTools.isClientSupportBTCall() || !BluetoothUtil.isBlueToothHeadsetConnected()) {
                    if (!PermissionCheck.checkPermissionGrant(Manifest.permission.READ_CONTACTS)) {
                        permissionCount++;
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        returnResult.phoneAction = PhoneAction.REQUEST_PERMISSION_READ_CONTACTS;
                        returnResult.permissionAction |= PhoneAction.REQUEST_PERMISSION_READ_CONTACTS.value;
                        returnResult.ttsString = context.getString(isPhone() ? R.string.please_open_read_contacts_permission : R.string.please_open_read_contacts_permission_on_phone);
                    }

                    if (!PermissionCheck.checkPermissionGrant(Manifest.permission.CALL_PHONE)) {
                        permissionCount++;
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        returnResult.phoneAction = PhoneAction.REQUEST_PERMISSION_CALL_PHONE;
                        returnResult.permissionAction |= PhoneAction.REQUEST_PERMISSION_CALL_PHONE.value;
                        returnResult.ttsString = context.getString(isPhone() ? R.string.please_open_call_phone_permission : R.string.please_open_call_phone_permission_on_phone);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                            !PermissionCheck.checkPermissionGrant(Manifest.permission.READ_PHONE_STATE)){
                        permissionCount++;
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        returnResult.phoneAction = PhoneAction.REQUEST_PERMISSION_READ_PHONE_STATE;
                        returnResult.permissionAction |= PhoneAction.REQUEST_PERMISSION_READ_PHONE_STATE.value;
                        returnResult.ttsString = context.getString(isPhone() ? R.string.please_open_read_phone_state : R.string.please_open_read_phone_state_on_phone);
                    }
                    L.d("SlaverPhone", "permissionCount = " + permissionCount + "phoneAction = " + returnResult.phoneAction);
                    // Same counting rule as above. Example: missing CALL_PHONE and
                    // READ_PHONE_STATE give permissionAction 2 | 4 = 6 and a mixed request; a
                    // single miss returns with that permission's own action.
                    if (permissionCount > 1) {
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        returnResult.phoneAction = PhoneAction.REQUEST_PERMISSION_MIX;
                        returnResult.ttsString = context.getString(R.string.please_open_permission_first);
                        return returnResult;
                    } else if (permissionCount == 1) {
                        return returnResult;
                    }
                }

                // Permissions passed, so the round is remembered as context. This is what later
                // lets follow-up utterances without a call phrase reach the kept-context branch
                // below.
                keepSRData = srData;
                lastProcessTime = System.currentTimeMillis();

                String operation = srData.getResult().getAction().getOperation();
                String name = srData.getResult().getResultObject().getName();
                // A number from the recognizer wins over any name. A cancel phrasing returns an
                // empty result; otherwise the number is dialed directly, under the spoken name or,
                // without one, the name found in the contact cache (empty when none is found).
                try {
                    String number = srData.getResult().getResultObject().getCode();
                    if (!TextUtils.isEmpty(number)) {
                        Matcher cancel_matcher = phone_cancel_pattern.matcher(text);
                        if (cancel_matcher.matches()) {
                            return returnResult;
                        }

                        selectedItem = new PhoneSpeechItem();
                        selectedItem.setName(TextUtils.isEmpty(name) ? findNameByNumber(number) : name);
                        selectedItem.setNumber(number);
                        // The literal fallbacks apply only when context is null; the spoken prompt
                        // ends with the number itself.
                        returnResult.ttsString = (context == null ? "即将打电话给" : context.getString(R.string.speech_understand_call)) + number;
                        returnResult.switchEasyConnect = false;
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        return returnResult;
                    }
                    // Without a name from the recognizer, the target is taken from the 打电话给
                    // phrasing.
                    if (TextUtils.isEmpty(name) && call_matcher_2.matches()) {
                        name = call_matcher_2.group(1);
                    }

                    // Names are resolved in order: the prefix form, then the carrier form, then
                    // the recognizer's call or DIAL operation with its own head number and
                    // operator, then the 呼叫 form. A name that fits none of these yields an empty
                    // result, and the bare 电话 text skips this block.
                    if (!TextUtils.isEmpty(name) && !call_matcher_1.matches()) {
                        if (phone_detail_matcher.matches()) {
                            return querySpeechItems(returnResult, text, -1, phone_detail_matcher.group(2), phone_detail_matcher.group(1));
                        }
                        if (tele_matcher.matches()) {
                            return querySpeechItems(returnResult, text, getTeleType(tele_matcher.group(2)), "", tele_matcher.group(1));
                        }
                        if ("call".equalsIgnoreCase(operation) || "DIAL".equalsIgnoreCase(operation)) {
                            String head_code = srData.getResult().getResultObject().getHead_num();
                            String tele_type = srData.getResult().getResultObject().getTele_operator();
                            // getTeleType returns -1 for an empty or unknown operator, which
                            // executePhoneResult reads as no carrier filter.
                            return querySpeechItems(returnResult, srData.getRawText(), getTeleType(tele_type), head_code, name);
                        } else if (call_matcher.matches()) {
                            return querySpeechItems(returnResult, srData.getRawText(), -1, "", call_matcher.group(1));
                        }
                        return returnResult;
                    }
                    // A call intent without any name asks who to call and keeps the dialog open
                    // with TTS_With_NotSure.
                    if ("call".equalsIgnoreCase(operation) || "DIAL".equalsIgnoreCase(operation) || call_matcher_1.matches()) {
                        returnResult.ttsString = context == null ? "您要打给谁" : context.getString(R.string.speech_unknow_nophone);
                        returnResult.resultCode = ProcessResultCode.TTS_With_NotSure;
                    }
                    return returnResult;
                } catch (Exception e) {
                    L.e("SlaverPhone", e);
                }
            }
            // Kept-context branch. It runs whenever an earlier round stored keepSRData, including
            // after switchContext or denyAllResult, and also after a call-intent round that threw.
            if (keepSRData != null) {
                Matcher confirm_matcher = phone_confirm_pattern.matcher(text);
                Matcher cancel_matcher_1 = phone_cancel_pattern1.matcher(text);
                Matcher cancel_matcher_2 = phone_cancel_pattern2.matcher(text);
                // A pending single match is settled by this utterance. A confirmation dials it, a
                // refusal asks what else is needed, and any other text drops it and returns an
                // empty result.
                if (pendingItem != null) {
                    if (confirm_matcher.matches()) {
                        selectedItem = pendingItem;
                        returnResult.ttsString = (context==null?"即将打电话给":context.getString(R.string.speech_understand_call)) + pendingItem.getName();
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        returnResult.switchEasyConnect = false;
                        pendingItem = null;
                    } else {
                        pendingItem = null;
                        if (cancel_matcher_1.matches() || cancel_matcher_2.matches()) {
                            returnResult.ttsString = context==null?"您还有什么需要?":context.getString(R.string.speech_continue);
                            returnResult.resultCode = ProcessResultCode.TTS;
                            return returnResult;
                        }
                    }
                } else {
                    // Without a pending item, a bare confirmation asks who to call, a refusal asks
                    // what else is needed, and any other text is taken as a contact query.
                    if (confirm_matcher.matches()) { //确定
                        returnResult.ttsString = context==null?"您要打给谁":context.getString(R.string.speech_unknow_nophone);
                        returnResult.resultCode = ProcessResultCode.TTS_With_NotSure;
                        return returnResult;
                    } else if (cancel_matcher_1.matches() || cancel_matcher_2.matches()) {
                        returnResult.ttsString = context==null?"您还有什么需要?":context.getString(R.string.speech_continue);
                        returnResult.resultCode = ProcessResultCode.TTS;
                    } else {
                        // The whole text is the default name. The prefix form narrows it to group
                        // 1 and passes the digits as head code, the carrier form queries with a
                        // carrier filter, and the 的号码 form keeps only the part before it.
                        String op_name = text;
                        String tele_type = "";
                        if (phone_detail_matcher.matches()) {
                            op_name = phone_detail_matcher.group(1);
                            tele_type = phone_detail_matcher.group(2);
                        } else if (tele_matcher.matches()) {
                            querySpeechItems(returnResult, text, getTeleType(tele_matcher.group(2)), "", tele_matcher.group(1));
                            return returnResult;
                        } else if (phone_simple_matcher.matches()) {
                            op_name = phone_simple_matcher.group(1);
                        }

                        querySpeechItems(returnResult, text, -1, tele_type, op_name);
                    }
                }
            }
        }

        return returnResult;
    }

    @SuppressLint("MissingPermission")
    @NonNull
    public SlaverPhoneResult querySpeechItems(@NonNull SlaverPhoneResult returnResult, @NonNull String text, int type, @NonNull String head_code, @NonNull String name) {
        // Short form without TXZ hints: names and the number hints stay null, so computeMatchScore
        // scores on the spoken name alone.
        return querySpeechItems(returnResult, text, type, head_code, name, null, null, null, null);
    }

    @SuppressLint({"MissingPermission", "Range"})
    @NonNull
    public SlaverPhoneResult querySpeechItems(@NonNull SlaverPhoneResult returnResult, @NonNull String text, int type, @NonNull String head_code, @NonNull String name,
                                               String[] names, String mid_last_num, String first_num, String last_num) {
        // Until initPhoneContact has finished once, matching is refused with a sync-in-progress
        // prompt, so the cache is not searched before its first build completes.
        if(!contactsInitialized) {
            returnResult.ttsString = context==null?"正在同步通讯录,请稍后再试":context.getString(R.string.speech_understand_call_init_contact);
            returnResult.resultCode = ProcessResultCode.TTS_With_NotSure;
            return returnResult;
        }

        synchronized ("initLock") {
            // An empty cache is rebuilt here from CustomContactsHelper under the lock; an empty
            // source list speaks the no-contact prompt and counts as a miss.
            if(contactItems == null || contactItems.size() == 0) {
                contactItems = new ArrayList();
                List<CustomContact> contacts = CustomContactsHelper.getInstance().getCustomContactList();
                if (contacts.size() <= 0) {
                    returnResult.ttsString = context==null?"未找到联系人":context.getString(R.string.speech_understand_call_no_contact);
                    returnResult.resultCode = ProcessResultCode.TTS_With_NotSure;
                    handleUnfound(returnResult, name);
                    return returnResult;
                }

                for (int i = 0; i < contacts.size(); i++) {
                    CustomContact contact = contacts.get(i);
                    PhoneSpeechItem item = new PhoneSpeechItem();
                    item.setName(contact.getName());
                    item.setNumber(contact.getNumber());
                    item.setNameUnit(new PinyinMatchUnit(item.getName()));
                    item.setTele_type(getTeleTypeByNumber(item.getNumber()));
                    item.setType(contact.getType());
                    contactItems.add(item);
                }
            }
        }
        // Still empty after the rebuild: the same no-contact prompt and miss counting apply.
        if (contactItems.size() == 0) {
            returnResult.ttsString = context==null?"未找到联系人":context.getString(R.string.speech_understand_call_no_contact);
            returnResult.resultCode = ProcessResultCode.TTS_With_NotSure;
            handleUnfound(returnResult, name);
            return returnResult;
        }

        // Old candidates are dropped before scoring; every remaining path below reassigns the
        // list.
        if(matchedItems == null)
            matchedItems = new ArrayList();
        matchedItems.clear();
        // The spoken name is turned into a pinyin unit once and compared with each contact's unit;
        // a containPinyin score of 0.8 or more counts as a hit.
        PinyinMatchUnit nameUnit = new PinyinMatchUnit(name, true);
        ArrayList fullMatchItems = new ArrayList();
        ArrayList partItems = new ArrayList();

        synchronized ("initLock") {
            for (PhoneSpeechItem item : (ArrayList<PhoneSpeechItem>) contactItems) {
                if (item == null) {
                    continue;
                }
                // With the TXZ engine, computeMatchScore also weighs the extra name and number
                // hints. A hit whose contact name has the same length as the spoken name, or as
                // names[0], is a full match, and any other hit is partial. Other engines use the
                // raw pinyin score and the spoken name length alone.
                if(EngineManager.isTxz()) {
                    double score = computeMatchScore(item, nameUnit, names, mid_last_num, first_num, last_num);
                    //长度一致时才认为是全拼
                    if (item.getName().length() == name.length() || names != null && names.length > 0 && names[0].length() == item.getName().length()) {
                        if (score >= 0.8f && !fullMatchItems.contains(item)) {
                            fullMatchItems.add(item);
                        }
                    } else {
                        if (score >= 0.8f && !fullMatchItems.contains(item)) {
                            partItems.add(item);
                        }
                    }
                } else {
                    if (item.getNameUnit().containPinyin(nameUnit) >= 0.8) {
                        if (item.getName().length() == name.length()) {
                            fullMatchItems.add(item);
                        } else {
                            partItems.add(item);
                        }
                    }
                }
            }
        }
        L.d("SlaverPhone", "allSpeechItems  size == " + contactItems.size() + ", name = " + name + ", totalItems = " + fullMatchItems + ", partItems = " + partItems);
        ArrayList totalItems = new ArrayList();
        // Of the full matches, only names exactly as long as the spoken name are kept. If none
        // remain, all full matches are used; partial matches are used only when there is no full
        // match. Example: for a 2-character spoken name with full matches of length 2 and 3, only
        // the 2-character one stays.
        if (fullMatchItems.size() > 0) {
            for (PhoneSpeechItem item : (ArrayList<PhoneSpeechItem>)fullMatchItems) {
                if (item.getName().length() == name.length())
                    totalItems.add(item);
            }
            if(totalItems.size() > 0 && context != null) {
                // With 2 to 9 equal-length candidates, the most recently called one is moved to
                // the front, so it becomes item 1 of the list. Any error while reading the call
                // log is logged and the original order is kept.
                if(totalItems.size() > 1 && totalItems.size() < 10) {
                    try {
                        PhoneSpeechItem latestItem = null;
                        long latestTime = 0;
                        // For each candidate, the call log is queried for its number and name,
                        // newest first. Single quotes are doubled before being placed in the
                        // selection string, so a'b becomes a''b and the SQL literal stays closed.
                        for (PhoneSpeechItem item : (ArrayList<PhoneSpeechItem>) totalItems) {
                            // query the latest call log time by number and name
                            Cursor callLog = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{"date"},
                                    "number = '" + item.getNumber().replace("'", "''") + "' and name = '" + item.getName().replace("'", "''") + "'", null, "date DESC");
                            if (callLog != null) {
                                try {
                                    if (callLog.getCount() > 0) {
                                        // Rows are sorted by date descending, so the first row
                                        // holds the newest call; its date string is parsed to a
                                        // long for comparison.
                                        callLog.moveToPosition(0);
                                        String callLogTime = callLog.getString(callLog.getColumnIndex(CallLog.Calls.DATE));
                                        long callTime = Long.parseLong(callLogTime);
                                        if (callTime > latestTime) {
                                            latestTime = callTime;
                                            latestItem = item;
                                        }
                                    }
                                } finally {
                                    callLog.close();
                                }
                            }
                        }
                        if (latestItem != null) {
                            //最后打的给置为第一
                            totalItems.remove(latestItem);
                            totalItems.add(0, latestItem);
                        }
                    } catch (Throwable t) {
                        L.e("SlaverPhone", t);
                    }
                }
                //优先取精确匹配
                matchedItems = totalItems;

                L.d("SlaverPhone", "fullMatchItems" + matchedItems.size());
            } else {
                matchedItems = fullMatchItems;
                L.d("SlaverPhone", "totalItems" + matchedItems.size());
            }
        } else {
            matchedItems = partItems;
            L.d("SlaverPhone", "partItems" + matchedItems.size());
        }

        // executePhoneResult turns the candidates into a prompt, a selection or a list;
        // clearXFSession is set on every path that reached matching.
        executePhoneResult(returnResult, text, matchedItems, type, head_code, name);
        returnResult.clearXFSession = true;
        return returnResult;
    }

    /**
     * Scores one contact for the TXZ path. A non-empty spoken name scoring 0.8 or more is returned
     * at once. Otherwise, when names is given, names[0] is rescored: a hit is accepted when the
     * number starts with first_num or ends with last_num, and gets 0 when the number is shorter
     * than those digits. Without names, only an exact number equal to mid_last_num scores, and it
     * scores 1.0.
     */
    public static double computeMatchScore(PhoneSpeechItem item, PinyinMatchUnit nameUnit, String[] names, String mid_last_num, String first_num, String last_num) {
        double score = item.getNameUnit().containPinyin(nameUnit);

        if(!TextUtils.isEmpty(nameUnit.toString()) && score >= 0.8f) {
            L.e("SlaverPhone", "nameUnit.toString() == " +nameUnit.toString());
            return score;
        }

        if(names != null && names.length > 0) {
            PinyinMatchUnit name = new PinyinMatchUnit(names[0], true);
            score = item.getNameUnit().containPinyin(name);
            if(score >= 0.8f) {
                if(!TextUtils.isEmpty(first_num)) {
                    // Example: first_num 138 and number 13812345678 share the start, so the score
                    // is returned. A number shorter than 138 gets 0. A longer number with a
                    // different start falls through to the last-digit and address checks.
                    if(item.getNumber().length() >= first_num.length() && first_num.equals(item.getNumber().substring(0, first_num.length()))) {
                        return score;
                    } else if(item.getNumber().length() < first_num.length()) {
                        return 0.0f;
                    }
                }

                if(!TextUtils.isEmpty(last_num)) {
                    if(item.getNumber().length() >= last_num.length() && last_num.equals(item.getNumber().substring(item.getNumber().length() - last_num.length()))) {
                        return score;
                    } else if(item.getNumber().length() < last_num.length()) {
                        return 0.0f;
                    }
                }
            }

            // names[1] carries an address word. The names[0] score, even when below 0.8, is
            // returned only when the contact's type matches that word; otherwise the result is 0.
            if(names.length > 1) {
                Matcher company_matcher = companyAddressPattern.matcher(names[1]);
                if(company_matcher.matches()) {
                    if(item.getType() == 3){
                        return score;
                    }
                }

                Matcher home_matcher = homeAddressPattern.matcher(names[1]);
                if(home_matcher.matches()) {
                    if(item.getType() == 1){
                        return score;
                    }
                }

                Matcher mobile_matcher = mobileAddressPattern.matcher(names[1]);
                if(mobile_matcher.matches()) {
                    if(item.getType() == 2){
                        return score;
                    }
                }
            }

            return 0.0f;
        } else {
            if(!TextUtils.isEmpty(mid_last_num) && mid_last_num.equals(item.getNumber())) {
                return 1.0f;
            }
        }

        return 0.0f;
    }

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    @NonNull
    @Override
    public String switchContext() {
        // Builds a synthetic recognition result, as if the user had said 打电话, with focus telephone
        // and operation call, and stores it as keepSRData. The next utterance then reaches
        // process's kept-context branch even without a call phrase; the returned text is the phone
        // welcome prompt.
        SRData srData = new SRData();
        srData.setRawText("打电话");
        SRData.ASR_Result result = new SRData.ASR_Result();
        SRData.ResultObject resultObject = new SRData.ResultObject();
        result.setFocus("telephone");
        SRData.Action action = new SRData.Action();
        action.setOperation("call");
        result.setAction(action);
        result.setResultObject(resultObject);
        srData.setResult(result);
        keepSRData = srData;
        return context.getString(R.string.speech_welcome_phone_desc);
    }

    @Override
    public String denyAllResult() {
        // Same synthetic call context as switchContext, but it returns the who-to-call prompt
        // instead of the welcome text.
        SRData srData = new SRData();
        srData.setRawText("打电话");
        SRData.ASR_Result result = new SRData.ASR_Result();
        SRData.ResultObject resultObject = new SRData.ResultObject();
        result.setFocus("telephone");
        SRData.Action action = new SRData.Action();
        action.setOperation("call");
        result.setAction(action);
        result.setResultObject(resultObject);
        srData.setResult(result);
        keepSRData = srData;
        return context.getString(R.string.please_tell_me_who);
    }

    @Override
    public void newSession() {
        // Besides the base reset and the TXZ helper's own session, it drops candidates, the
        // selection and any pending confirmation, so a new dialog starts with nothing to dial or
        // confirm; lastMatchIndex returns to 0.
        super.newSession();
        if (txzTools != null) {
            txzTools.newSession();
        }
        matchedItems = null;
        selectedItem = null;
        pendingItem = null;
        lastMatchIndex = 0;
    }

    @Override
    public IBaseController initSlaverTools() {
        // Creates the TXZ helper once and wires its listener to this slaver's state; later calls
        // return the same helper.
        if(txzTools == null) {
            txzTools = new TxzPhoneTools();
            txzTools.setActionListener(new TxzPhoneTools.PhoneActionListener() {
                @Override
                public List<PhoneSpeechItem> searchPhoneNumber(String name, String[] names, String refer, String third, String fourth) {
                    // Runs the full query with the TXZ hints and returns matchedItems, using the
                    // raw name as the query text. Besides filling the list, the query may also set
                    // selectedItem or pendingItem through executePhoneResult.
                    SlaverPhoneResult result = new SlaverPhoneResult();
                    querySpeechItems(result, name, -1, "", name, names, refer, third, fourth);
                    return matchedItems;
                }

                @Override
                public SlaverPhoneResult getResult() {
                    return new SlaverPhoneResult();
                }

                @Override
                public void setAsk(boolean ask) {
                    asking = ask;
                }

                @Override
                public boolean isAsking() {
                    return asking;
                }

                // Selects the candidate whose number equals num. When none matches and
                // selectedItem is still null, a bare entry holding only the number is created, so
                // a number can still be dialed.
                @Override
                public void setSelectPhone(String num) {
                    if(matchedItems != null) {
                        for (PhoneSpeechItem item : (ArrayList<PhoneSpeechItem>) matchedItems) {
                            if (item != null && num != null && num.equals(item.getNumber())) {
                                selectedItem = item;
                                break;
                            }
                        }
                    }

                    if(selectedItem == null) {
                        selectedItem = new PhoneSpeechItem();
                        selectedItem.setNumber(num);
                    }
                }

                @Override
                public List<CustomContact> getAllContacts() {
                    // Returns the helper's contact list directly rather than the pinyin cache.
                    return CustomContactsHelper.getInstance().getCustomContactList();
                }
            });
        }
        return txzTools;
    }

    @Override
    public int isConflictWord(boolean isMulSelect, String text) {
        // Claims phrases that belong to the phone domain: contact-list, call-history and
        // bluetooth-phone phrases return 3. A bare 确定 or 取消 returns 4 while asking is set and 2
        // otherwise, and any other text is left to the base class.
        Matcher callLogMatcher = callLogPattern.matcher(text);
        if(callLogMatcher.matches()) {
            return 3;
        }
        Matcher callRecordMatcher = callRecordPattern.matcher(text);
        if(callRecordMatcher.matches()) {
            return 3;
        }
        Matcher bluetoothMatcher = bluetoothPhonePattern.matcher(text);
        if(bluetoothMatcher.matches()) {
            return 3;
        }
        Matcher confirmMatcher = confirmPattern.matcher(text);
        Matcher cancelMatcher = cancelPattern.matcher(text);
        if(confirmMatcher.matches() || cancelMatcher.matches()) {
            if(asking)
                return 4;
            return 2;
        }
        return super.isConflictWord(isMulSelect, text);
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        // Also serves as the log tag in initPhoneContact.
        return "电话";
    }

    @NonNull
    @Override
    public String getHelpTips(boolean isMulSelect) {
        return context.getString(R.string.speech_idle_call);
    }

    public TxzPhoneTools txzTools;
    /**
     * Row binder for the on-screen candidate list, shared by every SlaverPhoneResult through
     * getCustomItem.
     */
    public SpeechConstant.CustomItem customItem = new SpeechConstant.CustomItem() {
        @NonNull
        @Override
        public View bindView(Context context, @NonNull SpeechConstant.ItemEntry item, int position, @Nullable View convertView) {
            // A new row is inflated and tagged with a ViewHolder only when convertView is null,
            // and the three text views are looked up again on every bind. The index shown is
            // one-based, so position 0 displays 1.
            ViewHolder holder;
            if(convertView==null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.listitem_speech_multi_number, null);
                holder=new ViewHolder();
                convertView.setTag(holder);
            } else {
                holder=(ViewHolder)convertView.getTag();
            }
            holder.indexView = convertView.findViewById(R.id.tv_number_index);
            holder.nameView = convertView.findViewById(R.id.tv_number_name);
            holder.numberView = convertView.findViewById(R.id.tv_number_number);

            holder.indexView.setText(String.valueOf(position + 1));
            holder.nameView.setText(item.getTitle());
            holder.numberView.setText(item.getDescription());

            return convertView;
        }

        @Override
        public Drawable getMirrorItemBackGroundColor(@NonNull Context context) {
            // Mirror-screen styling: a selector drawable for the row background and the color for
            // the selected row.
            return context.getResources().getDrawable(R.drawable.selector_mirror_speech_phone_center);
        }

        @Override
        public int getMirrorItemSelectedColor(@NonNull Context context) {
            return context.getResources().getColor(R.color.color_4caf50);
        }

        @Override
        public void setSelectIndex(int position) {
            // After the base class records the position, it is passed on to the engine's UI
            // bridge.
            super.setSelectIndex(position);
            if(position <= matchedItems.size()) {
                EngineManager.getEngine().uIBridgeManager().selectItem(position);
            }
        }
    };

    /**
     * Row views cached as the row's tag; as an inner class, each holder also references the
     * enclosing slaver.
     */
    public class ViewHolder{
        public TextView indexView;
        public TextView nameView;
        public TextView numberView;
    }

    /**
     * Maps a spoken carrier word to the code getTeleTypeByNumber uses: 联通 1, 移动 0, 电信 2. Null,
     * empty or any other text gives -1, which callers read as no carrier filter.
     */
    public int getTeleType(String operator) {
        if("联通".equalsIgnoreCase(operator))
            return 1;
        else if("移动".equalsIgnoreCase(operator))
            return 0;
        else if("电信".equalsIgnoreCase(operator))
            return 2;

        return -1;
    }

    /**
     * Decides the outcome from the candidates, the requested carrier code (-1 for none) and the
     * number prefix head_code (empty for none). One candidate is dialed when it fits the request;
     * otherwise it is kept as pendingItem with a confirmation question. Several candidates are
     * filtered by prefix or carrier, leading to a dial, a narrowed list or the full list with a
     * hint.
     */
    public void executePhoneResult(@NonNull SlaverPhoneResult returnResult, @NonNull String text, @Nullable List<PhoneSpeechItem> matchItems, int type, @NonNull String head_code, @NonNull String name) {
        if (matchItems != null && matchItems.size() != 0) {
            List<PhoneSpeechItem> items = matchItems;
            // On voice setups where the selection list is not shown, only the first candidate is
            // considered; querySpeechItems puts the most recently called candidate first when the
            // call log allows.
            if (supportNiVoice()&&!KeyConfig.sdkConfig().isShowPoiSelectOnNi()&&matchItems.size()>0){
                items = matchItems.subList(0,1);
            }
            int size = items.size();
            if (size == 1) {
                if (type == -1) {
                    if(TextUtils.isEmpty(head_code)) {
                        selectedItem = items.get(0);
                        if(selectedItem != null)
                            returnResult.ttsString = (context==null?"即将打电话给":context.getString(R.string.speech_understand_call))+selectedItem.getName();
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        returnResult.switchEasyConnect = false;
                    } else {
                        // Example: a request for prefix 138 whose only match is 13900001111 makes
                        // that match pendingItem, and the question quotes its first three digits,
                        // 139; a following confirmation in process dials it.
                        if(items.get(0).getNumber().startsWith(head_code)) {
                            selectedItem = items.get(0);
                            if(selectedItem != null)
                                returnResult.ttsString = (context==null?"即将打电话给":context.getString(R.string.speech_understand_call))+selectedItem.getName();
                            returnResult.resultCode = ProcessResultCode.Succeed;
                            returnResult.switchEasyConnect = false;
                        } else {
                            pendingItem = items.get(0);
                            returnResult.ttsString = (context==null?"找到###$$$的号码,确定拨打吗?":context.getString(R.string.speech_understand_call_head)).replace("###",name).replace("$$$", items.get(0).getNumber().substring(0,3));
                            returnResult.resultCode = ProcessResultCode.TTS_With_NotSure;
                        }
                    }
                } else {
                    // Carrier request with one candidate: a matching carrier dials at once;
                    // otherwise the candidate becomes pendingItem, and the question names the
                    // first candidate and a carrier word.
                    int tele_type = items.get(0).getTele_type();
                    PhoneSpeechItem item = items.get(0);
                    if(tele_type == type) {
                        selectedItem = item;
                        if(selectedItem != null)
                            returnResult.ttsString = (context==null?"即将打电话给":context.getString(R.string.speech_understand_call))+selectedItem.getName();
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        returnResult.switchEasyConnect = false;
                    } else {
                        pendingItem = item;
                        String tele = "电信";
                        if(matchedItems != null) {
                            if (((PhoneSpeechItem) matchedItems.get(0)).getTele_type() == 0) {
                                tele = "移动";
                            } else if (tele_type == 1) {
                                tele = "联通";
                            }
                            returnResult.ttsString = (context==null?"找到###$$$的号码,确定拨打吗?":context.getString(R.string.speech_understand_call_tele)).replace("###", ((PhoneSpeechItem) matchedItems.get(0)).getName()).replace("$$$", tele);
                        }
                        returnResult.resultCode = ProcessResultCode.TTS_With_NotSure;
                    }
                }
            } else {
                if (type == -1) {
                    if(TextUtils.isEmpty(head_code)) {
                        // Several candidates and no filter: a phrase matching
                        // SpeechUtils.immediate_action_pattern dials the first one at once;
                        // otherwise the list is shown for a choice.
                        if(SpeechUtils.immediate_action_pattern.matcher(text).find()) {
                            returnResult.object = items.get(0);
                            selectedItem = items.get(0);
                            if(selectedItem != null)
                                returnResult.ttsString = (context==null?"即将打电话给":context.getString(R.string.speech_understand_call))+selectedItem.getName();
                            returnResult.resultCode = ProcessResultCode.Succeed;
                            returnResult.switchEasyConnect = false;
                        } else {
                            returnResult.object = items;
                            returnResult.switchEasyConnect = true;
                            returnResult.resultCode = ProcessResultCode.MultiSelect;
                        }
                    } else {
                        // Prefix filter over all candidates. If none fits, the whole list is shown
                        // with a hint naming the prefix; if one fits, it is dialed; if several
                        // fit, they replace matchedItems. Example: of three matches, only one
                        // starts with 138, so that one is dialed.
                        if(matchedItems != null) {
                            ArrayList temItems = new ArrayList();
                            for (PhoneSpeechItem item : (ArrayList<PhoneSpeechItem>) matchedItems) {
                                if(item.getNumber().startsWith(head_code))
                                    temItems.add(item);
                            }
                            if(temItems.size() == 0) {
                                returnResult.ttsString = (context==null?"###没有$$$的号码,请说第几个或取消":context.getString(R.string.speech_understand_call_head_multi)).replace("###", name).replace("$$$", head_code);
                                returnResult.object = matchedItems;
                                returnResult.switchEasyConnect = true;
                                returnResult.resultCode = ProcessResultCode.MultiSelect;
                            } else if(temItems.size() == 1) {
                                selectedItem = ((PhoneSpeechItem)temItems.get(0));
                                if(selectedItem != null)
                                    returnResult.ttsString = (context==null?"即将打电话给":context.getString(R.string.speech_understand_call))+selectedItem.getName();
                                returnResult.resultCode = ProcessResultCode.Succeed;
                                returnResult.switchEasyConnect = false;
                            } else {
                                matchedItems = temItems;
                                returnResult.object = matchedItems;
                                returnResult.switchEasyConnect = true;
                                returnResult.resultCode = ProcessResultCode.MultiSelect;
                            }
                        }
                    }
                } else {
                    // The carrier filter works the same way on each contact's tele_type; when
                    // nothing fits, the hint names the requested carrier and the full list stays
                    // on screen.
                    if(matchedItems != null) {
                        ArrayList temItems = new ArrayList();
                        for (PhoneSpeechItem item : (ArrayList<PhoneSpeechItem>) matchedItems) {
                            if(item.getTele_type() == type)
                                temItems.add(item);
                        }
                        if(temItems.size() == 0) {
                            String tele = "电信";
                            if(type == 0){
                                tele = "移动";
                            } else if(type == 1){
                                tele = "联通";
                            }

                            returnResult.ttsString = (context==null?"###没有$$$的号码,请说第几个或取消":context.getString(R.string.speech_understand_call_tele_multi)).replace("###", name).replace("$$$", tele);
                            returnResult.object = matchedItems;
                            returnResult.resultCode = ProcessResultCode.MultiSelect;
                        } else if(temItems.size() == 1) {
                            selectedItem = ((PhoneSpeechItem)temItems.get(0));
                            if(selectedItem != null)
                                returnResult.ttsString = (context==null?"即将打电话给":context.getString(R.string.speech_understand_call))+selectedItem.getName();
                            returnResult.resultCode = ProcessResultCode.Succeed;
                            returnResult.switchEasyConnect = false;
                        } else {
                            matchedItems = temItems;
                            returnResult.object = matchedItems;
                            returnResult.switchEasyConnect = true;
                            returnResult.resultCode = ProcessResultCode.MultiSelect;
                        }
                    }
                }
            }
        } else {
            // Not found: the spoken name replaces ### in the prompt, and handleUnfound turns the
            // second miss into an exit.
            returnResult.ttsString = MainApplication.getInstance().getString(R.string.speech_unknow_phone).replace("###",name);
            returnResult.resultCode = ProcessResultCode.TTS_With_NotSure;
            handleUnfound(returnResult, name);
        }
    }

    /**
     * Interprets an answer while a candidate list is shown. It tries, in order, a spoken index,
     * first or last, the recognizer's serial number, page turns, and finally a carrier word or a
     * name or number fragment. The spoken-index step does not return, so later steps can overwrite
     * what it set.
     */
    public void executePhoneMultiSelect(@NonNull SlaverPhoneResult returnResult, @NonNull SRData srData) {
        String text = srData.getRawText();
        // Recognizer errors and empty or dots-only text count as failed answers. The first gives a
        // not-recognized prompt and keeps the list; the second and later give another prompt and
        // exit. mSelectTimes is not reset here.
        if (srData.getASRError() != 0 || TextUtils.isEmpty(text) || TextUtils.isEmpty(text.replaceAll("\\.", ""))) {
            mSelectTimes++;
            if (mSelectTimes == 1) {
                returnResult.ttsString = RandomStringUtils.getSpeechNotRecognized(MainApplication.getInstance(), 0);
                return;
            } else if(mSelectTimes >= 2) {
                returnResult.ttsString = RandomStringUtils.getSpeechNotRecognized(MainApplication.getInstance(), 1);
                returnResult.resultCode = ProcessResultCode.Exit;
                return;
            }
            return;
        }
        // With no candidates there is nothing to select; the result stays None, and process then
        // counts the answer as unrecognized.
        if (matchedItems == null || matchedItems.size() == 0) {
            return;
        }
        // The spoken index is one-based. Example: 2 with three candidates selects
        // matchedItems.get(1) and reports selectIndex 1. Zero or a value above the count gives the
        // out-of-range prompt, and negative values are ignored here.
        int index = SpeechUtils.getMulSelIndexFromText(text);
        if (index > 0 && index <= matchedItems.size()) {
            selectedItem = (PhoneSpeechItem) matchedItems.get(index - 1);
            returnResult.selectIndex = index - 1;
            returnResult.ttsString = getMulSelectString();
            returnResult.switchEasyConnect = true;
            returnResult.resultCode = ProcessResultCode.Succeed;
        } else if(index >= 0){
            returnResult.ttsString = getSizeOutOfRangeString(context, matchedItems.size());
            returnResult.resultCode = ProcessResultCode.TTS;
        }

        // First and last choices return at once and override anything the spoken-index step set.
        Matcher select_first_matcher = SpeechUtils.select_first_pattern.matcher(srData.getRawText());
        Matcher select_last_matcher = SpeechUtils.select_last_pattern.matcher(srData.getRawText());
        Matcher next_page_matcher = SpeechUtils.next_page_pattern.matcher(srData.getRawText());
        Matcher prev_page_matcher = SpeechUtils.prev_page_pattern.matcher(srData.getRawText());
        if (select_first_matcher.matches()) {
            selectedItem = (PhoneSpeechItem) matchedItems.get(0);
            returnResult.selectIndex = 0;
            if(selectedItem != null)
                returnResult.ttsString = getMulSelectString();
            returnResult.resultCode = ProcessResultCode.Succeed;
            return;
        } else if (select_last_matcher.matches()) {
            selectedItem = (PhoneSpeechItem) matchedItems.get(matchedItems.size() - 1);
            returnResult.selectIndex = matchedItems.size() - 1;
            if(selectedItem != null)
                returnResult.ttsString = getMulSelectString();
            returnResult.resultCode = ProcessResultCode.Succeed;
            return;
        }

        // The recognizer's serial is one-based when positive and counts from the end otherwise.
        // With three candidates, -1 picks index 2 (the last) and -3 picks index 0; values outside
        // the list, including 0, give the out-of-range prompt.
        String result_index = srData.getResult().getResultObject().getSerial();
        if (!TextUtils.isEmpty(result_index)) {
            int i = Integer.parseInt(result_index);
            if(i > 0) {
                if (matchedItems != null) {
                    if (i > matchedItems.size()) {
                        returnResult.ttsString = getSizeOutOfRangeString(context, matchedItems.size());
                        returnResult.resultCode = ProcessResultCode.TTS;
                    } else {
                        selectedItem = (PhoneSpeechItem) matchedItems.get(i - 1);
                        returnResult.selectIndex = i - 1;
                        if(selectedItem != null)
                            returnResult.ttsString = getMulSelectString();
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        return;
                    }
                }
            } else {
                if (matchedItems != null) {
                    if (Math.abs(i) > 0 && Math.abs(i) <= matchedItems.size() ) {
                        selectedItem = (PhoneSpeechItem) matchedItems.get(matchedItems.size() - Math.abs(i));
                        returnResult.selectIndex = matchedItems.size() - Math.abs(i);
                        if(selectedItem != null)
                            returnResult.ttsString = getMulSelectString();
                        returnResult.resultCode = ProcessResultCode.Succeed;
                        return;
                    } else {
                        returnResult.ttsString = getSizeOutOfRangeString(context, matchedItems.size());
                        returnResult.resultCode = ProcessResultCode.TTS;
                    }
                }
            }

        }

        // Page turns only report a refresh, with page set to 1 or -1; the result carries just the
        // direction.
        if (next_page_matcher.matches()) {
            if(matchedItems != null) {
                returnResult.resultCode = ProcessResultCode.MultiRefresh;
                returnResult.switchEasyConnect = true;
                returnResult.page = 1;
            }
        } else if (prev_page_matcher.matches()) {
            if(matchedItems != null) {
                returnResult.resultCode = ProcessResultCode.MultiRefresh;
                returnResult.switchEasyConnect = true;
                returnResult.page = -1;
            }
        } else {
            // Otherwise the answer is treated as a keyword: the address key that SpeechUtils
            // extracts, or the raw text when that key is empty.
            String selectString = SpeechUtils.getNaviAddressKey(srData.getRawText());
            String keyword;
            if(TextUtils.isEmpty(selectString)) {
                keyword = srData.getRawText();
            } else {
                keyword = selectString;
            }
            // A carrier word filters by tele_type, and lastMatchIndex ends at the last matching
            // position, which is reported when only one entry fits. Example: if only position 2 of
            // three has code 0 and the answer is 移动, selectIndex is 2.
            int type = getTeleType(keyword);
            if (type != -1) {
                ArrayList temItems = new ArrayList();
                for (int i = 0; i < matchedItems.size(); i++) {
                    PhoneSpeechItem item = (PhoneSpeechItem) matchedItems.get(i);
                    if (item.getTele_type() == type) {
                        temItems.add(item);
                        lastMatchIndex = i;
                    }
                }
                if (temItems.size() != 0) {
                    if (temItems.size() == 1) {
                        selectedItem = (PhoneSpeechItem) temItems.get(0);
                        returnResult.selectIndex = lastMatchIndex;
                        if(selectedItem != null)
                            returnResult.ttsString = getMulSelectString();
                        returnResult.resultCode = ProcessResultCode.Succeed;
                    } else {
                        matchedItems = temItems;
                        returnResult.object = matchedItems;
                        returnResult.switchEasyConnect = true;
                        returnResult.resultCode = ProcessResultCode.MultiSelect;
                    }
                }
            } else {
                // Any other keyword matches when the pinyin of the number or the name contains it
                // with a score of exactly 1.0, or when the number contains it as plain text, so
                // saying the last digits of a number can pick that entry.
                PinyinMatchUnit addressUnit = new PinyinMatchUnit(keyword,true);

                ArrayList temItems = new ArrayList();
                for (int i = 0; i < matchedItems.size(); i++) {
                    PhoneSpeechItem item = (PhoneSpeechItem) matchedItems.get(i);
                    if (item == null )
                        continue;
                    double score = new PinyinMatchUnit(item.getNumber()).containPinyin(addressUnit);
                    double tempNamePinYinScore = item.getNameUnit().containPinyin(addressUnit);
                    if (  score == 1.0|| tempNamePinYinScore  == 1.0 || (item.getNumber()!=null&&item.getNumber().contains(keyword))) {
                        temItems.add(item);
                        lastMatchIndex = i;
                    }
                }
                if (temItems.size() != 0) {
                    if (temItems.size() == 1) {
                        selectedItem = (PhoneSpeechItem) temItems.get(0);
                        returnResult.selectIndex = lastMatchIndex;
                        if(selectedItem != null)
                            returnResult.ttsString = getMulSelectString();;
                        returnResult.resultCode = ProcessResultCode.Succeed;
                    } else {
                        // Several hits narrow matchedItems for the next answer, so later indexes
                        // refer to the narrowed list.
                        matchedItems = temItems;
                        returnResult.object = matchedItems;
                        returnResult.switchEasyConnect = true;
                        returnResult.resultCode = ProcessResultCode.MultiSelect;
                    }
                }
            }
        }
    }

    /**
     * Position of the last keyword hit in the list being filtered; newSession resets it to 0.
     */
    public int lastMatchIndex;
    /**
     * Compares the start of the number with the prefix tables in the order mobile, unicom,
     * telecom, and returns 0, 1 or 2 for the first table that hits. Example: 13912345678 gives 0,
     * 13312345678 gives 2, and a number starting with an area code such as 010 gives -1.
     */
    public int getTeleTypeByNumber(@NonNull final String number) {
        for (String mobilePrefix : mobilePrefixes) {
            if (number.startsWith(mobilePrefix)) {
                return 0;
            }
        }
        for (String unicomPrefix : unicomPrefixes) {
            if (number.startsWith(unicomPrefix)) {
                return 1;
            }
        }
        for (String telecomPrefix : telecomPrefixes) {
            if (number.startsWith(telecomPrefix)) {
                return 2;
            }
        }
        return -1;
    }

    /**
     * Rebuilds the contact cache in place: it clears the cache, then adds one item per contact
     * with its pinyin unit, carrier code and type. Items equal to one already in the list are
     * skipped, and the loop stops early if the application is exiting. The permission callbacks
     * run it on pool threads.
     */
    public void initPhoneContact() {
        try {
            if (contactItems == null) {
                contactItems = new ArrayList();
            }

            // Clearing and filling take the same lock as querySpeechItems' scoring loop, so that
            // loop does not run while the list is being filled.
            synchronized ("initLock") {
                contactItems.clear();
            }

            List<CustomContact> contacts = CustomContactsHelper.getInstance().getCustomContactList();
            // With no contacts the cache stays empty, and the finally block still marks contacts
            // as initialized.
            if (contacts.size() <= 0) {
                return;
            }
            long sTime = System.currentTimeMillis();

            synchronized ("initLock") {
                for (int i = 0; i < contacts.size(); i++) {
                    if(CBThreadPoolExecutor.isApplicationExit())
                        break;

                    CustomContact contact = contacts.get(i);
                    PhoneSpeechItem item = new PhoneSpeechItem();
                    item.setName(contact.getName());
                    item.setNumber(contact.getNumber());
                    item.setNameUnit(new PinyinMatchUnit(item.getName()));
                    item.setTele_type(getTeleTypeByNumber(item.getNumber()));
                    item.setType(contact.getType());

                    if(!contactItems.contains(item)) {
                        contactItems.add(item);
                    }
                }
            }
            L.d(getStatFriendlyName(), "init contact cost:" + (System.currentTimeMillis() - sTime) + ",size :" + contactItems.size());
        } finally {
            contactsInitialized = true;
        }
    }

    /**
     * Finds a display name for a number heard directly. It builds the cache itself only when
     * contactItems is null, then compares whole numbers ignoring case, and returns an empty string
     * when nothing matches.
     */
    public String findNameByNumber(String number) {
        if(contactItems == null) {
            contactItems = new ArrayList();
            List<CustomContact> contacts = CustomContactsHelper.getInstance().getCustomContactList();
            if (contacts.size() == 0) {
                return "";
            }

            for (int i = 0; i < contacts.size(); i++) {
                CustomContact contact = contacts.get(i);
                PhoneSpeechItem item = new PhoneSpeechItem();
                item.setName(contact.getName());
                item.setNumber(contact.getNumber());
                item.setNameUnit(new PinyinMatchUnit(item.getName()));
                item.setTele_type(getTeleTypeByNumber(item.getNumber()));

                contactItems.add(item);
            }
        }

        for (PhoneSpeechItem item : (ArrayList<PhoneSpeechItem>)contactItems) {
            if(item != null && number.equalsIgnoreCase(item.getNumber())) {
                return item.getName();
            }
        }
        return "";
    }

    @Override
    public float getProcessCertainty(@NonNull SRData srData) {
        // Claims an utterance with 0.8 certainty only when the recognizer focus is telephone. Call
        // phrasings without that focus report 0 here, even though process still handles them.
        if ("telephone".equalsIgnoreCase(srData.getFocus())) {
            return 0.8f;
        }

        return 0.0f;
    }

    @NonNull
    @Override
    public SpeechSource getSource() {
        return SpeechSource.PHONE;
    }
}
