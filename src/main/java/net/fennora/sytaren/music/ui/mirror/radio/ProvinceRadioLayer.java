/*
 * Shows a grid of fixed regions for picking a radio region and opens a RadioLayer for the one
 * chosen, either by tapping an adapter row or by a recognized voice phrase. A JSON list embedded
 * in the code (31 entries, each with id, code and name) is the source for both the voice words and
 * the region looked up by index. getMvwWords or regDomianAndName fills regTxzWordsArray, and
 * getIndex maps a spoken phrase to a list position through it. openRadioLayer turns that position
 * into a code and name for click. The grid's column count and side margins come from adjuestLayer,
 * which runs on resume and whenever split mirroring starts or stops.
 */
package net.fennora.sytaren.music.ui.mirror.radio;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.trinea.android.common.util.StringUtils;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.manager.MusicPlayingManager;
import net.fennora.sytaren.music.model.QQMusicHomeModel;
import net.fennora.sytaren.music.ui.mirror.MusicChildLayer;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.engine.EngineManager;
import net.fennora.sytaren.speech.inter.ITxzController;
import net.fennora.sytaren.speech.txz.TxzProcessInterceptor;
import net.fennora.sytaren.speech.txz.TxzShowingObject;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the adapter's item listener, so tapped rows and voice matches both end in click.
 */
public class ProvinceRadioLayer extends MusicChildLayer implements ProvinceLayerAdapter.OnItemClickListener {

    /**
     * Holds the phrases last built for voice matching, in list order so an array index is also an
     * index into the embedded JSON list; regDomianAndName and listToArrayProvince each overwrite
     * it, with and without the suffix respectively.
     */
    public String[] regTxzWordsArray;
    public RecyclerView recyclerView;
    /**
     * Stays null until the runnable posted by adjuestLayer has run, and openRadioLayer does
     * nothing while it is null.
     */
    public LinearLayoutManager linearLayoutManager;
    public ConstraintLayout root_view;
    public ProvinceLayerAdapter provinceLayerAdapter;
    /**
     * Kept so the next layout pass can remove the old spacing before it adds a new one.
     */
    public RecyclerView.ItemDecoration mItemDecoration;

    @NonNull
    @Override
    public String TAG() {
        return "ProvinceRadioLayer";
    }

