/*
 * Shows a list of forecasts as items whose width is a fraction of the parent's width. The fraction
 * is a quarter in landscape when the mirror screen type is 1, and a third otherwise.
 * setWeatherForecast replaces the list and redraws every item. onCreateViewHolder records the
 * parent's width, which onBindViewHolder then divides. Each bind passes the forecast and its
 * position to the holder, then applies the current theme.
 */
package net.fennora.sytaren.navi.layer.adapter;

import android.app.Application;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.navi.R;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.weather.entity.Forecasts;

public class MirroWeatherAdapter extends RecyclerView.Adapter<MirroWeatherItemHolder> {
    /**
     * Emptied every time setWeatherForecast replaces the list.
     */
    public ArrayList<View> itemCache = new ArrayList<>();
    public List<Forecasts> forecasts;
    public int parentWidth = 0;

    public MirroWeatherAdapter() {
        Application c = MainApplication.getInstance();
        boolean isLand = OrientationManager.get().isLand(c);
        int mirrorScreenType = OrientationManager.get().getMirrorScreenType();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind is requested before setWeatherForecast supplies
        // data.
        return forecasts == null || forecasts.isEmpty() ? 0 : forecasts.size();
    }

    public void setParentWidth(int width) {
        this.parentWidth = width;
    }

    public void setWeatherForecast(List<Forecasts> forecasts) {
        this.forecasts = forecasts;
        itemCache.clear();
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull MirroWeatherItemHolder holder, int position) {
        int w = parentWidth;
        final ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();


        // Example: a parentWidth of 1200 gives items 300 px wide in landscape with screen type 1,
        // and 400 px wide otherwise.
        if (OrientationManager.get().isLand(holder.itemView.getContext()) && OrientationManager.get().getMirrorScreenType() == 1) {
            lp.width = (int) (w * 1.0f / 4);
        } else {
            lp.width = (int) (w * 1.0f / 3);
        }


        holder.setModelAndPosition(forecasts.get(position), position);
        holder.onThemeChanged(ThemeManager.get().getTheme(holder.itemView.getContext()));
    }

    @NonNull
    @Override
    public MirroWeatherItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        MirroWeatherItemHolder holder = MirroWeatherItemHolder.createHolder(parent, R.layout.mirror_weather_port_item);
        // Recorded after inflation so that binding has a width to divide; if the parent has not
        // been laid out yet this is 0 and items get zero width.
        this.parentWidth = parent.getWidth();
        return holder;
    }
}
