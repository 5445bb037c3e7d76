package net.fennora.sytaren.common.home;

/**
 * The clicks every home card can take: its top area and the left and right buttons at its bottom. Cards
 * without such an area keep the empty defaults.
 */
public interface IBaseHomeCard {

    /** The card's top area was clicked. */
    default void topClick() {
    }

    /** The card's bottom left button was clicked. */
    default void bottomLeftClick() {
    }

    /** The card's bottom right button was clicked. */
    default void bottomRightClick() {
    }
}
