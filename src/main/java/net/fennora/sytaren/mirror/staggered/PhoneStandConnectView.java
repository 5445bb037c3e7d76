/*
 * Shows a single connect control inside a themed card inflated from view_phone_stand_connect. On a
 * tap it checks BleConnectHelper. When BLE connection is supported, it replaces the current screen
 * with a new HUDMainFragment through ActivityBridge. Otherwise it adds a new ConnectEcLayer to the
 * phone layer manager. onThemeChanged redraws the control and the card background from a Theme.
 */
package net.fennora.sytaren.mirror.staggered;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.ConnectEcLayer;
import net.fennora.sytaren.system.fragment.personal.HUDMainFragment;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.BleConnectHelper;
import net.fennora.sytaren.utils.OutlineProvider;

public class PhoneStandConnectView extends ConstraintLayout {
    public PhoneStandConnectView(@NonNull Context context) {
        this(context, null);
    }

    public PhoneStandConnectView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Each constructor chains down to the four-argument one, defaulting defStyleAttr and
     * defStyleRes to 0.
     */
    public PhoneStandConnectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public PhoneStandConnectView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(context, R.layout.view_phone_stand_connect, this);
        // connectText must be assigned here, before the click listener and the outline call use
        // it; both public fields are set only in this constructor.
        connectText = findViewById(R.id.tv_connt);
        connectText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The choice is made on each tap, so a change in BLE support takes effect without
                // rebuilding the view.
                if (BleConnectHelper.get().supportBleConnect()) {
                    ActivityBridge.getImpl().replaceFragment(new HUDMainFragment());
                } else {
                    LayerManager.get().getPhoneImpl().add(new ConnectEcLayer());
                }
            }
        });
        rootLayout = findViewById(R.id.ct_root);
        OutlineProvider.clipRoundRect(connectText, R.dimen.R_3);
    }

    public String TAG() {
        return "PhoneStandConnectView";
    }

    public void onDestroy() {

    }

    /**
     * Only the control background, its text colours and the card background follow the theme; the
     * layout and click behaviour are untouched.
     */
    public void onThemeChanged(@NonNull Theme theme) {
        connectText.setBackground(theme.drawable(getContext(), R.drawable.home_title_button_ljcj_bg));
        connectText.setTextColor(theme.colorStateList(R.drawable.theme_tv_stand_connect));
        rootLayout.setBackground(theme.drawable(getContext(), R.drawable.home_img_st_con_bg));
    }

    public TextView connectText;
    public ConstraintLayout rootLayout;
}
