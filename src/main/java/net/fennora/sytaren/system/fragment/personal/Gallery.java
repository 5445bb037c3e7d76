/*
 * Lets the user pick a picture from a grid that shows eight built-in images first, followed by the
 * device's album buckets. doAction sets the title and sizes the grid to three columns, and it
 * starts a permission check whose callback asks the presenter to load the albums. The presenter
 * hands the buckets back through getAlbumList, which fills the adapter. Tapping a built-in entry
 * opens ImageClip on that image, while tapping an album opens SubImageList through the presenter.
 * One fragment object is cached in a static field that newInstance reuses and onDestroyView
 * clears.
 */
package net.fennora.sytaren.system.fragment.personal;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import net.fennora.sytaren.bridge.ActivityBridge;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.GalleryAdapter;
import net.fennora.sytaren.system.fragment.BaseSystemFragment;
import net.fennora.sytaren.system.model.PhotoUpImageBucket;
import net.fennora.sytaren.system.model.PhotoUpImageItem;
import net.fennora.sytaren.system.present.impl.GalleryFragmentPresent;
import net.fennora.sytaren.system.view.sub_inter.IGalleryView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.PermissionCheck;

/**
 * 相册选图界面<br>
 *
 */
public final class Gallery extends BaseSystemFragment implements IGalleryView {

    /**
     * Shared by both newInstance overloads and by onDestroyView, so every caller gets the same
     * fragment object until its view is destroyed.
     */
    @Nullable
    protected static Gallery INSTANCE;

    protected RelativeLayout mRlLeft;
    protected TextView mTvTitle;
    protected GridView mGv;
    protected GalleryAdapter adapter;
    @NonNull
    @Override
    public String getSelfTag() {
        return "Gallery";
    }

    //内置的8个图片
    public String[] defaultNames = new String[]{"user_default_1.png", "user_default_2.png", "user_default_3.png",
            "user_default_4.png", "user_default_5.png", "user_default_6.png", "user_default_7.png",
            "user_default_8.png"};
    // view
    public ImageView vBack;
    protected GalleryFragmentPresent mPresent;

    @Nullable
    public static Gallery newInstance() {
        return newInstance(null);
    }

    /**
     * The cached fragment is reused, and its arguments are replaced only when a non-null bundle is
     * passed, so newInstance() keeps whatever arguments were set before.
     */
    @Nullable
    public static Gallery newInstance(@Nullable Bundle bundle) {
        if (INSTANCE == null) {
            INSTANCE = new Gallery();
        }
        if (bundle != null) {
            INSTANCE.setArguments(bundle);
        }
        return INSTANCE;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, the next newInstance call builds a fresh fragment instead of returning this
        // one.
        if (INSTANCE != null) {
            INSTANCE = null;
        }
    }

    @Override
    public void getBundleExtras(Bundle bundle) {

    }

    @Override
    public int getContentViewLayoutID() {
        return R.layout.fragment_system_personal_details_imagelist;
    }

    /**
     * Double-checked creation under the class lock builds the presenter once and hands it this
     * fragment as its view.
     */
    @Override
    public void initPresenter() {
        if (mPresent == null) {
            synchronized (Gallery.class) {
                if (mPresent == null) {
                    mPresent = new GalleryFragmentPresent(this);
                }
            }
        }
    }

    @Override
    public void assignViews(@NonNull View rootView) {
        mRlLeft = rootView.findViewById(R.id.rl_left);
        mTvTitle = rootView.findViewById(R.id.tv_title);
        mGv = rootView.findViewById(R.id.gv);
        vBack = rootView.findViewById(R.id.iv_left);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    @Override
    public void registListener() {
        mRlLeft.setOnClickListener(mSingleClickListener);
        mGv.setOnItemClickListener(itemSingleClickListener);
    }

    @Override
    public void doAction() {
        setTopTitle();
        // Request code 1. The callback ignores the granted flag and always asks the presenter to
        // load albums, which later arrive in getAlbumList.
        PermissionCheck.startCheckPermission(1, granted -> mPresent.setAlbumList());
        setGridViewColums(false);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            onClickTopLeftButton();
        }
    };

    public OnItemSingleClickListener itemSingleClickListener = new OnItemSingleClickListener() {

        @Override
        public void onItemSingleClick(AdapterView<?> parent, View view, int position, long id) {
            PhotoUpImageBucket bucket = Gallery.this.adapter.getItem(position);
            // Entries with an empty default path are treated as albums; only the built-in entries
            // added in getAlbumList carry a default path.
            if (TextUtils.isEmpty(bucket.getDefaultPath())) {
                mPresent.showSubImageListFragment(bucket);
            } else {
                PhotoUpImageItem item = new PhotoUpImageItem();
                item.setImageId(bucket.getDefaultPath());
                item.setImagePath("local://" + bucket.getDefaultPath());
                Bundle bundle = new Bundle();
                bundle.putParcelable("IMAGE_CLIP_FLAG", item);
                ImageClip imageClip = ImageClip.newInstance(bundle);
                // ImageClip may hand back an already added instance, so it is added only when it
                // is not yet attached.
                if (null != imageClip && !imageClip.isAdded()) {
                    ActivityBridge.getImpl().addFragment(imageClip);
                }
            }
        }
    };

    @Override
    public void onClickTopLeftButton() {
        if (mFragmentActivity != null) {
            mFragmentActivity.onBackPressed();
        }
    }

    @Override
    public void setTopTitle() {
        mTvTitle.setText(mStringBean.system_personal_details_select_gallery);
    }

    /**
     * 获取本地相册列表
     *
     * @param data 点击“相册”时，获取手机本地相册数据源
     */
    @Override
    public void getAlbumList(@NonNull List<PhotoUpImageBucket> data) {
        //添加内置的数据
        for (int i = defaultNames.length - 1; i >= 0; i--) {
            // Walking backwards while inserting at index 0 keeps the built-ins in array order at
            // the front. Index 7 goes in first, then index 6 is pushed in before it, and so on
            // until user_default_1.png ends up at index 0. The caller's list is changed in place,
            // and each call prepends eight new entries.
            PhotoUpImageBucket defaultBuketBean = new PhotoUpImageBucket();
            defaultBuketBean.setDefaultPath(defaultNames[i]);
            data.add(0, defaultBuketBean);
        }

        // The first call creates the adapter and attaches it to the grid, and later calls only
        // swap its data list.
        if (adapter == null) {
            adapter = new GalleryAdapter(data);
            mGv.setAdapter(adapter);
        } else {
            adapter.setmDataList(data);
        }
    }


    /**
     * true gives four columns and leaves the spacing alone. false gives three columns with a
     * horizontal spacing of 1.
     */
    public final void setGridViewColums(boolean isVideo) {
        if (isVideo) {
            mGv.setNumColumns(4);
        } else {
            mGv.setNumColumns(3);
            mGv.setHorizontalSpacing(1);
        }
    }

    /**
     * 跳转SubImageList
     *
     * @param bucketBean 本地相册item数据
     */
    @Override
    public void showSubImageListFragment(PhotoUpImageBucket bucketBean) {
        // Unlike ImageClip, a new SubImageList is built on every tap, with the tapped bucket
        // passed as a parcelable argument.
        Bundle bundle = new Bundle();
        bundle.putParcelable("IMAGE_LIST_SUB_DATA_FLAG", bucketBean);
        SubImageList subImageList = new SubImageList();
        subImageList.setArguments(bundle);
        ActivityBridge.getImpl().addFragment(subImageList);
    }
}
