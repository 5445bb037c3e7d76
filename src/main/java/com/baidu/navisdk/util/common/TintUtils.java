package com.baidu.navisdk.util.common;

import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * Stateless helper; every method is static.
 */
public final class TintUtils {
  /**
   * Tints the drawable with the given color.
   *
   * @param drawable the drawable to be tinted.
   * @param color the color to tint the drawable with.
   */
  public static @Nullable Drawable tintDrawable(Drawable drawable, @ColorInt int color) {
    // A null drawable yields null rather than an exception.
    if (drawable == null) {
      return null;
    }
    // mutate() stops the tint from reaching other drawables that share this one's constant state.
    Drawable tintedDrawable = DrawableCompat.wrap(drawable).mutate();
    DrawableCompat.setTint(tintedDrawable, color);
    return tintedDrawable;
  }
}
