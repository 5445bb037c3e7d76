/*
 * Builds the map card shown in a staggered home grid. onCreate runs once per view holder and
 * rounds the corners of the root and of the three sub-layouts. onBindViewHolder runs on each bind:
 * it applies the current theme's drawables and text colors, shows or hides the moto and car
 * layouts from the live connection state, and wires clicks to three hook methods. Those hooks are
 * empty here, so clicks do nothing unless a subclass overrides them.
 */
package net.fennora.sytaren.mirror.staggered;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ConnectHelper;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.custom.home.staggered_grid.StaggeredGridItem;
import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;

public class StaggeredGridMap extends StaggeredGridItem {
    public static final String TAG = "StaggeredGridMap";

    public StaggeredGridMap(String type) {
        super(type);
    }

    @Override
    public int getItemLayout() {
        return R.layout.staggered_grid_map;
    }

    @Override
    public boolean isSingleLine() {
        return true;
    }

    @Override
    public int getItemType() {
        // Fixed view-type value returned for every instance, whatever type string was passed to
        // the constructor.
        return 5;
    }

    @Override
    public void onBindViewHolder(@NonNull IViewFinder holder, int index) {
        // The theme is looked up again on every bind, so a rebind after a theme change picks up
        // the new drawables and colors.
        Theme theme = ThemeManager.get().getTheme(holder.getContext());

        holder.getView(R.id.iv_root).setBackground(theme.drawable(holder.getContext(), R.drawable.home_top_img_map));

        holder.getView(R.id.v_layout_moto).setBackground(theme.drawable(holder.getContext(), R.drawable.home_top_img_map_gh_bg));
        holder.getView(R.id.iv_card_moto_company).setBackground(theme.drawable(holder.getContext(), R.drawable.home_top_ic_map_co));
        holder.getView(R.id.iv_card_moto_home).setBackground(theme.drawable(holder.getContext(), R.drawable.home_top_ic_map_gh));

        holder.getView(R.id.v_layout_moto_search).setBackground(theme.drawable(holder.getContext(), R.drawable.home_top_img_map_se_bg));
        holder.getView(R.id.iv_search_moto_home).setBackground(theme.drawable(holder.getContext(), R.drawable.theme_ivi_home_comp_ic_nav_srch_normal));

        holder.getView(R.id.v_layout_car).setBackground(theme.drawable(holder.getContext(), R.drawable.home_top_img_map_hud));

        ((TextView) holder.getView(R.id.tv_search_moto_home)).setTextColor(theme.color(R.color.P_Text_main));
        ((TextView) holder.getView(R.id.tv_card_moto_home_name)).setTextColor(theme.color(R.color.P_Text_main));
        ((TextView) holder.getView(R.id.tv_card_moto_company_name)).setTextColor(theme.color(R.color.P_Text_main));

        // Both flags are read at bind time, so the layouts only update when the item is rebound.
        // With moto and car both connected, only the search layout shows. With moto alone, the
        // moto and search layouts show. With no moto, only the car layout shows, whatever the car
        // flag is.
        boolean connectedMoto = ConnectHelper.isMoto();
        boolean connectedCar = ConnectHelper.isTwicc(true);

        holder.setVisibility(R.id.v_layout_moto, connectedMoto && !connectedCar ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.v_layout_moto_search, connectedMoto ? View.VISIBLE : View.GONE);
        holder.setVisibility(R.id.v_layout_car, !connectedMoto ? View.VISIBLE : View.GONE);

        // Listeners are set again on each bind and replace any earlier ones. Each calls one of the
        // public hooks below.
        holder.setOnClickListener(R.id.iv_root, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onMapCardClickListener();
            }
        });
        holder.setOnClickListener(R.id.iv_card_moto_home_layout, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onMapHomeClickListener();
            }
        });
        holder.setOnClickListener(R.id.iv_card_moto_company_layout, new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                onMapCompanyClickListener();
            }
        });
    }

    @Override
    public void onCreate(@NonNull IViewFinder holder) {
        // The superclass runs first, then the clipping is applied once per holder rather than on
        // each bind. The root uses the R_2 radius and the sub-layouts use R_3.
        super.onCreate(holder);

        OutlineProvider.clipRoundRect(holder.getView(R.id.iv_root), holder.getContext().getResources().getDimension(R.dimen.R_2));
        OutlineProvider.clipRoundRect(holder.getView(R.id.v_layout_moto), holder.getContext().getResources().getDimension(R.dimen.R_3));
        OutlineProvider.clipRoundRect(holder.getView(R.id.v_layout_moto_search), holder.getContext().getResources().getDimension(R.dimen.R_3));
        OutlineProvider.clipRoundRect(holder.getView(R.id.v_layout_car), holder.getContext().getResources().getDimension(R.dimen.R_3));
    }


    /**
     * Public no-op hook, so a subclass can override it to react to taps on the matching view.
     */
    public void onMapCardClickListener() {
    }

    public void onMapHomeClickListener() {
    }

    public void onMapCompanyClickListener() {
    }
}
