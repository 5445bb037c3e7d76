/*
 * Shows a single-image picker inside a layer and returns the chosen image either as the layer
 * result or through an in-layer crop screen. onCreate builds a SelectorConfig styled from the
 * current theme. onThemeChanged restyles it; while no picker view exists yet, it posts setup work
 * to the root view that attaches the crop hooks, queues the config with SelectorProviders and
 * inflates the picker. The two static listener classes route a picked or edited image into
 * startCrop, which stacks a UCropHomeView above the picker; a successful crop is posted on
 * EventBus and the layer finishes shortly after.
 */
package net.fennora.sytaren.system.layer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelectorHomeView;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnMediaEditInterceptListener;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropHomeView;

import java.io.File;
import java.util.ArrayList;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.common.base.mirror.Layer;
import com.dalvero.custom.review.utils.photo.GlideEngine;
import net.fennora.sytaren.system.R;
import net.fennora.sytaren.system.model.PictureCropBean;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class PictureSelectorLayer extends ThemeStoreBaseLayer {
    public ViewGroup vRoot;
    /**
     * Created once and kept; only its title-bar and list styles are replaced on later theme
     * changes.
     */
    public SelectorConfig mSelectorConfig;

    /**
     * Stays null until inflatePictureSelectorView runs; onThemeChanged uses that null to decide
     * whether first-time setup is still needed.
     */
    public PictureSelectorHomeView mPictureSelectorHomeView;

    @Override
    public String TAG() {
        return "PictureSelectorLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_picture_selector;
    }

    @Override
    public void onCreate(@NonNull View v) {
        super.onCreate(v);
        L.d(TAG(), "onCreate");
        vRoot = v.findViewById(R.id.fl_root);
        // Only configures the selector here; the picker view is inflated from onThemeChanged, not
        // from onCreate.
        initSelectorConfig(ThemeManager.get().getTheme(getContext()));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        SelectorProviders.getInstance().reset();
    }

    public final void initSelectorConfig(Theme theme) {
        // The null check keeps the selection settings fixed across theme changes, while the styles
        // below are rebuilt on every call so they take the new theme's colors.
        if (mSelectorConfig == null) {
            mSelectorConfig = new SelectorConfig();
            mSelectorConfig.imageEngine = GlideEngine.createGlideEngine();
            mSelectorConfig.isPreviewFullScreenMode = false;
            mSelectorConfig.isActivityResultBack = true;
            mSelectorConfig.maxSelectNum = 1;
            mSelectorConfig.isMaxSelectEnabledMask = true;
            mSelectorConfig.imageSpanCount = 5;
            mSelectorConfig.isPreviewZoomEffect = false;
            mSelectorConfig.chooseMode = SelectMimeType.ofImage();
            // single selection
            mSelectorConfig.selectionMode = 1;
            // With at most one item and single mode, picking one image returns at once instead of
            // waiting for a confirm step.
            mSelectorConfig.isDirectReturnSingle = true;
        }
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setTitleBackgroundColor(theme.color(R.color.c_bg));
        titleBarStyle.setTitleTextColor(theme.color(R.color.c_t1));
        titleBarStyle.setHideCancelButton(true);
        // 60 dp is converted to pixels for the current screen density.
        titleBarStyle.setTitleBarHeight(ScreenUtils.dp2px(getContext(), 60));

        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setMainListBackgroundColor(theme.color(R.color.c_bg));

        mSelectorConfig.selectorStyle.setTitleBarStyle(titleBarStyle);
        mSelectorConfig.selectorStyle.setSelectMainStyle(selectMainStyle);
    }


    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // vRoot is only set in onCreate, so a theme event that arrives before then is logged and
        // ignored.
        if (vRoot == null) {
            L.e(TAG(), "vRoot is null");
            return;
        }
        L.d(TAG(), "onThemeChanged");
        initSelectorConfig(theme);
        if (mPictureSelectorHomeView != null) {
            L.d(TAG(), "mPictureSelectorHomeView.onThemeChanged()");
            mPictureSelectorHomeView.onThemeChanged();
        } else {
            // The first-time setup runs later from the root view's message queue, not inside this
            // call.
            vRoot.post(() -> {
                if (mSelectorConfig == null ) return;
                UCrop.Options options = new UCrop.Options();
                options.setHideBottomControls(false);

                int cropWidth = OrientationManager.get().getMirrorWidth();
                int cropHeight = OrientationManager.get().getMirrorHeight();
                L.d(TAG(), String.format("crop size:(%s, %s)", cropWidth, cropHeight));
                // The crop frame keeps the mirror's proportions, so for example a 1920 by 720
                // mirror gives an 8:3 crop box.
                options.withAspectRatio(cropWidth, cropHeight);
                String cropPath = PictureCropLayer.getCropPath(getContext());
                // Without a crop path neither crop hook is installed, but the config is still
                // queued and the picker still inflated.
                if (cropPath != null) {
                    mSelectorConfig.onEditMediaEventListener = new MeOnMediaEditInterceptListener(cropPath, options, vRoot, this);
                    mSelectorConfig.cropFileEngine = new ImageFileCropEngine(cropPath, options, vRoot, this);
                } else {
                    L.e(TAG(), "cropPath is null");
                }
                // The config is queued before the picker view is constructed.
                SelectorProviders.getInstance().addSelectorConfigQueue(mSelectorConfig);
                inflatePictureSelectorView(vRoot);
            });
        }
        // Index 1 is the crop view that startCrop appends after the picker at index 0; it is
        // recolored here so an open crop screen follows the theme.
        if (vRoot.getChildCount() > 1) {
            View cropView = vRoot.getChildAt(1);
            if (cropView instanceof UCropHomeView) {
                ((UCropHomeView) cropView).onThemeChanged(theme.color(R.color.c_bg), theme.color(R.color.c_t1));
            }
        }
    }

    public final void inflatePictureSelectorView(ViewGroup vRoot) {
        // Clearing first leaves the new picker as the only child, at index 0.
        vRoot.removeAllViews();
        mPictureSelectorHomeView = new PictureSelectorHomeView(getContext());
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        vRoot.addView(mPictureSelectorHomeView, lp);
        mPictureSelectorHomeView.setOnPictureSelectorEvent(new PictureSelectorHomeView.OnPictureSelectorEvent() {
            public void onBackPressed() {
                // Backing out reports RESULT_OK with no data, not a cancel code.
                setResult(Activity.RESULT_OK, null);
                finish();
            }

            public void onCallBackResult(ArrayList<LocalMedia> result) {
                Bundle resultBundle = new Bundle();
                // Only the first picked item is used; with no items or an empty path, code 96 is
                // reported with an empty bundle.
                if (result != null && !result.isEmpty()) {
                    LocalMedia localMedia = result.get(0);
                    String path = localMedia.getPath();
                    if (!TextUtils.isEmpty(path)) {
                        // The path is stored under the same key UCrop uses for its output URI.
                        resultBundle.putParcelable("com.yalantis.ucrop.OutputUri", Uri.parse(path));
                        setResult(Activity.RESULT_OK, resultBundle);
                        finish();
                        return;
                    }
                }
                setResult(96, resultBundle);
                finish();
            }
        });

    }

    /**
     * Builds a UCrop request from the source image to a new JPEG named with a "CROP_" prefix
     * inside cropPath, and shows it in a UCropHomeView added on top of vRoot. Content URIs are
     * parsed as they are; plain paths are turned into file URIs.
     */
    public static void startCrop(String originPath, String cropPath, UCrop.Options options, ViewGroup vRoot, Layer layer) {
        Theme theme = ThemeManager.get().getTheme(vRoot.getContext());
        UCrop uCrop = UCrop.of(PictureMimeType.isContent(originPath) ? Uri.parse(originPath) : Uri.fromFile(new File(originPath)),
                Uri.fromFile(new File(cropPath, DateUtils.getCreateFileName("CROP_") + ".jpeg")));
        // This changes the options object passed in, which is the same instance both crop hooks
        // share.
        options.setActiveControlsWidgetColor(theme.color(R.color.c_navy));
        uCrop.withOptions(options);
        uCrop.setImageEngine(new PictureCropLayer.UCropImageEngineImpl());
        View homeView = new UCropHomeView(layer.getContext(), uCrop.getIntent(layer.getContext()));
        vRoot.addView(homeView);
        ((UCropHomeView) homeView).onThemeChanged(theme.color(R.color.c_bg), theme.color(R.color.c_t1));
        ((UCropHomeView) homeView).setOnPictureCropCallback(new UCropHomeView.OnPictureCropCallback() {
            public void onCropResult(int resultCode, @NonNull Intent intent) {
                // Only a successful crop is forwarded; any other result code is ignored here.
                if (resultCode == Activity.RESULT_OK) {
                    EventBus.getDefault().post(new PictureCropBean(intent.getExtras()));
                    // The layer is finished on the main thread 500 ms after the crop event is
                    // posted.
                    CBThreadPoolExecutor.runOnMainThread(layer::finish, 500L);
                }
            }
        });
    }

    /**
     * Crop hook used by the picker: only the first selected item is sent to startCrop with the
     * stored output path, options, root and layer. The Fragment overload does nothing.
     */
    public static class ImageFileCropEngine implements CropFileEngine {
        public final String outputCropPath;
        public final UCrop.Options options;
        public final ViewGroup vRoot;
        public final Layer mLayer;

        public ImageFileCropEngine(String outputCropPath, UCrop.Options options, ViewGroup vRoot, Layer layer) {
            this.outputCropPath = outputCropPath;
            this.options = options;
            this.vRoot = vRoot;
            this.mLayer = layer;
        }

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri, ArrayList<String> dataSource, int requestCode) {
        }

        public void onStartCrop(Context context, ArrayList<LocalMedia> dataSource) {
            // An empty or null list is logged and skipped, so no crop view is added.
            if (dataSource == null || dataSource.isEmpty()) {
                L.e(mLayer.TAG(), "onStartCrop list is empty");
                return;
            }
            LocalMedia currentLocalMedia = dataSource.get(0);
            if (currentLocalMedia != null) {
                startCrop(currentLocalMedia.getAvailablePath(), outputCropPath, options, vRoot, mLayer);
            } else {
                L.e(mLayer.TAG(), "currentLocalMedia is null");
            }
        }
    }

    /**
     * Edit hook for a single media item; it opens the same in-layer crop screen as
     * ImageFileCropEngine. The Fragment overload does nothing.
     */
    public static class MeOnMediaEditInterceptListener implements OnMediaEditInterceptListener {
        public final String outputCropPath;
        public final UCrop.Options options;
        public final ViewGroup vRoot;
        public final Layer mLayer;

        public MeOnMediaEditInterceptListener(String outputCropPath, UCrop.Options options, ViewGroup vRoot, Layer layer) {
            this.outputCropPath = outputCropPath;
            this.options = options;
            this.vRoot = vRoot;
            this.mLayer = layer;
        }

        @Override
        public void onStartMediaEdit(Fragment fragment, LocalMedia currentLocalMedia, int requestCode) {

        }

        public void onStartMediaEdit(Context context, LocalMedia currentLocalMedia, int requestCode) {
            if (currentLocalMedia != null) {
                startCrop(currentLocalMedia.getAvailablePath(), outputCropPath, options, vRoot, mLayer);
            } else {
                L.e(mLayer.TAG(), "currentLocalMedia is null");
            }
        }
    }
}
