package net.fennora.sytaren.common.base.mirror;

/**
 * Base of the music layers: while one is on top, the car's navigation bar shows music as selected.
 */
public abstract class MusicBaseLayer extends BaseLayer {
}
