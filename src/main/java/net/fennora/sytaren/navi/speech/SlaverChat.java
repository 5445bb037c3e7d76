/*
 * Turns recognised speech about group intercom rooms into a result object that the voice framework
 * later runs. process() first checks feature switches, then matches the raw text against the
 * class's regular expressions, with a pending utterance taking priority. checkChatConditions()
 * decides whether login, group or map-layer state blocks the command, and matchAndEnterRoom()
 * resolves a spoken name or number to a room. Each branch stores a ChatAction in the shared
 * chatModel field. ChatResult.doAction() reads that field when it runs and calls the IM, map or
 * talkie bridge.
 */
package net.fennora.sytaren.navi.speech;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.baidumap.BooleanLogger;
import net.fennora.sytaren.baidumap.layer.GroupMapLayer;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.bridge.TalkieBridge;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.entity.PageDataInfo;
import net.fennora.sytaren.common.entity.SpeechJoinRoom;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.group.GroupManagerBridge;
import net.fennora.sytaren.im.bean.IRoom;
import net.fennora.sytaren.im.bean.IRoomSnapshot;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.manager.MapEventManager;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.ITxzBusiness;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.slaver.SlaverExit;
import net.fennora.sytaren.speech.txz.AfterRunnable;
import net.fennora.sytaren.speech.txz.TxzProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.speech.utils.SpeechDisableUtils;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

/**
 * Voice handler for intercom commands. It keeps per-session state in chatModel and the inherited
 * keepSRData, and both are reset by newSession().
 */
public class SlaverChat extends VoiceSlaver implements ITxzBusiness {

