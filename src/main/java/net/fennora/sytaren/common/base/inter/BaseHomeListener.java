package net.fennora.sytaren.common.base.inter;

/**
 * What the phone home screen asks of its host Activity.
 */
public interface BaseHomeListener {
    /**
     * Return to the home page.
     */
    void back2Home();
}
