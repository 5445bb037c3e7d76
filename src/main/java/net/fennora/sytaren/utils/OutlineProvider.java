package net.fennora.sytaren.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import androidx.annotation.DimenRes;

public abstract class OutlineProvider {
    public static void clipRoundRect(View view, float radius) {
        // A zero or negative radius leaves the outline and clipping untouched.
        if (radius <= 0f) {
            return;
        }

        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (view == null) {
                    return;
                }
                float r = radius;
                // Size is read each time the outline is computed, so it follows later layout
                // changes.
                int w = view.getWidth();
                int h = view.getHeight();
                // corner radius never exceeds half of the shorter side
                if (w > 0 && h > 0) {
                    // For example, a 100x40 view with radius 30 gets radius 20.
                    float maxR = Math.min(w, h) / 2f;
                    r = (r > maxR) ? maxR : r;
                }
                if (outline != null) {
                    outline.setRoundRect(0, 0, w, h, r);
                }
            }
        });
        // Without this, the outline would only shape the shadow, not clip the content.
        view.setClipToOutline(true);
    }

    /**
     * Rounds the corners with the radius of a dimension resource.
     */
    public static void clipRoundRect(View view, @DimenRes int radiusRes) {
        clipRoundRect(view, view.getResources().getDimension(radiusRes));
    }

    /**
     * Rounds the short ends fully: the radius is half the view's height, read each time the
     * outline is computed.
     */
    public static void clipRoundRectByHeight(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (view == null || outline == null) {
                    return;
                }
                int w = view.getWidth();
                int h = view.getHeight();
                outline.setRoundRect(0, 0, w, h, h / 2f);
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * Clips the view to the oval inscribed in its bounds.
     */
    public static void clipOval(View view) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                if (view == null || outline == null) {
                    return;
                }
                outline.setOval(0, 0, view.getWidth(), view.getHeight());
            }
        });
        view.setClipToOutline(true);
    }
}
