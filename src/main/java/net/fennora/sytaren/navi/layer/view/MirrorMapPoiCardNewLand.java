/*
 * Shows the landscape mirror-map card for one selected place, which can be a POI with optional
 * sub-POIs, a location, a destination, a favorite, a search address or a bare coordinate. Each
 * setter stores its input, clears most of the other sources and, for address-like inputs, asks
 * BaseSearchModel whether the place is a favorite. The favorite answer comes back through
 * SearchSubscribe to mActionListener. The go-here and nearby-search buttons, and the spoken
 * "到这里"/"去这里" command, each pick the first non-null source in a fixed order and hand it to
 * mActionListener. Visibility of rootView is the card's shown state; each real change refreshes
 * MVWPresenter's page domain.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.SubPoiItem;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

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
import net.fennora.sytaren.utils.DensityUtils;
import net.fennora.sytaren.utils.DisposedObserver;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.RxJavaNonNull;

/**
 * Implements the voice controller so wake-word text reaches mvwSuccess, and the sub-POI listener
 * so a pick in the adapter's child list becomes the current subPoiItem.
 */
public class MirrorMapPoiCardNewLand extends MirrorMapPoiCard implements IVoiceController, MirrorPoiAdapter.OnSubPoiItemListener {
    /**
     * Used with matches(), so the whole text must be one phrase: "去这里" matches, while "我要去这里" does
     * not.
     */
    public static final Pattern destinationPattern;
    public PoiItem poiItem;
    /**
     * Final list that is reused: setPoiItem copies the POI's children into it, and the other
     * setters clear it rather than replace it.
     */
    public final ArrayList<SubPoiItem> subPois = new ArrayList<>();
    /**
     * Set only by onSubPoiItemSelected, and reset to null by every setter, so go-here sends a
     * sub-POI only after a fresh pick for the current POI.
     */
    public SubPoiItem subPoiItem;
    public LocationInfo locationInfo;
    public Destination destination;
    public SearchAddress favoriteAddress;
    public SearchAddress searchAddress;
    public LatLng latLng;
    public View rootView;
    public ImageView closeView;
    public TextView goHereView;
    public TextView titleView;
    public ImageView nearbySearchView;

    static {
        Pattern.compile("收藏这里");
        destinationPattern = Pattern.compile("((到)|(去))(这里)");
    }

    public MirrorMapPoiCardNewLand(@NonNull Context context) {
        this(context, null);
    }

