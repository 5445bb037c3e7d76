/*
 * Binds a list of purchased albums into rows showing a cover, a name and last-updated-track text,
 * and turns a tap on a row into opening XmlyAlbumListFragment for that album. XmlyPurFragment
 * builds a new adapter for each loaded list. Every bind reapplies the phone theme's colors, so a
 * notifyDataSetChanged from the host is enough to recolor existing rows. A tap is refused with a
 * toast when the network is off, or when the album is paid but not authorized.
 */
package net.fennora.sytaren.music.ui.normal.xmly.bought;

import android.content.Context;
import android.os.Bundle;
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

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.ui.normal.xmly.albumlist.XmlyAlbumListFragment;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;

class PurFragmentAdapter extends RecyclerView.Adapter<PurFragmentAdapter.ViewHolder> {
    /**
     * Raw list whose elements are cast to AudioAlbum in onBindViewHolder. It may be null, in which
     * case getItemCount reports 0 and nothing is bound.
     */
    public List mList;
    public Context mContext;
    /**
     * One set of Glide options, reused for every cover load, that lets Glide choose the disk cache
     * strategy for each image.
     */
    public RequestOptions options;

    public PurFragmentAdapter(List list, Context context) {
        mList = list;
        mContext = context;
        options = new RequestOptions().diskCacheStrategy
                (DiskCacheStrategy.AUTOMATIC);
    }

    @NonNull
    @Override
    public PurFragmentAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                            int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_xmly_pur,
                parent, false);
        return new ViewHolder(inflate);
    }

    @Override
    public int getItemCount() {
        return null == mList ? 0 : mList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull PurFragmentAdapter.ViewHolder holder, int position) {
        // The album captured here is the one the click listener below opens, so rebinding this
        // holder replaces both the row's text and what a tap opens.
        AudioAlbum album = (AudioAlbum) mList.get(position);
        holder.mTitle.setText(album.getName());
        holder.mIntro.setText(album.getLast_update_track());
        Glide.with(mContext).load(album.getCover()).apply(options).into(holder.mImageView);

        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if(!NetUtils.isOpenNetWork(mContext)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }

                // Only an album that is both paid and not authorized is blocked; free albums and
                // authorized paid albums both pass.
                if(album.isIs_paid() && !album.isIs_authorized()) {
                    CToast.show(R.string.xmly_buy);
                    return;
                }

                Bundle bundle = new Bundle();
                // The album goes into the bundle through putSerializable, so AudioAlbum must
                // remain Serializable for this call to compile.
                bundle.putSerializable("album", album);
                bundle.putBoolean("brought", true);
                XmlyAlbumListFragment fragment = new XmlyAlbumListFragment();
                fragment.setArguments(bundle);
                ActivityBridge.getImpl().addFragment(fragment);
            }
        });

        Theme theme = ThemeManager.get().getPhoneTheme();
        holder.mTitle.setTextColor(theme.color(R.color.C_Text_Main));
        holder.mIntro.setTextColor(theme.color(R.color.C_Text_Scend));
        holder.mDivide.setBackgroundColor(theme.color(R.color.C_List_Line));

        // The background selector is reset on every bind, like the colors above.
        holder.mLayout.setBackgroundResource(R.drawable.selector_xmly_item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mLayout;
        public RoundImageView mImageView;
        public TextView mTitle;
        public TextView mIntro;
        public View mDivide;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.fragment_xmly_pur_item_cl);
            mImageView = itemView.findViewById(R.id.fragment_xmly_pur_item_iv);
            mTitle = itemView.findViewById(R.id.fragment_xmly_pur_item_title);
            mIntro = itemView.findViewById(R.id.fragment_xmly_pur_item_intro);
            mDivide = itemView.findViewById(R.id.view_divide);
        }
    }
}
