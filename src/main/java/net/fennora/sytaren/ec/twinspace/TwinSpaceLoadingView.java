/*
 * Shows a loading panel for a virtual-machine ROM: a download button whose background is a
 * horizontal clip fill with a percentage label, plus a text line for the installing and booting
 * states. The constructor inflates a portrait or landscape layout and calls updateRomInfo, which
 * reads ROM state from VmFlowManager and related singletons to choose which widgets show. While
 * the view is attached, a download listener feeds progress and status into setProgress, which
 * stores them in static fields and maps the status byte to label, icon and fill width. A button
 * click either opens a confirmation dialog whose confirm runs installVM, or calls
 * startRomDownload, which pauses or starts the download. Theme changes rebuild the drawables and
 * then replay the stored progress and status.
 */
package net.fennora.sytaren.ec.twinspace;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.mirror.PalaceGridItemTwinSpaceUpdate;
import net.fennora.sytaren.mirror.vm.RomDownLoadManager;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;

public class TwinSpaceLoadingView extends ConstraintLayout implements OnThemeChangedListener {
    public ViewGroup rootLayout;
    public ViewGroup downloadButton;

    public View progressView;
    public TextView downloadText;
    public TextView downloadHintText;
    public ImageView downloadIcon;

    public TextView unzipText;

    /**
     * Static, so every instance shares the last value written by any instance's setProgress;
     * onThemeChanged redraws from these fields rather than querying the download state again.
     */
    public static float currentProgress = 0;
    /**
     * Status byte as setProgress reads it: above 0 is downloading, -1 and -2 show the continue
     * label, -3 is installing, 0 only logs, and any other negative value is logged as an error.
     */
    public static byte currentStatus = 0;

    /**
     * Registered only between onAttachedToWindow and onDetachedFromWindow, so a detached view gets
     * no callbacks.
     */
    public final VMBridge.VmRomDownloadListener downloadListener = new VMBridge.VmRomDownloadListener() {
        @Override
        public void error(VMBridge.VmRomInfoBean bean, int errCode) {
            DebugLogInt.log("VMBridge.DownloadListener: error:", errCode, "TwinSpaceLoadingView");
            //下载出错
            float progress = VmFlowManager.getInstance().getDownloadProgress(bean);
            setProgress(progress, (byte) -1);
            downloadButton.setVisibility(VISIBLE);

            // Only the out-of-space code gets the storage tip; every other error code shows the
            // network message.
            MToast.show(VMBridge.VmRomDownloadListener.ERROR_DOWNLOAD_EXCEPTION_OUT_OF_SPACE == errCode ? R.string.download_vm_check_storage_tips:R.string.down_load_net_exception);
            unzipText.setVisibility(INVISIBLE);
        }

        @Override
        public void paused(VMBridge.VmRomInfoBean bean, int receivedSize, int totalSize) {
            //下载暂停
            int progress = (int) (((float)receivedSize/(float)totalSize) * 100);
            DebugLogInt.log("VMBridge.DownloadListener: paused: progress=", progress, "TwinSpaceLoadingView");
            // Progress is whole percent, computed in float before the cast: 30 of 120 gives 0.25 *
            // 100 = 25. If totalSize is 0, 0/0 is NaN and casts to 0, while a positive
            // receivedSize gives infinity and casts to Integer.MAX_VALUE. Status -2 shows the
            // continue label.
            setProgress(progress, (byte) -2);
            downloadButton.setVisibility(VISIBLE);
            unzipText.setVisibility(INVISIBLE);
        }

        @Override
        public void onProgress(VMBridge.VmRomInfoBean bean, int receivedSize, int totalSize) {
            //更新下载进度
            int progress = (int) (((float)receivedSize/(float)totalSize) * 100);
            DebugLogInt.log("VMBridge.DownloadListener: onProgress: progress=", progress, "TwinSpaceLoadingView");
            // Any positive status makes setProgress show the percentage with the pause icon; 3 is
            // just one such value.
            setProgress(progress, (byte) 3);
            downloadButton.setVisibility(VISIBLE);
            unzipText.setVisibility(INVISIBLE);
        }

        @Override
        public void completed(VMBridge.VmRomInfoBean bean) {
            //下载完成
            boolean isVmUpdate = PalaceGridItemTwinSpaceUpdate.isVmUpdate();
            DebugLogBool.log("VMBridge.DownloadListener: completed isVmUpdate: ", isVmUpdate, "TwinSpaceLoadingView");
            // With no update pending, the button is hidden and the installing text takes its
            // place; during an update the button stays visible, its label switches to download
            // complete and the icon is hidden.
            if (!isVmUpdate) {
                downloadButton.setVisibility(INVISIBLE);
                unzipText.setVisibility(VISIBLE);
                unzipText.setText(R.string.vm_app_manager_installing_);
            } else {
                downloadText.setText(R.string.download_complete);
                downloadIcon.setVisibility(GONE);
            }
        }
    };

