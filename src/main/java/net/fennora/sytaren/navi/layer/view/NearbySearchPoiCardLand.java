/*
 * Landscape version of the nearby-search card. It inflates its layout and routes taps from the
 * nearby grid and the back button to the listener stored on the base card. It also recolors itself
 * on theme changes. The title is a formatted search-at-position string built around the POI or
 * address name.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.util.AttributeSet;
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
 * @desc 横屏模式 地图周边搜索View
 */
public class NearbySearchPoiCardLand extends NearbySearchPoiCard {
    public MirrorNearbyView nearbyView;
    public ImageView backButton;
    public View background;
    public View titleLine;
    public TextView titleText;

    public NearbySearchPoiCardLand(@NonNull Context context) {
        super(context);
        initViews();
    }

    public NearbySearchPoiCardLand(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NearbySearchPoiCardLand(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    public NearbySearchPoiCardLand(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Runs after the superclass constructor in every constructor, so the child views exist before
     * setPoiItem or setSearchAddress can call setTitle. Registering this card on nearbyView is
     * what routes grid taps into onItemClick.
     */
    public final void initViews() {
        inflate(getContext(), R.layout.layout_nearby_search_land, this);
        nearbyView = findViewById(R.id.nearby_view1);
        titleLine = findViewById(R.id.v_title_line);
        nearbyView.setActionListener(this);

        titleText = findViewById(R.id.title_text);
        background = findViewById(R.id.v_background);
        backButton = findViewById(R.id.iv_back);
        backButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no listener set, a tap on the back button does nothing.
                if (listener != null) {
                    listener.onBack();
                }
            }
        });
    }


    /**
     * Picks the search center in a fixed order: the POI, then the saved address, then the bare
     * coordinate. Once a POI has been set it always wins, since setPoiItem never clears it. With
     * no listener or no position, the tap is dropped.
     */
    @Override
    public void onItemClick(int searchType, MirrorNearbyBean nearbyBean) {
        if (listener != null) {
            if (poiItem != null) {
                listener.onSearchNearby(searchType, nearbyBean, poiItem.getLatLonPoint());
            } else if (searchAddress != null) {
                listener.onSearchNearby(searchType, nearbyBean, searchAddress.getPoint());
            } else if (latLng != null) {
                // The map LatLng is converted to the search LatLonPoint, latitude first.
                listener.onSearchNearby(searchType, nearbyBean, new LatLonPoint(latLng.latitude, latLng.longitude));
            }
        }
    }

    /**
     * Every view except nearbyView is null-checked; nearbyView is used unconditionally, so it must
     * exist.
     */
    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        if (background != null) {
            background.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
        }
        nearbyView.onMapModeChanged(theme);
        if (backButton != null) {
            backButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        }
        if (titleLine != null) {
            titleLine.setBackgroundColor(theme.color(R.color.c_l));
        }
        if (titleText != null) {
            titleText.setTextColor(theme.color(R.color.c_t1));
        }
    }

    /**
     * The name goes into the search_at_position format string as its argument.
     */
    @Override
    public void setTitle(String title) {
        titleText.setText(getContext().getString(R.string.search_at_position, title));
    }
}
