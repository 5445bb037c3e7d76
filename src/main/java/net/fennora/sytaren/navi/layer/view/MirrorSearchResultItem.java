/*
 * Renders one row of a map search result list. set() fills the index, name, district and distance
 * from a SearchAddress and keeps the address and position, which the two click listeners pass back
 * through OnActionListener. Tapping the row background reports a destination choice. Tapping the
 * detail area reports a detail request, but that handler is only bound inside setChecked(), so
 * setChecked() must run before detail taps do anything. setChecked() also switches the text
 * colours and the detail icon between selected and normal forms taken from the current map theme.
 */
package net.fennora.sytaren.navi.layer.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;

/**
 * Map搜索结果条目
 */
public class MirrorSearchResultItem extends RelativeLayout implements Checkable {

    /**
     * Callbacks for the two tap targets of a row. Both receive the position and address stored by
     * the last set() call.
     */
    public interface OnActionListener {
        void onDestinationClick(int position, SearchAddress address);

        void onDetailClick(int position, SearchAddress address);
    }

    public TextView indexView;
    public TextView titleView;
    public TextView descriptionView;
    public TextView distanceView;
    public View detailView;
    public ImageView detailIcon;
    public View itemBackground;
    /**
     * Filled by set() and read by both click listeners, so a tap always reports the data last
     * bound to this row.
     */
    public SearchAddress address;
    public int position;
    public OnActionListener actionListener;

    /**
     * Attached to the row background in init(). A tap is ignored when no listener has been set.
     */
    public OnSingleClickListener destinationClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (actionListener != null) {
                actionListener.onDestinationClick(position, address);
            }
        }
    };

    /**
     * Bound to the detail area only inside setChecked(), not in init().
     */
    public OnSingleClickListener detailClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            actionListener.onDetailClick(position, address);
        }
    };

    public MirrorSearchResultItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * The colours applied here are the unselected ones, so a recycled row that was checked goes
     * back to normal text colours until setChecked(true) is called again.
     */
    public void set(@NonNull SearchAddress address, String distance, int position) {
        titleView.setText(address.getName());
        // An empty or null district hides the description line entirely (GONE) instead of leaving
        // a blank line in the layout.
        if (TextUtils.isEmpty(address.getDistrict())) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setVisibility(VISIBLE);
        }
        descriptionView.setText(address.getDistrict());
        distanceView.setText(distance);
        // Displayed index is one-based: position 0 shows "1" and position 4 shows "5".
        indexView.setText(String.format("%s", position + 1));
        Theme mapTheme = ThemeManager.get().getMapTheme();
        indexView.setTextColor(mapTheme.color(R.color.c_t1));
        titleView.setTextColor(mapTheme.color(R.color.c_t1));
        descriptionView.setTextColor(mapTheme.color(R.color.c_t2));
        distanceView.setTextColor(mapTheme.color(R.color.c_t2));
        this.address = address;
        this.position = position;
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Reapplies the themed background selector and binds the detail click handler on every call.
     * Checked rows use the voice-search colour state list for all four texts, and unchecked rows
     * use the plain t1 and t2 colours.
     */
    @Override
    public void setChecked(boolean checked) {
        Theme mapTheme = ThemeManager.get().getMapTheme();
        itemBackground.setBackground(mapTheme.drawable(getContext(), R.drawable.theme_selector_mirror_music_item));
        detailView.setOnClickListener(detailClickListener);
        if (checked) {
            indexView.setTextColor(mapTheme.colorStateList(R.color.theme_color_voice_map_search));
            titleView.setTextColor(mapTheme.colorStateList(R.color.theme_color_voice_map_search));
            descriptionView.setTextColor(mapTheme.colorStateList(R.color.theme_color_voice_map_search));
            distanceView.setTextColor(mapTheme.colorStateList(R.color.theme_color_voice_map_search));

        } else {
            indexView.setTextColor(mapTheme.color(R.color.c_t1));
            titleView.setTextColor(mapTheme.color(R.color.c_t1));
            descriptionView.setTextColor(mapTheme.color(R.color.c_t2));
            distanceView.setTextColor(mapTheme.color(R.color.c_t2));
        }

        mapTheme = ThemeManager.get().getMapTheme();
        // The detail icon follows the same state: the selected drawable when checked, the normal
        // drawable otherwise.
        detailIcon.setImageDrawable(mapTheme.drawable(getContext(), checked ? R.drawable.theme_ivi_map_list_ic_detail_selected : R.drawable.theme_ivi_map_list_ic_detail_normal));
    }

    @Override
    public boolean isChecked() {
        return false;
    }

    @Override
    public void toggle() {

    }

    /**
     * Uses INVISIBLE rather than GONE, so the detail area keeps its space and the other views in
     * the row do not shift.
     */
    public void setDetailVisibility(boolean visible) {
        if (visible) {
            detailView.setVisibility(VISIBLE);
            detailIcon.setVisibility(VISIBLE);
        } else {
            detailView.setVisibility(INVISIBLE);
            detailIcon.setVisibility(INVISIBLE);
        }
    }

    /**
     * Inflates the item layout into this view and caches its children. Only the destination
     * handler is attached here.
     */
    private void init(Context context) {
        inflate(context, R.layout.mirror_search_detail_item, this);
        indexView = findViewById(R.id.tv_index);
        titleView = findViewById(R.id.tv_title);
        descriptionView = findViewById(R.id.tv_description);
        distanceView = findViewById(R.id.tv_distance);
        detailView = findViewById(R.id.v_detail);
        detailIcon = findViewById(R.id.iv_detail);
        itemBackground = findViewById(R.id.rl_item_bg);
        itemBackground.setOnClickListener(destinationClickListener);
    }
}
