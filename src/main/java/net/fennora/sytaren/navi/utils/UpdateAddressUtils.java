/*
 * Turns recognised speech into address settings for two slots and saves a chosen POI into one of
 * them. getSettingValue matches the ASR text against the home and company patterns. updateAddress
 * writes the POI's coordinates and title to UserDestinationsDao, then posts an EventBus event
 * describing the change and whether it came from an address prompt.
 */
package net.fennora.sytaren.navi.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.amap.api.maps.model.LatLng;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;

import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.navi.database.dao.UserDestinationsDao;
import net.fennora.sytaren.navi.speech.NaviSpeechItem;
import net.fennora.sytaren.navi.speech.SlaverUpdateCompanyAddress;
import net.fennora.sytaren.navi.speech.SlaverUpdateHomeAddress;
import net.fennora.sytaren.speech.DestinationUpdateEntity;
import net.fennora.sytaren.speech.SpeechSource;
import net.fennora.sytaren.speech.presenter.VoicePresenter;

import org.greenrobot.eventbus.EventBus;

public class UpdateAddressUtils {

    @NonNull
    public static Map<Integer, String> getSettingValue(@NonNull String asrText) {
        // Key 0 is filled from the home patterns and key 1 from the company patterns; a key is
        // absent when none of its patterns match the whole text.
        Map<Integer, String> settingValue = new HashMap<>();
        Matcher noHomeAddress = SlaverUpdateHomeAddress.navi_update_home_noaddress.matcher(asrText);
        Matcher homeAddress = SlaverUpdateHomeAddress.navi_update_home_address.matcher(asrText);
        Matcher homeAddress2 = SlaverUpdateHomeAddress.navi_update_home_address2.matcher(asrText);
        // The no-address pattern is tested first and stores an empty string; the two address
        // patterns supply capture group 1, tried in order.
        if (noHomeAddress.matches()) {
            settingValue.put(0, "");
        } else if (homeAddress.matches()) {
            settingValue.put(0, homeAddress.group(1));
        } else if (homeAddress2.matches()) {
            settingValue.put(0, homeAddress2.group(1));
        }

        Matcher noCompanyAddress = SlaverUpdateCompanyAddress.navi_update_company_noaddress.matcher(asrText);
        Matcher companyAddress = SlaverUpdateCompanyAddress.navi_update_company_address.matcher(asrText);
        Matcher companyAddress2 = SlaverUpdateCompanyAddress.navi_update_company_address2.matcher(asrText);
        if (noCompanyAddress.matches()) {
            settingValue.put(1, "");
        } else if (companyAddress.matches()) {
            settingValue.put(1, companyAddress.group(1));
        } else if (companyAddress2.matches()) {
            settingValue.put(1, companyAddress2.group(1));
        }
        return settingValue;
    }

    /**
     * Types other than 0 and 1 skip the database write but still post an event, coded 1101.
     */
    public static void updateAddress(Context context, int type, NaviSpeechItem destinationPoi) {
        if (type == 0) {
            UserDestinationsDao.get().update(context, 0, new LatLng(destinationPoi.getLat(), destinationPoi.getLng()), destinationPoi.getTitle());
        } else if (type == 1) {
            UserDestinationsDao.get().update(context, 1, new LatLng(destinationPoi.getLat(), destinationPoi.getLng()), destinationPoi.getTitle());
        }
        // True when the current speech source is COMPANY_ADDRESS or HOME_ADDRESS; it is sent as 1
        // or 0.
        boolean fromAddress = VoicePresenter.getPresenter().getSpeechSource() == SpeechSource.COMPANY_ADDRESS
                || VoicePresenter.getPresenter().getSpeechSource() == SpeechSource.HOME_ADDRESS;

        DestinationUpdateEntity entity = new DestinationUpdateEntity(type, fromAddress ? 1 : 0,
                destinationPoi.getTitle());
        // Event code 1100 for type 0 and 1101 for any other type.
        EventCenter event = new EventCenter<>(type == 0 ? 1100 :
                1101, entity);
        EventBus.getDefault().post(event);
    }
}
