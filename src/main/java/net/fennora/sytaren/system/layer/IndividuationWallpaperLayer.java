/*
 * Shows the wallpaper slots reported by PersonalizedEffectManager and lets the user select, delete
 * or replace each one. The list arrives as JSON and is parsed into WallpaperInfo. Each item is
 * inflated into vRoot, with its preview sized to the instrument image's aspect ratio. Select and
 * delete call the manager and then fetch the list again, which rebuilds every item. Replace
 * records the slot and opens the image picker layer; its crop engine starts
 * IndividuationWallpaperCropLayer with the Uris, slot, size limit and instrument image, and a
 * successful result from that layer triggers another refresh.
 */
package net.fennora.sytaren.system.layer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.FileDirMap;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.LayerManagerImpl;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.entity.WallpaperInfo;
import net.fennora.sytaren.common.utils.SytarenDialogUtil;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.personalized.PersonalizedEffectCallback;
import net.fennora.sytaren.personalized.PersonalizedEffectManager;
import com.dalvero.custom.review.utils.photo.GlideEngine;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Base64ImageUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenUtils;

public class IndividuationWallpaperLayer extends IndividuationBaseLayer {

    /**
     * Container holding one inflated item per wallpaper; it is emptied before each rebuild.
     */
    public ViewGroup vRoot;
    /**
     * Base64 instrument image from the last list; handed to the crop layer through the manager
     * singleton.
     */
    public String mInstImage;
    /**
     * Size limit from the last list, forwarded to the crop layer as "maxSize".
     */
    public int mMaxSize;
    /**
     * Slot whose Modify button was tapped last; the crop engine puts it in the bundle as "index".
     */
    public int mIndex;

    @Override
    public String TAG() {
        return "IndividuationWallpaperLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_individuation_wallpaper;
    }

    @Override
    public void onCreate(@NonNull View view) {
        super.onCreate(view);
        vRoot = view.findViewById(R.id.ll_root);
        // The dialog opened here is closed when the list callback arrives.
        SytarenDialogUtil.show();
        getWallpaperData();
    }

    /**
     * Asks the manager for the slot list and renders it. It runs at start and after each select,
     * delete or successful crop, so every screen update comes from freshly fetched data.
     */
    public final void getWallpaperData() {
        PersonalizedEffectManager.getInstance().getWallpaperList(new PersonalizedEffectCallback() {
            @Override
            public void onQueryEffectList(@NonNull String data) {
                L.d(TAG(), "getWallpaperData() ret: " + Thread.currentThread().getName());
                SytarenDialogUtil.dismiss();
                showWallpaper(data);
            }
        });
    }


