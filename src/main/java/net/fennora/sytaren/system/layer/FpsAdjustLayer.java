/*
 * Lets the user choose a 30 or 60 frames-per-second cap, stored through SpUtil, with 30 used when
 * nothing is saved. onCreate binds the two rows, clips them to rounded corners and draws the check
 * mark for the stored value. A tap that changes the choice saves it, redraws the marks and shows a
 * dialog asking for an app restart.
 */
package net.fennora.sytaren.system.layer;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.SpUtil;

public class FpsAdjustLayer extends BaseLayer {
    public TextView vTvFps30;
    public TextView vTvFps60;
    public TextView vTvFpsDesc;
    public LinearLayout vItemFps30;
    public LinearLayout vItemFps60;
    public ImageView vSwitchFps30;
    public ImageView vSwitchFps60;


    @Override
    public String TAG() {
        return "FpsAdjustLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_fps_adjust;
    }


    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        vSwitchFps30 = view.findViewById(R.id.switch_fps_30);
        vItemFps30 = view.findViewById(R.id.item_fps_30);
        vTvFps30 = view.findViewById(R.id.tv_fps_30);
        vSwitchFps60 = view.findViewById(R.id.switch_fps_60);
        vItemFps60 = view.findViewById(R.id.item_fps_60);
        vTvFps60 = view.findViewById(R.id.tv_fps_60);
        vTvFpsDesc = view.findViewById(R.id.tv_fps_desc);

        // listener is a field initialiser, so it already exists when onCreate runs even though it
        // is declared further down.
        vItemFps30.setOnClickListener(listener);
        vItemFps60.setOnClickListener(listener);

        OutlineProvider.clipRoundRect(vItemFps30, R.dimen.r_3);
        OutlineProvider.clipRoundRect(vItemFps60, R.dimen.r_3);
        setCheckResource(SpUtil.getMaxFPSOnPhone(getContext(), 30) == 30);
    }

    /**
     * Puts the selected drawable on exactly one switch and clears the other. It then reapplies
     * themed backgrounds and text colours to both rows and the description, using the theme
     * current at the time of the call.
     */
    private void setCheckResource(boolean is30) {
        Theme theme = ThemeManager.get().getTheme(getContext());
        vSwitchFps30.setImageDrawable(is30
                ? theme.drawable(getContext(), R.drawable.theme_ivi_personal_setting_selected) : null);
        vSwitchFps60.setImageDrawable(!is30
                ? theme.drawable(getContext(), R.drawable.theme_ivi_personal_setting_selected) : null);
        vItemFps30.setBackground(theme.drawable(getContext(),
                R.drawable.theme_selector_mirror_music_item));
        vItemFps60.setBackground(theme.drawable(getContext(),
                R.drawable.theme_selector_mirror_music_item));
        vTvFps30.setTextColor(theme.color(R.color.c_t1));
        vTvFps60.setTextColor(theme.color(R.color.c_t1));
        vTvFpsDesc.setTextColor(theme.color(R.color.c_navy_w));
        vTvFpsDesc.setBackgroundColor(theme.color(R.color.c_w_bg));
    }

    public OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Only the two rows carry this listener, so any view other than the 30 row means 60.
            // Example: with 60 stored, tapping the 30 row compares true with false, so 30 is
            // saved. Tapping the 60 row then compares false with false, and nothing happens.
            boolean selected30 = R.id.item_fps_30 == v.getId();
            // only react when the selection differs from the stored value
            if (selected30 != (SpUtil.getMaxFPSOnPhone(getContext(), 30) == 30)) {
                L.d(TAG(), "setProjectQualityType is30 = " + selected30);
                SpUtil.setMaxFPSOnPhone(getContext(), selected30 ? 30 : 60);
                setCheckResource(selected30);
                MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                // createPhoneDialog may return null; the new value is still saved then, but no
                // restart prompt appears.
                if (dialog != null) {
                    dialog.setContent(R.string.please_restart_app);
                    dialog.setCenterEnterText(R.string.custom_keywords_dialog_ok);
                    dialog.show();
                }
            }
        }
    };
}
