/*
 * Describes an input field for the receiver. Callers set the input type, IME options, current text
 * and the line and length limits, then preRequest packs all six into one JSON body. The constants
 * mirror Android EditorInfo and InputType values for use with setInputType and setImeOptions.
 * toString appends the encoded body read back from the request buffer.
 */
package net.fennora.sytaren.sdk_communication.P2C;

import android.content.Context;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;

import net.fennora.sytaren.sdk_communication.SendCmdProcessor;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

public class ECP_P2C_INPUT_START extends SendCmdProcessor {
    public final static int CMD = 0x202C0;
    public static final String TAG = ECP_P2C_INPUT_START.class.getSimpleName();

    /**
     * Constants as per @android EditorInfo
     */
    public final static int ECP_INPUT_TYPE_NONE = 0x00000000;
    /**
     * The low four bits name the class (1 text, 2 number, 3 phone, 4 date/time), and higher bits
     * add a variation. For example, TEXT_PASSWORD 0x81 is text class 0x01 plus variation 0x80, and
     * NUMBER_PASSWORD 0x12 is number class 0x02 plus 0x10.
     */
    public final static int ECP_INPUT_TYPE_TEXT = 0x00000001;
    public final static int ECP_INPUT_TYPE_NUMBER = 0x00000002;
    public final static int ECP_INPUT_TYPE_PHONE = 0x00000003;
    public final static int ECP_INPUT_TYPE_DATETIME = 0x00000004;
    public final static int ECP_INPUT_TYPE_TEXT_URI = 0x00000011;
    public final static int ECP_INPUT_TYPE_TEXT_PASSWORD = 0x00000081;
    public final static int ECP_INPUT_TYPE_TEXT_EMAIL_ADDRESS = 0x00000021;
    public final static int ECP_INPUT_TYPE_TEXT_WEB_EDIT_TEXT = 0x000000a1;
    public final static int ECP_INPUT_TYPE_TEXT_WEB_EMAIL_ADDRESS = 0x000000d1;
    public final static int ECP_INPUT_TYPE_TEXT_WEB_PASSWORD = 0x000000e1;
    public final static int ECP_INPUT_TYPE_DATE = 0x00000014;
    public final static int ECP_INPUT_TYPE_TIME = 0x00000024;
    public final static int ECP_INPUT_TYPE_TEXT_EMAIL_SUBJECT = 0x00000031;
    public final static int ECP_INPUT_TYPE_TEXT_SHORT_MESSAGE = 0x00000041;
    public final static int ECP_INPUT_TYPE_TEXT_LONG_MESSAGE = 0x00000051;
    public final static int ECP_INPUT_TYPE_TEXT_PERSON_NAME = 0x00000061;
    public final static int ECP_INPUT_TYPE_TEXT_PHONETIC = 0x000000c1;
    public final static int ECP_INPUT_TYPE_TEXT_POSTAL_ADDRESS = 0x00000071;
    public final static int ECP_INPUT_TYPE_TEXT_FILTER = 0x000000b1;
    public final static int ECP_INPUT_TYPE_NUMBER_PASSWORD = 0x00000012;
    public final static int ECP_INPUT_TYPE_TEXT_VISIBLE_PASSWORD = 0x00000091;
    /**
     * These keep the class bits and set one higher bit, so they can be combined with OR. For
     * example, TEXT_CAP_WORDS | TEXT_MULTI_LINES is 0x00002001 | 0x00020001 = 0x00022001, which is
     * still text class 1.
     */
    public final static int ECP_INPUT_TYPE_NUMBER_SIGNED = 0x00001002;
    public final static int ECP_INPUT_TYPE_NUMBER_DECIMAL = 0x00002002;
    public final static int ECP_INPUT_TYPE_TEXT_CAP_CHARACTERS = 0x00001001;
    public final static int ECP_INPUT_TYPE_TEXT_CAP_WORDS = 0x00002001;
    public final static int ECP_INPUT_TYPE_TEXT_CAP_SEQUENCE = 0x00004001;
    public final static int ECP_INPUT_TYPE_TEXT_AUTO_COMPLETE = 0x00010001;
    public final static int ECP_INPUT_TYPE_TEXT_AUTO_CORRECT = 0x00008001;
    public final static int ECP_INPUT_TYPE_TEXT_MULTI_LINES = 0x00020001;
    public final static int ECP_INPUT_TYPE_TEXT_IME_MULTI_LINES = 0x00040001;
    public final static int ECP_INPUT_TYPE_TEXT_NO_SUGGESTIONS = 0x00080001;

