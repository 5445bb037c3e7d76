/*
 * Builds the text-to-speech text command. setText cleans the text and decides whether to send it,
 * and preRequest writes source, text, html and sequence into a JSON payload. A class-wide cache of
 * the last accepted text lets callers skip a repeated phrase across instances, and clearCacheText
 * resets it.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.regex.Pattern;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <className> ECP_P2C_VR_TTS_TEXT
 */
public class ECP_P2C_VR_TTS_TEXT extends SendCmdProcessor {
    public static final String TAG = ECP_P2C_VR_TTS_TEXT.class.getSimpleName();

    public int mTextFrom;
    public String mText;
    public String mHtml;
    public int mSequence;
    public static final int CMD = 0x202E0; // 合成文本
    /**
     * Shared by all instances; setText reads and writes it while holding a lock on the class.
     */
    public static String mCacheText = "";
    /**
     * Matches an inline marker such as [=abc1]: bracket, equals sign, one or more ASCII letters,
     * exactly one digit, closing bracket.
     */
    public static final Pattern PATTERN = Pattern.compile("\\[=[a-zA-Z]+\\d\\]");

    public static final int ECP_TEXT_FROM_VR = 1;
    public static final int ECP_TEXT_FROM_SPEAK = 2;

    public ECP_P2C_VR_TTS_TEXT(@NonNull Context context) {
        super(context);
    }

    public void setTextFrom(int textFrom) {
        mTextFrom = textFrom;
    }

    public boolean setText(@Nullable String text) {
        return setText(text, true);
    }

    /**
     * Returns true, and updates the cache, when checkDuplicate is false, when the cleaned text is
     * empty, or when it differs from the cache. For example, "Hello[=x2]" followed by "Hello"
     * returns false the second time, because both clean to "Hello".
     */
    public boolean setText(@Nullable String text, boolean checkDuplicate) {
        synchronized (ECP_P2C_VR_TTS_TEXT.class) {
            // Null is stored as an empty string, so mText is never null after this line.
            mText = text == null ? "" : text;
            mText = mText.replaceAll(PATTERN.pattern(), "");
            if (!checkDuplicate) {
                mCacheText = mText;
                return true;
            }

            L.v(TAG, "setText() -> mText: " + mText + " mCacheText: " + mCacheText);
            if (mText.isEmpty() || !mCacheText.equals(mText)) {
                mCacheText = mText;
                return true;
            }
        }
        return false;
    }

    public static void clearCacheText() {
        mCacheText = "";
    }

    public void setSequence(int sequence) {
        mSequence = sequence;
    }

    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", mTextFrom);
            jsonObject.put("text", mText);
            jsonObject.put("html", mHtml);
            jsonObject.put("sequence", mSequence);
        } catch (JSONException e) {
            L.e(TAG, e);
        }
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());
        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        return super.toString() + " source:" + mTextFrom + "," + mText + "," + mHtml + "," + mSequence;
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
