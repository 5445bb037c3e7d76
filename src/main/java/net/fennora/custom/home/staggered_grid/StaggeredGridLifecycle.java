/*
 * Per-item contract the adapter uses to pick the layout, view type and binding for each position.
 */
package net.fennora.custom.home.staggered_grid;

import net.fennora.custom.home.staggered_grid.viewholder.IViewFinder;

public interface StaggeredGridLifecycle {
    int getItemLayout();
    int getItemType();
    void onBindViewHolder(IViewFinder viewFinder, int position);
}
