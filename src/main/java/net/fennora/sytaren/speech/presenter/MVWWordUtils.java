/*
 * Builds the list of wake-word model names used for wake-up detection, and the display form of a
 * wake word. A stored preference, custom_keywords_cb (default true), decides whether a word is
 * wrapped with the localized keyword head string. The head goes in front, behind, or both, and a
 * head already present is stripped first so it is not doubled. getMvwWords joins the names built
 * from the car keyword and from the server word, putting the car names first.
 */
package net.fennora.sytaren.speech.presenter;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.database.dao.SettingsDao;
import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.SpUtil;

public class MVWWordUtils {
    /**
     * Fallback used by buildWVMNames when the given name is null or empty.
     */
    public static final String XF35_DEFAULT_MVW_WORD = "小亿";

    public static String getMVWShowName(Context context, @NonNull String mvwAsrName) {
        // With the preference off, the name comes back unchanged.
        if (SpUtil.getBoolean(context, "custom_keywords_cb", true)) {
            String keywordHead = context.getString(R.string.speech_custom_keywords_head);
            // Only names longer than two characters are stripped, and two characters are removed
            // from whichever end carries the head. The start is checked first.
            if (mvwAsrName.length() > 2) {
                if (mvwAsrName.startsWith(keywordHead)) {
                    mvwAsrName = mvwAsrName.substring(2);
                } else if (mvwAsrName.endsWith(keywordHead)) {
                    mvwAsrName = mvwAsrName.substring(0, mvwAsrName.length() - 2);
                }
            }
            // Short names get the head in front. With head H, a stored "ABC" or "HABC" both show
            // as "HABC", while a four-character name is shown bare.
            if (mvwAsrName.length() < 4) {
                return keywordHead + mvwAsrName;
            }
        }
        return mvwAsrName;
    }

    public static List<String> getMvwWords(String serverWord){
        // The car keyword is read from the settings store of the application instance.
        String car_keyword = SettingsDao.getInstance(MainApplication.getInstance()).getCarMvwKeywords();
        return getMvwWords(serverWord, car_keyword);
    }

    /**
     * 构建wvm文件所需要的modelName
     *
     * @param context  Context
     * @param mvwAsrName 唤醒词
     * @return 唤醒词
     */
    @NonNull
    public static String[] buildWVMNames(@NonNull Context context, @Nullable String mvwAsrName) {
        String keywordHead = context.getString(R.string.speech_custom_keywords_head);
        if (mvwAsrName != null && mvwAsrName.length() > 2) {
            if (mvwAsrName.startsWith(keywordHead)) {
                mvwAsrName = mvwAsrName.substring(2);
            } else if (mvwAsrName.endsWith(keywordHead)) {
                mvwAsrName = mvwAsrName.substring(0, mvwAsrName.length() - 2);
            }
        }

        if (mvwAsrName == null || mvwAsrName.length() == 0) {
            mvwAsrName = XF35_DEFAULT_MVW_WORD;
        }

        // Short names yield two variants, with the head before and after: "ABC" gives
        // {"HABC","ABCH"}. Longer names are also matched bare: "ABCD" gives
        // {"ABCD","HABCD","ABCDH"}.
        if (mvwAsrName.length() < 4) {
            return new String[]{keywordHead + mvwAsrName, mvwAsrName + keywordHead};
        } else {
            return new String[]{mvwAsrName, keywordHead + mvwAsrName, mvwAsrName + keywordHead};
        }
    }

    public static List<String> getMvwWords(String serverWord, String car_keyword){
        List<String> modelNames = new ArrayList<>();
        String serverNames[] = null;
        String localNames[] = null;
        boolean useSDKKeywords = SpUtil.getBoolean(MainApplication.getInstance(), "custom_keywords_cb", true); // 是否打开使用SDK的关键字功能选项
        if (!TextUtils.isEmpty(serverWord)) {
            try {
                // Server names are wrapped when the SDK-keyword option is on or no
                // "key_mwv_keywords" string is stored. Otherwise the server word is used as is.
                boolean b_noserver = TextUtils.isEmpty(SpUtil.getString(MainApplication.getInstance(), "key_mwv_keywords", ""));
                // SDK用户需要添加SDK作为关键字的功能  或 服务器端的唤醒词词库为空时，才会创建服务器的唤醒词
                if (useSDKKeywords || b_noserver)
                    serverNames = buildWVMNames(MainApplication.getInstance(), serverWord);
                else serverNames = new String[]{serverWord}; // 不要加入SDK作为关键字的效果
            } catch (Exception e) {
                // A failure leaves serverNames null, so the server word is simply left out of the
                // result.
                L.e("MVWWordUtils",e);
            }
        }
        if (!TextUtils.isEmpty(car_keyword)) {
            try {
                // The car keyword is wrapped only when the option is on, whatever server keywords
                // are stored.
                if (useSDKKeywords)
                    localNames = buildWVMNames(MainApplication.getInstance(), car_keyword);
                else
                    localNames = new String[]{car_keyword};
            } catch (Exception e) {
                L.e("MVWWordUtils",e);
            }
        }

        // Car names go first, then server names. With both inputs empty the result is an empty
        // list, not null.
        if (localNames != null && localNames.length>0)
            modelNames.addAll(Arrays.asList(localNames));
        if (serverNames != null)
            modelNames.addAll(Arrays.asList(serverNames));

        return modelNames;
    }
}
