/*
 * Binds a list of AudioAlbum entries into RecyclerView rows, each showing a cover, a name and a
 * last-updated track text, all tinted with the current theme. The row layout is picked when a
 * holder is created: one layout in landscape and another otherwise. Both layouts must provide the
 * same four view ids. A tap on a row is debounced by OnSingleClickListener and checked for an open
 * network. It is then forwarded to the registered ItemClickListener, which decides what happens
 * next.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.bought;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

class PurLayerAdapter extends RecyclerView.Adapter<PurLayerAdapter.ViewHolder> {
    /**
     * Raw list: onBindViewHolder casts each element to AudioAlbum, so an element of any other type
     * throws ClassCastException on bind. A null list is allowed and counts as zero rows.
     */
    public List mList;
    public Context mContext;
    /**
     * Built once in the constructor and reused for every cover load; AUTOMATIC lets Glide choose
     * what to keep in its disk cache for each source.
     */
    public RequestOptions options;
    /**
     * Stays null until setItemClickListener is called; until then, taps pass the network check and
     * then do nothing.
     */
    public ItemClickListener mListener;

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RoundImageView mImageView;
        public ConstraintLayout mLayout;
        public TextView mTitle;
        public TextView mIntro;

        /**
         * The same holder serves both the landscape and the portrait layout, so these ids must
         * exist in each.
         */
        public ViewHolder(View item) {
            super(item);
            mLayout = item.findViewById(R.id.layer_xmly_pur_item_cl);
            mImageView = item.findViewById(R.id.layer_xmly_pur_item_iv);
            mTitle = item.findViewById(R.id.layer_xmly_pur_item_title);
            mIntro = item.findViewById(R.id.layer_xmly_pur_item_intro);
        }
    }

    public interface ItemClickListener {
        void itemClick(AudioAlbum album);
    }

    /**
     * The list is kept by reference, so later changes to it show only after the adapter is
     * notified.
     */
    public PurLayerAdapter(List list, Context context) {
        this.mList = list;
        this.mContext = context;
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public int getItemCount() {
        // With a null list the adapter reports zero rows, so onBindViewHolder is never reached and
        // never dereferences it.
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.mListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AudioAlbum album = (AudioAlbum) mList.get(position);
        // The theme is read again on every bind, so a notifyDataSetChanged from the host layer is
        // enough to recolor rows after a theme switch.
        Theme theme = ThemeManager.get().getTheme(mContext);
        holder.mTitle.setTextColor(theme.color(R.color.c_t12));
        holder.mIntro.setTextColor(theme.color(R.color.c_t13));
        holder.mLayout.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
        holder.mTitle.setText(album.getName());
        holder.mIntro.setText(album.getLast_update_track());
        // The placeholder is themed as well and is shown while the cover loads.
        Glide.with(mContext).load(album.getCover()).apply(options)
                .placeholder(theme.drawable(holder.itemView.getContext(), R.drawable.theme_ivi_music_cdcover_default))
                .into(holder.mImageView);
        holder.mTitle.setTextColor(theme.color(R.color.c_t12));
        // A fresh listener is set on every bind, so the album it captures belongs to the position
        // this holder currently shows, not to a recycled earlier one.
        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // When offline, a toast is shown and the registered listener is not called.
                if (!NetUtils.isOpenNetWork(mContext)) {
                    MToast.show(R.string.stander_network_avoid);
                    return;
                }
                if (mListener != null) {
                    mListener.itemClick(album);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Orientation is read only when a holder is created; a holder keeps its layout after that.
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView.
        if (OrientationManager.get().isLand(viewGroup.getContext())) {
            View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layer_xmly_pur, viewGroup, false);
            return new PurLayerAdapter.ViewHolder(item);
        }
        View item = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_layer_xmly_pur_y, viewGroup, false);
        return new PurLayerAdapter.ViewHolder(item);
    }
}
