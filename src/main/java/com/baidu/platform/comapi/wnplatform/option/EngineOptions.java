/*
 * Collects map display customizations: the language, bitmaps and scales for the compass, car point
 * and end point, route line bitmaps and widths, and facility and traffic light bitmaps. Most of
 * these come in a main and an "Ext" variant. A caller fills a Builder through chained setters, and
 * build() hands every value positionally to the private constructor. newBuilder() seeds a Builder
 * from an existing instance, so a copy can be changed and rebuilt. On read, the getters swap
 * defaults in: a width of 0 becomes 15, other widths are clamped to 5..30, and a scale of zero or
 * less becomes 1.
 */
package com.baidu.platform.comapi.wnplatform.option;

import android.graphics.Bitmap;

import com.baidu.mapapi.common.SysOSUtil;
import com.baidu.mapapi.map.MapLanguage;
import com.baidu.platform.comapi.wnplatform.log.WnPlatformLog;

/**
 * 引擎配置类
 */
public class EngineOptions {

    /**
     * Returned only when the stored width is exactly 0, which is the int default. The Builder
     * setters clamp to at least 5, so 0 remains only when the width setter was never called.
     */
    private static final int ROUTE_WIDTH_DEFAULT = 15;
    /**
     * Lower and upper bounds, shared by the Builder setters (which clamp on write) and the width
     * getters (which clamp again on read).
     */
    private static final int ROUTE_WIDTH_MIN = 5;
    private static final int ROUTE_WIDTH_MAX = 30;
    /**
     * Null when setLanguageType was never called; getLanguageType returns it unchanged.
     */
    private MapLanguage languageType;

    /**
     * Scale fields hold the raw value given to the Builder, 0 when unset; the scale getters turn
     * any value of zero or less into 1.
     */
    private float compassCustomScale;
    private Bitmap compassCustomBitmap;
    private Bitmap compassCustomBitmapExt;
    private float compassCustomScaleExt;

    private Bitmap carPointCustomRes;
    private float carPointCustomScale;
    private Bitmap carPointCustomResExt;
    private float carPointCustomScaleExt;

    private Bitmap endPointCustomBitmap;
    private float endPointCustomScale;
    private Bitmap endPointCustomBitmapExt;
    private float endPointCustomScaleExt;

    private Bitmap routeNormalCustomBitmap;
    private Bitmap routeNormalCustomBitmapExt;
    private Bitmap routePassedCustomBitmap;
    private Bitmap routePassedCustomBitmapExt;
    private int routeCustomWidth;
    private int routeCustomWidthExt;
    /**
     * Stored, copied by the Builder and returned by getExtUseMainRes; nothing else in this class
     * reads it.
     */
    private boolean extUseMainRes;


    /**
     * These five bitmaps have no Ext variant and no scale, and no getter replaces them with a
     * default, so null comes back as null.
     */
    private Bitmap facilityForbiddenCustomBitmap;
    private Bitmap facilityRetrogradeCustomBitmap;
    private Bitmap lightWaitCustomBitmap;
    private Bitmap lightAttentionCustomBitmap;
    private Bitmap lightPassCustomBitmap;


