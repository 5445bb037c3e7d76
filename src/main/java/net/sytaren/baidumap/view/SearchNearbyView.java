/*
 * A floating panel of nine nearby-category buttons that starts a nearby POI search and opens a
 * result view when the search succeeds. Tapping a category button runs the search only when the
 * network is up, using the button's text as the keyword. The result comes back through a listener
 * that is registered in onAdded and unregistered in onRemoved. The keyword is stored in a field
 * that the click handler and the result callback share. Button widths are set after layout, and
 * again when split mirroring turns on.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.PoiResult;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.customview.NearbyButton;
import net.sytaren.baidumap.inter.PoiSearchResultListener;
import net.sytaren.baidumap.utils.BdLocationManager;
import net.sytaren.baidumap.utils.BdSearchManager;
import net.sytaren.baidumap.utils.DialogUtils;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AutoChangeWidthHelper;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class SearchNearbyView extends BaseFloatChildView {
    private static final String TAG = "SearchNearbyView";

    private ConstraintLayout layout_nearby;
    private ImageView iv_nearby_close;
    private TextView tv_nearby_title;
    private NearbyButton nearby_parking, nearby_gasstation, nearby_charging, nearby_restaurant;
    private NearbyButton nearby_atm, nearby_repair, nearby_hospital, nearby_hotel, nearby_toilet;
    private Context mContext;
    private AutoChangeWidthHelper helper;
    /**
     * Written on each category tap and read when a result arrives, so the result view gets the
     * keyword of the most recent tap.
     */
    private String keywords;
    private BdLocationManager mLocationManager;

    public SearchNearbyView(@NonNull Context context) {
        this(context, null);
    }

    public SearchNearbyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchNearbyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Runs when the view itself (the area around the card) is clicked, and removes this panel from
     * its presenter.
     */
    public void clickShade() {
        presenter.removeView(this);
    }

    @Override
    public void initPresenter() {
        mLocationManager = BdLocationManager.get();
    }

    @Override
    public int getLayoutId() {
        // Picks the landscape or portrait layout resource. Both must contain every id that
        // initView looks up.
        return isLand() ? R.layout.view_search_nearby : R.layout.view_search_nearby_port;
    }

    @Override
    public void initView(Context context) {
        mContext = context;
        // One listener serves the close icon and all nine buttons and branches on the clicked
        // view's id. A new button id must be added to the condition below.
        OnSingleClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                int id = v.getId();
                if (id == R.id.iv_nearby_close) {
                    presenter.removeView(SearchNearbyView.this);
                } else if (id == R.id.nearby_parking
                        || id == R.id.nearby_gasstation
                        || id == R.id.nearby_charging
                        || id == R.id.nearby_restaurant
                        || id == R.id.nearby_atm
                        || id == R.id.nearby_repair
                        || id == R.id.nearby_hospital
                        || id == R.id.nearby_hotel
                        || id == R.id.nearby_toilet) {
                    // With no network the search is skipped and a toast is shown instead, so
                    // keywords keeps its previous value.
                    if (NetUtils.isOpenNetWork(getContext())) {
                        // The button's visible label becomes the query string, so changing a label
                        // changes what is searched for.
                        keywords = ((NearbyButton) v).getText();
                        L.d(TAG, "onClick() key=" + keywords);
                        // The type is set on the shared search manager before searchPoi runs, so
                        // the manager already holds the nearby type when the search starts.
                        BdSearchManager.get().setSearchType(BdSearchManager.SEARCH_TYPE_NEARBY);
                        BdSearchManager.get().searchPoi(keywords, true);
                    } else {
                        DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                    }
                }
            }
        };

        TranslucentStatusUtil.applyStatusBarMargin(findViewById(R.id.layout_nearby), 0);
        layout_nearby = findViewById(R.id.layout_nearby);
        iv_nearby_close = findViewById(R.id.iv_nearby_close);
        iv_nearby_close.setOnClickListener(clickListener);
        tv_nearby_title = findViewById(R.id.tv_nearby_title);
        nearby_parking = findViewById(R.id.nearby_parking);
        nearby_parking.setOnClickListener(clickListener);
        nearby_gasstation = findViewById(R.id.nearby_gasstation);
        nearby_gasstation.setOnClickListener(clickListener);
        nearby_charging = findViewById(R.id.nearby_charging);
        nearby_charging.setOnClickListener(clickListener);
        nearby_restaurant = findViewById(R.id.nearby_restaurant);
        nearby_restaurant.setOnClickListener(clickListener);
        nearby_atm = findViewById(R.id.nearby_atm);
        nearby_atm.setOnClickListener(clickListener);
        nearby_repair = findViewById(R.id.nearby_repair);
        nearby_repair.setOnClickListener(clickListener);
        nearby_hospital = findViewById(R.id.nearby_hospital);
        nearby_hospital.setOnClickListener(clickListener);
        nearby_hotel = findViewById(R.id.nearby_hotel);
        nearby_hotel.setOnClickListener(clickListener);
        nearby_toilet = findViewById(R.id.nearby_toilet);
        nearby_toilet.setOnClickListener(clickListener);
        // The width helper is created on every initView but only initialised in landscape.
        helper = new AutoChangeWidthHelper(mContext);

        if (isLand()) {
            helper.initDisplay(isLand(), layout_nearby);
        }
        // This is deferred with post so it runs after the first layout pass. Before that,
        // getWidth() returns 0 and initChildWidth would compute a negative width.
        post(() -> {
            initChildWidth(mContext, this.layout_nearby);
            this.layout_nearby.requestLayout();
        });
        // A click on the panel outside the buttons closes it in the same way as the close icon.
        setOnClickListener(view -> {
            clickShade();
        });
        // The dimming shade colour is applied only when not mirrored.
        if (!isMirror()) {
            findViewById(R.id.layout_search_nearby).setBackgroundColor(ContextCompat.getColor(mContext, R.color.map_shade));
        }
    }

    /**
     * Gives every NearbyButton found in the TableRows of the parent's second child (index 1) the
     * same fixed width. A null parent, fewer than two children, or a second child that is not a
     * TableLayout leaves all sizes unchanged. The caller must request a new layout afterwards.
     */
    public void initChildWidth(Context context, ViewGroup parent) {
        if (parent == null) {
            return;
        }
        // three buttons per row, five 8dp gaps
        int width = (int) (parent.getWidth() - DimenUtil.dp2Pixel(context, 8.f) * 5) / 3;
        if (parent.getChildCount() > 1) {
            View child1 = parent.getChildAt(1);
            if (child1 instanceof TableLayout) {
                TableLayout tableLayout = (TableLayout) child1;
                for (int i = 0; i < tableLayout.getChildCount(); i++) {
                    View child2 = tableLayout.getChildAt(i);
                    if (child2 instanceof TableRow) {
                        TableRow tableRow = (TableRow) child2;
                        if (tableRow.getChildCount() > 0) {
                            for (int k = 0; k < tableRow.getChildCount(); k++) {
                                View nearbyButton = tableRow.getChildAt(k);
                                if (nearbyButton instanceof NearbyButton) {
                                    View layout = (NearbyButton) nearbyButton;
                                    ViewGroup.LayoutParams params = layout.getLayoutParams();
                                    // This overwrites whatever width the XML gave, so the computed
                                    // value wins over the layout file.
                                    params.width = width;
                                    layout.setLayoutParams(params);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void setSplitMirror(boolean mirror) {
        // When mirroring turns on, widths are recomputed for the current parent width. When it
        // turns off, the widths from the last computation are kept.
        super.setSplitMirror(mirror);
        if (mirror) {
            initChildWidth(getContext(), layout_nearby);
            layout_nearby.requestLayout();
        }
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onAdded(Bundle args) {
        super.onAdded(args);
        presenter.mState = 0;
        // Registering while the view is attached, and unregistering in onRemoved, keeps results
        // from reaching a panel that has been removed.
        BdSearchManager.get().registerPoiSearchResultListener(poiSearchResultListener);
    }

    @Override
    public void onRemoved() {
        super.onRemoved();
        BdSearchManager.get().unRegisterPoiSearchResultListener(poiSearchResultListener);
    }

    @Override
    public void onResume() {
        L.d(TAG, "onResume");
    }

    /**
     * Checks run in order. A null result gives the check-network toast. Any error other than
     * NO_ERROR gives the not-found toast for RESULT_NOT_FOUND and the check-network toast
     * otherwise. A missing or empty POI list gives the not-found toast. Only after all of these
     * pass is SearchResultView pushed.
     */
    private PoiSearchResultListener poiSearchResultListener = new PoiSearchResultListener() {
        @Override
        public void onGetPoiResult(@Nullable PoiResult poiResult) {
            if (poiResult == null) {
                DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
                return;
            }
            if (poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
                L.d(TAG, "onGetPoiResult: poiResult.error=" + poiResult.error);
                if (poiResult.error == SearchResult.ERRORNO.RESULT_NOT_FOUND) {
                    DialogUtils.INSTANCE.showToast(getContext(), "未找到结果");
                } else {
                    DialogUtils.INSTANCE.showToast(getContext(), "查询失败，请检查网络状态");
                }
                return;
            }
            if (poiResult.getAllPoi() == null || poiResult.getAllPoi().size() == 0) {
                DialogUtils.INSTANCE.showToast(getContext(), "未找到结果");
                return;
            }
            Bundle args = new Bundle();
            args.putString("bundle_key_keywords", keywords);
            // This result key is the same one SearchSpeechView.onAdded reads, so the two views
            // share the Bundle key naming.
            args.putParcelable("bundle_key_search_poi_result", poiResult);
            presenter.addView(new SearchResultView(getContext()), args);
        }
    };

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        layout_nearby.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_nearby_close.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_close));
        tv_nearby_title.setTextColor(theme.color(R.color.b_c_t1));
        nearby_parking.onThemeChange(theme);
        nearby_gasstation.onThemeChange(theme);
        nearby_charging.onThemeChange(theme);
        nearby_restaurant.onThemeChange(theme);
        nearby_atm.onThemeChange(theme);
        nearby_repair.onThemeChange(theme);
        nearby_hospital.onThemeChange(theme);
        nearby_hotel.onThemeChange(theme);
        nearby_toilet.onThemeChange(theme);
    }
}
