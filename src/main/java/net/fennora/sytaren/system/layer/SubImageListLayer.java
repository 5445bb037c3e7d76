/*
 * Lets the user pick one image from a bucket passed in the arguments and returns the clipped
 * result to whoever opened this layer. onCreate wires the back area and the grid, creates the
 * presenter and builds the adapter from the bucket's image list. A tap on a grid item opens
 * ImageClipLayer for a result. When that result arrives, this layer passes it on unchanged and
 * closes itself.
 */
package net.fennora.sytaren.system.layer;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.SubImageListAdapter;
import net.fennora.sytaren.system.model.PhotoUpImageBucket;
import net.fennora.sytaren.system.model.PhotoUpImageItem;
import net.fennora.sytaren.system.present.impl.SubImageListFragmentPresent;
import net.fennora.sytaren.system.view.sub_inter.ISubImageListView;

/**
 * 图片列表子界面
 */
public final class SubImageListLayer extends BaseLayer implements ISubImageListView {
    /**
     * Passed to startForResult when the clip layer is opened. onLayerResult does not compare it
     * against incoming results.
     */
    public int requestCode = 11103;
    @Nullable
    protected List<PhotoUpImageItem> mDataList;
    protected RelativeLayout mRlLeft;
    protected TextView mTvTitle;
    protected GridView mGv;
    @Nullable
    protected SubImageListAdapter adapter;

    @Nullable
    protected static SubImageListLayer INSTANCE;
    protected SubImageListFragmentPresent mPresent;

    public OnItemSingleClickListener itemSingleClickListener = new OnItemSingleClickListener() {
        @Override
        public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
            // The tapped item is looked up by grid position, stored as a Parcelable under the clip
            // key and handed to a new ImageClipLayer.
            PhotoUpImageItem item = adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putParcelable("IMAGE_CLIP_FLAG", item);
            LayerManager.get().startForResult(new ImageClipLayer(), bundle, requestCode);
        }
    };

    @Override
    public String TAG() {
        return "SubImageListLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_personal_details_imagelist;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        mRlLeft = view.findViewById(R.id.rl_left);
        mTvTitle = view.findViewById(R.id.tv_title);
        mGv = view.findViewById(R.id.gv);

        // The back area only delegates to onClickTopLeftButton.
        mRlLeft.setOnClickListener(mSingleClickListener);
        mGv.setOnItemClickListener(itemSingleClickListener);
        mPresent = new SubImageListFragmentPresent(this);
        // Title and adapter are set after every view is looked up, because both write to those
        // views.
        setTopTitle();
        onSetAdapter();
    }

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {

        @Override
        public void onSingleClick(View v) {
            onClickTopLeftButton();
        }
    };

    @Override
    public void onClickTopLeftButton() {
        // Back goes through LayerManager's mirror-back handling instead of calling finish
        // directly.
        LayerManager.get().pressMirrorBack();
    }

    @Override
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle bundle) {
        super.onLayerResult(requestCode, resultCode, bundle);
        // The result code and bundle go unchanged to this layer's own caller, and then the layer
        // finishes, so the picked image reaches the caller with no further step here.
        setResult(resultCode, bundle);
        finish();
    }

    @Override
    public void onSetAdapter() {
        // When the arguments or the bucket are missing, mDataList stays null and is passed to the
        // adapter as it is.
        Bundle bundle = getArguments();
        if (bundle != null) {
            PhotoUpImageBucket mPhotoUpImageBucket = bundle.getParcelable("IMAGE_LIST_SUB_DATA_FLAG");
            if (mPhotoUpImageBucket != null) {
                mDataList = mPhotoUpImageBucket.getImageList();
            }
        }
        // A new adapter is created on every call, replacing whatever the grid held before.
        adapter = new SubImageListAdapter(mDataList);
        mGv.setAdapter(adapter);
    }

    @Override
    public void setTopTitle() {
        mTvTitle.setText(R.string.system_personal_details_select_photo);
    }
}