    /**
     * Binds the adapter once here; the layout manager is attached later by adjuestLayer.
     */
    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        root_view = view.findViewById(R.id.root_view);
        recyclerView = view.findViewById(R.id.layer_xmly_main_recycle_view);
        provinceLayerAdapter = new ProvinceLayerAdapter(getContext());
        provinceLayerAdapter.setListener(this);
        recyclerView.setAdapter(provinceLayerAdapter);
    }

    /**
     * The same key that regDomianAndName uses when it registers the region words.
     */
    @Override
    public String[] getBizTypes() {
        return new String[]{"audio_channel"};
    }

    /**
     * Building the list also refills regTxzWordsArray as a side effect, so getIndex can match
     * these phrases afterwards.
     */
    @Override
    public List<String> getMvwWords() {
        return listToArrayProvince();
    }

    @Override
    public boolean mvwSuccess(String result, IProcessInterceptor interceptor) {
        L.e(TAG(), "text == " + result);
        // A back phrase is checked first, so it wins over any region phrase.
        if (ITxzController.BACK.matcher(result).matches()) {
            LayerManager.get().pressMirrorBack();
            return true;
        }
        // A TXZ interceptor carries a parsed result whose name field is taken as the spoken
        // region; if the field is absent or reading it throws, the base class handles the result.
        if (interceptor instanceof TxzProcessInterceptor) {
            TxzProcessInterceptor processInterceptor = (TxzProcessInterceptor) interceptor;
            TxzShowingObject showingObject = processInterceptor.getObject();
            try {
                if (showingObject.getObject() != null) {
                    JsonObject jsonObject = showingObject.getObject();
                    if (jsonObject.has("name")) {
                        String text = jsonObject.get("name").getAsString();
                        // Returns true even when the name is not in regTxzWordsArray; getIndex
                        // then gives -1 and openRadioLayer returns at once.
                        openRadioLayer(getIndex(text));
                        return true;
                    }
                }
            } catch (Exception e) {
                L.e(TAG(), "exception = " + e);
            }
            return super.mvwSuccess(result, interceptor);
        } else {
            // Any other interceptor type matches the raw result text against the registered words
            // and reports false when nothing matches.
            int index = getIndex(result);
            if (index != -1) {
                openRadioLayer(getIndex(result));
                return true;
            }
            return false;
        }
    }

    /**
     * A linear, exact, null-safe comparison that returns the first matching position, or -1 when
     * nothing matches or the array has not been built yet.
     */
    private int getIndex(String text) {
        if (regTxzWordsArray != null) {
            for (int i = 0; i < regTxzWordsArray.length; i++) {
                if (TextUtils.equals(text, regTxzWordsArray[i])) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Maps a list position to its region and forwards it to click; position 0 gives the first
     * entry's code and name, and a position past the last entry makes getJSONObject throw a
     * JSONException, which is caught and printed.
     */
    public final void openRadioLayer(int xmlm) {
        String province = "";
        if (xmlm < 0) return;
        // Only acts in landscape, and only after adjuestLayer has created a layout manager;
        // otherwise the call is silently ignored.
        if (OrientationManager.get().isLand(getContext()) && linearLayoutManager != null) {
            try {
                JSONArray jsonArray = new JSONArray("[{\"id\":1,\"code\":110000,\"name\":\"北京\"},{\"id\":2,\"code\":120000,\"name\":\"天津\"},{\"id\":5,\"code\":130000,\"name\":\"河北\"},{\"id\":6,\"code\":140000,\"name\":\"山西\"},{\"id\":32,\"code\":150000,\"name\":\"内蒙古\"},{\"id\":8,\"code\":210000,\"name\":\"辽宁\"},{\"id\":9,\"code\":220000,\"name\":\"吉林\"},{\"id\":10,\"code\":230000,\"name\":\"黑龙江\"},{\"id\":3,\"code\":310000,\"name\":\"上海\"},{\"id\":11,\"code\":320000,\"name\":\"江苏\"},{\"id\":12,\"code\":330000,\"name\":\"浙江\"},{\"id\":13,\"code\":340000,\"name\":\"安徽\"},{\"id\":14,\"code\":350000,\"name\":\"福建\"},{\"id\":15,\"code\":360000,\"name\":\"江西\"},{\"id\":16,\"code\":370000,\"name\":\"山东\"},{\"id\":17,\"code\":410000,\"name\":\"河南\"},{\"id\":18,\"code\":420000,\"name\":\"湖北\"},{\"id\":19,\"code\":430000,\"name\":\"湖南\"},{\"id\":20,\"code\":440000,\"name\":\"广东\"},{\"id\":28,\"code\":450000,\"name\":\"广西\"},{\"id\":24,\"code\":460000,\"name\":\"海南\"},{\"id\":4,\"code\":500000,\"name\":\"重庆\"},{\"id\":22,\"code\":510000,\"name\":\"四川\"},{\"id\":23,\"code\":520000,\"name\":\"贵州\"},{\"id\":25,\"code\":530000,\"name\":\"云南\"},{\"id\":29,\"code\":540000,\"name\":\"西藏\"},{\"id\":27,\"code\":610000,\"name\":\"陕西\"},{\"id\":21,\"code\":620000,\"name\":\"甘肃\"},{\"id\":26,\"code\":630000,\"name\":\"青海\"},{\"id\":30,\"code\":640000,\"name\":\"宁夏\"},{\"id\":31,\"code\":650000,\"name\":\"新疆\"}]");
                JSONObject jsonObject = jsonArray.getJSONObject(xmlm);
                province = String.valueOf(jsonObject.get("name"));
                String code = String.valueOf(jsonObject.get("code"));
                click(code, province);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the bare region names registered with the TXZ engine, one per JSON entry, in the same
     * order as that list.
     */
    public final String[] listToArray() {
        try {
            JSONArray jsonArray = new JSONArray("[{\"id\":1,\"code\":110000,\"name\":\"北京\"},{\"id\":2,\"code\":120000,\"name\":\"天津\"},{\"id\":5,\"code\":130000,\"name\":\"河北\"},{\"id\":6,\"code\":140000,\"name\":\"山西\"},{\"id\":32,\"code\":150000,\"name\":\"内蒙古\"},{\"id\":8,\"code\":210000,\"name\":\"辽宁\"},{\"id\":9,\"code\":220000,\"name\":\"吉林\"},{\"id\":10,\"code\":230000,\"name\":\"黑龙江\"},{\"id\":3,\"code\":310000,\"name\":\"上海\"},{\"id\":11,\"code\":320000,\"name\":\"江苏\"},{\"id\":12,\"code\":330000,\"name\":\"浙江\"},{\"id\":13,\"code\":340000,\"name\":\"安徽\"},{\"id\":14,\"code\":350000,\"name\":\"福建\"},{\"id\":15,\"code\":360000,\"name\":\"江西\"},{\"id\":16,\"code\":370000,\"name\":\"山东\"},{\"id\":17,\"code\":410000,\"name\":\"河南\"},{\"id\":18,\"code\":420000,\"name\":\"湖北\"},{\"id\":19,\"code\":430000,\"name\":\"湖南\"},{\"id\":20,\"code\":440000,\"name\":\"广东\"},{\"id\":28,\"code\":450000,\"name\":\"广西\"},{\"id\":24,\"code\":460000,\"name\":\"海南\"},{\"id\":4,\"code\":500000,\"name\":\"重庆\"},{\"id\":22,\"code\":510000,\"name\":\"四川\"},{\"id\":23,\"code\":520000,\"name\":\"贵州\"},{\"id\":25,\"code\":530000,\"name\":\"云南\"},{\"id\":29,\"code\":540000,\"name\":\"西藏\"},{\"id\":27,\"code\":610000,\"name\":\"陕西\"},{\"id\":21,\"code\":620000,\"name\":\"甘肃\"},{\"id\":26,\"code\":630000,\"name\":\"青海\"},{\"id\":30,\"code\":640000,\"name\":\"宁夏\"},{\"id\":31,\"code\":650000,\"name\":\"新疆\"}]");
            String[] name = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String target = StringUtils.screenSign(String.valueOf(object.get("name")));
                // Any name longer than 8 characters is cut to its first 5 characters; no entry
                // here is longer than three, so every name passes through unchanged.
                if (target.length() > 8) {
                    target = target.substring(0, 5);
                }
                name[i] = target;
            }
            return name;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the same names as listToArray with a suffix character added, which gives the wake-up
     * words for the other speech path.
     */
    public final List listToArrayProvince() {
        try {
            JSONArray jsonArray = new JSONArray("[{\"id\":1,\"code\":110000,\"name\":\"北京\"},{\"id\":2,\"code\":120000,\"name\":\"天津\"},{\"id\":5,\"code\":130000,\"name\":\"河北\"},{\"id\":6,\"code\":140000,\"name\":\"山西\"},{\"id\":32,\"code\":150000,\"name\":\"内蒙古\"},{\"id\":8,\"code\":210000,\"name\":\"辽宁\"},{\"id\":9,\"code\":220000,\"name\":\"吉林\"},{\"id\":10,\"code\":230000,\"name\":\"黑龙江\"},{\"id\":3,\"code\":310000,\"name\":\"上海\"},{\"id\":11,\"code\":320000,\"name\":\"江苏\"},{\"id\":12,\"code\":330000,\"name\":\"浙江\"},{\"id\":13,\"code\":340000,\"name\":\"安徽\"},{\"id\":14,\"code\":350000,\"name\":\"福建\"},{\"id\":15,\"code\":360000,\"name\":\"江西\"},{\"id\":16,\"code\":370000,\"name\":\"山东\"},{\"id\":17,\"code\":410000,\"name\":\"河南\"},{\"id\":18,\"code\":420000,\"name\":\"湖北\"},{\"id\":19,\"code\":430000,\"name\":\"湖南\"},{\"id\":20,\"code\":440000,\"name\":\"广东\"},{\"id\":28,\"code\":450000,\"name\":\"广西\"},{\"id\":24,\"code\":460000,\"name\":\"海南\"},{\"id\":4,\"code\":500000,\"name\":\"重庆\"},{\"id\":22,\"code\":510000,\"name\":\"四川\"},{\"id\":23,\"code\":520000,\"name\":\"贵州\"},{\"id\":25,\"code\":530000,\"name\":\"云南\"},{\"id\":29,\"code\":540000,\"name\":\"西藏\"},{\"id\":27,\"code\":610000,\"name\":\"陕西\"},{\"id\":21,\"code\":620000,\"name\":\"甘肃\"},{\"id\":26,\"code\":630000,\"name\":\"青海\"},{\"id\":30,\"code\":640000,\"name\":\"宁夏\"},{\"id\":31,\"code\":650000,\"name\":\"新疆\"}]");
            List list = new ArrayList();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                String target = StringUtils.screenSign(String.valueOf(object.get("name")));
                // Names over 8 characters are cut to 5 characters and get no suffix; all shorter
                // names receive the suffix.
                if (target.length() > 8) {
                    target = target.substring(0, 5);
                    list.add(target);
                } else {
                    list.add(target + "台");
                }
            }
            // Copies the list into the matching array so getIndex resolves these suffixed phrases
            // to the same positions.
            regTxzWordsArray = new String[list.size()];
            list.toArray(regTxzWordsArray);
            return list;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Orientation is read when the layout is requested, so landscape and portrait use separate XML
     * layouts.
     */
    @Override
    public int getLayoutId() {
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_radio_province_x;
        }
        return R.layout.layer_radio_province_y;
    }

    @Override
    public String getStatFriendlyName() {
        return ProvinceRadioLayer.this.TAG();
    }

    /**
     * Posts the work so root_view has been measured before its width is read.
     */
    public final void adjuestLayer() {
        root_view.post(new Runnable() {
            @Override
            public void run() {

                int main_width = root_view.getWidth();
                int mirror_width = MusicPlayingManager.get().getMirrorContainWidth();
                // A width of 0 (not yet laid out) or one equal to the whole mirror container means
                // the measured width cannot be used, so it is rebuilt from the mirror width.
                if (main_width == 0 || main_width == mirror_width) {
                    if (MusicPlayingManager.get().isShowMiniBar()) {
                        // the mini bar takes 35% of the mirror width, at most 300dp
                        double mini_bar_width = 0.35 * mirror_width;
                        // Worked case at density 2 with a 1920 px mirror: 35% is 672 px, which is
                        // over 600 px (300dp), so main_width = 1920 - 600 - 32 = 1288 px.
                        if (mini_bar_width >= ScreenUtils.dp2px(getContext(), 300))
                            main_width = mirror_width - ScreenUtils.dp2px(getContext(), 300);
                        else
                            main_width = (int) (mirror_width - mini_bar_width);
                        main_width = main_width - ScreenUtils.dp2px(getContext(), 16);
                    } else {
                        main_width = MusicPlayingManager.get().getMirrorContainWidth();
                    }
                }
                int normal_width = ScreenUtils.dp2px(getContext(), 128);
                int page_space = ScreenUtils.dp2px(getContext(), 10);
                int item_width = normal_width + page_space;
                // Each column takes 128dp plus a 10dp gap, after 20dp of slack is removed; with
                // 1288 px at density 2 this gives (1288 - 40) / 276 = 4 columns.
                int spanCount = (main_width - ScreenUtils.dp2px(getContext(), 20)) / item_width;
                // Centers the grid by splitting the leftover width equally between the two sides;
                // for 4 columns, (1288 - 4*256 - 3*20) / 2 = 102 px per side.
                int window_margin = (main_width - normal_width * spanCount - (spanCount - 1) * page_space) / 2;
                L.d(TAG(), "spanCount:" + spanCount + "   margin:" + window_margin + "   size:" + item_width + "   width:" + main_width);
                // An Activity context gets a fixed 3-column grid, with no computed margins or
                // spacing decoration.
                if (getContext() instanceof Activity) {
                    linearLayoutManager = new GridLayoutManager(getContext(), 3);
                    recyclerView.setLayoutManager(linearLayoutManager);
                } else {
                    ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
                    layoutParams.setMarginStart(window_margin);
                    layoutParams.setMarginEnd(window_margin);
                    recyclerView.setLayoutParams(layoutParams);
                    // Removes the previous decoration, because each call adds a new one and the
                    // gaps would otherwise pile up across repeated calls.
                    if (mItemDecoration != null) {
                        recyclerView.removeItemDecoration(mItemDecoration);
                        mItemDecoration = null;
                    }
                    mItemDecoration = new QQMusicHomeModel.SpacesItemDecoration(spanCount, page_space);
                    recyclerView.addItemDecoration(mItemDecoration);
                    linearLayoutManager = new GridLayoutManager(getContext(), spanCount);
                    recyclerView.setLayoutManager(linearLayoutManager);
                }
            }
        });
    }

    /**
     * Recomputes the grid each time the layer comes back, since the mirror width or the mini bar
     * may have changed meanwhile.
     */
    @Override
    public void onResume() {
        super.onResume();
        adjuestLayer();
        if (EngineManager.isTxz()) {
            regDomianAndName();
        }
    }

    /**
     * Registers the bare names, not the suffixed ones, and leaves them in regTxzWordsArray for
     * getIndex.
     */
    private void regDomianAndName() {
        L.d(TAG(), "regDomianAndName()");
        regTxzWordsArray = listToArray();
        EngineManager.getSettings().regAudioChannel("audio_channel", regTxzWordsArray);
    }

    @Override
    public void onSplitMirrorStart() {
        super.onSplitMirrorStart();
        adjuestLayer();
    }

    @Override
    public void onSplitMirrorStop() {
        super.onSplitMirrorStop();
        adjuestLayer();
    }

    /**
     * Rebinding every row lets items pick up the new theme; nothing happens if onCreate has not
     * yet created the adapter.
     */
    @Override
    public void onThemeChanged(Theme theme) {
        if (provinceLayerAdapter != null) {
            provinceLayerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when no fragment layer manager is available; otherwise it pushes a new
     * RadioLayer on top of this one.
     */
    @Override
    public void click(String provinceId, String provinceName) {
        if (getFragmentLayerManager() != null) {
            Bundle bundle = new Bundle();
            bundle.putInt("LIST_POSITION", 1);
            bundle.putString("PROVINCE_CODE", provinceId);
            // The display name is the region name followed by the R.string.unit_radio text.
            bundle.putString("PROVINCE_NAME", String.format("%s%s", provinceName, getContext().getString(R.string.unit_radio)));
            getFragmentLayerManager().add(new RadioLayer(), bundle);
        }
    }
}
