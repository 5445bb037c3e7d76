/*
 * Speaks chat content delivered by the recogniser, such as jokes, stories, riddles, poems and
 * encyclopedic answers, and lets the user ask for another item of the same kind.
 * getProcessCertainty and process both read the result topic, falling back to the focus when it is
 * empty. A claimed, non-interrupt result is cleaned and returned as text to speak, while the
 * instance keeps its SRData and the static ttsText stores a query for the same category. A later
 * utterance with focus "joke" that fits mNextJoke reuses ttsText to search for fresh content and
 * runs process again on the parsed reply.
 */
package net.fennora.sytaren.speech.slaver;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoiceSlaver;
import net.fennora.sytaren.speech.utils.XmlUtils;
import net.fennora.sytaren.utils.L;

/**
 * Information:<br>
 * Slaver for jokes, stories and other chat content<br>
 */
public class SlaverContentService extends VoiceSlaver {
    /**
     * Declared alongside the content topics but not in the list that getProcessCertainty accepts.
     */
    public static final String ttsTopicStringHello =             "chat_问候";
    //讲笑话
    public static final String ttsTopicStringJoke =              "chat_笑话_说笑话";
    //讲故事
    public static final String ttsTopicStringIdiom =             "chat_故事_成语故事";
    public static final String ttsTopicStringAdult =             "chat_故事_成人故事";
    //讲故事
    public static final String ttsTopicStringStory =             "chat_故事_讲故事";
    public static final String ttsTopicStringBrainTwister =      "chat_脑筋急转弯_脑筋急转弯";
    public static final String ttsTopicStringTongueTwister=      "chat_绕口令_说个绕口令";
    public static final String ttsTopicStringPoetry =            "chat_诗词名句_背首诗";
    public static final String ttsTopicStringRiddle =            "chat_谜语_猜谜语";
    /**
     * Query for the last category served, set by process and read on a follow-up request. Being
     * static, it is shared by every instance, and it is empty when the topic had no mapping.
     */
    public static String ttsText;

    /**
     * Used with matches() on the whole raw text, so for example "再来一个笑话", "一个", "不好听" or "继续"
     * qualify.
     */
    public static Pattern mNextJoke = Pattern.compile("(([在再])?([讲来])?一个(笑话|成语故事|故事)?)|不好听|继续");

    public SlaverContentService(Context context) {
        this.context = context;
    }

    public Context context;

    @NonNull
    @Override
    public String getHelpTips(boolean params) {
        if (!params) {
            return context.getString(R.string.speech_tips_slaver_joke_summary);
        } else {
            return "";
        }
    }

    @Override
    public float getProcessCertainty(@NonNull SRData keepSRData) {
        // An empty topic falls back to the focus, so a focus such as "joke" alone is enough to
        // score 1. The list is compared ignoring case, and anything else scores 0.
        String topicString = keepSRData.getResult().getResultObject().getTopic();
        if (TextUtils.isEmpty(topicString)) {
            topicString = keepSRData.getFocus();
        }
        if (!TextUtils.isEmpty(topicString)) {
            if (ttsTopicStringJoke.equalsIgnoreCase(topicString)
                    || ttsTopicStringIdiom.equalsIgnoreCase(topicString)
                    || ttsTopicStringAdult.equalsIgnoreCase(topicString)
                    || ttsTopicStringStory.equalsIgnoreCase(topicString)
                    || ttsTopicStringBrainTwister.equalsIgnoreCase(topicString) //脑筋急转弯
                    || ttsTopicStringTongueTwister.equalsIgnoreCase(topicString) //绕口令
                    || ttsTopicStringPoetry.equalsIgnoreCase(topicString)
                    || ttsTopicStringRiddle.equalsIgnoreCase(topicString)
                    || "poetry".equalsIgnoreCase(topicString)
                    || "datetimeX".equalsIgnoreCase(topicString)
                    || "calc".equalsIgnoreCase(topicString)
                    || "historyToday".equalsIgnoreCase(topicString)
                    || "carNumber".equalsIgnoreCase(topicString)
                    || "baike".equalsIgnoreCase(topicString)
                    || "joke".equalsIgnoreCase(topicString)
                    || "chat".equalsIgnoreCase(topicString)
                    || "holiday".equalsIgnoreCase(topicString)) {
                return 1;
            }
        }
        return 0;
    }

