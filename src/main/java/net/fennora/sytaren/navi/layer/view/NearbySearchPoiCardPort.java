/*
 * Portrait version of the nearby-search card, wired like the landscape one but with its own layout
 * and a separate background for the nearby grid. It has no title divider, and its theme updates
 * assume every child view is present. Taps in the grid and on the back button reach the listener
 * stored on the base card.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amap.api.services.core.LatLonPoint;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.MirrorNearbyBean;
import net.fennora.sytaren.theme.Theme;

/**
 * @desc 地图周边搜索View
 */
public class NearbySearchPoiCardPort extends NearbySearchPoiCard {

    public MirrorNearbyView nearbyView;
    public ImageView backButton;
    public TextView titleText;
    public View background;

    public NearbySearchPoiCardPort(@NonNull Context context) {
        super(context);
        initViews();
    }

    public NearbySearchPoiCardPort(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NearbySearchPoiCardPort(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public NearbySearchPoiCardPort(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflates into this card and looks up the children. It must run before any setter that calls
     * setTitle, which is why every constructor calls it right after super.
     */
    public final void initViews() {
        inflate(getContext(), net.fennora.sytaren.navi.R.layout.layout_nearby_search_port, this);
        nearbyView = findViewById(net.fennora.sytaren.navi.R.id.nearby_view1);
        nearbyView.setActionListener(this);

        titleText = findViewById(R.id.title_text);
        background = findViewById(R.id.v_background);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
    }

    /**
     * Uses the same search-center order as the landscape card: POI, then saved address, then
     * coordinate. With none of them set, or no listener, nothing is sent.
     */
    @Override
    public void onItemClick(int searchType, MirrorNearbyBean nearbyBean) {
        if (listener != null) {
            if (poiItem != null) {
                listener.onSearchNearby(searchType, nearbyBean, poiItem.getLatLonPoint());
            } else if (searchAddress != null) {
                listener.onSearchNearby(searchType, nearbyBean, searchAddress.getPoint());
            } else if (latLng != null) {
                listener.onSearchNearby(searchType, nearbyBean, new LatLonPoint(latLng.latitude, latLng.longitude));
            }
        }
    }

    /**
     * Logs whether the theme is dark, then swaps the card backgrounds, the back icon and the title
     * color. The views are used without null checks, so this must not run before initViews.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        Log.e("onThemeChanged", "theme=" + theme.isDark());
        background.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card4));
        // In portrait the grid gets its own card background on top of the outer background.
        nearbyView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card5));
        nearbyView.onMapModeChanged(theme);
        backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleText.setTextColor(theme.color(R.color.c_t1));
    }

    @Override
    public void setTitle(String title) {
        // Uses the same format string as the landscape card, with the name as its argument.
        titleText.setText(getContext().getString(R.string.search_at_position, title));
    }


    /**
     * A separate type from NearbySearchPoiCard.OnActionListener, whose onSearchNearby also takes
     * the center point; setListener and the inherited listener field take the base one.
     */
    public interface OnActionListener {
        void onSearchNearby(int searchType, MirrorNearbyBean nearbyBean);

        void onBack();
    }
}
