/*
 * Renders a fixed four-entry menu from two parallel arrays indexed by adapter position. Each click
 * is forwarded as that index to an optional listener, which decides what the entry does. The
 * adapter holds no data beyond these constant arrays.
 */
package net.fennora.sytaren.music.ui.normal.radio.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.music.R;

public class RadioMainFragemntAdapter extends RecyclerView.Adapter<RadioMainFragemntAdapter.ViewHolder> {

    /**
     * Labels and drawables must keep the same length and order. Item count comes from mStrings, so
     * a shorter drawables array would throw ArrayIndexOutOfBoundsException during bind.
     */
    public String[] mStrings = {"本地台", "国家台", "网络台", "最近收听"};
    public int[] drawables = {R.drawable.theme_ivi_music_netradio_img_local, R.drawable.theme_ivi_music_netradio_img_country, R.drawable.theme_ivi_music_netradio_img_internet, R.drawable.theme_ivi_music_netradio_img_listen};
    public OnItemClickListener mListener;

    @Override
    public int getItemCount() {
        return mStrings.length;
    }

    /**
     * The listener can be set or replaced at any time. Clicks made while it is null are dropped.
     */
    public void setListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.mImageView.setImageResource(drawables[position]);
        holder.mTitle.setText(mStrings[position]);
        holder.mLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (null != mListener) {
                    // Reports the bind-time position. For example, tapping the fourth row reports
                    // 3, the last index of both arrays.
                    mListener.click(position);
                }
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fragment_radio_main, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ConstraintLayout mLayout;
        public ImageView mImageView;
        public TextView mTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            mLayout = itemView.findViewById(R.id.fragment_xmly_main_item_cl);
            mImageView = itemView.findViewById(R.id.fragment_xmly_main_item_iv);
            mTitle = itemView.findViewById(R.id.fragment_xmly_main_item_tv);
        }
    }

    /**
     * Receives an index into mStrings and drawables, from 0 to 3.
     */
    public interface OnItemClickListener {
        void click(int position);
    }
}
