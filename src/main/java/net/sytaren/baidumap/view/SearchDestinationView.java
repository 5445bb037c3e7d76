/*
 * Builds the search-destination card of the map's guide-to-destination flow. It inflates a
 * landscape or portrait layout, binds its child views, and sends taps on them through the
 * presenter. Tapping the input opens a search-tips view. The home and company shortcuts either
 * plan a route to a stored POI or, when none is stored, open the search-tips view in setting mode.
 * The nearby shortcut opens a full-size nearby-search view. Fields bound in initView are restyled
 * in onThemeChanged, so initView must run before any theme is applied.
 */
package net.sytaren.baidumap.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.sytaren.baidumap.base.BaseFloatChildView;
import net.sytaren.baidumap.bridge.EngineBaiduBridge;
import net.sytaren.baidumap.model.StoragePoiInfo;
import net.sytaren.baidumap.utils.DialogUtils;
import net.sytaren.baidumap.utils.SpUtil;
import net.sytaren.baidumap.utils.StoragePoiManager;
import net.fennora.sytaren.baidumap.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;

/**
 * 地图 - 引导到目的地 - 搜索目的地布局
 */
public class SearchDestinationView extends BaseFloatChildView {

    /**
     * Used as the log tag, as the value returned by selfTag, and as the bundle_where_to_setting
     * value passed to the search-tips view.
     */
    private static final String TAG = "SearchDestinationView";

    private ConstraintLayout layout_search_destination;
    private ConstraintLayout bg_input;
    private ImageView iv_search_back;
    private TextView tv_search;
    private ImageView iv_speech;
    private LinearLayout bg_home;
    private ImageView iv_home;
    private TextView tv_home;
    private LinearLayout bg_company;
    private ImageView iv_company;
    private TextView tv_company;
    private LinearLayout bg_nearby;
    private ImageView iv_nearby;
    private TextView tv_nearby;
    public int ii;

    public SearchDestinationView(@NonNull Context context) {
        this(context, null);
    }

