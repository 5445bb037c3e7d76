/*
 * Recognises three kinds of utterance: a request to rename the voice wake word, a question about
 * the assistant's current name, and speech that sounds like an existing wake word. It turns each
 * into a spoken reply. getProcessCertainty claims an utterance when its punctuation-free text fits
 * SPEECH_CHANGE_NAME_PATTERN or the recogniser topic is the name query. process then tries its
 * branches in turn and returns a ChangeGlobalMVMResult. Only a successful rename carries the
 * SET_MVW action. The engine change, the preference write, the event and the car-side tip update
 * happen later, when the caller runs doAction on that result.
 */
package net.fennora.sytaren.speech.slaver;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.ChinesePinYinUtils.PinyinMatchUnit;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_VR_TIPS_RESULT;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.speech.presenter.MVWWordUtils;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.utils.SpeechUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Information:<br>
 * Slaver for voice wake up<br>
 */
public class SlaverChangeGlobalMVM extends VoiceSlaver {

    @NonNull
    @Override
    public String getHelpTips(boolean params) {
        // Only the call with params false gets the summary, and the default wake word is passed as
        // both format arguments.
        if (!params) {
            return String.format(context.getString(R.string.speech_tips_slaver_change_mvw_name), SpeechConstant.DEFAULT_WVW_WORDS, SpeechConstant.DEFAULT_WVW_WORDS);
        }
        return "";
    }

    @Override
    public float getProcessCertainty(@NonNull SRData keepSRData) {
        // Punctuation and whitespace are removed first, so a transcript like "给你改名叫 小白！" still
        // matches the anchored pattern as a whole.
        String t = keepSRData.getRawText().replaceAll("\\p{Punct}|\\p{Space}", "");
        if (SPEECH_CHANGE_NAME_PATTERN.matcher(t).matches()) {
            return 1;
        }
        // The topic alone can claim a name question, because PATTERN_QUERY is not consulted here;
        // any other input scores 0.
        String topic = keepSRData.getResult().getResultObject().getTopic();
        if (ttsTopicStringChatQueryName.equalsIgnoreCase(topic)) {
            return 1;
        }
        return 0;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "更改唤醒词";
    }

