/*
 * Home card for the car-control entry. On creation it inflates a landscape or portrait layout,
 * finds its block, title and icon, gives the block a fixed id, routes single clicks to
 * performTopClick, and applies the current theme. Later theme changes recolour the background,
 * title and icon.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.OrientationManager;

public class MirrorCarControlCard extends IMirrorCard {
    public View blockView;
    public TextView titleView;
    public ImageView iconView;
    public MirrorCarControlCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.CAR_CONTROL;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (OrientationManager.get().isLand(getContext())) {
            View.inflate(getContext(), R.layout.card_car_control_land, this);
        } else {
            View.inflate(getContext(), R.layout.card_car_control_port, this);
        }
        blockView = findViewById(R.id.v_block);
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.iv_icon);
        // The block's id is replaced after the lookup, so later lookups must use v_car_control,
        // because v_block no longer finds it.
        blockView.setId(R.id.v_car_control);
         // Clicks go through OnSingleClickListener to the static performTopClick, which takes no
         // card state.
         blockView.setOnClickListener(new OnSingleClickListener() {
             @Override
             public void onSingleClick(View v) {
                 performTopClick();
             }
         });
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        blockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
        titleView.setTextColor(theme.color(R.color.c_t1));
        // The icon reads the theme from ThemeManager again instead of using the theme argument, so
        // it follows the theme that is current at call time.
        iconView.setImageDrawable(ThemeManager.get().getTheme(getContext())
                .drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_carcontrol));
    }

    public static void performTopClick() {
    }
}