    /**
     * Takes every setting positionally. Many parameters share a type (Bitmap, float, int), so
     * swapping two arguments in Builder.build() would still compile. The parameter order also
     * differs from the field declaration order and must match the call in build() exactly.
     */
    private EngineOptions(MapLanguage languageType, Bitmap compassBitmap, float compassScale, Bitmap compassBitmapExt,
                         float compassScaleExt, Bitmap endPointBitmap, float endPointScale, Bitmap endPointBitmapExt, float endPointScaleExt,
                         int routeWidth, int routeWidthExt, Bitmap routeNormalBitmap, Bitmap routeNormalBitmapExt, Bitmap routePassedBitmap,
                         Bitmap routePassedBitmapExt, Bitmap facilityForbiddenCustomBitmap, Bitmap facilityRetrogradeCustomBitmap,
                         Bitmap lightWaitCustomBitmap, Bitmap lightAttentionCustomBitmap, Bitmap lightPassCustomBitmap,
                         Bitmap carPointCustomRes, float carPointCustomScale, Bitmap carPointCustomResExt, float carPointCustomScaleExt,
                         boolean extUseMainRes) {
        this.languageType = languageType;

        this.compassCustomBitmap = compassBitmap;
        this.compassCustomScale = compassScale;
        this.compassCustomBitmapExt = compassBitmapExt;
        this.compassCustomScaleExt = compassScaleExt;

        this.endPointCustomBitmap = endPointBitmap;
        this.endPointCustomScale = endPointScale;
        this.endPointCustomBitmapExt = endPointBitmapExt;
        this.endPointCustomScaleExt = endPointScaleExt;

        this.routeCustomWidth = routeWidth;
        this.routeCustomWidthExt = routeWidthExt;
        this.routeNormalCustomBitmap = routeNormalBitmap;
        this.routeNormalCustomBitmapExt = routeNormalBitmapExt;
        this.routePassedCustomBitmap = routePassedBitmap;
        this.routePassedCustomBitmapExt = routePassedBitmapExt;

        this.facilityForbiddenCustomBitmap = facilityForbiddenCustomBitmap;
        this.facilityRetrogradeCustomBitmap = facilityRetrogradeCustomBitmap;
        this.lightWaitCustomBitmap = lightWaitCustomBitmap;
        this.lightAttentionCustomBitmap = lightAttentionCustomBitmap;
        this.lightPassCustomBitmap = lightPassCustomBitmap;

        this.carPointCustomRes = carPointCustomRes;
        this.carPointCustomScale = carPointCustomScale;
        this.carPointCustomResExt = carPointCustomResExt;
        this.carPointCustomScaleExt = carPointCustomScaleExt;

        this.extUseMainRes = extUseMainRes;
    }

    /**
     * Returns a Builder preloaded with this instance's raw field values. Building from it creates
     * a new EngineOptions and leaves this one untouched, though Bitmap references are shared
     * rather than copied.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    private EngineOptions() {
    }

    /**
     * May return null if no language was set.
     */
    public MapLanguage getLanguageType() {
        return languageType;
    }

    public boolean getExtUseMainRes() {
        return extUseMainRes;
    }

    public Bitmap getCompassCustomBitmap() {
        return compassCustomBitmap;
    }

    public Bitmap getCompassCustomBitmapExt() {
        return compassCustomBitmapExt;
    }

    public Bitmap getEndPointCustomBitmap() {
        return endPointCustomBitmap;
    }

    public Bitmap getEndPointCustomBitmapExt() {
        return endPointCustomBitmapExt;
    }

    /**
     * Resolves the stored width. Examples: 0 gives 15, 3 gives 5, -2 gives 5, 40 gives 30, 12
     * gives 12. The zero check must come before the minimum check, or an unset width would come
     * back as 5 instead of 15.
     */
    public int getRouteCustomWidth() {
        if (routeCustomWidth == 0)
            return ROUTE_WIDTH_DEFAULT;

        if (routeCustomWidth < ROUTE_WIDTH_MIN)
            return ROUTE_WIDTH_MIN;

        if (routeCustomWidth > ROUTE_WIDTH_MAX)
            return ROUTE_WIDTH_MAX;

        return routeCustomWidth;
    }

    /**
     * Same resolution as getRouteCustomWidth, applied independently to the Ext width. For example,
     * main 0 and Ext 40 give 15 and 30.
     */
    public int getRouteCustomWidthExt() {
        if (routeCustomWidthExt == 0)
            return ROUTE_WIDTH_DEFAULT;

        if (routeCustomWidthExt < ROUTE_WIDTH_MIN)
            return ROUTE_WIDTH_MIN;

        if (routeCustomWidthExt > ROUTE_WIDTH_MAX)
            return ROUTE_WIDTH_MAX;

        return routeCustomWidthExt;
    }

    public Bitmap getRouteNormalCustomBitmap() {
        return routeNormalCustomBitmap;
    }

    public Bitmap getRouteNormalCustomBitmapExt() {
        return routeNormalCustomBitmapExt;
    }


    public Bitmap getRoutePassedCustomBitmap() {
        return routePassedCustomBitmap;
    }

    public Bitmap getRoutePassedCustomBitmapExt() {
        return routePassedCustomBitmapExt;
    }

    public Bitmap getFacilityForbiddenCustomBitmap() {
        return facilityForbiddenCustomBitmap;
    }

    public Bitmap getFacilityRetrogradeCustomBitmap() {
        return facilityRetrogradeCustomBitmap;
    }

    public Bitmap getLightWaitCustomBitmap() {
        return lightWaitCustomBitmap;
    }

    public Bitmap getLightAttentionCustomBitmap() {
        return lightAttentionCustomBitmap;
    }

