/*
 * Builds the dial pad, picking the landscape or portrait layout from the orientation at
 * construction, and routes key presses to a callback. One click listener serves every key: the
 * star key sends an asterisk, each key in dialKeyIds sends its own label text, and the dial button
 * asks the callback to dial. Keys are clipped to rounded corners when built, and onThemeChanged
 * recolors the keys and the dial button from the given theme.
 */
package net.fennora.sytaren.phone.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.Arrays;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.phone.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;

/**
 * 手机通话 - 拨号视图
 */

public class DialView extends ConstraintLayout {

    public DialView(Context context) {
        this(context, null);
    }

    public DialView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public View dialButtonLayout;
    public ImageView dialIcon;
    public ImageView starKey;

    public DialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layout;
        // Orientation is read only here, so a rotation needs a new instance to switch layouts.
        if (OrientationManager.get().isLand(getContext())) {
            layout = R.layout.layer_dial_layout_land;
        } else {
            layout = R.layout.layer_dial_layout;
        }
        inflate(context, layout, this);

        dialButtonLayout = findViewById(R.id.rl_dail_button);
        dialIcon = findViewById(R.id.iv_phone_dial_search_dial);
        starKey = findViewById(R.id.tv_phone_dial_numstar);
        // Each listed id must exist in both layouts, because the lookups are used without a null
        // check.
        for (Integer keyId : dialKeyIds) {
            View key = findViewById(keyId);
            key.setOnClickListener(keyClickListener);
            OutlineProvider.clipRoundRect(key, getResources().getDimension(R.dimen.r_3));
        }
        // The star key sits outside dialKeyIds and is an ImageView, so it is wired and themed
        // separately.
        starKey.setOnClickListener(keyClickListener);
        OutlineProvider.clipRoundRect(starKey, getResources().getDimension(R.dimen.r_3));
        dialButtonLayout.setOnClickListener(keyClickListener);
    }

    public static final List<Integer> dialKeyIds = Arrays.asList(
            R.id.tv_phone_dial_num1, R.id.tv_phone_dial_num2, R.id.tv_phone_dial_num3,
            R.id.tv_phone_dial_num4, R.id.tv_phone_dial_num5, R.id.tv_phone_dial_num6,
            R.id.tv_phone_dial_num7, R.id.tv_phone_dial_num8, R.id.tv_phone_dial_num9,
            R.id.tv_phone_dial_numzero, R.id.tv_phone_dial_numjing);

    public interface DiaviewCallback {

        void addSingleDialCharacter(String number);

        void dial();
    }

    public final OnSingleClickListener keyClickListener = new OnSingleClickListener(0) {
        @Override
        public void onSingleClick(@NonNull View v) {
            int id = v.getId();
            // The TextView check guards the cast, so a digit key sends exactly its label: the key
            // showing 7 sends 7.
            if (id == R.id.tv_phone_dial_numstar) {
                callback.addSingleDialCharacter("*");
            } else if (v instanceof TextView && dialKeyIds.contains(id)) {
                callback.addSingleDialCharacter(((TextView) v).getText().toString());

            } else if (id == R.id.rl_dail_button) {
                // dial() takes no number, so the host decides what to call.
                callback.dial();
            }
        }
    };

    public DiaviewCallback callback;

    public void setDialViewCallback(DiaviewCallback callback) {
        this.callback = callback;
    }

    public void onThemeChanged(@NonNull Theme theme) {
        dialButtonLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dial));
        dialIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_tel_btn_ic_dial));

        for (Integer keyId : dialKeyIds) {
            // Every listed key is looked up as a TextView here, so the list must hold only text
            // keys.
            TextView textView = findViewById(keyId);
            textView.setTextColor(theme.color(R.color.c_t1));
            textView.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dial_number));
        }
        // The star key is an image, so it is tinted with a color filter instead of a text color.
        starKey.setColorFilter(theme.color(R.color.c_t1));
        starKey.setBackground(theme.drawable(getContext(), R.drawable.theme_phone_dial_number));
    }
}
