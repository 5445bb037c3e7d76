package net.fennora.custom.home.utils;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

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
}
