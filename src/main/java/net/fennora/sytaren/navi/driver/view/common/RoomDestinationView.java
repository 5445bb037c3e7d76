/*
 * Bottom bar for the driver map that shows one place at a time: either a room destination with a
 * go button, or a point of interest with navigate and favorite actions. Each constructor inflates
 * the layout and binds the child views through initView, which must finish before any setter or
 * theme method runs because they all use those fields. setPoiAddress and setRoomDestination fill
 * the shared name and distance lines, show their own action group and hide the other. Taps go
 * through three click listeners to an optional OnActionListener, and the favorite button also
 * flips its own icon and label.
 */
package net.fennora.sytaren.navi.driver.view.common;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.driver.bean.FollowNewData;
import net.fennora.sytaren.navi.driver.bean.RoomDestination;
import net.fennora.sytaren.navi.utils.MapUtil;

public class RoomDestinationView extends FrameLayout {

    /**
     * Set in initView before inflation; the distance formatting in both setters passes it to
     * MapUtil.
     */
    public Context context;

    public RoomDestinationView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public RoomDestinationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RoomDestinationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public TextView addressNameView;
    public TextView distanceView;

    public RelativeLayout actionParent;
    public LinearLayout goRoomDestinationParent;
    public TextView roomDestinationActionText;

    public LinearLayout poiParent;
    public RelativeLayout poiNavigationParent;
    public TextView poiNavigationText;

    public View divider;

    public RelativeLayout poiFavoriteParent;
    public ImageView poiFavoriteIcon;
    public TextView poiFavoriteText;

    /**
     * Only setPoiAddress writes this, and the navigate and favorite taps hand it to the listener
     * as is, so it may be null.
     */
    public FollowNewData poiData;

    /**
     * Passing true shows the favorite icon with the enter_favorite label, and false shows the
     * already-favorite icon with cancel_favorite; because the click handler reads that label back,
     * true makes the next tap report isFavorite as true.
     */
    public void onFavoriteUpdate(boolean isFavorite) {
        poiFavoriteIcon.setImageResource(isFavorite ? R.drawable.driver_follow_new_icon_favorite : R.drawable.driver_follow_new_icon_already_favorite);
        poiFavoriteText.setText(isFavorite ? R.string.enter_favorite : R.string.cancel_favorite);
    }

    public void onMapModeToLight() {
        setBackgroundResource(R.drawable.driver_follow_new_bottom_bar_light_bg);
        actionParent.setBackgroundResource(R.drawable.driver_follow_new_bottom_action_parent_light_bg);
        roomDestinationActionText.setTextColor(getResources().getColor(R.color.color_text_whiteC));
        poiNavigationText.setTextColor(getResources().getColor(R.color.color_text_whiteC));
        // The divider colors are literal hex values rather than resources, so they change only
        // here and in onMapModeToNight.
        divider.setBackgroundColor(Color.parseColor("#ececec"));
        poiFavoriteText.setTextColor(getResources().getColor(R.color.color_text_whiteC));
    }

    public void onMapModeToNight() {
        setBackgroundResource(R.drawable.driver_follow_new_bottom_bar_night_bg);
        actionParent.setBackgroundResource(R.drawable.driver_follow_new_bottom_action_parent_night_bg);
        roomDestinationActionText.setTextColor(getResources().getColor(R.color.color_text_whiteA));
        poiNavigationText.setTextColor(getResources().getColor(R.color.color_text_whiteA));
        divider.setBackgroundColor(Color.parseColor("#a4b1b9"));
        poiFavoriteText.setTextColor(getResources().getColor(R.color.color_text_whiteA));
    }

    /**
     * An abstract class rather than an interface, so callers must implement the go-to-destination
     * click but may skip the POI callbacks, whose defaults do nothing.
     */
    public abstract static class OnActionListener {
        public abstract void onGoRoomDestinationClick();

        public void onPoiNavigationClick(FollowNewData poiData) {
        }

        public void onPoiFavorite(FollowNewData poiData, boolean isFavorite) {
        }
    }

