/*
 * Settings screen for choosing between high and smooth projection quality. onCreate binds the two
 * rows, attaches one shared click listener to both and shows the choice stored in SpUtil. Clicking
 * the unselected row saves the new choice, moves the checkmark and asks the user to restart the
 * app; clicking the row that is already selected changes nothing.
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

public class ProjectQualityAdjustLayer extends BaseLayer {

    public ImageView vSwitchProjectQualitySmoothly;
    public LinearLayout vItemProjectQualitySmoothly;
    public TextView vTvProjectQualitySmoothly;
    public ImageView vSwitchProjectQualityHigh;
    public LinearLayout vItemProjectQualityHigh;
    public TextView vTvProjectQualityHigh;

    /**
     * Shared by both rows. It saves and restyles only when the clicked choice differs from the
     * stored one. If the factory returns no dialog, the choice is still saved, just without the
     * restart prompt.
     */
    public OnSingleClickListener listener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Any view other than the high row counts as the smooth choice.
                boolean isHigh = R.id.item_project_quality_high == v.getId();
                if (isHigh != SpUtil.isProjectQualityHigh()) {
                    L.d(TAG(), "setProjectQualityType isHigh = " + isHigh);
                    SpUtil.setProjectQualityType(getContext(), isHigh);
                    setCheckResource(isHigh);
                    MirrorStandardDialog mDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                    if (mDialog != null) {
                        mDialog.setContent(R.string.please_restart_app);
                        mDialog.setCenterEnterText(R.string.custom_keywords_dialog_ok);
                        mDialog.show();
                    }
                }
            }
        };

    @Override
    public String TAG() {
        return "ProjectQualityAdjustLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_quality_adjust;
    }

    @Override
    public void onCreate(@NonNull View v) {
        super.onCreate(v);
        vSwitchProjectQualitySmoothly = v.findViewById(R.id.switch_project_quality_smoothly);
        vItemProjectQualitySmoothly = v.findViewById(R.id.item_project_quality_smoothly);
        vTvProjectQualitySmoothly = v.findViewById(R.id.tv_project_quality_smoothly);
        vSwitchProjectQualityHigh = v.findViewById(R.id.switch_project_quality_high);
        vItemProjectQualityHigh = v.findViewById(R.id.item_project_quality_high);
        vTvProjectQualityHigh = v.findViewById(R.id.tv_project_quality_high);

        vItemProjectQualitySmoothly.setOnClickListener(listener);
        vItemProjectQualityHigh.setOnClickListener(listener);
        OutlineProvider.clipRoundRect(vItemProjectQualityHigh, R.dimen.r_3);
        OutlineProvider.clipRoundRect(vItemProjectQualitySmoothly, R.dimen.r_3);
        // Shows the stored choice when the screen opens.
        setCheckResource(SpUtil.isProjectQualityHigh());
    }

    /**
     * Sets the checkmark drawable on the selected option and clears the other with null.
     * Backgrounds and text colors are reapplied from the current theme on each call, so a click
     * also restyles both rows.
     */
    private void setCheckResource(boolean isHigh) {
        Theme theme = ThemeManager.get().getTheme(getContext());
        vSwitchProjectQualityHigh.setImageDrawable(isHigh ? theme.drawable(getContext(), R.drawable.theme_ivi_personal_setting_selected) : null);
        vSwitchProjectQualitySmoothly.setImageDrawable(!isHigh ? theme.drawable(getContext(), R.drawable.theme_ivi_personal_setting_selected) : null);
        vItemProjectQualityHigh.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItemProjectQualitySmoothly.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vTvProjectQualityHigh.setTextColor(theme.color(R.color.c_t1));
        vTvProjectQualitySmoothly.setTextColor(theme.color(R.color.c_t1));
    }
}
