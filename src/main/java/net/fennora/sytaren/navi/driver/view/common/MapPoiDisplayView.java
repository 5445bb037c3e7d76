/*
 * A bottom panel that shows one point of interest: its name, district, distance from the current
 * location and a favourite toggle, plus a navigation action. Map results of several kinds are
 * converted into a SearchAddress and passed to onUpdateSearchAddress, which fills the texts,
 * starts an asynchronous favourite lookup and slides the panel in if it is hidden. The displayed
 * flag gates both directions of the slide: it changes only inside the animator callbacks, and
 * dismiss and onProcessBack act only while it is true. The view registers for map theme changes in
 * its constructor, and onDestroy unregisters it.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.amap.api.services.core.PoiItem;

import net.fennora.sytaren.common.ScreenParams;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.driver.model.BaseSearchModel;
import net.fennora.sytaren.navi.location.LocationProviderProxy;
import net.fennora.sytaren.navi.model.LocationInfo;
import net.fennora.sytaren.navi.utils.AnimatorUtil;
import net.fennora.sytaren.navi.utils.MapUtil;
import net.fennora.sytaren.navi.utils.SearchResultUtil;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.RxJavaNonNull;

/**
 * 兴趣点信息
 */
public class MapPoiDisplayView extends RelativeLayout implements OnThemeChangedListener {
    public Context context;

    public View topLineView;
    public View lineView;
    public ImageView favoriteIcon;
    public TextView nameText;
    public TextView districtText;
    public LinearLayout navigationLayout;
    public TextView distanceText;
    public TextView actionText;

    /**
     * The stored favourite record for the shown address, filled by the asynchronous lookup. It is
     * null when none was found, and the favourite button then does nothing.
     */
    public SearchAddress favoriteAddress;
    /**
     * The address last passed to onUpdateSearchAddress; a navigation click hands it to the
     * listener.
     */
    public SearchAddress address;

    public boolean displayed;
    /**
     * The offset used as the off-screen start and end point of the slide animation.
     */
    public int slideDistance;

    public OnActionListener actionListener;

