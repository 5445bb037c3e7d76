/*
 * Adapts a list of SpeechContent entries into chat-style rows for a list view. Entries of type 1
 * become left bubbles with white text beside an avatar. All other entries become right-aligned
 * bubbles with black text and no icon. Rows are recycled through a ViewHolder kept in the view
 * tag. getItem returns the position, not the SpeechContent.
 */
package net.fennora.sytaren.speech.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import net.fennora.sytaren.speech.R;
import net.fennora.sytaren.speech.SpeechContent;
import net.fennora.sytaren.utils.SpUtil;

public class SpeechContentAdapter extends BaseAdapter {


    public Context context;
    /**
     * Held by reference; getCount reads its current size, so changes show only after the list view
     * rebinds.
     */
    public List<SpeechContent> contents;

    public SpeechContentAdapter(Context context, List<SpeechContent> contents) {
        this.context = context;
        this.contents = contents;
    }

    @Override
    public int getCount() {
        return contents.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position; callers wanting the entry must index contents themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Nullable
    @Override
    public View getView(final int position, @Nullable View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        RelativeLayout.LayoutParams params;

        // A recycled row keeps its holder in the tag, so the lookups run only once per inflated
        // row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_speech_content, null);
            viewHolder = new ViewHolder();
            viewHolder.contentView = convertView.findViewById(R.id.tv_content);
            viewHolder.iconView = convertView.findViewById(R.id.iv_icon);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SpeechContent speechContent = contents.get(position);
        // Type 1 selects the left layout; any other type value selects the right layout.
        if (speechContent.getType() == 1) {
            // New params are built on each bind, so a recycled row loses the rules set by the
            // other branch: RIGHT_OF the icon here, ALIGN_PARENT_RIGHT below.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.RIGHT_OF, R.id.iv_icon);
            params.leftMargin = (int) context.getResources().getDimension(R.dimen.y18);
            viewHolder.contentView.setLayoutParams(params);
            viewHolder.contentView.setText(speechContent.getContent());
            viewHolder.contentView.setBackgroundResource(R.drawable.wechat_list_left);
            viewHolder.contentView.setTextColor(Color.WHITE);
            // The avatar is read from stored preferences on each bind. An empty value falls back
            // to the default drawable; otherwise Glide loads it with full disk caching and a
            // cross-fade.
            String avatar = SpUtil.getString(context, "avatar", "");
            // Reset to visible because a recycled row from the other branch may have it GONE.
            viewHolder.iconView.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(avatar)) {
                viewHolder.iconView.setImageResource(R.drawable.speech_user_default);
            } else {
                RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
                // Glide is given the application context, so the request is not bound to an
                // activity's lifecycle.
                Glide.with(context.getApplicationContext())
                        .load(avatar)
                        .transition(DrawableTransitionOptions.withCrossFade())
                        .apply(options)
                        .into(viewHolder.iconView);

            }
        } else {
            // Right-aligned with a right margin of the same y18 dimension used for the left margin
            // above.
            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.rightMargin = (int) context.getResources().getDimension(R.dimen.y18);
            viewHolder.contentView.setLayoutParams(params);
            viewHolder.contentView.setText(speechContent.getContent());
            viewHolder.contentView.setTextColor(Color.BLACK);
            viewHolder.contentView.setBackgroundResource(R.drawable.wechat_list_right);
            // GONE rather than INVISIBLE, so the icon takes no space in right-aligned rows.
            viewHolder.iconView.setVisibility(View.GONE);

        }


        return convertView;
    }


    public class ViewHolder{
        public ImageView iconView;
        public TextView contentView;
    }
}
