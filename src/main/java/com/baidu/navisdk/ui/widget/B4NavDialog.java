/*
 * A modal dialog with an optional icon, title, message and up to two text buttons, assembled
 * through the nested Builder. The Builder only collects settings. Its create() builds the dialog,
 * whose constructor inflates the layout and caches the child views, and then pushes each setting
 * through the dialog's setters. onCreate attaches the inflated root as the window content. onStart
 * recomputes the visibility of the content area, title, message, button row and button gap from
 * the current texts, so setter calls made before showing still take effect. Button clicks go
 * through the dialog's own onClick, which calls the stored listener and then dismisses.
 */
package com.baidu.navisdk.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.navisdk.embed.R;

/**
 * Every public setter dereferences the cached views, so they depend on initView having found each
 * id in the inflated layout.
 */
public class B4NavDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "B4NavDialog";

    private View mRootView;
    private ImageView mIcon;
    private TextView mTitle;
    private TextView mMessage;
    private TextView mPositiveBtn;
    private TextView mNegativeBtn;
    private DialogInterface.OnClickListener mPositiveButtonListener;
    private DialogInterface.OnClickListener mNegativeButtonListener;

    private View mContentView;
    private View mButtonCollection;
    private View mBtnGap;

    /**
     * Private, so instances come only from Builder.create; views are inflated here rather than in
     * onCreate so setters can run before the dialog is shown.
     */
    private B4NavDialog(Context context, int themeResId) {
        super(context, themeResId);
        initView();
    }

    private void initView() {
        // Inflated with no parent, so the root's own layout params are not applied; onCreate
        // supplies MATCH_PARENT params when attaching it.
        mRootView = LayoutInflater.from(getContext()).inflate(R.layout.nsdk_layout_before_nav_dialog, null);
        if (mRootView != null) {
            mIcon = mRootView.findViewById(R.id.icon);
            mTitle = mRootView.findViewById(R.id.title);
            mMessage = mRootView.findViewById(R.id.message);
            mPositiveBtn = mRootView.findViewById(R.id.positive_btn);
            mNegativeBtn = mRootView.findViewById(R.id.negative_btn);
            mContentView = mRootView.findViewById(R.id.content);
            mBtnGap = mRootView.findViewById(R.id.btn_gap);
            mButtonCollection = mRootView.findViewById(R.id.button_collection);
            mTitle.getPaint().setFakeBoldText(true);
            mMessage.getPaint().setFakeBoldText(true);
        }
    }
    /**
     * Reached only for buttons whose text was non-empty, because only then did the text setters
     * register this dialog as their click listener.
     */
    @Override
    public void onClick(View v) {
        // The listener receives BUTTON_POSITIVE or BUTTON_NEGATIVE as the which argument and runs
        // while the dialog is still showing; dismiss follows even when no listener was set.
        if(v.getId() == R.id.positive_btn) {
            if (mPositiveButtonListener != null) {
                mPositiveButtonListener.onClick(this, BUTTON_POSITIVE);
            }
            dismiss();
        } else if(v.getId() == R.id.negative_btn) {
            if (mNegativeButtonListener != null) {
                mNegativeButtonListener.onClick(this, BUTTON_NEGATIVE);
            }
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If inflation returned null, no content view is set and the dialog shows only its theme's
        // window.
        if (mRootView != null) {
            setContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The content area is hidden only when both texts are empty; for example a title "A" with
        // an empty message leaves the content visible, the title visible and the message gone.
        if (TextUtils.isEmpty(mTitle.getText()) && TextUtils.isEmpty(mMessage.getText())) {
            mContentView.setVisibility(View.GONE);
        } else {
            mContentView.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(mTitle.getText())) {
            mTitle.setVisibility(View.VISIBLE);
        } else {
            mTitle.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mMessage.getText())) {
            mMessage.setVisibility(View.VISIBLE);
        } else {
            mMessage.setVisibility(View.GONE);
        }
        // Both button texts empty hides the whole row; both present shows the row with the gap
        // between them; exactly one, for example only a positive "OK", shows the row without the
        // gap.
        if (TextUtils.isEmpty(mPositiveBtn.getText()) && TextUtils.isEmpty(mNegativeBtn.getText())) {
            mButtonCollection.setVisibility(View.GONE);
        } else {
            if (!TextUtils.isEmpty(mPositiveBtn.getText()) && !TextUtils.isEmpty(mNegativeBtn.getText())) {
                mButtonCollection.setVisibility(View.VISIBLE);
                mBtnGap.setVisibility(View.VISIBLE);
            } else {
                mButtonCollection.setVisibility(View.VISIBLE);
                mBtnGap.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void setTitle(int titleId) {
        // Resolves the string resource and delegates to the CharSequence overload so the same
        // empty-text rule applies.
        setTitle(getContext().getString(titleId));
    }

    /**
     * The argument is taken as a size in dip, not as a unit constant.
     */
    public void setTitleSize(int unit) {
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unit);
    }



    @Override
    public void setTitle(CharSequence title) {
        // Empty or null text is still written to the view so that onStart later reads it as empty
        // and keeps the title hidden.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        } else {
            mTitle.setText(title);
            mTitle.setVisibility(View.GONE);
        }
    }

    public void setIcon(int resId) {
        Drawable drawable = null;
        // A null drawable hides the icon; onStart never recomputes icon visibility, so this method
        // alone decides it.
        if (getContext().getResources() != null) {
            drawable = getContext().getResources().getDrawable(resId);
        }
        if (drawable != null) {
            mIcon.setImageDrawable(drawable);
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Null hides the icon; the previous drawable stays set on the view but is not shown.
     */
    public void setIcon(Drawable drawable) {
        if (drawable != null) {
            mIcon.setImageDrawable(drawable);
            mIcon.setVisibility(View.VISIBLE);
        } else {
            mIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Takes a Gravity constant, applied to the message text inside its view.
     */
    public void setMessageGravity(int gravity) {
        mMessage.setGravity(gravity);
    }

    /**
     * Same dip interpretation as setTitleSize.
     */
    public void setMessageSize(int unit) {
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, unit);
    }

    /**
     * Mirrors setTitle: the text is always written so onStart sees the current value.
     */
    public void setMessage(CharSequence message) {
        if (!TextUtils.isEmpty(message)) {
            mMessage.setVisibility(View.VISIBLE);
            mMessage.setText(message);
        } else {
            mMessage.setText(message);
            mMessage.setVisibility(View.GONE);
        }
    }

    /**
     * Empty text hides the button and leaves no click listener attached, so onClick never fires
     * for it; because onClick reads the listener field at click time, this and
     * setPositiveButtonListener may be called in either order.
     */
    public void setPositiveButtonText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mPositiveBtn.setVisibility(View.VISIBLE);
            mPositiveBtn.setText(text);
            mPositiveBtn.setOnClickListener(this);
        } else {
            mPositiveBtn.setVisibility(View.GONE);
        }
    }

    public void setPositiveButtonListener(DialogInterface.OnClickListener listener) {
        mPositiveButtonListener = listener;
    }

    /**
     * Same rules as setPositiveButtonText, for the negative button.
     */
    public void setNegativeButtonText(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            mNegativeBtn.setVisibility(View.VISIBLE);
            mNegativeBtn.setText(text);
            mNegativeBtn.setOnClickListener(this);
        } else {
            mNegativeBtn.setVisibility(View.GONE);
        }
    }

    public void setNegativeButtonListener(DialogInterface.OnClickListener listener) {
        mNegativeButtonListener = listener;
    }

    /**
     * Nothing touches a dialog until create, and every setter returns this for chaining; one
     * Builder can create several dialogs from the same settings.
     */
    public static class Builder {

        private final Context mContext;
        private final int mTheme;
        private int mIconId;
        private Drawable mIcon;
        private CharSequence mTitle;
        private int mTitleSize;
        private int mMessageSize;
        private CharSequence mMessage;
        private CharSequence mPositiveButtonText;
        private CharSequence mNegativeButtonText;
        private DialogInterface.OnClickListener mPositiveButtonListener;
        private DialogInterface.OnClickListener mNegativeButtonListener;
        /**
         * Defaults to true in both constructors, so dialogs are cancelable unless
         * setCancelable(false) is called.
         */
        private boolean mCancelable;
        /**
         * Defaults to Gravity.CENTER, which create treats as "leave the layout's gravity alone".
         */
        private int mMessageGravity;


        private DialogInterface.OnCancelListener mOnCancelListener;
        private DialogInterface.OnDismissListener mOnDismissListener;
        private DialogInterface.OnShowListener mOnShowListener;

        public Builder(Context context) {
            mCancelable = true;
            mMessageGravity = Gravity.CENTER;
            mContext = context;
            // Without an explicit theme, the library's own dialog style is used.
            mTheme = R.style.B4NavDialog;
        }

        public Builder(Context context, int themeResId) {
            mCancelable = true;
            mMessageGravity = Gravity.CENTER;
            mContext = context;
            mTheme = themeResId;
        }

        /**
         * Builds a fresh dialog on each call, so settings changed afterwards affect only later
         * dialogs.
         */
        public B4NavDialog create() {
            B4NavDialog dialog = new B4NavDialog(mContext, mTheme);
            // A positive resource id wins over a drawable; if both setIcon overloads were called,
            // the resource is used, otherwise the drawable (null hides the icon).
            if (mIconId > 0) {
                dialog.setIcon(mIconId);
            } else {
                dialog.setIcon(mIcon);
            }
            // A size of 0, the field default, keeps the size defined in the layout; the same holds
            // for the message size.
            if (mTitleSize > 0) {
                dialog.setTitleSize(mTitleSize);
            }
            if (mMessageSize > 0) {
                dialog.setMessageSize(mMessageSize);
            }
            // Only a non-CENTER gravity is applied, so asking for CENTER explicitly keeps whatever
            // gravity the layout defines.
            if (mMessageGravity != Gravity.CENTER) {
                dialog.setMessageGravity(mMessageGravity);
            }
            // Texts are always passed, even when null, so unset parts end up hidden.
            dialog.setTitle(mTitle);
            dialog.setMessage(mMessage);
            dialog.setPositiveButtonText(mPositiveButtonText);
            dialog.setPositiveButtonListener(mPositiveButtonListener);
            dialog.setNegativeButtonText(mNegativeButtonText);
            dialog.setNegativeButtonListener(mNegativeButtonListener);

            // Null listeners are passed through too, which leaves the dialog without that
            // callback.
            dialog.setOnShowListener(mOnShowListener);
            dialog.setOnDismissListener(mOnDismissListener);
            dialog.setOnCancelListener(mOnCancelListener);
            
            // With false, the back key and outside touches do not cancel, so the OnCancelListener
            // is not called for them.
            dialog.setCancelable(mCancelable);
            
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later.
         */
        public B4NavDialog show() {
            B4NavDialog dialog = create();
            dialog.show();
            return dialog;
        }

        public Builder setIcon(int resId) {
            mIconId = resId;
            return this;
        }

        public Builder setIcon(Drawable drawable) {
            mIcon = drawable;
            return this;
        }

        public Builder setTitle(int resId) {
            mTitle = mContext.getText(resId);
            return this;
        }

        /**
         * The int is stored as the title size in dip; a value of 0 or less is ignored by create.
         */
        public Builder setTitle(int resId, int unit) {
            mTitle = mContext.getText(resId);
            mTitleSize = unit;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder setTitle(CharSequence title, int unit) {
            mTitle = title;
            mTitleSize = unit;
            return this;
        }

        public Builder setMessage(int resId) {
            mMessage = mContext.getText(resId);
            return this;
        }

        public Builder setMessage(int resId, int unit) {
            mMessage = mContext.getText(resId);
            mMessageSize = unit;
            return this;
        }

        /**
         * Sets text, size and gravity together; the size follows the same greater-than-zero rule
         * in create.
         */
        public Builder setMessage(int resId, int unit, int gravity) {
            mMessage = mContext.getText(resId);
            mMessageSize = unit;
            mMessageGravity = gravity;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            mMessage = message;
            return this;
        }

        public Builder setMessage(CharSequence message, int unit) {
            mMessage = message;
            mMessageSize = unit;
            return this;
        }

        public Builder setMessage(CharSequence message, int unit, int gravity) {
            mMessage = message;
            mMessageSize = unit;
            mMessageGravity = gravity;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            mPositiveButtonText = text;
            mPositiveButtonListener = listener;
            return this;
        }

        public Builder setPositiveButton(int resId, DialogInterface.OnClickListener listener) {
            mPositiveButtonText = mContext.getText(resId);
            mPositiveButtonListener = listener;
            return this;
        }

        /**
         * Takes a String, unlike setPositiveButton which accepts any CharSequence.
         */
        public Builder setNegativeButton(String text, DialogInterface.OnClickListener onClickListener) {
            mNegativeButtonText = text;
            mNegativeButtonListener = onClickListener;
            return this;
        }

        public Builder setNegativeButton(int resId, DialogInterface.OnClickListener listener) {
            mNegativeButtonText = mContext.getText(resId);
            mNegativeButtonListener = listener;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.mCancelable = cancelable;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
            mOnDismissListener = onDismissListener;
            return this;
        }

        public Builder setOnShowListener(DialogInterface.OnShowListener onShowListener) {
            mOnShowListener = onShowListener;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener onCancelListener) {
            mOnCancelListener = onCancelListener;
            return this;
        }
    }
}
