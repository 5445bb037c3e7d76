/*
 * Hosts a browser view container inside a layer, with a hint dialog on top of it and a title bar
 * whose keyboard button opens a full browser activity. onCreate finds the views, wires the title
 * listeners and registers the layer as the WebviewContainManager lifecycle listener. onPause
 * unregisters the layer and onResume registers it again, so lifecycle callbacks reach it only
 * while it is resumed. The enter button stores the "sp_browse_remain_dialog_show" flag through
 * SpUtil, and onResume shows the dialog only while that flag is false. Opening the browser page
 * needs the overlay permission, which is requested through PermissionCheck when it is missing.
 */
package net.fennora.sytaren.layer;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;

import net.fennora.sytaren.ActivityStackManager;
import net.fennora.sytaren.WebviewContainManager;
import net.fennora.sytaren.common.base.MainApplication;
import net.fennora.sytaren.common.base.mirror.BaseLayer;
import net.fennora.sytaren.common.base.mirror.LayerBorwseTitleView;
import net.fennora.sytaren.common.base.mirror.MToast;
import net.fennora.sytaren.common.base.mirror.OnTitleKeyBoardClickListener;
import net.fennora.sytaren.log.DebugLogBool;
import net.fennora.sytaren.log.DebugLogBoolPair;
import net.fennora.sytaren.ec.R;
import net.fennora.sytaren.inter.OnCardClickListener;
import net.fennora.sytaren.inter.OnWebViewLifeCycleListener;
import net.fennora.sytaren.permission.CheckingPermission;
import net.fennora.sytaren.permission.CheckingPermissionEntityUtils;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.AppInfoUtil;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.PermissionCheck;
import net.fennora.sytaren.utils.ScreenBrightnessUtils;
import net.fennora.sytaren.utils.SettingsCompat;
import net.fennora.sytaren.utils.SpUtil;
import net.fennora.sytaren.view.BrowserViewContainer;
import net.fennora.sytaren.view.BrowserWebViewActivity;

public class BrowseLayer extends BaseLayer implements OnWebViewLifeCycleListener {

    /**
     * Set in onCreate and set to null in onDestroy, which is why the later callbacks check it for
     * null.
     */
    public LayerBorwseTitleView titleView;
    /**
     * Created in onCreate and added to container3 so that it fills the container's width and
     * height.
     */
    public BrowserViewContainer browserContainer;
    public LinearLayout container3;
    /**
     * Root of the hint dialog; hidden on pause and by the enter button, and shown on resume until
     * the flag is stored.
     */
    public ConstraintLayout container;

    @NonNull
    @Override
    public String TAG() {
        return "BrowseLayer";
    }

    @Override
    public int getLayoutId() {
        return R.layout.layer_browse;
    }

    /**
     * Only writes a log entry; onPause also calls it directly.
     */
    @Override
    public void onCardClick() {
        L.d(TAG(), "onCardClick");

    }

    @Override
    public void onFinishLayer() {

    }

    @Override
    public void onScaleChange(float scaleX, float scaleY, boolean login, boolean hasMenu) {

    }

    /**
     * Views of the hint dialog, found in onCreate and recoloured in onThemeChanged; onThemeChanged
     * uses them without null checks, so onCreate must have run first.
     */
    public View topView;
    public TextView tvTitle;
    public TextView tvContent;
    public TextView tvBt;
    public ImageView navigationAnchorLt;

