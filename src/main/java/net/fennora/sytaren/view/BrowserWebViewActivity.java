/*
 * Shows a browser screen whose content area holds either a shared web page container or a
 * start-page container, both kept by the WebviewContainManager singleton rather than by this
 * activity. onCreate picks which one to attach from the "come_from" extra and wires the title
 * bar's back, forward and home actions and the complete button. The complete button turns the
 * typed text into a URL. It either loads that URL in the existing web container or, when none
 * exists, adds a WebViewLayer through LayerManager and notifies the lifecycle listeners, then
 * finishes. The activity registers itself as the manager's card-click listener, and onDestroy
 * detaches the shared views, pauses the WebView and clears those registrations.
 */
package net.fennora.sytaren.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import net.fennora.sytaren.MobclickAgent;
import net.fennora.sytaren.WebviewContainManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.LayerBorwseTitleView;
import net.fennora.sytaren.common.base.mirror.LayerManager;
import net.fennora.sytaren.common.base.mirror.OnTitleBackClickListener;
import net.fennora.sytaren.common.base.mirror.OnTitleHomePageClickListener;
import net.fennora.sytaren.common.field.NewMotion;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.inter.OnCardClickListener;
import net.fennora.sytaren.inter.OnWebViewLifeCycleListener;
import net.fennora.sytaren.layer.WebViewLayer;
import net.fennora.sytaren.music.MusicPlayerStatusManager;
import net.fennora.sytaren.sdk_communication.PXCService;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.theme.ThemeManager;
import net.fennora.sytaren.utils.Config;
import net.fennora.sytaren.utils.ImageCacheUtils;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

public class BrowserWebViewActivity extends FragmentActivity implements OnCardClickListener {
    /**
     * Content area that holds the current container. It is emptied before each swap, because a
     * View that already has a parent cannot be added to another one.
     */
    public LinearLayout webContainer;
    public LayerBorwseTitleView titleView;
    public Button completeButton;
    public EditText urlInput;
    /**
     * Set only by the complete button when no web container exists, so a second tap in this
     * activity does not add another layer. It is reset in onDestroy.
     */
    public WebViewLayer webViewLayer;

