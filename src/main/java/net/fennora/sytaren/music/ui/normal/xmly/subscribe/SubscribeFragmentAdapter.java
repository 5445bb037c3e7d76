/*
 * Binds subscribed AudioAlbum entries into list rows: each row gets a two-colour title, the last
 * update text, an update-count badge shown only when positive, a relative update time and a cover
 * loaded through Glide. A tap on a row checks the network, then the paid and authorized flags,
 * before passing the album to the IXmlSubscribeView callback. The list is kept as the same
 * reference the owner passes in, so the owner changes it and then calls notifyDataSetChanged.
 */
package net.fennora.sytaren.music.ui.normal.xmly.subscribe;

import android.content.Context;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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
import java.util.List;
import java.util.Locale;

import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.view.IXmlSubscribeView;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;

class SubscribeFragmentAdapter extends RecyclerView.Adapter<SubscribeFragmentAdapter.ViewHolder> {
    /**
     * Raw list: onBindViewHolder casts every element to AudioAlbum, so any other element type
     * fails when its row is bound.
     */
    public List mList;
    public Context mContext;
    public IXmlSubscribeView view;
    public RequestOptions options;
    /**
     * Used only for items older than 30 days; newer items get a relative text instead.
     */
    public SimpleDateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mLayout;
        public TextView mTitle;
        public TextView mIntro;
        public TextView mTvCount;
        public TextView mTvTime;
        public RoundImageView mImageView;
        public View mDivider;
        public ViewHolder(View view) {
            super(view);
            mLayout = view.findViewById(R.id.fragment_xmly_subscribe_item_cl);
            mImageView = view.findViewById(R.id.fragment_xmly_subscribe_item_iv);
            mTitle = view.findViewById(R.id.fragment_xmly_subscribe_item_title);
            mIntro = view.findViewById(R.id.fragment_xmly_subscribe_item_intro);
            mTvCount = view.findViewById(R.id.fragment_xmly_subscribe_item_update_count);
            mTvTime =  view.findViewById(R.id.fragment_xmly_subscribe_item_update_time);
            mDivider = view.findViewById(R.id.view_divide);
        }
    }
    
    public SubscribeFragmentAdapter(List list, Context context, IXmlSubscribeView view) {
        this.mList = list;
        this.mContext = context;
        this.view = view;
        // One RequestOptions is reused for every cover load; AUTOMATIC lets Glide choose what to
        // keep in its disk cache.
        options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of a NullPointerException.
        return mList == null ? 0 : mList.size();
    }

    /**
     * Takes a millisecond timestamp and uses the elapsed whole seconds, with strict comparisons
     * and truncating division; for example 90,000 s gives 90000/86400 = 1 → "1天前", exactly 86,400
     * s falls to the hour branch as "24小时前", and more than 2,592,000 s is printed as a yyyy-MM-dd
     * date.
     */
    public String getTimeString(long timeline) {
        long seconds = (System.currentTimeMillis() - timeline) / 1000;
        if (seconds > (30 * 24 * 60 * 60)) {
            return mDateFormat.format(timeline);
        } else if (seconds > (24 * 60 * 60)) {
            return seconds / (24 * 60 * 60) + "天前";
        }
        if (seconds > 60 * 60) {
            return seconds / (60 * 60) + "小时前";
        }
        if (seconds > 60) {
            return seconds / 60 + "分钟前";
        }
        return seconds + "秒前";
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final AudioAlbum album = (AudioAlbum) mList.get(position);
        String refString = album.getName();
        int is_finished = album.getIs_finished();
        Theme theme = ThemeManager.get().getPhoneTheme();

        SpannableStringBuilder sp = new SpannableStringBuilder();
        SpannableString finishedPrefix = null;
        // Only the value 2 adds the "完|" prefix; it is a separate span so it can take the focus
        // colour while the name takes the main colour.
        if (is_finished == 2) {
            finishedPrefix = new SpannableString("完|");
            finishedPrefix.setSpan(new ForegroundColorSpan(theme.color(R.color.C_Text_Focus)),0 ,finishedPrefix.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.append(finishedPrefix);
        }
        SpannableString nameSpan = new SpannableString(refString);
        nameSpan.setSpan(new ForegroundColorSpan(theme.color(R.color.C_Text_Main)), 0, nameSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.append(nameSpan);
        holder.mTitle.setText(sp);
        holder.mIntro.setText(album.getLast_update_track());
        int count = album.getUpdated_tracks_count();
        // Both branches set visibility because holders are recycled; GONE rather than INVISIBLE
        // lets the layout close the gap.
        if (count > 0) {
            holder.mTvCount.setVisibility(View.VISIBLE);
            refString = count + "更新";
            holder.mTvCount.setText(refString);
        } else {
            holder.mTvCount.setVisibility(View.GONE);
        }
        holder.mTvTime.setText(getTimeString(album.getUpdate_at()));
        // Glide ties the request to mContext, and loading into a recycled ImageView replaces that
        // view's earlier request.
        Glide.with(mContext).load(album.getCover()).apply(options).into(holder.mImageView);
        // A new listener on every bind captures this row's final album, so a recycled row never
        // opens the previous album.
        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!NetUtils.isOpenNetWork(mContext)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                // A paid album that is not authorized only shows a toast and is not opened.
                if (album.isIs_paid() && !album.isIs_authorized()) {
                    CToast.show(R.string.xmly_buy);
                    return;
                }
                if (view != null) {
                    view.showFragment(album);
                }
            }
        });
        // Colours are reapplied on every bind, so a theme change followed by notifyDataSetChanged
        // recolours all visible rows.
        holder.mTvTime.setTextColor(theme.color(R.color.C_Text_Scend));
        holder.mIntro.setTextColor(theme.color(R.color.C_Text_Scend));
        holder.mTvCount.setTextColor(theme.color(R.color.C_Text_Focus));
        holder.mDivider.setBackgroundColor(theme.color(R.color.C_List_Line));
        holder.mLayout.setBackgroundResource(R.drawable.selector_xmly_item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_xmly_subscribe, parent, false);
        return new ViewHolder(view);
    }

}
