package net.fennora.sytaren.common.dialog;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.eventbus.EventCenter;
import net.fennora.sytaren.common.view.AlignTextView;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.L;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.TranslucentStatusUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The car-side twin of MirrorNaviProtocolDialog, drawn in the VirtualDialogLayer (created with the map theme).
 * Full-screen navigation protocol consent dialog. It closes only through its buttons or the
 * navigation-start event.
 */
public class NaviProtocolDialog extends VirtualBaseDialog {

    public ConstraintLayout rootLayout;

    public AlignTextView desc1View, desc2View, desc3View, desc4TextView, desc5View;

    public TextView sureButton;
    public TextView refuseButton;
    public TextView titleView;
    public View desc4View;

    public NaviProtocolDialog(@NonNull VirtualDialogLayer layer) {
        super(layer);
    }

    /**
     * Back press cannot close it, and neither can an outside touch, so the user must choose.
     */
    @Override
    public boolean cancelable() {
        return false;
    }

    @Override
    public boolean canceledOnTouchOutside() {
        return false;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // -1 is MATCH_PARENT, so it fills the container. The layout follows the orientation at
        // creation time only.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        setContentView(OrientationManager.get().isLand(getContext()) ? R.layout.dialog_mirror_navi_protocol_land :
                R.layout.dialog_mirror_navi_protocol_port, params);
        initView();
        // Undone in onDismiss. Registering this object with EventBus twice without an unregister
        // in between throws.
        EventBus.getDefault().register(this);
    }

    public OnActionListener actionListener;

    public void initView() {
        // This is the same view as desc4TextView. It is hidden at the end of initView, although
        // its colour is still set in onThemeChanged.
        desc4View = findViewById(R.id.tv_desc_4);
        rootLayout = (ConstraintLayout) findViewById(R.id.v_root);
        TranslucentStatusUtil.applyStatusBarPadding(rootLayout);

        sureButton = (TextView) findViewById(R.id.tv_sure);
        refuseButton = (TextView) findViewById(R.id.tv_refuse);
        titleView = (TextView) findViewById(R.id.tv_title);
        desc1View = (AlignTextView) findViewById(R.id.tv_desc_1);
        desc2View = (AlignTextView) findViewById(R.id.tv_desc_2);
        desc3View = (AlignTextView) findViewById(R.id.tv_desc_3);
        desc4TextView = (AlignTextView) findViewById(R.id.tv_desc_4);
        desc5View = (AlignTextView) findViewById(R.id.tv_desc_5);
        sureButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Both buttons dismiss first, then call the listener if one is set.
                NaviProtocolDialog.this.dismiss();
                if (actionListener != null) {
                    actionListener.onSure();
                }
            }
        });
        refuseButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                NaviProtocolDialog.this.dismiss();
                if (actionListener != null) {
                    actionListener.onRefuse();
                }
            }
        });
        desc4View.setVisibility(View.GONE);
    }

    @Override
    public void onThemeChanged(Theme theme) {
        super.onThemeChanged(theme);
        rootLayout.setBackgroundColor(theme.color(R.color.c_bg));
        titleView.setTextColor(theme.color(R.color.c_t1));
        desc1View.setTextColor(theme.color(R.color.c_t1));
        desc2View.setTextColor(theme.color(R.color.c_t1));
        desc3View.setTextColor(theme.color(R.color.c_t1));
        desc4TextView.setTextColor(theme.color(R.color.c_t1));
        desc5View.setTextColor(theme.color(R.color.c_t1));
        refuseButton.setTextColor(theme.color(R.color.c_t12));

        sureButton.setBackground(theme.drawable(getContext(), R.drawable.theme_button_navi_protocol_sure));
        refuseButton.setBackground(theme.drawable(getContext(), R.drawable.theme_button_navi_protocol_refuse));
    }

    public void setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * MAIN delivery runs dismiss on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventCenter<?> eventCenter) {
        // 1901: map navigation started
        if (eventCenter.getEventCode() == 1901) {
            L.d("NaviProtocolDialog", "onEvent: auto dismiss by amap navi start");
            // An automatic dismiss calls neither onSure nor onRefuse.
            dismiss();
        }
    }

    @Override
    public void runDismissAnimator(@NonNull Runnable dismissRunnable) {
        // No exit animation: the shade is cleared and dismissal runs at once. runShowAnimator is
        // empty, so the dialog also appears without animation.
        vShade.setBackgroundColor(Color.TRANSPARENT);
        dismissRunnable.run();
    }

    @Override
    public void runShowAnimator() {
        // No enter animation: only the shade comes up.
        vShade.setBackgroundColor(getBackgroundShaderColor());
    }

    @Override
    public void onDismiss(int hideType) {
        super.onDismiss(hideType);
        // Undoes the registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * onSure must be implemented. onRefuse does nothing unless overridden.
     */
    public abstract static class OnActionListener {
        /***
         * 点击了同意按钮
         */
        public abstract void onSure();

        /***
         * 点击了拒绝按钮
         */
        public void onRefuse() {
            // closing the dialog is the whole action
        }
    }
}
