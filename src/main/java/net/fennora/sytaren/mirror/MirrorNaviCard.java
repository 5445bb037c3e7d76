package net.fennora.sytaren.mirror;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;

import java.lang.ref.WeakReference;

import net.fennora.sytaren.baidumap.layer.BaiduMapLayer;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.base.MapSwitchManager;
import net.fennora.sytaren.common.base.mirror.Layer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.home.IHomeType;
import net.fennora.sytaren.common.view.IMirrorCard;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mapengine.MapEngineController;
import net.fennora.sytaren.navi.layer.AMapLayer;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.view.home2.INaviCardUI;
import net.fennora.sytaren.view.home2.NaviCardPresenter;

/**
 * The navigation card of the car-side home: home and company shortcuts while not navigating, the
 * next crossing (icon, distance, road) and a stop button while navigating. Its static entries open
 * the map, plan to home or company and search nearby from the home grids and navigation bars.
 */
public class MirrorNaviCard extends IMirrorCard implements INaviCardUI {
    private static final String TAG = "MirrorNaviCard";

    /** the card on the home, for the static entries; empty when none is shown */
    private static WeakReference<MirrorNaviCard> shownCard = new WeakReference<>(null);

    private NaviCardPresenter presenter;
    private Group defaultGroup;
    private Group goHomeGroup;
    private Group naviGroup;
    private Group planGroup;
    private ImageView homeIcon;
    private ImageView companyIcon;
    private ImageView stopIcon;
    private ImageView nextCrossIcon;
    private TextView nextCrossDistanceText;
    private TextView nextRoadNameText;
    private View cardBackground;