    public TwinSpaceLoadingView(Context context) {
        this(context, null);
    }

    public TwinSpaceLoadingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinSpaceLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwinSpaceLoadingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating into this must come before the findViewById calls below; the layout is chosen
        // once from the orientation at construction time.
        View.inflate(context, getLayoutId(), this);
        rootLayout = findViewById(R.id.cl_root);
        downloadButton = findViewById(R.id.cl_download_button);
        // Clips the button outline to a rounded rectangle of the r_3 radius so the progress fill
        // inside it is cut to the same corners.
        OutlineProvider.clipRoundRect(downloadButton, R.dimen.r_3);

        progressView = findViewById(R.id.view_progress);
        downloadText = findViewById(R.id.tv_download);
        downloadHintText = findViewById(R.id.tv_download_hint);
        downloadIcon = findViewById(R.id.iv_download_icon);
        // The icon stays hidden until setProgress shows it with a pause or play image.
        downloadIcon.setVisibility(GONE);

        unzipText = findViewById(R.id.tv_unzip);

        // Called only after every view field is assigned, since each branch of updateRomInfo
        // touches them.
        updateRomInfo();

        downloadButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                boolean isRomInstalled = VmFlowManager.getInstance().isRomInstalled();                      //是否安装
                boolean isRomExist = VmFlowManager.getInstance().isRomExist();                              //是否存在
                DebugLogBoolPair.log("isRomInstalled=", isRomInstalled, " isRomExist=", isRomExist, "TwinSpaceLoadingView");
                // The dialog needs both checks true; if either one is false the click goes on to
                // startRomDownload.
                if (isRomInstalled && isRomExist) {
                    MirrorStandardDialog standardDialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                    // If the factory returns null, no dialog appears, and the return below still
                    // skips the download.
                    if (standardDialog != null) {
                        standardDialog.setTitle("");
                        standardDialog.setContent(R.string.vm_rom_update_label);
                        standardDialog.setEnterText(R.string.vm_rom_reboot);
                        standardDialog.setCancelText(R.string.easy_conn_dialog_cancel);
                        standardDialog.setCanceledOnTouchOutside(false);
                        standardDialog.setActionListener(new MirrorStandardDialog.OnActionListener() {
                            @Override
                            public void onEnterClick() {
                                // installVM runs on a worker thread so the UI thread is not held
                                // while it works.
                                CBThreadPoolExecutor.runOnSubThread(() -> {
                                    VmFlowManager.getInstance().installVM();
                                });
                            }

                        });
                        standardDialog.show();
                    }
                    return;
                }
                startRomDownload();
            }

        });

        // ClipDrawable levels run from 0 to 10000 and a new one starts at 0, so no fill shows
        // until setProgress calls setLevel.
        ColorDrawable progressDrawable = new ColorDrawable(getResources().getColor(R.color.c_navy));
        ClipDrawable clip = new ClipDrawable(progressDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
        progressView.setBackground(clip);

        // The landscape layout also shows the right-hand panel and the VM image.
        if (OrientationManager.get().isLand(getContext())) {
            findViewById(R.id.rl_right).setVisibility(VISIBLE);
            findViewById(R.id.iv_vm_image).setVisibility(VISIBLE);
        }
    }

    public int getLayoutId() {
        L.d("TwinSpaceLoadingView", "isLand:" + OrientationManager.get().isLand(getContext()));
        // Chooses the landscape layout when OrientationManager reports landscape, otherwise the
        // portrait one.
        return OrientationManager.get().isLand(getContext()) ? R.layout.view_twin_space_loading_land : R.layout.view_twin_space_loading;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        VmFlowManager.getInstance().addRomDownloadListener(downloadListener);
    }

    @Override
    public void onDetachedFromWindow() {
        // Removed before super so that the listener registered in onAttachedToWindow is released
        // symmetrically.
        VmFlowManager.getInstance().removeRomDownloadListener(downloadListener);
        super.onDetachedFromWindow();
    }

    private void updateRomInfo() {
        // Picks the initial widget state from four signals: whether an update is pending, whether
        // the ROM is installed, whether it exists, and whether an install is running.
        boolean needUpdate = PalaceGridItemTwinSpaceUpdate.isVmUpdate();
        if (needUpdate) {
            boolean isRomInstalled = VmFlowManager.getInstance().isRomInstalled();                      //是否安装
            boolean isRomExist = VmFlowManager.getInstance().isRomExist();                              //是否存在
            DebugLogBoolPair.log("getRomInfo: isVmUpdate:  isRomInstalled=", isRomInstalled, " isRomExist=", isRomExist, "TwinSpaceLoadingView");
            // During an update, a ROM that is missing or not installed shows the saved download
            // progress and status; otherwise the button shows download complete.
            if (!isRomInstalled || !isRomExist) {

                VMBridge.VmRomInfoBean romInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
                float progress = VmFlowManager.getInstance().getDownloadProgress(romInfoBean);
                byte status = VmFlowManager.getInstance().getDownloadStatus(romInfoBean);
                downloadButton.setVisibility(VISIBLE);
                setProgress(progress, status);
                unzipText.setVisibility(INVISIBLE);
            } else {
                //显示更新
                downloadButton.setVisibility(VISIBLE);
                downloadText.setText(R.string.download_complete);
                downloadIcon.setVisibility(GONE);
            }
        } else {
            boolean isRomInstalled = VmFlowManager.getInstance().isRomInstalled();
            //判断VM是否已开机
            if (isRomInstalled) {
                L.d("TwinSpaceLoadingView", "getRomInfo: 开机中");
                downloadButton.setVisibility(INVISIBLE);
                unzipText.setVisibility(VISIBLE);
                unzipText.setText(R.string.vm_unzip_state);
            } else {
                //判断是否有ROM安装|安装中
                boolean installing = VMBridge.getImpl().isRomInstalling();
                // A running install takes priority over download state and shows the installing
                // text.
                if (installing) {
                    L.d("TwinSpaceLoadingView", "getRomInfo: 安装中");
                    downloadButton.setVisibility(INVISIBLE);
                    unzipText.setVisibility(VISIBLE);
                    unzipText.setText(R.string.vm_app_manager_installing_);
                } else {
                    L.d("TwinSpaceLoadingView", "getRomInfo: 首次ROM下载中");
                    //首次ROM下载 显示进度/下载图标
                    VMBridge.VmRomInfoBean romInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
                    float progress = VmFlowManager.getInstance().getDownloadProgress(romInfoBean);
                    byte status = VmFlowManager.getInstance().getDownloadStatus(romInfoBean);

                    // Shows download progress when the ROM was never downloaded or its file is
                    // gone; otherwise the download is treated as finished.
                    if (VmFlowManager.getInstance().isRomNotDownloaded() || !VmFlowManager.getInstance().isRomExist()) {
                        downloadButton.setVisibility(VISIBLE);
                        setProgress(progress, status);
                        unzipText.setVisibility(INVISIBLE);
                    } else {
                        //显示更新
                        downloadButton.setVisibility(VISIBLE);
                        downloadText.setText(R.string.download_complete);
                        downloadIcon.setVisibility(GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // Colors come from the theme, so every drawable below is rebuilt instead of being
        // recolored in place.
        rootLayout.setBackgroundColor(theme.color(R.color.c_bg));                 //root 背景色

        downloadHintText.setTextColor(theme.color(R.color.c_t12));                //下载提示文字

        GradientDrawable drawable = new GradientDrawable();                       //下载button 背景色
        drawable.setShape(GradientDrawable.RECTANGLE);                            //颜色的状态集合
        // ColorStateList uses the first entry whose states match, and the empty set matches every
        // state, so the pressed entry must come first or it would never be chosen.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}
        };

        int[] colors = new int[]{
                theme.color(R.color.c_b5_p),
                theme.color(R.color.c_b5),
        };
        ColorStateList colorList = new ColorStateList(states, colors);
        drawable.setColor(colorList);
        downloadButton.setBackground(drawable);

        // The new ClipDrawable starts at level 0, which is why setProgress is replayed below to
        // restore the fill width.
        ColorDrawable colorDrawable = new ColorDrawable(theme.color(R.color.c_navy));      //进度颜色
        ClipDrawable clip = new ClipDrawable(colorDrawable, Gravity.START, ClipDrawable.HORIZONTAL);
        progressView.setBackground(clip);
        DebugLogBuilderInt.log(new StringBuilder("onThemeChanged setProgress: currentProgress=").append(currentProgress).append(" ,currentStatus="), currentStatus, "TwinSpaceLoadingView");
        // Replays the last stored values, which may come from another instance because the fields
        // are static.
        setProgress(currentProgress, currentStatus);

        unzipText.setTextColor(theme.color(R.color.c_t12));                       //安装中文字颜色
        downloadText.setTextColor(theme.color(R.color.c_t14));                    //downloadText 文字颜色
    }

    /****进度条方法****/
    private void setProgress(float progress, byte status) {
        // The static fields are written first, before the local int below shadows currentProgress
        // for the rest of the method.
        currentProgress = progress;
        currentStatus = status;
        L.d("TwinSpaceLoadingView", "setProgress: " + progress + " status: " + status);
        // Truncates rather than rounds: 42.9 gives 42, shown as 42%.
        int currentProgress = (int) progress;
        String progressStr = currentProgress + "%";
        int stateValue = status;
        // Every positive status counts as downloading, so the label is the percentage and the icon
        // offers pause.
        if (stateValue > 0) {
            downloadText.setText(progressStr);
            downloadIcon.setImageResource(R.drawable.theme_ivi_music_player_ic_pause);
            downloadIcon.setVisibility(VISIBLE);
        } else if (stateValue == -1 || stateValue == -2) {
            downloadText.setText(R.string.continue_to_do);
            downloadIcon.setImageResource(R.drawable.theme_ivi_music_player_ic_play);
            downloadIcon.setVisibility(VISIBLE);
        } else if (stateValue == -3) {     // -3: 安装中
            // The installing state hides the button entirely; the fill level is still set below
            // but cannot be seen.
            downloadButton.setVisibility(INVISIBLE);
            unzipText.setVisibility(VISIBLE);
            unzipText.setText(R.string.vm_app_manager_installing_);
        } else if (stateValue == 0) {
            // Status 0 leaves label and icon unchanged and only logs the ROM flags.
            L.d("TwinSpaceLoadingView", "ready download");
            L.d("TwinSpaceLoadingView", "VmFlowManager.getInstance().isRomNotDownloaded()=" + VmFlowManager.getInstance().isRomNotDownloaded());
            L.d("TwinSpaceLoadingView", "VmFlowManager.getInstance().isRomInstalled()=" + VmFlowManager.getInstance().isRomInstalled());
            L.d("TwinSpaceLoadingView", "VmFlowManager.getInstance().isRomExist()=" + VmFlowManager.getInstance().isRomExist());
        } else {
            ErrorLogInt.logError("download error: ", status, "TwinSpaceLoadingView");
        }
        Drawable target = progressView.getBackground();
        if (target instanceof ClipDrawable) {
            // Maps percent to the 0 to 10000 level range: 42 gives 4200, filling 42 percent of the
            // width from the start edge. Any other background type is left unchanged.
            target.setLevel(currentProgress * 100);
        }
    }

    /****控制ROM下载****/
    public void startRomDownload() {
        L.d("TwinSpaceLoadingView", "startRomDownload");
        // Without a network connection, a toast is shown and no ROM info is requested.
        if (!NetUtils.isOpenNetWork(getContext())) {
            MToast.show(R.string.stander_network_avoid);
            return;
        }

        // The pause or start decision waits until the ROM info arrives through this callback.
        VmFlowManager.getInstance().getToUpdateRomInfo(new VMBridge.UpdateRomCallback() {
            @Override
            public void toUpdateRomInfo(@Nullable VMBridge.VmRomInfoBean vmRomInfoBean) {
                // A null bean only logs a warning; the displayed state is left as it was.
                if (vmRomInfoBean == null) {
                    L.w("TwinSpaceLoadingView", "get rom download url failed!!");
                    return;
                }

                byte downloadStatus = VmFlowManager.getInstance().getDownloadStatus(vmRomInfoBean);
                // A positive status means a download is active, so the same button pauses it; the
                // listener's paused callback then updates the UI.
                if (downloadStatus > 0) {
                    VmFlowManager.getInstance().pauseDownload();
                } else {
                    boolean phoneStorageNotEnough = VmMirrorAppHelper.getInstance().isPhoneStorageNotEnough();
                    // The storage check happens only on the start path, so an active download can
                    // always be paused.
                    if (phoneStorageNotEnough) {
                        //提示"存储空间不足"
                        MToast.show(getContext(), R.string.download_vm_check_storage_tips, 3000);
                        return;
                    }
                    float progress = VmFlowManager.getInstance().getDownloadProgress(vmRomInfoBean);
                    // The UI shows the current progress with the pre-start status before
                    // startDownload runs; the listener's progress callbacks take over after that.
                    setProgress(progress, downloadStatus);
                    VmFlowManager.getInstance().startDownload(vmRomInfoBean);
                }

            }

        });
    }
}
