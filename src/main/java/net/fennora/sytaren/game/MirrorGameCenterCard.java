package net.fennora.sytaren.game;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.game.layer.DisclaimersLayer;
import net.fennora.sytaren.game.layer.GameCenterLayer;
import net.fennora.sytaren.system.layer.MirrorLoginLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;

/**
 * The game center card of the car-side home: opens the game center, after the disclaimer (until
 * the user chose not to see it again) and the login.
 */
public class MirrorGameCenterCard extends IMirrorCard {

    private TextView titleView;
    private ImageView iconView;
    private View blockView;

    public MirrorGameCenterCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (OrientationManager.get().isLand(getContext())) {
            View.inflate(getContext(), R.layout.mirror_full_fill_card_land, this);
        } else {
            View.inflate(getContext(), R.layout.mirror_full_fill_card_port, this);
        }
        blockView = findViewById(R.id.v_block);
        titleView = findViewById(R.id.tv_title);
        iconView = findViewById(R.id.iv_icon);
        titleView.setText(R.string.app_list_game);
        blockView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                performTopClick();
            }
        });
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.GAME;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        titleView.setTextColor(theme.color(R.color.c_t1));
        blockView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
        iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_cardhome_ic_game));
    }

    /**
     * Opens the game center unless a game page is on top: first the disclaimer when it is still to
     * be shown, else the login (which goes on to the game center) when logged out.
     */
    public static void performTopClick() {
        Layer top = LayerManager.get().getTop();
        if (top instanceof GameCenterLayer || top instanceof DisclaimersLayer) {
            return;
        }
        Context context = MainApplication.getInstance();
        if (!SpUtil.getBoolean(context, GameCenterLayer.NOT_SHOW_AGAIN, false)) {
            LayerManager.get().replaceAll(new DisclaimersLayer());
        } else if (TextUtils.isEmpty(Accounts.getToken(context))) {
            LayerManager.get().replaceAll(new MirrorLoginLayer(), BundleInt.createBundle("KEY_LOGIN_ACTION", 12));
        } else {
            LayerManager.get().replaceAll(new GameCenterLayer());
        }
    }
}
