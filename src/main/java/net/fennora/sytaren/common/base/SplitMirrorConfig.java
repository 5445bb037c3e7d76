/*
 * Holds the portrait and landscape target rectangles and the display metrics used when mirroring
 * into a split region. The nested Builder collects the three values through chained setters. build
 * refuses to produce a config while any of them is still null and throws a RuntimeException that
 * names the missing field. The fields are final, but the Rect and DisplayMetrics objects are kept
 * by reference, so later changes to those objects show through the config.
 */
package net.fennora.sytaren.common.base;

import android.graphics.Rect;
import android.util.DisplayMetrics;

import androidx.annotation.NonNull;

public class SplitMirrorConfig {

    public final Rect portraitRect;
    public final Rect landscapeRect;
    /**
     * densityDpi sizes the virtual display, and the metrics convert sp text sizes to pixels in
     * SplitMirrorImageManager.
     */
    public final DisplayMetrics splitDisplayMetrics;

    public SplitMirrorConfig(@NonNull Rect portraitRect, @NonNull Rect landscapeRect,
                              @NonNull DisplayMetrics splitDisplayMetrics) {
        this.portraitRect = portraitRect;
        this.landscapeRect = landscapeRect;
        this.splitDisplayMetrics = splitDisplayMetrics;
    }

    public Rect getPortraitRect() {
        return portraitRect;
    }

    public Rect getLandscapeRect() {
        return landscapeRect;
    }

    public DisplayMetrics getSplitDisplayMetrics() {
        return splitDisplayMetrics;
    }


    @NonNull
    @Override
    public String toString() {
        return "SplitMirrorConfig{" +
                "portraitRect=" + portraitRect +
                ", landscapeRect=" + landscapeRect +
                ", splitDisplayMetrics=" + splitDisplayMetrics +
                '}';
    }

    public static class Builder {

        public Rect portraitRect;
        public Rect landscapeRect;
        public DisplayMetrics splitDisplayMetrics;

        public Builder setPortraitRect(@NonNull Rect portraitRect) {
            this.portraitRect = portraitRect;
            return this;
        }

        public Builder setLandscapeRect(@NonNull Rect landscapeRect) {
            this.landscapeRect = landscapeRect;
            return this;
        }

        public Builder setSplitDisplayMetrics(@NonNull DisplayMetrics displayMetrics) {
            this.splitDisplayMetrics = displayMetrics;
            return this;
        }

        /**
         * Checks run in field order, so when several values are missing only the first,
         * portraitRect, is reported.
         */
        public SplitMirrorConfig build() {
            if (portraitRect == null) {
                throw new RuntimeException("portraitRect null");
            }
            if (landscapeRect == null) {
                throw new RuntimeException("landscapeRect null");
            }
            if (splitDisplayMetrics == null) {
                throw new RuntimeException("splitDisplayMetrics null");
            }
            return new SplitMirrorConfig(portraitRect, landscapeRect, splitDisplayMetrics);
        }
    }
}
