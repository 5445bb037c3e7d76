/*
 * Carries a set of layout sizes for a safe display area: four paddings, shared margins and sizes
 * for the HUD, lane and enlarged-map views, circle-mode HUD values, a width, height and margin,
 * and the display dimensions. Values come in only through the nested Builder, where each setter
 * stores one int and returns the builder for chaining. build copies every field into a new
 * instance through the private constructor. The class has no setters, so a built config's values
 * are fixed. It does no checks or arithmetic on them; any value never set stays 0.
 */
package net.sytaren.baidumap.model;

public class SafeAreaConfig {
    /**
     * 安全区域，默认离左边的margin
     */
    private final int paddingLeft;
    /**
     * 安全区域，默认离上边的margin
     */
    private final int paddingTop;
    /**
     * 安全区域，默认离右边的margin
     */
    private final int paddingRight;
    /**
     * 安全区域，默认离下边的margin
     */
    private final int paddingBottom;


    //----------------------公共配置-----------------------------------------
    /**
     * hud 时，相对服务区域的margin
     */
    private final int commonMarginTop;
    /**
     * Counterparts of commonMarginTop for the other sides, each copied unchanged from the builder.
     */
    private final int commonMarginStart;
    private final int commonMarginENd;
    private final int commonMarginBottom;
    /**
     * 车道线和复杂路口的宽度
     */
    private final int commonHudWidth;
    /**
     * 车道线和复杂路口的高度
     */
    private final int commonHudHeight;
    /**
     * 道路名称的最大宽度
     */
    private final int commonRoadNameMaxWidth;
    /**
     * 复杂路口的高度
     */
    private final int commonCrossEnlargeHeight;
    /**
     * 放大图和hud的服务区域高度
     */
    private final int commonServerAreaHeight;
    //----------------------end 公共配置-----------------------------------------


    //------------------------hud默认圆形区域---------------------------------------
    /**
     * hud的top与服务区域top的margin
     */
    private int circleTopHudMargin;

    /**
     * 车道线和复杂路口的宽度
     */
    private int circleShowHudWidth;
    //------------------------end hud默认圆形区域---------------------------------------

    private int width;
    /**
     * Set through Builder.width and Builder.height, whose parameters are named satisfyWidth and
     * satisfyHeight. Nothing here relates them to the display size or the paddings.
     */
    private int height;
    private int margin;

    /**
     * Display dimensions kept alongside the safe-area values. No other field here is computed from
     * them.
     */
    private int disPlayWidth;
    private int disPlayHeight;



    /**
     * Private, so Builder.build is the only way to create an instance. Every field is an int
     * copied by value, so later builder calls never reach a config that has already been built.
     */
    private SafeAreaConfig (Builder builder) {
        this.paddingLeft = builder.paddingLeft;
        this.paddingTop = builder.paddingTop;
        this.paddingRight = builder.paddingRight;
        this.paddingBottom = builder.paddingBottom;

        commonMarginTop = builder.commonMarginTop;
        commonMarginStart = builder.commonMarginStart;
        commonMarginENd = builder.commonMarginENd;
        commonMarginBottom = builder.commonMarginBottom;

        commonHudWidth = builder.commonHudWidth;
        commonHudHeight = builder.commonHudHeight;
        commonRoadNameMaxWidth = builder.commonRoadNameMaxWidth;
        commonCrossEnlargeHeight = builder.commonCrossEnlargeHeight;
        commonServerAreaHeight = builder.commonServerAreaHeight;

        circleShowHudWidth = builder.circleShowHudWidth;
        circleTopHudMargin = builder.circleTopHudMargin;

        this.width = builder.width;
        this.height = builder.height;
        this.margin = builder.margin;

        this.disPlayWidth = builder.disPlayWidth;
        this.disPlayHeight = builder.disPlayHeight;
    }

    @Override
    public String toString() {
        // Lists every field by name, which makes the whole configuration readable in one log line.
        return "SafeAreaConfig{"
                + "paddingLeft=" + paddingLeft
                + ", paddingTop=" + paddingTop
                + ", paddingRight=" + paddingRight
                + ", paddingBottom=" + paddingBottom
                + ", commonMarginTop=" + commonMarginTop
                + ", commonMarginStart=" + commonMarginStart
                + ", commonMarginENd=" + commonMarginENd
                + ", commonMarginBottom=" + commonMarginBottom
                + ", commonHudWidth=" + commonHudWidth
                + ", commonHudHeight=" + commonHudHeight
                + ", commonRoadNameMaxWidth=" + commonRoadNameMaxWidth
                + ", commonCrossEnlargeHeight=" + commonCrossEnlargeHeight
                + ", commonServerAreaHeight=" + commonServerAreaHeight
                + ", circleTopHudMargin=" + circleTopHudMargin
                + ", circleShowHudWidth=" + circleShowHudWidth
                + ", width=" + width
                + ", height=" + height
                + ", margin=" + margin
                + ", disPlayWidth=" + disPlayWidth
                + ", disPlayHeight=" + disPlayHeight
                + '}';
    }