    public SearchDestinationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchDestinationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        // Both layouts are read by the same initView, so each must declare every id used there,
        // with a matching view type, or the cast or a later call fails.
        return isLand() ? R.layout.view_search_destination : R.layout.view_search_destination_port;
    }

    @Override
    public void initView(Context context) {
        // A missing id yields null here and then fails when a listener or theme is applied; a
        // different view type fails at the cast.
        layout_search_destination = (ConstraintLayout) findViewById(R.id.layout_search_destination);
        bg_input = (ConstraintLayout) findViewById(R.id.bg_input);
        iv_search_back = (ImageView) findViewById(R.id.iv_search_back);
        tv_search = (TextView) findViewById(R.id.tv_search);
        iv_speech = (ImageView) findViewById(R.id.iv_speech);
        bg_home = (LinearLayout) findViewById(R.id.bg_home);
        iv_home = (ImageView) findViewById(R.id.iv_home);
        bg_company = (LinearLayout) findViewById(R.id.bg_company);
        iv_company = (ImageView) findViewById(R.id.iv_company);
        bg_nearby = (LinearLayout) findViewById(R.id.bg_nearby);
        iv_nearby = (ImageView) findViewById(R.id.iv_nearby);
        tv_home = (TextView) findViewById(R.id.tv_home);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_nearby = (TextView) findViewById(R.id.tv_nearby);

        // One listener is shared by six views and picks its action from the clicked view's id.
        OnClickListener clickListener = new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                L.d(TAG, "onClick() v" + v);
                int id = v.getId();
                if (id == R.id.iv_search_back) {
                    // The back icon hands control to the bridge's home-button handling rather than
                    // to the presenter.
                    EngineBaiduBridge.getImpl().onHomeBtnClick(getContext());
                } else if (id == R.id.tv_search || id == R.id.bg_input) {
                    L.d(TAG, "onClick() tv_search");
                    // Both the text and its surrounding box open the same search-tips view, with
                    // no bundle.
                    presenter.addView(new SearchTipsView(getContext()));
                } else if (id == R.id.bg_home) {
                    L.d(TAG, "onClick() STATE_SETTING_HOME");
                    // A null result means no home POI is stored, which selects the setting branch
                    // below.
                    StoragePoiInfo storagePoiInfo = StoragePoiManager.get().getHomePoi(getContext());
                    // The flag is reset before either branch runs, so it is false whether the user
                    // plans a route or sets the address.
                    SpUtil.put(getContext(), "IS_FORM_CARD", Boolean.FALSE);
                    if (storagePoiInfo == null) {
                        // Search type 1 marks a home search, while the company branch uses 2. The
                        // two setting keys tell the tips view it was opened to set an address, and
                        // from where.
                        Bundle bundle = new Bundle();
                        bundle.putInt("bundle_key_search_type", 1);
                        bundle.putBoolean("bundle_from_setting", true);
                        bundle.putString("bundle_where_to_setting", TAG);
                        presenter.addView(new SearchTipsView(getContext()), bundle);
                    } else {
                        // Network is checked only before route planning, so the setting branch can
                        // open the search view while offline.
                        if (NetUtils.isOpenNetWork(getContext())) {
                            // Every stored field the route needs is passed: latitude, longitude,
                            // name, address and uid.
                            presenter.planRoute(getContext(),
                                    storagePoiInfo.getLatitude(),
                                    storagePoiInfo.getLongitude(),
                                    storagePoiInfo.getName(),
                                    storagePoiInfo.getAddress(),
                                    storagePoiInfo.getUid());
                        } else {
                            // Without a network connection no route is requested, and the user
                            // sees only the no-network toast.
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                        }
                    }
                } else if (id == R.id.bg_company) {
                    L.d(TAG, "onClick() STATE_SETTING_COMPANY");
                    // This mirrors the home branch. For example, with no company POI stored, a tap
                    // opens the search-tips view with search type 2, from_setting true and this
                    // view's TAG.
                    StoragePoiInfo storagePoiInfo = StoragePoiManager.get().getCompanyPoi(getContext());
                    SpUtil.put(getContext(), "IS_FORM_CARD", Boolean.FALSE);
                    if (storagePoiInfo == null) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("bundle_key_search_type", 2);
                        bundle.putBoolean("bundle_from_setting", true);
                        bundle.putString("bundle_where_to_setting", TAG);
                        presenter.addView(new SearchTipsView(getContext()), bundle);
                    } else {
                        if (NetUtils.isOpenNetWork(getContext())) {
                            presenter.planRoute(getContext(),
                                    storagePoiInfo.getLatitude(),
                                    storagePoiInfo.getLongitude(),
                                    storagePoiInfo.getName(),
                                    storagePoiInfo.getAddress(),
                                    storagePoiInfo.getUid());
                        } else {
                            DialogUtils.INSTANCE.showToast(getContext(), getContext().getString(R.string.map_sdk_no_network));
                        }
                    }
                } else if (id == R.id.bg_nearby) {
                    // MATCH_PARENT in both directions makes the nearby view fill its container,
                    // unlike the other views, which are added without explicit layout params.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
                    presenter.addView(new SearchNearbyView(getContext()), null, params);
                }
            }
        };

        // Only these six views get the listener, so only they trigger the branches above.
        iv_search_back.setOnClickListener(clickListener);
        tv_search.setOnClickListener(clickListener);
        bg_input.setOnClickListener(clickListener);
        bg_home.setOnClickListener(clickListener);
        bg_company.setOnClickListener(clickListener);
        bg_nearby.setOnClickListener(clickListener);
    }

    @Override
    public String selfTag() {
        return TAG;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onBackPressed() {
        // Always reports false, so this view never marks a back press as handled.
        return false;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Each drawable and color is fetched again from the new theme. The search text uses
        // b_c_t2, and the three shortcut labels share b_c_t1 and the same tile background.
        bg_input.setBackground(theme.drawable(getContext(), R.drawable.theme_search_textview_bg));
        iv_search_back.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_back));
        tv_search.setTextColor(theme.color(R.color.b_c_t2));
        layout_search_destination.setBackground(theme.drawable(getContext(), R.drawable.theme_search_card_bg));
        iv_speech.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_title_ic_voice));
        bg_home.setBackground(theme.drawable(getContext(), R.drawable.bd_bg_common_text_with_picture));
        iv_home.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_home));
        tv_home.setTextColor(theme.color(R.color.b_c_t1));
        bg_company.setBackground(theme.drawable(getContext(), R.drawable.bd_bg_common_text_with_picture));
        iv_company.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_company));
        tv_company.setTextColor(theme.color(R.color.b_c_t1));
        bg_nearby.setBackground(theme.drawable(getContext(), R.drawable.bd_bg_common_text_with_picture));
        iv_nearby.setImageDrawable(theme.drawable(getContext(), R.drawable.baidu_button_ic_nearby));
        tv_nearby.setTextColor(theme.color(R.color.b_c_t1));
    }
}
