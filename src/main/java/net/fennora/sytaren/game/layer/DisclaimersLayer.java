/*
 * Shows a scrollable disclaimer with a "do not show again" checkbox and a confirm button. Tapping
 * the checkbox row flips the box and at once saves its state under GameCenterLayer.NOT_SHOW_AGAIN.
 * The confirm button saves that state again, then replaces this layer with a login layer when no
 * account token is stored, or with GameCenterLayer otherwise. onThemeChanged uses the views found
 * in onCreate, so it needs onCreate to have run first.
 */
package net.fennora.sytaren.game.layer;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.log.BundleInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.system.layer.MirrorLoginLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Accounts;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.SpUtil;

public class DisclaimersLayer extends BaseLayer {

    public static final String TAG = "DisclaimersLayer";
    public TextView contentText;
    public TextView knownButton;
    public CheckBox checkBox;
    public TextView notNotifyText;
    public String gameUrl = "";

    @Override
    public int getLayoutId() {
        // Portrait and landscape use separate layouts, and both must hold every view id looked up
        // in onCreate; a missing id gives a null field, and the calls on it in onCreate then
        // throw.
        if (OrientationManager.get().isPort(getContext())) {
            return R.layout.mirror_game_disclaimers_port;
        }
        return R.layout.mirror_game_disclaimers_land;
    }

    @Override
    public void onCreate(@NonNull View rootView) {
        super.onCreate(rootView);
        this.checkBox = rootView.findViewById(R.id.cb_mirror_type);
        this.notNotifyText = rootView.findViewById(R.id.tv_not_notify);
        this.knownButton = rootView.findViewById(R.id.tv_i_known);
        this.contentText = rootView.findViewById(R.id.content_textview);
        // Without a movement method this TextView does not scroll, so disclaimer text longer than
        // the view would be cut off.
        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
        this.knownButton.setOnClickListener(this::onKnownClick);
        // The whole row is the click target, not just the box. The preference is saved on every
        // toggle, so leaving the layer without confirming still keeps the last state.
        rootView.findViewById(R.id.rl_mirror_type).setOnClickListener(v -> {
            checkBox.setChecked(!checkBox.isChecked());
            boolean notShowAgain = checkBox.isChecked();
            SpUtil.put(getContext(), GameCenterLayer.NOT_SHOW_AGAIN, notShowAgain);
            L.d(TAG, "not_show_again checked= " + notShowAgain);
        });
    }

    private void onKnownClick(View v) {
        boolean notShowAgain = checkBox.isChecked();
        SpUtil.put(getContext(), GameCenterLayer.NOT_SHOW_AGAIN, notShowAgain);
        String token = Accounts.getToken(getContext());
        // A null or empty token means no signed-in account. The login layer gets a bundle with
        // KEY_LOGIN_ACTION set to 12. In both branches this disclaimer is replaced, not stacked
        // under the next layer.
        if (TextUtils.isEmpty(token)) {
            Bundle bundle = BundleInt.createBundle("KEY_LOGIN_ACTION", 12);
            LayerManager.get().replace(new MirrorLoginLayer(), bundle);
        }else {
            GameCenterLayer gameCenterLayer = new GameCenterLayer();
            LayerManager.get().replace(gameCenterLayer);
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        contentText.setTextColor(theme.color(R.color.c_t12));
        knownButton.setTextColor(theme.color(R.color.c_t3));
        knownButton.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_radius_3_button));
        notNotifyText.setTextColor(theme.color(R.color.c_t13));
        checkBox.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_third_ic_checkbox));
    }

    @Override
    public String TAG() {
        return TAG;
    }

    public void setGame_url(String gameUrl){
        this.gameUrl = gameUrl;
    }

    public String getGame_url(){
        return gameUrl;
    }

}