    public Bitmap getLightPassCustomBitmap() {
        return lightPassCustomBitmap;
    }

    public Bitmap getCarPointCustomRes() {
        return carPointCustomRes;
    }

    public Bitmap getCarPointCustomResExt() {
        return carPointCustomResExt;
    }

    /**
     * A non-positive stored scale means "unset". For example, 0 or -0.5 give 1.0, while 1.5 is
     * returned as is; nothing caps large values.
     */
    public float getCompassCustomScale() {
        return compassCustomScale <= 0 ? 1f : compassCustomScale;
    }

    /**
     * Same fallback to 1 for the Ext compass scale, checked separately from the main scale.
     */
    public float getCompassCustomScaleExt() {
        return compassCustomScaleExt <= 0 ? 1f : compassCustomScaleExt;
    }

    /**
     * End point scale, with zero or less read as 1.
     */
    public float getEndPointCustomScale() {
        return endPointCustomScale <= 0 ? 1f : endPointCustomScale;
    }

    public float getEndPointCustomScaleExt() {
        return endPointCustomScaleExt <= 0 ? 1f : endPointCustomScaleExt;
    }

    /**
     * Car point scale, with zero or less read as 1; a value such as 2.0 passes through unchanged.
     */
    public float getCarPointCustomScale() {
        return carPointCustomScale <= 0 ? 1f : carPointCustomScale;
    }

    public float getCarPointCustomScaleExt() {
        return carPointCustomScaleExt <= 0 ? 1f : carPointCustomScaleExt;
    }

    /**
     * Holds the same settings as EngineOptions until build() is called. Every setter returns this
     * for chaining, and a Builder can be built more than once, each time producing a new
     * EngineOptions from its current values.
     */
    public static class Builder {
        private MapLanguage languageType;

        private float compassCustomScale;
        private Bitmap compassCustomBitmap;
        private Bitmap compassCustomBitmapExt;
        private float compassCustomScaleExt;

        private Bitmap carPointCustomRes;
        private float carPointCustomScale;
        private Bitmap carPointCustomResExt;
        private float carPointCustomScaleExt;

        private Bitmap endPointCustomBitmap;
        private float endPointCustomScale;
        private Bitmap endPointCustomBitmapExt;
        private float endPointCustomScaleExt;


        private Bitmap routeNormalCustomBitmap;
        private Bitmap routeNormalCustomBitmapExt;
        private Bitmap routePassedCustomBitmap;
        private Bitmap routePassedCustomBitmapExt;
        private int routeCustomWidth;
        private int routeCustomWidthExt;

        private Bitmap facilityForbiddenCustomBitmap;
        private Bitmap facilityRetrogradeCustomBitmap;
        private Bitmap lightWaitCustomBitmap;
        private Bitmap lightAttentionCustomBitmap;
        private Bitmap lightPassCustomBitmap;
        private boolean extUseMainRes;


        /**
         * Starts with all fields at Java defaults: null bitmaps and language, 0 widths and scales,
         * false flag. The getters later resolve these to widths of 15 and scales of 1.
         */
        public Builder() {

        }

        /**
         * A null argument yields the same empty state as the no-arg constructor. Raw fields are
         * copied, not getter results, so an unset width stays 0 here and still resolves to 15
         * after rebuilding.
         */
        public Builder(EngineOptions engineOptions) {
            if (engineOptions == null)
                return;
            this.languageType = engineOptions.languageType;

            this.carPointCustomResExt = engineOptions.carPointCustomResExt;
            this.carPointCustomScale = engineOptions.carPointCustomScale;
            this.carPointCustomRes = engineOptions.carPointCustomRes;
            this.carPointCustomScaleExt = engineOptions.carPointCustomScaleExt;

            this.routeCustomWidth = engineOptions.routeCustomWidth;
            this.routeCustomWidthExt = engineOptions.routeCustomWidthExt;

            this.compassCustomBitmap = engineOptions.compassCustomBitmap;
            this.compassCustomScale = engineOptions.compassCustomScale;
            this.compassCustomBitmapExt = engineOptions.compassCustomBitmapExt;
            this.compassCustomScaleExt = engineOptions.compassCustomScaleExt;

            this.endPointCustomBitmap = engineOptions.endPointCustomBitmap;
            this.endPointCustomScale = engineOptions.endPointCustomScale;
            this.endPointCustomBitmapExt = engineOptions.endPointCustomBitmapExt;
            this.endPointCustomScaleExt = engineOptions.endPointCustomScaleExt;

            this.routeNormalCustomBitmap = engineOptions.routeNormalCustomBitmap;
            this.routeNormalCustomBitmapExt = engineOptions.routeNormalCustomBitmapExt;
            this.routePassedCustomBitmap = engineOptions.routePassedCustomBitmap;
            this.routePassedCustomBitmapExt = engineOptions.routePassedCustomBitmapExt;
            this.extUseMainRes = engineOptions.extUseMainRes;

            this.facilityForbiddenCustomBitmap = engineOptions.facilityForbiddenCustomBitmap;
            this.facilityRetrogradeCustomBitmap = engineOptions.facilityRetrogradeCustomBitmap;
            this.lightWaitCustomBitmap = engineOptions.lightWaitCustomBitmap;
            this.lightAttentionCustomBitmap = engineOptions.lightAttentionCustomBitmap;
            this.lightPassCustomBitmap = engineOptions.lightPassCustomBitmap;
        }

