/*
 * Shows a fixed grid of six entries in a RecyclerView, each a title string resource and a cover
 * drawable resource. The constructor fills the list once. onCreateViewHolder picks a portrait or
 * landscape cell layout depending on whether the context is an Activity. onBindViewHolder loads
 * the cover through Glide with rounded corners, applies the current theme, and reports taps as the
 * bound position to the single registered listener.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.main;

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

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ScreenUtils;

public class MainLayerAdapter extends RecyclerView.Adapter<MainLayerAdapter.ViewHolder> {

    /**
     * Order matters here: the listener receives an index into this list, so callers map position 0
     * to the first entry added in the constructor and position 5 to the last, and reordering
     * entries shifts those indices.
     */
    public final List mItemList = new ArrayList<Item>(6);
    public       Context  mContext;
    public OnItemClickListener mListener;
    /**
     * Created on the first bind and reused by every later bind, so the 12dp corner radius is
     * converted to pixels with the context of that first bind.
     */
    public RequestOptions      options;

    /**
     * Only one listener is kept: a later call replaces the earlier one, and null turns taps into
     * no-ops.
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public interface OnItemClickListener {
        void click(int position);
    }

    public MainLayerAdapter(Context context) {
        mContext = context;
        mItemList.add(new Item(R.string.xmly_daily_listen, R.drawable.theme_ivi_music_himalaya_img_everyday));
        mItemList.add(new Item(R.string.xmly_hot_recommend, R.drawable.theme_ivi_music_himalaya_img_hot));
        mItemList.add(new Item(R.string.xmly_play_history, R.drawable.theme_ivi_music_himalaya_img_history));
        mItemList.add(new Item(R.string.xmly_my_subscribe, R.drawable.theme_ivi_music_himalaya_img_subscribe));
        mItemList.add(new Item(R.string.xmly_my_collection, R.drawable.theme_ivi_music_himalaya_img_collection));
        mItemList.add(new Item(R.string.xmly_pur, R.drawable.theme_ivi_music_himalaya_img_purchased));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Item item = (Item) mItemList.get(position);
        holder.mTitle.setText(item.stringRes);
        final Context context = holder.mImageView.getContext();
        if (options == null) {
            options = RequestOptions.bitmapTransform(new RoundedCorners(ScreenUtils.dp2px(context, 12)));
        }
        Glide.with(context).load(item.drawableRes).apply(options).into(holder.mImageView);
        // The whole cell and its title both report the position captured at bind time. mListener
        // is read when the tap happens, so a listener set after binding still receives it.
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

        // Theme colour and shade drawable are reapplied on every bind, so notifyDataSetChanged is
        // enough to restyle the visible cells.
        final Theme theme = ThemeManager.get().getTheme(mContext);
        holder.mTitle.setTextColor(theme.color(R.color.c_t12));
        holder.mShape.setImageDrawable(theme.drawable(holder.itemView.getContext(), R.drawable.theme_shape_cover_shade));
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // An Activity context gets the portrait cell layout; any other context gets the landscape
        // one.
        if (mContext instanceof Activity) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_grid_layout_mirror_port, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.common_grid_layout_mirror_land, parent, false);
        }
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ImageView mImageView;
        public final TextView  mTitle;
        public final ImageView mShape;

        /**
         * The cell layout must contain iv_cover, tv_title and iv_shape; otherwise findViewById
         * leaves the field null and binding fails.
         */
        public ViewHolder(View view) {
            super(view);
            mImageView = (ImageView) view.findViewById(R.id.iv_cover);
            mTitle = (TextView) view.findViewById(R.id.tv_title);
            mShape = (ImageView) view.findViewById(R.id.iv_shape);
        }
    }

    public static class Item {
        public int stringRes;
        public int drawableRes;

        public Item(int stringRes, int drawableRes) {
            this.stringRes = stringRes;
            this.drawableRes = drawableRes;
        }
    }

}
