/*
 * Specializes the shared address-update voice handler for the company destination. It supplies
 * four regular expressions for recognizing "set company address to X", "set X as company", bare
 * "change company address" and "go to company" phrases, plus the spoken prompts. The setting type
 * 1 returned here is the same key switchContext uses to look up a stored company destination. The
 * handler reports exit whenever the presenter's current speech source is already COMPANY_ADDRESS,
 * and switchContext leaves a "去公司" request in the inherited keepSRData field.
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
 * Function: 更新公司地址语音
 */

public class SlaverUpdateCompanyAddress extends SlaverUpdateAddress {

    @Override
    public boolean executeIsExit() {
        // While the active speech source is already this handler's source, exit is reported at
        // once; in every other case the inherited rule decides.
        if (VoicePresenter.getPresenter().getSpeechSource() == SpeechSource.COMPANY_ADDRESS) {
            return true;
        }
        return super.executeIsExit();
    }

    /**
     * Group 1 captures everything after the connector character (为, 维, 伟 or 围), so "设置公司地址为X"
     * yields "X"; the leading pronoun, 想, 要 and the "的地址" suffix are all optional.
     */
    public static final Pattern navi_update_company_address  = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:修改|设置)公司(?:(?:(?:的)?地址)?)(?:[为维伟围])(.*)");
    /**
     * Reversed word order: group 1 is the text between the verb and the connector that precedes
     * 公司, and group 2 is the optional 地址 or 位置 noun.
     */
    public static final Pattern navi_update_company_address2 = Pattern.compile("^(?:我|朕|你|寡人|俺)?想?要?(?:修改|设置)(.*)(?:[为维伟围])公司(?:(?:(?:的)?(地址|位置))?)");

    /**
     * Has no capture after the target word, so it matches the request without a new address; group
     * 1 holds any text before the verb and group 2 the verb.
     */
    public static final Pattern navi_update_company_noaddress = Pattern.compile("(.*)(修改|设置)公司(?:(?:(?:的)?(地址|位置))?)");
    public static final Pattern navi_action_company = Pattern.compile("(?:我|朕|你|寡人|俺)?想?要?(导航)?(去|回)公司");

    @Override
    public Pattern getNaviUpdateAddress() {
        return navi_update_company_address;
    }

    @Override
    public Pattern getNaviUpdateNoaAddress() {
        return navi_update_company_noaddress;
    }

    @Override
    public Pattern getNaviUpdateAddress2() {
        return navi_update_company_address2;
    }

    @Override
    public Pattern getNaviAction() {
        return navi_action_company;
    }

    @Override
    public int getSettingType() {
        // Must stay equal to the key passed to queryItem in switchContext; both are 1 here, while
        // the home handler uses 0 for both.
        return 1;
    }

    @Override
    public @NonNull
    String switchContext() {
        SRData srData = new SRData();
        // The kept request carries only raw text, so a later kept-context turn sees it as a plain
        // "go to company" utterance.
        srData.setRawText("去公司");
        keepSRData = srData;
        // When a company destination is already stored, the prompt asks for the new address; when
        // none is stored, the random unset message is returned instead.
        if (UserDestinationsDao.get().queryItem(context, 1) != null) {
            return "请说出公司的地址";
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
        return "公司";
    }

    @Override
    public @NonNull
    SpeechSource getSource() {
        return SpeechSource.COMPANY_ADDRESS;
    }

    @Override
    public @NonNull
    String getUnSetString() {
        // Picks a random template from speech_navi_common_unset and substitutes the localized
        // company word into it.
        return RandomStringUtils.
                getRandomReplace(MainApplication.getInstance(), R.array.speech_navi_common_unset, MainApplication.getInstance().getString(R.string.company));
    }
    @Override
    public @NonNull String getStatFriendlyName() {
        return "快速设置公司的地址";
    }

    @Override
    public @NonNull String getHelpString() {
        return MainApplication.getInstance().getString(R.string.speech_navi_update_common_company);
    }

    @Override
    public @NonNull String getUnderstandString() {
        return context.getString(R.string.speech_understand_map_company);
    }

    @Override
    public @NonNull String getSetSuccessString() {
        // While a route is being planned, the route-planning notice replaces the success message.
        if (isRoutePlaning()) {
            return context.getString(R.string.speech_is_route_planing);
        }
        return context.getResources().getString(R.string.speech_navi_update_company_success);
    }

    public SlaverUpdateCompanyAddress(Context context) {
        super(context);
    }
}
