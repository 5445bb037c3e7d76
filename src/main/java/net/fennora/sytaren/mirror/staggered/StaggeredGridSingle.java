/*
 * Renders a single-row home card whose content is chosen by the key passed at construction. On
 * creation it clips the root view to rounded corners. Each bind reapplies the theme background and
 * text colors. For the disconnect key, each bind also asks a fresh ConnectJavascriptInterface
 * whether to show a progress line, and sets the title and label. The click handler also switches
 * on the key, so a key other than the disconnect key gets only theme colors and a click that does
 * nothing.
 */
package net.fennora.sytaren.mirror.staggered;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.system.layer.ConnectWebviewLayer;
import net.fennora.sytaren.system.utils.ConnectJavascriptInterface;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.custom.home.staggered_grid.StaggeredGridItem;
import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;

/**
 * 主页显示单行卡片
 */
public class StaggeredGridSingle extends StaggeredGridItem {

    /**
     * Matched in both the bind switch and the click switch, so one key selects both the card's
     * text and its click target.
     */
    public static final String KEY_DISCONNECT = "disconnect";

    public StaggeredGridSingle(@NonNull String key) {
        super(key);
    }

    @Override
    public int getItemType() {
        // Returned as this card's view type; the weather card in this package returns 4, so each
        // card kind keeps its own value.
        return 1;
    }

    @Override
    public int getItemLayout() {
        return R.layout.staggered_grid_single;
    }

    @Override
    public boolean isSingleLine() {
        return true;
    }

    @Override
    public void onCreate(@NonNull IViewFinder finder) {
        super.onCreate(finder);
        // iv_root 裁剪圆角
        OutlineProvider.clipRoundRect(finder.getView(R.id.iv_root), finder.getContext().getResources().getDimension(R.dimen.R_2));
    }

    @Override
    public void onBindViewHolder(@NonNull IViewFinder finder, int position) {
        // The theme is looked up on each bind, so a rebind after a theme switch picks up the new
        // background and colors.
        Theme theme = ThemeManager.get().getTheme(finder.getContext());
        finder.getView(R.id.iv_root).setBackground(theme.drawable(finder.getContext(), R.drawable.home_card_img_anti_disc_bg));
        ((TextView) finder.getView(R.id.tv_title)).setTextColor(theme.color(R.color.P_Text_main));
        ((TextView) finder.getView(R.id.tv_description)).setTextColor(theme.color(R.color.P_Text_scend));
        ((TextView) finder.getView(R.id.tv_description2)).setTextColor(theme.color(R.color.P_Text_tip));
        switch (key) {
            case KEY_DISCONNECT:
                L.d("StaggeredGridSingle", "KEY_DISCONNECT");
                // A new instance is made on each bind, and test() is called on it before the state
                // query and getProgress() read from that same instance.
                ConnectJavascriptInterface connectJavascriptInterface = new ConnectJavascriptInterface(finder.getContext());
                connectJavascriptInterface.test();
                if (connectJavascriptInterface.isConnectAllIntensify()) {
                    // INVISIBLE rather than GONE keeps the line's space, so the card's layout does
                    // not shift when the progress text is hidden.
                    finder.setVisibility(R.id.tv_description2, View.INVISIBLE);
                } else {
                    finder.setVisibility(R.id.tv_description2, View.VISIBLE);
                    finder.setText(R.id.tv_description2, connectJavascriptInterface.getProgress());
                }
                finder.setText(R.id.tv_title, R.string.main_card_anti_disconnect);
                finder.setText(R.id.tv_description, R.string.main_card_anti_disconnect_label);
                break;
        }
        // The listener is set again on each bind and reads key when clicked; OnSingleClickListener
        // routes the click through onSingleClick.
        finder.setOnClickListener(R.id.iv_root, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                switch (key) {
                    case KEY_DISCONNECT:
                        ConnectWebviewLayer.toConnectWebFragment();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
