package net.fennora.sytaren.speech.utils;

import android.content.Context;

import java.util.Random;

import net.fennora.sytaren.speech.R;

/**
 * The assistant's stock replies, one picked at random from each string array so repeated answers
 * vary.
 */
public class RandomStringUtils {
    public static final Random RANDOM = new Random();

    public static String getRandomWelcome(Context context) {
        return getRandomString(context, R.array.speech_random_welcome);
    }

    public static String getRandomNetUnavailableString(Context context) {
        return getRandomString(context, R.array.speech_random_net_unavailable);
    }

    public static String getRandomNotResponseString(Context context) {
        return getRandomString(context, R.array.speech_random_not_response);
    }

    public static String getRandomUnExecutable(Context context) {
        return getRandomString(context, R.array.speech_random_unexecutable);
    }

    /**
     * The reply to an empty or meaningless input; emptyCount is how many came before it in this
     * session, and from the second on the reply says the session gives up.
     */
    public static String getSpeechNotRecognized(Context context, int emptyCount) {
        return getRandomString(context, emptyCount <= 0 ? R.array.speech_random_not_recognized_once : R.array.speech_random_not_recognized_twice);
    }

    /**
     * One text of the string array, picked at random; "" for an empty array.
     */
    public static String getRandomString(Context context, int arrayId) {
        String[] texts = context.getResources().getStringArray(arrayId);
        if (texts.length == 0) {
            return "";
        }
        return texts[RANDOM.nextInt(texts.length)];
    }

    /**
     * A random text of the array with its %s filled by replace.
     */
    public static String getRandomReplace(Context context, int arrayId, String replace) {
        return String.format(getRandomString(context, arrayId), replace);
    }
}
