/*
 * Shows one chosen place as a map card with its name, district, distance, a go-here button, a
 * favorite toggle and a nearby-search button, plus a three-column sub-POI grid when the place is a
 * POI that has sub-POIs. A place is loaded through one of the setters, from a PoiItem,
 * LocationInfo, Destination, favorite SearchAddress or plain SearchAddress. Loading a new place
 * clears the other source fields, although latLng is never cleared. The click handlers test the
 * source fields in a fixed order and pass the first non-null one to mActionListener, which comes
 * from the base class. Favorite state is read and written through BaseSearchModel observables, and
 * every result goes through updateFavoriteIcon, which keeps currentFavorite in step with the icon.
 * When the card turns visible, display() reports the card's bounds and the place's coordinates
 * after a short delay.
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

import net.fennora.sytaren.common.base.mirror.MToast;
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

public class MirrorMapPoiCardPort extends MirrorMapPoiCard implements MirrorPoiAdapter.OnSubPoiItemListener {

    /**
     * These fields up to latLng hold the place being shown. The go-here handler checks them in the
     * order poiItem, locationInfo, destination, favoriteAddress, searchAddress, latLng, and the
     * first non-null one wins.
     */
    public PoiItem poiItem;
    /**
     * The sub-POI picked in the grid, used only while poiItem is set; go-here and favorite then
     * use the parent and sub-POI together.
     */
    public SubPoiItem subPoiItem;
    public LocationInfo locationInfo;
    public Destination destination;
    public SearchAddress favoriteAddress;
    public SearchAddress searchAddress;
    /**
     * Set only by setLatLng and never cleared, so go-here reaches it only when every other source
     * is null.
     */
    public LatLng latLng;
    /**
     * The stored favorite record for the shown place, or null. It is written only by
     * updateFavoriteIcon, and it decides whether the favorite button adds or removes.
     */
    public SearchAddress currentFavorite;

    public View rootView;
    public TextView nameView;
    public TextView districtView;
    public TextView distanceView;
    public TextView goHereView;
    public ImageView favoriteView;
    public ImageView nearbySearchView;
    public ViewGroup subPoiLayout;
    public RecyclerView recyclerView;
    public ImageView expandView;
    /**
     * Built with the subPois list and a count of 3, the same as the grid layout manager's span
     * count.
     */
    public final MirrorPoiAdapter adapter;
    /**
     * Final and handed to the adapter, so it is refilled with clear and addAll rather than
     * reassigned.
     */
    public final ArrayList<SubPoiItem> subPois = new ArrayList<>();
    /**
     * Kept so that onDestroy can remove the same decoration instance.
     */
    public RecyclerView.ItemDecoration itemDecoration;


    public MirrorMapPoiCardPort(@NonNull Context context) {
        this(context, null);
    }

    public MirrorMapPoiCardPort(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view, finds the child views, and wires the grid and the four
     * click handlers. The expand handler uses adapter, which is assigned further down; this works
     * because that handler runs only on a click, after construction has finished.
     */
    public MirrorMapPoiCardPort(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.mirror_map_poi_card_port, this);
        rootView = findViewById(R.id.v_root);
        nameView = findViewById(R.id.tv_name);
        districtView = findViewById(R.id.tv_district);
        distanceView = findViewById(R.id.tv_distance);
        goHereView = findViewById(R.id.tv_go_here);
        subPoiLayout = findViewById(R.id.ll_sub_poi);
        recyclerView = findViewById(R.id.recycler_view);
        expandView = findViewById(R.id.iv_expand);
        expandView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Flips show-all and redraws the grid, then sets the pack-up icon when expanded
                // and the open icon when collapsed.
                adapter.setShowAll(!adapter.getShowAll());
                adapter.notifyDataSetChanged();
                Theme mapTheme = ThemeManager.get().getMapTheme();
                if (adapter.getShowAll()) {
                    expandView.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_packup));
                    // Only expanding counts as user activity for the listener.
                    if (mActionListener != null) {
                        mActionListener.onUserOperating();
                    }
                } else {
                    expandView.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_open));
                }
            }
        });
        // This card is the adapter's listener, so taps on sub-POIs arrive in onSubPoiItemSelected.
        adapter = new MirrorPoiAdapter(context, subPois, 3);
        adapter.setListener(this);
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        itemDecoration = new GridSpacingDecoration(context);
        recyclerView.addItemDecoration(itemDecoration);

        goHereView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A POI with a picked sub-POI sends both items; otherwise the first non-null
                // source is sent, and with none set nothing happens.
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
                    } else if(searchAddress!= null) {
                        mActionListener.onGoHereClick(searchAddress);
                    } else if (latLng != null) {
                        mActionListener.onGoHereClick(latLng);
                    }
                }
            }
        });
        favoriteView = findViewById(R.id.iv_favorite);
        favoriteView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // With no current favorite, an address is built from the source and added;
                // otherwise currentFavorite is removed. A Destination or a bare latLng gives
                // nothing to add, so the click does nothing for them.
                if (currentFavorite == null) {
                    SearchAddress favoriteAddr = null;
                    if (poiItem != null) {
                        if (subPoiItem != null) {
                            favoriteAddr = SearchResultUtil.convert(poiItem, subPoiItem);
                        } else {
                            favoriteAddr = SearchResultUtil.convert(poiItem);
                        }
                    } else if (locationInfo != null) {
                        favoriteAddr = SearchResultUtil.convert(locationInfo);
                    } else if (favoriteAddress != null) {
                        favoriteAddr = favoriteAddress;
                    } else if(searchAddress!= null) {
                        favoriteAddr = searchAddress;
                    }
                    if (favoriteAddr != null) {
                        SearchAddress finalFavorite = favoriteAddr;
                        BaseSearchModel.addFavorite(getContext(), finalFavorite)
                                .subscribe(new DisposedObserver<Integer>() {
                                    @Override
                                    public void onNext(@NonNull Integer integer) {
                                        // A positive result is taken as the new record id and
                                        // stored on the address before it becomes currentFavorite.
                                        // A result of zero or less is only logged, and the icon
                                        // stays off.
                                        if (integer > 0) {
                                            finalFavorite.set_id(integer);
                                            updateFavoriteIcon(finalFavorite, ThemeManager.get().getMapTheme());
                                            MToast.show(getContext(), R.string.favorite_success_4);
                                            if (mActionListener != null) {
                                                mActionListener.onFavoriteStatusChanged(finalFavorite, true);
                                            }
                                        } else {
                                            L.d("MirrorMapPoiCard", "addFavorite failure ret: " + integer);
                                        }
                                    }
                                });
                    }
                } else {
                    // Kept in a local because onNext first clears currentFavorite through
                    // updateFavoriteIcon(null), and after that the listener still needs the
                    // removed record.
                    SearchAddress removedFavorite = currentFavorite;
                    BaseSearchModel.removeFavorite(getContext(), currentFavorite)
                            .subscribe(new DisposedObserver<Integer>() {
                                @Override
                                public void onNext(@NonNull Integer integer) {
                                    // The emitted value is not checked; any emission counts as a
                                    // successful removal.
                                    updateFavoriteIcon(null, ThemeManager.get().getMapTheme());
                                    MToast.show(getContext(), R.string.cancel_favorite_4);
                                    if (mActionListener != null) {
                                        mActionListener.onFavoriteStatusChanged(removedFavorite, false);
                                    }
                                }
                            });
                }
            }
        });
        nearbySearchView = findViewById(R.id.iv_nearbySearch);
        nearbySearchView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Only a POI, a search address or a favorite address can start a nearby search,
                // checked in that order.
                if (poiItem != null) {
                    mActionListener.onNearbySearch(poiItem);
                } else if(searchAddress != null) {
                    mActionListener.onNearbySearch(searchAddress);
                } else if (favoriteAddress != null) {
                    mActionListener.onNearbySearch(favoriteAddress);
                }
            }
        });
    }


    @Override
    @Nullable
    public PoiItem getPoiItem() {
        return poiItem;
    }

    @Override
    public void setPoiItem(@NonNull PoiItem poiItem) {
        // Re-selecting a POI with the same id only clears the picked and highlighted sub-POI, and
        // the favorite state goes back to the parent. No other card state changes.
        if (this.poiItem != null && TextUtils.equals(this.poiItem.getPoiId(), poiItem.getPoiId())) {
            subPoiItem = null;
            BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress)
                    .subscribe(result -> updateFavoriteIcon(result.get(), ThemeManager.get().getMapTheme()));
            this.adapter.setSubPoiItem(null);
            this.adapter.notifyDataSetChanged();
            L.d("MirrorMapPoiCard", "click same poi item");
            return;
        }
        // A different POI becomes the only source. searchAddress is rebuilt from it, so the
        // favorite lookup and the same-id branch above both use the parent POI's address.
        this.poiItem = poiItem;
        this.locationInfo = null;
        this.destination = null;
        this.favoriteAddress = null;
        L.d("MirrorMapPoiCard", "setPoiItem() " + poiItem);
        searchAddress = SearchResultUtil.convert(poiItem);
        nameView.setText(searchAddress.getName());
        districtView.setText(searchAddress.getDistrict());
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        // Every new POI starts with the grid collapsed and the open icon.
        adapter.setShowAll(false);
        expandView.setImageDrawable(ThemeManager.get().getMapTheme()
                .drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_open));
        distanceView.setText(MirrorMapPoiCard.getDistanceText(getContext(), searchAddress.getPoint()));
        List<SubPoiItem> subPois = poiItem.getSubPois();
        // With 4 or more sub-POIs the expand button is shown. With 1 to 3 they fit in one row of
        // the three-column grid, so the button is hidden.
        if (subPois != null && !subPois.isEmpty()) {
            L.d("MirrorMapPoiCard", "subPois.size:" + subPois.size());
            this.subPois.clear();
            this.subPois.addAll(subPois);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(View.VISIBLE);
            subPoiLayout.setVisibility(View.VISIBLE);
            if (this.subPois.size() > 3) {
                expandView.setVisibility(View.VISIBLE);
            } else {
                expandView.setVisibility(View.GONE);
            }
        } else {
            L.d("MirrorMapPoiCard", "PoiItem subPois is empty");
            subPoiLayout.setVisibility(View.GONE);
        }
        favoriteView.setVisibility(View.VISIBLE);
        // SearchSubscribe sets the icon and, when a favorite record is found, also reports it to
        // the listener.
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress)
                .subscribe(new SearchSubscribe());
    }

    @Override
    public void setLocationInfo(@NonNull LocationInfo locationInfo) {
        favoriteAddress = null;
        destination = null;
        poiItem = null;
        // Sub-POIs belong only to a POI, so the list, the selection and the expand state are reset
        // and the section is hidden.
        subPois.clear();
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        subPoiLayout.setVisibility(View.GONE);
        this.locationInfo = locationInfo;
        L.d("MirrorMapPoiCard", "setLocationInfo() " + locationInfo);
        // Converted so that the name, district, distance and favorite lookup all read from one
        // SearchAddress.
        searchAddress = SearchResultUtil.convert(locationInfo);
        nameView.setText(searchAddress.getName());
        districtView.setText(searchAddress.getDistrict());
        distanceView.setText(MirrorMapPoiCard.getDistanceText(getContext(), searchAddress.getPoint()));
        favoriteView.setVisibility(View.VISIBLE);
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress)
                .subscribe(new SearchSubscribe());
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
        // Set to null so that no handler falls through to an earlier address. Destinations get
        // neither a favorite button nor nearby search.
        searchAddress = null;
        nearbySearchView.setVisibility(View.GONE);
        L.d("MirrorMapPoiCard", "setDestination() " + destination);
        nameView.setText(destination.getDest_name());
        districtView.setText(destination.getDest_address());
        favoriteView.setVisibility(View.GONE);
        LatLng latLng = destination.getPoint();
        // Without a point, only the distance update is skipped; the name and address are already
        // set.
        if (latLng == null) {
            L.e("MirrorMapPoiCard", "setDestination() point null");
            return;
        }
        // The LatLng is turned into a LatLonPoint because getDistanceText is given that type here.
        distanceView.setText(MirrorMapPoiCard.getDistanceText(getContext(), new LatLonPoint(latLng.latitude, latLng.longitude)));
    }

    @Override
    public void setFavorite(@NonNull SearchAddress favoriteAddress) {
        locationInfo = null;
        destination = null;
        poiItem = null;
        subPois.clear();
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        recyclerView.setVisibility(View.GONE);
        expandView.setVisibility(View.GONE);
        this.favoriteAddress = favoriteAddress;
        searchAddress = null;
        nearbySearchView.setVisibility(View.GONE);
        L.d("MirrorMapPoiCard", "setFavorite() " + favoriteAddress);
        nameView.setText(favoriteAddress.getName());
        districtView.setText(favoriteAddress.getDistrict());
        distanceView.setText(MirrorMapPoiCard.getDistanceText(getContext(), favoriteAddress.getPoint()));
        // Already a stored favorite, so it is marked and passed straight to updateFavoriteIcon
        // with no lookup; the next click on the button removes it.
        favoriteAddress.setFavorite(true);
        favoriteView.setVisibility(View.VISIBLE);
        updateFavoriteIcon(favoriteAddress, ThemeManager.get().getMapTheme());
    }

    /**
     * 设置搜索地址
     *
     * @param searchAddress SearchAddress
     */
    @Override
    public void setSearchAddress(@NonNull SearchAddress searchAddress) {
        poiItem = null;
        locationInfo = null;
        destination = null;
        favoriteAddress = null;
        // Used as given, without conversion. A later go-here sends it only if latLng is not
        // preferred, which never happens because searchAddress comes first.
        this.searchAddress = searchAddress;
        nameView.setText(searchAddress.getName());
        districtView.setText(searchAddress.getDistrict());
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        distanceView.setText(MirrorMapPoiCard.getDistanceText(getContext(), searchAddress.getPoint()));
        subPoiLayout.setVisibility(View.GONE);
        favoriteView.setVisibility(View.VISIBLE);
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress)
                .subscribe(new SearchSubscribe());
    }

    @Override
    public void setLatLng(LatLng latLng) {
        // Stores the point only. Nothing on the card is redrawn and the other sources stay set.
        this.latLng = latLng;
    }

    @Override
    public void onSubPoiItemSelected(SubPoiItem subItem, int position) {
        // A null sub-item, or no parent POI, counts as a deselect: the icon is looked up again
        // from the parent's searchAddress and the listener gets a null address.
        if (poiItem == null || subItem == null) {
            subPoiItem = null;
            BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress)
                    .subscribe(result -> updateFavoriteIcon(result.get(), ThemeManager.get().getMapTheme()));
            mActionListener.onSubPoiItemClick(null, position);
            L.e("MirrorMapPoiCard", "poiItem or subItem is null");
            return;
        }
        this.subPoiItem = subItem;
        // This local shadows the field, so the field keeps the parent address and a later deselect
        // can go back to it.
        SearchAddress searchAddress = SearchResultUtil.convert(poiItem, subItem);
        // The distance is recalculated for the combined parent and sub-POI address, and so is the
        // favorite state.
        distanceView.setText(MirrorMapPoiCard.getDistanceText(getContext(), searchAddress.getPoint()));
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress)
                .subscribe(result -> updateFavoriteIcon(result.get(), ThemeManager.get().getMapTheme()));
        mActionListener.onSubPoiItemClick(searchAddress, position);
    }

    @Override
    public void setSearchType(int type) {
        super.setSearchType(type);
        // Types 0, 1, 9 and 8 relabel the button to set home, company, way point and end point;
        // any other type shows go here. The click handler itself does not look at the type.
        if (type == 0) {
            goHereView.setText(R.string.set_home);
        } else if (1 == type) {
            goHereView.setText(R.string.set_company);
        } else if (9 == type) {
            goHereView.setText(R.string.set_way_point);
        } else if (8 == type) {
            goHereView.setText(R.string.set_end_point);
        } else {
            goHereView.setText(R.string.go_here);
        }
    }

    @Override
    public void display() {
        // Nearby-search visibility is refreshed on every call, even when the card is already
        // shown.
        nearbySearchView.setVisibility(isShowNearbySearch() ? View.VISIBLE : View.GONE);
        // Only the change from hidden to shown updates the speech page domain and schedules the
        // coordinate callback 60 ms later.
        if (!isDisplay()) {
            rootView.setVisibility(View.VISIBLE);
            MVWPresenter.getInstance().updatePageDomain();
            postDelayed(this::callbackExpandShow4, 60);
        }
    }

    @Override
    public void hidden() {
        super.hidden();
        // Hides the root view only if it is visible, after the base class has run its own hide
        // steps.
        if (isDisplay()) {
            rootView.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDisplay() {
        // Visibility is judged by the inner root view, not by this card view itself.
        return rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reads the stored record for currentFavorite again. A null result switches the icon off
        // and clears currentFavorite.
        if (currentFavorite != null) {
            BaseSearchModel.getFavoriteByMirror(getContext(), currentFavorite)
                    .subscribe(result -> updateFavoriteIcon(result.get(), ThemeManager.get().getMapTheme()));
        }
    }

    @Override
    public void onDestroy() {
        // Detaches the listeners, the adapter and the decoration. recyclerView is set to null
        // last, so methods that use it, such as setPoiItem, must not run after this.
        expandView.setOnClickListener(null);
        nearbySearchView.setOnClickListener(null);
        favoriteView.setOnClickListener(null);
        goHereView.setOnClickListener(null);
        adapter.setListener(null);
        recyclerView.setAdapter(null);
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = null;
        recyclerView = null;
    }

    @Override
    public void onThemeChanged(Theme theme) {
        rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card5));
        nameView.setTextColor(theme.color(R.color.c_t1));
        districtView.setTextColor(theme.color(R.color.c_t2));
        distanceView.setTextColor(theme.color(R.color.c_t2));
        goHereView.setTextColor(theme.color(R.color.c_t3));
        nearbySearchView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_input_ic_search));
        // The go-here background depends on the current orientation.
        if (OrientationManager.get().isLand(getContext())) {
            goHereView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_button));
        } else {
            goHereView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_route_button_start_navi_port));
        }
        // The favorite and expand icons follow currentFavorite and show-all, so a theme switch
        // keeps their state.
        if (currentFavorite == null) {
            favoriteView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_list_ic_collect_unselected));
        } else {
            favoriteView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_favorite_selected));
        }
        if (adapter.getShowAll()) {
            expandView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_packup));
        } else {
            expandView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_open));
        }
        adapter.notifyItemRangeChanged(0, subPois.size());
        expandView.setBackground(theme.drawable(getContext(), R.drawable.theme_mirror_poi_item));
        adapter.notifyDataSetChanged();
    }

    /**
     * Finds the shown place's coordinates in the same order as go-here, but never uses latLng; a
     * picked sub-POI takes precedence over its parent POI. If the source has no point, the values
     * stay at 0.
     */
    private void callbackExpandShow4() {
        if (mActionListener != null) {
            double latitude = 0;
            double longitude = 0;
            if (poiItem != null) {
                LatLonPoint latLonPoint = null;
                if (subPoiItem != null) {
                    latLonPoint = subPoiItem.getLatLonPoint();
                } else {
                    latLonPoint = poiItem.getLatLonPoint();
                }
                if (latLonPoint != null) {
                    latitude = latLonPoint.getLatitude();
                    longitude = latLonPoint.getLongitude();
                }
            } else if (locationInfo != null) {
                NaviLatLng point = locationInfo.naviPoint;
                if (point != null) {
                    latitude = point.getLatitude();
                    longitude = point.getLongitude();
                }
            } else if(destination != null){
                LatLng point = destination.getPoint();
                if (point != null) {
                    latitude = point.latitude;
                    longitude = point.longitude;
                }
            } else if(favoriteAddress != null) {
                LatLonPoint point = favoriteAddress.getPoint();
                if (point != null) {
                    latitude = point.getLatitude();
                    longitude = point.getLongitude();
                }
            } else if(searchAddress!= null){
                LatLonPoint point = searchAddress.getPoint();
                if (point != null) {
                    latitude = point.getLatitude();
                    longitude = point.getLongitude();
                }
            }
            L.d("MirrorMapPoiCard", "callbackExpandShow() latitude:" + latitude + " longitude:" + longitude);
            // Only points with both values above zero are reported. A missing point (0, 0) is
            // skipped, and so is any point with a negative part: 39.9, 116.4 is sent but -33.9,
            // 151.2 is not.
            if (latitude > 0 && longitude > 0) {
                Rect hitRect = new Rect();
                // getHitRect gives the card's bounds in its parent's coordinates, which the
                // listener receives with the point.
                getHitRect(hitRect);
                mActionListener.onExpandShow(hitRect, latitude, longitude);
            }
        }
    }

    /**
     * The only place that writes currentFavorite, so the icon and the field always change
     * together; null means the place is not a favorite.
     */
    private void updateFavoriteIcon(SearchAddress favorite, Theme theme) {
        if (favorite == null) {
            favoriteView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_list_ic_collect_unselected));
        } else {
            favoriteView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_favorite_selected));
        }
        currentFavorite = favorite;
    }


    /**
     * Observer for favorite lookups after a new place is loaded. It sets the icon and reports a
     * found record as favorited; a result that is not found only resets the icon, with no listener
     * call.
     */
    public class SearchSubscribe extends DisposedObserver<RxJavaNonNull<SearchAddress>> {
        @Override
        public void onNext(@NonNull RxJavaNonNull<SearchAddress> result) {
            SearchAddress favorite = result.get();
            updateFavoriteIcon(favorite, ThemeManager.get().getMapTheme());
            if (mActionListener != null && favorite != null) {
                mActionListener.onFavoriteStatusChanged(favorite, true);
            }
        }
    }
}
