/*
 * Shows the radio home grid of category entries and turns a tap or a matching voice word into
 * opening the right radio list. onCreate wires the adapter's click listener to onClick, which
 * checks the network, builds a Bundle and pushes ProvinceRadioLayer or RadioLayer onto the
 * fragment layer manager. For the local entry it first resolves a province code from a stored
 * province name through getLocalCode, and falls back to a location permission check and a one-shot
 * location request when no name matches. onResume recomputes the grid and registers the adapter's
 * entry labels as voice words, which mvwSuccess later matches through checkEnterIndex;
 * split-mirror start and stop re-run adJuestLayer because the available width changes.
 */
package net.fennora.sytaren.music.ui.mirror.radio;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlaying;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.model.QQMusicHomeModel;
import net.fennora.sytaren.music.qq.QQMusicApi;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenUtils;
import net.fennora.sytaren.utils.SpUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RadioMainLayer extends MusicChildLayer {

    /**
     * Matches a whole command only, since mvwSuccess uses matches(); its two phrases are also
     * among the words returned by getMvwWords.
     */
    public static final Pattern EXIT_MUSIC = Pattern.compile("(退出|关闭)音乐");
    public RadioLayerAdapter mRadioCategoryAdapter;
    public RecyclerView recyclerView;
    public ConstraintLayout root_view;
    public RecyclerView.ItemDecoration mItemDecoration;
    /**
     * Entry labels resolved from the adapter's string resources in onResume. A label's index here
     * is the position passed to onClick, so the order must follow the adapter's. Null until the
     * first onResume, and then checkEnterIndex finds nothing.
     */
    public String[] showEnters;

    /**
     * A context that is not an Activity selects the _x layout, which adJuestLayer pairs with a
     * computed grid; an Activity gets the _y layout and a fixed three-column grid.
     */
    @Override
    public int getLayoutId() {
        if (!(getContext() instanceof Activity)) {
            return R.layout.layer_radio_main_x;
        } else {
            return R.layout.layer_radio_main_y;
        }
    }

    @Override
    public String getStatFriendlyName() {
        return TAG();
    }

    @Override
    public void onCreate(@NonNull View self) {
        super.onCreate(self);
        root_view = self.findViewById(R.id.root_view);
        recyclerView = self.findViewById(R.id.layer_xmly_main_recycle_view);
        mRadioCategoryAdapter = new RadioLayerAdapter(getContext());
        // The adapter reports the tapped item's position; voice commands reuse the same position
        // numbering through checkEnterIndex.
        mRadioCategoryAdapter.setListener(postion -> onClick(postion));
        // No layout manager is set here; adJuestLayer installs a GridLayoutManager once the view
        // has been laid out.
        recyclerView.setAdapter(mRadioCategoryAdapter);
    }

    /**
     * Positions are 0 local, 1 province, 2 network and anything else history, as the PROVINCE_NAME
     * strings show. Nothing happens when there is no fragment layer manager.
     */
    private void onClick(int position) {
        // Offline taps are refused with a toast for every entry except position 1, which opens
        // even without a network.
        if (!NetUtils.isOpenNetWork(getContext()) && (position != 1)) {
            MToast.show(R.string.stander_network_avoid);
            return;
        }
        if (getFragmentLayerManager() != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("LIST_POSITION", position);
            if (position == 0) {
                // This may still be the fallback "1"; the position-0 branch below replaces it
                // after a location fix.
                bundle.putString("PROVINCE_CODE", getLocalCode());
                bundle.putString("PROVINCE_NAME", getContext().getString(R.string.local_radio));
            } else if (position == 1) {
                bundle.putString("PROVINCE_NAME", getContext().getString(R.string.province_radio));
            } else if (position == 2) {
                bundle.putString("PROVINCE_NAME", getContext().getString(R.string.network_radio));
            } else {
                bundle.putString("PROVINCE_NAME", getContext().getString(R.string.history_radio));
            }
            // Position 1 opens the province list; every other position opens RadioLayer with the
            // bundle built above.
            if (position == 1) {
                getFragmentLayerManager().add(new ProvinceRadioLayer(), bundle);
            } else {
                String local_code = getLocalCode();
                L.e(TAG(), "localCode: " + local_code);
                // The fallback code "1" means no stored province matched, so a location fix is
                // needed before the local list can be shown.
                if (position == 0 && TextUtils.equals("1", local_code)) {
                    boolean permissionGrant = PermissionCheck.checkPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION);
                    boolean isLocationOpen = NetUtils.isLocationEnabled(getContext());
                    L.e(TAG(), "permissionGrant: " + permissionGrant + ", locationEnabled: " + isLocationOpen);
                    if (!permissionGrant) {
                        // Asks for location permission. On grant, one location request is made,
                        // then getLocalCode is called again and its result overwrites
                        // PROVINCE_CODE. On denial, only the location-switch toast can appear, and
                        // only when location is off.
                        PermissionCheck.startCheckPermission(13, permission -> {
                            if (permission) {
                                NaviBridge.getImpl().startLbsOnce(isSuccess -> {
                                    if (isSuccess) {
                                        String newCode = getLocalCode();
                                        bundle.putString("PROVINCE_CODE", newCode);
                                        // Adding is skipped when RadioLayer is already on top, so
                                        // a repeated callback does not stack a second copy.
                                        if (!(getFragmentLayerManager().getTop() instanceof RadioLayer)) {
                                            getFragmentLayerManager().add(new RadioLayer(), bundle);
                                        } else {
                                            L.d(TAG(), "permission is topLayer is RadioLayer");
                                        }
                                    } else {
                                        // A failed location request is only logged; the user stays
                                        // on this page.
                                        L.e(TAG(), "startLbsOnce fail");
                                    }
                                });
                            } else {
                                if (!isLocationOpen) {
                                    MToast.show(R.string.radio_no_location_switch);
                                }
                            }
                        });
                    } else {
                        // With permission already granted but location switched off, only a toast
                        // is shown and no location request is made.
                        if (!isLocationOpen) {
                            MToast.show(R.string.radio_no_location_switch);
                        } else {
                            if (TextUtils.equals("1", local_code)) {
                                // On success the code is read again and RadioLayer is added unless
                                // it is already on top; a failed request produces no log and no
                                // toast.
                                NaviBridge.getImpl().startLbsOnce(isSuccess -> {
                                    if (isSuccess) {
                                        String newCode = getLocalCode();
                                        bundle.putString("PROVINCE_CODE", newCode);
                                        if (!(getFragmentLayerManager().getTop() instanceof RadioLayer)) {
                                            getFragmentLayerManager().add(new RadioLayer(), bundle);
                                        } else {
                                            L.d(TAG(), "topLayer is RadioLayer");
                                        }
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Positions 2 and above, and position 0 with a matched province, open
                    // RadioLayer directly.
                    getFragmentLayerManager().add(new RadioLayer(), bundle);
                }
            }

        }
    }

    /**
     * Parses a fixed table of id/code/name entries on every call. It walks the entries in order
     * and returns, as a string, the code of the first entry whose name occurs inside the stored
     * "province" preference; the id field is not read. An empty preference, no matching name or a
     * JSON parse error all give "1", which onClick treats as unresolved. Because contains is used,
     * a longer stored value still matches as long as it includes an entry name.
     */
    public final String getLocalCode() {
        try {
            JSONArray jsonArray = new JSONArray("[{\"id\":1,\"code\":110000,\"name\":\"北京\"},{\"id\":2,\"code\":120000,\"name\":\"天津\"},{\"id\":5,\"code\":130000,\"name\":\"河北\"},{\"id\":6,\"code\":140000,\"name\":\"山西\"},{\"id\":32,\"code\":150000,\"name\":\"内蒙古\"},{\"id\":8,\"code\":210000,\"name\":\"辽宁\"},{\"id\":9,\"code\":220000,\"name\":\"吉林\"},{\"id\":10,\"code\":230000,\"name\":\"黑龙江\"},{\"id\":3,\"code\":310000,\"name\":\"上海\"},{\"id\":11,\"code\":320000,\"name\":\"江苏\"},{\"id\":12,\"code\":330000,\"name\":\"浙江\"},{\"id\":13,\"code\":340000,\"name\":\"安徽\"},{\"id\":14,\"code\":350000,\"name\":\"福建\"},{\"id\":15,\"code\":360000,\"name\":\"江西\"},{\"id\":16,\"code\":370000,\"name\":\"山东\"},{\"id\":17,\"code\":410000,\"name\":\"河南\"},{\"id\":18,\"code\":420000,\"name\":\"湖北\"},{\"id\":19,\"code\":430000,\"name\":\"湖南\"},{\"id\":20,\"code\":440000,\"name\":\"广东\"},{\"id\":28,\"code\":450000,\"name\":\"广西\"},{\"id\":24,\"code\":460000,\"name\":\"海南\"},{\"id\":4,\"code\":500000,\"name\":\"重庆\"},{\"id\":22,\"code\":510000,\"name\":\"四川\"},{\"id\":23,\"code\":520000,\"name\":\"贵州\"},{\"id\":25,\"code\":530000,\"name\":\"云南\"},{\"id\":29,\"code\":540000,\"name\":\"西藏\"},{\"id\":27,\"code\":610000,\"name\":\"陕西\"},{\"id\":21,\"code\":620000,\"name\":\"甘肃\"},{\"id\":26,\"code\":630000,\"name\":\"青海\"},{\"id\":30,\"code\":640000,\"name\":\"宁夏\"},{\"id\":31,\"code\":650000,\"name\":\"新疆\"}]");
            String province = SpUtil.getString(getContext(), "province", "");
            if (!TextUtils.isEmpty(province)) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String key = String.valueOf(jsonObject.get("name"));
                    String value = String.valueOf(jsonObject.get("code"));
                    if (province.contains(key)) {
                        L.d(TAG(), "provinceCode:" + value);
                        return value;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "1";
    }

    @NonNull
    @Override
    public String TAG() {
        return "RadioMainLayer";
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // The adapter is null until onCreate; otherwise every item is rebound so it picks up the
        // new theme.
        if (mRadioCategoryAdapter != null) {
            mRadioCategoryAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Entering or leaving split mirror changes the width available to the grid, so the spans and
     * margins are recomputed.
     */
    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        adJuestLayer();
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        adJuestLayer();
    }

    /**
     * Posted to root_view so it runs after the pending layout pass, when getWidth reflects the new
     * size. The width decides how many 128dp cells with 10dp gaps fit. The leftover space is split
     * into equal start and end margins so the grid is centred.
     */
    public final void adJuestLayer() {
        root_view.post(new Runnable() {
            @Override
            public void run() {
                int width = root_view.getWidth();
                int mirrorContainWidth = MusicPlayingManager.get().getMirrorContainWidth();
                // A zero width means the view has not been measured yet. A width equal to the
                // whole mirror container means it has not yet shrunk for the mini bar. In both
                // cases the width is estimated from the container instead.
                if (width == 0 || width == mirrorContainWidth) {
                    if (MusicPlayingManager.get().isShowMiniBar()) {
                        double mirrorContainWidthD = mirrorContainWidth;
                        double miniBarWith = mirrorContainWidthD * 0.35;
                        // Mirrors the mini-bar sizing in RadioMusicFragmentLayer: 35% of the
                        // container capped at 300dp, plus a 16dp margin. At density 1, a 1200px
                        // container gives 420 >= 300, so width = 1200 - 300 - 16 = 884. A 600px
                        // container gives 210, so width = 600 - 210 - 16 = 374.
                        width = (miniBarWith >= ScreenUtils.dp2px(getContext(), 300) ? mirrorContainWidth - ScreenUtils.dp2px(getContext(), 300) : (int) (mirrorContainWidthD - miniBarWith)) - ScreenUtils.dp2px(getContext(), 16);

                    } else {
                        width = MusicPlayingManager.get().getMirrorContainWidth();
                    }
                }
                int wideth = ScreenUtils.dp2px(getContext(), 128);
                int mEdge = ScreenUtils.dp2px(getContext(), 10);
                int size = wideth + mEdge;

                // 20dp is held back before dividing by the 138dp cell pitch. At density 1 with
                // width 1000: spanCount = (1000 - 20) / 138 = 7, and margin = (1000 - 128*7 -
                // 6*10) / 2 = 22.
                int spanCount = (width - ScreenUtils.dp2px(getContext(), 20)) / size;
                int margin = (width - wideth * spanCount - (spanCount - 1) * mEdge) / 2;
                L.d(TAG(), "spanCount:" + spanCount + "   margin:" + margin + "   size:" + size + "   width:" + width + "  mirrorWidth:" + mirrorContainWidth);
                if (!(getContext() instanceof Activity)) {
                    ConstraintLayout.MarginLayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.setMarginStart(margin);
                    layoutParams.setMarginEnd(margin);
                    recyclerView.setLayoutParams(layoutParams);
                    // The previous decoration is removed first; otherwise each recompute would add
                    // another one and the spacing would accumulate.
                    if (null != mItemDecoration) {
                        recyclerView.removeItemDecoration(mItemDecoration);
                        mItemDecoration = null;
                    }
                    // The decoration is built with the new span count so the gaps follow the
                    // current column layout.
                    mItemDecoration = new QQMusicHomeModel.SpacesItemDecoration(spanCount, mEdge);
                    recyclerView.addItemDecoration(mItemDecoration);
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), spanCount));
                } else {
                    // In an Activity the grid is fixed at three columns, and the margins and
                    // decorations are left as the layout defines them.
                    recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
                }

            }
        });
    }

    /**
     * Handles voice commands in order: exit phrases, then the shared back pattern, then an entry
     * label. Returning false leaves the command to the caller.
     */
    @Override
    public boolean mvwSuccess(String commd, IProcessInterceptor processInterceptor) {
        L.d(TAG(), "asrControl()  text == " + commd);
        if (EXIT_MUSIC.matcher(commd).matches()) {
            MusicPlaying mCurMusicPlaying = MusicPlayingManager.get().getMusicPlaying();
            if (mCurMusicPlaying != null) {
                // Playback is paused only if something is playing. The qplay type is paused
                // through QQMusicApi and any other type through the current player; either way the
                // mirror back action runs afterwards.
                if (MusicPlayerStatusManager.isOriginalPlaying()) {
                    if ("qplay".equals(mCurMusicPlaying.getCurrentMusicType())) {
                        QQMusicApi.getInstance(getContext()).pause("ASR");
                    } else {
                        mCurMusicPlaying.playPause("ASR");
                    }
                }
            }
            LayerManager.get().pressMirrorBack();
            return true;
        }
        if (ITxzController.BACK.matcher(commd).matches() ) {
            LayerManager.get().pressMirrorBack();
            return true;
        }
        // A spoken word equal to one of the labels in showEnters opens that entry as if tapped,
        // including the same network check.
        int i = checkEnterIndex(commd);
        if (i != -1) {
            onClick(i);
            return true;
        }
        return false;
    }

    /**
     * Uses an exact, case-sensitive comparison where the first equal label wins; returns -1 when
     * showEnters is null or nothing matches.
     */
    public final int checkEnterIndex(String key) {
        if (showEnters != null) {
            for (int i = 0; i < showEnters.length; i++) {
                if (showEnters[i].equals(key)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }

    }


    /**
     * These fixed words are offered independently of showEnters. Only words equal to a resolved
     * adapter label reach onClick, and the exit words are caught earlier by EXIT_MUSIC.
     */
    @Override
    public List<String> getMvwWords() {
        return Arrays.asList("本地台", "省市台", "网络台", "最近收听", "退出音乐", "关闭音乐");
    }

    @Override
    public String[] getBizTypes() {
        // This is the same key onResume uses when registering the entry labels.
        return new String[]{"audio_home_page"};
    }

    @Override
    public void onResume() {
        super.onResume();
        //compute layout
        adJuestLayer();
        // Labels are rebuilt on every resume from the adapter's string resource ids. With no
        // adapter or no entries, showEnters keeps its previous value and nothing is registered.
        if (mRadioCategoryAdapter != null && mRadioCategoryAdapter.getmStrings().length > 0) {
            int[] mStrings = mRadioCategoryAdapter.getmStrings();
            showEnters = new String[mStrings.length];
            for (int i = 0; i < mStrings.length; i++) {
                showEnters[i] = getContext().getResources().getString(mStrings[i]);
            }
            EngineManager.getSettings().regAudioChannel("audio_home_page", showEnters);
        }
    }

}
