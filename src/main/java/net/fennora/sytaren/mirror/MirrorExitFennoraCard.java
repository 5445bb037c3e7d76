/*
 * Home-screen mirror card whose click asks the connected car to switch to its system main page.
 * onCreate inflates a landscape or portrait layout, then requests custom branding asynchronously.
 * A non-empty desktop icon URL is loaded with Glide and marks hasCustomIcon; otherwise the themed
 * default icon is used. onThemeChanged recolours the title and background, and re-applies the
 * default icon only while no custom icon has loaded.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.CustomMadeManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.httpapi.model.LogoInfo;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.sdk_communication.P2C.ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

public class MirrorExitFennoraCard extends IMirrorCard {
    public static final int DEFAULT_VALUE = 0;
    public TextView titleView;
    public ImageView iconView;
    public View blockView;

    public MirrorExitFennoraCard(@NonNull Context context) {
        super(context);
    }

    /**
     * Identifies this card to the home screen as the car desktop type.
     */
    @NonNull
    @Override
    public IHomeType getCardType() {
        return IHomeType.CAR_DESKTOP;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The layout is chosen from the orientation once per onCreate call.
        @LayoutRes
        int resId = OrientationManager.get().isLand(this.getContext()) ? R.layout.mirror_full_fill_card_land : R.layout.mirror_full_fill_card_port;
        View.inflate(this.getContext(), resId, this);
        blockView = findViewById(R.id.v_block);
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.car_system);
        iconView = findViewById(R.id.iv_icon);
        // The block view's id changes after lookup, so a later findViewById(R.id.v_block) will not
        // find it. Code that looks it up must use R.id.v_exit_fennora.
        blockView.setId(R.id.v_exit_fennora);
        blockView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Each click hands a new command to addSendCmdIfConnected and logs an analytics
                // action.
                ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE cmd = new ECP_P2C_SWITCH_TO_SYSTEM_MAIN_PAGE(getContext());
                PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
                pxcForCar.addSendCmdIfConnected(cmd);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "退出亿连");
            }
        });
        // The callback body is posted to this view's message queue, so the view updates run on the
        // UI thread even if the response arrives on another thread.
        CustomMadeManager.get().getCustomMade(response -> post(() -> {
            LogoInfo logoInfo = response.getLogo_info();
            L.d("MirrorExitFennoraCard", "onGetCustomMode() logoInfo: " + logoInfo);
            if (logoInfo != null) {
                String icon = logoInfo.getDesktop_icon();
                // Only a non-null, non-empty URL counts; hasCustomIcon is set before loading, so
                // later theme changes leave this image alone.
                if (icon != null && icon.length() > 0) {
                    hasCustomIcon = true;
                    Glide.with(this.getContext()).load(icon).into(iconView);
                    return;
                }
            }
            Context context = getContext();
            Theme theme = ThemeManager.get().getTheme(context);
            iconView.setImageDrawable(theme.drawable(context,R.drawable.theme_ivi_cardhome_ic_central));
        }));
        // Applies the current theme right away, before the custom-made response arrives, so the
        // default icon shows until then.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }
    /**
     * Starts false and is only ever set to true here, so once a custom icon loads, theme changes
     * never replace it.
     */
    public boolean hasCustomIcon;
    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        DebugLogBuilderBool.log(new StringBuilder().append("onThemeChanged: "),hasCustomIcon,"MirrorExitFennoraCard");
        if (!hasCustomIcon) {
            iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_central));
        }
        titleView.setTextColor(theme.color(R.color.c_t1));
        blockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
    }
}
