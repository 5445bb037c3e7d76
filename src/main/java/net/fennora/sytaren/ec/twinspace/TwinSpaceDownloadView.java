/*
 * Shows the screen that downloads, installs and starts the virtual machine ROM, with a looping
 * four-page intro carousel, a download/pause button, a progress bar and a status line.
 * refreshDownloadState picks the starting state from VmFlowManager flags and a first-download
 * preference, and it runs once after the first layout so the bar width is known. Download events
 * (onProgress, paused, error, completed) and start-up events (onStartVmProgress) update the shared
 * fields romSize, downloading, installing and launching, which gate one-time layout switches. The
 * bar gives downloading the first 90% and installation the last 10%. onDestroy stops the carousel
 * timer and destroys the web view.
 */
package net.fennora.sytaren.ec.twinspace;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import net.fennora.sytaren.bridge.VMBridge;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.DialogFactory;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MirrorStandardDialog;
import net.fennora.sytaren.common.debug.AppUtil;
import net.fennora.sytaren.common.view.NormalWebView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.log.DebugLogInt;
import net.fennora.sytaren.log.DebugLogIntPair;
import net.fennora.sytaren.log.ErrorLogInt;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.layer.TwinSpaceLauncherLayer;
import net.fennora.sytaren.mirror.PalaceGridItemTwinSpaceUpdate;
import net.fennora.sytaren.mirror.vm.RomDownLoadManager;
import net.fennora.sytaren.mirror.vm.VmFlowManager;
import net.fennora.sytaren.mirror.vm.VmMirrorAppHelper;
import net.fennora.sytaren.mirror.vm.VmNoticeDialog;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.NetUtils;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.utils.WeakReferenceHandler;
import net.fennora.sytaren.view.DarkIndicatorView;

public class TwinSpaceDownloadView extends ConstraintLayout implements OnThemeChangedListener {

    private static final String TAG = "TwinSpaceDownloadView";

    public NormalWebView webView;
    @NonNull
    public ViewGroup rootLayout;
    public ViewPager viewPager;
    public final DarkIndicatorView indicator;

    public ImageView introImage;
    public TextView introStep1;
    public TextView introStep2;
    public TextView introStep3;

    public ViewGroup downloadButton;
    public TextView downloadText;
    public TextView romInfoText;
    public ImageView downloadIcon;
    public TextView loadingText;
    public TextView useWifiText;

    public ViewGroup progressLayout;
    public View progressBackground;
    public View progressForeground;
    public ImageView progressIcon;

    public ViewGroup stateLayout;
    public TextView stateText;

    /**
     * Four intro pages inflated in the constructor; the carousel reuses these same views for every
     * adapter position, picking one by position modulo the list size.
     */
    public ArrayList<View> introViews = new ArrayList<>();
    /**
     * Total ROM bytes, set by setDownloadProgress and the ROM info callbacks; install progress is
     * scaled by it, and 0 makes setInstallProgress skip drawing.
     */
    public int romSize = 0;

    /**
     * Each flag marks that its layout switch has already been applied, so repeated events do not
     * redo it; a false argument only clears the flag.
     */
    public boolean downloading = false;
    public boolean installing = false;
    public boolean launching = false;

    /**
     * Posts message 0 every 5000 ms to advance the carousel; onDestroy clears its queue and nulls
     * it, which also stops advanceBanner from reposting.
     */
    public BannerTimerHandler bannerHandler;

    public TwinSpaceDownloadView(Context context) {
        this(context, null);
    }

    public TwinSpaceDownloadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinSpaceDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public TwinSpaceDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Inflating with this view as the root attaches the chosen layout's children directly, so
        // the findViewById calls below search that layout.
        LayoutInflater.from(context).inflate(getLayoutId(), this);

        webView = new NormalWebView(context);

        rootLayout = findViewById(R.id.cl_root);
        ImageView vmImageBg = findViewById(R.id.iv_vm_image_bg);

        viewPager = findViewById(R.id.view_pager);
        indicator = findViewById(R.id.indicator_view);

        ViewGroup introduceLayout = findViewById(R.id.tv_introduce);

        introImage = findViewById(R.id.iv_introduce_step);
        introStep1 = findViewById(R.id.tv_introduce_step1);
        introStep2 = findViewById(R.id.tv_introduce_step2);
        introStep3 = findViewById(R.id.tv_introduce_step3);

        downloadButton = findViewById(R.id.cl_download_button);
        OutlineProvider.clipRoundRect(downloadButton, R.dimen.r_3);
        downloadText = findViewById(R.id.tv_download);
        romInfoText = findViewById(R.id.tv_rom_info);

        downloadIcon = findViewById(R.id.iv_download_icon);
        downloadIcon.setVisibility(GONE);
        loadingText = findViewById(R.id.tv_loading);
        OutlineProvider.clipRoundRect(loadingText, R.dimen.r_3);
        useWifiText = findViewById(R.id.tv_use_wifi);
        // For one channel, or one host package name, the Wi-Fi tip is replaced by a format string
        // filled with the app's own display name.
        if (ChannelUtil.isYQHQ02Channel() || TextUtils.equals("com.sunao.qm.qm_android", AppUtil.getPackageName())) {
            useWifiText.setText(String.format(MainApplication.getInstance().getString(R.string.vm_tips_install_rom_use_wifi_yqhq02),
                    AppInfoUtil.getSelfAppName(MainApplication.getInstance())));
        }

