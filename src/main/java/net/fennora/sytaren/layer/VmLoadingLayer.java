/*
 * Shows the virtual machine ROM download screen and turns download events into what the user sees.
 * On create it looks up the ROM info. It then shows either a size-labelled download button, an
 * empty network-error view, or the saved progress. The download button toggles between pausing and
 * starting the download. Listener callbacks and theme changes all pass through setProgress, which
 * keeps the last progress and status in static fields. A theme change rebuilds the progress
 * drawable, so the bar can be redrawn from those fields. Listeners registered in onCreate are
 * removed in onDestroy.
 */
package net.fennora.sytaren.layer;

import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import java.util.List;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorLoadingUtils;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.MirrorVMCard;
import net.fennora.sytaren.mirror.vm.VmAppListStatusCallback;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.DimenUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.SpUtil;

public class VmLoadingLayer extends VmBaseLayer {

    public ViewGroup rootLayout;
    public ViewGroup emptyRoot;
    public ImageView emptyImage;
    public TextView emptyText;
    public ViewGroup downloadButton;
    public View progressView;
    public ImageView downloadIcon;
    public TextView downloadText;
    public TextView downloadHint;
    public TextView unzipText;
    public TextView titleText;
    public ImageView backIcon;
    /**
     * Progress as a percentage (0 to 100) and the last status code. Both are static, so every
     * instance shares them. onThemeChanged re-applies them after it replaces the progress
     * drawable.
     */
    public static float currentProgress = 0;
    public static byte currentStatus;

    /**
     * Receives ROM download events and maps each one to a status code for setProgress: -3 done, -1
     * error, -2 paused, 3 downloading.
     */
    public final VMBridge.VmRomDownloadListener romDownloadListener = new VMBridge.VmRomDownloadListener() {

        @Override
        public void completed(VMBridge.VmRomInfoBean romInfoBean) {
            // setProgress makes the button visible, so it must run before the button is hidden
            // below. Otherwise the button would reappear over the unzip text.
            setProgress(100.0F, (byte) -3);
            // 下载完成
            downloadButton.setVisibility(View.INVISIBLE);
            unzipText.setVisibility(View.VISIBLE);
            // The saved percentage is only needed while a download is unfinished, so it is cleared
            // once the download completes.
            SpUtil.remove(getContext(), "sp_download_progress_key");
        }

        @Override
        public void error(VMBridge.VmRomInfoBean romInfo, int error) {
            // The manager's progress is a fraction, so it is scaled by 100. The error code picks
            // the toast: out of space gets the storage hint, and anything else gets the network
            // message.
            float progress = VmFlowManager.getInstance().getDownloadProgress(romInfo);
            setProgress(progress * 100, (byte) -1);
            MToast.show(ERROR_DOWNLOAD_EXCEPTION_OUT_OF_SPACE == error ? R.string.download_vm_check_storage_tips : R.string.down_load_net_exception);
        }

        @Override
        public void onProgress(VMBridge.VmRomInfoBean romInfo, int value, int max) {
            // Converts to a whole percentage. For example, value 30 of max 120 gives 0.25, then
            // 25.0, then 25. The same percentage is saved under the shared key.
            int progress = (int) ((value / (float) max) * 100);
            setProgress(progress, (byte) 3);
            SpUtil.put(getContext(), "sp_download_progress_key", progress);
        }

        @Override
        public void paused(VMBridge.VmRomInfoBean romInfo, int value, int max) {
            // Same percentage math as onProgress, but with status -2. setProgress then shows the
            // "continue" text and the play icon.
            int progress = (int) ((value / (float) max) * 100);
            setProgress(progress, (byte) -2);
            SpUtil.put(getContext(), "sp_download_progress_key", progress);
        }
    };

    /**
     * When the VM powers on, this screen is no longer needed. Either the main card's top click is
     * triggered, if supported, or this layer finishes.
     */
    public final VmAppListStatusCallback appListStatusCallback = new VmAppListStatusCallback() {
        @Override
        public void onVmPowerOn(List<VMBridge.InstallAppInfo> appInfoBeans) {
            if (Config.supportVmMainIcon()) {
                MirrorVMCard.topClick();
            } else {
                finish();
            }
        }
    };

    @Override
    public String TAG() {
        return "VmLoadingLayer";
    }

    public final void layoutDownloadButton(ConstraintLayout rootLayout) {
        // The bottom margin is a third of the measured height left after a 50dp reserve. For
        // example, 650px measured, minus 150px (at density 3), gives 500, and 500 / 3 = 166px. It
        // depends on a measured height, so it is only called from a posted runnable.
        int halfHeight = (rootLayout.getMeasuredHeight() - DimenUtil.dp2PixelSize(getContext(), 50.0F)) / 3;

        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(rootLayout);
        constraintSet.connect(R.id.cl_download_button, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, halfHeight);
        constraintSet.applyTo(rootLayout);
    }