    public OnSingleClickListener navigationClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // Ignores clicks made before any address has been shown.
            if (actionListener != null && address != null) {
                actionListener.onPoiNavigationClick(address, false);
            }
        }
    };

    public OnSingleClickListener favoriteClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (favoriteAddress != null) {
                // The current flag decides the direction. Remove clears the flag; add stores the
                // emitted value as the record id and sets the flag. The icon is refreshed only in
                // the subscribe callback, after the operation emits.
                if (favoriteAddress.isFavorite()) {
                    BaseSearchModel.removeFavorite(getContext(), favoriteAddress).subscribe(integer -> {
                        CToast.show(R.string.cancel_favorite);
                        favoriteAddress.setFavorite(false);
                        updateFavoriteIcon();
                    });
                } else {
                    BaseSearchModel.addFavorite(getContext(), favoriteAddress).subscribe(integer -> {
                        CToast.show(R.string.enter_favorite);
                        favoriteAddress.set_id(integer);
                        favoriteAddress.setFavorite(true);
                        updateFavoriteIcon();
                    });
                }
            }
        }
    };

    public MapPoiDisplayView(Context context) {
        this(context, null);
    }

    public MapPoiDisplayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapPoiDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Starts hidden so nothing shows before the first address is set.
        setVisibility(GONE);
        inflate(context, R.layout.general_map_poi_display_view, this);
        findViews();
        bindClickListeners();
        // initSlideDistance sets displayed to true, so the dismiss call below does run its
        // animation. Its callback then sets displayed to false and hides the view, which is the
        // hidden state onUpdateSearchAddress checks for.
        initSlideDistance();
        dismiss();
        ThemeManager.get().addMapThemeChangeListener(this);
    }

    private void findViews() {
        topLineView = findViewById(R.id.v_top_line);
        lineView = findViewById(R.id.v_line);
        favoriteIcon = findViewById(R.id.iv_favorite);
        nameText = findViewById(R.id.tv_address_name);
        districtText = findViewById(R.id.tv_district);
        navigationLayout = findViewById(R.id.ll_navigation);
        distanceText = findViewById(R.id.tv_distance);
        actionText = findViewById(R.id.tv_action);
    }

    private void initSlideDistance() {
        // The larger of the two screen dimensions, so the offset covers the screen's extent in
        // either orientation.
        int maxSize = Math.max(ScreenParams.SCREEN_HEIGHT, ScreenParams.SCREEN_WIDTH);
        slideDistance = maxSize;
        displayed = true;
    }

    private void bindClickListeners() {
        favoriteIcon.setOnClickListener(favoriteClickListener);
        navigationLayout.setOnClickListener(navigationClickListener);
    }

    /**
     * 返回事件
     * @return true 表示已经处理了返回事件，false表示没有处理
     */
    public boolean onProcessBack() {
        // Returns false when hidden, leaving the caller to handle back.
        if (displayed) {
            dismiss();
            return true;
        }
        return false;
    }

    public void onUpdatePoiItem(@NonNull PoiItem poiItem) {
        SearchAddress searchAddress = SearchResultUtil.convert(poiItem);
        onUpdateSearchAddress(searchAddress);
    }

    public void onUpdateLocationInfo(@NonNull LocationInfo value) {
        SearchAddress searchAddress = SearchResultUtil.convert(value);
        onUpdateSearchAddress(searchAddress);
    }

    public void onUpdateRoomDestination(@NonNull RoomDestination roomDestination) {
        SearchAddress searchAddress = SearchResultUtil.convert(roomDestination);
        onUpdateSearchAddress(searchAddress);
    }

    public void onUpdateSearchAddress(@NonNull SearchAddress poiItem) {
        this.address = poiItem;
        nameText.setText(poiItem.getName());
        districtText.setText(poiItem.getDistrict());
        LocationInfo location = LocationProviderProxy.get().getCurrentLocation();
        String formatDistance = "";
        // The distance is computed only when both the current location and the address point are
        // known; otherwise the text is empty. It is truncated to int before formatting.
        if (location != null && poiItem.getPoint() != null) {
            formatDistance = MapUtil.getFormatDistance(context,
                    (int) MapUtil.calculateTowPointDistance(location.point, poiItem.getPoint()));
        }
        distanceText.setText(formatDistance);
        // The favourite state arrives later through onFavoriteLoaded; until then the icon keeps
        // whatever it showed before.
        BaseSearchModel.getFavorite(getContext(), poiItem).subscribe(this::onFavoriteLoaded);
        // Slides in from slideDistance only when hidden. displayed becomes true inside the
        // animator callback, which also fires onDisplay, so updates while the panel is shown just
        // replace its content.
        if (!displayed) {
            int startY = slideDistance;
            setVisibility(VISIBLE);
            AnimatorUtil
                    .getTranslationAnimator(0, 0, startY, 0, 0, this, new Runnable() {
                        @Override
                        public void run() {
                            displayed = true;
                            if (actionListener != null) {
                                actionListener.onDisplay();
                            }
                        }
                    })
                    .start();
        }
    }

    public void dismiss() {
        // Does nothing while hidden. displayed turns false and the view goes GONE only in the
        // animator callback, which then calls onDismiss.
        if (displayed) {
            AnimatorUtil.getTranslationAnimator(0, 0, 0, slideDistance, 0, MapPoiDisplayView.this, new Runnable() {
                        @Override
                        public void run() {
                            displayed = false;
                            setVisibility(GONE);
                            if (actionListener != null) {
                                actionListener.onDismiss();
                            }
                        }
                    })
                    .start();
        }
    }

    public boolean isDisplay() {
        return displayed;
    }

    private void onFavoriteLoaded(RxJavaNonNull<SearchAddress> addressRxJavaNonNull) {
        // A null value inside the wrapper means there is no stored favourite, and the icon then
        // shows the not-favourite state.
        favoriteAddress = addressRxJavaNonNull.get();
        if (favoriteAddress != null) {
            updateFavoriteIcon();
        } else {
            favoriteIcon.setImageResource(R.drawable.general_icon_map_poi_layer_no_favorite);
        }
    }

    private void updateFavoriteIcon() {
        // Does nothing when there is no stored record.
        if (favoriteAddress != null) {
            boolean favorite = favoriteAddress.isFavorite();
            favoriteIcon.setImageResource(favorite ?
                    R.drawable.general_icon_map_poi_layer_ok_favorite : R.drawable.general_icon_map_poi_layer_no_favorite);
        }
    }

    public void setActionText(@StringRes int resId) {
        actionText.setText(resId);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Recolours the background, both divider lines and all texts from the given theme.
        setBackgroundColor(theme.color(R.color.C_Sysmode_Bg));
        topLineView.setBackgroundColor(theme.color(R.color.C_Sysmode_Line));
        lineView.setBackgroundColor(theme.color(R.color.C_Sysmode_Line));
        nameText.setTextColor(theme.color(R.color.C_SysmodeText_Main));
        districtText.setTextColor(theme.color(R.color.C_SysmodeText_Scend));
        actionText.setTextColor(theme.color(R.color.C_SysmodeText_Main));
        distanceText.setTextColor(theme.color(R.color.C_SysmodeText_Scend));
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Removes this view from ThemeManager's map theme listeners.
     */
    public void onDestroy() {
        ThemeManager.get().removeMapThemeChangeListener(this);
    }

    /**
     * Only onDismiss must be implemented; the other callbacks default to doing nothing.
     */
    public static abstract class OnActionListener {
        public void onDisplay() {}

        public abstract void onDismiss();

        /**
         * This view always passes false for isNeedCache.
         */
        public void onPoiNavigationClick(@NonNull SearchAddress poiItem, boolean isNeedCache) {}
    }
}