    /**
     * Rebuilds the list from the JSON string; an empty string leaves the current items untouched.
     * Any exception while building is logged and ends the loop, and the items built so far stay on
     * screen.
     */
    public final void showWallpaper(String wallpaperList) {
        if (TextUtils.isEmpty(wallpaperList)) {
            return;
        }
        try {
            // Cleared first so repeated refreshes do not stack duplicates of every item.
            vRoot.removeAllViews();
            Theme theme = ThemeManager.get().getTheme(getContext());
            WallpaperInfo wallpaperInfo = parseWallpaperInfo(wallpaperList);
            if (wallpaperInfo == null) {
                return;
            }

            int imageWidth = 0, imageHeight = 0;
            mInstImage = wallpaperInfo.getInstImage();
            if (!TextUtils.isEmpty(mInstImage)) {
                // The instrument image is decoded only to read its size, which sets each preview's
                // aspect ratio.
                Bitmap bitmap = Base64ImageUtils.base64ToBitmap(mInstImage);
                if (bitmap != null) {
                    imageWidth = bitmap.getWidth();
                    imageHeight = bitmap.getHeight();
                }
            }
            // A missing, undecodable or zero-sized instrument image shows a toast and leaves the
            // container empty, since it was cleared above.
            if (imageWidth <= 0 || imageHeight <= 0) {
                MToast.showPhone("仪表图片异常");
                return;
            }
            L.d(TAG(), "imageWidth: " + imageWidth + " imageHeight: " + imageHeight);
            mMaxSize = wallpaperInfo.getMaxSize();
            // Slot currently in use; each item compares its own index against it.
            int selectIndex = wallpaperInfo.getSelectIndex();

            List<WallpaperInfo.WallpaperItem> list = wallpaperInfo.getList();
            for (int i = 0; i < list.size(); i++) {
                WallpaperInfo.WallpaperItem wallpaperInfoList = list.get(i);
                boolean modifiable = wallpaperInfoList.isModifiable();
                boolean exist = wallpaperInfoList.isExist();
                int index = wallpaperInfoList.getIndex();
                View itemView = LayoutInflater.from(getContext())
                        .inflate(R.layout.item_individuation_wallpaper, vRoot, false);//这是设置每个壁纸图片的相关信息
                // Inflation passed false for attaching, so the item is added to vRoot here before
                // its constraints change.
                vRoot.addView(itemView);
                ConstraintLayout clRoot = (ConstraintLayout) itemView;
                ConstraintSet constraintSet = new ConstraintSet();
                constraintSet.clone(clRoot);
                // The height follows the width in the instrument ratio; a 1920 by 720 image gives
                // "H,1920:720", so each preview is about 2.67 times wider than tall.
                String ratio = "H," + imageWidth + ":" + imageHeight;
                constraintSet.setDimensionRatio(R.id.cl_image_root, ratio);
                constraintSet.applyTo(clRoot);
                OutlineProvider.clipRoundRect(itemView.findViewById(R.id.cl_image_root), R.dimen.r_3);

                TextView tvTitle = itemView.findViewById(R.id.tv_wallpaper_title);
                ImageView ivWallpaper = itemView.findViewById(R.id.iv_wallpaper);
                ImageView ivWallpaperOn = itemView.findViewById(R.id.iv_wallpaper_on);
                ImageView ivSelectRect = itemView.findViewById(R.id.iv_select_rect);
                ImageView ivSelectIcon = itemView.findViewById(R.id.iv_select_icon);
                TextView tvModify = itemView.findViewById(R.id.tv_wallpaper_modify);
                TextView tvDelete = itemView.findViewById(R.id.tv_wallpaper_delete);
                TextView tvSelect = itemView.findViewById(R.id.tv_wallpaper_select);

                GradientDrawable selectRect = new GradientDrawable();
                selectRect.setShape(GradientDrawable.RECTANGLE);
                selectRect.setStroke(ScreenUtils.dp2px(getContext(), 4),
                        theme.color(R.color.P_Button_Bg));
                ivSelectRect.setImageDrawable(selectRect);
                // Only the item whose index equals selectIndex shows the highlight frame and tick
                // icon.
                ivSelectRect.setVisibility(selectIndex == index ? View.VISIBLE : View.GONE);//显示哪个图片

                ivSelectIcon.setImageResource(R.drawable.ic_wallpaper_select);
                ivSelectIcon.setVisibility(selectIndex == index ? View.VISIBLE : View.GONE);//显示哪个图片

                tvTitle.setTextColor(theme.color(R.color.P_Text_main));
                tvTitle.setText(wallpaperInfoList.getName());

                String wallpaper = wallpaperInfoList.getPreview();

                OutlineProvider.clipRoundRect(ivWallpaper, R.dimen.r_3);
                // Slots with stored content show their decoded preview and enable select and
                // delete; empty slots show a placeholder colour and image, with both buttons
                // disabled.
                if (exist) {
                    ivWallpaper.setImageBitmap(Base64ImageUtils.base64ToBitmap(wallpaper));
                    ivWallpaperOn.setVisibility(View.GONE);
                    tvSelect.setEnabled(true);
                    tvDelete.setEnabled(true);
                } else {
                    ivWallpaper.setImageDrawable(new ColorDrawable(theme.color(R.color.P_List_Line)));
                    ivWallpaperOn.setVisibility(View.VISIBLE);
                    ivWallpaperOn.setImageResource(R.drawable.bg_img_not_loaded);
                    tvSelect.setEnabled(false);
                    tvDelete.setEnabled(false);
                }

                // ColorStateList uses the first state set that matches, so disabled is checked
                // before pressed and the empty set is the fallback: disabled and pressed text use
                // P_Button_Down, anything else P_Button_Bg.
                int[][] states = new int[][]{
                        new int[]{-android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[0],
                };
                int[] colors = new int[]{
                        theme.color(R.color.P_Button_Down),
                        theme.color(R.color.P_Button_Down),
                        theme.color(R.color.P_Button_Bg),
                };
                ColorStateList colorStateList = new ColorStateList(states, colors);

                // The button of the slot in use reads as selected, and its click is ignored below.
                tvSelect.setText(selectIndex == index ? R.string.wallpaper_selected : R.string.wallpaper_select);
                tvSelect.setTextColor(colorStateList);
                tvSelect.setBackgroundColor(theme.color(R.color.C_SpecialButton_Bg6));
                OutlineProvider.clipRoundRectByHeight(tvSelect);
                // The listeners capture index and selectIndex from this build; each refresh
                // replaces them with new listeners holding the new values.
                tvSelect.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        if (selectIndex == index) {
                            return;
                        }
                        // After the selection changes, the list is fetched again so the highlight
                        // and the captured selectIndex follow the new choice.
                        PersonalizedEffectManager.getInstance().selectWallpaper(index,
                                new PersonalizedEffectCallback() {
                                    @Override
                                    public void onHandleEffectResult() {
                                        getWallpaperData();
                                    }
                                }
                        );
                    }
                });
                // Delete and Modify are shown only for modifiable slots.
                tvDelete.setVisibility(modifiable ? View.VISIBLE : View.GONE);
                tvDelete.setTextColor(colorStateList);
                tvDelete.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // The slot in use cannot be deleted; a toast explains this instead.
                        if (selectIndex == index) {
                            MToast.showPhone(R.string.cannot_delete_use);
                            return;
                        }
                        deleteWallpaper(index);
                    }
                });
                tvModify.setVisibility(modifiable ? View.VISIBLE : View.GONE);
                tvModify.setTextColor(colorStateList);
                tvModify.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        // Recorded before the permission check so the crop engine, which runs
                        // later, knows which slot to fill.
                        mIndex = index;
                        // The picker opens only when the check reports the permission as granted;
                        // a denial does nothing.
                        PermissionCheck.startCheckPermission(22,
                                granted -> {
                                    if (granted) {
                                        toSelectView();
                                    }
                                });
                    }
                });
            }
        } catch (Exception e) {
            L.e(TAG(), e);
        }
    }

    /**
     * Returns null instead of throwing when Gson cannot parse the JSON; showWallpaper then stops
     * without building items.
     */
    public final WallpaperInfo parseWallpaperInfo(String wallpaper) {
        try {
            return new Gson().fromJson(wallpaper, WallpaperInfo.class);
        } catch (Exception e) {
            L.e(TAG(), e);
        }
        return null;
    }

    /**
     * Asks for confirmation before deleting the slot; if the factory returns no dialog, nothing
     * happens. The back key can dismiss the dialog, but a touch outside it cannot.
     */
    private void deleteWallpaper(int index) {
        MirrorStandardDialog standardDialog = DialogFactory.createPhoneDialog(MirrorStandardDialog.class);
        if (standardDialog != null) {
            standardDialog.setCancelable(true);
            standardDialog.setCanceledOnTouchOutside(false);
            standardDialog.setTitle(null);
            standardDialog.setContent(R.string.delete_confirm_text);
            standardDialog.setEnterText(R.string.wallpaper_delete);
            standardDialog.setCancelText(R.string.easy_conn_dialog_cancel);

            standardDialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                @Override
                public void onEnterClick() {
                    // After the deletion the list is fetched again so the removed content
                    // disappears.
                    PersonalizedEffectManager.getInstance().deleteWallpaper(index,
                            new PersonalizedEffectCallback() {
                                @Override
                                public void onHandleEffectResult() {
                                    getWallpaperData();
                                }
                            }
                    );
                }
            });
            standardDialog.show();
        }
    }

    /**
     * Configures the picture selector for one image, with no camera entry and no preview, and
     * hands the pick straight to ImageFileCropEngine. It then opens
     * IndividuationWallpaperSelectLayer with request code 1.
     */
    public final void toSelectView() {
        PictureSelector.create(getContext())
                .openGallery(SelectMimeType.ofImage())
                .setImageEngine(GlideEngine.createGlideEngine())
                .setSelectionMode(1) // single selection
                .isDisplayCamera(false)  // # 不展示 相机入口
                .isPreviewImage(false)   // # 不进行图片预览
                .isDirectReturnSingle(true) // # 单图 不要预览框，选择结果直接返回
                .setCropEngine(new ImageFileCropEngine());  // # 自定义裁剪
        // The style object comes from the selector library's shared config, so these changes stay
        // in that shared object: the title bar is hidden and the list background follows the
        // theme.
        PictureSelectorStyle selectorStyle = SelectorProviders.getInstance().getSelectorConfig().selectorStyle;
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideTitleBar(true);
        selectorStyle.setTitleBarStyle(titleBarStyle);
        SelectMainStyle selectMainStyle = selectorStyle.getSelectMainStyle();
        selectMainStyle.setMainListBackgroundColor(ThemeManager.get().getTheme(getContext()).color(R.color.C_Scend_bg));
        selectorStyle.setSelectMainStyle(selectMainStyle);
        LayerManagerImpl phoneImpl = LayerManager.get().getPhoneImpl();
        if (phoneImpl != null) {
            // onLayerResult has no branch for request code 1; only the crop layer's code 2
            // triggers a refresh.
            phoneImpl.startForResult(new IndividuationWallpaperSelectLayer(), 1);
        }
    }

    /**
     * Crop step handed to the picture selector; instead of the library's crop screen it opens
     * IndividuationWallpaperCropLayer.
     */
    public class ImageFileCropEngine implements CropFileEngine {

        private ImageFileCropEngine() {
        }

        /**
         * The fragment variant does nothing; only the Context and list overload below starts a
         * crop.
         */
        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
            // ignore
        }

        /**
         * Builds the arguments that IndividuationWallpaperCropLayer reads in processArguments,
         * using only the first picked file. It logs and stops when the phone layer manager is
         * missing or the list is null or empty.
         */
        public void onStartCrop(Context context, ArrayList<LocalMedia> files) {
            LayerManagerImpl phoneImpl = LayerManager.get().getPhoneImpl();
            if (phoneImpl == null) {
                L.e(TAG(), "onStartCrop getPhoneImpl is NULL");
                return;
            }
            if (files == null || files.isEmpty()) {
                L.e(TAG(), "onStartCrop result is empty");
                return;
            }
            L.d(TAG(), "onStartCrop");

            Bundle bundle = new Bundle();
            String suffix = ".jpg";

            String availablePath = files.get(0).getAvailablePath();
            // Content-scheme paths are parsed as Uris; plain paths are wrapped as file Uris.
            Uri inputUri = PictureMimeType.isContent(availablePath)
                    ? Uri.parse(availablePath) : Uri.fromFile(new File(availablePath));
            bundle.putParcelable("com.yalantis.ucrop.InputUri", inputUri);

            // 裁剪后图片的绝对路径
            String name = DateUtils.getCreateFileName("CROP_") + suffix;
            // The output gets a new name starting with CROP_ and ending in the .jpg suffix, inside
            // the directory FileDirMap returns for this context.
            File file = new File(FileDirMap.getFileDirPath(context, 1));
            Uri outputUri = Uri.fromFile(new File(file.getAbsolutePath(), name));
            bundle.putParcelable("com.yalantis.ucrop.OutputUri", outputUri);

            // The instrument image goes through the manager singleton rather than the bundle; the
            // crop layer reads it on start and clears it in onDestroy.
            PersonalizedEffectManager.getInstance().setInstImageString(mInstImage);

            bundle.putInt("index", mIndex);
            bundle.putInt("maxSize", mMaxSize);

            // Request code 2 is the one onLayerResult reacts to.
            phoneImpl.startForResult(new IndividuationWallpaperCropLayer(), bundle, 2);
        }
    }

    @Override
    public void onLayerResult(int requestCode, int resultCode, @Nullable Bundle params) {
        super.onLayerResult(requestCode, resultCode, params);
        // -1 is Activity.RESULT_OK, which the crop layer sets after its upload succeeds; the list
        // is then reloaded to show the new preview.
        if (requestCode == 2 && resultCode == -1) {
            getWallpaperData();
        }
    }
}
