/*
 * Shows the images of one album folder in a grid so the user can pick one to crop. A single static
 * instance is shared: newInstance returns it and can replace its arguments, and onDestroyView
 * clears it so the next call builds a fresh fragment. doAction sets the title and builds the
 * adapter from the folder passed in the arguments. Tapping a cell wraps that image in a bundle and
 * opens the ImageClip page through ActivityBridge.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.SubImageListAdapter;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.model.PhotoUpImageBucket;
import net.fennora.sytaren.system.model.PhotoUpImageItem;
import net.fennora.sytaren.system.present.impl.SubImageListFragmentPresent;
import net.fennora.sytaren.system.view.sub_inter.ISubImageListView;

/**
 * 此页面是在开启系统相册，点击某个文件夹时，弹出要上传的图片列表。<br/>
 */
public final class SubImageList extends BaseSystemFragment implements ISubImageListView {
    /**
     * Holds the shared instance from newInstance until onDestroyView.
     */
    @Nullable
    protected static SubImageList INSTANCE = null;

    @Nullable
    public static SubImageList newInstance() {
        return newInstance(null);
    }

    @Nullable
    public static SubImageList newInstance(@Nullable Bundle bd) {
        // Reuses the existing instance; a non-null bundle replaces its arguments, while a null
        // bundle keeps the old ones.
        if (INSTANCE == null) {
            INSTANCE = new SubImageList();
        }
        if (bd != null) {
            INSTANCE.setArguments(bd);
        }
        return INSTANCE;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here makes the next newInstance call create a new fragment.
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    @NonNull
    @Override
    public String getSelfTag() {
        return "SubImageList";
    }

    protected RelativeLayout mRlLeft;
    protected TextView mTvTitle;
    protected GridView mGv;
    @Nullable
    protected SubImageListAdapter adapter;
    @Nullable
    protected List<PhotoUpImageItem> mDataList;

    protected SubImageListFragmentPresent mPresent;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_system_personal_details_imagelist;
    }

    @Override
    public void initPresenter() {
        // The presenter is created once, with this fragment as the view it drives.
        if (mPresent == null) {
            synchronized (SubImageList.class) {
                if (mPresent == null) {
                    mPresent = new SubImageListFragmentPresent(this);
                }
            }
        }
    }

    @Override
    public void getBundleExtras(Bundle bundle) {
    }

    @Override
    public void assignViews(@NonNull View rootView) {
        mRlLeft = rootView.findViewById(R.id.rl_left);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mGv = rootView.findViewById(R.id.gv);
    }

    @Override
    public void registListener() {
        mRlLeft.setOnClickListener(mSingleClickListener);
        this.mGv.setOnItemClickListener(itemSingleClickListener);
    }

    @Override
    public void doAction() {
        this.setTopTitle();
        this.onSetAdapter();
    }

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            onClickTopLeftButton();
        }
    };

    @Override
    public void onClickTopLeftButton() {
        if (this.mFragmentActivity != null) {
            this.mFragmentActivity.onBackPressed();
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public OnItemSingleClickListener itemSingleClickListener = new OnItemSingleClickListener() {
        @Override
        public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes the adapter built in onSetAdapter from mDataList.
            PhotoUpImageItem item = adapter.getItem(position);

            Bundle bundle = new Bundle();
            // The picked image is passed to the clip page under this key.
            bundle.putParcelable("IMAGE_CLIP_FLAG", item);

            ImageClip fragment = ImageClip.newInstance(bundle);
            if (fragment != null) {
                // Skips adding the page when the clip fragment is already added or there is no
                // host activity.
                if (!fragment.isAdded() && mFragmentActivity != null) {
                    // 开启图片截取 页面
                    ActivityBridge.getImpl().addFragment(fragment);
                }
            }
        }
    };

    @Override
    public void onSetAdapter() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // The folder is read from the arguments under this key; if the arguments or the folder
            // are missing, mDataList keeps its previous value, which is null on first use.
            PhotoUpImageBucket photoUpImageBucket = bundle.getParcelable("IMAGE_LIST_SUB_DATA_FLAG");
            if (photoUpImageBucket != null) {
                mDataList = photoUpImageBucket.getImageList();
            }
        }

        // Each call builds a new adapter over the current mDataList and sets it on the grid.
        this.adapter = new SubImageListAdapter(this.mDataList);
        this.mGv.setAdapter(this.adapter);
    }

    @Override
    public void setTopTitle() {
        mTvTitle.setText(mStringBean.system_personal_details_select_photo);
    }
}
