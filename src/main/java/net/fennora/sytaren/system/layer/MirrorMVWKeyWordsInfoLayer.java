/*
 * Shows a static info page of two title and info text pairs whose colors come from the theme:
 * onCreate looks up the text views and onThemeChanged recolors them, titles with c_t12 and info
 * lines with c_t13.
 */
package net.fennora.sytaren.system.layer;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;

public class MirrorMVWKeyWordsInfoLayer extends BaseLayer {
    public LinearLayout ll_root;
    public TextView tv_title_1;
    public TextView tv_info_1;
    public TextView tv_title_2;
    public TextView tv_info_2;

    @Override
    public String TAG() {
        return "MirrorMVWKeyWordsInfoLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_mvw_keywords_info;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        // onThemeChanged uses these views without null checks, so any theme change must come after
        // onCreate has run.
        ll_root = (LinearLayout) view.findViewById(R.id.ll_root);
        tv_title_1 = (TextView) view.findViewById(R.id.tv_title_1);
        tv_info_1 = (TextView) view.findViewById(R.id.tv_info_1);
        tv_title_2 = (TextView) view.findViewById(R.id.tv_title_2);
        tv_info_2 = (TextView) view.findViewById(R.id.tv_info_2);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        tv_title_1.setTextColor(theme.color(R.color.c_t12));
        tv_info_1.setTextColor(theme.color(R.color.c_t13));

        tv_title_2.setTextColor(theme.color(R.color.c_t12));
        tv_info_2.setTextColor(theme.color(R.color.c_t13));
    }
}
