/*
 * Settings layer that lets the user pick the hardware or software codec. onCreate finds the two
 * rows, reads the stored choice from CodecTypeUtil and draws the check mark. Tapping a row stores
 * the new choice, redraws both rows and shows a dialog asking for an app restart, but only when
 * the choice differs from what is stored.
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
import net.fennora.sytaren.utils.CodecTypeUtil;

/**
 * 编码格式选择
 */
public class CodecLayer extends BaseLayer {

    public ImageView vSwitch_codec_hard;
    public ImageView vSwitch_codec_soft;
    public LinearLayout vItem_codec_hard;
    public LinearLayout vItem_codec_soft;
    public TextView vTv_codec_hard;
    public TextView vTv_codec_soft;

    @Override
    public String TAG() {
        return "CodecLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_codec;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);

        vSwitch_codec_hard = view.findViewById(R.id.switch_codec_hard);
        vSwitch_codec_soft = view.findViewById(R.id.switch_codec_soft);
        vItem_codec_hard = view.findViewById(R.id.item_codec_hard);
        vItem_codec_hard.setOnClickListener(listener);
        vItem_codec_soft = view.findViewById(R.id.item_codec_soft);
        vItem_codec_soft.setOnClickListener(listener);
        vTv_codec_hard = view.findViewById(R.id.tv_codec_hard);
        vTv_codec_soft = view.findViewById(R.id.tv_codec_soft);

        boolean isHard = CodecTypeUtil.isHardCoded(getContext());
        setCheckResource(isHard);
    }

    /**
     * Draws the selected drawable on exactly one row and clears the other with null: true checks
     * the hardware row and false the software row. It also reapplies backgrounds and text colours
     * from the current theme, so it needs all six views found in onCreate.
     */
    public final void setCheckResource(boolean isHard) {
        Theme theme = ThemeManager.get().getTheme(getContext());
        vSwitch_codec_hard.setImageDrawable(isHard ? theme.drawable(getContext(), R.drawable.theme_ivi_personal_setting_selected) : null);
        vSwitch_codec_soft.setImageDrawable(!isHard ? theme.drawable(getContext(), R.drawable.theme_ivi_personal_setting_selected) : null);
        vItem_codec_hard.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vItem_codec_soft.setBackground(theme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        vTv_codec_hard.setTextColor(theme.color(R.color.c_t12));
        vTv_codec_soft.setTextColor(theme.color(R.color.c_t12));
    }

    public OnSingleClickListener listener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // Any view other than the hardware row counts as software, so only the two rows are
            // expected to use this listener.
            boolean isHard = R.id.item_codec_hard == v.getId();
            // Tapping the row that is already selected does nothing, so the restart dialog only
            // appears on a real change.
            if (isHard != CodecTypeUtil.isHardCoded(getContext())) {
                CodecTypeUtil.setHardCoded(getContext(), isHard);
                setCheckResource(isHard);
                MirrorStandardDialog dialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
                // The factory may return null; the choice is then still saved and redrawn, just
                // without the dialog.
                if (dialog != null) {
                    dialog.setContent(R.string.please_restart_app);
                    dialog.setCenterEnterText(R.string.custom_keywords_dialog_ok);
                    dialog.show();
                }
            }
        }
    };
}
