/*
 * A map card that shows one selected place and passes the user's taps to mActionListener. The
 * place can be a POI (with its sub-POIs in a three-column grid), a location, a destination, a
 * favorite, a search address or a bare coordinate. Each set* method nulls most of the other source
 * fields. The go-here, nearby-search and bounds-report code each pick the first non-null field in
 * a fixed order. For a POI, location or search address, a favorite lookup is started through
 * BaseSearchModel, and SearchSubscribe reports any match. display() shows the card and, 60 ms
 * later, reports its bounds with the place's coordinates.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.SubPoiItem;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.layer.adapter.MirrorPoiAdapter;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DisposedObserver;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.RxJavaNonNull;

/**
 * Implements the adapter's sub-POI listener, so taps on grid cells come back to
 * onSubPoiItemSelected.
 */
public class MirrorMapPoiCardNewPort extends MirrorMapPoiCard implements MirrorPoiAdapter.OnSubPoiItemListener {

    public View rootView;
    public TextView goHereText;
    public ViewGroup subPoiLayout;
    public RecyclerView recyclerView;
    public ImageView expandView;
    public ImageView nearbySearchView;

    /**
     * Kept in a field so onDestroy can remove the same instance from the RecyclerView.
     */
    public RecyclerView.ItemDecoration itemDecoration;

    /**
     * Gets the subPois list itself, so setPoiItem refills it in place with clear and addAll
     * instead of replacing it.
     */
    public final MirrorPoiAdapter adapter;
    public final ArrayList<SubPoiItem> subPois = new ArrayList<>();
    public PoiItem poiItem;
    public LocationInfo locationInfo;
    public Destination destination;
    public SearchAddress favoriteAddress;
    public SearchAddress searchAddress;
    public LatLng latLng;
    /**
     * The sub-POI the user picked in the grid; when set, go-here and the bounds report use it
     * instead of the parent poiItem.
     */
    public SubPoiItem subPoiItem;

    public MirrorMapPoiCardNewPort(@NonNull Context context) {
        this(context, null);
    }

