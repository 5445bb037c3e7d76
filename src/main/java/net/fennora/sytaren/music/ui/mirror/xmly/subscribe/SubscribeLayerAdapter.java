/*
 * Shows subscribed albums as rows with a cover, the album name and the last-updated track text,
 * and adds a coloured prefix to albums whose is_finished value is 2. The row layout is chosen by
 * screen orientation when each holder is created. A tap checks the network, then hands the
 * AudioAlbum to the ItemClickListener. The list is the layer's own mAlbumList, so the layer
 * changes it and calls notifyDataSetChanged to refresh the rows.
 */
package net.fennora.sytaren.music.ui.mirror.xmly.subscribe;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;

class SubscribeLayerAdapter extends RecyclerView.Adapter<SubscribeLayerAdapter.ViewHolder> {
    public Context mContext;
    /**
     * Used by getTimeString only for times more than 30 days old. It formats in the device's
     * default locale.
     */
    public SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Raw list cast to AudioAlbum on bind. XmlySubscribeLayer passes its mAlbumList here, so both
     * share one instance.
     */
    public List mList;
    public ItemClickListener mListener;

    public interface ItemClickListener {
        void itemClick(AudioAlbum audioAlbum);
    }

    public RequestOptions options;

    public SubscribeLayerAdapter(List list, Context context) {
        mList = list;
        mContext = context;
        // Cover loads use Glide's automatic disk caching.
        options = new RequestOptions().diskCacheStrategy( DiskCacheStrategy.AUTOMATIC );
    }


    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of throwing.
        if (mList == null) {
            return 0;
        } else {
            return mList.size();
        }
    }

    /**
     * Returns a relative age from the elapsed whole seconds. Past 30 days (2,592,000 s) it gives a
     * date; otherwise it gives whole days, hours, minutes or seconds. Example: 90,000 s is more
     * than 86,400, so 90000/86400 = 1 day. The comparisons are strict, so exactly 3,600 s falls
     * through to 60 minutes. A future timeline gives a negative count in the seconds branch.
     */
    public String getTimeString(long timeline) {
        long current = System.currentTimeMillis();
        long temp = (current - timeline) / 1000;
        String result = "";
        if (temp > 60 * 60 * 24 * 30) {
            result = mDateFormat.format(new Date(timeline));
        } else if (temp > 60 * 60 * 24) {
            result = temp / (60 * 60 * 24) + "天前";
        } else if (temp > 60 * 60) {
            result = temp / (60 * 60) + "小时前";
        } else if (temp > 60) {
            result = temp / 60 + "分钟前";
        } else {
            result = temp + "秒前";
        }
        return result;
    }

    public void setItemClickListener(ItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Colours and background are reapplied on every bind, so a theme change takes effect once
        // the layer calls notifyDataSetChanged.
        Theme theme = ThemeManager.get().getTheme(mContext);
        holder.mTitle.setTextColor(theme.color(R.color.c_t12));
        holder.mIntro.setTextColor(theme.color(R.color.c_t13));
        holder.mLayout.setBackground(theme.drawable(holder.itemView.getContext(), R.drawable.theme_selector_mirror_music_item));
        final AudioAlbum album = (AudioAlbum) (mList.get(position));
        String sourceTitle = album.getName();
        if (album.getIs_finished() == 2) {
            // The prefix is two characters, so the span from 0 to 2 colours exactly that prefix
            // and leaves the name in the normal title colour.
            String addTitle = "完|" + sourceTitle;
            SpannableString spannableStart = new SpannableString(addTitle);
            spannableStart.setSpan(new ForegroundColorSpan(theme.color(R.color.c_music)), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.mTitle.setText(spannableStart);
        } else {
            holder.mTitle.setText(sourceTitle);
        }
        holder.mIntro.setText(album.getLast_update_track());
        //加载图片
        Glide.with(mContext).load(album.getCover()).apply(this.options).placeholder(theme.drawable(holder.itemView.getContext(), R.drawable.theme_ivi_music_cdcover_default)).into(holder.mImageView);
        holder.mTitle.setTextColor(theme.color(R.color.c_t12));
        // A new listener is set on every bind so that it captures this position's album. Without a
        // network it shows a toast and never calls mListener.
        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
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

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The layout is picked when each holder is created. Holders created before a rotation keep
        // their earlier layout until they are recreated.
        if (!OrientationManager.get().isLand(parent.getContext())) {
            // 竖屏
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_xmly_subscribe_y, parent, false);
            return new ViewHolder(convertView);
        } else {
            // 横屏
            View convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layer_xmly_subscribe, parent, false);
            return new ViewHolder(convertView);
        }
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mLayout;
        public RoundImageView mImageView;
        public TextView mTitle;
        public TextView mIntro;

        public ViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.layer_xmly_subscribe_item_cl);
            mImageView = view.findViewById(R.id.layer_xmly_subscribe_item_iv);
            mTitle = view.findViewById(R.id.layer_xmly_subscribe_item_title);
            mIntro = view.findViewById(R.id.layer_xmly_subscribe_item_intro);
        }
    }
}