    @Nullable
    @Override
    public ProcessResult process(@NonNull SRData keepSRData, boolean keepContext) {
        // Branches are tried in order: rename command, then name query, then wake-word
        // sound-alike. The first that applies returns, and anything else returns
        // ProcessResultCode.None.
        String t = keepSRData.getRawText();
        String pure = t.replaceAll("\\p{Punct}|\\p{Space}", "");
        Matcher matcher = SPEECH_CHANGE_NAME_PATTERN.matcher(pure);
        ChangeGlobalMVMResult res = new ChangeGlobalMVMResult();
        // isSpeechWakeup gates the rename branch, while the query branch checks isEnableWakeup
        // instead and uses isWakeup only to decide whether a wake-up hint is appended.
        final boolean isWakeup = EngineManager.getSettings().isSpeechWakeup();
        if (matcher.matches()) {
            if (isWakeup) {
                // The lazy group leaves a trailing 吧 out: "给你改名叫小白吧" gives "小白", length 2.
                String wakeUpWords = matcher.group(1);
                if (wakeUpWords != null) {
                    // Checks run in order, and each rejection returns Exit with its own tip: fewer
                    // than 2 characters, more than 12, a name that itself reads as a rename
                    // command, or any digit or dot.
                    if (wakeUpWords.length() < 2) {
                        ChangeGlobalMVMResult.setTTS(res, context.getString(R.string.speech_tips_wakeup_words_min));
                        ChangeGlobalMVMResult.setResultCode(res, ProcessResultCode.Exit);
                        return res;
                    }
                    if (wakeUpWords.length() > 12) {
                        ChangeGlobalMVMResult.setTTS(res, context.getString(R.string.speech_tips_wakeup_words_max));
                        ChangeGlobalMVMResult.setResultCode(res, ProcessResultCode.Exit);
                        return res;
                    }
                    // Catches nested commands such as "给你改名叫给你改名叫小白", whose captured group
                    // "给你改名叫小白" would itself match the pattern.
                    if (SPEECH_CHANGE_NAME_PATTERN.matcher(wakeUpWords).matches()) {
                        ChangeGlobalMVMResult.setTTS(res, context.getString(R.string.speech_tips_wakeup_words_not_legal));
                        ChangeGlobalMVMResult.setResultCode(res, ProcessResultCode.Exit);
                        return res;
                    }
                    // find() rejects a digit or dot anywhere in the name, for example "小白2号".
                    if (PATTERN_NUMBERS.matcher(wakeUpWords).find()) {
                        ChangeGlobalMVMResult.setTTS(res, context.getString(R.string.speech_tips_wakeup_words_not_support));
                        ChangeGlobalMVMResult.setResultCode(res, ProcessResultCode.Exit);
                        return res;
                    }
                    String wordsTTS = matcher.group(1);
                    String[] names;
                    // The custom_keywords_cb preference defaults to true, and writing true back
                    // stores that default explicitly. When it is set, the confirmation speaks the
                    // first name built by MVWWordUtils.buildWVMNames; otherwise it speaks the raw
                    // captured words. The keywords handed to doAction are the raw words in both
                    // cases.
                    boolean cbChecked = SpUtil.getBoolean(context, "custom_keywords_cb", true);
                    if (cbChecked){
                        names = MVWWordUtils.buildWVMNames(context, wordsTTS);
                        SpUtil.put(context, "custom_keywords_cb", Boolean.TRUE);
                    } else {
                        names = new String[]{wordsTTS};
                    }
                    // This flag is written here during process, before doAction asks the engine to
                    // apply the word.
                    SpUtil.put(context, "custom_keywords_isold", Boolean.FALSE);
                    ChangeGlobalMVMResult.setKeywords(res, wordsTTS);
                    ChangeGlobalMVMResult.setAction(res, MVWAction.SET_MVW);
                    // The ### placeholder in the success template is replaced by names[0].
                    String success = context.getString(R.string.speech_tips_slaver_set_mvw_name_succeed).replace("###", names[0]);
                    ChangeGlobalMVMResult.setTTS(res, success);
                    ChangeGlobalMVMResult.setResultCode(res, ProcessResultCode.Succeed);
                    return res;
                }
            } else {
                // With speech wake-up off the rename is refused: only the wake-up hint is set, and
                // control falls through to Exit.
                ChangeGlobalMVMResult.setTTS(res, context.getString(R.string.speech_tips_wakeup));
            }
            ChangeGlobalMVMResult.setResultCode(res, ProcessResultCode.Exit);
            return res;
        }
        String topic = keepSRData.getResult().getResultObject().getTopic();
        // PATTERN_QUERY uses matches() on the raw text rather than the stripped one, so the whole
        // transcript must be "你叫什么" or "你叫啥".
        Matcher matchQueryName = PATTERN_QUERY.matcher(t);
        // This is equivalent to isEnableWakeup() and (the topic is the name query or the raw text
        // is the query). Only then is the current name reported, with code Exit.
        if (!(!EngineManager.getSettings().isEnableWakeup() || (!ttsTopicStringChatQueryName.equalsIgnoreCase(topic) && !matchQueryName.matches()))) {
            ChangeGlobalMVMResult.setResultCode(res, ProcessResultCode.Exit);
            if (context != null) {
                String currentName = SettingsDao.getInstance(context).getMvwKeywords();
                if (currentName.length() > 0) {
                    String keyWordHead = context.getString(R.string.speech_custom_keywords_head);
                    // A stored name that begins with the custom-keyword head and is longer than it
                    // is shown with its first two characters removed; a name equal to the head is
                    // shown as is.
                    String shownName = currentName.startsWith(keyWordHead) && !currentName.equalsIgnoreCase(keyWordHead)
                            ? currentName.substring(2) : currentName;
                    boolean cbChecked = SpUtil.getBoolean(context, "custom_keywords_cb", true);
                    // With custom_keywords_cb on, $$$ gets the first built name, and keeps the
                    // stored name when buildWVMNames returns none.
                    if (cbChecked) {
                        String[] names = MVWWordUtils.buildWVMNames(context,currentName);
                        if (names.length > 0){
                            currentName = names[0];
                        }
                    }
                    ChangeGlobalMVMResult.setTTS(res, context.getString(R.string.speech_tips_slaver_new_mvw_name).replace("###", shownName).replace("$$$", currentName));
                } else {
                    // An empty stored name leads to the reply naming the default wake word.
                    ChangeGlobalMVMResult.setTTS(res, String.format(context.getString(R.string.speech_tips_slaver_default_mvw_name), SpeechConstant.DEFAULT_WVW_WORDS, SpeechConstant.DEFAULT_WVW_WORDS));
                }
                // appendTTS concatenates onto the tip set just above, so the wake-up hint follows
                // the name.
                if (!isWakeup){
                    ChangeGlobalMVMResult.appendTTS(res, context.getString(R.string.speech_tips_wakeup));
                }
            }
            return res;
        }
        // In the last branch, the raw text is compared with each global wake word of the same
        // character count. A pinyin similarity above 0.8 returns a hint with code TTS instead of
        // None.
        List<String> mVWWord = MVWPresenter.getGlobalMvwWords();
        if (MVWPresenter.getGlobalMvwWords().size() > 0) {
            PinyinMatchUnit target = null;
            PinyinMatchUnit[] srcs = new PinyinMatchUnit[mVWWord.size()];
            int i = 0;
            for (String keyWord : mVWWord) {
                // Words of another length are skipped, so i counts only same-length words and
                // trailing slots of srcs can stay null.
                if (keyWord.length() == t.length()) {
                    if(target == null) {
                        target = new PinyinMatchUnit(t, false);//会使用参加打分的target是不变的，以此来减少pinyin转化
                    }
                    srcs[i] = new PinyinMatchUnit(keyWord, false);
                    if (srcs[i].SimilarityWith(target) > 0.8) {
                        ChangeGlobalMVMResult.setTTS(res, context.getString(R.string.speech_tips_speak_wakeup_word));
                        if (!isWakeup){
                            ChangeGlobalMVMResult.appendTTS(res, context.getString(R.string.speech_tips_wakeup));
                        }
                        ChangeGlobalMVMResult.setResultCode(res, ProcessResultCode.TTS);
                        return res;
                    }
                    i++;
                }
            }
        }
        ChangeGlobalMVMResult.setResultCode(res, ProcessResultCode.None);
        return res;
    }

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    public enum MVWAction {
        DEFAULT,
        SET_MVW
    }

