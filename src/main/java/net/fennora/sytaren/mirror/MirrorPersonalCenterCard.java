/*
 * Home-screen card that opens the settings or personal-center layer. onCreate inflates a land or
 * port layout, picks the title by config, wires the click and applies the current theme, and
 * onThemeChanged can restyle the card later. The static performTopClick holds the navigation rule,
 * so it can be used without a card instance.
 */
package net.fennora.sytaren.mirror;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.lang.reflect.Constructor;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.MirrorHomeMotoLayer;
import net.fennora.sytaren.system.layer.SettingsLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;

/**
 *
 * car personal center entry
 */
public class MirrorPersonalCenterCard extends IMirrorCard {

    public TextView titleView;
    public ImageView iconView;
    public View blockView;

    public MirrorPersonalCenterCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both layouts must provide v_block, tv_title and iv_icon, since the lookups below do not
        // check for null.
        if (OrientationManager.get().isLand(getContext())) {
            View.inflate(getContext(), R.layout.mirror_full_fill_card_land, this);
        } else {
            View.inflate(getContext(), R.layout.mirror_full_fill_card_port, this);
        }
        blockView = findViewById(R.id.v_block);
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.iv_icon);
        // Title precedence: the Ford check wins, then LHU, then the default setting string.
        if (Config.isFord()) {
            titleView.setText(R.string.setting);
        } else {
            if (Config.isLHU()) {
                titleView.setText(R.string.system_title);
            } else {
                titleView.setText(R.string.ec_setting);
            }
        }
        // The block's id is replaced with R.id.v_personal_center, so lookups by that id find this
        // card's clickable block.
        blockView.setId(R.id.v_personal_center);
        blockView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Passes true when the card lives in an Activity context, which performTopClick
                // treats as isPhoneOnMotoHome.
                performTopClick(getContext() instanceof Activity);
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "个人中心");
            }
        });
        // The theme must be applied after the views are bound, because onThemeChanged dereferences
        // them.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.PERSONAL_CENTRAL;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        titleView.setTextColor(theme.color(R.color.c_t1));
        blockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
        if (Config.isLHU()) {
            iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_personal));
        } else {
            iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_setting));
        }
    }

    /**
     * Defaults isPhoneOnMotoHome to false.
     */
    public static void performTopClick() {
        performTopClick(false);
    }

    /**
     * On LHU, loads the layer class by name with its no-arg constructor and adds it; any failure
     * is logged and nothing is added. Otherwise it does nothing while SettingsLayer is on top. It
     * adds SettingsLayer on top for moto-home support with the phone flag, or when
     * MirrorHomeMotoLayer is on top, and otherwise replaces the whole stack. Example: with
     * MirrorHomeMotoLayer on top and the flag false, add keeps the home layer below.
     */
    public static void performTopClick(boolean isPhoneOnMotoHome) {
        if(Config.isLHU()) {
            try {
                Class<?> personalCenterLayer = Class.forName("net.fennora.sytaren.lhu.view.PersonalCenterUseByLhuLayer");
                Constructor<?> constructor = personalCenterLayer.getDeclaredConstructor();
                Layer layer = (Layer) constructor.newInstance();
                LayerManager.get().add(layer);
            }catch (Exception e) {
                L.e("MirrorPersonalCenterCar", e);
            }
        }else {
            if (LayerManager.get().getTop() instanceof SettingsLayer){
                L.e("MirrorPersonalCenterCar", "top is settingLayer");
                return;
            }
             if (KeyConfig.get().supportMotoHome() && isPhoneOnMotoHome) {
                 LayerManager.get().add(new SettingsLayer());
            } else if (LayerManager.get().getTop() instanceof MirrorHomeMotoLayer) {
                 LayerManager.get().add(new SettingsLayer());
             } else {
                 LayerManager.get().replaceAll(new SettingsLayer());
            }
        }
    }
}