    @Override
    public int getLayoutId() {
        // Picks the landscape layout here. onCreate then shows the views that exist only in the
        // landscape layout.
        if (OrientationManager.get().isLand(getContext())) {
            return R.layout.layer_vm_loading_land;
        }
        return R.layout.layer_vm_loading;
    }

    @Override
    public void onCreate(@NonNull View root) {
        super.onCreate(root);

        rootLayout = root.findViewById(R.id.cl_root);
        emptyRoot = root.findViewById(R.id.cl_empty_root);
        emptyImage = root.findViewById(R.id.iv_empty_img);
        emptyText = root.findViewById(R.id.tv_empty_text);
        // 下载按钮
        downloadButton = root.findViewById(R.id.cl_download_button);
        OutlineProvider.clipRoundRect(downloadButton, R.dimen.r_3);
        progressView = root.findViewById(R.id.view_progress);
        downloadText = root.findViewById(R.id.tv_download);
        downloadHint = root.findViewById(R.id.tv_download_hint);
        titleText = root.findViewById(R.id.tv_title);
        downloadIcon = root.findViewById(R.id.iv_download_icon);
        // The icon stays hidden until the first setProgress call makes it visible.
        downloadIcon.setVisibility(View.GONE);
        unzipText = root.findViewById(R.id.tv_unzip);
        downloadButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startRomDownload();
            }
        });
        // Both registrations are removed in onDestroy. Keeping them paired stops events reaching a
        // destroyed layer.
        VmFlowManager.getInstance().addRomDownloadListener(romDownloadListener);
        VmMirrorAppHelper.getInstance().registerVmAppListStatusCallback(appListStatusCallback);
        backIcon = root.findViewById(R.id.iv_back);
        backIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        emptyText.setText("网络异常，请检查网络后重试");
        // The loading indicator stays up until the ROM info callback dismisses it.
        MirrorLoadingUtils.show(getContext());
        VmFlowManager.getInstance().getToUpdateRomInfo(new VMBridge.UpdateRomCallback() {
            @Override
            public void toUpdateRomInfo(VMBridge.VmRomInfoBean romInfo) {
                MirrorLoadingUtils.dismiss();
                // 获取下载状态和下载进度
                byte status = VmFlowManager.getInstance().getDownloadStatus(romInfo);
                float progress = VmFlowManager.getInstance().getDownloadProgress(romInfo);
                L.d("VmLoadingLayer", "getRomInfo: status: " + status + ", progress: " + progress * 100);
                // Status 0 means no download has started. A null ROM info in that case shows the
                // network-error view. Any other status restores the saved progress.
                if (status == 0) {
                    // 从未下载过，展示下载按钮
                    if (romInfo != null) {
                        emptyRoot.setVisibility(View.GONE);
                        // Converts bytes to megabytes with one decimal place. For example,
                        // 1572864000 bytes gives 1500.0.
                        String romSize = String.format("%.1f", (romInfo.totalBytes / 1024f) / 1024f);
                        downloadText.setText(getContext().getString(R.string.vm_download_size_format, romSize));
                        downloadButton.setVisibility(View.VISIBLE);
                    } else { // romInfo 为空
                        emptyRoot.setVisibility(View.VISIBLE);
                    }
                } else {
                    setProgress(progress * 100, status);
                }
            }
        });
        if (OrientationManager.get().isLand(getContext())) {
            root.findViewById(R.id.rl_right).setVisibility(View.VISIBLE);
            root.findViewById(R.id.iv_vm_image).setVisibility(View.VISIBLE);
        } else {
            ConstraintLayout rootLayout = root.findViewById(R.id.cl_bottom_root);
            // Posted so that the layout has been measured before layoutDownloadButton reads its
            // height.
            rootLayout.post(() -> layoutDownloadButton(rootLayout));
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        // Each theme change rebuilds the button and progress drawables, so every colour follows
        // the new theme.
        backIcon.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_common_title_ic_back));
        titleText.setTextColor(theme.color(R.color.c_t12));
        rootLayout.setBackgroundColor(theme.color(R.color.c_bg));
        emptyRoot.setBackgroundColor(theme.color(R.color.c_bg));
        emptyImage.setImageResource(R.drawable.theme_ivi_common_img_wifi);
        emptyText.setTextColor(theme.color(R.color.c_t5));
        downloadHint.setTextColor(theme.color(R.color.c_t12));
        GradientDrawable btnBg = new GradientDrawable();
        btnBg.setShape(GradientDrawable.RECTANGLE);
        // ColorStateList uses the first state set that matches. The pressed entry must come first,
        // because the empty set matches every state.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };
        int[] colors = new int[]{
                theme.color(R.color.c_b5_p),
                theme.color(R.color.c_b5)
        };
        ColorStateList colorStateList = new ColorStateList(states, colors);
        btnBg.setColor(colorStateList);
        downloadButton.setBackground(btnBg);
        // 进度框
        ColorDrawable progressColorDrawable = new ColorDrawable(theme.color(R.color.c_navy));
        // The clip starts at START and runs horizontally, so the bar fills from the leading edge.
        // A new ClipDrawable starts at level 0, which is why setProgress is called again below.
        ClipDrawable progressDrawable = new ClipDrawable(progressColorDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
        progressView.setBackground(progressDrawable);
        // 更新进度
        DebugLogBuilderInt.log(new StringBuilder("onThemeChanged setProgress: currentProgress=").append(currentProgress).append(" ,currentStatus="), currentStatus, TAG());
        setProgress(currentProgress, currentStatus);
        unzipText.setTextColor(theme.color(R.color.c_t12));
        downloadText.setTextColor(theme.color(R.color.c_t14));
    }

    /**
     * Stores the values in the static fields and chooses the text and icon by status. Positive
     * means downloading, -1 and -2 mean resumable, -3 means complete, and 0 means ready. Any other
     * value is logged as an error.
     */
    public final void setProgress(float progress, byte status) {
        currentProgress = progress;
        currentStatus = status;
        L.d("VmLoadingLayer", "setProgress: " + progress + " status: " + status);
        String progressStr = ((int) progress) + "%";
        if (status > 0) {
            downloadText.setText(progressStr);
            downloadIcon.setImageResource(R.drawable.theme_ivi_music_player_ic_pause);
        } else if (status == -2 || status == -1) {
            downloadText.setText(R.string.continue_to_do);
            downloadIcon.setImageResource(R.drawable.theme_ivi_music_player_ic_play);
        } else if (status == -3) {
            downloadText.setText(R.string.download_complete);
            downloadIcon.setImageResource(R.drawable.theme_ivi_music_player_ic_pause);
        } else if (status == 0) {
            L.d(TAG(), "ready download");
        } else {
            ErrorLogInt.logError("download error: ", status, TAG());
        }
        // The button and icon are shown for every status, including 0 and unknown codes.
        downloadButton.setVisibility(View.VISIBLE);
        downloadIcon.setVisibility(View.VISIBLE);
        Drawable drawable = progressView.getBackground();
        // The level is only set once onThemeChanged has installed the ClipDrawable. Before that,
        // the progress bar is not updated.
        if (drawable instanceof ClipDrawable) {
            ClipDrawable clipDrawable = (ClipDrawable) drawable;
            // ClipDrawable levels run from 0 to 10000. The percentage is truncated first and then
            // multiplied, so 42.7 becomes 42 and then 4200, which shows 42% of the width.
            int level = ((int) progress) * 100;
            clipDrawable.setLevel(level);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        VmFlowManager.getInstance().removeRomDownloadListener(romDownloadListener);
        VmMirrorAppHelper.getInstance().unregisterVmAppListStatusCallback(appListStatusCallback);
    }

    /**
     * Acts as a toggle. A running download is paused. Otherwise, after network and storage checks,
     * the download is started from its current progress.
     */
    public void startRomDownload() {
        L.d("VmLoadingLayer", "startRomDownload");
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(R.string.stander_network_avoid);
            return;
        }
        VmFlowManager.getInstance().getToUpdateRomInfo(new VMBridge.UpdateRomCallback() {
            @Override
            public void toUpdateRomInfo(@Nullable VMBridge.VmRomInfoBean romInfo) {
                // Without ROM info there is no download target, so the click does nothing beyond a
                // log line.
                if (romInfo == null) {
                    L.w("VmLoadingLayer", "get rom download url failed!!");
                    return;
                }
                // 检测后更新下载进度
                byte status = VmFlowManager.getInstance().getDownloadStatus(romInfo);
                if (status > 0) { // 正在下载
                    // pause download
                    VmFlowManager.getInstance().pauseDownload();
                    return;
                }
                // 检测用户手机存储空间是否足够
                if (VmMirrorAppHelper.getInstance().isPhoneStorageNotEnough()) {
                    MToast.show(getContext(), R.string.download_vm_check_storage_tips, 3000);
                    return;
                }
                float progress = VmFlowManager.getInstance().getDownloadProgress(romInfo);
                // The bar is refreshed with the stored progress before startDownload, so the
                // resumed point shows straight away.
                setProgress(progress * 100, status);
                VmFlowManager.getInstance().startDownload(romInfo);
            }
        });
    }

}