        /**
         * No validation; null is accepted and kept.
         */
        public Builder setLanguageType(MapLanguage languageType) {
            this.languageType = languageType;
            return this;
        }

        /**
         * Only stored and passed through build(); no other Builder logic depends on it.
         */
        public Builder setExtUseMainRes(boolean extUseMainRes) {
            this.extUseMainRes = extUseMainRes;
            return this;
        }

        /**
         * Clamps on write, so explicitly passing 0 stores 5 rather than leaving the width unset.
         * For example, 0 gives 5, 31 gives 30, 20 gives 20. To get the default of 15, do not call
         * this setter.
         */
        public Builder setRouteCustomWidth(int routeCustomWidth) {
            if (routeCustomWidth < ROUTE_WIDTH_MIN)
                routeCustomWidth = ROUTE_WIDTH_MIN;
            if (routeCustomWidth > ROUTE_WIDTH_MAX)
                routeCustomWidth = ROUTE_WIDTH_MAX;
            this.routeCustomWidth = routeCustomWidth;
            return this;
        }


        /**
         * Same clamping as setRouteCustomWidth, for the Ext width only; it does not affect the
         * main width.
         */
        public Builder setRouteCustomWidthExt(int routeCustomWidthExt) {
            if (routeCustomWidthExt < ROUTE_WIDTH_MIN)
                routeCustomWidthExt = ROUTE_WIDTH_MIN;
            if (routeCustomWidthExt > ROUTE_WIDTH_MAX)
                routeCustomWidthExt = ROUTE_WIDTH_MAX;
            this.routeCustomWidthExt = routeCustomWidthExt;
            return this;
        }

        /**
         * Writes the static WnPlatformLog flags right away, so the change is global and takes
         * effect before build(), and it is not part of the built options. Both flags get the same
         * value, and the device ID line is logged only after they are set.
         */
        public Builder enableLog(boolean enable) {
            WnPlatformLog.debugEnabled = enable;
            WnPlatformLog.logEnabled = enable;
            WnPlatformLog.log("device id is : " + SysOSUtil.getDeviceID());
            return this;
        }

        /**
         * No check on the bitmap; null is stored as is.
         */
        public Builder setCompassCustomBitmap(Bitmap compassCustomBitmap) {
            this.compassCustomBitmap = compassCustomBitmap;
            return this;
        }

        /**
         * Any float is stored as is; values of zero or less are turned into 1 only when
         * getCompassCustomScale is called.
         */
        public Builder setCompassCustomScale(float compassCustomScale) {
            this.compassCustomScale = compassCustomScale;
            return this;
        }

        /**
         * Ext compass bitmap, kept separate from the main one; setting one does not fill the
         * other.
         */
        public Builder setCompassCustomBitmapExt(Bitmap compassCustomBitmapExt) {
            this.compassCustomBitmapExt = compassCustomBitmapExt;
            return this;
        }

        public Builder setCompassCustomScaleExt(float compassCustomScaleExt) {
            this.compassCustomScaleExt = compassCustomScaleExt;
            return this;
        }

        /**
         * Car point bitmap, stored without validation.
         */
        public Builder setCarPointCustomRes(Bitmap carPointCustomRes) {
            this.carPointCustomRes = carPointCustomRes;
            return this;
        }

        /**
         * Stored raw; a non-positive value reads back as 1 through getCarPointCustomScale.
         */
        public Builder setCarPointCustomScale(float carPointCustomScale) {
            this.carPointCustomScale = carPointCustomScale;
            return this;
        }