    @NonNull
    @Override
    public String getStatFriendlyName() {
        return "笑话";
    }

    @NonNull
    @Override
    public ProcessResult process(@NonNull SRData keepSRData, boolean keepContext) {
        SlaverJokeResult res = new SlaverJokeResult();
        SlaverJokeResult.setResultCode(res, ProcessResultCode.None);
        String topicString = keepSRData.getResult().getResultObject().getTopic();
        if (TextUtils.isEmpty(topicString)) {
            topicString = keepSRData.getFocus();
        }
        // Interrupt-type results are not spoken even when the topic qualifies; they go on to the
        // follow-up check.
        if (getProcessCertainty(keepSRData) == 1 && !keepSRData.isInterruptType()) {
            // Stored so that a later follow-up knows this instance has already served an item.
            this.keepSRData = keepSRData;
            String content = keepSRData.getResult().getContent();
            // One trailing full stop is dropped, so "哈哈。" becomes "哈哈". Empty or missing content
            // keeps code None.
            if (content != null && content.endsWith("。")) {
                content = content.substring(0, content.length() - 1);
            }
            if (TextUtils.isEmpty(content)) {
                L.e("SlaverContentService", "content empty");
                return res;
            }
            // Removes bracketed markers made of k or h plus one digit, such as "[k2]", and all
            // line breaks before the text is spoken.
            content = content.replaceAll("\\[[kh]\\d\\]", "");
            content = content.replaceAll("\\n", "");
            SlaverJokeResult.setTTS(res, content);
            SlaverJokeResult.setResultCode(res, ProcessResultCode.TTS);
            lastProcessTime = System.currentTimeMillis();
            // topicString is non-empty here because the certainty was 1. The switch compares
            // exactly, unlike the case-insensitive check, and accepted topics such as "calc" or
            // "chat" set ttsText to empty.
            switch (topicString) {
                case ttsTopicStringJoke:
                    ttsText = "讲个笑话";
                    break;
                case ttsTopicStringIdiom:
                    ttsText = "讲个成语故事";
                    break;
                case ttsTopicStringAdult:
                    ttsText = "讲个成人故事";
                    break;
                case ttsTopicStringStory:
                    ttsText = "讲个故事";
                    break;
                case ttsTopicStringBrainTwister:
                    ttsText = "脑筋急转弯";
                    break;
                case ttsTopicStringTongueTwister:
                    ttsText = "绕口令";
                    break;
                case ttsTopicStringPoetry:
                    ttsText = "背首诗";
                    break;
                case ttsTopicStringRiddle:
                    ttsText = "讲个谜语";
                    break;
                case "joke":
                    ttsText = "讲个笑话";
                    break;
                default:
                    ttsText = "";
                    break;
            }
            return res;
        } else if ("joke".equalsIgnoreCase(keepSRData.getFocus())) {
            if (this.keepSRData != null) {
                if (mNextJoke.matcher(keepSRData.getRawText()).matches()) {
                    // The stored category query is searched, and a non-empty XML reply is parsed
                    // into a new SRData and processed recursively; it is spoken when its topic
                    // qualifies.
                    String xml = IFLY_mspSearch(ttsText);
                    if (!TextUtils.isEmpty(xml)) {
                        return process(XmlUtils.parseContentToSRDAta(xml), keepContext);
                    } else {
                        // With no reply text, code TTS is returned and tts stays null.
                        SlaverJokeResult.setResultCode(res, ProcessResultCode.TTS);
                        lastProcessTime = System.currentTimeMillis();
                        return res;
                    }
                } else {
                    //不确定,继续等待
                    SlaverJokeResult.setResultCode(res, ProcessResultCode.None);
                }
            }
        }
        return res;
    }

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    public static class SlaverJokeResult extends ProcessResult {

        public ProcessResultCode resultCode;
        public String tts;

        @Override
        public ProcessResultCode getResult() {
            return resultCode;
        }

        public static void setResultCode(SlaverJokeResult res, ProcessResultCode rc) {
            res.resultCode = rc;
        }

        @Override
        @Nullable
        public String getTTS() {
            return tts;
        }

        /**
         * Every result of this type reports exit, whatever its code.
         */
        @Override
        public boolean isExit() {
            return true;
        }

        @Nullable
        @Override
        public Object getObject() {
            return null;
        }

        public static void setTTS(SlaverJokeResult res, String tts) {
            res.tts = tts;
        }
    }

}
