/*
 * Fallback voice handler that turns an utterance no other branch claimed into a spoken reply and a
 * result code. process strips dots, then checks in order: empty or meaningless input, help
 * requests by topic, focus or pattern, a few chat topics answered from the recognizer's own
 * content, and finally either a text handoff in a Bundle when a system virtual display is usable
 * or a two-step not-executable sequence. Two counters carried across calls decide when that
 * sequence ends the session, and newSession resets both. One result object is reused and
 * overwritten on every call.
 */
package net.fennora.sytaren.speech.slaver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.field.Motion;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSession;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.utils.RandomStringUtils;

public class SlaverDefault extends VoiceSlaver {
    
    /**
     * Matches the whole utterance: optional 我, 需 and 要, one or more 帮, then 忙 or 助, then at most
     * one particle; for example 帮帮忙吧 matches while 帮我 does not.
     */
    public final static Pattern SPEECH_HELP_PATTERN =
        Pattern.compile("^我?需?要?帮+([忙助])([阿的呢吧了啦拉])?$", Pattern.CASE_INSENSITIVE);

    /**
     * The bundle, when set, carries the handed-off text; getBundle falls back to the parent's
     * bundle when it is null, while getObject returns the field as is, null included.
     */
    public static class DefaultSlaverProcessResult extends ProcessResult {
        
        @Nullable
        public Bundle bundle;
        
        public ProcessResultCode resultCode;
        
        public String tts;
        
        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }
        
        @Override
        public String getTTS() {
            return tts;
        }
        
        @Override
        @Nullable
        public Bundle getBundle() {
            if (bundle != null) {
                return bundle;
            }
            return super.getBundle();
        }
        
        @Override
        @Nullable
        public Object getObject() {
            return bundle;
        }
    }
    
    public final Context context;
    
    /**
     * Single instance reused by process: each call resets and refills it, so a result returned
     * earlier changes when process runs again.
     */
    public DefaultSlaverProcessResult result = new DefaultSlaverProcessResult();
    
    /**
     * Counts empty or meaningless inputs and picks the not-recognized phrase; reset by newSession
     * and by each session-ending branch.
     */
    public int emptyInputCount;
    
    /**
     * 0 before the first unhandled request and 1 after it, so the next unhandled request ends the
     * session.
     */
    public int unexecutableStreak;
    
    // 最大未知输入次数
    private final static int MAX_EMPTY_INPUT_COUNT = 1;
    
    public SlaverDefault(Context context) {
        super();
        this.context = context;
        emptyInputCount = 0;
    }
    
    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "默认";
    }
    
    @Override
    public void newSession() {
        emptyInputCount = 0;
        unexecutableStreak = 0;
    }
    
    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData data, boolean isKeeping) {
        // Clear everything left by the previous call, since the same result object is shared.
        result.bundle = null;
        result.tts = "";
        result.resultCode = ProcessResultCode.None;
        
        result.resultCode = ProcessResultCode.TTS;
        
        // 去除命令中的.
        String rawText = data.getRawText().replaceAll("\\.", "");
        
        // With a limit of 1, the first empty input already reaches it: the counter goes from 0 to
        // 1, the code becomes Exit and both counters return to 0.
        if(VoiceSession.isEmptyOrUnmeaning(rawText)){
            result.setShowTTsText(true);

            result.tts = RandomStringUtils.getSpeechNotRecognized(MainApplication.getInstance(), emptyInputCount);
            emptyInputCount++;
            if (emptyInputCount >= MAX_EMPTY_INPUT_COUNT) {
                emptyInputCount = 0;
                unexecutableStreak = 0;
                result.resultCode = ProcessResultCode.Exit;
            }
            return result;
        }
        
        String topic = data.getResult().getResultObject().getTopic();
        // Help is found from the topic (one fixed chat topic or any starting with help_) or from
        // the focus or the help pattern; topic may be null, hence the guards.
        boolean foundHelpTopic = "chat_其他_你会什么".equalsIgnoreCase(topic) || (topic != null && topic.startsWith("help_"));
        boolean foundHelpFocus = "help".equalsIgnoreCase(data.getResult().getFocus())
                || SPEECH_HELP_PATTERN.matcher(rawText).matches();
        // These chat topics are answered with the recognizer's content, or with the business
        // result description when that content is empty.
        boolean foundSmiles = "chat_历史上的今天_1—12月".equalsIgnoreCase(topic);
        foundSmiles = foundSmiles | "chat_笑话_冷笑话".equalsIgnoreCase(topic);
        foundSmiles = foundSmiles | (topic != null && (topic.startsWith("chat_问候")));
        if (foundHelpTopic || foundHelpFocus) {
            result.tts = context.getString(R.string.speech_tips_help_summary);
            
            // Without navigation support in the customized configuration, the literal 导航、 entry is
            // cut from the spoken summary.
            if (!CustomMadeManager.config().supportNavi()){
                if(result!=null&&result.tts!=null) result.tts = result.tts.replaceAll("导航、","");
            }
            result.resultCode = ProcessResultCode.Exit;
            return result;
        } else if (foundSmiles) {
            result.tts = data.getResult().getContent();
            if (TextUtils.isEmpty(result.tts)) {
                result.tts = data.getBiz_result().getDesc();
            }
            result.resultCode = ProcessResultCode.Exit;
            return result;
        }
        
        // 如果可使用悟力, 则发送给悟力
        if ((MediaProjectService.getInstance().canUseSystemVirtualDisplay())) {
            result.tts = context.getString(R.string.send_to_jovi);
            result.resultCode = ProcessResultCode.Exit;
            Bundle bundle = new Bundle();
            bundle.putString("text", rawText);
            result.bundle = bundle;
        } else {
            // First unhandled request: a random not-executable phrase with code TTS; the second: a
            // fixed phrase, both counters reset, code Exit.
            if (0 == unexecutableStreak) {
                result.tts = getRandomUnExecutableString(MainApplication.getInstance());
                if (!CustomMadeManager.config().supportNavi()){
                    if(result!=null&&result.tts!=null) result.tts = result.tts.replaceAll("导航、","");
                }
                result.resultCode = ProcessResultCode.TTS;
                unexecutableStreak++;
            } else {
                emptyInputCount = 0;
                unexecutableStreak = 0;
                result.tts = MainApplication.getInstance().getString(R.string.speech_not_executable);
                result.resultCode = ProcessResultCode.Exit;
            }
        }
        
        // Logged for both the handoff and the not-executable paths; the empty, help and chat-topic
        // paths return before this point.
        MobclickAgent.onAction(NewMotion.GLOBAL_SPEECH, Motion.SPEECH_MAIN_INSTRUCT_NO_SUPPORT.toString());

        return result;
    }
}
