/*
 * Specializes the shared address-update voice handler for the home destination. It supplies
 * patterns for "set home address to X", "set X as home", bare "change home address" and "go home"
 * utterances, along with the prompts. The home character class also admits the sound-alikes 加 and
 * 价, and the second update pattern additionally admits 佳. Setting type 0 doubles as the key for
 * the stored-home lookup in switchContext. A "回家" request is kept in keepSRData.
 */
package net.fennora.sytaren.navi.speech;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.model.SRData;
import net.fennora.sytaren.speech.presenter.VoicePresenter;
import net.fennora.sytaren.speech.utils.RandomStringUtils;

/**
 * Function: 更新家的地址
 */

public class SlaverUpdateHomeAddress extends SlaverUpdateAddress {


    @Override
    public boolean executeIsExit() {
        // Reports exit immediately when the presenter's current source is HOME_ADDRESS; otherwise
        // the inherited check decides.
        if (VoicePresenter.getPresenter().getSpeechSource() == SpeechSource.HOME_ADDRESS) {
            return true;
        }
        return super.executeIsExit();
    }

    /**
     * Unlike the company variant, the target character is captured as group 3, and the address
     * noun is optional inside its own group 4.
     */
    public static final Pattern navi_update_home_noaddress = Pattern.compile("(.*)(修改|设置)([家加价])(?:(?:(?:的)?(地址|位置)?))");
    public static final Pattern navi_action_home = Pattern.compile("(?:我|朕|你|寡人|俺)?想?要?(导航)?(去|回)家");

    /**
     * Group 1 is the address spoken after the connector, e.g. "设置家的地址为X" gives "X".
     */
    public static final Pattern navi_update_home_address = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:修改|设置)(?:[家加价])(?:(?:(?:的)?地址)?)(?:[为维伟围])(.*)");
    /**
     * Group 1 is the text between the verb and the connector before the home character; group 2 is
     * the optional 地址 or 位置.
     */
    public static final Pattern navi_update_home_address2 = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:修改|设置)(.*)(?:[为维伟围])(?:[家加价佳])(?:(?:(?:的)?(地址|位置))?)");


    @Override
    public Pattern getNaviUpdateAddress() {
        return navi_update_home_address;
    }

    @Override
    public Pattern getNaviUpdateNoaAddress() {
        return navi_update_home_noaddress;
    }

    @Override
    public Pattern getNaviUpdateAddress2() {
        return navi_update_home_address2;
    }

    @Override
    public Pattern getNaviAction() {
        return navi_action_home;
    }

    @Override
    public int getSettingType() {
        // Same key as the queryItem call in switchContext; the company handler uses 1.
        return 0;
    }

    @Override
    public @NonNull
    String switchContext() {
        SRData srData = new SRData();
        srData.setRawText("回家");
        keepSRData = srData;
        // If a home destination is stored, the user is asked for the new address; otherwise the
        // random unset message is spoken.
        if (UserDestinationsDao.get().queryItem(context, 0) != null) {
            return "请说出家的地址";
        } else {
            return getUnSetString();
        }
    }

    @Override
    public boolean supportKeepContext() {
        return true;
    }

    @Override
    public @NonNull
    String getName() {
        return "家";
    }

    @Override
    public @NonNull
    SpeechSource getSource() {
        return SpeechSource.HOME_ADDRESS;
    }

    @Override
    public @NonNull String getUnSetString() {
        // Chooses a random entry of speech_navi_common_unset with the localized home word
        // substituted in.
        return RandomStringUtils.
                getRandomReplace(MainApplication.getInstance(), R.array.speech_navi_common_unset, MainApplication.getInstance().getString(R.string.home));
    }

    @Override
    public @NonNull String getHelpString() {
        return MainApplication.getInstance().getString(R.string.speech_navi_update_common_home);
    }

    @Override
    public @NonNull String getUnderstandString() {
        // During route planning, the understand prompt is replaced by the route-planning notice;
        // the success string below has no such check.
        if (isRoutePlaning()) {
            return context.getString(R.string.speech_is_route_planing);
        }
        return context.getString(R.string.speech_understand_map_home);
    }


    @Override
    public @NonNull String getSetSuccessString() {
        return context.getResources().getString(R.string.speech_navi_update_home_success);
    }

    public SlaverUpdateHomeAddress(Context context) {
        super(context);
    }
}
