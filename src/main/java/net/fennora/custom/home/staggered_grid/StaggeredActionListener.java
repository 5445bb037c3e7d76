package net.fennora.custom.home.staggered_grid;

/**
 * Lets a staggered grid item ask its adapter to rebind it after its content changed.
 */
public interface StaggeredActionListener {
    void notifyItemChanged();
}
