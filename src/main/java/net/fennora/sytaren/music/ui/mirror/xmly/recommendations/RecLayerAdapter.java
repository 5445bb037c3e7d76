/*
 * Binds a list of recommended albums to rows showing cover, title and description, and reports row
 * taps to a listener. The list is held by reference, so the owner changes it and then calls
 * notifyDataSetChanged. Theme colors are applied again on every bind, so a theme change shows
 * after a refresh. The row layout is chosen by screen orientation when each holder is created.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.recommendations;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

class RecLayerAdapter extends RecyclerView.Adapter<RecLayerAdapter.ViewHolder> {

    /**
     * Raw list whose elements are cast to AudioAlbum in onBindViewHolder. Any other element type
     * fails there.
     */
    public List mList;
    public RequestOptions options;
    public Context mContext;
    public ItemClickListener mListener;

    public RecLayerAdapter(List list, Context context) {
        mList = list;
        mContext = context;
        // One shared Glide option set, using automatic disk caching, for every cover load.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public int getItemCount() {
        // A null list shows as zero rows instead of throwing.
        return mList == null ? 0 : mList.size();
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Text colors and the row background are set on every bind, so recycled rows pick up the
        // current theme.
        Theme theme = ThemeManager.get().getTheme(mContext);
        holder.mTextView.setTextColor(theme.color(R.color.c_t12));
        holder.mTextDesc.setTextColor(theme.color(R.color.c_t13));
        holder.mLayout.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));

        final AudioAlbum album = (AudioAlbum) mList.get(position);
        String albumName = album.getName();
        // When getIs_finished() returns 2, the title is prefixed with "完|" and only the prefix is
        // colored. For example, "ABC" becomes "完|ABC", with a span over indices 0 to 2 (exclusive)
        // in c_music.
        if (album.getIs_finished() == 2) {
            String finishIdentification = "完" + "|";
            albumName = finishIdentification + albumName;
            SpannableString ss = new SpannableString(albumName);
            ss.setSpan(new ForegroundColorSpan(theme.color(R.color.c_music)), 0, finishIdentification.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTextView.setText(ss);
        } else {
            holder.mTextView.setText(albumName);
        }
        // Loads the cover asynchronously into the row, showing the themed default cover until it
        // arrives.
        Glide.with(mContext).load(album.getCover())
                .apply(options)
                .placeholder(theme.drawable(holder.itemView.getContext(), R.drawable.theme_ivi_music_cdcover_default))
                .into(holder.mImageView);
        // An empty or null description falls back to the album name.
        if (TextUtils.isEmpty(album.getDescription())) {
            holder.mTextDesc.setText(album.getName());
        } else {
            holder.mTextDesc.setText(album.getDescription());
        }
        holder.mTextView.setTextColor(theme.color(R.color.c_t12));
        holder.mTextView.setTextColor(theme.color(R.color.c_t12));

        // Without an open network a toast is shown and the listener is not called. With no
        // listener set, a tap does nothing.
        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!NetUtils.isOpenNetWork(mContext)) {
                    MToast.show(R.string.stander_network_avoid);
                    return;
                }
                if (mListener != null) {
                    mListener.itemClick(album, position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Portrait inflates item_layer_xmly_rec_y and landscape inflates item_layer_xmly_rec. Both
        // layouts need the four view ids the ViewHolder looks up.
        if (!OrientationManager.get().isLand(parent.getContext())) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_xmly_rec_y, parent, false);
            return new ViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_xmly_rec, parent, false);
            return new ViewHolder(view);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mTextView;
        public TextView mTextDesc;
        public ImageView mImageView;
        public ConstraintLayout mLayout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.layer_xmly_rec_item_cl);
            mImageView = itemView.findViewById(R.id.layer_xmly_rec_item_iv);
            mTextView = itemView.findViewById(R.id.layer_xmly_rec_item_tv);
            mTextDesc = itemView.findViewById(R.id.layer_xmly_rec_listen_item_intro);
        }
    }

    /**
     * Receives the tapped album together with the adapter position that was bound to its row.
     */
    public interface ItemClickListener {
        void itemClick(AudioAlbum audioAlbum, int position);
    }
}
