/*
 * Fixed four-entry grid of radio categories, each shown as a rounded cover image with a label.
 * Entries come from the parallel arrays mStrings and drawables, and a click on either the cell or
 * its label reports the cell's position to the listener given to setListener. Theme colors and the
 * shade overlay are read on every bind, so rebinding redraws them.
 */
package net.fennora.sytaren.music.ui.mirror.radio;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.ui.normal.radio.adapter.RadioMainFragemntAdapter;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ScreenUtils;

public class RadioLayerAdapter extends RecyclerView.Adapter<RadioLayerAdapter.ViewHolder> {
    /**
     * Labels and images are paired by index; getItemCount counts only mStrings, so drawables must
     * hold at least as many entries.
     */
    public int[] mStrings = {R.string.local_radio, R.string.province_radio, R.string.network_radio, R.string.history_radio};
    public int[] drawables = {
            R.drawable.theme_ivi_music_netradio_img_local,
            R.drawable.theme_ivi_music_netradio_img_province,
            R.drawable.theme_ivi_music_netradio_img_internet,
            R.drawable.theme_ivi_music_netradio_img_listen};
    public Context mContext;

    public RadioMainFragemntAdapter.OnItemClickListener mListener;
    /**
     * Built on the first bind with 12dp rounded corners, then reused for every later image.
     */
    public RequestOptions options;

    public RadioLayerAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getItemCount() {
        return mStrings.length;
    }


    /**
     * Returns the label array itself, so changes made through it alter what the grid shows.
     */
    @NonNull
    public int[] getmStrings() {
        return mStrings;
    }


    public void setListener(RadioMainFragemntAdapter.OnItemClickListener listener) {
        this.mListener = listener;

    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Context context = holder.itemView.getContext();
        if (options == null) {
            options = RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(context, 12)));
        }
        Glide.with(context).load(drawables[position]).apply(options).into(holder.mImageView);

        holder.mTitle.setText(mStrings[position]);
        // The cell and its label both report the position bound here; with no listener set, clicks
        // are ignored.
        holder.itemView.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mListener != null) {
                    mListener.click(position);
                }

            }
        });

        holder.mTitle.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (mListener != null) {
                    mListener.click(position);
                }
            }
        });
        // Read from the current theme on each bind, so notifyDataSetChanged is enough to apply a
        // new theme.
        holder.mTitle.setTextColor(ThemeManager.get().getTheme(mContext).color(R.color.c_t12));
        holder.mShape.setImageDrawable(ThemeManager.get().getTheme(mContext).drawable(holder.itemView.getContext(), R.drawable.theme_shape_cover_shade));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // An Activity context gets the portrait cell layout and any other context the landscape
        // one.
        if (!(mContext instanceof Activity)) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_grid_layout_mirror_land, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_grid_layout_mirror_port, parent, false);
            return new ViewHolder(view);
        }
    }


    /**
     * Caches the cover, label and shade overlay views, looked up once per created cell.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImageView;
        public TextView mTitle;
        public ImageView mShape;

        public ViewHolder(View itemView) {
            super(itemView);
            mImageView = itemView.findViewById(R.id.iv_cover);
            mTitle = itemView.findViewById(R.id.tv_title);
            mShape = itemView.findViewById(R.id.iv_shape);
        }

    }
}
