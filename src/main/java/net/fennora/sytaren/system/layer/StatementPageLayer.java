/*
 * Shows a statement page in the full-screen mirror container: a root view holding a tip text and
 * an element text. onCreate looks up the three views, and onThemeChanged later uses them to apply
 * the theme background and text colors.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;

public final class StatementPageLayer extends BaseLayer {
    public View vRoot;
    public TextView vStatementTip;
    public TextView vStatementElement;

    @Override
    public String TAG() {
        return "StatementPageLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_statement;
    }

    @Override
    public int containerId() {
        // Places this layer in the full-screen container rather than the default one.
        return R.id.mirror_full_container;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        vRoot = view.findViewById(R.id.ll_root);
        vStatementTip = view.findViewById(R.id.statement_tip);
        vStatementElement = view.findViewById(R.id.statement_element);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // An Activity context gets the default layer background, and any other context gets the
        // phone variant.
        if (getContext() instanceof Activity) {
            vRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default));
        } else {
            vRoot.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_layer_default_phone));
        }
        vStatementTip.setTextColor(theme.color(R.color.c_t12));
        vStatementElement.setTextColor(theme.color(R.color.c_t13));
    }
}
