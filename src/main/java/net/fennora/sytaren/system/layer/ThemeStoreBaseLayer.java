package net.fennora.sytaren.system.layer;

import net.fennora.sytaren.common.base.mirror.BaseLayer;

/**
 * Base of the theme store pages (store, theme preview, picture select and crop). The split-screen
 * root checks for it: while one is on top the navigation bar marks its theme entry (type 18) and a
 * click on that entry does not open the store again.
 */
public abstract class ThemeStoreBaseLayer extends BaseLayer {
}