        progressLayout = findViewById(R.id.cl_progress);
        progressBackground = findViewById(R.id.view_progress_background);
        progressForeground = findViewById(R.id.view_progress_foreground);
        progressIcon = findViewById(R.id.iv_progress);

        stateLayout = findViewById(R.id.cl_state);
        stateText = findViewById(R.id.tv_state);

        // Listeners
        downloadButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both an enabled network and an active connection are required; otherwise the
                // same unavailable-network toast is shown and nothing starts.
                if (NetUtils.isOpenNetWork(getContext())) {
                    if (NetUtils.isNetworkConnected(getContext())) {
                        boolean isRomInstalled = VmFlowManager.getInstance().isRomInstalled();
                        boolean isRomExist = VmFlowManager.getInstance().isRomExist();
                        final boolean forceRomUpdate = TwinSpaceLauncherLayer.isForceRomUpdate();
                        // A forced update skips every dialog: it starts the download and deletes
                        // the existing VM at once, with the deletion logged through
                        // VmDeleteLogCallback.
                        if (forceRomUpdate) {
                            startRomDownload();
                            VmFlowManager.getInstance().deleteVMOS(new VmDeleteLogCallback());
                            return;
                        }
                        DebugLogBoolPair.log("vDownloadButton.setOnClickListener() isRomInstalled=", isRomInstalled, " isRomExist=", isRomExist, TAG);
                        // An installed ROM whose file is still present is not downloaded again;
                        // instead the dialog offers a reinstall, which InstallVmOnEnterListener
                        // runs on confirm.
                        if (isRomInstalled && isRomExist) {
                            MirrorStandardDialog dialog = DialogFactory.createDialog(MirrorStandardDialog.class);
                            if (dialog != null) {
                                dialog.setTitle("");
                                dialog.setContent(R.string.vm_rom_update_label);
                                dialog.setEnterText(R.string.vm_rom_reboot);
                                dialog.setCancelText(R.string.easy_conn_dialog_cancel);
                                dialog.setCanceledOnTouchOutside(false);
                                dialog.setActionListener(new InstallVmOnEnterListener());
                                dialog.show();
                            }
                        } else {
                            // The disclaimer appears only while IS_FIRST_DOWNLOAD_VM is still
                            // true, which startRomDownload clears once it starts a download, and
                            // only when the SDK config supports it; its OK button starts the
                            // download.
                            boolean isFirst = SpUtil.getBoolean(getContext(), "IS_FIRST_DOWNLOAD_VM", true);
                            if (isFirst && KeyConfig.sdkConfig().supportDisplayDisclaimer()) {
                                final VmNoticeDialog vmNoticeDialog = DialogFactory.createDialog(VmNoticeDialog.class);
                                // If the dialog cannot be created, this click does nothing.
                                if (vmNoticeDialog != null) {
                                    vmNoticeDialog.setOnOkClickListener(okView -> onOkClick(okView));
                                    vmNoticeDialog.show();
                                }
                            } else {
                                startRomDownload();
                            }
                        }
                    } else {
                        MToast.show(R.string.stander_network_avoid);
                    }
                } else {
                    MToast.show(R.string.stander_network_avoid);
                }
            }

            private void onOkClick(View v) {
                L.d(TAG, "vmNoticeDialog.onOkClick");
                startRomDownload();
            }
        });

        viewPager.addOnPageChangeListener(new GuidePageChangeListener());
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated with no parent so that instantiateItem can add them to the pager itself.
        final View guid_1 = inflater.inflate(R.layout.item_vm_download_introduce1, null);
        final View guid_2 = inflater.inflate(R.layout.item_vm_download_introduce2, null);
        final View guid_3 = inflater.inflate(R.layout.item_vm_download_introduce3, null);
        final View guid_4 = inflater.inflate(R.layout.item_vm_download_introduce4, null);
        introViews.add(guid_1);
        introViews.add(guid_2);
        introViews.add(guid_3);
        introViews.add(guid_4);
        PagerAdapter pagerAdapter = new PagerAdapter() {

            @Override
            public int getCount() {
                // A large count makes the carousel appear endless: with four pages there are 40000
                // positions, each mapped back to a page by modulo in instantiateItem.
                return introViews.size() * 10000;
            }

            @Override
            public boolean isViewFromObject(@NonNull View arg0, @NonNull Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public int getItemPosition(@NonNull Object object) {
                // POSITION_NONE makes the pager rebuild every page whenever the adapter reports a
                // data change, instead of keeping the existing ones.
                return POSITION_NONE;
            }

            @NonNull
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Example: position 4001 gives 4001 % 4 = 1, the second intro page. Each view is
                // shared by every position with the same remainder, so with four pages, adjacent
                // positions map to different views.
                View view = introViews.get(position % introViews.size());
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                View view = (View) object;
                container.removeView(view);
            }
        };

        viewPager.setAdapter(pagerAdapter);

        // The timer is created once here, and the first automatic swipe happens 5000 ms after
        // construction.
        if (bannerHandler == null) {
            bannerHandler = new BannerTimerHandler(this);
            bannerHandler.sendEmptyMessageDelayed(0, 5000);
        }
        // Starting at position 4000 (4 × 1000), which is page 0 by modulo, leaves 4000 steps of
        // room to swipe backwards.
        viewPager.setCurrentItem(introViews.size() * 1000);

        // Four dots with the first one active, matching the start page; onPageSelected redraws
        // them on every page change.
        indicator.createIndicators(introViews.size(), 0);

        // Runs after the first layout pass because setDownloadProgress and setInstallProgress size
        // the bar from progressLayout.getWidth(), which is 0 before layout.
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                L.d(TAG, "onGlobalLayout");
                // Removing the listener first keeps this setup from rerunning on later layout
                // passes.
                TwinSpaceDownloadView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Runs first so that the downloading and installing flags tested below reflect any
                // state it has just applied.
                refreshDownloadState(TwinSpaceDownloadView.this);
                VMBridge.VmRomInfoBean downloadingRomInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
                int romTotalBytes;
                // Without a bean being downloaded there is no total to draw against, so no
                // progress is redrawn.
                if (downloadingRomInfoBean != null) {
                    romTotalBytes = downloadingRomInfoBean.totalBytes;
                } else {
                    return;
                }
                if (isDownloading(TwinSpaceDownloadView.this)) {
                    byte romDownloadStatus = VmFlowManager.getInstance().getDownloadStatus(downloadingRomInfoBean);
                    DebugLogInt.log("onGlobalLayout, mIsDowdloading = true, romDownloadStatus = ", romDownloadStatus, TAG);
                    TwinSpaceDownloadView.applyDownloadProgress(TwinSpaceDownloadView.this, VmFlowManager.getInstance().getSoFarBytes(downloadingRomInfoBean), romTotalBytes, romDownloadStatus);
                } else if (isInstalling(TwinSpaceDownloadView.this)) {
                    // The install percent saved by onStartVmProgress is turned into bytes. With
                    // 40% of a 1000-byte ROM this gives 400, and with romSize also 1000,
                    // setInstallProgress draws (int)(40 + 900) / 1000 = 94% of the bar.
                    int romDownloadProgress = getRomInstallProgress();
                    int romDownloadSoFarBytes = (int)(romDownloadProgress / 100.0f *  romTotalBytes);
                    TwinSpaceDownloadView.applyInstallProgress(TwinSpaceDownloadView.this, romDownloadSoFarBytes, romTotalBytes);
                }
            }
        });
    }

    /**
     * isShow decides whether the progress bar and state line are shown; the button reads update
     * text when a forced ROM update is pending, otherwise start text.
     */
    private void setInitState(boolean isShow) {
        L.d(TAG, "setDownloadState: setInitState（）");
        boolean forceRomUpdate = TwinSpaceLauncherLayer.isForceRomUpdate();
        downloadButton.setVisibility(VISIBLE);
        downloadText.setText(forceRomUpdate ? R.string.music_date_update : R.string.download_button_start);
        loadingText.setVisibility(INVISIBLE);
        progressLayout.setVisibility(isShow ? VISIBLE : GONE);
        stateLayout.setVisibility(isShow ? VISIBLE : GONE);
    }

    private void setDownloadState(boolean isDowdloading) {
        // Only the first true call rearranges the views; later true calls do nothing until a false
        // call clears the flag, and a false call leaves the views as they are.
        if (isDowdloading) {
            if (!downloading) {
                L.d(TAG, "setDownloadState: isDowdloading=true");
                downloadButton.setVisibility(VISIBLE);
                romInfoText.setVisibility(GONE);
                loadingText.setVisibility(INVISIBLE);
                progressLayout.setVisibility(VISIBLE);
                stateLayout.setVisibility(VISIBLE);
                downloading = true;
            }
        } else {
            downloading = false;
        }
    }

    /**
     * Works like setDownloadState: the boot layout hides the button and shows a starting message,
     * and it is applied once until a false call resets launching.
     */
    private void setBootingState(boolean isBooting) {
        if (isBooting) {
            if (!launching) {
                L.d(TAG, "setBootingState: isLaunching=true");
                downloadButton.setVisibility(INVISIBLE);
                loadingText.setVisibility(VISIBLE);
                loadingText.setText("正在启动...");
                progressLayout.setVisibility(VISIBLE);
                stateLayout.setVisibility(VISIBLE);
                launching = true;
            }
        } else {
            launching = false;
        }
    }

    /**
     * A totalBytes of 0 or less draws nothing. The fraction mixes in romSize: with romSize and
     * totalBytes both 1000, soFarBytes 0 gives 0.9, 500 gives (int)(50 + 900) / 1000 = 0.95, and
     * 1000 gives 1.0, so installation fills the last tenth of the bar.
     */
    private void setInstallProgress(int soFarBytes, int totalBytes) {

        if (totalBytes <= 0) {
            return;
        }

        // download takes 90% of the bar, installation the remaining 10%
        float progress = (int) (soFarBytes * 0.1f + romSize * 0.9f) * 1.0f / totalBytes;
        L.d(TAG, "setInstallProgress: progress=" + progress);
        // The status line reports the download as complete, 100% of romSize over romSize; install
        // progress appears only in the bar.
        stateText.setText(String.format("正在安装运行环境... 100%%(%s/%s)，请稍候",
                TwinSpaceMoreAppUtils.getStringFromFileSize(romSize),
                TwinSpaceMoreAppUtils.getStringFromFileSize(romSize)));

        // 进度条
        int progressWidth = progressLayout.getWidth(); // 进度条实际总长度
        int progressForegroundWidth = (int) (progressWidth * progress); // 进度条实际长度
        DebugLogIntPair.log("setInstallProgress: progressWidth=", progressWidth, " progressForegroundWidth=", progressForegroundWidth, TAG);
        ViewGroup.LayoutParams params = progressForeground.getLayoutParams();
        params.width = progressForegroundWidth == 0 ? 1 : progressForegroundWidth;
        progressForeground.setLayoutParams(params);
        progressForeground.invalidate(); // necessary
        // Offsetting by 41/50 of the icon's width lines that point of the icon up with the end of
        // the fill; a 50 px icon on a 360 px fill sits at x = 319.
        progressIcon.setX(progressForegroundWidth - progressIcon.getWidth() * 41 / 50f);
        progressIcon.invalidate();
    }

    /**
     * status selects the button and text: a positive value means downloading, -1 or -2 paused or
     * failed, -3 hands over to the loading text, 0 only logs, and any other negative value is
     * logged as an error. The bar is redrawn in every case.
     */
    public final void setDownloadProgress(int soFarBytes, int totalBytes, byte status) {
        // 更新进度条显示状态
        if (totalBytes <= 0) {
            return;
        }
        // Stored so that later install progress is scaled by the last known total.
        romSize = totalBytes;

        // download fills at most 90% of the bar
        float progress = (int) (0.9f * soFarBytes) * 1.0f / totalBytes;
        // Only 90% of the bar is for downloading: 500 of 1000 bytes gives (int) 450 / 1000 = 0.45
        // of the bar, while the text shows 50.0%.
        L.d(TAG, "setDownloadProgress: progress=" + progress + " status=" + status);

        if (status > 0) {
            // 正在下载
            downloadText.setText(R.string.download_button_pause);
            downloadIcon.setImageResource(R.drawable.theme_ivi_music_player_ic_pause);
            downloadIcon.setVisibility(VISIBLE);
            stateText.setText(String.format("正在下载运行环境... %s%%(%s/%s)，请稍候",
                    String.format("%.1f", soFarBytes * 100.0f / totalBytes),
                    TwinSpaceMoreAppUtils.getStringFromFileSize(soFarBytes),
                    TwinSpaceMoreAppUtils.getStringFromFileSize(romSize)));
        } else if (status == -2 || status == -1) {
            // 已暂停或失败
            downloadText.setText(R.string.continue_to_do);
            downloadIcon.setImageResource(R.drawable.theme_ivi_music_player_ic_play);
            downloadIcon.setVisibility(VISIBLE);
            stateText.setText("已暂停");
        } else if (status == -3) {
            downloadButton.setVisibility(INVISIBLE);
            loadingText.setVisibility(VISIBLE);
            stateText.setText(String.format("正在下载运行环境... %s%%(%s/%s)，请稍候",
                    String.format("%.1f", soFarBytes * 100.0f / totalBytes),
                    TwinSpaceMoreAppUtils.getStringFromFileSize(soFarBytes),
                    TwinSpaceMoreAppUtils.getStringFromFileSize(romSize)));
        } else if (status == 0) {
            L.d(TAG, "setDownloadProgress: ready download: isRomNotDownloaded()=" + VmFlowManager.getInstance().isRomNotDownloaded()
                    + " isRomInstalled()=" + VmFlowManager.getInstance().isRomInstalled()
                    + " isRomExist()=" + VmFlowManager.getInstance().isRomExist());
        } else {
            // 下载失败
            ErrorLogInt.logError("setDownloadProgress: setDownloadProgress: download error: ", status, TAG);
        }

        // 进度条
        int progressWidth = progressLayout.getWidth(); // 进度条实际总长度
        // Example: an 800 px track at progress 0.45 gives a 360 px fill; a result of 0 is raised
        // to 1 px below.
        int progressForegroundWidth = (int) (progressWidth * progress); // 进度条实际长度
        DebugLogIntPair.log("progressWidth=", progressWidth, " progressForegroundWidth=", progressForegroundWidth, TAG);
        ViewGroup.LayoutParams params = progressForeground.getLayoutParams();
        params.width = progressForegroundWidth == 0 ? 1 : progressForegroundWidth;
        progressForeground.setLayoutParams(params);
        progressForeground.invalidate(); // necessary
        progressIcon.setX(progressForegroundWidth - progressIcon.getWidth() * 41 / 50f);
        progressIcon.invalidate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        L.d(TAG, "onAttachedToWindow");
        // Registered on attach and removed on detach, so theme changes reach this view only while
        // it is in a window.
        ThemeManager.get().addThemeChangeListener(this, this.getContext());
    }

    public void onDestroy() {
        L.d(TAG, "onDestroy()");
        if (bannerHandler != null) {
            // Dropping the queued messages and nulling the field both stop the carousel, since
            // advanceBanner reposts only while bannerHandler is non-null.
            bannerHandler.removeCallbacksAndMessages(null);
            bannerHandler = null;
        }

        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        ThemeManager.get().removeThemeChangeListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        L.d(TAG, "onThemeChanged:isDark = " + ThemeManager.get().getTheme(getContext()).isDark());
        rootLayout.setBackground(theme.drawable(getContext(), R.drawable.theme_ivi_virhome_img_horizontalbg));
        // The instructions page is reloaded with theme=1 for dark or 0 for light, and with the
        // screen's densityDpi, as query parameters.
        webView.loadUrl(String.format("%s?theme=%s&dpi=%s",
                KeyConfig.sdkConfig().getDefaultInstructionsForUse(), theme.isDark() ? 1 : 0,
                getResources().getDisplayMetrics().densityDpi));

        OutlineProvider.clipRoundRect(viewPager, R.dimen.r_2);
        indicator.onThemeChanged(theme);

        introImage.setImageDrawable(theme.drawable(getContext(), R.drawable.theme_ivi_virhome_download_img_step));
        introStep1.setTextColor(theme.color(R.color.c_t1));
        introStep2.setTextColor(theme.color(R.color.c_t1));
        introStep3.setTextColor(theme.color(R.color.c_t1));

        GradientDrawable downloadBackground = new GradientDrawable();
        downloadBackground.setShape(GradientDrawable.RECTANGLE);
        // Two button states: the pressed colour, then the default colour, whose empty state set
        // matches every other case. The order matters because the first matching set wins.
        int[][] states = new int[][]{
                new int[]{android.R.attr.state_pressed},
                new int[]{}};
        int[] colors = new int[]{theme.color(R.color.c_b2_p),
                theme.color(R.color.c_b2)};
        downloadBackground.setColor(new ColorStateList(states, colors));
        downloadButton.setBackground(downloadBackground);
        OutlineProvider.clipRoundRect(downloadButton, R.dimen.r_3);
        downloadText.setTextColor(theme.color(R.color.c_t3));
        romInfoText.setTextColor(theme.color(R.color.c_t3));
        loadingText.setBackgroundColor(theme.color(R.color.c_b2_d));
        loadingText.setTextColor(theme.color(R.color.c_t3));
        OutlineProvider.clipRoundRect(loadingText, R.dimen.r_3);

        useWifiText.setTextColor(theme.color(R.color.c_t5));

        progressBackground.setBackgroundColor(theme.color(R.color.c_progress_bg));
        GradientDrawable progressForegroundBackground = new GradientDrawable();
        // The bar fill fades from left to right, from the navigation colour at alpha 0x7f to the
        // same colour fully opaque.
        progressForegroundBackground.setColors(new int[]{
                ColorUtils.setAlphaComponent(theme.color(R.color.c_map_navi), 0x7f),
                theme.color(R.color.c_map_navi)
        });
        progressForegroundBackground.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        progressForeground.setBackground(progressForegroundBackground);

        stateLayout.setBackgroundColor(theme.color(R.color.c_transcard));
        stateText.setTextColor(theme.color(R.color.c_t5));
    }

    public int getLayoutId(){
        // Portrait uses the portrait layout; landscape returns the land layout whether the mirror
        // ratio is above 2.0 or not.
        if (OrientationManager.get().isPort(getContext())) {
            L.d(TAG, "isLand:false");
            return R.layout.view_twin_space_download;
        } else {
            float ratio = OrientationManager.get().getMirrorRatio();
            if (ratio > 2.0) {
                L.d(TAG, "isLand:true, Ratio > 2.0");
                return R.layout.view_twin_space_download_land;
            } else {
                L.d(TAG, "isLand:true, Ratio <= 2.0");
                return R.layout.view_twin_space_download_land;
            }
        }
    }

    public int getRomInstallProgress() {
        // The last install percent saved by onStartVmProgress, or 0 when none is stored, as after
        // the launch stage removes the key.
        return SpUtil.getInt(MainApplication.getInstance(),
                "sp_rom_install_progress_key", 0);
    }

    public void onStartVmProgress(VMBridge.StartVmStep stage, int progress) {
        L.d(TAG, "DownloadListener.onStartVmProgress: step=" + stage + " progress=" + progress);
        // Install stage: the percent is saved so that a rebuilt view can redraw the install bar in
        // onGlobalLayout; below 100 the install layout is applied once, and at 100 the flag
        // clears.
        if (stage == VMBridge.StartVmStep.Install) {
            SpUtil.put(getContext(), "sp_rom_install_progress_key", progress);
            if (progress < 100) {
                if (!installing) {
                    L.d(TAG, "setInstallState: isInstalling=true");
                    downloadButton.setVisibility(INVISIBLE);
                    loadingText.setVisibility(VISIBLE);
                    loadingText.setText("正在安装...");
                    progressLayout.setVisibility(VISIBLE);
                    stateLayout.setVisibility(VISIBLE);
                    installing = true;
                }
            } else {
                installing = false;
            }
            // The percent becomes bytes of romSize: 25% of 2000 gives 500. With romSize 0,
            // setInstallProgress draws nothing.
            int romSoFarBytes = (int) (progress / 100.0f * romSize);
            int romTotalBytes = romSize;
            setInstallProgress(romSoFarBytes, romTotalBytes);
        } else if (stage == VMBridge.StartVmStep.Launch) {
            // The launch stage drops the saved install percent and shows the boot layout until
            // progress reaches 100, when launching clears.
            SpUtil.remove(getContext(), "sp_rom_install_progress_key");
            setBootingState(progress < 100);
            stateText.setText("安装完成");
        }
        // Runs after every stage, so the button stays hidden once start-up events arrive.
        downloadButton.setVisibility(INVISIBLE);
        loadingText.setVisibility(VISIBLE);
    }

    /**
     * Works as a toggle. After the ROM info arrives, a running download is paused; otherwise a new
     * one is started. The button shows "pause" right away and is set back to "continue" if the
     * lookup fails or storage is short.
     */
    public void startRomDownload() {
        L.d(TAG, "startRomDownload");
        // Set before the ROM info callback runs so that the click shows feedback at once; the
        // failure branches below reset it to continue.
        downloadText.setText(R.string.download_button_pause);
        downloadIcon.setImageResource(R.drawable.theme_ivi_music_player_ic_pause);
        downloadIcon.setVisibility(VISIBLE);
        // 开始下载需要先获取rom下载地址
        VmFlowManager.getInstance().getToUpdateRomInfo(new VMBridge.UpdateRomCallback() {
            @Override
            public void toUpdateRomInfo(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
                // No ROM info: the state line is hidden and the button goes back to continue; the
                // toast is skipped when a ROM is already installed.
                if (romInfoBean == null) {
                    L.w(TAG, "get rom download url failed!!");
                    getStateLayout(TwinSpaceDownloadView.this).setVisibility(GONE);
                    getDownloadText(TwinSpaceDownloadView.this).setText(R.string.download_button_continue);
                    getDownloadIcon(TwinSpaceDownloadView.this).setImageResource(R.drawable.theme_ivi_music_player_ic_play);
                    if (!VmFlowManager.getInstance().isRomInstalled()) {
                        MToast.show(getContext(), R.string.download_vm_error_tips, 3000);
                    }
                    return;
                } else {
                    getStateLayout(TwinSpaceDownloadView.this).setVisibility(VISIBLE);
                }
                byte downloadStatus = VmFlowManager.getInstance().getDownloadStatus(romInfoBean);
                // A running download (status above 0) is paused: the bar is redrawn with status -2
                // before pauseDownload is called.
                if (downloadStatus > 0) {
                    L.d(TAG, "startRomDownload: 点击暂停下载");
                    // 点击暂停下载
                    showDownloadState(TwinSpaceDownloadView.this);
                    applyDownloadProgress(TwinSpaceDownloadView.this, VmFlowManager.getInstance().getSoFarBytes(romInfoBean), VmFlowManager.getInstance().getTotalBytes(romInfoBean),
                            (byte) -2);
                    VmFlowManager.getInstance().pauseDownload();
                } else {
                    // check available storage
                    if (VmMirrorAppHelper.getInstance().isPhoneStorageNotEnough()) {
                        // A storage shortage resets the button as a failed lookup does, and
                        // nothing is started.
                        getStateLayout(TwinSpaceDownloadView.this).setVisibility(GONE);
                        getDownloadText(TwinSpaceDownloadView.this).setText(R.string.download_button_continue);
                        getDownloadIcon(TwinSpaceDownloadView.this).setImageResource(R.drawable.theme_ivi_music_player_ic_play);
                        MToast.show(getContext(), R.string.download_vm_check_storage_tips, 3000);
                        return;
                    }

                    // 开始下载
                    L.d(TAG, "startRomDownload: 开始下载");
                    showDownloadState(TwinSpaceDownloadView.this);
                    applyDownloadProgress(TwinSpaceDownloadView.this, VmFlowManager.getInstance().getSoFarBytes(romInfoBean), VmFlowManager.getInstance().getTotalBytes(romInfoBean),
                            (byte) 3);
                    // Status 3 above draws the downloading layout at once, before the first
                    // onProgress event arrives.
                    VmFlowManager.getInstance().setRomDownloadCallbackProgressTimes(1000);
                    VmFlowManager.getInstance().startDownload(romInfoBean);
                    // Clearing the first-download flag makes later refreshDownloadState calls and
                    // button clicks skip the first-download path and the disclaimer.
                    SpUtil.put(getContext(), "IS_FIRST_DOWNLOAD_VM", Boolean.FALSE);
                }
            }
        });
    }

    /**
     * Chooses one of three starting states. A first download or forced update gets a hidden bar,
     * with ROM info fetched through DownloadRomInfoCallback. An installed, idle ROM or a pending
     * VM update gets the boot layout. Otherwise the bar is shown and the install or download state
     * is worked out in detail.
     */
    public static void refreshDownloadState(@NonNull TwinSpaceDownloadView view) {
        L.d(TAG, "init");
        boolean isRomInstalling = VmFlowManager.getInstance().isRomInstalling();
        boolean isRomInstalled = VmFlowManager.getInstance().isRomInstalled();
        boolean isBootCompleted = VmFlowManager.getInstance().isBootCompleted();
        boolean isVmUpdate = PalaceGridItemTwinSpaceUpdate.isVmUpdate();
        final boolean forceRomUpdate = TwinSpaceLauncherLayer.isForceRomUpdate();
        boolean isFirst = SpUtil.getBoolean(view.getContext(), "IS_FIRST_DOWNLOAD_VM", true);
        DebugLogBool.log("init: isFirst=", isFirst, TAG);
        if (isFirst || forceRomUpdate) {
            // 首次下载或需要更新rom
            view.setInitState(false);
            L.d(TAG, "getRomDownloadState:");
            VmFlowManager.getInstance().getToUpdateRomInfo(new DownloadRomInfoCallback(view));
        }
        else if (isRomInstalled && !isRomInstalling || isVmUpdate) {
            if (!isBootCompleted || isVmUpdate) {
                view.setBootingState(true);
                view.stateText.setText("安装完成");
            }
        }
        else {
            // 下载出错/下载未完成
            view.setInitState(true);
            L.d(TAG, "getRomDownloadState:");
            // The ROM info lookup fills the size label and progress, and the checks below then
            // pick the booting, installing or downloading view.
            VmFlowManager.getInstance().getToUpdateRomInfo(new DownloadRomInfoCallback(view));
            // isVmUpdate is read again here, and the branches below run only when it is false.
            boolean isRomInstalling1 = PalaceGridItemTwinSpaceUpdate.isVmUpdate();
            if (!isRomInstalling1) {
                if (VmFlowManager.getInstance().isRomInstalled()
                        && !VmFlowManager.getInstance().isRomInstalling()) {
                    L.d(TAG, "getRomInstallState: 开机中");
                    view.setBootingState(true);
                    view.stateText.setText("安装完成");
                } else if (VMBridge.getImpl().isRomInstalling()) {
                    VmFlowManager.getInstance().getToUpdateRomInfo(new InstallRomInfoCallback(view));
                    if (!view.installing) {
                        L.d(TAG, "setInstallState: isInstalling=true");
                        view.downloadButton.setVisibility(INVISIBLE);
                        view.loadingText.setVisibility(VISIBLE);
                        view.loadingText.setText("正在安装...");
                        view.progressLayout.setVisibility(VISIBLE);
                        view.stateLayout.setVisibility(VISIBLE);
                        view.installing = true;
                    }
                } else {
                    L.d(TAG, "getRomInstallState: 首次ROM下载中");
                    final VMBridge.VmRomInfoBean romInfoBean = RomDownLoadManager.getInstance().getDownloadingRomInfoBean();
                    final byte status = VmFlowManager.getInstance().getDownloadStatus(romInfoBean);
                    // A ROM file that is fully downloaded shows the download-complete text with no
                    // icon; otherwise progress is drawn from the downloading bean's bytes and
                    // status.
                    if (!VmFlowManager.getInstance().isRomNotDownloaded() && VmFlowManager.getInstance().isRomExist()) {
                        L.d(TAG, "getRomInstallState: 下载完成");
                        view.setDownloadState(true);
                        view.downloadText.setText(R.string.download_complete);
                        view.downloadIcon.setVisibility(GONE);
                    } else {
                        L.d(TAG, "getRomInstallState: 未下载完成");
                        view.setDownloadState(true);
                        view.setDownloadProgress(
                                VmFlowManager.getInstance().getSoFarBytes(romInfoBean),
                                VmFlowManager.getInstance().getTotalBytes(romInfoBean),
                                status);
                    }
                }
            }
            // The size label is hidden here whatever sub-state was chosen; DownloadRomInfoCallback
            // can show it again when its result has ROM info.
            view.romInfoText.setVisibility(GONE);
        }
    }

    /**
     * Only clears the downloading flag so that a later download can reapply its layout; the VM
     * update check is logged, and the views are left as they are.
     */
    public void completed(@Nullable VMBridge.VmRomInfoBean romInfoBean) {
        boolean isRomInstalling1 = PalaceGridItemTwinSpaceUpdate.isVmUpdate();
        setDownloadState(false);
        DebugLogBool.log("DownloadListener.completed isVmUpdate: ", isRomInstalling1, TAG);
    }

    public void error(@Nullable VMBridge.VmRomInfoBean romInfoBean, int error) {
        L.d(TAG, "DownloadListener.error:" + error);
        // An error is drawn as status -1, the paused layout, and then the button and bar are shown
        // again and the loading text is hidden.
        setDownloadProgress(VmFlowManager.getInstance().getSoFarBytes(romInfoBean), VmFlowManager.getInstance().getTotalBytes(romInfoBean), (byte) -1);
        downloadButton.setVisibility(VISIBLE);
        progressLayout.setVisibility(VISIBLE);
        // An out-of-space error gets the storage message; every other error code gets the network
        // message.
        int toastId = error == VMBridge.VmRomDownloadListener.ERROR_DOWNLOAD_EXCEPTION_OUT_OF_SPACE ? R.string.download_vm_check_storage_tips : R.string.down_load_net_exception;
        MToast.show(toastId);
        loadingText.setVisibility(INVISIBLE);
    }

    /**
     * Each progress event applies the download layout (once) and redraws the bar with status 3,
     * the downloading case.
     */
    public void onProgress(@Nullable VMBridge.VmRomInfoBean romInfoBean, int soFarBytes, int totalBytes) {
        DebugLogIntPair.log("DownloadListener.onProgress: onProgress: soFarBytes=", soFarBytes, " totalBytes=", totalBytes, TAG);
        setDownloadState(true);
        setDownloadProgress(soFarBytes, totalBytes, (byte) 3);
    }

    /**
     * Same as onProgress but with status -2, so the button offers continue and the state line
     * reads paused.
     */
    public void paused(@Nullable VMBridge.VmRomInfoBean romInfoBean, int soFarBytes, int totalBytes) {
        DebugLogIntPair.log("DownloadListener.paused: soFarBytes=", soFarBytes, " totalBytes=", totalBytes, TAG);
        setDownloadState(true);
        setDownloadProgress(soFarBytes, totalBytes, (byte) -2);
    }

    /**
     * Runs on the main looper and reaches the view through the weak reference held by
     * WeakReferenceHandler; a cleared reference turns the message into a no-op and ends the cycle.
     */
    public static class BannerTimerHandler extends WeakReferenceHandler<TwinSpaceDownloadView> {
        public BannerTimerHandler(TwinSpaceDownloadView handler) {
            super(handler, Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            TwinSpaceDownloadView view = mWeakReferenceInstance.get();
            if (view != null) {
                advanceBanner(view);
            }
        }
    }

    public static void advanceBanner(TwinSpaceDownloadView view) {
        // Moves one page forward with animation and queues the next step 5000 ms later.
        view.viewPager.setCurrentItem(view.viewPager.getCurrentItem() + 1, true);
        if (view.bannerHandler != null) {
            view.bannerHandler.sendEmptyMessageDelayed(0, 5000);
        }
    }

    /**
     * These static helpers give the package's callback classes and the anonymous listeners access
     * to the view; applyInstallProgress and showDownloadState reach private methods.
     */
    public static void applyDownloadProgress(TwinSpaceDownloadView view, int soFarBytes, int totalBytes, byte status) {
        view.setDownloadProgress(soFarBytes, totalBytes, status);
    }

    public static void applyInstallProgress(TwinSpaceDownloadView view, int soFarBytes, int totalBytes) {
        view.setInstallProgress(soFarBytes, totalBytes);
    }

    public static void showDownloadState(TwinSpaceDownloadView view) {
        view.setDownloadState(true);
    }

    public static ArrayList getIntroViews(TwinSpaceDownloadView view) {
        return view.introViews;
    }

    public static void setRomSize(TwinSpaceDownloadView view, int size) {
        view.romSize = size;
    }

    public static DarkIndicatorView getIndicator(TwinSpaceDownloadView view) {
        return view.indicator;
    }

    public static TextView getRomInfoText(TwinSpaceDownloadView view) {
        return view.romInfoText;
    }

    public static int getRomSize(TwinSpaceDownloadView view) {
        return view.romSize;
    }

    public static ImageView getDownloadIcon(TwinSpaceDownloadView view) {
        return view.downloadIcon;
    }

    public static ViewGroup getStateLayout(TwinSpaceDownloadView view) {
        return view.stateLayout;
    }

    public static TextView getDownloadText(TwinSpaceDownloadView view) {
        return view.downloadText;
    }

    public static boolean isDownloading(TwinSpaceDownloadView view) {
        return view.downloading;
    }

    public static boolean isInstalling(TwinSpaceDownloadView view) {
        return view.installing;
    }

    public class GuidePageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int arg0) {
            DebugLogInt.log("onPageSelected:", arg0, TAG);
            // The dot row is rebuilt on each selection; for example, 4001 % 4 = 1 makes the second
            // dot active.
            getIndicator(TwinSpaceDownloadView.this).createIndicators(getIntroViews(TwinSpaceDownloadView.this).size(), arg0 % getIntroViews(TwinSpaceDownloadView.this).size());
        }
    }
}
