/*
 * Title bar with a back button and three radio tabs, built by inflating its layout in the
 * constructor. Back clicks go to the registered OnTitleBackClickListener, or to
 * LayerManager.get().pressMirrorBack() when none is set. Tab changes become an index of 0, 1 or 2
 * for the OnTittleSelectIndexListener. Both listeners are read at event time, so they can be set
 * or replaced after construction, and onThemeChanged reapplies colours and drawables on each theme
 * switch.
 */
package net.fennora.sytaren.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerTitleView;
import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;
import net.fennora.sytaren.common.base.mirror.OnTittleSelectIndexListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;

public class LayerPhoneBigScreenTitleView  extends LayerTitleView {

    public final ImageView backImage;
    public OnTitleBackClickListener backClickListener;
    public RadioGroup titleGroup;
    public RadioButton recordButton;
    public RadioButton contactsButton;
    public RadioButton dialButton;
    public OnTittleSelectIndexListener selectIndexListener;

    /**
     * Both shorter constructors delegate to the three-argument one, which does all inflation and
     * wiring.
     */
    public LayerPhoneBigScreenTitleView(@NonNull Context context) {
        this(context, null);
    }

    public LayerPhoneBigScreenTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LayerPhoneBigScreenTitleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating must come before the findViewById calls, or they would find no children and
        // return null.
        inflate(context, R.layout.view_phone_big_screen_title_view, this);
        backImage = findViewById(R.id.iv_back);
        titleGroup = findViewById(R.id.rg_phone_tittle);
        recordButton = findViewById(R.id.rb_phone_record);
        contactsButton = findViewById(R.id.rb_phone_contacts);
        dialButton = findViewById(R.id.rb_phone_dial);
        backImage.setOnClickListener(new OnSingleClickListener(0) {
            @Override
            public void onSingleClick(View v) {
                if (backClickListener == null) {
                    LayerManager.get().pressMirrorBack();
                } else {
                    backClickListener.onBackClick();
                }
            }
        });
        titleGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // Copying the field to a local keeps the null check and the call on the same listener.
            OnTittleSelectIndexListener listener = selectIndexListener;
            if (listener != null) {
                int idx;
                if (checkedId == R.id.rb_phone_record) {
                    idx = 0;
                } else if (checkedId == R.id.rb_phone_contacts) {
                    idx = 1;
                } else {
                    // Any other id, including the -1 that RadioGroup reports when its check is
                    // cleared, maps to 2.
                    idx = 2;
                }
                listener.onSelectIndex(idx);
            }
        });
    }


    /**
     * Goes through the click listener, so it follows the same listener-or-LayerManager routing as
     * a tap.
     */
    public void performBack() {
        backImage.performClick();
    }

    @Override
    public void onStatusBarDisplay(boolean isDisplay) {
        L.d("LayerPhoneBigScreenTitleView", "onStatusBarDisplay");
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // All three tabs share one text colour state list and put the same drawable in the bottom
        // slot.
        titleGroup.setBackgroundColor(theme.color(R.color.c_bg));
        backImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        recordButton.setTextColor(theme.colorStateList(R.color.theme_color_radio_text));
        recordButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, theme.drawable(getContext(), R.drawable
                .theme_ivi_phone_big_screen));
        contactsButton.setTextColor(theme.colorStateList(R.color.theme_color_radio_text));
        contactsButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, theme.drawable(getContext(), R.drawable
                .theme_ivi_phone_big_screen));
        dialButton.setTextColor(theme.colorStateList(R.color.theme_color_radio_text));
        dialButton.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, theme.drawable(getContext(), R.drawable
                .theme_ivi_phone_big_screen));
    }

    public void setOnTitleBackClickListener(OnTitleBackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    public void setSelectIndexListener(OnTittleSelectIndexListener selectIndexListener) {
        this.selectIndexListener = selectIndexListener;
    }
}