    /**
     * Counts taps on the URL field and is never reset, so its parity picks the action: the first
     * tap (1, odd) puts the cursor at the end, and the second tap (2, even) selects all.
     */
    public int clickCount = 0;
    public ConstraintLayout rootLayout;
    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        L.d("BrowserWebViewActivity", "onCreate");
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(R.layout.activity_browser_webview);
        rootLayout=findViewById(R.id.cl_root);
        // The root gets status-bar padding so that its content starts below the transparent status
        // bar.
        TranslucentStatusUtil.setTransparent(this);
        TranslucentStatusUtil.applyStatusBarPadding(rootLayout);
        //是还是否状态栏文字为深色适配
        TranslucentStatusUtil.setTextDark(this, Config.get().isStatusColorDark());
        titleView = findViewById(R.id.ly_title);
        urlInput = findViewById(R.id.et_input_ac);
        // Alternate between selecting all text and moving the cursor to the end
        urlInput.setOnClickListener(v -> {
            clickCount++;
            EditText et = (EditText) v;
            if (clickCount % 2 == 0) {
                et.setSelection(0, et.getText().length());
            } else {
                et.setSelection(et.getText().length());
            }
        });
        titleView.isShowInputView(false);
        // Lets the manager route card clicks to this activity; onDestroy sets it back to null.
        WebviewContainManager.getInstance().setOnCardClickListener(this);
        webContainer=findViewById(R.id.wb_contain);
        completeButton = findViewById(R.id.bt_complete);
        // Keeps the complete button drawn above its siblings in the root layout.
        completeButton.bringToFront();
        webContainer.removeAllViews();
        titleView.setIv_backImage(R.drawable.theme_ivi_common_title_ic_back);
        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        if(intent!=null){
            // A start-page launch creates a fresh BrowserViewContainer and stores it in the
            // manager, where the back handler and onClickBrowseCard look it up. Forward and home
            // are shown disabled because no page is loaded.
            if(intent.getStringExtra("come_from").equals("BrowseLayer")){
                BrowserViewContainer view=new BrowserViewContainer(this);
                WebviewContainManager.getInstance().setBrowserViewContainer(view);
                webContainer.addView(view,layoutParams);
                titleView.setIv_forwardImage(R.drawable.theme_ivi_common_title_ic_forward_invalid);
                titleView.setIv_homeImage(R.drawable.theme_ivi_common_title_ic_homepage_invalid);
            }
            else{
                // Any other origin reuses the shared web container. Its WebView is resumed because
                // pauseWebView paused it when the previous screen closed.
                if(WebviewContainManager.getInstance().getWebViewContainer()!=null){
                    webContainer.addView(WebviewContainManager.getInstance().getWebViewContainer(),layoutParams);
                    if(WebviewContainManager.getInstance().getWebViewContainer() != null){
                        WebView webView= WebviewContainManager.getInstance().getWebViewContainer().getWebView();
                        if(webView!=null){
                            webView.onResume();
                            webView.resumeTimers();
                        }
                    }
                    WebviewContainManager.getInstance().getWebViewContainer().requestFocus();
                }
                else{
                    L.e("BrowserWebViewActivity", "getWebViewContainer() is null");
                }
            }
        }
        titleView.isShowKeyboard(false);
        // Forward navigates only when the WebView has forward history, so a tap without it does
        // nothing.
        titleView.setTitleForwardClickListener(() -> {
            if (WebviewContainManager.getInstance().getWebViewContainer() != null) {
                WebView webView = WebviewContainManager.getInstance().getWebViewContainer().getWebView();
                if (webView != null && webView.canGoForward()) {
                    webView.goForward();
                }
            }
        });
        completeButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Detaches the shared web container before finishing, so it has no parent when
                // another screen attaches it.
                webContainer.removeView(WebviewContainManager.getInstance().getWebViewContainer());
                pauseWebView();
                // The button acts only when the trimmed input is non-empty and differs from the
                // stored URL path. Otherwise it just finishes, so tapping it on an unchanged page
                // simply closes the screen.
                if(!(urlInput.getText().toString().trim().isEmpty()) && !(urlInput.getText().toString().trim().equals(ImageCacheUtils.getInstance().getUrlPath()))){
                    Bundle bundle=new Bundle();
                    String s = null;
                    try {
                        s = "https://www.baidu.com/s?wd="+ URLEncoder.encode(urlInput.getText().toString().trim(),"UTF-8");
                        s = urlInput.getText().toString().trim().startsWith("http")?urlInput.getText().toString().trim():s;
                        bundle.putString("url", s);
                        WebviewContainManager.getInstance().setUrl(s);
                        /**
                         * 判断Layer:
                         *    1.之前没有浏览器layer在栈中存在
                         */
                        if (WebviewContainManager.getInstance().getWebViewContainer() == null&& webViewLayer == null) {
                            // The bundle passes the URL to the new layer. Lifecycle listeners get
                            // onCardClick before the registered card listener is told to show the
                            // web container.
                            webViewLayer = new WebViewLayer();
                            LayerManager.get().add(webViewLayer, bundle);
                            if (WebviewContainManager.getInstance().getOnCardClickListener() != null) {
                                for(OnWebViewLifeCycleListener listener: WebviewContainManager.getInstance().getOnWebViewLifeCycleListener()){
                                    listener.onCardClick();
                                }
                                WebviewContainManager.getInstance().getOnCardClickListener().onClickBrowseCard(false);
                            }
                            MobclickAgent.onAction(NewMotion.BROWSE_OPEN_APP,s);
                            // Starting a new browse session also records an action event and sends
                            // a command through PXCService that carries whether original music is
                            // playing.
                            PXCService.getInstance(MainApplication.getInstance()).getPXCForCar().sendAcquireBtA2dpCommand("start browse web", MusicPlayerStatusManager.isOriginalPlaying());
                        }
                        else if (WebviewContainManager.getInstance().getWebViewContainer() != null) {
                            WebviewContainManager.getInstance().getWebViewContainer().getWebView().loadUrl(s);
                        }
                    } catch (UnsupportedEncodingException e) {
                        // UTF-8 is a charset every Java runtime must support, so this exception
                        // does not occur in practice and is only rethrown unchecked.
                        throw new RuntimeException(e);
                    }
                }
                finish();

            }
        });
        titleView.setTitleBackClickListener(new OnTitleBackClickListener() {
            @Override
            public void onBackClick() {
                // Back walks the WebView history first. At the start of the history it tears down
                // the layer through the listeners and switches to the start page. Without a web
                // container it finishes only if a start-page container exists; otherwise the tap
                // does nothing.
                if (WebviewContainManager.getInstance().getWebViewContainer() != null) {
                    if (WebviewContainManager.getInstance().getWebViewContainer().getWebView().canGoBack())
                        WebviewContainManager.getInstance().getWebViewContainer().getWebView().goBack();
                    else {
                        for(OnWebViewLifeCycleListener listener: WebviewContainManager.getInstance().getOnWebViewLifeCycleListener()){
                            listener.onFinishLayer();
                            listener.onCardClick();
                        }
                        onClickBrowseCard(true);
                    }
                } else if (WebviewContainManager.getInstance().getBrowserViewContainer() != null) {
                    finish();
                }
            }
        });

        titleView.setTitleHomePageClickListener(new OnTitleHomePageClickListener() {
            @Override
            public void onHomePageClick() {
                // Home runs the same teardown as back at the start of history, then clears the
                // input and recolors it from the current theme.
                for(OnWebViewLifeCycleListener listener: WebviewContainManager.getInstance().getOnWebViewLifeCycleListener()){
                    listener.onFinishLayer();
                    listener.onCardClick();
                }
                onClickBrowseCard(true);
                urlInput.setText(null);
                Theme currentTheme = ThemeManager.get().getTheme(titleView.getContext());
                urlInput.setTextColor(currentTheme.color(R.color.c_t2));
                urlInput.setHintTextColor(currentTheme.color(R.color.c_t2));

            }
        });
    }


    @Override
    public void onDestroy() {
        L.d("BrowserWebViewActivity", "onDestroy");
        webContainer.removeAllViews();
        pauseWebView();
        if(WebviewContainManager.getInstance().getOnWebViewLifeCycleListener() != null){
            for(OnWebViewLifeCycleListener listener: WebviewContainManager.getInstance().getOnWebViewLifeCycleListener()){
                listener.onLifeCycleDestroy();
            }
        }
        webViewLayer = null;
        if (titleView != null) {
            titleView.clearClickListener();
            titleView = null;
        }
        WebviewContainManager.getInstance().setOnCardClickListener(null);
        WebviewContainManager.getInstance().setBrowserViewContainer(null);
        super.onDestroy();
    }

    /**
     * Pauses the shared WebView and its JavaScript timers. pauseTimers applies to every WebView in
     * the process, which is why each resume path calls resumeTimers. It does nothing when there is
     * no container or WebView.
     */
    private void pauseWebView() {
        WebViewContainer webViewContainer = WebviewContainManager.getInstance().getWebViewContainer();
        if (webViewContainer != null) {
            WebView webView = webViewContainer.getWebView();
            if (webView != null) {
                webView.onPause();
                webView.pauseTimers();
            }
        }
    }

    @Override
    public void onClickBrowseCard(boolean isCardClick) {
        webContainer.removeAllViews();
        if(isCardClick){
            urlInput.setText(null);
            urlInput.setTextColor(ThemeManager.get().getTheme(this).color(R.color.c_t2));
            urlInput.setHintTextColor(ThemeManager.get().getTheme(this).color(R.color.c_t2));
            ImageCacheUtils.getInstance().setUrlPath(null);
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
                if(WebviewContainManager.getInstance().getBrowserViewContainer()==null) WebviewContainManager.getInstance().setBrowserViewContainer(new BrowserViewContainer(this));
                webContainer.addView(WebviewContainManager.getInstance().getBrowserViewContainer(),layoutParams);
                titleView.setIv_forwardImage(R.drawable.theme_ivi_common_title_ic_forward_invalid);
                titleView.setIv_homeImage(R.drawable.theme_ivi_common_title_ic_homepage_invalid);
            }
        else {
            if(WebviewContainManager.getInstance().getWebViewContainer()!=null) {
                webContainer.addView(WebviewContainManager.getInstance().getWebViewContainer());
                if(WebviewContainManager.getInstance().getWebViewContainer() != null){
                    WebView webView = WebviewContainManager.getInstance().getWebViewContainer().getWebView();
                    if(webView!=null){
                        webView.onResume();
                        webView.resumeTimers();
                    }
                }
                WebviewContainManager.getInstance().getWebViewContainer().requestFocus();
            }
            else {
                L.e("BrowserWebViewActivity", "getWebViewContainer() is null");
            }
        }
        titleView.setIv_backImage(R.drawable.theme_ivi_common_title_ic_back);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Colors are reapplied on every resume so that a theme change made while the screen was
        // hidden takes effect.
        rootLayout.setBackgroundColor(ThemeManager.get().getTheme(this).color(R.color.c_bg));
        // An empty stored path shows a fixed placeholder text instead.
        urlInput.setText(((ImageCacheUtils.getInstance().getUrlPath().isEmpty()) ? "请输入" : ImageCacheUtils.getInstance().getUrlPath()));
        urlInput.setTextColor(ThemeManager.get().getTheme(this).color(R.color.c_t2));
        urlInput.setHintTextColor(ThemeManager.get().getTheme(this).color(R.color.c_t2));
        BrowserViewContainer browserView = WebviewContainManager.getInstance().getBrowserViewContainer();
        if (browserView != null){
            browserView.onThemeChanged(ThemeManager.get().getTheme(this));
        }
        // Refreshes the forward and home icons and sets the input text again from the stored URL
        // path, after the placeholder was set above.
        onPageChange();
        // Resumes the WebView that pauseWebView or onDestroy paused.
        WebViewContainer webViewContainer = WebviewContainManager.getInstance().getWebViewContainer();
        if (webViewContainer != null) {
            WebView webView = webViewContainer.getWebView();
            if (webView != null) {
                webViewContainer.getWebView().onResume();
                webView.resumeTimers();
            }
        }
    }


    @Override
    public void onLayerDestroy() {
        finish();
    }


    @Override
    public void onPageChange() {
        WebViewContainer webViewContainer = WebviewContainManager.getInstance().getWebViewContainer();

        if (webViewContainer != null) {
            WebView webView = webViewContainer.getWebView();
            webView.requestFocus();
            if (titleView != null) {
                titleView.setIv_forwardImage(webView.canGoForward() ? R.drawable.theme_ivi_common_title_ic_forward : R.drawable.theme_ivi_common_title_ic_forward_invalid);
                titleView.setIv_homeImage(R.drawable.theme_ivi_common_title_ic_homepage);
            }
        } else {
            titleView.setIv_forwardImage(R.drawable.theme_ivi_common_title_ic_forward_invalid);
            titleView.setIv_homeImage(R.drawable.theme_ivi_common_title_ic_homepage_invalid);
        }
        urlInput.setText(ImageCacheUtils.getInstance().getUrlPath()+"");
        urlInput.setTextColor(ThemeManager.get().getTheme(this).color(R.color.c_t2));
        urlInput.setHintTextColor(ThemeManager.get().getTheme(this).color(R.color.c_t2));

    }
}
