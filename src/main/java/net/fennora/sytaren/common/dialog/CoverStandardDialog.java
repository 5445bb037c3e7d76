package net.fennora.sytaren.common.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import net.fennora.sytaren.common.R;
import net.fennora.sytaren.common.inter.StandardOnActionListener;
import net.fennora.sytaren.common.view.BaseCoverLayout;
import net.fennora.sytaren.common.view.CoverStateView;
import net.fennora.sytaren.common.view.OnSingleClickListener;

/**
 * The standard dialog (title, content, cancel/enter) as a page of the phone's cover, for when the phone screen
 * is covered during projection. Each button closes the page, then tells the listener.
 */
public class CoverStandardDialog extends CoverStateView implements CoverStateView.Dialog {
    @Nullable
    public StandardOnActionListener actionListener;
    @Nullable
    protected TextView vTitle;
    protected TextView vContent;
    protected TextView vCancel;
    protected TextView vEnter;
    private boolean showing;

    public CoverStandardDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public void onCreate() {
        // Runs from the CoverStateView constructor, before this class's fields are initialised.
        vTitle = findViewById(R.id.tv_title);
        vContent = findViewById(R.id.tv_content);
        vCancel = findViewById(R.id.tv_cancel);
        vEnter = findViewById(R.id.tv_enter);
        View centerEnter = findViewById(R.id.tv_center_enter);
        if (centerEnter != null) {
            centerEnter.setVisibility(View.GONE);
        }
        vCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) actionListener.onCancelClick();
            }
        });
        vEnter.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
                if (actionListener != null) actionListener.onEnterClick();
            }
        });
    }

    @Override
    public void onShow() {
        showing = true;
    }

    @Override
    public void onHide() {
        showing = false;
    }

    /** Back closes the page. */
    @Override
    public boolean onBackPressed() {
        dismiss();
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_standard;
    }

    @Override
    public BaseCoverLayout.CoverPageType getPage() {
        return BaseCoverLayout.CoverPageType.PAGE_DIALOG;
    }

    @NonNull
    @Override
    public String tag() {
        return "CoverStandardDialog";
    }

    @Override
    public boolean isShowing() {
        return showing;
    }

    @Override
    public void show() {
        BaseCoverLayout coverRoot = mActivity.getCoverRoot();
        if (coverRoot != null && !showing) {
            coverRoot.addCoverView(this);
        }
    }

    @Override
    public void dismiss() {
        BaseCoverLayout coverRoot = mActivity.getCoverRoot();
        if (coverRoot != null && coverRoot.getTopView() == this) {
            coverRoot.popTop();
        } else if (getParent() instanceof android.view.ViewGroup) {
            onHide();
            ((android.view.ViewGroup) getParent()).removeView(this);
        }
    }

    public void setTitle(String title) {
        if (vTitle != null) {
            vTitle.setText(title);
        }
    }

    public void setContent(String content) {
        vContent.setText(content);
    }

    public void setEnterText(String text) {
        vEnter.setText(text);
    }

    public void setCancelText(String text) {
        vCancel.setText(text);
    }

    public void setActionListener(@Nullable StandardOnActionListener listener) {
        this.actionListener = listener;
    }

    /**
     * Button callbacks where enter needs no more than closing the page unless overridden.
     */
    public static abstract class OnActionListener extends StandardOnActionListener {
        @Override
        public void onEnterClick() {
            // closing the page is the whole action
        }
    }
}
