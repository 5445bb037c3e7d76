/*
 * Hosts a SpeechMultiChoiceView that shows a title, a subtitle, a custom item and a list of
 * entries. It also relays OnWrcKeyListener key events and voice-recognition state calls to that
 * view. newInstance stores the data in fields, and onCreateView applies those fields to the
 * freshly inflated view. refreshData pushes new data into the existing view afterwards. Most calls
 * do nothing while multiChoiceView is null. The center key and back press close all speech
 * fragments through ActivityBridge.
 */
package net.fennora.sytaren.speech;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.ble.listener.OnWrcKeyListener;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.BaseActivity;
import net.fennora.sytaren.common.base.BaseFragment;
import net.fennora.sytaren.common.inter.SpeechConstant;
import net.fennora.sytaren.speech.presenter.VoiceStateProxy;
import net.fennora.sytaren.speech.view.SpeechMultiChoiceView;
import net.fennora.sytaren.theme.Theme;

public final class SpeechMultiFragment extends BaseFragment implements OnWrcKeyListener {


    /**
     * Filled by newInstance and read once in onCreateView; refreshData does not update them.
     */
    public String title;
    public String subTitle;
    public SpeechConstant.CustomItem customItem;
    public List<SpeechConstant.ItemEntry> itemList;

    /**
     * Null until onCreateView finds it, so the public methods below guard on it before forwarding.
     */
    public SpeechMultiChoiceView multiChoiceView;

    /**
     * Icon inside multiChoiceView whose drawable monitorSelect swaps between the select and normal
     * images.
     */
    public ImageView speechIcon;
    /**
     * Captured in onAttach and used as the inflater context in onCreateView, separate from the
     * base class's mActivity.
     */
    public Activity activity;

    /**
     * The list is stored by reference, and onDestroyView clears it, so the caller's list is
     * emptied when the view is destroyed.
     */
    @NonNull
    public static SpeechMultiFragment newInstance(String title, String subTitle, SpeechConstant.CustomItem customItem, List<SpeechConstant.ItemEntry> itemList) {
        final SpeechMultiFragment fragment = new SpeechMultiFragment();
        fragment.title = title;
        fragment.subTitle = subTitle;
        fragment.customItem = customItem;
        fragment.itemList = itemList;
        return fragment;
    }

    @Override
    public String getSelfTag() {
        return "SpeechMultiFragment";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root params are not resolved against container.
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_speech_multi, null, false);
        multiChoiceView = view.findViewById(R.id.speechmultiView);
        if (multiChoiceView != null) {
            speechIcon = multiChoiceView.findViewById(R.id.speech_multi_choice_iv_speech);
        }
        // The custom item view is set before setItemData, which receives the same customItem
        // together with the entries.
        if (multiChoiceView != null) {
            multiChoiceView.setCustomItemView(customItem);
        }

        if (multiChoiceView != null) {
            multiChoiceView.setCustomTitle(title);
        }

        if (multiChoiceView != null) {
            multiChoiceView.setCustomSubTitle(subTitle);
        }

        if (multiChoiceView != null) {
            multiChoiceView.setItemData(customItem, itemList);
        }
        return view;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (multiChoiceView != null) {
            multiChoiceView.onThemeChanged(theme);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        speechIcon = null;
        // Clearing reaches the list passed to newInstance, since no copy was made.
        itemList.clear();
        itemList = null;
    }


    /**
     * Each key handler forwards to the view when present and returns false whatever the view does
     * with the key.
     */
    @Override
    public boolean onLeftUpKey(int number) {
        if (multiChoiceView != null) multiChoiceView.onLeftUpKey(number);
        return false;
    }

    @Override
    public boolean onLeftDownKey(int number) {
        if (multiChoiceView != null) multiChoiceView.onLeftDownKey(number);
        return false;
    }

    @Override
    public boolean onRightUpKey(int number) {
        if (multiChoiceView != null) multiChoiceView.onRightUpKey(number);
        return false;
    }

    @Override
    public boolean onRightDownKey(int number) {
        if (multiChoiceView != null) multiChoiceView.onRightDownKey(number);

        return false;
    }

    /**
     * Does nothing and reports -1 for the mini center key.
     */
    @Override
    public int onMiniCenterKey(int number) {
        return -1;
    }

    /**
     * Mini-left is mapped to the view's left-down handling, so both keys act the same.
     */
    @Override
    public boolean onMiniLeftKey(int number) {
        if (multiChoiceView != null) multiChoiceView.onLeftDownKey(number);
        return false;
    }

    @Override
    public boolean onMiniRightKey(int number) {
        return false;
    }

    /**
     * The center key closes every speech fragment and returns 0.
     */
    @Override
    public int onCenterKey(int number) {
        ActivityBridge.getImpl().popAllSpeechFragment();
        return 0;
    }

    /**
     * Updates title, subtitle and entries on the live view only; the custom item view is not
     * rebuilt here.
     */
    public void refreshData(String title, String subTitle, SpeechConstant.CustomItem customItem, List<SpeechConstant.ItemEntry> itemList) {
        if (multiChoiceView != null) {
            multiChoiceView.setCustomTitle(title);
        }

        if (multiChoiceView != null) {
            multiChoiceView.setCustomSubTitle(subTitle);
        }

        if (multiChoiceView != null) {
            multiChoiceView.setItemData(customItem, itemList);
        }
    }

    /**
     * Returns the view's result, or -1 when there is no view yet.
     */
    public int refreshItemData(int value, int pull) {
        if (multiChoiceView != null) {
            return multiChoiceView.refreshItemData(value, pull);
        }
        return -1;
    }

    public void monitoring(int args) {
        if (multiChoiceView != null) {
            multiChoiceView.executeMonitoring(args);
        }
    }

    public void monitorSelect(boolean isSelect) {
        if (speechIcon != null) {
            if (isSelect) {
                speechIcon.setImageResource(R.drawable.dialog_speech_select);
            } else {
                speechIcon.setImageResource(R.drawable.dialog_speech_normal);

            }
        }
    }

    public void recognizingVoice() {
        if (multiChoiceView != null) {
            multiChoiceView.recognizingVoice();
        }
    }

    public void recognizeEnd() {
        if (multiChoiceView != null) {
            multiChoiceView.recognizeEnd();
        }
    }

    public void setSelectedByVoice(int value) {
        if (multiChoiceView != null)
            multiChoiceView.setSelectedByVoice(value);
    }

    /**
     * When the view exists and mActivity is a BaseActivity, the voice session is destroyed and all
     * speech fragments are popped before the view handles back; the result is the view's answer,
     * or false with no view.
     */
    @Override
    public boolean onBackPressed() {
        if (multiChoiceView != null) {
            if (mActivity instanceof BaseActivity) {
                VoiceStateProxy.get().destroyVoice();
                ActivityBridge.getImpl().popAllSpeechFragment();
            }
            return multiChoiceView.onBackPressed();
        }
        return false;
    }

    public void resetSelectIndex() {
        if (multiChoiceView != null)
            multiChoiceView.resetSelectIndex();
    }

    /**
     * Pops only the top fragment, unlike the center key, which pops all speech fragments.
     */
    public void exitSpeechMultiFragment() {
        ActivityBridge.getImpl().popTopFragment();
    }
}