    /**
     * An action is a small number in the low bits, so only one action fits per value: ORing GO 2
     * with NEXT 5 gives 7, which is PREVIOUS.
     */
    public final static int ECP_INPUT_IME_ACTION_UNSPECIFIED = 0x00000000;
    public final static int ECP_INPUT_IME_ACTION_NONE = 0x00000001;
    public final static int ECP_INPUT_IME_ACTION_GO = 0x00000002;
    public final static int ECP_INPUT_IME_ACTION_SEARCH = 0x00000003;
    public final static int ECP_INPUT_IME_ACTION_SEND = 0x00000004;
    public final static int ECP_INPUT_IME_ACTION_NEXT = 0x00000005;
    public final static int ECP_INPUT_IME_ACTION_DONE = 0x00000006;
    public final static int ECP_INPUT_IME_ACTION_PREVIOUS = 0x00000007;

    /**
     * 0x80000000 does not fit a positive int, so this value is Integer.MIN_VALUE and serializes as
     * -2147483648. The high-bit flags are ORed onto one action; for example, DONE | NO_EXTRACT_UI
     * is 0x10000006.
     */
    public final static int ECP_INPUT_IME_FLAG_FORCE_ASCII = 0x80000000;
    public final static int ECP_INPUT_IME_FLAG_NO_ACCESSORY_ACTION = 0x20000000;
    public final static int ECP_INPUT_IME_FLAG_NO_ENTER_ACTION = 0x40000000;
    public final static int ECP_INPUT_IME_FLAG_NAVIGATE_PREVIOUS = 0x04000000;
    public final static int ECP_INPUT_IME_FLAG_NAVIGATE_NEXT = 0x08000000;
    public final static int ECP_INPUT_IME_FLAG_NO_EXTRACT_UI = 0x10000000;
    public final static int ECP_INPUT_IME_FLAG_NO_FULL_SCREEN = 0x02000000;
    public final static int ECP_INPUT_IME_FLAG_NO_PERSONALIZED_LEARNING = 0x01000000;

    /**
     * Defaults to 0, the same as ECP_INPUT_TYPE_NONE, until setInputType is called.
     */
    public int mInputType;
    public int mImeOptions;
    /**
     * Starts non-null, so rawText is sent even when no text was set; setRawText(null) makes put
     * drop the key.
     */
    public String mRawText = "";
    /**
     * Line limits are sent as given, with defaults 1 and 3; setMinLines and setMaxLines store any
     * value.
     */
    public int mMinLines = 1;
    public int mMaxLines = 3;
    public int mMaxLength = 1024;

    public int getInputType() {
        return mInputType;
    }

    public void setInputType(int inputType) {
        mInputType = inputType;
    }

    public int getImeOptions() {
        return mImeOptions;
    }

    public void setImeOptions(int imeOptions) {
        mImeOptions = imeOptions;
    }

    public String getRawText() {
        return mRawText;
    }

    public void setRawText(String rawText) {
        mRawText = rawText;
    }

    public int getMinLines() {
        return mMinLines;
    }

    public void setMinLines(int minLines) {
        mMinLines = minLines;
    }

    public int getMaxLines() {
        return mMaxLines;
    }

    public void setMaxLines(int maxLines) {
        mMaxLines = maxLines;
    }

    public int getMaxLength() {
        return mMaxLength;
    }

    public void setMaxLength(int maxLength) {
        // Zero means use the default, so setMaxLength(0) stores 1024, while a negative value such
        // as -1 is stored unchanged.
        if (maxLength == 0) {
            mMaxLength = 1024;
        } else {
            mMaxLength = maxLength;
        }
    }

    public ECP_P2C_INPUT_START(@NonNull Context context) {
        super(context);
    }

    @Override
    public int preRequest() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("inputType", mInputType);
            jsonObject.put("imeOptions", mImeOptions);
            jsonObject.put("rawText", mRawText);
            jsonObject.put("minLines", mMinLines);
            jsonObject.put("maxLines", mMaxLines);
            jsonObject.put("maxLength", mMaxLength);
        } catch (JSONException e) {
            L.e(TAG, e);
        }

        // Called even when a put threw, so it sends whatever keys were added before the failure.
        mCmdBaseReq.setByteData(jsonObject.toString().getBytes());

        return 0;
    }

    @NonNull
    @Override
    public String toString() {
        // Reads the stored bytes rather than the fields, so it reflects the state at the last
        // preRequest; setters called since then do not show here.
        return super.toString() + new String(mCmdBaseReq.getByteData(), 0, mCmdBaseReq.getByteDataLength(), Charset.defaultCharset());
    }

    @Override
    public int getCMD() {
        return CMD;
    }
}
