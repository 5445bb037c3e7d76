/*
 * Flattens a two-level CarEntity tree (a root whose sub-list holds brands, each with its own
 * entries) into ListView rows of entries. Each brand's name is shown as a header above its first
 * entry, and each row gets a logo loaded with Glide from ConstantFields.CAR_URL plus the entry's
 * logo path. getAllCar fills sublist in brand order and records each entry's parent brand in the
 * SparseArray. getCount, getItem, getView and getBrandId all read that state. updateData resets
 * all three fields before rebuilding, because getAllCar only appends.
 */
package net.fennora.sytaren.system.carcollection;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import net.fennora.sytaren.utils.L;

public class CarAdapter extends BaseAdapter {

    public Context mContext;

    /**
     * Root entity whose sub-list holds the brands; when it is null, getAllCar adds nothing and the
     * list is empty.
     */
    public CarEntity carEntity = null;

    public List sublist = new ArrayList();
    /**
     * Maps an entry id to its parent brand entity. An entry later in the tree with the same id
     * overwrites the mapping, while sublist keeps both rows.
     */
    public SparseArray brand = new SparseArray();

    /**
     * Number of rows appended by getAllCar, kept in step with sublist and returned by getCount.
     */
    public int mListSize = 0;

    public CarAdapter(Context mContext, CarEntity carEntity) {
        this.mContext = mContext;
        this.carEntity = carEntity;
        getAllCar();
    }

    /**
     * Clears first because getAllCar appends; notifyDataSetChanged makes the ListView query
     * getCount again and redraw.
     */
    public void updateData(CarEntity carEntity) {
        sublist.clear();
        brand.clear();
        mListSize = 0;
        this.carEntity = carEntity;
        getAllCar();
        notifyDataSetChanged();
    }

    /**
     * Example: brands A{a1,a2} and B{b1} give sublist [a1,a2,b1], brand map {a1→A, a2→A, b1→B} and
     * mListSize 3.
     */
    public final void getAllCar() {
        if (carEntity != null) {
            List<CarEntity> carBrands = new ArrayList<CarEntity>();

            for (int i = 0; i < carEntity.getSub_data_list().size(); i++) {
                List<CarEntity> carList = carEntity.getSub_data_list();
                if (carList != null) {
                    for (int j = 0; j < carList.get(i).getSub_data_list().size(); j++) {
                        sublist.add(carList.get(i).getSub_data_list().get(j));
                        brand.put(carList.get(i).getSub_data_list().get(j).getId(), carList.get(i));
                        L.d("SelectCarAdapter", "car key:" + carList.get(i).getSub_data_list().get(j).getId() + " " +
                                "value:" + carList.get(i).getCname());
                        mListSize++;
                    }
                }
            }
        }
    }

    /**
     * Returns the id of the parent brand recorded by getAllCar; for an id not in the map, get
     * returns null and the getId call throws NullPointerException.
     */
    public int getBrandId(int carId) {
        return ((CarEntity) brand.get(carId)).getId();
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
        // This local is the row's entry, not the root field of the same name.
        CarEntity carEntity = ((CarEntity) sublist.get(position));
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
        // The else branch is needed because a recycled row may still show a header from the row it
        // held before.
        if (isShowBrand(carEntity.getId())) {
            viewHolder.tvLetter_layout.setVisibility(View.VISIBLE);
            viewHolder.tvLetter.setText(getBrand(carEntity.getId()));
        } else {
            viewHolder.tvLetter_layout.setVisibility(View.GONE);
        }

        String sub = carEntity.getLogo();
        String carUrl = ConstantFields.CAR_URL + sub;
        displayImage(carUrl, viewHolder.img);

        viewHolder.tvTitle.setText(title);

        return convertView;
    }

    /**
     * Compares against the first entry of each brand, so with A{a1,a2} it returns true for a1 and
     * false for a2. It reads get(0) of every brand's sub-list.
     */
    public final boolean isShowBrand(int subBrandId) {
        if (carEntity != null) {
            for (int i = 0; i < carEntity.getSub_data_list().size(); i++) {
                //品牌下的第一个子品牌
                CarEntity subBrand = carEntity.getSub_data_list().get(i).getSub_data_list().get(0);

                if (subBrand.getId() == subBrandId) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    public String getBrand(int subBrandId) {
        // A null or empty brand name comes back as "", so the header text is never null.
        String brandName = ((CarEntity) brand.get(subBrandId)).getCname();
        if (TextUtils.isEmpty(brandName)) {
            brandName = "";
        }
        return brandName;
    }


    /**
     * 使用Glide显示图片
     *
     * @param url
     * @param img
     */
    public final void displayImage(String url, ImageView img) {
        L.d("SelectCarAdapter", "car logo sub:" + url);
        // The same drawable shows while loading and on failure; DiskCacheStrategy.ALL caches both
        // the source and the resized image.
        RequestOptions options = new RequestOptions()
                // 缓存全尺寸
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.zauto_64)
                .error(R.drawable.zauto_64);
        // Using the application context ties the request to the application's lifecycle rather
        // than to an Activity's.
        Glide.with(mContext.getApplicationContext())
                .load(url)
                .apply(options)
                // 显示过度
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img);
    }
}
