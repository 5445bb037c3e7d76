/*
 * A popup card with a title, content text, one enter button and a triangle image, placed beside a
 * point that the caller passes to setLayoutParams. onCreate inflates the layout with right gravity
 * at full width and binds views in initView. The enter button dismisses and then calls
 * onEnterClick on the listener. The cancel and center-enter setters take the same arguments as in
 * the other mirror dialogs, but only the enter button is bound here. The setters write into bound
 * views and so need onCreate to have run first.
 */
package net.fennora.sytaren.common.base.mirror;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.constraintlayout.widget.ConstraintLayout;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.base.BaseDialog;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.OnSingleClickListener;
import net.fennora.sytaren.theme.Theme;
import net.fennora.sytaren.utils.OrientationManager;
import net.fennora.sytaren.utils.OutlineProvider;
import net.fennora.sytaren.utils.ScreenUtils;

public class MirrorShapeDialog extends EcMirrorDialog implements BaseDialog {
    /**
     * Optional; when null, the enter button only dismisses.
     */
    public StandardOnActionListener actionListener;
    public TextView titleView;
    public TextView contentView;
    public TextView enterButton;
    public ImageView shapeImage;
    public View topView;

    public MirrorShapeDialog(@NonNull DialogContainer dialogContainer) {
        super(dialogContainer);
    }
    @Override
    public int getDialogWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void onCreate() {
        // Right gravity anchors the content to the right side, which matches the right-margin
        // placement in setLayoutParams.
        setContentView(R.layout.dialog_mirror_shape, Gravity.RIGHT);
        initView();
    }

    public void initView() {
        View rootView = findViewById(R.id.root_dialog_view);
        int splitScreenStatusBarHeightResId = SplitScreenStatusBarManager.get().getLayerStatusBarHeightResId();
        if (splitScreenStatusBarHeightResId > 0) {
            int splitScreenStatusBarHeight = getResources().getDimensionPixelSize(splitScreenStatusBarHeightResId);
        }
        shapeImage = findViewById(R.id.shape_id);
        topView = findViewById(R.id.v_top);
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        enterButton = findViewById(R.id.enter_button);
        enterButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) actionListener.onEnterClick();
            }
        });
        // Only the top card is clipped to rounded corners; the triangle image stays outside the
        // clip.
        OutlineProvider.clipRoundRect(topView, R.dimen.r_2);
    }


    @Override
    public void onThemeChanged(Theme t) {
        Theme theme = t;
        topView.setBackgroundColor(theme.color(R.color.c_popup_bg));
        titleView.setTextColor(theme.color(R.color.c_t1));
        contentView.setTextColor(theme.color(R.color.c_t1));
        // The enter button takes a themed drawable and c_t3 text, which differ from the popup
        // selector and c_t_popup colors used by the radio dialog.
        enterButton.setBackground(theme.drawable(getContext(), R.drawable.theme_button_navi_protocol_sure));
        enterButton.setTextColor(theme.color(R.color.c_t3));
        shapeImage.setBackground(theme.drawable(getContext(), R.drawable.shape_reverse_triangle));
    }


    /**
     * x becomes the card's top margin, and the right margin is the mirror width minus y. Example:
     * with a mirror width of 1920 and y of 1500, the right margin is 420px, so the card's right
     * edge sits 1500px from the left. The width is fixed at 224dp whatever the content.
     */
    public void setLayoutParams(int x, int y) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) topView.getLayoutParams();
        layoutParams.topMargin = x;
        int mirrorNoWidth = OrientationManager.get().getMirrorWidth();
        int rightMargin = mirrorNoWidth - y;
        layoutParams.rightMargin = rightMargin;
        layoutParams.width = ScreenUtils.dp2px(getContext(), 224);
        // Reassigning the params makes the view pick up the new margins and width.
        topView.setLayoutParams(layoutParams);
    }

    public void setTitle(@StringRes int resid) {
        setTitle(getResources().getString(resid));
    }


    /**
     * A non-empty title shows with 0 top and 10dp bottom margin on the content. Null or "" hides
     * the title and gives the content 20dp above and below.
     */
    public void setTitle(String title) {
        if (title != null && title.length() > 0) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
            lp.topMargin = 0;
            lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        } else {
            titleView.setVisibility(View.GONE);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
            lp.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        }
    }

    public void setContent(@StringRes int resid, int gravity) {
        setContent(getResources().getString(resid), gravity);
    }

    public void setContent(@StringRes int resid) {
        setContent(getResources().getString(resid));
    }

    /**
     * Defaults to centered gravity; the two-argument overload then supplies true for the third
     * argument.
     */
    public void setContent(String content) {
        setContent(content, Gravity.CENTER);
    }

    public void setContent(String content, int gravity) {
        setContent(content, gravity, true);
    }

    /**
     * Applies only gravity and text to the content view.
     */
    public void setContent(String content, int gravity, boolean isDismiss) {
        contentView.setGravity(gravity);
        contentView.setText(content);
    }

    public void setEnterText(@StringRes int resid) {
        setEnterText(getResources().getString(resid));
    }

    public void setEnterText(String text) {
        enterButton.setText(text);
    }

    public void setCancelText(@StringRes int resid) {
        setCancelText(getResources().getString(resid));
    }

    public void setCancelText(String text) {

    }

    public void setCenterEnterText(@StringRes int resid) {
        setCenterEnterText(getResources().getString(resid));
    }

    public void setCenterEnterText(String text) {

    }

    /**
     * Replaces any earlier listener; only its onEnterClick is called by this dialog.
     */
    public void setActionListener(StandardOnActionListener l) {
        this.actionListener = l;
    }


    /**
     * Adapter with empty bodies for the three button callbacks, so a subclass overrides only the
     * ones it needs.
     */
    public abstract static class OnActionListener extends StandardOnActionListener {
        @Override
        public void onCancelClick() {

        }

        @Override
        public void onEnterClick() {

        }

        @Override
        public void onCenterEnterClick() {

        }
    }
}
