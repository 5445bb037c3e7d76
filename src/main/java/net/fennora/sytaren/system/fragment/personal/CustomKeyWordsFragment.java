package net.fennora.sytaren.system.fragment.personal;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * The phone's page about the voice wake-up words (the same two title/info texts as the car's
 * MirrorMVWKeyWordsInfoLayer), opened from the settings.
 */
public class CustomKeyWordsFragment extends BaseSystemFragment {
    private TextView titleText1;
    private TextView infoText1;
    private TextView titleText2;
    private TextView infoText2;

    @NonNull
    @Override
    public String getSelfTag() {
        return "CustomKeyWordsFragment";
    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.layer_mvw_keywords_info;
    }

    @Override
    public void assignViews(View view) {
        titleText1 = view.findViewById(R.id.tv_title_1);
        infoText1 = view.findViewById(R.id.tv_info_1);
        titleText2 = view.findViewById(R.id.tv_title_2);
        infoText2 = view.findViewById(R.id.tv_info_2);
    }

    @Override
    public void registListener() {
        // the texts take no input
    }

    @Override
    public void doAction() {
        applyTheme(ThemeManager.get().getPhoneTheme());
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (titleText1 != null) {
            applyTheme(theme);
        }
    }

    private void applyTheme(@NonNull Theme theme) {
        titleText1.setTextColor(theme.color(R.color.c_t12));
        infoText1.setTextColor(theme.color(R.color.c_t13));
        titleText2.setTextColor(theme.color(R.color.c_t12));
        infoText2.setTextColor(theme.color(R.color.c_t13));
    }
}
