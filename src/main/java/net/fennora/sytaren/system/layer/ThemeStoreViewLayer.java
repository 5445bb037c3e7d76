/*
 * Previews a cropped wallpaper image and lets the user apply it, crop again from the original, or
 * go back. processArguments reads the crop output Uri and the original input path from the
 * arguments. It shows the preview with Glide and reveals the crop button only when an original
 * path exists. One shared click listener routes the three buttons by view id. onThemeChanged
 * rebuilds the back icon and the apply button's pressed and normal backgrounds from the theme.
 */
package net.fennora.sytaren.system.layer;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;

import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.WallpaperManager;
import net.fennora.sytaren.utils.L;

public class ThemeStoreViewLayer extends ThemeStoreBaseLayer {

    public View bgBack;
    public ImageView ivCrop;
    public TextView tvApply;
    public ImageView vThemeBg;
    /**
     * The pre-crop source path, which is handed back to the crop layer when the user crops again.
     */
    public String mCropInputOriginal;
    /**
     * The file path of the cropped output. The apply button does nothing while this is empty.
     */
    public String mWallpaperPath;
    public ImageView vBack;

    @Override
    public String TAG() {
        return "ThemeStoreViewLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_theme_store_view;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        vThemeBg = view.findViewById(R.id.iv_theme_bg);
        ivCrop = view.findViewById(R.id.iv_crop);
        tvApply = view.findViewById(R.id.tv_apply);
        vBack = view.findViewById(R.id.iv_back);
        bgBack = view.findViewById(R.id.bg_back);

        // All three buttons share one listener, which tells them apart by view id.
        ivCrop.setOnClickListener(mClickListener);
        tvApply.setOnClickListener(mClickListener);
        vBack.setOnClickListener(mClickListener);

        processArguments();
    }

    private void processArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            Uri imagePath = bundle.getParcelable("com.yalantis.ucrop.OutputUri");
            mCropInputOriginal = bundle.getString("com.yalantis.ucrop.CropInputOriginal");
            L.d(TAG(), "processArguments, input original is: " + mCropInputOriginal);
            // Without an output Uri there is no preview, mWallpaperPath stays unset and apply does
            // nothing.
            if(null != imagePath){
                mWallpaperPath = imagePath.getPath();
                Glide.with(getContext()).load(imagePath).into(vThemeBg);
                // The crop button is shown only when the original path is known, since recropping
                // starts from it.
                if (TextUtils.isEmpty(mCropInputOriginal)) {
                    L.e(TAG(), "invalid path cannot crop");
                } else {
                    ivCrop.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // The back icon is themed only when bgBack is gone.
        if (bgBack.getVisibility() == View.GONE) {
            vBack.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        }
        GradientDrawable normal = new GradientDrawable();
        normal.setShape(GradientDrawable.RECTANGLE);
        normal.setColor(theme.color(R.color.c_b2));
        normal.setCornerRadius(getResources().getDimension(R.dimen.r_3));
        GradientDrawable press = new GradientDrawable();
        press.setShape(GradientDrawable.RECTANGLE);
        press.setColor(theme.color(R.color.c_b2_p));
        press.setCornerRadius(getResources().getDimension(R.dimen.r_3));
        StateListDrawable stateListDrawable = new StateListDrawable();
        // The pressed state is added first because StateListDrawable uses the first matching
        // state, and the empty state set matches everything, so adding it first would hide the
        // pressed look.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, press);
        stateListDrawable.addState(new int[]{}, normal);
        tvApply.setBackground(stateListDrawable);
        tvApply.setTextColor(theme.color(R.color.c_t3));

    }

    public final OnSingleClickListener mClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.tv_apply) {
                // Guards against applying when no cropped image arrived in the arguments.
                if (TextUtils.isEmpty(mWallpaperPath)) {
                    L.e(TAG(), "mWallpaperPath is null");
                    return;
                }
                // After the wallpaper is set, popAll closes every layer on the stack, not just
                // this one.
                WallpaperManager.get().setCurrentWallpaper(3, mWallpaperPath, false);
                LayerManager.get().popAll();
            } else if (v.getId() == R.id.iv_crop) {
                // This layer finishes before PictureCropLayer is added with the original path, so
                // the user crops again from the source image rather than from the cropped output.
                finish();
                Bundle bundle = new Bundle();
                bundle.putString("com.yalantis.ucrop.CropInputOriginal", mCropInputOriginal);
                LayerManager.get().add(new PictureCropLayer(), bundle);
            }
        }
    };
}
