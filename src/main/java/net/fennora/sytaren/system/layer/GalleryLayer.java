package net.fennora.sytaren.system.layer;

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

import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnItemSingleClickListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.adapter.GalleryAdapter;
import net.fennora.sytaren.system.fragment.personal.SubImageList;
import net.fennora.sytaren.system.model.PhotoUpImageBucket;
import net.fennora.sytaren.system.model.PhotoUpImageItem;
import net.fennora.sytaren.system.present.impl.GalleryFragmentPresent;
import net.fennora.sytaren.system.view.sub_inter.IGalleryView;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.PermissionCheck;

public final class GalleryLayer extends BaseLayer implements IGalleryView {
    @Nullable
    protected static GalleryLayer INSTANCE;
    protected RelativeLayout mRlLeft;
    protected TextView mTvTitle;
    protected GridView mGv;
    public ImageView vBack;
    protected GalleryFragmentPresent mPresent;
    protected GalleryAdapter adapter;
    public String[] defaultNames = new String[]{"user_default_1.png", "user_default_2.png", "user_default_3.png",
            "user_default_4.png", "user_default_5.png", "user_default_6.png", "user_default_7.png", "user_default_8.png"};


    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        mRlLeft = view.findViewById(R.id.rl_left);
        mTvTitle = view.findViewById(R.id.tv_title);
        mGv = view.findViewById(R.id.gv);
        vBack = view.findViewById(R.id.iv_left);
        mRlLeft.setOnClickListener(mSingleClickListener);
        mGv.setOnItemClickListener(itemSingleClickListener);
        mTvTitle.setText(R.string.system_personal_details_select_gallery);
        // onCreate passes false, so the grid opens with three columns and 1 pixel of horizontal
        // spacing.
        setGridViewColums(false);
        mPresent = new GalleryFragmentPresent(this);
        // mPresent is built first because the permission callback calls it.
        PermissionCheck.startCheckPermission(1, granted -> mPresent.setAlbumList());
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.common_back_selector));
    }

    @Override
    public String TAG() {
        return "GalleryLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_system_personal_details_imagelist;
    }


    @Override
    public void getAlbumList(@NonNull List<PhotoUpImageBucket> list) {
        // prepend the built-in default avatars in their original order
        for (int i = defaultNames.length - 1; i >= 0; i--) {
            PhotoUpImageBucket photoUpImageBucket = new PhotoUpImageBucket();
            photoUpImageBucket.setDefaultPath(defaultNames[i]);
            // Walking the array backwards while inserting at index 0 keeps array order. After i =
            // 7 the list starts with user_default_8.png, and after i = 0 it runs user_default_1 to
            // 8, followed by the albums. The caller's list is modified in place.
            list.add(0, photoUpImageBucket);
        }
        // The first call creates and attaches the adapter; later calls put the new data into the
        // existing one.
        if (adapter == null) {
            adapter = new GalleryAdapter(list);
            mGv.setAdapter(adapter);
        } else {
            adapter.setmDataList(list);
        }
    }

    @Override
    public void setTopTitle() {
    }


    private void setGridViewColums(boolean isLand) {
        if (isLand) {
            mGv.setNumColumns(4);
        } else {
            mGv.setNumColumns(3);
            mGv.setHorizontalSpacing(1);
        }
    }

    @Override
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle data) {
        super.onLayerResult(requestCode, resultCode, data);
        // The child's result code and data are forwarded unchanged before the gallery finishes, so
        // a successful clip closes both layers.
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void showSubImageListFragment(PhotoUpImageBucket oneAlbum) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("IMAGE_LIST_SUB_DATA_FLAG", oneAlbum);
        SubImageList imageList = new SubImageList();
        imageList.setArguments(bundle);
        // requestCode is a shared field, so once an album has been opened, later default-avatar
        // clips also start with 11133; onLayerResult does not read the code.
        requestCode = 11133;
        LayerManager.get().startForResult(new SubImageListLayer(), bundle, requestCode);
    }

    public OnSingleClickListener mSingleClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            onClickTopLeftButton();
        }
    };

    @Override
    public void onClickTopLeftButton() {
        LayerManager.get().pressMirrorBack();
    }

    public int requestCode = 11103;
    public OnItemSingleClickListener itemSingleClickListener = new OnItemSingleClickListener() {
        @Override
        public void onItemSingleClick(AdapterView<?> adapterView, View view, int position, long id) {
            PhotoUpImageBucket oneAlbum = adapter.getItem(position);
            if (!TextUtils.isEmpty(oneAlbum.getDefaultPath())) {
                PhotoUpImageItem photoUpImageItem = new PhotoUpImageItem();
                photoUpImageItem.setImageId(oneAlbum.getDefaultPath());
                photoUpImageItem.setImagePath("local://" + oneAlbum.getDefaultPath());
                Bundle bundle = new Bundle();
                bundle.putParcelable("IMAGE_CLIP_FLAG", photoUpImageItem);
                LayerManager.get().startForResult(new ImageClipLayer(), bundle, requestCode);

            } else {
                mPresent.showSubImageListFragment(oneAlbum);
            }
        }
    };
}
