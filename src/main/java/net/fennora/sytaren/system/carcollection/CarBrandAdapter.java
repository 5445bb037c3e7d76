/*
 * Lists the entries of several brands as one flat ListView. A brand-name header appears above
 * entries whose name matches a brand's first entry, and fast-scroll sections are keyed by each
 * row's brand initial. getSize flattens mBrandList into sublist and mListSize, and updateListView
 * resets them before refilling. getView, getLetter and the SectionIndexer methods search
 * mBrandList by name, ignoring case, rather than by id.
 */
package net.fennora.sytaren.system.carcollection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.entity.CarEntity;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.common.ConstantFields;

public class CarBrandAdapter extends BaseAdapter implements SectionIndexer {

    public Context mContext;

    /**
     * Kept after flattening because header and section lookups search it again on every row.
     */
    public List<CarEntity> mBrandList = null;
    public List<CarEntity> sublist = new ArrayList<CarEntity>();
    public int mListSize = 0;

    public CarBrandAdapter(Context mContext, List<CarEntity> mBrandList) {
        this.mContext = mContext;
        this.mBrandList = mBrandList;
        getSize(mBrandList);

    }

    /**
     * Brands that are null or have no sub-list are skipped. Example: [A{x,y}, null, B{z}] gives
     * sublist [x,y,z] and mListSize 3. Appends without clearing; updateListView clears before
     * calling it.
     */
    public final void getSize(List<CarEntity> mBrandList2) {
        for (int i = 0; i < mBrandList2.size(); i++) {
            if (mBrandList2.get(i) != null && mBrandList2.get(i).getSub_data_list() != null) {
                for (int j = 0; j < mBrandList2.get(i).getSub_data_list().size(); j++) {
                    sublist.add(mBrandList2.get(i).getSub_data_list().get(j));
                    mListSize++;
                }
            }
        }
    }

    /**
     * A null list leaves the adapter empty. Clearing first is required because getSize appends.
     */
    public void updateListView(List<CarEntity> list) {
        mBrandList = list;
        sublist.clear();
        mListSize = 0;
        if (list != null) {
            getSize(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mListSize;
    }

    @Override
    public Object getItem(int position) {
        return sublist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        public TextView tvTitle;
        public TextView tvLetter;
        public LinearLayout tvLetter_layout;
        public ImageView img;
    }

    @Nullable
    @Override
    public View getView(int position, @Nullable View convertView, ViewGroup parent) {

        CarEntity carEntity = sublist.get(position);
        ViewHolder viewHolder;
        // Inflates and looks up the child views only for a new row; recycled rows get their
        // ViewHolder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.carcollection_car_item, null);
            viewHolder.tvTitle = (TextView) convertView
                    .findViewById(R.id.carlist_title);
            viewHolder.tvLetter = (TextView) convertView
                    .findViewById(R.id.carlist_catalog);
            viewHolder.tvLetter_layout = (LinearLayout) convertView
                    .findViewById(R.id.letter_layout);
            viewHolder.img = convertView.findViewById(R.id.car_logo);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final String title = carEntity.getCname();
        // The match is by name, so any entry whose name equals a brand's first entry (ignoring
        // case) gets a header, even in another brand.
        if (isShowLetter(carEntity.getCname())) {
            viewHolder.tvLetter_layout.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(getLetter(carEntity.getCname()));
        } else {
            // The else branch is needed because a recycled row may still show a header from the
            // row it held before.
            viewHolder.tvLetter_layout.setVisibility(View.GONE);
        }

        String carUrl = ConstantFields.CAR_URL + carEntity.getLogo();
        // DiskCacheStrategy.ALL caches both the source and the resized logo on disk.
        RequestOptions options = new RequestOptions()
                // 缓存全尺寸
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(mContext.getApplicationContext())
                .load(carUrl)
                .apply(options)
                // 显示过度
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(viewHolder.img);

        viewHolder.tvTitle.setText(title);

        return convertView;
    }

    /**
     * Example: brand A{"Audi A4","Audi A6"} returns true for "audi a4" and false for "Audi A6". It
     * reads get(0) of each non-null sub-list.
     */
    public final boolean isShowLetter(String cname) {
        if (mBrandList != null) {
            for (int i = 0; i < mBrandList.size(); i++) {
                if (mBrandList.get(i) != null && mBrandList.get(i).getSub_data_list() != null) {
                    CarEntity sub_car = mBrandList.get(i).getSub_data_list().get(0);
                    if (sub_car.getCname().equalsIgnoreCase(cname)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the name of the first brand holding an entry whose name equals cname, ignoring case,
     * scanning every entry of every brand; returns "" when none match.
     */
    public String getLetter(String cname) {
        if (mBrandList != null) {
            for (int i = 0; i < mBrandList.size(); i++) {
                if (mBrandList.get(i) != null && mBrandList.get(i).getSub_data_list() != null) {

                    for (int j = 0; j < mBrandList.get(i).getSub_data_list().size(); j++) {
                        if (mBrandList.get(i).getSub_data_list().get(j).getCname().equalsIgnoreCase(cname)) {
                            return mBrandList.get(i).getCname();
                        }
                    }
                }
            }
        }

        return "";
    }

    @Override
    public int getSectionForPosition(int position) {
        // Uses the char code of the brand name's upper-cased initial: "Audi" gives 65, "BMW" gives 66.
        // If no brand matches, "" comes back and charAt(0) throws StringIndexOutOfBoundsException.
        return getLetter(sublist.get(position).getCname()).toUpperCase().charAt(0);
    }

    /**
     * Returns the first row whose brand initial code equals section, or -1. Example: section 66
     * gives the first row under a brand starting with "B". Each step calls getSectionForPosition,
     * which scans all brands again.
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            if (getSectionForPosition(i) == section) {
                return i;
            }
        }
        return -1;
    }

    @Nullable
    @Override
    public Object[] getSections() {
        // No section objects are provided; only the position-to-section mapping is implemented.
        return null;
    }
}