    //进入xx的房间
    public static Pattern enterChatPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:(?:(?:[加进])入?)|(?:切换?))到?(.*?)的?(?:群|房间|群聊)$");

    //我要对讲
    public static Pattern wantChatPattern = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(兑奖|对讲)$");

    //抢麦
    public static Pattern qiangmaiPattern = Pattern.compile("(([抢强荞])([买卖麦])){1,5}");

    /**
     * Requires 离开 or 退出 before an optional 对讲/兑奖 and then 群/房间. process() checks it before
     * EXIT_ROOM, so "退出群" ends up as LEAVE.
     */
    public static Pattern LEAVE_ROOM = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(离开|退出)(?:对讲|兑奖)?(?:群|房间)$");

    /**
     * 退 is required and 出 is optional. Because LEAVE_ROOM is tried first, in practice this catches
     * forms like "退群" or "退对讲群".
     */
    public static Pattern EXIT_ROOM = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?退出?(?:对讲|兑奖)?(?:群|房间)$");

    //查看所有人
    public static Pattern PATTERN_SEE_ALL = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(查看|预览|全览)(所有人|群友)(位置)?$");

    //所有人查看
    public static Pattern PATTERN_SEE_ALL_1 = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(所有人|群友)(查看|预览|全览)$");

    //取消群友查看
    public static Pattern PATTERN_EXIT_SEE_ALL = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(取消|退出|不再)(查看|预览|全览)(所有人|群友)$");

    //取消群友保持查看
    public static Pattern PATTERN_EXIT_SEE_ALL_1 = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(取消|退出|不再)(所有人|群友|群有)(查看|预览|全览)$");


    /**
     * Used to load the reply strings. The static room helpers do nothing when it is null.
     */
    public Context context;

    /**
     * Rebuilt by every process() and dialog intercept. ChatResult.doAction() reads whatever this
     * field holds when the action finally runs.
     */
    public ChatModel chatModel;

    /**
     * Also matches the empty string, so every caller checks TextUtils.isEmpty first.
     */
    public static Pattern numberPattern = Pattern.compile("^[0-9]*$");

    /**
     * Returned by getMatchPattern() and holds only the enter-room pattern.
     */
    public final List matchPatternList = Arrays.asList(
            enterChatPattern
    );

    public SlaverChat(Context context) {
        this.context = context;
    }

    /**
     * Takes the current room offline rather than leaving it. It is used for LEAVE when not in SDK
     * mode, and does nothing without a context or a current room.
     */
    public static void offlineCurrentRoom(SlaverChat chat) {
        if (chat.context != null) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom != null) {
                ImDispatcher.get().offline(currentRoom.getId());
            }
        }
    }

    /**
     * Leaves the current room through ImDispatcher. It is used for the EXIT action and has the
     * same null guards as offlineCurrentRoom.
     */
    public static void leaveCurrentRoom(SlaverChat chat) {
        if (chat.context != null) {
            IRoom currentRoom = ImDispatcher.get().getCurrentRoom();
            if (currentRoom != null) {
                ImDispatcher.get().leaveRoom(currentRoom.getId());
            }
        }
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"com.txznet.intercom"};
    }

    @Override
    public List<Pattern> getMatchPattern() {
        return matchPatternList;
    }


    /**
     * Claims an utterance with full certainty only for leave or see-all phrases. Anything the
     * address handler recognises as a settings or action phrase gets 0, because that handler gives
     * its own reply.
     */
    @Override
    public float getProcessCertainty(@NonNull SRData srData) {
        L.d("SlaverChat", "srData:" + srData.getFocus() + "    text:" + srData.getRawText());
        String raw = srData.getRawText();
        // The address helpers return -1 when the text is not one of their phrases. Any other value
        // means the phrase belongs to them.
        if (SlaverUpdateAddress.getRawTextSettingType(srData.getRawText()) != -1 ||
                SlaverUpdateAddress.getRawTextActionType(srData) != -1) { //限定功能界面跳转场景属于专用回复，不走对讲回复
            return 0f;
        } else if (!TextUtils.isEmpty(raw)) {
            if (SlaverExit.LEAVE_ROOM_PATTERN.matcher(raw).matches() ||
                    PATTERN_SEE_ALL.matcher(raw).matches()||
                    PATTERN_SEE_ALL_1.matcher(raw).matches() ||
                    PATTERN_EXIT_SEE_ALL.matcher(raw).matches()||
                    PATTERN_EXIT_SEE_ALL_1.matcher(raw).matches()) {
                return 1f;
            }
        }
        return 0f;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "对讲";
    }

    @Override
    public void onInit() {

    }

    @Override
    public void setComponent() {

    }

    /**
     * Returns 1 for every word, whatever isFill is.
     */
    @Override
    public int isConflictWord(boolean isFill, String word) {
        return 1;
    }

    /**
     * Clears the pending utterance and the model, so a digit-only follow-up in a new session is
     * not taken as a room code.
     */
    @Override
    public void newSession() {
        super.newSession();
        keepSRData = null;
        chatModel = null;
    }

    /**
     * Returns a ChatResult whose code stays None when a switch or the text rules out intercom.
     * Leave and exit phrases are checked first, then chat/grab-mic, enter-room and the two see-all
     * forms in that order.
     */
    @Override
    @NonNull
    public ProcessResult process(@NonNull SRData srData, boolean isDevelop) {
        ChatResult result = new ChatResult();
        // Bails out before chatModel is replaced, so a blocked call leaves the previous model in
        // place.
        if (SpeechDisableUtils.isSpeechDisableForCarOnPhone()) {
            L.d("SlaverChat", "skip result when isSpeechDisableForCarOnPhone！");
            return result;
        }

        chatModel = new ChatModel();
        String raw = srData.getRawText();
        String talkieProject = KeyConfig.sdkConfig().getTalkieProject();
        // In SDK mode only the phrases accepted by isSupportTalkieOrder2 get through. Otherwise
        // the IM dispatcher's talkie switch decides.
        if (Config.isSdk()) {
            L.d("SlaverChat", "isSupportTalkieOrder(rawText):" + isSupportTalkieOrder2(raw) + "   rawText:" + raw);
            if (!isSupportTalkieOrder2(raw)) {
                L.e("SlaverChat", "skip order as talkie is disable");
                return result;
            }
        } else {
            if (!ImDispatcher.get().isTalkieEnabled()) {
                L.e("SlaverChat", "skip order as talkie is disable");
                return result;
            }
        }
        if (!CustomMadeManager.config().supportNavi() && !CustomMadeManager.config().supportBaiduNavi()) {
            L.e("SlaverChat", "skip nav when not support!");
            return result;
        }

        if (!TextUtils.isEmpty(raw)) {
            // A pending utterance exists after a room name was missing or not found. The new text
            // is then read as the answer to that question.
            if (keepSRData != null) {
                // A digit-only answer, e.g. "123", goes through as a room code with
                // isDigital=true. With no name match this becomes a JOIN with code "123", and the
                // method returns whatever the outcome.
                if (!TextUtils.isEmpty(raw) && numberPattern.matcher(raw).matches()) {
                    return matchAndEnterRoom(keepSRData, raw, result, true);
                } else {
                    // A non-numeric answer is tried as a room name. The result is returned only on
                    // Succeed; otherwise the text falls through to the normal patterns, which may
                    // overwrite code and TTS.
                    matchAndEnterRoom(keepSRData, raw, result, false);
                    if (ChatResult.getResultCode(result) == ProcessResultCode.Succeed) {
                        return result;
                    }
                }
            }

            if (LEAVE_ROOM.matcher(raw).matches()) {
                // Only group membership and navigation state are checked here, with no login
                // check. A blocked check leaves the Exit code and explanation TTS that
                // checkChatConditions wrote.
                if (!checkChatConditions(result, false, true, false, false)) {
                    ChatResult.setResultCode(result, ProcessResultCode.Succeed);
                    ChatResult.setTTS(result, getExecutableString(MainApplication.getInstance()));
                    ChatModel.setChatAction(chatModel, ChatAction.LEAVE);
                }
                return result;
            } else if (EXIT_ROOM.matcher(raw).matches()) {
                if (!checkChatConditions(result, false, true, false, false)) {
                    ChatResult.setResultCode(result, ProcessResultCode.Succeed);
                    ChatResult.setTTS(result, getExecutableString(MainApplication.getInstance()));
                    ChatModel.setChatAction(chatModel, ChatAction.EXIT);
                }
                return result;
            } else {
                Matcher chatMatcher = wantChatPattern.matcher(raw);
                Matcher qiangmaiMatcher = qiangmaiPattern.matcher(raw);

                // These phrases cannot also match the later enter or see-all patterns, so after
                // setting CHAT the method ends up at the final return.
                if (chatMatcher.matches() || qiangmaiMatcher.matches()) {
                    // The login check runs with performLogin=true. An unlogged user therefore gets
                    // a Succeed result with a LOGIN action instead of a plain refusal.
                    if (checkChatConditions(result, true, true, true, true)) {
                        return result;
                    } else {
                        ChatResult.setResultCode(result, ProcessResultCode.Succeed);
                        // Empty TTS makes the intercom start without a spoken confirmation. The
                        // actual speak request is deferred in doAction.
                        ChatResult.setTTS(result, "");
                        result.switchEasyConnect = true;
                        ChatResult.setSwitchToEasyConnect(result);
                        ChatModel.setChatAction(chatModel, ChatAction.CHAT);
                    }
                }

                Matcher enterMatcher = enterChatPattern.matcher(raw);
                if (enterMatcher.matches()) {
                    String roomName = enterMatcher.group(1);

                    //优先检测前置条件
                    if (checkChatConditions(result, true, false, true, true)) {
                        //房间名为数字时也要设置聊天号码
                        if (!TextUtils.isEmpty(roomName) && numberPattern.matcher(roomName).matches()) {
                            ChatModel.setChatCode2(chatModel, roomName);
                        }
                        return result;
                    }
                    if (!TextUtils.isEmpty(roomName)) {
                        // The ternary repeats the emptiness check already done by the enclosing
                        // if, so isDigital is simply whether the name is all digits.
                        return matchAndEnterRoom(srData, roomName, result, TextUtils.isEmpty(roomName) ? false : numberPattern.matcher(roomName).matches());
                    } else {
                        // With no room name, e.g. "加入群", the utterance is kept and the user is
                        // asked which room to join. The next process() call then goes through the
                        // pending branch.
                        this.keepSRData = srData;
                        ChatResult.setResultCode(result, ProcessResultCode.TTS_With_NotSure);
                        ChatResult.setTTS(result, context.getString(R.string.speech_not_imme_enter));
                    }
                }
                if (PATTERN_SEE_ALL.matcher(raw).matches()||PATTERN_SEE_ALL_1.matcher(raw).matches()) {
                    // See-all needs a configured talkie project. Without one, only a log line is
                    // written and the result stays as it was.
                    if (!TextUtils.isEmpty(talkieProject)) {
                        if (checkChatConditions(result, false, true, false, true)) {
                            return result;
                        } else {
                            ChatResult.setResultCode(result, ProcessResultCode.Succeed);
                            ChatResult.setTTS(result, getExecutableString(context));
                            result.switchEasyConnect = true;
                            ChatResult.setSwitchToEasyConnect(result);
                            ChatModel.setChatAction(chatModel, ChatAction.SEE_ALL);
                        }
                    } else {
                        L.e("SlaverChat", "talkieProject null");
                    }
                }

                if (PATTERN_EXIT_SEE_ALL.matcher(raw).matches()|| PATTERN_EXIT_SEE_ALL_1.matcher(raw).matches()) {
                    if (!TextUtils.isEmpty(talkieProject)) {
                        if (checkChatConditions(result, false, true, false, true)) {
                            return result;
                        } else {
                            ChatResult.setResultCode(result, ProcessResultCode.Succeed);
                            ChatResult.setTTS(result, getExecutableString(context));
                            result.switchEasyConnect = true;
                            ChatResult.setSwitchToEasyConnect(result);
                            ChatModel.setChatAction(chatModel, ChatAction.EXIT_SEE_ALL);
                            return result;
                        }
                    } else {
                        L.e("SlaverChat", "talkieProject null");
                    }


                }
            }
        }
        return result;
    }

    /**
     * Returns false for every op, so wake-word results are never handled here.
     */
    @Override
    public boolean mvwSuccess(String op, IProcessInterceptor interceptor) {
        return false;
    }

    @Override
    public void doShowing(TxzShowingObject object) {

    }

    /**
     * Handles only the "ExitGroup" operator coming from a TXZ interceptor that is inside a dialog,
     * and reports it as consumed by returning true. For other objects it returns false.
     */
    @Override
    public boolean processInterceptorInDialog(TxzShowingObject object, IProcessInterceptor interceptor) {
        if (interceptor instanceof TxzProcessInterceptor
                && interceptor.isInDialog()
                && "ExitGroup".equalsIgnoreCase(object.getOperator())) {
            ChatResult result = new ChatResult();
            chatModel = new ChatModel();
            // A blocked check leaves an Exit code and its explanation text. That text is still
            // spoken by the callback below, but no action is run.
            if (!checkChatConditions(result, false, true, false, true)) {
                ChatResult.setResultCode(result, ProcessResultCode.Succeed);
                ChatResult.setTTS(result, getExecutableString(MainApplication.getInstance()));
                ChatModel.setChatAction(chatModel, ChatAction.EXIT);
            }
            // The TTS is handed to the interceptor first. The EXIT action runs only after it,
            // through asrActionSkipTTs, and only when the result succeeded.
            interceptor.callBackInterceptor(ChatResult.getTTSText(result), true, new AfterRunnable() {
                @Override
                public void run() {
                    super.run();
                    if (ChatResult.getResultCode(result) == ProcessResultCode.Succeed) {
                        VoicePresenter.getPresenter().asrActionSkipTTs(result);
                    }
                }
            });
            return true;
        }
        return false;
    }

    @Override
    public PageDataInfo getPageInfo() {
        return null;
    }

    @Override
    public void receiveCarPage(int page) {

    }

    @Override
    public ITxzBusiness initSlaverTools() {
        return this;
    }

    @Override
    public boolean isSelectBiz() {
        return false;
    }

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Used only in SDK mode. It requires voice support, a non-null talkie project and Baidu or
     * general navigation, and then accepts only leave and see-all phrases, so chat and enter
     * commands are rejected there.
     */
    private boolean isSupportTalkieOrder2(String rawTxt) {
        L.d("SlaverChat", "supportNiVoice:" + supportNiVoice() + "    KeyConfig.sdkConfig().getTalkieProject():" + KeyConfig.sdkConfig().getTalkieProject());
        if (!supportNiVoice() || KeyConfig.sdkConfig().getTalkieProject() == null) {
            return false;
        }
        if (!NaviBridge.getImpl().isSupportBaidu() && !NaviBridge.getImpl().enableNavi()) {
            return false;
        }
        return SlaverExit.LEAVE_ROOM_PATTERN.matcher(rawTxt).matches() ||
                PATTERN_SEE_ALL.matcher(rawTxt).matches()||
                PATTERN_SEE_ALL_1.matcher(rawTxt).matches() ||
                PATTERN_EXIT_SEE_ALL.matcher(rawTxt).matches()||
                PATTERN_EXIT_SEE_ALL_1.matcher(rawTxt).matches();
    }


    /**
     * Returns true when the command is blocked, after writing an Exit code and a reason TTS into
     * result. Returns false when the caller may go on. The flags choose which checks run, in this
     * order: login, group, then navigation or map layer.
     */
    public final boolean checkChatConditions(ChatResult result, boolean checkLogin, boolean checkGroup, boolean performLogin, boolean checkBaiduLayer) {
        // Without performLogin the result stays Exit with a "not logged in" reply. With it, the
        // code becomes Succeed and a LOGIN action is queued, but true is still returned so the
        // caller stops.
        if (!SpUtil.isOnLogin(MainApplication.getInstance()) && checkLogin) {
            ChatResult.setResultCode(result, ProcessResultCode.Exit);
            if (performLogin) {
                ChatResult.setResultCode(result, ProcessResultCode.Succeed);
                ChatResult.setTTS(result, context.getString(R.string.speech_not_login));
                if (chatModel != null) {
                    ChatModel.setChatAction(chatModel, ChatAction.LOGIN);
                }
            } else {
                ChatResult.setTTS(result, context.getString(R.string.speech_not_login));
            }
            return true;
        }
        //判断是否加群了
        if (ImDispatcher.get().getCurrentRoom() == null && !GroupManagerBridge.getInstance().isGroupConnected() && checkGroup) {
            ChatResult.setResultCode(result, ProcessResultCode.Exit);
            ChatResult.setTTS(result, context.getString(R.string.speech_not_in_room));
            return true;
        }

        if (Config.isSdk()) {
            // For speech sources -100 or 1, or a non-Ni product, navigation is allowed only while
            // the group map layer is on top. Without navigation, that layer is required only when
            // checkBaiduLayer is set.
            if (VoicePresenter.getPresenter().getSpeechFrom() == -100
                    || VoicePresenter.getPresenter().getSpeechFrom() == 1
                    || !PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().isNiProduct()) {

                if (MapEngineController.get().getActions().isOnNavigation() && !(LayerManager.get().getTopExcludeSpeech() instanceof GroupMapLayer)) {
                    L.e("SlaverChat", "skip nav when not in baiduView!");
                    ChatResult.setResultCode(result, ProcessResultCode.Exit);
                    ChatResult.setTTS(result, MainApplication.getInstance().getString(R.string.not_support_in_navi_notsuppport_tts));
                    return true;
                } else if (!(LayerManager.get().getTopExcludeSpeech() instanceof GroupMapLayer) && checkBaiduLayer) {
                    L.e("SlaverChat", "skip nav when not in baiduLayer!");
                    ChatResult.setResultCode(result, ProcessResultCode.Exit);
                    ChatResult.setTTS(result, context.getString(R.string.speech_not_in_map_layer));
                    return true;
                }
            } else {

                // For other SDK sources, any active navigation blocks, whatever layer is shown.
                if (MapEngineController.get().getActions().isOnNavigation()) {
                    L.e("SlaverChat", "skip nav when not in baiduView!");
                    ChatResult.setResultCode(result, ProcessResultCode.Exit);
                    ChatResult.setTTS(result, MainApplication.getInstance().getString(R.string.not_support_in_navi_notsuppport_tts));
                    return true;
                }
            }
        } else if (MapEngineController.get().getActions().isOnNavigation()) {
            ChatResult.setResultCode(result, ProcessResultCode.Exit);
            ChatResult.setTTS(result, MainApplication.getInstance().getString(R.string.not_support_in_navi_notsuppport_tts));
            result.switchEasyConnect = false;
            return true;
        }

        return false;
    }

    /**
     * Resolves roomName against every known room. With no match, a numeric name becomes a JOIN and
     * anything else becomes a "not found" question that keeps srData for a follow-up. The model
     * fields are set only when chatModel is not null.
     */
    public final ChatResult matchAndEnterRoom(SRData srData, String roomName, ChatResult result, boolean isDigital) {
        PinyinMatchUnit srPinyinUnit = new PinyinMatchUnit(roomName);
        //取第一个名字足够相似或私人房间 id 一致的房间
        IRoomSnapshot matchedRoom = null;
        List<IRoomSnapshot> rooms = ImDispatcher.get().getAllRooms();
        if (rooms != null && rooms.size() != 0) {
            // The first room that passes either test wins, so list order decides between several
            // similar names.
            for (IRoomSnapshot room : rooms) {
                if (!TextUtils.isEmpty(room.getName())) {
                    PinyinMatchUnit pinyinMatchUnit = new PinyinMatchUnit(room.getName());
                    // Rooms with an empty name skip the pinyin test but can still match by
                    // private-room id below.
                    double similarity = pinyinMatchUnit.containPinyin(srPinyinUnit);
                    L.e("SlaverChat", "========" + room.getName() + "========" + roomName + "=========" + similarity + "==========");
                    // A pinyin containment score of 0.8 or more counts as a match. A lower score
                    // falls through to the id test for the same room.
                    if (similarity >= 0.8) {
                        matchedRoom = room;
                        break;
                    }
                }

                String id = room.getId();
                // Only private rooms can be matched by id, compared case-insensitively with the
                // spoken text.
                if (room.isPrivateRoom() && !TextUtils.isEmpty(id) && id.equalsIgnoreCase(roomName)) {
                    matchedRoom = room;
                    break;
                }
            }
        }

        if (matchedRoom == null) {
            if (isDigital) {
                if (chatModel != null) {
                    ChatModel.setChatAction(chatModel, ChatAction.JOIN);
                    ChatModel.setChatCode2(chatModel, roomName);
                }
                ChatResult.setResultCode(result, ProcessResultCode.Succeed);
                ChatResult.setTTS(result, getExecutableString(MainApplication.getInstance()));
                return result;
            } else {
                ChatResult.setResultCode(result, ProcessResultCode.TTS_With_NotSure);
                ChatResult.setTTS(result, context.getString(R.string.speech_not_find_chat));
                // Keeps the original utterance, so the next answer is tried again as a room name
                // or number.
                this.keepSRData = srData;
                return result;
            }
        } else {
            if (chatModel != null) {
                ChatModel.setChatAction(chatModel, ChatAction.ENTER);
                // The room's own id is stored, not the spoken name, together with its private
                // flag, which onSpeechEnterRoom needs.
                ChatModel.setChatCode2(chatModel, matchedRoom.getId());
                ChatModel.setPrivateRoom(chatModel, matchedRoom.isPrivateRoom());
            }
            ChatResult.setResultCode(result, ProcessResultCode.Succeed);
            ChatResult.setTTS(result, getExecutableString(MainApplication.getInstance()));
            return result;
        }
    }

    /**
     * Inner class, so doAction and showLoginPage act on the enclosing handler's context and
     * current chatModel.
     */
    public class ChatResult extends ProcessResult {

        public String tts;

        public ProcessResultCode resultCode = ProcessResultCode.None;

        /**
         * Set only by setSwitchToEasyConnect. doAction checks it before opening the shortcut
         * fragment for CHAT.
         */
        public boolean switchToEasyConnect = false;

        public static ProcessResultCode getResultCode(ChatResult result) {
            return result.resultCode;
        }

        public static String getTTSText(ChatResult result) {
            return result.tts;
        }

        public static void setSwitchToEasyConnect(ChatResult result) {
            result.switchToEasyConnect = true;
        }

        @NonNull
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        @Override
        public String getTTS() {
            return tts;
        }

        @Override
        public Object getObject() {
            return null;
        }

        /**
         * Runs the action stored in the outer chatModel. It does nothing when that field is null.
         * A model replaced after process() returned changes what runs here.
         */
        @Override
        public void doAction() {
            if (chatModel == null) {
                return;
            }
            PXCForCar car = PXCService.getInstance(context).getPXCForCar();
            if (chatModel.getChatAction() == ChatAction.SEE_ALL) {
                MapEventManager.get().seeAll();
            } else if (chatModel.getChatAction() == ChatAction.EXIT_SEE_ALL) {
                MapEventManager.get().exitSeeAll();
            } else if (chatModel.getChatAction() == ChatAction.LEAVE) {
                // In SDK mode leaving goes through the map event manager. Otherwise the room is
                // taken offline directly.
                if (Config.isSdk()) {
                    MapEventManager.get().exitRoom();
                } else {
                    offlineCurrentRoom(SlaverChat.this);
                }
            } else if (chatModel.getChatAction() == ChatAction.EXIT) {
                leaveCurrentRoom(SlaverChat.this);
            } else if (chatModel.getChatAction() == ChatAction.ENTER) {
                // The last argument is 4 while the car link is connecting and 1 otherwise. JOIN
                // passes the same value.
                TalkieBridge.getmImpl().onSpeechEnterRoom(chatModel.getChatCode(), ChatModel.isPrivateRoom(chatModel), car.isConnecting() ? 4 : 1);
            } else if (chatModel.getChatAction() == ChatAction.JOIN) {
                TalkieBridge.getmImpl().onSpeechJoinRoom(chatModel.getChatCode(), car.isConnecting() ? 4 : 1);
            } else if (chatModel.getChatAction() == ChatAction.LOGIN) {
                // The login page is opened only once the voice UI is destroyed.
                runOnVoiceDestroy(this::showLoginPage);
            } else if (chatModel.getChatAction() == ChatAction.CHAT) {
                // The shortcut fragment opens only on a DA product with a connecting car link and
                // the switch flag set. The speak request is then deferred until the voice UI
                // closes.
                if (car.isDAProduct() && car.isConnecting() && switchToEasyConnect) {
                    ActivityBridge.getImpl().shortCutStartFragment(4);
                }
                BooleanLogger.log("startChat isSplitScreenMode = ", MediaProjectService.getInstance().isSplitScreenMode(), "SlaverChat");
                runOnVoiceDestroy(() -> {
                    ImDispatcher.get().reqSpeak(2);
                });
            }
        }

        public static void setResultCode(ChatResult result, ProcessResultCode resultCode) {
            result.resultCode = resultCode;
        }

        public static void setTTS(ChatResult result, String tts) {
            result.tts = tts;
        }

        /**
         * Builds the bundle for the login screen. It carries the room code stored on chatModel
         * (set for numeric enter commands, otherwise possibly null) and a type of 4 in
         * split-screen mode or 1 otherwise. The page is opened through
         * showPageOnProjectionConnected.
         */
        private void showLoginPage() {
            if (chatModel == null) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putInt("show_page", 0);
            SpeechJoinRoom speechJoinRoom = new SpeechJoinRoom();
            speechJoinRoom.setType(MediaProjectService.getInstance().isSplitScreenMode() ? 4 : 1);
            speechJoinRoom.setRoomId(ChatModel.getChatCode2(chatModel));
            bundle.putParcelable("KEY_DATA", speechJoinRoom);
            bundle.putInt("KEY_LOGIN_ACTION", 2);
            ActivityBridge.getImpl().showPageOnProjectionConnected(() -> ActivityBridge.getImpl().toLogin(bundle));
        }
    }

    /**
     * Holds the action to run and its room code and private flag. The static and instance
     * accessors read and write the same three fields.
     */
    public static class ChatModel {

        public ChatAction chatAction;

        public String chatCode;

        public boolean privateRoom;

        public static void setChatAction(ChatModel model, ChatAction chatAction) {
            model.chatAction = chatAction;
        }

        public static boolean isPrivateRoom(ChatModel model) {
            return model.privateRoom;
        }

        public ChatAction getChatAction() {
            return chatAction;
        }

        public String getChatCode() {
            return chatCode;
        }

        public boolean isPrivate() {
            return privateRoom;
        }

        public void setChatCode(String chatCode) {
            this.chatCode = chatCode;
        }

        public void setPrivate(boolean privateRoom) {
            this.privateRoom = privateRoom;
        }

        public static String getChatCode2(ChatModel model) {
            return model.chatCode;
        }

        public static void setChatCode2(ChatModel model, String chatCode) {
            model.chatCode = chatCode;
        }

        public static void setPrivateRoom(ChatModel model, boolean privateRoom) {
            model.privateRoom = privateRoom;
        }
    }

    /**
     * LEAVE takes the room offline (or exits through the map layer in SDK mode), EXIT leaves it,
     * ENTER uses a matched room id and JOIN a spoken numeric code.
     */
    public enum ChatAction {
        LEAVE, EXIT, ENTER, JOIN, LOGIN, CHAT, SEE_ALL, EXIT_SEE_ALL
    }


}
