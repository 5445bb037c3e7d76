package net.fennora.sytaren.navi.driver.view.child;

import android.content.Context;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.navi.database.model.SearchAddress;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;

/**
 * One place in the result list of the phone map: index and name, district and distance, a
 * favorite toggle and the action button (go there or pick as destination). Tapping the row
 * selects the place on the map.
 */
public class SearchResultDriverViewItem extends LinearLayout implements Checkable, OnThemeChangedListener {

    public interface OnActionListener {
        /**
         * @param toNavigation true when the action button starts the route, false when it only
         *                     shows the place
         */
        void onNavigationClick(SearchAddress searchAddress, int index, boolean toNavigation);

        void onFavoriteClick(SearchAddress searchAddress, boolean add, int index);

        void onDestinationClick(SearchAddress searchAddress, int index);
    }

    private final TextView nameText;
    private final TextView detailText;
    private final TextView favoriteText;
    private final TextView actionText;
    @Nullable
    private OnActionListener actionListener;
    @Nullable
    private SearchAddress address;
    private int index;
    private boolean actionIsNavigation;
    private boolean checked;

    public SearchResultDriverViewItem(@NonNull Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        nameText = new TextView(context);
        detailText = new TextView(context);
        texts.addView(nameText);
        texts.addView(detailText);
        addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        favoriteText = new TextView(context);
        actionText = new TextView(context);
        addView(favoriteText);
        addView(actionText);
        setOnClickListener(v -> {
            if (actionListener != null && address != null) {
                actionListener.onDestinationClick(address, index);
            }
        });
        favoriteText.setOnClickListener(v -> {
            if (actionListener != null && address != null) {
                actionListener.onFavoriteClick(address, !address.isFavorite(), index);
            }
        });
        actionText.setOnClickListener(v -> {
            if (actionListener != null && address != null) {
                actionListener.onNavigationClick(address, index, actionIsNavigation);
            }
        });
    }

    /**
     * @param actionTextRes      text of the action button
     * @param actionIsNavigation whether the action button starts the route
     * @param distance           formatted distance from the current location, may be empty
     * @param index              position in the list (shown 1-based)
     */
    public void set(@StringRes int actionTextRes, boolean actionIsNavigation, @NonNull SearchAddress address,
                    String distance, int index) {
        this.address = address;
        this.index = index;
        this.actionIsNavigation = actionIsNavigation;
        nameText.setText((index + 1) + ". " + address.getName());
        String district = address.getDistrict() != null ? address.getDistrict() : "";
        detailText.setText(distance == null || distance.isEmpty() ? district : distance + "  " + district);
        favoriteText.setText(address.isFavorite() ? R.string.cancel_favorite : R.string.enter_favorite);
        actionText.setText(actionTextRes);
    }

    public void setActionListener(@Nullable OnActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setActivated(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        int main = theme.color(R.color.c_t1);
        int secondary = theme.color(R.color.c_t2);
        nameText.setTextColor(main);
        detailText.setTextColor(secondary);
        favoriteText.setTextColor(secondary);
        actionText.setTextColor(main);
        setBackgroundColor(checked ? theme.color(R.color.c_t2) & 0x20FFFFFF : 0);
    }
}
