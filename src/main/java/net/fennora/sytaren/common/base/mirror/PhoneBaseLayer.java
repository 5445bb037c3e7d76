package net.fennora.sytaren.common.base.mirror;

/**
 * Base of the phone (dial, contacts, call log) layers: while one is on top, the car's navigation bar shows
 * the phone entry.
 */
public abstract class PhoneBaseLayer extends BaseLayer {
}
