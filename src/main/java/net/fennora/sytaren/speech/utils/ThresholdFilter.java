package net.fennora.sytaren.speech.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wake-word thresholds that a channel (the car maker's build) sets for its own wake words. They
 * are kept as JSON {word: level} under the channel's key and laid over the default thresholds.
 */
public class ThresholdFilter {
    public static final String TAG = "ThresholdFilter";
    public static final String PREFS = "mvw_threshold";

    /**
     * Adds the current channel's thresholds to map (punctuation removed from the words, levels of
     * 0 or below skipped).
     */
    public static void putWordByChannel(Context context, HashMap<String, Integer> map) {
        String channel = ChannelUtil.getLinkChannel(context);
        if (TextUtils.isEmpty(channel)) {
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String json = prefs.getString(channel, null);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String word = keys.next();
                int level = object.optInt(word);
                if (level > 0) {
                    map.put(word.replaceAll("\\p{P}", ""), level);
                }
            }
        } catch (JSONException e) {
            L.e(TAG, e);
        }
    }
}
