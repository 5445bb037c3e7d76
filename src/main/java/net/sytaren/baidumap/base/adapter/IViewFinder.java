package net.sytaren.baidumap.base.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.StringRes;

/**
 * @define 通用的ViewHolder接口,方便Adapter类扩展ViewHolder
 */
public interface IViewFinder {

    /**
     * These mirror the View visibility constants, so callers can pass them to setVisibility and
     * compare them with getVisibility results without importing View.
     */
    int VISIBLE = View.VISIBLE;

    /**
     * Same as View.INVISIBLE: the view is hidden but still takes up its space in the layout.
     */
    int INVISIBLE = View.INVISIBLE;

    /**
     * Same as View.GONE: the view is hidden and takes up no space, so the layout around it moves
     * up.
     */
    int GONE = View.GONE;

    /**
     * Will return the convertView used in Adapter
     *
     * @return View
     */
    View getConvertView();

    /**
     * Will return the view with the given id from the convertView
     *
     * @param viewId The id of the view to return
     * @param <T>    The type extended from View of the View
     * @return The view to return
     */
    <T extends View> T getView(int viewId);

    /**
     * Will return the CharSequence from the TextView
     *
     * @param viewId The id of the TextView to return CharSequence
     * @return The CharSequence to return
     */
    CharSequence getText(@IdRes int viewId);

    /**
     * Will return the visibility of the View
     *
     * @param viewId The id of the view to return visibility
     * @return The visibility to return
     */
    int getVisibility(@IdRes int viewId);

    /**
     * Will set visibility of the View
     *
     * @param viewId     The view id.
     * @param visibility The visibility to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setVisibility(@IdRes int viewId, int visibility);

    /**
     * Will set enabled to the View
     *
     * @param viewId  The view id.
     * @param enabled The enabled to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setEnabled(@IdRes int viewId, boolean enabled);

    /**
     * Will set checked of the CheckBox
     *
     * @param viewId  The view id.
     * @param checked The checked to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setCheckBox(@IdRes int viewId, boolean checked);

    /**
     * Will set text to the TextView through strings.xml
     *
     * @param viewId The view id.
     * @param resId  The resid to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setText(@IdRes int viewId, @StringRes int resId);

    /**
     * Will set text to the TextView through CharSequence
     *
     * @param viewId The view id.
     * @param text   The CharSequence to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setText(@IdRes int viewId, CharSequence text);

    /**
     * Will set ForegroundColor to the TextView
     *
     * @param viewId The view id.
     * @param color  The ForegroundColor to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setTextColor(int viewId, @ColorInt int color);

    /**
     * Will set ForegroundColor to the TextView through color.xml
     *
     * @param viewId The view id.
     * @param color  The ForegroundColor to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setTextColorRes(int viewId, @ColorRes int color);

    /***
     * Will set hint to the TextView through strings.xml
     * @param viewId The view id.
     * @param resId The resid to be set.
     * @return ViewFinder for chaining
     */
    IViewFinder setHint(@IdRes int viewId, @StringRes int resId);

    /***
     * Will set hint to the TextView through CharSequence
     * @param viewId The view id.
     * @param hint  The CharSequence to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setHint(@IdRes int viewId, CharSequence hint);

    /**
     * Will set onClickListener to the View
     *
     * @param viewId  The view id.
     * @param handler The onClickListener to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setOnClickListener(int viewId, View.OnClickListener handler);

    /**
     * Will set onClickListener to the View
     *
     * @param viewId      The view id.
     * @param tag         The tag to be set
     * @param onClickLse The OnClickListener to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setOnClickListener(int viewId, Object tag, View.OnClickListener onClickLse);

    /**
     * Will set onLongClickListener to the View
     *
     * @param viewId      The view id.
     * @param onLongClick The onLongClickListener to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setOnLongClickListener(int viewId, View.OnLongClickListener onLongClick);

    /**
     * Will set OnLongClickListener to the View
     *
     * @param viewId      The view id.
     * @param tag         The tag to be set
     * @param onLongClick The onLongClickListener to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setOnLongClickListener(int viewId, Object tag, View.OnLongClickListener onLongClick);


    /***
     * Will set onTouchListener to the View
     * @param viewId The view id.
     * @param onTouchLse The onTouchListener to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setOnTouchListener(int viewId, View.OnTouchListener onTouchLse);

    /**
     * Will set TextChangedListener to the TextView
     *
     * @param viewId             The view id.
     * @param addTextChangedLse The TextChangedListener to be set
     * @return ViewFinder for chaining
     */
    IViewFinder addTextChangedListener(int viewId, TextWatcher addTextChangedLse);

    /**
     * Will remove TextChangedListener from the TextView
     *
     * @param viewId                The view id.
     * @param removeTextChangedLse The TextChangedListener to be removed
     * @return ViewFinder for chaining
     */
    IViewFinder removeTextChangedListener(int viewId, TextWatcher removeTextChangedLse);

    /**
     * Will set backgroundResource to the View through drawable.x
     *
     * @param viewId The view id.
     * @param resId  The resid to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setBackgroundResource(@IdRes int viewId, @DrawableRes int resId);

    /**
     * Will set backgroundColor to the View
     * through color.xml
     *
     * @param viewId   The view id.
     * @param colorRes The Color to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setBackgroundColor(int viewId, @ColorRes int colorRes);

    /**
     * Will set BackgroundDrawable to the View
     *
     * @param viewId The view id.
     * @param drawable    The BackgroundDrawable to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setBackground(int viewId, Drawable drawable);

    /**
     * Will set image to the ImageView through drawable.x
     *
     * @param viewId The view id.
     * @param resId  The resid to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setImageResource(@IdRes int viewId, @DrawableRes int resId);

    /**
     * Will set image to the ImageView through Drawable
     *
     * @param viewId The view id.
     * @param drawable    The Drawable to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setImageResource(int viewId, Drawable drawable);

    /**
     * Will set image to the ImageView through Bitmap
     *
     * @param viewId The view id.
     * @param bitmap The Bitmap to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setImageResource(int viewId, Bitmap bitmap);

    /**
     * Will set image to the ImageView through Drawable
     *
     * @param viewId   The view id.
     * @param drawable The Drawable to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setImageDrawable(int viewId, Drawable drawable);

    /***
     * Will set image to the ImageView through ImageURI
     * @param viewId The view id.
     * @param imageURI The ImageURI to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setImageURI(int viewId, Uri imageURI);

    /**
     * Will set ColorFilter to the View
     *
     * @param viewId The view id.
     * @param color  The ColorFilter to be set
     * @return ViewFinder for chaining
     */
    IViewFinder setColorFilter(int viewId, @ColorRes int color);

    /**
     * Will inflate ViewStub
     *
     * @param viewId The view id.
     * @return ViewFinder for chaining
     */
    IViewFinder inflate(int viewId);

    /**
     * Will clear the cached views
     *
     * @return ViewFinder for chaining
     */
    IViewFinder recycle();
}
