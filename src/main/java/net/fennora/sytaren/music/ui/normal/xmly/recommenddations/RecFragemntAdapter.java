/*
 * Shows AudioAlbum entries as RecyclerView rows, each with a cover image loaded through Glide and
 * a colored name, with an optional accent-colored prefix. Tapping a row checks the network first,
 * then whether the album is paid but not authorized; only when both checks pass are the row
 * position and album handed to the IXmlReCommendView callback. The adapter keeps the caller's list
 * by reference, so the owner changes that list and then calls notifyDataSetChanged to refresh the
 * rows.
 */
package net.fennora.sytaren.music.ui.normal.xmly.recommenddations;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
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

import java.util.List;

import net.fennora.sytaren.common.utils.CToast;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;
import net.fennora.sytaren.music.data.model.AudioAlbum;
import net.fennora.sytaren.music.view.IXmlReCommendView;
import net.fennora.sytaren.music.widget.RoundImageView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.NetUtils;

class RecFragemntAdapter extends RecyclerView.Adapter<RecFragemntAdapter.ViewHolder> {
    /**
     * Raw list shared with the owner; each element is cast to AudioAlbum when bound, so any other
     * element type fails with ClassCastException at bind time.
     */
    public List mList;
    public Context mContext;
    public RequestOptions options;
    public IXmlReCommendView view;

    public RecFragemntAdapter(List list, Context context, IXmlReCommendView view) {
        mList = list;
        mContext = context;
        // One options object is reused for every cover load, so all covers use Glide's AUTOMATIC
        // disk cache strategy.
        options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
        // May be null, in which case taps that pass both checks do nothing.
        this.view = view;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout mLayout;
        public RoundImageView mImageView;
        public TextView mTextView;
        public View mDivider;

        public ViewHolder(View itemView) {
            super(itemView);
            // Child views are looked up once per inflated row and reused each time the holder is
            // rebound.
            mLayout = itemView.findViewById(R.id.fragment_xmly_rec_item_cl);
            mImageView = itemView.findViewById(R.id.fragment_xmly_rec_item_iv);
            mTextView = itemView.findViewById(R.id.fragment_xmly_rec_item_tv);
            mDivider = itemView.findViewById(R.id.view_divide);
        }
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing on size().
        if (mList == null) {
            return 0;
        }
        return mList.size();
    }

    @Override
    public RecFragemntAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_xmly_rec, parent, false);
        return new RecFragemntAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecFragemntAdapter.ViewHolder holder, int position) {
        AudioAlbum album = (AudioAlbum) mList.get(position);
        String text = album.getName();
        int is_finished = album.getIs_finished();
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Colors are read from the current phone theme on every bind, so rebinding after a theme
        // change recolors existing rows.
        Theme theme = ThemeManager.get().getPhoneTheme();
        // Finished albums get a highlighted prefix before the name
        if (is_finished == 2) {
            SpannableString ss = new SpannableString("完|");
            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(theme.color(R.color.C_Text_Focus));
            ss.setSpan(foregroundColorSpan2, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(ss);
        }
        // The name gets its own span, separate from the prefix span, so the two parts keep
        // different colors inside one builder.
        SpannableString ss = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(theme.color(R.color.C_Text_Main));
        ss.setSpan(foregroundColorSpan, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(ss);
        holder.mTextView.setText(builder);
        // Loading into the holder's ImageView lets Glide replace any earlier request on a recycled
        // row.
        Glide.with(mContext).load(album.getCover()).apply(options).into(holder.mImageView);
        // A new listener is set on each bind and captures this bind's album and position, so a
        // recycled row reports its current item.
        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (!NetUtils.isOpenNetWork(mContext)) {
                    CToast.show(R.string.stander_network_avoid);
                    return;
                }
                // Paid albums without authorization show a purchase toast and never reach the
                // callback.
                if (album.isIs_paid() && !album.isIs_authorized()) {
                    CToast.show(R.string.xmly_buy);
                    return;
                }
                if (view != null) {
                    view.showFragment(position, album);
                }
            }
        });
        // Divider color and row background are reset on every bind, so theme changes apply to
        // recycled rows.
        holder.mDivider.setBackgroundColor(theme.color(R.color.C_List_Line));
        holder.mLayout.setBackgroundResource(R.drawable.selector_xmly_item);
    }
}