        public Builder setCarPointCustomResExt(Bitmap carPointCustomResExt) {
            this.carPointCustomResExt = carPointCustomResExt;
            return this;
        }

        public Builder setCarPointCustomScaleExt(float carPointCustomScaleExt) {
            this.carPointCustomScaleExt = carPointCustomScaleExt;
            return this;
        }

        /**
         * End point bitmap, stored as given; null is allowed.
         */
        public Builder setEndPointCustomBitmap(Bitmap endPointCustomBitmap) {
            this.endPointCustomBitmap = endPointCustomBitmap;
            return this;
        }

        /**
         * Stored raw; getEndPointCustomScale maps zero or less to 1.
         */
        public Builder setEndPointCustomScale(float endPointCustomScale) {
            this.endPointCustomScale = endPointCustomScale;
            return this;
        }

        public Builder setEndPointCustomBitmapExt(Bitmap endPointCustomBitmapExt) {
            this.endPointCustomBitmapExt = endPointCustomBitmapExt;
            return this;
        }

        public Builder setEndPointCustomScaleExt(float endPointCustomScaleExt) {
            this.endPointCustomScaleExt = endPointCustomScaleExt;
            return this;
        }

        /**
         * Route bitmaps have no scale; only the route widths control line thickness in this class.
         */
        public Builder setRouteNormalCustomBitmap(Bitmap routeNormalCustomBitmap) {
            this.routeNormalCustomBitmap = routeNormalCustomBitmap;
            return this;
        }

        public Builder setRouteNormalCustomBitmapExt(Bitmap routeNormalCustomBitmapExt) {
            this.routeNormalCustomBitmapExt = routeNormalCustomBitmapExt;
            return this;
        }

        /**
         * Passed-route bitmap, stored as given without a default substitute.
         */
        public Builder setRoutePassedCustomBitmap(Bitmap routePassedCustomBitmap) {
            this.routePassedCustomBitmap = routePassedCustomBitmap;
            return this;
        }

        public Builder setRoutePassedCustomBitmapExt(Bitmap routePassedCustomBitmapExt) {
            this.routePassedCustomBitmapExt = routePassedCustomBitmapExt;
            return this;
        }

        /**
         * These facility and light setters store the reference with no check, and they have no Ext
         * counterpart.
         */
        public Builder setFacilityForbiddenCustomBitmap(Bitmap facilityForbiddenCustomBitmap) {
            this.facilityForbiddenCustomBitmap = facilityForbiddenCustomBitmap;
            return this;
        }

        public Builder setFacilityRetrogradeCustomBitmap(Bitmap facilityRetrogradeCustomBitmap) {
            this.facilityRetrogradeCustomBitmap = facilityRetrogradeCustomBitmap;
            return this;
        }

        public Builder setLightWaitCustomBitmap(Bitmap lightWaitCustomBitmap) {
            this.lightWaitCustomBitmap = lightWaitCustomBitmap;
            return this;
        }

        public Builder setLightAttentionCustomBitmap(Bitmap lightAttentionCustomBitmap) {
            this.lightAttentionCustomBitmap = lightAttentionCustomBitmap;
            return this;
        }

        public Builder setLightPassCustomBitmap(Bitmap lightPassCustomBitmap) {
            this.lightPassCustomBitmap = lightPassCustomBitmap;
            return this;
        }

        /**
         * Creates a new EngineOptions from the current fields, leaving the Builder reusable. The
         * argument order must match the private constructor's parameter list exactly.
         */
        public EngineOptions build() {

            return new EngineOptions(languageType, compassCustomBitmap, compassCustomScale, compassCustomBitmapExt,
                    compassCustomScaleExt, endPointCustomBitmap, endPointCustomScale, endPointCustomBitmapExt,
                    endPointCustomScaleExt, routeCustomWidth, routeCustomWidthExt, routeNormalCustomBitmap,
                    routeNormalCustomBitmapExt, routePassedCustomBitmap, routePassedCustomBitmapExt,
                    facilityForbiddenCustomBitmap, facilityRetrogradeCustomBitmap, lightWaitCustomBitmap,
                    lightAttentionCustomBitmap, lightPassCustomBitmap, carPointCustomRes, carPointCustomScale,
                    carPointCustomResExt, carPointCustomScaleExt, extUseMainRes);
        }
    }

}
