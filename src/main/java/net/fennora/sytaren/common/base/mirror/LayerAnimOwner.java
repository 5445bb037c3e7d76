package net.fennora.sytaren.common.base.mirror;

/**
 * An owner that decides whether its layers enter and leave with an animation.
 */
public interface LayerAnimOwner extends Owner {
    /** True to show and hide the layers without animation. */
    boolean disableAnim();
}
