/*
 * Hosts the car recorder's web page, loaded from the connected device's address, and turns
 * requests from that page into downloads, screenshot saves and header changes. One main-thread
 * InnerHandler is the hub: the connection helper, the JavaScript bridge and two test buttons are
 * all given it. It swaps the no-connection label for the web view and loads the page when a
 * connect message arrives. Download and screenshot requests pass a permission callback and a
 * storage check before work starts on a background thread. Download events from the event bus keep
 * the title badge equal to the number of unfinished downloads.
 */
package net.fennora.sytaren.carRecorder.layer;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.fennora.sytaren.carRecorder.CRTest;
import net.fennora.sytaren.carRecorder.CRecorderDownManager;
import net.fennora.sytaren.carRecorder.database.CRecorderData;
import net.fennora.sytaren.carRecorder.event.CRDownloadEvent;
import net.fennora.sytaren.carRecorder.model.JSDownloadParams;
import net.fennora.sytaren.carRecorder.presenter.CRPxcForCarHelper;
import net.fennora.sytaren.carRecorder.presenter.WebViewJavaScriptInterface;
import net.fennora.sytaren.carRecorder.presenter.WebViewPresenter;
import net.fennora.sytaren.carRecorder.view.LayerBadgeNumTitleView;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.MobileBaseLayer;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.theme.ThemeMode;
import net.fennora.sytaren.utils.GsonUtils;
import net.fennora.sytaren.utils.ImageBase64ToFile;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.WeakReferenceHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class CarRecorderLayer extends MobileBaseLayer implements WebViewPresenter.CustomViewListener {

    /**
     * Message codes for InnerHandler; each posted message must use one of these or the handler
     * ignores it.
     */
    public static final int HANDLE_WHAT_JS_POST_MESSAGE = 2;
    public static final int HANDLE_WHAT_DISCONNECT = 4;
    public static final int HANDLE_WHAT_CONNECT = 5;

    public AppCompatTextView noConnectLabel;
    public LayerBadgeNumTitleView titleView;
    public FrameLayout customViewContainer;

    public CRPxcForCarHelper pxcHelper;
    public WebView webView;
    public WebViewPresenter webPresenter;

    @Override
    public String TAG() {
        return getClass().getName();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_car_recorder;
    }

    @Override
    public void onCreate(@NonNull View rootView) {
        super.onCreate(rootView);
        rootView.setBackgroundColor(getResources().getColor(R.color.white));

        pxcHelper = new CRPxcForCarHelper();
        // One handler instance is shared by every producer below, so all their messages are
        // handled in order on the main looper.
        final InnerHandler rootViewHandler = new InnerHandler(this);
        pxcHelper.onCreate(rootView.getContext(), rootViewHandler);

        titleView = rootView.findViewById(R.id.title_view);
        customViewContainer = rootView.findViewById(R.id.web_custom_view);
        noConnectLabel = rootView.findViewById(R.id.no_connect_layout);

        Theme curTheme = ThemeManager.get().getTheme(getContext());
        Drawable drawable = curTheme.drawable(getContext(), R.drawable.theme_ivi_common_img_pay_light2);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        noConnectLabel.setCompoundDrawables(null, drawable, null, null);

        titleView.setAutoHideBadgeNum(true);
        titleView.showRightLayout(true);
        // The download list opens as a new layer on top of this one.
        titleView.setOnRightActionClickListener(view ->
                LayerManager.get().add(new CarRecorderDownLayer())
        );

        webView = rootView.findViewById(R.id.web_view_layout);

        final WebViewJavaScriptInterface wvjsi = new WebViewJavaScriptInterface(rootViewHandler);
        webPresenter = new WebViewPresenter(webView);
        webView.setBackgroundColor(Color.TRANSPARENT);
        // Page scripts call the bridge under the name jsToAndroid.
        webPresenter.addJavascriptInterface(wvjsi, "jsToAndroid");
        webPresenter.setCustomViewListener(this);

        rootView.findViewById(R.id.down_video).setOnClickListener(new OnSingleClickListener() { // 模拟视频下载
            @Override
            public void onSingleClick(View v) {
                try {
                    // The test buttons send the same message type as the page bridge, so their
                    // data takes the same parsing path in handleMessage.
                    final Message msg = new Message();
                    msg.obj = new CRTest().download_item_list_1();
                    msg.what = HANDLE_WHAT_JS_POST_MESSAGE;
                    rootViewHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        rootView.findViewById(R.id.save_image).setOnClickListener(new OnSingleClickListener() { // 模拟视频截图保存
            @Override
            public void onSingleClick(View v) {
                Log.d("CarRecorderLayer", "onSingleClick: 保存图片");
                try {
                    final Message msg = new Message();
                    msg.obj = new CRTest().save_screen_shot();
                    msg.what = HANDLE_WHAT_JS_POST_MESSAGE;
                    rootViewHandler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        EventBus.getDefault().register(this);
        // Seeds the badge from the database before any download event arrives.
        int incompleteDownCount = CRecorderData.getInstance().getIncompleteCount(MainApplication.getInstance());
        Log.d("CarRecorderLayer", "onCreate: incompleteDownCount = " + incompleteDownCount);
        titleView.setBadgeNum(incompleteDownCount);

        // The first screen state is chosen from the helper's current connection status, and the
        // same handler messages are used later for changes.
        rootViewHandler.sendEmptyMessage(pxcHelper.isConnecting() ? HANDLE_WHAT_CONNECT : HANDLE_WHAT_DISCONNECT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guard makes it safe to call even if onCreate failed before the helper was created.
        if (pxcHelper != null) {
            pxcHelper.onDestroy(getContext());
        }
        EventBus.getDefault().unregister(this);
        webPresenter.onDestroy();
    }

    @Override
    public boolean useThemeListenerBySelf() {
        return true;
    }

    @Override
    public void onThemeModeChanged(@NonNull ThemeMode themeMode) {
        super.onThemeModeChanged(themeMode);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CRDownloadEvent event) {
        // Only these three states can change the number of unfinished downloads, so progress,
        // start, stop and error events skip the database count.
        if (event.state != CRDownloadEvent.Sate.COMPLETED
                && event.state != CRDownloadEvent.Sate.ADD
                && event.state != CRDownloadEvent.Sate.REMOVE) {
            return;
        }

        int incompleteDownCount = CRecorderData.getInstance().getIncompleteCount(MainApplication.getInstance());
        Log.d("CarRecorderLayer", "onDownTaskChange: incompleteDownCount = " + incompleteDownCount);
        titleView.setBadgeNum(incompleteDownCount);
    }

    @Override
    public void onShowCustomView(View view) {
        webView.setVisibility(View.GONE);
        // With seven evenly spaced keyframes over 300 ms, alpha stays 0 for the first 250 ms and
        // rises to 1 only in the last 50 ms.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0, 0, 0, 0, 0, 0, 1).setDuration(300);
        alpha.start();
        customViewContainer.addView(view);
    }

    @Override
    public void onHideCustomView() {
        webView.setVisibility(View.VISIBLE);
        // Posting defers the removal to a later main-thread turn, after the web view has been made
        // visible again.
        customViewContainer.post(customViewContainer::removeAllViews);
    }

    /**
     * Holds the layer only weakly and runs on the main looper, so messages sent from any thread
     * touch views on the UI thread.
     */
    public static class InnerHandler extends WeakReferenceHandler<CarRecorderLayer> {

        public InnerHandler(CarRecorderLayer reference) {
            super(reference, Looper.getMainLooper());
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            final CarRecorderLayer instance = mWeakReferenceInstance.get();
            switch (msg.what) {
                case HANDLE_WHAT_JS_POST_MESSAGE:
                    final JSONObject data = (JSONObject) msg.obj;
                    final Object _plugin = data.opt("plugin");
                    // Turns an optional field into text: a missing key stays null, a string is
                    // kept, and anything else becomes its string form, so a JSON array of params
                    // becomes its JSON text for parseArray.
                    final String plugin = _plugin == null ? null : _plugin instanceof String ? (String) _plugin : String.valueOf(_plugin);
                    final Object _func = data.opt("func");
                    final String func = _func == null ? null : _func instanceof String ? (String) _func : String.valueOf(_func);
                    final Object _params = data.opt("params");
                    final String params = _params == null ? null : _params instanceof String ? (String) _params : String.valueOf(_params);
                    if (TextUtils.equals(plugin, "record")) {
                        try {
                            if (TextUtils.equals(func, "download_item")) {
                                final JSDownloadParams value = GsonUtils.fromJson(params, JSDownloadParams.class);
                                addDownloadItem(instance, value);

                            } else if (TextUtils.equals(func, "download_item_list")) {
                                final List<JSDownloadParams> value = GsonUtils.parseArray(params, JSDownloadParams.class);
                                startDownloadTasksFor(instance, value);

                            } else if (TextUtils.equals(func, "hide_header")) {
                                final LayerBadgeNumTitleView badgeNumTitleView = getTitleView(instance);
                                // The value "1" hides the header; any other value, including null,
                                // shows it.
                                badgeNumTitleView.setVisibility(TextUtils.equals(params, "1") ? View.GONE : View.VISIBLE);

                            } else if (TextUtils.equals(func, "save_screen_shot")) {
                                // A null or empty image string is only logged.
                                if (!TextUtils.isEmpty(params)) {
                                    PermissionCheck.startCheckPermission(22, grant -> {
                                        // The storage check runs before the grant check, so the
                                        // low-storage toast appears whether or not permission was
                                        // granted.
                                        if (CRecorderDownManager.getInstance().isPhoneStorageNotEnough()) {
                                            MToast.show(MainApplication.getInstance(), R.string.download_car_recrorder_storage_tips, 3000);
                                            return;
                                        }
                                        if (grant) {
                                            // Base64 decoding and the file write run on
                                            // AsyncTask's shared executor, off the main thread.
                                            AsyncTask.execute(new SaveImageRunnable(params));
                                        }
                                    });
                                } else {
                                    L.e(instance.TAG(), "save_screen_shot params == NULL");
                                }
                            }
                        } catch (Exception e) {
                            L.e("CarRecorderLayer", "params = " + params);
                            e.printStackTrace();
                        }
                    }
                    break;
                case HANDLE_WHAT_DISCONNECT:
                    // The header is forced visible so a page that hid it cannot leave it hidden
                    // after the link drops.
                    getTitleView(instance).setVisibility(View.VISIBLE);
                    getNoConnectLabel(instance).setVisibility(View.VISIBLE);
                    getCustomViewContainer(instance).setVisibility(View.INVISIBLE);
                    getWebView(instance).setVisibility(View.INVISIBLE);
                    break;
                case HANDLE_WHAT_CONNECT:
                    getNoConnectLabel(instance).setVisibility(View.GONE);
                    getCustomViewContainer(instance).setVisibility(View.VISIBLE);
                    getWebView(instance).setVisibility(View.VISIBLE);
                    // The page address is the remote host on port 8080, looked up each time a
                    // connect message arrives, so a new address is picked up on reconnect.
                    getWebPresenter(instance).loadUrl(String.format("http://%s:%s", PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().getRemoteHostAddress(), "8080"));
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause comes before stop here, and onResume starts before resuming, so the two sequences
        // mirror each other.
        webPresenter.onPause();
        webPresenter.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        webPresenter.onStart();
        webPresenter.onResume();
    }

    public static void showLayer(Context context) {
        LayerManager layerManager = LayerManager.get();
        // Does nothing if this layer is already on top, so it is never stacked twice.
        if (layerManager.getTop() instanceof CarRecorderLayer) {
            return;
        }
        // With an Activity context the layer is pushed onto the stack; any other context replaces
        // every layer with a fresh one.
        if (context instanceof Activity) {
            layerManager.add(new CarRecorderLayer());
        } else {
            layerManager.replaceAll(new CarRecorderLayer());
        }
    }

    /**
     * Wraps the single item in a one-element list so both JS entry points share
     * startDownloadTasks.
     */
    public static void addDownloadItem(CarRecorderLayer instance, JSDownloadParams val) {
        List<JSDownloadParams> list = new ArrayList<>();
        list.add(val);
        instance.startDownloadTasks(list);
    }

    public static void startDownloadTasksFor(CarRecorderLayer instance, List<JSDownloadParams> downTaskFiles) {
        instance.startDownloadTasks(downTaskFiles);
    }

    private void startDownloadTasks(List<JSDownloadParams> downTaskFiles) {
        Log.d("CarRecorderLayer", "downTaskFiles: size = " + downTaskFiles.size());
        // Work starts only inside the permission callback, and then only if storage is sufficient
        // and permission was granted.
        PermissionCheck.startCheckPermission(22, grant -> {
            if (CRecorderDownManager.getInstance().isPhoneStorageNotEnough()) {
                MToast.show(getContext(), R.string.download_car_recrorder_storage_tips, 3000);
                return;
            }
            if (grant) {
                // The tasks are queued in the background while the confirmation toast shows at
                // once, without waiting for the queueing to finish.
                AsyncTask.execute(() -> CRecorderDownManager.getInstance().addDownTask(downTaskFiles));
                MToast.show(R.string.cr_add_down_msg);
            }
        });
    }

    /**
     * These static accessors let the static InnerHandler reach the layer's views through the
     * instance it got from its weak reference.
     */
    public static LayerBadgeNumTitleView getTitleView(CarRecorderLayer instance) {
        return instance.titleView;
    }

    public static AppCompatTextView getNoConnectLabel(CarRecorderLayer instance) {
        return instance.noConnectLabel;
    }

    public static FrameLayout getCustomViewContainer(CarRecorderLayer instance) {
        return instance.customViewContainer;
    }

    public static WebView getWebView(CarRecorderLayer instance) {
        return instance.webView;
    }

    public static WebViewPresenter getWebPresenter(CarRecorderLayer instance) {
        return instance.webPresenter;
    }

    @SuppressLint("SimpleDateFormat")
    public static class SaveImageRunnable implements Runnable {

        /**
         * Holds the Base64 image text from the page; both the bytes and the file extension are
         * taken from it.
         */
        public final String imageBase64;

        public SaveImageRunnable(String imageBase) {
            this.imageBase64 = imageBase;
        }

        @Override
        public void run() {
            try {
                L.d("CarRecorderLayer", "SaveImageRunnable.run()");
                byte[] bytes = ImageBase64ToFile.decode(imageBase64, Base64.DEFAULT);
                @SuppressLint("SimpleDateFormat")
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String dateStr = format.format(new Date());
                String imgFileType = ImageBase64ToFile.getImageFormat(imageBase64);
                String savePath = CRecorderDownManager.getSavePath(String.format("video_shot_%s.%s", dateStr, imgFileType));
                File file = new File(savePath);
                L.d("CarRecorderLayer", "savePath = " + savePath);
                ImageBase64ToFile.saveFile(file, bytes);
                // Asks the media scanner to index the new file so gallery apps can list it.
                MainApplication.getInstance().sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                // Toasts must be shown from the main thread, and run executes on a background
                // thread.
                new Handler(Looper.getMainLooper()).post(() -> MToast.show(R.string.cr_save_image_msg));
            } catch (IOException e) {
                L.e("CarRecorderLayer", "SaveImageRunnable save failed: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
