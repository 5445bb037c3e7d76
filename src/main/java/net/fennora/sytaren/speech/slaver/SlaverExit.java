/*
 * Decides whether an utterance means leaving the voice session. process strips punctuation and
 * whitespace, tries the exit and cancel patterns, then, unless it is a leave-room request while
 * the talkie is off, a fixed set of farewell topics and an app-close action. A new
 * SlaverExitResult is built per call and keeps code None with null TTS when nothing matches.
 * getMatchPattern exposes only the exit pattern.
 */
package net.fennora.sytaren.speech.slaver;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.ImDispatcher;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;

public class SlaverExit extends VoiceSlaver {

    public static class SlaverExitResult extends ProcessResult {
        public ProcessResultCode resultCode = ProcessResultCode.None;

        public String tts;

        public void setResultCode(ProcessResultCode resultCode) {
            this.resultCode = resultCode;
        }

        public void setTTS(String tts) {
            this.tts = tts;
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

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }
    }

     /**
      * Used with matches(), so the whole cleaned text must be 取消, 取消选择 or 返回; 取消一下 does not match.
      */
     public final static Pattern SPEECH_MULTI_CANCEL
         = Pattern.compile("(取消(选择)?|返回)");

    /**
     * Whole-text match after cleanup; the outer + allows repeated phrases plus one optional
     * trailing particle, so 再见再见吧 matches.
     */
    public final static Pattern SPEECH_EXIT_PATTERN =
        Pattern.compile("^((关闭|退出)(语音)?|滚(蛋)?|没事[了呢儿]|([再在])([见会])|[拜白(bye)][拜白(bye)]|[退]下)+(妈|大爷)?([点的呢吧了啦拉])?$", Pattern.CASE_INSENSITIVE);

    /**
     * Matches a request to leave a group or room, with optional pronoun and 想/要 prefixes, such as
     * 我想退出对讲群.
     */
    public static Pattern LEAVE_ROOM_PATTERN
            = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:退出?|离开)(?:对讲|兑奖)?(?:群|房间)$");

    /**
     * getMatchPattern returns this list itself, so additions made through that reference change
     * this instance's patterns.
     */
    public final ArrayList<Pattern> matchPatterns = new ArrayList<>();

    public final Context context;

    public SlaverExit(Context context) {
        super();
        this.context = context;

        matchPatterns.add(SPEECH_EXIT_PATTERN);
    }

    @NonNull
    @Override
    public List<Pattern> getMatchPattern() {
        return matchPatterns;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "退出";
    }



    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData data, boolean keepContext) {
        SlaverExitResult exitResult = new SlaverExitResult();
        String rawText = data.getRawText();
        // 去除标点符号
        rawText = rawText.replaceAll("\\p{Punct}|\\p{Space}","");
        Matcher exitMatcher = SPEECH_EXIT_PATTERN.matcher(rawText);
        Matcher multiCancelMatcher = SPEECH_MULTI_CANCEL.matcher(rawText);
        if(exitMatcher.matches() || multiCancelMatcher.matches()) {
            exitResult.setTTS(MainApplication.getInstance().getString(R.string.speech_understand_music_ok));
            exitResult.setResultCode(ProcessResultCode.Exit);
            return exitResult;

        } else {
            // Leave-room requests while the talkie is off set nothing: the result keeps code None
            // and null TTS.
            if (!ImDispatcher.get().isTalkieEnabled() && LEAVE_ROOM_PATTERN.matcher(rawText).matches()) {
                // 未开启对讲且命令要求退出群聊时, 不处理
            } else {
                String topic = data.getResult().getResultObject().getTopic();
                // These topics end the session silently with an empty TTS.
                if ("chat_英语_goodbye".equalsIgnoreCase(topic) ||
                        "chat_问候_再见".equalsIgnoreCase(topic) ||
                        "chat_助理及讯飞相关_退出软件".equalsIgnoreCase(topic)) {
                    exitResult.setTTS("");
                    exitResult.setResultCode(ProcessResultCode.Exit);
                    return exitResult;
                }
                String focus = data.getResult().getFocus();
                String operation = data.getResult().getAction().getOperation();
                String name = data.getResult().getResultObject().getName();
                // An app-close action ends the session only when the named app is empty, 语音 or
                // 语音助手; any other name gets the unsupported-action reply with code TTS instead of
                // Exit.
                if ("app".equalsIgnoreCase(focus) && "close".equalsIgnoreCase(operation)) {
                    if (!TextUtils.isEmpty(name) && !"语音".equalsIgnoreCase(name) && !"语音助手".equalsIgnoreCase(name)) {
                        if (!TextUtils.isEmpty(name)) {
                            exitResult.setTTS(context.getString(R.string.speech_unsupport_action));
                            exitResult.setResultCode(ProcessResultCode.TTS);
                        }
                    } else {
                        exitResult.setTTS("");
                        exitResult.setResultCode(ProcessResultCode.Exit);
                    }
                }
            }
        }
        return exitResult;
    }
}