    /**
     * The getters that follow return stored values as they are. None of them derives, clamps or
     * checks a value.
     */
    public int getCircleTopHudMargin() {
        return circleTopHudMargin;
    }

    public int getCircleShowHudWidth() {
        return circleShowHudWidth;
    }

    public int getDisPlayWidth() {
        return disPlayWidth;
    }

    public int getDisPlayHeight() {
        return disPlayHeight;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getMargin() {
        return margin;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public int getCommonMarginTop() {
        return commonMarginTop;
    }

    public int getCommonMarginStart() {
        return commonMarginStart;
    }

    public int getCommonMarginENd() {
        return commonMarginENd;
    }

    public int getCommonMarginBottom() {
        return commonMarginBottom;
    }

    public int getCommonHudWidth() {
        return commonHudWidth;
    }

    public int getCommonHudHeight() {
        return commonHudHeight;
    }

    public int getCommonRoadNameMaxWidth() {
        return commonRoadNameMaxWidth;
    }

    public int getCommonCrossEnlargeHeight() {
        return commonCrossEnlargeHeight;
    }

    public int getCommonServerAreaHeight() {
        return commonServerAreaHeight;
    }

    /**
     * Each setter overwrites its one field and returns this, so calls chain in any order and a
     * repeated call keeps the last value. For example, new
     * Builder().paddingLeft(10).paddingLeft(20).build() gives paddingLeft 20 and 0 for every other
     * field.
     */
    public static final class Builder {
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;
        private int commonMarginTop;
        private int commonMarginStart;
        private int commonMarginENd;
        private int commonMarginBottom;
        private int commonHudWidth;
        private int commonHudHeight;
        private int commonRoadNameMaxWidth;
        private int commonCrossEnlargeHeight;
        private int commonServerAreaHeight;
        private int circleTopHudMargin;
        private int circleShowHudWidth;
        private int width;
        private int height;
        private int margin;
        private int disPlayWidth;
        private int disPlayHeight;

        /**
         * The padding setters take parameters named like margins (marginStart for left, marginTop,
         * marginENd for right, marginBottom) but store them in the padding fields.
         */
        public Builder paddingLeft(int marginStart) {
            paddingLeft = marginStart;
            return this;
        }

        public Builder paddingTop(int marginTop) {
            paddingTop = marginTop;
            return this;
        }

        public Builder paddingRight(int marginENd) {
            paddingRight = marginENd;
            return this;
        }

        public Builder paddingBottom(int marginBottom) {
            paddingBottom = marginBottom;
            return this;
        }

        /**
         * The common setters below copy their argument straight into the field of the same name.
         */
        public Builder commonMarginTop(int commonMarginTop) {
            this.commonMarginTop = commonMarginTop;
            return this;
        }

        public Builder commonMarginStart(int commonMarginStart) {
            this.commonMarginStart = commonMarginStart;
            return this;
        }

        public Builder commonMarginENd(int commonMarginENd) {
            this.commonMarginENd = commonMarginENd;
            return this;
        }

        public Builder commonMarginBottom(int commonMarginBottom) {
            this.commonMarginBottom = commonMarginBottom;
            return this;
        }

        public Builder commonHudWidth(int commonHudWidth) {
            this.commonHudWidth = commonHudWidth;
            return this;
        }

        public Builder commonHudHeight(int commonHudHeight) {
            this.commonHudHeight = commonHudHeight;
            return this;
        }

        public Builder commonRoadNameMaxWidth(int commonRoadNameMaxWidth) {
            this.commonRoadNameMaxWidth = commonRoadNameMaxWidth;
            return this;
        }

        public Builder commonCrossEnlargeHeight(int commonCrossEnlargeHeight) {
            this.commonCrossEnlargeHeight = commonCrossEnlargeHeight;
            return this;
        }

        public Builder commonServerAreaHeight(int commonServerAreaHeight) {
            this.commonServerAreaHeight = commonServerAreaHeight;
            return this;
        }

        /**
         * The value passed as satisfyWidth is stored as width, unchanged.
         */
        public Builder width(int satisfyWidth) {
            width = satisfyWidth;
            return this;
        }

        public Builder height(int satisfyHeight) {
            height = satisfyHeight;
            return this;
        }

        public Builder margin(int margin) {
            this.margin = margin;
            return this;
        }

        /**
         * Display size setters, stored as given with no check against width or height.
         */
        public Builder disPlayWidth(int disPlayWidth) {
            this.disPlayWidth = disPlayWidth;
            return this;
        }
        public Builder disPlayHeight(int disHeight) {
            this.disPlayHeight = disHeight;
            return this;
        }

        /**
         * Circle-mode HUD values are kept apart from the common ones. Setting one does not affect
         * commonHudWidth or commonMarginTop.
         */
        public Builder circleShowHudWidth(int circleShowHudWidth) {
            this.circleShowHudWidth = circleShowHudWidth;
            return this;
        }

        public Builder circleTopHudMargin(int circleTopHudMargin) {
            this.circleTopHudMargin = circleTopHudMargin;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current values, so one builder can
         * produce several configs, with changes in between.
         */
        public SafeAreaConfig build() {
            return new SafeAreaConfig(this);
        }
    }
}
