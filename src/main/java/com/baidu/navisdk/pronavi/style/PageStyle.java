/*
 * Groups a family of style value types under one abstract base, so any of them can be handled as a
 * PageStyle, for example as values in the maps StyleRenderer.putStyles accepts. Each nested final
 * class holds one kind of setting, such as colors, an int value, an animation or a pair of ints.
 * Each exposes its setting only through final getters, with no setters.
 */
package com.baidu.navisdk.pronavi.style;

import android.view.animation.Animation;

import java.util.HashMap;

public abstract class PageStyle {

    public final static class ColorStyle extends PageStyle {

        private int textColor;
        /**
         * Per-key text colors kept alongside the single textColor; the getter hands back this same
         * map, so a caller that changes it changes this style.
         */
        private HashMap<String, Integer> textColors;
        private int backgroundColor;
        private int iconColor;
        /**
         * Per-key icon colors next to iconColor; as with textColors, the getter returns the stored
         * map itself, not a copy.
         */
        private HashMap<String, Integer> iconColors;
        private int borderColor;

        public final int getTextColor() {
            return textColor;
        }

        public final HashMap<String, Integer> getTextColors() {
            return textColors;
        }

        public final int getBackgroundColor() {
            return backgroundColor;
        }

        public final int getIconColor() {
            return iconColor;
        }

        public final HashMap<String, Integer> getIconColors() {
            return iconColors;
        }

        public final int getBorderColor() {
            return borderColor;
        }
    }

    public final static class RoadStyle extends PageStyle {

        private int value;

        public final int getValue() {
            return value;
        }
    }

    public final static class LaneStyle extends PageStyle {

        private int value;

        public final int getValue() {
            return value;
        }
    }

    public final static class CompassStyle extends PageStyle {

        private int value;

        public final int getValue() {
            return value;
        }
    }

    public final static class TrafficStyle extends PageStyle {

        private int value;

        public final int getValue() {
            return value;
        }
    }

    public final static class ZoomStyle extends PageStyle {

        private int value;

        public final int getValue() {
            return value;
        }
    }

    public final static class AnimatedStyle extends PageStyle {

        /**
         * The getter returns the stored Animation instance; an Android Animation keeps its own
         * timing state, so views that start this one instance share that state.
         */
        private Animation animation;

        public final Animation getAnimation() {
            return animation;
        }
    }

    /**
     * Holds two ints read through getFirst and getSecond.
     */
    public final static class MarginStyle extends PageStyle {

        private int first;
        private int second;

        public final int getFirst() {
            return first;
        }

        public final int getSecond() {
            return second;
        }
    }


    /**
     * Same two-int shape as MarginStyle but a separate type, so code can tell padding from margin
     * by class alone.
     */
    public final static class PaddingStyle extends PageStyle {

        private int first;
        private int second;

        public final int getFirst() {
            return first;
        }

        public final int getSecond() {
            return second;
        }
    }
}
