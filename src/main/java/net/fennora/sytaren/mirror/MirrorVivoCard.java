/*
 * Home-screen card that hands the screen over to the system virtual display mirror. onCreate
 * inflates the orientation-specific layout, wires a single-click handler on the block view and
 * applies the current theme, while onThemeChanged resets the icon, title color and background on
 * each theme change. A tap records a card-click action and then, only when the system virtual
 * display can be used, turns on true mirroring. It also asks the car connection for Bluetooth A2DP
 * audio when needed and moves this app's task to the back.
 */
package net.fennora.sytaren.mirror;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.base.MediaProjectService;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.PXCForCar;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.OrientationManager;

public class MirrorVivoCard extends IMirrorCard {

    public TextView titleView;
    public ImageView iconView;
    public View blockView;

    public MirrorVivoCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.CAR_VIVO;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View.inflate(getContext(), OrientationManager.get().isLand(getContext()) ? R.layout.mirror_full_fill_card_land : R.layout.mirror_full_fill_card_port, this);
        blockView = findViewById(R.id.v_block);
        // The shared layout id is replaced so this card's clickable block has its own id.
        blockView.setId(R.id.v_vivo);
        blockView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                MobclickAgent.onAction(NewMotion.HOME_CARD_CLICK, "Jovi卡片");
                if (MediaProjectService.getInstance().canUseSystemVirtualDisplay()) {
                    MediaProjectService.getInstance().setTrueMirror(true);
                    PXCForCar pxcForCar = PXCService.getInstance(getContext()).getPXCForCar();
                    // Audio is requested only while the car link is connecting and phone music is
                    // not already routed to the car; the call also reports whether the original
                    // player is playing.
                    if (pxcForCar.isConnecting() && !pxcForCar.isPhoneMusicAudioDownload2Car()) {
                        pxcForCar.sendAcquireBtA2dpCommand("open vivo card", MusicPlayerStatusManager.isOriginalPlaying());
                    }
                    ActivityBridge.getImpl().moveTaskToBack("v_exit_fennora_block", true);
                }
            }
        });
        titleView = findViewById(R.id.tv_title);
        titleView.setText(R.string.phone_app_manager_vivo);
        iconView = findViewById(R.id.iv_icon);
        // Called last so every view looked up above exists before theming touches it.
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        iconView.setImageResource(R.drawable.theme_ivi_cardhome_ic_vivo);
        titleView.setTextColor(theme.color(R.color.c_t1));
        blockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
    }
}
