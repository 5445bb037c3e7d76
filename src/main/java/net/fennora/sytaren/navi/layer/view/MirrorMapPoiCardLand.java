/*
 * Shows one selected place on a landscape map card and lets the user navigate there, save or
 * remove it as a favorite, run a nearby search or pick a sub-POI. The place comes from one of
 * several setters (POI item, location info, destination, favorite, search address); each one
 * clears the fields of the others. Click handlers then pick the first non-null field in a fixed
 * priority. The favorite state is held in currentFavorite and is written only through
 * applyFavorite, which async lookups and add/remove calls feed. Voice words from mvwSuccess are
 * turned into the same button clicks, and callbackExpandShow2 reports the expanded card's bounds
 * and the place's coordinates to the listener.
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
import java.util.regex.Pattern;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.Destination;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.layer.adapter.MirrorPoiAdapter;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.speech.IProcessInterceptor;
import net.fennora.sytaren.speech.inter.IVoiceController;
import net.fennora.sytaren.speech.presenter.MVWPresenter;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.DensityUtils;
import net.fennora.sytaren.utils.DisposedObserver;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.RxJavaNonNull;

public class MirrorMapPoiCardLand extends MirrorMapPoiCard implements IVoiceController, MirrorPoiAdapter.OnSubPoiItemListener {
    /**
     * Used with matches(), so the whole recognised word must equal this fixed phrase; a longer
     * sentence containing it does not trigger the favorite action.
     */
    public final static Pattern favoriteVoicePattern = Pattern.compile("收藏这里");
    /**
     * Matches one of two single-character alternatives followed by the same fixed suffix, again
     * against the whole word only.
     */
    public final static Pattern goHereVoicePattern = Pattern.compile("((到)|(去))(这里)");

    public View rootView;
    public View backgroundView;
    public ImageView closeButton;
    public ImageView iconView;
    public TextView nameText;
    public TextView districtText;
    public TextView distanceText;
    public TextView goHereText;
    public RecyclerView recyclerView;
    public ImageView expandButton;
    public RecyclerView.ItemDecoration itemDecoration;
    public ImageView nearbySearchButton;
    public ImageView favoriteButton;

    public ViewGroup expandLayout;
    public ViewGroup packedLayout;
    public ImageView showContentButton;
    public TextView packedNameText;
    public View lineView;
    public ImageView goHereButton;

    /**
     * Built once in the constructor around subPoiList; setters later change that list in place and
     * call notifyDataSetChanged instead of replacing the adapter.
     */
    public final MirrorPoiAdapter adapter;
    public final ArrayList<SubPoiItem> subPoiList = new ArrayList<>();
    /**
     * The place source fields: each setter except setLatLng nulls the others. searchAddress is
     * also filled with the converted form of poiItem or locationInfo, so it is non-null alongside
     * them.
     */
    public PoiItem poiItem;
    public SubPoiItem subPoiItem;
    public LocationInfo locationInfo;
    public Destination destination;
    public SearchAddress favorite;
    public SearchAddress searchAddress;
    /**
     * Non-null means the shown place is stored as a favorite; it decides whether the favorite
     * button adds or removes and which icon it shows.
     */
    public SearchAddress currentFavorite;
    /**
     * Set only by setLatLng, which clears nothing, so it acts as the last fallback in the go-here
     * chain.
     */
    public LatLng latLng;

    public MirrorMapPoiCardLand(@NonNull Context context) {
        this(context, null);
    }

    public MirrorMapPoiCardLand(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MirrorMapPoiCardLand(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated into this view before any findViewById below can find its
        // children.
        View.inflate(context, R.layout.mirror_map_poi_card_land, this);
        rootView = findViewById(R.id.v_root);
        backgroundView = findViewById(R.id.v_background);
        closeButton = findViewById(R.id.iv_close);
        iconView = findViewById(R.id.iv_icon);
        nameText = findViewById(R.id.tv_name);
        districtText = findViewById(R.id.tv_district);
        distanceText = findViewById(R.id.tv_distance);
        goHereText = findViewById(R.id.tv_go_here);
        recyclerView = findViewById(R.id.recycler_view);
        expandButton = findViewById(R.id.iv_expand);
        expandButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reads adapter at click time, when the final field has already been assigned a
                // few lines below, so the listener may be set up before the adapter exists.
                adapter.setShowAll(!adapter.getShowAll());
                adapter.notifyDataSetChanged();
                Theme mapTheme = ThemeManager.get().getMapTheme();
                // Expanded: packup icon and district/distance hidden; collapsed: open icon and
                // both texts shown again. onUserOperating fires only on expanding.
                if (adapter.getShowAll()) {
                    expandButton.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_packup));
                    districtText.setVisibility(GONE);
                    distanceText.setVisibility(GONE);
                    if (mActionListener != null) {
                        mActionListener.onUserOperating();
                    }
                } else {
                    expandButton.setImageDrawable(mapTheme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_open));
                    districtText.setVisibility(VISIBLE);
                    distanceText.setVisibility(VISIBLE);
                }
            }
        });
        adapter = new MirrorPoiAdapter(context, subPoiList, 2);
        adapter.setListener(this);
        // The item decoration below assumes this span count of 2; changing it means changing the
        // parity test too.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // Items in the second grid column get an 8dp left gap
        itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int position = parent.getChildLayoutPosition(view);
                // Example: positions 0 and 2 are even and get no gap, positions 1 and 3 are odd
                // and get 8dp converted to pixels for this context.
                if (position % 2 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = DensityUtils.dpToPx(context, 8);
                }
            }
        };
        recyclerView.addItemDecoration(itemDecoration);
        closeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The card is hidden before the listener hears of the close, so the listener sees
                // isDisplay() as false.
                hidden();
                if (mActionListener != null) {
                    mActionListener.onCloseClick();
                }
            }
        });
        goHereText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a listener the tap does nothing. Priority: POI (with the selected
                // sub-POI if any), location info, destination, favorite, search address, then
                // latLng; with none set nothing is sent.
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
                    } else if (favorite != null) {
                        mActionListener.onGoHereClick(favorite);
                    } else if (searchAddress != null) {
                        mActionListener.onGoHereClick(searchAddress);
                    } else if (latLng != null) {
                        mActionListener.onGoHereClick(latLng);
                    }
                }
            }
        });
        favoriteButton = findViewById(R.id.iv_favorite);
        favoriteButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Toggle: no current favorite means add, otherwise remove the one found earlier.
                if (currentFavorite == null) {
                    SearchAddress toFavorite = null;
                    // Same order as go-here but without destination and latLng, so for those
                    // sources toFavorite stays null and the tap does nothing.
                    if (poiItem != null) {
                        if (subPoiItem != null) {
                            toFavorite = SearchResultUtil.convert(poiItem, subPoiItem);
                        } else {
                            toFavorite = SearchResultUtil.convert(poiItem);
                        }
                    } else if (locationInfo != null) {
                        toFavorite = SearchResultUtil.convert(locationInfo);
                    } else if (favorite != null) {
                        toFavorite = favorite;
                    } else if (searchAddress != null) {
                        toFavorite = searchAddress;
                    }
                    if (toFavorite != null) {
                        final SearchAddress added = toFavorite;
                        BaseSearchModel.addFavorite(getContext(), toFavorite).subscribe(new DisposedObserver<Integer>() {
                            @Override
                            public void onNext(@NonNull Integer ret) {
                                // A positive result is taken as the new record id and stored on
                                // the address before it becomes currentFavorite; zero or negative
                                // is only logged, and the icon stays unfavorited.
                                if (ret > 0) {
                                    added.set_id(ret);
                                    applyFavorite(added, ThemeManager.get().getMapTheme());
                                    MToast.show(getContext(), R.string.favorite_success_4);
                                    if (mActionListener != null) {
                                        mActionListener.onFavoriteStatusChanged(added, true);
                                    }
                                } else {
                                    L.d("MirrorMapPoiCard", "addFavorite failure ret: " + ret);
                                }
                            }
                        });
                    }
                } else {
                    // Captured before the call because the callback's applyFavorite(null) clears
                    // currentFavorite, and the listener still needs the removed address.
                    final SearchAddress removed = currentFavorite;
                    BaseSearchModel.removeFavorite(getContext(), currentFavorite).subscribe(new DisposedObserver<Integer>() {
                        @Override
                        public void onNext(@NonNull Integer ret) {
                            // Any emitted value is treated as success; the result is not checked
                            // here, unlike the add branch.
                            applyFavorite(null, ThemeManager.get().getMapTheme());
                            MToast.show(getContext(), R.string.cancel_favorite_4);
                            if (mActionListener != null) {
                                mActionListener.onFavoriteStatusChanged(removed, false);
                            }
                        }
                    });
                }
            }
        });
        expandLayout = findViewById(R.id.cl_expand);
        packedLayout = findViewById(R.id.ll_packed);
        showContentButton = findViewById(R.id.iv_show_content);
        packedNameText = findViewById(R.id.tv_packed_name);
        lineView = findViewById(R.id.view_line);
        goHereButton = findViewById(R.id.iv_go_here);
        findViewById(R.id.ll_show_content).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Switches from the packed row to the full card. The 60ms delay lets the expanded
                // view be laid out, so the hit rect read in callbackExpandShow2 covers its new
                // bounds.
                expandLayout.setVisibility(VISIBLE);
                packedLayout.setVisibility(GONE);
                postDelayed(MirrorMapPoiCardLand.this::callbackExpandShow2, 60L);
            }
        });
        goHereButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Reuses the go-here text's handler, so both controls follow the same source
                // priority.
                goHereText.performClick();
            }
        });
        nearbySearchButton = findViewById(R.id.iv_nearbySearch);
        nearbySearchButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Order here is POI, search address, favorite. For a location-info card
                // searchAddress is set, but setLocationInfo hides this button.
                if (poiItem != null) {
                    mActionListener.onNearbySearch(poiItem);
                } else if (searchAddress != null) {
                    mActionListener.onNearbySearch(searchAddress);
                } else if (favorite != null) {
                    mActionListener.onNearbySearch(favorite);
                }
            }
        });
    }

    /**
     * Finds coordinates in the order POI (the selected sub-POI's point if any), location info,
     * destination, favorite, search address. A missing object or point gives 0,0; latLng is never
     * read here.
     */
    private void callbackExpandShow2() {
        if (mActionListener != null) {
            double latitude;
            double longitude;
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
                if (naviPoint == null) {
                    latitude = 0;
                    longitude = 0;
                } else {
                    latitude = naviPoint.getLatitude();
                    longitude = naviPoint.getLongitude();
                }
            } else if (destination != null){
                LatLng point = destination.getPoint();
                if (point == null) {
                    latitude = 0;
                    longitude = 0;
                } else {
                    latitude = point.latitude;
                    longitude = point.longitude;
                }
            } else if (favorite != null) {
                LatLonPoint point = favorite.getPoint();
                if (point == null) {
                    latitude = 0;
                    longitude = 0;
                } else {
                    latitude = point.getLatitude();
                    longitude = point.getLongitude();
                }
            } else if (searchAddress == null) {
                latitude = 0;
                longitude = 0;
            } else {
                LatLonPoint point = searchAddress.getPoint();
                if (point == null) {
                    latitude = 0;
                    longitude = 0;
                } else {
                    latitude = point.getLatitude();
                    longitude = point.getLongitude();
                }
            }
            L.d("MirrorMapPoiCard", "callbackExpandShow() latitude:" + latitude + " longitude:" + longitude);
            // Both values must be above zero. Example: 31.2/121.5 is reported, while the 0,0
            // fallback, or any place with a negative latitude or longitude, produces no callback.
            if (latitude > 0 && longitude > 0) {
                Rect target = new Rect();
                // getHitRect gives the expanded layout's bounds in its parent's coordinates.
                expandLayout.getHitRect(target);
                mActionListener.onExpandShow(target, latitude, longitude);
            }
        }
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_home"};
    }

    @Override
    public String getStatFriendlyName() {
        return "MirrorMapPoiCard";
    }

    @Override
    public void display() {
        L.d("MirrorMapPoiCard", "display()");
        // Recomputed on every call, even when the card is already showing.
        nearbySearchButton.setVisibility(isShowNearbySearch() ? VISIBLE : GONE);
        // The rest runs only on the hidden-to-shown change: the voice page domain is refreshed,
        // and the expand callback runs only if the full layout, not the packed row, is visible.
        if (!isDisplay()) {
            rootView.setVisibility(VISIBLE);
            MVWPresenter.getInstance().updatePageDomain();
            postDelayed(() -> {
                if (expandLayout.getVisibility() == VISIBLE) {
                    callbackExpandShow2();
                }
            }, 60L);
        }
    }

    @Override
    public void hidden() {
        // super.hidden() runs on every call; the visibility change and domain refresh happen only
        // when the card was showing.
        super.hidden();
        L.d("MirrorMapPoiCard", "hidden()");
        if (isDisplay()) {
            rootView.setVisibility(GONE);
            MVWPresenter.getInstance().updatePageDomain();
        }
    }

    @Override
    public boolean isDisplay() {
        // Display state is taken from rootView, not from this view's own visibility.
        return rootView.getVisibility() == VISIBLE;
    }

    @Nullable
    @Override
    public PoiItem getPoiItem() {
        return poiItem;
    }

    @Override
    public List<String> getMvwWords() {
        return null;
    }

    @Override
    public boolean mvwSuccess(String word, IProcessInterceptor interceptor) {
        L.e("MirrorMapPoiCard", "text === " + word);
        // Voice favorite only adds: the posted check skips the click if a favorite is already set
        // or the button is hidden. It still returns true, so the word counts as handled either
        // way.
        if (favoriteVoicePattern.matcher(word).matches()) {
            favoriteButton.post(() -> {
                if (currentFavorite == null && favoriteButton.getVisibility() == VISIBLE) {
                    favoriteButton.performClick();
                }
            });
            return true;
        } else if (goHereVoicePattern.matcher(word).matches()) {
            // The click is posted to the view's queue, so it runs on the UI thread after this
            // method returns.
            goHereText.post(goHereText::performClick);
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Detaches listeners and the adapter. recyclerView is nulled last, so the setters that
        // touch it must not be called after this.
        expandButton.setOnClickListener(null);
        nearbySearchButton.setOnClickListener(null);
        favoriteButton.setOnClickListener(null);
        goHereText.setOnClickListener(null);
        adapter.setListener(null);
        recyclerView.setAdapter(null);
        recyclerView.removeItemDecoration(itemDecoration);
        itemDecoration = null;
        recyclerView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This looks up the address shown on the card, in the same priority as the favorite
        // button. A null result sets the button to not-favorited.
        SearchAddress address = poiItem != null && subPoiItem != null
                ? SearchResultUtil.convert(poiItem, subPoiItem) : favorite != null ? favorite : searchAddress;
        // A destination-only card yields null here, and no favorite lookup is made.
        if (address != null) {
            // The result wraps a possibly-null address; null sets the button to not-favorited.
            BaseSearchModel.getFavoriteByMirror(getContext(), address)
                    .subscribe(result -> applyFavorite(result.get(), ThemeManager.get().getMapTheme()));
        }
    }

    @Override
    public void setDestination(@NonNull Destination dest) {
        // Destination cards show no sub-POI list, nearby search or favorite button, and always
        // open in the full layout.
        locationInfo = null;
        favorite = null;
        poiItem = null;
        subPoiList.clear();
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        recyclerView.setVisibility(GONE);
        expandButton.setVisibility(GONE);
        destination = dest;
        searchAddress = null;
        nearbySearchButton.setVisibility(GONE);
        L.d("MirrorMapPoiCard", "setDestination() " + dest);
        expandLayout.setVisibility(VISIBLE);
        packedLayout.setVisibility(GONE);
        nameText.setText(dest.getDest_name());
        districtText.setText(dest.getDest_address());
        districtText.setVisibility(VISIBLE);
        distanceText.setVisibility(VISIBLE);
        favoriteButton.setVisibility(GONE);
        LatLng latLng = dest.getPoint();
        // With no point the distance text keeps whatever the previous place left there.
        if (latLng == null) {
            L.e("MirrorMapPoiCard", "setDestination() point null");
        } else {
            // The distance helper takes a LatLonPoint, so the map LatLng is converted first.
            LatLonPoint point = new LatLonPoint(latLng.latitude, latLng.longitude);
            distanceText.setText(MirrorMapPoiCard.getDistanceText(getContext(), point));
        }
    }

    @Override
    public void setFavorite(@NonNull SearchAddress address) {
        locationInfo = null;
        destination = null;
        poiItem = null;
        subPoiList.clear();
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        recyclerView.setVisibility(GONE);
        expandButton.setVisibility(GONE);
        favorite = address;
        searchAddress = null;
        nearbySearchButton.setVisibility(GONE);
        L.d("MirrorMapPoiCard", "setFavorite() " + address);
        expandLayout.setVisibility(VISIBLE);
        packedLayout.setVisibility(GONE);
        nameText.setText(address.getName());
        districtText.setText(address.getDistrict());
        districtText.setVisibility(VISIBLE);
        distanceText.setVisibility(VISIBLE);
        distanceText.setText(MirrorMapPoiCard.getDistanceText(getContext(), address.getPoint()));
        // The address is marked favorite and applied as currentFavorite right away, with no
        // database lookup.
        address.setFavorite(true);
        favoriteButton.setVisibility(VISIBLE);
        applyFavorite(address, ThemeManager.get().getMapTheme());
    }

    @Override
    public void setLatLng(LatLng latLng) {
        // Stores the point only: no other field is cleared and no view is updated.
        this.latLng = latLng;
    }

    @Override
    public void setLocationInfo(@NonNull LocationInfo locationInfo) {
        favorite = null;
        destination = null;
        poiItem = null;
        subPoiList.clear();
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        recyclerView.setVisibility(GONE);
        expandButton.setVisibility(GONE);
        nearbySearchButton.setVisibility(GONE);
        this.locationInfo = locationInfo;
        L.d("MirrorMapPoiCard", "setLocationInfo() " + locationInfo);
        //直接用地图底图中的地址解析数据
        searchAddress = SearchResultUtil.convert(locationInfo);
        // Location-info cards open in the packed row. The name is set in both texts so the full
        // layout matches once it is expanded.
        expandLayout.setVisibility(GONE);
        packedLayout.setVisibility(VISIBLE);
        packedNameText.setText(searchAddress.getName());
        nameText.setText(searchAddress.getName());
        districtText.setText(searchAddress.getDistrict());
        districtText.setVisibility(VISIBLE);
        distanceText.setVisibility(VISIBLE);
        distanceText.setText(MirrorMapPoiCard.getDistanceText(getContext(), searchAddress.getPoint()));
        favoriteButton.setVisibility(VISIBLE);
        // SearchSubscribe also tells the listener when the place is already a favorite.
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress).subscribe(new SearchSubscribe());
    }


    @Override
    public void setPoiItem(@NonNull PoiItem item) {
        // Cleared before the repeat check so both paths start with no sub-POI highlighted.
        adapter.setSubPoiItem(null);
        // TextUtils.equals treats two null ids as equal, so two items without ids count as the
        // same POI. On a repeat the sub-POI selection is cleared and distance and favorite state
        // return to the parent. Name and list are left as they are.
        if (poiItem != null && TextUtils.equals(poiItem.getPoiId(), item.getPoiId())) {
            adapter.setSubPoiItem(null);
            subPoiItem = null;
            distanceText.setText(MirrorMapPoiCard.getDistanceText(getContext(), searchAddress.getPoint()));
            BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress)
                    .subscribe(result -> applyFavorite(result.get(), ThemeManager.get().getMapTheme()));
            adapter.notifyDataSetChanged();
            L.w("MirrorMapPoiCard", "click same poi item");
            return;
        }
        nearbySearchButton.setVisibility(isShowNearbySearch() ? VISIBLE : GONE);
        locationInfo = null;
        destination = null;
        favorite = null;
        poiItem = item;
        L.d("MirrorMapPoiCard", "setPoiItem() " + item);
        searchAddress = SearchResultUtil.convert(item);
        expandLayout.setVisibility(VISIBLE);
        packedLayout.setVisibility(GONE);
        nameText.setText(searchAddress.getName());
        districtText.setText(searchAddress.getDistrict());
        districtText.setVisibility(VISIBLE);
        distanceText.setVisibility(VISIBLE);
        // A new POI starts collapsed with no sub-POI chosen; the expand icon is reset to match
        // showAll being false.
        subPoiItem = null;
        adapter.setShowAll(false);
        expandButton.setImageDrawable(ThemeManager.get().getMapTheme().drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_open));
        distanceText.setText(MirrorMapPoiCard.getDistanceText(getContext(), searchAddress.getPoint()));
        List<SubPoiItem> subPois = item.getSubPois();
        if (subPois != null && !subPois.isEmpty()) {
            L.d("MirrorMapPoiCard", "subPois.size:" + subPois.size());
            subPoiList.clear();
            subPoiList.addAll(subPois);
            adapter.notifyDataSetChanged();
            recyclerView.setVisibility(VISIBLE);
            // The expand control appears only when there are more than two sub-POIs: 5 shows it, 2
            // hides it.
            if (subPoiList.size() > 2) {
                expandButton.setVisibility(VISIBLE);
            } else {
                expandButton.setVisibility(GONE);
            }
        } else {
            L.d("MirrorMapPoiCard", "PoiItem subPois is empty");
            recyclerView.setVisibility(GONE);
            expandButton.setVisibility(GONE);
        }
        favoriteButton.setVisibility(VISIBLE);
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress).subscribe(new SearchSubscribe());
    }

    @Override
    public void setSearchAddress(@NonNull SearchAddress searchAddress) {
        // A plain search address opens in the full layout with favorites on and nearby search left
        // as it was.
        poiItem = null;
        locationInfo = null;
        destination = null;
        favorite = null;
        this.searchAddress = searchAddress;
        nameText.setText(searchAddress.getName());
        districtText.setText(searchAddress.getDistrict());
        districtText.setVisibility(VISIBLE);
        distanceText.setVisibility(VISIBLE);
        subPoiList.clear();
        subPoiItem = null;
        adapter.setSubPoiItem(null);
        adapter.setShowAll(false);
        adapter.notifyDataSetChanged();
        recyclerView.setVisibility(GONE);
        expandButton.setVisibility(GONE);
        distanceText.setText(MirrorMapPoiCard.getDistanceText(getContext(), searchAddress.getPoint()));
        packedLayout.setVisibility(GONE);
        expandLayout.setVisibility(VISIBLE);
        favoriteButton.setVisibility(VISIBLE);
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress).subscribe(new SearchSubscribe());
    }

    @Override
    public void setSearchType(int searchType) {
        super.setSearchType(searchType);
        // searchType picks the action label: 0, 1, 9 and 8 each have their own text, and any other
        // value uses the go-here label. The click chain is the same for all.
        if (searchType == 0) {
            goHereText.setText(R.string.set_home);
        } else if (1 == searchType) {
            goHereText.setText(R.string.set_company);
        } else if (9 == searchType) {
            goHereText.setText(R.string.set_way_point);
        } else if (8 == searchType) {
            goHereText.setText(R.string.set_end_point);
        } else {
            goHereText.setText(R.string.go_here);
        }
    }

    @Override
    public void onSubPoiItemSelected(SubPoiItem item, int index) {
        // A null item clears the sub-POI selection: the favorite state falls back to the parent
        // searchAddress and the listener gets a null address with the index.
        if (poiItem == null || item == null) {
            subPoiItem = null;
            BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress)
                    .subscribe(result -> applyFavorite(result.get(), ThemeManager.get().getMapTheme()));
            mActionListener.onSubPoiItemClick(null, index);
            L.e("MirrorMapPoiCard", "poiItem or subItem is null");
            return;
        }
        subPoiItem = item;
        // The sub-POI is converted together with its parent; distance and the favorite lookup use
        // that combined address.
        SearchAddress address = SearchResultUtil.convert(poiItem, item);
        distanceText.setText(MirrorMapPoiCard.getDistanceText(getContext(), address.getPoint()));
        BaseSearchModel.getFavoriteByMirror(getContext(), address)
                .subscribe(result -> applyFavorite(result.get(), ThemeManager.get().getMapTheme()));
        mActionListener.onSubPoiItemClick(address, index);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Re-applies every themed drawable and color. The favorite and expand icons follow
        // currentFavorite and showAll, so they keep their state under the new theme.
        backgroundView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
        packedLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
        closeButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_close));
        iconView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_img_nav));
        nameText.setTextColor(theme.color(R.color.c_t1));
        districtText.setTextColor(theme.color(R.color.c_t2));
        distanceText.setTextColor(theme.color(R.color.c_t1));
        goHereText.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_button));
        goHereText.setTextColor(theme.color(R.color.c_t3));
        if (currentFavorite == null) {
            favoriteButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_list_ic_collect_unselected));
        } else {
            favoriteButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_favorite_selected));
        }
        nearbySearchButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_input_ic_search));
        if (adapter.getShowAll()) {
            expandButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_packup));
        } else {
            expandButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_open));
        }
        expandButton.setBackground(theme.drawable(getContext(), R.drawable.theme_mirror_poi_item));

        showContentButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_ic_open));
        packedNameText.setTextColor(theme.color(R.color.c_t1));
        lineView.setBackgroundColor(theme.color(R.color.c_l));
        goHereButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_btn_ic_gohere));

        // Rebinds the sub-POI items so they are redrawn after the theme change.
        adapter.notifyDataSetChanged();
    }

    /**
     * The only place currentFavorite is written, so the icon and the toggle state cannot drift
     * apart. Null means not favorited.
     */
    public final void applyFavorite(SearchAddress address, Theme theme) {
        if (address == null) {
            favoriteButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_list_ic_collect_unselected));
        } else {
            favoriteButton.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_tab_ic_favorite_selected));
        }
        this.currentFavorite = address;
    }

    /**
     * Favorite lookup result used after a place is set. Besides updating the icon, it reports the
     * place to the listener only when a favorite was found; a miss sends no callback.
     */
    public class SearchSubscribe extends DisposedObserver<RxJavaNonNull<SearchAddress>> {
        @Override
        public void onNext(@NonNull RxJavaNonNull<SearchAddress> result) {
            SearchAddress address = result.get();
            applyFavorite(address, ThemeManager.get().getMapTheme());
            if (mActionListener != null && address != null) {
                mActionListener.onFavoriteStatusChanged(address, true);
            }
        }
    }
}