    public MirrorNaviCard(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        View.inflate(getContext(), R.layout.card_navi, this);
        defaultGroup = findViewById(R.id.group_default);
        goHomeGroup = findViewById(R.id.group_go_home);
        naviGroup = findViewById(R.id.group_navi);
        planGroup = findViewById(R.id.group_plan);
        homeIcon = findViewById(R.id.iv_home);
        companyIcon = findViewById(R.id.iv_company);
        stopIcon = findViewById(R.id.iv_stop);
        nextCrossIcon = findViewById(R.id.iv_next_cross);
        nextCrossDistanceText = findViewById(R.id.tv_next_cross_distance);
        nextRoadNameText = findViewById(R.id.tv_next_road_name);
        cardBackground = findViewById(R.id.view_card_bg);

        cardBackground.setOnClickListener(new OnSingleClickListener("naviLock", 1200) {
            @Override
            public void onSingleClick(View v) {
                performTopClick();
            }
        });
        homeIcon.setOnClickListener(new OnSingleClickListener("naviLock", 1200) {
            @Override
            public void onSingleClick(View v) {
                checkPlan(getContext(), 0);
            }
        });
        companyIcon.setOnClickListener(new OnSingleClickListener("naviLock", 1200) {
            @Override
            public void onSingleClick(View v) {
                checkPlan(getContext(), 1);
            }
        });
        stopIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                presenter.stopClick();
            }
        });
        onThemeChanged(ThemeManager.get().getTheme(getContext()));
        // created after the views, so the states the presenter shows at once find them
        presenter = new NaviCardPresenter(getContext(), this);
        presenter.create();
        shownCard = new WeakReference<>(this);
    }

    @Override
    public IHomeType getCardType() {
        return IHomeType.NAVI;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        cardBackground.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_home_mirror_card));
        nextCrossDistanceText.setTextColor(theme.color(R.color.c_t1));
        nextRoadNameText.setTextColor(theme.color(R.color.c_t5));
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.destroy();
        if (shownCard.get() == this) {
            shownCard = new WeakReference<>(null);
        }
    }

    @Override
    public void showDefault() {
        defaultGroup.setVisibility(VISIBLE);
        goHomeGroup.setVisibility(VISIBLE);
        planGroup.setVisibility(GONE);
        naviGroup.setVisibility(GONE);
        stopIcon.setVisibility(GONE);
        // old guidance must not show when the navigation state comes back
        nextCrossIcon.setImageDrawable(null);
        nextCrossDistanceText.setText("");
        nextRoadNameText.setText("");
    }

    @Override
    public void showPlan() {
        planGroup.setVisibility(VISIBLE);
        stopIcon.setVisibility(VISIBLE);
        defaultGroup.setVisibility(GONE);
        goHomeGroup.setVisibility(GONE);
        naviGroup.setVisibility(GONE);
    }

    @Override
    public void showNavi() {
        naviGroup.setVisibility(VISIBLE);
        stopIcon.setVisibility(VISIBLE);
        defaultGroup.setVisibility(GONE);
        goHomeGroup.setVisibility(GONE);
        planGroup.setVisibility(GONE);
    }

    @Override
    public void setNextCrossIcon(@NonNull Bitmap bitmap) {
        nextCrossIcon.setImageBitmap(bitmap);
    }

    @Override
    public void setNextCrossDistance(@NonNull String distance) {
        nextCrossDistanceText.setText(distance);
    }

    @Override
    public void setNextRoadName(@NonNull String nextRoadName) {
        nextRoadNameText.setText(nextRoadName);
    }

    /**
     * Opens the map on the car screen.
     */
    public static void performTopClick() {
        performTopClick(false);
    }

    /**
     * Opens the map of the engine in use (Baidu's map layer, else AMap's map or navigation).
     *
     * @param onPhone true from the phone's own home: with the moto home the map is stacked on it
     */
    public static void performTopClick(boolean onPhone) {
        boolean baidu = MapEngineController.get().isPreMapTypeBd() && NaviBridge.getImpl().isSupportBaidu();
        Layer top = LayerManager.get().getTop();
        if (baidu) {
            if (top instanceof BaiduMapLayer) {
                return;
            }
            if (onPhone && KeyConfig.get().supportMotoHome()) {
                LayerManager.get().add(new BaiduMapLayer());
            } else {
                LayerManager.get().replaceAll(new BaiduMapLayer());
            }
            return;
        }
        if (onPhone && KeyConfig.get().supportMotoHome()) {
            if (!(top instanceof AMapLayer)) {
                LayerManager.get().add(new AMapLayer());
            }
            return;
        }
        MapSwitchManager.get().toMap();
    }

    /**
     * Plans a route to the saved home (0) or company (1) with the map engine in use.
     */
    public static void checkPlan(Context context, int type) {
        L.d(TAG, "checkPlan() type: " + type);
        MapEngineController.get().getActions().checkPlan(context, type);
    }

    /**
     * Searches gas stations (8) or car parks (9) around the current position and shows them on the
     * map; during navigation the navigation stops first and the search follows.
     */
    public static void searchNearby(Context context, int page) {
        MirrorNaviCard card = shownCard.get();
        if (card != null && card.presenter != null) {
            card.presenter.searchNearby(page);
        } else {
            new NaviCardPresenter(context, new NoCardUI()).searchNearby(page);
        }
    }

    /**
     * Stands for the card while none is shown: the states the presenter reports are only logged.
     */
    private static final class NoCardUI implements INaviCardUI {
        @Override
        public void showDefault() {
            L.d(TAG, "no navi card: showDefault");
        }

        @Override
        public void showPlan() {
            L.d(TAG, "no navi card: showPlan");
        }

        @Override
        public void showNavi() {
            L.d(TAG, "no navi card: showNavi");
        }

        @Override
        public void setNextCrossIcon(@NonNull Bitmap bitmap) {
            L.d(TAG, "no navi card: setNextCrossIcon");
        }

        @Override
        public void setNextCrossDistance(@NonNull String distance) {
            L.d(TAG, "no navi card: setNextCrossDistance " + distance);
        }

        @Override
        public void setNextRoadName(@NonNull String nextRoadName) {
            L.d(TAG, "no navi card: setNextRoadName " + nextRoadName);
        }
    }
}
