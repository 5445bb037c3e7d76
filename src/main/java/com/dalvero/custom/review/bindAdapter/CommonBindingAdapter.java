/*
 * Static data binding adapters, called by generated binding code, that set a view's background
 * resource with an alpha, a text colour taken from a colour resource, and a text view's alpha.
 */
package com.dalvero.custom.review.bindAdapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.databinding.BindingAdapter;

public abstract class CommonBindingAdapter {

    @BindingAdapter(value = {"bg_res", "alpha"}, requireAll = false)
    public static void setBgRes(View view, @DrawableRes int res, float alpha) {
        if (view == null) {
            return;
        }
        view.setBackgroundResource(res);
        Drawable background = view.getBackground();
        if (background == null) {
            return;
        }
        // Alpha is a 0 to 1 fraction scaled to the drawable's 0 to 255 range, so 0.5 gives (int)
        // 127.5 = 127. Because requireAll is false, leaving alpha unset passes 0, which makes the
        // background fully transparent.
        int resAlpha = (int) (255 * alpha);
        // mutate() keeps this alpha change from reaching other views that share the same drawable
        // state.
        background.mutate().setAlpha(resAlpha);
    }

    @BindingAdapter(value = {"text_color"})
    public static void setTextColor(TextView view, @ColorRes int colorId) {
        view.setTextColor(view.getResources().getColor(colorId));
    }

    @BindingAdapter(value = {"text_alpha"}, requireAll = false)
    public static void setTextAlpha(TextView view, float alpha) {
        view.setAlpha(alpha);
    }
}