    public MirrorMapPoiCardNewLand(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view first; every findViewById below depends on it.
     */
    public MirrorMapPoiCardNewLand(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.mirror_map_poi_card_new_land, this);
        rootView = findViewById(R.id.v_root);
        closeView = findViewById(R.id.iv_close);
        goHereView = findViewById(R.id.tv_go_here);
        titleView = findViewById(R.id.title_tv);

        RecyclerView.ItemDecoration itemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                if (parent.getChildLayoutPosition(view) % 2 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = DensityUtils.dpToPx(context, 8);
                }
            }
        };


        // The card hides itself before telling the listener, so the listener already sees
        // isDisplay() as false.
        closeView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                hidden();
                if (mActionListener != null) {
                    mActionListener.onCloseClick();
                }
            }
        });
        // Priority is poiItem (with subPoiItem when one is picked), then locationInfo,
        // destination, favoriteAddress, searchAddress and latLng. setPoiItem also fills
        // searchAddress, but poiItem is checked first and wins. If every source is null, or there
        // is no listener, the click does nothing.
        goHereView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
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
                    } else if (latLng != null) {
                        mActionListener.onGoHereClick(latLng);
                    }
                }
            }
        });
        nearbySearchView = findViewById(R.id.iv_nearbySearch);
        // The order here differs from go-here, and neither locationInfo nor destination is
        // checked. A location still works because setLocationInfo converts it into searchAddress.
        // After setDestination every other source is null, so this click sends nothing.
        nearbySearchView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (poiItem != null) {
                    mActionListener.onNearbySearch(poiItem);
                } else if (searchAddress != null) {
                    mActionListener.onNearbySearch(searchAddress);
                } else if (favoriteAddress != null) {
                    mActionListener.onNearbySearch(favoriteAddress);
                } else if (latLng != null) {
                    mActionListener.onNearbySearch(latLng);
                }
            }
        });
    }

    @Override
    public List<String> getMvwWords() {
        return null;
    }

    @Override
    public void display() {
        final String TAG = "MirrorMapPoiCard";
        L.d(TAG, "display()");
        if (!isDisplay()) {
            rootView.setVisibility(View.VISIBLE);
            MVWPresenter.getInstance().updatePageDomain();
        }
    }

    @Override
    public String[] getBizTypes() {
        return new String[]{"navigation_home"};
    }

    @Nullable
    @Override
    public PoiItem getPoiItem() {
        return poiItem;
    }

    @Override
    public String getStatFriendlyName() {
        return "MirrorMapPoiCard";
    }

    @Override
    public void hidden() {
        super.hidden();
        final String TAG = "MirrorMapPoiCard";
        L.d(TAG, "hidden()");
        if (isDisplay()) {
            rootView.setVisibility(View.GONE);
            MVWPresenter.getInstance().updatePageDomain();
        }
    }

    @Override
    public boolean isDisplay() {
        // GONE and INVISIBLE both count as hidden. display() and hidden() rely on this check to
        // skip calls that change nothing.
        return rootView.getVisibility() == View.VISIBLE;
    }

    @Override
    public boolean mvwSuccess(String text, IProcessInterceptor interceptor) {
        final String TAG = "MirrorMapPoiCard";
        L.e(TAG, "text === " + text);
        // The click is posted, not run inline, so it runs later on the view's thread and goes
        // through the same go-here chain as a tap. Returning true marks the text as handled; any
        // other text returns false.
        if (destinationPattern.matcher(text).matches()) {
            goHereView.post(() -> goHereView.performClick());
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Detaches the two buttons whose handlers call mActionListener.
        nearbySearchView.setOnClickListener(null);
        goHereView.setOnClickListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSubPoiItemSelected(SubPoiItem subPoiItem, int position) {
        if (poiItem == null || subPoiItem == null) {
            this.subPoiItem = null;
            mActionListener.onSubPoiItemClick(null, position);
            final String TAG = "MirrorMapPoiCard";
            L.e(TAG, "poiItem or subItem is null");
            return;
        }
        this.subPoiItem = subPoiItem;
        SearchAddress address = SearchResultUtil.convert(poiItem, subPoiItem);
        mActionListener.onSubPoiItemClick(address, position);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        // Re-applies every themed drawable and color, so this must run again after each theme
        // switch.
        rootView.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_map_bg_card6));
        closeView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_close));
        goHereView.setBackground(theme.drawable(getContext(), R.drawable.theme_bg_navi_button));
        goHereView.setTextColor(theme.color(R.color.c_t3));
        titleView.setTextColor(theme.color(R.color.c_t1));
        nearbySearchView.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_map_input_ic_search_new));
    }

    @Override
    public void setDestination(@NonNull Destination destination) {
        locationInfo = null;
        favoriteAddress = null;
        poiItem = null;
        subPois.clear();
        subPoiItem = null;
        searchAddress = null;
        latLng = null;
        this.destination = destination;
        final String TAG = "MirrorMapPoiCard";
        L.d(TAG, "setDestination() " + destination);
        if (destination.getPoint() == null) {
            L.e(TAG, "setDestination() point null");
        }
    }

    @Override
    public void setFavorite(@NonNull SearchAddress favoriteAddress) {
        locationInfo = null;
        destination = null;
        poiItem = null;
        subPois.clear();
        subPoiItem = null;
        searchAddress = null;
        this.favoriteAddress = favoriteAddress;
        final String TAG = "MirrorMapPoiCard";
        L.d(TAG, "setFavorite() " + favoriteAddress);
        favoriteAddress.setFavorite(true);
    }

    @Override
    public void setLatLng(LatLng latLng) {
        locationInfo = null;
        destination = null;
        favoriteAddress = null;
        poiItem = null;
        searchAddress = null;
        this.latLng = latLng;
        subPois.clear();
        subPoiItem = null;
    }

    @Override
    public void setLocationInfo(@NonNull LocationInfo locationInfo) {
        favoriteAddress = null;
        destination = null;
        poiItem = null;
        subPois.clear();
        subPoiItem = null;
        this.locationInfo = locationInfo;
        final String TAG = "MirrorMapPoiCard";
        L.d(TAG, "setLocationInfo() " + locationInfo);
        searchAddress = SearchResultUtil.convert(locationInfo);
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress).subscribe(new SearchSubscribe());
    }

    @Override
    public void setPoiItem(@NonNull PoiItem poiItem) {
        locationInfo = null;
        destination = null;
        favoriteAddress = null;
        this.poiItem = poiItem;
        final String TAG = "MirrorMapPoiCard";
        L.d(TAG, "setPoiItem() " + poiItem);
        searchAddress = SearchResultUtil.convert(poiItem);
        subPoiItem = null;
        List<SubPoiItem> subPois = poiItem.getSubPois();
        this.subPois.clear();
        if (subPois == null || subPois.isEmpty()) {
            L.d(TAG, "PoiItem subPois is empty");
        } else {
            L.d(TAG, "subPois.size:" + subPois.size());
            this.subPois.addAll(subPois);
        }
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
        BaseSearchModel.getFavoriteByMirror(getContext(), searchAddress).subscribe(new SearchSubscribe());
    }


    @Override
    public void setSearchType(int searchType) {
        super.setSearchType(searchType);
        if (searchType == 0) {
            goHereView.setText(R.string.set_home);
        } else if (1 == searchType) {
            goHereView.setText(R.string.set_company);
        } else if (9 == searchType) {
            goHereView.setText(R.string.set_way_point);
        } else if (8 == searchType) {
            goHereView.setText(R.string.set_end_point);
        } else {
            goHereView.setText(R.string.go_here);
        }
    }

    /**
     * Only a non-null lookup result is reported, always as favorite = true. An empty wrapper
     * produces no callback, so nothing here ever reports "not favorite."
     */
    public class SearchSubscribe extends DisposedObserver<RxJavaNonNull<SearchAddress>> {
        @Override
        public void onNext(@io.reactivex.rxjava3.annotations.NonNull RxJavaNonNull<SearchAddress> searchAddressRxJavaNonNull) {
            SearchAddress searchAddress = searchAddressRxJavaNonNull.get();
            if (mActionListener != null && searchAddress != null) {
                mActionListener.onFavoriteStatusChanged(searchAddress, true);
            }
        }
    }

}
