/*
 * A SpeechMultiChoiceView built directly from a custom item and entry list, so it can be shown
 * without the fragment. Center, left-down and mini-left keys all close every speech fragment
 * through ActivityBridge, while mini-center and mini-right do nothing. exitSpeechMultiFragment
 * detaches the view from its parent.
 */
package net.fennora.sytaren.speech;

import android.content.Context;
import android.view.ViewGroup;

import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.speech.view.SpeechMultiChoiceView;

public final class SpeechMultiView extends SpeechMultiChoiceView {


    /**
     * Kept so refreshData can reapply the same custom item with each new entry list.
     */
    public SpeechConstant.CustomItem customItem2;

    public SpeechMultiView(Context context, SpeechConstant.CustomItem customItem, List<SpeechConstant.ItemEntry> itemList) {
        super(context);
        this.customItem2 = customItem;
        // Must run after customItem2 is assigned, because refreshData reads it.
        refreshData(itemList);

    }

    public void refreshData(List<SpeechConstant.ItemEntry> itemList) {
        setItemData(customItem2, itemList);
    }

    @Override
    public boolean onMiniLeftKey(int eventCode) {
        ActivityBridge.getImpl().popAllSpeechFragment();
        return false;
    }

    /**
     * Left-down and mini-left close all speech fragments instead of moving the selection.
     */
    @Override
    public boolean onLeftDownKey(int mLeftDownKeyCode) {
        ActivityBridge.getImpl().popAllSpeechFragment();
        return false;
    }


    /**
     * Removes itself only when attached to a ViewGroup; a detached view is left as is.
     */
    public void exitSpeechMultiFragment() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    public int onMiniCenterKey(int eventCode) {
        return -1;
    }

    @Override
    public boolean onMiniRightKey(int eventCode) {
        return false;
    }


    @Override
    public int onCenterKey(final int eventCode) {
        ActivityBridge.getImpl().popAllSpeechFragment();
        return 0;
    }

}