    public OnActionListener actionListener;

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    public OnSingleClickListener goRoomDestinationClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onGoRoomDestinationClick();
            }
        }
    };

    public OnSingleClickListener poiNavigationClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onPoiNavigationClick(poiData);
            }
        }
    };

    public OnSingleClickListener poiFavoriteClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            // The current state is taken from the shown label: if it reads enter_favorite the tap
            // means add, otherwise it means remove; trim keeps surrounding whitespace from
            // breaking the comparison.
            String poiFavoriteTextString = poiFavoriteText.getText().toString().trim();
            boolean isFavorite = poiFavoriteTextString.equals(getResources().getString(R.string.enter_favorite));
            // The listener is told first, then the icon and label flip whether or not a listener
            // exists; for example, enter_favorite becomes cancel_favorite with the
            // already-favorite icon.
            if (actionListener != null) {
                actionListener.onPoiFavorite(poiData, isFavorite);
            }
            poiFavoriteIcon.setImageResource(isFavorite ? R.drawable.driver_follow_new_icon_already_favorite : R.drawable.driver_follow_new_icon_favorite);
            poiFavoriteText.setText(isFavorite ? R.string.cancel_favorite : R.string.enter_favorite);
        }
    };

    /**
     * A null argument still clears the stored poiData but leaves every view as it was.
     */
    public void setPoiAddress(@Nullable FollowNewData poiData) {
        this.poiData = poiData;
        if (poiData != null) {
            addressNameView.setText(poiData.getAddressName());
            // The float distance is truncated by the int cast before formatting, so 1234.9 is
            // passed as 1234; an empty district yields just the formatted distance, otherwise the
            // distance, a bar and the district.
            float distance = poiData.getDistance();
            String address = poiData.getDistrict();
            String formatDistance = TextUtils.isEmpty(address) ? String.format("%s",
                    MapUtil.getFormatDistance(context, (int) distance)) : String.format("%s | %s",
                    MapUtil.getFormatDistance(context, (int) distance), address);
            distanceView.setText(formatDistance);
            // Hiding the room destination group and showing the POI group keeps the two modes
            // exclusive; setRoomDestination does the reverse.
            goRoomDestinationParent.setVisibility(GONE);
            poiParent.setVisibility(VISIBLE);
        }
    }

    /**
     * Null input changes nothing, and unlike setPoiAddress this method never touches poiData.
     */
    public void setRoomDestination(@Nullable RoomDestination roomDestination) {
        if (roomDestination != null) {
            addressNameView.setText(roomDestination.getName());
            // Here the distance is computed from the current point to the destination point
            // instead of being read from the data, then formatted the same way as in
            // setPoiAddress.
            float distance = MapUtil.calculateTowPointDistance(roomDestination.getCurrentPoint(), roomDestination.getPoint());
            String address = roomDestination.getDistrict();
            String formatDistance = TextUtils.isEmpty(address) ? String.format("%s",
                    MapUtil.getFormatDistance(context, (int) distance)) : String.format("%s | %s",
                    MapUtil.getFormatDistance(context, (int) distance), address);
            distanceView.setText(formatDistance);
            poiParent.setVisibility(GONE);
            goRoomDestinationParent.setVisibility(VISIBLE);
        }
    }

    public final void initView(Context context) {
        this.context = context;
        View.inflate(context, R.layout.driver_talk_back_bottom_view, this);

        addressNameView = findViewById(R.id.tv_address_name);
        distanceView = findViewById(R.id.tv_distance_and_district);

        actionParent = findViewById(R.id.rl_action_parent);
        goRoomDestinationParent = findViewById(R.id.ll_go_room_destination_parent);
        roomDestinationActionText = findViewById(R.id.tv_room_destination_action_text);

        poiParent = findViewById(R.id.ll_poi_parent);
        poiNavigationParent = findViewById(R.id.rl_poi_navigation_parent);
        poiNavigationText = findViewById(R.id.tv_poi_navigation_text);

        divider = findViewById(R.id.line);

        poiFavoriteParent = findViewById(R.id.rl_poi_favorite_parent);
        poiFavoriteIcon = findViewById(R.id.iv_poi_favorite_icon);
        poiFavoriteText = findViewById(R.id.tv_poi_favorite_text);

        // The listener fields are initialized before any constructor body runs, so they are
        // non-null here; the favorite listener sits on the parent layout, not on the icon.
        goRoomDestinationParent.setOnClickListener(goRoomDestinationClickListener);
        poiNavigationParent.setOnClickListener(poiNavigationClickListener);
        poiFavoriteParent.setOnClickListener(poiFavoriteClickListener);
    }
}
