/*
 * Builds one item view for an image list and binds it to either a whole bucket or a single image,
 * loading the picture with Glide. A bucket with no default path and at least one image shows its
 * name, its count and a thumbnail of its first image file. Any other bucket hides the labels and
 * loads an asset at its default path. A single image hides the labels and loads its file. Each
 * setter stores the object it was given so callers can read it back.
 */
package net.fennora.sytaren.system.holder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.PhotoUpImageBucket;
import net.fennora.sytaren.system.model.PhotoUpImageItem;
import net.fennora.sytaren.system.source_bean.StringBean;

public class FragmentSystemPersonalDetailsImagelistItemHolder{
    protected View view;
    protected StringBean mStringBean = StringBean.getInstance(MainApplication.getInstance());
    protected PhotoUpImageBucket mPhotoUpImageBucket;
    protected PhotoUpImageItem mPhotoUpImageItem;
    protected ImageView mImage;
    protected TextView mTvName;
    protected TextView mTvCount;

    public FragmentSystemPersonalDetailsImagelistItemHolder() {
        // The null root means the layout's own root layout params are dropped, so the enclosing
        // adapter view sizes the item.
        view = LayoutInflater.from(MainApplication.getInstance()).inflate(R.layout.fragment_system_personal_details_imagelist_item,null);
        /*实例化视图*/
        assignViews(view);
    }

    public final void assignViews(View view) {
        mImage = (ImageView) view.findViewById(R.id.image);
        mTvName = (TextView) view.findViewById(R.id.tvName);
        mTvCount = (TextView) view.findViewById(R.id.tvCount);
    }

    public View getView(){
        return view;
    }

    public void  setPhotoUpImageBucket(@NonNull PhotoUpImageBucket photoUpImageBucket){
        // The first image in the list is the thumbnail, and a file missing from disk loads
        // nothing, so the image view keeps whatever it showed before.
        if (TextUtils.isEmpty(photoUpImageBucket.getDefaultPath()) && !photoUpImageBucket.getImageList().isEmpty()){
            this.mPhotoUpImageBucket = photoUpImageBucket;
            mTvName.setVisibility(View.VISIBLE);
            mTvCount.setVisibility(View.VISIBLE);
            mTvName.setText(photoUpImageBucket.getBucketName()+"");
            // The count is placed straight before the suffix string, so a count of 12 gives "12"
            // followed by system_personal_details_page.
            mTvCount.setText(photoUpImageBucket.getCount()+ mStringBean.system_personal_details_page);
            String filePath = photoUpImageBucket.getImageList().get(0).getImagePath();
            File file = new File(filePath);
            if(file.exists()){
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .error(R.drawable.no_pic);
                Glide.with(MainApplication.getInstance())
                        .load(file)
                        .apply(requestOptions)
                        .transition(DrawableTransitionOptions.withCrossFade()).into(mImage);
            }
        } else {
            // This branch covers buckets that have a default path, and also buckets whose image
            // list is empty. The path is treated as a file inside the app's assets folder, and a
            // failed load shows no_pic.
            this.mPhotoUpImageBucket = photoUpImageBucket;
            mTvName.setVisibility(View.GONE);
            mTvCount.setVisibility(View.GONE);
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.no_pic);
            Glide.with(MainApplication.getInstance())
                    .load("file:///android_asset/" + mPhotoUpImageBucket.getDefaultPath())
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mImage);
        }
    }

    public PhotoUpImageBucket getPhotoUpImageBucket() {
        return mPhotoUpImageBucket;
    }

    public PhotoUpImageItem getmPhotoUpImageItem() {
        return mPhotoUpImageItem;
    }

    /**
     * Only the item field changes here; any bucket stored earlier stays in mPhotoUpImageBucket.
     */
    public void setmPhotoUpImageItem(@NonNull PhotoUpImageItem photoUpImageItem) {
        this.mPhotoUpImageItem = photoUpImageItem;
        mTvName.setVisibility(View.GONE);
        mTvCount.setVisibility(View.GONE);
        String filePath = photoUpImageItem.getImagePath();
        File file = new File(filePath);
        // As with buckets, a missing file skips the load and leaves the previous picture in place.
        if(file.exists()){
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.no_pic);
            Glide.with(MainApplication.getInstance())
                    .load(file)
                    .apply(requestOptions)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(mImage);
        }
    }
}