    public MirrorMapPoiCardNewPort(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorMapPoiCardNewPort(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.mirror_map_poi_card_new_port, this);
        rootView = findViewById(R.id.v_root);
        goHereText = findViewById(R.id.tv_go_here);
        subPoiLayout = findViewById(R.id.ll_sub_poi);
        recyclerView = findViewById(R.id.recycler_view);
        expandView = findViewById(R.id.iv_expand);
        expandView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Flips the show-all flag and rebinds every cell; the icon then shows the new
                // state, and only expanding counts as user activity.
                adapter.setShowAll(!adapter.getShowAll());
                adapter.notifyDataSetChanged();
                Theme theme = ThemeManager.get().getMapTheme();
                if (adapter.getShowAll()) {
                    expandView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_packup));
                    if (mActionListener != null) {
                        mActionListener.onUserOperating();
                    }
                } else {
                    expandView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_open));
                }
            }
        });
        // Built after the expand listener is created, but that listener reads adapter only when
        // clicked, by which time the final field is assigned.
        adapter = new MirrorPoiAdapter(context, this.subPois, 3);
        adapter.setListener(this);
        // Three spans, matching the position % 3 column test in PoiGridSpacingDecoration.
        GridLayoutManager manager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
        itemDecoration = new PoiGridSpacingDecoration(context);
        recyclerView.addItemDecoration(itemDecoration);
        goHereText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Order is poiItem (with the picked sub-POI if any), locationInfo, destination,
                // favoriteAddress, searchAddress, latLng; with none set the tap does nothing.
                // setLocationInfo also fills searchAddress, but locationInfo is checked first.
                if (mActionListener != null) {
                    if (poiItem != null) {
                        if (subPoiItem != null) {
                            mActionListener.onGoHereClick(poiItem, subPoiItem);
                        } else {
                            mActionListener.onGoHereClick(poiItem);
                        }
                    } else if (locationInfo != null) {
                        mActionListener.onGoHereClick(locationInfo);
                    } else if (destination != null) {
                        mActionListener.onGoHereClick(destination);
                    } else if (favoriteAddress != null) {
                        mActionListener.onGoHereClick(favoriteAddress);
                    } else if (searchAddress != null) {
                        mActionListener.onGoHereClick(searchAddress);
                    }else if(latLng != null){
                        mActionListener.onGoHereClick(latLng);
                    }
                }
            }
        });

        nearbySearchView = findViewById(R.id.iv_nearbySearch);
        nearbySearchView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The order here is poiItem, searchAddress, favoriteAddress, latLng; a location
                // reaches this through the searchAddress that setLocationInfo derives from it.
                if (poiItem != null) {
                    mActionListener.onNearbySearch(poiItem);
                } else if (searchAddress != null) {
                    mActionListener.onNearbySearch(searchAddress);
                } else if (favoriteAddress != null) {
                    mActionListener.onNearbySearch(favoriteAddress);
                }else if (latLng != null) {
                    mActionListener.onNearbySearch(latLng);
                }
            }
        });
    }

    @Override
    public boolean isDisplay() {
        // Visibility is read from rootView, not from this view, because display and hidden only
        // toggle rootView.
        return rootView.getVisibility() == View.VISIBLE;
    }


    @Override
    public void onSubPoiItemSelected(SubPoiItem subPoiItem, int index) {
        // If either item is missing, the picked sub-POI is cleared and the listener still gets the
        // index with a null address.
        PoiItem poiItem = this.poiItem;
        if (poiItem != null && subPoiItem != null) {
            this.subPoiItem = subPoiItem;
            // Builds one address from the parent POI and the chosen sub-POI, then passes it on
            // with the grid index.
            SearchAddress searchAddress = SearchResultUtil.convert(poiItem, subPoiItem);
            mActionListener.onSubPoiItemClick(searchAddress, index);
        } else {
            this.subPoiItem = null;
            mActionListener.onSubPoiItemClick(null, index);
            L.e("MirrorMapPoiCard", "poiItem or subItem is null");
        }
    }

    @Override
    public void setFavorite(@NonNull SearchAddress searchAddress) {
        locationInfo = null;
        destination = null;
        poiItem = null;
        // The favorite is shown without a sub-POI grid or nearby search, so the grid state is
        // reset and hidden.
        subPois.clear();
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        recyclerView.setVisibility(View.GONE);
        expandView.setVisibility(View.GONE);
        this.favoriteAddress = searchAddress;
        this.searchAddress = null;
        nearbySearchView.setVisibility(View.GONE);
        L.d("MirrorMapPoiCard", "setFavorite() " + searchAddress);
        // Changes the caller's object directly; no favorite lookup runs for this source because it
        // is already known to be a favorite.
        searchAddress.setFavorite(true);
    }

    @Override
    public void setLocationInfo(@NonNull LocationInfo locationInfo) {
        favoriteAddress = null;
        destination = null;
        poiItem = null;
        subPois.clear();
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        // Only the sub-POI section is hidden here; nearby search stays as display() sets it.
        subPoiLayout.setVisibility(View.GONE);
        this.locationInfo = locationInfo;
        L.d("MirrorMapPoiCard", "setLocationInfo() " + locationInfo);
        // The derived address feeds the favorite lookup and the nearby-search fallback.
        searchAddress = SearchResultUtil.convert(locationInfo);
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress).subscribe(new SearchSubscribe());
    }

    @Override
    public void setDestination(@NonNull Destination destination) {
        locationInfo = null;
        favoriteAddress = null;
        poiItem = null;
        subPois.clear();
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        recyclerView.setVisibility(View.GONE);
        expandView.setVisibility(View.GONE);
        this.destination = destination;
        searchAddress = null;
        latLng = null;
        // latLng is cleared here too, so go-here reaches the destination branch.
        nearbySearchView.setVisibility(View.GONE);
        L.d("MirrorMapPoiCard", "setDestination() " + destination);
        // A missing point is only logged; callbackExpandShow3 then stays at 0,0 and sends no
        // onExpandShow.
        if (null == destination.getPoint()) {
            L.e("MirrorMapPoiCard", "setDestination() point null");
        }
    }

    @Override
    public void setPoiItem(@NonNull PoiItem poiItem) {
        // Selecting a POI with the same id again only clears the picked and highlighted sub-POI.
        // The other fields, the sub-POI list and the favorite lookup are left as they are.
        PoiItem pre = this.poiItem;
        if (pre != null && TextUtils.equals(pre.getPoiId(), poiItem.getPoiId())) {
            subPoiItem = null;
            adapter.setSubPoiItem(null);
            adapter.notifyDataSetChanged();
            L.d("MirrorMapPoiCard", "click same poi item");
            return;
        }
        this.poiItem = poiItem;
        locationInfo = null;
        destination = null;
        favoriteAddress = null;
        L.d("MirrorMapPoiCard", "setPoiItem() " + poiItem);
        searchAddress = SearchResultUtil.convert(poiItem);
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        // Puts the icon back to the collapsed state, to match setShowAll(false) above.
        expandView.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_open));
        List<SubPoiItem> subPois = poiItem.getSubPois();
        if (subPois == null || subPois.isEmpty()) {
            L.d("MirrorMapPoiCard", "PoiItem subPois is empty");
            subPoiLayout.setVisibility(View.GONE);
        } else {
            L.d("MirrorMapPoiCard", "subPois.size:" + subPois.size());
            this.subPois.clear();
            this.subPois.addAll(subPois);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            subPoiLayout.setVisibility(View.VISIBLE);
            // The expand button shows only when the items fill more than one three-column row; for
            // example, 5 sub-POIs show it and 3 hide it.
            if (this.subPois.size() > 3) {
                expandView.setVisibility(View.VISIBLE);
            } else {
                expandView.setVisibility(View.GONE);
            }
        }
        // Runs after all fields are set; SearchSubscribe reads mActionListener only when the
        // result arrives.
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress).subscribe(new SearchSubscribe());
    }

    @Override
    public void setSearchAddress(@NonNull SearchAddress searchAddress) {
        poiItem = null;
        locationInfo = null;
        destination = null;
        favoriteAddress = null;
        this.searchAddress = searchAddress;
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        subPoiLayout.setVisibility(View.GONE);
        // The same favorite lookup as for POIs, run on the address as given.
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress).subscribe(new SearchSubscribe());
    }

    @Override
    public void setLatLng(LatLng latLng) {
        poiItem = null;
        subPoiItem = null;
        searchAddress = null;
        locationInfo = null;
        destination = null;
        favoriteAddress = null;
        // No favorite lookup runs here. callbackExpandShow3 has no latLng branch, so its
        // coordinates stay 0 and onExpandShow is not called.
        this.latLng = latLng;
    }

    @Override
    public void setSearchType(int mSearchType) {
        super.setSearchType(mSearchType);
        // Codes 0, 1, 9 and 8 pick their own label; any other code falls back to the go_here
        // label.
        if (mSearchType == 0) {
            goHereText.setText(R.string.set_home);
        } else if (1 == mSearchType) {
            goHereText.setText(R.string.set_company);
        } else if (9 == mSearchType) {
            goHereText.setText(R.string.set_way_point);
        } else if (8 == mSearchType) {
            goHereText.setText(R.string.set_end_point);
        } else {
            goHereText.setText(R.string.go_here);
        }
    }

    @Override
    public void display() {
        // Nearby-search visibility is refreshed on every call, even when the card is already
        // showing.
        nearbySearchView.setVisibility(isShowNearbySearch() ? View.VISIBLE : View.GONE);
        if (!isDisplay()) {
            rootView.setVisibility(View.VISIBLE);
            MVWPresenter.getInstance().updatePageDomain();
            // The bounds report is posted 60 ms later instead of run at once, so it comes after
            // the visibility change.
            postDelayed(this::callbackExpandShow3, 60);
        }
    }

    @Override
    public void hidden() {
        // The superclass runs first, and rootView is changed only if it is showing.
        super.hidden();
        if (isDisplay()) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Nullable
    @Override
    public PoiItem getPoiItem() {
        return poiItem;
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card5));
        goHereText.setTextColor(theme.color(R.color.c_t3));
        nearbySearchView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_input_ic_search_new));
        // The button background depends on the orientation when the theme is applied.
        if (OrientationManager.get().isLand(getContext())) {
            goHereText.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_button));
        } else {
            goHereText.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_route_button_start_navi_port));
        }
        // The expand icon is picked from the current show-all state, so a theme change keeps it in
        // step.
        if (adapter.getShowAll()) {
            expandView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_packup));
        } else {
            expandView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_open));
        }
        // Rebinds the grid cells so they pick up the new theme's resources.
        adapter.notifyItemRangeChanged(0, subPois.size());
        expandView.setBackground(theme.drawable(getContext(), R.drawable.theme_mirror_poi_item));
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops every click listener and the adapter's callback, so the card stops handling taps.
        expandView.setOnClickListener(null);
        nearbySearchView.setOnClickListener(null);
        goHereText.setOnClickListener(null);
        adapter.setListener(null);
        recyclerView.setAdapter(null);
        // Removes the decoration while recyclerView is still set, then drops both references.
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = null;
        recyclerView = null;
    }

    /**
     * Each emission wraps an address that may be null; only a found address is reported, always
     * with favorite status true.
     */
    public class SearchSubscribe extends DisposedObserver<RxJavaNonNull<SearchAddress>> {

        @Override
        public void onNext(@io.reactivex.rxjava3.annotations.NonNull RxJavaNonNull<SearchAddress> nonNull) {
            SearchAddress searchAddress = nonNull.get();
            if (mActionListener != null && searchAddress != null) {
                mActionListener.onFavoriteStatusChanged(searchAddress, true);
            }
        }
    }

    // Reports the shown point's coordinates and this card's bounds so the map can make room for it
    private void callbackExpandShow3() {
        // The order matches go-here without latLng; the picked sub-POI's point wins over the
        // parent POI's point.
        if (mActionListener != null) {
            double latitude = 0;
            double longitude = 0;
            if (poiItem != null) {
                LatLonPoint latLonPoint = subPoiItem != null ? subPoiItem.getLatLonPoint() : poiItem.getLatLonPoint();
                if (latLonPoint == null) {
                    latitude = 0;
                    longitude = 0;
                } else {
                    latitude = latLonPoint.getLatitude();
                    longitude = latLonPoint.getLongitude();
                }
            } else if (locationInfo != null) {
                NaviLatLng naviPoint = locationInfo.naviPoint;
                if (null == naviPoint) {
                    latitude = 0;
                    longitude = 0;
                } else {
                    latitude = (naviPoint.getLatitude());
                    longitude = (naviPoint.getLongitude());
                }
            } else if (destination != null) {
                LatLng point = destination.getPoint();
                if (null == point) {
                    latitude = 0;
                    longitude = 0;
                } else {
                    latitude = (point.latitude);
                    longitude = (point.longitude);
                }
            } else if (favoriteAddress != null) {
                LatLonPoint point = favoriteAddress.getPoint();
                if (null == point) {
                    latitude = 0;
                    longitude = 0;
                } else {
                    latitude = (point.getLatitude());
                    longitude = (point.getLongitude());
                }
            } else if (searchAddress != null) {
                LatLonPoint point = searchAddress.getPoint();
                if (null == point) {
                    latitude = 0;
                    longitude = 0;
                } else {
                    latitude = (point.getLatitude());
                    longitude = (point.getLongitude());
                }
            }
            L.d("MirrorMapPoiCard", "callbackExpandShow() latitude:" + latitude + " longitude:" + longitude);
            // Both values must be positive, so the 0 fallback for a missing point sends nothing;
            // for example, 39.9 and 116.4 are reported.
            if (latitude > 0 && longitude > 0) {
                Rect rect = new Rect();
                // getHitRect gives this card's bounds in its parent's coordinates.
                this.getHitRect(rect);
                mActionListener.onExpandShow(rect, latitude, longitude);
            }
        }
    }
}
