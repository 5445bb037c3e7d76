package net.fennora.sytaren.common.inter;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import net.fennora.sytaren.common.entity.PageDataInfo;

/**
 * A page showing a speech result list, driven by voice: data, paging, selection and exit.
 */
public interface SpeechChoiceActionListener {

    void setItemData(List<SpeechConstant.ItemEntry> items, SpeechConstant.CustomItem customItem, int pageIndex, int pageCount);

    /**
     * Shows another page of the list; returns how many items it shows.
     */
    int refreshItemData(int page, int count);

    void setSelectedByVoice(int index);

    void resetSelectIndex();

    PageDataInfo getPageInfo();

    void exitSpeechMultiPage(boolean isBackKey);

    void onVoiceState(boolean isAlive);

    /**
     * Shows the recognised text in the page's title. Pages without a title text ignore it.
     */
    default void refreshText(String text) {
    }

    /**
     * Where a speech page is shown: 0 speech page, 1 car, 2 phone route page.
     */
    interface VoicePageTypeListener {
        @IntDef({0, 1, 2})
        @Retention(RetentionPolicy.SOURCE)
        @interface VoicePageType {
        }

        @VoicePageType
        int getPageVoiceType();
    }
}
