/*
 * Layer that shows a MirrorConnectView with its back button visible, on a background chosen from
 * the theme that is current at creation. The view's action callback goes to the phone
 * LayerManagerImpl's pressMirrorBack, so the back action is handled by the phone layer manager,
 * not by this layer. onDestroy forwards destruction to the connect view when it exists.
 */
package net.fennora.sytaren.layer;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Objects;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MobileBaseLayer;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.MirrorConnectView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;

public class ConnectEcLayer extends MobileBaseLayer {
    public MirrorConnectView connectView;

    @NonNull
    @Override
    public String TAG() {
        return "ConnectEcLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_connect_view;
    }

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        // The background is set only here, from the theme current at creation; this class has no
        // onThemeChanged override to update it later.
        Theme theme = ThemeManager.get().getTheme(getContext());
        // Config.isStand selects a drawable background; otherwise a plain colour from C_Main_bg is
        // used.
        if (Config.isStand()) {
            contentView.setBackground(theme.drawable(getContext(), R.drawable.home_img_con_wp_bg_stand));
        } else {
            contentView.setBackgroundColor(theme.color(R.color.C_Main_bg));
        }


        connectView = contentView.findViewById(R.id.mirror_connect_view);
        connectView.setBackVisibility(View.VISIBLE);
        connectView.setActionListener(() -> {
            LayerManagerImpl manager = LayerManager.get().getPhoneImpl();
            // Throws a NullPointerException here if there is no phone layer manager, before
            // pressMirrorBack is reached.
            Objects.requireNonNull(manager);
            manager.pressMirrorBack();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (connectView != null) {
            connectView.onDestroy();
        }
    }
}