    /**
     * Carries the outcome from process to the caller. Its fields are filled through the static
     * setters, and doAction does anything only when action is SET_MVW.
     */
    public static final class ChangeGlobalMVMResult extends ProcessResult {

        public MVWAction action = MVWAction.DEFAULT;

        public String keywords;

        public ProcessResultCode resultCode;

        public String tts;

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }

        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        /**
         * setGlobalWord must return 0 before the word is saved under key_mwv_keywords and
         * MVW_KEYWORDS_CHANGED is posted on the default EventBus. Any other return shows a failure
         * toast and saves nothing.
         */
        @Override
        public void doAction() {
            if (action == MVWAction.SET_MVW) {
                Context context = MainApplication.getInstance();
                int result = MVWPresenter.getInstance().setGlobalWord(keywords);
                if (result == 0) {
                    SpUtil.put(context, "key_mwv_keywords", keywords);
                    EventBus.getDefault().post("MVW_KEYWORDS_CHANGED");
                    Application app = MainApplication.getInstance();
                    PXCForCar pxcForCar = PXCService.getInstance(app).getPXCForCar();
                    boolean hasSetMvwQuery = pxcForCar.getVrTips().isHasQuery();
                    boolean isHud = pxcForCar.isDAProduct();
                    // Wake-word tips go to the car side only when it has a tips query set or
                    // isDAProduct() is true, and they are sent through addSendCmdIfConnected.
                    if (hasSetMvwQuery || isHud) {
                        ECP_P2C_VR_TIPS_RESULT cmd = new ECP_P2C_VR_TIPS_RESULT(app);
                        cmd.addMvwWords(SpeechUtils.getMvmTipsList());
                        pxcForCar.addSendCmdIfConnected(cmd);
                    }
                } else {
                    MToast.show(context.getString(R.string.speech_tips_slaver_set_mvw_name_fail));
                }
            }
        }

        @Override
        @Nullable
        public String getTTS() {
            return tts;
        }

        public static void setTTS(ChangeGlobalMVMResult res, String tts) {
            res.tts = tts;
        }

        /**
         * This is plain string concatenation: if tts was never set, the text starts with "null",
         * so callers set it first, as process does.
         */
        public static void appendTTS(ChangeGlobalMVMResult res, String tts) {
            res.tts += tts;
        }

        public static void setResultCode(ChangeGlobalMVMResult res, ProcessResultCode rc) {
            res.resultCode = rc;
        }

        public static void setAction(ChangeGlobalMVMResult res, MVWAction action) {
            res.action = action;
        }

        public static void setKeywords(ChangeGlobalMVMResult res, String keywords) {
            res.keywords = keywords;
        }
    }

    public SlaverChangeGlobalMVM(Context context) {
        this.context = context;
    }

    public final Context context;

    /**
     * The pattern is anchored and case-insensitive. It takes an optional speaker word, a required
     * 给你, 封你 or 帮你, an optional name phrase, then 为, 叫 or 是 and the lazily captured name. For
     * example, "帮你取个新名字叫阿福" captures "阿福".
     */
    public static final Pattern SPEECH_CHANGE_NAME_PATTERN = Pattern.compile("^(?:朕|寡人|我|俺)?重?新?(?:[给封帮]你)重?新?(?:(?:[赐改取起]个?)?新?小?名)?字?[为叫是](.+?)(吧)?$", Pattern.CASE_INSENSITIVE);
    public static final Pattern PATTERN_NUMBERS = Pattern.compile("[\\d.]+");
    public static final Pattern PATTERN_QUERY = Pattern.compile("你叫((什么)|啥)");
    /**
     * Recogniser topic for a question about the assistant's name, compared ignoring case.
     */
    private static final String ttsTopicStringChatQueryName = "chat_其他_你叫什么";
}