    @Override
    public void onCreate(@NonNull View contentView) {
        super.onCreate(contentView);
        container = contentView.findViewById(R.id.ct_dialog);
        // Rounds the corners of the dialog's top panel using the r_2 radius.
        OutlineProvider.clipRoundRect(contentView.findViewById(R.id.v_top), net.fennora.sytaren.common.R.dimen.r_2);
        titleView = contentView.findViewById(R.id.ll_title);
        // The flag is stored before the dialog is hidden, so later onResume calls skip showing it,
        // including after the layer is created again.
        contentView.findViewById(R.id.enter_button).setOnClickListener(view -> {
            //按钮处理点击逻辑，不让它抛出去
            SpUtil.put(getContext(), "sp_browse_remain_dialog_show", Boolean.TRUE);
            container.setVisibility(View.GONE);
        });
        navigationAnchorLt = contentView.findViewById(R.id.shape_id);
        topView = contentView.findViewById(R.id.v_top);
        container.setOnClickListener(view -> {
            //下层全透明，也不让它抛出去
        });

        tvTitle = contentView.findViewById(R.id.tv_title);
        tvContent = contentView.findViewById(R.id.tv_content);
        tvBt = contentView.findViewById(R.id.enter_button);
        //返回
        titleView.setTitleBackClickListener(new BrowseLayerBackClickListener());
        // With the overlay permission the browser opens at once. Without it, the permission list
        // is built and PermissionCheck reports the outcome through onPermissionResult.
        titleView.setTitleKeyBoardClickListener(new OnTitleKeyBoardClickListener() {
            @Override
            public void onKeyBoardClick() {
                // isForeground is only logged; the branch below depends on the overlay permission
                // alone.
                boolean isForeground = ActivityStackManager.getInstance().isAppStarted();
                boolean hasSystemAlertWindowPermission = SettingsCompat.hasSystemAlertWindowPermission(getContext());
                DebugLogBoolPair.log("topClick: isForeground:", isForeground, ", hasSystemAlertWindowPermission:",
                        hasSystemAlertWindowPermission, BrowseLayer.this.TAG());

                if (hasSystemAlertWindowPermission) {
                    //前台点击
                    openBrowserPage(BrowseLayer.this);
                } else {

                    // If the type-17 permission is already granted, the list stays empty but is
                    // still passed to PermissionCheck.
                    ArrayList<CheckingPermission> list = new ArrayList<>();
                    CheckingPermission quickPermission = CheckingPermissionEntityUtils.getCheckingPermissionFromType(getContext(), 17);
                    if (quickPermission.checkPermission() != CheckingPermission.PermissionState.STATE_GRANT) {
                        list.add(quickPermission);
                    }
                    PermissionCheck.checkFennoRaPermissions(list, this::onPermissionResult
                    );
                }
            }

            // A failed request only writes a log entry; the browser page is not opened.
            public final void onPermissionResult(boolean isRequestOk) {
                DebugLogBool.log("topClick: isRequestOk=", isRequestOk, BrowseLayer.this.TAG());
                if (isRequestOk) {
                    //前台点击
                    openBrowserPage(BrowseLayer.this);
                }
            }
        });
        titleView.setTitleHomePageClickListener(new BrowseLayerHomePageClickListener());
        container3 = contentView.findViewById(R.id.ll_container);
        browserContainer = new BrowserViewContainer(getContext());
        // MATCH_PARENT on both axes makes the browser container fill container3.
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container3.addView(browserContainer, params);
        // Registers this layer for WebView lifecycle callbacks such as onLifeCycleDestroy; onPause
        // removes it and onResume adds it back.
        WebviewContainManager.getInstance().setOnWebViewLifeCycleListener(this);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The card-click listener is null-checked before onLayerDestroy is forwarded to it.
        if (WebviewContainManager.getInstance().getOnCardClickListener() != null) {
            WebviewContainManager.getInstance().getOnCardClickListener().onLayerDestroy();
        }
        if (titleView != null) {
            // Clearing the listeners and the reference means theme and resume calls made after
            // destruction skip the title work.
            titleView.clearClickListener();
            titleView = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (browserContainer != null) {
            // The hint dialog is hidden each time the layer pauses; onResume decides whether to
            // show it again.
            container.setVisibility(View.GONE);
        }
        onCardClick();
        // Pairs with the registration in onResume, so lifecycle callbacks stop while the layer is
        // paused.
        WebviewContainManager.getInstance().removeOnWebViewLifeCycleListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Example: on first use the flag is absent, getBoolean returns the default false and the
        // dialog is shown; once the enter button has stored true, this block is skipped.
        if(!SpUtil.getBoolean(getContext(),"sp_browse_remain_dialog_show",false)){
            if (browserContainer != null) {
                // Posting defers the show to a later turn of the UI thread's message queue instead
                // of running it inside onResume.
                browserContainer.post(()->{
                    container.setVisibility(View.VISIBLE);
                });
            }
        }
        WebviewContainManager.getInstance().setOnWebViewLifeCycleListener(this);
        if (titleView != null) {
            // Resets the forward icon to its invalid drawable on every resume.
            titleView.setIv_forwardImage(R.drawable.theme_ivi_common_title_ic_forward_invalid);
        }
        if (browserContainer != null) browserContainer.onNotifyChange();
    }

    @Override
    public void onLifeCycleDestroy() {
        L.d(TAG(),"onLifeCycleDestroy");
        WebviewContainManager.getInstance().disMissDialog();

    }

    @Override
    public void onThemeChanged(@NonNull Theme theme) {
        super.onThemeChanged(theme);
        if (browserContainer != null) {
            browserContainer.onThemeChanged(theme);
        }
        if (titleView != null) {
            // The title icons are reset to fixed drawable ids: forward and home get their invalid
            // look, and back gets its pressed look.
            titleView.setIv_forwardImage(R.drawable.theme_ivi_common_title_ic_forward_invalid);
            titleView.setIv_homeImage(R.drawable.theme_ivi_common_title_ic_homepage_invalid);
            titleView.setIv_backImage(R.drawable.theme_ivi_common_title_ic_back_pressed);
        }
        OnCardClickListener listener = WebviewContainManager.getInstance().getOnCardClickListener();
        if (listener != null) {
            // Tells the card-click listener that the page changed, so it can follow the new theme.
            listener.onPageChange();
        }
       // The dialog colours below are read from the new theme, so the hint matches it even while
       // hidden.
       topView.setBackgroundColor(theme.color(net.fennora.sytaren.common.R.color.c_popup_bg));
        tvTitle.setTextColor(theme.color(net.fennora.sytaren.common.R.color.c_t1));
        tvContent.setTextColor(theme.color(net.fennora.sytaren.common.R.color.c_t1));
        tvBt.setBackground(theme.drawable(getContext(),net.fennora.sytaren.common.R.drawable.theme_button_navi_protocol_sure));
        tvBt.setTextColor(theme.color(net.fennora.sytaren.common.R.color.c_t3));
        navigationAnchorLt.setBackground(theme.drawable(getContext(), net.fennora.sytaren.common.R.drawable.shape_reverse_triangle));//倒三角

    }
    /**
     * When the screen is off or locked, only a toast naming the app is shown. Otherwise the
     * activity is started from the last remaining activity, or from the layer's context when no
     * such activity exists, and the dialog is shown.
     */
    public static void openBrowserPage(BrowseLayer layer){
        if (ScreenBrightnessUtils.isScreenOffOrLocked()) {
            MToast.show(layer.getContext(), String.format(layer.getContext().getString(R.string.please_keep_app_open), AppInfoUtil.getSelfAppName(MainApplication.getInstance())));
        } else {
            Activity runningActivity = ActivityStackManager.getInstance().getLastRemainActivity();
            Intent intent = new Intent(layer.getContext(), BrowserWebViewActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed when the start comes from a non-Activity context,
            // the fallback branch below.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Tags the launch with its source under the come_from key.
            intent.putExtra("come_from", "BrowseLayer");
            if (runningActivity != null) {
                runningActivity.startActivity(intent);
            } else {
                layer.getContext().startActivity(intent);
            }
            // The dialog is shown right after the start request, whichever context made it.
            WebviewContainManager.getInstance().showDialog(layer.getContext());
        }
    }

}
