/*
 * Shows the game blocks and launches a web game from them. A tap on either block records a click
 * code and opens a warning dialog. Confirming the dialog checks the network and asks
 * GameBziManager for the fishing game URL. On success it moves to the main thread, stacks a
 * MirrorGamePage on that URL and pauses any playing music. adjustLayout sizes blocks and icons
 * shortly after onCreate, once the parent is measured, and leaves only the fishing block visible.
 */
package net.fennora.sytaren.game.layer;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerStandardTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.dialog.StandardDialog;
import net.fennora.sytaren.common.httpapi.HttpApiBase;
import net.fennora.sytaren.common.httpapi.api.GameBziManager;
import net.fennora.sytaren.common.httpapi.response.GameBziReaponse;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GameCenterLayer extends BaseLayer{

    public static final String TAG = "GameCenterLayer";
    /**
     * DisclaimersLayer stores its checkbox state under this key, so changing the string drops any
     * choice already saved.
     */
    public static final String NOT_SHOW_AGAIN = "game_disclaimers_not_show_again";
    public View ddzBlock;
    public View fishingBlock;
    public LayerStandardTitleView titleView;

    public TextView ddzText, hlbyText;
    public View pageBg;

    @Override
    public int getLayoutId() {
        // In portrait, adjustLayout casts icon params to RelativeLayout params and block params to
        // ConstraintLayout params, so the portrait layout's parents must be of those types.
        if (OrientationManager.get().isPort(getContext())) {
            return R.layout.layer_game_center_port;
        }
        return R.layout.layer_game_center_land;
    }

    @Override
    public void onCreate(@NonNull View rootView) {
        super.onCreate(rootView);
        this.titleView = rootView.findViewById(R.id.title_view);

        this.ddzBlock = rootView.findViewById(R.id.ec_fight_the_landload_block);
        this.fishingBlock = rootView.findViewById(R.id.happy_fishing_block);
        pageBg = rootView.findViewById(R.id.page_bg);
        ddzText = rootView.findViewById(R.id.text_ddz);
        hlbyText = rootView.findViewById(R.id.text_hlby);

        // Both blocks share one listener, which tells them apart by view id.
        ddzBlock.setOnClickListener(clickListener);
        fishingBlock.setOnClickListener(clickListener);

        View parentContainer = rootView.findViewById(R.id.parent_container);
        ImageView ddzIcon = rootView.findViewById(R.id.icon_ddz);
        ImageView hlbyIcon = rootView.findViewById(R.id.icon_hlby);
        // Measured sizes are zero before the first layout pass, so the sizing is posted to run 30
        // ms later instead of running here.
        rootView.postDelayed(()-> adjustLayout(ddzIcon, parentContainer, hlbyIcon), 30);
    }

    public OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The fishing block records 818, and any other view records 911.
            if (v.getId() == R.id.happy_fishing_block) {
                recordClick(GameCenterLayer.this, 818);
            } else {
                recordClick(GameCenterLayer.this, 911);
            }
            MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
            // When createDialog returns null, the tap ends here with no dialog.
            if (dialog == null)  return;
            dialog.setTitle(R.string.warning);
            dialog.setContent(R.string.warning_content);
            dialog.setEnterText(R.string.go_game);
            dialog.setActionListener(new StandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    // The network is checked only on confirm, not on the block tap, so the dialog
                    // still opens while offline.
                    if(!NetUtils.isOpenNetWork(getContext())){
                        MToast.show(getContext(), R.string.stander_network_avoid);
                        return;
                    }
                    GameBziManager bzmManager = new GameBziManager();
                    bzmManager.setOnJsonHttpResponseListener(new HttpApiBase.JsonHttpResponseListener<GameBziReaponse>() {
                        @Override
                        public void onFailure(Throwable e, String content) {
                            L.d(TAG, "GameBziManager onFailure" + content);
                            if (TextUtils.isEmpty(content)) {
                                L.e(TAG, e.getMessage());
                                MToast.show(R.string.game_load_failure);
                                return;
                            }
                            try {
                                JSONObject jsonObject = new JSONObject(content);
                                // A server message is shown as it is; for example,
                                // {"message":"busy"} shows "busy". JSON without a message, or with
                                // an empty one, falls back to the generic toast. A body that is
                                // not JSON reaches the fallback after the catch.
                                String msg = jsonObject.optString("message");
                                if (TextUtils.isEmpty(msg)) {
                                    MToast.show(R.string.game_load_failure);
                                } else {
                                    MToast.show(msg);
                                }
                                return;
                            } catch (JSONException exce) {
                                exce.printStackTrace();
                            }
                            MToast.show(R.string.game_load_failure);
                        }

                        @Override
                        public void onSuccess(GameBziReaponse s, String content) {
                            // The page and music work are posted to the main thread, because they
                            // change views and layers.
                            CBThreadPoolExecutor.runOnMainThread(() -> onGameUrlReceived(s));
                        }

                        private void onGameUrlReceived(GameBziReaponse t) {
                            if (t != null){
                                String fishing_game_url = t.getFishing_game_url();
                                // Only a non-empty fishing URL opens a game; a null response, a
                                // null URL or an empty URL all reach the failure toast at the end.
                                if (fishing_game_url != null && fishing_game_url.length() > 0) {
                                    L.d(TAG, "GameBziManager gameurl" + fishing_game_url);
                                    MirrorGamePage page = new MirrorGamePage();
                                    page.setGameUrl(fishing_game_url);
                                    // add, not replace, keeps this layer in the manager underneath
                                    // the game page.
                                    LayerManager.get().add(page);
                                    MusicPlayingManager playingManager = MusicPlayingManager.get();
                                    if (playingManager != null){
                                        MusicPlaying musicPlaying = playingManager.getMusicPlaying();
                                        if (musicPlaying != null) {
                                            // qplay playback is paused through that player's API
                                            // with the GAME tag. Any other playback gets playPause
                                            // only when isOriginalPlaying is true.
                                            if (TextUtils.equals(musicPlaying.getCurrentMusicType(), "qplay")) {
                                                QQMusicApi.getInstance(getContext()).pause("GAME");
                                            } else if (MusicPlayerStatusManager.isOriginalPlaying()) {
                                                musicPlaying.playPause("GAME");
                                            }
                                        }
                                    }
                                    return;
                                }
                            }


                            MToast.show(R.string.game_load_failure);
                        }
                    });
                    // Starts the request whose result reaches the listener set above.
                    bzmManager.fishing();
                }
            });
            dialog.show();
        }
    };

    /**
     * Sizes icons and blocks from the parent's measured size. In portrait, a parent 416 wide gives
     * boxWidth 400, icon 92 (23%), block 108 (icon plus 16) and left margin (400 - 3*108)/4 = 19.
     * Each icon is then 92 by 92 with 8 margins at the sides and bottom, and each block is 108
     * wide with margins 19 left and 24 top. A parent narrower than about 171 makes that left
     * margin negative.
     */
    public final void adjustLayout(ImageView ddzIcon, View parentContainer, ImageView hlbyIcon) {
        if (OrientationManager.get().isPort(getContext())) {
            RelativeLayout.LayoutParams ddzParams = (RelativeLayout.LayoutParams) ddzIcon.getLayoutParams();

            double boxWidth = parentContainer.getMeasuredWidth() - 16;
            double boxWidthPer = 0.23;
            double iconWidth = boxWidth * boxWidthPer;
            double boxPadding = 16.0;
            double iconWithPadding = iconWidth + boxPadding;
            int padding = (int) ((boxWidth - iconWithPadding * 3) / 4);
            int tempInt = (int) (iconWidth);
            int sub = 0;
            ddzParams.width = tempInt - sub;
            ddzParams.height = tempInt - sub;
            int paddingRemain = 8;
            ddzParams.setMargins(paddingRemain, 0, paddingRemain, paddingRemain);
            ddzIcon.setLayoutParams(ddzParams);
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) ddzBlock.getLayoutParams();
            params.width = (int) iconWithPadding;
            params.setMargins(padding, 24, 0, 0);
            ddzBlock.setLayoutParams(params);
            ddzBlock.setVisibility(View.VISIBLE);

            RelativeLayout.LayoutParams hlbyParams = (RelativeLayout.LayoutParams) hlbyIcon.getLayoutParams();

            hlbyParams.width = tempInt - sub;
            hlbyParams.height = tempInt - sub;
            hlbyParams.setMargins(paddingRemain, 0, paddingRemain, paddingRemain);
            hlbyIcon.setLayoutParams(hlbyParams);
            ConstraintLayout.LayoutParams bolckParams = (ConstraintLayout.LayoutParams) fishingBlock.getLayoutParams();
            bolckParams.width = (int) iconWithPadding;
            bolckParams.setMargins(padding, 24, 0, 0);
            fishingBlock.setLayoutParams(bolckParams);
        } else {
            ViewGroup.LayoutParams ddzParams = ddzIcon.getLayoutParams();
            // Landscape only sizes the two icons, each to 40% of the parent's measured height; a
            // height of 250 gives 100 by 100. Block params stay as laid out.
            ddzParams.width = (int) (parentContainer.getMeasuredHeight() * 0.4);
            ddzParams.height = (int) (parentContainer.getMeasuredHeight() * 0.4);
            ddzIcon.setLayoutParams(ddzParams);

            ViewGroup.LayoutParams hlbyParams = hlbyIcon.getLayoutParams();
            hlbyParams.width = (int) (parentContainer.getMeasuredHeight() * 0.4);
            hlbyParams.height = (int) (parentContainer.getMeasuredHeight() * 0.4);
            hlbyIcon.setLayoutParams(hlbyParams);
        }

        // This runs in both orientations after the sizing, so the portrait VISIBLE above ends as
        // GONE, and only the fishing block is shown.
        ddzBlock.setVisibility(View.GONE);
        fishingBlock.setVisibility(View.VISIBLE);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // The title view gets the theme passed on, and both block labels share color c_t12.
        titleView.onThemeChanged(theme);
        pageBg.setBackgroundColor(theme.color(R.color.c_bg));
        hlbyText.setTextColor(theme.color(R.color.c_t12));
        ddzText.setTextColor(theme.color(R.color.c_t12));
    }

    @Override
    public String TAG() {
        return TAG;
    }


    public static void recordClick(GameCenterLayer gameCenterLayer, int ec_action) {
    }
}
