package net.fennora.sytaren.system.layer;

import net.fennora.sytaren.common.base.mirror.MobileBaseLayer;

/**
 * Base of the individuation pages (sound and wallpaper of the car, and their select and crop
 * pages), shown full screen on the phone. They work on the car through the live link, so EcActivity
 * pops them all when the link goes down; a page that finishes before it was resumed uses
 * finishSafely.
 */
public abstract class IndividuationBaseLayer extends MobileBaseLayer {
}
