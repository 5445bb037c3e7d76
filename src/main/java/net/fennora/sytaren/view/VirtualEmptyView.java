/*
 * Shows a placeholder where the virtual home map would be: either a loading spinner or a text
 * message, chosen by errorType. The constructor inflates the layout and schedules updateErrorView
 * on the main thread 500 ms later. resetDisplay sets errorType to 1 and schedules it again.
 * onCreate registers the view for theme changes and onDetachedFromWindow unregisters it, so
 * onThemeChanged restyles the view only between those calls. The other lifecycle hooks do nothing.
 */
package net.fennora.sytaren.view;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.CBThreadPoolExecutor;
import net.fennora.sytaren.PreInit;
import net.fennora.sytaren.bridge.NaviBridge;
import net.fennora.sytaren.common.base.IVirtualHomeView;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.config.KeyConfig;
import net.fennora.sytaren.log.DebugLogBuilderInt;
import net.fennora.sytaren.log.DebugLogBuilderBool;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.theme.OnThemeChangedListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.ChannelUtil;
import net.fennora.sytaren.utils.Config;

public class VirtualEmptyView extends IVirtualHomeView implements OnThemeChangedListener {

    public final TextView emptyText;
    public final MirrorLoadingView loadingView;

    // 1 = no map config received, 2 = map config error, 3 = loading
    public int errorType = 2;

    public VirtualEmptyView(@NonNull Context context) {
        this(context, null);
    }

    public VirtualEmptyView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VirtualEmptyView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.view_virtual_empty, this);
        loadingView = findViewById(R.id.loading_view);
        emptyText = findViewById(R.id.tv_empty);
        // Runs after 500 ms on the main thread because updateErrorView touches views; a value
        // written to errorType before then decides the first render.
        CBThreadPoolExecutor.runOnMainThread(this::updateErrorView, 500L);
    }

    @Override public void onCreate(Bundle bundle) {
        ThemeManager.get().addThemeChangeListener(this, getContext());
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onPause() { }

    @Override public void onResume() { }

    @Override public void onStart() { }

    @Override public void onStop() { }

    @Override public void onNavigationMapFragmentCreate() { }

    @Override public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.get().removeThemeChangeListener(this);
    }

    /**
     * Starts from state 1, but updateErrorView can still raise it to 2 in the linked SDK branch
     * when neither map flag comes out true.
     */
    public void resetDisplay(){
        errorType = 1;
        CBThreadPoolExecutor.runOnMainThread(this::updateErrorView);
    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        // The background, text and spinner are all recoloured from the same theme so they stay
        // consistent.
        setBackgroundColor(theme.color(R.color.c_bg3));
        emptyText.setTextColor(theme.color(R.color.c_t14));
        loadingView.onThemeChanged(theme);
    }

    /**
     * Recomputes errorType when possible, then shows the matching child view and logs the result.
     */
    private void updateErrorView() {
        Application instance = MainApplication.getInstance();
        String channel = ChannelUtil.getLinkChannel(MainApplication.getInstance());
        // errorType is only recomputed when linked and in SDK mode; otherwise the stored value is
        // shown unchanged.
        if(ChannelUtil.isLinked(instance) && Config.isSdk()){
            boolean noErrorBaidu = false;
            int resVerifyChannel = KeyConfig.sdkConfig().verifyChannelForMap(channel);
            // Needs bit value 2 set in the verify result: for example, 3 (binary 11) passes and 1
            // fails.
            if(NaviBridge.getImpl().enableBaidu() && (resVerifyChannel & 2) == 2){
                noErrorBaidu = true;
            }
            boolean noErrorGaoDe = false;

            if(NaviBridge.getImpl().enableNavi()){
                noErrorGaoDe = true;
            }
            // Only ever raises errorType to 2, never lowers it. This needs both flags false, no
            // loading state (3) and a successful SDK init, so state 1 can survive when init has
            // not succeeded.
            if(!noErrorBaidu && !noErrorGaoDe && errorType != 3 && PreInit.isSdkInitSuccess()){
                errorType = 2;
            }
            DebugLogBuilderBool.log(new StringBuilder("errorType = ").append(errorType).append(", noErrorBaidu = ").append(noErrorBaidu)
                    .append(", noErrorGaoDe = "), noErrorGaoDe, "VirtualEmptyView");
        }
        // Any value other than 2 or 3, including 1, falls through to the network hint text.
        if(errorType == 3) {
            emptyText.setVisibility(GONE);
            loadingView.setVisibility(VISIBLE);
        }else if(errorType == 2){
            emptyText.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            emptyText.setText("地图配置错误");
        }else {
            emptyText.setVisibility(VISIBLE);
            loadingView.setVisibility(GONE);
            emptyText.setText("未获取到地图配置，请检查网络，断开互联后重新连接");
        }
        DebugLogBuilderInt.log(new StringBuilder("initErrorType errorType = "), errorType, "VirtualEmptyView");
    }
}
